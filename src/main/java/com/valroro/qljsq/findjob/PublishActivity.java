/*
 * Shows one of two publish forms for the type passed in the intent, or both behind two tabs when
 * no type is passed. start packs type, id and employ as extras, initViews reads the type and id,
 * and show swaps the matching fragment into the content frame. The title reads 修改 whenever an id
 * is present, and 发布 otherwise.
 */
package com.valroro.qljsq.findjob;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.base.BaseFragment;
import com.valroro.qljsq.bean.Employ;

/**
 * 发布/修改: hosts PublishFragment1 (type 0, 找人) or PublishFragment2 (type 1, 找活). The fragments
 * read the extras "id" and "employ" of this activity's intent in edit mode. Started without a type,
 * both forms are offered as tabs.
 */
public class PublishActivity extends BaseActivity {

    public static void start(Context ctx, int type, String id, Employ employ) {
        Intent intent = new Intent(ctx, PublishActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("employ", employ);
        ctx.startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_publish);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // -1 means no type extra was given, which selects the tabbed mode below.
        int type = getIntent().getIntExtra("type", -1);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("id") == null ? "发布" : "修改");
        TabLayout tabs = findViewById(R.id.tab_layout);
        // With a fixed type the tabs are hidden, and any value other than 1 (such as 0 or 5) shows
        // PublishFragment1.
        if (type >= 0) {
            tabs.setVisibility(android.view.View.GONE);
            show(type);
            return;
        }
        tabs.addTab(tabs.newTab().setText("招人"));
        tabs.addTab(tabs.newTab().setText("找活"));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                show(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The first added tab is already selected before the listener is attached, so the listener
        // never reports it and the first form is shown here directly.
        show(0);
    }

    private void show(int type) {
        BaseFragment fragment = type == 1 ? new PublishFragment2() : new PublishFragment1();
        // Every call builds a new fragment, so switching tabs discards what was typed in the other
        // form. commitNow applies the replacement before returning.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commitNow();
    }

    @Override
    public void initViewDatas() {
    }
}
