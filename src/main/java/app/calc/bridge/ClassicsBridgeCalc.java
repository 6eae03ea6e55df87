/*
 * Runs one calculator screen on the shared CalculateClassicsActivity. setup scales the 642 x 300
 * reference drawing and its containers to the screen width, attaches help dialogs, and places nine
 * placeholder labels over the drawing, each stored in the activity's tv_results map under a string
 * key. calculate reads A, the base width and an optional total length, validates them, derives the
 * slanted side, the bend start and the cut widths, and writes the results into those keyed labels
 * and into the activity's d3Bean and demonstrate fields. setup must run before calculate, because
 * calculate only looks labels up by the keys that setup registers.
 */
package app.calc.bridge;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import app.calc.AngleMath;
import app.dialog.DialogHelper;
import app.util.MathUtils;
import app.util.ViewUtil;
import app.image.ImageLoader;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.math.BigDecimal;

/**
 * Declares no fields of its own: activity, title and subtitle live on BridgeCalcBase, and every
 * result is written into activity state.
 */
public class ClassicsBridgeCalc extends BridgeCalcBase {

    @Override
    public void setup(CalculateClassicsActivity controller) {
        // Assigned first because every later step reads activity.
        this.activity = controller;
        title = "2";
        subtitle = "1002";
        // scale factors from the 642 x 300 reference image
        activity.unitW = (double) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / 642;
        // unitH rounds the drawing's pixel height down to a whole number before turning it back
        // into a factor, so it can differ slightly from unitW. For example, a usable width of 1020
        // px gives unitW 1020 / 642 ≈ 1.5888; 300 times that is 476.6, truncated to 476, so unitH
        // = 476 / 300 ≈ 1.5867.
        activity.unitH = (int) (activity.unitW * 300) / 300.0;

        activity.iv_img.setImageResource(R.mipmap.shuiping3);

        ViewUtil.setHeight(activity.photo_view_out, SizeUtils.dp2px(200.0F));
        // Uses the same truncated (int) (unitW * 300) height as fl_out and photo_view further
        // down, so all three containers stay the same height as the scaled drawing.
        ViewUtil.setHeight(activity.ll_outcover, (int) (activity.unitW * 300));
        ViewUtil.setHeight(activity.ll_outoutcover, SizeUtils.dp2px(200.0F));

        // The outer images load only when isOutPicDownloaded reports them present; otherwise these
        // views are left as they are. calculate tries again through initOutPicExit.
        if (activity.isOutPicDownloaded()) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getLocalPath("shuiping3_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getLocalPath("shuiping3_out_out.png"));
        }
        // Each info icon opens a fixed help message; iv11 receives two listeners in a row, and
        // only the one set last is kept.
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "输入自定义A来计算斜边C，A值越大斜边越长，A和C两者只能输入一个，但是要注意计算出来的起弯点，是不是在上连接片处，A值越大起弯点越靠后，A值越小起弯点越靠前。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "输入斜边C来计算A，我需要用到A来计算起弯。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "输入桥架底宽计算切口");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入");
            }
        });
        // The tip text is set even though the view is hidden here, so it is ready if another step
        // shows it.
        activity.tv_tip.setVisibility(View.GONE);
        activity.tv_tip.setText("A和C，输入其中一个即可");
        ViewUtil.setHeight(activity.fl_out, (int) (activity.unitW * 300));
        ViewUtil.setHeight(activity.photo_view, (int) (activity.unitW * 300));
        // Every label follows the same steps: inflate test_include with no parent, take its
        // tv_value, show ** as the placeholder, offset it in drawing units, add it to fl_out, and
        // register it under a key. calculate fetches labels by these exact keys, so renaming a key
        // here without renaming it there makes get return null.
        LinearLayout area = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.test_include, null, false);
        TextView tv = area.findViewById(R.id.tv_value);
        tv.setText("**");
        ViewUtil.setTopLeftMargin(tv, activity.unitH(230), activity.unitW(100));
        activity.fl_out.addView(area);
        activity.tv_results.put("qiwan", tv);


        LinearLayout area2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.test_include, null, false);
        TextView tv10 = area2.findViewById(R.id.tv_value);
        tv10.setText("**");
        ViewUtil.setTopLeftMargin(tv10, activity.unitH(230), activity.unitW(180));
        activity.fl_out.addView(area2);
        activity.tv_results.put("qiekou1", tv10);

        LinearLayout area13 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.test_include, null, false);
        TextView tv16 = area13.findViewById(R.id.tv_value);
        tv16.setText("**");
        // The three blue labels in the row at 270 sit under the three cut labels in the row at 230
        // and show half the cut width.
        tv16.setTextColor(Color.BLUE);
        ViewUtil.setTopLeftMargin(tv16, activity.unitH(270), activity.unitW(180));
        activity.fl_out.addView(area13);
        activity.tv_results.put("qiekou11", tv16);


        LinearLayout area3 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.test_include, null, false);
        TextView tv11 = area3.findViewById(R.id.tv_value);
        tv11.setText("**");
        ViewUtil.setTopLeftMargin(tv11, activity.unitH(50), activity.unitW(240));
        activity.fl_out.addView(area3);
        activity.tv_results.put("xiebian", tv11);

        LinearLayout area4 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.test_include, null, false);
        TextView tv12 = area4.findViewById(R.id.tv_value);
        tv12.setText("**");
        ViewUtil.setTopLeftMargin(tv12, activity.unitH(230), activity.unitW(310));
        activity.fl_out.addView(area4);
        activity.tv_results.put("qiekou2", tv12);

        LinearLayout area14 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.test_include, null, false);
        TextView tv17 = area14.findViewById(R.id.tv_value);
        tv17.setText("**");
        tv17.setTextColor(Color.BLUE);
        ViewUtil.setTopLeftMargin(tv17, activity.unitH(270), activity.unitW(310));
        activity.fl_out.addView(area14);
        activity.tv_results.put("qiekou22", tv17);


        LinearLayout area5 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.test_include, null, false);
        TextView tv13 = area5.findViewById(R.id.tv_value);
        tv13.setText("**");
        ViewUtil.setTopLeftMargin(tv13, activity.unitH(50), activity.unitW(360));
        activity.fl_out.addView(area5);
        activity.tv_results.put("xiebian1", tv13);

        LinearLayout area6 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.test_include, null, false);
        TextView tv14 = area6.findViewById(R.id.tv_value);
        tv14.setText("**");
        ViewUtil.setTopLeftMargin(tv14, activity.unitH(230), activity.unitW(430));
        activity.fl_out.addView(area6);
        activity.tv_results.put("qiekou3", tv14);

        LinearLayout area15 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.test_include, null, false);
        TextView tv18 = area15.findViewById(R.id.tv_value);
        tv18.setText("**");
        tv18.setTextColor(Color.BLUE);
        ViewUtil.setTopLeftMargin(tv18, activity.unitH(270), activity.unitW(430));
        activity.fl_out.addView(area15);
        activity.tv_results.put("qiekou33", tv18);

        // aS and cS also form the validation messages in calculate, so changing these strings
        // changes those dialogs too.
        activity.aS = "A(cm)";
        activity.bS = "C(cm)";
        activity.cS = "底宽(cm)";
        activity.dS = "总长(选填)(cm)";
        activity.flet1.setHintText(activity.aS);
        activity.flet11.setHintText(activity.cS);
        activity.flet2.setHintText(activity.dS);
        activity.ll22.setVisibility(View.GONE);
        // Runs after every label has been added; calculate calls it again once results are
        // written.
        activity.copyPicToPhotoView();
    }

    @Override
    public void calculate() {
        // Reloads the outer images whenever initOutPicExit returns true, which covers files that
        // were not yet present when setup ran.
        if (activity.initOutPicExit()) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getLocalPath("shuiping3_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getLocalPath("shuiping3_out_out.png"));
        }
        double a;
        double c;
        double b;
        double d;
        String ls_a = activity.et1.getText().toString();
        String ls_c = activity.et11.getText().toString();
        String ls_b = activity.et2.getText().toString();
        // A is checked before the base width, so only the first missing field is reported. The
        // total length may be empty, and then it counts as 0, which later means no bend start is
        // computed.
        if (ls_a.length() == 0) {
            DialogHelper.showMessage(activity, activity.aS + "不能为空");
            return;
        } else if (ls_c.length() == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为空");
            return;
        } else {
            a = MathUtils.parseDoubleSafe(ls_a);
            c = MathUtils.parseDoubleSafe("");
            b = MathUtils.parseDoubleSafe(ls_c);
            if (ls_b.length() == 0) {
                d = 0;
            } else {
                d = Double.valueOf(ls_b);
            }
        }
        // A zero A is refused unless c is non-zero, then a zero base width is refused. When a
        // total is given, A plus base width must not exceed it: total 40 with A 20 and width 30
        // gives 50 and is refused, while total 50 passes because the test is strictly greater.
        if (a == 0 && c == 0) {
            DialogHelper.showMessage(activity, activity.aS + "其中一个不能为0");
            return;
        } else if (b == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为0");
            return;
        } else if (d != 0 && new BigDecimal(a).add(new BigDecimal(b)).doubleValue() > d) {
            DialogHelper.showMessage(activity, "自定义A大于总长无法计算，请输入合适的A值，及注意起弯点是否在连接片处。");
            return;
        }
        double xb = 0;
        // Slanted side from A, for example A 20 gives 14.6 * 20 / 20 = 14.6. It is shown as the C
        // field's hint rather than its text, so the field stays empty for the next run.
        if (a != 0) {
            xb = 14.6 * a / 20;//计算斜边长
            activity.et11.setHint(formatValue(xb));
        }

        // This branch runs after the one above, so a non-zero c overrides both the slanted side
        // and A. The A derived here feeds the bend start below and appears as the A field's hint.
        if (c != 0) {
            a = Math.cos(activity.jToH(45)) * c;
            activity.et1.setHint(formatValue(a));
            xb = c;
        }
        // Both slanted-side fields hold the same text, and both slanted labels display xb1.
        activity.d3Bean.xb1 = activity.dToCM(xb);
        activity.d3Bean.xb2 = activity.dToCM(xb);
        activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);
        activity.tv_results.get("xiebian1").setText(activity.d3Bean.xb1);


        // The bend start is only computed with a total length. Otherwise the qiwan slot and
        // demonstrate.a are cleared as after setup. Example: d 100, a 20, b 30 gives
        // 50.
        if (d != 0) {
            // Both doubles are converted to BigDecimal at their exact binary values, subtracted,
            // and converted back with doubleValue before formatting.
            BigDecimal qw = new BigDecimal(d).subtract(new BigDecimal(a));// 计算起弯总长
            qw = qw.subtract(new BigDecimal(b));
            activity.d3Bean.qw1 = activity.dToCM(qw.doubleValue());
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
            activity.demonstrate.a = activity.d3Bean.qw1;
        } else {
            // Resetting qw1, demonstrate.a and the label keeps a bend start from an earlier run
            // with a total length from being left on screen.
            activity.d3Bean.qw1 = "";
            activity.tv_results.get("qiwan").setText("**");
            activity.demonstrate.a = activity.d3Bean.qw1;
        }
        // The cut width depends only on the base width and the fixed 30 passed to
        // AngleMath.cutWidth. All six qk fields receive the same text.
        double qk = b;
        double qkc = AngleMath.cutWidth(qk, 30d);

        activity.d3Bean.qk1 = activity.dToCM(qkc);
        activity.d3Bean.qk2 = activity.dToCM(qkc);
        activity.d3Bean.qk3 = activity.dToCM(qkc);
        activity.d3Bean.qk4 = activity.dToCM(qkc);
        activity.d3Bean.qk5 = activity.dToCM(qkc);
        activity.d3Bean.qk6 = activity.dToCM(qkc);
        // The three labels in the row at 230 all show qk1. Their blue partners show half the cut
        // width, so a cut width of 12 shows 12 above and 6 below.
        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou3").setText(activity.d3Bean.qk1);

        activity.tv_results.get("qiekou11").setText(activity.dToCM(qkc / 2.0));
        activity.tv_results.get("qiekou22").setText(activity.dToCM(qkc / 2.0));
        activity.tv_results.get("qiekou33").setText(activity.dToCM(qkc / 2.0));
        // demonstrate.b reuses the dToCM text of the slanted side, while demonstrate.c formats the
        // half cut width with formatValue instead.
        activity.demonstrate.b = activity.d3Bean.xb1;
        activity.demonstrate.c = formatValue((qkc / 2.0));
        activity.copyPicToPhotoView();
    }
}
