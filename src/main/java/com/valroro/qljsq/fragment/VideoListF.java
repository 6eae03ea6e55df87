/*
 * Shows a two-tab screen that lists videos and illustrated guides from the server, with a banner
 * ad for users whose state is missing or zero. initViews binds the views, registers with EventBus
 * and starts the banner; initViewDatas gives both lists their adapters and loads them; afterViews
 * wires refresh and tab clicks back to the two loaders. Each loader needs a Person with a token:
 * without one it empties its list and shows the login button, offline it reads the list cached by
 * the last good fetch, online it posts with a token header. A login event reloads videos and may
 * drop the banner.
 */
package com.valroro.qljsq.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valroro.qljsq.R;
import com.valroro.qljsq.adapter.TuJieNewAdapter;
import com.valroro.qljsq.adapter.VideoListAdapter;
import com.valroro.qljsq.app.App;
import com.valroro.qljsq.base.BaseFragment;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.bean.TuJieBean;
import com.valroro.qljsq.bean.VideoBean;
import com.valroro.qljsq.event.LoginEvent;
import com.valroro.qljsq.login.LoginA;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.user.UserStore;
import app.ads.BannerAdManager;
import app.prefs.SpHelper;
import app.util.ResourceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListF extends BaseFragment {

    public RecyclerView videoRecycler;
    public RecyclerView tuJieRecycler;
    public TextView videoTab, tuJieTab;
    public SwipeRefreshLayout videoRefresh, tuJieRefresh;
    public Button loginButton;
    /**
     * The loaders replace this reference instead of filling it in place, so each new list is also
     * handed to videoAdapter through setVideos.
     */
    public List<VideoBean> videoList = new ArrayList<>();
    public VideoListAdapter videoAdapter;
    /**
     * Handled like videoList, but handed to tuJieAdapter through setItems.
     */
    public List<TuJieBean> tuJieList = new ArrayList<>();
    public TuJieNewAdapter tuJieAdapter;

    /**
     * Only the video recycler uses this; the guide recycler gets its own instance, since a
     * LayoutManager can serve one RecyclerView at a time.
     */
    public LinearLayoutManager layoutManager;
    public Spinner filterSpinner;
    public FrameLayout adContainer;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_list;
    }

    @Override
    public void initViews(View view) {
        // Needed for onLoginEvent to be called; it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        videoRecycler = view.findViewById(R.id.video_recycler);
        tuJieRecycler = view.findViewById(R.id.pic_recycler);
        videoTab = view.findViewById(R.id.video_tab);
        tuJieTab = view.findViewById(R.id.pic_tab);
        filterSpinner = view.findViewById(R.id.type_filter_spinner);
        videoRefresh = view.findViewById(R.id.video_refresh);
        tuJieRefresh = view.findViewById(R.id.pic_refresh);
        loginButton = view.findViewById(R.id.button);
        adContainer = view.findViewById(R.id.adContainer);
        Person person = UserStore.getPerson();
        // A missing person, or a state that is null or 0, shows the ads; any other state keeps the
        // container's layout visibility.
        if (person == null || person.getState() == null || person.getState() == 0) {
            adContainer.setVisibility(View.VISIBLE);
        }
        // The id is chosen by App.adPlatform, and the banner loads whether or not the container
        // was made visible.
        String bannerId = App.adPlatform == App.AdPlatform.BaiDu ? "YOUR_BAIDU_AD_ID" : "YOUR_PANGLE_AD_ID";
        new BannerAdManager().loadBannerAd(getActivity(), bannerId, adContainer, null);
    }

    @Override
    public void initViewDatas() {

        // The adapter must be set before loadVideoList runs, because the loader calls
        // videoAdapter.getItemCount and would fail on a null adapter.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        videoAdapter = new VideoListAdapter(getActivity(), videoList);
        videoRecycler.setLayoutManager(layoutManager);
        videoRecycler.setAdapter(videoAdapter);
        loadVideoList();
        // This runs after loadVideoList, so the video tab starts visible even when a logged-out
        // loader has just hidden it.
        videoRefresh.setVisibility(View.VISIBLE);


        tuJieAdapter = new TuJieNewAdapter(getActivity(), tuJieList);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        tuJieRecycler.setLayoutManager(layoutManager1);
        tuJieRecycler.setAdapter(tuJieAdapter);
        loadTuJieList();
        // This runs after loadTuJieList, which sets tuJieRefresh visible for a logged-in user, so
        // the guide tab still starts hidden.
        tuJieRefresh.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void afterViews() {
        super.afterViews();

        // A refresh on a filled list with a logged-in user only stops the spinner, so a real
        // refetch happens only on an empty list.
        videoRefresh.setOnRefreshListener(this::loadVideoList);
        tuJieRefresh.setOnRefreshListener(this::loadTuJieList);

        loginButton.setOnClickListener(v -> LoginA.start(getContext()));

        // Tab clicks swap the colours and visibility and call the loader, which fetches only when
        // that tab's list is empty.
        videoTab.setOnClickListener(v -> {
            tuJieTab.setBackgroundColor(ResourceUtil.getColor(R.color.black_like_66));
            videoTab.setBackgroundColor(ResourceUtil.getColor(R.color.colorPrimary));
            // The prompt names the content of the tab now shown; whether the button is visible is
            // left to the loader.
            loginButton.setText("登录才能查看视频哦");
            videoRefresh.setVisibility(View.VISIBLE);
            tuJieRefresh.setVisibility(View.GONE);
            videoRecycler.setVisibility(View.VISIBLE);
            tuJieRecycler.setVisibility(View.GONE);
            loadVideoList();
        });

        // Mirrors the video tab handler with the two sides swapped.
        tuJieTab.setOnClickListener(v -> {
            tuJieTab.setBackgroundColor(ResourceUtil.getColor(R.color.colorPrimary));
            videoTab.setBackgroundColor(ResourceUtil.getColor(R.color.black_like_66));
            loginButton.setText("登录才能查看图解哦");
            videoRefresh.setVisibility(View.GONE);
            tuJieRefresh.setVisibility(View.VISIBLE);
            videoRecycler.setVisibility(View.GONE);
            tuJieRecycler.setVisibility(View.VISIBLE);
            loadTuJieList();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here, not when the view goes away, keeps login events arriving for as long
        // as the fragment exists.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Events with any other flag are ignored. Only the video list reloads here; the guide list
        // loads when its tab is clicked or refreshed.
        if (event.getFlag() == 1) {
            loadVideoList();
            Person person = UserStore.getPerson();
            // Only a state above 1 removes the ads; removeAllViews also drops the banner view that
            // was loaded into the container.
            if (person != null && person.getState() != null && person.getState() > 1) {
                adContainer.setVisibility(View.GONE);
                adContainer.removeAllViews();
            }
        }
    }

    /**
     * Loads the guide list into tuJieAdapter, picking one of four paths: unbound views, list
     * already filled, logged out, or fetch/offline cache.
     */
    public void loadTuJieList() {
        // Views are not bound yet; rebuild the host activity
        if (null == tuJieRefresh) {
            if (getActivity() != null) getActivity().recreate();
            return;
        }
        // An already filled adapter is never refetched while logged in; this is also the path
        // every later pull-to-refresh takes.
        if (tuJieAdapter.getItemCount() > 0 && null != UserStore.getPerson() && null != UserStore.getPerson().getToken()) {
            tuJieRefresh.setRefreshing(false);
            return;
        }

        // This also catches a filled list after logout, so the guide tab empties and shows the
        // login button without any request.
        if (null == UserStore.getPerson() || null == UserStore.getPerson().getToken()) {
            tuJieAdapter.setItems(tuJieList = new ArrayList<>());
            loginButton.setVisibility(View.VISIBLE);
            tuJieRefresh.setVisibility(View.GONE);
            return;
        }
        // When we reach here the adapter is empty, so a new list object is all that is needed; the
        // screen fills only when a response succeeds.
        tuJieList = new ArrayList<>();
        loginButton.setVisibility(View.GONE);
        tuJieRefresh.setVisibility(View.VISIBLE);
        if (NetworkUtils.isConnected()) {
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("token", UserStore.getPerson().getToken());
            // The post has no request body; the server tells users apart only by the token header.
            client.post(getContext(), "https://www.calc-server.example/calc/api/app/image/list", null,
                    null, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            try {
                                // Only code 200 replaces the list and writes the cache; the
                                // spinner stops whatever the code or outcome.
                                if (response.getInt("code") == 200) {
                                    String s = response.getString("data");
                                    tuJieList = JSON.parseArray(s, TuJieBean.class);
                                    // The data text is stored under tujie_list so that the offline
                                    // branch below can parse it again.
                                    SpHelper.putString("person", "tujie_list", JSON.toJSON(s).toString());
                                    tuJieAdapter.setItems(tuJieList);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            tuJieRefresh.setRefreshing(false);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            tuJieRefresh.setRefreshing(false);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            tuJieRefresh.setRefreshing(false);
                        }
                    });
        } else {
            // Offline: fall back to the cached list
            String s0 = SpHelper.getString("person", "tujie_list");
            if (!TextUtils.isEmpty(s0)) {
                tuJieList = JSON.parseArray(s0, TuJieBean.class);
                tuJieAdapter.setItems(tuJieList);
            } else {
                // With no network and no cache the list stays empty and a short toast is shown;
                // the video loader shows no toast in this case.
                ToastUtils.showShort("无网络");
            }
            tuJieRefresh.setRefreshing(false);
        }
    }

    /**
     * Same flow as loadTuJieList, but it reads the person once, and on a logged-in call it only
     * hides the login button, leaving videoRefresh's visibility as it was.
     */
    public final void loadVideoList() {
        // Views are not bound yet; rebuild the host activity
        if (null == videoRefresh) {
            if (getActivity() != null) getActivity().recreate();
            return;
        }
        Person person = UserStore.getPerson();
        if (videoAdapter.getItemCount() > 0 && null != person && null != person.getToken()) {
            videoRefresh.setRefreshing(false);
            return;
        }
        if (null == person || null == person.getToken()) {
            videoAdapter.setVideos(videoList = new ArrayList<>());
            loginButton.setVisibility(View.VISIBLE);
            videoRefresh.setVisibility(View.GONE);
        } else {
            loginButton.setVisibility(View.GONE);
            if (!NetworkUtils.isConnected()) {
                // Offline: fall back to the cached list
                String s0 = SpHelper.getString("person", "video_list");
                // An empty or missing cache leaves the list unchanged and only stops the spinner.
                if (!TextUtils.isEmpty(s0)) {
                    videoList = JSON.parseArray(s0, VideoBean.class);
                    videoAdapter.setVideos(videoList);
                }
                videoRefresh.setRefreshing(false);
            } else {
                AsyncHttpClient client = new AsyncHttpClient();
                client.addHeader("token", person.getToken());
                client.post(getContext(), "https://www.calc-server.example/calc/api/app/video/list", null,
                        null, new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                try {
                                    if (response.getInt("code") == 200) {
                                        String s = response.getString("data");
                                        videoList = JSON.parseArray(s, VideoBean.class);
                                        SpHelper.putString("person", "video_list", JSON.toJSON(s).toString());
                                        videoAdapter.setVideos(videoList);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                videoRefresh.setRefreshing(false);
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                videoRefresh.setRefreshing(false);
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                videoRefresh.setRefreshing(false);
                            }
                        });
            }
        }

    }
}
