/*
 * AlertDialog with confirm and cancel buttons from dialog_double_button, each forwarding its click
 * to the matching ButtonListener method. Neither button dismisses the dialog, so the listener
 * decides when to close it.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valroro.qljsq.R;

public class TwoButtonDialog extends AlertDialog {

    public ButtonListener listener;

    public interface ButtonListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Must be set before the user can tap a button, since both click handlers call the listener
     * without a null check.
     */
    public void DialogSetOnclickListener(ButtonListener listener) {
        this.listener = listener;
    }

    public TwoButtonDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_double_button);

        Button confirmButton = (Button) findViewById(R.id.btn_sure);
        Button cancelButton = (Button) findViewById(R.id.btn_cancel);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onConfirm();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCancel();
            }
        });

    }
}
