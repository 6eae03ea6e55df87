/*
 * Shows a frameless confirmation dialog configured by a ConfirmDialogBuilder, which creates each
 * instance and stays attached to it for title, cancelability, loading mode and cancel callback.
 * onCreateView applies cancelability, inflates the layout, finds the views, fills the title (which
 * also sets up the delayed cancel button) and wires the click listener, in that order because the
 * later steps use views found by bindViews. Pressing cancel reports to the builder's listener and
 * then closes the dialog through dismissSafely, which stops any running CountdownTicker first.
 */
package app.dialog2;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.valroro.qljsq.R;

import app.util.CountdownTicker;
import app.config.AppState;

@SuppressLint("ValidFragment")
public class ConfirmDialog extends DialogFragment implements View.OnClickListener {
    public TextView titleView;
    public ConfirmDialogBuilder builder;
    public AppCompatActivity activity;
    public TextView cancelButton;
    public String titleText;
    public String cancelTag;
    public ImageView iconView;
    /**
     * Kept so dismissSafely can stop the ticker; it stays null when loading mode is off.
     */
    public CountdownTicker loadingPoller;

    /**
     * Used when the system recreates the fragment; builder and activity then stay null, which
     * onCreate handles by closing the dialog.
     */
    public ConfirmDialog() {
    }

    public ConfirmDialog(AppCompatActivity activity, ConfirmDialogBuilder builder) {
        this.builder = builder;
        this.activity = activity;
    }

    /**
     * Stops the ticker when one was created and then dismisses; a NullPointerException from either
     * step is printed and swallowed instead of escaping the click handler.
     */
    public void dismissSafely() {
        try {
            if (loadingPoller != null) {
                loadingPoller.stop();
            }
            dismiss();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The builder's title wins, then titleText, and with neither the title view is hidden;
     * setupLoader runs first and touches cancelButton, so bindViews must already have run.
     */
    public final void bindTitle() {
        setupLoader();

        if (builder.getTitle() != null) {
            titleView.setText(builder.getTitle());
        } else {
            if (titleText == null) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(titleText);
            }
        }
    }

    public final void bindClickListener() {
        cancelButton.setOnClickListener(this);
    }

    public final void bindViews(View view) {
        titleView = view.findViewById(R.id.title);
        cancelButton = view.findViewById(R.id.cancel_button);
        iconView = view.findViewById(R.id.icon);
    }

    /**
     * With the builder default of false, back presses and outside touches do not close the dialog.
     */
    public final void applyCancelable() {
        setCancelable(builder.isCancelable());
    }

    public final void setupLoader() {
        // the cancel button only appears once the ticker reports the configured delay
        cancelButton.setVisibility(View.GONE);
        // Without loading mode the button stays hidden, so the dialog shows no cancel control at
        // all.
        if (!builder.isShowingLoading()) {
            cancelButton.setVisibility(View.GONE);
            return;
        }

        this.loadingPoller = new CountdownTicker(AppState.pageSize, new CountdownTicker.TickListener() {
            @Override
            public void onTick(int ms) {
                if (ms == AppState.pageSize) {
                    ConfirmDialog.this.cancelButton.setVisibility(View.VISIBLE);
                }
            }
        });
        this.loadingPoller.scheduleNext();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_button) {
            // isAdded skips the callback once the fragment is detached, and cancelTag is passed as
            // is, null unless assigned; the dialog is dismissed even when no listener is set.
            if (isAdded() && builder.getCancelListener() != null) {
                builder.getCancelListener().onCancel(cancelTag);
            }
            dismissSafely();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the platform dialog frame, so the inflated layout and the named
        // style define the whole look.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomerDialogFragment);
        // Re-created by the system without its builder: it is closed.
        if (builder == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        applyCancelable();

        // Inflating with a null parent ignores the layout root's layout_* attributes; it also
        // needs activity, which only the two-argument constructor sets.
        View content = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_common_confirm, null);

        bindViews(content);
        bindTitle();
        bindClickListener();

        return content;
    }

    /**
     * Each dialog keeps a reference to this builder and reads its getters when building views, so
     * settings changed before onCreateView still take effect; create may be called repeatedly.
     */
    public static class ConfirmDialogBuilder {
        public String title;
        public DialogCancelListener cancelListener;
        public AppCompatActivity activity;

        public boolean cancelable = false;
        public boolean showLoading = false;

        public ConfirmDialogBuilder(@NonNull AppCompatActivity activity) {
            this.activity = activity;
        }

        public ConfirmDialog create() {
            ConfirmDialog dialog = new ConfirmDialog(activity, this);
            return dialog;
        }

        public String getTitle() {
            return title;
        }

        public DialogCancelListener getCancelListener() {
            return cancelListener;
        }

        public ConfirmDialogBuilder setCancelListener(DialogCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public boolean isShowingLoading() {
            return showLoading;
        }

        public ConfirmDialogBuilder setCancelable(@Nullable boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }
    }


}
