/*
 * AlertDialog that shows the given message in its title view and offers three actions, each
 * forwarded to UpdateListener without closing the dialog.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.valroro.qljsq.R;

public class UpdateDialog extends AlertDialog {


    public TextView titleView;
    public TextView firstButton;
    public TextView secondButton;
    public TextView thirdButton;
    public String message;
    public UpdateListener listener;

    public interface UpdateListener {
        void onUpdate();
        void onSite();
        void onRefuse();
    }

    public void setOnUpdateClickListener(UpdateListener listener) {
        this.listener = listener;
    }

    public UpdateDialog(Context context, String message) {
        super(context);

        this.message = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_update);

        titleView = findViewById(R.id.dialog_title);
        firstButton = findViewById(R.id.btn_1);
        secondButton = findViewById(R.id.btn_2);
        thirdButton = findViewById(R.id.btn_3);

        // message is read only here in onCreate, so changing the field after the dialog is created
        // does not change the shown text.
        titleView.setText(message);

        // The buttons do not map to callbacks in order: btn_1 calls onSite, btn_2 onRefuse and
        // btn_3 onUpdate, so layout changes must keep these ids in step.
        firstButton.setOnClickListener(v -> {
            listener.onSite();
        });

        secondButton.setOnClickListener(v -> {
            listener.onRefuse();
        });

        thirdButton.setOnClickListener(v -> {
            listener.onUpdate();
        });
    }
}
