/*
 * Lists illustration titles in a vertical RecyclerView. The titles come from the string array
 * R.array.tujie_title and are wrapped in TuJieBean objects on a background thread. They are then
 * appended, on the UI thread, to the same list the adapter was built with.
 */
package com.valroro.qljsq.tujieinfo;

import com.blankj.utilcode.util.BarUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.TuJieBean;

import app.util.ViewUtil;
import app.util.WindowSecureHelper;
import app.ui.adapter.TuJieAdapter;

import java.util.ArrayList;
import java.util.List;

public class TujieA extends BaseActivity {
    public List<TuJieBean> beans = new ArrayList<>();

    public TuJieAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    public View rootView;
    public ImageView backButton;
    public TextView titleView;
    public TextView rightButton;



    @Override
    public void initViews() {
        setContentView(R.layout.k_activity_tujie);
        WindowSecureHelper.create().applySecureFlag(this,findViewById(R.id.iv_float_back));

        titleView = findViewById(R.id.tv_title);
        rightButton = findViewById(R.id.title_btn_info);
        backButton = findViewById(R.id.iv_back);
        rootView = findViewById(R.id.root_lay);
        recyclerView = findViewById(R.id.recyclerview);

    }

    @Override
    public void initViewDatas() {
        rightButton.setVisibility(View.GONE);
        titleView.setText("桥架图解旧版");

        ViewUtil.applyTheme(rootView, BarUtils.getStatusBarHeight());
        // The adapter gets the beans list itself, so items added later appear once the adapter is
        // notified.
        adapter = new TuJieAdapter(this, beans);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loadBeans();

    }

    /**
     * Returns early when the list already holds items, so a repeat call adds no duplicates. The
     * check only sees items already delivered, not a load still running.
     */
    public void loadBeans() {
        // 初始化数据
        if (beans.size() > 0)
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] titles = getResources().getStringArray(R.array.tujie_title);
                // Built in a separate list so the shared list is changed only on the UI thread,
                // where the adapter reads it.
                final List<TuJieBean> loaded = new ArrayList<>();
                for (int i = 0; i < titles.length; i++) {
                    TuJieBean bean = new TuJieBean();
                    bean.setTitle(titles[i]);
                    loaded.add(bean);
                }
                // addAll and the notify run together on the UI thread, keeping the list contents
                // and the adapter in step.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        beans.addAll(loaded);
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
            public void onClick(View view) {
                finish();
            }
        });


    }


}
