/*
 * Static helpers that each show one TipDialog with a fixed title and a confirm label: a contact
 * notice, a business notice, a copy prompt and a free-text message. Each helper casts the given
 * Activity to AppCompatActivity, so callers must pass one. The one-line methods at the end are
 * alternate names that forward to these helpers.
 */
package app.dialog;

import android.app.Activity;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.Toast;

import com.valroro.qljsq.R;
import com.valroro.qljsq.dialog.TipDialog;

import app.common.ClipboardUtil;
import app.util.ResourceUtil;

public class TipDialogs {

    /**
     * Confirm dismisses the dialog and cancel does nothing. The business and message dialogs
     * follow the same pattern.
     */
    public static  void  showContactDialog(Activity activity){
        final TipDialog dialog=  new TipDialog((AppCompatActivity) activity);
        dialog.setContent("提示", "如有疑问请联系我们\n微信：example_wechat\nQQ：10000001", "知道啦",null, true);
        dialog.setCallback(new TipDialog.ButtonCallback() {
            @Override
            public void onConfirm()
            {
                dialog.dismiss();
            }

            @Override
            public void onCancel()
            {

            }
        });
        dialog.showDialog();

    }

    public static  void  showBusinessDialog(Activity activity){
        final TipDialog dialog=  new TipDialog((AppCompatActivity) activity);
        dialog.setContent("提示", "如有商务合作请联系我们\n微信：example_wechat\nQQ：10000001", "确定",null, true);
        dialog.setCallback(new TipDialog.ButtonCallback() {
            @Override
            public void onConfirm()
            {
                dialog.dismiss();
            }

            @Override
            public void onCancel()
            {

            }
        });
        dialog.showDialog();

    }

    /**
     * copyText is used only as the confirm button label. Confirm copies the wechat_id string
     * resource, shows a toast and leaves the dialog open.
     */
    public static  void  showCopyDialog(final Activity activity,String content,final String copyText){
        final TipDialog dialog=  new TipDialog((AppCompatActivity) activity);
        dialog.setContent("提示", content, copyText,null, true);
        dialog.setCallback(new TipDialog.ButtonCallback() {
            @Override
            public void onConfirm()
            {
                ClipboardUtil.copyToClipboard(ResourceUtil.getString(R.string.wechat_id));
                Toast.makeText(activity,"复制成功",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel()
            {

            }
        });
        dialog.showDialog();

    }
    /**
     * Same shape as the contact dialog, but the body text comes from the caller.
     */
    public static  void  showMessageDialog(final Activity activity,String message){
        final TipDialog dialog=  new TipDialog((AppCompatActivity) activity);
        dialog.setContent("提示", message, "知道啦",null, true);
        dialog.setCallback(new TipDialog.ButtonCallback() {
            @Override
            public void onConfirm()
            {
                dialog.dismiss();
            }

            @Override
            public void onCancel()
            {

            }
        });
        dialog.showDialog();

    }


    /**
     * show, showTip and showMsg all forward to showMessageDialog. showCustomerService opens the
     * contact dialog and showReward opens the business dialog.
     */
    public static void show(Activity activity, String message) { showMessageDialog(activity, message); }

    public static void showTip(Activity activity, String message) { showMessageDialog(activity, message); }

    public static void showMsg(Activity activity, String message) { showMessageDialog(activity, message); }

    public static void showCustomerService(Activity activity) { showContactDialog(activity); }

    public static void showReward(Activity activity) { showBusinessDialog(activity); }

}
