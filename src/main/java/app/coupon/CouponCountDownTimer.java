/*
 * Shows the seconds left of a CountDownTimer in tipView. When it finishes, tipView becomes a
 * button that stores "first" as false in the "couponVideo" preferences and dismisses the given
 * dialog. tipView gets its click listener only in onFinish.
 */
package app.coupon;

import android.os.CountDownTimer;
import androidx.appcompat.app.AlertDialog;
import android.widget.TextView;

import app.prefs.SpHelper;

import com.valroro.qljsq.couponVideo.CouponVideoDetailActivity;

public class CouponCountDownTimer extends CountDownTimer {
    public final TextView tipView;
    public final AlertDialog dialog;
    public final CouponVideoDetailActivity activity;

    public CouponCountDownTimer(CouponVideoDetailActivity activity, long millisInFuture, long countDownInterval, TextView tipView, AlertDialog dialog) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.tipView = tipView;
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 4999 ms left shows "4s".
        tipView.setText((millisUntilFinished / 1000) + "s");
    }

    @Override
    public void onFinish() {
        tipView.setText("我知道了");
        tipView.setOnClickListener(v -> {
            SpHelper.putBoolean("couponVideo", "first", false);
            dialog.dismiss();
        });
    }
}
