/*
 * Passes the end of a DownLoadUtil download to the activity held by the wrapped DownloadCallback,
 * which then opens its 3D web view through init3DNew using that callback's model name.
 */
package com.valroro.qljsq.calculate;

import app.calc.util.DownLoadUtil;

public class CompleteCallback implements DownLoadUtil.CompleteCallback {
    public final DownloadCallback downloadCallback;

    public CompleteCallback(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    @Override
    public void onComplete() {
        DownloadCallback callback = downloadCallback;
        callback.activity.init3DNew(callback.modelName);
    }
}
