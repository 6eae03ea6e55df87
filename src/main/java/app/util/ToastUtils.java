package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 吐司工具：
 * <ul>
 *   <li>{@link #showToastOnMainThread(Context, String)} 切到主线程后弹出（空文本/空白/null 均过滤）</li>
 *   <li>{@link #showToastWithDuration(Context, String, int)} 多一道 Activity finishing 校验</li>
 * </ul>
 */
public class ToastUtils {

    /**
     * 主线程安全弹 Toast（校验非法文本后调用，封装了 Handler.post）。
     */
    public static void showToastOnMainThread(Context context, String text) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable toastRunnable = () -> {
            if (!TextUtils.isEmpty(text) && !"".equals(text.trim())) {
                showToastWithDuration(context, text, Toast.LENGTH_SHORT);
            }
        };
        mainHandler.post(toastRunnable);
    }

    /**
     * 弹 Toast：context 为空或 Activity 正在 finishing 时不弹（不跳 Handler，UI 线程由调用方保证）。
     */
    public static void showToastWithDuration(Context context, String text, int len) {
        // 传入 null 直接 return
        if (context == null) return;
        boolean isFinishing = context instanceof Activity && ((Activity) context).isFinishing();
        if (context == null || isFinishing) return;

        // 过滤空文本/空白
        if (!TextUtils.isEmpty(text) && !"".equals(text.trim())) {
            Toast.makeText(context, text, len).show();
        }
    }

    public static void showShort(Context context, String text) { showToastOnMainThread(context, text); }
}
