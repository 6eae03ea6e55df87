/*
 * Sizes and fills a 45-degree horizontal outer-corner calculator screen, then computes its
 * results. setup scales the diagram to the screen width, wires the help icons, places result
 * labels over the picture and registers them in the activity's tv_results map by key, and makes
 * the A and C inputs exclusive. calculate validates the four inputs, derives whichever of A or C
 * is missing, the optional bend start and the cut widths, and writes them to the labels,
 * activity.d3Bean and activity.demonstrate. calculate looks labels up by the keys setup registers,
 * so setup must run first.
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
import app.util.SimpleTextWatcher;
import app.dialog.DialogHelper;
import app.calc.AngleMath;

import java.math.BigDecimal;

/**
 * 水平外角
 */
public class HorizontalFlashingCalc extends BridgeCalcBase {

    @Override
    public void setup(CalculateClassicsActivity activity) {
        this.activity = activity;
        title = "12";
        subtitle = "1012";
        // Maps a 642-unit-wide design onto the screen width minus 20dp; for example, 1020 px of
        // usable width gives a scale of about 1.589.
        double scale = activity.unitW = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / 642.0;
        // The 300-unit design height is truncated to whole pixels, and unitH is recomputed from
        // that pixel value so that vertical positions match the frame's real height; 1.589 × 300
        // gives h = 476 and unitH ≈ 1.587.
        int h = (int) (scale * 300);
        activity.unitH = h / 300.0;
        activity.iv_img.setImageResource(R.mipmap.shuipingwaijiao);

        ViewUtil.setHeight(activity.photo_view_out, SizeUtils.dp2px(200.0F));

        ViewUtil.setHeight(activity.fl_out, h);
        ViewUtil.setHeight(activity.photo_view, h);
        ViewUtil.setHeight(activity.ll_outcover, h);
        ViewUtil.setHeight(activity.ll_outoutcover, SizeUtils.dp2px(200.0F));
        // The outer pictures are loaded only when their files already exist on disk; calculate
        // repeats this check so that they can still appear later.
        if(activity.isOutPicDownloaded()){
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getPath("shuipingwaijiao_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getPath("shuipingwaijiao_out_out.png"));
        }
        // Each of the four info icons opens a dialog explaining one input: A, C, bottom width or
        // total length.
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入自定义A来计算斜边C，A值越大斜边越长，A和C两者只能输入一个，但是要注意计算出来的起弯点，是不是在上连接片处，A值越大起弯点越靠后，A值越小起弯点越靠前。");
            }
        });

        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入斜边C来计算A，我需要用到A来计算起弯。");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入桥架底宽计算切口");
            }
        });
        activity.iv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入");
            }
        });
        activity.tv_tip.setVisibility(View.VISIBLE);
        activity.tv_tip.setText("A和C，输入其中一个即可");
        ViewUtil.setHeight(activity.fl_out, h);
        ViewUtil.setHeight(activity.photo_view, h);

        //起弯
        LinearLayout qw = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.number_1, null, false);
        // Every result label follows the same steps: inflate number_1, show "**" until a result
        // exists, position it with design coordinates scaled through unitH and unitW, add it to
        // fl_out, and register it under the key that calculate uses.
        TextView tv_qw = qw.findViewById(R.id.tv);
        tv_qw.setText("**");
        ViewUtil.setMargin(tv_qw, activity.unitH(50), activity.unitW(140));
        activity.fl_out.addView(qw);
        activity.tv_results.put("qiwan", tv_qw);

        //切口宽度
        LinearLayout qkk = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.number_1, null, false);
        TextView tv_qkk = qkk.findViewById(R.id.tv);
        tv_qkk.setText("**");
        ViewUtil.setMargin(tv_qkk, activity.unitH(230), activity.unitW(210));
        activity.fl_out.addView(qkk);
        activity.tv_results.put("qiekou1", tv_qkk);

        //切口宽度
        LinearLayout qkkk = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.number_1, null, false);
        TextView tv_qkkk = qkkk.findViewById(R.id.tv);
        tv_qkkk.setText("**");
        // The blue labels under each cut show half of the cut width.
        tv_qkkk.setTextColor(Color.BLUE);
        ViewUtil.setMargin(tv_qkkk, activity.unitH(270), activity.unitW(210));
        activity.fl_out.addView(qkkk);
        activity.tv_results.put("qiekou11", tv_qkkk);

        //斜边宽度
        LinearLayout xb = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.number_1, null, false);
        TextView tv_xb = xb.findViewById(R.id.tv);
        tv_xb.setText("**");
        ViewUtil.setMargin(tv_xb, activity.unitH(50), activity.unitW(320));
        activity.fl_out.addView(xb);
        activity.tv_results.put("xiebian", tv_xb);

        LinearLayout qkk2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.number_1, null, false);
        TextView tv_qkk2 = qkk2.findViewById(R.id.tv);
        tv_qkk2.setText("**");
        ViewUtil.setMargin(tv_qkk2, activity.unitH(230), activity.unitW(410));
        activity.fl_out.addView(qkk2);
        activity.tv_results.put("qiekou2", tv_qkk2);

        LinearLayout qkkk2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.number_1, null, false);
        TextView tv_qkkk2 = qkkk2.findViewById(R.id.tv);
        tv_qkkk2.setText("**");
        tv_qkkk2.setTextColor(Color.BLUE);
        ViewUtil.setMargin(tv_qkkk2, activity.unitH(270), activity.unitW(410));
        activity.fl_out.addView(qkkk2);
        activity.tv_results.put("qiekou22", tv_qkkk2);

        activity.aS = "A(cm)";
        activity.bS = "C(cm)";
        activity.cS = "底宽(cm)";
        activity.dS = "总长(选填)(cm)";
        activity.flet1.setHintText(activity.aS);
        activity.flet11.setHintText(activity.bS);
        activity.flet2.setHintText(activity.cS);
        activity.flet22.setHintText(activity.dS);
        // Typing in A disables the C field and clearing A enables it again; together with the
        // watcher on et11 this keeps at most one of A and C editable.
        activity.et1.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    activity.flet11.setEditTextEnabled(false);
                }else {
                    activity.et11.setHint("");
                    activity.flet11.setEditTextEnabled(true);
                }
            }
        });
        activity.et11.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    activity.flet1.setEditTextEnabled(false);
                }else {
                    activity.flet1.setEditTextEnabled(true);
                    activity.et1.setHint("");
                }
            }
        });

        activity.copyPicToPhotoView();
    }

    @Override
    public void calculate() {
        if (activity.initOutPicExit()) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getPath("shuipingwaijiao_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getPath("shuipingwaijiao_out_out.png"));
        }

        String As = activity.et1.getText().toString();
        String Cs = activity.et11.getText().toString();
        String cs = activity.et2.getText().toString();
        String ds = activity.et22.getText().toString();

        // Emptiness is checked on the raw text before parsing, and at least one of A or C plus the
        // bottom width is required.
        if (As.length() == 0 && Cs.length() == 0) {
            DialogHelper.showMessage(activity, activity.aS + "和" + activity.bS + "其中一个不能为空");
            return;
        }
        if (cs.length() == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为空");
            return;
        }
        double a = MathUtils.parseDoubleSafe(As);
        double c = MathUtils.parseDoubleSafe(Cs);
        double C = MathUtils.parseDoubleSafe(cs);
        // A total length of 0 means none was given and switches off the bend-start result below.
        double d = 0;
        if(ds.length()!=0){
            d = Double.valueOf(ds);
        }

        // A second check after parsing rejects input such as "0" that passed the emptiness test.
        if (a == 0 && c == 0) {
            DialogHelper.showMessage(activity, activity.aS + "和" + activity.bS + "其中一个不能为0");
            return;
        }
        if (C == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为0");
            return;
        }
        // An entered C takes precedence; otherwise C is derived from A
        double cFromA = a != 0 ? a / Math.cos(activity.jToH(45)) : 0;
        // C = A / cos(jToH(45)) and A = C × cos(jToH(45)); when C was typed, A is recomputed from
        // it because the bend start needs A.
        if (c != 0) {
            a = c * Math.cos(activity.jToH(45));
        } else {
            c = cFromA;
        }
        // The formatted hypotenuse is kept in d3Bean and reused below for demonstrate.b.
        activity.d3Bean.xb1 = activity.dToCM(c);
        activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);

        // The bend start is the total length minus A, for example 300 − 70.71 = 229.29. When no
        // total length is entered, the qiwan label goes back to its placeholder.
        if (d!=0) {
            // If A is larger than the total length, the difference is negative and is shown
            // unchanged.
            BigDecimal bigDecimal = (new BigDecimal(d)).subtract(new BigDecimal(a));
            activity.d3Bean.qw1 = activity.dToCM(bigDecimal.doubleValue());
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
            activity.demonstrate.a = activity.d3Bean.qw1;
        } else {
            activity.d3Bean.qw1 = "";
            activity.tv_results.get("qiwan").setText("**");
            activity.demonstrate.a = "";
        }

        //45
        double xx = AngleMath.cutWidth(C, 45);

        // Both cuts have the same width at this angle, so qk1 fills both labels.
        activity.d3Bean.qk1 = activity.dToCM(xx);
        activity.d3Bean.qk2 = activity.dToCM(xx);
        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou11").setText(activity.dToCM(xx / 2.0));
        activity.tv_results.get("qiekou22").setText(activity.dToCM(xx / 2.0));

        // The hypotenuse and the half cut width are copied into demonstrate; the half value goes
        // through formatValue rather than dToCM.
        activity.demonstrate.b = activity.d3Bean.xb1;
        activity.demonstrate.c = formatValue(xx / 2.0);
        activity.copyPicToPhotoView();
    }
}
