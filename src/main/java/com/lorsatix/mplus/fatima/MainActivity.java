/*
 * Runs the app's startup checks and opens LoginActivity only after the version, permission and
 * battery checks pass. The chain goes from a super-user check to a Wi-Fi call, a server version
 * query on a background thread, a runtime permission request and a battery-optimization exemption.
 * Each step calls the next from its success path. One shared CustomAlertDialog shows every failure
 * or prompt, and each time its confirm button gets a new listener that either closes the app or
 * opens the needed screen. Returning from the battery settings screen runs the exemption check
 * again, so the prompt repeats until the exemption is on.
 */
package com.lorsatix.mplus.fatima;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsatix.mplus.fatima.activity.LoginActivity;
import com.lorsatix.mplus.fatima.customView.CustomAlertDialog;
import com.lorsatix.mplus.fatima.httpTask.HttpCallBack;
import com.lorsatix.mplus.fatima.httpTask.HttpConRunnable;
import com.lorsatix.mplus.fatima.util.Util;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    /**
     * Package-private so DismissAndFinishListener can dismiss it; one dialog is reused for every
     * prompt, so each use replaces the confirm listener set before it.
     */
    CustomAlertDialog csAlert;

    private Context mContext;
    private AppCompatActivity mActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        init();

    }

    private void init() {
        //activity, context 설정
        mActivity = this;
        mContext = this;

        csAlert = new CustomAlertDialog(mContext);

        //슈퍼유저 체크 - 루팅된 단말일 경우
        if(Util.checkSuperUser(mContext)) {
            csAlert.show();
            csAlert.setContent(getString(R.string.rootingDeviceMsg), "SINGLE");
            csAlert.btnConfirm2.setOnClickListener(new DismissAndFinishListener(MainActivity.this));
        } else {
            //wifi 체크
            checkWifi();
        }
    }


    //wifi 체크
    private void checkWifi() {
        // The network name is passed wrapped in double quotes; the version check runs next
        // whatever Util.checkWifi finds, since its result is not used.
        Util.checkWifi(mContext, "\"" + "hospital-mac" + "\"");

        versionCheck();
    }

    //버전체크
    private void versionCheck() {
        // The callback receives the raw response text; an empty string counts as failure, and
        // error() and the JSON catch both reach that failure path by calling result("").
        final HttpCallBack httpCallBack = new HttpCallBack() {
            @Override
            public void result(final String result) {
                // Dialog and view work is posted to the UI thread because the callback may be
                // invoked from the HTTP worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(result.equals("")) {
                            csAlert.show();
                            csAlert.setContent(getString(R.string.versionFailed), "SINGLE");
                            csAlert.btnConfirm2.setOnClickListener(new DismissAndFinishListener(MainActivity.this));

                        }
                        else {

                            // The XML reply is converted to JSON and unwrapped through
                            // GetVersionInfoResponse and then GetVersionInfoResult to the
                            // VersionInfoVO payload, which Util.parseJSON turns into a list of
                            // string maps.
                            JSONObject resultItem = Util.xmltoJsonObject(result);

                            try {
                                JSONObject resultItems = new JSONObject(resultItem.get("GetVersionInfoResponse").toString());
                                JSONObject resultItems2 = new JSONObject(resultItems.get("GetVersionInfoResult").toString());

                                ArrayList<HashMap<String, String>> results = Util.parseJSON(mContext, resultItems2.getString("VersionInfoVO"));
                                Log.e(TAG, "res - > "+results);

                                // Each entry is handled on its own: a matching versionOrder starts
                                // the permission request and any other shows the update prompt, so
                                // a reply with several entries triggers one of these per entry.
                                for(int i=0; i<results.size(); i++) {
                                    HashMap<String, String> item = results.get(i);

                                    final String versionOrder = item.get("versionOrder");
                                    final String downLoadUrl = item.get("downLoadUrl");  //-- 다운로드 Url

                                    // Versions compare as plain strings: with VERSION_NAME "4", a
                                    // server value of "4" continues, while "5" or "4.0" asks for
                                    // an update.
                                    if (versionOrder.equals(BuildConfig.VERSION_NAME)) {
                                        permissionCheck();
                                    }

                                    //업데이트 필요
                                    else {
                                        // The server version fills the first placeholder and the
                                        // local one the second, e.g. "5" then "4".
                                        String message = String.format(getString(R.string.notMatchedVersion), versionOrder, BuildConfig.VERSION_NAME);

                                        //다른 버전일 경우 업데이트 요청. 확인을 누르면 다운로드 URL로 이동
                                        csAlert.show();
                                        csAlert.setContent(message, "SINGLE");
                                        csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                csAlert.dismiss();

                                                //다운로드 URL로 이동
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downLoadUrl));
                                                // The browser is started before finishAffinity, so
                                                // the download page opens while this app's
                                                // activities close.
                                                startActivity(intent);

                                                finishAffinity();
                                            }
                                        });
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Calling result("") posts again to the UI thread and shows the
                                // versionFailed dialog, whose confirm button closes the app.
                                result(""); // 버전 정보를 읽지 못한 응답은 빈 응답처럼 알린다
                            }
                        }
                    }
                });

            }

            @Override
            public void error() {
                // A failed request shows the same failure dialog as an empty reply.
                result("");
            }

            @Override
            public void stop() {

            }
        };

        // GetVersionInfo is sent without parameters, so the map stays empty.
        HashMap<String, String> params = new HashMap<>();

        HttpConRunnable httpConRunnable = new HttpConRunnable(BuildConfig.CONSENT_SERVER_URL + "HospitalSvc.asmx", params, "GetVersionInfo", httpCallBack);

        // The request runs on a new thread because Android does not allow network I/O on the main
        // thread.
        Thread httpThread = new Thread(httpConRunnable);
        httpThread.start();
    }

    //권한체크 (필수 권한에만 추가)
    private void permissionCheck() {
        // Granting all four permissions continues to the battery check; denying any of them closes
        // the app.
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                whiteListCheck();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                finishAffinity();
            }
        };

        TedPermission.with(mContext)
                .setPermissionListener(permissionListener)
                .setRationaleMessage(getString(R.string.permissionCheck))
                .setDeniedMessage(getString(R.string.permissionDenied))
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE)
                .check();
    }

    //배터리 화이트 리스트 체크
    private void whiteListCheck() {
        PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);

        //설정되어 있는 경우
        if(powerManager.isIgnoringBatteryOptimizations(mContext.getPackageName())) {
            nextActivity();
        }
        //설정되어 있지 않은 경우
        else {
            setWhiteList();
        }
    }
    //배터리 화이트 리스트 설정
    private void setWhiteList() {
        csAlert.show();
        csAlert.setContent(mContext.getString(R.string.whiteList), "SINGLE");
        csAlert.btnConfirm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                csAlert.dismiss();

                //권한설정 안해뒀을 경우
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // The package: URI names this app as the one to exempt.
                intent.setData(Uri.parse("package:"+mContext.getPackageName()));
                // Request code 0 is the value onActivityResult matches to run the check again.
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is ignored; whiteListCheck reads the current exemption state directly,
        // so a refusal brings the prompt back.
        if(requestCode == 0) {
            //화이트 리스트 창에서 돌아왔을 때
            whiteListCheck();
        }
    }

    private void nextActivity() {
        // Handler() uses the calling thread's Looper; after a 1000 ms pause LoginActivity starts
        // and finish() removes this activity so Back does not return to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);

                finish();
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
