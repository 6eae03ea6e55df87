/*
 * Views or edits a single remark text and reports close and save through RemarkListener. In
 * editable mode, save passes non-empty text to onSave and refuses empty input with a toast. In
 * read-only mode the field is disabled, the close button is hidden and save acts as close.
 * RemarkCallback lets callers implement onCancel and onConfirm instead, which its default methods
 * map onto onClose and onSave.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valroro.qljsq.R;

public class RemarkDialog extends AlertDialog {
    public Context context;
    public RemarkListener listener;
    public String remark;
    public boolean editable;

    public interface RemarkListener {
        void onClose();
        void onSave(String remark);
    }

    /** The callers' shape (NewJiGongAdapter): cancel/confirm, passed where a RemarkListener is taken. */
    public interface RemarkCallback extends RemarkListener {
        void onCancel();
        void onConfirm(String remark);
        default void onClose() { onCancel(); }
        default void onSave(String remark) { onConfirm(remark); }
    }

    /**
     * Must be called before the dialog is shown, since both click handlers call the listener with
     * no null check.
     */
    public void RemarkDialogSetOnclickListener(RemarkListener listener) {
        this.listener = listener;
    }

    public RemarkDialog(Context context, String remark, boolean editable) {
        super(context);
        this.context = context;
        this.remark = remark;
        this.editable = editable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_remark);
        // Clearing these window flags lets the EditText take focus and show the soft keyboard
        // inside the dialog.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        EditText remarkEdit = (EditText) findViewById(R.id.remark_edit);
        Button closeButton = (Button) findViewById(R.id.close_btn);
        Button saveButton = (Button) findViewById(R.id.save_btn);

        if(!TextUtils.isEmpty(remark)) {
            remarkEdit.setText(remark);
            // Puts the cursor after the existing text; for example, a 5-character remark gets the
            // cursor at index 5.
            remarkEdit.setSelection(remark.length());
        }

        if (editable) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            if(TextUtils.isEmpty(remark)) {
                // A read-only dialog with no remark shows an empty field instead of the hint.
                remarkEdit.setHint("");
            }
            remarkEdit.setEnabled(false);
            closeButton.setVisibility(View.GONE);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClose();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editable) {
                    // Only a zero-length string is refused; text made only of spaces still goes to
                    // onSave.
                    if(!TextUtils.isEmpty(remarkEdit.getText().toString())) {
                        listener.onSave(remarkEdit.getText().toString());
                    } else {
                        Toast.makeText(context, "请填写备注", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // In read-only mode save reports onClose, so callers never receive onSave.
                    listener.onClose();
                }

            }
        });
    }
}
