/*
 * Computes cut lengths for a cable tray bent downward at a chosen angle and writes them onto
 * labels laid over a diagram. setup must run first. It scales the diagram from the screen width,
 * wires the help icons and field hints, and registers five overlay labels in activity.tv_results
 * under the keys calculate later fills. calculate reads four fields and validates them. It then
 * derives every length by trigonometry on half of the adjusted angle and fills those labels, plus
 * a styled maximum-hypotenuse note in tvWNResult. All state lives on the shared
 * CalculateClassicsActivity.
 */
package app.calc.bridge;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import app.util.CommonUtils;
import app.util.ResourceUtil;
import app.util.ToastUtils;
import app.util.ViewUtil;
import app.image.ImageLoader;
import app.dialog.DialogHelper;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.mpt.android.stv.Slice;

/**
 * 下翻任意角
 */
public class ArchAngleCalc extends BridgeCalcBase {
    @Override
    public void calculate() {
        try {
            // When initOutPicExit reports true, the downloaded output pictures are reloaded into
            // both image views before new values are drawn.
            if (activity.initOutPicExit()) {
                ImageLoader.load(activity.iv_out, activity.downLoadUtil.getFilePath("xiafanry_out.png"));
                ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getFilePath("xiafanry_out_out.png"));
            }

            // The note area is cleared and hidden first, so a rejected input leaves no stale
            // maximum-hypotenuse text on screen.
            activity.tvWNResult.reset();
            activity.tvWNResult.setVisibility(View.GONE);
            // The values are read as edge height, width, angle and optional hypotenuse, matching
            // the dialogs and hints set up in setup.
            double a  = CommonUtils.parseDouble(activity.et1.getText().toString());
            double b  = CommonUtils.parseDouble(activity.et11.getText().toString());
            double m  = CommonUtils.parseDouble(activity.et2.getText().toString());
            double d  = CommonUtils.parseDouble(activity.et22.getText().toString());
            // Zero is rejected here and in the checks below, along with negative values, each with
            // its own dialog, and calculation stops.
            if (a <= 0) {
                DialogHelper.showMessage(activity, "桥架边高不能小于0");
                return;
            }
            if (b <= 0 ) {
                DialogHelper.showMessage(activity, "桥架宽不能小于0");
                return;
            }

            if (m <= 0) {
                DialogHelper.showMessage(activity, "角度不能小于0");
                return;
            }

            // Angles under 90 are replaced by their supplement, so for any positive m, p ends at
            // 90 or more: 60 becomes 120, while 90 and 135 stay as given.
            double p = m;
            if (m < 90) {
                p = 180 - m;
            }
            double s = (p * Math.PI) / 180;

            // An empty or non-positive hypotenuse falls back to sin(s/2)·a/2; NaN falls back too,
            // since !(d > 0) is true for it. For a = 10 and m = 60, s/2 is 60°, giving d ≈ 4.33.
            if (CommonUtils.isStringEmpty(activity.et22.getText().toString()) || !(d > 0)) {
                d = Math.sin(s / 2) * a / 2;
            }

            // Continuing a = 10, m = 60, d = 4.33: l = 2.165, xlx01 = 10/1.732 + 2.165/0.866 ≈
            // 8.274, al02 = 4.33·0.5 ≈ 2.165, bl = 4.33·0.866 ≈ 3.75.
            double l = d / 2;
            double xlx01 = a / Math.tan(s / 2) + l / Math.sin(s / 2);
            double al02 = d * Math.cos(s / 2);
            double bl = 2 * l * Math.sin(s / 2);

            // For p from 90 to 180, s/2 lies between 45° and 90°, so 2·sin(s/2) exceeds 1 and the
            // divisor stays positive; the example gives 5.774 / 0.4226 ≈ 13.66.
            double maxxieb = a / Math.tan(s / 2) / (1 - 1 / (2 * Math.sin(s / 2)));
            // Both cut-length labels show the same value.
            activity.tv_results.get("xlx01").setText(activity.dToCM(xlx01));
            activity.tv_results.get("xlx02").setText(activity.dToCM(xlx01));

            activity.tv_results.get("xb").setText(activity.dToCM(d));
            activity.tv_results.get("al02").setText(activity.dToCM(al02));
            activity.tv_results.get("bl").setText(activity.dToCM(bl));
            activity.tvWNResult.setVisibility(View.VISIBLE);
            // The maximum line uses a fixed size of 45, whereas the hint's size is converted
            // through spToPx.
            Slice.Builder maxBuilder = new Slice.Builder("最大斜边: "+activity.dToCM(maxxieb)+"\n");
            maxBuilder.textSize(45);
            maxBuilder.textColor(ResourceUtil.getColor(R.color.cm_brown_deep_3));
            activity.tvWNResult.addSlice(maxBuilder.build());
            Slice.Builder hintBuilder = new Slice.Builder("请用最大斜边减去不小于2cm后为实际自定义斜边");
            hintBuilder.textSize(activity.spToPx(14f));
            hintBuilder.textColor(ResourceUtil.getColor(R.color.black));
            activity.tvWNResult.addSlice(hintBuilder.build());
            activity.tvWNResult.display();

            activity.copyPicToPhotoView();


        } catch (Exception e) {
            ToastUtils.showToastOnMainThread(activity, e.getMessage());
            CommonUtils.logException(e);
        }

    }

    @Override
    public void setup(CalculateClassicsActivity a) {
        this.activity = a;

        this.title = "下翻任意角";
        this.subtitle = "下翻任意角";

        // The drawing is treated as 642 by 350 units spread across the screen width less 20dp. For
        // a 1020px usable width, unitW ≈ 1.589, imgH = 556 after the int cast, and unitH = 556/350
        // ≈ 1.5886, just below unitW because of the truncation.
        double imgWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20f);
        double unitW1 = imgWidth / 642;
        a.unitW = unitW1;
        int imgH = (int) (350 * unitW1);
        double unitH1 = imgH * 1.0 / 350.0;
        a.unitH = unitH1;

        String s = "imgH: "+imgH;

        // The diagram container, its photo view and its cover take the scaled height; the enlarged
        // views use a fixed 250dp.
        ViewUtil.setHeight(activity.fl_out, (int) imgH);
        ViewUtil.setHeight(activity.photo_view, (int) imgH);

        ViewUtil.setHeight(activity.photo_view_out,  SizeUtils.dp2px(250f));
        activity.iv_img.setImageResource(R.drawable.xiafanry_in);

        ViewUtil.setHeight(activity.ll_outcover, (int)imgH);
        ViewUtil.setHeight(activity.ll_outoutcover, SizeUtils.dp2px(250f));


        // Downloaded output pictures are loaded only when isOutPicDownloaded reports true.
        if(activity.isOutPicDownloaded()){
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getFilePath("xiafanry_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getFilePath("xiafanry_out_out.png"));
        }

        // Each info icon opens a dialog describing what its field expects.
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(a, "请填写桥架边高。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(a, "请填写桥架宽度。");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(a, "请填写角度。");
            }
        });
        activity.iv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(a, "请填写自定义斜边长度，自定义斜边要小于下料X 3公分，否则无法固定螺丝。");
            }
        });

        activity.ll1.setVisibility(View.VISIBLE);
        activity.ll11.setVisibility(View.VISIBLE);
        activity.ll2.setVisibility(View.VISIBLE);
        activity.ll22.setVisibility(View.VISIBLE);

        activity.iv1.setVisibility(View.VISIBLE);
        activity.iv11.setVisibility(View.VISIBLE);
        activity.iv2.setVisibility(View.VISIBLE);
        activity.iv22.setVisibility(View.VISIBLE);

        // The aS to dS captions kept on the activity carry the same text as the hints set below.
        activity.aS = "桥架边高(cm)";
        activity.bS = "桥架宽(cm)";
        activity.cS = "角度(°)";
        activity.dS = "斜边长度(选填)(cm)";
        activity.flet1.setHintText("桥架边高(cm)");
        activity.flet11.setHintText(activity.bS);
        activity.flet2.setHintText(activity.cS);
        activity.flet22.setHintText(activity.dS);


        // Each result label is inflated from listview_draw_item and starts as the placeholder
        // "**". It is positioned with unitH for the first coordinate and unitW for the second,
        // added to fl_out, and registered in tv_results under the key calculate writes to.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(a).inflate(R.layout.listview_draw_item, null, false);
        TextView tv1 = linearLayout.findViewById(R.id.tv);
        tv1.setText("**");

        ViewUtil.setPosition(tv1, a.unitH(50), a.unitW(320));
        a.fl_out.addView(linearLayout);
        activity.tv_results.put("xlx01", tv1);

        LinearLayout linearLayout2 = (LinearLayout) LayoutInflater.from(a).inflate(R.layout.listview_draw_item, null, false);
        TextView tv2 = linearLayout2.findViewById(R.id.tv);
        tv2.setText("**");

        ViewUtil.setPosition(tv2, a.unitH(50), a.unitW(420));
        a.fl_out.addView(linearLayout2);
        activity.tv_results.put("xlx02", tv2);

        LinearLayout linearLayout3 = (LinearLayout) LayoutInflater.from(a).inflate(R.layout.listview_draw_item, null, false);
        TextView tv3 = linearLayout3.findViewById(R.id.tv);
        tv3.setText("**");

        ViewUtil.setPosition(tv3, a.unitH(130), a.unitW(320));
        a.fl_out.addView(linearLayout3);
        activity.tv_results.put("xb", tv3);

        LinearLayout linearLayout4 = (LinearLayout) LayoutInflater.from(a).inflate(R.layout.listview_draw_item, null, false);
        TextView tv4 = linearLayout4.findViewById(R.id.tv);
        tv4.setText("**");
        // This label alone is rotated, by 85°.
        tv4.setRotation(85);

        ViewUtil.setPosition(tv4, a.unitH(170),  a.unitW(440));
        a.fl_out.addView(linearLayout4);
        activity.tv_results.put("al02", tv4);

        LinearLayout linearLayout5 = (LinearLayout) LayoutInflater.from(a).inflate(R.layout.listview_draw_item, null, false);
        TextView tv5 = linearLayout5.findViewById(R.id.tv);
        tv5.setText("**");

        ViewUtil.setPosition(tv5, a.unitH(230), a.unitW(460));
        a.fl_out.addView(linearLayout5);
        activity.tv_results.put("bl", tv5);

            // This runs last in setup, after every label is in fl_out, just as calculate calls it
            // after writing values.
            activity.copyPicToPhotoView();


    }

}
