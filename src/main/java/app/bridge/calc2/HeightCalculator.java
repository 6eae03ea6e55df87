/*
 * Sets up and solves a right-triangle form where the user enters only a height and the angle is
 * the fixed value 45.0. init must run first: it stores the activity, scales the image units to the
 * screen, wires a help dialog and leaves one input row visible. calculate then reads that row and
 * derives the hypotenuse from it. It draws a labelled triangle into a bitmap, which it shows in
 * activity.fangImg1.
 */
package app.bridge.calc2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateFangChengPinActivity;

import lib.util.DensityUtil;
import lib.util.ScreenUtil;
import app.common.MathUtil;
import app.dialog.TipDialogs;

import java.text.DecimalFormat;

/**
 * 高+固定角反边求解算法
 */
public class HeightCalculator extends CalcFormBase {
    /**
     * calculate reads the activity stored here, so this must run before it.
     */
    @Override
    public void init(CalculateFangChengPinActivity activity) {
        this.activity = activity;
        typeCode = "9";

        double screenMaxW = ScreenUtil.getScreenWidth() - DensityUtil.dp2px(20.0F);//手机屏幕宽度范围
        double tmpImageW = 1095;
        // unitW maps the 1095-unit reference image onto the screen width less 20 dp; a 1060 px
        // usable width gives about 0.968 px per unit.
        double mainLineUnitW = activity.unitW = screenMaxW / tmpImageW;//宽度根据固定值和手机屏幕宽度自动缩放
        double tmpW = 368;
        // The int cast truncates, so unitH is at most unitW: 0.968 × 368 = 356.3 becomes 356, and
        // 356 / 368 gives unitH ≈ 0.9674.
        int sd_bridle_true_w = (int) (mainLineUnitW * tmpW);//高度随着宽度自动缩放
        double sd_bridle_true_x = sd_bridle_true_w;
        double sd_bridle_true_y = tmpW;
        activity.unitH = sd_bridle_true_x / sd_bridle_true_y;//图片高度的伸缩单位

        activity.iv_img.setImageResource(R.mipmap.gao_att);

        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(activity,"请填写高，高越大斜边越长，相反高越小斜边越短。");
            }
        });

        activity.tv_tip.setVisibility(View.VISIBLE);
        activity.tv_tip.setText("注意：计算结果为净尺寸，请自行增加固定的尺寸");

        activity.aS = "高(cm)";
        activity.tv1.setText(activity.aS);
        // This form takes a single value, so only the first row stays visible and the other rows
        // and both tongzuo texts are hidden.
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
     * An empty field or a value that parses to zero shows a dialog and returns before drawing, so
     * the previous picture stays in place.
     */
    @Override
    public void calculate() {
        String str_gao = activity.et1.getText().toString();
        if(str_gao.length()==0){
            TipDialogs.showMessageDialog(activity,"高不能为空");return;
        }
        double d_gao = MathUtil.parseDoubleSafe(str_gao);
        if(d_gao==0){
            TipDialogs.showMessageDialog(activity,"高不能为0");return;
        }
        // The hypotenuse is the only derived value; both legs are labelled with the entered
        // height.
        double d_height = d_gao / Math.cos(activity.jToH(45.0));
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        DecimalFormat df = new DecimalFormat("0");

        // The bitmap is the screen width square plus 20 px below the base, where the base label's
        // baseline sits; a 1080 px screen gives 1080 × 1100.
        int height = width + 20;
        Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(df.format(width)), Integer.parseInt(df.format(height)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint p = new Paint();//建立画笔
        p.setColor(0xff000000);//设置颜色
        p.setStrokeWidth(1);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.STROKE);
        Paint p2 = new Paint();//建立画笔
        p2.setColor(0xffff0000);//设置颜色
        p2.setStrokeWidth(1);
        p2.setTextSize(25f);
        p2.setStrokeCap(Paint.Cap.ROUND);
        p2.setAntiAlias(true);
        p2.setStyle(Paint.Style.FILL);
        DecimalFormat df2 = new DecimalFormat("0.00");

        //绘制直角边-垂线
        canvas.drawLine(0, 0, 0, width, p);//线
        canvas.drawText(df2.format(d_gao) + "cm", 0, width / 2, p2);

        //绘制直角边-水平线
        canvas.drawLine(0, width, width, width, p);//线
        canvas.drawText(df2.format(d_gao) + "cm", width / 2, height, p2);

        //绘制斜边
        canvas.drawLine(0, 0, width, width, p);//线
        canvas.drawText(df2.format(d_height) + "cm", width / 2, width / 2, p2);

        canvas.save();

        // The new bitmap replaces whatever the image view showed before.
        activity.fangImg1.setImageBitmap(bitmap);
        activity.fangTv1.setVisibility(View.VISIBLE);
    }
}
