/*
 * Screen for advanced cable-tray calculations that hosts a MainFragment through the
 * fragment-switching base class. initViews binds the layout's views. initListeners keeps the base
 * class's listeners and adds a back icon that finishes the activity. initViewDatas styles the
 * status bar, sets the title and shows the fragment. launch starts the screen from any Context.
 */
package com.valroro.qljsq.more;

import com.blankj.utilcode.util.BarUtils;
import android.content.Intent;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivityForFragmentSwitch;
import com.mpt.android.stv.SpannableTextView;

import app.util.ViewUtil;
import app.home.MainFragment;

public class MoreA extends BaseActivityForFragmentSwitch {
    public SpannableTextView firstText, secondText;
    public ImageView firstIcon, secondIcon, backButton;
    public TextView titleView, hintView;
    public View statusBarView;

    @Override
    public void initViews() {
        setContentView(R.layout.a_more);
        firstText = (SpannableTextView) findViewById(R.id.tv_first);
        secondText = (SpannableTextView) findViewById(R.id.tv_second);
        firstIcon = (ImageView) findViewById(R.id.iv_first);
        secondIcon = (ImageView) findViewById(R.id.iv_second);
        titleView = ((TextView) findViewById(R.id.tv_title));
        hintView = ((TextView) findViewById(R.id.tv_hint));
        backButton = (ImageView) findViewById(R.id.iv_back);
        statusBarView = findViewById(R.id.view_statusBar);
    }


    @Override
    public void initListeners() {
        // super runs first, so any listeners the base class installs stay in place before the back
        // handler is added.
        super.initListeners();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Static starter that needs only a Context. No extras are passed, so nothing on this screen
     * depends on the caller.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, MoreA.class));
    }

    @Override
    public void initViewDatas() {
        hintView.setVisibility(View.GONE);
        titleView.setText("桥架高级计算");
        ViewUtil.setBackgroundTheme(statusBarView, BarUtils.getStatusBarHeight());
        // The fragment shows its four sections only when the flag is set, and this screen is where
        // they are shown.
        showFragment(MainFragment.newInstance(true));
    }

}
