/*
 * Draws one filled circle, the bubble, over a RelativeLayout's own drawing. Each layout pass sizes
 * the circle to a sixteenth of the view's height and centers it. Between layouts, the setters let
 * a caller move it.
 */
package com.valroro.qljsq.toolsMeasure;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SpiritView extends RelativeLayout {
    public int bubbleX;
    public int bubbleY;
    public int radius;
    public Paint paint;

    public SpiritView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpiritView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setColor(Color.parseColor("#008577"));
        // A layout skips its own onDraw unless told otherwise; the bubble is drawn there.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw, so the circle sits above the layout's background.
        canvas.drawCircle(bubbleX, bubbleY, radius, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        StringBuilder builder = new StringBuilder();
        builder.append("\n");
        builder.append("width:" + widthMeasureSpec);
        builder.append("\n");
        builder.append("height:" + heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        StringBuilder builder = new StringBuilder();
        builder.append("\n");
        builder.append("changed:" + changed);
        builder.append("\n");
        builder.append("left:" + l);
        builder.append("\n");
        builder.append("top:" + t);
        builder.append("\n");
        builder.append("right:" + r);
        builder.append("\n");
        builder.append("bottom:" + b);
        // Uses integer division: a view 200 wide and 320 high gets radius 20 at (100, 160). Any
        // position set earlier through the setters is overwritten on every layout.
        radius = getHeight() / 16;
        bubbleX = getWidth() / 2;
        bubbleY = getHeight() / 2;
    }

    public int getBubbleX() {
        return bubbleX;
    }

    public void setBubbleX(int bubbleX) {
        // Only stores the value; the circle moves on screen when the view is next drawn.
        this.bubbleX = bubbleX;
    }

    public int getBubbleY() {
        return bubbleY;
    }

    public void setBubbleY(int bubbleY) {
        this.bubbleY = bubbleY;
    }


    public int getRadius() {
        return radius;
    }
}
