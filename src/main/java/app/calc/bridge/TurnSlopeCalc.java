/*
 * Sets up and runs a combined turn-and-downslope tray calculation on the shared
 * CalculateClassicsActivity. setup scales the drawing, loads the output images if already
 * downloaded, labels three visible inputs (edge height, width, angle) with help dialogs, and
 * registers eleven result labels in activity.tv_results. calculate resets and hides tvWNResult,
 * checks the inputs and turns the angle into its supplement in radians. From the edge height it
 * derives offset, slant and far-line lengths, then writes each through activity.dToCM into the
 * labels setup registered. Any Exception inside calculate is caught, shown as a toast and logged.
 */
package app.calc.bridge;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import app.util.CommonUtils;
import app.util.ToastUtils;
import app.util.ViewUtil;
import app.dialog.DialogHelper;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.image.ImageLoader;

/**
 * 转弯下坡一体
 */
public class TurnSlopeCalc extends BridgeCalcBase {
    @Override
    public void setup(CalculateClassicsActivity activity) {
        this.activity = activity;
        title = "转弯下坡一体";
        subtitle = "转弯下坡一体";
        // With 1020 usable px, unitW ≈ 1.589, h = (int)556.1 = 556 and unitH = 556/350 ≈ 1.589.
        // unitH is taken from the truncated height so the overlay fits a frame of exactly h
        // pixels.
        activity.unitW = (double) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20)) / 642;
        double v = activity.unitW * 350;
        int h = (int) (v);
        activity.unitH = h / 350.0;
        String hs = "imgH: " + (h);
        //初始化输出布局高度
        ViewUtil.setViewHeight(activity.fl_out, h);
        ViewUtil.setViewHeight(activity.photo_view, h);
        ViewUtil.setViewHeight(activity.photo_view_out, SizeUtils.dp2px(170));
        activity.iv_img.setImageResource(R.mipmap.zwxp_yt_in);
        ViewUtil.setViewHeight(activity.ll_outcover, h);
        ViewUtil.setViewHeight(activity.ll_outoutcover, SizeUtils.dp2px(170));
        // The output pictures are loaded here only when already downloaded. calculate loads them
        // again when initOutPicExit reports them present.
        if (activity.isOutPicDownloaded()) {
            ImageLoader.loadImage(activity.iv_out, activity.downLoadUtil.getFileUrl("zwxp_yt_out.png"));
            ImageLoader.loadImage(activity.photo_view_out, activity.downLoadUtil.getFileUrl("zwxp_yt_out_out.png"));
        }
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "请填写桥架边高。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "请填写桥架宽度。");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "请填写角度，只能填写45度以下");
            }
        });
        // Row and icon visibility is set explicitly, since other calculators in this package hide
        // some of these same activity fields.
        activity.ll1.setVisibility(View.VISIBLE);
        activity.ll11.setVisibility(View.VISIBLE);
        activity.ll2.setVisibility(View.VISIBLE);
        activity.ll22.setVisibility(View.GONE);
        activity.iv1.setVisibility(View.VISIBLE);
        activity.iv11.setVisibility(View.VISIBLE);
        activity.iv2.setVisibility(View.VISIBLE);
        activity.aS = "桥架边高(cm)";
        activity.bS = "桥架宽(cm)";
        activity.cS = "角度(°)";
        activity.flet1.setHintText("桥架边高(cm)");
        activity.flet11.setHintText(activity.bS);
        activity.flet2.setHintText(activity.cS);
        // Each label is a TextView inside its own inflated LinearLayout, placed in drawing units
        // through unitH and unitW, added to fl_out and stored in tv_results. It is kept under the
        // key calculate later uses, and "**" shows until then.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_text_view, null, false);
        TextView tv = layout.findViewById(R.id.text_view);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(70), activity.unitW(230));
        activity.fl_out.addView(layout);
        activity.tv_results.put("jdxl", tv);
        layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_text_view, null, false);
        tv = layout.findViewById(R.id.text_view);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(30), activity.unitW(230));
        // jdxl2 sits 40 units above jdxl and is drawn in blue. calculate fills it with half of the
        // jdxl value.
        tv.setTextColor(Color.BLUE);
        activity.fl_out.addView(layout);
        activity.tv_results.put("jdxl2", tv);

        layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_text_view, null, false);
        tv = layout.findViewById(R.id.text_view);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(85), activity.unitW(275));
        activity.fl_out.addView(layout);
        activity.tv_results.put("bb1", tv);

        layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_text_view, null, false);
        tv = layout.findViewById(R.id.text_view);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(235), activity.unitW(470));
        activity.fl_out.addView(layout);
        activity.tv_results.put("wxb01", tv);

        layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_text_view, null, false);
        tv = layout.findViewById(R.id.text_view);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(185), activity.unitW(290));
        activity.fl_out.addView(layout);
        activity.tv_results.put("wxb02", tv);


        layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_text_view, null, false);
        tv = layout.findViewById(R.id.text_view);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(220), activity.unitW(190));
        activity.fl_out.addView(layout);
        activity.tv_results.put("xb", tv);


        layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_text_view, null, false);
        tv = layout.findViewById(R.id.text_view);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(260), activity.unitW(230));
        activity.fl_out.addView(layout);
        activity.tv_results.put("yxl", tv);


        layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_text_view, null, false);
        tv = layout.findViewById(R.id.text_view);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(225), activity.unitW(245));
        activity.fl_out.addView(layout);
        activity.tv_results.put("bg01", tv);


        layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_text_view, null, false);
        tv = layout.findViewById(R.id.text_view);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(230), activity.unitW(415));
        activity.fl_out.addView(layout);
        activity.tv_results.put("bg02", tv);


        layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_text_view, null, false);
        tv = layout.findViewById(R.id.text_view);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(130), activity.unitW(370));
        activity.fl_out.addView(layout);
        activity.tv_results.put("xsja", tv);


        layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_text_view, null, false);
        tv = layout.findViewById(R.id.text_view);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(230), activity.unitW(345));
        activity.fl_out.addView(layout);
        activity.tv_results.put("bb", tv);
        // Copies the picture after all eleven overlays are placed; calculate repeats this after
        // filling them.
        activity.copyPicToPhotoView();
    }

    @Override
    public void calculate() {

        try {
            if (activity.initOutPicExit()) {
                ImageLoader.loadImage(activity.iv_out, activity.downLoadUtil.getFileUrl("zwxp_yt_out.png"));
                ImageLoader.loadImage(activity.photo_view_out, activity.downLoadUtil.getFileUrl("zwxp_yt_out_out.png"));
            }

            // tvWNResult is cleared and hidden at the start of every calculation, before any input
            // check can return early.
            activity.tvWNResult.reset();
            activity.tvWNResult.setVisibility(View.GONE);

            String A = activity.et1.getText().toString();
            String B = activity.et11.getText().toString();
            String C = activity.et2.getText().toString();
            // et1 gives the edge height v, et11 the width v1 and et2 the angle a in degrees. Each
            // must be above zero, and the angle may be at most 45.
            double v = CommonUtils.parseDouble(A);
            double v1 = CommonUtils.parseDouble(B);
            double a = CommonUtils.parseDouble(C);
            if (v <= 0) {
                DialogHelper.showMessage(activity, "桥架边高不能小于0");
                return;
            }
            if (v1 <= 0) {
                DialogHelper.showMessage(activity, "桥架宽不能小于0");
                return;
            }

            if (a <= 0) {
                DialogHelper.showMessage(activity, "角度不能小于0");
                return;
            }

            if (a > 45) {
                DialogHelper.showMessage(activity, "角度不能大于45度");
                return;
            }
            // Because a is already limited to (0, 45], this branch always runs. It replaces the
            // angle with its supplement, so 30 becomes 150, before the conversion to radians.
            if (a < 90) {
                a = 180 - a;
            }
            a = Math.PI * (a) / 180;
            //交点小角
            double jdxl = 2 * v / Math.tan(a / 2.0);
            // cz = π − a recovers the entered angle in radians. For v = 10 and 30°, get_g =
            // 10·tan30° ≈ 5.77, get_x = 10/cos30° ≈ 11.55 and get_h = 10·cos30° ≈ 8.66.
            double cz = Math.PI - a;
            double get_g = v * Math.tan(cz);
            double get_x = v / Math.cos(cz);
            double get_h = v * Math.cos(cz);

            activity.tv_results.get("jdxl").setText(activity.dToCM(jdxl));
            activity.tv_results.get("jdxl2").setText(activity.dToCM(jdxl / 2));
            // Both wxb labels show get_h. Further down, yxl adds width, jdxl and get_g (with width
            // 20, 20 + 5.36 + 5.77 ≈ 31.13), and bg01, bg02 and xsja all show v.
            activity.tv_results.get("wxb01").setText(activity.dToCM(get_h));
            activity.tv_results.get("wxb02").setText(activity.dToCM(get_h));
            //xb斜边
            activity.tv_results.get("xb").setText(activity.dToCM(get_x));
            //yxl远点线
            activity.tv_results.get("yxl").setText(activity.dToCM(v1 + jdxl + get_g));
            //bg01 板高01
            activity.tv_results.get("bg01").setText(activity.dToCM(v));
            //bg02 板高02
            activity.tv_results.get("bg02").setText(activity.dToCM(v));
            //xsja 下水接岸
            activity.tv_results.get("xsja").setText(activity.dToCM(v));
            // Both width labels, bb1 and bb, show v1 unchanged.
            activity.tv_results.get("bb1").setText(activity.dToCM(v1));
            activity.tv_results.get("bb").setText(activity.dToCM(v1));
            activity.copyPicToPhotoView();
        } catch (Exception e) {
            // Any Exception from the steps above ends here, so no Exception leaves calculate. Its
            // message becomes a toast and the exception is logged through CommonUtils.
            ToastUtils.showToastOnMainThread(activity, e.getMessage());
            CommonUtils.logException(e);
        }
    }

}
