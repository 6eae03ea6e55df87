/*
 * Plays one VideoBean, passed by launch as a serializable extra, and shows its title and text
 * above a CacheVideoView with the standard controller. The player follows the activity lifecycle:
 * it pauses in onPause, resumes in onResume and is released in onDestroy. Back presses go to the
 * player first.
 */
package com.valroro.qljsq.video;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.VideoBean;
import com.valroro.qljsq.video.cache.view.CacheVideoView;

import xyz.doikki.videocontroller.StandardVideoController;

/**
 * Plays one video of the video list (tab 1): title, its text and the player.
 */
public class VideoA extends BaseActivity {
    public TextView titleView;
    public TextView contentView;
    public ImageView backButton;
    public CacheVideoView videoView;
    public VideoBean video;

    public static void launch(Activity activity, VideoBean video) {
        activity.startActivity(new Intent(activity, VideoA.class).putExtra("video", video));
    }

    @Override
    public void initViews() {
        // FLAG_SECURE keeps this window out of screenshots, screen recordings and non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_video);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        backButton = findViewById(R.id.iv_back);
        videoView = findViewById(R.id.video_view);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        backButton.setOnClickListener(v -> finish());
    }

    @Override
    public void initViewDatas() {
        // The activity must be started through launch; without the video extra this is null and
        // the calls that follow throw.
        video = (VideoBean) getIntent().getSerializableExtra("video");
        titleView.setText(video.getTitle());
        contentView.setText(video.getContent());
        videoView.setUrl(video.getUrl());
        videoView.setVideoController(new StandardVideoController(this));
        videoView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoView.release();
    }

    @Override
    public void onBackPressed() {
        // The player returns true when it handles back itself, such as by leaving full screen, and
        // only otherwise does the activity close.
        if (!videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
