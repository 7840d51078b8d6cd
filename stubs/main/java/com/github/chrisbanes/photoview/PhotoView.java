/*
 * Stand-in for com.github.chrisbanes.photoview.PhotoView (PhotoView library, not served by any
 * registry here). The app only inflates it from consent_image_list_item and hands it to Picasso as
 * an ImageView; pinch-zoom is not reproduced.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
