/*
 * Hosts two pages in a ViewPager linked to a TabLayout: AngleFragment under the first title and
 * CalculatorFragment under the second. The info button's text follows the selected page. Tapping
 * it opens InfoMeasureActivity with the current page index, so the order of the titles and
 * fragments also decides which help type is requested.
 */
package com.valroro.qljsq.toolsMeasure;

import com.blankj.utilcode.util.BarUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valroro.qljsq.R;
import com.google.android.material.tabs.TabLayout;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.info.InfoMeasureActivity;

import app.util.ViewUtil;
import app.pager.FragmentTabAdapter;
import app.base.BaseDialogFragment;
import app.calculator.CalculatorFragment;
import app.calculator.AngleFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 测量Activity
 * 包含角度和测平两个功能
 */
public class MeasureActivity extends BaseActivity {
    public TabLayout mTabLayout;
    public ViewPager mViewPager;

    public ImageView backButton;
    public TextView titleView;
    public TextView btnInfo;

    @Override
    public void initViews() {
        setContentView(R.layout.k_activity_measure);
        ViewUtil.applyTheme(findViewById(R.id.root_lay), BarUtils.getStatusBarHeight());

        titleView = findViewById(R.id.tv_title);
        btnInfo = findViewById(R.id.title_btn_info);
        backButton = findViewById(R.id.iv_back);
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);
    }

    @Override
    public void initViewDatas() {
        titleView.setText("测量");
        // Set here for page 0 because onPageSelected does not fire for the page shown at first.
        btnInfo.setText("爬坡使用帮助");

        // Titles and fragments are paired by position, so both must keep the same order and
        // length.
        String[] titles = {"爬坡", "水平"};
        List<BaseDialogFragment> fragments = new ArrayList<>();
        fragments.add(new AngleFragment());
        fragments.add( new CalculatorFragment());
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), titles, fragments);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void initListeners() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the first tab; any other position gets the second tab's help text.
                if (position == 0) {
                    btnInfo.setText("爬坡使用帮助");
                } else {
                    btnInfo.setText("水平使用帮助");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        backButton.setOnClickListener(view -> {
            //返回
            onBackPressed();
        });
        btnInfo.setOnClickListener(view -> {
            // getCurrentItem is 0 or 1 here and is passed unchanged as the help type.
            InfoMeasureActivity.startWithType(MeasureActivity.this, mViewPager.getCurrentItem());
        });
    }
}
