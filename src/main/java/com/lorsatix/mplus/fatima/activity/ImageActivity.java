/*
 * Shows a consent's page images as a vertical list: onCreate reads the serializable extra
 * "imageArray" and setLayout hands that list to ConsentImageAdapter inside a RecyclerView.
 */
package com.lorsatix.mplus.fatima.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.mplus.fatima.R;
import com.lorsatix.mplus.fatima.adapter.ConsentImageAdapter;
import com.lorsatix.mplus.fatima.model.ConsentImageListVO;

import java.util.ArrayList;

/**
 * 인증 완료(CERTIFY_CMP) 동의서의 페이지 이미지 보기.
 * Intent extra "imageArray" (ArrayList<ConsentImageListVO>) 를 ConsentImageAdapter 로 보여준다.
 * 뒤로가기로 닫는다.
 */
public class ImageActivity extends AppCompatActivity {

    private static final String TAG = "ImageActivity";

    private RecyclerView rvConsentImage;
    private ConsentImageAdapter consentImageAdapter;
    private ArrayList<ConsentImageListVO> imageArray;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        // The cast is unchecked, hence the suppression. getSerializableExtra returns null when the
        // extra is missing, and that null is passed to the adapter as is.
        imageArray = (ArrayList<ConsentImageListVO>) getIntent().getSerializableExtra("imageArray");

        setLayout();
    }

    private void setLayout() {
        rvConsentImage = findViewById(R.id.rvConsentImage);

        // Vertical with reverseLayout false lists the pages top to bottom in array order.
        rvConsentImage.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        consentImageAdapter = new ConsentImageAdapter(imageArray);
        rvConsentImage.setAdapter(consentImageAdapter);
    }
}
