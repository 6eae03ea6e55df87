/*
 * Drives a bend calculator screen in CalculateClassicsActivity that takes an A value, a side
 * height and an optional total length. setup stores the activity, scales the drawing to the
 * screen, loads downloaded outline images when present, wires three help icons, and places nine
 * labels under the keys qiwan, qiekou1 to qiekou3, qiekou11 to qiekou33, xiebian and xiebian1.
 * calculate reloads those images, validates inputs, derives slope C from A, an optional start-bend
 * distance from the total, and a cut width from side height through AngleMath.cutWidth. The
 * results go to d3Bean, the labels and demonstrate; setup must come first because calculate relies
 * on the stored activity and those label keys.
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
import app.util.MathUtils;
import app.util.ToastUtil;
import app.util.ViewUtil;

import java.math.BigDecimal;

public class SlopeLengthCalc extends BridgeCalcBase {

    @Override
    public void calculate() {
        // When initOutPicExit reports true, both outline images are reloaded from the download
        // folder on every calculation, not only in setup.
        if (activity.initOutPicExit()) {
            ImageLoader.display(activity.iv_out, activity.downLoadUtil.getFilePath(
                    "shangfan3_out.png"));
            ImageLoader.display(activity.photo_view_out, activity.downLoadUtil.getFilePath(
                    "shangfan3_out_out.png"));

        }
        String s1 = activity.et1.getText().toString();// A
        String s11 = activity.et11.getText().toString();// 边高
            String s2 = activity.et2.getText().toString(); // 总长


        // Each error is both toasted and shown as a dialog, then the method returns before any
        // result field or label changes.
        if (s1.length() == 0) {
            ToastUtil.showToast(activity.aS+"不能为空");
            app.dialog.DialogHelper.showMessage(activity, activity.aS + "不能为空");
            return;
        }

        if (s11.length() == 0) {
            ToastUtil.showToast(activity.cS+"不能为空");
            app.dialog.DialogHelper.showMessage(activity, activity.cS + "不能为空");
            return;
        }

        double dimensionHideValue = MathUtils.parseDoubleSafe(""); // C，没有对应输入框，按空串解析
        // The A and side height inputs go through parseDoubleSafe, while the optional total uses
        // Double.valueOf, which throws on non-numeric text.
        double topB = MathUtils.parseDoubleSafe(s1);
        double side = MathUtils.parseDoubleSafe(s11);
        double sumL = s2.length() != 0 ? Double.valueOf(s2) : 0;

        // The A/C check fails only when both values are zero, so either one alone is enough.
        if (topB == 0 && dimensionHideValue == 0) {
            ToastUtil.showToast(activity.aS+"其中一个不能为0");
            app.dialog.DialogHelper.showMessage(activity, activity.aS + "其中一个不能为0");
            return;
        }
        if (side == 0) {
            ToastUtil.showToast(activity.cS+"不能为0");
            app.dialog.DialogHelper.showMessage(activity, activity.cS + "不能为0");
            return;
        }
        // 填了总长时，A加边高不能大于总长
        if ((sumL != 0) && (new BigDecimal(topB).add(new BigDecimal(side))
                .doubleValue() > sumL)) {
            // With a total, A plus side height may not exceed it; for example A 60, side 50 and
            // total 100 is rejected because 110 > 100.
            ToastUtil.showToast("自定义A大于总长无法计算，请输入合适的A值，及注意起弯点是否在连接片处。");
            app.dialog.DialogHelper
                    .showMessage(activity,"自定义A大于总长无法计算，请输入合适的A值，及注意起弯点是否在连接片处。");
            return;
        }
        double slopeLength;
        //A不为0
        if (topB != 0) {
            // C is taken as 14.6 / 20 = 0.73 of A, for example A 20 gives 14.6, and the result is
            // shown as a hint in et11.
            slopeLength = 14.6 * topB / 20.0;// 正常斜边
            activity.et11.setHint(formatValue(slopeLength));
        } else {
            slopeLength = 0;
        }
        //C不为0
        if (dimensionHideValue != 0) {
            // When C is nonzero, A is recomputed from C using the cosine of jToH(45.0) and shown
            // as a hint in et1; otherwise C takes the slope computed from A.
            topB = dimensionHideValue * Math.cos(activity.jToH(45.0));
            activity.et1.setHint(formatValue(topB));
        } else {
            dimensionHideValue = slopeLength;
        }
        // Both slope fields hold the same value, formatted by dToCM, and feed the xiebian and
        // xiebian1 labels.
        activity.d3Bean.xb1 = activity.dToCM(dimensionHideValue);// 斜边1
        activity.d3Bean.xb2 = activity.dToCM(dimensionHideValue);// 斜边2

        activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);
        activity.tv_results.get("xiebian1").setText(activity.d3Bean.xb1);
        // Start bend = total − A − side height. For example, 100 − 20 − 10 = 70. Without a total,
        // the qiwan label goes back to its placeholder.
        if (sumL != 0) {
            BigDecimal b1 = new BigDecimal(sumL);
            BigDecimal b2 = new BigDecimal(topB);
            BigDecimal b3 = new BigDecimal(side);
            BigDecimal b21 = b2;
            BigDecimal b4 = b1.subtract(b21);
            BigDecimal b5 = b4.subtract(b3);
            double tiesi3 = b5.doubleValue();
            // The start-bend value is kept in d3Bean.qw1, shown in the qiwan label and passed on
            // as demonstrate.a.
            activity.d3Bean.qw1 = activity.dToCM(tiesi3);

            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
            activity.demonstrate.a = activity.d3Bean.qw1;
        } else {
            activity.d3Bean.qw1 = "";
            activity.tv_results.get("qiwan").setText("**");
            activity.demonstrate.a = "";
        }
        // The cut width depends only on the side height and the constant 30; all six qk fields and
        // the three qiekou labels get the full width.
        double W2 = AngleMath.cutWidth(
                side, 30);
        activity.d3Bean.qk1 = activity.dToCM(W2);
        activity.d3Bean.qk2 = activity.dToCM(W2);
        activity.d3Bean.qk3 = activity.dToCM(W2);
        activity.d3Bean.qk4 = activity.dToCM(W2);
        activity.d3Bean.qk5 = activity.dToCM(W2);
        activity.d3Bean.qk6 = activity.dToCM(W2);

        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou3").setText(activity.d3Bean.qk1);

        // The blue qiekou11 to qiekou33 labels show half of the cut width.
        activity.tv_results.get("qiekou11").setText(activity.dToCM(W2/2));
        activity.tv_results.get("qiekou22").setText(activity.dToCM(W2/2));
        activity.tv_results.get("qiekou33").setText(activity.dToCM(W2/2));

        // demonstrate
        activity.demonstrate.b = activity.d3Bean.xb1;
        // demonstrate.c is formatted with formatValue, while the labels above use dToCM.
        activity.demonstrate.c = formatValue(W2/2);
        activity.copyPicToPhotoView();

    }

    @Override
    public void setup(CalculateClassicsActivity activity) {
        this.activity = activity;
        title = "1";
        subtitle = "1001";
        int screenWidth = ScreenUtils.getScreenWidth();
        int wholeWidth = screenWidth - SizeUtils.dp2px(20.0F);
        // This uses the same 642-unit grid and 350-unit picture height as the other bridge
        // calculators.
        activity.unitW = (double) wholeWidth / 642;
        // 图片区高度按 350 个单位宽计算
        int outHeight = (int) (activity.unitW * 350);
        activity.unitH = outHeight / 350.0;

        activity.iv_img.setImageResource(R.drawable.bitmap_001);
        ViewUtil.setSize(activity.photo_view_out, SizeUtils.dp2px(200.0F));
        ViewUtil.setSize(activity.ll_outcover, outHeight);
        ViewUtil.setSize(activity.ll_outoutcover, SizeUtils.dp2px(200.0F));
        // Without downloaded outline images, iv_out and photo_view_out keep whatever images they
        // already had.
        if (activity.isOutPicDownloaded()) {
            ImageLoader.display(activity.iv_out, activity.downLoadUtil.getFilePath(
                    "shangfan3_out.png"));
            ImageLoader.display(activity.photo_view_out, activity.downLoadUtil.getFilePath(
                    "shangfan3_out_out.png"));

        }
        // The three help icons explain A, side height and the optional total in that order.
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.dialog.DialogHelper.showMessage(activity,
                        "输入自定义A来计算斜边C，A值越大斜边越长，A和C两者只能输入一个，但是要注意计算出来的起弯点，是不是在上连接片处，A值越大起弯点越靠后，A值越小起弯点越靠前。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.dialog.DialogHelper.showMessage(activity, "输入桥架边高计算切口");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.dialog.DialogHelper.showMessage(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入");
            }
        });
        // tv_tip gets its text but stays hidden.
        activity.tv_tip.setVisibility(View.GONE);
        activity.tv_tip.setText("A和C，输入其中一个即可");
        ViewUtil.setSize(activity.fl_out, outHeight);
        ViewUtil.setSize(activity.photo_view, outHeight);

        // 添加 9个tv
        LinearLayout l1 = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.view_word, null, false);
        // The labels sit in three columns at 250, 360 and 460 grid units; in each column a blue
        // half-cut label at height 35 is placed above a full cut label at height 70.
        TextView tv1 = l1.findViewById(R.id.t4);
        tv1.setText("**");
        ViewUtil.setMargin(tv1,
                activity.unitH(70), activity.unitW(140));
        activity.fl_out.addView(l1);
        // calculate resets this start-bend label to "**" whenever no total length is given.
        activity.tv_results.put("qiwan", tv1);


        LinearLayout l2 = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.view_word, null, false);
        TextView tv2 = l2.findViewById(R.id.t4);
        tv2.setText("**");
        ViewUtil.setMargin(tv2,
                activity.unitH(70), activity.unitW(250));
        activity.fl_out.addView(l2);
        activity.tv_results.put("qiekou1", tv2);

        LinearLayout l3 = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.view_word, null, false);
        TextView tv3 = l3.findViewById(R.id.t4);
        tv3.setText("**");
        tv3.setTextColor(Color.BLUE);
        ViewUtil.setMargin(tv3,
                activity.unitH(35), activity.unitW(250));
        activity.fl_out.addView(l3);
        activity.tv_results.put("qiekou11", tv3);

        LinearLayout l4 = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.view_word, null, false);
        TextView tv4 = l4.findViewById(R.id.t4);
        tv4.setText("**");
        ViewUtil.setMargin(tv4,
                activity.unitH(170), activity.unitW(300));
        activity.fl_out.addView(l4);
        // Both slope labels sit lower, at height 170, between the cut columns.
        activity.tv_results.put("xiebian", tv4);

        LinearLayout l5 = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.view_word, null, false);
        TextView t5 = l5.findViewById(R.id.t4);
        t5.setText("**");
        ViewUtil.setMargin(t5,
                activity.unitH(70), activity.unitW(360));

        activity.fl_out.addView(l5);
        activity.tv_results.put("qiekou2", t5);

        LinearLayout l6 = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.view_word, null, false);
        TextView tv6 = l6.findViewById(R.id.t4);
        tv6.setText("**");
        tv6.setTextColor(Color.BLUE);
        ViewUtil.setMargin(tv6,
                activity.unitH(35), activity.unitW(360));

        activity.fl_out.addView(l6);
        activity.tv_results.put("qiekou22", tv6);

        LinearLayout l7 = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.view_word, null, false);
        TextView tv7 = l7.findViewById(R.id.t4);
        tv7.setText("**");
        ViewUtil.setMargin(tv7,
                activity.unitH(170), activity.unitW(410));

        activity.fl_out.addView(l7);
        activity.tv_results.put("xiebian1", tv7);

        LinearLayout l8 = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.view_word, null, false);
        TextView tv8 = l8.findViewById(R.id.t4);
        tv8.setText("**");
        ViewUtil.setMargin(tv8,
                activity.unitH(70), activity.unitW(460));

        activity.fl_out.addView(l8);
        activity.tv_results.put("qiekou3", tv8);

        LinearLayout l9 = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.view_word, null, false);
        TextView tv10 = l9.findViewById(R.id.t4);
        tv10.setText("**");
        tv10.setTextColor(Color.BLUE);
        ViewUtil.setMargin(tv10,
                activity.unitH(35), activity.unitW(460));

        activity.fl_out.addView(l9);
        activity.tv_results.put("qiekou33", tv10);

        // bS names C, but no field gets it as a hint, and calculate has no C input to read.
        activity.aS = "A(cm)";//自定义A
        activity.bS = "C(cm)";//计算斜边C
        activity.cS = "边高(cm)";
        activity.dS = "总长(选填)(cm)";


        activity.flet1.setHintText("A(cm)");
        activity.flet11.setHintText(activity.cS);
        activity.flet2.setHintText(activity.dS);
        activity.ll22.setVisibility(View.GONE);

        // Mirrors the placeholder labels into the photo view before the first calculation.
        activity.copyPicToPhotoView();


    }
}
