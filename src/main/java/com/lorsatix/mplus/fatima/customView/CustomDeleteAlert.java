package com.lorsatix.mplus.fatima.customView;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;
import com.lorsatix.mplus.fatima.httpTask.HttpCallBack;
import com.lorsatix.mplus.fatima.util.ConsentConfig;
import com.lorsatix.mplus.fatima.util.Util;

import java.util.HashMap;

/**
 * 임시 동의서 삭제 알럿 (확인/취소).
 * 확인: 프로그레스를 띄우고 받은 params 로 SaveDelete 를 보낸다. 결과는 받은 callBack 으로 가고,
 * 성공하면 호출하는 쪽이 이 알럿을 닫는다. 취소: 알럿을 닫는다.
 * context 는 ConsentActivity 여야 한다.
 */
public class CustomDeleteAlert extends CustomAlertDialog {
    private static final String TAG = "CustomDeleteAlert";

    private Context mContext;
    private HashMap<String, String> params;
    private HttpCallBack callBack;

    public CustomDeleteAlert(Context context, HashMap<String, String> params, HttpCallBack callBack) {
        super(context);
        this.mContext = context;
        this.params = params;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(mContext.getString(R.string.deleteConsent), "MULTI");
        btnConfirm.setOnClickListener(onClickListener);
        btnCancel.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 삭제
            if (btnConfirm == v) {
                ((ConsentActivity) mContext).showProgress();
                Util.callHttp(mContext, ConsentConfig.HOST_CONSENT, ConsentConfig.SAVE_DELETE, params, callBack);
            }
            // 취소
            else if (btnCancel == v) {
                dismiss();
            }
        }
    };
}
