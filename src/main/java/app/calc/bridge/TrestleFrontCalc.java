/*
 * Drives a three-panel calculator on CalculateFangChengPinActivity. init loads the main image and,
 * when available, three outer images. It shows only the two input rows used here, scales three
 * panels from their reference image sizes, and places eight red placeholder labels whose TextViews
 * are kept in resultViews by key. calculate reads an edge height and a base width, rejects empty
 * or zero values, derives each dimension from them with fixed multipliers, and writes the values
 * both to the keyed labels and to the activity's demonstrate fields. init must run before
 * calculate, because resultViews is filled only in init.
 */
package app.calc.bridge;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateFangChengPinActivity;

import app.dialog.DialogHelper;
import app.util.MathUtils;
import app.util.ViewUtil;
import app.image.ImageLoader;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The only state it keeps itself is resultViews; everything else is read from or written to the
 * activity.
 */
public class TrestleFrontCalc extends app.calc.bridge.BaseCalculator {

    /**
     * Filled by init with eight entries and read by calculate through the same keys; before init
     * runs, every get returns null.
     */
    public Map<String, TextView> resultViews = new HashMap<>();

    @Override
    public void init(CalculateFangChengPinActivity controller) {
        this.activity = controller;
        fallbackValue = "2";
        fallbackCode = "43漏斗右下_主桥架";
        activity.iv_img.setImageResource(R.mipmap.youxialoudou_main);
        // The outer images load only when isOutPicDownloaded reports them present; calculate tries
        // again through initOutPicExit.
        if (activity.isOutPicDownloaded()) {
            ImageLoader.load(activity.fangOutImg1, activity.downLoadUtil.getLocalPath("youxialoudou_main_out.png"));
            ImageLoader.load(activity.fangOutImg2, activity.downLoadUtil.getLocalPath("youxialoudou_front_out.png"));
            ImageLoader.load(activity.fangOutImg3, activity.downLoadUtil.getLocalPath("youxialoudou_back_out.png"));
        }
        activity.iv3.setOnClickListener(view -> DialogHelper.showMessage(activity, "输入次桥架侧边高。"));
        activity.iv33.setOnClickListener(view -> DialogHelper.showMessage(activity, "输入次桥架底部宽。"));
        activity.tv_tip.setText("制作前测量下次桥架的边高和底宽，一定要按照实际尺寸制作。");
        activity.dS = "次桥架边高";
        activity.eS = "次桥架底宽";
        activity.tv3.setText(activity.dS);
        activity.tv33.setText(activity.eS);
        // Of the ll input rows, only ll3 and ll33 stay visible. calculate reads et3 and et33, and
        // their prompts were just set from dS and eS.
        activity.ll1.setVisibility(View.GONE);
        activity.ll11.setVisibility(View.GONE);
        activity.ll2.setVisibility(View.GONE);
        activity.ll22.setVisibility(View.GONE);
        activity.ll3.setVisibility(View.VISIBLE);
        activity.ll33.setVisibility(View.VISIBLE);
        activity.ll4.setVisibility(View.GONE);
        activity.ll44.setVisibility(View.GONE);
        activity.ll5.setVisibility(View.GONE);
        activity.ll55.setVisibility(View.GONE);
        activity.ll6.setVisibility(View.GONE);
        activity.ll66.setVisibility(View.GONE);
        activity.tv_tongzuo1.setVisibility(View.GONE);
        activity.tv_tongzuo2.setVisibility(View.GONE);
        activity.ll_d3.setVisibility(View.GONE);
        activity.outTip.setVisibility(View.VISIBLE);

        activity.fangImg1.setVisibility(View.GONE);
        activity.fangImg2.setVisibility(View.GONE);
        activity.fangImg3.setVisibility(View.GONE);
        activity.fangImg4.setVisibility(View.GONE);
        activity.fangTv1.setVisibility(View.GONE);
        activity.fangTv2.setVisibility(View.GONE);
        activity.fangTv3.setVisibility(View.GONE);
        activity.fangTv4.setVisibility(View.GONE);


        activity.outFl1.setVisibility(View.VISIBLE);
        activity.outFl2.setVisibility(View.VISIBLE);
        activity.outFl3.setVisibility(View.VISIBLE);
        activity.outTip.setVisibility(View.VISIBLE);
        // first two panels scale from a 1078 x 600 reference image
        double width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F);
        double w = width / 1078;
        double h = 600;
        int height = (int) (h * w);
        // From here on h is the factor rebuilt from the truncated pixel height, not the raw 600
        // base. Vertical label offsets use it, and horizontal offsets use w.
        h = height / h;
        ViewUtil.setHeight(activity.outFl1, height);
        ViewUtil.setHeight(activity.outFl2, height);


        // third panel scales from a 1033 x 500 reference image
        double w3 = width / 1033;
        double h3 = 500;
        int height3 = (int) (h3 * w3);
        h3 = height3 / h3;
        ViewUtil.setHeight(activity.outFl3, height3);

        // Each label is inflated from test_include with no parent, styled at 12 sp in red with **
        // as the placeholder, offset by reference coordinates times the panel's factors, added to
        // its panel, and stored under the key that calculate uses.
        LinearLayout area = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.test_include, null, false);
        TextView tv = area.findViewById(R.id.tv_value);
        tv.setTextSize(12);
        tv.setText("**");
        tv.setTextColor(Color.RED);
        ViewUtil.setTopLeftMargin(tv, (int) (h * 70), (int) (w * 550));
        activity.outFl1.addView(area);
        resultViews.put("frontTopWidth1", tv);


        LinearLayout area2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.test_include, null, false);
        TextView tv2 = area2.findViewById(R.id.tv_value);
        tv2.setTextSize(12);
        tv2.setText("**");
        tv2.setTextColor(Color.RED);
        ViewUtil.setTopLeftMargin(tv2, (int) (h * 295), (int) (w * 970));
        activity.outFl1.addView(area2);
        resultViews.put("leftWidth", tv2);


        LinearLayout area3 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.test_include, null, false);
        TextView tv3 = area3.findViewById(R.id.tv_value);
        tv3.setTextSize(12);
        tv3.setText("**");
        tv3.setTextColor(Color.RED);
        ViewUtil.setTopLeftMargin(tv3, (int) (h * 450), (int) (w * 400));
        activity.outFl1.addView(area3);
        resultViews.put("leftHeight", tv3);

        LinearLayout area12 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.test_include, null, false);
        TextView tv12 = area12.findViewById(R.id.tv_value);
        tv12.setTextSize(12);
        tv12.setText("**");
        tv12.setTextColor(Color.RED);
        ViewUtil.setTopLeftMargin(tv12, (int) (h * 450), (int) (w * 800));
        activity.outFl1.addView(area12);
        resultViews.put("rightHeight", tv12);

        LinearLayout area4 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.test_include, null, false);
        TextView tv4 = area4.findViewById(R.id.tv_value);
        tv4.setTextSize(12);
        tv4.setText("**");
        tv4.setTextColor(Color.RED);
        ViewUtil.setTopLeftMargin(tv4, (int) (h * 120), (int) (w * 600));
        activity.outFl2.addView(area4);
        resultViews.put("frontTopWidth2", tv4);

        LinearLayout area6 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.test_include, null, false);
        TextView tv6 = area6.findViewById(R.id.tv_value);
        tv6.setTextSize(12);
        tv6.setText("**");
        tv6.setTextColor(Color.RED);
        ViewUtil.setTopLeftMargin(tv6, (int) (h * 440), (int) (w * 620));
        activity.outFl2.addView(area6);
        resultViews.put("frontBottomWidth", tv6);

        LinearLayout area7 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.test_include, null, false);
        TextView tv7 = area7.findViewById(R.id.tv_value);
        tv7.setTextSize(12);
        tv7.setText("**");
        tv7.setTextColor(Color.RED);
        ViewUtil.setTopLeftMargin(tv7, (int) (h * 280), (int) (w * 750));
        activity.outFl2.addView(area7);
        resultViews.put("frontHeight", tv7);

        LinearLayout area5 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.test_include, null, false);
        TextView tv5 = area5.findViewById(R.id.tv_value);
        tv5.setTextSize(12);
        tv5.setText("**");
        tv5.setTextColor(Color.RED);
        // This label sits on outFl3, so it is positioned with h3 and w3 rather than the factors of
        // the first two panels.
        ViewUtil.setTopLeftMargin(tv5, (int) (h3 * 400), (int) (w3 * 670));
        activity.outFl3.addView(area5);
        resultViews.put("backHeight", tv5);
    }

    @Override
    public void calculate() {
        // Reloads the three outer images when initOutPicExit returns true, which picks up files
        // that were not yet present during init.
        if (activity.initOutPicExit()) {
            ImageLoader.load(activity.fangOutImg1, activity.downLoadUtil.getLocalPath("youxialoudou_main_out.png"));
            ImageLoader.load(activity.fangOutImg2, activity.downLoadUtil.getLocalPath("youxialoudou_front_out.png"));
            ImageLoader.load(activity.fangOutImg3, activity.downLoadUtil.getLocalPath("youxialoudou_back_out.png"));
        }
        double a;
        double b;
        double c;
        // et3 supplies the edge height (c) and et33 the base width (a). The messages check the
        // height first, and values are parsed only after both fields are non-empty.
        String ls_c = activity.et3.getText().toString();
        String ls_e = activity.et33.getText().toString();
        if (ls_c.length() == 0) {
            DialogHelper.showMessage(activity, "次桥架边高不能为空");
            return;
        }
        if (ls_e.length() == 0) {
            DialogHelper.showMessage(activity, "次桥架底宽不能为空");
            return;
        } else {
            c = MathUtils.parseDoubleSafe(ls_c);
            a = MathUtils.parseDoubleSafe(ls_e);
        }

        // Zero checks run in the same order, height before width, so one dialog is shown per run.
        if (c == 0) {
            DialogHelper.showMessage(activity, "次桥架边高不能为0");
            return;
        } else if (a == 0) {
            DialogHelper.showMessage(activity, "次桥架底宽不能为0");
            return;
        }
        // Every result is a fixed multiple of the edge height, except g and the combined top
        // width. For height 10 and width 20: b 20, d and i 14.14, e, f, h and j 10, g 20.
        b = c * 2;


        double d = c * 1.414;
        double e = c;
        double f = c;
        double g = a;
        double h = c;
        double i = c * 1.414;
        double j = c;

        // a is overwritten with height plus width, giving 30 for the example above. g captured the
        // original width just before this, which is why it still holds 20.
        a = c + a;
        // The demonstrate fields take a through h in order. Fields d, e and g all carry the edge
        // height, f carries the base width, and j is not stored there.
        activity.demonstrate.a = formatValue(a);
        activity.demonstrate.b = formatValue(b);
        activity.demonstrate.c = formatValue(d);
        activity.demonstrate.d = formatValue(e);
        activity.demonstrate.e = formatValue(f);
        activity.demonstrate.f = formatValue(g);
        activity.demonstrate.g = formatValue(h);
        activity.demonstrate.h = formatValue(i);


        // Both top-width labels show the same combined value. frontHeight shows i and leftHeight
        // shows d, which are equal, and backHeight shows j, which equals rightHeight.
        resultViews.get("frontTopWidth1").setText(formatValue(a));
        resultViews.get("frontTopWidth2").setText(formatValue(a));
        resultViews.get("leftWidth").setText(formatValue(b));
        resultViews.get("leftHeight").setText(formatValue(d));
        resultViews.get("rightHeight").setText(formatValue(e));
        resultViews.get("frontBottomWidth").setText(formatValue(g));
        resultViews.get("frontHeight").setText(formatValue(i));
        resultViews.get("backHeight").setText(formatValue(j));
        // Runs only after every label and demonstrate field has been updated, and this time it is
        // given ll_out.
        activity.copyPicToPhotoView(activity.ll_out);
    }
}
