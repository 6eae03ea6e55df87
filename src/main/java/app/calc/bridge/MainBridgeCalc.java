/*
 * Configures a calculator screen on the shared CalculateClassicsActivity and computes its results
 * from the entered values. setup scales the diagram to the screen width and wires help dialogs to
 * the info icons. It also places "**" placeholder labels over the image and registers them in
 * activity.tv_results under string keys. calculate then reads and validates the inputs and writes
 * the slant, qiwan and cut values into those labels, activity.d3Bean and activity.demonstrate. It
 * looks the labels up by the keys setup registered, so setup must run first on the same activity.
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
import app.image.ImageLoader;
import app.calc.AngleMath;
import app.dialog.DialogHelper;
import app.util.MathUtils;
import app.util.ToastUtil;
import app.util.ViewUtil;

import java.math.BigDecimal;

public class MainBridgeCalc extends BridgeCalcBase {

    @Override
    public void setup(CalculateClassicsActivity activity) {
        this.activity = activity;
        title = "3";
        subtitle = "1003";
        // unitW maps the 642-unit-wide diagram onto the screen width minus a dp2px(20) margin; for
        // a 1080 px screen where the margin is 60 px, 1020 / 642 gives about 1.589 px per unit.
        double unitW1 = (double) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / 642;
        activity.unitW = unitW1;
        // The int cast truncates, so unitH is recomputed from the truncated height and can differ
        // slightly from unitW: 300 × 1.589 ≈ 476.6 becomes 476 px, giving unitH ≈ 1.5867.
        int imgviewh1 = (int) (300 * unitW1);
        activity.unitH = (double) imgviewh1 / 300;
        activity.iv_img.setImageResource(R.mipmap.maintoit_img);
        ViewUtil.setHeight(activity.photo_view_out, SizeUtils.dp2px(200.0F));
        ViewUtil.setHeight(activity.ll_outcover, imgviewh1);
        ViewUtil.setHeight(activity.ll_outoutcover, SizeUtils.dp2px(200.0F));
        // The overlay images load only once they are on local storage; calculate retries the load
        // through initOutPicExit.
        if (activity.isOutPicDownloaded()) {
            ImageLoader.loadImage(activity.iv_out, activity.downLoadUtil.getFilePath("xiafan3_out.png"));
            ImageLoader.loadImage(activity.photo_view_out, activity.downLoadUtil.getFilePath("xiafan3_out_out.png"));
        }
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity,
                        "输入自定义A来计算斜边C，A值越大斜边越长，A和C两者只能输入一个，但是要注意计算出来的起弯点，是不是在上连接片处，A值越大起弯点越靠后，A值越小起弯点越靠前。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入桥架边高计算切口");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity,
                        "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入");
            }
        });
        activity.tv_tip.setVisibility(View.GONE);
        activity.tv_tip.setText("A和C，输入其中一个即可");
        ViewUtil.setHeight(activity.fl_out, imgviewh1);
        ViewUtil.setHeight(activity.photo_view, imgviewh1);

                // Each result label is inflated from the shared layout and starts as "**". It is
                // placed at a diagram position converted through unitH and unitW, then stored
                // under the key calculate uses to update it.
                LinearLayout layout6 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.inflater_textview, null, false);
        TextView tv_qw1 = layout6.findViewById(R.id.tv);
        tv_qw1.setText("**");
        ViewUtil.setPosition(tv_qw1, activity.unitH(230), activity.unitW(130));
        activity.fl_out.addView(layout6);
        activity.tv_results.put("qiwan", tv_qw1);

        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.inflater_textview, null, false);
        TextView tv_qk = layout.findViewById(R.id.tv);
        tv_qk.setText("**");
        ViewUtil.setPosition(tv_qk, activity.unitH(230), activity.unitW(220));
        activity.fl_out.addView(layout);
        activity.tv_results.put("qiekou1", tv_qk);

        LinearLayout layout5 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.inflater_textview, null, false);
        TextView tv_qk1 = layout5.findViewById(R.id.tv);
        tv_qk1.setText("**");
        // The blue labels at row 270 sit under the black cut labels at row 230, and calculate
        // fills them with half the cut width.
        tv_qk1.setTextColor(Color.BLUE);
        ViewUtil.setPosition(tv_qk1, activity.unitH(270), activity.unitW(220));
        activity.fl_out.addView(layout5);
        activity.tv_results.put("qiekou11", tv_qk1);

        LinearLayout layout2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.inflater_textview, null, false);
        TextView tv_xb = layout2.findViewById(R.id.tv);
        tv_xb.setText("**");
        ViewUtil.setPosition(tv_xb, activity.unitH(45), activity.unitW(270));
        activity.fl_out.addView(layout2);
        activity.tv_results.put("xiebian", tv_xb);

        LinearLayout layout9 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.inflater_textview, null, false);
        TextView tv_qk2 = layout9.findViewById(R.id.tv);
        tv_qk2.setText("**");
        ViewUtil.setPosition(tv_qk2, activity.unitH(230), activity.unitW(310));
        activity.fl_out.addView(layout9);
        activity.tv_results.put("qiekou2", tv_qk2);

        LinearLayout layout8 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.inflater_textview, null, false);
        TextView tv_qk22 = layout8.findViewById(R.id.tv);
        tv_qk22.setText("**");
        tv_qk22.setTextColor(Color.BLUE);
        ViewUtil.setPosition(tv_qk22, activity.unitH(270), activity.unitW(310));
        activity.fl_out.addView(layout8);
        activity.tv_results.put("qiekou22", tv_qk22);

        LinearLayout layout3 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.inflater_textview, null, false);
        TextView tv_xb1 = layout3.findViewById(R.id.tv);
        tv_xb1.setText("**");
        ViewUtil.setPosition(tv_xb1, activity.unitH(45), activity.unitW(350));
        activity.fl_out.addView(layout3);
        activity.tv_results.put("xiebian1", tv_xb1);


        LinearLayout layout10 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.inflater_textview, null, false);
        TextView tv_qk3 = layout10.findViewById(R.id.tv);
        tv_qk3.setText("**");
        ViewUtil.setPosition(tv_qk3, activity.unitH(230), activity.unitW(400));
        activity.fl_out.addView(layout10);
        activity.tv_results.put("qiekou3", tv_qk3);

        LinearLayout layout11 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.inflater_textview, null, false);
        TextView tv_qk33 = layout11.findViewById(R.id.tv);
        tv_qk33.setText("**");
        tv_qk33.setTextColor(Color.BLUE);
        ViewUtil.setPosition(tv_qk33, activity.unitH(270), activity.unitW(400));
        activity.fl_out.addView(layout11);
        activity.tv_results.put("qiekou33", tv_qk33);


        // aS and cS also appear in calculate's validation messages, so changing a hint here
        // changes that error text too.
        activity.aS = "A(cm)";
        activity.bS = "C(cm)";
        activity.cS = "边高(cm)";
        activity.dS = "总长(选填)(cm)";
        activity.flet1.setHintText(activity.aS);
        activity.flet11.setHintText(activity.cS);
        activity.flet2.setHintText(activity.dS);
        activity.ll22.setVisibility(View.GONE);
        activity.copyPicToPhotoView();
    }

    @Override
    public void calculate() {
        if (activity.initOutPicExit()) {
            ImageLoader.loadImage(activity.iv_out, activity.downLoadUtil.getFilePath("xiafan3_out.png"));
            ImageLoader.loadImage(activity.photo_view_out, activity.downLoadUtil.getFilePath("xiafan3_out_out.png"));
        }
        // et1 holds A, et11 the edge height and et2 the optional total length.
        String str1 = activity.et1.getText().toString();
        String str11 = activity.et11.getText().toString();
        String str2 = activity.et2.getText().toString();
        // Blank fields are caught before parsing, so the dialog can name the missing field by its
        // label.
        if (str1.length() == 0) {
            DialogHelper.showMessage(activity, activity.aS + "不能为空");
            return;
        }
        if (str11.length() == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为空");
            return;
        }
        double a = MathUtils.parseDoubleSafe(str1);
        double b = MathUtils.parseDoubleSafe("");
        double c = MathUtils.parseDoubleSafe(str11);
        double d = 0;
        // An empty total length leaves d at 0. That skips both the length check and the qiwan
        // result, so the qiwan label goes back to its placeholder.
        if (str2.length() != 0) {
            d = Double.valueOf(str2);
        }

        if (a == 0 && b == 0) {
            DialogHelper.showMessage(activity, activity.aS + "和" + activity.bS + "其中一个不能为0");
            return;
        }
        if (c == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为0");
            return;
        }

        // A total length must fit A plus the edge height: A = 20, height = 10 and total = 25 give
        // 30 > 25, which stops with a toast before any label changes.
        if (d != 0) {
            BigDecimal b_a = new BigDecimal(a);
            BigDecimal b_c = new BigDecimal(c);
            if (b_a.add(b_c).doubleValue() > d) {
                ToastUtil.showToast("自定义A大于总长无法计算，请输入合适的A值，及注意起弯点是否在连接片处。");
                return;
            }
        }
        double slant = 0;
        if (a != 0) {
            // The slant is derived linearly from A: A = 20 gives 14.6 × 20 / 20 = 14.6. The result
            // is shown as a hint in the edge-height field.
            slant = 14.6 * a / 20.0;
            activity.et11.setHint(formatValue(slant));
        }
        if (b != 0) {
            a = b * Math.cos(activity.jToH(45));
            activity.et1.setHint(formatValue(a));
        } else {
            // When this branch runs, the slant from A becomes the hypotenuse value shown on both
            // xiebian labels.
            b = slant;
        }
        //斜边
        activity.d3Bean.xb1 = activity.dToCM(b);
        activity.d3Bean.xb2 = activity.dToCM(b);
        activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);
        activity.tv_results.get("xiebian1").setText(activity.d3Bean.xb1);
        // qiwan
        if (d != 0) {
            BigDecimal d2 = new BigDecimal(d);
            BigDecimal a2 = new BigDecimal(a);

            BigDecimal c2 = new BigDecimal(c);
            activity.d3Bean.qw1 = activity.dToCM(d2.subtract(a2).subtract(c2).doubleValue());
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
            activity.demonstrate.a = activity.d3Bean.qw1;
        } else {
            activity.d3Bean.qw1 = "";
            activity.tv_results.get("qiwan").setText("**");
            activity.demonstrate.a = "";
        }
        //qiekou
        double qk = AngleMath.cutWidth(c, 30);
        activity.d3Bean.qk1 = activity.dToCM(qk);
        activity.d3Bean.qk2 = activity.dToCM(qk);
        activity.d3Bean.qk3 = activity.dToCM(qk);
        activity.d3Bean.qk4 = activity.dToCM(qk);
        activity.d3Bean.qk5 = activity.dToCM(qk);
        activity.d3Bean.qk6 = activity.dToCM(qk);
        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou3").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou11").setText(activity.dToCM(qk / 2));
        activity.tv_results.get("qiekou22").setText(activity.dToCM(qk / 2));
        activity.tv_results.get("qiekou33").setText(activity.dToCM(qk / 2));

        // demonstrate gets the hypotenuse text and the half cut, the latter via formatValue rather
        // than dToCM; demonstrate.a was already set in the qiwan branch.
        activity.demonstrate.b = activity.d3Bean.xb1;
        activity.demonstrate.c = formatValue(qk / 2);
        // The diagram is copied to the photo view only after every label holds its final text.
        activity.copyPicToPhotoView();
    }
}
