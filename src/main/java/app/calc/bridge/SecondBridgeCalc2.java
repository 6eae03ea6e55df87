/*
 * Sets up and runs a calculation for the opening and cut where a secondary cable tray meets a main
 * tray, using the host CalculateClassicsActivity for its inputs, labels and result overlays. setup
 * scales the drawing to the screen, labels three inputs, binds their help dialogs and registers
 * four result TextViews in activity.tv_results under fixed keys. calculate reads spacing, angle
 * and bottom width, stops on any zero, and derives lengths by trigonometry. It writes them into
 * the views that setup registered, so setup has to run first.
 */
package app.calc.bridge;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import app.util.CommonUtils;
import app.util.ViewUtil;
import app.dialog.DialogHelper;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

/**
 * 次桥架开口与切口计算
 */
public class SecondBridgeCalc2 extends BridgeCalcBase {
    @Override
    public void setup(CalculateClassicsActivity activity) {
        this.activity = activity;
        title = "";
        subtitle = "";
        // The drawing is treated as 642 units across the screen width minus 20dp. A 1080px screen
        // at density 3 gives (1080-60)/642 ≈ 1.589 px per unit, and the 380-unit height becomes
        // (int)603.7 = 603 px.
        activity.unitW = (double) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20)) / 642;
        double v = activity.unitW * 380;
        int h = (int) (v);
        // unitH comes from the truncated pixel height (603/380 ≈ 1.587 in the example), so
        // vertical positions scaled by it fit the h-pixel frames set below.
        activity.unitH = h / 380.0;
        activity.iv_img.setImageResource(R.mipmap.a77);
        ViewUtil.setViewHeight(activity.photo_view_out, SizeUtils.dp2px(220));
        //初始化输出布局高度
        ViewUtil.setViewHeight(activity.fl_out, h);
        ViewUtil.setViewHeight(activity.photo_view, h);
        ViewUtil.setViewHeight(activity.ll_outcover, h);
        ViewUtil.setViewHeight(activity.ll_outoutcover, SizeUtils.dp2px(220));
        activity.iv_out.setImageResource(R.mipmap.y3santong_out);
        activity.imgOut = R.mipmap.z11;
        activity.photo_view_out.setImageResource(R.mipmap.z11);
        //设置参数
        activity.aS = "间距(cm)";
        activity.bS = "角度(°)";
        activity.cS = "次桥架底宽(cm)";
        // The second and third hints reuse bS and cS, so they match the labels named in the
        // zero-check messages of calculate.
        activity.flet1.setHintText("间距(cm)");
        activity.flet11.setHintText(activity.bS);
        activity.flet2.setHintText(activity.cS);
        //设置参数栏显示
        activity.ll2.setVisibility(View.VISIBLE);
        activity.ll11.setVisibility(View.VISIBLE);
        activity.ll2.setVisibility(View.VISIBLE);
        activity.ll22.setVisibility(View.GONE);
        //设置弹框
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "请填写主桥架与次桥架间距。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "请填写斜边角度。");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "请填写次桥架宽度。");
            }
        });
        // Each result label is a TextView inside its own inflated LinearLayout, placed on fl_out
        // in drawing units and stored in tv_results; "**" stays until calculate fills it.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_text_view, null, false);
        TextView tv = layout.findViewById(R.id.text_view);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(160), activity.unitW(280));
        activity.fl_out.addView(layout);
        activity.tv_results.put("kaikou", tv);
        //切口qk
        layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_text_view, null, false);
        tv = layout.findViewById(R.id.text_view);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(350), activity.unitW(210));
        activity.fl_out.addView(layout);
        activity.tv_results.put("qiekou", tv);
        layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_text_view, null, false);
        tv = layout.findViewById(R.id.text_view);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(350), activity.unitW(310));
        activity.fl_out.addView(layout);
        activity.tv_results.put("xiebian", tv);
        layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_text_view, null, false);
        tv = layout.findViewById(R.id.text_view);
        // The rotation is applied to the wrapper layout, so this label is drawn tilted 37 degrees
        // counterclockwise.
        layout.setRotation(-37);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(265), activity.unitW(345));
        activity.fl_out.addView(layout);
        activity.tv_results.put("xianchang", tv);
        activity.copyPicToPhotoView();
    }

    @Override
    public void calculate() {

        // et1 holds the spacing, et11 the angle in degrees and et2 the secondary tray bottom
        // width. Checks stop at the first value that parses to exactly 0 and name it by its label.
        double size = CommonUtils.parseDouble(activity.et1.getText().toString());
        double cs = CommonUtils.parseDouble(activity.et11.getText().toString());
        double ys = CommonUtils.parseDouble(activity.et2.getText().toString());
        if (size == 0) {
            DialogHelper.showMessage(activity, activity.aS + "不能为0");
            return;
        }
        if (cs == 0) {
            DialogHelper.showMessage(activity, activity.bS + "不能为0");
            return;
        }
        if (ys == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为0");
            return;
        }
        // Width 20, angle 30° and spacing 50 give an opening of 20/0.5 = 40, a slant of 50/0.5 =
        // 100 and a cut of 2×20×tan15° ≈ 10.72.
        double kaikou = ys / Math.sin(Math.toRadians(cs));

        double xiebian = size / Math.sin(Math.toRadians(cs));

        double qiekou = 2 * ys * Math.tan(Math.toRadians(cs / 2.0));
        activity.tv_results.get("kaikou").setText(formatValue(kaikou));

        activity.tv_results.get("qiekou").setText(formatValue(qiekou));

        activity.tv_results.get("xiebian").setText(formatValue(xiebian));

        // The rotated xianchang label receives the same value as kaikou.
        activity.tv_results.get("xianchang").setText(formatValue(kaikou));
        activity.copyPicToPhotoView();
    }
}
