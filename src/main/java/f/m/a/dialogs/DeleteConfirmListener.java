/*
 * TipDialog button callback bound to one row, identified by position, of an FJAdapter.
 */
package f.m.a.dialogs;

import com.valroro.qljsq.adapter.FJAdapter;
import com.valroro.qljsq.bean.Employ;
import com.valroro.qljsq.dialog.TipDialog;

public class DeleteConfirmListener implements TipDialog.ButtonCallback {

    public final FJAdapter adapter;
    public final TipDialog dialog;
    public final int position;

    public DeleteConfirmListener(FJAdapter adapter, TipDialog dialog, int position) {

        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        // The confirm button only closes the dialog and deletes nothing.
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        // Reads the Employ at position when the button is pressed, so position must still be in
        // range then. Its id goes to FJAdapter.deleteEmploy together with the adapter, dialog and
        // position.
        FJAdapter.deleteEmploy(adapter, dialog, position, ((Employ) FJAdapter.getEmploys(adapter).get(position)).getId());
    }
}
