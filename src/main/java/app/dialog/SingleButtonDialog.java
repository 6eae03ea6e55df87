/*
 * AlertDialog with a single OK button from dialog_single_button, which forwards its click to
 * ActionListener.onAction and does not dismiss itself.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valroro.qljsq.R;

public class SingleButtonDialog extends AlertDialog {
    public ActionListener listener;

    public interface ActionListener {
        void onAction();
    }

    public void DialogSetOnclickListener(ActionListener listener) {
        this.listener = listener;
    }

    public SingleButtonDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_button);

        Button okButton = (Button) findViewById(R.id.btn_ok);
        // Set the listener with DialogSetOnclickListener before the button can be tapped, because
        // the click calls it directly.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAction();
            }
        });
    }
}
