/*
 * Computes the cut sizes for one pipe layout from a left and a right height "A" with their angles,
 * an edge height, a beam width and an optional total length, and shows the results on a scaled
 * drawing. setup() must run first. It attaches the activity, sizes the picture area from the
 * screen width, wires the help icons, places the result labels and registers them in
 * activity.tv_results under fixed keys. It also sets the field captions. calculate() then reads
 * the seven input fields, validates them, derives slant lengths, cut widths and an optional start
 * point, and writes each value into activity.d3Bean, the matching label and activity.demonstrate.
 */
package app.calc.bridge;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.util.ViewUtil;
import app.image.ImageLoader;
import app.util.MathUtils;
import app.dialog.DialogHelper;
import app.calc.AngleMath;

import java.math.BigDecimal;

/**
 * 保梁万头计算类
 */
public class BridgeCalculator extends BridgeCalcBase {
    /**
     * Steps run in a fixed order: refresh output images, read inputs, reject empty fields, parse,
     * reject zeros, compute, publish. It depends on setup() having filled tv_results and the
     * caption strings aS to fS.
     */
    @Override
    public void calculate() {
        // These are the same two downloaded images setup() loads, reloaded only when
        // initOutPicExit() returns true.
        if (activity.initOutPicExit()) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getPath("baoliangwantou_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getPath("baoliangwantou_outout.png"));
        }

        // All seven inputs are read up front; only et4, the total length, may be left blank.
        String str1 = activity.et1.getText().toString(); // 输入的a
        String str11 = activity.et11.getText().toString();
        String str2 = activity.et2.getText().toString();
        String str22 = activity.et22.getText().toString();
        String str3 = activity.et3.getText().toString();
        String str33 = activity.et33.getText().toString();
        String str4 = activity.et4.getText().toString(); // 总长(选填)

        // The six required fields are checked in a fixed order and the method stops at the first
        // empty one, so only one message appears per attempt. Each message uses the caption
        // assigned in setup().
        if (str1.length() == 0) {
            DialogHelper.showMessage(activity, activity.aS + "不能为空");
            return;
        }
        if (str11.length() == 0) {
            DialogHelper.showMessage(activity, activity.bS + "不能为空");
            return;
        }
        if (str2.length() == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为空");
            return;
        }
        if (str22.length() == 0) {
            DialogHelper.showMessage(activity, activity.dS + "不能为空");
            return;
        }
        if (str3.length() == 0) {
            DialogHelper.showMessage(activity, activity.eS + "不能为空");
            return;
        }
        if (str33.length() == 0) {
            DialogHelper.showMessage(activity, activity.fS + "不能为空");
            return;
        }

        double dou1 = MathUtils.parseDoubleSafe(str1);
        double dou11 = MathUtils.parseDoubleSafe(str11);
        double dou2 = MathUtils.parseDoubleSafe(str2);
        double dou22 = MathUtils.parseDoubleSafe(str22);
        double dou3 = MathUtils.parseDoubleSafe(str3); // 边高
        double dou33 = MathUtils.parseDoubleSafe(str33); // 梁宽
        // dou4 stays 0 when the total is blank. Later code treats 0 as "no total", so a typed 0 is
        // handled as if nothing were entered.
        double dou4 = 0;
        if (str4.length() != 0) {
            dou4 = Double.valueOf(str4);
        }
        // Each required value must be nonzero. Both angles end up under a division through their
        // sine and tangent, so a zero angle would divide by zero.
        if (dou1 == 0) {
            DialogHelper.showMessage(activity, activity.aS + "不能为0");
            return;
        }
        if (dou11 == 0) {
            DialogHelper.showMessage(activity, activity.bS + "不能为0");
            return;
        }
        if (dou2 == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为0");
            return;
        }
        if (dou22 == 0) {
            DialogHelper.showMessage(activity, activity.dS + "不能为0");
            return;
        }
        if (dou3 == 0) {
            DialogHelper.showMessage(activity, activity.eS + "不能为0");
            return;
        }
        if (dou33 == 0) {
            DialogHelper.showMessage(activity, activity.fS + "不能为0");
            return;
        }

        // a1Result holds only the sine of the left angle. b1Result is reused: it first holds the
        // sine of the right angle, then the right A divided by that sine. For example, a right A
        // of 20 at 45° gives 20 / 0.7071 ≈ 28.28.
        double a1Result = Math.sin(activity.jToH(dou2));
        double b1Result = Math.sin(activity.jToH(dou22));
        b1Result = dou11 / b1Result;
        double result;

        // qi_wan is the left A divided by the tangent of the left angle. For A = 20 at 30°, that
        // is 20 / 0.5774 ≈ 34.64.
        double qi_wan = dou1 / Math.tan(activity.jToH(dou2)); // 起弯点偏移，用总长减去此结果
        Math.tan(activity.jToH(dou22));

        // xb1 is the left A over the sine of the left angle, for example 20 / 0.5 = 40 at 30°.
        // Both slant lengths are stored as formatted strings in d3Bean and shown on the xiebian1
        // and xiebian2 labels.
        activity.d3Bean.xb1 = formatValue(dou1 / a1Result);
        activity.d3Bean.xb2 = formatValue(b1Result);
        activity.tv_results.get("xiebian1").setText(activity.d3Bean.xb1);
        activity.tv_results.get("xiebian2").setText(activity.d3Bean.xb2);

        // The start point is only computed when a total length was entered. Otherwise it is
        // cleared as after setup ("**" in the qiwan label).
        if (dou4 != 0) {
            // The total minus qi_wan is taken through BigDecimal, converted back to double and
            // formatted by dToCM. With a total of 100 and the example above, this gives 100 −
            // 34.64 = 65.36. demonstrate.a copies qw1 in both branches, so it is empty when no
            // total is given.
            BigDecimal b1 = new BigDecimal(dou4);
            BigDecimal b2 = new BigDecimal(qi_wan);
            result = b1.subtract(b2).doubleValue(); //double 结果
            activity.d3Bean.qw1 = activity.dToCM(result);
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
            activity.demonstrate.a = activity.d3Bean.qw1;
        } else {
            activity.d3Bean.qw1 = "";
            activity.tv_results.get("qiwan").setText("**");
            activity.demonstrate.a = activity.d3Bean.qw1;
        }

        // Both cut widths come from the edge height paired with one angle. The left result fills
        // qk1 and qk2 and the right result fills qk3 and qk4. Their halves go only to the blue
        // labels qiekou11 to qiekou44 and to demonstrate.e and f; d3Bean does not store the
        // halves.
        double h1Result = AngleMath.cutWidth(dou3, dou2);
        double h2Result = AngleMath.cutWidth(dou3, dou22);
        activity.d3Bean.qk1 = activity.d3Bean.qk2 = formatValue(h1Result);
        activity.d3Bean.qk3 = activity.d3Bean.qk4 = formatValue(h2Result);
        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk2);
        activity.tv_results.get("qiekou3").setText(activity.d3Bean.qk3);
        activity.tv_results.get("qiekou4").setText(activity.d3Bean.qk4);
        activity.tv_results.get("qiekou11").setText(formatValue(h1Result / 2));
        activity.tv_results.get("qiekou22").setText(formatValue(h1Result / 2));
        activity.tv_results.get("qiekou33").setText(formatValue(h2Result / 2));
        activity.tv_results.get("qiekou44").setText(formatValue(h2Result / 2));
        // The beam width is not derived, only reformatted and echoed to its label and to
        // d3Bean.lk1.
        activity.d3Bean.lk1 = formatValue(dou33);
        activity.tv_results.get("liangkuan").setText(activity.d3Bean.lk1);

        // copyPicToPhotoView runs last, after every label and demonstrate field has its new value,
        // the same way setup() ends.
        activity.demonstrate.b = activity.d3Bean.xb1;
        activity.demonstrate.c = activity.d3Bean.xb2;
        activity.demonstrate.d = activity.d3Bean.lk1;
        activity.demonstrate.e = formatValue(h1Result / 2);
        activity.demonstrate.f = formatValue(h2Result / 2);
        activity.copyPicToPhotoView();

    }

    /**
     * Must be called before calculate(). It assigns the activity field that calculate() reads and
     * builds every label that calculate() looks up by key.
     */
    @Override
    public void setup(CalculateClassicsActivity activity) {
        this.activity = activity;

        title = "7";
        subtitle = "1007";

        // unitW maps a 642-unit-wide drawing onto the screen width minus 20dp. unitH is taken from
        // the truncated pixel height of 300 units. For a 1080 px screen where 20dp is 60 px, unitW
        // = 1020 / 642 ≈ 1.5888, pic_int_h = (int) 476.6 = 476 and unitH ≈ 1.5867. Vertical
        // positions therefore line up with the whole-pixel picture height.
        activity.unitW = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / (double) 642;
        int pic_int_h = (int) (activity.unitW * (double) 300);
        activity.unitH = pic_int_h / (double) 300;


        // The bundled picture is always set; the two downloaded output images are added only if
        // isOutPicDownloaded() reports them present.
        activity.iv_img.setImageResource(R.mipmap.calculate_picture_7);

        // photo_view_out and ll_outoutcover get a fixed 170dp height, while ll_outcover follows
        // the scaled picture height.
        ViewUtil.setHeight(activity.photo_view_out, SizeUtils.dp2px(170.0F));
        ViewUtil.setHeight(activity.ll_outcover, pic_int_h);
        ViewUtil.setHeight(activity.ll_outoutcover, SizeUtils.dp2px(170.0F));

        if (activity.isOutPicDownloaded()) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getPath("baoliangwantou_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getPath("baoliangwantou_outout.png"));
        }


        // Each help icon opens a fixed explanation for its input. iv4 and iv5 show the same text.
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入左下坡多少可以过去障碍物，为防止误差，现场条件允许的话，可多输入2-3公分，例实际测量下坡20cm，可输入22cm。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入右下坡A，如果右下坡A和左下坡A一样，可点击同左，将按照左下坡A计算，如果右下坡A和左下坡A不一样，则输入右爬坡A计算。");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "请输入左您需要的度数，一般我们常用的是30度45度。");
            }
        });
        activity.iv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入右角度，如果右角度和左角度一样，可点击同左，将按照左角度计算，如果右角度和左角度不一样，则输入右角度计算。");
            }
        });
        activity.iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入边高计算切口");
            }
        });
        activity.iv33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入梁宽，为防止误差，现场条件允许的话，可多输入5公分左右，例实际测量梁宽20cm，可输入25cm左右");
            }
        });
        activity.iv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入，但是要注意计算出来的起弯点，是不是在上连接片处，角度越大起弯点越靠障碍物，相反角度越小起弯点越靠后离障碍物越");
            }
        });
        activity.iv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入，但是要注意计算出来的起弯点，是不是在上连接片处，角度越大起弯点越靠障碍物，相反角度越小起弯点越靠后离障碍物越");
            }
        });

        // fl_out and photo_view take the scaled picture height, so labels placed with unitH and
        // unitW land on the drawing.
        ViewUtil.setHeight(activity.fl_out, pic_int_h);
        ViewUtil.setHeight(activity.photo_view, pic_int_h);

        // Every label follows the same steps: inflate layout_result, take its tv_result, start it
        // at "**", position it, add the wrapper to fl_out and register the text view in
        // tv_results. calculate() reads these exact keys, so a key renamed here must be renamed
        // there too.
        LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_result, null, false);
        TextView qiwan = (TextView) view.findViewById(R.id.tv_result);
        qiwan.setText("**");
        // The top row at height 50 holds qiwan, xiebian1 and xiebian2. The cut labels sit at 240,
        // with their blue halves at 270.
        ViewUtil.setPosition(qiwan, activity.unitH(50), activity.unitW(140));
        activity.fl_out.addView(view);
        activity.tv_results.put("qiwan", qiwan);

        view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_result, null, false);
        TextView qiekou1 = (TextView) view.findViewById(R.id.tv_result);
        qiekou1.setText("**");
        ViewUtil.setPosition(qiekou1, activity.unitH(240), activity.unitW(210));
        activity.fl_out.addView(view);
        activity.tv_results.put("qiekou1", qiekou1);

        view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_result, null, false);
        TextView qiekou11 = (TextView) view.findViewById(R.id.tv_result);
        qiekou11.setText("**");
        // Blue labels show half of a cut width. Each sits 30 units below its full-width label at
        // the same horizontal position.
        qiekou11.setTextColor(Color.BLUE);
        ViewUtil.setPosition(qiekou11, activity.unitH(270), activity.unitW(210));
        activity.fl_out.addView(view);
        activity.tv_results.put("qiekou11", qiekou11);

        view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_result, null, false);
        TextView xiebian1 = (TextView) view.findViewById(R.id.tv_result);
        xiebian1.setText("**");
        ViewUtil.setPosition(xiebian1, activity.unitH(50), activity.unitW(260));
        activity.fl_out.addView(view);
        activity.tv_results.put("xiebian1", xiebian1);

        view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_result, null, false);
        TextView qiekou2 = (TextView) view.findViewById(R.id.tv_result);
        qiekou2.setText("**");
        ViewUtil.setPosition(qiekou2, activity.unitH(240), activity.unitW(300));
        activity.fl_out.addView(view);
        activity.tv_results.put("qiekou2", qiekou2);

        view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_result, null, false);
        TextView qiekou22 = (TextView) view.findViewById(R.id.tv_result);
        qiekou22.setText("**");
        qiekou22.setTextColor(Color.BLUE);
        ViewUtil.setPosition(qiekou22, activity.unitH(270), activity.unitW(300));
        activity.fl_out.addView(view);
        activity.tv_results.put("qiekou22", qiekou22);

        // liangkuan sits at x 340, between the left cut pair at 210 and 300 and the right pair at
        // 390 and 480.
        view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_result, null, false);
        TextView liangkuan = (TextView) view.findViewById(R.id.tv_result);
        liangkuan.setText("**");
        ViewUtil.setPosition(liangkuan, activity.unitH(140), activity.unitW(340));
        activity.fl_out.addView(view);
        activity.tv_results.put("liangkuan", liangkuan);

        view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_result, null, false);
        TextView qiekou3 = (TextView) view.findViewById(R.id.tv_result);
        qiekou3.setText("**");
        ViewUtil.setPosition(qiekou3, activity.unitH(240), activity.unitW(390));
        activity.fl_out.addView(view);
        activity.tv_results.put("qiekou3", qiekou3);

        view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_result, null, false);
        TextView qiekou33 = (TextView) view.findViewById(R.id.tv_result);
        qiekou33.setText("**");
        qiekou33.setTextColor(Color.BLUE);
        ViewUtil.setPosition(qiekou33, activity.unitH(270), activity.unitW(390));
        activity.fl_out.addView(view);
        activity.tv_results.put("qiekou33", qiekou33);

        view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_result, null, false);
        TextView xiebian2 = (TextView) view.findViewById(R.id.tv_result);
        xiebian2.setText("**");
        ViewUtil.setPosition(xiebian2, activity.unitH(50), activity.unitW(435));
        activity.fl_out.addView(view);
        activity.tv_results.put("xiebian2", xiebian2);

        view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_result, null, false);
        TextView qiekou4 = (TextView) view.findViewById(R.id.tv_result);
        qiekou4.setText("**");
        ViewUtil.setPosition(qiekou4, activity.unitH(240), activity.unitW(480));
        activity.fl_out.addView(view);
        activity.tv_results.put("qiekou4", qiekou4);

        view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_result, null, false);
        TextView qiekou44 = (TextView) view.findViewById(R.id.tv_result);
        qiekou44.setText("**");
        qiekou44.setTextColor(Color.BLUE);
        ViewUtil.setPosition(qiekou44, activity.unitH(270), activity.unitW(480));
        activity.fl_out.addView(view);
        activity.tv_results.put("qiekou44", qiekou44);

        // These captions serve both as input hints and as the field names in calculate()'s error
        // messages. gS is used only as a hint, since the total is never validated.
        activity.aS = "A(左)(cm)";
        activity.bS = "A(右)(cm)";
        activity.cS = "角度(左)(°)";
        activity.dS = "角度(右)(°)";
        activity.eS = "边高(cm)";
        activity.fS = "梁宽(cm)";
        activity.gS = "总长(选填)(cm)";
        activity.flet1.setHintText(activity.aS);//"A(左)(cm)"
        activity.flet11.setHintText(activity.bS);
        activity.flet2.setHintText(activity.cS);//"角度(左)(°)"
        activity.flet22.setHintText(activity.dS);
        activity.flet3.setHintText(activity.eS); // 边高
        activity.flet33.setHintText(activity.fS);
        activity.flet4.setHintText(activity.gS);
        activity.ll3.setVisibility(View.VISIBLE);
        activity.ll33.setVisibility(View.VISIBLE);
        activity.ll4.setVisibility(View.VISIBLE);
        activity.ll44.setVisibility(View.GONE);

        // Called after all labels are added so the copied picture includes them, mirroring the
        // final call in calculate().
        activity.copyPicToPhotoView();

    }

}
