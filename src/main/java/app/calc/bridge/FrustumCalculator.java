/*
 * Computes and draws the four flat side outlines of a tapered piece from five sizes. init prepares
 * the shared activity: scale factors, the main picture, help dialogs, the visible input rows, and
 * eight red placeholder labels over the explanation images. calculate then reads the sizes, draws
 * the front, left, back and right outlines into new bitmaps, and writes results back to those
 * labels. The labels pass from init to calculate through labelViews, so init must run first. Each
 * bitmap is exactly the screen width, and each view maps its own top-edge size onto that width.
 */
package app.calc.bridge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateFangChengPinActivity;

import app.util.MathUtils;
import app.util.ViewUtil;
import app.image.ImageLoader;
import app.dialog.DialogHelper;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置说明内容
 */

public class FrustumCalculator extends BaseCalculator {

    // 标签TextView的引用，用于calculate()更新说明文字
    public Map<String, TextView> labelViews = new HashMap<String, TextView>();

    /**
     * Rejects any empty or zero input with a dialog and returns before drawing anything. Otherwise
     * it builds four bitmaps in order and hands them to fangImg1..4, then fills the explanation
     * labels. A new set of bitmaps is created on every call.
     */
    @Override
    public void calculate() {
        //加载大图
        if (activity.initOutPicExit()) {
            // The three outside images are reloaded from downloaded files before any validation,
            // so this happens even when an input is later rejected.
            ImageLoader.load(activity.fangOutImg1, activity.downLoadUtil.getFilePath("youxialoudou_main_out.png"));
            ImageLoader.load(activity.fangOutImg2, activity.downLoadUtil.getFilePath("youxialoudou_front_out.png"));
            ImageLoader.load(activity.fangOutImg3, activity.downLoadUtil.getFilePath("youxialoudou_back_out.png"));
        }
        //计算
        //参数（长|宽|高|次桥架边高|次桥架底宽）
        String input1 = activity.et1.getText().toString();
        String input11 = activity.et11.getText().toString();
        String input2 = activity.et2.getText().toString();
        String input22 = activity.et22.getText().toString();
        String input3 = activity.et3.getText().toString();

        // Empty fields are checked in the fixed order 长, 宽, 高, 边高, 底宽, and only the first missing
        // one is reported.
        if (input1.length() == 0) {
            DialogHelper.showMessage(activity, "长不能为空");
            return;
        }
        if (input11.length() == 0) {
            DialogHelper.showMessage(activity, "宽不能为空");
            return;
        }
        if (input2.length() == 0) {
            DialogHelper.showMessage(activity, "高不能为空");
            return;
        }
        if (input22.length() == 0) {
            DialogHelper.showMessage(activity, "次桥架边高不能为空");
            return;
        }
        if (input3.length() == 0) {
            DialogHelper.showMessage(activity, "次桥架底宽不能为空");
            return;
        }

        double inputValue1 = MathUtils.parseDoubleSafe(input1);
        double inputValue11 = MathUtils.parseDoubleSafe(input11);
        double inputValue2 = MathUtils.parseDoubleSafe(input2);
        double inputValue22 = MathUtils.parseDoubleSafe(input22);
        double inputValue3 = MathUtils.parseDoubleSafe(input3);

        // Zero is rejected because 长 and 宽 are divisors in every scale factor below (b1, b3, b2,
        // l1, b3_, b4). Negative 长, 宽 and 高 are rejected too, as they give negative view heights.
        if (inputValue1 <= 0) {
            DialogHelper.showMessage(activity, "长不能为0");
            return;
        }
        if (inputValue11 <= 0) {
            DialogHelper.showMessage(activity, "宽不能为0");
            return;
        }
        if (inputValue2 <= 0) {
            DialogHelper.showMessage(activity, "高不能为0");
            return;
        }
        // 边高 and 底宽 are tested only against zero; a negative value passes and is used as is in the
        // formulas below.
        if (inputValue22 == 0) {
            DialogHelper.showMessage(activity, "次桥架边高不能为0");
            return;
        }
        if (inputValue3 == 0) {
            DialogHelper.showMessage(activity, "次桥架底宽不能为0");
            return;
        }

        // 所有图片规定宽度一致都取手机屏幕宽度
        WindowManager wm = (WindowManager) activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // w is the full display width in pixels, unlike the init width, which has 20 dp taken off.
        int w = dm.widthPixels;
        // h1 combines the horizontal run 宽 − 边高 with the rise 高. Example: 宽 60, 边高 20, 高 30 gives
        // sqrt(40² + 30²) = 50.
        double h1 = Math.sqrt(Math.pow(inputValue11 - inputValue22, 2) + Math.pow(inputValue2, 2));
        // Front view uses w / 长 pixels per unit, so b1 is h1 in pixels and sets the bitmap height.
        // With 长 100 and w 1080, b1 = 1080 × 50 / 100 = 540.
        double b1 = w * (h1 / inputValue1);
        // h2 combines the run 长 − 底宽 with the rise 高. With 长 100, 底宽 40 and 高 30 it is sqrt(60² +
        // 30²) ≈ 67.08.
        double h2 = Math.sqrt(Math.pow(inputValue1 - inputValue3, 2) + Math.pow(inputValue2, 2));
        double m1 = (inputValue1 - inputValue3);
        double m2 = m1 / 2;
        double h3 = Math.sqrt(Math.pow(h1, 2) + Math.pow(m2, 2));
        // b3 is 底宽 on the front scale, and the front bottom edge runs from w − b3 to w, so it sits
        // flush right. Example: 1080 × 40 / 100 = 432, giving an edge from 648 to 1080.
        double b3 = w * (inputValue3 / inputValue1);
        // h4 is the edge shared by the front and left outlines and equals sqrt((宽−边高)² + (长−底宽)² +
        // 高²). Example: sqrt(50² + 60²) ≈ 78.10. The front slant from (0,0) to (648,540) measures
        // 843.5 px, which is 78.10 × 10.8.
        double h4 = Math.sqrt(Math.pow(h1, 2) + Math.pow(inputValue1 - inputValue3, 2));
        /**
         * 正面图
         */
        DecimalFormat df = new DecimalFormat("0");
        // DecimalFormat "0" rounds half-even to a whole number with no grouping, so parseInt
        // receives a plain integer string.
        int s = Integer.parseInt(df.format(w));
        DecimalFormat df2 = new DecimalFormat("0");
        // The extra 20 pixels leave room below the bottom edge for its label, whose baseline is
        // drawn at b1 + 20; in the example the bitmap is 1080 × 560.
        int s2 = Integer.parseInt(df2.format(b1 + 20));
        Bitmap baseBitmap = Bitmap.createBitmap(s, s2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(baseBitmap);
        Paint redPaint = new Paint();
        //设置画笔颜色为黑色
        redPaint.setColor(Color.BLACK);
        redPaint.setStrokeWidth(1);
        redPaint.setStrokeCap(Paint.Cap.ROUND);
        redPaint.setAntiAlias(true);
        redPaint.setStyle(Paint.Style.STROKE);
        Paint textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(40f);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        //保留几位小数点浮点型数字
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        //顶边长
        canvas.drawLine(0, 0, w, 0, redPaint);
        String p_0 = decimalFormat.format(inputValue1);//format 返回的是字符串
        // Top labels use baseline 50 so the 40-pixel text sits just under the top edge, starting
        // at mid-width.
        canvas.drawText(p_0, w / 2f, 50, textPaint);
        //底宽
        canvas.drawLine((float) (w - b3), (float) b1, w, (float) b1, redPaint);
        String p_1 = decimalFormat.format(inputValue3);//format 返回的是字符串
        canvas.drawText(p_1, (float) (w - (b3 * 0.5)), (float) (b1 + 20), textPaint);
        //斜边b
        canvas.drawLine(0, 0, (float) (w - b3), (float) b1, redPaint);
        // The left slant joins the top-left corner to the start of the bottom edge, so its length
        // on this scale is h4, not h1.
        String p_2 = decimalFormat.format(h4);//format 返回的是字符串
        canvas.drawText(p_2, (float) ((w - b3) / 2), (float) (b1 / 2), textPaint);
        //斜边c
        canvas.drawLine(w, 0, w, (float) (b1), redPaint);
        String p_3 = decimalFormat.format(h1);//format 返回的是字符串
        // Labels on the right edge start 100 pixels left of it; the vertical edge itself is b1
        // long, i.e. h1 on this scale.
        canvas.drawText(p_3, w - 100, (float) (b1 / 2), textPaint);
        canvas.save();
        activity.fangImg1.setImageBitmap(baseBitmap);
        activity.fangTv1.setText("正面图");
        activity.fangTv1.setVisibility(View.VISIBLE);
        /**
         * 左面图
         */
        double b2 = w * (h2 / inputValue11);
        double l1 = w * (inputValue22 / inputValue11);
        double h6 = (inputValue11 - inputValue22) / 2;
        double h7 = Math.sqrt(Math.pow(h2, 2) + Math.pow(h6, 2));

        DecimalFormat df3 = new DecimalFormat("0");
        int s3 = Integer.parseInt(df3.format(w));
        DecimalFormat df4 = new DecimalFormat("0");
        int s4 = Integer.parseInt(df4.format(b2 + 20));
        Bitmap baseBitmap2 = Bitmap.createBitmap(s3, s4, Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(baseBitmap2);
        //顶边
        canvas2.drawLine(0, 0, w, 0, redPaint);
        String p_5 = decimalFormat.format(inputValue11);//format 返回的是字符串
        canvas2.drawText(p_5, w / 2f, 50, textPaint);
        //边高
        canvas2.drawLine(0, (float) b2, (float) l1, (float) b2, redPaint);
        String p_6 = decimalFormat.format(inputValue22);//format 返回的是字符串
        canvas2.drawText(p_6, (float) l1 / 2f, (float) (b2 + 20), textPaint);
        //斜边c
        canvas2.drawLine(0, 0, 0, (float) b2, redPaint);
        String p_7 = decimalFormat.format(h2);//format 返回的是字符串
        canvas2.drawText(p_7, 0, (float) (b2 / 2), textPaint);
        //斜边
        canvas2.drawLine(w, 0, (float) l1, (float) b2, redPaint);
        String p_8 = decimalFormat.format(h4);//format 返回的是字符串
        canvas2.drawText(p_8, (float) ((w + l1) / 2), (float) (b2 / 2), textPaint);
        canvas2.save();
        activity.fangImg2.setImageBitmap(baseBitmap2);
        activity.fangTv2.setText("左面图");
        activity.fangTv2.setVisibility(View.VISIBLE);
        /**
         * 后面图
         */
        double b3_ = w * (inputValue2 / inputValue1);
        double h8 = Math.pow(inputValue2, 2);
        h8 = Math.sqrt(h8 + Math.pow(m2, 2));

        DecimalFormat df5 = new DecimalFormat("0");
        int s5 = Integer.parseInt(df5.format(w));
        DecimalFormat df6 = new DecimalFormat("0");
        int s6 = Integer.parseInt(df6.format(b3_ + 20));
        Bitmap baseBitmap3 = Bitmap.createBitmap(s5, s6, Bitmap.Config.ARGB_8888);
        Canvas canvas3 = new Canvas(baseBitmap3);
        //顶边
        canvas3.drawLine(0, 0, w, 0, redPaint);
        String p_9 = decimalFormat.format(inputValue1);//format 返回的是字符串
        canvas3.drawText(p_9, w / 2f, 50, textPaint);
        //底宽
        canvas3.drawLine(0, (float) b3_, (float) b3, (float) b3_, redPaint);
        String p_10 = decimalFormat.format(inputValue3);//format 返回的是字符串
        canvas3.drawText(p_10, (float) (b3 * 0.5), (float) (b3_ + 20), textPaint);
        //高
        canvas3.drawLine(0, 0, 0, (float) b3_, redPaint);
        String p_11 = decimalFormat.format(inputValue2);//format 返回的是字符串
        canvas3.drawText(p_11, 0, (float) (b3_ / 2), textPaint);
        //斜边c
        canvas3.drawLine(w, 0, (float) b3, (float) b3_, redPaint);
        // The slant from (w,0) to (b3,b3_) has run 长 − 底宽 and rise 高 on this scale, so it is
        // labelled h2.
        String p_12 = decimalFormat.format(h2);//format 返回的是字符串
        canvas3.drawText(p_12, (float) ((w + b3) / 2), (float) (b3_ / 2), textPaint);
        canvas3.save();
        activity.fangImg3.setImageBitmap(baseBitmap3);
        activity.fangTv3.setText("后面图");
        activity.fangTv3.setVisibility(View.VISIBLE);
        /**
         * 右面图
         */
        double b4 = w * (inputValue2 / inputValue11);
        double h9 = Math.pow(inputValue2, 2);
        h9 = Math.sqrt(h9 + Math.pow(h6, 2));

        DecimalFormat df7 = new DecimalFormat("0");
        int s7 = Integer.parseInt(df7.format(w));
        DecimalFormat df8 = new DecimalFormat("0");
        int s8 = Integer.parseInt(df8.format(b4 + 20));
        Bitmap baseBitmap4 = Bitmap.createBitmap(s7, s8, Bitmap.Config.ARGB_8888);
        Canvas canvas4 = new Canvas(baseBitmap4);
        //顶边
        canvas4.drawLine(0, 0, w, 0, redPaint);
        String p_13 = decimalFormat.format(inputValue11);//format 返回的是字符串
        canvas4.drawText(p_13, w / 2f, 50, textPaint);
        //边
        canvas4.drawLine((float) (w - l1), (float) b4, w, (float) b4, redPaint);
        String p_14 = decimalFormat.format(inputValue22);//format 返回的是字符串
        canvas4.drawText(p_14, (float) (w - (l1 * 0.5)), (float) (b4 + 20), textPaint);
        //斜边
        canvas4.drawLine(0, 0, (float) (w - l1), (float) b4, redPaint);
        // The slant from (0,0) to (w − l1, b4) has run 宽 − 边高 and rise 高, so its length is h1.
        String p_15 = decimalFormat.format(h1);//format 返回的是字符串
        canvas4.drawText(p_15, (float) ((w - l1) / 2), (float) (b4 / 2), textPaint);
        //高
        canvas4.drawLine(w, 0, w, (float) b4, redPaint);
        String p_16 = decimalFormat.format(inputValue2);//format 返回的是字符串
        canvas4.drawText(p_16, w - 100, (float) (b4 / 2), textPaint);
        canvas4.save();
        activity.fangImg4.setImageBitmap(baseBitmap4);
        activity.fangTv4.setText("右面图");
        activity.fangTv4.setVisibility(View.VISIBLE);
        /**
         * 设置 说明
         */
        activity.demonstrate.a = formatValue(inputValue1);
        activity.demonstrate.b = formatValue(inputValue11);
        activity.demonstrate.c = formatValue(h4);
        activity.demonstrate.d = formatValue(inputValue2);
        activity.demonstrate.e = formatValue(inputValue22);
        activity.demonstrate.f = formatValue(inputValue3);
        activity.demonstrate.g = formatValue(inputValue2);
        activity.demonstrate.h = formatValue(h1);

        // 刷新标签显示
        labelViews.get("frontTopWidth1").setText(formatValue(inputValue1));
        labelViews.get("frontTopWidth2").setText(formatValue(inputValue1));
        labelViews.get("leftWidth").setText(formatValue(inputValue11));
        labelViews.get("leftHeight").setText(formatValue(h4));
        labelViews.get("rightHeight").setText(formatValue(inputValue2));
        labelViews.get("frontBottomWidth").setText(formatValue(inputValue3));
        labelViews.get("frontHeight").setText(formatValue(h1));
        labelViews.get("backHeight").setText(formatValue(inputValue2));

        // Reached only after all four bitmaps and eight labels are set; any validation failure
        // returns before this.
        activity.copyPicToPhotoView(activity.ll_out);
    }

    /**
     * Labels are added to the frames on every call, so a second init adds another set, and
     * labelViews then keeps only the newest view per key.
     */
    @Override
    public void init(CalculateFangChengPinActivity a) {
        this.activity = a;

        // ========== 基本配置 ==========
        this.emptyText = "43漏斗右下_主桥架";
        this.fallbackValue = "2";

        // ========== 计算比例 ==========
        double w = (double) ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20f);
        // Here w is the screen width less 20 dp, e.g. 1080 − 40 = 1040 at density 2, giving unitW
        // = 1040 / 1095 ≈ 0.9498.
        activity.unitW = (w / 1095);
        // The int cast applies only to 368 × unitW, so unitH is unitW rounded down to a multiple
        // of 1/368. Example: 368 × 0.9498 ≈ 349.5 truncates to 349, giving ≈ 0.9484.
        activity.unitH = (int) ((double) 368 * activity.unitW) / (double) 368;

        // ========== 加载图片 ==========
        activity.iv_img.setImageResource(R.mipmap.fang_loudou_youxia);

        // These are the same three outside images as in calculate, but gated on isOutPicDownloaded
        // rather than initOutPicExit.
        if (activity.isOutPicDownloaded()) {
            ImageLoader.load(activity.fangOutImg1, activity.downLoadUtil.getFilePath("youxialoudou_main_out.png"));
            ImageLoader.load(activity.fangOutImg2, activity.downLoadUtil.getFilePath("youxialoudou_front_out.png"));
            ImageLoader.load(activity.fangOutImg3, activity.downLoadUtil.getFilePath("youxialoudou_back_out.png"));
        }

        // ========== 点击说明 ==========
        final CalculateFangChengPinActivity activity = this.activity;
        // Each listener captures the final local copy, so its dialog uses the activity passed to
        // this init call.
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入漏斗上口的长一般定义次桥架底宽加一个边高。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入漏斗上口宽，一般定义次桥架边高的2倍。");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入漏斗的高度， 一般定义次桥架的边高，也可以随便定义，但是不要定义的过高，过高左右前后面需要制作的面会很大不美观。");
            }
        });
        activity.iv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入次桥架侧边高。");
            }
        });
        activity.iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "输入次桥架底部宽。");
            }
        });

        // ========== UI设置 ==========
        activity.tv_tip.setVisibility(View.VISIBLE);
        activity.tv_tip.setText("注意：计算结果为净尺寸，请自行处理板厚搭接和增加需固定的尺寸");

        // 设置输入字段名称
        activity.aS = "长(cm)";
        activity.bS = "宽(cm)";
        activity.cS = "高(cm)";
        activity.dS = "边高(cm)";
        activity.eS = "底宽(cm)";
        // Hint and label texts are read back from the strings just stored on the activity.
        activity.flet1.setHintText(activity.aS);
        activity.flet11.setHintText(activity.bS);
        activity.flet2.setHintText(activity.cS);
        activity.tv22.setText(activity.dS);
        activity.tv3.setText(activity.eS);

        // 显示需要的输入框
        activity.ll1.setVisibility(View.VISIBLE);
        activity.ll11.setVisibility(View.VISIBLE);
        activity.ll2.setVisibility(View.VISIBLE);
        activity.ll22.setVisibility(View.VISIBLE);
        activity.ll3.setVisibility(View.VISIBLE);
        // Five rows are shown and the remaining input rows and both tv_tongzuo views are hidden;
        // calculate reads exactly five fields, et1, et11, et2, et22 and et3.
        activity.ll33.setVisibility(View.GONE);
        activity.ll4.setVisibility(View.GONE);
        activity.ll44.setVisibility(View.GONE);
        activity.ll5.setVisibility(View.GONE);
        activity.ll55.setVisibility(View.GONE);
        activity.ll6.setVisibility(View.GONE);
        activity.ll66.setVisibility(View.GONE);
        activity.tv_tongzuo1.setVisibility(View.GONE);
        activity.tv_tongzuo2.setVisibility(View.GONE);

        // ========== 说明布局 ==========
        double h = 600 * (w / 1078);
        // h is 600 design units scaled by w / 1078 and truncated to whole pixels, and wb is the
        // resulting factor. Example: w 1040 gives 578.8 → 578 and wb ≈ 0.9633.
        h = (int) h;
        double wb = h / (double) 600;
        ViewUtil.setHeight(activity.outFl1, (int) h);
        ViewUtil.setHeight(activity.outFl2, (int) h);
        // outFl3 gets its own height from 500 units over 1033: 500 × 1040 / 1033 ≈ 503.4 → 503,
        // wb3 ≈ 1.006.
        double h3 = 500 * (w / 1033);
        h3 = (int) h3;
        double wb3 = h3 / (double) 500;
        ViewUtil.setHeight(activity.outFl3, (int) h3);

        // 01 左1 - 顶边长标签（计算中获取TextView引用并更新）
        LinearLayout ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.calculate_exp_text, null, false);
        // Each label is a fresh inflation of calculate_exp_text. The wrapping LinearLayout goes
        // into the frame, while only its out_tv TextView is kept in labelViews.
        TextView tv = (TextView) ll.findViewById(R.id.out_tv);
        tv.setTextSize(12);
        // "**" stays visible until calculate writes a value.
        tv.setText("**");
        tv.setTextColor(Color.RED);
        // The first coordinate scales by wb and the second by w / 1078 directly, so they can
        // differ by the truncation of h. Example: 70 × 0.9633 → 67 and 550 × 0.9648 → 530.
        ViewUtil.setPosition(tv, (int) (70 * wb), (int) (550 * (w / 1078)));
        activity.outFl1.addView(ll);
        // calculate writes 长 into this label.
        labelViews.put("frontTopWidth1", tv);

        // 02 左1 - 左宽
        ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.calculate_exp_text, null, false);
        tv = (TextView) ll.findViewById(R.id.out_tv);
        tv.setTextSize(12);
        tv.setText("**");
        tv.setTextColor(Color.RED);
        ViewUtil.setPosition(tv, (int) (295 * wb), (int) (970 * (w / 1078)));
        activity.outFl1.addView(ll);
        // calculate writes 宽 into this label.
        labelViews.put("leftWidth", tv);

        // 03 左1 - 左高
        ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.calculate_exp_text, null, false);
        tv = (TextView) ll.findViewById(R.id.out_tv);
        tv.setTextSize(12);
        tv.setText("**");
        tv.setTextColor(Color.RED);
        ViewUtil.setPosition(tv, (int) (450 * wb), (int) (400 * (w / 1078)));
        activity.outFl1.addView(ll);
        // calculate writes h4 into this label.
        labelViews.put("leftHeight", tv);

        // 04 左1 - 右高
        ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.calculate_exp_text, null, false);
        tv = (TextView) ll.findViewById(R.id.out_tv);
        tv.setTextSize(12);
        tv.setText("**");
        tv.setTextColor(Color.RED);
        ViewUtil.setPosition(tv, (int) (450 * wb), (int) (800 * (w / 1078)));
        activity.outFl1.addView(ll);
        // calculate writes 高 into this label.
        labelViews.put("rightHeight", tv);

        // 05 左2 - 顶边长
        ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.calculate_exp_text, null, false);
        tv = (TextView) ll.findViewById(R.id.out_tv);
        tv.setTextSize(12);
        tv.setText("**");
        tv.setTextColor(Color.RED);
        ViewUtil.setPosition(tv, (int) (120 * wb), (int) (600 * (w / 1078)));
        activity.outFl2.addView(ll);
        // Second label that calculate fills with 长, this one on outFl2.
        labelViews.put("frontTopWidth2", tv);

        // 06 左2 - 底边前
        ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.calculate_exp_text, null, false);
        tv = (TextView) ll.findViewById(R.id.out_tv);
        tv.setTextSize(12);
        tv.setText("**");
        tv.setTextColor(Color.RED);
        ViewUtil.setPosition(tv, (int) (440 * wb), (int) (620 * (w / 1078)));
        activity.outFl2.addView(ll);
        // calculate writes 底宽 into this label.
        labelViews.put("frontBottomWidth", tv);

        // 07 左2 - 高前
        ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.calculate_exp_text, null, false);
        tv = (TextView) ll.findViewById(R.id.out_tv);
        tv.setTextSize(12);
        tv.setText("**");
        tv.setTextColor(Color.RED);
        ViewUtil.setPosition(tv, (int) (280 * wb), (int) (750 * (w / 1078)));
        activity.outFl2.addView(ll);
        // calculate writes h1 into this label.
        labelViews.put("frontHeight", tv);

        // 08 左3 - 高
        ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.calculate_exp_text, null, false);
        tv = (TextView) ll.findViewById(R.id.out_tv);
        tv.setTextSize(12);
        tv.setText("**");
        tv.setTextColor(Color.RED);
        // On outFl3 the first coordinate scales by wb3 and the second by w / 1033, matching that
        // frame's own height.
        ViewUtil.setPosition(tv, (int) (400 * wb3), (int) (670 * (w / 1033)));
        activity.outFl3.addView(ll);
        // calculate writes 高 here, the same value as rightHeight.
        labelViews.put("backHeight", tv);
    }
}
