package app.bridge.calc;

import android.view.View;

import com.valroro.qljsq.calculate.CalculateFangChengPinActivity;

public class HideCvWebListener implements View.OnClickListener {

    public final CalculateFangChengPinActivity activity;

    public HideCvWebListener(CalculateFangChengPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // GONE hides the web card and frees its layout space, unlike INVISIBLE.
        activity.cv_web.setVisibility(View.GONE);
    }
}
