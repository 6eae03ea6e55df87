/*
 * Compares the installed version code with the number the server reports. When the server's number
 * is higher, it shows the release notes and an update button. The button asks a second endpoint
 * for a download link, opens it in a viewer app, sets result 1001 and closes. Both requests go out
 * without a token.
 */
package com.valroro.qljsq.update;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.ApiClient;

/**
 * 检查更新 (from the settings screen, request 1000): the installed version against the server's
 * latest (sys/lastversioninfo). Updating opens the download link (sys/downloadurl) and answers
 * 1001, so the settings screen hands the Mine tab a logout.
 */
public class UpDateActivity extends BaseActivity {

    private TextView versionText, contentText;
    private Button updateButton;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_update);
        ((TextView) findViewById(R.id.tv_title)).setText("检查更新");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        versionText = findViewById(R.id.tv_version);
        contentText = findViewById(R.id.tv_content);
        updateButton = findViewById(R.id.btn_update);
        // Hidden by default, so no download can be requested before the version check reports an
        // update.
        updateButton.setVisibility(View.GONE);
        versionText.setText("当前版本 " + AppUtils.getAppVersionName());
    }

    @Override
    public void initViewDatas() {
        new ApiClient().postJsonNoToken(this, "https://www.calc-service.example/service/api/app/sys/lastversioninfo", null, data -> {
            JSONObject json = new JSONObject(data);
            // number arrives as a string and is compared as an integer with the version code, not
            // the version name. For example, a server number of 12 against an installed code of 11
            // shows the notes, while 11 against 11 reports 已是最新版本.
            if (Integer.parseInt(json.getString("number")) > AppUtils.getAppVersionCode()) {
                contentText.setText(json.optString("content"));
                updateButton.setVisibility(View.VISIBLE);
            } else {
                contentText.setText("已是最新版本");
            }
        });
        updateButton.setOnClickListener(v -> {
            JSONObject body = new JSONObject();
            try {
                // type 1 is the only field in the download request body.
                body.put("type", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new ApiClient().postJsonNoToken(this, "https://www.calc-service.example/service/api/app/sys/downloadurl", body, url -> {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                setResult(1001);
                finish();
            });
        });
    }
}
