/*
 * Shows a one-button alert telling the user the network is unavailable, reusing the shared
 * custom_alert layout. onCreate makes the window transparent and blocks dismissal by touches
 * outside it. Then init binds the views, switches the layout to its single-button form with the
 * network error text, and makes that button close the dialog.
 */
package com.lorsatix.mplus.fatima.customView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorsatix.mplus.fatima.R;

public class NetworkErrorAlert extends Dialog {
    private static final String TAG = "NetworkErrorAlert";

    private Context context;
    private Button btnConfirm2;
    private LinearLayout btnLayout;
    private TextView tvAlertMsg;

    public NetworkErrorAlert(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.custom_alert);
        init();
    }

    private void init() {
        setLayout();
        setEvent();
    }

    private void setLayout() {
        btnLayout = findViewById(R.id.btnLayout);
        btnConfirm2 = findViewById(R.id.btnConfirm2);
        tvAlertMsg = findViewById(R.id.tvAlertMsg);

        setCanceledOnTouchOutside(false);

        final Drawable confirmBackground2 = btnConfirm2.getBackground();

        confirmBackground2.setColorFilter(ContextCompat.getColor(context, R.color.alertConfirmColor), PorterDuff.Mode.SRC_ATOP);

        // custom_alert holds a row of buttons plus a separate single button. Hiding the row and
        // showing btnConfirm2 leaves one button.
        btnLayout.setVisibility(View.GONE);
        btnConfirm2.setVisibility(View.VISIBLE);

        // The message always comes from the networkError string resource.
        String networkError = context.getString(R.string.networkError);
        tvAlertMsg.setText(networkError);
    }

    private void setEvent() {
        btnConfirm2.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only btnConfirm2 uses this listener, so a click simply closes the dialog.
            dismiss();
        }
    };

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
