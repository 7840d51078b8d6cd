package com.lorsatix.mplus.fatima.customView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.lorsatix.mplus.fatima.R;

/**
 * 통신 중 표시하는 로딩 다이얼로그 (R.layout.loading_progress). 뒤로가기나 바깥 터치로 닫히지 않고,
 * 호출하는 쪽이 dismiss() 로 닫는다.
 */
public class LoadingProgress extends Dialog {
    private static final String TAG = "LoadingProgress";

    public LoadingProgress(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.loading_progress);
    }
}
