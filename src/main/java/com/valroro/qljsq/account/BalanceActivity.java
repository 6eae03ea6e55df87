/*
 * Shows the account balance and bill history. initViews binds the views. initViewDatas sets the
 * header, gives the list a vertical layout manager and fires two separate POST requests through
 * HttpHelper, one for the balance and one for the bills. initListeners sends the withdraw and
 * recharge buttons to their own screens. The two requests are not ordered against each other, and
 * each callback writes only to its own view.
 */
package com.valroro.qljsq.account;

import com.blankj.utilcode.util.BarUtils;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.Integral;

import app.util.ViewUtil;
import app.util.HttpHelper;
import com.valroro.qljsq.adapter.IntegralAdapter;

import java.util.List;

import org.json.JSONObject;

public class BalanceActivity extends BaseActivity {
    public TextView titleText;
    public TextView rightText;
    public ImageView backButton;
    public Button withdrawButton;
    public Button rechargeButton;
    public RecyclerView billList;
    public TextView balanceText;

    /**
     * Posts with no body and expects a JSON array back. fastjson maps each element to an Integral,
     * and the whole list goes to a new IntegralAdapter, replacing any adapter set by an earlier
     * call.
     */
    public final void loadBillList() {
        String url = "http://www.app-server.example:8210/api/app/accountbill/list";
        HttpHelper.postJson(this, url, null, response -> {
            List<Integral> integralRecord = JSON.parseArray(response, Integral.class);
            IntegralAdapter adapter = new IntegralAdapter(integralRecord);
            billList.setAdapter(adapter);
        });
    }

    public final void loadBalance() {
        HttpHelper.postJson(this, "http://www.app-server.example:8210/api/app/person/info", null, response -> {
            JSONObject properties = new JSONObject(response);
            // getString throws if the key is absent. A JSON null comes back as the text "null" and
            // is shown as 0, so {"balance":null} shows 0 while {"balance":12.5} shows 12.5.
            String balance = properties.getString("balance");
            balanceText.setText(balance.equals("null") ? "0" : properties.getString("balance"));
        });
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(v -> onBackPressed());
        // Each tap starts a new instance of the target screen through a plain explicit Intent with
        // no extras.
        withdrawButton.setOnClickListener(v -> startActivity(new Intent(BalanceActivity.this, WithDrawActivity.class)));
        rechargeButton.setOnClickListener(v -> startActivity(new Intent(BalanceActivity.this, RechargeActivity.class)));
    }

    @Override
    public void initViewDatas() {
        ViewUtil.setupStatusBar(findViewById(R.id.status_bar),BarUtils.getStatusBarHeight());//设置状态栏
        titleText.setText("我的账户");
        rightText.setVisibility(View.GONE);
        // The layout manager is set before either request is sent, because the RecyclerView lays
        // out no rows without one once the adapter arrives.
        billList.setLayoutManager(new LinearLayoutManager(this));
        loadBalance();
        loadBillList();
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_balance);
        titleText = findViewById(R.id.tv_title);
        rightText = findViewById(R.id.right_text);
        backButton = findViewById(R.id.back_button);
        withdrawButton = findViewById(R.id.withdraw_button);
        rechargeButton = findViewById(R.id.recharge_button);
        billList = findViewById(R.id.bill_list);
        balanceText = findViewById(R.id.balance_text);
    }
}
