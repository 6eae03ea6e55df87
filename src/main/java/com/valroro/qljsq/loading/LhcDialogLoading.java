/*
 * A DialogFragment that shows a loading view whose title, cancelability, cancel listener and
 * countdown-driven cancel button all come from a shared Builder. Builder.create passes in the
 * activity and the builder, and showLoading attaches the dialog through the activity's support
 * fragment manager. onCreateView then applies cancelability, inflates the view, binds the title
 * (which starts the optional countdown) and wires the cancel click. The countdown helper is the
 * one piece of state the dialog owns: dismissLoading and onDismiss each stop and clear it, so it
 * ends however the dialog closes.
 */
package com.valroro.qljsq.loading;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.CountdownHelper;
import app.dialog2.DialogCancelListener;
import com.valroro.qljsq.R;
import f.m.a.resources.AppFlags;

/**
 * Loading dialog configured by a Builder. Settings are read when the view is created, so every
 * setter must run before showLoading.
 */
@SuppressLint("ValidFragment")
public class LhcDialogLoading extends DialogFragment implements View.OnClickListener {

    /**
     * Used both to inflate the view and to reach the support fragment manager; it is null when the
     * fragment is built with the no-argument constructor.
     */
    public AppCompatActivity activity;
    public Builder builder;

    /**
     * Non-null only while a countdown runs: created in setupProgress and cleared on every
     * dismissal path.
     */
    public CountdownHelper progressController;

    public TextView titleView;
    public TextView cancelView;
    public ImageView iconView;

    /**
     * Fallback title text, shown only when the builder has no title; it must be set before the
     * view is created.
     */
    public String message;

    /**
     * Handed unchanged as the argument to the builder's cancel listener when the cancel view is
     * clicked.
     */
    public String cancelTag;

    /**
     * Leaves every field null; onCreate handles that case.
     */
    public LhcDialogLoading() {
    }

    public LhcDialogLoading(AppCompatActivity activity, Builder builder) {
        this.builder = builder;
        this.activity = activity;
    }

    /**
     * Writes through to the builder, so it only takes effect if called before onCreateView reads
     * isShowProgress.
     */
    public void setShowProgress(boolean showProgress) {
        builder.setShowProgress(showProgress);
    }

    /**
     * The cancel view starts hidden in both branches. With progress on, it appears on the
     * countdown tick whose sec equals AppFlags.retryCount, so cancelling is impossible before that
     * tick.
     */
    public final void setupProgress() {
        cancelView.setVisibility(View.GONE);
        if (builder.isShowProgress()) {
            progressController = new CountdownHelper(
                    AppFlags.retryCount,
                    new CountdownHelper.TickListener() {
                        @Override
                        public void onTick(int sec) {
                            if (sec == AppFlags.retryCount) {
                                // show cancel button
                                cancelView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
            progressController.start();
        } else {
            cancelView.setVisibility(View.GONE);
        }
    }

    /**
     * The title is picked in this order: builder title, then message, otherwise the title view is
     * hidden. Example: with a null title and message "Saving", the view shows "Saving".
     */
    public final void bindTitle() {
        setupProgress();

        if (builder.getTitle() != null) {
            titleView.setText(builder.getTitle());
        } else if (message != null) {
            titleView.setText(message);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * The second id is the same one onClick compares, which is how a click is recognised as a
     * cancel.
     */
    public final void findViews(View view) {
        titleView = view.findViewById(2131297430);
        cancelView = view.findViewById(2131297429);
        iconView = view.findViewById(R.id.back_button);

    }

    public final void bindListeners() {
        cancelView.setOnClickListener(this);
    }

    /**
     * The builder default is false, so back presses and outside taps do not close the dialog
     * unless setCancelable(true) was called.
     */
    public final void applyCancelable() {
        setCancelable(builder.isCancelable());
    }

    @Override
    public void onClick(View v) {
        // The listener runs only while the fragment is attached, but every cancel click dismisses
        // the dialog, whether or not a listener is set.
        if (v.getId() == 2131297429) {
            if (isAdded() && builder.getCancelListener() != null) {
                builder.getCancelListener()
                        .onCancel(cancelTag);
            }
            dismissLoading();
        }
    }

    public void setCancelTag(String cancelTag) {
        this.cancelTag = cancelTag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void showLoading() {
        show(activity.getSupportFragmentManager(), "DialogLoading");
    }

    /**
     * Stops and clears the countdown first, then dismisses. A NullPointerException here is caught
     * and printed instead of propagating.
     */
    public void dismissLoading() {
        try {
            if (progressController != null) {
                progressController.stop();
                progressController = null;
            }
            dismiss();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, 2131689662);
        // Re-created by the system without its builder: it is closed.
        if (builder == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cancelability is applied before inflation. bindTitle and bindListeners use the views
        // that findViews stores, so these three calls must keep this order.
        applyCancelable();
        // Inflated from the activity with no parent, so the container argument is not used.
        View view = LayoutInflater.from(activity)
                .inflate(2131427476, null);
        findViews(view);
        bindTitle();
        bindListeners();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Repeats dismissLoading's cleanup, so the countdown also stops when the dialog closes by
        // any other route.
        if (progressController != null) {
            progressController.stop();
            progressController = null;
        }
        super.onDismiss(dialog);
    }

    /**
     * Collects dialog settings, and each setter returns the builder for chaining. create hands
     * this same instance to the dialog, so builder changes made before the view is built are still
     * picked up.
     */
    public static class Builder {
        public AppCompatActivity activity;
        public String title;
        public boolean cancelable = false;
        public boolean showProgress = false;
        public DialogCancelListener cancelListener;

        public Builder(AppCompatActivity activity) {
            this.activity = activity;
        }

        public String getTitle() {
            return title;
        }

        public DialogCancelListener getCancelListener() {
            return cancelListener;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public boolean isShowProgress() {
            return showProgress;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AppCompatActivity getContext() {
            return activity;
        }

        public Builder setCancelListener(DialogCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setShowProgress(boolean showProgress) {
            this.showProgress = showProgress;
            return this;
        }

        public LhcDialogLoading create() {
            return new LhcDialogLoading(activity, this);
        }
    }
}
