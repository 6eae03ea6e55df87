/*
 * Implements the horizontal arbitrary-angle bridge calculator on CalculateClassicsActivity. setup
 * sets the title, sizes the diagram frames and shows the four input rows with help dialogs. It
 * also inflates five result labels and registers them in the activity's tv_results under the keys
 * xlx01, xlx02, xb, al and bl. calculate reads and validates the inputs, derives lengths from the
 * angle and width, and writes them to those same keys, so setup has to run first. It then builds a
 * styled maximum-hypotenuse message in tvWNResult.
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

public class ArbitraryAngleCalc extends BridgeCalcBase {

    @Override
    public void calculate() {
        // Every step runs inside one try block, so any exception, such as a result key that setup
        // never registered, ends the run with a toast of its message and a log entry.
        try {
            // Overlay images are reloaded from the download path only when the activity reports
            // them present; otherwise the current images stay.
            if (activity.initOutPicExit()) {
                ImageLoader.display(activity.iv_out, activity.downLoadUtil.getPath("shuipingry_out.png"));
                ImageLoader.display(activity.photo_view_out, activity.downLoadUtil.getPath("shuipingry_out_out.png"));
            }

            // The maximum-hypotenuse panel is cleared and hidden first, so a run that stops at a
            // validation dialog leaves no result from an earlier run on screen.
            activity.tvWNResult.reset();
            activity.tvWNResult.setVisibility(View.GONE);


            double p1 = CommonUtils.parseDouble(activity.et1.getText().toString()); // 输入的值 - 边高
            double p11 = CommonUtils.parseDouble(activity.et11.getText().toString()); // 输入的值 - 宽
            double p2 = CommonUtils.parseDouble(activity.et2.getText().toString()); // 角度
            double p22 = CommonUtils.parseDouble(activity.et22.getText().toString()); // 斜边长度
            // Each check shows a dialog and returns before any label is touched; zero and negative
            // values are both rejected.
            if (p1 <= 0) {
                DialogHelper.showMessage(activity, "桥架边高不能小于0");
                return;
            }
            if (p11 <= 0) {
                DialogHelper.showMessage(activity, "桥架宽不能小于0");
                return;
            }
            if (p2 <= 0) {
                DialogHelper.showMessage(activity, "角度不能小于0");
                return;
            }
            // Acute angles are mirrored to their supplement, e.g. 60 becomes 120, so the
            // half-angle used below is always at least 45°, where sin is at least 0.707.
            if (p2 < 90) {
                p2 = 180 - p2;
            }
            // Converts degrees to radians; every formula below works on half of this angle.
            double jiaodu = p2 * Math.PI / 180;
            // The optional hypotenuse falls back to sin(half)·width/2 when the field is empty or
            // the parsed value is not positive; the negated test also catches NaN. Example: width
            // 10 and angle 60, which becomes 120, give a half-angle of 60° and a hypotenuse of
            // 0.866·10/2 = 4.33.
            if (CommonUtils.isStringEmpty(activity.et22.getText().toString()) || !(p22 > 0)) {
                p22 = Math.sin(jiaodu / 2) * p11 / 2;
            }

            // Cut length = width/tan(half) + hypotenuse/(2·sin(half)); with the example values
            // this is 10/1.732 + 4.33/(2·0.866) = 5.774 + 2.5 ≈ 8.27.
            double result2 = (p11 / Math.tan(jiaodu / 2) + (p22 / 2 / Math.sin(jiaodu / 2))); // 下料长度

            // The hypotenuse is split into its cos and sin parts of the half-angle: 4.33·0.5 ≈
            // 2.17 and 4.33·0.866 = 3.75 in the example.
            double result4 = p22 * Math.cos(jiaodu / 2); // AL
            double result5 = p22 * Math.sin(jiaodu / 2); // BL

            // Because the half-angle is at least 45°, 0.5/sin(half) is at most about 0.707 and the
            // divisor stays positive; the example gives 5.774/(1 − 0.577) ≈ 13.66.
            double result6 = p11 / Math.tan(jiaodu / 2) / (1 - 0.5 / Math.sin(jiaodu / 2)); // 最大斜边


            // Both cut-length labels show the same value; every key here must match one registered
            // in setup.
            activity.tv_results.get("xlx01").setText(activity.dToCM(result2));
            activity.tv_results.get("xlx02").setText(activity.dToCM(result2));
            activity.tv_results.get("xb").setText(activity.dToCM(p22));
            activity.tv_results.get("al").setText(activity.dToCM(result4));
            activity.tv_results.get("bl").setText(activity.dToCM(result5));

            activity.tvWNResult.setVisibility(View.VISIBLE);
            // The panel gets two slices in order: the maximum hypotenuse at size 45 in the
            // total-result colour, then a 14sp black hint; display() renders them.
            Slice.Builder maxSlice = new Slice.Builder("最大斜边: " + activity.dToCM(result6) + "\n");
            maxSlice.textSize(45);
            maxSlice.textColor(ResourceUtil.getColor(R.color.classics_result_total));
            activity.tvWNResult.addSlice(maxSlice.build());
            Slice.Builder tipSlice = new Slice.Builder("请用最大斜边减去不小于2cm后为实际自定义斜边");
            tipSlice.textSize(activity.spToPx(14));
            tipSlice.textColor(ResourceUtil.getColor(R.color.black));
            activity.tvWNResult.addSlice(tipSlice.build());
            activity.tvWNResult.display();


            // Called once every label and the panel hold this run's values.
            activity.copyPicToPhotoView();
        } catch (Exception e) {
            ToastUtils.showToastOnMainThread(activity, e.getMessage());
            CommonUtils.logException(e);
        }
    }

    /**
     * Binds the activity and uses the same text for title and subtitle; the labels it creates are
     * the ones calculate fills later.
     */
    @Override
    public void setup(CalculateClassicsActivity context) {

        this.activity = context;
        this.title = "水平任意角";
        this.subtitle = this.title;

        // The diagram width is the screen width minus 20dp, spread over 642 design units, and the
        // frame is 350 units high, truncated to whole pixels. Example: a 1080px screen at density
        // 3 gives (1080 − 60)/642 ≈ 1.589 and imgH = 556.
        double screenWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F);
        activity.unitW = screenWidth / 642;
        int imgH = (int) (activity.unitW * 350);
        // unitH is recomputed from the truncated height, so vertical positions follow the frame's
        // real pixel height (556/350 ≈ 1.589) rather than unitW.
        activity.unitH = imgH / 350.0;

        String msg = "imgH: " + imgH;
        ViewUtil.setHeight(activity.fl_out, imgH);
        // The photo view and its cover get a fixed 170dp height, independent of the diagram scale.
        ViewUtil.setHeight(activity.photo_view_out, SizeUtils.dp2px(170.0F));
        activity.iv_img.setImageResource(R.mipmap.shuipingry);
        ViewUtil.setHeight(activity.ll_outcover, imgH);
        ViewUtil.setHeight(activity.ll_outoutcover, SizeUtils.dp2px(170.0F));

        if (activity.isOutPicDownloaded()) {
            ImageLoader.display(activity.iv_out, activity.downLoadUtil.getPath("shuipingry_out.png"));
            ImageLoader.display(activity.photo_view_out, activity.downLoadUtil.getPath("shuipingry_out_out.png"));
        }
        // 框内填写 1
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(context, "请填写桥架边高。");
            }
        });

        // 框内填写 2
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(context, "请填写桥架宽度。");
            }
        });

        // 框内填写 3
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(context, "请填写角度。");
            }
        });

        // 框内填写 4
        activity.iv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(context, "请填写自定义斜边长度，自定义斜边要小于下料X 3公分，否则无法固定螺丝。");
            }
        });

        // All four input rows and their help icons are shown; the fourth field is optional because
        // calculate supplies a default for it.
        activity.ll1.setVisibility(View.VISIBLE);
        activity.ll11.setVisibility(View.VISIBLE);
        activity.ll2.setVisibility(View.VISIBLE);
        activity.ll22.setVisibility(View.VISIBLE);
        activity.iv1.setVisibility(View.VISIBLE);
        activity.iv11.setVisibility(View.VISIBLE);
        activity.iv2.setVisibility(View.VISIBLE);
        activity.iv22.setVisibility(View.VISIBLE);

        // The hint strings are stored on the activity as well as applied to the floating labels.
        activity.aS = "桥架边高(cm)";
        activity.bS = "桥架宽(cm)";
        activity.cS = "角度(°)";
        activity.dS = "斜边长度(选填)(cm)";
        activity.flet1.setHintText(activity.aS);
        activity.flet11.setHintText(activity.bS);
        activity.flet2.setHintText(activity.cS);
        activity.flet22.setHintText(activity.dS);

        // Each result label is inflated from view_unit with placeholder text and positioned by
        // margins scaled through the activity's unit helpers. It is then added to fl_out and
        // stored under the key calculate writes to.
        LinearLayout item = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        TextView tv = ((TextView) item.findViewById(R.id.tv_unit));
        tv.setText("**");
        ViewUtil.setMargins(tv, activity.unitH(55), activity.unitW(300));
        activity.fl_out.addView(item);
        activity.tv_results.put("xlx01", tv);


        // xlx02 shares its first margin value with xlx01 and differs only in the second, so the
        // same cut length appears twice.
        item = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        tv = ((TextView) item.findViewById(R.id.tv_unit));
        tv.setText("**");
        ViewUtil.setMargins(tv, activity.unitH(55), activity.unitW(380));
        activity.fl_out.addView(item);
        activity.tv_results.put("xlx02", tv);

        item = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        tv = ((TextView) item.findViewById(R.id.tv_unit));
        tv.setText("**");
        ViewUtil.setMargins(tv, activity.unitH(270), activity.unitW(390));
        activity.fl_out.addView(item);
        activity.tv_results.put("xb", tv);

        item = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        tv = ((TextView) item.findViewById(R.id.tv_unit));
        tv.setText("**");
        ViewUtil.setMargins(tv, activity.unitH(230), activity.unitW(290));
        activity.fl_out.addView(item);
        activity.tv_results.put("al", tv);

        item = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        tv = ((TextView) item.findViewById(R.id.tv_unit));
        tv.setText("**");
        ViewUtil.setMargins(tv, activity.unitH(140), activity.unitW(290));
        activity.fl_out.addView(item);
        activity.tv_results.put("bl", tv);


        // Called after all five placeholder labels are attached.
        activity.copyPicToPhotoView();

    }
}
