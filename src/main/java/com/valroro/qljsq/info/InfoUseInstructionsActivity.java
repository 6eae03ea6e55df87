/*
 * Plays a help video with accompanying text, gated by the stored user's membership state. start
 * packs the title, text, video path and a type into the intent. onCreate sets the layout before
 * calling super. initViewDatas reads the extras, sets the video URL only when the current state
 * allows it, and wires the play button. Tapping play runs checkMembership, which opens a login
 * dialog when no user is stored, shows a purchase prompt through showPayTip when the state is not
 * allowed, and otherwise hides the cover and starts playback.
 */
package com.valroro.qljsq.info;

import xyz.doikki.videocontroller.StandardVideoController;
import com.blankj.utilcode.util.BarUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.pay.PayNewActivity;
import com.valroro.qljsq.video.cache.view.CacheVideoView;

import app.dialog.MessageDialog;
import app.user.UserStore;
import com.valroro.qljsq.login.dialog.LoginDialog;
import app.util.ToastUtil;
import app.util.ViewUtil;
import app.util.WindowSecureHelper;

public class InfoUseInstructionsActivity extends BaseActivity {

    public TextView tvTitle;                    // 页面标题
    public TextView tvHeaderRight;
    public ImageView ivBack;                    // 返回按钮
    public View adContainer;
    public CacheVideoView videoView;            // 视频播放器
    public ImageView ivCover;                   // 视频封面图
    public Button btnPlay;                      // 播放按钮
    public TextView tvData;                     // 使用说明文字内容

    public String videoPath;                    // 视频路径
    /**
     * Read from the "type" extra, with -1 as its default when the extra is absent.
     */
    public int payType;                         // 说明类型：0-任意会员可看，1-需铂金会员
    /**
     * Created on the first showPayTip call and reused afterwards; it is null until then.
     */
    public MessageDialog payDialog;             // 未购买提示弹窗

    /**
     * Static, so it is shared by every instance and overwritten each time initViewDatas runs.
     */
    public static String dataText;              // 使用说明文字

    @Override
    public void initViews() {
        tvTitle = findViewById(R.id.tv_title);
        tvHeaderRight = findViewById(R.id.tv_header_right);
        ivBack = findViewById(R.id.iv_back);
        adContainer = findViewById(R.id.ad_container);
        videoView = findViewById(R.id.video_view);
        ivCover = findViewById(R.id.iv_cover);
        btnPlay = findViewById(R.id.btn_play);
        tvData = findViewById(R.id.tv_data);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initViewDatas() {
        tvHeaderRight.setVisibility(View.GONE);  // 隐藏顶部右侧文字
        tvTitle.setText(getIntent().getStringExtra("title"));
        dataText = getIntent().getStringExtra("data");
        videoPath = getIntent().getStringExtra("videoPath");
        payType = getIntent().getIntExtra("type", -1);
        Person person = UserStore.getPerson();

        // 根据会员等级决定是否设置视频地址
        if (person != null && person.getState() != null) {
            if (payType == 0) {
                // state 为 2、3、4 时可播放
                if (person.getState() == 2 || person.getState() == 3 || person.getState() == 4) {
                    // videoPath is appended as it is to the fixed base address, and a null path
                    // becomes the text "null" through string concatenation.
                    videoView.setUrl("https://www.video-host.example/files/media" + videoPath);
                }
            } else if (payType == 1) {
                // state 为 3、4 时可播放
                if (person.getState() == 3 || person.getState() == 4) {
                    videoView.setUrl("https://www.video-host.example/files/media" + videoPath);
                }
            }
        }
        // The controller is attached whether or not a URL was set above.
        videoView.setVideoController(new StandardVideoController(this));
        tvData.setText(dataText);
        ViewUtil.adjustView(adContainer, BarUtils.getStatusBarHeight());

        setupPlayButton();

    }

    /**
     * 设置播放按钮点击事件
     * 先检查会员权限，无权限则弹出登录框或购买提示，有权限则隐藏封面并开始播放
     */
    public final void setupPlayButton() {
        btnPlay.setVisibility(View.VISIBLE);

        btnPlay.setOnClickListener(v -> {
            if (checkMembership()) {
                // 权限通过：隐藏封面和播放按钮，开始播放
                ivCover.setVisibility(View.GONE);
                btnPlay.setVisibility(View.GONE);
                videoView.start();
            }
        });
    }

    /**
     * 检查会员权限
     * @return true-有权限可播放，false-无权限不可播放
     */
    public final boolean checkMembership() {
        Person person = UserStore.getPerson();
        // With no stored person, the login dialog is shown and playback is refused at once; the
        // dialog's outcome is not awaited.
        if (person == null) {
            // 未登录：弹出登录框
            LoginDialog loginDialog = new LoginDialog(InfoUseInstructionsActivity.this);
            loginDialog.showDialog();
            return false;
        }
        // Any payType other than 0 or 1, such as the -1 default, skips both checks and returns
        // true.
        if(payType == 0){
            // The null test comes first, so the boxed state is unboxed for the numeric comparisons
            // only when it is non-null.
            if (person.getState() == null || person.getState() == 0 || person.getState() == 1 || person.getState() == 5 || person.getState() == 6) {
                showPayTip("购买任意会员可查看使用说明哦\n", true);
                return false;
            }
        }else if(payType == 1){
            if (person.getState() == null || person.getState() == 0 || person.getState() == 1 || person.getState() == 2) {
                showPayTip("购买铂金会员才能查看使用说明哦\n(如果您已购买黄金会员，只需补个差价升级到铂金会员即可查看使用说明，所有会员均为永久终生使用。)", true);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // 优先交给视频播放器处理返回，否则正常返回
        if (!videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // initViews here does not call setContentView, so this is the only place the layout is
        // set, and it must come first so that the cl_staus view exists when the helper receives
        // it.
        setContentView(R.layout.activity_info_use_instructions);
        WindowSecureHelper.create().applySecureFlag(this, findViewById(R.id.cl_staus));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoView.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.resume();
    }

    /**
     * 显示支付提示弹窗
     * @param str 提示文字内容
     * @param isNeedRebuy 是否显示"放弃机会"按钮
     */
    public void showPayTip(String str, boolean isNeedRebuy) {
        // The person is captured now, so onConfirm chooses between login and payment by the state
        // at the time the prompt was shown, not when the button is tapped.
        Person person = UserStore.getPerson();
        if (payDialog == null) {
            payDialog = new MessageDialog(InfoUseInstructionsActivity.this);
        }
        // Both call sites in this class pass true, so the two-button variant is the one used here.
        if (isNeedRebuy) {
            // 显示双按钮：购买和放弃
            payDialog.setDialogData("提示", str, "去购买", "放弃机会", true);
        } else {
            // 只显示单按钮：去购买
            payDialog.setDialogData("提示", str, "去购买", null, false);
        }

        // The listener is replaced on every call, so a reused dialog always acts on the latest
        // captured person.
        payDialog.setListener(new MessageDialog.MessageListener() {
            @Override
            public void onConfirm() {
                // 点击"去购买"：跳转支付页面
                if (person == null) {
                    ToastUtil.showToast("请先登录");
                    LoginDialog loginDialog = new LoginDialog(InfoUseInstructionsActivity.this);
                    loginDialog.showDialog();
                } else {
                    Intent intent = new Intent(InfoUseInstructionsActivity.this, PayNewActivity.class);
                    startActivity(intent);
                    getPayDialog(InfoUseInstructionsActivity.this).dismiss();
                }
            }
            @Override
            public void onCancel() {
                // 点击"放弃机会"：关闭弹窗
                getPayDialog(InfoUseInstructionsActivity.this).dismiss();
            }
        });

        // Skips showing when the dialog reports it is already added, so repeated taps do not stack
        // prompts.
        if (!payDialog.isAdded()) {
            payDialog.showDialog();
        }
    }

    /** 获取支付提示弹窗实例 */
    public static MessageDialog getPayDialog(InfoUseInstructionsActivity activity) {
        return activity.payDialog;
    }

    /**
     * 启动使用说明页面
     * @param context 上下文
     * @param title 页面标题
     * @param data 使用说明文字内容
     * @param videoPath 视频路径
     * @param type 说明类型：0-任意会员可看，1-需铂金会员
     */
    public static void start(Context context, String title, String data, String videoPath, int type) {
        Intent intent = new Intent(context, InfoUseInstructionsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("data", data);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
