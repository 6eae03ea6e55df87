/*
 * Static helpers that each build a MessageDialog with a fixed title, set its text and buttons
 * through setDialogData, attach a MessageListener and show it. showNotice, showBusinessContact and
 * showMessage dismiss on confirm, and showTip delegates to showMessage. showCopyDialog instead
 * copies the wechat_id string resource to the clipboard and shows a toast. None of the onCancel
 * handlers do anything.
 */
package app.dialog;

import android.app.Activity;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valroro.qljsq.R;

import app.util.ClipboardUtils;
import app.util.ResourceUtil;

public class DialogHelper {
    /**
     * Every helper casts the Activity to AppCompatActivity, so passing any other Activity throws
     * ClassCastException.
     */
    public static void showNotice(Activity activity) {
        MessageDialog messageDialog = new MessageDialog((AppCompatActivity) activity);

        messageDialog.setDialogData("提示", "如有疑问请联系我们\n" +
                "微信：wx_example01\n" +
                "QQ：12345678", "知道啦", null
                , true);
        messageDialog.setListener(new MessageDialog.MessageListener() {
            @Override
            public void onConfirm() {
                messageDialog.dismiss();
            }

            @Override
            public void onCancel() {
            }
        });
        messageDialog.showDialog();
    }

    /**
     * Same flow as showNotice, with its own message text and confirm label.
     */
    public static void showBusinessContact(Activity activity) {
        MessageDialog messageDialog = new MessageDialog((AppCompatActivity) activity);

        messageDialog.setDialogData("提示", "如有商务合作请联系我们\n" +
                "微信：wx_example01\n" +
                "QQ：12345678", "确定", null
                , true);
        messageDialog.setListener(new MessageDialog.MessageListener() {
            @Override
            public void onConfirm() {
                messageDialog.dismiss();
            }

            @Override
            public void onCancel() {
            }
        });
        messageDialog.showDialog();
    }

    /**
     * message is only displayed; what gets copied is the wechat_id resource, not message. Confirm
     * does not dismiss, so the dialog stays open and can copy again.
     */
    public static void showCopyDialog(Activity activity, String message, String confirmText) {
        MessageDialog messageDialog = new MessageDialog((AppCompatActivity) activity);

        messageDialog.setDialogData("提示", message, confirmText, null
                , true);
        messageDialog.setListener(new MessageDialog.MessageListener() {
            @Override
            public void onConfirm() {
                ClipboardUtils.copyText(ResourceUtil.getString(R.string.wechat_id));
                Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
            }
        });
        messageDialog.showDialog();
    }

    /**
     * Shows caller-supplied text with a fixed confirm label that closes the dialog.
     */
    public static void showMessage(Activity activity, String message) {
        MessageDialog messageDialog = new MessageDialog((AppCompatActivity) activity);
        messageDialog.setDialogData("提示", message, "知道啦", null
                , true);
        messageDialog.setListener(new MessageDialog.MessageListener() {
            @Override
            public void onConfirm() {
                messageDialog.dismiss();
            }

            @Override
            public void onCancel() {

            }
        });
        messageDialog.showDialog();
    }

    /**
     * Delegates to showMessage, so behavior is identical.
     */
    public static void showTip(Activity activity, String message) { showMessage(activity, message); }
}
