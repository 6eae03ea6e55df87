/*
 * Counts seconds on a Handler. Each message increments count, passes it to the listener, then
 * either sends the next message one second later or calls stop() when total is reached.
 * Construction sends nothing, so the caller must call scheduleNext() once to start. The handler
 * holds the ticker through a WeakReference, so a message arriving after the ticker is collected
 * does nothing.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/** 通用倒计时：每秒回调一次，到达总秒数后调用 stop() 移除回调。 */
public class CountdownTicker {

    /**
     * Starts at 0 and is incremented before the listener sees it, so the first tick reported is 1.
     */
    private int count;          // 已倒过的秒数
    private int total;          // 倒计时总秒数
    private TickListener listener;
    private TickHandler handler;

    public interface TickListener<T> {
        void onTick(int tick);
    }

    public CountdownTicker(int total, TickListener listener) {
        this.total = total;
        this.listener = listener;
        handler = new TickHandler(this);
    }

    /**
     * Clears pending messages and drops handler and listener, so later messages cannot reach the
     * listener.
     */
    public void stop() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            listener = null;
        }
    }

    /**
     * Precondition: stop() must not have run, because it sets handler to null.
     */
    public void scheduleNext() {
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    public static class TickHandler extends Handler {

        public WeakReference<CountdownTicker> ticker;

        public TickHandler(CountdownTicker ticker) {
            this.ticker = new WeakReference<>(ticker);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                CountdownTicker tick = ticker.get();
                if (tick == null) return;
                tick.count++;
                // Example with total 3: messages give ticks 1, 2 and 3, and tick 3 calls stop(). A
                // late message only pushes count past total and returns without calling the
                // listener.
                if (tick.count > tick.total) return;
                if (tick.listener != null) tick.listener.onTick(tick.count);
                if (tick.count == tick.total) {
                    tick.stop();
                } else {
                    tick.scheduleNext();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
