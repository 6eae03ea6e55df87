/*
 * Displays one image in a zoomable PhotoView with a close button. initViews sets the layout and
 * binds both views through findView. initViewDatas then loads the "IMAGE_PATH" extra with Glide,
 * showing a placeholder until it arrives. findView must run before loadImage and initListeners,
 * since both use the bound fields.
 */
package com.valroro.qljsq.calculate;

import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;
import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;

import com.bumptech.glide.Glide;
import app.util.AppLogger;
import app.util.CommonUtils;

public class ImagePreviewActivity extends BaseActivity{
    ///////////////////////////////////// field /////////////////////////////////////
    public PhotoView photoView;
    public ImageView closeButton;
    ///////////////////////////////////// method /////////////////////////////////////

    public final void loadImage(){
        try {
            String imageUrl = getIntent().getStringExtra("IMAGE_PATH");
            // A missing or empty path is logged and nothing is loaded. Any exception while loading
            // is logged rather than passed on.
            if(CommonUtils.isStringEmpty(imageUrl)){
                AppLogger.logError("==>ImagePreviewActivity", "图片预览地址为空");
                return;
            }

            AppLogger.logDebug("==>ImagePreviewActivity", "imageUrl: " + imageUrl);

            Glide.with(ImagePreviewActivity.this)
                    .load(imageUrl)
                    .placeholder(R.drawable.select_image_default)
                    .into(photoView);
        }catch (Exception e){
            CommonUtils.logException(e);
        }
    }

    public final void findView(){
        photoView = findViewById(R.id.photo_view);
        closeButton = findViewById(R.id.close_btn);
    }

    ///////////////////////////////////// binding view or listener /////////////////////////////////////
    @Override
    public void initListeners(){
        super.initListeners();
        // Closing just finishes the activity.
        closeButton.setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_image_preview);

        findView();
    }

    @Override
    public void initViewDatas() {
        loadImage();
    }

}
