/*
 * Drives a three-segment selector on a ConsentActivity, where each segment is a layout with a
 * GradientDrawable background and a text label. After a call with index 0, 1 or 2, exactly one
 * segment is styled as selected (white fill, bold black text) and the other two get the settingBtn
 * tint and normal white text. The click listener turns a tap on a segment into a ViewPager page
 * index (history 0, marker 1, search 2). rightMenuColorChange uses the same numbering. All view
 * access goes through the ConsentActivity cast from the constructor's context.
 */
package com.lorsatix.mplus.fatima.activity.activityEvent;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.activity.ConsentActivity;

public class RightMenu {

    private static final String TAG = RightMenu.class.getSimpleName() ;

    private Context mContext;
    private AppCompatActivity mActivity ;
    /**
     * The context cast to ConsentActivity; every method reads that activity's views through it.
     */
    private ConsentActivity instance;

    public RightMenu(Context context, AppCompatActivity activity) {
        this.mActivity = activity ;
        this.mContext = context ;
        // The context must be a ConsentActivity, otherwise this cast throws ClassCastException and
        // no RightMenu is built.
        instance = (ConsentActivity) context;
    }

    /**
     * Gives the same result as rightMenuColorChange(1): the middle marker segment is shown
     * selected, and history and search are dimmed.
     */
    public void rightMenuStartColor() {
        // 오른쪽 메뉴 변경
        GradientDrawable bgShape_Left = (GradientDrawable)instance.historyLayout.getBackground();
        GradientDrawable bgShape_Center = (GradientDrawable)instance.markerLayout.getBackground();
        GradientDrawable bgShape_Right = (GradientDrawable)instance.searchLayout.getBackground();
        // SRC_ATOP paints the colour only where the drawable is already opaque, so each background
        // keeps its shape and only its fill colour changes.
        bgShape_Center.setColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.SRC_ATOP);
        instance.tvRightMarker.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        instance.tvRightMarker.setTypeface(null, Typeface.BOLD);

        bgShape_Left.setColorFilter(ContextCompat.getColor(mContext, R.color.settingBtn), PorterDuff.Mode.SRC_ATOP);
        instance.tvRightHistory.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        instance.tvRightHistory.setTypeface(null, Typeface.NORMAL);

        bgShape_Right.setColorFilter(ContextCompat.getColor(mContext, R.color.settingBtn), PorterDuff.Mode.SRC_ATOP);
        instance.tvRightSearch.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        instance.tvRightSearch.setTypeface(null, Typeface.NORMAL);


    }

    /**
     * Restyles all three segments for a page index: 0 selects history (left), 1 selects marker
     * (centre) and 2 selects search (right). Any other value matches no branch and leaves the
     * previous styling in place. For example, index 2 turns the search background white with bold
     * black text, and tints history and marker with settingBtn.
     */
    public void rightMenuColorChange(int index) {
        // Each background is cast to GradientDrawable, so the three layouts must have a shape
        // drawable as background or this throws ClassCastException.
        GradientDrawable bgShape_Left = (GradientDrawable)instance.historyLayout.getBackground();
        GradientDrawable bgShape_Center = (GradientDrawable)instance.markerLayout.getBackground();
        GradientDrawable bgShape_Right = (GradientDrawable)instance.searchLayout.getBackground();
        if(index == 0) {
            bgShape_Left.setColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.SRC_ATOP);
            instance.tvRightHistory.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            instance.tvRightHistory.setTypeface(null, Typeface.BOLD);

            bgShape_Center.setColorFilter(ContextCompat.getColor(mContext, R.color.settingBtn), PorterDuff.Mode.SRC_ATOP);
            instance.tvRightMarker.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            instance.tvRightMarker.setTypeface(null, Typeface.NORMAL);

            bgShape_Right.setColorFilter(ContextCompat.getColor(mContext, R.color.settingBtn), PorterDuff.Mode.SRC_ATOP);
            instance.tvRightSearch.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            instance.tvRightSearch.setTypeface(null, Typeface.NORMAL);

        } else if(index == 1) {
            bgShape_Center.setColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.SRC_ATOP);
            instance.tvRightMarker.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            instance.tvRightMarker.setTypeface(null, Typeface.BOLD);

            bgShape_Left.setColorFilter(ContextCompat.getColor(mContext, R.color.settingBtn), PorterDuff.Mode.SRC_ATOP);
            instance.tvRightHistory.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            instance.tvRightHistory.setTypeface(null, Typeface.NORMAL);

            bgShape_Right.setColorFilter(ContextCompat.getColor(mContext, R.color.settingBtn), PorterDuff.Mode.SRC_ATOP);
            instance.tvRightSearch.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            instance.tvRightSearch.setTypeface(null, Typeface.NORMAL);

        } else if(index == 2) {
            bgShape_Right.setColorFilter(ContextCompat.getColor(mContext, R.color.white), PorterDuff.Mode.SRC_ATOP);
            instance.tvRightSearch.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            instance.tvRightSearch.setTypeface(null, Typeface.BOLD);

            bgShape_Left.setColorFilter(ContextCompat.getColor(mContext, R.color.settingBtn), PorterDuff.Mode.SRC_ATOP);
            instance.tvRightHistory.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            instance.tvRightHistory.setTypeface(null, Typeface.NORMAL);

            bgShape_Center.setColorFilter(ContextCompat.getColor(mContext, R.color.settingBtn), PorterDuff.Mode.SRC_ATOP);
            instance.tvRightMarker.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            instance.tvRightMarker.setTypeface(null, Typeface.NORMAL);

        }
    }

    /**
     * Maps a tapped segment to its ViewPager page. The comparison is by identity, so only the
     * three exact layout objects match and any other view is ignored. The listener is a public
     * field and is not attached here; it only fires once it is set as the listener of those
     * layouts.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v){

            if(v == instance.historyLayout) {
                instance.viewPager.setCurrentItem(0);
            } else if(v == instance.markerLayout) {
                instance.viewPager.setCurrentItem(1);
            } else if(v == instance.searchLayout) {
                instance.viewPager.setCurrentItem(2);
            }

        }
    };
}
