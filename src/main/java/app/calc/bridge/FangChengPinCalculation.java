/*
 * Runs a square-tray calculator: it takes one height, derives a hypotenuse from it, and draws the
 * result as a triangle sketch in a fresh bitmap. init scales the design image, sets the help
 * dialog and tip, and hides every input row except the first. calculate reads that single input
 * from et1 and rejects an empty or zero value. It then draws two equal legs and the diagonal,
 * labels them, and puts the bitmap into fangImg1.
 */
package app.calc.bridge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateFangChengPinActivity;

import app.dialog.DialogHelper;
import app.util.MathUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.text.DecimalFormat;

/**
 * FangChengPin 计算逻辑
 */
public class FangChengPinCalculation extends BaseCalculator {
    /**
     * Must run before calculate because it stores the activity that calculate reads. The hidden
     * rows leave et1 as the only input that calculate uses.
     */
    @Override
    public void init(CalculateFangChengPinActivity activity) {
        this.activity = activity;
        fallbackValue = "9";
        //计算单位像素倍数（屏幕宽度减20dp 除以 X轴基准数）
        activity.unitW = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / 1095.0;
        //设置高度，基于原理图的宽高缩放
        int img_height = (int) (368 * activity.unitW);
        // As in the other calculators, unitH comes from the truncated pixel height, so it can sit
        // slightly below unitW.
        activity.unitH = img_height / 368.0;
        //原理图
        activity.iv_img.setImageResource(R.drawable.fang_chengpin_bg);
        //按钮功能
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "请填写高，高越大斜边越长，相反高越小斜边越短。");
            }
        });
        //提示文案
        activity.tv_tip.setVisibility(View.VISIBLE);
        activity.tv_tip.setText("注意：计算结果为净尺寸，请自行增加固定的尺寸");
        //输入框提示
        activity.aS = "高(cm)";
        activity.flet1.setHintText(activity.aS);
        //只保留第一个输入行
        activity.ll1.setVisibility(View.VISIBLE);
        activity.ll11.setVisibility(View.GONE);
        activity.ll2.setVisibility(View.GONE);
        activity.ll22.setVisibility(View.GONE);
        activity.ll3.setVisibility(View.GONE);
        activity.ll33.setVisibility(View.GONE);
        activity.ll4.setVisibility(View.GONE);
        activity.ll44.setVisibility(View.GONE);
        activity.ll5.setVisibility(View.GONE);
        activity.ll55.setVisibility(View.GONE);
        activity.ll6.setVisibility(View.GONE);
        activity.ll66.setVisibility(View.GONE);
        activity.tv_tongzuo1.setVisibility(View.GONE);
        activity.tv_tongzuo2.setVisibility(View.GONE);
    }

    /**
     * Draws a new bitmap on every call, so earlier results are replaced rather than overlaid.
     */
    @Override
    public void calculate() {
        String h = activity.et1.getText().toString();
        if (h.length() == 0) {
            DialogHelper.showMessage(activity, "高不能为空");
            return;
        }
        double hh = MathUtils.parseDoubleSafe(h);
        if (hh == 0) {
            DialogHelper.showMessage(activity, "高不能为0");
            return;
        }
        // 斜边计算逻辑
        double h1 = hh / Math.cos(activity.jToH(45));
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // 获取屏幕宽度
        int w = outMetrics.widthPixels;
        DecimalFormat sameLine = new DecimalFormat("0");
        w = Integer.parseInt(sameLine.format(w));
        // The bitmap is w wide and w + 20 tall. The triangle fills the top w × w square, and the
        // extra 20 px below leave room for the bottom leg's label.
        int h3 = outMetrics.widthPixels + 20;
        h3 = Integer.parseInt(sameLine.format(h3));
        // 创建Bitmap，宽为屏幕宽度，高为屏幕宽度加20，颜色格式为ARGB_8888
        Bitmap originBitmap = Bitmap.createBitmap(w, h3, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(originBitmap);
        Paint paint = new Paint();
        // 设置颜色
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        Paint textPaint = new Paint();
        // 设置颜色
        textPaint.setColor(Color.RED);
        textPaint.setStrokeWidth(1f);
        textPaint.setTextSize(40);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        DecimalFormat wh = new DecimalFormat("0.00");
        // Draws a right triangle with its corner at (0, w). The left leg runs from (0,0) to (0,w)
        // and the bottom leg along y = w; both are labelled with the input height. The hypotenuse
        // runs from (0,0) to (w,w) and is labelled h1 at its midpoint.
        canvas.drawLine(0, 0, 0, w, paint);
        canvas.drawText(wh.format(hh), 0, w / 2, textPaint);
        canvas.drawLine(0, w, w, w, paint);
        // The baseline is at h3, the bitmap's bottom edge, which puts this label under the bottom
        // leg.
        canvas.drawText(wh.format(hh), w / 2, h3, textPaint);
        canvas.drawLine(0, 0, w, w, paint);
        canvas.drawText(wh.format(h1), w / 2, w / 2, textPaint);
        canvas.save();
        // The drawing becomes visible only after a valid calculation, together with fangTv1.
        activity.fangImg1.setImageBitmap(originBitmap);
        activity.fangTv1.setVisibility(View.VISIBLE);
    }
}
