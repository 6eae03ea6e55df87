package com.valroro.qljsq.video.cache.view;

import android.content.Context;
import android.util.AttributeSet;

import app.cache.VideoCacheHolder;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The player's VideoView whose source goes through the app's video cache (VideoCacheHolder).
 */
public class CacheVideoView extends VideoView {

    public CacheVideoView(Context context) {
        super(context);
    }

    public CacheVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUrl(String url) {
        super.setUrl(VideoCacheHolder.getCache(getContext()).getProxyUrl(url));
    }
}
