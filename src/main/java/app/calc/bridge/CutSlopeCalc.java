/*
 * Solves the right triangle of a cable tray climbing over an obstacle from any two of run, rise,
 * hypotenuse and angle, then derives a bend start point and notch widths for labels over a
 * diagram. setup runs first: it scales the diagram, sets images, help dialogs and hints, and
 * registers six labels in activity.tv_results under the keys calculate writes. calculate picks the
 * first usable pair in a fixed order and passes the four triangle values to activity.output. It
 * also stores the text results in activity.d3Bean and activity.demonstrate. The notch width comes
 * from AngleMath.cutWidth, using the edge height and the final angle.
 */
package app.calc.bridge;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import app.util.ViewUtil;
import app.dialog.DialogHelper;
import app.calc.AngleMath;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.math.BigDecimal;

public class CutSlopeCalc extends BridgeCalcBase {


    @Override
    public void calculate() {
        // Raw strings are kept so that emptiness, not a zero value, decides the branch. The fields
        // map as follows: flet5 is the run, flet1 the rise, flet55 the hypotenuse, flet11 the
        // angle, flet2 the edge height and flet22 the optional total length.
        String st1 = activity.flet1.getText().toString();
        String st11 = activity.flet11.getText().toString();
        String st55 = activity.flet55.getText().toString();
        String st5 = activity.flet5.getText().toString();
        String st2 = activity.flet2.getText().toString();
        String st22 = activity.flet22.getText().toString();

        // Edge height is the only mandatory field, because the notch width below is computed from
        // it.
        if(st2.length() == 0){
            DialogHelper.showMessage(activity, activity.cS+"不能为空" );
            return;
        }
        // Optional fields default to 0 when empty; since the branches below test the strings, a
        // typed 0 still counts as a given value.
        double t2 = Double.valueOf(st2);
        double t1 = 0;
        if(st1.length() != 0){
            t1 = Double.valueOf(st1);
        }
        double t11 = 0;
        if(st11.length() != 0){
            t11 = Double.valueOf(st11);
        }
        double t55 = 0;
        if(st55.length() != 0){
            t55 = Double.valueOf(st55);
        }
        double t5 = 0;
        if(st5.length() != 0){
            t5 = Double.valueOf(st5);
        }

        double t22 = 0;
        if(st22.length() != 0){
            t22 = Double.valueOf(st22);
        }


        // 未求出的值沿用输入值
        double output1 = t5, output3 = t55, output4 = t11;
        // The pair is chosen in this order. A run is combined with the rise, else the hypotenuse,
        // else the angle. Without a run, the rise pairs with the hypotenuse, else the angle, and
        // finally the hypotenuse pairs with the angle. Fields beyond the chosen pair are ignored.
        activity.tvWNResult.reset();
        if(!TextUtils.isEmpty(st5)){
            if(!TextUtils.isEmpty(st1)){
                //爬高+直线
                double c =  Math.sqrt(new BigDecimal(Math.pow(t5, 2)).add(new BigDecimal(Math.pow(t1, 2))).doubleValue());
                double alph =  Math.atan(t1/t5);
                double degrees = activity.rToA(alph);
                output1 = t5;
                output3 = c;
                output4 = degrees;
                // The flag after each value is true for values derived here and false for values
                // typed in.
                activity. output( t5 , false
                        , t1 , false
                        , c , true
                        , degrees , true );
            }else if(!TextUtils.isEmpty(st55)){
                //斜边+直线
                if(t5 > t55){
                    // A run equal to the hypotenuse passes this check and yields rise 0 and angle
                    // 0. Example: run 40 with hypotenuse 50 gives rise 30 and 36.87°.
                    DialogHelper.showMessage(activity,"直线不能大于斜边" );
                    return;
                }
                double b =  Math.sqrt(new BigDecimal(Math.pow(t55, 2)).subtract(new BigDecimal(Math.pow(t5, 2))).doubleValue());
                double alph =  Math.atan((b / t5));
                double degrees = activity.rToA(alph);
                output1 = t5;
                output3 = t55;
                output4 = degrees;
                activity.output(t5 , false
                        , b , true
                        , t55 , false
                        , degrees , true );
            }else if(!TextUtils.isEmpty(st11)){
                //角度+直线
                if(t11 >= 90){
                    // Only 90° and above is rejected here. At 30° with run 40, the rise is 23.09
                    // and the hypotenuse 46.19; 0° gives rise 0 and a hypotenuse equal to the run.
                    DialogHelper.showMessage(activity, "角度必须小于90度");
                    return;
                }
                double alph =  activity.aToR(t11);
                double b =  Math.tan(alph) * t5;
                double d =  new BigDecimal(Math.pow(b, 2)).add(new BigDecimal(Math.pow(t5, 2))).doubleValue();
                double e =  Math.sqrt(d);
                output1 =  t5;
                output3 =  e;
                output4 =  t11;
                activity.output( t5 , false
                        , b , true
                        , e , true
                        , t11 , false );
            }else{
                DialogHelper.showMessage(activity, "至少有两个参数");
                return;
            }
        }else if(!TextUtils.isEmpty(st1)){
            if(!TextUtils.isEmpty(st55)){
                //爬高+斜边
                if(t1 > t55){
                    // A rise equal to the hypotenuse makes b zero, so t1/b is infinite and atan
                    // returns 90°. Example: rise 30 with hypotenuse 50 gives run 40 and 36.87°.
                    DialogHelper.showMessage(activity, "高度不能大于斜边");
                    return;
                }
                double b =  Math.sqrt(new BigDecimal(Math.pow(t55, 2)).subtract(new BigDecimal(Math.pow(t1, 2))).doubleValue());
                double alph =  Math.atan((t1/b));
                double degrees = activity.rToA(alph);
                output1 = b;
                output3 = t55;
                output4 = degrees;
                activity. output(b , true
                        , t1 , false
                        , t55 , false
                        , degrees , true );
            }else if(!TextUtils.isEmpty(st11)){
                //爬高+角度
                if(t11 >= 90){
                    DialogHelper.showMessage(activity, "角度必须小于90度");
                    return;
                }
                if(t11 == 0){
                    DialogHelper.showMessage(activity, "角度不能为0");
                    return;
                }
                double alph =  activity.aToR(t11);
                // Run is rise / tan(angle). For example, rise 20 at 30° gives run 34.64 and
                // hypotenuse 40. An angle of 0 is rejected above, since tan(0) = 0.
                double b =  t1 / Math.tan(alph);
                double e =  Math.sqrt(new BigDecimal(Math.pow(t1, 2)).add(new BigDecimal(Math.pow(b, 2))).doubleValue());
                output1 = b;
                output3 = e;
                output4 = t11;
                activity.output( b , true
                        , t1 , false
                        , e , true
                        , t11 , false );
            }else{
                DialogHelper.showMessage(activity, "至少有两个参数");
                return;
            }
        }else if(!TextUtils.isEmpty(st55) && !TextUtils.isEmpty(st11)){
            //斜边+角度
            if(t11 >= 90){
                // Example: hypotenuse 50 at 30° gives run 43.30 and rise sqrt(2500 − 1875) = 25.
                DialogHelper.showMessage(activity, "角度必须小于90度");
                return;
            }
            double alph =  activity.aToR(t11);
            double b =  t55*Math.cos(alph);
            double e =  Math.sqrt(new BigDecimal(Math.pow(t55, 2)).subtract(new BigDecimal(Math.pow(b, 2))).doubleValue());
            output1 = b;
            output3 = t55;
            output4 = t11;
            activity.output( b , true
                    , e , true
                    ,  t55, false
                    , t11 , false );
        }else{
            // With fewer than two usable fields, calculation ends before any label is touched,
            // though tvWNResult has already been reset.
            DialogHelper.showMessage(activity, "至少有两个参数");
            return;
        }
        // The hypotenuse text, typed or derived, goes both to d3Bean.xb1 and to the xiebian label.
        this.activity.d3Bean.xb1 = this.activity.dToCM(output3);
        this.activity.tv_results.get("xiebian").setText(this.activity.d3Bean.xb1);

        // The bend start point is the total length minus the horizontal run: a total of 100 with a
        // run of 40 gives 60. A total of 0 or an empty field clears the value and restores the
        // placeholder; demonstrate.a mirrors d3Bean.qw1 in both cases.
        if(t22 != 0){
            BigDecimal t22BigDecimal = new BigDecimal(t22);
            BigDecimal output1BigDecimal = new BigDecimal(output1);
            BigDecimal t1222 = t22BigDecimal.subtract(output1BigDecimal);
            this.activity.d3Bean.qw1 = this.activity.dToCM(t1222.doubleValue());
            this.activity.tv_results.get("qiwan").setText(this.activity.d3Bean.qw1);
            this.activity.demonstrate.a = this.activity.d3Bean.qw1;
        } else {
            this.activity.d3Bean.qw1 = "";
            this.activity.tv_results.get("qiwan").setText("**");
            this.activity.demonstrate.a = this.activity.d3Bean.qw1;
        }
        // The notch width is shown whole on qiekou1 and qiekou2 and halved on qiekou11 and
        // qiekou22. It is computed from output4 whether the angle was typed or derived.
        double qs = AngleMath.cutWidth(t2,output4);
        this.activity.d3Bean.qk1 =  this.activity.d3Bean.qk2 = this.activity.dToCM(qs);
        this.activity.tv_results.get("qiekou1").setText(this.activity.d3Bean.qk1);
        this.activity.tv_results.get("qiekou2").setText(this.activity.d3Bean.qk2);

        this.activity.tv_results.get("qiekou11").setText(this.activity.dToCM(qs/2));
        this.activity.tv_results.get("qiekou22").setText(this.activity.dToCM(qs/2));

        // demonstrate receives the hypotenuse text and the notch values passed through
        // formatValue, separate from the dToCM strings shown on the labels.
        this.activity.demonstrate.b = this.activity.d3Bean.xb1;
        this.activity.demonstrate.c = this.formatValue(qs);
        this.activity.demonstrate.d = this.formatValue(qs/2);

        // This runs after every label update, as it does at the end of setup.
        this.activity.copyPicToPhotoView();

    }

    @Override
    public void setup(CalculateClassicsActivity a) {
        this.activity = a;

        this.title = "0";
        this.subtitle = "1000";
        // Same 642 by 350 scaling as in ArchAngleCalc: imgH is truncated to an int and unitH is
        // recomputed from it.
        double imgWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20f);
        double unitW1 = imgWidth / 642;
        a.unitW = unitW1;
        int imgH = (int) (350 * unitW1);
        double unitH1 = imgH / 350.0;
        a.unitH = unitH1;


        a.iv_img.setImageResource(R.drawable.mytu_cutslope1);
        ViewUtil.setHeight(activity.fl_out, (int) imgH);
        ViewUtil.setHeight(activity.photo_view, (int) imgH);
        ViewUtil.setHeight(activity.photo_view_out,  SizeUtils.dp2px(250f));

        ViewUtil.setHeight(activity.ll_outcover, (int)imgH);
        ViewUtil.setHeight(activity.ll_outoutcover, SizeUtils.dp2px(250f));

        // Output pictures come from bundled drawables here, and imgOut records the enlarged one on
        // the activity.
        activity.iv_out.setImageResource(R.drawable.xiefan1);
        activity.imgOut  = R.drawable.xiefan1_out_out;
        activity.photo_view_out.setImageResource(R.drawable.xiefan1_out_out);


        // The help dialogs advise entering a rise 2 to 3 cm above the measured one, and explain
        // that a larger angle moves the bend start point toward the obstacle.
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(a, "输入爬多高可以过去障碍物，为防止误差，现场条件允许的话，可多输入2-3公分，例实际测量爬高20cm，可输入22cm。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(a, "请输入您需要的度数，一般我们常用的是30度45度。");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(a, "输入边高计算切口");
            }
        });
        activity.iv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(a, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入，但是要注意计算出来的起弯点，是不是在上连接片处，角度越大起弯点越靠障碍物，相反角度越小起弯点越靠后离障碍物越远，");
            }
        });

        // Each label starts as "**", is placed with unitH for the first coordinate and unitW for
        // the second, and is registered under the key calculate writes; qiekou11 and qiekou2 are
        // drawn in blue.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(a).inflate(R.layout.listview_draw_item, null, false);
        TextView tv1 = linearLayout.findViewById(R.id.tv);
        tv1.setText("**");
        ViewUtil.setPosition(tv1, a.unitH(280), a.unitW(220));
        a.fl_out.addView(linearLayout);
        activity.tv_results.put("qiekou1", tv1);

        LinearLayout linearLayout3 = (LinearLayout) LayoutInflater.from(a).inflate(R.layout.listview_draw_item, null, false);
        TextView tv2 = linearLayout3.findViewById(R.id.tv);
        tv2.setText("**");
        tv2.setTextColor(Color.BLUE);
        ViewUtil.setPosition(tv2, a.unitH(315), a.unitW(220));
        a.fl_out.addView(linearLayout3);
        activity.tv_results.put("qiekou11", tv2);

        LinearLayout linearLayout2 = (LinearLayout) LayoutInflater.from(a).inflate(R.layout.listview_draw_item, null, false);
        TextView tv3 = linearLayout2.findViewById(R.id.tv);
        tv3.setText("**");
        tv3.setTextColor(Color.BLUE);
        ViewUtil.setPosition(tv3, a.unitH(280), a.unitW(420));
        a.fl_out.addView(linearLayout2);
        activity.tv_results.put("qiekou2", tv3);

        LinearLayout linearLayout4 = (LinearLayout) LayoutInflater.from(a).inflate(R.layout.listview_draw_item, null, false);
        TextView tv4 = linearLayout4.findViewById(R.id.tv);
        tv4.setText("**");
        ViewUtil.setPosition(tv4, a.unitH(315), a.unitW( 420));
        a.fl_out.addView(linearLayout4);
        activity.tv_results.put("qiekou22", tv4);


        LinearLayout linearLayout5 = (LinearLayout) LayoutInflater.from(a).inflate(R.layout.listview_draw_item, null, false);
        TextView tv5 = linearLayout5.findViewById(R.id.tv);
        tv5.setText("**");

        ViewUtil.setPosition(tv5, a.unitH(50), a.unitW(150));
        a.fl_out.addView(linearLayout5);
        activity.tv_results.put("qiwan", tv5);

        LinearLayout linearLayout6 = (LinearLayout) LayoutInflater.from(a).inflate(R.layout.listview_draw_item, null, false);
        TextView tv6 = linearLayout6.findViewById(R.id.tv);
        tv6.setText("**");

        ViewUtil.setPosition(tv6,a.unitH(50), a.unitW(300));
        a.fl_out.addView(linearLayout6);
        activity.tv_results.put("xiebian", tv6);


        // The aS to dS captions and the four hints carry the same text.
        activity.aS = "爬高(cm)";
        activity.bS = "角度(°)";
        activity.cS = "边高(cm)";
        activity.dS = "总长(选填)(cm)";
        activity.flet1.setHintText("爬高(cm)");
        activity.flet11.setHintText(activity.bS);
        activity.flet2.setHintText(activity.cS);
        activity.flet22.setHintText(activity.dS);
        activity. copyPicToPhotoView();

    }

    /**
     * These label texts are held on the instance; the setters below store whatever they are given,
     * null included.
     */
    public String  labelOne;
    public String  labelTwo;

    public void setLabelOne(String labelOne) {
        this.labelOne = labelOne;
    }

    public void setLabelTwo(String labelTwo) {
        this.labelTwo = labelTwo;
    }
}
