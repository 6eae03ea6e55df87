/*
 * Solves a right triangle from any two of straight run, height, hypotenuse and angle, then derives
 * a cut width from the required base width and a bend start from an optional total length. setup
 * must run first: it binds the activity, scales the design image to the screen and registers the
 * overlay labels by key in tv_results, which calculate later looks up to show its results.
 * calculate reads the text fields, validates them, picks a branch by which inputs are present, and
 * writes results into the activity's output, d3Bean, labels and demonstrate fields.
 */
package app.calc.bridge;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.calc.AngleMath;
import app.dialog.DialogHelper;
import app.util.ViewUtil;
import app.image.ImageLoader;
import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.math.BigDecimal;

public class RightTriangleSolver extends BridgeCalcBase {
    public String label;
    public String hint;

    @Override
    public void calculate() {
        // When the activity reports the overlay pictures as present, both are reloaded from the
        // download folder before the new values are computed.
        if (activity.initOutPicExit()){
            ImageLoader.loadImage(activity.iv_out, activity.downLoadUtil.getFilePath("youshuipingwan_out.png"));
            ImageLoader.loadImage(activity.photo_view_out, activity.downLoadUtil.getFilePath("youshuipingwan_out_out.png"));
        }

        String a = activity.et1.getText().toString();//右平移
        String b = activity.et11.getText().toString();
        String c = activity.et55.getText().toString();//斜边
        String d = activity.et5.getText().toString();
        String e = activity.et2.getText().toString();
        String f = activity.et22.getText().toString();

        // Base width is the only required input; an empty field shows a message and stops here.
        // Text that is not a number makes Double.valueOf throw NumberFormatException, which this
        // method does not catch.
        if (e.length() == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为空");
            return;
        }
        double dE = Double.valueOf(e);
        double dD = 0.0D;//直线
        double dA = 0.0D;//垂直高度
        // Empty optional fields default to 0, but the branches below test the raw strings, so an
        // entered "0" still counts as given.
        if (a.length() != 0) {
            dA = Double.valueOf(a);
        }
        double dB = 0.0D;//角度
        if (b.length() != 0) {
            dB = Double.valueOf(b);
        }

        double dC = 0.0D;//斜边
        if (c.length() != 0) {
            dC = Double.valueOf(c);
        }

        if (d.length() != 0) {
            dD = Double.valueOf(d);
        }

        double dF = 0.0D;
        if (f.length() != 0) {
            dF = Double.valueOf(f);
        }
        BigDecimal readBigDecimal;
        activity.tvWNResult.reset();
        // Precedence: a given straight run pairs first with height, then hypotenuse, then angle.
        // Without a straight run, height pairs with hypotenuse, then angle, and only then
        // hypotenuse with angle. With more than two inputs, the first matching pair wins and the
        // rest are overwritten.
        if (!TextUtils.isEmpty(d)) {
            if (!TextUtils.isEmpty(a)) {
                // Pythagoras, e.g. straight run 40 and height 30 give hypotenuse 50 and angle
                // atan(30/40) = 36.87 degrees.
                dC = Math.sqrt(new BigDecimal(Math.pow(dD, 2)).add(new BigDecimal(Math.pow(dA, 2))).doubleValue());

                dB = activity.rToA(Math.atan(dA / dD));
                // In every output call the flag after a value is true exactly when this branch
                // computed that value rather than reading it.
                activity.output(dD, false, dA, false, dC, true, dB, true);
            } else {
                if (!TextUtils.isEmpty(c)) {
                    // A leg cannot exceed the hypotenuse; equal values pass and give height 0 and
                    // angle 0.
                    if (dD > dC) {
                        DialogHelper.showMessage(activity, "直线不能大于斜边");
                        return;
                    } else {
                        readBigDecimal = new BigDecimal(Math.pow(dD, 2));
                        // For example, hypotenuse 50 and straight run 40 give height 30.
                        dA = Math.sqrt(new BigDecimal(Math.pow(dC, 2)).subtract(readBigDecimal).doubleValue());

                        dB = activity.rToA(Math.atan(dA / dD));
                        activity.output(dD, false, dA, true, dC, false, dB, true);
                    }
                } else {
                    if (!TextUtils.isEmpty(b)) {
                        // Angles of 90 or more are rejected because the tangent has no finite
                        // value at 90 degrees. For example, straight run 40 at 30 degrees gives
                        // height 23.09 and hypotenuse 46.19.
                        if (dB >= 90) {
                            DialogHelper.showMessage(activity, "角度必须小于90度");
                            return;
                        }
                        dA = dD * Math.tan(activity.aToR(dB));
                        readBigDecimal = new BigDecimal(Math.pow(dD, 2));
                        dC = Math.sqrt(new BigDecimal(Math.pow(dA, 2)).add(readBigDecimal).doubleValue());
                        activity.output(dD, false, dA, true, dC, true, dB, false);
                    } else {
                        DialogHelper.showMessage(activity, "至少有两个参数");
                        return;
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(a)) {
                if (!TextUtils.isEmpty(c)) {
                    if (dA > dC) {
                        DialogHelper.showMessage(activity, "高度不能小于斜边");
                        return;
                    } else {
                        readBigDecimal = new BigDecimal(Math.pow(dA, 2));
                        // For example, hypotenuse 50 and height 30 give straight run 40.
                        dD = Math.sqrt(new BigDecimal(Math.pow(dC, 2)).subtract(readBigDecimal).doubleValue());

                        dB = activity.rToA(Math.atan(dA / dD));
                        activity.output(dD, true, dA, false, dC, false, dB, true);
                    }
                } else {
                    if (!TextUtils.isEmpty(b)) {
                        if (dB >= 90) {
                            DialogHelper.showMessage(activity, "角度必须小于90度");
                            return;
                        }
                        // A zero angle is rejected here because tan(0) = 0 would be the divisor on
                        // the next line. For example, height 30 at 45 degrees gives straight run
                        // 30 and hypotenuse 42.43.
                        if (dB == 0) {
                            DialogHelper.showMessage(activity, "角度不能为0");
                            return;
                        }
                        dD = dA / Math.tan(activity.aToR(dB));

                        readBigDecimal = new BigDecimal(Math.pow(dD, 2));
                        dC = Math.sqrt(new BigDecimal(Math.pow(dA, 2)).add(readBigDecimal).doubleValue());
                        activity.output(dD, true, dA, false, dC, true, dB, false);
                    } else {
                        DialogHelper.showMessage(activity, "至少有两个参数");
                        return;
                    }
                }
            } else {
                if (!TextUtils.isEmpty(c) && !TextUtils.isEmpty(b)) {
                    if (dB >= 90) {
                        DialogHelper.showMessage(activity, "角度必须小于90度");
                        return;
                    }
                    // For example, hypotenuse 50 at 60 degrees gives straight run 25 and height
                    // 43.30.
                    dD = dC * Math.cos(activity.aToR(dB));

                    readBigDecimal = new BigDecimal(Math.pow(dD, 2));
                    dA = Math.sqrt(new BigDecimal(Math.pow(dC, 2)).subtract(readBigDecimal).doubleValue());
                    activity.output(dD, true, dA, true, dC, false, dB, false);
                } else {
                    DialogHelper.showMessage(activity, "至少有两个参数");
                    return;
                }
            }
        }

        // The key lookups below depend on the labels that setup registered under the same names.
        activity.d3Bean.xb1 = activity.dToCM(dC);

        activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);


        // The bend start is the total length minus the straight run, e.g. 100 minus 30 gives 70.
        // With no total length, the label goes back to its placeholder. This must happen before
        // dD is reused below.
        if (dF != 0) {
            // A total shorter than the straight run gives a negative bend start, since no bound is
            // checked.
            readBigDecimal = new BigDecimal(dF).subtract(new BigDecimal(dD));
            activity.d3Bean.qw1 = activity.dToCM(readBigDecimal.doubleValue());
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
            activity.demonstrate.a = activity.d3Bean.qw1;
        } else {
            activity.d3Bean.qw1 = "";
            activity.tv_results.get("qiwan").setText("**");
            activity.demonstrate.a = "";
        }
        // dB here is the angle that was either entered or computed in the chosen branch, and dE is
        // the base width.
        dD = AngleMath.cutWidth(dE, dB);

        activity.d3Bean.qk1 = activity.dToCM(dD);
        // Both cut labels show the same width, and the blue labels below show half of it, e.g.
        // width 10 gives 5 on each.
        activity.d3Bean.qk2 = activity.d3Bean.qk1;

        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk2);

        activity.tv_results.get("qiekou11").setText(activity.dToCM(dD / 2));
        activity.tv_results.get("qiekou22").setText(activity.dToCM(dD / 2));

        activity.demonstrate.b = activity.d3Bean.xb1;
        // Unlike the labels, which use dToCM, the half cut width here goes through the two-decimal
        // formatValue.
        activity.demonstrate.c = formatValue(dD / 2);

        activity.copyPicToPhotoView();
    }

    @Override
    public void setup(CalculateClassicsActivity activity) {
        this.activity = activity;
        title = "15";
        subtitle = "1015";

        // scale the 642x300 design image to the available screen width
        activity.unitW = (ScreenUtils.getScreenWidth()-SizeUtils.dp2px(20))/(double) 642;
        // The height is truncated to whole pixels, and unitH is recomputed from that integer so
        // the label offsets match the drawn height. For example, an available width of 1020 px
        // gives unitW of about 1.589, height1 476 and unitH of about 1.587.
        int height1 = (int)(activity.unitW*300);
        activity.unitH= height1 / (double) 300;

        activity.iv_img.setImageResource(R.mipmap.youshuipingwan);
        // The two overlay views get a fixed 200 dp size, independent of the scaled design height.
        ViewUtil.setSize(activity.photo_view_out, SizeUtils.dp2px(200));
        ViewUtil.setSize(activity.fl_out,height1);
        ViewUtil.setSize(activity.photo_view,height1);
        ViewUtil.setSize(activity.ll_outcover,height1);
        ViewUtil.setSize(activity.ll_outoutcover,SizeUtils.dp2px(200));

        // A different activity check is used here than the one in calculate, but both load the
        // same two overlay files.
        if (activity.isOutPicDownloaded()){
            ImageLoader.loadImage(activity.iv_out, activity.downLoadUtil.getFilePath("youshuipingwan_out.png"));
            ImageLoader.loadImage(activity.photo_view_out, activity.downLoadUtil.getFilePath("youshuipingwan_out_out.png"));
        }

        // Each info icon next to an input shows a help message for that field.
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入右平移多少可以过去障碍物，为防止误差，现场条件允许的话，可多输入2-5公分，例实际测量平移20cm，可输入22cm。");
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



        ViewUtil.setSize(activity.fl_out,height1);
        ViewUtil.setSize(activity.photo_view,height1);

        // Each label is inflated from display_layout, starts with the "**" placeholder that
        // calculate also restores, and is offset by design-image coordinates converted through
        // unitH and unitW. It is then added over fl_out and registered in tv_results under the key
        // calculate uses.
        LinearLayout view2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.display_layout, null, false);
        TextView tv_qiekou1 = view2.findViewById(R.id.tv_display);
        tv_qiekou1.setText("**");
        ViewUtil.setMargins(tv_qiekou1,activity.unitH(45),activity.unitW(200));
        activity.fl_out.addView(view2);
        activity.tv_results.put("qiekou1",tv_qiekou1);

        LinearLayout viewz11 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.display_layout, null, false);
        TextView tv_qiekoulsz11 = viewz11.findViewById(R.id.tv_display);
        tv_qiekoulsz11.setText("**");
        // The blue labels hold the half cut widths.
        tv_qiekoulsz11.setTextColor(Color.BLUE);
        ViewUtil.setMargins(tv_qiekoulsz11,activity.unitH(15),activity.unitW(200));
        activity.fl_out.addView(viewz11);
        activity.tv_results.put("qiekou11",tv_qiekoulsz11);

        LinearLayout view3 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.display_layout, null, false);
        TextView tv_qiekou2 = view3.findViewById(R.id.tv_display);
        tv_qiekou2.setText("**");
        ViewUtil.setMargins(tv_qiekou2,activity.unitH(230),activity.unitW(395));
        activity.fl_out.addView(view3);
        activity.tv_results.put("qiekou2",tv_qiekou2);

        LinearLayout viewz22 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.display_layout, null, false);
        TextView tv_qiekoulsz22 = viewz22.findViewById(R.id.tv_display);
        tv_qiekoulsz22.setText("**");
        tv_qiekoulsz22.setTextColor(Color.BLUE);
        ViewUtil.setMargins(tv_qiekoulsz22,activity.unitH(260),activity.unitW(395));
        activity.fl_out.addView(viewz22);
        activity.tv_results.put("qiekou22",tv_qiekoulsz22);

        LinearLayout view4 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.display_layout, null, false);
        TextView tv_qiwan = view4.findViewById(R.id.tv_display);
        tv_qiwan.setText("**");
        ViewUtil.setMargins(tv_qiwan,activity.unitH(230),activity.unitW(130));
        activity.fl_out.addView(view4);
        activity.tv_results.put("qiwan",tv_qiwan);

        LinearLayout viewxb = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.display_layout, null, false);
        TextView tv_xiebian = viewxb.findViewById(R.id.tv_display);
        tv_xiebian.setText("**");
        ViewUtil.setMargins(tv_xiebian,activity.unitH(230),activity.unitW(280));
        activity.fl_out.addView(viewxb);
        activity.tv_results.put("xiebian",tv_xiebian);

        // cS is also used in the message calculate shows when the base width is empty.
        activity.aS = "右平移(cm)";
        activity.bS = "角度(°)";
        activity.cS = "底宽(cm)";
        activity.dS = "总长(选填)(cm)";
        activity.flet1.setHintText(activity.aS);
        activity.flet11.setHintText(activity.bS);
        activity.flet2.setHintText(activity.cS);
        activity.flet22.setHintText(activity.dS);

        // Copies the picture to the photo view once the labels are in place, as calculate also
        // does after updating them.
        activity.copyPicToPhotoView();
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
