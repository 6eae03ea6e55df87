/*
 * Entry screen that chooses between the privacy prompt and the splash screen. onCreate shows a
 * fullscreen splash layout. A person stored in UserStore sends the user straight to SplashA.
 * Otherwise showPrivacyDialog checks the "first_login" flag in the "limit" store. On a first run,
 * a dialog that cannot be cancelled asks for consent; accepting clears the flag and opens MainA.
 * On later runs SplashA opens, and each route finishes this activity.
 */
package com.valroro.qljsq.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.valroro.qljsq.R;
import com.valroro.qljsq.html.XieyiA;
import com.valroro.qljsq.main.MainA;

import app.prefs.SpHelper;
import app.user.UserStore;

public class BeforeSplashA extends AppCompatActivity {

    public FrameLayout adContainer;
    public TextView skipView;

    public final void showPrivacyDialog() {
        // A missing key counts as a first run because the default is true.
        boolean isFirst = SpHelper.getBoolean("limit", "first_login", true);
        if (isFirst) {
            final AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(false).setView(R.layout.dialog_first).show();
            // Clearing the window background leaves only the dialog_first layout visible.
            dialog.getWindow().setBackgroundDrawable(null);

            // 隐私政策链接（1）
            dialog.findViewById(R.id.tv_first_xieyi).setOnClickListener(v -> {
                XieyiA.start(this, "隐私协议", 1);
            });
            // 用户政策链接
            dialog.findViewById(R.id.tv_first_yhxy).setOnClickListener(v -> {
                XieyiA.start(this, "用户政策", 0);
            });
            dialog.findViewById(R.id.dialog_first_quit).setOnClickListener(v -> {
                // Declining closes the dialog and this activity without saving anything, so the
                // dialog shows again on the next start.
                dialog.dismiss();
                finish();
            });
            dialog.findViewById(R.id.dialog_first_accept).setOnClickListener(v -> {
                // The flag is written before leaving, so later starts skip the dialog and go to
                // SplashA.
                SpHelper.putBoolean("limit", "first_login", false);
                dialog.dismiss();
                navigateToMain();
            });
        } else {
            navigateToSplash();
        }
    }

    public final void navigateToSplash(){
        Intent intent = new Intent(this, SplashA.class);
        startActivity(intent);
        finish();
    }

    public final void navigateToMain() {
        Intent intent = new Intent(this, MainA.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置为全屏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        // setContentView comes after requestWindowFeature and the flags, because window features
        // must be requested before content is added.
        setContentView(R.layout.activity_splash);

        adContainer = findViewById(R.id.container_splash);
        skipView = findViewById(R.id.skip_view_splash);
        boolean isLogin = UserStore.getPerson() != null;
        if (isLogin){
            navigateToSplash();
        } else {
            showPrivacyDialog();
            // The ad container is shown behind the dialog only on the branch that stays on this
            // screen.
            adContainer.setVisibility(View.VISIBLE);
        }
        // The skip view is hidden on both branches.
        skipView.setVisibility(View.GONE);
    }

}
