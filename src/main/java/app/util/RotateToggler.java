package app.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

/**
 * 旋转切换工具：
 * <ul>
 *   <li>{@link #bindRotateToggle(TextView, View)} —— 给指定 TextView 绑定点击事件，
 *       按目标 View 当前可见性播放 0°/90° 旋转动画</li>
 * </ul>
 */
public class RotateToggler {

    /**
     * 给 TextView 绑定点击旋转动画，旋转方向取决于目标 View 的可见性。
     */
    public void bindRotateToggle(final TextView tv_arrow, final View targetView) {
        tv_arrow.setOnClickListener(v -> {
            // 根据目标 View 当前可见性决定旋转方向：
            //   可见 → 90°→0°
            //   不可见 → 0°→90°
            RotateAnimation rotateAnimation = targetView.getVisibility() == View.VISIBLE
                    ? new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f)
                    : new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);

            rotateAnimation.setDuration(500);  // 500ms
            rotateAnimation.setFillAfter(true); // 动画结束后保持最终状态（不回弹）

            tv_arrow.startAnimation(rotateAnimation);
        });
    }
}
