/*
 * Builds a two-tab screen. initViews inflates the layout, passes the status bar height as padding
 * to the title bar and stores the views in the public fields. initViewDatas then sets the title,
 * hides the right-hand title button and binds a ViewPager of two fragments to the TabLayout.
 * initListeners wires the back arrow. Both later methods use the fields set in initViews, so it
 * must run first.
 */
package com.valroro.qljsq.course;

import com.blankj.utilcode.util.BarUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valroro.qljsq.R;
import com.google.android.material.tabs.TabLayout;
import com.valroro.qljsq.base.BaseActivity;

import app.util.ViewUtil;
import app.ui.tabs.PageTabsFragment;
import app.ui.tabs.PageTabsAltFragment;
import app.pager.FragmentTabAdapter;
import app.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

//教程
public class CourseActivity extends BaseActivity {

    public ImageView imgReturn;
    public TextView tvTitle, tvSure;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_course);
        ViewUtil.applyPadding(findViewById(R.id.layout_title), BarUtils.getStatusBarHeight());

        tvTitle = findViewById(R.id.tv_title);
        tvSure = findViewById(R.id.tv_sure);
        imgReturn = findViewById(R.id.img_return);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    public void initViewDatas() {
        tvTitle.setText("教程");
        tvSure.setVisibility(View.GONE);

        // Titles and fragments are passed as parallel lists in the same order, so index 0 pairs
        // "教程" with PageTabsFragment and index 1 pairs "我的" with PageTabsAltFragment.
        String[] titles = {"教程", "我的"};
        List<BaseDialogFragment> lstFragment = new ArrayList<>();
        lstFragment.add(new PageTabsFragment());
        lstFragment.add(new PageTabsAltFragment());
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), titles, lstFragment));
        // setupWithViewPager builds the tabs from the adapter's pages, so it needs the adapter set
        // on the line above.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initListeners() {
        imgReturn.setOnClickListener(v -> {
            onBackPressed();
        });
    }
}
