/*
 * Copies text to the system clipboard as an unlabeled plain-text clip through the application
 * context, then shows a "已复制" toast; copy is an alias.
 */
package app.common;

import android.content.ClipData;
import android.content.ClipboardManager;

import app.util.ToastUtil;

import com.valroro.qljsq.app.App;

public class ClipboardUtil {
    public static final void copyToClipboard(String str) {
        ((ClipboardManager) App.getAppContext().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(null, str));
        ToastUtil.show("已复制");
    }

    public static void copy(String str) { copyToClipboard(str); }
}
