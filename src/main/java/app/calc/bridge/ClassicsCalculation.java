/*
 * Sets up and runs the calculator for a four-bend cable-tray turn with the help image, text inputs
 * A, edge height and optional total length. setup must run before calculate. It sizes the preview,
 * binds the help dialogs and input hints, and places twelve result labels over the output image,
 * each stored in activity.tv_results under a string key. calculate reads those inputs and works
 * out three equal hypotenuse values, an optional start point and a cut width with its half. It
 * writes them to activity.d3Bean, the keyed labels and activity.demonstrate, then refreshes the
 * zoom preview.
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
 * 上翻4 计算逻辑
 */
public class ClassicsCalculation extends BridgeCalcBase {

    /**
     * Fills the shared activity fields that calculate later reads: scale factors, label texts and
     * the tv_results map. It must run once before calculate, since calculate looks labels up by
     * key in tv_results.
     */
    @Override
    public void setup(CalculateClassicsActivity activity) {
        this.activity = activity;
        this.title = "4";
        this.subtitle = "1004";
        // Pixels per design unit, with the design image 642 units wide. For example, a 1080 px
        // screen with 20 dp = 60 px gives (1080 − 60) / 642 ≈ 1.589.
        activity.unitW = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / 642.0;
        int img_height = (int) (300 * activity.unitW);
        // unitH is taken from the truncated integer height rather than copied from unitW. With
        // unitW ≈ 1.589, img_height is (int) 476.6 = 476, so unitH ≈ 1.587. Vertical positions
        // then match the laid-out height exactly.
        activity.unitH = img_height / 300.0;
        activity.iv_img.setImageResource(R.drawable.shangfanji4_helpbg);
        // 设置 PhotoView 尺寸
        ViewUtil.setSize(activity.photo_view_out, SizeUtils.dp2px(250.0F));
        ViewUtil.setSize(activity.ll_outcover, img_height);
        ViewUtil.setSize(activity.ll_outoutcover, SizeUtils.dp2px(250.0F));

        // The result images come from downloaded files, so they load only when the download check
        // passes. Otherwise the views keep whatever they already show.
        if (activity.isOutPicDownloaded()) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getFile("shangfan4_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getFile("shangfan4_out_out.png"));
        }

        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "输入自定义A来计算斜边C，A值越大斜边越长，A和C两者只能输入一个，但是要注意计算出来的起弯点，是不是在上连接片处，A值越大起弯点越靠后，A值越小起弯点越靠前。");
            }
        });
        // 为第二个问号图标设置点击事件
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "输入桥架边高计算切口");
            }
        });
        // 为第三个问号图标设置点击事件
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入");
            }
        });

        // 提示 A 和 C 二选一
        activity.tv_tip.setVisibility(View.GONE);
        activity.tv_tip.setText("A和C，输入其中一个即可");

        // 设置输出区域的实际大小
        ViewUtil.setSize(activity.fl_out,img_height);
        ViewUtil.setSize(activity.photo_view,img_height);

        // Each result label follows the same steps. It inflates my_text_layout, sets the "**"
        // placeholder, positions the number view with activity.unitH(y) and activity.unitW(x) in
        // design coordinates, adds it to fl_out and registers it in tv_results. calculate fetches
        // it through that key.
        LinearLayout layout1 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.my_text_layout,null,false);
        TextView qiwan = layout1.findViewById(R.id.number);
        qiwan.setText("**");
        ViewUtil.setPosition(qiwan,activity.unitH(220),activity.unitW(110));
        activity.fl_out.addView(layout1);
        activity.tv_results.put("qiwan",qiwan);


        LinearLayout layout2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.my_text_layout,null,false);
        TextView qiekou1 = layout2.findViewById(R.id.number);
        qiekou1.setText("**");
        ViewUtil.setPosition(qiekou1,activity.unitH(240),activity.unitW(210));
        activity.fl_out.addView(layout2);
        activity.tv_results.put("qiekou1",qiekou1);


        LinearLayout layout3 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.my_text_layout,null,false);
        TextView qiekou11 = layout3.findViewById(R.id.number);
        qiekou11.setText("**");
        // The blue labels, those whose key ends in a doubled digit, receive half of the cut width
        // in calculate. The black ones below the hypotenuse row receive the full cut width.
        qiekou11.setTextColor(Color.BLUE);
        ViewUtil.setPosition(qiekou11,activity.unitH(270),activity.unitW(210));
        activity.fl_out.addView(layout3);
        activity.tv_results.put("qiekou11",qiekou11);


        LinearLayout layout4 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.my_text_layout,null,false);
        TextView xiebian = layout4.findViewById(R.id.number);
        xiebian.setText("**");
        ViewUtil.setPosition(xiebian,activity.unitH(80),activity.unitW(230));
        activity.fl_out.addView(layout4);
        activity.tv_results.put("xiebian",xiebian);


        LinearLayout layout5 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.my_text_layout,null,false);
        TextView qiekou2 = layout5.findViewById(R.id.number);
        qiekou2.setText("**");
        ViewUtil.setPosition(qiekou2,activity.unitH(240),activity.unitW(290));
        activity.fl_out.addView(layout5);
        activity.tv_results.put("qiekou2",qiekou2);


        LinearLayout layout6 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.my_text_layout,null,false);
        TextView qiekou22 = layout6.findViewById(R.id.number);
        qiekou22.setText("**");
        qiekou22.setTextColor(Color.BLUE);
        ViewUtil.setPosition(qiekou22,activity.unitH(270),activity.unitW(290));
        activity.fl_out.addView(layout6);
        activity.tv_results.put("qiekou22",qiekou22);


        LinearLayout layout7 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.my_text_layout,null,false);
        TextView xiebian1 = layout7.findViewById(R.id.number);
        xiebian1.setText("**");
        ViewUtil.setPosition(xiebian1,activity.unitH(80),activity.unitW(310));
        activity.fl_out.addView(layout7);
        activity.tv_results.put("xiebian1",xiebian1);


        LinearLayout layout8 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.my_text_layout,null,false);
        TextView qiekou3 = layout8.findViewById(R.id.number);
        qiekou3.setText("**");
        ViewUtil.setPosition(qiekou3,activity.unitH(240),activity.unitW(370));
        activity.fl_out.addView(layout8);
        activity.tv_results.put("qiekou3",qiekou3);


        LinearLayout layout9 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.my_text_layout,null,false);
        TextView qiekou33 = layout9.findViewById(R.id.number);
        qiekou33.setText("**");
        qiekou33.setTextColor(Color.BLUE);
        ViewUtil.setPosition(qiekou33,activity.unitH(270),activity.unitW(370));
        activity.fl_out.addView(layout9);
        activity.tv_results.put("qiekou33",qiekou33);


        LinearLayout layout10 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.my_text_layout,null,false);
        TextView xiebian2 = layout10.findViewById(R.id.number);
        xiebian2.setText("**");
        ViewUtil.setPosition(xiebian2,activity.unitH(80),activity.unitW(400));
        activity.fl_out.addView(layout10);
        activity.tv_results.put("xiebian2",xiebian2);


        LinearLayout layout11 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.my_text_layout,null,false);
        TextView qiekou4 = layout11.findViewById(R.id.number);
        qiekou4.setText("**");
        ViewUtil.setPosition(qiekou4,activity.unitH(240),activity.unitW(430));
        activity.fl_out.addView(layout11);
        activity.tv_results.put("qiekou4",qiekou4);


        LinearLayout layout12 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.my_text_layout,null,false);
        TextView qiekou44 = layout12.findViewById(R.id.number);
        qiekou44.setText("**");
        qiekou44.setTextColor(Color.BLUE);
        ViewUtil.setPosition(qiekou44,activity.unitH(270),activity.unitW(430));
        activity.fl_out.addView(layout12);
        activity.tv_results.put("qiekou44",qiekou44);

        // 设置标签
        activity.aS = "A(cm)";
        activity.bS = "C(cm)";
        activity.cS = "边高(cm)";
        activity.dS = "总长(选填)(cm)";
        // The same aS and cS strings also build the validation messages in calculate, so renaming
        // a label changes both the hint and the error text.
        activity.flet1.setHintText(activity.aS);
        activity.flet11.setHintText(activity.cS);
        activity.flet2.setHintText(activity.dS);
        
        activity.ll22.setVisibility(View.GONE);
        // 复制图片到放大预览
        activity.copyPicToPhotoView();

    }
    /**
     * Validates the inputs, then derives every result from A and edge height. The start point also
     * uses the total when one is given. It writes each value to d3Bean, the labels and
     * demonstrate. Any validation failure shows a dialog and returns before a field changes.
     */
    @Override
    public void calculate() {

        // Reloads the downloaded result images whenever initOutPicExit reports them present. This
        // covers a download that finished after setup ran.
        if(activity.initOutPicExit()){
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getFile("shangfan4_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getFile("shangfan4_out_out.png"));
        }

        String a1_length = activity.et1.getText().toString();
        String xiebian_height = activity.et11.getText().toString();
        String zongchang_length = activity.et2.getText().toString();
        // A and edge height are required and are checked for emptiness first. The total stays
        // optional.
        if (a1_length.length() == 0){
            DialogHelper.showMessage(activity, activity.aS + "不能为空");
            return;
        }
        if (xiebian_height.length() == 0){
            DialogHelper.showMessage(activity, activity.cS + "不能为空");
            return;
        }
        double a1length = MathUtils.parseDoubleSafe(a1_length);
        double a2length = MathUtils.parseDoubleSafe("");
        double xiebianheight = MathUtils.parseDoubleSafe(xiebian_height);
        double zongchanglength = 0;
        // An empty total leaves zongchanglength at 0, and later steps treat 0 as "no total given".
        if (zongchang_length.length() != 0) {
            zongchanglength = Double.valueOf(zongchang_length);
        }
        if (a1length == 0 && a2length == 0) {
            DialogHelper.showMessage(activity, activity.aS + "其中一个不能为0");
            return;
        }
        // The cut width is derived from the edge height, so a zero height is rejected before any
        // result is written.
        if (xiebianheight == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为0");
            return;
        }
        // With a total given, A plus edge height must not exceed it. For example, A 80 + height 10
        // = 90 against a total of 85 is rejected, which keeps the start point below from going
        // negative.
        if (zongchanglength != 0) {
            BigDecimal decimal1 = new BigDecimal(a1length);
            BigDecimal decimal2 = new BigDecimal(xiebianheight);
            if (decimal1.add(decimal2).doubleValue() > zongchanglength) {
                DialogHelper.showMessage(activity, "自定义A大于总长无法计算，请输入合适的A值，及注意起弯点是否在连接片处。");
                return;
            }
        }
        // The hypotenuse is A scaled by 19.5/40. For example, A = 80 gives 39 and A = 40 gives
        // 19.5. The value is also shown as the hint of et11. When A is 0, a1 stays 0 and the
        // labels show dToCM(0).
        double a1 = 0;
        if (a1length != 0) {
            a1 = a1length * 19.5 / 40;
            activity.et11.setHint(formatValue(a1));
        }
        activity.d3Bean.xb1 = activity.dToCM(a1);
        activity.d3Bean.xb2 = activity.dToCM(a1);
        activity.d3Bean.xb3 = activity.dToCM(a1);
        // The three hypotenuse labels all show xb1, because xb1 through xb3 hold the same value.
        activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);
        activity.tv_results.get("xiebian1").setText(activity.d3Bean.xb1);
        activity.tv_results.get("xiebian2").setText(activity.d3Bean.xb1);

        if(zongchanglength != 0){
            BigDecimal decimal1 = new BigDecimal(zongchanglength);
            BigDecimal decimal2 = new BigDecimal(a1length);
            BigDecimal decimal3 = new BigDecimal(xiebianheight);
            // Start point = total − A − edge height, for example 300 − 80 − 10 = 210. Without a
            // total, the qiwan label and demonstrate.a are cleared as after setup.
            activity.d3Bean.qw1 = activity.dToCM(decimal1.subtract(decimal2).subtract(decimal3).doubleValue());
            // 赋值在控件上
            activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
            // demonstrate.a carries the same start-point string as the qiwan label.
            activity.demonstrate.a = activity.d3Bean.qw1;
        } else {
            activity.d3Bean.qw1 = "";
            activity.tv_results.get("qiwan").setText("**");
            activity.demonstrate.a = activity.d3Bean.qw1;
        }
        // One cut width, from the edge height at 22.5 through AngleMath.cutWidth, fills all eight
        // qk fields. It is used for all four full-cut labels and, halved, for the four blue
        // labels.
        double qk = AngleMath.cutWidth(xiebianheight, 22.5);
        activity.d3Bean.qk1 = activity.dToCM(qk);
        activity.d3Bean.qk2 = activity.dToCM(qk);
        activity.d3Bean.qk3 = activity.dToCM(qk);
        activity.d3Bean.qk4 = activity.dToCM(qk);
        activity.d3Bean.qk5 = activity.dToCM(qk);
        activity.d3Bean.qk6 = activity.dToCM(qk);
        activity.d3Bean.qk7 = activity.dToCM(qk);
        activity.d3Bean.qk8 = activity.dToCM(qk);
        activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou3").setText(activity.d3Bean.qk1);
        activity.tv_results.get("qiekou4").setText(activity.d3Bean.qk1);
        // The blue labels get half of the cut width. For example, a qk of 8 shows 8 on the black
        // labels and 4 on the blue ones.
        activity.tv_results.get("qiekou11").setText(activity.dToCM(qk / 2));
        activity.tv_results.get("qiekou22").setText(activity.dToCM(qk / 2));
        activity.tv_results.get("qiekou33").setText(activity.dToCM(qk / 2));
        activity.tv_results.get("qiekou44").setText(activity.dToCM(qk / 2));
        activity.demonstrate.b = activity.d3Bean.xb1;
        // demonstrate.c is built with formatValue, while the labels use activity.dToCM. The two
        // halves can therefore differ in format even though both come from qk / 2.
        activity.demonstrate.c = formatValue(qk / 2);
        // 复制图片到放大预览
        activity.copyPicToPhotoView();
    }

}
