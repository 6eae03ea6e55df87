/*
 * Draws a sketch of a trapezoid from a height or a slanted side plus a bottom width entered in the
 * host activity. init sets the drawing scale, the help messages and the visible input rows, and
 * adds two text watchers that let only one of height and slanted side be typed. calculate
 * validates the fields, derives the missing length and renders black lines and red labels onto a
 * bitmap shown in fangImg1. Both methods work on the activity reference that init stores, so init
 * must run first.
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
import android.view.Display;
import android.view.View;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateFangChengPinActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.dialog.DialogHelper;
import app.util.MathUtils;

import java.text.DecimalFormat;

public class FangChengPinCalc extends BaseCalculator {
    /**
     * Each validation failure shows a DialogHelper message and draws nothing. A field counts as
     * entered when its raw text is non-empty, and a parsed zero is rejected only for fields that
     * were entered.
     */
    @Override
    public void calculate() {
        String gaoS = this.activity.et1.getText().toString();
        String xiebianS = this.activity.et11.getText().toString();
        String kuanSbianS = this.activity.et2.getText().toString();
        if (gaoS.length() == 0 && xiebianS.length() == 0) {
            DialogHelper.showMessage(this.activity, "高或斜边必须输入一项");
        } else if (kuanSbianS.length() == 0) {
            DialogHelper.showMessage(this.activity, "次桥架底宽不能为空");
        } else {
            double gao = MathUtils.parseDoubleSafe(gaoS);
            double xiebian = MathUtils.parseDoubleSafe(xiebianS);
            double kuanSbian = MathUtils.parseDoubleSafe(kuanSbianS);
            if (gaoS.length() != 0 && gao == 0.0d) {
                DialogHelper.showMessage(this.activity, "高不能为0");
            } else if (xiebianS.length() == 0 || xiebian != 0.0d) {
                if (kuanSbian == 0.0d) {
                    DialogHelper.showMessage(this.activity, "次桥架底宽不能为0");
                    return;
                }
                Display display = this.activity.getWindowManager().getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);
                int width = dm.widthPixels;
                // With c = Math.cos(activity.jToH(45.0d)), a typed height becomes xiebian = gao /
                // c, and the next step recomputes gao = xiebian · c, which gives back the same
                // height up to rounding. With only the slanted side typed, gao becomes xiebian ·
                // c. If both fields hold values, the height wins because xiebian is overwritten.
                if (gao != 0.0d) {
                    xiebian = gao / Math.cos(this.activity.jToH(45.0d));
                }
                if (xiebian != 0.0d) {
                    gao = xiebian * Math.cos(this.activity.jToH(45.0d));
                }
                // Splits the screen width in the ratio gao : kuanSbian : gao, so w1 + w2 + w1 =
                // width. Example: width 1080, gao 10 and kuanSbian 20 give a total of 40, so w1 =
                // 270 and w2 = 540.
                double w1 = ((double) width) * (gao / ((2.0d * gao) + kuanSbian));
                double w2 = ((double) width) * (kuanSbian / ((2.0d * gao) + kuanSbian));
                // The bitmap is the full screen width wide and 20 + w1 tall. Each size is
                // formatted by DecimalFormat("0"), which rounds half-even, and parsed back to an
                // int, so the example above gives 1080 × 290.
                Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(new DecimalFormat("0").format((long) width)), Integer.parseInt(new DecimalFormat("0").format(20.0d + w1)), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                paint.setStrokeWidth(1.0f);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                Paint textpaint = new Paint();
                textpaint.setColor(Color.RED);
                textpaint.setStrokeWidth(1.0f);
                textpaint.setTextSize(40.0f);
                textpaint.setStrokeCap(Paint.Cap.ROUND);
                textpaint.setAntiAlias(true);
                textpaint.setStyle(Paint.Style.FILL);
                // Drawn lengths come from the screen split, while the labels show the actual
                // values to two decimals.
                DecimalFormat df = new DecimalFormat("0.00");
                float f = (float) w1;
                // The top edge spans w1 to w1 + w2 at y = 0 and is labelled with the width. The
                // bottom edge spans the full width at y = w1 and is labelled 2·gao + kuanSbian,
                // with its baseline on the bitmap's bottom edge.
                canvas.drawLine(f, 0.0f, (float) (w1 + w2), 0.0f, paint);
                canvas.drawText(df.format(kuanSbian), (float) (width / 2), 50.0f, textpaint);
                canvas.drawLine(0.0f, f, (float) width, f, paint);
                canvas.drawText(df.format((2.0d * gao) + kuanSbian), (float) (width / 2), (float) (20.0d + w1), textpaint);
                // Both slanted sides run w1 across and w1 down, so they are drawn at 45 degrees on
                // screen whatever the entered values are. Each carries the same xiebian label at
                // its midpoint.
                canvas.drawLine(f, 0.0f, 0.0f, f, paint);
                canvas.drawText(df.format(xiebian), (float) (w1 / 2.0d), (float) (w1 / 2.0d), textpaint);
                canvas.drawLine((float) (w1 + w2), 0.0f, (float) width, f, paint);
                canvas.drawText(df.format(xiebian), (float) ((1.5d * w1) + w2), (float) (w1 / 2.0d), textpaint);
                canvas.save();
                // The bitmap replaces fangImg1's image and fangTv1 is shown before
                // copyPicToPhotoView receives ll_out.
                this.activity.fangImg1.setImageBitmap(bitmap);
                this.activity.fangTv1.setVisibility(View.VISIBLE);
                this.activity.copyPicToPhotoView(this.activity.ll_out);
            } else {
                DialogHelper.showMessage(this.activity, "斜边不能为0");
            }
        }
    }

    /**
     * Stores the activity and sets fallbackValue and the scale: the screen width minus 20 dp
     * spread over 1095 units. For example, 1020 / 1095 ≈ 0.9315 gives unitH = 342 / 368 ≈ 0.9293.
     */
    @Override
    public void init(CalculateFangChengPinActivity calculateFangChengPinActivity) {
        this.activity = calculateFangChengPinActivity;
        this.fallbackValue = "8";
        this.activity.unitW = ((double) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0f))) / 1095.0d;
        // the drawing is 368 units high; its pixel height is truncated to a whole number
        this.activity.unitH = ((int) (this.activity.unitW * 368.0d)) / 368.0d;
        this.activity.iv_img.setImageResource(R.mipmap.jisuan8_02_new);
        // The three help icons explain the height, the slanted side and the secondary tray width;
        // the first two also state that only one of height and slanted side may be filled in.
        this.activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "请填写高度，高度决定了斜边的长短，高和斜边二者只能填写一个");
            }
        });
        this.activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "请输入斜边的长度，我们可以想象下斜边多长好看点，高和斜边二者只能填写一个");
            }
        });
        this.activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "请填写次桥架底宽");
            }
        });
        this.activity.tv_tip.setVisibility(View.VISIBLE);
        this.activity.tv_tip.setText("注意：请自行处理次桥架的敞开和增加固定次桥架的尺寸");
        // The hints for flet11 and flet2 are read from bS and cS, so each label and its hint
        // always show the same text.
        this.activity.aS = "高(cm)";
        this.activity.bS = "斜边(cm)";
        this.activity.cS = "底宽(cm)";
        this.activity.flet1.setHintText("高(cm)");
        this.activity.flet11.setHintText(this.activity.bS);
        this.activity.flet2.setHintText(this.activity.cS);
        // Only the first three input rows (ll1, ll11 and ll2) stay visible; the other rows of the
        // shared layout are hidden.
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
        // The two watchers lock each other's field: any text in et1 disables flet11, any text in
        // et11 disables flet1, and clearing a field enables the other again. Only onTextChanged
        // acts; the other callbacks are empty.
        this.activity.et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int l, int s) {
                if (TextUtils.isEmpty(activity.et1.getText().toString())) {
                    activity.flet11.setEditTextEnabled(true);
                } else {
                    activity.flet11.setEditTextEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        this.activity.et11.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int l, int s) {
                if (TextUtils.isEmpty(activity.et11.getText().toString())) {
                    activity.flet1.setEditTextEnabled(true);
                } else {
                    activity.flet1.setEditTextEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }
}
