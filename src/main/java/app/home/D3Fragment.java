/*
 * Shows two switchable server lists, a D3 list and a video list, on one screen. bindViews looks up
 * the views and registers with EventBus, initLogic attaches the adapters and fetches both lists,
 * and each tab click restyles the tabs, swaps which RecyclerView is visible and fetches that tab's
 * list again. Each load either POSTs to the server and caches the returned "data" text in prefs,
 * or parses that cached text back. A LoginEvent with flag 1 reloads the D3 list and may clear the
 * state mask; the EventBus registration made in bindViews is undone in onDestroy.
 */
package app.home;

import com.blankj.utilcode.util.BarUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.NetworkUtils;
import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.D3NewBean;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.bean.VideoBean;
import com.valroro.qljsq.event.LoginEvent;
import com.valroro.qljsq.login.LoginA;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.util.ViewUtil;
import app.prefs.SpHelper;
import app.util.CommonUtils;
import app.util.ResourceUtil;
import app.util.ToastUtil;
import app.user.UserStore;
import app.ui.adapter.D3Adapter;
import app.ui.adapter.VideoAdapter;
import app.base.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen fragment with two tabs, the D3 list and the video list. Each list is fetched with a
 * POST and cached in prefs, and the cached copy is shown when NetworkUtils.isConnected() is false.
 */
public class D3Fragment extends BaseDialogFragment {
    public RecyclerView d3Recycler , videoRecycler;
    public D3Adapter d3Adapter;
    public VideoAdapter videoAdapter;
    /**
     * Each load reassigns these fields to new lists rather than filling the ones handed to the
     * adapter constructors, so new data reaches the screen only through setItems or setVideos.
     */
    public List<D3NewBean> d3List = new ArrayList<>();
    public List<VideoBean> videoList = new ArrayList<>();
    public View statusBar;
    public LinearLayout d3Tab , videoTab;
    public TextView d3TabLabel , d3TabHint , videoTabLabel , videoTabHint;
    public Button loginButton;
    public FrameLayout stateMask;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_d3;
    }

    @Override
    public void bindViews(View view) {
        EventBus.getDefault().register(this);
        statusBar = view.findViewById(R.id.status_bar);
        d3Recycler = view.findViewById(R.id.d3_recycler);
        videoRecycler = view.findViewById(R.id.video_recycler);
        loginButton = view.findViewById(R.id.login_button);
        stateMask = view.findViewById(R.id.state_mask);
        d3TabLabel = view.findViewById(R.id.d3_tab_label);
        d3TabHint = view.findViewById(R.id.d3_tab_hint);
        videoTabLabel = view.findViewById(R.id.video_tab_label);
        videoTabHint = view.findViewById(R.id.video_tab_hint);
        d3Recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        videoRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        d3Tab = view.findViewById(R.id.d3_tab);
        videoTab = view.findViewById(R.id.video_tab);
        // Sizes the spacer view to the system status bar height so the content below starts under
        // the bar.
        ViewUtil.setHeight(statusBar , BarUtils.getStatusBarHeight());
        Person person = UserStore.getPerson();
        // The mask stays visible only for a stored user whose state is non-null and nonzero; for
        // example, state 2 keeps it here, and onLoginEvent can hide it later.
        if(person == null || person.getState() == null || person.getState() == 0){
            stateMask.setVisibility(View.GONE);
        }
    }

    @Override
    public void initLogic() {
        d3Adapter = new D3Adapter(getActivity() , d3List);
        videoAdapter = new VideoAdapter(getActivity() , videoList);
        d3Recycler.setAdapter(d3Adapter);
        videoRecycler.setAdapter(videoAdapter);
        // Both adapters must already be attached, because the offline paths call setItems and
        // setVideos synchronously inside these loads; fetching both up front fills the video tab
        // before its first selection.
        loadD3List();
        loadVideoList();
        // The screen starts on the D3 tab, so only d3Recycler is shown, whatever the loads above
        // did to visibility.
        loginButton.setVisibility(View.GONE);
        d3Recycler.setVisibility(View.VISIBLE);
        videoRecycler.setVisibility(View.GONE);

    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        loginButton.setOnClickListener((v)->{
            LoginA.start(getContext());
        });
        d3Tab.setOnClickListener((v)->{
            // The login button is offered on either tab only when no user is stored.
            if(UserStore.getPerson() == null){
                loginButton.setVisibility(View.VISIBLE);
            } else {
                loginButton.setVisibility(View.GONE);
            }
            // The selected tab gets the s_r_left_top background and color000 text, and the other
            // gets s_r_right_bottom and colorffffff; the video handler applies the same pair
            // swapped.
            d3Tab.setBackground(ResourceUtil.getDrawable(R.drawable.s_r_left_top));
            videoTab.setBackground(ResourceUtil.getDrawable(R.drawable.s_r_right_bottom));
            d3TabLabel.setTextColor(ResourceUtil.getColor(R.color.color000));
            d3TabHint.setTextColor(ResourceUtil.getColor(R.color.color000));
            videoTabLabel.setTextColor(ResourceUtil.getColor(R.color.colorffffff));
            videoTabHint.setTextColor(ResourceUtil.getColor(R.color.colorffffff));
            d3Recycler.setVisibility(View.VISIBLE);
            videoRecycler.setVisibility(View.GONE);
            // Every click fetches again, even when the list was already loaded.
            loadD3List();
        });

        videoTab.setOnClickListener((v)->{
            if(UserStore.getPerson() == null){
                loginButton.setVisibility(View.VISIBLE);
            } else {
                loginButton.setVisibility(View.GONE);
            }
            d3Tab.setBackground(ResourceUtil.getDrawable(R.drawable.s_r_right_bottom));
            videoTab.setBackground(ResourceUtil.getDrawable(R.drawable.s_r_left_top));
            d3TabLabel.setTextColor(ResourceUtil.getColor(R.color.colorffffff));
            d3TabHint.setTextColor(ResourceUtil.getColor(R.color.colorffffff));
            videoTabLabel.setTextColor(ResourceUtil.getColor(R.color.color000));
            videoTabHint.setTextColor(ResourceUtil.getColor(R.color.color000));
            d3Recycler.setVisibility(View.GONE);
            videoRecycler.setVisibility(View.VISIBLE);
            loadVideoList();
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only forwards to the superclass.
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void loadD3List(){
        // Cleared before the request, so if the fetch fails or returns another code, the field
        // stays empty while the adapter keeps showing its previous items.
        d3List = new ArrayList<>();
        loginButton.setVisibility(View.GONE);
        if(NetworkUtils.isConnected()){
            d3Recycler.setVisibility(View.VISIBLE);
            AsyncHttpClient client = new AsyncHttpClient();
            // POSTs with no request entity and no content type; the handler below only receives
            // the response later, on the client's callback thread.
            client.post(getContext(),
                    "http://www.calc.example:8210/api/app/d3/list",
                    null ,
                    null ,
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            try {
                                int code = response.getInt("code");
                                // This is the "code" field of the JSON body, not the HTTP status;
                                // any value other than 200 is ignored silently.
                                if (code == 200) {
                                    // "data" is read as text and parsed by fastjson into D3NewBean
                                    // items.
                                    final String data = response.getString("data");
                                    d3List = JSON.parseArray(data, D3NewBean.class);
                                    // The cache lives in the "person" prefs under "d3_list", and
                                    // the offline branch parses this stored text back with the
                                    // same parseArray call.
                                    SpHelper.putString("person", "d3_list", JSON.toJSON(data).toString());
                                    d3Adapter.setItems(d3List);
                                }
                            } catch (JSONException e) {
                                // This catch handles org.json's exception, for example when "code"
                                // or "data" is missing.
                                CommonUtils.logException(e);
                            }

                        }
                    });
        } else {
            // Without a connection, the last cached response is used; nothing is cached until one
            // online load has succeeded.
            final String data = SpHelper.getString("person", "d3_list");
            if (!TextUtils.isEmpty(data)) {
                d3List = JSON.parseArray(data, D3NewBean.class);
                // The attached d3Adapter is updated here, as in the success path.
                d3Adapter.setItems(d3List);
            } else {
                // The toast appears only in the D3 path when there is neither a connection nor a
                // cache; the video path stays silent in that case.
                ToastUtil.showToast("无网络");
            }
        }

    }

    // 加载 视频列表
    public final void loadVideoList() {
        // Unlike loadD3List, this does not reset videoList or change any RecyclerView visibility,
        // so the call in initLogic fills the video list without showing it.
        loginButton.setVisibility(View.GONE);
        if (NetworkUtils.isConnected()) {
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(getContext(),
                    "http://www.calc.example:8210/api/app/video/d3list",
                    null ,
                    null ,
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            try {
                                int code = response.getInt("code");
                                if (code == 200) {
                                    final String data = response.getString("data");
                                    videoList = JSON.parseArray(data, VideoBean.class);
                                    // Cached under "d3_video_list" in the same "person" prefs, and
                                    // read back by the offline branch below.
                                    SpHelper.putString("person", "d3_video_list", JSON.toJSON(data).toString());
                                    videoAdapter.setVideos(videoList);
                                }
                            } catch (Exception e) {
                                // Catches every Exception, so a failure while parsing the video
                                // beans is logged as well.
                                CommonUtils.logException(e);
                            }
                        }
                    });

        } else {
            String data = SpHelper.getString("person", "d3_video_list");
            if (!TextUtils.isEmpty(data)) {
                videoList = JSON.parseArray(data, VideoBean.class);
                // As in the D3 path, the attached videoAdapter is updated here.
                videoAdapter.setVideos(videoList);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in bindViews, so the fragment stops receiving LoginEvents
        // once destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event){
        // Only flag 1 triggers a reload; events with any other flag are ignored.
        if(event.getFlag() == 1){
            loadD3List();
            Person person = UserStore.getPerson();
            if(person != null){
                if(person.getState() != null){
                    int state = person.getState();
                    // For example, state 2 or 3 hides the mask and discards its child views, while
                    // state 1 leaves it as bindViews set it, so it stays visible.
                    if(state > 1){
                        stateMask.setVisibility(View.GONE);
                        stateMask.removeAllViews();
                    }
                }
            }
        }
    }
}
