/*
 * Shows a short message with an optional subtitle and up to two buttons whose taps go to a
 * ButtonCallback. Callers build it with an activity, set texts through setContent or the public
 * fields, optionally add styled content, gravity and a callback, then call showDialog.
 * onCreateDialog creates the AlertDialog from dialog_tips and shows it, then runs bindViews,
 * applyGravity and setListeners in that order, the last two relying on views found by bindViews.
 */
package com.valroro.qljsq.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.valroro.qljsq.R;

/**
 * 消息提示内容弹窗，用于展示简易文本
 */
@SuppressLint("ValidFragment")
public class TipDialog extends DialogFragment {

    /**
     * Texts default to empty strings, so without setContent both buttons show with no label; only
     * an explicit null hides a button.
     */
    public String title = "";
    public String content = "";
    public String subtitle = "";
    public String positiveText = "";
    public String negativeText = "";
    public boolean cancelable;
    public ButtonCallback callback;

    public TextView titleView, contentView, subtitleView;
    public TextView positiveButton, negativeButton;

    public AppCompatActivity activity;


    /**
     * Applied to both the content and subtitle views; stays zero unless a caller assigns it.
     */
    public int gravity;
    public SpannableString styledContent;   // 支持设置分段文本的样式

    public TipDialog() {
    }

    public TipDialog(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system without its texts and callback: it is closed.
        if (activity == null) {
            dismissAllowingStateLoss();
        }
    }

    public interface ButtonCallback {
        void onConfirm();
        void onCancel();
    }

    /**
     * Takes the shown AlertDialog rather than a view and fills titles, texts and button visibility
     * from the fields; a null label hides its button.
     */
    public final void bindViews(AlertDialog dialog) {
        titleView = dialog.findViewById(R.id.tv_title);
        contentView = dialog.findViewById(R.id.tv_message);
        subtitleView = dialog.findViewById(R.id.tv_message2);
        positiveButton = dialog.findViewById(R.id.tv_positive);
        negativeButton = dialog.findViewById(R.id.tv_negative);

        titleView.setText(title);

        // Styled content takes priority, and the plain content string is then ignored.
        if(styledContent!=null){
            contentView.setText(styledContent);
        }else{
            contentView.setText(content);
        }

        subtitleView.setText(subtitle);

        if (positiveText == null) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(positiveText);
        }

        if (negativeText == null) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeText);
        }

        setCancelable(cancelable);
    }

    /**
     * Needs bindViews first, because both views are null before it.
     */
    public final void applyGravity(){
        contentView.setGravity(gravity);
        subtitleView.setGravity(gravity);
    }

    public final void setListeners() {
        positiveButton.setOnClickListener(v -> {
            // The callback is read when the button is tapped, so setCallback after showDialog
            // still takes effect; a tap does not dismiss the dialog.
            ButtonCallback callback = this.callback;
            if (callback != null) {
                callback.onConfirm();
            }
        });

        negativeButton.setOnClickListener(v -> {
            ButtonCallback callback = this.callback;
            if (callback != null) {
                callback.onCancel();
            }
        });
    }

    public void setCallback(ButtonCallback callback){
        this.callback = callback;
    }

    /**
     * Sets every plain text at once; subtitle, styledContent and gravity keep whatever values they
     * had.
     */
    public void setContent(String title, String content, String positiveText, String negativeText, boolean cancelable){
        this.title  = title;
        this.content = content;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.cancelable = cancelable;
    }

    /**
     * Needs the activity from the one-argument constructor; the fragment tag matches the one in
     * ItemDialog.
     */
    public void showDialog(){
        show(activity.getSupportFragmentManager(),"VipPriceDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity(),R.style.dialog).setView(R.layout.dialog_tips).create();
        // Clearing the window background leaves only what the layout itself draws.
        dialog.getWindow().setBackgroundDrawable(null);
        // the dialog must be shown before its content views can be found
        dialog.show();
        bindViews(dialog);
        applyGravity();
        setListeners();

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
