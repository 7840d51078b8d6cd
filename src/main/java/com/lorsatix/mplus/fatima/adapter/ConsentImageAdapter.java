/*
 * Shows each consent page image in a zoomable PhotoView inside a RecyclerView, one
 * ConsentImageListVO per row. onBindViewHolder builds the image URL from the entry's path and file
 * name under the consent server's DataTempImage folder and has Picasso load it into the row's
 * view. The list is fixed at construction and only read.
 */
package com.lorsatix.mplus.fatima.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.model.ConsentImageListVO;
import com.lorsatix.mplus.fatima.util.Util;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ConsentImageAdapter extends RecyclerView.Adapter<ConsentImageAdapter.ViewHolder> {
    private static final String TAG = "ConsentImageAdapter";
    private ArrayList<ConsentImageListVO> arrayList;

    public ConsentImageAdapter(ArrayList<ConsentImageListVO> arrayList) {
        this.arrayList = arrayList;
    }

    public int getItemCount() {
        return this.arrayList.size();
    }

    /**
     * Inflates one page row and stores its PhotoView on the holder for onBindViewHolder.
     */
    public ConsentImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.consent_image_list_item, parent, false);
        ConsentImageAdapter.ViewHolder vh = new ConsentImageAdapter.ViewHolder(v);
        vh.ivConsent = v.findViewById(R.id.ivConsent);
        return vh; //한 뷰에 대한 각각의 속성을 반환한다.
    }


    public void onBindViewHolder(ConsentImageAdapter.ViewHolder holder, int position) {
        ConsentImageListVO imageVO = this.arrayList.get(position);
        String imagePath = imageVO.getImagePath(); //이미지 경로
        String imageName = imageVO.getImageFileName(); //이미지 이름
        // Path and file name are joined with no separator, so the path must end with its own
        // delimiter. The joined string is passed through Util.removeReversSlashStr before being
        // appended to the base URL.
        String addImgStr = imagePath + imageName; //이미지 경로 + 이름
        String imgUrl = "http://consent.hospital.example:8888/DataTempImage/" + Util.removeReversSlashStr(addImgStr);
        Log.e(TAG, "imageUrl -- > " + addImgStr);
        Log.e(TAG, "imagePath -- " + imagePath);
        Log.e(TAG, "imageName -- " + imageName);
        Log.e(TAG, "imageName -- " + imgUrl);

        // Both memory and network caches are bypassed, so every bind downloads the page again
        // instead of reusing an earlier copy.
        Picasso.get().load(imgUrl).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(holder.ivConsent);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set in onCreateViewHolder.
         */
        public PhotoView ivConsent;

        public ViewHolder(View v) {
            super(v);
        }
    }
}
