/*
 * Lays out and runs one cable-tray calculator on a shared CalculateClassicsActivity. setup sizes
 * the drawing area, loads the pictures and wires the help dialogs. It then adds twelve result
 * labels over the drawing, each stored in activity.tv_results under a string key, and sets the
 * input hints. calculate reads those labels back by the same keys, so setup must run first. It
 * validates A, the edge height and the optional total, then fills d3Bean, the labels and
 * demonstrate with the slanted length, the bend point and the cut width.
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
import app.util.ViewUtil;
import app.util.MathUtils;
import app.dialog.DialogHelper;
import app.calc.AngleMath;

import java.math.BigDecimal;

/**
 * 桥架斜边与切口计算
 * 编号：6
 * 子编号：1006
 */
public class SlopeCalculator2 extends BridgeCalcBase {
    
    /**
     * Stores the activity before anything else, because every later step reads views and sizing
     * fields through it.
     */
    @Override
    public void setup(CalculateClassicsActivity act) {
        this.activity = act;
        this.title = "6";
        this.subtitle = "1006";
        
        // 初始化尺寸
        int screenWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20f);
        // unitW is pixels per unit of a 642-wide drawing, and unitH is pixels per unit of a
        // 300-high drawing. For example, 1020 px of usable width gives unitW ≈ 1.589, imageHeight
        // = (int)(1.589 × 300) = 476, and unitH = 476 / 300 ≈ 1.587. unitH can come out slightly
        // below unitW because the cast drops the fraction.
        activity.unitW = screenWidth / 642d;
        int imageHeight = (int) (activity.unitW * 300);
        activity.unitH = imageHeight / 300d;
        
        activity.iv_img.setImageResource(R.mipmap.qljs_xiafan4);
        ViewUtil.setSize(activity.photo_view_out, SizeUtils.dp2px(250));
        ViewUtil.setSize(activity.ll_outcover, imageHeight);
        ViewUtil.setSize(activity.ll_outoutcover, SizeUtils.dp2px(250));
        
        // The outer pictures are loaded only when the activity reports them as downloaded;
        // otherwise iv_out and photo_view_out keep whatever they held.
        if (activity.isOutPicDownloaded()) {
            // 底图
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getResultFilePath("xiafan4_out.png"));
            // 全屏底图
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getResultFilePath("xiafan4_out_out.png"));
        }
        
        // 设置参数说明
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入自定义A来计算斜边C，A值越大斜边越长，A和C两者只能输入一个，但是要注意计算出来的起弯点，是不是在上连接片处，A值越大起弯点越靠后，A值越小起弯点越靠前。");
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
                DialogHelper.showMessage(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入");
            }
        });
        // Hides the tip line for this calculator.
        activity.tv_tip.setVisibility(View.GONE);
        // 设置图片区域尺寸
        ViewUtil.setSize(activity.fl_out, imageHeight);
        ViewUtil.setSize(activity.photo_view, imageHeight);
        
        // 添加文本框
        LinearLayout add;
        TextView textView;
        
        // 起弯点
        add = (LinearLayout) LayoutInflater.from(act).inflate(R.layout.item_text, null, false);
        textView = (TextView) add.findViewById(R.id.tv_num);
        textView.setText("**");
        ViewUtil.setMargins(textView, activity.unitH(240), activity.unitW(120));
        activity.fl_out.addView(add);
        activity.tv_results.put("qiwan", textView);
        
        // 切口尺寸
        add = (LinearLayout) LayoutInflater.from(act).inflate(R.layout.item_text, null, false);
        textView = (TextView) add.findViewById(R.id.tv_num);
        textView.setText("**");
        ViewUtil.setMargins(textView, activity.unitH(240), activity.unitW(210));
        activity.fl_out.addView(add);
        activity.tv_results.put("qiekou1", textView);
        
        // 切口尺寸的一半
        add = (LinearLayout) LayoutInflater.from(act).inflate(R.layout.item_text, null, false);
        textView = (TextView) add.findViewById(R.id.tv_num);
        textView.setText("**");
        // The blue labels beneath each cut label show half of the cut size.
        textView.setTextColor(Color.BLUE);
        ViewUtil.setMargins(textView, activity.unitH(270), activity.unitW(210));
        activity.fl_out.addView(add);
        activity.tv_results.put("qiekou11", textView);
        
        // 斜边
        add = (LinearLayout) LayoutInflater.from(act).inflate(R.layout.item_text, null, false);
        textView = (TextView) add.findViewById(R.id.tv_num);
        textView.setText("**");
        ViewUtil.setMargins(textView, activity.unitH(45), activity.unitW(250));
        activity.fl_out.addView(add);
        activity.tv_results.put("xiebian", textView);
        
        // 切口尺寸
        add = (LinearLayout) LayoutInflater.from(act).inflate(R.layout.item_text, null, false);
        textView = (TextView) add.findViewById(R.id.tv_num);
        textView.setText("**");
        ViewUtil.setMargins(textView, activity.unitH(240), activity.unitW(290));
        activity.fl_out.addView(add);
        activity.tv_results.put("qiekou2", textView);
        
        // 切口尺寸的一半
        add = (LinearLayout) LayoutInflater.from(act).inflate(R.layout.item_text, null, false);
        textView = (TextView) add.findViewById(R.id.tv_num);
        textView.setText("**");
        textView.setTextColor(Color.BLUE);
        ViewUtil.setMargins(textView, activity.unitH(270), activity.unitW(290));
        activity.fl_out.addView(add);
        activity.tv_results.put("qiekou22", textView);
        
        // 斜边
        add = (LinearLayout) LayoutInflater.from(act).inflate(R.layout.item_text, null, false);
        textView = (TextView) add.findViewById(R.id.tv_num);
        textView.setText("**");
        ViewUtil.setMargins(textView, activity.unitH(45), activity.unitW(330));
        activity.fl_out.addView(add);
        activity.tv_results.put("xiebian1", textView);
        
        // 切口尺寸
        add = (LinearLayout) LayoutInflater.from(act).inflate(R.layout.item_text, null, false);
        textView = (TextView) add.findViewById(R.id.tv_num);
        textView.setText("**");
        ViewUtil.setMargins(textView, activity.unitH(240), activity.unitW(370));
        activity.fl_out.addView(add);
        activity.tv_results.put("qiekou3", textView);
        
        // 切口尺寸的一半
        add = (LinearLayout) LayoutInflater.from(act).inflate(R.layout.item_text, null, false);
        textView = (TextView) add.findViewById(R.id.tv_num);
        textView.setText("**");
        textView.setTextColor(Color.BLUE);
        ViewUtil.setMargins(textView, activity.unitH(270), activity.unitW(370));
        activity.fl_out.addView(add);
        activity.tv_results.put("qiekou33", textView);
        
        // 斜边
        add = (LinearLayout) LayoutInflater.from(act).inflate(R.layout.item_text, null, false);
        textView = (TextView) add.findViewById(R.id.tv_num);
        textView.setText("**");
        ViewUtil.setMargins(textView, activity.unitH(45), activity.unitW(400));
        activity.fl_out.addView(add);
        activity.tv_results.put("xiebian2", textView);
        
        // 切口尺寸
        add = (LinearLayout) LayoutInflater.from(act).inflate(R.layout.item_text, null, false);
        textView = (TextView) add.findViewById(R.id.tv_num);
        textView.setText("**");
        ViewUtil.setMargins(textView, activity.unitH(240), activity.unitW(450));
        activity.fl_out.addView(add);
        activity.tv_results.put("qiekou4", textView);
        
        // 切口尺寸的一半
        add = (LinearLayout) LayoutInflater.from(act).inflate(R.layout.item_text, null, false);
        textView = (TextView) add.findViewById(R.id.tv_num);
        textView.setText("**");
        textView.setTextColor(Color.BLUE);
        ViewUtil.setMargins(textView, activity.unitH(270), activity.unitW(450));
        activity.fl_out.addView(add);
        activity.tv_results.put("qiekou44", textView);
        
        // 设置参数标签和提示
        activity.aS = "A(cm)";
        activity.cS = "边高(cm)";
        activity.dS = "总长(选填)(cm)";

        activity.flet1.setHintText("A(cm)");
        activity.flet11.setHintText(activity.cS);
        activity.flet2.setHintText(activity.dS);

        // Hides the ll22 input row on this screen.
        activity.ll22.setVisibility(View.GONE);
        
        // 复制图片到全屏图片视图
        activity.copyPicToPhotoView();
    }
    
    @Override
    public void calculate() {
        // 外图可用时重新加载
        if (activity.initOutPicExit()) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getResultFilePath("xiafan4_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getResultFilePath("xiafan4_out_out.png"));
        }
        // et1 holds A, et11 the edge height and et2 the optional total length.
        String a = activity.et1.getText().toString();
        String c = activity.et11.getText().toString();
        String d = activity.et2.getText().toString();
        
        // 输入验证
        if (a.length() == 0) {
            DialogHelper.showMessage(activity, activity.aS + "不能为空");
            return;
        }
        
        if (c.length() == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为空");
            return;
        }
        
        double al = MathUtils.parseDoubleSafe(a);
        double bl = MathUtils.parseDoubleSafe("");
        double cl = MathUtils.parseDoubleSafe(c);
        // dl stays 0 when the total is left empty, and from here on 0 means "no total given".
        double dl = 0;
        if (d.length() != 0) {
            dl = Double.valueOf(d);
        }
        // Stops only when both values are zero.
        if (al == 0 && bl == 0) {
            DialogHelper.showMessage(activity, activity.aS + "其中一个不能为0");
            return;
        }
        
        if (cl == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为0");
            return;
        }
        
        // With a total given, A plus the edge height must not exceed it. For example, A = 40, edge
        // = 10 and total = 45 gives 50 > 45, so it is rejected; a total of 50 passes.
        if (dl != 0 && new BigDecimal(al).add(new BigDecimal(cl)).doubleValue() > dl) {
            DialogHelper.showMessage(activity, "自定义A大于总长无法计算，请输入合适的A值，及注意起弯点是否在连接片处。");
            return;
        }
        
        // 计算
        double xb = 0;
        double qw_sc = 0;
        double qk_sc = 0;
        
        // The slanted length is A × 19.5 / 40 and stays 0 when A is 0. For example, A = 80 gives
        // 39.
        if (al != 0) {
            xb = al * 19.5 / 40;
        }
        
        // The three xb fields hold the same formatted value, and all three slanted-length labels
        // display xb1.
        activity.d3Bean.xb1 = activity.dToCM(xb);
        activity.d3Bean.xb2 = activity.dToCM(xb);
        activity.d3Bean.xb3 = activity.dToCM(xb);
        activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);
        activity.tv_results.get("xiebian1").setText(activity.d3Bean.xb1);
        activity.tv_results.get("xiebian2").setText(activity.d3Bean.xb1);
        
        // The bend point is computed only when a total is given. Otherwise the "qiwan" label goes
        // back to its placeholder.
        if (dl != 0) {
            // The bend point is total − A − edge height. For example, 200 − 80 − 10 = 110. The
            // result is copied to demonstrate.a as well as the label.
            BigDecimal bridgeScan = new BigDecimal(dl).subtract(new BigDecimal(al));
            qw_sc = bridgeScan.subtract(new BigDecimal(cl)).doubleValue();
            
            activity.d3Bean.qw1 = activity.dToCM(qw_sc);
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
            activity.demonstrate.a = activity.d3Bean.qw1;
        } else {
            // With no total, the stored bend point and demonstrate.a are cleared, so a value from
            // an earlier run is not kept.
            activity.d3Bean.qw1 = "";
            activity.tv_results.get("qiwan").setText("**");
            activity.demonstrate.a = "";
        }
        
        // One cut width from AngleMath.cutWidth with the edge height and 22.5 feeds all eight qk
        // fields. Four labels show the full value and the four blue labels show half of it.
        qk_sc = AngleMath.cutWidth(cl, 22.5);
        activity.d3Bean.qk1 = activity.dToCM(qk_sc);
        activity.d3Bean.qk2 = activity.dToCM(qk_sc);
        activity.d3Bean.qk3 = activity.dToCM(qk_sc);
        activity.d3Bean.qk4 = activity.dToCM(qk_sc);
        activity.d3Bean.qk5 = activity.dToCM(qk_sc);
        activity.d3Bean.qk6 = activity.dToCM(qk_sc);
        activity.d3Bean.qk7 = activity.dToCM(qk_sc);
        activity.d3Bean.qk8 = activity.dToCM(qk_sc);
        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou3").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou4").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou11").setText(activity.dToCM(qk_sc/2));
        activity.tv_results.get("qiekou22").setText(activity.dToCM(qk_sc/2));
        activity.tv_results.get("qiekou33").setText(activity.dToCM(qk_sc/2));
        activity.tv_results.get("qiekou44").setText(activity.dToCM(qk_sc/2));
        
        // demonstrate.c receives half the cut width through formatValue, while the labels format
        // the same half through dToCM.
        activity.demonstrate.b = activity.d3Bean.xb1;
        activity.demonstrate.c = formatValue(qk_sc/2);
        
        // 复制图片到全屏图片视图
        activity.copyPicToPhotoView();
    }
}
