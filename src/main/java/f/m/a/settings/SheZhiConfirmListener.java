/*
 * TipDialog button callback: confirm only dismisses the dialog, while cancel calls
 * SheZhiActivity.requestCancelAccount on the held activity.
 */
package f.m.a.settings;

import com.valroro.qljsq.dialog.TipDialog;
import com.valroro.qljsq.shezhi.SheZhiActivity;

public class SheZhiConfirmListener implements TipDialog.ButtonCallback {

    public final SheZhiActivity activity;
    public final TipDialog dialog;

    public SheZhiConfirmListener(SheZhiActivity activity, TipDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        // The request is made before the dialog is dismissed.
        SheZhiActivity.requestCancelAccount(activity);
        dialog.dismiss();
    }
}
