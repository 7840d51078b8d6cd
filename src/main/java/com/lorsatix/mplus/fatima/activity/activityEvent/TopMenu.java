/*
 * Wires the settings and logout controls of a ConsentActivity. setEvent attaches one shared
 * listener to both layouts. Settings opens a CustomSettingAlertDialog, and logout asks for
 * confirmation through a single CustomAlertDialog built in the constructor. Confirming deletes all
 * stored signatures and clears the userInfo and sessionTime preferences, then opens LoginActivity
 * and finishes this screen.
 */
package com.lorsatix.mplus.fatima.activity.activityEvent;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.activity.LoginActivity;
import com.lorsatix.mplus.fatima.consent.sign.SignWrapper;
import com.lorsatix.mplus.fatima.customView.CustomAlertDialog;
import com.lorsatix.mplus.fatima.customView.CustomSettingAlertDialog;
import com.lorsatix.mplus.fatima.util.Util;

public class TopMenu {

    private static final String TAG = TopMenu.class.getSimpleName() ;

    private Context mContext;
    private AppCompatActivity mActivity ;
    private ConsentActivity instance;

    /**
     * Created once and reused for every logout prompt, so its button listeners are set again each
     * time it is shown.
     */
    private CustomAlertDialog csAlert ;

    public TopMenu(AppCompatActivity activity, Context context) {
        this.mActivity = activity ;
        this.mContext = context ;
        instance = (ConsentActivity) context;
        csAlert = new CustomAlertDialog(mContext) ;
    }

    /**
     * Must run after the activity's settingLayout and logoutLayout exist; until it runs, no click
     * reaches the listener below.
     */
    public void setEvent() {

        instance.settingLayout.setOnClickListener(onClickListener);
        instance.logoutLayout.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if(v == instance.settingLayout) {
                Log.e(TAG, "settingLayout");
                // A new settings dialog is created on each tap, unlike the reused logout dialog.
                new CustomSettingAlertDialog(mContext).show();
            } else if(v == instance.logoutLayout){
                Log.e(TAG, "logoutLayout");
                csAlert.show();
                csAlert.setContent(mContext.getString(R.string.logoutMsg), "") ;

                // setOnClickListener replaces the previous listener, so repeated logout taps do
                // not stack duplicate handlers on the reused buttons.
                csAlert.btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 1. DB ( signature ) delete
                        SignWrapper.getInstance().deleteAll();

                        // 2. 유저정보를 삭제한다.
                        Util.clearPreference(mContext, "userInfo");

                        // sessionTime is cleared along with userInfo, so neither preference set
                        // holds values when the login screen opens.
                        Util.clearPreference(mContext, "sessionTime");


                        // 3. Login 활성화
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mActivity.startActivity(intent);
                        // 4. 현재 Activity를 종료한다.
                        csAlert.dismiss();
                        // The dialog is dismissed first, so it is not left showing over an
                        // activity that is finishing.
                        mActivity.finish();

                    }
                });

                csAlert.btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel only closes the dialog; nothing is deleted and the screen stays
                        // open.
                        csAlert.dismiss();
                    }
                });
            }
        }
    };

}
