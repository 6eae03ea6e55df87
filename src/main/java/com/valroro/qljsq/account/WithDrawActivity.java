/*
 * Shows the withdrawal screen with the current balance. initViews binds the header, amount input,
 * submit button and balance label. initViewDatas sets the header and requests the balance, and
 * initListeners wires the buttons. The balance request is the same person-info call
 * BalanceActivity makes, with the same handling of a null value.
 */
package com.valroro.qljsq.account;

import com.blankj.utilcode.util.BarUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;

import app.util.ViewUtil;
import app.util.HttpHelper;

import org.json.JSONObject;

public class WithDrawActivity extends BaseActivity {

    public TextView titleText;
    public TextView rightText;
    public ImageView backButton;
    public EditText amountInput;
    public Button submitButton;
    public TextView balanceText;

    public final void loadBalance() {
        HttpHelper.postJson(this, "http://www.app-server.example:8210/api/app/person/info", null, response -> {
            JSONObject properties = new JSONObject(response);
            String balance = properties.getString("balance");
            // A JSON null balance arrives as the text "null" and is shown as 0, so the label never
            // reads null.
            balanceText.setText(balance.equals("null") ? "0" : properties.getString("balance"));
        });
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(v -> onBackPressed());
        submitButton.setOnClickListener(v -> {
        });
    }

    @Override
    public void initViewDatas() {
        ViewUtil.setupStatusBar(findViewById(R.id.status_bar),BarUtils.getStatusBarHeight());//设置状态栏
        titleText.setText("提现");
        rightText.setVisibility(View.GONE);
        // The balance loads asynchronously, so the label keeps its layout text until the callback
        // runs.
        loadBalance();
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_withdraw);
        titleText = findViewById(R.id.tv_title);
        rightText = findViewById(R.id.right_text);
        backButton = findViewById(R.id.back_button);
        amountInput = findViewById(R.id.amount_input);
        submitButton = findViewById(R.id.submit_button);
        balanceText = findViewById(R.id.balance_text);
    }
}
