/*
 * Drives the side panel of the consent activity: filters, ward, department and doctor lists, and
 * the patient list. The constructor prepares a date dialog, and setRadioGroupDraw builds the
 * patient-state radio buttons and sets the first patientState. getWardList and getDeptList fill
 * spinners from the hospital web service. Picking a department fetches its doctors, and each
 * spinner pick is written into patientSearchMap. A search click or an IME action then calls
 * getPatientList, which sends that map. All view state is read from and written to fields of the
 * ConsentActivity, and every network reply reaches the screen through runOnUiThread.
 */
package com.lorsatix.mplus.fatima.activity.activityEvent;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.adapter.DeptSpinnerAdapter;
import com.lorsatix.mplus.fatima.adapter.PatientListAdapter;
import com.lorsatix.mplus.fatima.customView.CustomRadioGroup;
import com.lorsatix.mplus.fatima.httpTask.DataParser;
import com.lorsatix.mplus.fatima.httpTask.HttpCallBack;
import com.lorsatix.mplus.fatima.model.DeptListVO;
import com.lorsatix.mplus.fatima.model.DoctorListVO;
import com.lorsatix.mplus.fatima.model.PatientListVO;
import com.lorsatix.mplus.fatima.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class LeftMenu {
    private static final String TAG = "LeftMenu";
    private AppCompatActivity mActivity;
    private Context mContext;
    /**
     * The same object as mContext, cast to ConsentActivity. The constructor therefore throws
     * ClassCastException if the context passed in is any other kind of context.
     */
    private ConsentActivity instance;
    private DeptSpinnerAdapter deptSpinnerAdapter;
    private DatePickerDialog dateDialog;
    public PatientListAdapter patientListAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Status code sent as both patstat and ordtype in patient searches. setRadioGroupDraw sets its
     * first value and onCheckedChanged replaces it. An empty string means all states for the I, O
     * and E modes.
     */
    private String patientState = "";
    /**
     * Search parameters kept across searches. Spinner picks add wardcd, orddeptcd and doctorid,
     * and those values stay in the map until a later pick replaces them.
     */
    private  HashMap<String, String> patientSearchMap = null;

    /**
     * Builds the date dialog once, opened on today's date. Later picks only change the date label,
     * and later searches read the date back from that label.
     */
    public LeftMenu(AppCompatActivity activity, Context context)    {
        mActivity = activity;
        mContext = context;
        instance = (ConsentActivity)mContext;
        patientSearchMap = new HashMap<>();
        int year = Util.toDayDate()[0];
        // DatePickerDialog expects a zero-based month, hence the minus one. Example: today's month
        // 3 becomes 2. Parsing turns the string from plusZero back into a plain int before it goes
        // to the dialog.
        int month = Integer.parseInt(Util.plusZero(Util.toDayDate()[1] - 1));
        int date = Integer.parseInt(Util.plusZero(Util.toDayDate()[2]));
        dateDialog = new DatePickerDialog(mContext, R.style.DatePickerDialogTheme, onDateSetListener, year, month, date);
    }
    
    /**
     * Creates the radio group for a mode code, I, O, E, P or SR, and stores the group, its buttons
     * and their layout params on the activity. It also chooses which button starts checked and
     * sets the matching patientState. For any other mode code every title stays empty, but five
     * buttons are still created.
     */
    public void setRadioGroupDraw(String mobile) {
        instance.radioGroup = new CustomRadioGroup(mContext);
        instance.radioGroupParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        instance.radioGroupParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        String radioTitle  = "";
        String radioTitle2 = "";
        String radioTitle3 = "";
        String radioTitle4 = "";
        String radioTitle5 = "";

        // Each mode gets its own title set. SR fills only three titles, and those three titles are
        // the only buttons it gets below.
        if(mobile.equals("I")) {
            radioTitle  = mContext.getString(R.string.all);
            radioTitle2 = mContext.getString(R.string.discharge);
            radioTitle3 = mContext.getString(R.string.hospitalization);
            radioTitle4 = mContext.getString(R.string.stay);
            radioTitle5 = mContext.getString(R.string.noWrite);

        } else if (mobile.equals("O")) {
            radioTitle  = mContext.getString(R.string.all);
            radioTitle2 = mContext.getString(R.string.accept);
            radioTitle3 = mContext.getString(R.string.waiting);
            radioTitle4 = mContext.getString(R.string.complete);
            radioTitle5 = mContext.getString(R.string.noWrite);


        } else if (mobile.equals("E")) {
            radioTitle  = mContext.getString(R.string.all);
            radioTitle2 = mContext.getString(R.string.stay);
            radioTitle3 = mContext.getString(R.string.leaveClear);
            radioTitle4 = mContext.getString(R.string.discharge);
            radioTitle5 = mContext.getString(R.string.noWrite);

        } else if (mobile.equals("P")) {
            radioTitle  = mContext.getString(R.string.all);
            radioTitle2 = mContext.getString(R.string.notYet);
            radioTitle3 = mContext.getString(R.string.ready);
            radioTitle4 = mContext.getString(R.string.ing);
            radioTitle5 = mContext.getString(R.string.complete);

        } else if (mobile.equals("SR")) {
            radioTitle  = mContext.getString(R.string.admission);
            radioTitle2 = mContext.getString(R.string.outPatient);
            radioTitle3 = mContext.getString(R.string.emergency);
        }

        instance.radioParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        instance.radioButton1 = new AppCompatRadioButton(mContext);
        instance.radioButton1.setText(radioTitle);
        instance.radioButton1.setTextSize(14);
        instance.radioButton1.setLayoutParams(instance.radioParams);
        instance.radioGroup.addView(instance.radioButton1);

        instance.radioParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Each new button is placed to the right of the previous one by its id. A new LayoutParams
        // object is built for each button so that they do not share a rule.
        instance.radioParams.addRule(RelativeLayout.RIGHT_OF, instance.radioButton1.getId());
        instance.radioButton2 = new AppCompatRadioButton(mContext);
        instance.radioButton2.setText(radioTitle2);
        instance.radioButton2.setTextSize(14);
        instance.radioButton2.setLayoutParams(instance.radioParams);
        instance.radioGroup.addView(instance.radioButton2);

        instance.radioParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        instance.radioParams.addRule(RelativeLayout.RIGHT_OF, instance.radioButton2.getId());
        instance.radioButton3 = new AppCompatRadioButton(mContext);
        instance.radioButton3.setText(radioTitle3);
        instance.radioButton3.setTextSize(14);
        instance.radioButton3.setLayoutParams(instance.radioParams);
        instance.radioGroup.addView(instance.radioButton3);

        // radioButton4 and radioButton5 are created only outside SR mode. In SR they are not
        // rebuilt here, and onCheckedChanged never reads them for SR.
        if (!mobile.equals("SR")) {
            instance.radioParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            instance.radioParams.addRule(RelativeLayout.RIGHT_OF, instance.radioButton3.getId());
            instance.radioButton4 = new AppCompatRadioButton(mContext);
            instance.radioButton4.setText(radioTitle4);
            instance.radioButton4.setTextSize(14);
            instance.radioButton4.setLayoutParams(instance.radioParams);
            instance.radioGroup.addView(instance.radioButton4);

            instance.radioParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            instance.radioParams.addRule(RelativeLayout.RIGHT_OF, instance.radioButton4.getId());
            instance.radioButton5 = new AppCompatRadioButton(mContext);
            instance.radioButton5.setText(radioTitle5);
            instance.radioButton5.setTextSize(14);
            instance.radioButton5.setLayoutParams(instance.radioParams);
            instance.radioGroup.addView(instance.radioButton5);
        }

        if(instance.jobKindCd.indexOf("03") == 0) {
            instance.radioButton1.setChecked(true);
            patientState = "";
            if (mobile.equals("P")) {
                patientState = "A";
            } else if (mobile.equals("SR")) {
                patientState = "I";
            }

        } else if (mobile.equals("P")) {
            instance.radioButton1.setChecked(true);
            patientState = "A";

        } else if (mobile.equals("SR")) {
            instance.radioButton1.setChecked(true);
            patientState = "I";

        } else {
            // Reached only for modes other than P and SR, so radioButton5 exists here. For I, O
            // and E, onCheckedChanged also maps the fifth button to "C", so the two stay in step.
            patientState = "C";
            instance.radioButton5.setChecked(true);
        }

        Log.e(TAG , "draw radioButton patientState -- > " + patientState);

        // The group is attached only after all of its buttons have been added and the starting one
        // checked.
        instance.radioLayout.addView(instance.radioGroup, instance.radioGroupParams);
    }

    // 기본 날짜 세팅
    private void setDate(String setDate) {
        instance.tvMainDate.setText(setDate);
    }

    /**
     * Gives the date label without its slashes. This is the form sent to the server as srchdd.
     */
    public String getDate(){
        return Util.removeSlashStr(instance.tvMainDate.getText().toString().trim());
    }

    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int intYear, int intMonth, int intDay) {
            // The Android callback gives a zero-based month, so the value is raised by one before
            // formatting. Example: intMonth 2 becomes month 3. The label keeps the slashes, and
            // getDate removes them later.
            String getDateYmd = intYear + "/" + Util.plusZero(intMonth + 1) + "/" + Util.plusZero(intDay);
            setDate(getDateYmd);
        }
    };

    /**
     * Fills the ward spinner. An empty reply, an empty parsed list or an error all go through
     * stop(). stop() puts in a single "all" entry with an empty code, so the spinner is never left
     * without an adapter.
     */
    public void getWardList() {
        HttpCallBack listener = new HttpCallBack() {
            @Override
            public void result(String result) {
                if (result.equals("")) {
                    stop();
                } else {

                    ArrayList<DeptListVO> wardList =  DataParser.getWardNDeptList(mContext, result);
                    if (wardList.size() == 0) {
                        stop();
                    } else {
                        setSpinnerAdapter(wardList, "GetWardList");
                    }
                }
            }

            @Override
            public void stop() {
                ArrayList<DeptListVO> wardList = new ArrayList<>();
                wardList.add(new DeptListVO("", mContext.getString(R.string.all)));
                setSpinnerAdapter(wardList, "GetWardList");
            }

            @Override
            public void error() { stop(); }
        };

        String apiName = "GetWardList";
        String url = "http://consent.hospital.example:8888/HospitalSvc.asmx";

        HashMap<String, String> params = new HashMap<>();
        // With no network the request is not sent, and the progress dialog is closed before the
        // alert is shown.
        if (Util.checkNetwork(mContext)) Util.callHttp(mContext, url, apiName, params, listener);
        else {
            instance.dismissProgress();
            Util.networkErrorAlert(mActivity);
        }
    }

    /**
     * Works like getWardList but for departments, filtered by the activity's mode code. The
     * fallback entry also has an empty code, and onItemSelected reads that empty code as a sign
     * not to ask for doctors.
     */
    public void getDeptList() {
        HttpCallBack listener = new HttpCallBack() {
            @Override
            public void result(String result) {
                if (result.equals("")) {
                    stop();
                } else {

                    ArrayList<DeptListVO> deptList =  DataParser.getWardNDeptList(mContext, result);
                    if (deptList.size() == 0) {
                        stop();

                    } else {
                        setSpinnerAdapter(deptList, "GetDeptList");
                    }
                }
            }

            @Override
            public void stop() {
                ArrayList<DeptListVO> deptList = new ArrayList<>();
                deptList.add(new DeptListVO("", mContext.getString(R.string.deptListEmpty)));
                setSpinnerAdapter(deptList, "GetDeptList");
            }

            @Override
            public void error() { stop(); }
        };

        String apiName = "GetDeptList";
        String url = "http://consent.hospital.example:8888/HospitalSvc.asmx";

        HashMap<String, String> params = new HashMap<>();
        params.put("ordtype", instance.mobile);
        if (Util.checkNetwork(mContext)) Util.callHttp(mContext, url, apiName, params, listener);
        else {
            instance.dismissProgress();
            Util.networkErrorAlert(mActivity);
        }
    }

    /**
     * Loads doctors for one department on the date in the label. It is called only from the
     * department spinner's listener, which shows progress first. Both stop() and the GetDoctorList
     * branch of setSpinnerAdapter close that progress dialog.
     */
    private void getDoctorList(String deptCd) {
        HttpCallBack listener = new HttpCallBack() {
            @Override
            public void result(String result) {
                if (result.equals("")) {
                    stop();
                } else {

                    ArrayList<DoctorListVO> doctorList =  DataParser.getDoctorList(mContext, result);
                    if (doctorList.size() == 0) {
                        stop();
                    } else {
                        setSpinnerAdapter(doctorList, "GetDoctorList");
                    }
                }
            }

            @Override
            public void stop() {
                // Closes the progress dialog that the department pick opened, since a failed reply
                // never reaches the successful path.
                instance.dismissProgress();
                ArrayList<DoctorListVO> doctorList = new ArrayList<>();
                doctorList.add(new DoctorListVO("", mContext.getString(R.string.doctorListEmpty)));
                setSpinnerAdapter(doctorList, "GetDoctorList");
            }

            @Override
            public void error() { stop(); }
        };

        String apiName = "GetDoctorList";
        String url = "http://consent.hospital.example:8888/HospitalSvc.asmx";

        HashMap<String, String> params = new HashMap<>();
        params.put("srchdd", getDate());
        params.put("orddeptcd", deptCd);
        if (Util.checkNetwork(mContext)) Util.callHttp(mContext, url, apiName, params, listener);
        else {
            instance.dismissProgress();
            Util.networkErrorAlert(mActivity);
        }
    }

    /**
     * First patient query, sent with a fresh map. It uses the activity's own department code and
     * an empty doctor id, not the spinner picks. It reads patientState, so setRadioGroupDraw
     * should run before it. A mode outside the five known codes leaves the API name empty.
     */
    public void getInitPatientList() {
        HttpCallBack listener = new HttpCallBack() {
            @Override
            public void result(String result) {
                if (!result.equals("")) {
                    ArrayList<PatientListVO> patientList = DataParser.getPatientList(mContext, result);
                    setPatientListAdapter(patientList);
                } else stop();
            }

            @Override
            public void error() { stop(); }

            @Override
            public void stop() {
                // Used for an empty reply as well as for a transport error, so both show the same
                // network-error dialog.
                instance.showSingButtonDialog(mContext.getString(R.string.networkError));
            }
        };

        String apiName = "";
        if(instance.mobile.equals("I")) apiName = "GetInPatList";
        else if(instance.mobile.equals("O")) apiName = "GetOutPatList";
        else if(instance.mobile.equals("P")) apiName = "GetOpPatList";
        else if(instance.mobile.equals("E")) apiName = "GetErPatList";
        else if(instance.mobile.equals("SR")) apiName = "GetSrPatList";
        String url = "http://consent.hospital.example:8888/HospitalSvc.asmx";

        // Progress is shown before the network check. The no-network branch below closes it again.
        instance.showProgress();

        HashMap<String, String> params = new HashMap<>();
        params.put("srchdd", getDate());
        params.put("patstat", patientState);
        params.put("jobkindcd", instance.jobKindCd);
        params.put("pid", instance.etPatientId.getText().toString());
        params.put("orddeptcd", instance.dutplcedeptCd);
        params.put("doctorid", "");
        // ordtype receives the same patientState value as patstat.
        params.put("ordtype", patientState);

        if (Util.checkNetwork(mContext)) Util.callHttp(mContext, url, apiName, params, listener);
        else {
            instance.dismissProgress();
            Util.networkErrorAlert(mActivity);
        }
    }

    /**
     * Search started by the user. Unlike getInitPatientList, it sends the shared patientSearchMap,
     * so it includes any ward, department and doctor picked so far. Keys that the spinners never
     * set are left out instead of being sent empty.
     */
    private void getPatientList() {
        HttpCallBack listener = new HttpCallBack() {
            @Override
            public void result(String result) {
                Log.e(TAG, "result -- > " + result);
                if (!result.equals("")) {
                    ArrayList<PatientListVO> patientList = DataParser.getPatientList(mContext, result);
                    setPatientListAdapter(patientList);
                } else stop();
            }

            @Override
            public void error() { stop(); }

            @Override
            public void stop() {
                instance.showSingButtonDialog(mContext.getString(R.string.networkError));
            }
        };

        String apiName = "";
        if(instance.mobile.equals("I")) apiName = "GetInPatList";
        else if(instance.mobile.equals("O")) apiName = "GetOutPatList";
        else if(instance.mobile.equals("P")) apiName = "GetOpPatList";
        else if(instance.mobile.equals("E")) apiName = "GetErPatList";
        else if(instance.mobile.equals("SR")) apiName = "GetSrPatList";

        String url = "http://consent.hospital.example:8888/HospitalSvc.asmx";

        instance.showProgress();

        // These keys are written again on every search, so the current date, radio state and typed
        // patient id always replace the values from the last search.
        patientSearchMap.put("srchdd", getDate());
        patientSearchMap.put("patstat", patientState);
        patientSearchMap.put("jobkindcd", instance.jobKindCd);
        patientSearchMap.put("pid", instance.etPatientId.getText().toString());
        patientSearchMap.put("ordtype", patientState);
        patientSearchMap.put("jobkindcd", instance.jobKindCd);


        Log.e(TAG, "url -- > " + apiName);
        Log.e(TAG, "patientsearchMap -- > " + patientSearchMap);


        if (Util.checkNetwork(mContext)) Util.callHttp(mContext, url, apiName, patientSearchMap, listener);
        else {
            instance.dismissProgress();
            Util.networkErrorAlert(mActivity);
        }
    }

    /**
     * Builds a spinner adapter from a list that has no element type. The apiType string decides
     * both which spinner gets it and how the list items are cast. It goes through runOnUiThread so
     * that network callbacks can call it.
     */
    private void setSpinnerAdapter(ArrayList arrayList, String apiType) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                deptSpinnerAdapter = new DeptSpinnerAdapter(mActivity, arrayList, apiType);

                if (apiType.equals("GetWardList")) {
                    instance.wardSpinner.setAdapter(deptSpinnerAdapter);
                    instance.wardSpinner.setOnItemSelectedListener(onItemSelectedListener);
                    // Preselects the first entry whose code equals the activity's department code.
                    // If none matches, the spinner keeps its default selection. The listener is
                    // set before setSelection, so the preselected entry also reaches
                    // onItemSelected. For departments, that starts a doctor lookup.
                    for (int i = 0; i < arrayList.size(); i++) {
                        String deptoId = ((DeptListVO) arrayList.get(i)).getDeptCd();
                        if (instance.dutplcedeptCd.equals(deptoId)) {
                            instance.wardSpinner.setSelection(i);
                            break;
                        }
                    }
                } else if (apiType.equals("GetDeptList")) {
                    instance.deptSpinner.setAdapter(deptSpinnerAdapter);
                    instance.deptSpinner.setOnItemSelectedListener(onItemSelectedListener);
                    for (int i = 0; i < arrayList.size(); i++) {
                        String deptoId = ((DeptListVO) arrayList.get(i)).getDeptCd();
                        if (instance.dutplcedeptCd.equals(deptoId)) {
                            instance.deptSpinner.setSelection(i);
                            break;
                        }
                    }
                } else if (apiType.equals("GetDoctorList")) {
                    // Closes the progress opened by a department pick. This covers both the server
                    // path and the local empty-doctor path.
                    instance.dismissProgress();
                    instance.doctorSpinner.setAdapter(deptSpinnerAdapter);
                    instance.doctorSpinner.setOnItemSelectedListener(onItemSelectedListener);
                }
            }
        });
    }

    /**
     * Shows a parsed patient list on the UI thread. It toggles the empty-state view by list size,
     * for example zero rows makes it visible.
     */
    private void setPatientListAdapter(ArrayList<PatientListVO> arrayList) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                instance.dismissProgress();

                if(arrayList.size() == 0) instance.patientEmpty.setVisibility(View.VISIBLE);
                else instance.patientEmpty.setVisibility(View.GONE);

                // The first call creates the layout manager and the adapter. Later calls reuse the
                // same adapter, so the RecyclerView is not set up twice.
                if (patientListAdapter == null) {
                    linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
                    instance.patientRecyclerView.setLayoutManager(linearLayoutManager);
                    patientListAdapter = new PatientListAdapter(mActivity, mContext, arrayList, instance.mobile);
                    instance.patientRecyclerView.setAdapter(patientListAdapter);

                } else {
                    // The old list is cleared and then replaced by the new list. click is reset to
                    // false before the adapter is told to redraw every row.
                    patientListAdapter.arrayList.clear();
                    patientListAdapter.arrayList = arrayList;
                    patientListAdapter.click = false;
                    patientListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Tells the two clickable views apart by identity with the activity's fields. Any other view
     * is ignored.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if(instance.dateLayout == view) {
                dateDialog.show();

            } else if(instance.patientSearchLayout == view) {
                getPatientList();
            }
        }
    };

    public TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
            // Both Done and Next start a search, but only from the patient id field.
            if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT){
                if(view == instance.etPatientId){
                    getPatientList();
                }
            }
            // Returns false so the event is not consumed, and the default IME handling still runs
            // after the search starts.
            return false;
        }
    };

    /**
     * One listener is shared by all three spinners, and each branch checks which spinner fired by
     * identity.
     */
    private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            String deptoCd = "";
            String deptoNm = "";
            String doctorCd = "";

            // Ward and department spinners hold DeptListVO items, but the doctor spinner holds
            // DoctorListVO. That is why the cast is skipped for the doctor spinner.
            if(adapterView != instance.doctorSpinner) {
                DeptListVO vo = (DeptListVO) adapterView.getAdapter().getItem(position);
                deptoCd = vo.getDeptCd();
                deptoNm = vo.getDeptNm();
            }


            if(adapterView == instance.wardSpinner) {
                patientSearchMap.put("wardcd", deptoCd);

            } else if(adapterView == instance.deptSpinner) {
                // 의사 리스트 ==========================================
                if(!deptoCd.equals("")) {
                    // A real department code starts a server call for its doctors, with the
                    // progress dialog shown first.
                    instance.showProgress();
                    getDoctorList(deptoCd);
                } else {
                    // An empty code, such as the fallback entry from getDeptList, skips the server
                    // call. The doctor spinner instead gets one local entry saying the list is
                    // empty.
                    ArrayList<DoctorListVO> doctorList = new ArrayList<>();
                    doctorList.add(new DoctorListVO("", mContext.getString(R.string.doctorListEmpty)));
                    setSpinnerAdapter(doctorList, "GetDoctorList");
                }
                // ===================================================

                patientSearchMap.put("orddeptcd", deptoCd);

            } else if(adapterView == instance.doctorSpinner) {
                // The doctor id goes into the shared search map. An entry with an empty id stores
                // "".
                DoctorListVO vo = (DoctorListVO) adapterView.getAdapter().getItem(position);
                doctorCd = vo.getDoctorId();
                patientSearchMap.put("doctorid", doctorCd);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Maps the checked button to a state code for the current mode. Example: in mode O the third
     * button gives "1", and in mode P the fifth gives "F". An id that matches no button leaves
     * patientState as it was. The new value is used at the next search.
     */
    public CustomRadioGroup.OnCheckedChangeListener onCheckedChangeListener = new CustomRadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CustomRadioGroup customRadioGroup, int id) {
            if(instance.mobile.equals("I")) {
                if (id == instance.radioButton1.getId()) patientState = "";
                else if (id == instance.radioButton2.getId()) patientState = "D";
                else if (id == instance.radioButton3.getId()) patientState = "P";
                else if (id == instance.radioButton4.getId()) patientState = "F";
                else if (id == instance.radioButton5.getId()) patientState = "C";

            } else if(instance.mobile.equals("O")) {
                if (id == instance.radioButton1.getId()) patientState = "";
                else if (id == instance.radioButton2.getId()) patientState = "0";
                else if (id == instance.radioButton3.getId()) patientState = "1";
                else if (id == instance.radioButton4.getId()) patientState = "2";
                else if (id == instance.radioButton5.getId()) patientState = "C";

            } else if(instance.mobile.equals("E")) {
                if (id == instance.radioButton1.getId()) patientState = "";
                else if (id == instance.radioButton2.getId()) patientState = "1";
                else if (id == instance.radioButton3.getId()) patientState = "2";
                else if (id == instance.radioButton4.getId()) patientState = "3";
                else if (id == instance.radioButton5.getId()) patientState = "C";

            } else if(instance.mobile.equals("P")) {
                if (id == instance.radioButton1.getId()) patientState = "A";
                else if (id == instance.radioButton2.getId()) patientState = "M";
                else if (id == instance.radioButton3.getId()) patientState = "R";
                else if (id == instance.radioButton4.getId()) patientState = "I";
                else if (id == instance.radioButton5.getId()) patientState = "F";

            } else if(instance.mobile.equals("SR")) {
                // SR has only three buttons, so only their ids are compared here.
                if (id == instance.radioButton1.getId()) patientState = "I";
                else if (id == instance.radioButton2.getId()) patientState = "O";
                else if (id == instance.radioButton3.getId()) patientState = "ER";
            }
        }
    };
}
