/*
 * Handles the settings screen's MessageDialog: confirming only dismisses it, while cancelling
 * calls SheZhiActivity.requestCancelAccount with the activity and then dismisses the dialog.
 */
package d.m.a.settings;

import com.valroro.qljsq.shezhi.SheZhiActivity;

import app.dialog.MessageDialog;

public class SettingsDialogListener implements MessageDialog.MessageListener{

    public final SheZhiActivity activity;
    public final MessageDialog dialog;

    public SettingsDialogListener(SheZhiActivity activity, MessageDialog dialog){
        this.activity=activity;
        this.dialog=dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        SheZhiActivity.requestCancelAccount(activity);
        dialog.dismiss();
    }
}
