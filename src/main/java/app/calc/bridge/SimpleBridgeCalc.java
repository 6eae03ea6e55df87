/*
 * Configures the calculator screen for a single-input case and fills in its result from one
 * entered value. setup sizes the drawing and image views to the screen, places two placeholder
 * labels over the drawing, registers them in the activity's tv_results map and hides the unused
 * input rows. calculate reads that one value and rejects empty or zero input. It then writes the
 * same formatted number to both labels, to d3Bean and to demonstrate. setup has to run first,
 * because calculate looks its labels up by the keys setup stored.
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

public class SimpleBridgeCalc extends BridgeCalcBase{

    @Override
    public void setup(CalculateClassicsActivity activity) {
        this.activity = activity;

        title = "27";
        subtitle = "1027";
        activity.unitW = (double) (com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / 642;
        // Truncates the 350-unit drawing height to whole pixels before dividing back, so unitH *
        // 350 is a whole number: unitW = 1.6822 gives 588.77, cut to 588, and unitH = 1.68.
        activity.unitH = (int) (activity.unitW * 350) / 350.0;
        activity.iv_img.setImageResource(R.mipmap.xiafan90_si);

        ViewUtil.setSize(activity.photo_view_out, SizeUtils.dp2px(170.0F));
        ViewUtil.setSize(activity.fl_out, (int) (activity.unitW * 350));
        ViewUtil.setSize(activity.photo_view, (int) (activity.unitW * 350));
        ViewUtil.setSize(activity.ll_outcover, (int) (activity.unitW *350));
        ViewUtil.setSize(activity.ll_outoutcover, SizeUtils.dp2px(170.0F));

        if (activity.isOutPicDownloaded()) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getFilePath("xiafan90_si_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getFilePath("xiafan90_si_out_out.png"));
        }

        TextView tv;
        LinearLayout inflate;

        inflate = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        tv = inflate.findViewById(R.id.tv_unit);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(260), activity.unitW(270));
        activity.fl_out.addView(inflate);
        // The keys a1 and a2 are the ones calculate reads back; renaming one here without the
        // other makes get return null there.
        activity.tv_results.put("a1", tv);


        inflate = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        tv = inflate.findViewById(R.id.tv_unit);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(260), activity.unitW(340));
        activity.fl_out.addView(inflate);
        activity.tv_results.put("a2", tv);


        activity.aS = "桥架边高(cm)";
        activity.flet1.setHintText("桥架边高(cm)");
        // Only the first input row stays visible, matching calculate, which reads et1 alone.
        activity.ll2.setVisibility(View.GONE);
        activity.ll11.setVisibility(View.GONE);
        activity.ll22.setVisibility(View.GONE);

        activity.copyPicToPhotoView();

    }

    @Override
    public void calculate() {
        if(activity.initOutPicExit()){
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getFilePath("xiafan90_si_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getFilePath("xiafan90_si_out_out.png"));
        }

        String sText = activity.et1.getText().toString();
        if(sText.length()==0){
            DialogHelper.showMessage(activity, activity.aS + "不能为空");
            return;
        }
        double big = Double.parseDouble(sText);
        if(big == 0) {
            DialogHelper.showMessage(activity, activity.aS + "不能为0");
            return;
        }

        // Both cut fields and both labels get the same formatted input with no further arithmetic;
        // negative values pass the checks above and are shown as entered.
        activity.d3Bean.qk1 = formatValue(big);
        activity.d3Bean.qk2 = formatValue(big);
        activity.tv_results.get("a1").setText(formatValue(big));
        activity.tv_results.get("a2").setText(formatValue(big));

        activity.demonstrate.a = formatValue(big);
        activity.copyPicToPhotoView();
    }
}
