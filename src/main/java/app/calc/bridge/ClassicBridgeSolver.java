/*
 * Computes a horizontal cable-tray bend from two of 直线, 左平移, 斜边 and 角度, plus a required 底宽 and an
 * optional 总长, and writes the results into labels placed over a diagram. setup must run first. It
 * binds the activity and sizes the diagram from a width-derived unit. It also creates the result
 * labels, stores them in activity.tv_results under fixed keys, and sets the field names that
 * calculate's messages reuse. calculate then solves the right triangle formed by 直线 and 左平移. It
 * fills the 斜边, 起弯 and cut labels looked up by those keys, and ends with copyPicToPhotoView.
 */
package app.calc.bridge;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.image.ImageLoader;
import app.util.ViewUtil;
import app.dialog.DialogHelper;
import app.calc.AngleMath;

import java.math.BigDecimal;

/**
 * 经典款水平弯计算器
 */
public class ClassicBridgeSolver extends BridgeCalcBase {

    public String parameterOne;
    public String parameterTwo;

    public void setParameterOne(String parameterOne) {
        this.parameterOne = parameterOne;
    }

    public void setParameterTwo(String parameterTwo) {
        this.parameterTwo = parameterTwo;
    }

    @Override
    public void calculate() {

        if (activity.initOutPicExit()) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getLocalPath("shuipingwan1_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getLocalPath("shuipingwan_out_out.png"));
        }

        // Each field is kept as text because the branches below pick the solving case by whether
        // the text is empty, not by the parsed value, so a field holding 0 still counts as given.
        String one = activity.et1.getText().toString();    //左平移
        String twoone = activity.et11.getText().toString();     //角度
        String three = activity.et5.getText().toString();    //直线
        String four = activity.et55.getText().toString();     //斜边
        String five = activity.et2.getText().toString();    //底宽
        String six = activity.et22.getText().toString();     //总长

        double left_p;		// 左平移
        double degree;		// 角度
        double bottom;			// 直线
        double hypotenuse_in;//底宽
        double r_line_in; // 斜边
        double oc_in;       //总长


        // 底宽 is the only mandatory input because the cut width below always needs it; the message
        // reuses the cS label set in setup.
        if (five.length() == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为空");
            return;
        }

        hypotenuse_in = Double.valueOf(five);
        // For 左平移, 角度, 直线 and 斜边 an empty field defaults to 0 only so the variable is initialised;
        // the branches test the strings, and each of these variables is either entered or replaced
        // by a computed value.
        if (one.length() != 0) {
            left_p = Double.valueOf(one);
        } else {
            left_p = 0;
        }
        if (twoone.length() != 0) {
            degree = Double.valueOf(twoone);
        } else {
            degree = 0;
        }
        if (three.length() != 0) {
            bottom = Double.valueOf(three);
        } else {
            bottom = 0;
        }
        if (four.length() != 0) {
            r_line_in = Double.valueOf(four);
        } else {
            r_line_in = 0;
        }
        if (six.length() != 0) {
            oc_in = Double.valueOf(six);
        } else {
            oc_in = 0;
        }

        // The text result is cleared before the branch checks, so an error return below leaves it
        // empty while the picture labels keep their previous values.
        activity.tvWNResult.reset();//清空文字结果

        // Two values are used, chosen by precedence: 直线 first, then 左平移, with 斜边 tried before 角度
        // as the partner; any other filled field has its variable replaced by the computed value.
        // Each output call passes true beside the values this method derived and false beside
        // those the user entered.
        if (!TextUtils.isEmpty(three)) {
            if (!TextUtils.isEmpty(one)) {
                // Worked: 直线 40 and 左平移 30 give 斜边 √(1600+900) = 50 and atan(0.75) ≈ 0.6435 rad,
                // which rToA turns into the 角度 of about 36.87.
                r_line_in = Math.sqrt(new BigDecimal(Math.pow(bottom, 2)).add(new BigDecimal(Math.pow(left_p, 2))).doubleValue());
                double radians = Math.atan((left_p / bottom));
                degree = activity.rToA(radians);
                activity.output(bottom, false, left_p, false, r_line_in, true, degree, true);
            } else if (!TextUtils.isEmpty(four)) {
                // 斜边 must be at least 直线 or the square root would get a negative argument; equal
                // values give 左平移 0 and 角度 0. Worked: 直线 40 with 斜边 50 gives 左平移 30.
                if (bottom > r_line_in) {
                    DialogHelper.showMessage(activity, "直线不能大于斜边");
                    return;
                }
                double x1 = new BigDecimal(Math.pow(bottom, 2)).doubleValue();
                left_p = Math.sqrt(new BigDecimal(Math.pow(r_line_in, 2)).subtract(new BigDecimal(x1)).doubleValue());
                double radians = Math.atan((left_p / bottom));
                degree = activity.rToA(radians);
                activity.output(bottom, false, left_p, true, r_line_in, false, degree, true);
            } else if (!TextUtils.isEmpty(twoone)) {
                // The tangent has no finite value at 90 degrees, so such angles are refused; 0 is
                // accepted here and gives 左平移 0 with 斜边 equal to 直线. Worked: 直线 40 at 45 gives 左平移
                // 40 and 斜边 about 56.57.
                if (degree >= 90) {
                    DialogHelper.showMessage(activity, "角度必须小于90度");
                    return;
                }
                left_p = Math.tan(activity.aToR(degree)) * bottom;
                double x = new BigDecimal(Math.pow(left_p, 2)).doubleValue();
                double y = new BigDecimal(Math.pow(bottom, 2)).doubleValue();
                r_line_in = Math.sqrt(new BigDecimal(x).add(new BigDecimal(y)).doubleValue());
                activity.output(bottom, false, left_p, true, r_line_in, true, degree, false);
            } else {
                DialogHelper.showMessage(activity, "至少有两个参数");
                return;
            }
        } else if (!TextUtils.isEmpty(one)) {
            if (!TextUtils.isEmpty(four)) {
                // A 左平移 longer than 斜边 would make the square root negative and is refused. Worked:
                // 左平移 30 with 斜边 50 gives 直线 40.
                if (left_p > r_line_in) {
                    DialogHelper.showMessage(activity, "高度不能小于斜边");
                    return;
                }
                double x = new BigDecimal(Math.pow(left_p, 2)).doubleValue();
                bottom = Math.sqrt(new BigDecimal(Math.pow(r_line_in, 2)).subtract(new BigDecimal(x)).doubleValue());
                double radians = Math.atan((left_p / bottom));
                degree = activity.rToA(radians);
                activity.output(bottom, true, left_p, false, r_line_in, false, degree, true);
            } else if (!TextUtils.isEmpty(twoone)) {
                if (degree >= 90) {
                    DialogHelper.showMessage(activity, "角度必须小于90度");
                    return;
                }
                // Unlike the 直线 case, 0 is refused here because 直线 is 左平移 divided by tan(0), which
                // is 0. Worked: 左平移 30 at 45 gives 直线 30 and 斜边 about 42.43.
                if (degree == 0) {
                    DialogHelper.showMessage(activity, "角度不能为0");
                    return;
                }

                bottom = left_p / Math.tan(activity.aToR(degree));
                double x = new BigDecimal(Math.pow(bottom, 2)).doubleValue();
                double y = new BigDecimal(Math.pow(left_p, 2)).doubleValue();
                r_line_in = Math.sqrt(new BigDecimal(x).add(new BigDecimal(y)).doubleValue());
                activity.output(bottom, true, left_p, false, r_line_in, true, degree, false);
            } else {
                DialogHelper.showMessage(activity, "至少有两个参数");
                return;
            }
        } else {
            // Without 直线 or 左平移, only 斜边 together with 角度 can fix the triangle. Worked: 斜边 50 at
            // 60 degrees gives 直线 25 and 左平移 √(2500−625) ≈ 43.30.
            if (!TextUtils.isEmpty(four) && !TextUtils.isEmpty(twoone)) {
                if (degree >= 90) {
                    DialogHelper.showMessage(activity, "角度必须小于90度");
                    return;
                }
                bottom = r_line_in * Math.cos(activity.aToR(degree));
                double x = new BigDecimal(Math.pow(bottom, 2)).doubleValue();
                double y = new BigDecimal(Math.pow(r_line_in, 2)).doubleValue();
                left_p = Math.sqrt(new BigDecimal(y).subtract(new BigDecimal(x)).doubleValue());
                activity.output(bottom, true, left_p, true, r_line_in, false, degree, false);
            } else {
                DialogHelper.showMessage(activity, "至少有两个参数");
                return;
            }
        }
        // Reached only after a branch succeeded, so 直线, 斜边 and 角度 now hold entered or derived
        // values that the 起弯 and cut steps below rely on.
        activity.d3Bean.xb1 = activity.dToCM(r_line_in);
        activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);
        // A value of 0 means 总长 was empty or entered as 0. In that case 起弯 is cleared
        // as after setup. Worked: 总长 200 with 直线 40 gives 起弯 160.
        if (oc_in != 0) {
            double value = new BigDecimal(oc_in).subtract(new BigDecimal(bottom)).doubleValue();
            activity.d3Bean.qw1 = activity.dToCM(value);
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
            activity.demonstrate.a = activity.d3Bean.qw1;
        } else {
            activity.d3Bean.qw1 = "";
            activity.tv_results.get("qiwan").setText("**");
            activity.demonstrate.a = activity.d3Bean.qw1;
        }

        // Both cut labels show the same full width. The blue labels and demonstrate.c take
        // half of it.
        double qiekou = AngleMath.cutWidth(hypotenuse_in, degree);
        // AngleMath.cutWidth takes 底宽 and the final 角度, so an angle derived in any branch changes
        // the cut; qk1 and qk2 receive the same string.
        activity.d3Bean.qk2 = activity.d3Bean.qk1 = activity.dToCM(qiekou);
        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk2);
        activity.tv_results.get("qiekou11").setText(activity.dToCM(qiekou / 2));
        activity.tv_results.get("qiekou22").setText(activity.dToCM(qiekou / 2));
        // demonstrate.c is formatted with formatValue while the labels use dToCM, and
        // demonstrate.b copies the 斜边 string.
        activity.demonstrate.c = formatValue(qiekou / 2);
        activity.demonstrate.b = activity.d3Bean.xb1;

        // Called last, after every label and demonstrate field for this result has been written.
        activity.copyPicToPhotoView();
    }

    @Override
    public void setup(final CalculateClassicsActivity activity) {
        this.activity = activity;

        title = "29";
        subtitle = "1029";

        // One design unit is the screen width less 20dp, divided by 642. unitH truncates unitW·300
        // to whole pixels and divides back, matching the int heights set below. Worked: 1020
        // usable px gives unitW ≈ 1.5888, 476.6 truncates to 476, and unitH ≈ 1.5867.
        activity.unitW = (double) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20)) / 642;
        activity.unitH = ((int) (activity.unitW * 300) / 300D);

        activity.iv_img.setImageResource(R.drawable.bridge_46);

        // The outer photo view and its cover are fixed at 200dp, while the diagram frame, photo
        // view and inner cover share the 300-unit height.
        ViewUtil.setHeight(activity.photo_view_out, SizeUtils.dp2px(200));
        ViewUtil.setHeight(activity.fl_out, (int) (activity.unitW * 300));
        ViewUtil.setHeight(activity.photo_view, (int) (activity.unitW * 300));
        ViewUtil.setHeight(activity.ll_outcover, (int) (activity.unitW * 300));
        ViewUtil.setHeight(activity.ll_outoutcover, SizeUtils.dp2px(200));

        if (activity.isOutPicDownloaded()) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getLocalPath("shuipingwan1_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getLocalPath("shuipingwan_out_out.png"));
        }

        // The help icons only show a message and change no input.
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入左平移多少可以过去障碍物，为防止误差，现场条件允许的话，可多输入2-5公分，例实际测量平移20cm，可输入22cm。");

            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "请输入您需要的度数，一般我们常用的是30度45度。");

            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入底宽计算切口");

            }
        });

        activity.iv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入，但是要注意计算出来的起弯点，是不是在上连接片处，角度越大起弯点越靠障碍物，相反角度越小起弯点越靠后离障碍物越远，");

            }
        });

        // Each result label is inflated from view_unit and starts as the ** placeholder that
        // calculate also shows for an empty 总长. It is positioned in design units through unitH and
        // unitW, added to fl_out and registered in tv_results under the key calculate looks it up
        // by. A key renamed here without the same change in calculate no longer matches there.
        LinearLayout layout1 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        TextView textView1 = (TextView) layout1.findViewById(R.id.tv_unit);
        textView1.setText("**");
        ViewUtil.setPosition(textView1, activity.unitH(235), activity.unitW(210));

        activity.fl_out.addView(layout1);
        activity.tv_results.put("qiekou1", textView1);

        LinearLayout layout11 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        TextView textView11 = (TextView) layout11.findViewById(R.id.tv_unit);
        textView11.setText("**");
        // The blue labels, qiekou11 and qiekou22, later receive half the cut width.
        textView11.setTextColor(Color.BLUE);
        ViewUtil.setPosition(textView11, activity.unitH(265), activity.unitW(210));

        activity.fl_out.addView(layout11);
        activity.tv_results.put("qiekou11", textView11);


        LinearLayout layout2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        TextView textView2 = (TextView) layout2.findViewById(R.id.tv_unit);
        textView2.setText("**");
        ViewUtil.setPosition(textView2, activity.unitH(55), activity.unitW(395));

        activity.fl_out.addView(layout2);
        activity.tv_results.put("qiekou2", textView2);

        LinearLayout layout22 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        TextView textView22 = (TextView) layout22.findViewById(R.id.tv_unit);
        textView22.setText("**");
        textView22.setTextColor(Color.BLUE);
        ViewUtil.setPosition(textView22, activity.unitH(25), activity.unitW(395));

        activity.fl_out.addView(layout22);
        activity.tv_results.put("qiekou22", textView22);

        LinearLayout layout_qiwan = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        TextView textView_qiwan = (TextView) layout_qiwan.findViewById(R.id.tv_unit);
        textView_qiwan.setText("**");
        ViewUtil.setPosition(textView_qiwan, activity.unitH(55), activity.unitW(130));

        activity.fl_out.addView(layout_qiwan);
        activity.tv_results.put("qiwan", textView_qiwan);

        LinearLayout layout_xiebian = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        TextView textView_xiebian = (TextView) layout_xiebian.findViewById(R.id.tv_unit);
        textView_xiebian.setText("**");
        ViewUtil.setPosition(textView_xiebian, activity.unitH(55), activity.unitW(290));

        activity.fl_out.addView(layout_xiebian);
        activity.tv_results.put("xiebian", textView_xiebian);

        // cS is reused in calculate's empty-底宽 message, so setup has to run before calculate.
        activity.aS = "左平移(cm)";
        activity.bS = "角度(°)";
        activity.cS = "底宽(cm)";
        activity.dS = "总长(选填)(cm)";

        activity.flet1.setHintText(activity.aS);
        activity.flet11.setHintText(activity.bS);
        activity.flet2.setHintText(activity.cS);
        activity.flet22.setHintText(activity.dS);

        activity.copyPicToPhotoView();
    }

}
