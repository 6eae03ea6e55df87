/*
 * Drives page type "3" of CalculateFangChengPinActivity, which sizes an offset between a main
 * cable tray and a branch tray from a height or a hypotenuse plus the branch tray's base width.
 * init scales the layout, wires the tip dialogs, and shows only the height, hypotenuse and
 * branch-width rows. It also links the first two fields so that typing in one disables the other.
 * calculate takes whichever of the height or hypotenuse was given and derives the other through
 * the cosine of activity.jToH(45.0), showing it as the other field's hint. It then draws a
 * proportional sketch into a screen-wide bitmap shown in fangImg1, so init must have run first
 * because every view it uses comes from the activity set there.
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
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateFangChengPinActivity;

import app.common.MathUtil;
import app.common.ViewUtil;
import app.dialog.TipDialogs;
import lib.util.DensityUtil;
import lib.util.ScreenUtil;

import java.text.DecimalFormat;

/**
 * 方程品 - 类型3
 */
public class BridgeFangPage extends CalcFormBase {

    /**
     * 计算方法
     */
    @Override
    public void calculate() {
        String heightStr = activity.et1.getText().toString();
        String slopeStr = activity.et11.getText().toString();
        String sepWidthStr = activity.et2.getText().toString();
        
        // At least one of the height (et1) or hypotenuse (et11) is required; if both are empty the
        // page goes to the else branch at the end, and the branch width (et2) is required in every
        // case.
        if (heightStr.length() != 0 || slopeStr.length() != 0) {
            if (sepWidthStr.length() == 0) {
                TipDialogs.showMessageDialog(activity, "次桥架底宽不能为空");
                return;
            } else {
                double offset = MathUtil.parseDoubleSafe(heightStr);
                double hypot = MathUtil.parseDoubleSafe(slopeStr);
                double subWidth = MathUtil.parseDoubleSafe(sepWidthStr);

                // An empty height or hypotenuse field is allowed here, and only a field that was
                // filled in and still reads as zero is rejected.
                if (heightStr.length() != 0 && offset == 0.0) {
                    TipDialogs.showMessageDialog(activity, "高不能为0");
                    return;
                }
                if (slopeStr.length() != 0 && hypot == 0.0) {
                    TipDialogs.showMessageDialog(activity, "斜边不能为0");
                    return;
                }
                if (subWidth == 0.0) {
                    TipDialogs.showMessageDialog(activity, "次桥架底宽不能为0");
                    return;
                } else {
                    WindowManager wm = activity.getWindowManager();
                    DisplayMetrics dm = new DisplayMetrics();
                    Display display = wm.getDefaultDisplay();
                    display.getMetrics(dm);
                    // The sketch is sized to the display's full pixel width, not to the scaled
                    // layout width used in init.
                    int screenW = dm.widthPixels;

                    // With a height typed, the hypotenuse is derived and the next block runs too,
                    // turning it back into the same height up to rounding. With only a hypotenuse
                    // typed and the height still at 0, only the second block runs. Each result is
                    // written as the hint of the other field, which the watchers in init have
                    // disabled.
                    if (offset != 0.0) {
                        hypot = offset / Math.cos(activity.jToH(45.0));
                        activity.et11.setHint(formatCm(hypot));
                    }
                    if (hypot != 0.0) {
                        offset = hypot * Math.cos(activity.jToH(45.0));
                        activity.et1.setHint(formatCm(offset));
                    }

                    // The width is split in proportion to offset and branch width, so pixOffset +
                    // pixSep equals screenW. For example, screenW = 1080, offset = 30 and subWidth
                    // = 60 give pixOffset = 360 and pixSep = 720.
                    double pixOffset = (double) screenW * (offset / (subWidth + offset));
                    double pixSep = (double) screenW * (subWidth / (subWidth + offset));
                    DecimalFormat df = new DecimalFormat("0");
                    int bmpW = Integer.parseInt(df.format(screenW));
                    DecimalFormat df2 = new DecimalFormat("0");
                    // The bitmap is pixOffset + 20 pixels tall, rounded to an integer, leaving
                    // room for the total-length label drawn at the bottom edge. In the example
                    // above that is 1080 × 380.
                    int bmpH = Integer.parseInt(df2.format(pixOffset + 20.0));
                    Bitmap bitmap = Bitmap.createBitmap(bmpW, bmpH, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    Paint lnPaint = new Paint();
                    lnPaint.setColor(Color.BLACK);
                    lnPaint.setStrokeWidth(1.0f);
                    lnPaint.setStrokeCap(Paint.Cap.ROUND);
                    lnPaint.setAntiAlias(true);
                    lnPaint.setStyle(Paint.Style.STROKE);
                    Paint txtPaint = new Paint();
                    txtPaint.setColor(Color.RED);
                    txtPaint.setStrokeWidth(1.0f);
                    txtPaint.setTextSize(25.0f);
                    txtPaint.setStrokeCap(Paint.Cap.ROUND);
                    txtPaint.setAntiAlias(true);
                    txtPaint.setStyle(Paint.Style.FILL);
                    DecimalFormat df3 = new DecimalFormat("0.00");
                    // The top line covers the branch width at the right, starting at x = screenW −
                    // pixSep, which equals pixOffset, and its label is drawn from the line's
                    // midpoint 20 pixels down.
                    canvas.drawLine((float)(screenW - pixSep), 0.0f, (float) screenW, 0.0f, lnPaint);
                    String sepDrawStr = df3.format(subWidth) + "cm";
                    double sepX = screenW - pixSep / 2.0;
                    canvas.drawText(sepDrawStr, (float) sepX, 20.0f, txtPaint);
                    float pixH = (float)(pixOffset);
                    // The bottom line spans the full width at y = pixOffset and is labelled with
                    // the total, subWidth + offset, centred on the screen.
                    canvas.drawLine(0.0f, pixH, (float) screenW, pixH, lnPaint);
                    String totalDrawStr = df3.format(subWidth + offset) + "cm";
                    canvas.drawText(totalDrawStr, screenW / 2, (float)(pixOffset + 20.0f), txtPaint);
                    // The diagonal runs from (pixOffset, 0), where the top line starts, to (0,
                    // pixOffset), where the bottom line starts. Both legs are pixOffset long, so
                    // it is drawn at 45° with its label at its midpoint.
                    canvas.drawLine(pixH, 0.0f, 0.0f, pixH, lnPaint);
                    String hypotDrawStr = df3.format(hypot) + "cm";
                    float drawY = (float)(pixOffset / 2.0f);
                    canvas.drawText(hypotDrawStr, drawY, drawY, txtPaint);
                    float rightX = (float)(screenW);
                    // The vertical line sits at x = screenW, with the height label drawn 100
                    // pixels to its left at half the height.
                    canvas.drawLine(rightX, 0.0f, rightX, pixH, lnPaint);
                    String heightDrawStr = df3.format(offset) + "cm";
                    float drawY2 = (float)(pixOffset / 2.0f);
                    canvas.drawText(heightDrawStr, rightX - 100.0f, drawY2, txtPaint);
                    canvas.save();
                    // The finished bitmap replaces the image and the caption is revealed; both
                    // stay hidden until the first successful calculation.
                    activity.fangImg1.setImageBitmap(bitmap);
                    activity.fangTv1.setVisibility(View.VISIBLE);
                    return;
                }
            }
        } else {
            TipDialogs.showMessageDialog(activity, "高或斜边必须输入一项");
            return;
        }

    }

    /**
     * 页面初始化
     */
    @Override
    public void init(CalculateFangChengPinActivity activity) {
        this.activity = activity;
        // typeCode identifies this page variant to CalcFormBase and the activity.
        this.typeCode = "3";

        // 计算等比缩放比例
        double safeWidth = ScreenUtil.getScreenWidth() - DensityUtil.dp2px(20.0F);
        double refWidth = 1095;
        activity.unitW = safeWidth / refWidth;
        int displayHeight = (int) (activity.unitW * 368);
        activity.unitH = displayHeight / 368.0;

        // 设置图片资源
        activity.iv_img.setImageResource(R.drawable.fang_huowan_youshang);

        // === 点击事件注册 ===

        // 图1 - 提示1
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "请填写高，高越大斜度越长，相反高越小斜度越低，不知道填写多少合适，我们可以想象下，比一下看看多少做出来斜度好看点。高和斜边二者只能填一个");
            }
        });

        // 图11 - 提示2
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "请输入斜边的长度，我们可以想象下斜边多长好看点。高和斜边二者只能填写一个");
            }
        });

        // 图2 - 提示3
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "请填写次桥架的底部宽度");
            }
        });

        // 显示提示
        activity.tv_tip.setVisibility(View.VISIBLE);
        activity.tv_tip.setText("注意：请自行处理次桥架的敞开和增加固定次桥架的尺寸。");

        // 设置标签
        activity.aS = "高(cm)";
        activity.bS = "斜边(cm)";
        activity.cS = "次桥架底宽(cm)";

        activity.tv1.setText("高(cm)");
        activity.tv11.setText(activity.bS);
        activity.tv2.setText(activity.cS);

        // 控制显示/隐藏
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

        // === 输入框联动 ===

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
}
