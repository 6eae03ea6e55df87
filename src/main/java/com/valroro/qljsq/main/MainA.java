/*
 * Hosts the app's five-page main screen: a ViewPager of fragments driven by a bottom tab bar, with
 * a header whose title and links change with the selected page. Startup runs initViews first,
 * which binds every view and sets the static instance, then initViewDatas, which builds the pages,
 * registers with EventBus and starts the version check and profile refresh, then initListeners. On
 * each resume it checks notification permission and the account's restriction status, using the
 * server reply when online and the "limit" preferences cached from that reply when offline.
 * Network calls run either on plain background threads through OkHttpHelper or as AsyncHttpClient
 * callbacks, and work that touches views is handed back through runOnUiThread or messageHandler.
 * The version reply decides between showing an update dialog and showing the server notice dialog.
 */
package com.valroro.qljsq.main;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.NotificationManagerCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.valroro.qljsq.R;
import com.google.gson.Gson;
import com.valroro.qljsq.adapter.vpadapter.VPMainAdapter;
import com.valroro.qljsq.app.App;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.base.BaseFragment;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.bean.PersonObj;
import com.valroro.qljsq.bean.PinFanBean;
import com.valroro.qljsq.bean.VersionBean;
import com.valroro.qljsq.dialog.TipDialog;
import com.valroro.qljsq.event.LoginEvent;
import com.valroro.qljsq.fragment.D3F;
import com.valroro.qljsq.fragment.KeDuNewF;
import com.valroro.qljsq.fragment.MainF;
import com.valroro.qljsq.fragment.MineFragment;
import com.valroro.qljsq.fragment.VideoListF;
import com.valroro.qljsq.info.InfoA;
import com.valroro.qljsq.info.InfoGongshiA;
import com.valroro.qljsq.login.dialog.LoginDialog;
import com.valroro.qljsq.pay.PayActivity;
import com.valroro.qljsq.xiaoguo.XiaoguoA;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ToastUtils;
import app.user.UserStore;
import app.main.LoginDialogListener;
import f.m.a.resources.GifResources;
import app.bridge.calc.RememberRecord;
import app.prefs.SpHelper;
import app.common.ApiClient;
import app.common.OkHttpHelper;
import app.common.AppUpdater;
import app.common.ClipboardUtil;
import app.common.DialogActionHelper;
import app.util.ResourceUtil;
import app.util.ViewUtil;
import app.dialog.TipDialogs;
import app.dialog.UpdateDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainA extends BaseActivity {
    /**
     * Assigned in initViews and not cleared in onDestroy, so getInstance returns the MainA whose
     * initViews ran most recently.
     */
    public static MainA instance;
    public ViewPager viewPager;
    /**
     * Page order fixes the indices used by tabTitles, updateTabColors and onPageSelected: 0 MainF,
     * 1 VideoListF, 2 D3F, 3 KeDuNewF, 4 MineFragment.
     */
    public List<BaseFragment> fragments=new ArrayList<>();
    /**
     * Refusals of the current update dialog. Reset to 0 whenever that dialog is shown; the first
     * refusal only toasts, the second finishes the activity.
     */
    public int updateRefuseCount;
    public VPMainAdapter vpAdapter;

    static {
        new Gson();
    }

    /**
     * Opens the system notification page for this app. Both the older "app_package"/"app_uid"
     * extras and the platform package extra are set, so the same intent serves settings screens
     * that read either form.
     */
    public static void openNotificationSettings(Context mContext) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("app_package", mContext.getPackageName());
        intent.putExtra("app_uid", mContext.getApplicationInfo().uid);
        intent.putExtra("android.provider.extra.APP_PACKAGE", mContext.getPackageName());
        mContext.startActivity(intent);
    }

    public static MainA getInstance() {
        return instance;
    }

    /**
     * Compared by checkSecurity, as a plain string, with the first entry of
     * AppUtils.getAppSignaturesSHA1(). Letter case and the colon separators must match exactly or
     * the activity finishes.
     */
    private final static String sign="C5:64:BF:FF:54:3B:7B:EE:35:49:1F:76:E2:91:44:49:88:C6:23:96";

    /**
     * 检查账号限制状态
     */
    public final void checkAccountLimit() {
        // Nothing is checked for a signed-out user or one without a token.
        final Person person = UserStore.getPerson();
        if (person == null || person.getToken() == null) {
            return;
        }

        // Offline, the decision rests on what checkMacLimitRemote last stored in the "limit"
        // preferences. A permanent flag is checked first and wins over a timed end.
        if (!NetworkUtils.isConnected()) {
            if (SpHelper.getBoolean("limit","forever")) {
                showTip("您已永久封禁，请联系管理员\n微信:admin_wechat\nQQ:10001000", false);
                return;
            }

            // An empty or missing time means no timed restriction is cached, so nothing is shown.
            String s = SpHelper.getString("limit","time");
            if (!TextUtils.isEmpty(s)) {
                // The pattern must match the string stored by checkMacLimitRemote. A string that
                // fails to parse is only logged, and no tip appears.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                try {
                    Date endDate = simpleDateFormat.parse(s);
                    long endTime = endDate.getTime();
                    Date startDate = new Date();
                    long startTime = startDate.getTime();

                    // Remaining restriction in milliseconds. If the stored end is one hour ahead,
                    // l is 3,600,000 and the tip names that end time; at zero or below the
                    // restriction has passed.
                    long l = endTime - startTime;
                    if (l > 0) {
                        showTip("您已被封禁,将于" + s + "解封，请联系管理员\n微信:admin_wechat\nQQ:10001000", false);
                    } else {
                        // An expired end time is cleared so later offline checks skip it.
                        SpHelper.putString("limit","time",  "");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Online, the server reply replaces the cached state.
            checkMacLimitRemote();
        }
    }

    /**
     * 从服务器检查账号限制
     */
    public final void checkMacLimitRemote() {
        // The request runs on its own thread. Any exception inside it, whether from the network,
        // JSON or the substring below, is printed and dropped, and the cached limits then stay as
        // they were.
        new Thread(() -> {
            try {
                JSONObject jsonObject = OkHttpHelper.post("https://www.calc-service.example/service/api/app/person/maclimit", "");
                // Code 200 clears both cached limits, so an offline check afterwards shows no tip.
                if (jsonObject.getInt("code") == 200) {
                    // 账号正常
                    SpHelper.putBoolean("limit","forever",  false);
                    SpHelper.putString("limit","time",  "");
                } else if (jsonObject.getInt("code") == 403) {
                    String msg = jsonObject.getString("msg");

                    // Under code 403, a message containing 解封 means a timed restriction. Without
                    // that text the restriction is treated as permanent and cached with the
                    // forever flag.
                    if (!msg.contains("解封")) {
                        showTip("您已永久封禁，请联系管理员\n微信:admin_wechat\nQQ:10001000", false);
                        SpHelper.putBoolean("limit","forever",  true);
                    } else {
                        // Drops the first 8 and last 2 characters of the message and keeps the
                        // rest as the end time. For a 30-character message that is characters 8 to
                        // 27. A message shorter than 10 characters throws here and falls into the
                        // catch.
                        String s = msg.substring(8, msg.length() - 2);
                        showTip("您已被封禁,将于" + s + "解封，请联系管理员\n微信:admin_wechat\nQQ:10001000", false);
                        // Cached for the offline path in checkAccountLimit, which parses it as
                        // yyyy-MM-dd HH:mm:ss.
                        SpHelper.putString("limit","time",  s);
                    }
                } else {
                    String msg = jsonObject.getString("msg");
                    // Any other code whose message contains 过期 signs the user out and shows the
                    // message with a LoginDialogListener callback. Every other message is shown
                    // as-is.
                    if (msg.contains("过期")) {
                        UserStore.clearLogin();
                        TipDialog tipDialog = new TipDialog(this);
                        tipDialog.setContent("提示", jsonObject.getString("msg"), "知道啦",
                                null, false);
                        tipDialog.setCallback(new LoginDialogListener(MainA.this, tipDialog));
                        tipDialog.showDialog();
                    } else {
                        TipDialogs.show(this, jsonObject.getString("msg"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * 获取MAC警告信息
     */
    public final void fetchMacWarning() {
        // Same sign-in precondition as checkAccountLimit, because the same endpoint is queried.
        final Person person = UserStore.getPerson();
        if (person == null || person.getToken() == null) {
            return;
        }

        // Queries the restriction endpoint again, but only reads the warning text from a 200
        // reply. Other codes and all exceptions produce nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = OkHttpHelper.post("https://www.calc-service.example/service/api/app/person/maclimit", "");

                    if (jsonObject.getInt("code") == 200) {
                        // The whole reply is mapped onto PinFanBean; the warning sits under its
                        // data object.
                        PinFanBean pinFanBean = new Gson().fromJson(jsonObject.toString(), PinFanBean.class);
                        final String macWarn = pinFanBean.getData().getMacWarn();
                        if (macWarn != null) {
                            // The warning dialog builds views, so it is posted to the UI thread. A
                            // null warning shows nothing.
                            runOnUiThread(() -> showMacWarning(macWarn));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 显示MAC警告对话框
     */
    public void showMacWarning(String message) {
        // Shows the warning in a centred layer that cannot be closed by an outside touch or the
        // back key. The only way out is the confirm button, and that button stays disabled for the
        // first ten seconds.
        AnyLayer layer = AnyLayer.with(this);
        layer.gravity(Gravity.CENTER);
        layer.contentView(R.layout.dialog_mac_warn);
        layer.cancelableOnTouchOutside(false);
        layer.cancelableOnClickKeyBack(false);
        layer.contentAnim(new AnyLayer.IAnim() {
            @Override
            public Animator inAnim(View v) {
                return AnimHelper.createZoomAlphaInAnim(v);
            }

            @Override
            public Animator outAnim(View v) {
                return AnimHelper.createZoomAlphaOutAnim(v);
            }
        });
        layer.bindData(new AnyLayer.IDataBinder() {
            @Override
            public void bind(AnyLayer dialog) {
                TextView tv = (TextView) dialog.findViewById(R.id.tv_msg);
                TextView confirmBtn = (TextView) dialog.findViewById(R.id.tv_confirm);
                tv.setText(message);

                // Ticks once a second for 10 seconds. The label is the remaining time in whole
                // seconds by integer division, so 4,700 ms shows "4s". onFinish re-enables the
                // button and restores its text.
                new CountDownTimer(10000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        confirmBtn.setText((millisUntilFinished / 1000) + "s"); // 设置按钮text
                        confirmBtn.setEnabled(false); //禁用点击
                    }
                    @Override
                    public void onFinish() {
                        confirmBtn.setEnabled(true);
                        confirmBtn.setText("我知道了"); // 设置按钮text
                    }
                }.start();
            }
        });
        // Dismissal happens only here, and the countdown keeps the button disabled until it
        // finishes.
        layer.onClick(R.id.tv_confirm, new AnyLayer.OnLayerClickListener() {
            @Override
            public void onClick(AnyLayer dialog, View v) {
                dialog.dismiss();
            }
        });
        layer.show();
    }

    public LinearLayout homeTabLayout;
    public LinearLayout tab2Layout;
    public LinearLayout tab3Layout;
    public RelativeLayout tab4Layout;
    public ImageView tabIcon0;
    public ImageView tabIcon2;
    public ImageView tabIcon3;
    public ImageView tabIcon4;
    public ImageView tabIcon5;
    public TextView tabLabel0;
    public TextView tabLabel2;
    public TextView tabLabel3;
    public TextView tabLabel4;
    public TextView tabLabel5;
    public TextView helpLink;
    public TextView recruitLink;
    public TextView mineLink;
    public TextView titleView;
    public TextView tabIndicator;
    public FrameLayout leftTabFrame;
    public FrameLayout centerTabFrame;
    public FrameLayout rightTabFrame;
    public LinearLayout tab1Layout;
    public ImageView tabIcon1;
    public TextView tabLabel1;
    public LinearLayout bottomLayout;
    public View statusBarView;
    public TextView countText;
    /**
     * Header titles indexed by page position; the length must equal the fragment count, because
     * onPageSelected indexes this array directly.
     */
    public String[] tabTitles = {"桥架计算", "视频/图解", "模拟演示", "桥架公式表", "我的"};
    /**
     * Mirrors the selected page so the helpLink handler knows which action to run.
     */
    public int currentTab = 0;

    @Override
    public void initViewDatas() {
        // Sizes the placeholder view to the status bar height so content starts below the bar.
        ViewUtil.setHeight(statusBarView, BarUtils.getStatusBarHeight());

        fragments.add(MainF.newInstance(true));
        fragments.add(new VideoListF());
        fragments.add(new D3F());
        fragments.add(new KeDuNewF());
        // The same instance is kept in mineFragment, which onLoginEvent refreshes.
        fragments.add(mineFragment = new MineFragment());

        vpAdapter = new VPMainAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(vpAdapter);
        // With 5 pages, a limit of 4 keeps every fragment alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(4);
        titleView.setText(tabTitles[0]);
        helpLink.setText("常见问题");
        recruitLink.setVisibility(View.VISIBLE);

        // The guard prevents a second registration, which EventBus rejects with an exception.
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        tabIndicator.setSelected(true);
        // checkVersion goes on to showNotice only when no newer version is reported.
        checkVersion();
        refreshPersonInfo();
        // These steps run off the UI thread. checkSecurity may finish the activity from here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RememberRecord.clearRemembered();
                GifResources.registerGifSets();
                checkSecurity();
            }
        }).start();
        System.out.println("===============MainA"+new Date());
    }

    @Override
    public void initViews() {
        // Must run before initViewDatas and initListeners, because both dereference the views
        // found here.
        setContentView(R.layout.activity_main);
        instance = this;
        viewPager = findViewById(R.id.mainViewPager);
        statusBarView = findViewById(R.id.statusBar);
        homeTabLayout = findViewById(R.id.home_tab_layout);
        tab2Layout = findViewById(R.id.tab2_layout);
        tab3Layout = findViewById(R.id.tab3_layout);
        tab4Layout = findViewById(R.id.tab4_layout);
        tabIcon0 = findViewById(R.id.tab0_icon);
        tabIcon2 = findViewById(R.id.tab2_icon);
        tabIcon3 = findViewById(R.id.tab3_icon);
        tabIcon4 = findViewById(R.id.tab4_icon);
        tabIcon5 = findViewById(R.id.tab5_icon);
        tabLabel0 = findViewById(R.id.tab0_text);
        tabLabel2 = findViewById(R.id.tab2_text);
        tabLabel3 = findViewById(R.id.tab3_text);
        tabLabel4 = findViewById(R.id.tab4_text);
        tabLabel5 = findViewById(R.id.tab5_text);
        helpLink = findViewById(R.id.tv_an_gongshigufa);
        recruitLink = findViewById(R.id.tv_zhaomu);
        mineLink = findViewById(R.id.tv_wode);
        titleView = findViewById(R.id.tv_title);
        tabIndicator = findViewById(R.id.tv_tab_flag);
        leftTabFrame = findViewById(R.id.FrameLayout1);
        centerTabFrame = findViewById(R.id.FrameLayout2);
        rightTabFrame = findViewById(R.id.FrameLayout3);
        tab1Layout = findViewById(R.id.tab1_layout);
        tabIcon1 = findViewById(R.id.tab1_icon);
        tabLabel1 = findViewById(R.id.tab1_text);
        bottomLayout = findViewById(R.id.title_left);
        countText = findViewById(R.id.countRed);
    }

    public TipDialog tipDialog;

    /**
     * Builds a new dialog on every call and replaces tipDialog. The show flag chooses a two-button
     * cancelable prompt or a single-button, non-cancelable one. In either mode the confirm button
     * copies R.string.wechat_id to the clipboard and toasts, and cancel dismisses.
     */
    public void showTip(String content, boolean show) {
        tipDialog = new TipDialog(this);
        if (show) {
            tipDialog.setContent("提示", content, "我知道了", "放弃机会", true);
        } else {
            tipDialog.setContent("提示", content, "复制微信号", null, false);
        }
        tipDialog.setCallback(new TipDialog.ButtonCallback() {
            @Override
            public void onConfirm() {
                // 复制微信号
                ClipboardUtil.copy(ResourceUtil.getString(R.string.wechat_id));
                Toast.makeText(MainA.this,"复制成功",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
                tipDialog.dismiss();
            }
        });

        if (!tipDialog.isAdded()) {
            tipDialog.showDialog();
        }
    }

    public TipDialog notifyDialog;
    public TipDialog buyDialog;

    /**
     * Returns at once if showTip has ever run, since tipDialog is assigned only there and never
     * reset in this class. The buy dialog itself is created once and reused, with its text and
     * callback replaced on each call.
     */
    public void showBuyTip(String content, boolean show) {
        if(tipDialog!=null){
            return;
        }
        // The signed-in user is read when the prompt is built, and the confirm handler uses this
        // captured value.
        final Person person = UserStore.getPerson();
        if (buyDialog == null) {
            buyDialog = new TipDialog(this);
        }

        if (show) {
            buyDialog.setContent("提示", content, "去购买", "放弃机会", true);
        } else {
            buyDialog.setContent("提示", content, "去购买", null, false);
        }

        buyDialog.setCallback(new TipDialog.ButtonCallback() {
            @Override
            public void onConfirm() {
                // With no user, confirm opens the login dialog and leaves the buy prompt open.
                // With a user it opens PayActivity and then dismisses the prompt.
                if (person == null) {
                    ToastUtils.showShort("请先登录");
                    new LoginDialog(MainA.this).showDialog();
                    return;
                }

                Intent intent = new Intent(MainA.this, PayActivity.class);
                startActivity(intent);
                buyDialog.dismiss();
            }

            @Override
            public void onCancel() {
                buyDialog.dismiss();
            }
        });

        if (!buyDialog.isAdded()) {
            buyDialog.showDialog();
        }
    }

    /**
     * A no-op when the dialog was never created or is not currently added.
     */
    public void dismissBuyDialog() {
        if (buyDialog != null && buyDialog.isAdded()) {
            buyDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViewDatas.
        EventBus.getDefault().unregister(this);
        if (App.adPlatform == App.AdPlatform.BaiDu) {
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Keeps the header, the tab colours and currentTab in step with the visible page, whether
        // it was reached by a tab click or a swipe.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                titleView.setText(tabTitles[position]);
                updateTabColors(position);
                currentTab = position;

                // Header links by page: 0 shows recruit and help ("常见问题"), 3 shows help only
                // ("使用说明"), 4 shows only the mine link, and 1 and 2 show none.
                if (position == 0) {
                    recruitLink.setVisibility(View.VISIBLE);
                    helpLink.setVisibility(View.VISIBLE);
                    helpLink.setText("常见问题");
                    mineLink.setVisibility(View.GONE);
                } else if (position == 3) {
                    recruitLink.setVisibility(View.GONE);
                    helpLink.setVisibility(View.VISIBLE);
                    helpLink.setText("使用说明");
                    mineLink.setVisibility(View.GONE);
                } else if (position == 4) {
                    recruitLink.setVisibility(View.GONE);
                    helpLink.setVisibility(View.GONE);
                    mineLink.setVisibility(View.VISIBLE);
                } else {
                    recruitLink.setVisibility(View.GONE);
                    helpLink.setVisibility(View.GONE);
                    mineLink.setVisibility(View.GONE);
                }

                // FLAG_SECURE blocks screenshots and screen recording while page 3 is showing. The
                // flag is cleared on every other page, so the block does not linger after leaving
                // it.
                if (position == 3) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                            WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        });

        // ViewPager does not call onPageSelected when the target is already the current page, so
        // the colours are repainted here directly.
        homeTabLayout.setOnClickListener(v -> {
            viewPager.setCurrentItem(0);
            updateTabColors(0);
        });
        tab2Layout.setOnClickListener(v -> viewPager.setCurrentItem(2));
        tab3Layout.setOnClickListener(v -> viewPager.setCurrentItem(3));
        tab1Layout.setOnClickListener(v -> viewPager.setCurrentItem(1));
        tab4Layout.setOnClickListener(v -> viewPager.setCurrentItem(4));
        // Moves to page 1 and then to page 4. When the pager is not already on page 1,
        // onPageSelected runs for both moves.
        mineLink.setOnClickListener(v -> {
            viewPager.setCurrentItem(1);
            viewPager.setCurrentItem(4);
        });

        recruitLink.setOnClickListener(v ->
                startActivity(new Intent(MainA.this, ZhaoMuActivity.class)));

        // The action depends on currentTab: page 0 opens InfoA with type 1, page 3 opens
        // InfoGongshiA, and page 4 signs out on a background thread, then hides this link on the
        // UI thread if logout succeeds.
        helpLink.setOnClickListener(v -> {
            if (currentTab == 0) {
                Intent intent = new Intent(MainA.this, InfoA.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            } else if (currentTab == 3) {
                InfoGongshiA.start(this);
            } else if (currentTab == 4) {
                new Thread(() -> {
                    if (UserStore.logout()) {
                        runOnUiThread(() -> helpLink.setVisibility(View.GONE));
                    } else {
                        ToastUtils.showShort("退出失败");
                    }
                }).start();
            }
        });
        // The left and centre frames delegate to DialogActionHelper; the right frame opens
        // XiaoguoA.
        leftTabFrame.setOnClickListener(v -> {
            DialogActionHelper.showFirstDialog(MainA.this);
        });

        centerTabFrame.setOnClickListener(v -> {
            DialogActionHelper.showSecondDialog(MainA.this);
        });

        rightTabFrame.setOnClickListener(v -> XiaoguoA.start(MainA.this));
        System.out.println("===============MainA"+new Date());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The three connectivity results are discarded. checkAccountLimit is then posted to the UI
        // thread, where it queries connectivity again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetworkUtils.isConnected();
                NetworkUtils.isConnected();
                NetworkUtils.isConnected();
                runOnUiThread(() -> {
                    checkAccountLimit();
                });
            }
        }).start();
        // notifyDialog stays non-null while it is showing, so repeated resumes do not stack
        // prompts. Once notifications are enabled, any open prompt is dismissed and cleared.
        boolean enabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (!enabled) {
            if (notifyDialog == null) {
                notifyDialog = new TipDialog(this);
                // The confirm slot is labelled 取消 and only dismisses and clears the dialog. The
                // cancel slot is labelled 确定 and opens the settings page without dismissing it.
                notifyDialog.setContent("提示", "请开启通知权限，否则部分功能无法使用", "取消", "确定",
                        false);
                notifyDialog.setCallback(new TipDialog.ButtonCallback() {
                    @Override
                    public void onConfirm() {
                        notifyDialog.dismiss();
                        notifyDialog = null;
                    }

                    @Override
                    public void onCancel() {
                        openNotificationSettings(MainA.this);
                    }

                });
                notifyDialog.showDialog();
            }
        } else if (notifyDialog != null) {
            notifyDialog.dismiss();
            notifyDialog = null;
        }
    }

    /**
     * Delivered on the main thread. When skipLoginEvent is set, one event is swallowed and the
     * flag is reset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        if (skipLoginEvent) {
            skipLoginEvent = false;
            return;
        }

        // Requires initViewDatas to have run, since mineFragment is assigned there.
        mineFragment.onRefresh(loginEvent.getFlag());
        Person person = UserStore.getPerson();
        // The MAC warning is fetched only for a user whose state is non-zero and whose show flag
        // is true. refreshPersonInfo saves the flag as false.
        if (person != null && person.getState() != 0 && person.isShow()) {
            fetchMacWarning();
        }
    }

    /**
     * Consumed by onLoginEvent and cleared by a successful refreshPersonInfo.
     */
    public boolean skipLoginEvent = false;


    /**
     * Resets every icon and label to the normal colour, then highlights the one for the given
     * page. Any other position leaves all of them normal.
     */
    public final void updateTabColors(int position) {
        tabIcon0.setColorFilter(ResourceUtil.getColor(R.color.tab_normal));
        tabLabel0.setTextColor(ResourceUtil.getColor(R.color.tab_normal));
        tabIcon2.setColorFilter(ResourceUtil.getColor(R.color.tab_normal));
        tabLabel2.setTextColor(ResourceUtil.getColor(R.color.tab_normal));
        tabIcon3.setColorFilter(ResourceUtil.getColor(R.color.tab_normal));
        tabLabel3.setTextColor(ResourceUtil.getColor(R.color.tab_normal));
        tabIcon4.setColorFilter(ResourceUtil.getColor(R.color.tab_normal));
        tabLabel4.setTextColor(ResourceUtil.getColor(R.color.tab_normal));

        tabIcon1.setColorFilter(ResourceUtil.getColor(R.color.tab_normal));
        tabLabel1.setTextColor(ResourceUtil.getColor(R.color.tab_normal));
        tabIcon5.setColorFilter(ResourceUtil.getColor(R.color.tab_normal));
        tabLabel5.setTextColor(ResourceUtil.getColor(R.color.tab_normal));
        switch (position) {
            case 0:
                tabIcon0.setColorFilter(ResourceUtil.getColor(R.color.tab_selected));
                tabLabel0.setTextColor(ResourceUtil.getColor(R.color.tab_selected));
                break;
            case 1:
                tabIcon1.setColorFilter(ResourceUtil.getColor(R.color.tab_selected));
                tabLabel1.setTextColor(ResourceUtil.getColor(R.color.tab_selected));
                break;
            case 2:
                tabIcon2.setColorFilter(ResourceUtil.getColor(R.color.tab_selected));
                tabLabel2.setTextColor(ResourceUtil.getColor(R.color.tab_selected));
                break;
            // Page 3 lights tabIcon4/tabLabel4 and page 4 lights tabIcon5/tabLabel5, so tabIcon3
            // and tabLabel3 are reset here but never highlighted.
            case 3:
                tabIcon4.setColorFilter(ResourceUtil.getColor(R.color.tab_selected));
                tabLabel4.setTextColor(ResourceUtil.getColor(R.color.tab_selected));
                break;
            case 4:
                tabIcon5.setColorFilter(ResourceUtil.getColor(R.color.tab_selected));
                tabLabel5.setTextColor(ResourceUtil.getColor(R.color.tab_selected));
                break;

        }
    }

    /**
     * Runs on the background thread started in initViewDatas. The two checks are independent, so a
     * build that fails both calls finish and toasts twice.
     */
    public final void checkSecurity() {
        // Only the first signature is compared. Any other value, including a different letter
        // case, finishes the activity.
        if (!sign.equals(AppUtils.getAppSignaturesSHA1().get(0))) {
            finish();
            ToastUtils.showShort("抱歉，破解后不能使用");
        }

        // Manufacturer and model are joined with no separator, so the check looks only at the end
        // of the model string.
        if ((DeviceUtils.getManufacturer() + DeviceUtils.getModel()).endsWith("vmos")) {
            finish();
            ToastUtils.showShort("抱歉，模拟器不能运行此软件");
        }
    }


    public MineFragment mineFragment;
    /**
     * Created on the main thread with the activity, so messages sent from the parsing thread in
     * showNotice are handled on the UI thread. A message with what 1 carries the rendered notice
     * and requires noticeDialog to be showing.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Spanned obj = (Spanned) msg.obj;
                TextView tv_content = noticeDialog.findViewById(R.id.tv_content);
                tv_content.setText(obj);
            }
        }
    };
    /**
     * Link opened from the notice. It is rewritten in place the first time a scheme is added, so
     * later clicks do not prefix it again.
     */
    public String noticeLink;
    /**
     * Replaced each time showNotice finds an enabled notice.
     */
    public AlertDialog noticeDialog;

    /**
     * Fetches the notice, sending the token header only for a signed-in user. Nothing is shown
     * unless the reply code is 200, data is present and isEnable is 1. JSON errors are printed and
     * the dialog stays unshown.
     */
    public final void showNotice() {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        final Person personInfo = UserStore.getPerson();
        if (personInfo != null) {
            httpClient.addHeader("token", personInfo.getToken());
        }

        httpClient.post(MainA.this, "https://www.calc-service.example/service/api/app/notice/info", null, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getInt("code") == 200) {
                        final String noticeObj = response.getString("data");

                        String log = "onSuccess: =======" + response.toString();
                        // org.json's getString returns the text "null" for a JSON null, so both
                        // forms are checked before reading data as an object.
                        if (noticeObj != null && !noticeObj.equals("null")) {
                            JSONObject jsno = response.getJSONObject("data");
                            int isEnable = jsno.getInt("isEnable");
                            if (isEnable == 1) {
                                String file = jsno.getString("imageFilePath");

                                // Relative image path appended to the file base. A missing or null
                                // path yields the bare base or the base plus "null", and the check
                                // below tests for both.
                                final String imgUrl = "https://www.calc-service.example/files/service" + file;
                                final String content = jsno.getString("content");

                                noticeLink = jsno.getString("url");

                                noticeDialog = new AlertDialog.Builder(MainA.this)
                                        .setView(R.layout.dialog_notice).show();
                                Window window = noticeDialog.getWindow();
                                window.setBackgroundDrawable(null);

                                Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                                WindowManager.LayoutParams p = noticeDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                                // The dialog is as wide as the screen and as tall as its content.
                                p.width = d.getWidth() ;    //宽度
                                p.height = WindowManager.LayoutParams.WRAP_CONTENT;    //高度
                                noticeDialog.getWindow().setAttributes(p);

                                ImageView iv_icon = noticeDialog.findViewById(R.id.iv_icon);
                                // Without an image, the icon is hidden and the content area gets a
                                // background with all corners rounded. Otherwise Glide loads the
                                // image into the icon.
                                if (imgUrl.equals("https://www.calc-service.example/files/service")
                                        || imgUrl.equals("https://www.calc-service.example/files/servicenull")) {
                                    TextView tv_content = noticeDialog.findViewById(R.id.tv_content);
                                    iv_icon.setVisibility(View.GONE);
                                    noticeDialog.findViewById(R.id.ll_content).setBackgroundResource(R.drawable.dialog_bg_all_radius_no_border);
                                } else {
                                    Glide.with(MainA.this).load(imgUrl).into(iv_icon);
                                }

                                // Empty or null content hides the text area and both stub views.
                                if (content.equals("") || content.equals("null")) {
                                    noticeDialog.findViewById(R.id.iv_stub_tv).setVisibility(View.GONE);
                                    noticeDialog.findViewById(R.id.ll_content).setVisibility(View.GONE);
                                    noticeDialog.findViewById(R.id.iv_stub).setVisibility(View.GONE);
                                } else {
                                    // Html.fromHtml calls the image getter, which opens each image
                                    // URL. That is network I/O and cannot run on the main thread,
                                    // so parsing runs here and the result is passed to
                                    // messageHandler.
                                    new Thread(() -> {
                                        Html.ImageGetter imageGetter = source -> {
                                            Drawable d1 = null;
                                            // A failed download returns null for that image.
                                            // Bounds are set to the drawable's intrinsic size only
                                            // when it loaded.
                                            try (InputStream in = new URL(source).openStream()) {
                                                d1 = Drawable.createFromStream(in, "");
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            if (d1 != null) {
                                                d1.setBounds(0, 0, d1.getIntrinsicWidth(), d1.getIntrinsicHeight());
                                            }
                                            return d1;
                                        };
                                        Message message = new Message();
                                        message.what = 1;
                                        Spanned spanned = Html.fromHtml(content, imageGetter, null);
                                        message.obj = spanned;
                                        messageHandler.sendMessage(message);
                                    }).start();


                                }

                                noticeDialog.findViewById(R.id.iv_close).setOnClickListener(v -> noticeDialog.dismiss());

                                if (!noticeLink.equals("") && !noticeLink.equals("null")) {
                                    TextView tv_content29041 = noticeDialog.findViewById(R.id.tv_content);
                                    tv_content29041.setOnClickListener(v -> {
                                        if (!noticeLink.contains("http://") && !noticeLink.contains("https://")) {
                                            noticeLink = "http://" + noticeLink;
                                        }
                                        Intent intent = new Intent("android.intent.action.VIEW",
                                                Uri.parse(noticeLink));
                                        startActivity(intent);
                                    });
                                    noticeDialog.findViewById(R.id.tv_notice_detail).setOnClickListener(v -> {
                                        if (!noticeLink.contains("http://") && !noticeLink.contains("https://")) {
                                            noticeLink = "http://" + noticeLink;
                                        }
                                        Intent intent = new Intent("android.intent.action.VIEW",
                                                Uri.parse(noticeLink));
                                        startActivity(intent);
                                    });
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the signed-in user's profile and writes name, phone, photo and state into the stored
     * Person. Only a code 200 reply changes anything, and JSON errors are printed and ignored.
     */
    public final void refreshPersonInfo() {
        final Person person = UserStore.getPerson();
        if (person != null && person.getToken() != null) {
            AsyncHttpClient httpClient = new AsyncHttpClient();
            httpClient.addHeader("token", person.getToken());

            httpClient.post(MainA.this, "https://www.calc-service.example/service/api/app/person/info", null, null, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        if (response.getInt("code") == 200) {
                            skipLoginEvent = false;

                            JSONObject jsonObject = response.getJSONObject("data");
                            String jsonStr = jsonObject.toString();
                            PersonObj personObj = new Gson().fromJson(jsonStr, PersonObj.class);
                            person.setName(jsonObject.getString("name"));
                            person.setPhone(jsonObject.getString("phone"));

                            String photo = jsonObject.getString("photo");
                            // A null photo becomes an empty string; any other value is prefixed
                            // with the file base.
                            photo = photo.equals("null") ? "" : "https://www.calc-service.example/files/service" + jsonObject.getString("photo");
                            person.setPhoto(photo);

                            person.setState(jsonObject.getInt("state"));
                            // The show flag is saved as false, so onLoginEvent's warning check
                            // fails until something sets it again.
                            person.setShow(false);
                            UserStore.savePerson(person);
                            // commit writes synchronously, so the "li" preferences are empty once
                            // this callback returns.
                            SharedPreferences preferences = getSharedPreferences("li", Context.MODE_PRIVATE);
                            preferences.edit().clear().commit();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 隐藏计数徽章
     */
    public void hideCountView() {
        // INVISIBLE keeps the badge's layout space; showCount makes it visible again.
        this.countText.setVisibility(View.INVISIBLE);
    }


    /**
     * Asks the server for the latest version code. A newer one opens the update dialog; otherwise
     * showNotice runs. A non-200 reply or a JSON error shows neither.
     */
    public final void checkVersion() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(MainA.this, "https://www.calc-service.example/service/api/app/sys/lastversioninfo", null, null, new JsonHttpResponseHandler() {
            // Starts at 0 and stays there when the reply has no number, so the comparison below
            // fails and the notice path runs.
            public int latestVersion;

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getInt("code") == 200) {
                        String data = response.toString();
                        Gson gson = new Gson();
                        VersionBean versionBean = gson.fromJson(response.toString(), VersionBean.class);
                        if (versionBean.getData().getNumber() != null) {
                            latestVersion = Integer.parseInt(versionBean.getData().getNumber());
                        }
                        // Version codes are compared as integers. Installed 41 and reported 42
                        // shows the dialog; 42 against 42 shows the notice.
                        if (AppUtils.getAppVersionCode() < latestVersion) {
                            UpdateDialog updateDialog = new UpdateDialog(MainA.this,
                                    versionBean.getData().getContent());
                            Window window = updateDialog.getWindow();
                            window.setBackgroundDrawable(null);
                            updateDialog.setCanceledOnTouchOutside(false);
                            updateDialog.show();
                            updateRefuseCount = 0;
                            updateDialog.setOnUpdateClickListener(new UpdateDialog.UpdateListener() {
                                @Override
                                public void onUpdate() {
                                    // Only when checkPermission passes, the download URL is
                                    // requested with type 1 and no token, and the returned URL is
                                    // handed to AppUpdater.
                                    if (checkPermission()) {
                                        JSONObject params = new JSONObject();
                                        try {
                                            params.put("type", 1);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        ApiClient apiClient = new ApiClient();
                                        apiClient.postJsonNoToken(MainA.this,
                                                "https://www.calc-service.example/service/api/app/sys/downloadurl",
                                                params,
                                                url -> AppUpdater.startUrlDownloadClean(MainA.this, url));
                                        apiClient.start();
                                    }
                                }

                                @Override
                                public void onSite() {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri u = Uri.parse("https://www.product-site.example/");
                                    intent.setData(u);
                                    startActivity(intent);
                                }

                                // The first refusal only warns and increments the count; the next
                                // one finishes the activity.
                                @Override
                                public void onRefuse() {
                                    if (updateRefuseCount > 0) {
                                        finish();
                                    } else {
                                        updateRefuseCount++;
                                        ToastUtils.showShort("不更新无法使用,再次点击退出应用");
                                    }
                                }
                            });
                        } else {
                            showNotice();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示计数徽章
     */
    public void showCount(int count) {
        // The count is shown as plain decimal text, which decrementCountdown later parses back.
        this.countText.setText(String.valueOf(count));
        this.countText.setVisibility(View.VISIBLE);
    }

    /**
     * 减少计数
     */
    public void decrementCountdown() {
        // Parses the badge, subtracts one and either shows the result or resets. A badge of "3"
        // becomes "2". A badge of "1" reaches 0, so MineFragment's badge is reset and this badge
        // is hidden. Non-numeric text throws NumberFormatException.
        int value = Integer.parseInt(this.countText.getText().toString());
        if (--value > 0) {
            this.countText.setText(String.valueOf(value));
        } else {
            MineFragment.getInstance().resetBadge();
            this.hideCountView();
        }
    }
}
