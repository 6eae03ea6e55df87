/*
 * Builds a home screen of four calculator sections (special, normal, advanced, copy) and a user
 * collection grid. Each section is a three-column grid filled with MainBean items read from an
 * asset JSON file by category title. The saved section order decides which section views sit in
 * sectionContainer and in what order, and placing a section also reloads its list. Trial-time
 * state is shared with PriceCountdownTimer through countdownTimer, the two trial TextViews,
 * advancedAdapter and UserStore's stored count time. The login event, header taps and the sort
 * dialog feed back into these same refresh methods.
 */
package app.home;

import com.blankj.utilcode.util.BarUtils;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.contact.ContactCustomerServiceActivity;
import com.valroro.qljsq.event.LoginEvent;
import com.valroro.qljsq.info.InfoA;
import com.valroro.qljsq.login.LoginA;
import com.valroro.qljsq.main.MainA;
import com.valroro.qljsq.pay.PayNewActivity;

import app.util.ViewUtil;
import app.util.CommonUtils;
import app.util.AssetJsonUtils;
import app.util.AppLogger;
import app.util.QqChatHelper;
import app.util.ToastUtil;
import app.dialog.ModuleOrderDialog;
import app.user.UserStore;
import app.ui.adapter.HomeItemAdapter;
import app.ui.adapter.CategoryAdapter;
import app.ui.adapter.ToolAdapter;
import app.ui.adapter.SubMenuAdapter;
import app.ui.adapter.MainAdapter;
import app.base.BaseDialogFragment;
import app.calc.util.CollectionStore;
import app.calc.util.DownLoadUtil;
import d.m.a.s0.pay.PayUtil;
import lib.manager.AppManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainFragment extends BaseDialogFragment {

    /**
     * Read from the "isMain" argument in initLogic; it only decides whether sectionContainer is
     * shown.
     */
    public boolean isMainTab;
    public View themeView;
    public TextView advancedTrialText;       // 高级计算器试用提示
    public TextView copyTrialText;           // 仿成品计算器试用提示
    public TextView sortButton;            // 排序图标
    public RecyclerView normalList;        // 普通计算排列表
    public RecyclerView advancedList;       // 高级计算排列表
    public RecyclerView copyList;          // 仿成品计算排列表
    public RecyclerView userList;          // 用户列表
    public RecyclerView specialList;       // 特殊计算排列表
    public RelativeLayout specialHeader;   // 特殊计算标题栏（点击折叠/展开）
    public RelativeLayout normalHeader;    // 普通计算标题栏
    public RelativeLayout advancedHeader;   // 高级计算标题栏
    public RelativeLayout copyHeader;      // 仿成品计算标题栏
    public RelativeLayout userHeader;      // 用户列表标题栏
    public ImageView specialArrow;         // 特殊计算展开/收起箭头
    public ImageView normalArrow;          // 普通计算展开/收起箭头
    public ImageView advancedArrow;         // 高级计算展开/收起箭头
    public ImageView copyArrow;            // 仿成品计算展开/收起箭头
    public ImageView userArrow;            // 用户列表展开/收起箭头
    public TextView specialLabel;          // 特殊计算标题文字
    public TextView normalLabel;           // 普通计算标题文字
    public TextView advancedLabel;          // 高级计算标题文字
    public TextView copyLabel;             // 仿成品计算标题文字
    public TextView userLabel;             // 用户列表标题文字
    public TextView upgradeText;       // 联系客服入口
    public TextView drawerText;        // 切换布局
    public FrameLayout statusOverlay;      // 状态提示浮层容器
    public View overlayView;               // 浮层视图
    public MainAdapter specialAdapter;         // 特殊计算Adapter
    public SubMenuAdapter normalAdapter;         // 普通计算Adapter
    public HomeItemAdapter advancedAdapter;    // 高级计算Adapter
    public ToolAdapter copyAdapter;            // 仿成品计算Adapter
    public CategoryAdapter userAdapter;          // 用户列表Adapter

    // 试用倒计时
    public CountDownTimer countdownTimer;

    // 各分区数据源
    public List<MainBean> normalBeans = new ArrayList<>();
    /**
     * Each list is reassigned by its refresh method and becomes null when loading from assets
     * fails.
     */
    public List<MainBean> advancedBeans = new ArrayList<>();
    public List<MainBean> copyBeans = new ArrayList<>();
    public List<MainBean> specialBeans = new ArrayList<>();
    public LinearLayout sectionContainer;

    // 当前模块顺序
    public int[] sectionOrder = {0, 1, 2, 3};

    /**
     * Shown only when a person is logged in and the stored collection has items; otherwise it is
     * set to GONE.
     */
    public View userEmptyView;

    // 排序弹窗
    public ModuleOrderDialog sortDialog;

    /**
     * These four containers are detached and re-added by applySectionOrder to change their order.
     */
    public View specialSection;
    public View normalSection;
    public View advancedSection;
    public View copySection;

    /**
     * Stores the flag under "isMain", the key that initLogic reads back.
     */
    public static MainFragment newInstance(boolean isMainTab) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putBoolean("isMain", isMainTab);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static accessors let the anonymous timer in refreshTrialCountdown and other holders of a
     * fragment reach its fields.
     */
    public static HomeItemAdapter getAdvancedAdapter(MainFragment fragment) {
        return fragment.advancedAdapter;
    }

    public static ToolAdapter getCopyAdapter(MainFragment fragment) {
        return fragment.copyAdapter;
    }

    /**
     * Delegates to ensureLoggedIn, so a false result also shows a toast and opens the login
     * screen.
     */
    public static boolean isLoggedIn(MainFragment fragment) {
        return fragment.ensureLoggedIn();
    }

    public static TextView getAdvancedTrialText(MainFragment fragment) {
        return fragment.advancedTrialText;
    }

    public static TextView getCopyTrialText(MainFragment fragment) {
        return fragment.copyTrialText;
    }

    /**
     * 根据标题从 calculatelist_old.json 加载对应分类的 MainBean 列表
     *
     * @param category 分类标题（"特殊计算"/"普通计算"/"高级计算"/"仿成品计算"）
     * @return 对应的 MainBean 列表，加载失败返回 null
     */
    public final List<MainBean> loadBeansByTitle(String category) {
        // Any exception inside, from asset reading, JSON access or a missing resource lookup, is
        // logged and the method returns null.
        try {
            // The whole asset file is re-read on every call, so each refresh reloads from disk.
            JSONArray jsonArray = AssetJsonUtils.loadJsonArrayFromAssets(requireActivity(), "calculatelist_old.json");
            // An empty or missing top array returns null, while a file with no matching title
            // returns an empty list.
            if (!CommonUtils.isJsonArrayEmpty(jsonArray)) {
                List<MainBean> beans = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemObject = jsonArray.optJSONObject(i);
                    // Every top-level entry whose title equals the category adds its items, so two
                    // entries with the same title are concatenated in file order.
                    if (itemObject.optString("title").equals(category)) {
                        JSONArray subArray = itemObject.optJSONArray("list");
                        if (!CommonUtils.isJsonArrayEmpty(subArray)) {
                            for (int j = 0; j < subArray.length(); j++) {
                                JSONObject subItemObject = subArray.optJSONObject(j);
                                MainBean bean = new MainBean();
                                String subTitle;
                                bean.setTitle(subItemObject.optString("name"));
                                // getString throws when "pic" is absent, so one item without it
                                // makes the whole load return null.
                                String pic = subItemObject.getString("pic");
                                // getIdentifier returns 0 when no mipmap of that name exists, and
                                // the bean then carries 0 as its image id.
                                bean.setSrc(requireActivity().getResources().getIdentifier(pic, "mipmap",
                                        requireActivity().getPackageName()));
                                subTitle = subItemObject.optString("subName");
                                bean.setSubTitle(subTitle);
                                String desc = subItemObject.optString("describe");
                                bean.setDesc(desc);
                                // optString yields "" for missing keys, so name "A", subName "B"
                                // and no describe give mainTitle "AB".
                                bean.setMainTitle(bean.getTitle() + bean.getSubTitle() + bean.getDesc());
                                // These flags default to "" when absent rather than null.
                                String isVIP = subItemObject.optString("isVIP", "");
                                bean.setIsVIP(isVIP);
                                String d_3d = subItemObject.optString("d_3d", "");
                                bean.setD_3d(d_3d);
                                String s_3d = subItemObject.optString("s_3d", "");
                                bean.setS_3d(s_3d);
                                String type = subItemObject.optString("type", "");
                                bean.setType(type);
                                beans.add(bean);
                            }
                        }
                    }
                }
                return beans;
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        return null;
    }

    /**
     * The first call builds the adapter, attaches the click listener and sets a three-column
     * vertical grid. Later calls only notify the existing adapter.
     */
    public final void refreshAdvancedList() {
        advancedBeans = loadBeansByTitle("高级计算");
        if (advancedAdapter == null) {
            advancedAdapter = new HomeItemAdapter(getContext(), advancedBeans);
            advancedAdapter.setItemClickListener(new AdvancedItemListener());
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
            advancedList.setLayoutManager(layoutManager);
            advancedList.setAdapter(advancedAdapter);
        } else {
            advancedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * When logged out it hides the empty view and returns, leaving any existing adapter and grid
     * as they were.
     */
    public final void refreshUserList() {
        if (UserStore.getPerson() == null) {
            userEmptyView.setVisibility(View.GONE);
            return;
        }
        // Unlike the other sections, this list comes from CollectionStore rather than the asset
        // file.
        List<MainBean> list = CollectionStore.load();
        if (CommonUtils.isListEmpty(list)) {
            userEmptyView.setVisibility(View.GONE);
        } else {
            userEmptyView.setVisibility(View.VISIBLE);
            if (userAdapter == null) {
                userAdapter = new CategoryAdapter(getContext(), list);
                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
                userList.setLayoutManager(layoutManager);
                userList.setAdapter(userAdapter);
            } else {
                // An existing adapter receives the new list through setItems instead of being
                // rebuilt.
                userAdapter.setItems(list);
            }
        }
    }

    /**
     * Same build-once, notify-later pattern as refreshAdvancedList, but without an item click
     * listener.
     */
    public final void refreshNormalList() {
        normalBeans = loadBeansByTitle("普通计算");
        if (normalAdapter == null) {
            normalAdapter = new SubMenuAdapter(getContext(), normalBeans);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
            normalList.setLayoutManager(layoutManager);
            normalList.setAdapter(normalAdapter);
        } else {
            // Adapter已创建，仅刷新数据
            normalAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern as refreshAdvancedList, with CopyItemListener attached on first build.
     */
    public final void refreshCopyList() {
        copyBeans = loadBeansByTitle("仿成品计算");
        if (copyAdapter == null) {
            copyAdapter = new ToolAdapter(getContext(), copyBeans);
            copyAdapter.setOnItemClickListener(new CopyItemListener());
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
            copyList.setLayoutManager(layoutManager);
            copyList.setAdapter(copyAdapter);
        } else {
            copyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern as refreshNormalList, using MainAdapter and no click listener.
     */
    public final void refreshSpecialList() {
        specialBeans = loadBeansByTitle("特殊计算");
        if (specialAdapter == null) {
            specialAdapter = new MainAdapter(getContext(), specialBeans);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
            specialList.setLayoutManager(layoutManager);
            specialList.setAdapter(specialAdapter);
        } else {
            // Adapter已创建，仅刷新数据
            specialAdapter.notifyDataSetChanged();
        }
    }

    /** 高级计算项点击监听 */
    public class AdvancedItemListener implements HomeItemAdapter.OnHomeItemClickListener {
        @Override
        public void onItemClick(MainBean bean, int position) {
            // When hosted by MainA, every item except "爬坡" opens only if the result pictures are on
            // disk. Under any other host the check is skipped.
            if (getActivity() instanceof MainA) {
                if (!bean.getTitle().equals("爬坡")) {
                    if (!DownLoadUtil.getInstance(getContext()).isCalculateResultPresent()) {
                        return;
                    }
                }
            }
            // Opening is delegated to the adapter; nothing happens if it has not been built yet.
            if (advancedAdapter != null) {
                advancedAdapter.openActivityFor(bean);
            }
        }
    }

    /** 仿成品计算项点击监听 */
    public class CopyItemListener implements ToolAdapter.OnItemClickListener {
        @Override
        public void onItemClick(MainBean bean, int position) {
            // Unlike advanced items, every copy item is gated by the result pictures when hosted by
            // MainA.
            if (getActivity() instanceof MainA) {
                if (!DownLoadUtil.getInstance(getContext()).isCalculateResultPresent()) {
                    return;
                }
            }
            // Opening is delegated to the adapter's openTool; nothing happens if it has not been
            // built yet.
            if (copyAdapter != null) {
                copyAdapter.openTool(bean);
            }
        }
    }

    /**
     * 根据模块顺序在 LinearLayout 中重新排列分类区域
     */
    public void applySectionOrder(int[] order) {
        // Returns when views are not bound yet.
        if (sectionContainer == null) return;
        // All four sections are detached first, so each addView appends in the new order. For
        // example, {2, 0, 1, 3} yields advanced, special, normal, copy.
        sectionContainer.removeView(specialSection);
        sectionContainer.removeView(normalSection);
        sectionContainer.removeView(advancedSection);
        sectionContainer.removeView(copySection);
        // The order should hold each id at most once, because adding a view that already has a
        // parent throws. Ids outside 0–3 are ignored, and an id left out keeps its section
        // detached.
        for (int id : order) {
            switch (id) {
                case 0:
                    sectionContainer.addView(specialSection);
                    // Placing a section also reloads its list, so every reorder re-reads the asset
                    // file for each placed section.
                    refreshSpecialList();
                    break;
                case 1:
                    sectionContainer.addView(normalSection);
                    refreshNormalList();
                    break;
                case 2:
                    sectionContainer.addView(advancedSection);
                    refreshAdvancedList();
                    break;
                case 3:
                    sectionContainer.addView(copySection);
                    refreshCopyList();
                    break;
            }
        }
    }

    /**
     * 显示模块排序弹窗
     */
    public void showSortDialog() {
        // A dialog already on screen is left alone; otherwise the single instance is created once
        // and reused.
        if (sortDialog != null && sortDialog.isShowing()) return;
        if (sortDialog == null) {
            sortDialog = new ModuleOrderDialog(getContext());
        }
        sortDialog.showDialog(sectionOrder, new ModuleOrderDialog.OnConfirmListener() {
            @Override
            public void onConfirm(int[] newOrder) {
                // The new order is applied before it is stored, so sectionOrder reflects the
                // confirmed order from then on.
                applySectionOrder(newOrder);
                sectionOrder = newOrder;
                ToastUtil.showToast("模块顺序已保存");
            }
        });
    }

    @Override
    public void bindListeners() {
        // The base class wiring runs first.
        super.bindListeners();

        // 刷新试用倒计时
        refreshTrialCountdown();

        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortDialog();
            }
        });

        upgradeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Contact menu with four choices; each choice dismisses the dialog after acting.
                final AlertDialog tipDia = new AlertDialog.Builder(getContext())
                        .setView(R.layout.layout_qqwzd)
                        .show();
                // Clearing the window background leaves only the inflated layout's own background
                // visible.
                tipDia.getWindow().setBackgroundDrawable(null);
                tipDia.findViewById(R.id.qq1).setOnClickListener(v1 -> {
                    QqChatHelper.openQqChat(getContext());
                    tipDia.dismiss();
                });
                tipDia.findViewById(R.id.advice).setOnClickListener(v1 -> {
                    Intent intent = new Intent(getActivity(), InfoA.class);
                    // Opens InfoA with extra "type" set to 2.
                    intent.putExtra("type", 2);
                    startActivity(intent);
                    tipDia.dismiss();
                });
                tipDia.findViewById(R.id.QQGroup).setOnClickListener(v1 -> {
                    QqChatHelper.showGroupDialog(getContext());
                    tipDia.dismiss();
                });
                tipDia.findViewById(R.id.td1).setOnClickListener(v1 -> {
                    // Opens customer service only for a logged-in person with a token; the dialog
                    // closes in either case.
                    if (isLoggedIn(MainFragment.this)) {
                        Person person = UserStore.getPerson();
                        ContactCustomerServiceActivity.start(getActivity(), person.getPhone(), person.getName(), person.getPhoto(), person.getState());
                    }
                    tipDia.dismiss();
                });
            }
        });

        // Both trial texts open the purchase screen.
        advancedTrialText.setOnClickListener(v ->
                startActivity(new Intent(getContext(), PayNewActivity.class)));

        copyTrialText.setOnClickListener(v ->
                startActivity(new Intent(getContext(), PayNewActivity.class)));

        // 特殊计算标题栏点击：展开/折叠
        specialHeader.setOnClickListener(v -> {
            // The arrow rotation and the list visibility toggle independently. The label shows the
            // action the next tap will perform: "展开" when hidden, "收起" when shown.
            rotateArrow(specialArrow);
            if (specialList.getVisibility() == View.VISIBLE) {
                specialLabel.setText("展开");
                specialList.setVisibility(View.GONE);
            } else {
                specialLabel.setText("收起");
                specialList.setVisibility(View.VISIBLE);
            }
        });

        // 普通计算标题栏点击：展开/折叠
        normalHeader.setOnClickListener(v -> {
            rotateArrow(normalArrow);
            if (normalList.getVisibility() == View.VISIBLE) {
                normalLabel.setText("展开");
                normalList.setVisibility(View.GONE);
            } else {
                normalLabel.setText("收起");
                normalList.setVisibility(View.VISIBLE);
            }
        });

        // 高级计算标题栏点击：展开/折叠
        advancedHeader.setOnClickListener(v -> {
            rotateArrow(advancedArrow);
            if (advancedList.getVisibility() == View.VISIBLE) {
                advancedLabel.setText("展开");
                advancedList.setVisibility(View.GONE);
            } else {
                advancedLabel.setText("收起");
                advancedList.setVisibility(View.VISIBLE);
            }
        });

        // 仿成品计算标题栏点击：展开/折叠
        copyHeader.setOnClickListener(v -> {
            rotateArrow(copyArrow);
            if (copyList.getVisibility() == View.VISIBLE) {
                copyLabel.setText("展开");
                copyList.setVisibility(View.GONE);
            } else {
                copyLabel.setText("收起");
                copyList.setVisibility(View.VISIBLE);
            }
        });

        // 用户列表标题栏点击：展开/折叠
        userHeader.setOnClickListener(v -> {
            rotateArrow(userArrow);
            if (userList.getVisibility() == View.VISIBLE) {
                userLabel.setText("展开");
                userList.setVisibility(View.GONE);
            } else {
                userLabel.setText("收起");
                userList.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 箭头旋转动画（点击展开/折叠标题栏时调用）
     */
    public final void rotateArrow(View arrow) {
        ValueAnimator animator;
        // Only an exact 0 rotation counts as expanded. A tap during an animation starts from -90
        // and runs back to 0, so the arrow can jump.
        if (arrow.getRotation() == 0) {
            animator = ValueAnimator.ofFloat(0, -90);
        } else {
            animator = ValueAnimator.ofFloat(-90, 0);
        }
        // Each animation lasts 300 ms and writes each animated value straight to the arrow's
        // rotation.
        animator.setDuration(300);
        animator.addUpdateListener(animation -> arrow.setRotation((Float) animation.getAnimatedValue()));
        animator.start();
    }

    /**
     * 检查登录状态，未登录时提示并跳转登录页
     */
    public final boolean ensureLoggedIn() {
        Person person = UserStore.getPerson();
        // A person without a token counts as logged out.
        if (person == null || person.getToken() == null) {
            ToastUtil.showToast("请先登录");
            LoginA.start(getContext());
            return false;
        }
        return true;
    }

    /**
     * 根据登录与网络状态刷新试用倒计时
     */
    public final void refreshTrialCountdown() {
        Person person = UserStore.getPerson();
        // Three branches: online and logged in queries the server, logged in but offline uses the
        // cached remaining time, and anything else stops the timer and hides the texts.
        if (person != null && person.getToken() != null && NetworkUtils.isConnected()) {
            // 有网络：联网查询试用状态并更新倒计时
            PayUtil payUtil = new PayUtil();
            payUtil.setCallback(result -> {
                try {
                    long current = new Date().getTime();
                    // The version trial end time replaces the general one only when it is positive
                    // and later. For example, versionTryEndTime 500 over tryEndTime 300 gives 300
                    // → 500.
                    if (result.getVersionTryEndTime() > 0
                            && result.getVersionTryEndTime() > result.getTryEndTime()) {
                        result.setTryEndTime(result.getVersionTryEndTime());
                    }
                    if (result.getTryEndTime() - new Date().getTime() > 0) {
                        // 试用期未到
                        long diffTime = result.getTryEndTime() - current;
                        // Stores the remaining milliseconds in UserStore so the offline branch can
                        // resume from it later.
                        UserStore.setCountTime(diffTime);
                        advancedAdapter.notifyDataSetChanged();
                        // States 3 and 4 hide both trial texts while the countdown still runs;
                        // other states show them.
                        if (person.getState() == 4 || person.getState() == 3) {
                            advancedTrialText.setVisibility(View.GONE);
                            copyTrialText.setVisibility(View.GONE);
                        } else {
                            advancedTrialText.setVisibility(View.VISIBLE);
                            copyTrialText.setVisibility(View.VISIBLE);
                        }
                        // The timer ticks every 1000 ms and updates the texts and UserStore until
                        // the trial ends.
                        countdownTimer = new PriceCountdownTimer(MainFragment.this, diffTime, 1000).start();
                    } else {
                        // 试用期已结束
                        UserStore.setCountTime(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            payUtil.fetchTryTimes(getContext());
        } else if (person != null && person.getToken() != null && !NetworkUtils.isConnected()) {
            // 已登录但无网络：使用本地缓存的试用倒计时
            long cachedTime = UserStore.getCountTime();
            // Only a positive cached value starts a countdown; 0 or less leaves the texts and
            // timer as they are.
            if (cachedTime > 0) {
                UserStore.setCountTime(cachedTime);
                advancedAdapter.notifyDataSetChanged();
                if (person.getState() == 4 || person.getState() == 3) {
                    advancedTrialText.setVisibility(View.GONE);
                    copyTrialText.setVisibility(View.GONE);
                } else {
                    advancedTrialText.setVisibility(View.VISIBLE);
                    copyTrialText.setVisibility(View.VISIBLE);
                }
                // Mirrors PriceCountdownTimer's tick and finish behaviour, counting down from the
                // cached time instead of a server result.
                countdownTimer = new CountDownTimer(cachedTime, 1000) {
                    @Override
                    public void onTick(long l) {
                        UserStore.setCountTime(l);
                        // For example, 3,725,000 ms gives 3725 s, then 1 hour, 2 minutes and 5
                        // seconds.
                        long totalSeconds = l / 1000;
                        int hours = 0, minutes = 0;
                        while (totalSeconds >= 3600) { hours++; totalSeconds -= 3600; }
                        while (totalSeconds >= 60) { minutes++; totalSeconds -= 60; }
                        getAdvancedTrialText(MainFragment.this).setText(
                                Html.fromHtml("高级计算器试用剩余时间: <font color='#D81B60'>" + hours + "小时" + minutes + "分" + totalSeconds + "秒</font><font color='#0000ff'>   立即购买</font>"));
                        getCopyTrialText(MainFragment.this).setText(
                                Html.fromHtml("仿成品计算器试用剩余时间: <font color='#D81B60'>" + hours + "小时" + minutes + "分" + totalSeconds + "秒</font><font color='#0000ff'>   立即购买</font>"));
                    }
                    @Override
                    public void onFinish() {
                        UserStore.setCountTime(0);
                        getAdvancedTrialText(MainFragment.this).setVisibility(View.GONE);
                        getCopyTrialText(MainFragment.this).setVisibility(View.GONE);
                        getAdvancedAdapter(MainFragment.this).notifyDataSetChanged();
                    }
                }.start();
            }
        } else {
            // 未登录：停止倒计时，隐藏试用提示
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            advancedTrialText.setVisibility(View.GONE);
            copyTrialText.setVisibility(View.GONE);
        }
    }

    @Override
    public void initLogic() {
        // getBoolean returns false when "isMain" is missing, so the sections are hidden unless
        // newInstance passed true.
        isMainTab = getArguments().getBoolean("isMain");
        if (isMainTab) {
            sectionContainer.setVisibility(View.VISIBLE);
        } else {
            sectionContainer.setVisibility(View.GONE);
        }
        // 加载并应用模块排列顺序
        sectionOrder = ModuleOrderDialog.loadModuleOrder();
        applySectionOrder(sectionOrder);
        // Pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        // 根据用户状态显示/隐藏浮层
        Person person = UserStore.getPerson();
        if (person != null) {
            int state = person.getState();
            // Only state 0 shows the overlay. States 1–4 hide it, and other states or no person
            // leave it as the layout set it.
            switch (state) {
                case 0:
                    statusOverlay.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    statusOverlay.setVisibility(View.GONE);
                    break;
                case 2:
                    statusOverlay.setVisibility(View.GONE);
                    break;
                case 3:
                    statusOverlay.setVisibility(View.GONE);
                    break;
                case 4:
                    statusOverlay.setVisibility(View.GONE);
                    break;
            }
        }

    }


    @Override
    public int getLayoutId() {
        // Layout inflated by the base class.
        return R.layout.fragment_main_first_or_second;
    }

    @Override
    public void bindViews(View inflate) {
        themeView = inflate.findViewById(R.id.theme_view);
        sortButton = inflate.findViewById(R.id.sort_btn);
        normalList = inflate.findViewById(R.id.normalList);
        // The advanced views use "free" ids, the copy views "pay" ids, and the user views "other"
        // ids.
        advancedList = inflate.findViewById(R.id.freeList);
        copyList = inflate.findViewById(R.id.payList);
        userList = inflate.findViewById(R.id.otherList);
        specialList = inflate.findViewById(R.id.specialList);
        specialHeader = inflate.findViewById(R.id.special_header);
        normalHeader = inflate.findViewById(R.id.normal_header);
        advancedHeader = inflate.findViewById(R.id.free_header);
        copyHeader = inflate.findViewById(R.id.pay_header);
        userHeader = inflate.findViewById(R.id.other_header);
        specialArrow = inflate.findViewById(R.id.special_arrow);
        normalArrow = inflate.findViewById(R.id.normal_arrow);
        advancedArrow = inflate.findViewById(R.id.free_arrow);
        copyArrow = inflate.findViewById(R.id.pay_arrow);
        userArrow = inflate.findViewById(R.id.other_arrow);
        specialLabel = inflate.findViewById(R.id.special_label);
        normalLabel = inflate.findViewById(R.id.normal_label);
        advancedLabel = inflate.findViewById(R.id.free_label);
        copyLabel = inflate.findViewById(R.id.pay_label);
        userLabel = inflate.findViewById(R.id.other_label);
        sectionContainer = inflate.findViewById(R.id.section_container);
        userEmptyView = inflate.findViewById(R.id.empty_view);
        specialSection = inflate.findViewById(R.id.special_section);
        normalSection = inflate.findViewById(R.id.normal_section);
        advancedSection = inflate.findViewById(R.id.free_section);
        copySection = inflate.findViewById(R.id.pay_section);
        // The contact entry is bound to text_9 and the unused drawerText to txt.
        upgradeText = inflate.findViewById(R.id.text_9);
        drawerText = inflate.findViewById(R.id.txt);
        advancedTrialText = inflate.findViewById(R.id.hintCountTime_freeA);
        copyTrialText = inflate.findViewById(R.id.hintCountTime_pay);
        statusOverlay = inflate.findViewById(R.id.v2);
        overlayView = inflate.findViewById(R.id.v3);

        // Applies the theme using the status bar height.
        ViewUtil.applyTheme(themeView, BarUtils.getStatusBarHeight());
    }

    @Override
    public void onDestroy() {
        // Unregistering from EventBus balances initLogic's register. Nulling the timer stops later
        // cancel calls from using a finished instance.
        super.onDestroy();
        AppManager.getInstance().release();
        EventBus.getDefault().unregister(this);
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Only flag 1 is handled. State 1 closes MainA's buy dialog when MainA is the host (here it
        // is MoreA). States above 1 clear the overlay's children and hide overlayView.
        if (event.getFlag() == 1) {
            // 根据状态刷新试用提示和浮层
            refreshTrialCountdown();
            if (UserStore.getPerson() != null) {
                if (UserStore.getPerson().getState() == 1) {
                    // State 1 with a MainA host closes its buy dialog.
                    if (getActivity() instanceof MainA) ((MainA) getActivity()).dismissBuyDialog();
                } else if (UserStore.getPerson().getState() > 1) {
                    // 移除浮层
                    statusOverlay.removeAllViews();
                    overlayView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The running countdown stops here; the trial texts keep their last value until
        // refreshTrialCountdown runs again.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogger.logDebug("==>MainF", "onStart");
        // Runs every time the fragment becomes visible, so changes to the collection and the
        // advanced list appear on return.
        refreshUserList();
        refreshAdvancedList();
    }
}
