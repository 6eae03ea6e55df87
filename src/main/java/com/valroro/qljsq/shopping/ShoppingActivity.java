/*
 * Shop home screen that fills a two-column staggered grid from the backend's shop list, sent with
 * an empty JSON body. The same load runs when the screen opens and on each pull-to-refresh. The
 * search field hands a trimmed, non-empty keyword to ShoppingSearchActivity and is then cleared.
 */
package com.valroro.qljsq.shopping;

import com.blankj.utilcode.util.BarUtils;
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
import com.valroro.qljsq.view.CustomRefreshView;

import app.util.ViewUtil;
import app.util.HttpHelper;
import app.ui.adapter.ShoppingAdapter;

import java.util.List;

import org.json.JSONObject;

//商城
public class ShoppingActivity extends BaseActivity {
    //搜索框
    public EditText searchEdit;
    public TextView searchButton;
    public ImageView backButton;

    public ImageView headerImage;
    public CustomRefreshView refreshView;
    public RecyclerView recyclerView;

    @Override
    public void initViewDatas() {
        ViewUtil.fitStatusBar(findViewById(R.id.status_bar_view), BarUtils.getStatusBarHeight());
        //双列布局
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The first load runs before the refresh listener is attached, and later loads run only
        // from pull-to-refresh.
        loadShops();
        refreshView.setOnRefreshListener(this::loadShops);
    }

    public final void loadShops() {
        // The refresh indicator is turned on before the request and is turned off only inside the
        // callback.
        refreshView.setRefreshing(true);
        HttpHelper.postJson(this, "http://www.backend.example:8210/backend/app/shop/list", new JSONObject(), response -> {
            List<Shopping> shoppings = JSON.parseArray(response, Shopping.class);
            refreshView.setRefreshing(false);
            // Each load installs a new adapter with the parsed list instead of updating the old
            // one.
            recyclerView.setAdapter(new ShoppingAdapter(this, shoppings));
        });
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(v -> onBackPressed());
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // The search action, the done action and an Enter key press all go through the search
            // button's click. Returning true consumes the event.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER &&
                    event.getAction() == KeyEvent.ACTION_DOWN)) {
                searchButton.callOnClick();
                return true;
            }
            return false;
        });

        searchButton.setOnClickListener(v -> {
            String str = searchEdit.getText().toString().trim();
            // Empty or whitespace-only input is ignored. The field is cleared after the search
            // screen is launched, so coming back shows an empty box.
            if (str.length() > 0) {
                ShoppingSearchActivity.startWithKeyword(this, str);
                searchEdit.setText("");
            }
        });
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_shopping);
        searchEdit = findViewById(R.id.et_content);
        searchButton = findViewById(R.id.tv_right);
        backButton = findViewById(R.id.iv_back);
        headerImage = findViewById(R.id.iv_cover);
        refreshView = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recycler);
    }
}
