/*
 * Collects a phone number and a verification code and posts both to an auth endpoint without a
 * token: tv_get_code posts to sendCode, btn_login to login. A successful login response is parsed
 * into a Person, saved through UserStore and announced with LoginEvent(1), and then the screen
 * closes. The change extra only alters the title and the success toast, while the request stays
 * the same. The two policy links open XieyiA with types 0 and 1.
 */
package com.valroro.qljsq.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.event.LoginEvent;
import com.valroro.qljsq.html.XieyiA;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.ApiClient;
import app.user.UserStore;

/**
 * Phone-number login (change = true: the same screen used to change the account's phone). On
 * success the Person is stored and LoginEvent(1) tells every tab to refresh.
 */
public class LoginA extends AppCompatActivity {

    public static void start(Context context) {
        start(context, false);
    }

    /**
     * Every other entry point ends here; start(Context) passes change as false.
     */
    public static void start(Context context, boolean change) {
        Intent intent = new Intent(context, LoginA.class);
        intent.putExtra("change", change);
        context.startActivity(intent);
    }

    /**
     * launch and M both behave exactly like start(context), opening the plain login mode.
     */
    public static void launch(Context context) {
        start(context);
    }

    public static void M(Context context) {
        start(context);
    }

    public EditText phoneEdit;
    public EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);
        // Captured by the login lambda below, so the toast reflects the mode the screen was opened
        // in.
        boolean change = getIntent().getBooleanExtra("change", false);
        ((TextView) findViewById(R.id.tv_title)).setText(change ? "修改手机号" : "手机号登录");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_get_code).setOnClickListener(v -> post("sendCode", data -> ToastUtils.showShort("验证码已发送")));
        findViewById(R.id.btn_login).setOnClickListener(v -> post("login", data -> {
            UserStore.savePerson(JSON.parseObject(data, Person.class));
            EventBus.getDefault().post(new LoginEvent(1));
            ToastUtils.showShort(change ? "修改成功" : "登录成功");
            finish();
        }));
        findViewById(R.id.tv_login_yhxy).setOnClickListener(v -> XieyiA.start(this, "用户政策", 0));
        findViewById(R.id.tv_login_ysxy).setOnClickListener(v -> XieyiA.start(this, "隐私协议", 1));
    }

    /**
     * The code request and the login send the same body, with phone and code trimmed of
     * surrounding spaces, so sendCode also carries whatever the code field currently holds.
     */
    public final void post(String path, ApiClient.DataCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phoneEdit.getText().toString().trim());
            params.put("code", codeEdit.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ApiClient().postJsonNoToken(this, "http://server.example:8210/api/app/auth/" + path, params, callback);
    }
}
