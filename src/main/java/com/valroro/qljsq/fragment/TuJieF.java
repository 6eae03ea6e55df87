/*
 * Lists image entries for logged-in users, fetched from the server with the stored token or, when
 * offline, read from a cached copy in SpHelper; logged-out users see a login button instead. A
 * banner ad is made visible for users without a membership state and hidden when a login event
 * reports a state above 1. The fragment registers with EventBus in initViews and unregisters in
 * onDestroy.
 */
package com.valroro.qljsq.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.NetworkUtils;
import com.valroro.qljsq.R;
import com.valroro.qljsq.adapter.TuJieNewAdapter;
import com.valroro.qljsq.app.App;
import com.valroro.qljsq.base.BaseFragment;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.bean.TuJieBean;
import com.valroro.qljsq.event.LoginEvent;
import com.valroro.qljsq.login.LoginA;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import com.blankj.utilcode.util.ToastUtils;
import app.user.UserStore;
import app.ads.BannerAdManager;
import app.prefs.SpHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TuJieF extends BaseFragment {
    public RecyclerView listView;
    public Button loginButton;

    public FrameLayout adContainer;

    public List<TuJieBean> tuJieList=new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tujie;
    }

    @Override
    public void initViews(View view) {
        EventBus.getDefault().register(this);
        listView=(RecyclerView) view.findViewById(R.id.image_list );
        loginButton=(Button)view.findViewById( R.id.btn_login );
        adContainer = (FrameLayout) view.findViewById(R.id.bannerAdContainer);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));

        Person person = UserStore.getPerson();
        // Made visible for no Person, a null state or state 0; otherwise visibility stays as the
        // layout sets it. The ad loads either way.
        if (person == null || person.getState() == null || person.getState() == 0) {
            adContainer.setVisibility(View.VISIBLE);
        }

        BannerAdManager ttAdManager = new BannerAdManager();
        // The ad slot is chosen by App.adPlatform.
        ttAdManager.loadBannerAd(getActivity(),
                (App.adPlatform == App.AdPlatform.BaiDu) ?
                        "YOUR_BAIDU_AD_SLOT_ID" : "YOUR_TUJIE_AD_SLOT_ID",
                adContainer, null);
    }

    @Override
    public void initViewDatas() {
        loadTuJie();
    }

    @Override
    public void afterViews() {
        super.afterViews();
        loginButton.setOnClickListener(v -> LoginA.start(getContext()));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /*******************
     *  登录事件：刷新列表，会员等级大于1时移除广告
     ********************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (event.getFlag() == 1) {
            // Reloading first switches the screen from the login button to the list for the newly
            // logged-in user.
            loadTuJie();
            Person person = UserStore.getPerson();
            if (person != null && person.getState() != null) {
                if (person.getState() > 1) {
                    adContainer.setVisibility(View.GONE);
                    adContainer.removeAllViews();
                }
            }
        }
    }

    // 刷新图解列表
    public void loadTuJie()
    {
        if (UserStore.getPerson() == null || UserStore.getPerson().getToken() == null)
        { //显示登录按钮
            loginButton.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            // Each load starts from a new empty list, so a failed request leaves nothing from the
            // previous load in this field.
            tuJieList=new ArrayList<>();

            loginButton.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (NetworkUtils.isConnected()) {
                AsyncHttpClient client = new AsyncHttpClient();
                client.addHeader("token", UserStore.getPerson().getToken());
                client.post(getContext(), "https://www.calc-app.example/backend/api/app/image/list",
                        null, null, new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                try {
                                    if (response.getInt("code")==200) {
                                        String str = response.getString("data");
                                        // The data field is a JSON array string parsed into
                                        // TuJieBean items; the same text is cached under
                                        // "tujie_list" in the "person" store for offline use.
                                        tuJieList=JSON.parseArray(str,TuJieBean.class);
                                        SpHelper.putString("person","tujie_list",JSON.toJSON(str).toString());
                                        // A new adapter is set on each successful load rather than
                                        // the old one being updated.
                                        listView.setAdapter(new TuJieNewAdapter(getActivity(),tuJieList));
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        });
            }
            else{
                        // When offline, the cached list is shown if one was stored; otherwise a
                        // no-network toast appears and the list stays empty.
                        String lString=SpHelper.getString("person","tujie_list");
                        if (!TextUtils.isEmpty(lString)) {
                            tuJieList = com.alibaba.fastjson.JSON.parseArray(lString, TuJieBean.class);
                            listView.setAdapter(new TuJieNewAdapter(getActivity(), tuJieList));
                        } else {
                            ToastUtils.showShort("无网络");
                        }
                    }
                }
            }
}
