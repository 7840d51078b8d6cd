/*
 * Handles the login screen: it reads the ID and password, hashes the password two ways and posts
 * the ID and both hashes to the "doLogin" service on a new thread. The shared callBack field
 * receives the reply, moves to the UI thread, and converts the XML to JSON and then to records. It
 * saves the first record under the "userInfo" preferences and passes the same eight values as
 * extras to ConsentActivity, then closes itself. Errors and empty or recordless replies all end in
 * the same login-failed alert.
 */
package com.lorsatix.mplus.fatima.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.customView.CustomAlertDialog;
import com.lorsatix.mplus.fatima.customView.LoadingProgress;
import com.lorsatix.mplus.fatima.httpTask.HttpCallBack;
import com.lorsatix.mplus.fatima.httpTask.HttpConRunnable;
import com.lorsatix.mplus.fatima.model.UserLoginDeptList;
import com.lorsatix.mplus.fatima.util.Util;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

public class LoginActivity extends AppCompatActivity {


    private static final String TAG = "LoginActivity";

    /**
     * Both are set to this activity in init; mActivity goes to Util.networkErrorAlert and mContext
     * goes to Util calls that take a context.
     */
    private AppCompatActivity mActivity;
    private Context mContext;

    private CustomAlertDialog csAlert;
    private LoadingProgress loadingProgress;

    //레이아웃
    private TextView etId;
    private TextView etPasswd;
    private Button btnLogin;
    /**
     * Overwritten from the text fields on each login attempt.
     */
    private String userId = "";
    private String userPw = "";

    /**
     * Time in milliseconds of the back press that last showed the toast. Starting at 0 makes the
     * first press always fall outside the 2000 ms window.
     */
    private long backKeyPressedTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();

    }

    /**
     * setLayout must run before setEvent, because setEvent attaches the listener to btnLogin,
     * which is null until findViewById has run.
     */
    private void init(){

        mActivity = this;
        mContext = this;

        csAlert = new CustomAlertDialog(mContext);
        loadingProgress = new LoadingProgress(mContext);

        setLayout();

        setEvent();
    }

    private void setLayout(){
        etId = findViewById(R.id.etId);
        etPasswd = findViewById(R.id.etPasswd);
        btnLogin = findViewById(R.id.btnLogin);
    }

    private void setEvent(){
        btnLogin.setOnClickListener(onClickListener);
    }

    /**
     * Checks the clicked view's identity, so only btnLogin starts a login even if the listener is
     * attached elsewhere.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if(view == btnLogin){
                loginProcess();
            }
        }
    };

    private void loginProcess(){

        userId = etId.getText().toString();
        // Only the password is trimmed, so a password of spaces counts as empty and is rejected
        // below; the ID is sent as typed.
        userPw = etPasswd.getText().toString().trim();

        String md5Password = "";
        String sha256Password = "";

        // Both hashes are computed before the empty checks. If either algorithm or encoding is
        // unavailable, the stack trace is printed and that hash stays "" but is still sent.
        try {
            md5Password = Util.md5(userPw);
            sha256Password = Util.sha256Encrypt(userPw);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if(userId.equals("")){
            alertView(getString(R.string.emptyId));
        } else if(userPw.equals("")){
            alertView(getString(R.string.emptyPw));
        } else{
            // The progress dialog is shown only when a network is available; the else branch's
            // dismiss covers the case where it is not showing.
            if(Util.checkNetwork(mContext)) {
                loadingProgress.show();

                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put("userid", userId);
                paramMap.put("md5Pw", md5Password);
                paramMap.put("sha256Pw", sha256Password);

                HttpConRunnable runnable = new HttpConRunnable("http://consent.hospital.example:8888/HospitalSvc.asmx", paramMap,"doLogin", callBack);
                // The request runs off the UI thread, so callBack must switch back to the UI
                // thread before it touches views.
                Thread thread = new Thread(runnable);
                thread.start();
            } else{
                loadingProgress.dismiss();
                Util.networkErrorAlert(mActivity);
            }
        }
    }

    /**
     * Also used by error(), which forwards "" so failures take the same path as an empty reply.
     */
    private HttpCallBack callBack = new HttpCallBack() {

        @Override
        public void result(final String result) {

            Log.e(TAG, "result -- > " + result);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // An empty string means error() fired or the server returned nothing.
                    if(result.equals("")){
                        alertView(getString(R.string.loginFailed));
                    } else{

                        //Json으로 parsing 작업
                        String userString = Util.xmlToJsonString(Util.xmltoJsonObject(result));

                        if(userString.equals("")){
                            alertView(getString(R.string.loginFailed));
                        } else {

                            // Each map in the list is one returned record, keyed by lower-case
                            // field names.
                            ArrayList<HashMap<String, String>> arrayList = Util.parseJSON(mContext, userString);

                            String emplNo = " ";
                            String name = " ";
                            String unitNm = " ";
                            String dutplcedeptCd = " ";
                            String dutplceDeptNm = " ";
                            String jobKindCd = " ";
                            String jobKindNm = " ";
                            String mobile = " ";

                            ArrayList<UserLoginDeptList> userList = new ArrayList<>();

                            // Builds one UserLoginDeptList per record. A missing "mobile" key
                            // becomes "I", and jobKindCd is parsed as an int and passed with "4"
                            // to Util.plusZero2 before storing.
                            for(int i=0; i<arrayList.size(); i++){

                                HashMap<String, String> userInfo = arrayList.get(i);

                                emplNo = userInfo.get("emplno").trim();
                                name = userInfo.get("name").trim();
                                unitNm = userInfo.get("unitnm").trim();
                                dutplcedeptCd = userInfo.get("dutplcedeptcd").trim();
                                dutplceDeptNm = userInfo.get("dutplcedeptnm").trim();
                                jobKindCd = userInfo.get("jobkindcd").trim();
                                jobKindNm = userInfo.get("jobkindnm").trim();
                                mobile = userInfo.get("mobile") == null ? "I" : userInfo.get("mobile").trim();
                                jobKindCd = Util.plusZero2("4", Integer.parseInt(jobKindCd));

                                UserLoginDeptList userLoginDeptList = new UserLoginDeptList(emplNo, name, unitNm, dutplcedeptCd, dutplceDeptNm, jobKindCd, jobKindNm, mobile);
                                userList.add(userLoginDeptList);
                            }

                            // No records means a failed login; returning here skips navigation,
                            // and alertView dismisses the progress dialog.
                            if(userList.isEmpty()){
                                alertView(getString(R.string.loginFailed));
                                return;
                            }

                            // Only the first record is used, even when the server returns several.
                            emplNo = userList.get(0).getEmplNo();
                            name = userList.get(0).getName();
                            unitNm = userList.get(0).getUnitNm();
                            dutplcedeptCd = userList.get(0).getDutplcedeptCd();
                            dutplceDeptNm = userList.get(0).getDutplceDeptNm();
                            jobKindCd = userList.get(0).getJobKindCd();
                            jobKindNm = userList.get(0).getJobKindNm();
                            mobile = userList.get(0).getMobile();

                            // The preference keys match the Intent extra names below, so later
                            // screens can read either source.
                            Util.setStringPreference(mContext, "userInfo", "emplNo", emplNo);
                            Util.setStringPreference(mContext, "userInfo", "name", name);
                            Util.setStringPreference(mContext, "userInfo", "unitNm", unitNm);
                            Util.setStringPreference(mContext, "userInfo", "dutplcedeptCd", dutplcedeptCd);
                            Util.setStringPreference(mContext, "userInfo", "dutplceDeptNm", dutplceDeptNm);
                            Util.setStringPreference(mContext, "userInfo", "jobKindCd", jobKindCd);
                            Util.setStringPreference(mContext, "userInfo", "jobKindNm", jobKindNm);
                            Util.setStringPreference(mContext, "userInfo", "mobile", mobile);

                            loadingProgress.dismiss();
                            Intent intent = new Intent(mContext, ConsentActivity.class);
                            intent.putExtra("emplNo", emplNo);
                            intent.putExtra("name", name);
                            intent.putExtra("unitNm", unitNm);
                            intent.putExtra("dutplcedeptCd", dutplcedeptCd);
                            intent.putExtra("dutplceDeptNm", dutplceDeptNm);
                            intent.putExtra("jobKindCd", jobKindCd);
                            intent.putExtra("jobKindNm", jobKindNm);
                            intent.putExtra("mobile", mobile);
                            startActivity(intent);
                            // Finishing removes the login screen from the back stack, so Back from
                            // ConsentActivity does not return here.
                            finish();

                        }
                    }
                }
            });
        }

        @Override
        public void stop() {

        }

        @Override
        public void error() {
            result("");
        }
    };

    /**
     * Posts to the UI thread, so it can be called from the callback or the click handler. The
     * dialog is shown before its content is set, and confirming moves focus back to the password
     * field.
     */
    private void alertView(final String alertStr){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                loadingProgress.dismiss();
                csAlert.show();
                csAlert.setContent(alertStr, "SINGLE");
                csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etPasswd.requestFocus();
                        csAlert.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {

        // A press more than 2000 ms after the recorded time restarts the window and shows the
        // toast; a press within it exits all activities in the task. Example: a press at 10000
        // records 10000; a press at 11500 (≤ 12000) exits, while one at 12500 shows the toast
        // again.
        if (System.currentTimeMillis() > backKeyPressedTime + 2000) {
            backKeyPressedTime = System.currentTimeMillis();
            Toast.makeText(mContext, getString(R.string.doublePressed), Toast.LENGTH_SHORT).show();
            return;
        }
        if (System.currentTimeMillis() <= backKeyPressedTime + 2000) {
            finishAffinity();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }
}
