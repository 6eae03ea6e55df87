/*
 * Makes a clicked TextView show or hide a content view while rotating the TextView itself by 90
 * degrees about its center over 500 ms. The direction comes from the content's current visibility:
 * visible collapses with 90 to 0, and GONE or INVISIBLE expands with 0 to 90.
 */
package app.common;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

public class ExpandToggleBinder {
    public void bindExpandToggle(TextView toggleView, View contentView) {
        toggleView.setOnClickListener(v -> {
            Animation animation;
            if (contentView.getVisibility() == View.VISIBLE) {
                animation = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                contentView.setVisibility(View.GONE);
            } else {
                animation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                contentView.setVisibility(View.VISIBLE);
            }
            animation.setDuration(500);
            // Keeps the final angle after the animation, so the toggle stays rotated to match the
            // current state.
            animation.setFillAfter(true);
            toggleView.startAnimation(animation);
        });
    }
}
