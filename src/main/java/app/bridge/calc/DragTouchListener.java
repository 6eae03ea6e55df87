package app.bridge.calc;

import android.view.MotionEvent;
import android.view.View;

import com.valroro.qljsq.calculate.CalculateFangChengPinActivity;

import app.common.ViewUtil;

public class DragTouchListener implements View.OnTouchListener {

    public final CalculateFangChengPinActivity activity;

    public DragTouchListener(CalculateFangChengPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returning true for DOWN claims the gesture, so the following MOVE events reach this
        // listener.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //记录按下时的坐标
            activity.rawX = (int) event.getRawX();
            activity.rawY = (int) event.getRawY();
            activity.rX = (int) event.getRawY();
            activity.rY = (int) event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int moveX = (int) event.getRawX();
            int moveY = (int) event.getRawY();

            //计算手指移动了多少
            int deltaX = moveX - activity.rawX;
            int deltaY = moveY - activity.rawY;

            //记录当前的坐标作为下一次计算的初始坐标
            activity.rawX = moveX;
            activity.rawY = moveY;

            //在当前的top的基础上加上偏移量
            activity.cvTop += deltaY;
            if(activity.cvTop < 0)
                return false;
            ViewUtil.setTopOffset(activity.cv_web, activity.cvTop);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {

        }
        return true;
    }
}
