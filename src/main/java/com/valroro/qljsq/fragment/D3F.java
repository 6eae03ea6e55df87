/*
 * Shows a list of D3NewBean items fetched from a remote list endpoint, gated on login, with a
 * banner ad above it. initViews binds the views, registers for EventBus and requests the banner;
 * initViewDatas then runs loadData. loadData shows a login button when no token is stored.
 * Otherwise it posts the token to the server, or falls back to the last cached response when
 * offline. A LoginEvent with flag 1 reloads the list and clears the ad for users whose state
 * exceeds 1.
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
import com.blankj.utilcode.util.ToastUtils;
import com.valroro.qljsq.R;
import com.valroro.qljsq.adapter.D3Adapter;
import com.valroro.qljsq.app.App;
import com.valroro.qljsq.base.BaseFragment;
import com.valroro.qljsq.bean.D3NewBean;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.event.LoginEvent;
import com.valroro.qljsq.login.LoginA;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.ads.BannerAdManager;
import app.prefs.SpHelper;
import app.user.UserStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class D3F extends BaseFragment {

    public List<D3NewBean>              dataList = new ArrayList<>();
    /**
     * 广告容器
     */
    public FrameLayout adContainer;
    public Button      loginButton;

    public RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.view_pager_d3_f;
    }

    @Override
    public void afterViews() {
        super.afterViews();
        // Opens the login screen; the list is reloaded by onLoginEvent when a LoginEvent with flag
        // 1 arrives.
        loginButton.setOnClickListener(view -> {
            LoginA.start(getContext());
        });
    }

    @Override
    public void initViewDatas() {
        loadData();
    }

    @Override
    public void initViews(View rootView) {
        // Paired with the unregister in onDestroy; login events can reach the fragment only after
        // this point, when its views are already bound.
        EventBus.getDefault().register(this);
        recyclerView = rootView.findViewById(R.id.rv_list_d_3);
        loginButton = rootView.findViewById(R.id.btn_login_d3);
        adContainer = rootView.findViewById(R.id.container_d3);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        Person person = UserStore.getPerson();
        // The ad slot is forced visible for guests and for users whose state is null or 0; for
        // other states it keeps whatever visibility the layout gives it. The banner below is
        // requested in every case.
        if (person == null || person.getState() == null || person.getState() == 0) {
            adContainer.setVisibility(View.VISIBLE);
        }
        BannerAdManager ttAdManager = new BannerAdManager();
        ttAdManager.loadBannerAd(getActivity(), App.adPlatform == App.AdPlatform.BaiDu ? "YOUR_BAIDU_D3_BANNER_ID" : "YOUR_CSJ_D3_BANNER_ID", adContainer, null);//广告
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (event.getFlag() == 1) {
        loadData();

            Person person = UserStore.getPerson();
            // Only states above 1 hide and empty the ad slot, so a user with state 1 keeps it.
            if (person != null && person.getState() != null && person.getState() > 1) {
                adContainer.setVisibility(View.GONE);
                adContainer.removeAllViews();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Reads loginButton and recyclerView, so it must not run before initViews has bound them.
     */
    public void loadData() {

        // A user counts as logged in only when both the stored Person and its token are non-null.
        if (UserStore.getPerson() == null || UserStore.getPerson().getToken() == null) {//判断是否登录
            loginButton.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            dataList = new ArrayList<>();
            loginButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (NetworkUtils.isConnected()) {
                AsyncHttpClient client = new AsyncHttpClient();
                String  key    = UserStore.getPerson().getToken();
                client.addHeader("token", key);
                // Posts with no body and no content type; the token header identifies the user.
                // Only the success callback is overridden, so a failed request leaves the screen
                // as it was.
                client.post(getContext(), "https://www.calc-api.example/service/api/app/d3/list", null, null, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            // Any code other than 200 leaves the adapter untouched. On 200 the
                            // data field is parsed into beans and also cached as a string, which
                            // the offline branch reads back later.
                            if (response.getInt("code") == 200) {
                                String listStr = response.getString("data");
                                dataList = JSON.parseArray(listStr, D3NewBean.class);
                                SpHelper.putString("person", "d3_list", JSON.toJSON(listStr).toString());
                                recyclerView.setAdapter(new D3Adapter(getActivity(), dataList));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Offline path: reuses the string cached by the last successful response; with
                // nothing cached, only a no-network toast is shown.
                String listStr = SpHelper.getString("person", "d3_list");
                if (!TextUtils.isEmpty(listStr)) {
                    dataList = JSON.parseArray(listStr, D3NewBean.class);
                    recyclerView.setAdapter(new D3Adapter(getActivity(), dataList));
                } else {
                    ToastUtils.showShort("无网络");
                }
            }
        }
    }
}
