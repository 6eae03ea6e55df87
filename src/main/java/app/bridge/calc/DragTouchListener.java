/*
 * Moves the cv_web view up and down with the finger by rewriting its top margin. The constructor
 * reads the starting margin into cvTop, ACTION_DOWN records the raw screen position, and each
 * ACTION_MOVE adds the vertical change since the previous event to cvTop and applies it through
 * ViewUtil.setTopOffset, so the offset builds up across moves.
 */
package app.bridge.calc;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valroro.qljsq.R;

import app.util.ViewUtil;

public class DragTouchListener implements View.OnTouchListener {

    public final Activity activity;
    public int rawX, rawY, rX, rY, cvTop;
    public View cv_web;

    // Drags the screen's 3D card (R.id.cv_web) by its top margin, from where the screen put it.
    public DragTouchListener(Activity activity) {
        this.activity = activity;
        cv_web = activity.findViewById(R.id.cv_web);
        cvTop = ((ViewGroup.MarginLayoutParams) cv_web.getLayoutParams()).topMargin;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //记录按下时的坐标
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            rX = (int) event.getRawY();
            rY = (int) event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int moveX = (int) event.getRawX();
            int moveY = (int) event.getRawY();

            //计算手指移动了多少
            int deltaX = moveX - rawX;
            int deltaY = moveY - rawY;

            //记录当前的坐标作为下一次计算的初始坐标
            rawX = moveX;
            rawY = moveY;

            //在当前的top的基础上加上偏移量
            cvTop += deltaY;
            // A negative margin is not applied and the event is reported unhandled, but cvTop
            // keeps the value, so the finger must move back by that much before the view moves
            // again: cvTop 5 with deltaY -8 leaves -3.
            if(cvTop < 0)
                return false;
            ViewUtil.setTopOffset(cv_web, cvTop);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {

        }
        return true;
    }
}
