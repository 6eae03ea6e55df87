/*
 * Binds one employee row to a MessageDialog: confirming just dismisses the dialog, while
 * cancelling passes the adapter, dialog, row position and that row's employee id to
 * EmployAdapter.deleteEmploy.
 */
package app.ui.adapter;

import com.valroro.qljsq.bean.Employ;

import app.dialog.MessageDialog;

/**
 * 员工删除消息监听器
 */
public class EmployDeleteListener implements MessageDialog.MessageListener {

    public final EmployAdapter adapter;
    public final MessageDialog dialog;
    public final int position;

    public EmployDeleteListener(EmployAdapter adapter, MessageDialog dialog, int position){
        this.adapter=adapter;
        this.dialog=dialog;
        this.position=position;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        // The id is looked up when cancel fires, so position must still index the list at that
        // moment.
        EmployAdapter.deleteEmploy(adapter, dialog, position,
                ((Employ) EmployAdapter.getEmployList(adapter).get(position)).getId());
    }
}
