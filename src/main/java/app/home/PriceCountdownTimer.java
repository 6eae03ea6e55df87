/*
 * A CountDownTimer that writes the remaining trial time into a MainFragment's two trial texts and
 * into UserStore on each tick. When it finishes it zeroes the stored time, hides both texts and
 * refreshes the advanced adapter. MainFragment starts it from the online branch of
 * refreshTrialCountdown with a 1000 ms interval.
 */
package app.home;

import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;

import app.user.UserStore;

/** 高级/仿成品计算器试用倒计时 */
public class PriceCountdownTimer extends CountDownTimer {

    /**
     * Its fields are used directly, so the fragment's views and advancedAdapter must be set before
     * the first tick or finish.
     */
    public final MainFragment mainFragment;

    public PriceCountdownTimer(MainFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mainFragment = fragment;
    }

    @Override
    public void onFinish() {
        // Storing 0 marks the trial as over for later reads of the count time.
        UserStore.setCountTime(0);
        mainFragment.advancedTrialText.setVisibility(View.GONE);
        mainFragment.copyTrialText.setVisibility(View.GONE);
        mainFragment.advancedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTick(long duration) {
        // Each tick saves the remaining milliseconds so an offline restart can resume from them.
        UserStore.setCountTime(duration);
        // For example, 7,261,000 ms gives 7261 s, then 2 hours, 1 minute and 1 second.
        long remainingSeconds = duration / 1000;
        int hours = 0, minutes = 0;
        while (remainingSeconds >= 3600) {
            hours++;
            remainingSeconds = remainingSeconds - 3600;
        }
        while (remainingSeconds >= 60) {
            minutes++;
            remainingSeconds = remainingSeconds - 60;
        }
        mainFragment.advancedTrialText.setText(Html.fromHtml("高级计算器试用剩余时间: <font color='#D81B60'>"
                        + (hours) + "小时" + (minutes) + "分" + (remainingSeconds)
                        + "秒</font><font color='#0000ff'>   立即购买</font>"));

        mainFragment.copyTrialText.setText(Html.fromHtml("仿成品计算器试用剩余时间: <font color='#D81B60'>"
                        + (hours) + "小时" + (minutes) + "分" + (remainingSeconds)
                        + "秒</font><font color='#0000ff'>   立即购买</font>"));
    }
}
