/*
 * Counts whole seconds on an Android Handler, calling the listener with 1, 2 and so on up to
 * totalCount, about one second apart, and then stops itself. start() posts the first delayed
 * message, and each handled message posts the next until the last tick, so start() is called once
 * to begin. The handler holds the helper only through a WeakReference, so a pending message does
 * not keep the helper alive. stop() removes pending messages and drops the handler and listener;
 * start() cannot be used after it, since tickHandler is then null.
 */
package app.common;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class CountdownHelper {
    public CountdownHandler tickHandler;
    public int currentCount;
    public int totalCount;
    public TickListener listener;

    public CountdownHelper(int totalCount, TickListener listener) {
        this.totalCount = totalCount;
        this.listener = listener;
        // Handler's no-argument constructor binds to the calling thread's Looper. The helper must
        // therefore be built on a thread that has one, and ticks run on that thread.
        tickHandler = new CountdownHandler(this);
    }

    public void stop() {
        if (tickHandler != null) {
            tickHandler.removeCallbacksAndMessages(null);
            tickHandler = null;
            listener = null;
        }
    }

    public void start() {
        tickHandler.sendEmptyMessageDelayed(0, 1000);
    }

    public interface TickListener<T> {
        void onTick(int count);
    }

    public static class CountdownHandler extends Handler {
        public WeakReference<CountdownHelper> ownerRef;

        public CountdownHandler(CountdownHelper countdownHelper) {
            ownerRef = new WeakReference<>(countdownHelper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                CountdownHelper countdownHelper = ownerRef.get();
                if (countdownHelper == null) {
                    return;
                }
                // With totalCount 3, ticks 1 and 2 reschedule and tick 3 calls stop(). With
                // totalCount 0, the first message makes 1, which exceeds 0, so there is no tick
                // and no reschedule.
                countdownHelper.currentCount++;
                if (countdownHelper.currentCount <= countdownHelper.totalCount) {
                    if (countdownHelper.listener != null)
                        countdownHelper.listener.onTick(countdownHelper.currentCount);
                    if (countdownHelper.currentCount == countdownHelper.totalCount) {
                        countdownHelper.stop();
                    } else {
                        countdownHelper.start();
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

}
