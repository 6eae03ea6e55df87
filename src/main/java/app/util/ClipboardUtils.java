/*
 * Puts plain text with a null label on the system clipboard through the application context, then
 * shows a "已复制" toast.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.valroro.qljsq.app.App;

/**
 * 剪贴板工具：
 * <ul>
 *   <li>{@link #copyText(String)} —— 复制纯文本到系统剪贴板，并提示"已复制"</li>
 * </ul>
 */
public class ClipboardUtils {

    /**
     * 复制纯文本到系统剪贴板。
     * 成功后自动 toast "已复制"。
     */
    public static final void copyText(String content) {
      ((ClipboardManager) App.getAppContext().getSystemService(
                Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                        ClipData.newPlainText(null, content));

        // The toast follows setPrimaryClip, so it is reached only when that call returns without
        // throwing.
        ToastUtil.showToast("已复制");

    }
}
