package com.lorsatix.mplus.fatima.customView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.util.ConsentConfig;

/**
 * 공통 알럿 (R.layout.custom_alert).
 * 뷰는 첫 show() 때 onCreate 에서 만들어지므로, 호출하는 쪽은 show() 다음에 setContent 와 버튼 리스너를 건다.
 * 버튼 리스너는 호출하는 쪽이 매번 건다 (닫기도 호출하는 쪽이 dismiss()).
 */
public class CustomAlertDialog extends Dialog {
    private static final String TAG = "CustomAlertDialog";

    private Context context;
    public Button btnConfirm;       // 확인 (두 버튼)
    public Button btnCancel;        // 취소 (두 버튼)
    public Button btnConfirm2;      // 확인 (한 버튼)
    private LinearLayout btnLayout;
    private TextView tvAlertMsg;

    public CustomAlertDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.custom_alert);
        setLayout();
    }

    private void setLayout() {
        btnLayout = findViewById(R.id.btnLayout);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnCancel = findViewById(R.id.btnCancel);
        btnConfirm2 = findViewById(R.id.btnConfirm2);
        tvAlertMsg = findViewById(R.id.tvAlertMsg);

        btnConfirm.getBackground().mutate().setColorFilter(ContextCompat.getColor(context, R.color.alertConfirmColor), PorterDuff.Mode.SRC_ATOP);
        btnCancel.getBackground().mutate().setColorFilter(ContextCompat.getColor(context, R.color.alertCancelColor), PorterDuff.Mode.SRC_ATOP);
        btnConfirm2.getBackground().mutate().setColorFilter(ContextCompat.getColor(context, R.color.alertConfirmColor), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * @param msg  알럿 내용
     * @param type "SINGLE" 이면 확인 버튼 하나(btnConfirm2), 그 밖에는 확인/취소 두 버튼(btnConfirm, btnCancel)
     */
    public void setContent(String msg, String type) {
        tvAlertMsg.setText(msg);

        if (ConsentConfig.ALERT_BTN_TYPE.equals(type)) {
            btnLayout.setVisibility(View.GONE);
            btnConfirm2.setVisibility(View.VISIBLE);
        } else {
            btnLayout.setVisibility(View.VISIBLE);
            btnConfirm2.setVisibility(View.GONE);
        }
    }
}
