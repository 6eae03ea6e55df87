/*
 * Computes cut measurements for a 90° vertical bend in a tray from its edge height and bottom
 * width. setup scales the diagram to the screen, shows the base picture, attaches help listeners
 * and then hides the help icons. It registers four result labels under keys a1 to a4. calculate
 * validates both inputs, derives two values from them and writes them to the labels, four bean
 * fields and the demonstration model. setup must run first, because calculate fetches labels by
 * those keys.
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

import java.math.BigDecimal;

/**
 * 垂直槽（火弯）90°计算函数体。
 */
public class VerticalBracing90Calc extends BridgeCalcBase {

    @Override
    public void calculate() {
        // Reloads the overlay pictures on each calculation whenever the activity's check passes,
        // matching the load done in setup.
        if (activity.initOutPicExit()) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getFilePath("chuizhihuowan90_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getFilePath("chuizhihuowan90_out_out.png"));
        }

        String aStr = activity.et1.getText().toString();
        String cStr = activity.et11.getText().toString();

        if (aStr.length() == 0) {
            DialogHelper.showMessage(activity, activity.aS + "不能为空");
            return;
        }
        // Both fields are required; an empty height is reported before an empty width.
        if (cStr.length() == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为空");
            return;
        }

        double a = Double.valueOf(aStr);
        double c = Double.valueOf(cStr);
        // Zero checks follow parsing, so "0.0" is rejected too, and the height is checked before
        // the width.
        if (a == 0) {
            DialogHelper.showMessage(activity, activity.aS + "不能为0");
            return;
        } else if (c == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为0");
            return;
        }

        // The first result adds half the width to the edge height: a = 10 and c = 20 give 10 + 10
        // = 20.
        double b = new BigDecimal(a).add(new BigDecimal(c / 2)).doubleValue();
        // The width is scaled by 0.707: c = 20 gives 14.14.
        double d = c * 0.707;

        // qk1 and qk3 both receive b, qk2 the height and qk4 d.
        activity.d3Bean.qk1 = formatValue(b);
        activity.d3Bean.qk2 = formatValue(a);

        activity.d3Bean.qk3 = formatValue(b);

        activity.d3Bean.qk4 = formatValue(d);

        // 出框显示
        activity.tv_results.get("a1").setText(formatValue(b));
        // a1 and a3 both show b, a2 shows the height and a4 shows d.
        activity.tv_results.get("a2").setText(formatValue(a));
        activity.tv_results.get("a3").setText(formatValue(b));

        activity.tv_results.get("a4").setText(formatValue(d));

        // 效果演示
        activity.demonstrate.a = formatValue(b);
        // The demonstration model takes b, the height and d in fields a, b and c.
        activity.demonstrate.b = formatValue(a);
        activity.demonstrate.c = formatValue(d);
        activity.copyPicToPhotoView();
    }

    @Override
    public void setup(CalculateClassicsActivity activity) {
        this.activity = activity;
        title = "20";
        subtitle = "1020";


        int right = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F);// ImageView的重点宽度
        // Unlike the other calculators, this one looks up ll_outcover by id and makes it visible
        // before sizing it.
        activity.findViewById(R.id.ll_outcover).setVisibility(View.VISIBLE);
        activity.unitW = (double) right / 642;// 设计图按 642 个单位宽换算
        double picH = activity.unitW * 350;// 图片的真实高度
        // The cast truncates picH before the division by 350, so with right = 1020, picH ≈ 556.07
        // becomes 556 and unitH ≈ 1.5886.
        activity.unitH = (int) picH / 350.0;

        activity.iv_img.setImageResource(R.mipmap.chuizhihuowan90);
        // The outer zoom view and its cover use a fixed 300dp height, independent of the screen
        // width.
        ViewUtil.setHeight(activity.photo_view_out, SizeUtils.dp2px(300.0F));
        ViewUtil.setHeight(activity.ll_outcover, (int) picH);
        ViewUtil.setHeight(activity.ll_outoutcover, SizeUtils.dp2px(300.0F));

        if (activity.isOutPicDownloaded()) {// 下载图片是否存在
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getFilePath("chuizhihuowan90_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getFilePath("chuizhihuowan90_out_out.png"));
        }
        // #region ol
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入爬多高可以过去障碍物，为防止误差，现场条件允许的话，可多输入2-3公分，例实际测量爬高20cm，可输入22cm。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "请输入您需要的度数，一般我们常用的是30度45度。");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入边高计算切口");
            }
        });
        activity.iv22.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入，但是要注意计算出来的起弯点，是不是在上连接片处，角度越大起弯点越靠障碍物，相反角度越小起弯点越靠后离障碍物越远，");
            }
        });
        // #endregion

        // #region op setup
        activity.iv1.setVisibility(View.GONE);
        activity.iv11.setVisibility(View.GONE);
        activity.iv2.setVisibility(View.GONE);
        activity.iv22.setVisibility(View.GONE);
        // #endregion

        // #region initTextview
        ViewUtil.setHeight(activity.fl_out, (int) picH);
        ViewUtil.setHeight(activity.photo_view, (int) picH);
        LinearLayout ll;
        TextView tv;
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // a1
        ll = (LinearLayout) layoutInflater.inflate(R.layout.view_unit, null, false);
        tv = (TextView) ll.findViewById(R.id.tv_unit);
        tv.setText("**");
        // The first offset is scaled by unitH and the second by unitW. a1 and a3 share the first
        // offset, and a2 and a4 share theirs.
        ViewUtil.setPosition(tv, activity.unitH(35), activity.unitW(230));
        activity.fl_out.addView(ll);
        // calculate fetches these four labels by key, so the keys must match the ones it uses.
        activity.tv_results.put("a1", tv);
        // a2
        ll = (LinearLayout) layoutInflater.inflate(R.layout.view_unit, null, false);
        tv = (TextView) ll.findViewById(R.id.tv_unit);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(70), activity.unitW(270));
        activity.fl_out.addView(ll);
        activity.tv_results.put("a2", tv);
        // a3
        ll = (LinearLayout) layoutInflater.inflate(R.layout.view_unit, null, false);
        tv = (TextView) ll.findViewById(R.id.tv_unit);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(35), activity.unitW(360));
        activity.fl_out.addView(ll);
        activity.tv_results.put("a3", tv);
        // a4
        ll = (LinearLayout) layoutInflater.inflate(R.layout.view_unit, null, false);
        tv = (TextView) ll.findViewById(R.id.tv_unit);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(70), activity.unitW(370));
        activity.fl_out.addView(ll);
        activity.tv_results.put("a4", tv);
        // #endregion

        // #region setup
        activity.aS = "桥架边高(cm)";
        activity.bS = "角度(°)";
        activity.cS = "桥架底宽(cm)";
        activity.dS = "总长(选填)(cm)";
        activity.flet1.setHintText("桥架边高(cm)");
        activity.flet11.setHintText(activity.cS);
        // Hides rows ll2 and ll22; calculate reads only et1 and et11.
        activity.ll2.setVisibility(View.GONE);
        activity.ll22.setVisibility(View.GONE);
        // #endregion
        activity.copyPicToPhotoView();
    }
}
