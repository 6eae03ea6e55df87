/*
 * Configures a calculator screen that takes a side height and a bottom width and derives five
 * labelled values from them. setup scales a 550-unit-high diagram, shows a tip, hides the help
 * icons and both optional input rows, and registers labels a1–a4 and b1 in activity.tv_results.
 * calculate validates both inputs and computes half the width and the diagonal of a square whose
 * side is that half. It writes the results to those labels, activity.d3Bean and
 * activity.demonstrate, finding each label by the key setup used.
 */
package app.calc.bridge;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.image.ImageLoader;
import app.dialog.DialogHelper;
import app.util.ViewUtil;

import java.math.BigDecimal;

public class SecondBridgeCalc extends BridgeCalcBase {

    @Override
    public void setup(CalculateClassicsActivity activity) {
        this.activity = activity;
        title = "22";
        subtitle = "1022";
        // Same scaling as the other bridge screens but for a 550-unit-high diagram: with unitW ≈
        // 1.589, 550 × 1.589 ≈ 873.9 truncates to 873 px, and unitH is recomputed from that.
        double unitW1 = (double) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / 642;
        activity.unitW = unitW1;
        int imgviewh1 = (int) (550 * unitW1);
        activity.unitH = (double) imgviewh1 / 550;
        activity.iv_img.setImageResource(R.mipmap.second_to_main);
        // The overlay images load only when already downloaded; calculate retries via
        // initOutPicExit.
        if (activity.isOutPicDownloaded()) {
            ImageLoader.loadImage(activity.iv_out, activity.downLoadUtil.getFilePath("loudou_out.png"));
            ImageLoader.loadImage(activity.photo_view_out, activity.downLoadUtil.getFilePath("loudou_outout.png"));
        }
        activity.tv_tip.setText("如果次桥架比主桥架大，无法做漏斗。");
        activity.tv_tip.setVisibility(View.VISIBLE);
        ViewUtil.setHeight(activity.photo_view_out, SizeUtils.dp2px(400.0F));
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity,
                        "输入爬多高可以过去障碍物，为防止误差，现场条件允许的话，可多输入2-3公分，例实际测量爬高20cm，可输入22cm。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入边高计算切口");
            }
        });
        // All four info icons are hidden on this screen.
        activity.iv1.setVisibility(View.GONE);
        activity.iv11.setVisibility(View.GONE);
        activity.iv2.setVisibility(View.GONE);
        activity.iv22.setVisibility(View.GONE);
        ViewUtil.setHeight(activity.fl_out, imgviewh1);
        ViewUtil.setHeight(activity.photo_view, imgviewh1);
        // Each label starts as "**" at a diagram position converted through unitH and unitW. The
        // key it is stored under must match the one calculate reads.
        LinearLayout layout1 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.inflater_textview, null, false);
        TextView tvaaa = layout1.findViewById(R.id.tv);
        tvaaa.setText("**");
        ViewUtil.setPosition(tvaaa, activity.unitH(140), activity.unitW(110));
        activity.fl_out.addView(layout1);
        activity.tv_results.put("a1", tvaaa);

        LinearLayout layout2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.inflater_textview, null, false);
        TextView tvaaa2 = layout2.findViewById(R.id.tv);
        tvaaa2.setText("**");
        ViewUtil.setPosition(tvaaa2, activity.unitH(240), activity.unitW(210));
        activity.fl_out.addView(layout2);

        activity.tv_results.put("a2", tvaaa2);

        LinearLayout layout3 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.inflater_textview, null, false);
        TextView tvaaa3 = layout3.findViewById(R.id.tv);
        tvaaa3.setText("**");
        ViewUtil.setPosition(tvaaa3, activity.unitH(240), activity.unitW(290));
        activity.fl_out.addView(layout3);
        activity.tv_results.put("a3", tvaaa3);

        LinearLayout layout4 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.inflater_textview, null, false);
        TextView tvaaa4 = layout4.findViewById(R.id.tv);
        tvaaa4.setText("**");
        ViewUtil.setPosition(tvaaa4, activity.unitH(240), activity.unitW(380));
        activity.fl_out.addView(layout4);
        activity.tv_results.put("a4", tvaaa4);

        LinearLayout layout5 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.inflater_textview, null, false);
        TextView tvbbb1 = layout5.findViewById(R.id.tv);
        tvbbb1.setText("**");
        ViewUtil.setPosition(tvbbb1, activity.unitH(490), activity.unitW(360));
        activity.fl_out.addView(layout5);
        activity.tv_results.put("b1", tvbbb1);

        activity.aS = "次桥架边高(cm)";
        activity.cS = "次桥架底宽(cm)";
        activity.flet1.setHintText(activity.aS);
        activity.flet11.setHintText(activity.cS);
        // Hiding ll2 and ll22 leaves only et1 and et11 visible, which are the only fields
        // calculate reads.
        activity.ll2.setVisibility(View.GONE);
        activity.ll22.setVisibility(View.GONE);
        activity.copyPicToPhotoView();
    }

    @Override
    public void calculate() {
        if (activity.initOutPicExit()) {
            ImageLoader.loadImage(activity.iv_out, activity.downLoadUtil.getFilePath("loudou_out.png"));
            ImageLoader.loadImage(activity.photo_view_out, activity.downLoadUtil.getFilePath("loudou_outout.png"));
        }
        String str1 = activity.et1.getText().toString();
        String str11 = activity.et11.getText().toString();
        // Empty input is rejected with a dialog naming the field before any parsing happens.
        if (str1.length() == 0) {
            DialogHelper.showMessage(activity, activity.aS + "不能为空");
            return;
        }
        if (str11.length() == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为空");
            return;
        }

        double a = Double.valueOf(str1);
        double c = Double.valueOf(str11);
        // Zero in either field is rejected, so every value computed below comes from nonzero
        // inputs.
        if (a == 0) {
            DialogHelper.showMessage(activity, activity.aS + "不能为0");
            return;
        }
        if (c == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为0");
            return;
        }


        // With half width h = c / 2, the diagonal is √(h² + h²) = c / √2; for a width of 20, h =
        // 10 and the diagonal is √200 ≈ 14.14.
        double a1 = c / 2;
        BigDecimal b = new BigDecimal(Math.pow(a1, 2));
        BigDecimal b1 = new BigDecimal(Math.pow(a1, 2));
        double b2 = Math.sqrt(b.add(b1).doubleValue());
        // qk1 holds the full width, qk2 and qk4 the half width, qk3 the side height and qk5 the
        // diagonal; the five labels below show the same values in that order.
        activity.d3Bean.qk1 = formatValue(c);
        activity.d3Bean.qk2 = formatValue(c / 2);
        activity.d3Bean.qk3 = formatValue(a);
        activity.d3Bean.qk4 = formatValue(c / 2);
        activity.d3Bean.qk5 = formatValue(b2);

        activity.tv_results.get("a1").setText(formatValue(c));
        activity.tv_results.get("a2").setText(formatValue(c / 2));
        activity.tv_results.get("a3").setText(formatValue(a));
        activity.tv_results.get("a4").setText(formatValue(c / 2));
        activity.tv_results.get("b1").setText(formatValue(b2));

        // demonstrate receives the side height, half width and diagonal; its c field is not
        // written here.
        activity.demonstrate.a = activity.d3Bean.qk3;
        activity.demonstrate.b = activity.d3Bean.qk2;
        activity.demonstrate.d = activity.d3Bean.qk5;

        activity.copyPicToPhotoView();
    }
}
