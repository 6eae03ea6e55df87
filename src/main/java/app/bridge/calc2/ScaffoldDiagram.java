/*
 * Draws a scaled dimension sketch of a sub-tray joined at 45°, based on a height or slant length
 * plus the sub-tray base width. init scales to the screen, picks which input rows are shown and
 * makes the height and slant fields mutually exclusive. calculate validates the inputs and derives
 * the missing one of height or slant. It then splits the screen width in proportion to height and
 * width, draws the lines and labels onto a new bitmap and shows it in fangImg1.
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
import android.view.View;
import android.view.WindowManager;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateFangChengPinActivity;

import app.common.MathUtil;
import app.dialog.TipDialogs;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.text.DecimalFormat;

/**
 * 次桥架斜接计算器，绘制尺寸示意图
 */
public class ScaffoldDiagram extends CalcFormBase {

    @Override
    public void init(CalculateFangChengPinActivity activity) {
        this.activity = activity;
        typeCode = "4";
        // Horizontal units split the screen width minus 20dp into 1095 parts. The vertical unit is
        // based on the whole-pixel height of 368 such units.
        activity.unitW = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / 1095.0;
        activity.unitH = (int) ((double) activity.unitW * 368) / 368.0;
        activity.iv_img.setImageResource(R.drawable.fang_huowan_zuoshang);
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity,"请填写高，高越大斜度越长，相反高越小斜度越低，不知道填写多少合适，我们可以想象下，比一下看看多少做出来斜度好看点。高和斜边二者只能填一个");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity,"请输入斜边的长度，我们可以想象下斜边多长好看点。高和斜边二者只能填写一个");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity,"请填写次桥架的底部宽度");
            }
        });
        activity.tv_tip.setVisibility(View.VISIBLE);

        activity.tv_tip.setText("注意：请自行处理次桥架的敞开和增加固定次桥架的尺寸。");
        activity.aS = "高(cm)";
        activity.bS = "斜边(cm)";
        activity.cS = "次桥架底宽(cm)";
        activity.tv1.setText(activity.aS);
        activity.tv11.setText(activity.bS);
        activity.tv2.setText(activity.cS);
        // Only the height, slant and base-width rows stay visible; every other input row and both
        // tongzuo labels are hidden.
        activity.ll1.setVisibility(View.VISIBLE);
        activity.ll11.setVisibility(View.VISIBLE);
        activity.ll2.setVisibility(View.VISIBLE);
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
        // Entering a height disables the slant field. Emptying it clears the derived hints on both
        // fields and re-enables slant.
        activity.et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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

    @Override
    public void calculate() { String nTab1Str = activity.et1.getText().toString();
        String nTab2Str = activity.et11.getText().toString();
        String mTabStr = activity.et2.getText().toString();

        if (nTab1Str.length() == 0 && nTab2Str.length() == 0) {
            TipDialogs.showMessageDialog(activity,"高或斜边必须输入一项");
            return;
        }
        if (mTabStr.length() == 0) {
            TipDialogs.showMessageDialog(activity,"次桥架底宽不能为空");
            return;
        }
        double m = MathUtil.parseDoubleSafe(mTabStr);
        double n = MathUtil.parseDoubleSafe(nTab1Str);
        double s = MathUtil.parseDoubleSafe(nTab2Str);
        // Zero is rejected only for fields that were filled in, because one of height or slant is
        // normally left blank.
        if (nTab1Str.length() != 0 && n == 0) {
            TipDialogs.showMessageDialog(activity,"高不能为0");
            return;
        }
        if (nTab2Str.length() != 0 && s == 0) {
            TipDialogs.showMessageDialog(activity,"斜边不能为0");
            return;
        }
        if (m == 0) {
            TipDialogs.showMessageDialog(activity,"次桥架底宽不能为0");
            return;
        }
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int withS = dm.widthPixels;
        // Slant = height / cos(jToH(45)). When a height was entered, s becomes nonzero here, so
        // the next block also runs and recomputes n from s. The result is a round trip back to
        // about the same height.
        if (n != 0) {
            s = n / Math.cos(activity.jToH(45));
            activity.et11.setHint(formatValue(s));
        }
        if (s != 0) {
            n = s * Math.cos(activity.jToH(45));
            activity.et1.setHint(formatValue(n));
        }
        // The bitmap width is split in proportion to height and base width, e.g. width 1080, n=10,
        // m=20 gives SUM=30, withShort=360 and withLong=720, which together make up the full
        // width.
        double SUM = m + n;
        double withShort = (withS * (n / SUM));
        double withLong = withS * (m / SUM);
        //1.创建Bitmap
        // 设置bitmap的高度和宽度
        int ayS = Integer.parseInt(new DecimalFormat("0").format(withS));
        DecimalFormat df = new DecimalFormat("0");
        // The bitmap height is the short span plus 20px of room for the bottom label, rounded to
        // an integer: 380 in the example above.
        int ayL = Integer.parseInt(df.format(20 + withShort));
        Bitmap output = Bitmap.createBitmap(ayS, ayL,
                Bitmap.Config.ARGB_8888);
        //2.创建Canvas
        Canvas canvas = new Canvas(output);
        //3.创建写笔并准备好需要的工具
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        Paint paint2 = new Paint();
        paint2.setColor(Color.RED);
        paint2.setStrokeWidth(1f);
        paint2.setTextSize(25);
        paint2.setStrokeCap(Paint.Cap.ROUND);
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.FILL);
        //4.绘制

        DecimalFormat df2 = new DecimalFormat("0.00");
        //长度
        canvas.drawLine(0, 0, (float) (withLong), 0, paint);//画线
        canvas.drawText(df2.format(m) + "cm", (float) (withLong / 2), 20, paint2);
        // The bottom line spans the full width and is labelled with SUM, because base width plus
        // height covers the whole horizontal run.
        canvas.drawLine(0, (float) withShort, withS, (float) withShort, paint);
        canvas.drawText(df2.format(SUM) + "cm", (float) (withS / 2), (float) (20 + withShort), paint2);
        //高和斜边
        canvas.drawLine(0, 0, 0, (float) withShort, paint);
        canvas.drawText(df2.format(n) + "cm", 0, (float) (withShort / 2), paint2);
        // The slant goes from the end of the top line down to the bottom-right corner. It covers
        // withShort both across and down, so it is drawn at 45°.
        canvas.drawLine((float) (withLong), 0, withS, (float) withShort, paint);
        canvas.drawText(df2.format(s) + "cm", (float) (withLong + withShort / 2), (float) (withShort / 2), paint2);
        //保存
        canvas.save();
        //5.将bitmap放进imageview
        activity.fangImg1.setImageBitmap(output);
        activity.fangTv1.setVisibility(View.VISIBLE);
    }
}
