/*
 * Manages a row of five patient-category tabs on a ConsentActivity: admission, outpatient,
 * emergency, surgery and search. Each tab is made of a tab view, an icon and a label. A tap on a
 * tab starts a new ConsentActivity carrying seven values from the current one plus a "mobile" code
 * for that tab, then finishes the current screen. tapMenuColorChange takes such a code and
 * highlights the matching tab. The codes written by the listener (I, O, E, P, SR) line up with its
 * branches, with SR reaching the final else branch. Every view and value is read through the
 * ConsentActivity cast from the constructor's context.
 */
package com.lorsatix.mplus.fatima.activity.activityEvent;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;

public class TapMenu {

    private Context mContext;
    private AppCompatActivity mActivity;
    /**
     * The context cast to ConsentActivity; it holds the tab views that get restyled and the values
     * copied into the new Intent.
     */
    private ConsentActivity instance;

    /**
     * Unlike RightMenu, this constructor takes the activity first and the context second. The
     * context must be a ConsentActivity or the cast below throws ClassCastException.
     */
    public TapMenu(AppCompatActivity activity, Context context) {
        this.mActivity = activity ;
        this.mContext = context ;
        instance = (ConsentActivity) context;
    }

    /**
     * Highlights the tab named by mobile and resets the other four. The chosen tab gets a
     * leftBtnBgColor background with its icon and label in leftBtnIvTvColor; the others get a
     * white background with a darkGray icon and label. The chosen tab is also disabled and the
     * other four are enabled. mobile must not be null, because equals is called on it. Matching is
     * exact and case-sensitive: "I" selects admission, but "i" or "SR" falls through to the else
     * branch and selects search.
     */
    public void tapMenuColorChange(String mobile) {
        // "I" is the code the listener writes for tabAdmission.
        if(mobile.equals("I")) {
            instance.tabAdmission.setBackgroundColor(ContextCompat.getColor(mContext, R.color.leftBtnBgColor));
            instance.ivInPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.leftBtnIvTvColor), PorterDuff.Mode.SRC_ATOP);
            instance.tvInPatient.setTextColor(ContextCompat.getColor(mContext, R.color.leftBtnIvTvColor));

            instance.tabOutPatient.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivOutPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvOutPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabEmergency.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivErPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvErPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabSurgery.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivOpPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvOpPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabSearch.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivSearchPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvSearchPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            // A disabled view does not dispatch clicks, so a tap on the tab that is already
            // selected never reaches the listener and never restarts the activity.
            instance.tabAdmission.setEnabled(false);
            instance.tabOutPatient.setEnabled(true);
            instance.tabEmergency.setEnabled(true);
            instance.tabSurgery.setEnabled(true);
            instance.tabSearch.setEnabled(true);


        } else if(mobile.equals("O")) {
            instance.tabAdmission.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivInPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvInPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabOutPatient.setBackgroundColor(ContextCompat.getColor(mContext, R.color.leftBtnBgColor));
            instance.ivOutPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.leftBtnIvTvColor), PorterDuff.Mode.SRC_ATOP);
            instance.tvOutPatient.setTextColor(ContextCompat.getColor(mContext, R.color.leftBtnIvTvColor));

            instance.tabEmergency.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivErPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvErPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabSurgery.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivOpPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvOpPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabSearch.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivSearchPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvSearchPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabAdmission.setEnabled(true);
            instance.tabOutPatient.setEnabled(false);
            instance.tabEmergency.setEnabled(true);
            instance.tabSurgery.setEnabled(true);
            instance.tabSearch.setEnabled(true);
        }
        else if(mobile.equals("E")) {
            instance.tabAdmission.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivInPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvInPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabOutPatient.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivOutPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvOutPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabEmergency.setBackgroundColor(ContextCompat.getColor(mContext, R.color.leftBtnBgColor));
            instance.ivErPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.leftBtnIvTvColor), PorterDuff.Mode.SRC_ATOP);
            instance.tvErPatient.setTextColor(ContextCompat.getColor(mContext, R.color.leftBtnIvTvColor));

            instance.tabSurgery.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivOpPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvOpPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabSearch.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivSearchPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvSearchPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabAdmission.setEnabled(true);
            instance.tabOutPatient.setEnabled(true);
            instance.tabEmergency.setEnabled(false);
            instance.tabSurgery.setEnabled(true);
            instance.tabSearch.setEnabled(true);
        }
        else if(mobile.equals("P")) {
            instance.tabAdmission.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivInPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvInPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabOutPatient.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivOutPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvOutPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabEmergency.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivErPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvErPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabSurgery.setBackgroundColor(ContextCompat.getColor(mContext, R.color.leftBtnBgColor));
            instance.ivOpPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.leftBtnIvTvColor), PorterDuff.Mode.SRC_ATOP);
            instance.tvOpPatient.setTextColor(ContextCompat.getColor(mContext, R.color.leftBtnIvTvColor));

            instance.tabSearch.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivSearchPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvSearchPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabAdmission.setEnabled(true);
            instance.tabOutPatient.setEnabled(true);
            instance.tabEmergency.setEnabled(true);
            instance.tabSurgery.setEnabled(false);
            instance.tabSearch.setEnabled(true);
        }
        else {
            instance.tabAdmission.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivInPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvInPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabOutPatient.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivOutPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvOutPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabEmergency.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivErPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvErPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabSurgery.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            instance.ivOpPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.darkGray), PorterDuff.Mode.SRC_ATOP);
            instance.tvOpPatient.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray));

            instance.tabSearch.setBackgroundColor(ContextCompat.getColor(mContext, R.color.leftBtnBgColor));
            instance.ivSearchPatient.setColorFilter(ContextCompat.getColor(mContext, R.color.leftBtnIvTvColor), PorterDuff.Mode.SRC_ATOP);
            instance.tvSearchPatient.setTextColor(ContextCompat.getColor(mContext, R.color.leftBtnIvTvColor));

            instance.tabAdmission.setEnabled(true);
            instance.tabOutPatient.setEnabled(true);
            instance.tabEmergency.setEnabled(true);
            instance.tabSurgery.setEnabled(true);
            instance.tabSearch.setEnabled(false);
        }
    }

    /**
     * Rebuilds the screen for the tapped tab. A fresh Intent for ConsentActivity carries seven
     * values from the current instance plus the tab's mobile code; the new activity is started and
     * the current one is finished.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Intent intent = new Intent(mContext, ConsentActivity.class);
            intent.putExtra("emplNo", instance.emplNo);
            intent.putExtra("name", instance.name);
            intent.putExtra("unitNm", instance.unitNm);
            intent.putExtra("dutplcedeptCd", instance.dutplcedeptCd);
            intent.putExtra("dutplceDeptNm", instance.dutplceDeptNm);
            intent.putExtra("jobKindCd", instance.jobKindCd);
            intent.putExtra("jobKindNm", instance.jobKindNm);

            // Views are compared by identity. Any view that is not one of the first four,
            // including tabSearch, gets the code SR.
            if(instance.tabAdmission == view) {
                intent.putExtra("mobile","I");
            } else if(instance.tabOutPatient == view){
                intent.putExtra("mobile","O");
            } else if(instance.tabEmergency == view) {
                intent.putExtra("mobile","E");
            } else if(instance.tabSurgery == view) {
                intent.putExtra("mobile","P");
            } else {
                intent.putExtra("mobile","SR");
            }

            // The new ConsentActivity is requested before this one is finished. finish does not
            // destroy the instance at once, so the field write below still reaches this instance.
            mActivity.startActivity(intent);
            mActivity.finish();

            // The flag is set on the finishing instance, not on the new one created from the
            // Intent.
            instance.tapClick = true;

        }
    };
}
