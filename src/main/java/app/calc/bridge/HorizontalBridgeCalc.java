/*
 * Sets up and runs a single-input CalculateClassicsActivity screen that shows the entered bridge
 * bottom width unchanged as both cut values. setup scales the diagram area, loads any downloaded
 * overlays, adds two "**" placeholder labels under the keys "a1" and "a2" in tv_results, and hides
 * the other input rows. calculate checks the one field and writes the formatted width to both
 * labels, to d3Bean's qk1 and qk2, and to demonstrate.a.
 */
package app.calc.bridge;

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
import app.dialog.DialogHelper;

public class HorizontalBridgeCalc extends BridgeCalcBase {
    @Override
    public void setup(CalculateClassicsActivity activity) {
        this.activity = activity;
        this.title = "26";
        this.subtitle = "1026";
        // 统一比例
        this.activity.unitW = (double) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / 642;
        this.activity.unitH = (int) (activity.unitW * 350) / 350.0;
        this.activity.iv_img.setImageResource(R.drawable.shuipingle90);
        ViewUtil.setHeight(this.activity.photo_view_out, SizeUtils.dp2px(170.0F));
        ViewUtil.setHeight(this.activity.fl_out, (int) (this.activity.unitW * 350));
        ViewUtil.setHeight(this.activity.photo_view, (int) (this.activity.unitW * 350));
        ViewUtil.setHeight(this.activity.ll_outcover, (int) (activity.unitW * 350));
        ViewUtil.setHeight(this.activity.ll_outoutcover, SizeUtils.dp2px(170.0F));
        // Overlays are loaded here only if they are already downloaded; calculate tries again when
        // initOutPicExit reports true.
        if (this.activity.isOutPicDownloaded()) {
            ImageLoader.load(this.activity.iv_out, activity.downLoadUtil.getLocalFile("shuiping90_si_out.png"));
            ImageLoader.load(this.activity.photo_view_out, activity.downLoadUtil.getLocalFile("shuiping90_si_out_out.png"));
        }
        //a1
        {
            // Both labels sit on grid row 260 and differ only in column, and calculate gives them
            // identical text.
            LinearLayout v = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.layout_out_text, null, false);
            TextView tv = v.findViewById(R.id.tv);
            tv.setText("**");
            ViewUtil.setPosition(tv, this.activity.unitH(260), this.activity.unitW(240));
            this.activity.fl_out.addView(v);
            this.activity.tv_results.put("a1", tv);
        }
        //a2
        {
            LinearLayout v = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.layout_out_text, null, false);
            TextView tv = v.findViewById(R.id.tv);
            tv.setText("**");
            ViewUtil.setPosition(tv,this.activity.unitH(260), this.activity.unitW(370));
            this.activity.fl_out.addView(v);
            this.activity.tv_results.put("a2", tv);
        }

        this.activity.aS = "桥架底宽(cm)";
        this.activity.flet1.setHintText("桥架底宽(cm)");
        // Only the first input row stays visible, because calculate reads only et1.
        this.activity.ll2.setVisibility(View.GONE);
        this.activity.ll11.setVisibility(View.GONE);
        this.activity.ll22.setVisibility(View.GONE);
        activity.copyPicToPhotoView();
    }

    @Override
    public void calculate() {
        if (activity.initOutPicExit()) {
            ImageLoader.load(this.activity.iv_out, activity.downLoadUtil.getLocalFile("shuiping90_si_out.png"));
            ImageLoader.load(this.activity.photo_view_out, activity.downLoadUtil.getLocalFile("shuiping90_si_out_out.png"));
        }
        String s1 = activity.et1.getText().toString();
        if (s1.length() == 0) {
            DialogHelper.showMessage(activity, activity.aS + "不能为空");
            return;
        }
        // The text is parsed with Double.parseDouble, and a zero width is rejected with a message.
        // For example, entering 20 sends formatValue(20) to both labels and to qk1, qk2 and
        // demonstrate.a.
        double a = Double.parseDouble(s1);
        if (a == 0) {
            DialogHelper.showMessage(activity, activity.aS + "不能为0");
            return;
        }
        activity.d3Bean.qk1 = formatValue(a);
        activity.d3Bean.qk2 = formatValue(a);
        activity.tv_results.get("a1").setText(formatValue(a));
        activity.tv_results.get("a2").setText(formatValue(a));

        activity.demonstrate.a = formatValue(a);
        activity.copyPicToPhotoView();
    }


}
