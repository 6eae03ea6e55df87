/*
 * Handles the two buttons of a tip dialog shown over the main screen: confirming passes the
 * activity to LoginA.M and then dismisses the dialog, while cancelling does nothing.
 */
package app.main;

import com.valroro.qljsq.login.LoginA;
import com.valroro.qljsq.main.MainA;

import com.valroro.qljsq.dialog.TipDialog;

public class LoginDialogListener implements TipDialog.ButtonCallback {

    public final MainA activity;
    public final TipDialog dialog;

    public LoginDialogListener(MainA activity, TipDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        LoginA.M(activity);
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        // 不做任何处理
    }
}
