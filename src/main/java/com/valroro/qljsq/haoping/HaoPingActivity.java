/*
 * Shows review images from the server one at a time, with next and previous buttons. initViews
 * sets up the layout and title, then posts for the list; on success the response is parsed with
 * Gson, the first image is loaded with Glide, and only then are the next and previous listeners
 * installed. Those listeners move currentIndex within 0 to size minus 1 and load that image again.
 * Until a code-200 response with a non-empty list arrives, no listener is set on either arrow.
 */
package com.valroro.qljsq.haoping;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.HaoPingBean;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import app.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HaoPingActivity extends BaseActivity {

    public TextView titleView, subtitleView;
    public ImageView backButton;
    public ImageView photoView;
    public ImageView nextButton;
    public ImageView prevButton;
    private List<String> list = new ArrayList<>();
    /**
     * This matches the first image shown on success, and each arrow moves it by one.
     */
    public int currentIndex = 0;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_haoping);
        ViewUtil.setTopInset(findViewById(R.id.rl_head), BarUtils.getStatusBarHeight());
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_title2);
        backButton = findViewById(R.id.iv_back);
        photoView = findViewById(R.id.iv_haoping);
        nextButton = findViewById(R.id.iv_next);
        prevButton = findViewById(R.id.iv_prev);

        subtitleView.setVisibility(View.GONE);
        titleView.setText("好评如潮");
        backButton.setOnClickListener(v -> onBackPressed());
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(this, "https://www.calc-server.example/calc/api/app/favourablecomment/list", null, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // A list that arrives after the page was closed is dropped, as Glide refuses to
                // load for a destroyed page.
                if (isDestroyed()) {
                    return;
                }
                // The whole response text is parsed into HaoPingBean, which supplies both the
                // status code and the list of image paths.
                HaoPingBean haoPingBean = new Gson().fromJson(response.toString(), HaoPingBean.class);
                if (haoPingBean.getCode() == 200) {
                    if (null != haoPingBean.getData() && haoPingBean.getData().size() > 0) {
                        // The server file base is joined to each list item with no separator
                        // added, so each item must carry its own leading slash.
                        Glide.with(HaoPingActivity.this).load("http://www.calc-server.example/files/calc" + haoPingBean.getData().get(0)).into(photoView);
                        // The listeners capture haoPingBean, so they always index the list from
                        // this one response.
                        nextButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With 3 items, next moves the index 0 to 1 to 2, and the next tap
                                // shows the last-image toast instead of going further.
                                if (currentIndex != haoPingBean.getData().size()-1) {
                                    currentIndex++;
                                    Glide.with(HaoPingActivity.this).load("http://www.calc-server.example/files/calc" + haoPingBean.getData().get(currentIndex)).into(photoView);
                                } else {
                                    Toast.makeText(HaoPingActivity.this, "已经是最后一张了", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        prevButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // From index 0 a tap only shows a toast; from 2 it moves to 1 and
                                // loads that image.
                                if (currentIndex != 0) {
                                    currentIndex--;
                                    Glide.with(HaoPingActivity.this).load("http://www.calc-server.example/files/calc" + haoPingBean.getData().get(currentIndex)).into(photoView);
                                } else {
                                    Toast.makeText(HaoPingActivity.this, "前面没有了", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViewDatas() {

    }
}
