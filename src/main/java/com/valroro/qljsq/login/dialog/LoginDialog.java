/*
 * Wraps an alert that asks the user to log in: the positive button launches LoginA and the
 * negative one only dismisses.
 */
package com.valroro.qljsq.login.dialog;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.valroro.qljsq.login.LoginA;

/**
 * Asks a logged-out user to log in; "去登录" opens LoginA.
 */
public class LoginDialog {
    public final AppCompatActivity activity;

    public LoginDialog(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("请先登录")
                .setPositiveButton("去登录", (dialog, which) -> LoginA.start(activity))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * show and showLogin are aliases of showDialog, and each call builds and shows a new dialog.
     */
    public void show() {
        showDialog();
    }

    public void showLogin() {
        showDialog();
    }
}
