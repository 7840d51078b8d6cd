/*
 * Confirm-button handler that dismisses MainActivity's shared alert dialog, then calls
 * finishAffinity to close that activity and those beneath it sharing its affinity.
 */
package com.lorsatix.mplus.fatima;

import android.view.View;

/*package*/ class DismissAndFinishListener implements View.OnClickListener {
    final MainActivity activity;

    DismissAndFinishListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.csAlert.dismiss();
        activity.finishAffinity();
    }
}
