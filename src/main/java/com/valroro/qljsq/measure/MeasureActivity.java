/*
 * Hosts the two measurement pages in a tabbed ViewPager: SpiritFragment first (爬坡) and
 * CompassFragment second (水平). initViews sets the content and finds the views that the listener
 * and data hooks use, so it must run before them. The help label follows the selected page and
 * opens InfoMeasureActivity with the current page index.
 */
package com.valroro.qljsq.measure;

import com.blankj.utilcode.util.BarUtils;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.adapter.vpadapter.VPMainAdapter;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.base.BaseFragment;
import com.valroro.qljsq.info.InfoMeasureActivity;

import app.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class MeasureActivity extends BaseActivity {
    public ImageView backButton;
    public TextView titleText;
    public TextView helpText;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_measure);

        ViewUtil.bindAd(findViewById(R.id.measure_activity_536), BarUtils.getStatusBarHeight());

        titleText = findViewById(R.id.tv_title);
        helpText = findViewById(R.id.help_text);
        backButton = findViewById(R.id.back_button);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    public void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Any index other than 0 counts as the horizontal page; with two pages, that is
                // index 1.
                if (i == 0) {
                    helpText.setText("爬坡使用帮助");
                } else {
                    helpText.setText("水平使用帮助");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        backButton.setOnClickListener(view -> onBackPressed());
        // Passes the current page index, 0 or 1, as the type argument.
        helpText.setOnClickListener(view -> InfoMeasureActivity.startWithType(this, viewPager.getCurrentItem()));
    }

    @Override
    public void initViewDatas() {
        // 设置标题文字
        titleText.setText("测量");
        // Set here because onPageSelected does not fire for the initial page 0.
        helpText.setText("爬坡使用帮助");
        // Titles and fragments are paired by index, so the two lists must stay in the same order.
        String[] tabTitles = {"爬坡", "水平"};

        List<BaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(new SpiritFragment());
        fragmentList.add(new CompassFragment());

        VPMainAdapter adapter = new VPMainAdapter(getSupportFragmentManager(), tabTitles, fragmentList);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }
}
