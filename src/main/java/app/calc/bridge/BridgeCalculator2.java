/*
 * Sets up and runs a cable-tray calculator for a combined turn and upslope. setup scales the
 * picture area from a 642 x 350 reference image to the screen width and labels three inputs: edge
 * height, tray width and angle. It then places ten result TextViews over the picture and registers
 * each under a key in activity.tv_results. calculate reads and validates the inputs, folds and
 * converts the angle, and writes the derived lengths into those keyed views. Because of this,
 * calculate depends on setup having run first on the same activity, since it looks every view up
 * by key.
 */
package app.calc.bridge;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.dialog.DialogHelper;
import app.util.CommonUtils;
import app.util.ToastUtils;
import app.util.ViewUtil;
import app.image.ImageLoader;

public class BridgeCalculator2 extends BridgeCalcBase {
    public BridgeCalculator2() {
    }

    @Override
    public void setup(final CalculateClassicsActivity activity) {
        this.activity = activity;
        this.title = "转弯上坡一体";
        this.subtitle = "转弯上坡一体";
        // Scale of the 642 x 350 reference picture to the screen width
        float imgWidth = 642;
        double imgHeight = 350;
        // Horizontal scale is the usable width (screen minus 20dp) over 642. With a 1080px screen
        // and 20dp at 60px, unitW = 1020 / 642 ≈ 1.589.
        activity.unitW = (double) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20)) / imgWidth;
        // Continuing the example, 1.589 × 350 truncates to 556px. unitH is then derived from that
        // truncated height, so it can sit slightly below unitW (556 / 350 ≈ 1.5886).
        int imgH = (int) (activity.unitW * imgHeight);
        activity.unitH = imgH / imgHeight;
        String heightLog = "imgH: " + imgH;
        ViewUtil.setHeight(activity.fl_out, imgH);
        ViewUtil.setHeight(activity.photo_view, imgH);
        // The second photo view is a fixed 170dp rather than the scaled height.
        ViewUtil.setHeight(activity.photo_view_out, SizeUtils.dp2px(170));

        activity.iv_img.setImageResource(R.mipmap.zwsp_yt);
        ViewUtil.setHeight(activity.ll_outcover, imgH);
        ViewUtil.setHeight(activity.ll_outoutcover, SizeUtils.dp2px(170));

        // The "out" images are loaded only when already downloaded. calculate checks again, so
        // they can appear later.
        if(activity.isOutPicDownloaded()) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getFilePath("zwsp_yt_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getFilePath("zwsp_yt_out_out.png"));
        }

        // Each info icon explains what to enter in its field: tray edge height, tray width and
        // angle.
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "请填写桥架边高。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "请填写桥架宽度。");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "请填写角度。");
            }
        });
        // This calculator uses exactly three inputs (rows ll1, ll11 and ll2), so the fourth row
        // ll22 is hidden.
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
        activity.flet1.setHintText(activity.aS);
        activity.flet11.setHintText(activity.bS);
        activity.flet2.setHintText(activity.cS);

        // Each result label is inflated without a parent and starts as "**" until calculate runs.
        // It is positioned with offsets passed through activity.unitH/unitW, the scales set just
        // above, and stored in tv_results under the key calculate writes to.
        @SuppressLint("ResourceType")
        LinearLayout vResult  = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_tv_result, null, false);
        TextView tvResult =  vResult.findViewById(R.id.tv_result);
        tvResult.setText("**");
        ViewUtil.setPosition(tvResult, (int) (activity.unitH(40)), (int) (activity.unitW(190)));
        activity.fl_out.addView(vResult);
        activity.tv_results.put("jdxl", tvResult);


        @SuppressLint("ResourceType")
        LinearLayout vResult02  = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_tv_result, null, false);
        TextView tvResult02 =  vResult02.findViewById(R.id.tv_result);
        tvResult02.setText("**");
        // Blue sets this label apart from the "jdxl" label at the same horizontal offset, since it
        // shows half of that value.
        tvResult02.setTextColor(Color.BLUE);
        ViewUtil.setPosition(tvResult02, (int) (activity.unitH(5)), (int) (activity.unitW(190)));
        activity.fl_out.addView(vResult02);
        activity.tv_results.put("jdxl02", tvResult02);

        @SuppressLint("ResourceType")
        LinearLayout vResult03  = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_tv_result, null, false);
        TextView tvResult03 =  vResult03.findViewById(R.id.tv_result);
        tvResult03.setText("**");
        ViewUtil.setPosition(tvResult03, (int) (activity.unitH(40)), (int) (activity.unitW(260)));
        activity.fl_out.addView(vResult03);
        activity.tv_results.put("xl", tvResult03);

        @SuppressLint("ResourceType")
        LinearLayout vResult04  = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_tv_result, null, false);
        TextView tvResult04 =  vResult04.findViewById(R.id.tv_result);
        tvResult04.setText("**");
        ViewUtil.setPosition(tvResult04, (int) (activity.unitH(250)), (int) (activity.unitW(80)));
        activity.fl_out.addView(vResult04);
        activity.tv_results.put("al", tvResult04);

        @SuppressLint("ResourceType")
        LinearLayout vResult05  = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_tv_result, null, false);
        TextView tvResult05 =  vResult05.findViewById(R.id.tv_result);
        tvResult05.setText("**");
        ViewUtil.setPosition(tvResult05, (int) (activity.unitH(225)), (int) (activity.unitW(180)));
        activity.fl_out.addView(vResult05);
        activity.tv_results.put("bl", tvResult05);

        @SuppressLint("ResourceType")
        LinearLayout vResult06  = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_tv_result, null, false);
        TextView tvResult06 =  vResult06.findViewById(R.id.tv_result);
        tvResult06.setText("**");
        ViewUtil.setPosition(tvResult06, (int) (activity.unitH(250)), (int) (activity.unitW(170)));
        activity.fl_out.addView(vResult06);
        activity.tv_results.put("cl", tvResult06);

        @SuppressLint("ResourceType")
        LinearLayout vResult07  = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_tv_result, null, false);
        TextView tvResult07 =  vResult07.findViewById(R.id.tv_result);
        tvResult07.setText("**");
        ViewUtil.setPosition(tvResult07, (int) (activity.unitH(145)), (int) (activity.unitW(445)));
        activity.fl_out.addView(vResult07);
        activity.tv_results.put("bg", tvResult07);

        @SuppressLint("ResourceType")
        LinearLayout vResult08  = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_tv_result, null, false);
        TextView tvResult08 =  vResult08.findViewById(R.id.tv_result);
        tvResult08.setText("**");
        ViewUtil.setPosition(tvResult08, (int) (activity.unitH(225)), (int) (activity.unitW(440)));
        activity.fl_out.addView(vResult08);
        activity.tv_results.put("xsjb", tvResult08);

        @SuppressLint("ResourceType")
        LinearLayout vResult09  = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_tv_result, null, false);
        TextView tvResult09 =  vResult09.findViewById(R.id.tv_result);
        tvResult09.setText("**");
        ViewUtil.setPosition(tvResult09, (int) (activity.unitH(280)), (int) (activity.unitW(210)));
        activity.fl_out.addView(vResult09);
        // "zc01" and "zc02" both receive the same value, b + l, in calculate.
        activity.tv_results.put("zc01", tvResult09);

        @SuppressLint("ResourceType")
        LinearLayout vResult10  = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_tv_result, null, false);
        TextView tvResult10 =  vResult10.findViewById(R.id.tv_result);
        tvResult10.setText("**");
        ViewUtil.setPosition(tvResult10, (int) (activity.unitH(280)), (int) (activity.unitW(390)));
        activity.fl_out.addView(vResult10);
        activity.tv_results.put("zc02", tvResult10);

        // Runs after every overlay label has been added to fl_out.
        activity.copyPicToPhotoView();
    }

    @Override
    public void calculate() {
        try{
            // Loads the output images here if they exist now, covering the case where they were
            // missing at setup.
            if(activity.initOutPicExit()) {
                ImageLoader.load(activity.iv_out, activity.downLoadUtil.getFilePath("zwsp_yt_out.png"));
                ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getFilePath("zwsp_yt_out_out.png"));
            }
            // Clears and hides any earlier extra result before computing.
            activity.tvWNResult.reset();
            activity.tvWNResult.setVisibility(View.GONE);
            double b = CommonUtils.parseDouble(activity.et1.getText().toString());
            double l = CommonUtils.parseDouble(activity.et11.getText().toString());
            double jd = CommonUtils.parseDouble(activity.et2.getText().toString());
            // Zero is rejected as well as negatives. Each check returns before any label is
            // written, so the previous results stay on screen.
            if(b <= 0) {
                DialogHelper.showMessage(activity, "桥架边高不能小于0");
                return;
            }
            if(l <= 0) {
                DialogHelper.showMessage(activity, "桥架宽不能小于0");
                return;
            }
            if(jd <= 0) {
                DialogHelper.showMessage(activity, "角度不能小于0");
                return;
            }

            // Angles under 90° are replaced by their supplement, so 60 becomes 120 and gives the
            // same results as entering 120. Values of 90 or more pass unchanged.
            if (jd < 90) {
                jd = 180 - jd;
            }
            jd = jd * Math.PI / 180;
            // t is twice the edge height over the tangent of half the angle. Example: b = 10 with
            // 60 entered gives jd = 120°, tan 60° ≈ 1.732, t ≈ 11.547 and t03 ≈ 5.774.
            double t = b / Math.tan(jd / 2) * 2;
            double t03 = t / 2;

            // j is the angle's supplement, giving x and a as the sine and cosine legs of b. With
            // jd = 120°, j = 60°, so x ≈ 8.660 and a = 5.0.
            double j = Math.PI - jd;
            double x = b * Math.sin(j);
            double a = b * Math.cos(j);
            // c is the constant √2, so "bl" is x × √2 (≈ 12.247 in the example), while d is b × √2
            // (≈ 14.142).
            double c = Math.sqrt(2);
            double d = b * Math.sqrt(2);
            activity.tv_results.get("jdxl").setText(activity.dToCM(t));
            activity.tv_results.get("jdxl02").setText(activity.dToCM(t03));
            // The remaining length is the width minus half of t. For example, l = 30 with t03 ≈
            // 5.774 gives ≈ 24.226.
            activity.tv_results.get("xl").setText(activity.dToCM(l - t03));
            activity.tv_results.get("al").setText(activity.dToCM(a));
            activity.tv_results.get("bl").setText(activity.dToCM(c * x));
            activity.tv_results.get("cl").setText(activity.dToCM(d));
            activity.tv_results.get("bg").setText(activity.dToCM(b));
            activity.tv_results.get("xsjb").setText(activity.dToCM(x));
            activity.tv_results.get("zc01").setText(activity.dToCM(b + l));
            activity.tv_results.get("zc02").setText(activity.dToCM(b + l));
            activity.copyPicToPhotoView();
        } catch (Exception e) {
            ToastUtils.showToastOnMainThread(activity, e.getMessage());
            CommonUtils.logException(e);
        }
    }
}
