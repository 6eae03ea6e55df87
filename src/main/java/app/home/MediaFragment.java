/*
 * Shows two tabbed lists, videos and TuJieBean entries, each filled from a server POST or, when
 * offline, from a copy cached in SpHelper. Views are found in bindViews, initLogic creates the
 * adapters and loads both lists, and bindListeners wires pull-to-refresh, the tabs and the login
 * button; initLogic dereferences the recyclers and refresh layouts, so bindViews has to run before
 * it. The videos and tuJieBeans fields hold the latest parsed lists and are replaced on each load,
 * while the adapters receive them through setVideos and setBeans.
 */
package app.home;

import com.blankj.utilcode.util.BarUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.NetworkUtils;
import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.bean.TuJieBean;
import com.valroro.qljsq.bean.VideoBean;
import com.valroro.qljsq.login.LoginA;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.util.ViewUtil;
import app.prefs.SpHelper;
import app.util.ResourceUtil;
import app.util.ToastUtil;
import app.user.UserStore;
import app.ui.adapter.VideoAdapter;
import app.ui.adapter.TrialTuJieAdapter;
import app.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaFragment extends BaseDialogFragment {
    public VideoAdapter videoAdapter;
    public List<VideoBean> videos = new ArrayList<>();
    public RecyclerView videoRecycler;
    public LinearLayoutManager layoutManager;

    public TextView videoTab;
    public TrialTuJieAdapter trialTuJieAdapter;
    public List<TuJieBean> tuJieBeans = new ArrayList<>();
    public RecyclerView tuJieRecycler;
    public Spinner filterSpinner;
    public SwipeRefreshLayout videoRefresh;
    public SwipeRefreshLayout tuJieRefresh;
    public TextView tuJieTab;
    public Button loginButton;
    public FrameLayout vipContainer;
    public View statusBar;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_media_video;
    }

    /**
     * A null refresh layout, meaning bindViews has not set it, recreates the activity instead of
     * loading; a non-empty adapter only stops the spinner, so pull-to-refresh does not fetch again
     * once videos are shown.
     */
    public final void refreshVideos() {
        if (videoRefresh == null) {
            if (getActivity() != null) {
                getActivity().recreate();
            }
            return;
        }

        if (videoAdapter.getItemCount() > 0) {
            videoRefresh.setRefreshing(false);
            return;
        }
        loginButton.setVisibility(View.GONE);
        // Offline, the cached list is shown if one exists; a missing or empty cache leaves the
        // list as it is and just stops the spinner.
        if (!NetworkUtils.isConnected()) {
            String v = SpHelper.getString("person", "video_list");
            if (!TextUtils.isEmpty(v)) {
                videos = JSON.parseArray(v, VideoBean.class);
                videoAdapter.setVideos(videos);
            }
            videoRefresh.setRefreshing(false);
            return;
        }
        String videoListUrl = "http://www.toolapp.example:8210/toolapp/app/video/list";
        AsyncHttpClient client = new AsyncHttpClient();

        // POST with no parameters; only a code of 200 updates the list, the cache and the spinner,
        // and any other code changes nothing.
        client.post(getContext(), videoListUrl, null, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                try {
                    int code = json.getInt("code");
                    if (code == 200) {
                        String obj = json.getString("data");
                        videos = JSON.parseArray(obj, VideoBean.class);
                        // The data text is stored under video_list, the key the offline branch
                        // reads back.
                        SpHelper.putString("person", "video_list", JSON.toJSON(obj).toString());
                        videoAdapter.setVideos(videos);
                        videoRefresh.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initLogic() {
        // Adapters are only created while null, so after onDestroy has cleared them a later call
        // builds fresh ones, while otherwise the existing adapters are kept.
        layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        if (videoAdapter == null) {
            videoAdapter = new VideoAdapter(getActivity(), videos);
            videoRecycler.setLayoutManager(layoutManager);
            videoRecycler.setAdapter(videoAdapter);
        }
        refreshVideos();
        videoRefresh.setVisibility(View.VISIBLE);

        if (trialTuJieAdapter == null) {
            trialTuJieAdapter = new TrialTuJieAdapter(getActivity(), tuJieBeans);
            tuJieRecycler.setLayoutManager(new LinearLayoutManager(getContext(),
                    LinearLayoutManager.VERTICAL, false));
            tuJieRecycler.setAdapter(trialTuJieAdapter);
        }
        refreshImages();
        // refreshImages may have made tuJieRefresh visible, so it is hidden again afterwards to
        // leave the video tab showing first.
        tuJieRefresh.setVisibility(View.GONE);
    }

    public void refreshImages() {
        if (tuJieRefresh == null) {
            if (getActivity() != null) {
                getActivity().recreate();
            }
            return;
        }
        if (trialTuJieAdapter.getItemCount() > 0) {
            tuJieRefresh.setRefreshing(false);
            return;
        }
        // The field starts from an empty list on each load; the adapter only changes when setBeans
        // is called below.
        tuJieBeans = new ArrayList<>();

        loginButton.setVisibility(View.GONE);
        tuJieRefresh.setVisibility(View.VISIBLE);
        // Offline with no cached copy a toast is shown, unlike the video path, which stays silent
        // in that case.
        if (!NetworkUtils.isConnected()) {
            String value = SpHelper.getString("person", "tujie_list");
            if (!TextUtils.isEmpty(value)) {
                tuJieBeans = JSON.parseArray(value, TuJieBean.class);
                trialTuJieAdapter.setBeans(tuJieBeans);
            } else {
                ToastUtil.showToast("无网络");
            }
            tuJieRefresh.setRefreshing(false);
            return;
        }
        String url = "http://www.toolapp.example:8210/toolapp/app/image/list";
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(getContext(), url, null, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                try {
                    int code = json.getInt("code");
                    if (code == 200) {
                        String obj = json.getString("data");
                        tuJieBeans = JSON.parseArray(obj, TuJieBean.class);
                        SpHelper.putString("person", "tujie_list", JSON.toJSON(obj).toString());
                        trialTuJieAdapter.setBeans(tuJieBeans);
                        tuJieRefresh.setRefreshing(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void bindViews(View v) {
        statusBar = v.findViewById(R.id.status_bar);
        videoRecycler = v.findViewById(R.id.video_recycler);
        tuJieRecycler = v.findViewById(R.id.tu_jie_recycler);
        videoTab = v.findViewById(R.id.video_tab);
        tuJieTab = v.findViewById(R.id.shi_fang_tab);
        filterSpinner = v.findViewById(R.id.spinner);
        videoRefresh = v.findViewById(R.id.video_refresh);
        tuJieRefresh = v.findViewById(R.id.tujie_refresh);
        loginButton = v.findViewById(R.id.login_btn);
        vipContainer = v.findViewById(R.id.vip_container);

        // The placeholder view is given the system status bar's height.
        ViewUtil.setHeight(statusBar, BarUtils.getStatusBarHeight());

        Person p = UserStore.getPerson();
        // The VIP area is hidden when there is no user, no state or a state of 0;
        // onLoginStateChanged hides it for states above 1.
        if (p == null || p.getState() == null || p.getState() == 0) {
            vipContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        videoRefresh.setOnRefreshListener(() -> {
            refreshVideos();
        });
        tuJieRefresh.setOnRefreshListener(() -> {
            refreshImages();
        });
        loginButton.setOnClickListener(v -> {
            LoginA.start(getContext());
        });


        // Selecting a tab swaps the highlighted background and text color between the two tabs,
        // changes the login prompt text, shows only that tab's refresh layout and list, and loads
        // that list if its adapter is still empty.
        videoTab.setOnClickListener(v -> {
            tuJieTab.setBackground(ResourceUtil.getDrawable(R.drawable.buttonsheng));
            tuJieTab.setTextColor(ResourceUtil.getColor(R.color.zise));
            videoTab.setBackground(ResourceUtil.getDrawable(R.drawable.buttonsheng2));
            videoTab.setTextColor(ResourceUtil.getColor(R.color.adrop_shadow_end_color));
            loginButton.setText("登录才能查看视频哦");
            videoRefresh.setVisibility(View.VISIBLE);
            tuJieRefresh.setVisibility(View.GONE);
            videoRecycler.setVisibility(View.VISIBLE);
            tuJieRecycler.setVisibility(View.GONE);
            refreshVideos();
        });
        tuJieTab.setOnClickListener(v -> {
            tuJieTab.setBackground(ResourceUtil.getDrawable(R.drawable.buttonsheng2));
            tuJieTab.setTextColor(ResourceUtil.getColor(R.color.adrop_shadow_end_color));
            videoTab.setBackground(ResourceUtil.getDrawable(R.drawable.buttonsheng));
            videoTab.setTextColor(ResourceUtil.getColor(R.color.zise));
            loginButton.setText("登录才能查看图解哦");
            videoRefresh.setVisibility(View.GONE);
            tuJieRefresh.setVisibility(View.VISIBLE);
            videoRecycler.setVisibility(View.GONE);
            tuJieRecycler.setVisibility(View.VISIBLE);
            refreshImages();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the adapters lets initLogic's null checks create new ones if the fragment is set
        // up again; the current lists are also emptied.
        if (videoAdapter != null) {
            videoAdapter = null;
        }
        if (trialTuJieAdapter != null) {
            trialTuJieAdapter = null;
        }

        if (videos != null) {
            videos.clear();
        }
        if (tuJieBeans != null) {
            tuJieBeans.clear();
        }

    }

    /**
     * Only type 1 is handled: both adapters redraw their rows, and a user state above 1 hides the
     * VIP area and discards its child views.
     */
    public void onLoginStateChanged(int type) {
        if (type == 1) {
            if (videoAdapter != null) {
                videoAdapter.notifyDataSetChanged();
            }

            if (trialTuJieAdapter != null) {
                trialTuJieAdapter.notifyDataSetChanged();
            }

            Person p = UserStore.getPerson();
            if (p != null && p.getState() != null && p.getState() > 1) {
                vipContainer.setVisibility(View.GONE);
                vipContainer.removeAllViews();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
