/*
 * Opens a QQ chat with the account held in the qq string resource through an mqqwpa view intent,
 * and shows a confirm dialog that copies the wechat string resource to the clipboard.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.valroro.qljsq.R;

import app.dialog.MessageDialog;

public class QqChatHelper {
    public static void openQqChat(Context context) {
        try {
            String url = "mqqwpa://im/chat?chat_type=wpa" + "&uin=" + ResourceUtil.getString(R.string.qq);
            // If no installed app handles the mqqwpa scheme, startActivity throws, and the catch
            // turns that into a toast asking the user to install QQ.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast("您还没有安装QQ，请先安装软件");
        }
    }

    public static void showGroupDialog(Context context) {
        // The cast requires context to be an AppCompatActivity; any other Context throws
        // ClassCastException here.
        MessageDialog dialog = new MessageDialog((AppCompatActivity) context);
        dialog.setDialogData("进群", "添加客服微信号:" + ResourceUtil.getString(R.string.wechat),
                "复制微信号", "取消", true);
        dialog.setListener(new MessageDialog.MessageListener() {
            @Override
            public void onConfirm() {
                // Confirm copies the id and then dismisses; cancel only dismisses.
                ClipboardUtils.copyText(ResourceUtil.getString(R.string.wechat));
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.showDialog();
    }
}
