/*
 * Walks the user through six guide pages in a ViewPager with a row of six indicator TextViews.
 * onCreate sets the layout and binds the pager and indicators through ButterKnife before calling
 * initPages, which needs them. initPages inflates the six layouts in order, so a page's list index
 * equals its pager position. It also adds a page listener that marks only the matching indicator
 * as selected. Each page's button moves the pager to the next index, and the last button records
 * the guide as shown and opens MainA.
 */
package com.valroro.qljsq.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valroro.qljsq.R;
import com.valroro.qljsq.main.MainA;

import app.prefs.SpHelper;
import app.ui.adapter.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate; these fields are null before that call.
     */
    @BindView(R.id.guide_vp)
    public ViewPager guideVp;
    @BindView(R.id.guide_indicator1)
    public TextView guideIndicator1;
    @BindView(R.id.guide_indicator2)
    public TextView guideIndicator2;
    @BindView(R.id.guide_indicator3)
    public TextView guideIndicator3;
    @BindView(R.id.guide_indicator4)
    public TextView guideIndicator4;
    @BindView(R.id.guide_indicator5)
    public TextView guideIndicator5;
    @BindView(R.id.guide_indicator6)
    public TextView guideIndicator6;

    /**
     * Pages in display order. Each index is the pager position used by the indicator switch and
     * the next buttons.
     */
    public List<View> list = new ArrayList<>();

    public void initPages() {

        getSharedPreferences("isShow", MODE_PRIVATE);

        // Inflating with a null parent gives standalone views that the adapter later places in the
        // pager.
        View guide1View = LayoutInflater.from(this).inflate(R.layout.guide1, null);
        View guide2View = LayoutInflater.from(this).inflate(R.layout.guide2, null);
        View guide3View = LayoutInflater.from(this).inflate(R.layout.guide3, null);
        View guide4View = LayoutInflater.from(this).inflate(R.layout.guide4, null);
        View guide5View = LayoutInflater.from(this).inflate(R.layout.guide5, null);
        View guide6View = LayoutInflater.from(this).inflate(R.layout.guide6, null);

        TextView tv_guide1_next = guide1View.findViewById(R.id.tv_guide1_next);
        TextView tv_guide2_next = guide2View.findViewById(R.id.tv_guide2_next);
        TextView tv_guide3_next = guide3View.findViewById(R.id.tv_guide3_next);
        TextView tv_guide4_next = guide4View.findViewById(R.id.tv_guide4_next);
        TextView tv_guide5_next = guide5View.findViewById(R.id.tv_guide5_next);
        TextView tv_guide6_end = guide6View.findViewById(R.id.tv_guide6_end);

        list.add(guide1View);
        list.add(guide2View);
        list.add(guide3View);
        list.add(guide4View);
        list.add(guide5View);
        list.add(guide6View);

        // The listener below fires only on page changes, so the first indicator is selected by
        // hand for the starting page 0.
        guideIndicator1.setSelected(true);

        ImagePagerAdapter adapter = new ImagePagerAdapter(list);

        guideVp.setAdapter(adapter);
        guideVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each case selects exactly one indicator and clears the other five; for example,
                // landing on position 2 selects guideIndicator3 only. Positions outside 0 to 5
                // change nothing.
                switch (position) {
                    case 0:
                        guideIndicator1.setSelected(true);
                        guideIndicator2.setSelected(false);
                        guideIndicator3.setSelected(false);
                        guideIndicator4.setSelected(false);
                        guideIndicator5.setSelected(false);
                        guideIndicator6.setSelected(false);
                        break;
                    case 1:
                        guideIndicator1.setSelected(false);
                        guideIndicator2.setSelected(true);
                        guideIndicator3.setSelected(false);
                        guideIndicator4.setSelected(false);
                        guideIndicator5.setSelected(false);
                        guideIndicator6.setSelected(false);
                        break;
                    case 2:
                        guideIndicator1.setSelected(false);
                        guideIndicator2.setSelected(false);
                        guideIndicator3.setSelected(true);
                        guideIndicator4.setSelected(false);
                        guideIndicator5.setSelected(false);
                        guideIndicator6.setSelected(false);
                        break;
                    case 3:
                        guideIndicator1.setSelected(false);
                        guideIndicator2.setSelected(false);
                        guideIndicator3.setSelected(false);
                        guideIndicator4.setSelected(true);
                        guideIndicator5.setSelected(false);
                        guideIndicator6.setSelected(false);
                        break;
                    case 4:
                        guideIndicator1.setSelected(false);
                        guideIndicator2.setSelected(false);
                        guideIndicator3.setSelected(false);
                        guideIndicator4.setSelected(false);
                        guideIndicator5.setSelected(true);
                        guideIndicator6.setSelected(false);
                        break;
                    case 5:
                        guideIndicator1.setSelected(false);
                        guideIndicator2.setSelected(false);
                        guideIndicator3.setSelected(false);
                        guideIndicator4.setSelected(false);
                        guideIndicator5.setSelected(false);
                        guideIndicator6.setSelected(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Each next button jumps to a fixed index: the button on page n (counting from 1) selects
        // position n, which shows page n+1.
        tv_guide1_next.setOnClickListener(v -> guideVp.setCurrentItem(1));

        tv_guide2_next.setOnClickListener(v -> guideVp.setCurrentItem(2));

        tv_guide3_next.setOnClickListener(v -> guideVp.setCurrentItem(3));

        tv_guide4_next.setOnClickListener(v -> guideVp.setCurrentItem(4));

        tv_guide5_next.setOnClickListener(v -> guideVp.setCurrentItem(5));

        tv_guide6_end.setOnClickListener(v -> {
            // Stores true under "guide" in the "isShow" store before opening MainA. finish then
            // removes the guide from the back stack.
            SpHelper.putBoolean("isShow", "guide", true);
            Intent intent = new Intent(GuideActivity.this, MainA.class);
            startActivity(intent);
            finish();
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);
        // Binding must come after setContentView, so the views exist, and before initPages, which
        // uses the bound fields.
        ButterKnife.bind(this);

        initPages();
    }
}
