/*
 * Runs a consent history search screen with two modes, per patient and per writer, plus a date
 * range and a set of consent state check boxes, and fills one of two lists from a remote call. The
 * check box listener keeps consentStateData in step by mapping each ticked box to a state code.
 * The search button joins those codes into one string and sends them with the two dates through
 * Util.callHttp. The callback parses the body with DataParser, hands the rows to an adapter stored
 * on the host activity and shows the matching RecyclerView. The host must be a ConsentActivity,
 * since its centerMenu, mobile, jobKindCd, adapters, progress and dialogs are used throughout.
 */
package com.lorsatix.mplus.fatima.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.activity.activityEvent.CenterMenu;
import com.lorsatix.mplus.fatima.adapter.ConsentHistoryAdapter;
import com.lorsatix.mplus.fatima.adapter.ConsentWriteAdapter;
import com.lorsatix.mplus.fatima.customView.CustomAlertDialog;
import com.lorsatix.mplus.fatima.httpTask.DataParser;
import com.lorsatix.mplus.fatima.httpTask.HttpCallBack;
import com.lorsatix.mplus.fatima.model.ConsentListVO;
import com.lorsatix.mplus.fatima.model.ConsentWriteListVO;
import com.lorsatix.mplus.fatima.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The host must be a ConsentActivity: onAttach casts the context to it. Every view field stays
 * null until onCreateView runs, so no public method that touches views may be called before then.
 */
public class HistoryFragment extends Fragment {
    private static final String TAG = "HistoryFragment";
    private Context mContext;
    /**
     * Holds "patient" or "write". The two type toggles set it, and the search button passes it to
     * getHistoryConsentList.
     */
    public String searchType="patient";

    private AppCompatActivity mActivity;
    // 날짜 설정
    private DatePickerDialog rightDateDialog;
    /**
     * Rebuilt by setDate and changeLeftDate. Its listener accepts a picked day only if it is not
     * after the end date shown in tvRightDate.
     */
    private DatePickerDialog leftDateDialog;

    /**
     * Only one of the two lists is visible at a time: each result setter shows its own list and
     * hides the other.
     */
    public RecyclerView historyPatientRecyclerView;
    public RecyclerView historyWriteRecyclerView;

    // UI views
    private LinearLayout typePatient;
    private LinearLayout typeWriter;
    private LinearLayout patientLeftRound;
    private LinearLayout patientRightRound;
    private LinearLayout writerLeftRound;
    private LinearLayout writerRightRound;
    private LinearLayout leftDateLayout;
    private LinearLayout rightDateLayout;
    private TextView tvWriter;
    private TextView tvPatient;
    private TextView tvLeftDate;
    private TextView tvRightDate;
    private TextView tvEmptyMsg;
    private ImageView ivWriter;
    private ImageView ivPatient;
    private Button btnHistorySearch;

    // 동의서 상태 필터
    private CheckBox checkAll;
    private CheckBox checkNowrite;
    private CheckBox checkTemp;
    private CheckBox checkGudu;
    private CheckBox checkPateintSign;
    private CheckBox checkCert;
    private CheckBox checkPrint;

    /**
     * A single dialog is shared by every alert in this screen, so each use installs a new click
     * handler on btnConfirm2 before the user can press it.
     */
    private CustomAlertDialog csAlert;

    // 데이터
    private HashMap<View, String> consentStateData;

    // 참조
    private ConsentActivity instance;
    /**
     * Its patientInfoVO must be non-null or a search stops with an alert. onCreateView reloads
     * this field from the host activity.
     */
    private CenterMenu centerMenu;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Used when the system recreates the fragment. The context, activity and host fields are then
     * filled only by onAttach.
     */
    public HistoryFragment() {
        consentStateData = new HashMap<>();
    }

    /**
     * Casts the passed context to ConsentActivity, so it must be that activity. onAttach later
     * overwrites the same three fields from the context the fragment is attached to.
     */
    public HistoryFragment(AppCompatActivity activity, Context context, CenterMenu menu) {
        mContext = context;
        mActivity = activity;
        instance = (ConsentActivity) mContext;
        centerMenu = menu;
        consentStateData = new HashMap<>();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Both casts throw ClassCastException if the fragment is attached to any other activity.
        mActivity = (AppCompatActivity) context;
        instance = (ConsentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_history_fragment, container, false);

        csAlert = new CustomAlertDialog(mContext);
        // Taken from the host rather than trusting the constructor argument, so a fragment built
        // with the no-arg constructor still gets a menu.
        centerMenu = instance.centerMenu;

        typePatient = root.findViewById(R.id.typePatient);
        patientLeftRound = root.findViewById(R.id.patientLeftRound);
        ivPatient = root.findViewById(R.id.ivPatient);
        patientRightRound = root.findViewById(R.id.patientRightRound);
        tvPatient = root.findViewById(R.id.tvPatient);

        typeWriter = root.findViewById(R.id.typeWriter);
        writerLeftRound = root.findViewById(R.id.writerLeftRound);
        ivWriter = root.findViewById(R.id.ivWriter);
        writerRightRound = root.findViewById(R.id.writerRightRound);
        tvWriter = root.findViewById(R.id.tvWriter);

        btnHistorySearch = root.findViewById(R.id.btnHistorySearch);

        leftDateLayout = root.findViewById(R.id.leftDateLayout);
        rightDateLayout = root.findViewById(R.id.rightDateLayout);

        tvLeftDate = root.findViewById(R.id.tvLeftDate);
        tvRightDate = root.findViewById(R.id.tvRightDate);

        checkAll = root.findViewById(R.id.checkAll);
        checkNowrite = root.findViewById(R.id.checkNowrite);
        checkTemp = root.findViewById(R.id.checkTemp);
        checkGudu = root.findViewById(R.id.checkGudu);
        checkPateintSign = root.findViewById(R.id.checkPateintSign);
        checkCert = root.findViewById(R.id.checkCert);
        checkPrint = root.findViewById(R.id.checkPrint);

        tvEmptyMsg = root.findViewById(R.id.tvEmptyMsg);

        historyPatientRecyclerView = root.findViewById(R.id.historyPatientRecyclerView);
        historyWriteRecyclerView = root.findViewById(R.id.historyWriteRecyclerView);

        // The type toggles are hidden unless the host's mobile flag is "O". Patient mode, set
        // below, is then the only mode reachable.
        if(!instance.mobile.equals("O")) {
            typePatient.setVisibility(View.GONE);
            typeWriter.setVisibility(View.GONE);
        }

        // The button background must be a GradientDrawable, or this cast fails. The color filter
        // tints it without replacing the shape.
        GradientDrawable historyGradientDrawable = (GradientDrawable) btnHistorySearch.getBackground();
        historyGradientDrawable.setColorFilter(ContextCompat.getColor(mContext, R.color.typeLeftColor), PorterDuff.Mode.SRC_ATOP);

        // setEvent must run before setDrawableHistoryType. The check box listener is what fills
        // consentStateData when that method ticks the boxes.
        setDate();
        setEvent();

        // 초기 설정 환자 타입 (다시 만든 화면도 보이는 대로 환자별, 새 체크박스로 조회한다)
        searchType = "patient";
        // The map is emptied first, then setDrawableHistoryType ticks the all box and the listener
        // puts "ALL". The listener only fires if the box actually changes state, because
        // setChecked with the current value raises no event.
        consentStateData.clear();
        setDrawableHistoryType("patient");
        return root;
    }

    // 타입별 UI 설정
    private void setDrawableHistoryType(String mode) {
        // All four segment backgrounds are cast to GradientDrawable and recolored. The chosen mode
        // gets the active colors and white icon and text, and the other mode gets the idle colors
        // and black.
        GradientDrawable patientLeftGradientDrawable = (GradientDrawable) patientLeftRound.getBackground();
        GradientDrawable patientRightGradientDrawable = (GradientDrawable) patientRightRound.getBackground();
        GradientDrawable writerLeftGradientDrawable = (GradientDrawable) writerLeftRound.getBackground();
        GradientDrawable writerRightGradientDrawable = (GradientDrawable) writerRightRound.getBackground();

        if (mode.equals("patient")) {
            patientLeftGradientDrawable.setColorFilter(ContextCompat.getColor(mContext, R.color.typeLeftColor), PorterDuff.Mode.SRC_ATOP);
            patientRightGradientDrawable.setColorFilter(ContextCompat.getColor(mContext, R.color.typeRightColor), PorterDuff.Mode.SRC_ATOP);
            ivPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.SRC_ATOP);
            tvPatient.setTextColor(ContextCompat.getColor(mContext, R.color.white));

            writerLeftGradientDrawable.setColorFilter(ContextCompat.getColor(mContext, R.color.historyTypeColor), PorterDuff.Mode.SRC_ATOP);
            writerRightGradientDrawable.setColorFilter(ContextCompat.getColor(mContext, R.color.departmentBtnColor), PorterDuff.Mode.SRC_ATOP);
            ivWriter.setColorFilter(ContextCompat.getColor(mContext, R.color.black), PorterDuff.Mode.SRC_ATOP);
            tvWriter.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            // These calls go through the check box listener. In patient mode they leave the map
            // holding only the all box's "ALL" entry.
            checkAll.setChecked(true);
            checkNowrite.setChecked(false);
            checkTemp.setChecked(false);
            checkGudu.setChecked(false);
            checkPateintSign.setChecked(false);
            checkCert.setChecked(false);
            checkPrint.setChecked(false);
        } else {
            patientLeftGradientDrawable.setColorFilter(ContextCompat.getColor(mContext, R.color.historyTypeColor), PorterDuff.Mode.SRC_ATOP);
            patientRightGradientDrawable.setColorFilter(ContextCompat.getColor(mContext, R.color.departmentBtnColor), PorterDuff.Mode.SRC_ATOP);
            ivPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.black), PorterDuff.Mode.SRC_ATOP);
            tvPatient.setTextColor(ContextCompat.getColor(mContext, R.color.black));

            writerLeftGradientDrawable.setColorFilter(ContextCompat.getColor(mContext, R.color.typeLeftColor), PorterDuff.Mode.SRC_ATOP);
            writerRightGradientDrawable.setColorFilter(ContextCompat.getColor(mContext, R.color.typeRightColor), PorterDuff.Mode.SRC_ATOP);
            ivWriter.setColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.SRC_ATOP);
            tvWriter.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            // Unticking the all box makes the listener clear the map, then ticking the patient
            // sign box puts "'ELECTR_CMP'". Write mode therefore starts with that single state.
            checkAll.setChecked(false);
            checkNowrite.setChecked(false);
            checkTemp.setChecked(false);
            checkGudu.setChecked(false);
            checkPateintSign.setChecked(true);
            checkCert.setChecked(false);
            checkPrint.setChecked(false);
        }
    }

    // 이벤트 등록
    private void setEvent() {
        // One click listener and one check listener serve every control, and each dispatches by
        // comparing the view it receives.
        typePatient.setOnClickListener(onClickListener);
        typeWriter.setOnClickListener(onClickListener);
        leftDateLayout.setOnClickListener(onClickListener);
        rightDateLayout.setOnClickListener(onClickListener);
        btnHistorySearch.setOnClickListener(onClickListener);

        checkAll.setOnCheckedChangeListener(onCheckedChangeListener);
        checkNowrite.setOnCheckedChangeListener(onCheckedChangeListener);
        checkTemp.setOnCheckedChangeListener(onCheckedChangeListener);
        checkGudu.setOnCheckedChangeListener(onCheckedChangeListener);
        checkPateintSign.setOnCheckedChangeListener(onCheckedChangeListener);
        checkCert.setOnCheckedChangeListener(onCheckedChangeListener);
        checkPrint.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    // 날짜 설정
    private void setDate() {
        int year = Util.toDayDate()[0];
        // DatePickerDialog takes a zero-based month, so one is subtracted from today's month. For
        // example, month 3 becomes 2, and the Util.plusZero output is parsed back to an int.
        int month = Integer.parseInt(Util.plusZero(Util.toDayDate()[1] - 1));
        int day = Integer.parseInt(Util.plusZero(Util.toDayDate()[2]));
        // The default range runs from seven days before today to today. The start label is
        // computed by Util.addDate on the yyyy/MM/dd text.
        int weekBeforeOffset = - 7;

        String today = Util.toDayDate()[0] + "/" + Util.plusZero(Util.toDayDate()[1]) + "/" + Util.plusZero(Util.toDayDate()[2]);
        String weekBefore = Util.addDate(today, "yyyy/MM/dd", 0, 0, weekBeforeOffset, 0, 0);

        tvRightDate.setText(today);
        tvLeftDate.setText(weekBefore);

        // The end dialog opens on today. The start dialog is given today's year and month with the
        // day shifted by weekBeforeOffset.
        leftDateDialog = new DatePickerDialog(mContext, R.style.DatePickerDialogTheme, leftDateListener, year, month, day + weekBeforeOffset);
        rightDateDialog = new DatePickerDialog(mContext, R.style.DatePickerDialogTheme, rightDateListener, year, month, day);
    }

    // 데이터 요청
    public void getHistoryConsentList(String type) {
        String url;
        String method;
        HashMap<String, String> mData = new HashMap<>();

        Log.e(TAG, "type -- > " + type);

        // Parses the body by the type captured at call time, not by the current searchType, so a
        // mode switch during the request does not change how the answer is read.
        HttpCallBack httpCallBack = new HttpCallBack() {
            @Override
            public void result(String body) {
                Log.e(TAG, "getHistoryConsentList -- > " + body);
                // An empty body is treated as failure and shows the network error dialog. error()
                // reaches this branch too.
                if (!body.equals("")) {
                    if(type.equals("patient")) {
                         ArrayList<ConsentListVO> arr = DataParser.getConsentList(mContext, body);
                        setHistoryConsentList(arr);
                    } else {
                         ArrayList<ConsentWriteListVO> arr = DataParser.getUnfinishedListPerDoctor(mContext, body);
                        setWirteConsentList(arr);
                    }
                } else {
                    instance.showSingButtonDialog(mContext.getString(R.string.networkError));
                }
            }

            @Override
            public void error() {
                // Failures are routed into result with an empty body so that they share its single
                // error path.
                result("");
            }

            @Override
            public void stop() {
            }
        };

        // 환자정보 / 동의서 상태 별 요청
        if (centerMenu.patientInfoVO == null) {
            instance.showSingButtonDialog(mContext.getString(R.string.emptyPatientInfo));
        } else {
            // Progress is shown before the state check, so the empty-state branch below must
            // dismiss it in its confirm handler.
            instance.showProgress();
            StringBuilder consentStateSb = new StringBuilder();
            // With no state ticked, no request is sent and only the alert appears.
            if(consentStateData == null || consentStateData.size() == 0) {
                csAlert.show();
                csAlert.setContent(mContext.getString(R.string.emptyCheckConsentState), "SINGLE");
                csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        instance.dismissProgress();
                        csAlert.dismiss();
                    }
                });
            } else {
                // Builds the comma-joined state list in HashMap iteration order, not screen order.
                // For example, with TEMP and VERBAL ticked the result is "'TEMP', 'VERBAL'" or the
                // reverse.
                int i = 0;
                for (View key : consentStateData.keySet()) {
                    String consentState = consentStateData.get(key);
                    // An "ALL" entry discards whatever was appended before it and puts "ALL" alone
                    // in the builder.
                    if(consentState.equals("ALL")) {
                        consentStateSb.setLength(0);
                        consentStateSb.append("ALL");
                    } else {
                        consentStateSb.append(consentState);
                        // The separator is added only while i is below size minus one. With two
                        // entries, i=0 adds ", " and i=1 adds nothing, so no trailing comma is
                        // left.
                        if (consentStateData.size() - 1 > i) {
                            consentStateSb.append(", ");
                        }
                    }
                    i++;
                }

                // Write mode sends the user's employee number from the "userInfo" preferences and
                // uses the status, fromdd and todd keys. Patient mode sends the selected patient's
                // id with differently named keys.
                if(type.equals("write")) {
                    url = "http://consent2.hospital.example:8888/HospitalSvc.asmx";
                    method = "GetUnfinishedListPerDoctor";
                    mData.put("userid", Util.getStringPreference(mContext, "userInfo", "emplNo")); // 작성자 사번
                    mData.put("status", consentStateSb.toString()); // 동의서 상태
                    mData.put("fromdd", getLeftDate()); // 조회 시작일
                    mData.put("todd", getRightDate()); // 조회 마지막일
                } else {
                    url = "http://consent2.hospital.example:8888/ConsentSvc.asmx";
                    method = "GetConsentList";
                    mData.put("patientCode", centerMenu.patientInfoVO.getPid());
                    mData.put("startDt", getLeftDate());
                    mData.put("endDt", getRightDate());
                    mData.put("consentState", consentStateSb.toString());
                    // Sends "ALL" only when the mobile flag is "O" and jobKindCd is "1140" or
                    // "1113". Otherwise the host's jobKindCd goes as is.
                    mData.put("jobkindcd", instance.mobile.equals("O") && (instance.jobKindCd.equals("1140") || instance.jobKindCd.equals("1113")) ? "ALL" : instance.jobKindCd);
                }

                Log.e(TAG, "mData -- > " + mData);
                // Without a network the progress is dismissed here, because the callback that
                // would dismiss it never runs.
                if (Util.checkNetwork(mContext)) {
                    Util.callHttp(mContext, url, method, mData, httpCallBack);
                } else {
                    instance.dismissProgress();
                    Util.networkErrorAlert(mActivity);
                }
            }
        }
    }

    // 조회결과 출력
    private void setHistoryConsentList(final ArrayList<ConsentListVO> arr) {
        // Work is posted with runOnUiThread, because it touches views and the adapter.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                instance.dismissProgress();
                // An empty result shows an alert, but the code still falls through so the adapter
                // is given the empty list and old rows disappear.
                if(arr.size() <= 0) {
                    emptyList();
                }

                // The adapter lives on the host activity. A new one is made when none exists or
                // this RecyclerView has none, as after the view is recreated. Otherwise the
                // existing one is reused.
                if (instance.consentHistoryAdapter == null || historyPatientRecyclerView.getAdapter() == null){
                    instance.consentHistoryAdapter = new ConsentHistoryAdapter(mActivity, mContext, arr,"patient");

                    linearLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
                    historyPatientRecyclerView.setLayoutManager(linearLayoutManager);
                    historyPatientRecyclerView.setAdapter(instance.consentHistoryAdapter);
                } else {
                    // Clearing checkMap drops row selections that belonged to the previous result.
                    if (instance.consentHistoryAdapter.checkMap != null) {
                        instance.consentHistoryAdapter.checkMap.clear();
                    }
                    // The old list is emptied before the field is pointed at the new one, then the
                    // whole adapter is redrawn.
                    instance.consentHistoryAdapter.arrayList.clear();
                    instance.consentHistoryAdapter.arrayList = arr;
                    instance.consentHistoryAdapter.notifyDataSetChanged();
                }

                historyPatientRecyclerView.setVisibility(View.VISIBLE);
                historyWriteRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Mirrors setHistoryConsentList for the write list, using the host's consentWriteAdapter and
     * its own layout manager.
     */
    private void setWirteConsentList(final ArrayList<ConsentWriteListVO> arr) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                instance.dismissProgress();
                if(arr.size() <= 0) {
                    emptyList();
                }

                if (instance.consentWriteAdapter == null || historyWriteRecyclerView.getAdapter() == null) {
                    instance.consentWriteAdapter = new ConsentWriteAdapter(mActivity, mContext, arr,"write");

                    LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
                    historyWriteRecyclerView.setLayoutManager(layoutManager);
                    historyWriteRecyclerView.setAdapter(instance.consentWriteAdapter);
                } else {
                    if (instance.consentWriteAdapter.checkMap != null) {
                        instance.consentWriteAdapter.checkMap.clear();
                    }
                    instance.consentWriteAdapter.arrayList.clear();
                    instance.consentWriteAdapter.arrayList = arr;
                    instance.consentWriteAdapter.notifyDataSetChanged();
                }

                historyPatientRecyclerView.setVisibility(View.GONE);
                historyWriteRecyclerView.setVisibility(View.VISIBLE);
            }
        });
    }

    // 조회결과가 없을 시 알럿 팝업
    private void emptyList() {
        // Reuses csAlert with the empty-history message, and its confirm button only closes the
        // dialog.
        csAlert.show();
        csAlert.setContent(mContext.getString(R.string.emptyHistory), "SINGLE");
        csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                csAlert.dismiss();
            }
        });
    }

    private String getLeftDate() {
        // Returns the start label after Util.removeSlashStr. Both date listeners pass this value
        // to Integer.parseInt, so the label must reduce to digits only.
        return Util.removeSlashStr(tvLeftDate.getText().toString());
    }

    public void setLeftDate(String leftDate) {
        // Changes only the label. leftDateDialog keeps its earlier day unless changeLeftDate is
        // used.
        tvLeftDate.setText(leftDate);
    }

    private String getRightDate() {
        return Util.removeSlashStr(tvRightDate.getText().toString());
    }

    private void setRightDate(String rightDate) {
        tvRightDate.setText(rightDate);
    }

    /**
     * Expects "yyyy/MM/dd" text. It updates the label and rebuilds the start dialog so it opens on
     * that day.
     */
    public void changeLeftDate(String leftDate) {
        int year;
        int month;
        int day;

        year = Integer.parseInt(leftDate.split("/")[0]);
        month = Integer.parseInt(leftDate.split("/")[1]);
        day = Integer.parseInt(leftDate.split("/")[2]);

        // The one-based month from the text is made zero-based for the picker, so "03" becomes 2.
        leftDateDialog = new DatePickerDialog(mContext, R.style.DatePickerDialogTheme, leftDateListener, year, month - 1, day);
        tvLeftDate.setText(leftDate);
    }


    // 조회 마지막일 선택: 조회 시작일보다 이전이면 알럿 표시
    private DatePickerDialog.OnDateSetListener rightDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            // The picker's month is zero-based, so 0 becomes 1 before padding.
            String mon = Util.plusZero(month + 1);
            String date = Util.plusZero(day);

            String formatDate = year + "/" + mon + "/" + date;
            // Joining the four-digit year with two-digit month and day yields a yyyyMMdd number,
            // so integer order equals date order. For example, month 01 day 05 gives ...0105,
            // which is below ...0112.
            String removeSlashDate = year + mon + date;

            // getLeftDate has already removed the slashes, and the string is passed through
            // removeSlashStr once more before parsing.
            String compareOriginDate = Util.removeSlashStr(getLeftDate());

            int currentDate = Integer.parseInt(removeSlashDate);

            // An end date equal to the start date is accepted. A rejected pick leaves the label
            // unchanged and shows an alert instead.
            if (Integer.parseInt(compareOriginDate) <= currentDate) {
                setRightDate(formatDate);
            } else {
                csAlert.show();
                csAlert.setContent("조회 마지막일 보다 지난 날짜로 지정될 수 없습니다.", "SINGLE");
                csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        csAlert.dismiss();
                    }
                });
            }
        }
    };

    // 조회 시작일 선택: 조회 마지막일보다 이후면 알럿 표시
    private DatePickerDialog.OnDateSetListener leftDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String mon = Util.plusZero(month + 1);
            String date = Util.plusZero(day);

            String formatDate = year + "/" + mon + "/" + date;
            // Builds the same yyyyMMdd number as the end listener, here for comparison with the
            // end date.
            String removeSlashDate = year + mon + date;

            String compareOriginDate = Util.removeSlashStr(getRightDate());

            int currentDate = Integer.parseInt(removeSlashDate);

            // A start date equal to the end date is accepted. A later one is rejected with an
            // alert and the label stays as it was.
            if (Integer.parseInt(compareOriginDate) >= currentDate) {
                setLeftDate(formatDate);
            } else {
                csAlert.show();
                csAlert.setContent("조회 시작일 보다 이전 날짜로 지정될 수 없습니다.", "SINGLE");
                csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        csAlert.dismiss();
                    }
                });
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Switching mode updates searchType and resets the boxes, but it runs no search.
            // Results change only when the search button is pressed.
            if(v == typePatient) {
                searchType = "patient";
                setDrawableHistoryType("patient");
            } else if(v == typeWriter){
                searchType = "write";
                setDrawableHistoryType("write");
            } else if(v == leftDateLayout) {
                leftDateDialog.show();
            } else if(v == rightDateLayout) {
                rightDateDialog.show();
            } else if (btnHistorySearch == v) {
                // Searches in whichever mode was last chosen, with the current labels and ticked
                // states.
                getHistoryConsentList(searchType);
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The all box is exclusive. Ticking it unticks every other box, and each of those
            // unticks fires this listener again and removes that box's entry before "ALL" is put.
            if(buttonView == checkAll) {
                if(isChecked) {
                    checkAll.setChecked(true);
                    checkNowrite.setChecked(false);
                    checkTemp.setChecked(false);
                    checkGudu.setChecked(false);
                    checkPateintSign.setChecked(false);
                    checkCert.setChecked(false);
                    checkPrint.setChecked(false);
                    consentStateData.put(checkAll, "ALL");
                } else {
                    // Unticking the all box clears the whole map, not just its own key.
                    consentStateData.clear();
                }
            } else if(buttonView == checkNowrite) {
                if(isChecked) {
                    // Ticking any single state unticks the all box if it was ticked. That nested
                    // event clears the map, removing "ALL" before this state is put. For example,
                    // going from ALL to TEMP leaves only "'TEMP'".
                    checkAll.setChecked(false);
                    consentStateData.put(checkNowrite, "'UNFINISHED'");
                } else {
                    // Unticking a state removes only its own key, so unticking every box leaves
                    // the map empty and a search then shows the empty-state alert.
                    consentStateData.remove(checkNowrite);
                }
            } else if(buttonView == checkTemp) {
                if(isChecked) {
                    checkAll.setChecked(false);
                    consentStateData.put(checkTemp, "'TEMP'");
                } else {
                    consentStateData.remove(checkTemp);
                }
            } else if(buttonView == checkGudu) {
                if(isChecked) {
                    checkAll.setChecked(false);
                    consentStateData.put(checkGudu, "'VERBAL'");
                } else {
                    consentStateData.remove(checkGudu);
                }
            } else if(buttonView == checkPateintSign) {
                if(isChecked) {
                    checkAll.setChecked(false);
                    consentStateData.put(checkPateintSign, "'ELECTR_CMP'");
                } else {
                    consentStateData.remove(checkPateintSign);
                }
            } else if(buttonView == checkCert) {
                if(isChecked) {
                    checkAll.setChecked(false);
                    consentStateData.put(checkCert, "'CERTIFY_CMP'");
                } else {
                    consentStateData.remove(checkCert);
                }
            } else if(buttonView == checkPrint) {
                if(isChecked) {
                    checkAll.setChecked(false);
                    consentStateData.put(checkPrint, "'PAPER_OUT'");
                } else {
                    consentStateData.remove(checkPrint);
                }
            }
        }
    };

}
