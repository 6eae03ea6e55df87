/*
 * Shows a payment explanation whose message is rendered from HTML, with up to two buttons that
 * forward taps to a PayCallback. Callers assign the public fields, then show the fragment
 * themselves. onCreateDialog inflates dialog_tips, the layout TipDialog also uses, then bindViews
 * fills the views and hides buttons whose labels are null, and setListeners wires the buttons to
 * the callback.
 */
package com.valroro.qljsq.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valroro.qljsq.R;

/**
 * 付费说明弹窗
 */
@SuppressLint("ValidFragment")
public class TipDialogPay extends DialogFragment {

    /**
     * These fields are read once, when onCreateDialog runs bindViews; callback is read later, at
     * click time.
     */
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public boolean cancelable;
    public PayCallback callback;

    public TextView titleView, messageView;
    public TextView positiveButton, negativeButton;



    public interface PayCallback {
        void onConfirm();
        void onCancel();
    }

    public final void bindViews(View view) {
        titleView = view.findViewById(R.id.tv_title);
        messageView = view.findViewById(R.id.tv_message);
        positiveButton = view.findViewById(R.id.tv_positive);
        negativeButton = view.findViewById(R.id.tv_negative);

        titleView.setText(title);
        // The message is parsed as HTML, so markup in it is rendered as styled text rather than
        // shown literally.
        messageView.setText(Html.fromHtml(message));

        // A null label still hides the button, even though the visible text is overwritten below.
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

        // This fixed label replaces positiveText, so positiveText only decides whether the button
        // is visible.
        positiveButton.setText("已阅读");
    }

    public final void setListeners() {
        // Neither button dismisses the dialog; closing is left to the callback.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * bindViews must run before setListeners, and both run before create, so the views are ready
     * when the dialog first shows.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View container = inflater.inflate(R.layout.dialog_tips, null);

        builder.setView(container);

        bindViews(container);
        setListeners();

        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
