/*
 * Shows the entries of one set from GifAssets.gifSetList in a vertical RecyclerView through
 * PhotoAdapter2. The set is chosen by the index extra and the title bar text by the title extra,
 * both put in by start.
 */
package com.valroro.qljsq.tujieinfo;

import com.blankj.utilcode.util.BarUtils;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;

import app.util.ViewUtil;
import app.util.WindowSecureHelper;
import app.ui.adapter.PhotoAdapter2;
import app.config.GifAssets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TujieInfo2A extends BaseActivity {
    public List<String> items = new ArrayList<>();

    public View rootView;
    public ImageView backButton;
    public TextView titleView;
    public TextView rightButton;
    public RecyclerView recyclerView;
    public int index;

    public static void start(Context context, String title, int index) {
        // Both extras are read in initViewDatas; the putExtra calls chain because each returns the
        // same Intent.
        context.startActivity(new Intent(context, TujieInfo2A.class).putExtra("title", title).putExtra("index", index));
    }

    @Override
    public void initViews() {
        setContentView(R.layout.k_activity_tujie2);
        WindowSecureHelper.create().applySecureFlag(this,findViewById(R.id.iv_float_back));
        titleView = findViewById(R.id.tv_title);
        rightButton = findViewById(R.id.title_btn_info);
        backButton = findViewById(R.id.iv_back);
        rootView = findViewById(R.id.root_lay);
        recyclerView = findViewById(R.id.recyclerview_gif);


    }

    @Override
    public void initViewDatas() {
        rightButton.setVisibility(View.GONE);
        titleView.setText(getIntent().getStringExtra("title"));
        // Defaults to 0, the first set, when the extra is absent. It must be a valid position in
        // gifSetList, or the get below throws IndexOutOfBoundsException.
        index = getIntent().getIntExtra("index", 0);
        ViewUtil.applyTheme(rootView, BarUtils.getStatusBarHeight());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The chosen set is wrapped by Arrays.asList and its entries copied into items, the list
        // the adapter displays.
        items.addAll(Arrays.asList(GifAssets.gifSetList.get(index)));
        PhotoAdapter2 adapter = new PhotoAdapter2(this, items);
        recyclerView.setAdapter(adapter);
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
