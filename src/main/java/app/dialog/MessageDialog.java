/*
 * General message dialog built as a DialogFragment: the caller fills the title, content, button
 * texts and cancelability through setDialogData and the public fields, sets a MessageListener,
 * then calls showDialog. onCreateDialog builds an AppCompat AlertDialog from the dialog_message
 * layout and shows it so its views exist. It then runs bindViews, applyGravity and bindClicks in
 * that order, since the last two use the views bound by the first. A null button text hides that
 * button, and spannedContent, when set, is shown instead of content.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.valroro.qljsq.R;

/**
 * 通用提示弹窗
 */
@SuppressLint("ValidFragment")
public class MessageDialog extends DialogFragment {

    /**
     * Defaults are empty strings, so an unset text shows blank rather than hiding; only null hides
     * a button.
     */
    public String title = "";
    public String content = "";
    public String subContent = "";
    public String confirmText = "";
    public String cancelText = "";

    public boolean cancelable;
    /**
     * Passed straight to setGravity on both content views and stays 0 unless a caller assigns it.
     */
    public int gravity;
    public SpannableString spannedContent;
    public MessageListener listener;

    // 视图
    public TextView titleView, contentView, subContentView, confirmButton, cancelButton;


    public AppCompatActivity activity;

    public MessageDialog() {
    }

    public MessageDialog(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system without its texts and listener: it is closed.
        if (activity == null) {
            dismissAllowingStateLoss();
        }
    }

    // =====================  1. 绑定控件 =====================
    public final void bindViews(AlertDialog dialog) {
        // Every id looked up here must exist in dialog_message, since each view is used right away
        // with setText.
        titleView = dialog.findViewById(R.id.tv_title);
        contentView = dialog.findViewById(R.id.message_content);
        subContentView = dialog.findViewById(R.id.message_sub_content);
        confirmButton = dialog.findViewById(R.id.confirm_btn);
        cancelButton = dialog.findViewById(R.id.cancel_btn);

        // 设置初始值
        titleView.setText(title);

        // 适配富文本 / 普通文本
        if (spannedContent != null) {
            // Rich text set through spannedContent takes precedence over the plain content string.
            contentView.setText(spannedContent);
        } else {
            contentView.setText(content);
        }

        subContentView.setText(subContent);

        // 按钮显示控制
        if (confirmText == null) {
            // Passing null as a button text in setDialogData hides that button; for example, a
            // null cancelText leaves only the confirm button.
            confirmButton.setVisibility(View.GONE);
        } else {
            confirmButton.setText(confirmText);
        }

        if (cancelText == null) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setText(cancelText);
        }

        // Applies the fragment's cancelable flag, which controls whether back presses and outside
        // touches can close the created dialog.
        setCancelable(cancelable);
    }

    // =====================  2. 初始化样式 =====================
    public final void applyGravity() {
        contentView.setGravity(gravity);
        subContentView.setGravity(gravity);
    }

    // =====================  3. 绑定点击事件 =====================
    public final void bindClicks() {
        confirmButton.setOnClickListener(v -> {
            // Clicks only notify the listener; neither button dismisses the dialog, so the
            // listener has to close it.
            if (listener != null) listener.onConfirm();
        });

        cancelButton.setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
        });
    }

    // =====================  公开设置方法 =====================
    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public void setDialogData(String title, String content, String confirmText,
                              String cancelText, boolean cancelable) {
        this.title = title;
        this.content = content;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.cancelable = cancelable;
    }

    public void showDialog() {
        // Needs the activity given to the one-argument constructor; the no-argument constructor
        // leaves it null.
        this.show(activity.getSupportFragmentManager(), "VipPriceDialog");
    }

    // =====================  4. 创建弹窗 =====================
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.your_dialog_style)
                .setView(R.layout.dialog_message)
                .create();

        Window window = dialog.getWindow();
        // Removing the window background lets the layout's own background show without the default
        // frame.
        window.setBackgroundDrawable(null);

        // Shown before binding, because findViewById on an AlertDialog finds nothing until its
        // content view has been installed.
        dialog.show();

        // 按顺序初始化
        bindViews(dialog);       // 1. 绑定控件
        applyGravity();          // 2. 设置对齐方式
        bindClicks();            // 3. 绑定点击事件

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public interface MessageListener {
        void onConfirm();
        void onCancel();
    }
}
