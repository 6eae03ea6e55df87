/*
 * Implements a secondary-bridge funnel calculator on CalculateFangChengPinActivity. init binds the
 * activity, hides every input row except ll3/ll33, sizes three output frames and inflates eight
 * red placeholder labels into textViews under fixed keys. calculate reads side height A and bottom
 * width B and rejects empty or zero input with a dialog. It then derives lengths from A and B and
 * writes the formatted values into the activity's demonstrate fields and the labels, before
 * copying ll_out into the photo view. init must run before calculate, which has no exception
 * handling of its own.
 */
package app.calc.bridge;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateFangChengPinActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.util.MathUtils;
import app.util.ViewUtil;
import app.image.ImageLoader;
import app.dialog.DialogHelper;

import java.util.HashMap;
import java.util.Map;

public class SecondaryBridgeCalc extends BaseCalculator {

    /**
     * Filled by init and read by calculate; a key that init never stored returns null there and
     * the setText call throws.
     */
    public Map<String, TextView> textViews = new HashMap<>();

    @Override
    public void calculate() {
        // Overlay images for the three frames are reloaded only when the activity reports them
        // present.
        if (activity.initOutPicExit()) {
            ImageLoader.display(activity.fangOutImg1, activity.downLoadUtil.getPath("zuoxialoudou_main_out.png"));
            ImageLoader.display(activity.fangOutImg2, activity.downLoadUtil.getPath("zuoxialoudou_front_out.png"));
            ImageLoader.display(activity.fangOutImg3, activity.downLoadUtil.getPath("zuoxialoudou_back_out.png"));
        }
        String aVal = activity.et3.getText().toString();
        String bVal = activity.et33.getText().toString();
        // Emptiness is checked before parsing, and the checks run in order, so only the first
        // problem is reported.
        if (aVal.length() == 0) {
            DialogHelper.showMessage(activity, "次桥架边高不能为空");
            return;
        }
        if (bVal.length() == 0) {
            DialogHelper.showMessage(activity, "次桥架底宽不能为空");
            return;
        }
        double a = MathUtils.parseDoubleSafe(aVal);
        double b = MathUtils.parseDoubleSafe(bVal);
        // Only a parsed value of exactly zero is rejected; negative values pass through to the
        // formulas.
        if (a == 0) {
            DialogHelper.showMessage(activity, "次桥架边高不能为0");
            return;
        }
        if (b == 0) {
            DialogHelper.showMessage(activity, "次桥架底宽不能为0");
            return;
        }
        // 左侧宽度，例如 8 = A * 2 (A=4)
        double leftHeight = a * 2;
        // 右侧高度 = A * 1.414
        double rightHeight = a * 1.414;
        // 顶部宽度 = B + A
        double sideTopLength = b + a;
        // 左侧高度
        double sideShiftA = a;
        // 底部宽度 = B
        double bottomWidth = b;
        // 背面高度
        double sideShiftB = a;

        // 正面高度
        double leftMsgup = a * 1.414;


        // 图文显示
        this.activity.demonstrate.a = formatValue(sideTopLength);
        // Each derived value is formatted into one of the demonstrate fields in turn; sideShiftB
        // fills both e and g.
        this.activity.demonstrate.b = formatValue(leftHeight);
        this.activity.demonstrate.c = formatValue(sideShiftA);

        this.activity.demonstrate.d = formatValue(rightHeight);
        this.activity.demonstrate.e = formatValue(sideShiftB);
        this.activity.demonstrate.f = formatValue(bottomWidth);

        this.activity.demonstrate.g = formatValue(sideShiftB);
        this.activity.demonstrate.h = formatValue(leftMsgup);

        // With A = 4 and B = 10: both top-width labels show 14, leftWidth 8, leftHeight 4,
        // rightHeight and frontHeight 5.656, frontBottomWidth 10 and backHeight 4.
        textViews.get("frontTopWidth1").setText(formatValue(sideTopLength));
        textViews.get("frontTopWidth2").setText(formatValue(sideTopLength));
        textViews.get("leftWidth").setText(formatValue(leftHeight));
        textViews.get("leftHeight").setText(formatValue(sideShiftA));
        textViews.get("rightHeight").setText(formatValue(rightHeight));
        textViews.get("frontBottomWidth").setText(formatValue(bottomWidth));
        textViews.get("frontHeight").setText(formatValue(leftMsgup));
        textViews.get("backHeight").setText(formatValue(sideShiftB));

        // Copies ll_out only after all eight labels have been set.
        this.activity.copyPicToPhotoView(this.activity.ll_out);
    }

    @Override
    public void init(CalculateFangChengPinActivity context) {
        this.activity = context;
        fallbackValue = "1";
        emptyText = "42漏斗左下_主桥架";

        activity.iv_img.setImageResource(R.mipmap.fang_loudou_zuoxia);

        // The frame images load at init only when the activity reports them downloaded; calculate
        // repeats this check.
        if (this.activity.isOutPicDownloaded()) {
            ImageLoader.display(activity.fangOutImg1, activity.downLoadUtil.getPath("zuoxialoudou_main_out.png"));
            ImageLoader.display(activity.fangOutImg2, activity.downLoadUtil.getPath("zuoxialoudou_front_out.png"));
            ImageLoader.display(activity.fangOutImg3, activity.downLoadUtil.getPath("zuoxialoudou_back_out.png"));
        }
        // The help icons for the two visible inputs open explanatory dialogs.
        activity.iv3.setOnClickListener(v -> {
            DialogHelper.showMessage(context, "输入次桥架侧边高。");
        });

        activity.iv33.setOnClickListener(v -> {
            DialogHelper.showMessage(context, "输入次桥架底部宽。");
        });

        activity.tv_tip.setText("制作前测量下次桥架的边高和底宽，一定要按照实际尺寸制作。");

        activity.dS = "次桥架边高";
        activity.eS = "次桥架底宽";
        activity.tv3.setText(activity.dS);
        activity.tv33.setText(activity.eS);

        // Only the ll3/ll33 input pair stays visible. The other five pairs, the tongzuo texts,
        // ll_d3 and the four fang image and text views are hidden, while the three output frames
        // are shown.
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

        // Frames 1 and 2 share one scale: the screen width minus 20dp over 1078 design units, a
        // height of 500 units truncated to pixels, and unitH recomputed from that truncated
        // height. Example: 1020px gives unitW ≈ 0.946, imgH1 = 473 and unitH = 0.946.
        double x1 = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F);

        double unitW = x1 / 1078;
        int imgH1 = (int) (unitW * 500);
        double unitH = imgH1 / 500.0;
        ViewUtil.setHeight(activity.outFl1, imgH1);
        ViewUtil.setHeight(activity.outFl2, imgH1);

        // Frame 3 uses its own 1033-unit width, so its height differs slightly: 1020/1033 ≈ 0.987
        // gives imgH2 = 493.
        double unitW2 = x1 / 1033;
        int imgH2 = (int) (unitW2 * 500);
        double unitH2 = imgH2 / 500.0;
        ViewUtil.setHeight(activity.outFl3, imgH2);

        // Each label is inflated from view_unit, set to size 12 and red with placeholder text, and
        // offset by margins scaled with its frame's unit values and cast to int. It is then added
        // to its frame and stored in textViews.
        LinearLayout item = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        TextView tv = ((TextView) item.findViewById(R.id.tv_unit));
        tv.setTextSize(12);
        tv.setText("**");
        tv.setTextColor(Color.RED);
        // Example with unitH and unitW ≈ 0.946: the margins become 47 and 444 after truncation.
        ViewUtil.setMargins(tv, (int) (unitH * 50), (int) (unitW * 470));
        activity.outFl1.addView(item);
        textViews.put("frontTopWidth1", tv);


        item = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        tv = ((TextView) item.findViewById(R.id.tv_unit));
        tv.setTextSize(12);
        tv.setText("**");
        tv.setTextColor(Color.RED);
        ViewUtil.setMargins(tv, (int) (unitH * 240), (int) (unitW * 60));
        activity.outFl1.addView(item);
        textViews.put("leftWidth", tv);


        item = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        tv = ((TextView) item.findViewById(R.id.tv_unit));
        tv.setTextSize(12);
        tv.setText("**");
        tv.setTextColor(Color.RED);
        ViewUtil.setMargins(tv, (int) (unitH * 400), (int) (unitW * 250));
        activity.outFl1.addView(item);
        textViews.put("leftHeight", tv);


        item = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        tv = ((TextView) item.findViewById(R.id.tv_unit));
        tv.setTextSize(12);
        tv.setText("**");
        tv.setTextColor(Color.RED);
        ViewUtil.setMargins(tv, (int) (unitH * 400), (int) (unitW * 610));
        activity.outFl1.addView(item);
        textViews.put("rightHeight", tv);


        item = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        tv = ((TextView) item.findViewById(R.id.tv_unit));
        tv.setTextSize(12);
        tv.setText("**");
        tv.setTextColor(Color.RED);
        // Labels on outFl2 reuse frame 1's unitW and unitH because both frames were given the same
        // height.
        ViewUtil.setMargins(tv, (int) (unitH * 60), (int) (unitW * 620));
        activity.outFl2.addView(item);
        textViews.put("frontTopWidth2", tv);


        item = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        tv = ((TextView) item.findViewById(R.id.tv_unit));
        tv.setTextSize(12);
        tv.setText("**");
        tv.setTextColor(Color.RED);
        ViewUtil.setMargins(tv, (int) (unitH * 370), (int) (unitW * 520));
        activity.outFl2.addView(item);
        textViews.put("frontBottomWidth", tv);


        item = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        tv = ((TextView) item.findViewById(R.id.tv_unit));
        tv.setTextSize(12);
        tv.setText("**");
        tv.setTextColor(Color.RED);
        ViewUtil.setMargins(tv, (int) (unitH * 200), (int) (unitW * 470));
        activity.outFl2.addView(item);
        textViews.put("frontHeight", tv);


        item = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        tv = ((TextView) item.findViewById(R.id.tv_unit));
        tv.setTextSize(12);
        tv.setText("**");
        tv.setTextColor(Color.RED);
        // The only outFl3 label uses unitW2 and unitH2 to match that frame's own scale.
        ViewUtil.setMargins(tv, (int) (unitH2 * 390), (int) (unitW2 * 670));
        activity.outFl3.addView(item);
        textViews.put("backHeight", tv);

    }
}
