/*
 * Handles the result of a TokenClient token request for one model. On failure it closes the
 * activity's loading dialog and shows the message. On success it hands the result to downloadD13
 * and chains a CompleteCallback.
 */
package com.valroro.qljsq.calculate;

import app.auth.TokenClient;
import app.util.ToastUtils;

public class DownloadCallback implements TokenClient.TokenCallback {
    public final TiChuiActivity activity;
    public final String modelName;

    public DownloadCallback(TiChuiActivity activity, String modelName) {
        this.activity = activity;
        this.modelName = modelName;
    }

    @Override
    public void onError(String msg) {
        if (activity.downloadDialog != null) {
            activity.downloadDialog.dismiss();
        }
        ToastUtils.showToastOnMainThread(activity, msg);
    }

    @Override
    public void onSuccess(String result) {
        // DownloadCallback.this is passed on so the completion step reaches the same activity and
        // model name.
        activity.modelManager.downloadD13(result, activity.downloadDialog, modelName, new CompleteCallback(DownloadCallback.this));
    }
}
