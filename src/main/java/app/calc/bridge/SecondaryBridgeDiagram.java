/*
 * Draws a scaled right-triangle sketch for a secondary bridge on CalculateFangChengPinActivity,
 * from a height or a hypotenuse plus a bottom width. init sets up the screen: grid scaling, help
 * dialogs, labels, and only the three needed input rows, with watchers that allow only one of
 * height and hypotenuse to be typed. calculate checks the inputs and completes the 45° triangle.
 * It then scales height and width so that together they span the screen width, draws four labelled
 * lines on a new bitmap and shows it in fangImg1. init must run before calculate, because it
 * assigns the activity that calculate uses.
 */
package app.calc.bridge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateFangChengPinActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.dialog.DialogHelper;
import app.util.MathUtils;

import java.text.DecimalFormat;

public class SecondaryBridgeDiagram extends BaseCalculator {

    @Override
    public void calculate() {
        String aValue = activity.et1.getText().toString();
        String cValue = activity.et11.getText().toString();
        String bValue = activity.et2.getText().toString();

        if (aValue.length() == 0 && cValue.length() == 0) {
            DialogHelper.showMessage(activity, "高或斜边必须输入一项");
            return;
        }
        if (bValue.length() == 0) {
            DialogHelper.showMessage(activity, "次桥架底宽不能为空");
            return;
        }
        double a = MathUtils.parseDoubleSafe(aValue);
        double c = MathUtils.parseDoubleSafe(cValue);
        double b = MathUtils.parseDoubleSafe(bValue);
        // Zero is rejected only for a field that actually contains text, so an empty height or
        // hypotenuse passes through as 0 and is derived below.
        if (aValue.length() != 0 && a == 0) {
            DialogHelper.showMessage(activity, "高不能为0");
            return;
        }
        if (cValue.length() != 0 && c == 0) {
            DialogHelper.showMessage(activity, "斜边不能为0");
            return;
        }
        if (b == 0) {
            DialogHelper.showMessage(activity, "次桥架底宽不能为0");
            return;
        }

        // The bitmap and the scaling both use the display width in pixels.
        WindowManager wm = (WindowManager) activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        // A height gives c = a / cos 45°, and c then gives back a = c · cos 45°. When only the
        // hypotenuse was typed, only the second step changes anything; for example, c = 50 gives a
        // ≈ 35.36.
        if (a != 0) {
            c = a / Math.cos(activity.jToH(45));
        }
        if (c != 0) {
            a = c * Math.cos(activity.jToH(45));
        }

        //比例
        double aa = a / (a + b) * screenWidth;
        double bb = screenWidth * (b / (a + b));

        // Pixel sizes are rounded to whole numbers through the "0" pattern. The height adds 20 px
        // below aa to make room for the bottom text.
        DecimalFormat intPrecision = new DecimalFormat("0");
        int width = Integer.parseInt(intPrecision.format(screenWidth));
        int height = Integer.parseInt(intPrecision.format(aa + 20));
        Bitmap bMap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bMap);

        // A thin black outline paint draws the lines, and a filled red paint at 40 px draws the
        // labels.
        Paint plan = new Paint();
        plan.setColor(Color.BLACK);
        plan.setStrokeWidth(1);
        plan.setStrokeCap(Paint.Cap.ROUND);
        plan.setAntiAlias(true);
        plan.setStyle(Paint.Style.STROKE);

        Paint fontPlan = new Paint();
        fontPlan.setColor(Color.RED);
        fontPlan.setStrokeWidth(1);
        fontPlan.setTextSize(40);
        fontPlan.setStrokeCap(Paint.Cap.ROUND);
        fontPlan.setAntiAlias(true);
        fontPlan.setStyle(Paint.Style.FILL);

        DecimalFormat df2 = new DecimalFormat("0.00");
        //底部
        canvas.drawLine(0, 0, (float) bb, 0, plan);
        // Canvas y grows downward, so this b-length line runs along the bitmap's top edge, with
        // its two-decimal label at baseline 40 near its midpoint.
        canvas.drawText(df2.format(b), (float) (bb / 2), 40, fontPlan);
        //顶部
        canvas.drawLine(0, (float) aa, screenWidth, (float) aa, plan);
        // The line at y = aa spans the full width and is labelled a + b. Its text baseline at aa +
        // 20 is the bitmap's bottom edge.
        canvas.drawText(df2.format(a + b), screenWidth / 2, (float) (aa + 20), fontPlan);
        //高
        canvas.drawLine(0, 0, 0, (float) aa, plan);
        // The vertical line on the left edge is aa tall, with its a label at half height.
        canvas.drawText(df2.format(a), 0, (float) (aa / 2), fontPlan);
        //斜边
        canvas.drawLine((float) bb, 0,  screenWidth, (float) aa, plan);
        // The slant runs from (bb, 0) to the bottom-right corner. Its horizontal run, screenWidth
        // − bb, equals its rise aa, so it is drawn at exactly 45°, matching the cos 45° relation
        // above.
        canvas.drawText(df2.format(c), (float) (bb+(aa / 2)), (float) (aa / 2), fontPlan);

        canvas.save();
        // The finished bitmap replaces fangImg1's image and fangTv1 is shown before ll_out is
        // passed to copyPicToPhotoView.
        activity.fangImg1.setImageBitmap(bMap);
        activity.fangTv1.setVisibility(View.VISIBLE);
        activity.copyPicToPhotoView(activity.ll_out);
    }

    @Override
    public void init(CalculateFangChengPinActivity activity) {
        this.activity = activity;
        this.fallbackValue = "4";
        // This screen uses a 1095 × 368 grid, with unitH trimmed so that unitH × 368 is a whole
        // pixel count.
        this.activity.unitW = (double) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / 1095;
        this.activity.unitH = (int) (activity.unitW * 368) / 368.0;
        this.activity.iv_img.setImageResource(R.drawable.shuiping180_liu);

        this.activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "请填写高，高越大斜度越长，相反高越小斜度越低，不知道填写多少合适，我们可以想象下，比一下看看多少做出来斜度好看点。高和斜边二者只能填一个");
            }
        });
        this.activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "请输入斜边的长度，我们可以想象下斜边多长好看点。高和斜边二者只能填写一个");
            }
        });
        this.activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "请填写次桥架的底部宽度");
            }
        });

        activity.tv_tip.setVisibility(View.VISIBLE);
        activity.tv_tip.setText("注意：请自行处理次桥架的敞开和增加固定次桥架的尺寸。");
        //label
        {
            activity.aS = "高(cm)";
            activity.bS = "斜边(cm)";
            activity.cS = "次桥架底宽(cm)";
            activity.flet1.setHintText("高(cm)");
            activity.flet11.setHintText(activity.bS);
            activity.flet2.setHintText(activity.cS);
        }
        // Only the height, hypotenuse and bottom-width rows stay visible, because calculate reads
        // only et1, et11 and et2.
        this.activity.ll1.setVisibility(View.VISIBLE);
        this.activity.ll11.setVisibility(View.VISIBLE);
        this.activity.ll2.setVisibility(View.VISIBLE);

        this.activity.ll22.setVisibility(View.GONE);
        this.activity.ll3.setVisibility(View.GONE);
        this.activity.ll33.setVisibility(View.GONE);
        this.activity.ll4.setVisibility(View.GONE);
        this.activity.ll44.setVisibility(View.GONE);
        this.activity.ll5.setVisibility(View.GONE);
        this.activity.ll55.setVisibility(View.GONE);
        this.activity.ll6.setVisibility(View.GONE);
        this.activity.ll66.setVisibility(View.GONE);
        this.activity.tv_tongzuo1.setVisibility(View.GONE);
        this.activity.tv_tongzuo2.setVisibility(View.GONE);

        // Text in either height or hypotenuse disables the other field, and clearing it enables
        // the other field again. Unlike BevelCutCalc, these watchers leave the hints alone.
        activity.et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(activity.et1.getText())) {
                    activity.flet11.setEditTextEnabled(false);
                } else {
                    activity.flet11.setEditTextEnabled(true);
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
                if (!TextUtils.isEmpty(activity.et11.getText())) {
                    activity.flet1.setEditTextEnabled(false);
                } else {
                    activity.flet1.setEditTextEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
}
