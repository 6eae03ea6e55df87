/*
 * Works out a cable-tray downslope bend as a right triangle of run (zhixian), drop (xiapo),
 * hypotenuse (bianchang) and angle (jiaodu), then fills the overlay labels on the host activity's
 * picture. setup() must run first: it binds the activity, scales the picture area to the screen,
 * and registers the overlay TextViews in activity.tv_results under keys that calculate() later
 * looks up. calculate() reads the activity's input fields, picks a solving branch from whichever
 * pair of values is filled, and writes each result into activity.d3Bean, activity.demonstrate and
 * the labels.
 */
package app.calc.bridge;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import app.calc.AngleMath;
import app.dialog.DialogHelper;
import app.util.ViewUtil;
import app.image.ImageLoader;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.math.BigDecimal;

public class SlopeCalculator extends BridgeCalcBase {

    public String logTag = "==>XiaPoSF";
    public String titleText;
    public String subtitleText;

    @Override
    public void calculate() {
        // When the downloaded output pictures are present, they are loaded again into both image
        // views before any input is read.
        boolean img = activity.initOutPicExit();
        if (img) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getFile("xiapo_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getFile("xiapo_out_out.png"));
        }
        // The six edit fields feed drop, angle, edge height, total length, run and hypotenuse, in
        // that order of variables.
        String str_a = activity.et1.getText().toString();
        String str_b = activity.et11.getText().toString();
        String str_c = activity.et2.getText().toString();
        String str_d = activity.et22.getText().toString();
        String str_e = activity.et5.getText().toString();
        String str_f = activity.et55.getText().toString();
        // Edge height is the one required input; every other field may be blank and then counts as
        // 0. Any non-empty text that is not a number makes Double.valueOf throw
        // NumberFormatException.
        if (str_c.length() == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为空");
            return;
        }

        double edgehigh = Double.valueOf(str_c);
        double xiapo = (str_a.length() != 0) ? Double.valueOf(str_a) : 0;
        double jiaodu = (str_b.length() != 0) ? Double.valueOf(str_b) : 0;
        double bianchang = (str_f.length() != 0) ? Double.valueOf(str_f) : 0;
        double zhixian = (str_e.length() != 0) ? Double.valueOf(str_e) : 0;
        double zongchang = (str_d.length() != 0) ? Double.valueOf(str_d) : 0;
        // The reset happens before validation, so a rejected input still leaves this result view
        // reset.
        activity.tvWNResult.reset();
        // Solve the right triangle from whichever two of run, drop, hypotenuse and angle were entered
        if (!TextUtils.isEmpty(str_e)) {
            if (!TextUtils.isEmpty(str_a)) {
                BigDecimal pow = new BigDecimal(Math.pow(zhixian, 2));
                BigDecimal power = new BigDecimal(Math.pow(xiapo, 2));
                // Example: run 40 and drop 30 give sqrt(1600 + 900) = 50, and atan(30 / 40) is
                // about 0.6435 radians before rToA converts it.
                bianchang = Math.sqrt(pow.add(power).doubleValue());
                double vaule = Math.atan(xiapo / zhixian);
                jiaodu = activity.rToA(vaule);
                activity.output(zhixian, false, xiapo, false, bianchang, true, jiaodu, true);
            } else if (!TextUtils.isEmpty(str_f)) {
                // A run longer than the hypotenuse would make the difference under the square root
                // negative; equal lengths are allowed and yield a drop of 0.
                if (zhixian > bianchang) {
                    DialogHelper.showMessage(activity, "直线不能大于斜边");
                    return;
                }
                BigDecimal pow = new BigDecimal(Math.pow(zhixian, 2));
                BigDecimal power = new BigDecimal(Math.pow(bianchang, 2));
                xiapo = Math.sqrt(power.subtract(pow).doubleValue());
                double vaule = Math.atan(xiapo / zhixian);
                jiaodu = activity.rToA(vaule);
                activity.output(zhixian, false, xiapo, true, bianchang, false, jiaodu, true);
            } else if (!TextUtils.isEmpty(str_b)) {
                // Angles at or above 90 are refused because the tangent grows without bound as the
                // angle nears 90.
                if (jiaodu >= 90) {
                    DialogHelper.showMessage(activity, "角度必须小于90度");
                    return;
                }
                xiapo = zhixian * Math.tan(activity.aToR(jiaodu));
                BigDecimal pow = new BigDecimal(Math.pow(zhixian, 2));
                BigDecimal power = new BigDecimal(Math.pow(xiapo, 2));
                bianchang = Math.sqrt(power.add(pow).doubleValue());
                activity.output(zhixian, false, xiapo, true, bianchang, true, jiaodu, false);
            } else {
                DialogHelper.showMessage(activity, "至少有两个参数");
                return;
            }
        } else if (!TextUtils.isEmpty(str_a)) {
            if (!TextUtils.isEmpty(str_f)) {
                // Drop longer than hypotenuse would again leave a negative value under the root.
                // If they are equal the run becomes 0, and atan of drop / 0 gives a right angle.
                if (xiapo > bianchang) {
                    DialogHelper.showMessage(activity, "高度不能小于斜边");
                    return;
                }
                BigDecimal pow = new BigDecimal(Math.pow(xiapo, 2));
                BigDecimal power = new BigDecimal(Math.pow(bianchang, 2));
                zhixian = Math.sqrt(power.subtract(pow).doubleValue());
                double vaule = Math.atan(xiapo / zhixian);
                jiaodu = activity.rToA(vaule);
                activity.output(zhixian, true, xiapo, false, bianchang, false, jiaodu, true);
            } else if (!TextUtils.isEmpty(str_b)) {
                if (jiaodu >= 90) {
                    DialogHelper.showMessage(activity, "角度必须小于90度");
                    return;
                }
                if (jiaodu == 0) {
                    DialogHelper.showMessage(activity, "角度不能为0");
                    return;
                }
                // An angle of 0 would make the tangent 0 and the run infinite, so it is rejected above.
                zhixian = xiapo / Math.tan(activity.aToR(jiaodu));
                BigDecimal pow = new BigDecimal(Math.pow(zhixian, 2));
                BigDecimal power = new BigDecimal(Math.pow(xiapo, 2));
                bianchang = Math.sqrt(power.add(pow).doubleValue());
                activity.output(zhixian, true, xiapo, false, bianchang, true, jiaodu, false);
            } else {
                DialogHelper.showMessage(activity, "至少有两个参数");
                return;
            }
        } else if (!TextUtils.isEmpty(str_f) && !TextUtils.isEmpty(str_b)) {
            // No zero check is needed here: an angle of 0 gives run = hypotenuse and drop 0.
            if (jiaodu >= 90) {
                DialogHelper.showMessage(activity, "角度必须小于90度");
                return;
            }
            // Run comes from cosine and drop from Pythagoras, instead of using sine directly.
            zhixian = bianchang * Math.cos(activity.aToR(jiaodu));
            BigDecimal pow = new BigDecimal(Math.pow(zhixian, 2));
            BigDecimal power = new BigDecimal(Math.pow(bianchang, 2));
            xiapo = Math.sqrt(power.subtract(pow).doubleValue());
            activity.output(zhixian, true, xiapo, true, bianchang, false, jiaodu, false);
        } else {
            DialogHelper.showMessage(activity, "至少有两个参数");
            return;
        }
        // From here on every branch has set all four triangle values, so the hypotenuse is always
        // available for display.
        activity.d3Bean.xb1 = activity.dToCM(bianchang);
        activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);

        // The bend start point is total length minus run. Example: total 100 and run 40 show 60. A
        // blank or typed total of 0 shows the "**" placeholder and clears the stored values.
        if (zongchang != 0) {
            BigDecimal bigDecimal = new BigDecimal(zongchang);
            BigDecimal bigDecimal1 = new BigDecimal(zhixian);
            BigDecimal bigDecimal2 = bigDecimal.subtract(bigDecimal1);
            activity.d3Bean.qw1 = activity.dToCM(bigDecimal2.doubleValue());
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
            activity.demonstrate.a = activity.d3Bean.qw1;
        } else {
            activity.d3Bean.qw1 = "";
            activity.tv_results.get("qiwan").setText("**");
            activity.demonstrate.a = "";
        }

        // The cut width depends only on edge height and the final angle, whether that angle was
        // entered or computed. The two blue labels show half of it.
        double width = AngleMath.cutWidth(edgehigh, jiaodu);
        activity.d3Bean.qk1 = activity.dToCM(width);
        activity.d3Bean.qk2 = activity.d3Bean.qk1;
        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk2);
        activity.tv_results.get("qiekou11").setText(activity.dToCM(width / 2));
        activity.tv_results.get("qiekou22").setText(activity.dToCM(width / 2));
        activity.demonstrate.b = activity.d3Bean.xb1;
        activity.demonstrate.c = formatValue(width);
        activity.demonstrate.d = formatValue(width / 2);
        // Reached only when an input was accepted, after every label and stored value has been
        // updated.
        activity.copyPicToPhotoView();
    }

    @Override
    public void setup(CalculateClassicsActivity activity) {
        this.activity = activity;
        title = "24";
        subtitle = "1024";
        // Horizontal scale is the screen width minus a 20dp margin, divided by 642. Example: 1080
        // px and a 60 px margin give 1020 / 642, about 1.589 px per unit.
        activity.unitW = (double) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / 642;
        // The pixel height is truncated to an int, and unitH is then derived back from it so that
        // vertical positions match the actual view height. With the example above, 350 units
        // become 556 px and unitH is about 1.589.
        int imgHeight = (int) (activity.unitW * 350.0);
        activity.unitH = imgHeight / 350.0;
        activity.iv_img.setImageResource(R.mipmap.xiapo);
        ViewUtil.setHeight(activity.photo_view_out, SizeUtils.dp2px(250.0F));
        ViewUtil.setHeight(activity.fl_out, imgHeight);
        ViewUtil.setHeight(activity.photo_view, imgHeight);
        ViewUtil.setHeight(activity.ll_outcover, imgHeight);
        ViewUtil.setHeight(activity.ll_outoutcover, SizeUtils.dp2px(250.0F));
        // This repeats the picture loading from calculate() so the picture appears before the
        // first calculation.
        if (activity.isOutPicDownloaded()) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getFile("xiapo_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getFile("xiapo_out_out.png"));
        }
        // Each info icon next to an input opens a help dialog for that field.
        activity.iv1.setOnClickListener(v -> DialogHelper.showMessage(activity, "输入下坡多少可以过去障碍物，为防止误差，现场条件允许的话，可多输入2-3公分，例实际测量下坡20cm，可输入22cm。"));
        activity.iv11.setOnClickListener(v -> DialogHelper.showMessage(activity, "请输入您需要的度数，一般我们常用的是30度45度。"));
        activity.iv2.setOnClickListener(v -> DialogHelper.showMessage(activity, "输入边高计算切口"));
        activity.iv22.setOnClickListener(v -> DialogHelper.showMessage(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入，但是要注意计算出来的起弯点，是不是在上连接片处，角度越大起弯点越靠障碍物，相反角度越小起弯点越靠后离障碍物越远，"));

        // Every overlay label is inflated from the same layout, placed with scaled row and column
        // values, added to fl_out, and registered in tv_results. The keys must match the strings
        // used in calculate(), or its lookups there will not find the label.
        LinearLayout ll_qiekou1 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.widget_photo, null, false);
        TextView qiekou1 = ll_qiekou1.findViewById(R.id.text_view);
        qiekou1.setText("**");
        ViewUtil.setPosition(qiekou1, activity.unitH(270), activity.unitW(190));

        activity.fl_out.addView(ll_qiekou1);
        activity.tv_results.put("qiekou1", qiekou1);

        LinearLayout ll_qiekou11 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.widget_photo, null, false);
        TextView qiekou11 = ll_qiekou11.findViewById(R.id.text_view);
        qiekou11.setText("**");
        qiekou11.setTextColor(Color.BLUE);
        ViewUtil.setPosition(qiekou11, activity.unitH(300), activity.unitW(190));

        activity.fl_out.addView(ll_qiekou11);
        activity.tv_results.put("qiekou11", qiekou11);

        LinearLayout ll_qiekou2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.widget_photo, null, false);
        TextView qiekou2 = ll_qiekou2.findViewById(R.id.text_view);
        qiekou2.setText("**");
        ViewUtil.setPosition(qiekou2, activity.unitH(270), activity.unitW(380));

        activity.fl_out.addView(ll_qiekou2);
        activity.tv_results.put("qiekou2", qiekou2);

        LinearLayout ll_qiekou22 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.widget_photo, null, false);
        TextView qiekou22 = ll_qiekou22.findViewById(R.id.text_view);
        qiekou22.setText("**");
        qiekou22.setTextColor(Color.BLUE);
        ViewUtil.setPosition(qiekou22, activity.unitH(300), activity.unitW(380));

        activity.fl_out.addView(ll_qiekou22);
        activity.tv_results.put("qiekou22", qiekou22);

        LinearLayout ll_qiwan = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.widget_photo, null, false);
        TextView qiwan = ll_qiwan.findViewById(R.id.text_view);
        qiwan.setText("**");
        ViewUtil.setPosition(qiwan, activity.unitH(55), activity.unitW(120));

        activity.fl_out.addView(ll_qiwan);
        activity.tv_results.put("qiwan", qiwan);

        LinearLayout ll_xiebian = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.widget_photo, null, false);
        TextView xiebian = ll_xiebian.findViewById(R.id.text_view);
        xiebian.setText("**");
        ViewUtil.setPosition(xiebian, activity.unitH(55), activity.unitW(280));

        activity.fl_out.addView(ll_xiebian);
        activity.tv_results.put("xiebian", xiebian);

        // cS is also used in calculate() to build the message for an empty edge-height field, so
        // it must be set before the first calculation.
        activity.aS = "下坡(cm)";
        activity.bS = "角度(°)";
        activity.cS = "边高(cm)";
        activity.dS = "总长(选填)(cm)";
        activity.flet1.setHintText(activity.aS);
        activity.flet11.setHintText(activity.bS);
        activity.flet2.setHintText(activity.cS);
        activity.flet22.setHintText(activity.dS);

        // Runs after all overlay labels have been added to fl_out.
        activity.copyPicToPhotoView();
    }

    /**
     * This stores into titleText only; setup() writes the separate inherited title field, so the
     * two values stay independent.
     */
    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setSubtitleText(String subtitleText) {
        this.subtitleText = subtitleText;
    }
}
