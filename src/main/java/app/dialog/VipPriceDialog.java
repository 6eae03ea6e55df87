/*
 * Shows a dialog fragment built from charge_dialog_layout, with a close icon that dismisses it.
 * showDialog uses the fragment manager of the activity given to the constructor, so it needs the
 * one-argument constructor. onCreateDialog inflates the layout, binds the close image and then
 * attaches its click listener. bindViews must run before setCloseListener, because the listener is
 * set on the field that bindViews fills.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.valroro.qljsq.R;

/**
 * vip支付弹框
 */

@SuppressLint("ValidFragment")
public class VipPriceDialog extends DialogFragment {

    /**
     * Supplies the support fragment manager in showDialog, and stays null when the no-argument
     * constructor is used.
     */
    public AppCompatActivity activity;

    public ImageView closeImage;

    /**
     * The framework recreates fragments through a public no-argument constructor, which leaves
     * activity unset.
     */
    public VipPriceDialog() {
    }

    public VipPriceDialog(AppCompatActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void showDialog() {
        // The fragment is added under the tag "VipPriceDialog", which can be used to find it in
        // that manager.
        show(activity.getSupportFragmentManager(), "VipPriceDialog");
    }

    public final void setCloseListener() {
        closeImage.setOnClickListener(v -> {
            dismiss();
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.alert_dialog);
        // The layout is inflated with no parent because the builder attaches it as the dialog's
        // view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.charge_dialog_layout, null);
        builder.setView(view);

        bindViews(view);
        // Uses the closeImage found just above; calling it before bindViews would have no view to
        // attach to.
        setCloseListener();

        return builder.create();
    }

    public final void bindViews(View view) {
        closeImage = view.findViewById(R.id.iv_close);
    }
}
