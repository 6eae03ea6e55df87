/*
 * Drives a bend calculator screen inside CalculateClassicsActivity that works from side height,
 * bottom width and an optional custom slope. setup must run first: it stores the activity, scales
 * the drawing area to the screen, wires a help icon and a watcher on the width field, and adds six
 * result labels under the keys "a1" to "a6" in tv_results. calculate then reads et1, et11 and et2,
 * validates them, derives top length, slope and height difference, and writes them to d3Bean,
 * those labels and demonstrate before refreshing the photo view.
 */
package app.calc.bridge;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

import app.util.ViewUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class HeightCalc extends BridgeCalcBase {

    /**
     * Mode 1 applies the "side height x2 must not exceed width" rule and the 45-degree defaults;
     * calculate resets this to 2 whenever the custom slope field has text.
     */
    public int mode = 1;

    public HeightCalc() {
        new DecimalFormat("0.0");
    }

    @Override
    public void setup(CalculateClassicsActivity activity) {
        // The stored activity is what calculate later reads inputs from and writes results to, so
        // calculate fails if setup never ran.
        this.activity = activity;
        title = "30";
        subtitle = "1030";
        int screenWidth = ScreenUtils.getScreenWidth();
        int wholeWidth = screenWidth - SizeUtils.dp2px(20.0F);
        TextView explainTv = (TextView) activity.findViewById(R.id.tvIll);
        explainTv.setText("（边高x2小于底宽）请使用该计算\n(如果需要自定义斜边该计算可计算任意规格桥架)");
        explainTv.setVisibility(View.VISIBLE);
        // The drawing is laid out on a 642-unit-wide grid; for example 1080 px minus 60 px of
        // margin gives 1020 / 642 ≈ 1.589 px per unit.
        activity.unitW = (double) wholeWidth / 642;
        // 图片区高度按 350 个单位宽计算
        int outHeight = (int) (activity.unitW * 350);
        // unitH is derived from the truncated integer height, so with the example above 556 / 350
        // ≈ 1.5886, and vertical label offsets stay consistent with the height given to the
        // layouts.
        activity.unitH = outHeight / 350.0;
        activity.iv_img.setImageResource(R.drawable.bitmap_08);

        ViewUtil.setSize(activity.photo_view_out, SizeUtils.dp2px(300.0F));
        ViewUtil.setSize(activity.ll_outcover, outHeight);
        ViewUtil.setSize(activity.ll_outoutcover, SizeUtils.dp2px(300.0F));
        activity.iv_out.setImageResource(R.mipmap.chuizhihuowan90_2_out);
        activity.imgOut = R.mipmap.chuizhihuowan90_2_out_out;
        activity.photo_view_out.setImageResource(R.mipmap.chuizhihuowan90_2_out_out);


        // The help icon iv2 explains how to pick a custom slope within the range shown by the
        // watcher below.
        activity.iv2.setOnClickListener(v -> app.dialog
                .DialogHelper.showMessage(activity,
                        "请填写您要自定义的斜边长度，不可任意填写，请按照下方自定义斜边长度的区间范围内的尺寸的填写，注意斜边越短越接近于死角90度。\""));

            // On each edit of the width field, the tip shows the allowed slope range 0 to width /
            // 2 * 1.414; for example 60 gives 60 / 2 = 30, then 30 * 1.414 = 42.42.
            activity.et11.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!TextUtils.isEmpty(activity.et11.getText().toString())) {
                        double result;
                        try {
                            result = Double.parseDouble(activity.et11.getText().toString()) / 2*1.414;
                        } catch (NumberFormatException e) {
                            activity.switchTipsTv.setVisibility(View.GONE);
                            return;
                        }
                        activity.switchTipsTv.setText("自定义斜边长度的区间尺寸0-" + formatValue(result));
                        activity.switchTipsTv.setVisibility(View.VISIBLE);
                    } else {
                        activity.switchTipsTv.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        // Only the iv2 help icon is visible on this screen; switchTv is removed from layout.
        activity.iv1.setVisibility(View.INVISIBLE);
        activity.iv11.setVisibility(View.INVISIBLE);
        activity.iv2.setVisibility(View.VISIBLE);
        activity.iv22.setVisibility(View.INVISIBLE);
        activity.iv3.setVisibility(View.INVISIBLE);
        activity.switchTv.setVisibility(View.GONE);

        ViewUtil.setSize(activity.fl_out, outHeight);
        ViewUtil.setSize(activity.photo_view, outHeight);

        // 添加 6个tv
        LinearLayout l1 = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.view_word, null, false);
        // Each label is inflated from view_word, starts as the "**" placeholder, and is offset in
        // grid units through unitH and unitW.
        TextView tv1 = l1.findViewById(R.id.t4);
        tv1.setText("**");
        ViewUtil.setMargin(tv1,
                activity.unitH(30), activity.unitW(350));
        activity.fl_out.addView(l1);
        // calculate looks each label up by this key, so the six keys here and there must stay in
        // step.
        activity.tv_results.put("a1", tv1);


        LinearLayout l2 = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.view_word, null, false);
        TextView tv2 = l2.findViewById(R.id.t4);
        tv2.setText("**");
        ViewUtil.setMargin(tv2,
                activity.unitH(70), activity.unitW(370));
        activity.fl_out.addView(l2);
        activity.tv_results.put("a2", tv2);

        LinearLayout l3 = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.view_word, null, false);
        TextView tv3 = l3.findViewById(R.id.t4);
        tv3.setText("**");
        ViewUtil.setMargin(tv3,
                activity.unitH(30), activity.unitW(440));
        activity.fl_out.addView(l3);
        activity.tv_results.put("a3", tv3);

        LinearLayout l4 = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.view_word, null, false);
        TextView tv4 = l4.findViewById(R.id.t4);
        tv4.setText("**");
        ViewUtil.setMargin(tv4,
                activity.unitH(70), activity.unitW(440));
        activity.fl_out.addView(l4);
        activity.tv_results.put("a4", tv4);

        LinearLayout l5 = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.view_word, null, false);
        TextView tv5 = l5.findViewById(R.id.t4);
        tv5.setText("**");
        ViewUtil.setMargin(tv5,
                activity.unitH(115), activity.unitW(370));

        activity.fl_out.addView(l5);
        activity.tv_results.put("a5", tv5);

        LinearLayout l6 = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.view_word, null, false);
        TextView tv6 = l6.findViewById(R.id.t4);
        tv6.setText("**");
        ViewUtil.setMargin(tv6,
                activity.unitH(185),activity.unitW(380));

        activity.fl_out.addView(l6);
        activity.tv_results.put("a6", tv6);


        // aS, cS and eS also appear in calculate's empty and zero messages, so changing them
        // changes those messages too.
        activity.aS = "桥架边高(cm)";
        activity.bS = "角度(°)";
        activity.cS = "桥架底宽(cm)";
        activity.dS = "总长(选填)(cm)";
        activity.eS = "自定义斜边(选填)(cm)";

        activity.flet1.setHintText("桥架边高(cm)");
        activity.flet11.setHintText(activity.cS);
        activity.flet2.setHintText(activity.eS);
        activity.ll22.setVisibility(View.GONE);
        // The placed labels are mirrored into the photo view now so it shows the placeholders
        // before any calculation.
        activity.copyPicToPhotoView();

    }

    @Override
    public void calculate() {

        String s1 = activity.et1.getText().toString(); // side height
        String s2 = activity.et11.getText().toString(); // bottom width
        String s3 = activity.et2.getText().toString(); // custom slope
        // A typed custom slope selects mode 2, which handles any size.
        mode = s3.length() != 0 ? 2 : 1;
        // Checks run in order: empty height, empty width, then the width rule, then zero values;
        // the first failure shows a dialog and returns, leaving earlier results untouched.
        if (s1.length() == 0) {
            app.dialog.DialogHelper.showMessage(activity, activity.aS + "不能为空");
            return;
        }
        if (s2.length() == 0) {
            app.dialog.DialogHelper.showMessage(activity, activity.cS + "不能为空");
            return;
        }
        if (mode == 2) {
            if (s3.length() == 0) {
                app.dialog.DialogHelper.showMessage(activity, activity.eS + "不能为空");
                return;
            }
        }


        // Double.valueOf throws NumberFormatException on non-numeric text, and nothing here
        // catches it.
        double sideHeight1 = Double.valueOf(s1);
        double bottomWidthHalved = Double.valueOf(s2);
        double customSlopeLength = s3.length() != 0 ? Double.valueOf(s3) : 0; //自定义斜边长度
        // A typed slope of "0" counts as no slope, so the width rule still applies; for example
        // height 20 and width 30 is rejected because 40 > 30.
        if (mode == 1 || customSlopeLength == 0) {
            if (sideHeight1 * 2 > bottomWidthHalved) {
                app.dialog.DialogHelper.showMessage(activity,
                        "您的桥架边高x2大于底宽，无法计算");
                return;
            }
        }

        // Zero checks follow the width rule, so height 0 passes that rule and is rejected here
        // instead.
        if (sideHeight1 != 0) {
            if (bottomWidthHalved == 0) {
                app.dialog.DialogHelper.showMessage(activity, activity.cS+"不能为0");
                return;
            }
        } else {
            app.dialog.DialogHelper.showMessage(activity, activity.aS+"不能为0");
            return;
        }

        BigDecimal sideHeight = new BigDecimal(sideHeight1);
        BigDecimal bottomWidth = new BigDecimal(bottomWidthHalved / 2);

        double topLength;
        double diffHeight; //高差
        if (customSlopeLength == 0) {// 未填斜边时按45度推算斜边
            // Without a slope the bend is taken as 45 degrees: height 10 gives top length 20,
            // slope √2 * 10 ≈ 14.14 and height difference 10.
            topLength = sideHeight.add(sideHeight).doubleValue();
            customSlopeLength = Math.sqrt(2.0) * sideHeight1;
            diffHeight = sideHeight1;
        } else { //自定义斜边长
            // With a slope, the height difference is slope / √2; slope 14.14 and height 10 give
            // difference 10 and top length 20, and a width of 15 is then rejected because 2 * 10 >
            // 15.
            diffHeight = customSlopeLength / Math.sqrt(2.0);// 高差
            topLength = sideHeight1 + diffHeight;
            if ((2 * diffHeight) > bottomWidthHalved) {
                app.dialog.DialogHelper.showMessage(activity,
                        "斜边过大，请适当减小斜边大小");
                return;
            }
        }
        // d3Bean receives the values in label order: qk2 and qk3 both hold the top length, and qk5
        // and qk6 both hold the height difference.
        activity.d3Bean.qk1 = formatValue(sideHeight1);
        activity.d3Bean.qk2 = formatValue(topLength);
        activity.d3Bean.qk3 = formatValue(topLength);
        activity.d3Bean.qk4 = formatValue(customSlopeLength);
        activity.d3Bean.qk5 = formatValue(diffHeight);
        activity.d3Bean.qk6 = formatValue(diffHeight);

        // These keys must match the ones registered in setup().
        activity.tv_results.get("a1").setText(formatValue(topLength));
        // a1 and a3 both show the top length, and a5 and a6 both show the height difference.
        activity.tv_results.get("a2").setText(formatValue(sideHeight1));
        activity.tv_results.get("a3").setText(
                formatValue(topLength));
        activity.tv_results.get("a4").setText(
                formatValue(customSlopeLength));
        activity.tv_results.get("a5").setText(formatValue(diffHeight)); // 高差
        activity.tv_results.get("a6").setText(formatValue(diffHeight)); // 高差

        // demonstrate
        activity.demonstrate.a = formatValue(topLength);
        // demonstrate carries top length, height difference and slope in a, b and c.
        activity.demonstrate.b = formatValue(diffHeight);
        activity.demonstrate.c = formatValue(customSlopeLength);
        // Refreshing after every label is set lets the photo view pick up the new numbers.
        activity.copyPicToPhotoView();
    }
}
