/*
 * Lists coupon video items fetched from the backend in a vertical RecyclerView. initViews binds
 * the views, and initViewDatas sets up the adapter over couponList. While the adapter reports no
 * items, initViewDatas also wires the back button and calls loadCouponVideos. That method posts
 * with the logged-in user's token and, on a code 200 reply, parses the data field into
 * CouponVideoBean objects and hands them to the adapter.
 */
package com.valroro.qljsq.couponVideo;

import com.blankj.utilcode.util.BarUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.CouponVideoBean;
import com.valroro.qljsq.bean.Person;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.util.ViewUtil;
import app.user.UserStore;
import app.ui.adapter.CouponAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CouponVideoListActivity extends BaseActivity {
    public ImageView backButton;
    public TextView titleView;
    public TextView rightView;
    public RecyclerView recyclerView;
    public View statusBarView;
    public CouponAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Starts empty and is replaced wholesale by the parsed response rather than appended to.
     */
    public List<CouponVideoBean> couponList = new ArrayList<>();

    @Override
    public void initViews() {
        setContentView(R.layout.activity_coupon_video_list);
        statusBarView = findViewById(R.id.v_statusBar);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        rightView = findViewById(R.id.tv_usage);
        recyclerView = findViewById(R.id.coupon_list);
    }

    @Override
    public void initViewDatas() {
        ViewUtil.setHeight(statusBarView, BarUtils.getStatusBarHeight());
        titleView.setText("水电识图");
        rightView.setVisibility(View.GONE);
        adapter = new CouponAdapter(this, couponList);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The back listener and the fetch both sit inside this empty check, so they run only when
        // the adapter starts with no items.
        if (adapter.getItemCount() <= 0) {

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            loadCouponVideos();
        }
    }

    public final void loadCouponVideos() {
        // Each call creates its own client, sends the stored user's token as a header and posts an
        // empty body.
        Person person = UserStore.getPerson();
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("token", person.getToken());
        client.post(this, "http://api.service.example:8210/backend/app/couponVideo/list", null, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    int code = response.getInt("code");
                    // Replies with any other code are ignored without a message; a missing field
                    // or unparsable data throws into the catch, which shows a load-failed toast.
                    if (code == 200) {
                        String data = response.getString("data");
                        couponList = JSON.parseArray(data,CouponVideoBean.class);
                        // The adapter receives the new list, and couponList now refers to that
                        // same list.
                        adapter.setCoupons(couponList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CouponVideoListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
