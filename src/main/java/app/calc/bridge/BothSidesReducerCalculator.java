/*
 * Computes two cut lengths from a base width and a reduction: calculate reads two inputs, halves
 * their difference to get one length, divides that by the sine of activity.jToH(45.0) to get the
 * other, and writes both into the shared activity's d3Bean, result labels and demonstrate fields.
 * setup must run first, because it stores the activity, sets the labels aS and cS that calculate's
 * messages use, and creates the labels keyed a1 to a5 that calculate looks up in tv_results. Both
 * methods end with copyPicToPhotoView so the photo view shows the updated drawing.
 */
package app.calc.bridge;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import app.util.ViewUtil;
import app.image.ImageLoader;
import app.dialog.DialogHelper;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.math.BigDecimal;

public class BothSidesReducerCalculator extends BridgeCalcBase {
    @Override
    public void calculate() {
        // When initOutPicExit returns true, the two downloaded overlay images are reloaded before
        // any input check, so they load even if validation then stops the calculation.
        if (activity.initOutPicExit()) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getPath("bianjingliangbiansuo_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getPath("bianjingliangbiansuo_out_out.png"));
        }
        
        // et1 holds the base width (label aS) and et11 the reduction (label cS), as set in setup.
        String str1 = activity.et1.getText().toString();
        String str2 = activity.et11.getText().toString();
        
        if (str1.length() == 0) {
            DialogHelper.showMessage(activity, activity.aS + "不能为空");
            return;
        }
        
        if (str2.length() == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为空");
            return;
        }
        
        // Double.valueOf throws NumberFormatException for text that is not a number, because only
        // emptiness is checked before this point.
        double p1 = Double.valueOf(str1);
        double p2 = Double.valueOf(str2);
        
        if (p1 == 0) {
            DialogHelper.showMessage(activity, activity.aS + "不能为0");
            return;
        }

        if (p2 == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为0");
            return;
        }
        // Equal values are rejected too, so the difference below is always positive: 30 and 30
        // stops here, while 30 and 20 goes on.
        if (p2 >= p1) {
            DialogHelper.showMessage(activity, activity.cS + "不能大于" + activity.aS);
            return;
        }
        
        // The subtraction goes through BigDecimal values built from the exact doubles, and the
        // double result is then halved: base 30 and reduction 20 give qk2 = 5.
        double qk2 = new BigDecimal(p1).subtract(new BigDecimal(p2)).doubleValue() / 2.0;
        // qk1 is qk2 divided by the sine of activity.jToH(45.0), so with qk2 = 5 it is 5 over that
        // sine.
        double qk1 = qk2 / Math.sin(activity.jToH(45.0));
        
        // d3Bean fields qk1, qk3, qk5 and qk6 carry qk1, while qk2, qk7 and qk8 carry qk2, each
        // passed through formatValue before it is stored.
        activity.d3Bean.qk1 = formatValue(qk1);
        activity.d3Bean.qk3 = formatValue(qk1);
        activity.d3Bean.qk2 = formatValue(qk2);
        activity.d3Bean.qk5 = formatValue(qk1);
        activity.d3Bean.qk6 = formatValue(qk1);
        activity.d3Bean.qk7 = formatValue(qk2);
        activity.d3Bean.qk8 = formatValue(qk2);
        
        // The keys a1 to a5 must match those registered in setup. a1 and a2 show the half
        // difference, and a3 to a5 show the derived length.
        activity.tv_results.get("a1").setText(formatValue(qk2));
        activity.tv_results.get("a2").setText(formatValue(qk2));
        activity.tv_results.get("a3").setText(formatValue(qk1));
        activity.tv_results.get("a4").setText(formatValue(qk1));
        activity.tv_results.get("a5").setText(formatValue(qk1));
        
        // demonstrate.a takes the half difference and demonstrate.b the derived length.
        activity.demonstrate.a = formatValue(qk2);
        activity.demonstrate.b = formatValue(qk1);
        
        activity.copyPicToPhotoView();
    }

    @Override
    public void setup(final CalculateClassicsActivity activity) {
        this.activity = activity;
        title = "19";
        subtitle = "1019";
        
        // unitW maps a 642-unit design width onto the screen width less 20dp. height truncates 400
        // units to whole pixels, and unitH is recomputed from it so vertical placement matches
        // that truncated height. On a 1080 px screen where 20dp is 60 px, unitW is 1020 / 642 ≈
        // 1.589, height is 635 and unitH is 1.5875.
        activity.unitW = (double) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / 642;
        int height = (int) (activity.unitW * 400);
        activity.unitH = height / 400d;
        
        activity.iv_img.setImageResource(R.mipmap.bianjingqukuai);
        
        ViewUtil.setViewSize(activity.photo_view_out, SizeUtils.dp2px(200.0F));
        ViewUtil.setViewSize(activity.ll_outcover, height);
        ViewUtil.setViewSize(activity.ll_outoutcover, SizeUtils.dp2px(200.0F));
        
        // The downloaded overlays are shown at setup only when isOutPicDownloaded reports them
        // present. calculate checks again through initOutPicExit.
        if (activity.isOutPicDownloaded()) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getPath("bianjingliangbiansuo_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getPath("bianjingliangbiansuo_out_out.png"));
        }
        
        // 设置提示
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogHelper.showMessage(activity,"输入爬多高可以过去障碍物，为防止误差，现场条件允许的话，可多输入2-3公分，例实际测量爬高20cm，可输入22cm。");
            }
        });
        
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogHelper.showMessage(activity,"请输入您需要的度数，一般我们常用的是30度45度。");
            }
        });
        
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogHelper.showMessage(activity,"输入边高计算切口");
            }
        });
        
        activity.iv22.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogHelper.showMessage(activity,"输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入，但是要注意计算出来的起弯点，是不是在上连接片处，角度越大起弯点越靠障碍物，相反角度越小起弯点越靠后离障碍物越远，");
            }
        });
        
        activity.iv1.setVisibility(View.GONE);
        activity.iv11.setVisibility(View.GONE);
        activity.iv2.setVisibility(View.GONE);
        activity.iv22.setVisibility(View.GONE);
        
        // 设置尺寸
        ViewUtil.setViewSize(activity.fl_out, height);
        ViewUtil.setViewSize(activity.photo_view, height);
        
        // 结果a1
        LinearLayout ll_result = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_out_result, null, false);
        TextView result = ll_result.findViewById(R.id.tv_result);
        result.setText("**");
        ViewUtil.setViewPosition(result, activity.unitH(110), activity.unitW(80));
        activity.fl_out.addView(ll_result);
        activity.tv_results.put("a1", result);
        
        // 结果a2
        ll_result = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_out_result, null, false);
        result = ll_result.findViewById(R.id.tv_result);
        result.setText("**");
        ViewUtil.setViewPosition(result, activity.unitH(190), activity.unitW(50));
        activity.fl_out.addView(ll_result);
        activity.tv_results.put("a2", result);
        
        // 结果a3
        ll_result = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_out_result, null, false);
        result = ll_result.findViewById(R.id.tv_result);
        result.setText("**");
        ViewUtil.setViewPosition(result, activity.unitH(70), activity.unitW(350));
        activity.fl_out.addView(ll_result);
        activity.tv_results.put("a3", result);

        // 结果a4
        ll_result = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_out_result, null, false);
        result = ll_result.findViewById(R.id.tv_result);
        result.setText("**");
        ViewUtil.setViewPosition(result, activity.unitH(280), activity.unitW(350));
        activity.fl_out.addView(ll_result);
        activity.tv_results.put("a4", result);

        // 结果a5
        ll_result = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_out_result, null, false);
        result = ll_result.findViewById(R.id.tv_result);
        result.setText("**");
        ViewUtil.setViewPosition(result, activity.unitH(170), activity.unitW(390));
        activity.fl_out.addView(ll_result);
        activity.tv_results.put("a5", result);

        // aS and cS feed both the hint text and the validation messages in calculate, so they must
        // be set before calculate runs.
        activity.aS = "桥架底宽(cm)";
        activity.cS = "变径(cm)";
        
        activity.flet1.setHintText("桥架底宽(cm)");
        activity.flet11.setHintText(activity.cS);
        
        // Rows ll2 and ll22 are hidden because calculate reads only et1 and et11.
        activity.ll2.setVisibility(View.GONE);
        activity.ll22.setVisibility(View.GONE);
        
        activity.copyPicToPhotoView();
    }
}
