/*
 * Runs MainF's trial countdown: each tick stores the remaining milliseconds through UserStore and
 * rewrites both pay tips with the time left as hours, minutes and seconds. On finish it stores
 * zero, hides both tips and refreshes the tool adapter.
 */
package app.timer;

import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;

import com.valroro.qljsq.fragment.MainF;

import app.user.UserStore;

/**
 * MainF's trial countdown: each tick saves the time left and writes it into the two pay tips.
 */
public class TrialCountDownTimer extends CountDownTimer {
    public final MainF fragment;

    public TrialCountDownTimer(MainF fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        UserStore.saveTrialTime(millisUntilFinished);
        // Integer division drops any part below a second, so 2999 ms shows as 2 seconds.
        long remainingSeconds = millisUntilFinished / 1000;
        int hours = 0;
        int minutes = 0;
        long seconds = remainingSeconds;

        // Splits the whole seconds by repeated subtraction, so 3725 s becomes 1 hour, 2 minutes
        // and 5 seconds.
        while (seconds >= 3600) {
            hours++;
            seconds -= 3600;
        }
        while (seconds >= 60) {
            minutes++;
            seconds -= 60;
        }

        fragment.payTipOne.setText(Html.fromHtml("高级计算器试用剩余时间: <font color='#D81B60'>" + hours + "小时" + minutes + "分" + seconds + "秒</font><font color='#0000ff'>   立即购买</font>"));
        fragment.payTipTwo.setText(Html.fromHtml("仿成品计算器试用剩余时间: <font color='#D81B60'>" + hours + "小时" + minutes + "分" + seconds + "秒</font><font color='#0000ff'>   立即购买</font>"));
    }

    @Override
    public void onFinish() {
        // Stores zero, so the saved trial time reads as used up, then hides both tips.
        UserStore.saveTrialTime(0);
        fragment.payTipOne.setVisibility(View.GONE);
        fragment.payTipTwo.setVisibility(View.GONE);
        fragment.toolAdapter.notifyDataSetChanged();
    }
}
