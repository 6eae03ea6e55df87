/*
 * Shows a static help screen with two collapsible sections that explain the formula table and the
 * cut coefficients. initViews binds the views from the layout. initListeners hides the extra
 * layout and wires the back button. initViewDatas fills in the title and two colored HTML
 * descriptions. Tapping a numbered tab first fires the click handler of its arrow text view, which
 * a RotateToggler has bound to the matching description layout, and then flips that layout between
 * visible and gone.
 */
package com.valroro.qljsq.info;

import com.blankj.utilcode.util.BarUtils;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.mpt.android.stv.SpannableTextView;

import app.util.RotateToggler;
import app.util.ViewUtil;

public class InfoGongshiA extends BaseActivity {

    public SpannableTextView tvFormulaHeaderRight;
    public SpannableTextView tvFormulaSpan;
    public ImageView ivLeftIcon;
    public ImageView ivRightIcon;
    public TextView tvTitle;                         // 页面标题
    public TextView tvHint;
    public ImageView ivBack;                         // 返回按钮
    public View adContainer;
    public TextView tvFormulaTab;                    // 公式使用说明tab
    public TextView tvFormulaDesc;                   // 公式使用说明内容
    public TextView tvCutTab;                        // 切口使用说明tab
    public TextView tvCutDesc;                       // 切口使用说明内容
    public LinearLayout layoutHidden;                // 隐藏布局

    @Override
    public void initViews() {
        setContentView(R.layout.activity_info_gongshia);
        tvFormulaHeaderRight = findViewById(R.id.tvFormulaHeaderRight);
        tvFormulaSpan = findViewById(R.id.tvFormulaSpan);
        ivLeftIcon = findViewById(R.id.ivLeftIcon);
        ivRightIcon = findViewById(R.id.ivRightIcon);
        tvTitle = findViewById(R.id.tv_title);
        // The field named tvHint is bound to the header's right-hand text view, which
        // initViewDatas hides.
        tvHint = findViewById(R.id.tv_header_right);
        ivBack = findViewById(R.id.iv_back);
        adContainer = findViewById(R.id.ad_container);
        tvFormulaTab = findViewById(R.id.tvFormulaTab);
        tvFormulaDesc = findViewById(R.id.tvFormulaDesc);
        tvCutTab = findViewById(R.id.tvCutTab);
        tvCutDesc = findViewById(R.id.tvCutDesc);
        layoutHidden = findViewById(R.id.layoutHidden);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // layoutHidden is set to gone in code after inflation, whatever visibility the layout XML
        // gives it.
        layoutHidden.setVisibility(View.GONE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initViewDatas() {
        tvHint.setVisibility(View.GONE);
        tvTitle.setText("公式表使用说明");

        // Passes the status bar height reported by BarUtils to ViewUtil.adjustView for the top
        // container view.
        ViewUtil.adjustView(adContainer, BarUtils.getStatusBarHeight());

        findViewById(R.id.layout_extra).setVisibility(View.GONE);
        tvFormulaTab.setText("1.公式使用说明");
        tvCutTab.setText("2.切口使用说明");

        // Each RotateToggler pairs an arrow text view with the layout it controls, and separate
        // instances keep the formula and cut sections independent.
        new RotateToggler().bindRotateToggle((TextView)findViewById(R.id.tv_data),findViewById(R.id.layoutFormulaDesc));
        new RotateToggler().bindRotateToggle((TextView)findViewById(R.id.tv_cut_data),findViewById(R.id.layoutCutDesc));
        // Worked example from the text: a measured height of 100 times 1.414 gives a 45-degree
        // hypotenuse of 141.4. The font tags color the hypotenuse, the height and the coefficient
        // differently.
        tvFormulaDesc.setText(Html.fromHtml("例：45度爬坡（<font color='#00a0e9'>斜边</font>=<font color='#ff0000'>高</font>x<font color='#0000ff'>1.414</font>）这个<font color='#ff0000'>高</font>是我们已知或现场测量后的，<font color='#0000ff'>1.414</font>是45度计算斜边的固定系数不可变的，已知或现场测量的<font color='#ff0000'>高</font>x<font color='#0000ff'>1.414</font>得出来就是45度<font color='#00a0e9'>斜边</font>的长度，其他的边，其他角度计算原理一样，不同的角度，对应不同的系数。"));
        // By the same text, a tray side height of 100 times 0.828 gives a 45-degree cut of 82.8.
        // Side height is used for slope bends and bottom width for horizontal bends.
        tvCutDesc.setText(Html.fromHtml("例：45度切口=<font color='#ff0000'>边高/底宽</font>x<font color='#0000ff'>0.828</font>，这个<font color='#0000ff'>0.828</font>是计算45度的<font color='#00a0e9'>切口</font>系数不可变的，做45度爬坡弯用桥架边高x<font color='#0000ff'>0.828</font>,做水平弯用底宽x<font color='#0000ff'>0.828</font>，得出来的结果就是45度的<font color='#00a0e9'>切口</font>，其他角度的切口计算方法一样，不同的角度对应不同的切口系数。"));

        tvFormulaTab.setOnClickListener(v -> {
            findViewById(R.id.tv_data).callOnClick();
            // Toggles by reading the current visibility: VISIBLE becomes GONE, and anything else
            // (GONE or INVISIBLE) becomes VISIBLE. This runs right after the callOnClick above, so
            // both that handler and this line act on the same layout.
            findViewById(R.id.layoutFormulaDesc).setVisibility(findViewById(R.id.layoutFormulaDesc).getVisibility() == View.VISIBLE ? View.GONE:View.VISIBLE);
        });
        tvCutTab.setOnClickListener(v -> {
            findViewById(R.id.tv_cut_data).callOnClick();
            findViewById(R.id.layoutCutDesc).setVisibility(findViewById(R.id.layoutCutDesc).getVisibility() == View.VISIBLE ? View.GONE:View.VISIBLE);
        });

    }

    /**
     * Adds no extras, because nothing on this screen is read from the intent.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, InfoGongshiA.class));
    }

}
