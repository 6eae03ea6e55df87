/*
 * Help screen with five collapsible sections. Each section has a header row that takes taps, a
 * content layout that is shown or hidden, and a title view that turns as a marker. initViews binds
 * all the views, and initViewDatas sets the title bar and wires each header to toggleSection with
 * its own content and title. toggleSection decides the direction from the content's current
 * visibility. The static getters give outside code the raw section views.
 */
package com.valroro.qljsq.shiyong;

import com.blankj.utilcode.util.BarUtils;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;

import app.util.ViewUtil;

public class ShiYongActivity extends BaseActivity {
    public View statusBarView;
    public ImageView backButton;
    public TextView titleText;
    public TextView rightText;

    // 第一个
    public TextView section1Title;
    /**
     * Tapping this header toggles section1Content, and section1Title is the view that rotates. The
     * other four sections follow the same pattern with their own numbers.
     */
    public RelativeLayout section1Header;
    public LinearLayout section1Content;

    // 第二个
    public TextView section2Title;
    public RelativeLayout section2Header;
    public LinearLayout section2Content;

    // 第三个
    public TextView section3Title;
    public RelativeLayout section3Header;
    public LinearLayout section3Content;

    // 第四个
    public TextView section4Title;
    public RelativeLayout section4Header;
    public LinearLayout section4Content;

    // 第五个
    public TextView section5Title;
    public RelativeLayout section5Header;
    public LinearLayout section5Content;

    /**
     * Each static getter returns its field directly, so it is null until initViews has run.
     */
    public static LinearLayout getSection1Content(ShiYongActivity activity) {
        return activity.section1Content;
    }

    public static TextView getSection1Title(ShiYongActivity activity) {
        return activity.section1Title;
    }

    public static LinearLayout getSection2Content(ShiYongActivity activity) {
        return activity.section2Content;
    }

    public static TextView getSection2Title(ShiYongActivity activity) {
        return activity.section2Title;
    }

    public static LinearLayout getSection3Content(ShiYongActivity activity) {
        return activity.section3Content;
    }

    public static TextView getSection3Title(ShiYongActivity activity) {
        return activity.section3Title;
    }

    public static LinearLayout getSection4Content(ShiYongActivity activity) {
        return activity.section4Content;
    }

    public static TextView getSection4Title(ShiYongActivity activity) {
        return activity.section4Title;
    }

    public static LinearLayout getSection5Content(ShiYongActivity activity) {
        return activity.section5Content;
    }

    public static TextView getSection5Title(ShiYongActivity activity) {
        return activity.section5Title;
    }


    @Override
    public void initViewDatas() {
        // Looks the status bar view up again by id and sizes it to the status bar height.
        ViewUtil.fitStatusBar(findViewById(R.id.status_bar_view), BarUtils.getStatusBarHeight());
        titleText.setText("使用帮助");
        rightText.setVisibility(View.GONE);
        // The back arrow finishes the screen outright.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 第一个section的点击事件
        section1Header.setOnClickListener(new View.OnClickListener() {
            // All five header listeners have the same shape and differ only in which content and
            // title pair they pass.
            @Override
            public void onClick(View view) {
                toggleSection(section1Content, section1Title);
            }
        });

        // 第二个section的点击事件
        section2Header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSection(section2Content, section2Title);
            }
        });

        // 第三个section的点击事件
        section3Header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSection(section3Content, section3Title);
            }
        });

        // 第四个section的点击事件
        section4Header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSection(section4Content, section4Title);
            }
        });

        // 第五个section的点击事件
        section5Header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSection(section5Content, section5Title);
            }
        });
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_shiyong);
        // Every view used by the listeners in initViewDatas is bound here, so this has to run
        // before them.
        statusBarView = findViewById(R.id.status_bar_view);
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);
        rightText = findViewById(R.id.tv_right);

        // 第一个section初始化
        section1Title = findViewById(R.id.tv_1);
        section1Header = findViewById(R.id.rl_voice_select);
        section1Content = findViewById(R.id.ll_content_1);

        // 第二个section初始化
        section2Title = findViewById(R.id.tv_2);
        section2Header = findViewById(R.id.rl_theme_select);
        section2Content = findViewById(R.id.ll_content_2);

        // 第三个section初始化
        section3Title = findViewById(R.id.tv_3);
        section3Header = findViewById(R.id.rl_zh_select);
        section3Content = findViewById(R.id.ll_content_3);

        // 第四个section初始化
        section4Title = findViewById(R.id.tv_4);
        section4Header = findViewById(R.id.rl_en_select);
        section4Content = findViewById(R.id.ll_content_4);

        // 第五个section初始化
        section5Title = findViewById(R.id.tv_5);
        section5Header = findViewById(R.id.rl_voice_black);
        section5Content = findViewById(R.id.ll_content_5);
    }

    /**
     * Shows or hides the content and turns the title a quarter turn around its own centre. The
     * pivot is 0.5, 0.5 relative to the view itself. The starting angle comes from the content's
     * visibility, not from the title's current angle. For example, with content hidden, a first
     * tap shows it and turns the title from 0 to 90 degrees. A second tap hides it and turns the
     * title back from 90 to 0.
     */
    public void toggleSection(LinearLayout content, TextView title) {
        RotateAnimation rotateAnimation;

        // Only VISIBLE counts as open, so content that is INVISIBLE or GONE takes the expand path.
        if (content.getVisibility() == View.VISIBLE) {
            // 收起动画：逆时针旋转90度
            rotateAnimation = new RotateAnimation(90, 0,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            content.setVisibility(View.GONE);
        } else {
            // 展开动画：顺时针旋转90度（向下翻转）
            rotateAnimation = new RotateAnimation(0, 90,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            content.setVisibility(View.VISIBLE);
        }

        // setFillAfter keeps the end angle after the 300 ms run, so the title stays at 90 degrees
        // while the section is open. This only changes how the title is drawn, not its layout
        // bounds.
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        title.startAnimation(rotateAnimation);
    }
}
