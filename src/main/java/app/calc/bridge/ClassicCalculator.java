/*
 * Runs one calculator screen of CalculateClassicsActivity. setup builds the result overlay and its
 * labels. calculate reads the input fields, validates them and writes the results into the shared
 * activity state. setup must run first, because it stores the activity reference, sets the
 * aS/bS/cS names used in calculate's messages, and registers the TextViews under keys "a1" to "b2"
 * in activity.tv_results, which calculate later reads. calculate puts each result in three places
 * (d3Bean, the labels on the image and demonstrate), then calls copyPicToPhotoView.
 */
package app.calc.bridge;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import app.dialog.DialogHelper;
import app.util.ViewUtil;
import app.image.ImageLoader;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

public class ClassicCalculator extends BridgeCalcBase {
    @Override
    public void calculate() {
        // Reloads the two output images from their local paths when initOutPicExit is true, before
        // any validation, so the images are reloaded even if the inputs are then rejected.
        if(activity.initOutPicExit()){
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getLocalPath("shuipinghuowanyibian_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getLocalPath("shuipinghuowanyibian_out_out.png"));
        }
        String _s1=activity.et1.getText().toString();
        String _s11=activity.et11.getText().toString();
        String _s2=activity.et2.getText().toString();
        String _s22=activity.et22.getText().toString();
        // Checks stop at the first empty field and show its name from aS/bS/cS; et22 is optional
        // and is never checked for emptiness.
        if (_s1.length()==0) {
            DialogHelper.showMessage(activity, activity.aS + "不能为空");
            return;
        }
        if (_s11.length()==0) {
            DialogHelper.showMessage(activity, activity.bS + "不能为空");
            return;
        }
        if (_s2.length()==0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为空");
            return;
        }
        // The values are parsed before the zero checks; the change value must be strictly smaller
        // than the base width, so equal values are rejected too.
        if(Double.valueOf(_s2)>=Double.valueOf(_s11)){
            DialogHelper.showMessage(activity, activity.cS + "不能大于" + activity.bS);
            return;
        }
        // Rejects inputs whose diagonal (width − change) × 1.414 would exceed the width: width 20
        // with change 5 gives 15 × 1.414 = 21.21 and is refused, so the change must be at least
        // about 29.3% of the width (for 20, at least 5.86).
        if(((Double.valueOf(_s11)-Double.valueOf(_s2))*1.414) > Double.valueOf(_s11)){
            DialogHelper.showMessage(activity, "斜线红值不能大于底宽");
            return;
        }
        double _a1=Double.valueOf(_s1);
        double _a2=Double.valueOf(_s11);
        double _b1=Double.valueOf(_s2);
        double _b2=0;
        if (_s22.length()!=0){
            _b2=Double.valueOf(_s22);
        }
        if (_a1==0) {
            DialogHelper.showMessage(activity, activity.aS + "不能为0");
            return;
        }
        if (_a2==0) {
            DialogHelper.showMessage(activity, activity.bS + "不能为0");
            return;
        }
        if (_b1==0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为0");
            return;
        }


        // _c2 is the width difference and _c1 is that difference times 1.414 (≈√2); width 20 and
        // change 10 give _c2 = 10 and _c1 = 14.14, and all values go through formatValue before
        // display.
        double _c1=_a2-_b1;
        double _c2=_a2-_b1;
        _c1=_c1*1.414;
        activity.d3Bean.qk1= formatValue(_c1);
        activity.d3Bean.qk2= formatValue(_a2);
        activity.d3Bean.qk3= formatValue(_a2);
        activity.d3Bean.qk4=formatValue(_c2);
        activity.d3Bean.qk5= formatValue(_a1);
        activity.d3Bean.qk6=formatValue(_b1);


        // These keys are the ones setup registers: a1 and a2 both show the base width, a3 the
        // difference, a4 the diagonal, b1 the change value and b2 the et1 value.
        activity.tv_results.get("a1").setText(formatValue(_a2));
        activity.tv_results.get("a2").setText(formatValue(_a2));
        activity.tv_results.get("a3").setText(formatValue(_c2));
        activity.tv_results.get("a4").setText(formatValue(_c1));
        activity.tv_results.get("b1").setText(formatValue(_b1));
        activity.tv_results.get("b2").setText(formatValue(_a1));
        activity.demonstrate.a=formatValue(_a2);
        activity.demonstrate.b= formatValue(_b1) ;
        activity.demonstrate.c=formatValue(_a1);
        activity.demonstrate.d=formatValue(_c2);
        activity.demonstrate.e=formatValue(_c1);

        activity.copyPicToPhotoView();
    }

    @Override
    public void setup(CalculateClassicsActivity act) {
        // Assigned first because every later line, and calculate, reach the views through this
        // reference.
        activity = act;
        title = "17";
        subtitle="1017";
        // unitW maps the 642-unit design width onto ScreenUtils.getScreenWidth() minus SizeUtils.dp2px(20). unitH is derived from
        // it below.
        activity.unitW = ((double)(ScreenUtils.getScreenWidth()- SizeUtils.dp2px(20))) / 642;
        // unitH2 is the pixel height of the 350-unit-tall drawing, truncated to an int, and unitH
        // is recomputed from it so that unitH × 350 gives back that integer height; a usable width
        // of 1020 px gives unitW ≈ 1.5888, unitH2 = 556 and unitH ≈ 1.5886.
        int unitH2 = (int) (activity.unitW * 350);
        activity.unitH = ((double) unitH2) / 350;
        activity.iv_img.setImageResource(R.mipmap.shuipinghuowanyibian);
        // The photo view and its outer cover get a fixed 400 dp, while ll_outcover, fl_out and
        // photo_view share unitH2, the same height that the label positions are scaled against.
        ViewUtil.setHeight(activity.photo_view_out, SizeUtils.dp2px(400));
        ViewUtil.setHeight(activity.ll_outcover, unitH2);
        ViewUtil.setHeight(activity.ll_outoutcover, SizeUtils.dp2px(400));
        if(activity.isOutPicDownloaded()){
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getLocalPath("shuipinghuowanyibian_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getLocalPath("shuipinghuowanyibian_out_out.png"));
        }
        // Each help icon gets a message listener, but all four icons are set to GONE further down,
        // so the listeners only fire if the icons are shown again.
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "输入爬多高可以过去障碍物，为防止误差，现场条件允许的话，可多输入2-3公分，例实际测量爬高20cm，可输入22cm。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "请输入您需要的度数，一般我们常用的是30度45度。");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "输入边高计算切口");
            }
        });
        activity.iv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入，但是要注意计算出来的起弯点，是不是在上连接片处，角度越大起弯点越靠障碍物，相反角度越小起弯点越靠后离障碍物越远，");
            }
        });
        activity.iv1.setVisibility(View.GONE);
        activity.iv11.setVisibility(View.GONE);
        activity.iv2.setVisibility(View.GONE);
        activity.iv22.setVisibility(View.GONE);

        ViewUtil.setHeight(activity.fl_out, unitH2);
        ViewUtil.setHeight(activity.photo_view, unitH2);

        // Each of the six result labels is inflated from layout_test with a "**" placeholder,
        // placed on fl_out at design coordinates scaled through the activity's unitH/unitW, and
        // stored in tv_results under the key that calculate writes to.
        LinearLayout _v1 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_test, null, false);
        TextView _t1=(TextView) _v1.findViewById(R.id.sbc);
        _t1.setText("**");
        ViewUtil.setPosition(_t1, activity.unitH(70), activity.unitW(190));
        activity.fl_out.addView(_v1);
        activity.tv_results.put("a1", _t1);

        LinearLayout _v2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_test, null, false);
        TextView _t2=(TextView) _v2.findViewById(R.id.sbc);
        _t2.setText("**");
        ViewUtil.setPosition(_t2, activity.unitH(70), activity.unitW(300));
        activity.fl_out.addView(_v2);
        activity.tv_results.put("a2", _t2);

        LinearLayout _v3 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_test, null, false);
        TextView _t3=(TextView) _v3.findViewById(R.id.sbc);
        _t3.setText("**");
        ViewUtil.setPosition(_t3, activity.unitH(140), activity.unitW(360));
        _t3.setRotation(-40);
        activity.fl_out.addView(_v3);
        activity.tv_results.put("a3", _t3);

        LinearLayout _v4 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_test, null, false);
        TextView _t4=(TextView) _v4.findViewById(R.id.sbc);
        _t4.setText("**");
        ViewUtil.setPosition(_t4, activity.unitH(260), activity.unitW(160));
        activity.fl_out.addView(_v4);
        activity.tv_results.put("a4", _t4);

        LinearLayout _v5 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_test, null, false);
        TextView _t5=(TextView) _v5.findViewById(R.id.sbc);
        _t5.setText("**");
        ViewUtil.setPosition(_t5, activity.unitH(115), activity.unitW(500));
        activity.fl_out.addView(_v5);
        activity.tv_results.put("b1", _t5);

        LinearLayout _v6 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_test, null, false);
        TextView _t6=(TextView) _v6.findViewById(R.id.sbc);
        _t6.setText("**");
        ViewUtil.setPosition(_t6, activity.unitH(155), activity.unitW(500));
        activity.fl_out.addView(_v6);
        activity.tv_results.put("b2", _t6);

        // aS, bS and cS are inserted into calculate's validation messages, so they must be set
        // before calculate runs; flet1 receives the same text as aS, written as a literal.
        activity.aS="桥架边高(cm)";
        activity.bS="桥架底宽(cm)";
        activity.cS="变径(cm)";
        activity.dS="总长(选填)(cm)";

        activity.flet1.setHintText("桥架边高(cm)");
        activity.flet11.setHintText(activity.bS);
        activity.flet2.setHintText(activity.cS);
        activity.flet22.setHintText(activity.dS);
        activity.ll22.setVisibility(View.GONE);
        activity.copyPicToPhotoView();
    }
}
