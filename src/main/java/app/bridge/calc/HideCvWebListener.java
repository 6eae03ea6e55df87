/*
 * Hides the cv_web view with GONE on click, so it also stops taking layout space; the view is
 * looked up again on each click.
 */
package app.bridge.calc;

import android.app.Activity;
import android.view.View;

import com.valroro.qljsq.R;

public class HideCvWebListener implements View.OnClickListener {

    public final Activity activity;

    public HideCvWebListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.findViewById(R.id.cv_web).setVisibility(View.GONE);
    }
}
