package app.common;

import android.content.ClipData;
import android.content.ClipboardManager;

import app.util.ToastUtil;

import com.valroro.qljsq.app.App;

public class ClipboardUtil {
    public static final void copyToClipboard(String str) {
        ((ClipboardManager) App.getContext().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(null, str));
        ToastUtil.show("已复制");
    }
}
