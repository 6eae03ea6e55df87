/*
 * Configures the calculator screen for a 45-degree slant case with three inputs and computes the
 * slant length, an optional remaining length and the cut sizes. setup scales the views to the
 * screen width, attaches help dialogs to three info icons, places six placeholder labels on the
 * drawing and registers them in tv_results under fixed keys. calculate requires the A and
 * side-height fields to be non-empty and non-zero and treats the total length as optional. It then
 * writes its results into d3Bean, the matching labels and demonstrate, and finishes by calling
 * copyPicToPhotoView. setup must run before calculate, which looks every label up by the keys
 * setup stored.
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
import app.util.ViewUtil;
import app.image.ImageLoader;
import app.dialog.DialogHelper;
import app.calc.AngleMath;

import com.blankj.utilcode.util.SizeUtils;

import java.math.BigDecimal;

public class SlantBridgeCalc extends BridgeCalcBase {
    @Override
    public void setup(CalculateClassicsActivity activity) {
        this.activity = activity;

        title = "13";
        subtitle = "1013";
        // Scales the 642-unit-wide drawing to the width ScreenUtils.getScreenWidth() minus SizeUtils.dp2px(20.0F). For example, a
        // difference of 1284 gives unitW = 2.0.
        activity.unitW = (double) (com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / 642;
        // Rounds the 300-unit drawing height down to whole pixels and divides back: with unitW =
        // 2.0, 600 / 300 keeps unitH at 2.0, while unitW = 1.6822 gives 504 / 300 = 1.68.
        activity.unitH = (int) (activity.unitW * 300) / 300.0;
        activity.iv_img.setImageResource(R.mipmap.guoqiangwantou);

        ViewUtil.setSize(activity.photo_view_out, SizeUtils.dp2px(170.0F));
        ViewUtil.setSize(activity.ll_outcover, (int) (activity.unitW * 300));
        ViewUtil.setSize(activity.ll_outoutcover, SizeUtils.dp2px(170.0F));

        if (activity.isOutPicDownloaded()) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getFilePath("xiafanneijiao_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getFilePath("xiafanneijiao_out_out.png"));
        }

        activity.rotateLl.setVisibility(View.VISIBLE);

        // The three info icons only open help dialogs; they do not read or change any input or
        // result.
        activity.iv1.setOnClickListener(v -> {
            DialogHelper.showMessage(activity, "请输入自定义A来计算斜边C，A值越小斜边越短，过墙洞也就越小，我们的目的是好放线，所以有个斜边就可以了，这样我们打的过墙洞也会很小，省时省力。");
        });

        activity.iv11.setOnClickListener(v -> {
            DialogHelper.showMessage(activity, "输入桥架边高计算切口");
        });

        activity.iv2.setOnClickListener(v -> {
            DialogHelper.showMessage(activity, "请输入做来的桥架接口连接处至墙的距离，如果桥架不是贴着墙做，有支架那么总长就是接口连接处至（支架放墙上后）支架上边为总长。");
        });

        activity.tv_tip.setVisibility(View.GONE);
        // fl_out and photo_view get the same 300-unit pixel height as ll_outcover above.
        ViewUtil.setSize(activity.fl_out, (int) (activity.unitW * 300));
        ViewUtil.setSize(activity.photo_view, (int) (activity.unitW * 300));

        TextView tv;
        LinearLayout inflate;

        inflate = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        tv = inflate.findViewById(R.id.tv_unit);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(240), activity.unitW(130));
        activity.fl_out.addView(inflate);
        activity.tv_results.put("qiwan", tv);


        inflate = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        tv = inflate.findViewById(R.id.tv_unit);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(240), activity.unitW(260));
        activity.fl_out.addView(inflate);
        activity.tv_results.put("qiekou1", tv);

        inflate = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        tv = inflate.findViewById(R.id.tv_unit);
        tv.setText("**");
        // The blue labels qiekou11 and qiekou22 sit 30 units lower than qiekou1 and qiekou2 in the
        // same columns, and calculate fills them with half of the cut width.
        tv.setTextColor(Color.BLUE);
        ViewUtil.setPosition(tv, activity.unitH(270), activity.unitW(260));
        activity.fl_out.addView(inflate);
        activity.tv_results.put("qiekou11", tv);


        inflate = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        tv = inflate.findViewById(R.id.tv_unit);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(50), activity.unitW(320));
        activity.fl_out.addView(inflate);
        activity.tv_results.put("xiebian", tv);

        inflate = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        tv = inflate.findViewById(R.id.tv_unit);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(240), activity.unitW(400));
        activity.fl_out.addView(inflate);
        activity.tv_results.put("qiekou2", tv);


        inflate = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        tv = inflate.findViewById(R.id.tv_unit);
        tv.setText("**");
        tv.setTextColor(Color.BLUE);
        ViewUtil.setPosition(tv, activity.unitH(270), activity.unitW(400));
        activity.fl_out.addView(inflate);
        activity.tv_results.put("qiekou22", tv);

        // Only ll22 is hidden here; calculate reads et1, et11 and et2, whose hints are set below.
        activity.ll22.setVisibility(View.GONE);


        activity.aS = "A(cm)";
        activity.cS = "边高(cm)";
        activity.dS = "总长(选填)(cm)";

        activity.flet1.setHintText(activity.aS);
        activity.flet11.setHintText(activity.cS);
        activity.flet2.setHintText(activity.dS);

        activity.copyPicToPhotoView();
    }

    @Override
    public void calculate() {

        if (activity.initOutPicExit()) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getFilePath("xiafanneijiao_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getFilePath("xiafanneijiao_out_out.png"));
        }

        String inputText1 = activity.et1.getText().toString();
        String inputText11 = activity.et11.getText().toString();
        String inputText2 = activity.et2.getText().toString();

        // Emptiness is checked on the raw text before parsing, and the zero checks come after, so
        // an empty field reports the empty message rather than the zero one.
        if (inputText1.length() == 0) {
            DialogHelper.showMessage(activity, activity.aS + "不能为空");
            return;
        }
        if (inputText11.length() == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为空");
            return;
        }
        double a = MathUtils.parseDoubleSafe(inputText1);
        double b = MathUtils.parseDoubleSafe("");

        double c = MathUtils.parseDoubleSafe(inputText11);
        double d = 0;
        // An empty field leaves d at 0, the same as an entered 0.
        if (inputText2.length() != 0) {
            d = Double.valueOf(inputText2);
        }
        if (a == 0) {
            DialogHelper.showMessage(activity, activity.aS + "不能为0");
            return;
        }
        if (c == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为0");
            return;
        }

        // slant side at 45 degrees, derived from A unless a slant value is given
        double xb = 0;

        if (a != 0) {
            // Divides A by the cosine of activity.jToH(45), the same 45 used for the cut width
            // below.
            xb = a / Math.cos(activity.jToH(45));
        }

        if (b != 0) {
            a = b * Math.cos(activity.jToH(45));
            xb = b;
        }

        // xb1 is stored as dToCM text, and that same string feeds the xiebian label and later
        // demonstrate.b.
        activity.d3Bean.xb1 = activity.dToCM(xb);
        activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);

        // A total length of 0 counts as omitted, and then the qiwan label goes back to its
        // placeholder. Otherwise remaining length = total - A, so 100 - 10 gives 90.
        if (d != 0) {
            BigDecimal big1 = new BigDecimal((d));
            BigDecimal big2 = new BigDecimal(a);
            BigDecimal big3 = new BigDecimal(c);
            // The subtraction goes through BigDecimal values built from the two doubles and is
            // converted back with doubleValue before dToCM formats it.
            activity.d3Bean.qw1 = activity.dToCM(big1.subtract(big2).doubleValue());
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
            activity.demonstrate.a = activity.d3Bean.qw1;
        } else {
            activity.d3Bean.qw1 = "";
            activity.tv_results.get("qiwan").setText("**");
            activity.demonstrate.a = "";
        }

        // One cut width, computed from the side height and 45, is shared by both ends, so qk1 and
        // qk2 always hold the same text.
        double qiekou = AngleMath.cutWidth(c, 45);

        activity.d3Bean.qk1 = activity.dToCM(qiekou);
        activity.d3Bean.qk2 = activity.dToCM(qiekou);
        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk2);

        // The blue labels show half the cut, so a cut of 8 shows 4 in qiekou11 and qiekou22.
        activity.tv_results.get("qiekou11").setText(activity.dToCM(qiekou / 2));
        activity.tv_results.get("qiekou22").setText(activity.dToCM(qiekou / 2));

        activity.demonstrate.b = activity.d3Bean.xb1;
        // demonstrate.c gets the half cut through formatValue, not through dToCM as the labels
        // above do.
        activity.demonstrate.c = formatValue(qiekou / 2);
        // copyPicToPhotoView runs last, after every label and demonstrate field holds its new
        // value.
        activity.copyPicToPhotoView();
    }
}
