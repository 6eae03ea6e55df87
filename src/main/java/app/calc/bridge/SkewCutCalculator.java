/*
 * Runs one calculation screen of the shared classic-calculator activity: `setup` fills in that
 * activity's labels, help tips, drawing scale and result overlays, and `calculate` turns the typed
 * measurements into lengths and cut widths. `setup` must run first. It binds `activity`, sets the
 * input labels that `calculate`'s error messages use, and registers every result `TextView` under
 * the keys `calculate` writes to. `calculate` checks the inputs, then writes each result three
 * ways: formatted into `d3Bean`, onto the overlay labels, and into `demonstrate`. It ends by
 * calling `copyPicToPhotoView`.
 */
package app.calc.bridge;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.D3Bean;
import com.valroro.qljsq.bean.DemonstrateBean;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.image.ImageLoader;
import app.calc.AngleMath;
import app.util.ViewUtil;
import app.util.MathUtils;
import app.dialog.DialogHelper;

import java.math.BigDecimal;

public class SkewCutCalculator extends BridgeCalcBase {

    @Override
    public void calculate() {
        // Reloads both output pictures from their downloaded paths before any input is read, so
        // the pictures refresh even when validation fails below.
        if (this.activity.initOutPicExit()) {
            ImageLoader.load(this.activity.iv_out, this.activity.downLoadUtil.getPicPath("guozhuwantou_out.png"));
            ImageLoader.load(this.activity.photo_view_out, this.activity.downLoadUtil.getPicPath("guozhuwantou_out_out.png"));
        }
        // Seven inputs are read: six are required, and `et4` (total length) is optional.
        String obj = this.activity.et1.getText().toString();
        String obj2 = this.activity.et11.getText().toString();
        String obj3 = this.activity.et2.getText().toString();
        String obj4 = this.activity.et22.getText().toString();
        String obj5 = this.activity.et3.getText().toString();
        String obj6 = this.activity.et33.getText().toString();
        String obj7 = this.activity.et4.getText().toString();
        // The empty checks run in input order, and only the first failing field is reported. The
        // message joins the label text that `setup` assigned with the phrase "cannot be empty".
        if (obj.length() == 0) {
            CalculateClassicsActivity calculateClassicsActivity = this.activity;
            DialogHelper.showMessage(calculateClassicsActivity, calculateClassicsActivity.aS + "不能为空");
        } else if (obj2.length() == 0) {
            CalculateClassicsActivity calculateClassicsActivity2 = this.activity;
            DialogHelper.showMessage(calculateClassicsActivity2, calculateClassicsActivity2.bS + "不能为空");
        } else if (obj3.length() == 0) {
            CalculateClassicsActivity calculateClassicsActivity3 = this.activity;
            DialogHelper.showMessage(calculateClassicsActivity3, calculateClassicsActivity3.cS + "不能为空");
        } else if (obj4.length() == 0) {
            CalculateClassicsActivity calculateClassicsActivity4 = this.activity;
            DialogHelper.showMessage(calculateClassicsActivity4, calculateClassicsActivity4.dS + "不能为空");
        } else if (obj5.length() == 0) {
            CalculateClassicsActivity calculateClassicsActivity5 = this.activity;
            DialogHelper.showMessage(calculateClassicsActivity5, calculateClassicsActivity5.eS + "不能为空");
        } else if (obj6.length() == 0) {
            CalculateClassicsActivity calculateClassicsActivity6 = this.activity;
            DialogHelper.showMessage(calculateClassicsActivity6, calculateClassicsActivity6.fS + "不能为空");
        } else {
            // Parsing goes through `MathUtils.parseDoubleSafe`. The zero checks that follow run on
            // these parsed values, not on the raw text.
            double parseDouble = MathUtils.parseDoubleSafe(obj);
            double parseDouble2 = MathUtils.parseDoubleSafe(obj2);
            double parseDouble3 = MathUtils.parseDoubleSafe(obj3);
            double parseDouble4 = MathUtils.parseDoubleSafe(obj4);
            double parseDouble5 = MathUtils.parseDoubleSafe(obj5);
            double parseDouble6 = MathUtils.parseDoubleSafe(obj6);
            double d = 0.0d;
            // An empty total length becomes 0. The branch below treats 0 as "no total length
            // given" and shows the placeholder instead of a bend start.
            double doubleValue = obj7.length() != 0 ? Double.valueOf(obj7).doubleValue() : 0.0d;
            // The zero checks keep the same field order as the empty checks. Base width is tested
            // by the reversed condition further down, so its "cannot be 0" message sits in the
            // final else branch. Column width is tested only after base width passes.
            if (parseDouble == d) {
                CalculateClassicsActivity calculateClassicsActivity7 = this.activity;
                DialogHelper.showMessage(calculateClassicsActivity7, calculateClassicsActivity7.aS + "不能为0");
            } else if (parseDouble2 == d) {
                CalculateClassicsActivity calculateClassicsActivity8 = this.activity;
                DialogHelper.showMessage(calculateClassicsActivity8, calculateClassicsActivity8.bS + "不能为0");
            } else if (parseDouble3 == d) {
                CalculateClassicsActivity calculateClassicsActivity9 = this.activity;
                DialogHelper.showMessage(calculateClassicsActivity9, calculateClassicsActivity9.cS + "不能为0");
            } else if (parseDouble4 == d) {
                CalculateClassicsActivity calculateClassicsActivity10 = this.activity;
                DialogHelper.showMessage(calculateClassicsActivity10, calculateClassicsActivity10.dS + "不能为0");
            } else if (parseDouble5 != 0.0d) {
                if (parseDouble6 == 0.0d) {
                    CalculateClassicsActivity calculateClassicsActivity11 = this.activity;
                    DialogHelper.showMessage(calculateClassicsActivity11, calculateClassicsActivity11.fS + "不能为0");
                } else {
                    // Despite its name, this variable holds the sine of the value `jToH` returns
                    // for the left angle. Dividing the left offset by it gives the left slanted
                    // length, e.g. 20 / 0.5 = 40.
                    double degreesToRadiansAlt = Math.sin(this.activity.jToH(parseDouble3));
                    // The right slanted length is found the same way from the right offset and the
                    // right angle.
                    double sin = parseDouble2 / Math.sin(this.activity.jToH(parseDouble4));
                    // The left offset over the tangent of the left angle gives the run that the
                    // total length is reduced by. With the 20-and-30 example from the existing
                    // comment below, this run is 34.64.
                    double tan = parseDouble / Math.tan(this.activity.jToH(parseDouble3));
                    double tan2 = Math.tan(this.activity.jToH(parseDouble4));
                    // Both slanted lengths are stored in `d3Bean` as formatted strings, and those
                    // same strings are shown on the overlay.
                    this.activity.d3Bean.xb1 = formatValue(parseDouble / degreesToRadiansAlt);
                    this.activity.d3Bean.xb2 = formatValue(sin);
                    this.activity.tv_results.get("xiebian1").setText(this.activity.d3Bean.xb1);
                    this.activity.tv_results.get("xiebian2").setText(this.activity.d3Bean.xb2);
                    if (doubleValue != 0.0d) {
                        // The bend start is the total length minus the left run, e.g. 100 - 34.64
                        // = 65.36 before dToCM formats it. With no total length entered, qiwan
                        // goes back to its placeholder.
                        BigDecimal subtract = new BigDecimal(doubleValue).subtract(new BigDecimal(tan));
                        CalculateClassicsActivity calculateClassicsActivity12 = this.activity;
                        calculateClassicsActivity12.d3Bean.qw1 = calculateClassicsActivity12.dToCM(subtract.doubleValue());
                        this.activity.tv_results.get("qiwan").setText(this.activity.d3Bean.qw1);
                        // `demonstrate.a` mirrors `qw1`, so both are empty in the else branch. The
                        // visible label shows "**" instead.
                        this.activity.demonstrate.a = this.activity.d3Bean.qw1;
                    } else {
                        this.activity.d3Bean.qw1 = "";
                        this.activity.tv_results.get("qiwan").setText("**");
                        this.activity.demonstrate.a = "";
                    }
                    // Each cut width comes from the base width paired with one side's angle. The
                    // left result fills both `qk1` and `qk2`, and the right result fills both
                    // `qk3` and `qk4`, so each pair always shows the same number.
                    double cutWidth = AngleMath.cutWidth(parseDouble5, parseDouble3);
                    double cutWidth2 = AngleMath.cutWidth(parseDouble5, parseDouble4);
                    D3Bean d3Bean = this.activity.d3Bean;
                    d3Bean.qk1 = formatValue(cutWidth);
                    d3Bean.qk2 = d3Bean.qk1;
                    D3Bean d3Bean2 = this.activity.d3Bean;
                    d3Bean2.qk3 = formatValue(cutWidth2);
                    d3Bean2.qk4 = d3Bean2.qk3;
                    this.activity.tv_results.get("qiekou1").setText(this.activity.d3Bean.qk1);
                    this.activity.tv_results.get("qiekou2").setText(this.activity.d3Bean.qk2);
                    this.activity.tv_results.get("qiekou3").setText(this.activity.d3Bean.qk3);
                    this.activity.tv_results.get("qiekou4").setText(this.activity.d3Bean.qk4);
                    // The blue labels show half of each cut width, e.g. a cut width of 11.6 prints
                    // 5.8 on both halves of that side.
                    this.activity.tv_results.get("qiekou11").setText(formatValue(cutWidth / 2.0d));
                    this.activity.tv_results.get("qiekou22").setText(formatValue(cutWidth / 2.0d));
                    this.activity.tv_results.get("qiekou33").setText(formatValue(cutWidth2 / 2.0d));
                    this.activity.tv_results.get("qiekou44").setText(formatValue(cutWidth2 / 2.0d));
                    // Column width is not computed. The typed value is only formatted and shown.
                    this.activity.d3Bean.lk1 = formatValue(parseDouble6);
                    this.activity.tv_results.get("zhukuan").setText(this.activity.d3Bean.lk1);
                    // `demonstrate` fields b to f copy the slanted lengths, the column width and
                    // the two half cut widths. Field a was already set in the total-length branch
                    // above.
                    DemonstrateBean demonstrateBean = this.activity.demonstrate;
                    D3Bean d3Bean3 = this.activity.d3Bean;
                    demonstrateBean.b = d3Bean3.xb1;
                    demonstrateBean.c = d3Bean3.xb2;
                    demonstrateBean.d = d3Bean3.lk1;
                    demonstrateBean.e = formatValue(cutWidth / 2.0d);
                    this.activity.demonstrate.f = formatValue(cutWidth2 / 2.0d);
                    // Called after every result is written, so the copied picture includes the
                    // current overlay text.
                    this.activity.copyPicToPhotoView();
                }
            } else {
                CalculateClassicsActivity calculateClassicsActivity13 = this.activity;
                DialogHelper.showMessage(calculateClassicsActivity13, calculateClassicsActivity13.eS + "不能为0");
            }
        }
    }

    @Override
    public void setup(final CalculateClassicsActivity activity) {
        // Stores the activity that both methods use, and sets this screen's title and subtitle
        // strings.
        this.activity = activity;
        title = "25";
        subtitle = "1025";
        // scale the 642 x 300 drawing grid to the available screen width
        this.activity.unitW = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0f)) / 642.0d;
        // Example: a 1080-pixel screen where 20dp is 60 pixels gives a `unitW` of 1020 / 642 ≈
        // 1.5888.
        double d = 300;
        CalculateClassicsActivity activity2 = this.activity;
        double d2 = activity2.unitW;
        // The grid height is truncated to whole pixels, and `unitH` is recomputed from it. In the
        // example, 300 × 1.5888 = 476.6 becomes 476, so `unitH` is 1.5867, slightly below `unitW`.
        double d3 = (int) (d * d2);
        activity2.unitH = d3 / 300.0d;
        this.activity.iv_img.setImageResource(R.mipmap.guozhuwantou);
        // The two outer picture containers get a fixed 170dp height. The inner cover uses the
        // scaled pixel height from above.
        ViewUtil.setHeight(this.activity.photo_view_out, SizeUtils.dp2px(170.0f));
        ViewUtil.setHeight(this.activity.ll_outcover, (int) d3);
        ViewUtil.setHeight(this.activity.ll_outoutcover, SizeUtils.dp2px(170.0f));
        // The downloaded pictures are loaded only when `isOutPicDownloaded` reports them present.
        // `calculate` reloads them under its own condition.
        if (this.activity.isOutPicDownloaded()) {
            ImageLoader.load(this.activity.iv_out, this.activity.downLoadUtil.getPicPath("guozhuwantou_out.png"));
            ImageLoader.load(this.activity.photo_view_out, this.activity.downLoadUtil.getPicPath("guozhuwantou_out_out.png"));
        }
        // Each help icon shows a fixed tip for its input field. The listeners capture the
        // `activity` parameter, which is why it is declared `final`.
        this.activity.iv1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The tip advises entering a slightly larger measured offset, 2 to 3 cm more, as a
                // margin for error.
                DialogHelper.showMessage(activity, "输入现场测量的平移多少可以过去障碍物，为防止误差，现场条件允许的情况下，可多输入2-3公分。例实际测量平移是20cm，可输入22cm。");
            }
        });
        this.activity.iv11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "输入右平移，如果右平移和左平移一样，可点击同左，将按照左平移计算，如果右平移和左平移不一样，则输入右平移计算。");
            }
        });
        this.activity.iv2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "请输入左您需要的度数，一般我们常用的是30度45度。");
            }
        });
        this.activity.iv22.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "输入右角度，如果右角度和左角度一样，可点击同左，将按照左角度计算，如果右角度和左角度不一样，则输入右角度计算。");
            }
        });
        this.activity.iv3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "输入底宽计算切口");
            }
        });
        this.activity.iv33.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "输入柱宽，为防止误差，现场条件允许的话，可多输入5公分左右，例实际测量柱宽20cm，可输入22cm");
            }
        });
        this.activity.iv4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入，但是要注意计算出来的起弯点，是不是在上连接片处，角度越大起弯点越靠障碍物，相反角度越小起弯点越靠后离障碍物越");
            }
        });
        // The frame that holds the overlay labels and the main photo view both take the truncated
        // grid height, so label positions line up with the drawing.
        ViewUtil.setHeight(this.activity.fl_out, (int) d3);
        ViewUtil.setHeight(this.activity.photo_view, (int) d3);
        // Each result label follows the same steps. It is inflated from one layout, starts as
        // "**", is positioned by a grid row scaled with `unitH` and a grid column scaled with
        // `unitW`, is added to `fl_out`, and is registered in `tv_results` under the key
        // `calculate` reads.
        LinearLayout viewAddView = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.layout_locate_tv, null, false);
        TextView textView = (TextView) viewAddView.findViewById(R.id.tv_locate);
        textView.setText("**");
        // The bend-start label sits on grid row 220, the row shared by the slanted lengths and
        // column width at columns 190, 440 and 310.
        ViewUtil.setMargins(textView, this.activity.unitH(220), this.activity.unitW(90));
        this.activity.fl_out.addView(viewAddView);
        this.activity.tv_results.put("qiwan", textView);
        LinearLayout viewAddView2 = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.layout_locate_tv, null, false);
        TextView textView2 = (TextView) viewAddView2.findViewById(R.id.tv_locate);
        textView2.setText("**");
        // Full cut widths sit on grid row 70, at columns 160, 250, 370 and 470.
        ViewUtil.setMargins(textView2, this.activity.unitH(70), this.activity.unitW(160));
        this.activity.fl_out.addView(viewAddView2);
        this.activity.tv_results.put("qiekou1", textView2);
        LinearLayout viewAddView3 = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.layout_locate_tv, null, false);
        TextView textView3 = (TextView) viewAddView3.findViewById(R.id.tv_locate);
        textView3.setText("**");
        // Blue labels sit on row 30 in the same four columns. They hold the half cut widths
        // written by `calculate`.
        textView3.setTextColor(Color.BLUE);
        ViewUtil.setMargins(textView3, this.activity.unitH(30), this.activity.unitW(160));
        this.activity.fl_out.addView(viewAddView3);
        this.activity.tv_results.put("qiekou11", textView3);
        LinearLayout viewAddView4 = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.layout_locate_tv, null, false);
        TextView textView4 = (TextView) viewAddView4.findViewById(R.id.tv_locate);
        textView4.setText("**");
        ViewUtil.setMargins(textView4, this.activity.unitH(220), this.activity.unitW(190));
        this.activity.fl_out.addView(viewAddView4);
        this.activity.tv_results.put("xiebian1", textView4);
        LinearLayout viewAddView5 = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.layout_locate_tv, null, false);
        TextView textView5 = (TextView) viewAddView5.findViewById(R.id.tv_locate);
        textView5.setText("**");
        ViewUtil.setMargins(textView5, this.activity.unitH(70), this.activity.unitW(250));
        this.activity.fl_out.addView(viewAddView5);
        this.activity.tv_results.put("qiekou2", textView5);
        LinearLayout viewAddView6 = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.layout_locate_tv, null, false);
        TextView textView6 = (TextView) viewAddView6.findViewById(R.id.tv_locate);
        textView6.setText("**");
        textView6.setTextColor(Color.BLUE);
        ViewUtil.setMargins(textView6, this.activity.unitH(30), this.activity.unitW(250));
        this.activity.fl_out.addView(viewAddView6);
        this.activity.tv_results.put("qiekou22", textView6);
        LinearLayout viewAddView7 = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.layout_locate_tv, null, false);
        TextView textView7 = (TextView) viewAddView7.findViewById(R.id.tv_locate);
        textView7.setText("**");
        ViewUtil.setMargins(textView7, this.activity.unitH(220), this.activity.unitW(310));
        this.activity.fl_out.addView(viewAddView7);
        this.activity.tv_results.put("zhukuan", textView7);
        LinearLayout viewAddView8 = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.layout_locate_tv, null, false);
        TextView textView8 = (TextView) viewAddView8.findViewById(R.id.tv_locate);
        textView8.setText("**");
        ViewUtil.setMargins(textView8, this.activity.unitH(70), this.activity.unitW(370));
        this.activity.fl_out.addView(viewAddView8);
        this.activity.tv_results.put("qiekou3", textView8);
        LinearLayout viewAddView9 = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.layout_locate_tv, null, false);
        TextView textView9 = (TextView) viewAddView9.findViewById(R.id.tv_locate);
        textView9.setText("**");
        textView9.setTextColor(Color.BLUE);
        ViewUtil.setMargins(textView9, this.activity.unitH(30), this.activity.unitW(370));
        this.activity.fl_out.addView(viewAddView9);
        this.activity.tv_results.put("qiekou33", textView9);
        LinearLayout viewAddView10 = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.layout_locate_tv, null, false);
        TextView textView10 = (TextView) viewAddView10.findViewById(R.id.tv_locate);
        textView10.setText("**");
        ViewUtil.setMargins(textView10, this.activity.unitH(220), this.activity.unitW(440));
        this.activity.fl_out.addView(viewAddView10);
        // The right slanted length sits at column 440, mirroring the left one at column 190 on the
        // same row.
        this.activity.tv_results.put("xiebian2", textView10);
        LinearLayout viewAddView11 = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.layout_locate_tv, null, false);
        TextView textView11 = (TextView) viewAddView11.findViewById(R.id.tv_locate);
        textView11.setText("**");
        ViewUtil.setMargins(textView11, this.activity.unitH(70), this.activity.unitW(470));
        this.activity.fl_out.addView(viewAddView11);
        this.activity.tv_results.put("qiekou4", textView11);
        LinearLayout viewAddView12 = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.layout_locate_tv, null, false);
        TextView textView12 = (TextView) viewAddView12.findViewById(R.id.tv_locate);
        textView12.setText("**");
        textView12.setTextColor(Color.BLUE);
        ViewUtil.setMargins(textView12, this.activity.unitH(30), this.activity.unitW(470));
        this.activity.fl_out.addView(viewAddView12);
        this.activity.tv_results.put("qiekou44", textView12);
        // The tip is made visible because this screen shows a drawing note: check which way the
        // first bend turns, since the tongued cut faces that way.
        this.activity.tv_tip.setVisibility(View.VISIBLE);
        this.activity.tv_tip.setText("画线时请注意您现场第一个弯是需左翻还是右翻，带舌头的切口朝哪边就是往哪边翻");
        // These labels serve as both the input hints and the field names in `calculate`'s error
        // messages, so they must be set before any calculation. `gS` marks total length as
        // optional.
        activity.aS = "A(左)(cm)";
        activity.bS = "A(右)(cm)";
        activity.cS = "角度(左)";
        activity.dS = "角度(右)";
        activity.eS = "底宽(cm)";
        activity.fS = "柱宽(cm)";
        activity.gS = "总长(选填)(cm)";
        activity.flet1.setHintText(activity.aS);
        activity.flet11.setHintText(activity.bS);
        activity.flet2.setHintText(activity.cS);
        activity.flet22.setHintText(activity.dS);
        activity.flet3.setHintText(activity.eS);
        activity.flet33.setHintText(activity.fS);
        activity.flet4.setHintText(activity.gS);
        // Three of the input rows are shown and the fourth is hidden, leaving exactly the seven
        // inputs that `calculate` reads.
        activity.ll3.setVisibility(View.VISIBLE);
        activity.ll33.setVisibility(View.VISIBLE);
        activity.ll4.setVisibility(View.VISIBLE);
        activity.ll44.setVisibility(View.GONE);
        // Copies the drawing with its "**" placeholders right away, before any calculation has
        // run.
        activity.copyPicToPhotoView();
    }

}
