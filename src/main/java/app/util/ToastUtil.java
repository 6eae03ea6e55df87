/*
 * Keeps one shared Toast, created from the stored context on first use and retargeted with setText
 * afterwards, so quick successive messages replace each other.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static Context context;
    public static Toast toast;   //全局唯一的Toast

    public static Toast makeToast(String msg, int time) {
        // On reuse, time is ignored, so the duration given on the first call sticks.
        if (toast == null) {
            //Toast不存在就调用makeText()方法(创建一个Toast)
            toast = Toast.makeText(context, msg, time);
        } else {
            //Toast已经存在时就调用setText()方法(改变显示内容)
            toast.setText(msg);
        }
        return toast;
    }

    /**
     * Must run before the first toast, since makeText uses this context.
     */
    public static void setContext(Context context) {
        ToastUtil.context = context;
    }

    /**
     * 显示一段文本
     */
    public static void showToast(String text) {
        makeToast(text, Toast.LENGTH_SHORT).show();  //根据是否已经存在toast来定义toast
    }

    public static void show(String text) { showToast(text); }
}
