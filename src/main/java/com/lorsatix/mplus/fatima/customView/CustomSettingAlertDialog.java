/*
 * Lets the user pick one of four patient-type settings with radio buttons, then saves the choice
 * to the server and to local preferences. onCreate sets up the window and calls init, which reads
 * the user number and saved setting from the "userInfo" preferences, binds the views, checks the
 * saved radio and wires the listeners. The radio listener keeps the status field up to date.
 * Confirm opens the host activity's csAlert for a second confirmation, and only that alert's
 * Confirm button sends the update. The context passed in must be a ConsentActivity, because
 * submission casts it to reach progress, csAlert and the error dialog.
 */
package com.lorsatix.mplus.fatima.customView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;

import com.lorsatix.mplus.fatima.BuildConfig;
import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.httpTask.HttpCallBack;
import com.lorsatix.mplus.fatima.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CustomSettingAlertDialog extends Dialog {
    private static final String TAG = "CustomSettingAlertDialog";

    /**
     * Used for preference access, and cast to ConsentActivity during submission, so every
     * constructor must receive that activity.
     */
    private Context mContext;
    private RadioButton inPatientRid, outPatientRid, erPatientRid, opPatientRid;
    /**
     * Employee number read from preferences and sent as "userid" in the update request.
     */
    private String userId = "";
    private Button btnConfirm, btnCancel;
    /**
     * Setting saved in preferences under "mobile"; it is only used to seed status.
     */
    private String indexPage = "";
    /**
     * Current choice: "I", "O", "E" or "P" once a radio is checked, otherwise whatever value the
     * saved preference held.
     */
    private String status = "";

    public CustomSettingAlertDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public CustomSettingAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    protected CustomSettingAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        // The content view must be set before init, because init looks up views in this layout.
        setContentView(R.layout.custom_setting_alert);
        init();
    }

    private void init() {
        userId = Util.getStringPreference(mContext, "userInfo", "emplNo");
        indexPage = Util.getStringPreference(mContext, "userInfo", "mobile");
        // setLayout binds the views that setSetting and setEvent use, so it has to run first.
        setLayout();
        // The saved radio is checked before the listeners are attached, so no change callback
        // fires for it; status already holds the same code.
        setSetting();
        setEvent();
    }

    private void setLayout() {
        inPatientRid = findViewById(R.id.inPatientRid);
        outPatientRid = findViewById(R.id.outPatientRid);
        erPatientRid = findViewById(R.id.erPatientRid);
        opPatientRid = findViewById(R.id.opPatientRid);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnCancel = findViewById(R.id.btnCancel);
        setCanceledOnTouchOutside(false);

        Drawable confirmBackgrounds = btnConfirm.getBackground();
        Drawable cancelBackgrounds = btnCancel.getBackground();

        // SRC_ATOP tints the existing button background with the color while keeping the
        // background's shape and transparency.
        confirmBackgrounds.setColorFilter(ContextCompat.getColor(mContext, R.color.commonColor), PorterDuff.Mode.SRC_ATOP);
        cancelBackgrounds.setColorFilter(ContextCompat.getColor(mContext, R.color.alertCancelColor), PorterDuff.Mode.SRC_ATOP);
    }

    private void setSetting() {
        // Status starts from the saved value, so pressing Confirm without touching a radio
        // resubmits the current setting.
        status = indexPage;
        // An empty or unrecognized saved value leaves every radio unchecked.
        if (status.equals("I"))
            inPatientRid.setChecked(true);
        else if (status.equals("O"))
            outPatientRid.setChecked(true);
        else if (status.equals("E"))
            erPatientRid.setChecked(true);
        else if (status.equals("P"))
            opPatientRid.setChecked(true);
    }

    private void setEvent() {
        btnConfirm.setOnClickListener(onClickListener);
        btnCancel.setOnClickListener(onClickListener);
        inPatientRid.setOnCheckedChangeListener(onCheckedChangeListener);
        outPatientRid.setOnCheckedChangeListener(onCheckedChangeListener);
        erPatientRid.setOnCheckedChangeListener(onCheckedChangeListener);
        opPatientRid.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * Events with isChecked false are ignored, so a button being cleared never overwrites the code
     * set by the newly checked one.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (inPatientRid == buttonView && isChecked)
                status = "I";
            else if (outPatientRid == buttonView && isChecked)
                status = "O";
            else if (erPatientRid == buttonView && isChecked)
                status = "E";
            else if (opPatientRid == buttonView && isChecked)
                status = "P";
        }
    };

    /**
     * Both dialog buttons share this listener, and the view is compared by identity to tell them
     * apart.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //setting 변경 확인
            if (btnConfirm == v){
                settingSubmit();
            }
            //종료
            else if (btnCancel == v){
                dismiss();
            }
        }
    };

    /**
     * Shows progress, then asks for confirmation in the host's csAlert. The HTTP update is sent
     * only from csAlert's Confirm, and the callback built here handles the reply.
     */
    private void settingSubmit() {
        ((ConsentActivity) mContext).showProgress();
        HttpCallBack httpCallBack = new HttpCallBack() {
            @Override
            public void result(String result) {
                Log.e(TAG, "result -- > " + result);
                // An empty reply counts as a failure and shows the setting-error dialog.
                if (result.equals("")) {
                    stop();
                } else {
                    // The reply is XML. It is converted to a JSONObject, flattened to a JSON
                    // string, then parsed into a list of key/value rows.
                    JSONObject jsonObject = Util.xmltoJsonObject(result);
                    Log.e(TAG, "object -- > " + jsonObject);
                    String res = Util.xmlToJsonString(jsonObject);
                    Log.e(TAG, "res -- > " + res);
                    ArrayList<HashMap<String, String >> arrayList = Util.parseJSON(mContext, res);
                    if (arrayList.isEmpty()) stop();
                    // For each row, progress is hidden and this dialog is closed after the row is
                    // handled, whatever the outcome.
                    for (int i = 0; i < arrayList.size(); i++) {
                        // A responseData of "0" is treated as failure. Any other value stores the
                        // new status under "mobile", so the dialog opens with that radio checked
                        // next time.
                        if (arrayList.get(i).get("responseData").equals("0")) {
                            stop();
                        } else {
                            Util.setStringPreference(mContext, "userInfo", "mobile", status);
                        }
                        ((ConsentActivity) mContext).dismissProgress();
                        dismiss();
                    }
                }
            }

            @Override
            public void error() {
                stop();
            }

            @Override
            public void stop() {
                ((ConsentActivity) mContext).showSingButtonDialog(mContext.getString(R.string.settingError));
            }
        };

        // Maps the code to a label for the prompt. For example, "E" gives R.string.emergency, and
        // any unrecognized value falls back to R.string.search.
        String mStatus = status.equals("I") ? mContext.getString(R.string.admission) : status.equals("O") ? mContext.getString(R.string.outPatient) : status.equals("E") ? mContext.getString(R.string.emergency) : status.equals("P") ? mContext.getString(R.string.surgery) : mContext.getString(R.string.search);
        // The label fills the format placeholder in settingAlertMsg.
        String msg = String.format(mContext.getString(R.string.settingAlertMsg), mStatus);
        ((ConsentActivity) mContext).csAlert.show();
        ((ConsentActivity) mContext).csAlert.setContent(msg, "");
        ((ConsentActivity) mContext).csAlert.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parameters are built when the user confirms, so status reflects the radio
                // chosen at that moment; instCd comes from the build configuration.
                HashMap<String, String > params = new HashMap<>();
                params.put("userid", userId);
                params.put("status", status);
                params.put("instCd", BuildConfig.INST_CD);

                // Sends UpdateUserSetup with the reply routed to httpCallBack above; csAlert is
                // closed right away without waiting for the reply.
                Util.callHttp(mContext, "http://service.example:8888/HospitalSvc.asmx", "UpdateUserSetup", params, httpCallBack);
                ((ConsentActivity) mContext).csAlert.dismiss();
            }
        });
        ((ConsentActivity) mContext).csAlert.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ConsentActivity) mContext).csAlert.dismiss();
                ((ConsentActivity) mContext).dismissProgress();
                // Cancelling the confirmation abandons the change: both dialogs close and the
                // progress started by settingSubmit is hidden, with no request sent.
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
