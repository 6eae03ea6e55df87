/*
 * Shows one job-board post. start packs the type, id, open flag and photo into the Intent.
 * initViews reads the type and open flag to choose the title and status text, and loads the photo
 * only when it is non-empty. initViewDatas then posts the id to two endpoints: one reply fills the
 * info text and the other fills the phone text. Both callbacks write views found in initViews, so
 * initViews must run first.
 */
package com.valroro.qljsq.findjob;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.ApiClient;
import app.image.ImageLoader;

/**
 * 详情 of one job-board post (找人 type 0 / 找活 type 1): the post from employ/info and the full
 * phone from employ/getfullphone; a closed post says so.
 */
public class FindJobDetailActivity extends BaseActivity {

    /**
     * type 0 selects the 找人 title and any other value the 找活 one; open true selects the 招募中 label.
     */
    public static void start(Context ctx, int type, String id, boolean open, String photo) {
        Intent intent = new Intent(ctx, FindJobDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("open", open);
        intent.putExtra("photo", photo);
        ctx.startActivity(intent);
    }

    private TextView infoText, phoneText;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_find_job_detail);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getIntExtra("type", 0) == 0 ? "找人详情" : "找活详情");
        ((TextView) findViewById(R.id.tv_state)).setText(getIntent().getBooleanExtra("open", true) ? "招募中" : "已关闭");
        String photo = getIntent().getStringExtra("photo");
        // A null or empty photo skips loading, so the image view keeps whatever its layout shows.
        if (!TextUtils.isEmpty(photo)) ImageLoader.loadImage((ImageView) findViewById(R.id.iv_photo), photo);
        infoText = findViewById(R.id.tv_info);
        phoneText = findViewById(R.id.tv_phone);
    }

    @Override
    public void initViewDatas() {
        // Both requests share this one body. With org.json, putting a null value removes the key,
        // so a missing id extra sends an empty object.
        JSONObject object = new JSONObject();
        try {
            object.put("id", getIntent().getStringExtra("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(this, "https://jobs.example/service/api/app/employ/info", object, data -> {
            // optString gives "" for a missing key, so an absent field shows as an empty segment
            // between the separators.
            JSONObject json = new JSONObject(data);
            infoText.setText(json.optString("kind") + " · " + json.optString("province") + "\n"
                    + json.optString("salaryName") + " · " + json.optString("proficiencyName") + " · " + json.optString("treatment") + "\n"
                    + json.optString("contactName") + "\n" + json.optString("content"));
        });
        // The two requests are independent, and the reply text goes into the phone view as it
        // arrives.
        ApiClient.postJson(this, "https://jobs.example/service/api/app/employ/getfullphone", object, phone -> phoneText.setText(phone));
    }
}
