/*
 * Shows a list of text options in a DialogFragment and reports the index of the tapped one to an
 * OptionListener. Callers set the options and cancelability with setOptions, then call showDialog.
 * onCreateDialog inflates dialog_option, and bindOptions adds one dialog_option_view row per
 * string to the container. Only options and cancelable are written in onSaveInstanceState and read
 * back in onCreateDialog, so a re-created fragment rebuilds the same rows.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.valroro.qljsq.R;
import com.valroro.qljsq.app.App;

@SuppressLint("ValidFragment")
public class OptionDialogFragment extends DialogFragment {
    /**
     * Optional; a tap with no listener set does nothing.
     */
    public OptionListener listener;

    public LayoutInflater inflater = null;
    public LinearLayout optionContainer;
    public AppCompatActivity activity;
    public String[] options;
    public boolean cancelable;

    public OptionDialogFragment() {
    }

    public OptionDialogFragment(AppCompatActivity activity) {
        this.activity = activity;
    }


    public interface OptionListener {

        void onOptionSelected(int position);
    }

    public void setListener(OptionListener listener) {
        this.listener = listener;
    }

    public void setOnOptionSelectedListener(OptionListener listener) { setListener(listener); }

    public void setOptions(String[] options, boolean cancelable) {
        this.options = options;
        this.cancelable = cancelable;
    }

    public final void setupExtras() {
    }



    public void showDialog() {
        // Needs the activity given to the one-argument constructor; the no-argument constructor
        // leaves it null.
        this.show(activity.getSupportFragmentManager(), "VipPriceDialog");
    }


    public final void bindOptions(View view) {
        optionContainer = view.findViewById(R.id.option_container);

        setCancelable(cancelable);

        inflater = LayoutInflater.from(App.getAppContext());

        // With null options the dialog opens with an empty container.
        if(options != null){
            for(int i = 0; i < options.length; i++) {
                // Copied into a final local so each click listener keeps its own index; the loop
                // variable i cannot be captured by the anonymous class.
                final int optionIndex = i;
                // Inflated with a null parent, so the row's root layout params take effect only
                // once it is added to the container.
                View optionView = inflater.inflate(R.layout.dialog_option_view, null);
                LinearLayout optionLayout = optionView.findViewById(R.id.option_layout);
                TextView optionText = optionView.findViewById(R.id.vip_text);
                optionText.setText(options[i]);
                // 最后一项不显示分隔线
                if(options.length == i+1) {
                    // For example, with 3 options the check matches only at i = 2, hiding the
                    // bottom line of the last row alone.
                    optionView.findViewById(R.id.line_bottom).setVisibility(View.GONE);
                }
                optionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener != null) {
                            // Tapping does not dismiss the dialog; the listener has to close it if
                            // needed.
                            listener.onOptionSelected(optionIndex);
                        }
                    }
                });
                optionContainer.addView(optionView);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Non-null only on re-creation; the restored values replace whatever setOptions set, and
        // bindOptions reads them just after.
        if (savedInstanceState != null) {
            options = savedInstanceState.getStringArray("options");
            cancelable = savedInstanceState.getBoolean("cancelable");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.your_dialog_style);
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_option, null);
        builder.setView(view);
        bindOptions(view);
        setupExtras();
        Dialog dialog = builder.create();
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreateDialog.
        outState.putStringArray("options", options);
        outState.putBoolean("cancelable", cancelable);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
