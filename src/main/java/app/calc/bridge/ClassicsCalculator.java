/*
 * Computes and shows the results of a 45-degree cable-tray bend on a host
 * CalculateClassicsActivity. setup() must run first. It stores the activity and scales a 642 by
 * 300 drawing grid to the screen. It also places six result labels over the drawing, registers
 * them in activity.tv_results, and sets the field names aS to dS. calculate() reads A, C, side
 * height and an optional total length, and validates them. It then derives the missing one of A
 * and C, the bend start and the cut widths, writing each to activity.d3Bean, its label and
 * activity.demonstrate.
 */
package app.calc.bridge;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import app.util.MathUtils;
import app.util.SimpleTextWatcher;
import app.util.ViewUtil;
import app.image.ImageLoader;
import app.calc.AngleMath;
import app.dialog.DialogHelper;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.math.BigDecimal;

/**
 * The activity, title and subtitle fields assigned here are inherited from BridgeCalcBase.
 */
public class ClassicsCalculator extends BridgeCalcBase {

    /**
     * Invalid input ends in a dialog and an early return before any result field, label or
     * demonstrate value is touched.
     */
    @Override
    public void calculate() {
        // The overlay image pair is reloaded whenever activity.initOutPicExit() is true, even if
        // validation then fails.
        if (activity.initOutPicExit()) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getFilePath("xiafanwaijiao_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getFilePath("xiafanwaijiao_out_out.png"));
        }

        String et1 = activity.et1.getText().toString();
        String et11 = activity.et11.getText().toString();
        String et2 = activity.et2.getText().toString();
        String et22 = activity.et22.getText().toString();


        if (et1.length() == 0 && et11.length() == 0) {
            DialogHelper.showMessage(activity, activity.aS + "和" + activity.bS + "其中一个不能为空");
            return;
        }

        if (et2.length() == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为空");
            return;
        }

        double a = MathUtils.parseDoubleSafe(et1);
        double b = MathUtils.parseDoubleSafe(et11);
        double h = MathUtils.parseDoubleSafe(et2);
        // The total length uses Double.valueOf with an empty field mapped to 0, so 0 serves as the
        // "not entered" marker tested below.
        double total = et22.length() == 0 ? 0 : Double.valueOf(et22);

        if (a == 0 && b == 0) {
            DialogHelper.showMessage(activity, activity.aS + "和" + activity.bS + "其中一个不能为0");
            return;
        }

        if (h == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为0");
            return;
        }

        // hypotenuse only matters when C is empty; with A = 30 it is 30 / cos(activity.jToH(45)),
        // and with A = 0 it stays 0.
        double hypotenuse = a != 0 ? a / Math.cos(activity.jToH(45)) : 0;

        // C takes precedence; otherwise C is derived from A
        if (b != 0) {
            // This overwrites any typed A, so C wins if both somehow hold values; the text
            // watchers in setup() normally keep only one of the two fields enabled.
            a = b * Math.cos(activity.jToH(45));
        } else {
            b = hypotenuse;
        }

        // The same dToCM string for C feeds d3Bean.xb1, the xiebian label and later demonstrate.b.
        activity.d3Bean.xb1 = activity.dToCM(b);
        activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);
        // A total of 0 means the optional field was left empty. The qiwan label is then cleared
        // as after setup.
        if (total != 0) {
            // The bend start is total minus A, computed through BigDecimal and read back as a
            // double; total 200 and A 30 give 170 before dToCM formats it.
            double c =   new BigDecimal(total).subtract(new BigDecimal(a)).doubleValue();
            activity.d3Bean.qw1 = activity.dToCM(c);
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
            activity.demonstrate.a = activity.d3Bean.qw1;
        } else {
            activity.d3Bean.qw1 = "";
            activity.tv_results.get("qiwan").setText("**");
            activity.demonstrate.a = activity.d3Bean.qw1;
        }

        // Cut width depends only on side height h and the fixed 45, so both cut labels receive the
        // same string.
        double result1 = AngleMath.cutWidth(h, 45);

        activity.d3Bean.qk1 = activity.dToCM(result1);
        activity.d3Bean.qk2 = activity.dToCM(result1);
        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk2);
        // The blue labels show half the cut width; demonstrate.c gets that half through
        // formatValue rather than dToCM.
        activity.tv_results.get("qiekou11").setText(activity.dToCM(result1 / 2));
        activity.tv_results.get("qiekou22").setText(activity.dToCM(result1 / 2));
        activity.demonstrate.b = activity.d3Bean.xb1;
        activity.demonstrate.c = formatValue(result1 / 2);

        // The photo view is refreshed only after every label has its new text.
        activity.copyPicToPhotoView();
    }

    @Override
    public void setup(CalculateClassicsActivity activity) {
        // calculate() relies on this activity reference and on the tv_results entries and aS to dS
        // names set below, so it cannot run before setup().
        this.activity = activity;
        this.title = "14";
        this.subtitle = "1014";

        // the drawing is laid out on a 642 x 300 grid scaled to the screen width
        double p = 642;
        // Example: with screen width 1080 and dp2px(20) = 60, uw = 1020 / 642 ≈ 1.589, height =
        // (int) 476.6 = 476 and uh = 476 / 300 ≈ 1.587. Truncating to int keeps uh at or below uw.
        double uw = (double) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20)) / p;
        int height = (int) (300 * uw);
        double uh = height / 300d;
        activity.unitW = uw;
        activity.unitH = uh;
        activity.iv_img.setImageResource(R.drawable.cebian);

       // The enlarged view and its cover get a fixed 170dp height, independent of the scaled grid
       // height.
       ViewUtil.setHeight(activity.photo_view_out, SizeUtils.dp2px(170));


        ViewUtil.setHeight(activity.ll_outcover, height);
        ViewUtil.setHeight(activity.ll_outoutcover, SizeUtils.dp2px(170));
        // This is the same image pair calculate() loads, here gated on isOutPicDownloaded().
        if (activity.isOutPicDownloaded()) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getFilePath("xiafanwaijiao_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getFilePath("xiafanwaijiao_out_out.png"));
        }
        // Each help icon explains one input. iv1 covers choosing A to set C and how A shifts the
        // bend start. iv11, iv2 and iv22 cover C, side height and the optional total length.
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入自定义A来计算斜边C，A值越大斜边越长，A和C两者只能输入一个，但是要注意计算出来的起弯点，是不是在上连接片处，A值越大起弯点越靠后，A值越小起弯点越靠前。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入斜边C来计算A，我需要用到A来计算起弯。");
            }
        });

        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入桥架边高计算切口");
            }
        });
        activity.iv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入");
            }
        });

        activity.tv_tip.setVisibility(View.VISIBLE);
        activity.tv_tip.setText("A和C，输入其中一个即可");

        ViewUtil.setHeight(activity.fl_out, height);
        ViewUtil.setHeight(activity.photo_view, height);


        // Each label is inflated without a parent, positioned in grid units through unitH and
        // unitW, added to fl_out and keyed in tv_results. calculate() calls setText on
        // tv_results.get(key) directly, so these key strings must match it exactly. "**" is the
        // no-result placeholder.
        LinearLayout layout3 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_text_result,
                null, false);
        TextView tv_qiwan = (TextView) layout3.findViewById(R.id.tv_result);
        tv_qiwan.setText("**");
        ViewUtil.setPosition(tv_qiwan,
                activity.unitH(230), activity.unitW(140));

        activity.fl_out.addView(layout3);
        activity.tv_results.put("qiwan", tv_qiwan);


        LinearLayout layout11 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_text_result,
                null, false);
        TextView tv_qiekou1 = (TextView) layout11.findViewById(R.id.tv_result);
        tv_qiekou1.setText("**");
        ViewUtil.setPosition(tv_qiekou1,
                activity.unitH(50), activity.unitW(250));
        activity.fl_out.addView(layout11);
        activity.tv_results.put("qiekou1", tv_qiekou1);

        LinearLayout layout12 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_text_result,
                null, false);
        TextView tv_qiekou11 = (TextView) layout12.findViewById(R.id.tv_result);
        tv_qiekou11.setText("**");
        // The blue half-width labels sit at unitH(20), above the cut labels at unitH(50), with the
        // same horizontal offsets of 250 and 400.
        tv_qiekou11.setTextColor(Color.BLUE);
        ViewUtil.setPosition(tv_qiekou11,
                activity.unitH(20), activity.unitW(250));
        activity.fl_out.addView(layout12);
        activity.tv_results.put("qiekou11", tv_qiekou11);


        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_text_result,
                null, false);
        TextView tv_xiebian = (TextView) layout.findViewById(R.id.tv_result);
        tv_xiebian.setText("**");
        ViewUtil.setPosition(tv_xiebian,
                activity.unitH(230), activity.unitW(330));

        activity.fl_out.addView(layout);
        activity.tv_results.put("xiebian", tv_xiebian);

        LinearLayout layout2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_text_result,
                null, false);
        TextView tv_qiekou2 = (TextView) layout2.findViewById(R.id.tv_result);
        tv_qiekou2.setText("**");
        ViewUtil.setPosition(tv_qiekou2,
                activity.unitH(50), activity.unitW(400));
        activity.fl_out.addView(layout2);
        activity.tv_results.put("qiekou2", tv_qiekou2);

        LinearLayout layout22 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_text_result,
                null, false);
        TextView tv_qiekou22 = (TextView) layout22.findViewById(R.id.tv_result);
        tv_qiekou22.setText("**");
        tv_qiekou22.setTextColor(Color.BLUE);
        ViewUtil.setPosition(tv_qiekou22,
                activity.unitH(20), activity.unitW(400));
        activity.fl_out.addView(layout22);
        activity.tv_results.put("qiekou22", tv_qiekou22);


        // These names serve both as field hints and as the field names inside calculate()'s error
        // dialogs.
        activity.aS = "A(cm)";
        activity.bS = "C(cm)";
        activity.cS = "边高(cm)";
        activity.dS = "总长(选填)(cm)";
        activity.flet1.setHintText(activity.aS);
        activity.flet11.setHintText(activity.bS);
        activity.flet2.setHintText(activity.cS);
        activity.flet22.setHintText(activity.dS);


        // Typing in A disables the C field and typing in C disables the A field. Clearing either
        // field re-enables the other and blanks its hint, so normally only one of A and C holds
        // text.
        activity.et1.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    activity.flet11.setEditTextEnabled(false);
                } else {
                    activity.et11.setHint("");
                    activity.flet11.setEditTextEnabled(true);
                }
            }
        });
        activity.et11.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    activity.flet1.setEditTextEnabled(false);
                } else {
                    activity.et1.setHint("");
                    activity.flet1.setEditTextEnabled(true);
                }
            }
        });

        // Copying once here makes the photo view match the drawing before any calculation runs.
        activity.copyPicToPhotoView();


    }


}
