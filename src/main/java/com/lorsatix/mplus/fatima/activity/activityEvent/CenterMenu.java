/*
 * Loads the patient header and the list of unfinished or temporary consents for ConsentActivity's
 * centre panel. It writes results straight into that activity's public views, adapter and fields.
 * Each request shows the activity's progress, calls Util.callHttp with a callback that switches to
 * the UI thread, and dismisses progress on every outcome; when no network is available it
 * dismisses progress at once and shows an alert. patientInfoVO keeps the last patient that parsed
 * successfully and is reset by clearPatientInfo.
 */
package com.lorsatix.mplus.fatima.activity.activityEvent;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorsatix.mplus.fatima.BuildConfig;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.adapter.ConsentTempAdapter;
import com.lorsatix.mplus.fatima.httpTask.DataParser;
import com.lorsatix.mplus.fatima.httpTask.HttpCallBack;
import com.lorsatix.mplus.fatima.model.ConsentListVO;
import com.lorsatix.mplus.fatima.model.PatientInfoVO;
import com.lorsatix.mplus.fatima.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class CenterMenu {

    private static final String TAG = "CenterMenu";

    private AppCompatActivity mActivity;
    private Context mContext;
    private ConsentActivity instance;

    /**
     * Null until a reply parses successfully, and reset to null whenever clearPatientInfo runs.
     */
    public PatientInfoVO patientInfoVO = null;
    private LinearLayoutManager linearLayoutManager;

    public CenterMenu(AppCompatActivity mActivity, Context mContext) {
        this.mActivity = mActivity;
        this.mContext = mContext;

        // The context must be a ConsentActivity, or this cast throws.
        instance = (ConsentActivity) mContext;
    }

    /**
     * The old patient is cleared before the request, so stale data is not visible during loading.
     * If the reply is empty or fails to parse, the panel stays invisible.
     */
    public void getPatientInfo(HashMap<String, String> paramMap) {

        instance.showProgress();
        clearPatientInfo();

        HttpCallBack callBack = new HttpCallBack() {
            @Override
            public void result(final String result) {

                if(BuildConfig.DEBUG) Log.e(TAG, "patientInfo result -- > " + result);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if(!result.equals("")){
                            patientInfoVO = DataParser.getPatientInfo(mContext, result);
                            if(patientInfoVO != null) {
                                instance.llPateintInfo.setVisibility(View.VISIBLE);
                                setPatientInfo();
                            }
                        }

                        // Runs on every reply, including the "" that error() forwards.
                        instance.dismissProgress();

                    }
                });
            }

            @Override
            public void error() {
                result("");
            }

            @Override
            public void stop() {

            }
        };

        if(Util.checkNetwork(mContext)) {
            Util.callHttp(mContext, "http://consent.hospital.example:8888/HospitalSvc.asmx", "GetPatientInfo", paramMap, callBack);
        } else{
            instance.dismissProgress();
            Util.networkErrorAlert(mActivity);
        }

    }

    /**
     * Builds the header as patient number, name, the value from Util.editAgeToIdNum(age), "/" and
     * the first six characters of juminNo. juminNo must have at least six characters.
     */
    private void setPatientInfo(){

        String patientNo = patientInfoVO.getPid();                      //환자번호
        String patientNm = patientInfoVO.getPatientNm();                //환자성명
        String age = patientInfoVO.getSa();                             //나이
        String juminNo = patientInfoVO.getJuminNo();                    //주민번호
        String adDate = patientInfoVO.getAdDate();                      //입원일
        String mainDrNm = patientInfoVO.getMainDrNm();                  //주진료의명
        String dxNm = patientInfoVO.getDxNm();                          //진단명
        String opDrNm = patientInfoVO.getOpDrNm();                      //집도의명
        String erDrNm = patientInfoVO.getErDrNm();

        String infoStr = patientNo + " " + patientNm + " " + Util.editAgeToIdNum(age) + "/" + juminNo.substring(0,6);
        instance.tvPatientInfo.setText(infoStr);
        instance.tvAdmissionDay.setText(Util.addSlashDate(adDate));

        // The doctor shown depends on the activity's mobile value: "P" shows opDrNm, "E" shows
        // erDrNm, and any other value shows mainDrNm.
        if(instance.mobile.equals("P")){
            instance.tvChargeDoctor.setText(opDrNm);
        } else if(instance.mobile.equals("E")){
            instance.tvChargeDoctor.setText(erDrNm);
        } else{
            instance.tvChargeDoctor.setText(mainDrNm);
        }

        instance.tvDiagnosisName.setText(dxNm);
        // Sets the history panel's left date to the admission date, with slashes added.
        instance.history.changeLeftDate(Util.addSlashDate(adDate));

    }

    /**
     * Dropping the adapter reference makes the next setConsentAdapter build a new adapter and
     * layout manager instead of reusing the old one.
     */
    public void clearPatientInfo(){
        instance.llPateintInfo.setVisibility(View.INVISIBLE);

        patientInfoVO = null;
        instance.tvPatientInfo.setText("");
        instance.tvAdmissionDay.setText("");
        instance.tvChargeDoctor.setText("");
        instance.tvDiagnosisName.setText("");
        if(instance.consentCenterAdaper  != null) {
            instance.consentCenterAdaper.arrayList.clear();
            instance.consentCenterAdaper.notifyDataSetChanged();
            instance.consentCenterAdaper = null;
        }
    }

    public void getConsentList(String patientNo, String startDt){

        instance.showProgress();

        HttpCallBack callBack = new HttpCallBack() {
            @Override
            public void result(final String result) {

                Log.e(TAG, "result -- > " + result);

                // A non-empty reply is parsed and handed to setConsentAdapter, which dismisses the
                // progress on the UI thread.
                if(!result.equals("")) {

                    ArrayList<ConsentListVO> list = DataParser.getConsentList(mContext, result);
                    setConsentAdapter(list);

                    list.size();

                } else {
                    // the adapter update is skipped, so the progress has to be closed here
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            instance.dismissProgress();
                        }
                    });
                }

            }

            @Override
            public void error() {
                result("");
            }

            @Override
            public void stop() {

            }
        };

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("patientCode", patientNo);
        paramMap.put("startDt", startDt);
        // The end date is today's date with slashes removed. consentState is sent as a single
        // string that contains a quoted list.
        paramMap.put("endDt", Util.removeSlashStr(Util.nowDate()));
        paramMap.put("consentState", "'UNFINISHED', 'TEMP'");

        // jobkindcd is "ALL" only when mobile is "O" and jobKindCd is "1140" or "1113"; otherwise
        // the user's own code is sent.
        if(instance.mobile.equals("O") && (instance.jobKindCd.equals("1140") || instance.jobKindCd.equals("1113"))){
            paramMap.put("jobkindcd", "ALL");
        }else{
            paramMap.put("jobkindcd", instance.jobKindCd);
        }

        if(Util.checkNetwork(mContext)) {
            Util.callHttp(mContext, "http://consent.hospital.example:8888/ConsentSvc.asmx", "GetConsentList", paramMap, callBack);
        } else{
            instance.dismissProgress();
            Util.networkErrorAlert(mActivity);
        }
    }

    /**
     * The first call creates the adapter and a vertical layout manager. Later calls swap in the
     * new list, clear checkMap so no rows stay selected, and refresh the view.
     */
    private void setConsentAdapter(final ArrayList<ConsentListVO> arrayList){

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(instance.consentCenterAdaper == null) {
                    instance.consentCenterAdaper = new ConsentTempAdapter(mActivity, mContext, arrayList);
                    linearLayoutManager = new LinearLayoutManager(mActivity,LinearLayoutManager.VERTICAL,false);
                    instance.tempRecyclerView.setLayoutManager(linearLayoutManager);
                    instance.tempRecyclerView.setAdapter(instance.consentCenterAdaper);
                } else{
                    instance.consentCenterAdaper.arrayList.clear();
                    instance.consentCenterAdaper.arrayList = arrayList;
                    instance.consentCenterAdaper.checkMap.clear();
                    instance.consentCenterAdaper.notifyDataSetChanged();
                }

                instance.dismissProgress();

            }
        });
    }

}
