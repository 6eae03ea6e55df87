/*
 * Computes a single edge-height result. setup scales the diagram to the screen width, shows the
 * base picture and places two result labels over it, registering them under keys a1 and a2.
 * calculate reads one input, rejects empty or zero input, and writes that value to both labels,
 * two bean fields and the demonstration model. setup must run before calculate, because calculate
 * looks the labels up by those keys.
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

/**
 * 上翻 90° 计算函数体。
 */
public class FanBracing90Calc extends BridgeCalcBase {

    @Override
    public void calculate() {
        // Repeats the overlay-picture load from setup on each calculation whenever the activity's
        // check passes.
        if (activity.initOutPicExit()) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getFilePath("shangfan90_si_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getFilePath("shangfan90_si_out_out.png"));
        }

        String aStr = activity.et1.getText().toString();

        // Empty input stops with a message prefixed by the label text set in setup, and no result
        // field is touched.
        if (aStr.length() == 0) {
            DialogHelper.showMessage(activity, activity.aS + "不能为空");
            return;
        }

        double a = Double.parseDouble(aStr);

        // Zero is checked after parsing, so "0.0" is rejected as well as "0".
        if (a == 0) {
            DialogHelper.showMessage(activity, activity.aS + "不能为0");
            return;
        }

        // The second dimension always equals the first: entering 15 shows 15 at both a1 and a2.
        double b = a;
        activity.d3Bean.qk1 = formatValue(a);
        activity.d3Bean.qk2 = formatValue(b);
        // 出框显示
        activity.tv_results.get("a1").setText(formatValue(a));
        activity.tv_results.get("a2").setText(formatValue(b));
        // 效果演示

        activity.demonstrate.a = formatValue(a);

        activity.copyPicToPhotoView();
    }

    @Override
    public void setup(CalculateClassicsActivity activity) {
        this.activity = activity;
        title = "28";
        subtitle = "1028";

        // 642 is the design width in units, so one unit of width in pixels is the usable width
        // over 642. With a 1080 px screen at density 3, right = 1080 − 60 = 1020 and unitW ≈
        // 1.5888.
        int right = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F);
        activity.unitW = (double) right / 642;
        double picW = activity.unitW * 350;
        // The cast applies to picW before the division, so unitH is the truncated picture height
        // over 350 and can be slightly below unitW: picW ≈ 556.07 becomes 556, giving unitH ≈
        // 1.5886.
        activity.unitH = (int) picW / 350.0;


        activity.iv_img.setImageResource(R.mipmap.shangfan90_si);
        ViewUtil.setHeight(activity.photo_view_out, SizeUtils.dp2px(200.0F));
        ViewUtil.setHeight(activity.fl_out, (int) picW);
        ViewUtil.setHeight(activity.photo_view, (int) picW);
        ViewUtil.setHeight(activity.ll_outcover, (int) picW);
        ViewUtil.setHeight(activity.ll_outoutcover, SizeUtils.dp2px(200.0F));

        if (activity.isOutPicDownloaded()) {// 下载图片是否存在
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getFilePath("shangfan90_si_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getFilePath("shangfan90_si_out_out.png"));
        }

        // #region initTextview
        LinearLayout ll;
        TextView tv;
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // a1
        ll = (LinearLayout) layoutInflater.inflate(R.layout.view_unit, null, false);
        tv = (TextView) ll.findViewById(R.id.tv_unit);
        tv.setText("**");
        // The first offset is scaled by unitH and the second by unitW, so the label keeps its
        // place on the picture at any screen width. a2 differs only in its second offset.
        ViewUtil.setPosition(tv, activity.unitH(290), activity.unitW(240));
        activity.fl_out.addView(ll);
        // calculate fetches this label by the key a1, so the key here and there must match.
        activity.tv_results.put("a1", tv);
        // a2
        ll = (LinearLayout) layoutInflater.inflate(R.layout.view_unit, null, false);
        tv = (TextView) ll.findViewById(R.id.tv_unit);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(290), activity.unitW(350));
        activity.fl_out.addView(ll);
        activity.tv_results.put("a2", tv);
        // #endregion

        // #region setup
        activity.aS = "桥架边高(cm)";
        activity.flet1.setHintText("桥架边高(cm)");
        // Hides rows this calculation never reads, leaving et1 as its only input.
        activity.ll2.setVisibility(View.GONE);
        activity.ll11.setVisibility(View.GONE);
        activity.ll22.setVisibility(View.GONE);
        // #endregion
        activity.copyPicToPhotoView();
    }
}
