/*
 * Sets up the shared calculator activity for a trapezoid-shaped tray piece (type code 8), then
 * solves it and draws it. init scales the sample image to the screen and sets up the three input
 * rows and their tips. It also links the height field (et1) and the hypotenuse field (et11) so
 * that only one of them can be edited at a time. calculate reads those two fields and the base
 * width (et2), works out whichever of height or hypotenuse is blank, and writes that value back as
 * the blank field's hint. It then draws a labelled trapezoid into a new bitmap shown in fangImg1,
 * and it depends on the activity that init stores.
 */
package app.bridge.calc2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateFangChengPinActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.common.MathUtil;
import app.dialog.TipDialogs;

import java.text.DecimalFormat;

/**
 * 次桥架斜边计算器，类型编号 8
 */
public class BridgeFrameCalc extends CalcFormBase {

    @Override
    public void init(CalculateFangChengPinActivity activity) {
        this.activity = activity;
        this.typeCode = "8";

        // 初始化缩放比例
        double screenW = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F);
        // The sample image is laid out against a width of 1095 units, and unitW maps that width
        // onto the screen width minus a 20dp margin.
        double baseW = 1095;
        activity.unitW = screenW / baseW;

        double baseH = 368;
        // The scaled height is cut down to whole pixels before unitH is worked out, so unitH can
        // come out slightly below unitW: a 1040px width gives unitW ≈ 0.94977, and 0.94977 × 368 ≈
        // 349.52, truncated to 349, gives unitH = 349 / 368 ≈ 0.94837.
        double actualH = (int) (activity.unitW * baseH);
        activity.unitH = actualH / baseH;

        // 设置图片
        activity.iv_img.setImageResource(R.mipmap.cqqj_shiyong_zhitang_yinme_yanshi);

        // 设置标签提示
        activity.iv1.setOnClickListener(v -> {
            TipDialogs.showMessageDialog(activity, "请填写高度，高度决定了斜边的长短，高和斜边二者只能填写一个");
        });
        activity.iv11.setOnClickListener(v -> {
            TipDialogs.showMessageDialog(activity, "请输入斜边的长度，我们可以想象下斜边多长好看点，高和斜边二者只能填写一个");
        });
        activity.iv2.setOnClickListener(v -> {
            TipDialogs.showMessageDialog(activity, "请填写次桥架底宽");
        });

        activity.tv_tip.setVisibility(android.view.View.VISIBLE);
        activity.tv_tip.setText("注意：请自行处理次桥架的敞开和增加固定次桥架的尺寸");

        // 设置标签值
        activity.aS = "高(cm)";
        activity.bS = "斜边(cm)";
        activity.cS = "底宽(cm)";
        activity.tv1.setText(activity.aS);
        activity.tv11.setText(activity.bS);
        activity.tv2.setText(activity.cS);

        // 显示/隐藏控件
        activity.ll1.setVisibility(android.view.View.VISIBLE);
        // Only ll1, ll11 and ll2 hold inputs that this form reads; every later row and both
        // tv_tongzuo views are hidden.
        activity.ll11.setVisibility(android.view.View.VISIBLE);
        activity.ll2.setVisibility(android.view.View.VISIBLE);
        activity.ll22.setVisibility(android.view.View.GONE);
        activity.ll3.setVisibility(android.view.View.GONE);
        activity.ll33.setVisibility(android.view.View.GONE);
        activity.ll4.setVisibility(android.view.View.GONE);
        activity.ll44.setVisibility(android.view.View.GONE);
        activity.ll5.setVisibility(android.view.View.GONE);
        activity.ll55.setVisibility(android.view.View.GONE);
        activity.ll6.setVisibility(android.view.View.GONE);
        activity.ll66.setVisibility(android.view.View.GONE);
        activity.tv_tongzuo1.setVisibility(android.view.View.GONE);
        activity.tv_tongzuo2.setVisibility(android.view.View.GONE);

        // 监听输入框文字变化
        activity.et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing a height locks the hypotenuse field. Emptying the height unlocks the
                // hypotenuse and clears both hints, which calculate fills with derived values, so
                // an old result does not stay on screen.
                if (!TextUtils.isEmpty(activity.et1.getText())) {
                    activity.et11.setEnabled(false);
                } else {
                    activity.et1.setHint(null);
                    activity.et11.setHint(null);
                    activity.et11.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        activity.et11.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This mirrors the height watcher: a non-empty hypotenuse locks height, and
                // clearing it re-enables height and wipes both derived hints.
                if (!TextUtils.isEmpty(activity.et11.getText())) {
                    activity.et1.setEnabled(false);
                } else {
                    activity.et1.setHint(null);
                    activity.et11.setHint(null);
                    activity.et1.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Each failed check shows a dialog and returns before any hint changes or anything is drawn.
     */
    @Override
    public void calculate() {
        String height = activity.et1.getText().toString();
        String hypotenuse = activity.et11.getText().toString();
        String baseWidth = activity.et2.getText().toString();

        // 验证输入
        if (height.length() == 0 && hypotenuse.length() == 0) {
            TipDialogs.showMessageDialog(activity, "高或斜边必须输入一项");
            return;
        } else if (baseWidth.length() == 0) {
            TipDialogs.showMessageDialog(activity, "次桥架底宽不能为空");
            return;
        }

        double heightVal = MathUtil.parseDoubleSafe(height);
        double hypotenuseVal = MathUtil.parseDoubleSafe(hypotenuse);
        double baseWidthVal = MathUtil.parseDoubleSafe(baseWidth);

        // Only a non-empty height or hypotenuse is tested against zero, so a blank field passes
        // here but text that parses to 0.0 is rejected; base width is known to be non-empty by
        // now.
        if (height.length() != 0 && heightVal == 0.0) {
            TipDialogs.showMessageDialog(activity, "高不能为0");
            return;
        } else if (hypotenuse.length() != 0 && hypotenuseVal == 0.0) {
            TipDialogs.showMessageDialog(activity, "斜边不能为0");
            return;
        } else if (baseWidthVal == 0.0) {
            TipDialogs.showMessageDialog(activity, "次桥架底宽不能为0");
            return;
        }

        // 获取屏幕宽度
        WindowManager wm = activity.getWindowManager();
        // The bitmap's width is the display width in pixels, so the drawing follows the device and
        // does not use unitW.
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int deviceWidth = metrics.widthPixels;

        // 按45°由高求斜边，再由斜边求高
        if (heightVal != 0.0) {
            // A given height is turned into the hypotenuse and shown as the hypotenuse field's
            // hint. If both fields hold text, this overwrites the typed hypotenuse, so height
            // wins.
            hypotenuseVal = heightVal / Math.cos(activity.jToH(45.0));
            activity.et11.setHint(formatCentimeters(hypotenuseVal));
        }
        if (hypotenuseVal != 0.0) {
            // Any input that passed validation gives a non-zero hypotenuse here, so height is
            // always recomputed. A typed height comes back as the same value, up to rounding,
            // while a hypotenuse-only input yields the height, which is then shown as the height
            // field's hint.
            heightVal = hypotenuseVal * Math.cos(activity.jToH(45.0));
            activity.et1.setHint(formatCentimeters(heightVal));
        }

        // 计算画布尺寸
        double baseWidthCalc = deviceWidth; // 下边宽度设为屏幕宽度
        double top = heightVal * 2.0 + baseWidthVal; // 下边总长

        // 计算各点坐标
        double leftBaseLen = heightVal / top * baseWidthCalc; // 上边左端点
        // top is the lower edge in cm: the base width plus twice the height. Both screen lengths
        // are scaled by deviceWidth / top, so the lower edge fills the full width. leftBaseLen is
        // used both as the upper edge's x inset and as the drawing's height, which keeps the sides
        // at 45 degrees on screen. For example, height 10, base 20 and a 1080px display give top =
        // 40, leftBaseLen = 270 and rightBaseLen = 540.
        double rightBaseLen = baseWidthCalc * (baseWidthVal / top); // 上边长度

        // 计算画布高度
        double canvasHeight = 20.0 + leftBaseLen;

        // 创建画布
        Bitmap canvasBitmap = Bitmap.createBitmap(
                Integer.parseInt(new DecimalFormat("0").format(deviceWidth)),
                Integer.parseInt(new DecimalFormat("0").format(canvasHeight)),
                Bitmap.Config.ARGB_8888);

        // canvasHeight leaves 20px below the lower edge for its label, and DecimalFormat("0")
        // rounds it to a whole number for createBitmap, so the example above gets a bitmap 290px
        // tall.
        Canvas canvas = new Canvas(canvasBitmap);

        // 画布格式化
        DecimalFormat df = new DecimalFormat("0.00");

        // 线条画笔
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        // 文字画笔
        Paint textPaint = new Paint();
        // Labels are drawn as red 25px text that starts at the given x. The base width sits on a
        // 20px baseline and the total length on the bitmap's bottom row. The hypotenuse labels sit
        // at the midpoints of the sides: the right one at leftBaseLen × 1.5 + rightBaseLen, which
        // is 945 in the example, halfway between 810 and 1080.
        textPaint.setColor(Color.RED);
        textPaint.setStrokeWidth(1f);
        textPaint.setTextSize(25);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);

        // 绘制上边（底宽）
        canvas.drawLine(
                (float) leftBaseLen,
                0.0f,
                (float) (leftBaseLen + rightBaseLen),
                0.0f,
                paint);

        // 绘制底宽标签
        canvas.drawText(
                df.format(baseWidthVal) + "cm",
                deviceWidth / 2,
                20.0f,
                textPaint);

        // 绘制下边
        canvas.drawLine(0.0f, (float) leftBaseLen, deviceWidth, (float) leftBaseLen, paint);

        // 绘制下边总长标签
        canvas.drawText(
                df.format(top) + "cm",
                deviceWidth / 2,
                (float) canvasHeight,
                textPaint);

        // 绘制左斜边
        canvas.drawLine((float) leftBaseLen, 0.0f, 0.0f, (float) leftBaseLen, paint);

        // 绘制左斜边标签
        canvas.drawText(
                df.format(hypotenuseVal) + "cm",
                (float) (leftBaseLen / 2.0),
                (float) (leftBaseLen / 2.0),
                textPaint);

        // 绘制右斜边
        canvas.drawLine((float) (leftBaseLen + rightBaseLen), 0.0f, deviceWidth, (float) leftBaseLen, paint);

        // 绘制右斜边标签
        canvas.drawText(
                df.format(hypotenuseVal) + "cm",
                (float) (leftBaseLen * 1.5 + rightBaseLen),
                (float) (leftBaseLen / 2.0),
                textPaint);

        // 显示图片
        canvas.save();
        // A new bitmap is made on every calculate call and replaces the image in fangImg1.
        activity.fangImg1.setImageBitmap(canvasBitmap);
        activity.fangTv1.setVisibility(android.view.View.VISIBLE);
    }
}
