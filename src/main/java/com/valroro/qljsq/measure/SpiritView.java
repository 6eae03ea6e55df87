/*
 * Draws one filled circle, the bubble, at a position set from outside. Each layout pass puts it
 * back in the centre and sizes its radius from the view height.
 */
package com.valroro.qljsq.measure;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SpiritView extends RelativeLayout {

    public Paint paint;
    /**
     * Set in onLayout to one sixteenth of the height; SpiritFragment reads it to pin the bubble at
     * the edges.
     */
    public int radius;
    /**
     * Circle centre in view pixels, written by SpiritFragment and drawn on the next invalidate.
     */
    public int bubbleX;
    public int bubbleY;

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

    public int getBubbleX() {
        return bubbleX;
    }

    public void setBubbleX(int bubbleX) {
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

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawCircle(bubbleX, bubbleY, radius,paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        String message = "\nwidth:"+widthMeasureSpec+
                "\nheight:"+heightMeasureSpec;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        String message = "\nchanged:"+changed+
                "\nleft:"+left+
                "\ntop:"+top+
                "\nright:"+right+
                "\nbottom:"+bottom;

        // Each layout pass resets the bubble; for example, a view 320px high gets radius 20 at its
        // centre.
        radius = getHeight()/16;
        bubbleX = getWidth()/2;
        bubbleY = getHeight()/2;
    }
}
