/*
 * Sets up and runs one bridge calculator screen inside CalculateClassicsActivity. setup sizes the
 * diagram to the screen width, wires three help dialogs, and places twelve result labels over the
 * picture, storing each in activity.tv_results under a string key. calculate reads the three
 * inputs, validates them, derives the slant length from A and the cut width from the base width,
 * and writes results into those keyed labels, activity.d3Bean and activity.demonstrate. setup must
 * run before calculate, because calculate finds every label only through the keys setup
 * registered. Both methods end by calling activity.copyPicToPhotoView.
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
 * Implements the setup and calculate pair of BridgeCalcBase; the activity, title and subtitle
 * fields it assigns are inherited from that base.
 */
public class ClassicsCalculator2 extends BridgeCalcBase{

    @Override
    public void setup(CalculateClassicsActivity activity) {
        // The activity reference is kept because calculate reads every input and writes every
        // result through it.
        this.activity = activity;
        this.title = "5";
        this.subtitle = "1005";

        // 按屏幕宽度换算单位，原图 642 x 300
        double w = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20f );
        // The diagram is laid out on a 642 x 300 unit grid scaled to the screen width less 20dp;
        // with a 1080 px screen and 20dp = 60 px, w = 1020 and unitW ≈ 1.589.
        activity.unitW = w / 642;
        // The height is truncated to whole pixels, and unitH is derived back from that truncated
        // height so 300 vertical units fill h exactly; continuing the example, h = 476 and unitH ≈
        // 1.587, slightly below unitW.
        int h = (int) (activity.unitW * 300);
        activity.unitH = h / 300.0;

        // 设置主图片
        activity.iv_img.setImageResource(R.mipmap.caidan5);

        // 设置主图大小
        ViewUtil.setHeight(activity.photo_view_out, SizeUtils.dp2px(170f));
        // The overlay cover takes the computed diagram height, while the photo view and outer
        // cover are fixed at 170dp.
        ViewUtil.setHeight(activity.ll_outcover, h);
        ViewUtil.setHeight(activity.ll_outoutcover, SizeUtils.dp2px(170f));

        // The two extra pictures are loaded only when already downloaded; calculate checks again
        // through initOutPicExit and loads them then.
        if(activity.isOutPicDownloaded()) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getLocalFile("shuiping4_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getLocalFile("shuiping4_out_out.png"));
        }

        // 问号点击
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each question-mark icon opens a fixed help text: iv1 explains A and how it moves
                // the start-of-bend, iv11 the base width, iv2 the optional total length.
                DialogHelper.showMessage(activity,"输入自定义A来计算斜边C，A值越大斜边越长，A和C两者只能输入一个，但是要注意计算出来的起弯点，是不是在上连接片处，A值越大起弯点越靠后，A值越小起弯点越靠前。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity,"输入桥架底宽计算切口");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity,"输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入");
            }
        });

        // 隐藏计算结果提示
        activity.tv_tip.setVisibility(View.GONE);
        // The label frame and photo view share height h, so labels placed in diagram units line up
        // with the picture.
        ViewUtil.setHeight(activity.fl_out, h);
        ViewUtil.setHeight(activity.photo_view, h);

        // 设置添加的计算结果显示控件
        LinearLayout linearLayout;
        TextView textView;
        // Each label is inflated from item_text without a parent, placed in diagram units, added
        // to fl_out and registered under the key calculate later looks up; it shows "**" until a
        // result is written.
        linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_text, null, false);
        textView = (TextView) linearLayout.findViewById(R.id.tv);
        textView.setText("**");
        ViewUtil.setPosition(textView, activity.unitH(230), activity.unitW(80));
        activity.fl_out.addView(linearLayout);
        activity.tv_results.put("qiwan", textView);

        linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_text, null, false);
        textView = (TextView) linearLayout.findViewById(R.id.tv);
        textView.setText("**");
        ViewUtil.setPosition(textView, activity.unitH(230), activity.unitW(170));
        activity.fl_out.addView(linearLayout);
        activity.tv_results.put("qiekou1", textView);

        linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_text, null, false);
        textView = (TextView) linearLayout.findViewById(R.id.tv);
        textView.setText("**");
        // Blue labels sit 30 units lower than the black cut labels and later receive half the cut
        // width.
        textView.setTextColor(Color.BLUE);
        ViewUtil.setPosition(textView, activity.unitH(260), activity.unitW(170));
        activity.fl_out.addView(linearLayout);
        activity.tv_results.put("qiekou11", textView);

        linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_text, null, false);
        textView = (TextView) linearLayout.findViewById(R.id.tv);
        textView.setText("**");
        // The three slant labels sit near the top of the diagram at unit 45.
        ViewUtil.setPosition(textView, activity.unitH(45), activity.unitW(210));
        activity.fl_out.addView(linearLayout);
        activity.tv_results.put("xiebian", textView);

        linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_text, null, false);
        textView = (TextView) linearLayout.findViewById(R.id.tv);
        textView.setText("**");
        ViewUtil.setPosition(textView, activity.unitH(230), activity.unitW(270));
        activity.fl_out.addView(linearLayout);
        activity.tv_results.put("qiekou2", textView);

        linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_text, null, false);
        textView = (TextView) linearLayout.findViewById(R.id.tv);
        textView.setText("**");
        textView.setTextColor(Color.BLUE);
        ViewUtil.setPosition(textView, activity.unitH(260), activity.unitW(270));
        activity.fl_out.addView(linearLayout);
        activity.tv_results.put("qiekou22", textView);

        linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_text, null, false);
        textView = (TextView) linearLayout.findViewById(R.id.tv);
        textView.setText("**");
        ViewUtil.setPosition(textView, activity.unitH(45), activity.unitW(310));
        activity.fl_out.addView(linearLayout);
        activity.tv_results.put("xiebian1", textView);

        linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_text, null, false);
        textView = (TextView) linearLayout.findViewById(R.id.tv);
        textView.setText("**");
        ViewUtil.setPosition(textView, activity.unitH(230), activity.unitW(370));
        activity.fl_out.addView(linearLayout);
        activity.tv_results.put("qiekou3", textView);

        linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_text, null, false);
        textView = (TextView) linearLayout.findViewById(R.id.tv);
        textView.setText("**");
        textView.setTextColor(Color.BLUE);
        ViewUtil.setPosition(textView, activity.unitH(260), activity.unitW(370));
        activity.fl_out.addView(linearLayout);
        activity.tv_results.put("qiekou33", textView);

        linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_text, null, false);
        textView = (TextView) linearLayout.findViewById(R.id.tv);
        textView.setText("**");
        ViewUtil.setPosition(textView, activity.unitH(45), activity.unitW(410));
        activity.fl_out.addView(linearLayout);
        activity.tv_results.put("xiebian2", textView);

        linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_text, null, false);
        textView = (TextView) linearLayout.findViewById(R.id.tv);
        textView.setText("**");
        ViewUtil.setPosition(textView, activity.unitH(230), activity.unitW(470));
        activity.fl_out.addView(linearLayout);
        activity.tv_results.put("qiekou4", textView);

        linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_text, null, false);
        textView = (TextView) linearLayout.findViewById(R.id.tv);
        textView.setText("**");
        textView.setTextColor(Color.BLUE);
        ViewUtil.setPosition(textView, activity.unitH(260), activity.unitW(470));
        activity.fl_out.addView(linearLayout);
        activity.tv_results.put("qiekou44", textView);

        // 设置顶部输入框
        activity.aS = "A(cm)";
        // aS and cS also prefix the validation messages in calculate, so changing these hints
        // changes those messages too.
        activity.cS = "底宽(cm)";
        activity.dS = "总长(选填)(cm)";
        activity.flet1.setHintText(activity.aS);
        activity.flet11.setHintText(activity.cS);
        activity.flet2.setHintText(activity.dS);

        activity.ll22.setVisibility(View.GONE);

        activity.copyPicToPhotoView();
    }

    @Override
    public void calculate() {
        if(activity.initOutPicExit()) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getLocalFile("shuiping4_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getLocalFile("shuiping4_out_out.png"));
        }

        // 获取输入框值
        String v1 = activity.et1.getText().toString();
        String v11 = activity.et11.getText().toString();
        String v2 = activity.et2.getText().toString();

        // 非空判断
        if (v1.length() == 0) {
            // Only A and base width are required; emptiness is checked before parsing so a blank
            // field shows a message.
            DialogHelper.showMessage(activity, activity.aS + "不能为空");
            return;
        }
        if (v11.length() == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为空");
            return;
        }

        // 转化为可用数字
        double v1Dou = MathUtils.parseDoubleSafe(v1);
        double v10Dou = MathUtils.parseDoubleSafe("");
        double v2Dou = MathUtils.parseDoubleSafe(v11);
        double v22Dou = 0;
        if (v2.length() != 0) {
            // The total stays 0 when left blank, and every later check treats 0 as "not entered".
            v22Dou = Double.valueOf(v2);
        }

        // 逻辑判断
        if (v1Dou == 0 && v10Dou == 0) {
            DialogHelper.showMessage(activity, activity.aS + "其中一个不能为0");
            return;
        }
        // A zero base width is rejected here, so cutWidth below never receives 0 from this path.
        if (v2Dou == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为0");
            return;
        }
        // A plus base width must not exceed the total; with A = 30 and width = 20 a total of 45 is
        // rejected, while 50 passes and yields a start-of-bend of 0.
        if (v22Dou != 0) {
            BigDecimal v1Big = new BigDecimal(v1Dou);
            BigDecimal v2Big = new BigDecimal(v2Dou);
            BigDecimal v1Add2 = v1Big.add(v2Big);
            if (v1Add2.doubleValue()> v22Dou){
                DialogHelper.showMessage(activity, "自定义A大于总长无法计算，请输入合适的A值，及注意起弯点是否在连接片处。");
                return;
            }
        }

        // 计算
        double a = 0;
        if (v1Dou != 0) {
            // The slant scales A by 19.5/40; A = 40 gives 19.5 and A = 20 gives 9.75, while A = 0
            // leaves a at 0.
            a = 19.5 * v1Dou / 40;
        }

        // The three slant fields hold the same value, and all three labels display xb1.
        activity.d3Bean.xb1 = activity.dToCM(a);
        activity.d3Bean.xb2 = activity.dToCM(a);
        activity.d3Bean.xb3 = activity.dToCM(a);
        activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);
        activity.tv_results.get("xiebian1").setText(activity.d3Bean.xb1);
        activity.tv_results.get("xiebian2").setText(activity.d3Bean.xb1);

        // Start-of-bend = total − A − base width. Example: 100 − 30 − 20 = 50. The check above
        // ensures this is never negative. With no total entered, the "qiwan" label is cleared
        // as after setup.
        if (v22Dou != 0) {
            // BigDecimal built from doubles keeps their exact binary values; the difference is
            // converted back with doubleValue before dToCM formats it.
            BigDecimal v22Big = new BigDecimal(v22Dou);
            BigDecimal v11Big = new BigDecimal(v1Dou);
            BigDecimal qwSubtract = v22Big.subtract(v11Big);
            BigDecimal v1Sub2 = qwSubtract.subtract(new BigDecimal(v2Dou));
            activity.d3Bean.qw1 = activity.dToCM(v1Sub2.doubleValue());
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
            activity.demonstrate.a = activity.d3Bean.qw1;
        } else {
            // qw1 is emptied so demonstrate.a carries no stale start-of-bend from an earlier
            // calculation.
            activity.d3Bean.qw1 = "";
            activity.tv_results.get("qiwan").setText("**");
            activity.demonstrate.a = activity.d3Bean.qw1;
        }
        // AngleMath.cutWidth receives the base width and 22.5; its result is the full cut shown in
        // the black labels.
        double yushu = AngleMath.cutWidth(v2Dou, 22.5);
        // qk1 through qk8 all hold the same cut width; the half value for the blue labels is not
        // stored in d3Bean.
        activity.d3Bean.qk1 = activity.dToCM(yushu);
        activity.d3Bean.qk2 = activity.dToCM(yushu);
        activity.d3Bean.qk3 = activity.dToCM(yushu);
        activity.d3Bean.qk4 = activity.dToCM(yushu);
        activity.d3Bean.qk5 = activity.dToCM(yushu);
        activity.d3Bean.qk6 = activity.dToCM(yushu);
        activity.d3Bean.qk7 = activity.dToCM(yushu);
        activity.d3Bean.qk8 = activity.dToCM(yushu);

        // The four black labels show qk1 and the four blue labels show half of it, so a cut of
        // 8.28 shows 4.14 in blue.
        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou3").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou4").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou11").setText(activity.dToCM(yushu/2));
        activity.tv_results.get("qiekou22").setText(activity.dToCM(yushu/2));
        activity.tv_results.get("qiekou33").setText(activity.dToCM(yushu/2));
        activity.tv_results.get("qiekou44").setText(activity.dToCM(yushu/2));
        // demonstrate gets start-of-bend in a, slant in b and the half cut in c; c goes through
        // formatValue rather than dToCM.
        activity.demonstrate.b = activity.d3Bean.xb1;
        activity.demonstrate.c = formatValue(yushu / 2);

        // The photo view copy runs after every label has been written, as at the end of setup.
        activity.copyPicToPhotoView();
    }
}
