/*
 * Sets up and runs a 45° bevel calculation on a CalculateClassicsActivity screen. setup scales the
 * diagram area to the screen width and loads any downloaded overlay images. It also wires help
 * dialogs to the four info icons, lays six "**" placeholder labels over fl_out under keys in the
 * activity's tv_results map, and makes the A and C inputs exclusive of each other. calculate reads
 * the four inputs and derives the hypotenuse C and the arm A from whichever one was entered. It
 * then gets the bend start point from the optional total and the cut width from the edge height,
 * and writes these to the labels, d3Bean and demonstrate. setup must run first, because calculate
 * looks up labels by the keys that setup registered.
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
import app.util.SimpleTextWatcher;
import app.util.ViewUtil;
import app.dialog.DialogHelper;

import java.math.BigDecimal;

public class BevelCutCalc extends BridgeCalcBase {

    @Override
    public void setup(CalculateClassicsActivity activity) {
        this.activity = activity;
        this.title = "10";
        this.subtitle = "1010";
        // The diagram uses a 642-unit-wide grid across the screen width minus 20dp. For example, a
        // 1080 px screen at density 3 gives (1080 − 60) / 642 ≈ 1.589 px per unit.
        this.activity.unitW = (double) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / 642;
        // unitH is the truncated pixel height of 350 units divided back by 350. So unitH × 350
        // equals exactly the integer height given to ll_outcover, fl_out and photo_view below.
        // With the example above, 556 / 350 ≈ 1.589.
        this.activity.unitH = (int) (activity.unitW * 350) / 350.0;
        this.activity.iv_img.setImageResource(R.drawable.shangfanwaijiao);
        ViewUtil.setHeight(this.activity.photo_view_out, SizeUtils.dp2px(250.0F));
        ViewUtil.setHeight(this.activity.ll_outcover, (int) (activity.unitW * 350));
        ViewUtil.setHeight(this.activity.ll_outoutcover, SizeUtils.dp2px(250.0F));
        // The overlay pictures are loaded here only if they are already downloaded; calculate
        // tries again when initOutPicExit reports true.
        if (this.activity.isOutPicDownloaded()) {
            ImageLoader.load(this.activity.iv_out, activity.downLoadUtil.getLocalFile("shangfanwaijiao_out.png"));
            ImageLoader.load(this.activity.photo_view_out, activity.downLoadUtil.getLocalFile("shangfanwaijiao_out_out.png"));
        }

        this.activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入自定义A来计算斜边C，A值越大斜边越长，A和C两者只能输入一个，但是要注意计算出来的起弯点，是不是在上连接片处，A值越大起弯点越靠后，A值越小起弯点越靠前。");
            }
        });
        this.activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入斜边C来计算A，我需要用到A来计算起弯。");
            }
        });
        this.activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入桥架边高计算切口");
            }
        });
        this.activity.iv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入");
            }
        });
        this.activity.tv_tip.setVisibility(View.VISIBLE);
        this.activity.tv_tip.setText("A和C，输入其中一个即可");
        ViewUtil.setHeight(this.activity.fl_out, (int) (this.activity.unitW * 350));
        ViewUtil.setHeight(this.activity.photo_view, (int) (this.activity.unitW * 350));
        //添加内容
        //Qiwan
        {
            // Each block inflates a layout_out_text holder and starts its text at the "**"
            // placeholder. It then places the label over the diagram in grid units and registers
            // it in tv_results, so calculate can reach it by key.
            LinearLayout v = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.layout_out_text, null, false);
            TextView tv = v.findViewById(R.id.tv);
            tv.setText("**");
            ViewUtil.setPosition(tv, this.activity.unitH(65), this.activity.unitW(170));
            this.activity.fl_out.addView(v);
            this.activity.tv_results.put("qiwan", tv);
        }
        //qiekou1
        {
            LinearLayout v = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.layout_out_text, null, false);
            TextView tv = v.findViewById(R.id.tv);
            tv.setText("**");
            ViewUtil.setPosition(tv, this.activity.unitH(280), this.activity.unitW(270));
            this.activity.fl_out.addView(v);
            this.activity.tv_results.put("qiekou1", tv);
        }
        //qiekou11
        {
            LinearLayout v = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.layout_out_text, null, false);
            TextView tv = v.findViewById(R.id.tv);
            tv.setText("**");
            // The blue labels on row 320 receive half the cut width; the black ones on row 280
            // receive the full width.
            tv.setTextColor(Color.BLUE);
            ViewUtil.setPosition(tv, this.activity.unitH(320), this.activity.unitW(270));
            this.activity.fl_out.addView(v);
            this.activity.tv_results.put("qiekou11", tv);
        }

        //xiebian
        {
            LinearLayout v = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.layout_out_text, null, false);
            TextView tv = v.findViewById(R.id.tv);
            tv.setText("**");
            ViewUtil.setPosition(tv, this.activity.unitH(65), this.activity.unitW(350));
            this.activity.fl_out.addView(v);
            this.activity.tv_results.put("xiebian", tv);
        }

        //qiekou2
        {
            LinearLayout v = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.layout_out_text, null, false);
            TextView tv = v.findViewById(R.id.tv);
            tv.setText("**");
            ViewUtil.setPosition(tv, this.activity.unitH(280), this.activity.unitW(460));
            this.activity.fl_out.addView(v);
            this.activity.tv_results.put("qiekou2", tv);
        }
        //qiekou22
        {
            LinearLayout v = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.layout_out_text, null, false);
            TextView tv = v.findViewById(R.id.tv);
            tv.setText("**");
            tv.setTextColor(Color.BLUE);
            ViewUtil.setPosition(tv, this.activity.unitH(320), this.activity.unitW(460));
            this.activity.fl_out.addView(v);
            this.activity.tv_results.put("qiekou22", tv);
        }

        //label
        {
            this.activity.aS = "A(cm)";
            this.activity.bS = "C(cm)";
            this.activity.cS = "边高(cm)";
            this.activity.dS = "总长(选填)(cm)";
            this.activity.flet1.setHintText("A(cm)");
            this.activity.flet11.setHintText(activity.bS);
            this.activity.flet2.setHintText(activity.cS);
            this.activity.flet22.setHintText(activity.dS);
        }

        // Typing into A disables the C field, and clearing A enables it again; the watcher on et11
        // below mirrors this, so normally only one of the two holds a value. Clearing a field also
        // blanks the other field's hint.
        this.activity.et1.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    activity.flet11.setEditTextEnabled(false);
                } else {
                    activity.et11.setHint("");
                    activity.flet11.setEditTextEnabled(true);
                }
            }
        });
        this.activity.et11.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    activity.flet1.setEditTextEnabled(false);
                } else {
                    activity.et1.setHint("");
                    activity.flet1.setEditTextEnabled(true);
                }
            }
        });
        this.activity.copyPicToPhotoView();
    }

    @Override
    public void calculate() {
        // The overlay images are reloaded when initOutPicExit reports true, which covers a
        // download that finished after setup.
        if (activity.initOutPicExit()) {
            ImageLoader.load(this.activity.iv_out, activity.downLoadUtil.getLocalFile("shangfanwaijiao_out.png"));
            ImageLoader.load(this.activity.photo_view_out, activity.downLoadUtil.getLocalFile("shangfanwaijiao_out_out.png"));
        }
        String s1 = activity.et1.getText().toString();
        String s11 = activity.et11.getText().toString();
        String s2 = activity.et2.getText().toString();
        String s22 = activity.et22.getText().toString();

        // Calculation stops here with a message if A and C are both empty, or if the edge height
        // is empty. The total in et22 is optional and becomes 0 when empty.
        if (s1.length() == 0 && s11.length() == 0) {
            DialogHelper.showMessage(activity, activity.aS + "和" + activity.bS + "其中一个不能为空");
            return;
        }
        if (s2.length() == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为空");
            return;
        }

        //初始值
        double d1 = MathUtils.parseDoubleSafe(s1);
        double d11 = MathUtils.parseDoubleSafe(s11);
        double d2 = MathUtils.parseDoubleSafe(s2);
        double distance;
        if (s22.length() != 0) {
            distance = Double.valueOf(s22);
        } else {
            distance = 0.0;
        }

        // This second check catches inputs that give 0 from parseDoubleSafe, which the emptiness
        // checks above let through.
        if (d1 == 0 && d11 == 0) {
            DialogHelper.showMessage(activity, activity.aS + "和" + activity.bS + "其中一个不能为0");
            return;
        }

        if (d2 == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为0");
            return;
        }
        // Despite the names, oppositeSide ends up holding the hypotenuse C and adjacentSide holds
        // the arm A.
        double oppositeSide, adjacentSide;

        // From A alone, C = A / cos 45°. For example, A = 30 gives C ≈ 30 / 0.7071 ≈ 42.43.
        if (d1 != 0) {
            //公式：臂长/cos45°
            oppositeSide = d1 / Math.cos(activity.jToH(45));
        } else {
            oppositeSide = 0;
        }
        //斜边（C）
        if (d11 != 0) {
            // An entered C overrides the value computed from A, even when A is also nonzero, and A
            // is then derived as C · cos 45°. For example, C = 50 gives A ≈ 35.36. Without C, A is
            // used exactly as entered.
            oppositeSide = d11;
            //C * cos(45°)
            adjacentSide = oppositeSide * Math.cos(activity.jToH(45));
        } else {
            adjacentSide = d1;
        }
        // The hypotenuse is formatted through dToCM and kept in d3Bean.xb1, which also feeds
        // demonstrate.b at the end.
        activity.d3Bean.xb1 = activity.dToCM(oppositeSide);
        activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1); //斜边

        //弃弯 = total - A
        if (distance != 0) {
            // Start point = total − A. For example, a total of 100 with A ≈ 35.36 gives ≈ 64.64,
            // with both doubles passed through BigDecimal for the subtraction. Without a total,
            // qw1 and demonstrate.a are blanked and the label goes back to "**".
            BigDecimal bOppositeSide = new BigDecimal(distance);
            BigDecimal bAdjacentSide = new BigDecimal(adjacentSide);
            BigDecimal res = bOppositeSide.subtract(bAdjacentSide);
            activity.d3Bean.qw1 = activity.dToCM(res.doubleValue());
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1); //弃弯
            activity.demonstrate.a = activity.d3Bean.qw1;
        } else {
            activity.d3Bean.qw1 = "";
            activity.tv_results.get("qiwan").setText("**");
            activity.demonstrate.a = activity.d3Bean.qw1;
        }
        //切口
        double qiekou = AngleMath.cutWidth(d2, 45);
        // One value from AngleMath.cutWidth, for the edge height at 45°, fills both qk1 and qk2,
        // and both black labels show qk1. The blue labels show half of it.
        activity.d3Bean.qk1 = activity.dToCM(qiekou); //切口
        activity.d3Bean.qk2 = activity.dToCM(qiekou);
        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk1);

        activity.tv_results.get("qiekou11").setText(activity.dToCM(qiekou / 2));
        activity.tv_results.get("qiekou22").setText(activity.dToCM(qiekou / 2));

        //取值列表
        activity.demonstrate.b = activity.d3Bean.xb1;
        // demonstrate.c is formatted with the base class's formatValue, not the dToCM used for the
        // on-screen half-cut labels.
        activity.demonstrate.c = formatValue(qiekou / 2);
        activity.copyPicToPhotoView();
    }
}
