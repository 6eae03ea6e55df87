/*
 * A ProgressBar that shows progress by revealing part of an image from the start edge, over an
 * optional background image. Images and the maximum come from XML attributes. The fill image is
 * wrapped in a horizontal ClipDrawable, and each draw sets its level from progress and max.
 */
package com.valroro.qljsq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.valroro.qljsq.R;

public class ImageProgressBar extends ProgressBar {

    // 自定义的背景图片与进度条图片
    private Drawable progressImage;
    /**
     * Set as the view background, not as part of the progress drawable.
     */
    private Drawable backgroundImage;

    public ImageProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 读取自定义的属性
        readAttributes(context, attrs);
    }

    /**
     * 读取自定义的属性
     *
     * @param context context
     * @param attrs   attrs
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageProgressBar);
        progressImage = ta.getDrawable(R.styleable.ImageProgressBar_ipb02_progressImage);
        backgroundImage = ta.getDrawable(R.styleable.ImageProgressBar_ipb00_backgroundImage);
        int maxProgressValue = ta.getInt(R.styleable.ImageProgressBar_ipb01_maxProgress, 100);
        // The maximum defaults to 100 when the attribute is missing.
        setMax(maxProgressValue);
        ta.recycle();

        applyImages();
    }

    /**
     * 应用背景图片与进度条图片
     */
    private void applyImages() {
        if(backgroundImage!=null) setBackground(backgroundImage);
        // A new ClipDrawable is made on each call, so setProgressImage wraps the fresh image the
        // same way.
        if(progressImage!=null) setProgressDrawable(new ClipDrawable(progressImage, Gravity.START,ClipDrawable.HORIZONTAL));
    }


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 根据进度计算 ClipDrawable 的 level
        float ratio = (float) getProgress() / (float) getMax();
        // ClipDrawable levels run from 0 to 10000. Example: progress 30 of max 120 gives 0.25, so
        // level 2500 shows the leftmost quarter of the image.
        int level = (int) (ratio * 10000);
        Drawable progressDrawable = getProgressDrawable();
        if (progressDrawable != null) progressDrawable.setLevel(level);
    }

    /**
     * 设置背景图片
     *
     * @param bgId bgId
     */
    public void setBackgroundImage(@DrawableRes int bgId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), bgId);
        backgroundImage = drawable;
        // Replaces the background even when no progress image is set.
        setBackground(backgroundImage);
        // 重绘
        invalidate();
    }

    /**
     * 设置进度条图片
     *
     * @param bgId bgId
     */
    public void setProgressImage(@DrawableRes  int bgId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), bgId);
        progressImage = drawable;
        // Also sets the stored background image again when one exists.
        applyImages();
        // 重绘
        invalidate();
    }
}
