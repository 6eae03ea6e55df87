/*
 * Builds the app's home screen as a fragment: three three-column grids of MainBean items, a set of
 * cards that each open a tool screen, collapsible sections, a banner ad slot and pay tips tied to
 * a trial countdown. The overridden base hooks split the setup: initViews binds every view field
 * and requests the banner, initViewDatas fills the grids and registers with EventBus, and
 * afterViews wires the click listeners and starts the trial refresh. Most cards run checkLoggedIn,
 * and some also checkPurchased, against the Person in UserStore before starting an activity. Login
 * events and onResume redo parts of that setup, and onDestroy unregisters the fragment.
 */
package com.valroro.qljsq.fragment;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.NetworkUtils;
import com.valroro.qljsq.BendActivity;
import com.valroro.qljsq.DrawBend12Activity;
import com.valroro.qljsq.DrawBend3Activity;
import com.valroro.qljsq.DrawBend4Activity;
import com.valroro.qljsq.DuoCengBridgeActivity;
import com.valroro.qljsq.DuoWanRenYiActivity;
import com.valroro.qljsq.FormulaActivity;
import com.valroro.qljsq.GapActivity;
import com.valroro.qljsq.MatikouActivity;
import com.valroro.qljsq.PingYiPaPoActivity;
import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.SimpleAngleActivity;
import com.valroro.qljsq.SmalltoBigActivity;
import com.valroro.qljsq.adapter.MainAdapter;
import com.valroro.qljsq.base.BaseFragment;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.calculate.HuanPaPoActivity;
import com.valroro.qljsq.couponVideo.CouponVideoListActivity;
import com.valroro.qljsq.event.LoginEvent;
import com.valroro.qljsq.findjob.FindJobActivity;
import com.valroro.qljsq.info.InfoA;
import com.valroro.qljsq.login.LoginA;
import com.valroro.qljsq.main.MainA;
import com.valroro.qljsq.measure.MeasureActivity;
import com.valroro.qljsq.more.MoreA;
import com.valroro.qljsq.newjigong.NewJiGongActivity;
import com.valroro.qljsq.pay.PayActivity;
import com.yan.newcalulator.MyCalculator;

import app.util.ToastUtil;
import app.user.UserStore;
import d.m.a.s0.pay.PayUtil;
import f.m.a.resources.GifResources;
import app.ads.BannerAdManager;
import app.common.DialogActionHelper;
import app.dialog.TipDialogs;
import app.timer.TrialCountDownTimer;

import app.calc.util.DownLoadUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class MainF extends BaseFragment {
    /**
     * The three grids, each filled from its own MainBean list below and shown with a
     * GridLayoutManager of three columns.
     */
    public RecyclerView formulaRecycler,toolRecycler, bottomRecycler;
    public RelativeLayout toolsHeader, formulaHeader, toolHeader, bottomHeader;
    public TextView titleTextView;
    public ImageView toolsArrow,formulaArrow ,toolArrow;
    public TextView toolsHeaderText,formulaHeaderText,toolHeaderText,bottomHeaderText;
    public LinearLayout groupLayout1;
    public LinearLayout groupLayout2;
    public LinearLayout groupLayout3;
    public LinearLayout groupLayout4;
    public ImageView bannerImage,bannerImageTwo;
    public TextView titleText, subtitleText,noticeText;
    public ImageView closeImage;
    public TextView moreText;
    public LinearLayout vipLayout;
    /**
     * Copied from the "isMain" argument in initViewDatas; it decides whether vipLayout is shown.
     */
    public boolean isMain ;
    /**
     * Each list is filled once per fragment instance, because its load method returns early when
     * the list is not empty, so later init calls reuse the same beans.
     */
    public List<MainBean> formulaBeans = new ArrayList<>();
    public List<MainBean> toolBeans = new ArrayList<>();
    public List<MainBean> bottomBeans = new ArrayList<>();
    /**
     * Set by initToolGrid; refreshTrialCountdown calls notifyDataSetChanged on it, so initToolGrid
     * must have run before any trial refresh reaches those lines.
     */
    public MainAdapter toolAdapter;
    public MainAdapter bottomAdapter;
    public MainAdapter formulaAdapter;
    /**
     * Holds the latest TrialCountDownTimer started by refreshTrialCountdown; it is cancelled only
     * on the logged-out path.
     */
    public CountDownTimer countDownTimer;
    public TextView payTipOne,payTipTwo;
    /**
     * Receives the banner ad loaded in initViews; initViewDatas and onLoginEvent later show, hide
     * or empty it depending on the user's state.
     */
    public FrameLayout adContainer;
    public NestedScrollView scrollContainer;
    public View adDivider;
    public LinearLayout toolsLayout;
    public LinearLayout toolsLayoutExtra;
    public ConstraintLayout toolsToggleLayout;
    public CardView findJobCard;
    public CardView measureCard;
    public CardView pingYiPaPoCard1;
    public CardView pingYiPaPoCard2;
    public CardView pingYiPaPoCard3;
    public CardView pingYiPaPoCard4;
    public CardView calculatorCard;
    public CardView newJiGongCard;
    public CardView bendCard;
    public CardView smallToBigCard;
    public CardView matikouCard;
    public CardView couponVideoCard;
    public CardView formulaCard;
    public TextView openDialogButton;
    public TextView toolsButtonText;
    public CardView gapCard;
    public CardView drawBend12Card1;
    public CardView drawBend12Card2;
    public CardView drawBend3Card;
    public CardView drawBend4Card;
    public CardView duoCengBridgeCard;
    public CardView huanPaPoCard;
    public CardView simpleAngleCard;
    public CardView duoWanRenYiCard;

    /**
     * Stores isShowAd under the "isMain" key. initViewDatas reads that same key back, so the two
     * strings must stay equal.
     */
    public static MainF newInstance(boolean isShowAd) {
        Bundle args = new Bundle();
        MainF fragment = new MainF();
        args.putBoolean("isMain", isShowAd);
        fragment.setArguments(args);
        return fragment;
    }








    /**
     * Runs on every onResume as well as at setup, so each call builds a fresh adapter and layout
     * manager over the same toolBeans list. The second and third adapter flags differ per grid:
     * true/false here, false/false for formulas and false/true for the bottom grid.
     */
    public final void initToolGrid() {
        loadToolBeans();
        toolAdapter = new MainAdapter(getContext(), toolBeans,true,false);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3,
                LinearLayoutManager.VERTICAL,false);
        toolRecycler.setLayoutManager(layoutManager);
        toolRecycler.setAdapter(toolAdapter);
    }





    public final void initFormulaGrid() {
        loadFormulaBeans();
        formulaAdapter = new MainAdapter(getContext(), formulaBeans,false,false);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3,
                LinearLayoutManager.VERTICAL,false);
        formulaRecycler.setLayoutManager(layoutManager);
        formulaRecycler.setAdapter(formulaAdapter);
    }

    /**
     * Pairs GifResources.iconIds with the formula title array by index, so the string array must
     * have at least as many entries as iconIds or the loop throws ArrayIndexOutOfBoundsException.
     * With five icons, for example, titles 0 to 4 are used and any extra titles are ignored.
     */
    public void loadFormulaBeans() {
        if (formulaBeans.size() > 0)
            return;

        // The titles come from the MainA singleton's resources rather than the fragment's own, so
        // this works even when no host context is attached, provided MainA.getInstance() is set.
        String[] formulaTitles = MainA.getInstance().getResources().getStringArray(R.array.string_array_formula_entries);

        for (int index = 0; index < GifResources. iconIds .length; index++){
            MainBean f = new MainBean();
            f.setSrc(GifResources. iconIds[index]);
            f.setTitle(formulaTitles[index]);
            formulaBeans.add(f);
        }
    }

    /**
     * Same pairing as loadFormulaBeans, over iconIds2 and the tool title array, read through the
     * fragment's own getResources(), which needs the fragment to be attached.
     */
    public void loadToolBeans() {
        if (toolBeans.size() > 0)
            return;

        String[] toolTitles = getResources().getStringArray(R.array.string_array_tool_entries);

        for (int index = 0; index < GifResources. iconIds2 .length; index++){
            MainBean f = new MainBean();
            f.setSrc(GifResources. iconIds2[index]);
            f.setTitle(toolTitles[index]);
            toolBeans.add(f);
        }
    }

    /**
     * Each bottom bean takes three parallel arrays by the same index (thumbIds, titles and
     * messages), so both string arrays must be at least as long as thumbIds.
     */
    public void loadBottomBeans() {
        if (bottomBeans.size() > 0)
            return;

        String[] gifTitles = getResources().getStringArray(R.array.string_array_gif_entries);
        String[] gifMessage = getResources().getStringArray(R.array.string_array_message_entries);
        for (int index = 0; index < GifResources.thumbIds .length; index++){
            MainBean f = new MainBean();
            f.setSrc(GifResources.thumbIds[index]);
            f.setTitle(gifTitles[index]);
            f.setSubTitle(gifMessage[index]);
            bottomBeans.add(f);
        }
    }
    public final void initBottomGrid() {
        loadBottomBeans();
        bottomAdapter = new MainAdapter(getContext(), bottomBeans,false,true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3,
                LinearLayoutManager.VERTICAL,false);
        bottomRecycler.setLayoutManager(layoutManager);
        bottomRecycler.setAdapter(bottomAdapter);
    }


    @Override
    public void afterViews() {
        super.afterViews();
        refreshTrialCountdown();
        // Each press builds and shows a new dialog from info_show_dialog and wires its three
        // buttons; every button performs its action and then dismisses the dialog.
        openDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog showDialog = new AlertDialog.Builder(getContext())
                        .setView(R.layout.info_show_dialog)
                        .show();
                // Clearing the window background removes the dialog's default frame, so only what
                // the inflated layout draws is visible.
                showDialog.getWindow().setBackgroundDrawable(null);
                showDialog.findViewById(R.id.contact_us).setOnClickListener(v1 -> {
                    DialogActionHelper.contactUs(getContext());
                    showDialog.dismiss();
                });
                showDialog.findViewById(R.id.exit_login).setOnClickListener(v1 -> {
                    Intent intent = new Intent(getActivity(), InfoA.class);
                    // The InfoA screen is opened with type 2 from the button whose id is
                    // exit_login.
                    intent.putExtra("type", 2);
                    startActivity(intent);
                    showDialog.dismiss();

                });
                showDialog.findViewById(R.id.about).setOnClickListener(v1 -> {
                    DialogActionHelper.showAbout(getContext());
                    showDialog.dismiss();
                });

            }
        });
        payTipOne.setOnClickListener(v -> {
            Intent intent1 = new Intent(getContext(), PayActivity.class);
            startActivity(intent1);
        });
        payTipTwo.setOnClickListener(v -> {
            Intent intent1 = new Intent(getContext(), PayActivity.class);
            startActivity(intent1);
        });

        moreText.setOnClickListener(v -> {
            MoreA.launch(getContext());
        });

        // The label is chosen from the visibility before the toggle: if toolsLayout is VISIBLE,
        // the stacked label is set and the layout is then hidden, otherwise the short label is set
        // and it is shown. Only toolsLayout changes here; toolsLayoutExtra keeps its own state.
        toolsToggleLayout.setOnClickListener(v -> {
            toolsButtonText.setText(toolsLayout.getVisibility() == View.VISIBLE ?"小\n工\n具" :  "收\n起");
            toolsLayout.setVisibility(toolsLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        });
        // Offline, state 1 refuses this screen with a toast. The two cards below that pass 3 open
        // even without a network, as long as the user is logged in.
        findJobCard.setOnClickListener(v -> startActivityIfAllowed(FindJobActivity.class, 1));
        // From here on, each card repeats the same guard: checkLoggedIn alone, or checkLoggedIn &&
        // checkPurchased for the drawing, simple-angle and multi-layer bridge screens. Because &&
        // short-circuits, checkPurchased only runs once a logged-in Person is known to exist.
        measureCard.setOnClickListener(v -> {
            if (checkLoggedIn()) {
                Intent intent = new Intent(getContext(), MeasureActivity.class);
                startActivity(intent);
            }
        });
        calculatorCard.setOnClickListener(v -> {
            if (checkLoggedIn()) {
                Intent intent = new Intent(getContext(), MyCalculator.class);
                startActivity(intent);
            }
        });
        newJiGongCard.setOnClickListener(v -> startActivityIfAllowed(NewJiGongActivity.class, 3));
        couponVideoCard.setOnClickListener(v -> startActivityIfAllowed(CouponVideoListActivity.class, 3));
        bendCard.setOnClickListener(v -> {
            if (checkLoggedIn()) {
                Intent intent = new Intent(getContext(), BendActivity.class);
                startActivity(intent);
            }
        });
        smallToBigCard.setOnClickListener(v -> {
            if (checkLoggedIn()) {
                Intent intent = new Intent(getContext(), SmalltoBigActivity.class);
                startActivity(intent);
            }
        });
        matikouCard.setOnClickListener(v -> {
            if (checkLoggedIn()) {
                Intent intent = new Intent(getContext(), MatikouActivity.class);
                startActivity(intent);
            }
        });
        formulaCard.setOnClickListener(v -> {
            if (checkLoggedIn()) {
                Intent intent = new Intent(getContext(), FormulaActivity.class);
                startActivity(intent);
            }
        });
        gapCard.setOnClickListener(v -> {
            if (checkLoggedIn()) {
                Intent intent = new Intent(getContext(), GapActivity.class);
                startActivity(intent);
            }
        });
        // DrawBend12Activity is shared by two cards that differ only in the "type" extra (1 or 2),
        // which the target screen reads to choose its mode.
        drawBend12Card1.setOnClickListener(v -> {
            if (checkLoggedIn() && checkPurchased()) {
                Intent intent = new Intent(getContext(), DrawBend12Activity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        drawBend12Card2.setOnClickListener(v -> {
            if (checkLoggedIn() && checkPurchased()) {
                Intent intent = new Intent(getContext(), DrawBend12Activity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        drawBend3Card.setOnClickListener(v -> {
            if (checkLoggedIn() && checkPurchased()) {
                Intent intent = new Intent(getContext(), DrawBend3Activity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        drawBend4Card.setOnClickListener(v -> {
            if (checkLoggedIn() && checkPurchased()) {
                Intent intent = new Intent(getContext(), DrawBend4Activity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        // All four cards open PingYiPaPoActivity, and the "type" extra 1 to 4 is the only thing
        // that tells them apart.
        pingYiPaPoCard1.setOnClickListener(v -> {
            if (checkLoggedIn()) {
                Intent intent = new Intent(getContext(), PingYiPaPoActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        pingYiPaPoCard2.setOnClickListener(v -> {
            if (checkLoggedIn()) {
                Intent intent = new Intent(getContext(), PingYiPaPoActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        pingYiPaPoCard3.setOnClickListener(v -> {
            if (checkLoggedIn()) {
                Intent intent = new Intent(getContext(), PingYiPaPoActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
            }
        });
        pingYiPaPoCard4.setOnClickListener(v -> {
            if (checkLoggedIn()) {
                Intent intent = new Intent(getContext(), PingYiPaPoActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);
            }
        });
        duoWanRenYiCard.setOnClickListener(v -> {
            if (checkLoggedIn()) {
                Intent intent = new Intent(getContext(), DuoWanRenYiActivity.class);
                startActivity(intent);
            }
        });
        huanPaPoCard.setOnClickListener(v -> {
            if (checkLoggedIn()) {
                Intent intent = new Intent(getContext(), HuanPaPoActivity.class);
                // the screen reads its title and picture from the bean (the formula grid's picture for this title)
                MainBean bean = new MainBean();
                bean.setMainTitle("“缓”角度现场计算");
                // Index 21 requires GifResources.iconIds to hold at least 22 entries; a shorter
                // array throws when the card is tapped.
                bean.setSrc(GifResources.iconIds[21]);
                intent.putExtra("mainBean", bean);
                startActivity(intent);
            }
        });
        simpleAngleCard.setOnClickListener(v -> {
            if (checkLoggedIn() && checkPurchased()) {
                Intent intent = new Intent(getContext(), SimpleAngleActivity.class);
                // the bean MoreA's 简易任意角 item gives (calculatelist_old.json), so both routes share one favourite
                MainBean bean = new MainBean();
                bean.setTitle("简易任意角");
                bean.setMainTitle("简易任意角");
                bean.setSrc(R.mipmap.caculator);
                bean.setType("1");
                intent.putExtra("mainBean", bean);
                startActivity(intent);
            }
        });
        duoCengBridgeCard.setOnClickListener(v -> {
            if (checkLoggedIn() && checkPurchased()) {
                Intent intent = new Intent(getContext(), DuoCengBridgeActivity.class);
                startActivity(intent);
            }
        });
        // Decides from toolsLayout alone and then sets both tools layouts to the opposite state,
        // so it brings toolsLayoutExtra back in line even after the toggle card has changed
        // toolsLayout by itself.
        toolsHeader.setOnClickListener(v -> {
            rotateArrow(toolsArrow);
            if (toolsLayout.getVisibility() == View.VISIBLE) {
                toolsHeaderText.setText("展开");
                toolsLayout.setVisibility(View.GONE);
                toolsLayoutExtra.setVisibility(View.GONE);
            } else {
                toolsHeaderText.setText("收起");
                toolsLayout.setVisibility(View.VISIBLE);
                toolsLayoutExtra.setVisibility(View.VISIBLE);
            }
        });
        // Each section header spins its arrow through rotateArrow and flips its grid between
        // VISIBLE and GONE. The header text names the action that the next tap will do.
        formulaHeader.setOnClickListener(v -> {
            rotateArrow(formulaArrow);
            if (formulaRecycler.getVisibility() == View.VISIBLE) {
                formulaHeaderText.setText("展开");
                formulaRecycler.setVisibility(View.GONE);
            } else {
                formulaHeaderText.setText("收起");
                formulaRecycler.setVisibility(View.VISIBLE);
            }
        });
        toolHeader.setOnClickListener(v -> {
            rotateArrow(toolArrow);
            if (toolRecycler.getVisibility() == View.VISIBLE) {
                toolHeaderText.setText("展开");
                toolRecycler.setVisibility(View.GONE);
            } else {
                toolHeaderText.setText("收起");
                toolRecycler.setVisibility(View.VISIBLE);
            }
        });
        bottomHeader.setOnClickListener(v -> {
            rotateArrow(toolArrow);
            if (bottomRecycler.getVisibility() == View.VISIBLE) {
                bottomHeaderText.setText("展开");
                bottomRecycler.setVisibility(View.GONE);
            } else {
                bottomHeaderText.setText("收起");
                bottomRecycler.setVisibility(View.VISIBLE);
            }
        });
        System.out.println("===============MainF" + new Date());
    }
    @Override
    public void initViewDatas() {
        // getArguments() is non-null only when the fragment was built through newInstance; isMain
        // then shows or hides the VIP layout.
        isMain = getArguments().getBoolean("isMain");
        if (isMain) {
            vipLayout.setVisibility(View.VISIBLE);
        } else {
            vipLayout.setVisibility(View.GONE);
        }
        // Grids are initialised before EventBus registration, so a LoginEvent delivered later can
        // rely on toolAdapter existing when it triggers a trial refresh.
        initFormulaGrid();
        initToolGrid();
        initBottomGrid();
        EventBus.getDefault().register(this);
        Person bean = UserStore.getPerson();
        // With no stored Person, or a state outside 0 to 4, the ad container keeps whatever
        // visibility the layout gave it.
        if (bean != null) {
            // the ad banner is only shown for state 0
            switch (bean.getState()) {
                case 0:
                    adContainer.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    adContainer.setVisibility(View.GONE);
                    break;
                case 2:
                    adContainer.setVisibility(View.GONE);
                    break;
                case 3:
                    adContainer.setVisibility(View.GONE);
                    break;
                case 4:
                    adContainer.setVisibility(View.GONE);
                    break;
            }
        }

        System.out.println("===============MainF" + new Date());
    }


    @Override
    public void initViews(View view) {
        formulaRecycler = view.findViewById(R.id.formula_recycler);
        toolRecycler = view.findViewById(R.id.tool_recycler);
        bottomRecycler = view.findViewById(R.id.bottom_recycler);
        toolsHeader = view.findViewById(R.id.tools_header);
        formulaHeader = view.findViewById(R.id.formula_header);
        toolHeader = view.findViewById(R.id.tool_header);
        bottomHeader = view.findViewById(R.id.bottom_header);
        titleTextView = view.findViewById(R.id.title_text);
        toolsArrow = view.findViewById(R.id.tools_arrow);
        formulaArrow = view.findViewById(R.id.formula_arrow);
        toolArrow = view.findViewById(R.id.tool_arrow);
        toolsHeaderText = view.findViewById(R.id.tools_header_text);
        formulaHeaderText = view.findViewById(R.id.formula_header_text);
        toolHeaderText = view.findViewById(R.id.tool_header_text);
        bottomHeaderText = view.findViewById(R.id.bottom_header_text);

        groupLayout1 = view.findViewById(R.id.group_layout1);
        groupLayout2 = view.findViewById(R.id.group_layout2);
        groupLayout3 = view.findViewById(R.id.group_layout3);
        groupLayout4 = view.findViewById(R.id.group_layout4);
        bannerImage = view.findViewById(R.id.bannerImage);
        bannerImageTwo = view.findViewById(R.id.bannerImageTwo);
        titleText = view.findViewById(R.id.titleText);
        subtitleText = view.findViewById(R.id.subtitleText);
        noticeText = view.findViewById(R.id.noticeText);
        closeImage = view.findViewById(R.id.closeImage);
        moreText = view.findViewById(R.id.moreText);
        vipLayout = view.findViewById(R.id.vip_layout);
        openDialogButton = view.findViewById(R.id.openDialogButton);
        payTipOne = view.findViewById(R.id.payTipOne);
        payTipTwo = view.findViewById(R.id.payTipTwo);

        toolsLayout = view.findViewById(R.id.tools_layout);
        toolsLayoutExtra = view.findViewById(R.id.tools_layout_extra);
        toolsToggleLayout = view.findViewById(R.id.tools_toggle_layout);

        findJobCard = view.findViewById(R.id.find_job_card);
        measureCard = view.findViewById(R.id.measure_card);
        calculatorCard = view.findViewById(R.id.calculator_card);
        newJiGongCard = view.findViewById(R.id.new_ji_gong_card);
        bendCard = view.findViewById(R.id.bend_card);
        smallToBigCard = view.findViewById(R.id.small_to_big_card);
        matikouCard = view.findViewById(R.id.matikou_card);
        couponVideoCard = view.findViewById(R.id.coupon_video_card);
        formulaCard = view.findViewById(R.id.formula_card);
        toolsButtonText = view.findViewById(R.id.tools_button_text);
        scrollContainer = view.findViewById(R.id.scrollView);
        gapCard = view.findViewById(R.id.gap_card);
        drawBend12Card1 = view.findViewById(R.id.draw_bend_12_card_1);
        drawBend12Card2 = view.findViewById(R.id.draw_bend_12_card_2);
        drawBend3Card = view.findViewById(R.id.draw_bend_3_card);
        drawBend4Card = view.findViewById(R.id.draw_bend_4_card);
        pingYiPaPoCard1 = view.findViewById(R.id.ping_yi_pa_po_card_1);
        pingYiPaPoCard2 = view.findViewById(R.id.ping_yi_pa_po_card_2);
        pingYiPaPoCard3 = view.findViewById(R.id.ping_yi_pa_po_card_3);
        pingYiPaPoCard4 = view.findViewById(R.id.ping_yi_pa_po_card_4);
        duoWanRenYiCard = view.findViewById(R.id.duo_wan_ren_yi_card);
        huanPaPoCard = view.findViewById(R.id.huan_pa_po_card);
        simpleAngleCard = view.findViewById(R.id.simple_angle_card);
        duoCengBridgeCard = view.findViewById(R.id.duo_ceng_bridge_card);

        adContainer = view.findViewById(R.id.ad_container);

        adDivider = view.findViewById(R.id.ad_divider);

        // The banner request is made at view creation for every user; whether its container stays
        // visible is decided afterwards from the Person's state.
        BannerAdManager ttAdManager = new BannerAdManager();
        //Banner：
        ttAdManager.loadBannerAd(getActivity(), "YOUR_AD_CODE_ID", adContainer, null);
    }

    /**
     * Logged in here means a stored Person with a non-null token. On failure it also shows a toast
     * and opens the login screen, so callers only need to return.
     */
    public final boolean checkLoggedIn() {
        Person person = UserStore.getPerson();
        if (person != null && person.getToken() != null) {
            return true;
        } else {
            ToastUtil.show("请先登录");
            LoginA.launch(getContext());
            return false;
        }
    }

    /**
     * A null or zero state counts as not purchased and shows a purchase dialog; any other state
     * passes. It dereferences the Person directly, and every caller in this class checks login
     * first.
     */
    public final boolean checkPurchased() {
        Person person = UserStore.getPerson();
        if (person.getState() == null || person.getState() == 0) {
            TipDialogs.showMessageDialog(getActivity(), "购买任意套餐可以使用该功能");
            return false;
        }
        return true;
    }



    /**
     * A rotation of exactly 0 animates to -90 over 300 ms; any other angle, including one caught
     * partway through a running animation, starts a new animation at -90 and ends at 0. For
     * example, a tap at -45 makes the arrow jump to -90 and then turn back to 0.
     */
    public final void rotateArrow(View arrowView) {
        ValueAnimator animator;
        if (arrowView.getRotation() == 0) {
            animator = ValueAnimator.ofFloat(0, -90);
        } else {
            animator = ValueAnimator.ofFloat(-90, 0);
        }
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            arrowView.setRotation(value);
        });
        animator.start();
    }


    @Override
    public int getLayoutId() {
        return R.layout.f_main;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        DownLoadUtil.getInstance(getContext()).cancelAllDownloads();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        // Only flag 1 is handled. After the countdown refresh, state 1 asks the host to close its
        // buy dialog, and any state above 1 empties the ad container and hides its divider; state
        // 0 changes nothing here.
        if (loginEvent.getFlag() == 1) {
            // 刷新倒计时
            refreshTrialCountdown();
            if (UserStore.getPerson() != null) {
                if (UserStore.getPerson().getState() == 1) {
                    ((MainA) getActivity()).dismissBuyDialog();
                } else if (UserStore.getPerson().getState() > 1) {
                    adContainer.removeAllViews();
                    adDivider.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // 更新工具视图
        initToolGrid();
    }

    /**
     * Starts cls only for a logged-in user, meaning a person with a token. When NetworkUtils.isConnected()
     * is true, requiredState is not checked at all. Otherwise requiredState 1 always refuses, 2
     * needs a non-null, non-zero state, and 3 always starts. Any other value does nothing.
     */
    public final void startActivityIfAllowed(Class<?> cls, int requiredState) {
        Person person = UserStore.getPerson();
        if (person != null && person.getToken() != null) {
            if (NetworkUtils.isConnected()) {
                // 网络连接正常，不需要关注状态
                Intent intent = new Intent(getContext(), cls);
                startActivity(intent);
            } else {
                // 网络不连通，根据状态进行限制
                switch (requiredState) {
                    case 1:
                        Toast.makeText(getActivity(), "离线无法使用", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        // 只要不是体验，都能使用
                        if (person.getState() != null && person.getState() != 0) {
                            Intent intent = new Intent(getContext(), cls);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), "请购买套餐", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        // 可以一直使用
                        Intent intent = new Intent(getContext(), cls);
                        startActivity(intent);
                        break;
                }
            }
        } else {
            ToastUtil.show("请先登录");
            LoginA.launch(getContext());
        }
    }

    /**
     * Three paths. When logged in and online, it asks the server for the trial end times and
     * handles the reply in a callback. When logged in and offline, it reuses the remaining
     * milliseconds saved earlier. When logged out, it stops the countdown and hides the pay tips.
     * Each logged-in path that finds time left refreshes the tool grid, sets the pay tips from the
     * state and starts a one-second countdown.
     */
    public final void refreshTrialCountdown() {
        Person person = UserStore.getPerson();
        if (person != null && person.getToken() != null) {
            if (NetworkUtils.isConnected()) {
                // 网络连接正常，从服务器获取最新时间
                PayUtil payHelper = new PayUtil();
                // The reply is handled in this callback, so the view changes below happen when
                // PayUtil calls back, not when refreshTrialCountdown returns. Any exception inside
                // is printed and swallowed, which leaves the saved trial time and the tips
                // unchanged.
                payHelper.setCallback(timeBean -> {
                    try {

                        long currentMillis = new Date().getTime();
                        // The version trial end wins only when it is positive and later than the
                        // regular one. For example, tryEndTime 1000 with versionTryEndTime 5000
                        // gives an effective end of 5000, while versionTryEndTime 0 keeps 1000.
                        if (timeBean.getVersionTryEndTime() > 0 && timeBean.getVersionTryEndTime() > timeBean.getTryEndTime()) {
                            timeBean.setTryEndTime(timeBean.getVersionTryEndTime());
                        }
                        long difference = timeBean.getTryEndTime()- new Date().getTime();
                        if (difference > 0) {//剩余试用时间
                            // 持久化剩余毫秒数
                            long timeDifferenceMillis = timeBean.getTryEndTime() - currentMillis;
                            // The value saved is a remaining duration, not an end time. An offline
                            // refresh later counts down from what was left at the last online
                            // fetch, not from the real time left.
                            UserStore.saveTrialTime(timeDifferenceMillis);

                            // 刷新 UI 显示
                            toolAdapter.notifyDataSetChanged();
                            // States 3 and 4 hide both pay tips, and every other state shows them.
                            // The same rule is repeated on the offline path below.
                            if (person.getState() == 4 || person.getState() == 3) {
                                payTipOne.setVisibility(View.GONE);
                                payTipTwo.setVisibility(View.GONE);
                            } else {
                                payTipOne.setVisibility(View.VISIBLE);
                                payTipTwo.setVisibility(View.VISIBLE);
                            }

                            // 启动倒计时
                            countDownTimer = new TrialCountDownTimer(MainF.this, timeDifferenceMillis, 1000).start();
                        } else {
                            // A trial that has already ended stores 0, so a later offline refresh
                            // finds nothing above 0 and starts no countdown.
                            UserStore.saveTrialTime(0);
                           }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                payHelper.fetchTryTimes(getContext());
            } else {
                // 网络不连通，从持久化数据中获取时间
                long timeDifferenceMillis = UserStore.getTrialTime();
                // With nothing saved, or 0 saved, the offline path leaves the tips, the grid and
                // the timer as they are.
                if (timeDifferenceMillis>0) {
                    UserStore.saveTrialTime(timeDifferenceMillis);
                    // 刷新 UI 显示
                    toolAdapter.notifyDataSetChanged();
                    if (person.getState() == 4 || person.getState() == 3) {
                        payTipOne.setVisibility(View.GONE);
                        payTipTwo.setVisibility(View.GONE);
                    } else {
                        payTipOne.setVisibility(View.VISIBLE);
                        payTipTwo.setVisibility(View.VISIBLE);
                    }
                    // 启动倒计时
                    countDownTimer = new TrialCountDownTimer(MainF.this, timeDifferenceMillis, 1000).start();
                }
            }
        } else {
            // The timer is null if no logged-in refresh has started one yet, so it is only
            // cancelled when present.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            payTipOne.setVisibility(View.GONE);
            payTipTwo.setVisibility(View.GONE);
            toolAdapter.notifyDataSetChanged();
        }
    }
}
