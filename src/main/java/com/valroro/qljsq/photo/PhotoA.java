/*
 * Full-screen image viewer that takes its picture from the launching intent and shows it in an
 * XPhotoView. The source is chosen in a fixed order: a "url" string, else a "file" path, else the
 * int "urlInt". Each static starter puts exactly one of these extras. Whichever source wins is
 * decoded by Glide into a Bitmap and handed to the view. The view is bound in initViews and used
 * by initListeners and initViewDatas, so it must be bound before they run, and any tap on the
 * picture closes the screen.
 */
package com.valroro.qljsq.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import xphotoview.XPhotoView;

public class PhotoA extends BaseActivity {
    public XPhotoView photoView;

    /**
     * Returns the field directly, so it is null until initViews has bound the view.
     */
    public static XPhotoView getPhotoView(PhotoA activity) {
        return activity.photoView;
    }

    /**
     * The int goes to Glide as-is, and Glide treats an Integer model as a resource id.
     */
    public static void startWithUrlInt(Context context, int urlInt) {
        context.startActivity(new Intent(context, PhotoA.class).putExtra("urlInt", urlInt));
    }

    public static void start(Context context, String path) {
        context.startActivity(new Intent(context, PhotoA.class).putExtra("file", path));
    }

    public static void startWithUrl(Context context, String url) {
        context.startActivity(new Intent(context, PhotoA.class).putExtra("url", url));
    }

    @Override
    public void initListeners() {
        super.initListeners();

        photoView.setOnClickListener(v -> finish());
    }

    @Override
    public void initViewDatas() {
        // If an intent carries both "url" and "file", only "url" is used. With no extra at all,
        // getIntExtra falls back to 0 and Glide is asked to load 0.
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            // Nothing is shown until onResourceReady delivers the decoded Bitmap. If loading
            // fails, the view is never set.
            Glide.with(this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    photoView.setImage(resource);
                }
            });
        } else {
            String file = getIntent().getStringExtra("file");
            if (file == null) {
                Glide.with(this).asBitmap().load(getIntent().getIntExtra("urlInt", 0)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        photoView.setImage(resource);
                    }
                });
            } else {
                Glide.with(this).asBitmap().load(file).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        photoView.setImage(resource);
                    }
                });
            }
        }
    }

    @Override
    public void initViews() {
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo);

        photoView = findViewById(R.id.photo_view);
    }
}
