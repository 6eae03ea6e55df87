/*
 * Sets up and runs a reducer calculation in which one side of a cable tray narrows, working on the
 * shared CalculateClassicsActivity. setup scales the drawing, loads the output pictures if they
 * are already downloaded, hides every help icon and registers result labels under keys a1, a2 and
 * a3. It leaves only two inputs visible. calculate checks the tray width and reducer size, takes
 * their difference as the offset, and writes formatted results to the labels and to
 * activity.d3Bean and activity.demonstrate. Because those labels come from setup, setup must run
 * first.
 */
package app.calc.bridge;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import app.util.ViewUtil;
import app.dialog.DialogHelper;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.image.ImageLoader;

import java.math.BigDecimal;

/**
 * 变径单边缩
 */
public class SingleSideCalc extends BridgeCalcBase {

    @Override
    public void setup(CalculateClassicsActivity activity) {
        this.activity = activity;
        title = "18";
        subtitle = "1018";
        // The scaling uses a 350-unit height here. With 1020 usable px, unitW ≈ 1.589, h =
        // (int)556.1 = 556 and unitH = 556/350 ≈ 1.589.
        activity.unitW = (double) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20)) / 642;
        double v = activity.unitW * 350;
        int h = (int) (v);
        activity.unitH = h / 350.0;
        activity.iv_img.setImageResource(R.mipmap.bianjingdanbiansuo_in);
        ViewUtil.setViewHeight(activity.photo_view_out, SizeUtils.dp2px(300));

        ViewUtil.setViewHeight(activity.ll_outcover, h);
        ViewUtil.setViewHeight(activity.ll_outoutcover, SizeUtils.dp2px(300));
        // The output images are set only when isOutPicDownloaded reports the files present.
        // calculate repeats the load after checking initOutPicExit.
        if (activity.isOutPicDownloaded()) {
            ImageLoader.loadImage(activity.iv_out, activity.downLoadUtil.getFileUrl("bianjingdanbiansuo_out.png"));
            ImageLoader.loadImage(activity.photo_view_out, activity.downLoadUtil.getFileUrl("bianjingdanbiansuo_out_out.png"));
        }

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
        // The help listeners above remain bound, but their icons are hidden, so nothing on this
        // screen can be tapped to open them.
        activity.iv1.setVisibility(View.GONE);
        activity.iv11.setVisibility(View.GONE);
        activity.iv2.setVisibility(View.GONE);
        activity.iv22.setVisibility(View.GONE);

        //初始化输出布局高度
        ViewUtil.setViewHeight(activity.fl_out, h);
        ViewUtil.setViewHeight(activity.photo_view, h);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_text_view, null, false);
        TextView tv = layout.findViewById(R.id.text_view);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(145), activity.unitW(25));
        activity.fl_out.addView(layout);
        activity.tv_results.put("a1", tv);

        layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_text_view, null, false);
        tv = layout.findViewById(R.id.text_view);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(270), activity.unitW(320));
        activity.fl_out.addView(layout);
        activity.tv_results.put("a2", tv);

        layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_text_view, null, false);
        tv = layout.findViewById(R.id.text_view);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(130), activity.unitW(380));
        activity.fl_out.addView(layout);
        activity.tv_results.put("a3", tv);

        // et1 is labelled by aS and et11 by cS, while bS keeps its earlier value. The ll2 and ll22
        // rows are hidden, so et2 is not read here.
        activity.aS = "桥架底宽(cm)";
        activity.cS = "变径(cm)";
        activity.flet1.setHintText("桥架底宽(cm)");
        activity.flet11.setHintText(activity.cS);
        activity.ll2.setVisibility(View.GONE);
        activity.ll22.setVisibility(View.GONE);
        activity.copyPicToPhotoView();

    }

    @Override
    public void calculate() {
        if (activity.initOutPicExit()) {
            ImageLoader.loadImage(activity.iv_out, activity.downLoadUtil.getFileUrl("bianjingdanbiansuo_out.png"));
            ImageLoader.loadImage(activity.photo_view_out, activity.downLoadUtil.getFileUrl("bianjingdanbiansuo_out_out.png"));
        }
        String s = activity.et1.getText().toString();
        String angle = activity.et11.getText().toString();
        // Empty text is checked before parsing because Double.valueOf throws NumberFormatException
        // on an empty string.
        if (s.length() == 0) {
            DialogHelper.showMessage(activity, activity.aS + "不能为空");
            return;
        }
        if (angle.length() == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为空");
            return;
        }
        double size = Double.valueOf(s);
        double ang = Double.valueOf(angle);

        // Exact zero is rejected, and a reducer size not smaller than the width, which would give
        // a zero or negative a1.
        if (size == 0) {
            DialogHelper.showMessage(activity, activity.aS + "不能为0");
            return;
        }
        if (ang == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为0");
            return;
        }
        // The size must be strictly smaller than the width, so equal values are rejected as well.
        if (ang >= size) {
            DialogHelper.showMessage(activity, activity.cS + "不能大于" + activity.aS);
            return;
        }

        // The subtraction goes through BigDecimal values built from the two doubles and then back
        // to double. A width of 30 and a size of 10 give a1 = 20.
        BigDecimal bigDecimal1 = new BigDecimal(size);
        BigDecimal bigDecimal2 = new BigDecimal(ang);
        double a1 = bigDecimal1.subtract(bigDecimal2).doubleValue();
        // a3 is a1 divided by the sine of activity.jToH(45), and a2 is simply a1.
        double a3 = a1 / Math.sin(activity.jToH(45));
        double a2 = a1;

        // d3Bean stores a3, a2 and a3 as qk1 to qk3, and demonstrate stores a1 and a3. All are
        // stored as formatted strings on the activity.
        activity.d3Bean.qk1 = (formatValue(a3));
        activity.d3Bean.qk2 = (formatValue(a2));
        activity.d3Bean.qk3 = (formatValue(a3));
        // The a2 and a3 labels both show a3. Only the a1 label shows width minus size.
        activity.tv_results.get("a1").setText(formatValue(a1));
        activity.tv_results.get("a2").setText(formatValue(a3));
        activity.tv_results.get("a3").setText(formatValue(a3));
        activity.demonstrate.a = formatValue(a1);
        activity.demonstrate.b = formatValue(a3);

        activity.copyPicToPhotoView();
    }
}
