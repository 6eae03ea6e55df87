/*
 * Turns a height and a bottom width typed into the host activity into the lengths shown over a
 * fixed diagram, in one of two modes chosen through a radio group. setup sizes the diagram views,
 * creates the result labels inside fl_out and registers them in tv_results under the keys a1 to
 * a5, plus a6 when rb2 is chosen. calculate later looks those keys up, so setup must run first,
 * and mode 2 also needs the rb2 handler to have run. Both methods work through the shared activity
 * reference: calculate validates et1, et11 and et2, then writes tv_results, d3Bean and
 * demonstrate, with radioType choosing the formulas.
 */
package app.calc.bridge;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.image.ImageLoader;
import app.util.ViewUtil;
import app.dialog.DialogHelper;

import java.math.BigDecimal;

public class ClassicsCalc extends BridgeCalcBase {
    /**
     * Mode read by calculate: 1 derives the slanted side from the height, 2 takes it from et2.
     * Only the radio handler changes it, and it only ever assigns 1 or 2; any other value would
     * take the mode-2 branch of calculate.
     */
    public int radioType = 1;

    /**
     * Validates the input, computes the lengths for the current radioType and writes them to three
     * places on the activity: d3Bean.qk1–qk5, the tv_results labels and demonstrate a–d. Every
     * check shows its message through DialogHelper and returns before anything is written, so a
     * rejected input leaves the earlier results on screen.
     */
    @Override
    public void calculate() {
        // Reloads the two outline images when initOutPicExit() reports true; their paths come from
        // downLoadUtil.getPath with fixed file names.
        if (this.activity.initOutPicExit()) {
            ImageLoader.load(this.activity.iv_out, this.activity.downLoadUtil.getPath("shuipinghuowan90_out.png"));
            ImageLoader.load(this.activity.photo_view_out, this.activity.downLoadUtil.getPath("shuipinghuowan90_out_out.png"));
        }
        // et1 holds the height and et11 the bottom width, and their error messages use the labels
        // aS and cS set at the end of setup; et2 holds the slanted side.
        String str1 = this.activity.et1.getText().toString();
        String str2 = this.activity.et11.getText().toString();
        String str3 = this.activity.et2.getText().toString();
        if (str1.length() == 0) {
            DialogHelper.showMessage(this.activity, activity.aS + "不能为空");
            return;
        }
        if (str2.length() == 0) {
            DialogHelper.showMessage(this.activity, activity.cS + "不能为空");
            return;
        }
        // et2 is required only in mode 2; in mode 1 it may stay empty.
        if (this.radioType == 2 && str3.length() == 0) {
            DialogHelper.showMessage(this.activity, "斜边不能为空");
            return;
        }
        // Double.valueOf throws NumberFormatException on text that is not a number, so each
        // non-empty field must hold a parseable value.
        double d2 = Double.valueOf(str1).doubleValue();
        double d3 = Double.valueOf(str2).doubleValue();
        double d1 = 0;
        // d1 stays 0 when et2 is empty. In mode 1, leftover text in et2, for example from an
        // earlier mode-2 entry, is still parsed here even though d1 is not used afterwards.
        if (str3.length() != 0) {
            d1 = Double.parseDouble(str3);
        }
        // Zero is checked separately from empty because "0" passes the length check; negative
        // values are not rejected here.
        if (d2 == 0) {
            DialogHelper.showMessage(this.activity, activity.aS + "不能为0");
            return;
        }
        if (d3 == 0) {
            DialogHelper.showMessage(this.activity, activity.cS + "不能为0");
            return;
        }
        if (this.radioType == 2) {
            if (d1 == 0) {
                DialogHelper.showMessage(this.activity, "斜边不能为0");
                return;
            }
            // Upper bound on the slanted side: with a height of 10, any value above 10 × 1.414 =
            // 14.14 is refused. The only lower bound is d1 ≠ 0.
            if (d1 > d2 * 1.414) {
                DialogHelper.showMessage(this.activity, "斜边不能边高的1.414倍");
                return;
            }
        }
        // Mode 1: the slanted side is sqrt(d2² + d2²) = d2·√2, so d2 = 10 gives sqrt(200) ≈
        // 14.142. d3 fills both width slots (qk3/qk4 and a2/a3), and d2 fills both side slots
        // (qk2/qk5 and a1/a4).
        if (this.radioType == 1) {
            // b2 and the second BigDecimal both hold d2², so d4 is 2·d2².
            BigDecimal b2 = new BigDecimal(Math.pow(d2, 2));
            double d4 = new BigDecimal(Math.pow(d2, 2)).add(b2).doubleValue();
            this.activity.d3Bean.qk1 = formatValue(Math.sqrt(d4));
            this.activity.d3Bean.qk2 = formatValue(d2);
            this.activity.d3Bean.qk3 = formatValue(d3);
            this.activity.d3Bean.qk4 = formatValue(d3);
            this.activity.d3Bean.qk5 = formatValue(d2);
            this.activity.tv_results.get("a1").setText(formatValue(d2));
            this.activity.tv_results.get("a2").setText(formatValue(d3));
            this.activity.tv_results.get("a3").setText(formatValue(d3));
            this.activity.tv_results.get("a4").setText(formatValue(d2));
            this.activity.tv_results.get("a5").setText(formatValue(Math.sqrt(d4)));
            this.activity.demonstrate.a = formatValue(d3);
            this.activity.demonstrate.b = formatValue(d2);
            this.activity.demonstrate.c = formatValue(Math.sqrt(d4));
            // demonstrate.d is the bottom width plus the height; d3 = 20 and d2 = 10 give 30.
            this.activity.demonstrate.d = formatValue(d3 + d2);
        } else {
            // edge height derived from the custom hypotenuse
            double d4 = d1 / 1.414;
            // Mode 2 example: d1 = 12 gives d4 = 12 / 1.414 ≈ 8.487. d4 takes the side slots and
            // also fills a6, a label that exists only because the rb2 handler registered it when
            // it set radioType to 2.
            this.activity.d3Bean.qk1 = formatValue(d1);
            this.activity.d3Bean.qk2 = formatValue(d4);
            this.activity.d3Bean.qk3 = formatValue(d3);
            this.activity.d3Bean.qk4 = formatValue(d3);
            this.activity.d3Bean.qk5 = formatValue(d4);
            this.activity.tv_results.get("a1").setText(formatValue(d4));
            this.activity.tv_results.get("a2").setText(formatValue(d3));
            this.activity.tv_results.get("a3").setText(formatValue(d3));
            this.activity.tv_results.get("a4").setText(formatValue(d4));
            this.activity.tv_results.get("a5").setText(formatValue(d1));
            this.activity.tv_results.get("a6").setText(formatValue(d4));
            this.activity.demonstrate.a = formatValue(d3);
            // demonstrate.b and demonstrate.d use the entered height d2, not the derived d4, in
            // both modes.
            this.activity.demonstrate.b = formatValue(d2);
            this.activity.demonstrate.c = formatValue(d1);
            this.activity.demonstrate.d = formatValue(d3 + d2);
        }
        // Reached only after every label and bean field has been written; any rejected input
        // returns before this call.
        activity.copyPicToPhotoView();
    }

    /**
     * Must run once with the host activity before calculate. It stores the activity, computes the
     * drawing scale, sizes the views, builds the mode-1 labels and wires up the help icon and the
     * radio group.
     */
    @Override
    public void setup(CalculateClassicsActivity calculateClassicsActivity) {
        this.activity = calculateClassicsActivity;
        this.title = "16";
        this.subtitle = "1016";
        // Spreads ScreenUtils.getScreenWidth() minus SizeUtils.dp2px(20.0f) across 642 drawing units. For example, 1080 − 60 =
        // 1020 gives unitW ≈ 1.589.
        calculateClassicsActivity.unitW = ((double) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0f))) / 642.0d;
        // the drawing is 400 units high; its pixel height is truncated to a whole number
        calculateClassicsActivity.unitH = ((int) (calculateClassicsActivity.unitW * 400.0d)) / 400.0d;
        calculateClassicsActivity.iv_img.setImageResource(R.mipmap.jisuan1016_01_new);
        // photo_view_out and ll_outoutcover share the same fixed SizeUtils.dp2px(250.0f) height.
        ViewUtil.setHeight(calculateClassicsActivity.photo_view_out, SizeUtils.dp2px(250.0f));
        // fl_out, photo_view and ll_outcover each get unitW × 400 truncated to an int. For unitW =
        // 1020 / 642 ≈ 1.5888 that is 635 px, and unitH = 635 / 400 = 1.5875, so unitH × 400
        // matches this pixel height exactly.
        ViewUtil.setHeight(this.activity.fl_out, (int) (calculateClassicsActivity.unitW * 400.0d));
        ViewUtil.setHeight(this.activity.photo_view, (int) (calculateClassicsActivity.unitW * 400.0d));
        ViewUtil.setHeight(this.activity.ll_outcover, (int) (calculateClassicsActivity.unitW * 400.0d));
        ViewUtil.setHeight(this.activity.ll_outoutcover, SizeUtils.dp2px(250.0f));
        // The outline images are loaded only if isOutPicDownloaded() returns true; otherwise
        // iv_out and photo_view_out are left as they are.
        if (calculateClassicsActivity.isOutPicDownloaded()) {
            ImageLoader.load(this.activity.iv_out, calculateClassicsActivity.downLoadUtil.getPath("shuipinghuowan90_out.png"));
            ImageLoader.load(this.activity.photo_view_out, calculateClassicsActivity.downLoadUtil.getPath("shuipinghuowan90_out_out.png"));
        }
        // Help for the custom slanted side: the message warns that a very small value brings the
        // inner angle close to 90 degrees, which makes the lines hard to lay out.
        calculateClassicsActivity.iv2.setOnClickListener(view -> DialogHelper.showMessage(calculateClassicsActivity, "自定义斜边时，不要设置的过小，越小内角越接近于直角90度，不好放线。"));
        // Each result label is inflated from textview_result_layout and shows "**" until calculate
        // fills it. It is placed with activity.unitH(row) and activity.unitW(column) in drawing
        // units, added to fl_out and registered in tv_results under a fixed key. a1–a4 share row
        // 110 at columns 180, 260, 370 and 450; a5 sits at row 280, column 180.
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(calculateClassicsActivity).inflate(R.layout.textview_result_layout, null, false);
        TextView textView = inflate.findViewById(R.id.text);
        textView.setText("**");
        ViewUtil.setPosition(textView, this.activity.unitH(110), this.activity.unitW(180));
        this.activity.fl_out.addView(inflate);
        this.activity.tv_results.put("a1", textView);
        inflate = (LinearLayout) LayoutInflater.from(calculateClassicsActivity).inflate(R.layout.textview_result_layout, null, false);
        textView = inflate.findViewById(R.id.text);
        textView.setText("**");
        ViewUtil.setPosition(textView, this.activity.unitH(110), this.activity.unitW(260));
        this.activity.fl_out.addView(inflate);
        this.activity.tv_results.put("a2", textView);
        inflate = (LinearLayout) LayoutInflater.from(calculateClassicsActivity).inflate(R.layout.textview_result_layout, null, false);
        textView = inflate.findViewById(R.id.text);
        textView.setText("**");
        ViewUtil.setPosition(textView, this.activity.unitH(110), this.activity.unitW(370));
        this.activity.fl_out.addView(inflate);
        this.activity.tv_results.put("a3", textView);
        inflate = (LinearLayout) LayoutInflater.from(calculateClassicsActivity).inflate(R.layout.textview_result_layout, null, false);
        textView = inflate.findViewById(R.id.text);
        textView.setText("**");
        ViewUtil.setPosition(textView, this.activity.unitH(110), this.activity.unitW(450));
        this.activity.fl_out.addView(inflate);
        this.activity.tv_results.put("a4", textView);
        inflate = (LinearLayout) LayoutInflater.from(calculateClassicsActivity).inflate(R.layout.textview_result_layout, null, false);
        textView = inflate.findViewById(R.id.text);
        textView.setText("**");
        ViewUtil.setPosition(textView, this.activity.unitH(280), this.activity.unitW(180));
        this.activity.fl_out.addView(inflate);
        this.activity.tv_results.put("a5", textView);
        // The radio group is shown so the mode can be switched; iv2, the slanted-side help icon,
        // is the only help icon left visible.
        calculateClassicsActivity.radioGroup.setVisibility(View.VISIBLE);
        calculateClassicsActivity.iv1.setVisibility(View.INVISIBLE);
        calculateClassicsActivity.iv11.setVisibility(View.INVISIBLE);
        calculateClassicsActivity.iv2.setVisibility(View.VISIBLE);
        calculateClassicsActivity.iv22.setVisibility(View.INVISIBLE);
        // Each mode switch clears fl_out and rebuilds it: iv_out goes back first, then fresh
        // labels. tv_results.put replaces the earlier entry for each key, so calculate writes to
        // the views that are now on screen; only the rb2 branch registers a6.
        calculateClassicsActivity.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i1) {
                switch (i1) {
                    case R.id.rb1: {
                        // removeAllViews also detaches iv_out, so it is added again before the
                        // labels to keep it first in the child order.
                        activity.fl_out.removeAllViews();
                        // ll2 is hidden for rb1 and shown for rb2.
                        activity.ll2.setVisibility(View.GONE);
                        ClassicsCalc.this.radioType = 1;
                        if (activity.isOutPicDownloaded()) {
                            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getPath("shuipinghuowan90_out.png"));
                            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getPath("shuipinghuowan90_out_out.png"));
                        }
                        activity.fl_out.addView(activity.iv_out);
                        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.textview_result_layout, null, false);
                        TextView textView2 = linearLayout.findViewById(R.id.text);
                        textView2.setText("**");
                        ViewUtil.setPosition(textView2, activity.unitH(110), activity.unitW(180));
                        activity.fl_out.addView(linearLayout);
                        activity.tv_results.put("a1", textView2);
                        linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.textview_result_layout, null, false);
                        TextView textView3 = linearLayout.findViewById(R.id.text);
                        textView3.setText("**");
                        ViewUtil.setPosition(textView3, activity.unitH(110), activity.unitW(260));
                        activity.fl_out.addView(linearLayout);
                        activity.tv_results.put("a2", textView3);
                        linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.textview_result_layout, null, false);
                        TextView textView4 = linearLayout.findViewById(R.id.text);
                        textView4.setText("**");
                        ViewUtil.setPosition(textView4, activity.unitH(110), activity.unitW(370));
                        activity.fl_out.addView(linearLayout);
                        activity.tv_results.put("a3", textView4);
                        linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.textview_result_layout, null, false);
                        textView4 = linearLayout.findViewById(R.id.text);
                        textView4.setText("**");
                        ViewUtil.setPosition(textView4, activity.unitH(110), activity.unitW(450));
                        activity.fl_out.addView(linearLayout);
                        activity.tv_results.put("a4", textView4);
                        linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.textview_result_layout, null, false);
                        textView3 = linearLayout.findViewById(R.id.text);
                        textView3.setText("**");
                        ViewUtil.setPosition(textView3, activity.unitH(280), activity.unitW(180));
                        activity.fl_out.addView(linearLayout);
                        activity.tv_results.put("a5", textView3);
                        // Runs after the rebuild, the same way setup and calculate end.
                        activity.copyPicToPhotoView();
                        return;
                    }
                    case R.id.rb2: {
                        activity.fl_out.removeAllViews();
                        activity.ll2.setVisibility(View.VISIBLE);
                        ClassicsCalc.this.radioType = 2;
                        if (activity.isOutPicDownloaded()) {
                            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getPath("shuipinghuowan90_out.png"));
                            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getPath("shuipinghuowan90_out_out.png"));
                        }
                        activity.fl_out.addView(activity.iv_out);
                        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.textview_result_layout, null, false);
                        TextView textView5 = linearLayout.findViewById(R.id.text);
                        textView5.setText("**");
                        ViewUtil.setPosition(textView5, activity.unitH(110), activity.unitW(180));
                        activity.fl_out.addView(linearLayout);
                        activity.tv_results.put("a1", textView5);
                        linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.textview_result_layout, null, false);
                        TextView textView6 = linearLayout.findViewById(R.id.text);
                        textView6.setText("**");
                        ViewUtil.setPosition(textView6, activity.unitH(110), activity.unitW(260));
                        activity.fl_out.addView(linearLayout);
                        activity.tv_results.put("a2", textView6);
                        linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.textview_result_layout, null, false);
                        TextView textView7 = linearLayout.findViewById(R.id.text);
                        textView7.setText("**");
                        ViewUtil.setPosition(textView7, activity.unitH(110), activity.unitW(370));
                        activity.fl_out.addView(linearLayout);
                        activity.tv_results.put("a3", textView7);
                        linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.textview_result_layout, null, false);
                        textView7 = linearLayout.findViewById(R.id.text);
                        textView7.setText("**");
                        ViewUtil.setPosition(textView7, activity.unitH(110), activity.unitW(450));
                        activity.fl_out.addView(linearLayout);
                        activity.tv_results.put("a4", textView7);
                        linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.textview_result_layout, null, false);
                        textView6 = linearLayout.findViewById(R.id.text);
                        textView6.setText("**");
                        ViewUtil.setPosition(textView6, activity.unitH(280), activity.unitW(180));
                        activity.fl_out.addView(linearLayout);
                        activity.tv_results.put("a5", textView6);
                        linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.textview_result_layout, null, false);
                        textView6 = linearLayout.findViewById(R.id.text);
                        textView6.setText("**");
                        // a6 is the extra mode-2 label at row 210, column 510; the mode-2 branch
                        // of calculate writes the derived height d4 into it.
                        ViewUtil.setPosition(textView6, activity.unitH(210), activity.unitW(510));
                        activity.fl_out.addView(linearLayout);
                        activity.tv_results.put("a6", textView6);
                        activity.copyPicToPhotoView();
                        break;
                    }
                    // Any other checked id is ignored, and radioType keeps its value.
                    default:
                        break;
                }
            }
        });
        // aS and cS also serve as prefixes for the empty and zero messages in calculate, so
        // changing them changes those messages too.
        this.activity.aS = "桥架边高(cm)";
        this.activity.cS = "桥架底宽(cm)";
        this.activity.flet1.setHintText("桥架边高(cm)");
        this.activity.flet11.setHintText(this.activity.cS);
        this.activity.flet2.setHintText("斜边(cm)");
        // ll2 and ll22 start hidden, matching the default radioType of 1.
        this.activity.ll2.setVisibility(View.GONE);
        this.activity.ll22.setVisibility(View.GONE);
        this.activity.copyPicToPhotoView();
    }
}
