/*
 * Shows a RecyclerView list of consent forms, each row with a checkbox, a name and an action
 * label, and drives two flows from taps. Checked rows are tracked in checkMap by adapter position.
 * Tapping a row checks it, splits all checked forms into print-only and signable ones, and hands
 * the signable ones to ConsentFacade, after an alert when any print-only form is present. Tapping
 * the action label asks for confirmation and then calls a web method that adds or removes the form
 * in the user's saved set; in GetConsentSetList mode a success also removes the row. The hosting
 * context must be a ConsentActivity, which supplies the patient, the alert dialog and the progress
 * display.
 */
package com.lorsatix.mplus.fatima.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.consent.ConsentFacade;
import com.lorsatix.mplus.fatima.consent.ConsentParameter;
import com.lorsatix.mplus.fatima.httpTask.HttpCallBack;
import com.lorsatix.mplus.fatima.model.ConsentSetListVO;
import com.lorsatix.mplus.fatima.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ConsentListAdapter extends RecyclerView.Adapter<ConsentListAdapter.ViewHolder>{

    private Context mContext;
    private AppCompatActivity mActivity;
    /**
     * Keys are adapter positions of checked rows and values their formRid; row taps read only the
     * keys, so the keys must stay in step with arrayList when rows are removed.
     */
    public HashMap<Integer,Object> checkMap;
    /**
     * Raw list whose elements are cast to ConsentSetListVO on every access; getItemCount and every
     * position index into it.
     */
    public ArrayList arrayList;
    private ConsentActivity instance;
    private final static String TAG = "ConsentListAdapter";
    /**
     * Selects the mode: "GetConsentSetList" labels the action "delete" and removes rows on
     * success, "GetConsentBySearch" labels it "add", and any other value leaves the label empty.
     */
    private String apiType = "";
    private SparseBooleanArray array = new SparseBooleanArray();

    public ConsentListAdapter(AppCompatActivity mActivity, Context mContext, ArrayList arrayList, String apiType) {

        this.mActivity = mActivity;
        this.mContext = mContext;
        // The cast throws ClassCastException unless mContext is a ConsentActivity; the click
        // handlers rely on it for the patient, the alert dialog and the progress display.
        this.instance = (ConsentActivity) mContext;
        this.arrayList = arrayList;
        this.apiType = apiType;
        checkMap = new HashMap<>();

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.consent_list_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.listLayer = view.findViewById(R.id.listLayer);
        holder.chkConsent = view.findViewById(R.id.chkConsent);
        holder.tvConsentName = view.findViewById(R.id.tvConsentName);
        holder.tvPatientName = view.findViewById(R.id.tvPatientName);
        holder.tvTemp = view.findViewById(R.id.tvTemp);
        holder.tvSubText = view.findViewById(R.id.tvSubText);

        // The background of tvSubText must resolve to a GradientDrawable or this cast throws; its
        // fill is set to typeRightColor once per created holder.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.tvSubText.getBackground().getCurrent();
        gradientDrawable.setColor(ContextCompat.getColor(mActivity,R.color.typeRightColor));

        // Storing the holder as the tag on each clickable view lets the shared listeners recover
        // the holder, and from it the position, from the clicked view.
        holder.listLayer.setTag(holder);
        holder.tvSubText.setTag(holder);
        holder.chkConsent.setTag(holder);
        return holder;

    }

    /**
     * Shared by the row layout and the action label; it tells them apart by comparing the clicked
     * view with the holder's fields.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            ViewHolder holder = (ViewHolder) v.getTag();
            // The position is captured here and reused inside the later alert callbacks, including
            // the row removal after the web call returns.
            final int position = holder.getLayoutPosition();
            final ConsentSetListVO vo = (ConsentSetListVO)  arrayList.get(position);
            final String formCd = vo.getFormCd();

            if(v == holder.listLayer){

                // Without a selected patient no consent can start; only a one-button notice is
                // shown, but the selection is still cleared below.
                if(instance.centerMenu.patientInfoVO == null) {
                    instance.csAlert.show();
                    instance.csAlert.setContent(mContext.getString(R.string.emptyPatientInfo),"SINGLE");
                    instance.csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            instance.csAlert.dismiss();
                        }
                    });

                } else {

                    String certUserId;
                    String certuserNm;

                    // With mobile set to "O" the patient's main doctor is the certifying user;
                    // otherwise it is the logged-in user stored under userInfo.
                    if (instance.mobile.equals("O")){

                        certUserId = instance.centerMenu.patientInfoVO.getMainDrId();
                        certuserNm = instance.centerMenu.patientInfoVO.getMainDrNm();

                    } else {
                        certUserId = Util.getStringPreference(mContext,"userInfo","emplNo");
                        certuserNm = Util.getStringPreference(mContext,"userInfo","name");
                    }

                    final String finalCertUserId = certUserId;
                    final String finalCertuserNm = certuserNm;

                    // If the box was unchecked, this fires onCheckedChangeListener, which adds
                    // this row's position to checkMap so the tapped form is included in the loop
                    // below.
                    holder.chkConsent.setChecked(true);

                    // Print-only forms are split off from the forms that go to consent signing
                    final ArrayList<ConsentSetListVO> printList = new ArrayList<>();
                    final ArrayList<ConsentSetListVO> selectConsentList = new ArrayList<>();

                    // HashMap key order decides list order; for example, checked rows 0 and 2 with
                    // row 2 print-only give printList [row 2] and selectConsentList [row 0].
                    for(int index:checkMap.keySet()){

                        ConsentSetListVO consentSetListVO = (ConsentSetListVO) arrayList.get(index);
                        // getPrintOnly is upper-cased and trimmed, so " y " also counts as
                        // print-only.
                        if (consentSetListVO.getPrintOnly().toUpperCase().trim().equals("Y")){

                            printList.add(consentSetListVO);

                        } else {

                            selectConsentList.add(consentSetListVO);

                        }
                    }

                    // Only the last print-only form collected is named in the alert, even when
                    // several are checked.
                    String alertMsg = (printList.size() > 0 )?  printList.get(printList.size() - 1).getFormName() + mContext.getString(R.string.printOnlyAlertMsg) : "";

                    if (alertMsg.length() > 0){

                        instance.csAlert.show();
                        instance.csAlert.setContent(alertMsg,"");
                        // Confirming starts consent only for the forms that are not print-only,
                        // and does nothing further when every checked form was print-only.
                        instance.csAlert.btnConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                instance.csAlert.dismiss();

                                if (selectConsentList.size() > 0){

                                    final HashMap<String, Object> requestMap = new HashMap<>();
                                    // The request bundles shared parameters under "globalParam"
                                    // and the per-form parameters under "consentParam", then goes
                                    // to ConsentFacade together with apiType and the certifying
                                    // user id.
                                    final HashMap<String, String> globalParamMap = ConsentParameter.makeGlobalParam(instance.centerMenu.patientInfoVO, finalCertUserId, mContext);
                                    final ArrayList<HashMap<String, Object>> consentParamList = ConsentParameter.makeNewConsentParam(instance.centerMenu.patientInfoVO, selectConsentList, finalCertuserNm, mContext);

                                    requestMap.put("globalParam" , globalParamMap);
                                    requestMap.put("consentParam" , consentParamList);

                                    new ConsentFacade(mContext).startConsent(requestMap, apiType , finalCertUserId);

                                }
                            }
                        });
                        instance.csAlert.btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                instance.csAlert.dismiss();
                            }
                        });

                    } else {

                        // With no print-only forms the consent starts at once, with the same
                        // request layout as the confirmed path.
                        final HashMap<String, Object> requestMap = new HashMap<>();
                        final HashMap<String, String> globalParamMap = ConsentParameter.makeGlobalParam(instance.centerMenu.patientInfoVO, finalCertUserId, mContext);
                        final ArrayList<HashMap<String, Object> > consentParamList = ConsentParameter.makeNewConsentParam(instance.centerMenu.patientInfoVO, selectConsentList, finalCertuserNm, mContext);

                        requestMap.put("globalParam" , globalParamMap);
                        requestMap.put("consentParam" , consentParamList);

                        new ConsentFacade(mContext).startConsent(requestMap, apiType , finalCertUserId);

                    }
                }

                // The lists above are already built, so clearing checkMap does not affect a
                // pending confirmation; the rebind requested here runs on a later layout pass and
                // shows every row unchecked.
                notifyDataSetChanged();
                checkMap.clear();

            } else if ( v == holder.tvSubText ){

                // The confirmation text follows the mode: removing the form from the saved set in
                // GetConsentSetList mode, adding it otherwise.
                String alertMsg = (apiType.equals("GetConsentSetList")) ? mContext.getString(R.string.deleteMaker) : mContext.getString(R.string.addMaker);

                instance.csAlert.show();
                instance.csAlert.setContent(alertMsg,"");
                instance.csAlert.btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        instance.csAlert.dismiss();

                        HttpCallBack callback = new HttpCallBack() {

                            @Override
                            public void result(String result) {
                                Log.e(TAG, "result -- > " + result);
                                // Dialog and list changes are posted to the UI thread so they run
                                // there whichever thread delivers the result.
                                mActivity.runOnUiThread( new Runnable() {
                                    @Override
                                    public void run() {
                                        instance.dismissProgress();
                                        if (result.equals("")) stop();
                                        else {
                                            // The XML response is converted to JSON and the first
                                            // parsed record's "responseData" is read; "0" is
                                            // handled as failure, just like an empty response.
                                            String jsonStr = Util.xmlToJsonString(Util.xmltoJsonObject(result));
                                            HashMap resMap = (HashMap) Util.parseJSON(mContext,jsonStr).get(0);
                                            String resCode = (String) resMap.get("responseData");
                                            if (resCode.equals("0")){

                                                stop();

                                            } else {
                                                // Only in GetConsentSetList mode is the row dropped;
                                                // in any other mode a success leaves the list
                                                // unchanged.
                                                if (apiType.equals("GetConsentSetList")){

                                                    arrayList.remove(position);
                                                    notifyItemRemoved(position);
                                                    // checkMap keys are positions, so after a removal
                                                    // they are rebuilt: the removed key is dropped and
                                                    // higher keys shift down by one, e.g. checked
                                                    // {1,3,5} with position 3 removed becomes {1,4}.
                                                    HashMap<Integer, Object> checked = new HashMap<>(checkMap);
                                                    checkMap.clear();
                                                    for (int key : checked.keySet()) {
                                                        if (key != position) checkMap.put(key > position ? key - 1 : key, checked.get(key));
                                                    }

                                                }
                                            }

                                        }
                                    }
                                });

                            }
                            @Override
                            public void stop() {
                                String failMsg = "";
                                // The failure text names "add" only in GetConsentBySearch mode and
                                // "delete" in every other mode.
                                failMsg = (apiType.equals("GetConsentBySearch"))? String.format(mContext.getString(R.string.failMakerEvent), mContext.getString(R.string.add)) : String.format(mContext.getString(R.string.failMakerEvent), mContext.getString(R.string.delete));
                                instance.showSingButtonDialog(failMsg);
                            }
                            @Override
                            public void error() {
                                // Errors show the same failure dialog as a rejected or empty
                                // response.
                                stop();
                            }

                        };

                        HashMap<String, String> formParams =  new HashMap<>();
                        String apiName = "";
                        // formParams carries the logged-in user's emplNo and the tapped row's
                        // formCd to the chosen web method.
                        apiName = (apiType.equals("GetConsentSetList")) ? "DelUserFormSetList" : "SetUserFormSetList";
                        formParams.put("userid",Util.getStringPreference(mContext,"userInfo","emplNo"));
                        formParams.put("formcd",formCd);

                        // Without a network no request is sent; progress is dismissed and a
                        // network error alert is shown instead.
                        if(Util.checkNetwork(mContext)){

                            instance.showProgress();
                            Util.callHttp(mContext, "http://consent-server.example:8888/HospitalSvc.asmx", apiName, formParams, callback);

                        } else {

                            instance.dismissProgress();
                            Util.networkErrorAlert(mActivity);

                        }
                    }
                });

                instance.csAlert.btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        instance.csAlert.dismiss();
                    }
                });
            }
        }
    };

    /**
     * Records a checkbox click in both array and checkMap under the holder's layout position, then
     * rebinds every row.
     */
    private View.OnClickListener checkOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            ViewHolder holder = (ViewHolder) v.getTag();
            int position = holder.getLayoutPosition();
            ConsentSetListVO consentSetListVO = (ConsentSetListVO)arrayList.get(position);

            String formRid = consentSetListVO.getFormRid();
            if (holder.chkConsent.isChecked()) {

                array.put(position, true);
                checkMap.put(position, formRid);

            } else {

                array.put(position, false);
                checkMap.remove(position);

            }

            notifyDataSetChanged();
        }
    };

    /**
     * Keeps checkMap in step with each checkbox: checking stores the row's formRid under its
     * layout position, unchecking removes that entry.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            ViewHolder holder = (ViewHolder) buttonView.getTag();
            int position = holder.getLayoutPosition();
            ConsentSetListVO consentSetListVO = (ConsentSetListVO)arrayList.get(position);

            final String formRid = consentSetListVO.getFormRid();

            if(isChecked) {
                checkMap.put(position,formRid);
            }
            else {
                checkMap.remove(position);
            }
        }
    };



    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ConsentSetListVO consentSetListVO = (ConsentSetListVO)arrayList.get(position);
        String conSentName = consentSetListVO.getFormName();
        holder.tvConsentName.setText(conSentName);
        holder.tvPatientName.setVisibility(View.GONE);
        holder.tvTemp.setVisibility(View.GONE);

        String subText = "";

        // Action label: "delete" in GetConsentSetList mode, "add" in GetConsentBySearch mode,
        // empty otherwise.
        subText = (apiType.equals("GetConsentSetList")) ? mContext.getString(R.string.delete) : (apiType.equals("GetConsentBySearch")) ? mContext.getString(R.string.add) : "";
        holder.chkConsent.setVisibility(View.VISIBLE);

        holder.tvSubText.setText(subText);

        holder.listLayer.setOnClickListener(onClickListener);
        holder.tvSubText.setOnClickListener(onClickListener);

        // The listener is attached before the check state is restored below, so a restore that
        // changes the box also runs onCheckedChangeListener.
        holder.chkConsent.setOnCheckedChangeListener(onCheckedChangeListener);

        holder.position = position;

        // Recycled holders keep their old check state, so it is reset from checkMap on every bind.
        if( checkMap.containsKey(holder.position)) holder.chkConsent.setChecked(true);
        else holder.chkConsent.setChecked(false);

    }

    /**
     * Holds the views looked up in onCreateViewHolder; position is the adapter position from the
     * last bind and is read only during that bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        public RelativeLayout listLayer;
        public CheckBox chkConsent;
        public TextView tvConsentName,tvPatientName,tvTemp,tvSubText;
        public int position = 0;


        public ViewHolder(View itemView) {

            super(itemView);
        }
    }



}
