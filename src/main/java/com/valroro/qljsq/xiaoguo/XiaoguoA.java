/*
 * Shows a two-column grid of items, each built from an entry of a string array resource and paired
 * with an icon id. initViews sets the layout and finds the views, which the other two setup
 * methods need to exist before they use them. initViewDatas sets the title, builds the adapter and
 * grid and starts loading, and initListeners wires the back button to close the screen. Items are
 * built on a worker thread, then added to the list on the UI thread before the adapter is told the
 * data changed.
 */
package com.valroro.qljsq.xiaoguo;

import com.blankj.utilcode.util.BarUtils;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.xiaoguo.adapter.XiaoguoAdapter;

import f.m.a.resources.GifResources;
import app.util.ViewUtil;
import lib.main.core.data.model.BridgeItem;

import java.util.ArrayList;
import java.util.List;

public class XiaoguoA extends BaseActivity {

    public RecyclerView recyclerView;
    public TextView titleView;
    public ImageView backButton;
    public TextView subtitleView;
    public XiaoguoAdapter adapter;
    /**
     * Filled once by loadItems; it stays empty until the worker thread hands its results to the UI
     * thread.
     */
    public List<BridgeItem> items = new ArrayList<>();
    public View bannerView;

    public static void start(Context context) {
        Intent intent = new Intent(context, XiaoguoA.class);
        context.startActivity(intent);
    }

    public void loadItems() {
        // Returns at once when items already hold entries, so a later call does not rebuild or
        // duplicate the list.
        if (items.size() > 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each name at position i takes the icon id at the same position, so
                // GifResources.emptyIds needs at least as many entries as the array or the loop
                // throws.
                String[] names = getResources().getStringArray(R.array.xiaoguo);
                final List<BridgeItem> loaded = new ArrayList<>();
                for (int i = 0; i < names.length; i++) {
                    BridgeItem item = new BridgeItem();
                    item.setIconId(GifResources.emptyIds[i]);
                    item.setTitle(names[i]);
                    loaded.add(item);
                }
                // The list and the adapter are touched only on the UI thread, after all items are
                // built, so the grid updates in one step.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        items.addAll(loaded);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public GridLayoutManager layoutManager;

    @Override
    public void initViewDatas() {
        subtitleView.setVisibility(View.GONE);
        titleView.setText("桥架实物图教学");
        ViewUtil.bindView(bannerView, BarUtils.getStatusBarHeight());
        adapter = new XiaoguoAdapter(this, items);
        // Two columns, scrolling vertically, not reversed.
        layoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loadItems();
    }

    @Override
    public void initViews() {
        // Set before the content view so the window's content is kept out of screenshots and off
        // non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_xiaoguo);
        titleView = findViewById(R.id.tv_title);
        subtitleView = findViewById(R.id.tv_subtitle);
        backButton = findViewById(R.id.iv_back);
        bannerView = findViewById(R.id.view_ad_banner);
        recyclerView = findViewById(R.id.rcv_list);
    }
}
