/*
 * Shows the tool tab: two cards open the job-finding and NewJiGong screens only for a logged-in
 * user who is online, and a banner ad sits below them. The fragment registers with EventBus in
 * initViews and unregisters in onDestroy. A login event with flag 1 removes the ad for members
 * whose state is above 1.
 */
package com.valroro.qljsq.fragment;

import android.content.Intent;
import androidx.cardview.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.blankj.utilcode.util.NetworkUtils;
import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseFragment;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.event.LoginEvent;
import com.valroro.qljsq.findjob.FindJobActivity;
import com.valroro.qljsq.login.LoginA;
import com.valroro.qljsq.newjigong.NewJiGongActivity;

import com.blankj.utilcode.util.ToastUtils;
import app.user.UserStore;
import app.ads.BannerAdManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToolF extends BaseFragment {
    public CardView findJobCard;
    public CardView newJiGongCard;
    public FrameLayout adContainer;
    public View adDivider;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tool;
    }

    @Override
    public void initViewDatas() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void afterViews() {
        super.afterViews();
        findJobCard.setOnClickListener(v -> {
            startIfLoggedIn(FindJobActivity.class);
        });
        newJiGongCard.setOnClickListener(v -> {
            startIfLoggedIn(NewJiGongActivity.class);
        });
    }

    @Override
    public void initViews(View view) {
        findJobCard = (CardView) view.findViewById(R.id.find_job_card_view);
        newJiGongCard = (CardView) view.findViewById(R.id.new_jigong_card_view);
        // Registered here and unregistered in onDestroy, so onLoginEvent only fires while the
        // fragment lives.
        EventBus.getDefault().register(this);
        adDivider = (View) view.findViewById(R.id.banner_ad_divider);
        adContainer = (FrameLayout) view.findViewById(R.id.bannerAdContainer);
        BannerAdManager ttAdManager = new BannerAdManager();
        // The divider goes to the ad manager with the container, and onLoginEvent hides it along
        // with the ad.
        ttAdManager.loadBannerAd(getActivity(), "YOUR_TOOL_AD_SLOT_ID", adContainer, adDivider);
    }

    /**
     * There are three outcomes. A Person with a token and a network starts cls; a token but no
     * network shows an offline toast; no Person or no token shows a toast and opens LoginA.
     */
    public final void startIfLoggedIn(Class cls) {
        Person person=UserStore.getPerson();
        if (person != null&&person.getToken() != null)
        {
            if(NetworkUtils.isConnected()){
                startActivity(new Intent(getContext(), cls));
            }
            else {
                Toast.makeText(getActivity(),"离线无法使用",Toast.LENGTH_SHORT).show();
            }
        }
        else {
            ToastUtils.showShort("请先登录");
            LoginA.start(getContext());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /*******************
     *  登录事件：会员等级大于1时移除广告
     ********************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Only flag 1 acts. State above 1 empties the ad container and hides the divider, while
        // state 1 keeps the ad, unlike MineFragment, which hides it for state 1. The container
        // itself stays visible.
        if (event.getFlag() == 1) {
            Person person = UserStore.getPerson();
            if (person != null && person.getState() != null) {
                if (person.getState() > 1) {
                    adContainer.removeAllViews();
                    adDivider.setVisibility(View.GONE);
                }
            }
        }
    }
}
