/*
 * Activity base that owns a CancelManager for running tasks and a non-cancelable ConfirmDialog
 * built in onCreate. The dialog reports cancels back through onCancel, which cancels the task for
 * that key, and onDestroy cancels all tasks.
 */
package com.valroro.qljsq.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog2.ConfirmDialog;
import app.dialog2.DialogCancelListener;
import app.cancel.CancelManager;

public class BaseRequestA extends AppCompatActivity implements DialogCancelListener {

    public CancelManager mRequestManager = new CancelManager();

    public ConfirmDialog mDialogLoading;

    public CancelManager getRequestManager() {
        // If the field was set to null, a new manager that is not stored is returned, so tasks
        // added to it are not canceled in onDestroy.
        if (mRequestManager != null) return mRequestManager;
        else return new CancelManager();
    }

    @Override
    public void onCancel(String keyFrom) {
        if (mRequestManager != null) mRequestManager.cancelTask(keyFrom);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
        builder.setCancelListener(this);
        builder.setCancelable(false);
        // The dialog is built here but not shown; this activity is its cancel listener.
        mDialogLoading = builder.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRequestManager.cancelAll();
    }
}
