/*
 * Settings screen that keeps a "personal_recommend" flag in the "person" preference group,
 * defaulting to true, and links to the update, login and about screens. Account cancellation first
 * shows a confirmation dialog whose buttons are handled by a SettingsDialogListener, which is
 * given this activity and the dialog. requestCancelAccount is the static way in to cancelAccount.
 * cancelAccount posts to the backend, then clears the stored user and closes. When the update
 * screen returns 1001 for request 1000, this screen hands 101 back to its own caller and finishes.
 */
package com.valroro.qljsq.shezhi;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valroro.qljsq.R;
import com.valroro.qljsq.about.AboutActivity;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.login.LoginA;
import com.valroro.qljsq.update.UpDateActivity;

import com.blankj.utilcode.util.BarUtils;
import app.util.ViewUtil;
import app.util.HttpHelper;
import app.prefs.SpHelper;
import app.util.ToastUtil;
import app.dialog.MessageDialog;
import app.user.UserStore;
import d.m.a.settings.SettingsDialogListener;

/**
 * 设置
 */
public class SheZhiActivity extends BaseActivity {

    public TextView titleText;
    public TextView rightText;

    public Switch recommendSwitch;
    //注销账号
    public ConstraintLayout cancelAccountLayout;
    //检查更新
    public ConstraintLayout updateLayout;
    public ConstraintLayout loginLayout;
    //关于我们
    public ConstraintLayout aboutLayout;
    public ImageView backButton;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_shezhi);

        // Sizes the placeholder view to the system status bar height so the content starts below
        // the bar.
        ViewUtil.fitStatusBar(findViewById(R.id.status_bar_view), BarUtils.getStatusBarHeight());

        titleText = findViewById(R.id.tv_title);
        rightText = findViewById(R.id.tv_right);

        backButton = findViewById(R.id.iv_back);
        recommendSwitch = findViewById(R.id.sw_tuijian);

        cancelAccountLayout = findViewById(R.id.cl_zxzh);
        updateLayout = findViewById(R.id.cl_check_ver);
        loginLayout = findViewById(R.id.cl_tuichu);
        aboutLayout = findViewById(R.id.cl_about_us);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        backButton.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void initViewDatas() {
        titleText.setText("设置");
        rightText.setVisibility(View.GONE);

        boolean isRecommended = SpHelper.getBoolean("person",
                "personal_recommend", true);
        // The saved value is restored before the change listener is attached further down.
        // Restoring it therefore neither writes it back nor shows a toast.
        recommendSwitch.setChecked(isRecommended);

        cancelAccountLayout.setOnClickListener(v -> {
            MessageDialog messageDialog = new MessageDialog(this);
            messageDialog.setDialogData("提醒", "注销后您的账号将会被彻底删除，" +
                    "所有会员购买信息被永久清空，不可恢复，请谨慎操作。", "取消", "确定",
                    true);
            messageDialog.setListener(new SettingsDialogListener(this, messageDialog));
            messageDialog.showDialog();
        });


        updateLayout.setOnClickListener(v -> {
            Intent intent = new Intent(SheZhiActivity.this, UpDateActivity.class);
            // Request code 1000 is the one checked in onActivityResult.
            startActivityForResult(intent, 1000);
        });

        loginLayout.setOnClickListener(v -> {
            LoginA.start(SheZhiActivity.this, true);
        });


        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SheZhiActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });

        recommendSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Each toggle is saved at once under the same group and key that are read above, so
            // the setting survives restarts.
            SpHelper.putBoolean("person",
                    "personal_recommend", isChecked);
            if (isChecked) {
                ToastUtil.showToast("已开启个性化推荐");
            } else {
                ToastUtil.showToast("已关闭个性化推荐");
            }
        });
    }

    public static void requestCancelAccount(SheZhiActivity activity) {
        activity.cancelAccount();
    }

    public final void cancelAccount() {
        // The callback does not look at the response. Whenever HttpHelper invokes it, the stored
        // user is cleared, a toast is shown and the screen closes.
        HttpHelper.postJson(this, "http://www.backend.example:8210/backend/app/auth/cancelAccount", null, (response) -> {
            UserStore.clearPerson();
            ToastUtil.showToast("注销成功");
            finish();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1001 from the update screen is passed on. Setting 101 before finish lets
        // this screen's caller see it.
        if (requestCode == 1000 && resultCode == 1001) {
            setResult(101);
            finish();
        }
    }
}
