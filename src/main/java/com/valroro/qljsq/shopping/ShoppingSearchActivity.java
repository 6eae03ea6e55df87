/*
 * Shop search results screen. It posts the keyword from the "str" extra as a "title" filter to the
 * same list endpoint the shop home uses, and shows the matches in a two-column staggered grid. The
 * keyword is also put in the search box, and a new non-empty search replaces the results in place
 * on this screen instead of opening another one.
 */
package com.valroro.qljsq.shopping;

import com.blankj.utilcode.util.BarUtils;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.Shopping;

import app.util.ViewUtil;
import app.util.HttpHelper;
import app.ui.adapter.ShoppingAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//商城搜索结果
public class ShoppingSearchActivity extends BaseActivity {
    public ImageView backButton;
    //搜索框
    public EditText searchEdit;
    public TextView searchButton;
    public RecyclerView resultRecycler;

    public static void startWithKeyword(Context context, String str) {
        context.startActivity(new Intent(context, ShoppingSearchActivity.class).putExtra("str",
                str));
    }

    @Override
    public void initViewDatas() {
        ViewUtil.fitStatusBar(findViewById(R.id.status_bar_view), BarUtils.getStatusBarHeight());
        //双列布局
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        resultRecycler.setLayoutManager(layoutManager);
        // If the extra is missing, str is null. The request then carries no "title" key, and
        // setText(null) leaves the box empty.
        String str = getIntent().getStringExtra("str");
        searchShops(str);
        searchEdit.setText(str);
    }

    public final void searchShops(String str) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each search installs a new adapter built from the parsed list, replacing the previous
        // results.
        HttpHelper.postJson(this, "http://www.backend.example:8210/backend/app/shop/list", jsonObject, response -> {
            List<Shopping> shoppings = JSON.parseArray(response, Shopping.class);
            resultRecycler.setAdapter(new ShoppingAdapter(this, shoppings));
        });
    }


    @Override
    public void initListeners() {
        backButton.setOnClickListener(v -> onBackPressed());
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // The search action or an Enter key press triggers the button's click, and returning
            // true consumes the event.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER &&
                    event.getAction() == KeyEvent.ACTION_DOWN)) {
                searchButton.callOnClick();
                return true;
            }
            return false;
        });

        searchButton.setOnClickListener(v -> {
            String str = searchEdit.getText().toString().trim();
            // Empty or whitespace-only input is ignored. The typed text stays in the box after
            // searching.
            if (str.length() > 0) {
                searchShops(str);
            }
        });
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_shopping_search);
        searchEdit = findViewById(R.id.et_content);
        searchButton = findViewById(R.id.tv_right);
        backButton = findViewById(R.id.iv_back);
        resultRecycler = findViewById(R.id.recycler);
    }
}
