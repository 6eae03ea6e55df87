/*
 * Turns eight funnel measurements entered on the shared calculator screen into five labelled
 * outline drawings: one of the upper part and four of the lower faces. init() configures the host
 * activity's help icons, labels, visible rows and the watchers that link the upper height field
 * with the slant field. calculate() reads the same edit fields and validates them in order. It
 * then scales each shape to the display width in pixels and draws it into a new bitmap handed to
 * one of the activity's fangImg views. Because init() sets up the activity's views and the
 * activity field, it must run before calculate().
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

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.dialog.TipDialogs;
import app.common.MathUtil;

import java.text.DecimalFormat;

/**
 * Stores everything it needs on the shared activity and CalcFormBase fields rather than in fields
 * of its own, so one activity instance can be reused for several calculator forms.
 */
public class FunnelCalculator extends CalcFormBase {
    @Override
    public void init(final CalculateFangChengPinActivity activity) {
        // calculate() reads every input and writes every output through this reference, so it
        // depends on init() having set it.
        this.activity = activity;
        typeCode = "5";
        // The width per unit is the screen width minus 20dp, divided into 1095 parts. For example,
        // a 1080 px screen where 20dp is 60 px gives 1020 / 1095 ≈ 0.9315.
        activity.unitW = (double) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / 1095;
        // The cast truncates the scaled 368 to whole pixels before dividing back. With unitW ≈
        // 0.9315, 368 × 0.9315 ≈ 342.8, which truncates to 342, so unitH = 342 / 368 ≈ 0.9293.
        activity.unitH = (int) (368 * activity.unitW) / 368.0;
        activity.iv_img.setImageResource(R.drawable.funner);
        // Each help icon opens a message dialog with guidance for the input beside it; iv1 and iv4
        // show the same text.
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入漏斗的高度， 一般定义次桥架的边高，也可以随便定义，但是不要定义的过高，过高左右前后面需要制作的面会很大不美观。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "请输入上部次桥架斜边长度，我们可以想象下，斜边多长做出来比较好看点。");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "请填写上部次桥架的底部宽度");
            }
        });
        activity.iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入漏斗上口的长一般定义次桥架底宽加一个边高。");
            }
        });
        activity.iv33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入漏斗上口宽，一般定义次桥架边高的2倍。");
            }
        });
        activity.iv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入漏斗的高度， 一般定义次桥架的边高，也可以随便定义，但是不要定义的过高，过高左右前后面需要制作的面会很大不美观。");
            }
        });
        activity.iv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入次桥架侧边高。");
            }
        });
        activity.iv6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入次桥架底部宽。");
            }
        });

        // The tip notes that the results are net sizes, so sheet thickness and overlaps are left
        // to the user.
        activity.tv_tip.setVisibility(View.VISIBLE);
        activity.tv_tip.setText("注意：计算结果为净尺寸，请自行处理板厚搭接，上部次桥架的敞开和增加固定的尺寸。");
        // The aS through hS strings are kept on the activity as well as shown in the tv labels, so
        // the activity holds the label for each of the eight inputs.
        activity.aS = "高(上)(cm)";
        activity.bS = "斜边(cm)";
        activity.cS = "底宽(上)(cm)";
        activity.dS = "长(cm)";
        activity.eS = "宽(cm)";
        activity.fS = "高(下)(cm)";
        activity.gS = "边高(下)(cm)";
        activity.hS = "底宽(下)(cm)";
        activity.tv1.setText("高(上)(cm)");
        activity.tv11.setText(activity.bS);
        activity.tv2.setText(activity.cS);
        activity.tv3.setText(activity.dS);
        activity.tv33.setText(activity.eS);
        activity.tv4.setText(activity.fS);
        activity.tv5.setText(activity.gS);
        activity.tv6.setText(activity.hS);

        // Shows the eight rows that calculate() reads (1, 11, 2, 3, 33, 4, 5 and 6) and hides rows
        // 22, 44, 55 and 66, which this form never uses.
        activity.ll1.setVisibility(View.VISIBLE);
        activity.ll11.setVisibility(View.VISIBLE);
        activity.ll2.setVisibility(View.VISIBLE);
        activity.ll22.setVisibility(View.GONE);
        activity.ll3.setVisibility(View.VISIBLE);
        activity.ll33.setVisibility(View.VISIBLE);
        activity.ll4.setVisibility(View.VISIBLE);
        activity.ll44.setVisibility(View.GONE);
        activity.ll5.setVisibility(View.VISIBLE);
        activity.ll55.setVisibility(View.GONE);
        activity.ll6.setVisibility(View.VISIBLE);
        activity.ll66.setVisibility(View.GONE);
        activity.tv_tongzuo1.setVisibility(View.GONE);
        activity.tv_tongzuo2.setVisibility(View.GONE);

        // Together with the et11 watcher, this makes the upper height and the slant side mutually
        // exclusive: typing in one disables the other.
        activity.et1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text in et1 locks et11, because calculate() derives the slant side from the
                // height whenever the height is non-zero.
                if (!TextUtils.isEmpty(activity.et1.getText())) {
                    activity.et11.setEnabled(false);
                } else {
                    // Clearing the field removes the derived hints that calculate() put on both
                    // fields, so old results do not linger, and unlocks et11 again.
                    activity.et1.setHint(null);
                    activity.et11.setHint(null);
                    activity.et11.setEnabled(true);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Mirrors the et1 watcher: text in et11 locks et1, and clearing et11 resets both hints and
        // re-enables et1.
        activity.et11.addTextChangedListener(new TextWatcher() {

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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void calculate() {
        // All eight fields are read as raw text first, so that the empty checks below can run
        // before any parsing.
        String strHeight = activity.et1.getText().toString();
        String strAngle = activity.et11.getText().toString();
        String strTopBaseWidth = activity.et2.getText().toString();
        String strLength = activity.et3.getText().toString();
        String strWidth = activity.et33.getText().toString();
        String strHeightBottom = activity.et4.getText().toString();
        String strSideHeightBottom = activity.et5.getText().toString();
        String strBaseWidthBottom = activity.et6.getText().toString();
        // Validation stops at the first failing rule and shows one dialog; nothing is drawn. Only
        // one of height and slant is required, and every other field must be filled.
        if (strHeight.length() == 0 && strAngle.length() == 0) {
            TipDialogs.showMessageDialog(activity, "高(上)或斜边必须输入一项");
            return;
        }

        if (strTopBaseWidth.length() == 0) {
            TipDialogs.showMessageDialog(activity, "次桥架底宽(上)不能为空");
            return;
        }

        if (strLength.length() == 0) {
            TipDialogs.showMessageDialog(activity, "长不能为空");
            return;
        }
        if (strWidth.length() == 0) {
            TipDialogs.showMessageDialog(activity, "宽不能为空");
            return;
        }

        if (strHeightBottom.length() == 0) {
            TipDialogs.showMessageDialog(activity, "高(下)不能为空");
            return;
        }
        if (strSideHeightBottom.length() == 0) {
            TipDialogs.showMessageDialog(activity, "次桥架边高(下)不能为空");
            return;
        }

        if (strBaseWidthBottom.length() == 0) {
            TipDialogs.showMessageDialog(activity, "次桥架底宽(下)不能为空");
            return;
        }
        // An empty height or slant field is parsed here as well; the later checks test the string
        // length before treating a 0 from them as an error.
        double height = MathUtil.parseDoubleSafe(strHeight);
        double angle = MathUtil.parseDoubleSafe(strAngle);
        double topBaseWidth = MathUtil.parseDoubleSafe(strTopBaseWidth);
        double length = MathUtil.parseDoubleSafe(strLength);
        double width = MathUtil.parseDoubleSafe(strWidth);
        double heightBottom = MathUtil.parseDoubleSafe(strHeightBottom);
        double sideHeightBottom = MathUtil.parseDoubleSafe(strSideHeightBottom);
        double baseWidthBottom = MathUtil.parseDoubleSafe(strBaseWidthBottom);


        // The zero checks keep the divisors used below away from zero: length and width scale the
        // lower views, and height plus topBaseWidth scales the upper view.
        if (strHeight.length() != 0 && height == 0) {
            TipDialogs.showMessageDialog(activity, "高(上)不能为0");
            return;
        }

        if (strAngle.length() != 0 && angle == 0) {
            TipDialogs.showMessageDialog(activity, "斜边不能为0");
            return;
        }

        if (topBaseWidth == 0) {
            TipDialogs.showMessageDialog(activity, "次桥架底宽(上)不能为0");
            return;
        }
        if (length == 0) {
            TipDialogs.showMessageDialog(activity, "长不能为0");
            return;
        }
        if (width == 0) {
            TipDialogs.showMessageDialog(activity, "宽不能为0");
            return;
        }
        if (heightBottom == 0) {
            TipDialogs.showMessageDialog(activity, "高(下)不能为0");
            return;
        }
        if (sideHeightBottom == 0) {
            TipDialogs.showMessageDialog(activity, "次桥架边高(下)不能为0");
            return;
        }

        if (baseWidthBottom == 0) {
            TipDialogs.showMessageDialog(activity, "次桥架底宽(下)不能为0");
            return;
        }

        // width1 is the display width in pixels. Every drawing is scaled so that its widest edge
        // spans exactly this width.
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width1 = metrics.widthPixels;
        // Height and slant side of the upper part are derived from each other at 45 degrees
        if (height != 0) {
            // When a height is given, the slant is derived from it and shown as a hint. The
            // following block then recomputes the height from that slant, which returns the same
            // height apart from rounding.
            angle = height / Math.cos(activity.jToH(45.0));
            activity.et11.setHint(formatCm(angle));
        }

        // This branch also runs when only the slant was entered. In that case it alone fills in
        // the height and shows it as a hint on et1.
        if (angle != 0) {
            height = angle * Math.cos(activity.jToH(45.0));
            activity.et1.setHint(formatCm(height));
        }

        // The upper view is scaled by width1 / (topBaseWidth + height). For example, with
        // topBaseWidth 20, height 10 and width1 1080, pCUnitWidth = 10 / 30 × 1080 = 360 px and
        // pCUnitWidth1 = 20 / 30 × 1080 = 720 px.
        double pCUnitWidth1 = topBaseWidth;
        double pCUnitWidth = height;
        double pCWidth = pCUnitWidth / (pCUnitWidth1 + pCUnitWidth);
        pCUnitWidth = pCWidth * width1;
        pCWidth = pCUnitWidth1 / (pCUnitWidth1 + height);
        pCUnitWidth1 = pCWidth * width1;
        // z4 is the hypotenuse of the horizontal run (width − sideHeightBottom) and the vertical
        // heightBottom. For width 30, sideHeightBottom 10 and heightBottom 15, z4 = √(400 + 225) =
        // 25.
        double z4 = Math.sqrt(Math.pow(width - sideHeightBottom, 2) + Math.pow(heightBottom, 2));
        double m4 = width1 * (z4 / length);

        double m = Math.pow(z4, 2);
        // The front view uses the scale width1 / length on both axes. For length 54 and width1
        // 1080, z4 = 25 becomes m4 = 500 px, and baseWidthBottom 18 becomes z5 = 360 px.
        double z5 = width1 * (baseWidthBottom / length);
        double z1 = Math.sqrt(m + Math.pow((length - baseWidthBottom) / 2, 2));
        // z2 combines z4 with the full difference (length − baseWidthBottom). With the numbers
        // above, √(625 + 36²) = √1921 ≈ 43.83. It labels the slanted edge in both the front view
        // and the right view.
        double z2 = Math.sqrt(Math.pow(z4, 2) + Math.pow(length - baseWidthBottom, 2));
        // The black stroke paint draws every outline.
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        // The red fill paint at text size 25 draws every dimension label, each formatted to two
        // decimals with a "cm" suffix.
        Paint paint1 = new Paint();
        paint1.setColor(Color.RED);
        paint1.setStrokeWidth(1);
        paint1.setTextSize(1.0f * 25f);
        paint1.setStrokeCap(Paint.Cap.ROUND);
        paint1.setAntiAlias(true);
        paint1.setStyle(Paint.Style.FILL);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        // The "0" pattern rounds a pixel size to a whole number string for Integer.parseInt. The
        // extra 20 px of height in each bitmap leaves room for the label drawn below the bottom
        // edge.
        DecimalFormat decimalFormat1 = new DecimalFormat("0");
        Bitmap bm = Bitmap.createBitmap(Integer.parseInt(decimalFormat1.format(width1)), Integer.parseInt(decimalFormat1.format(pCUnitWidth + 20)), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bm);

        Bitmap bm1 = Bitmap.createBitmap(Integer.parseInt(decimalFormat1.format(width1)), Integer.parseInt(decimalFormat1.format(m4 + 20)), Bitmap.Config.ARGB_8888);

        Canvas canvas1 = new Canvas(bm1);

        // The top edge spans pCUnitWidth1 and the bottom edge spans the full width. The slanted
        // edge therefore runs pCUnitWidth across and pCUnitWidth down, which draws it at 45
        // degrees to match the derived height.
        canvas.drawLine(0, 0, (float) pCUnitWidth1, 0, paint);
        canvas.drawText(decimalFormat.format(topBaseWidth)+"cm", (float) (pCUnitWidth1 / 2), 20, paint1);
        canvas.drawLine(0, 0 + (float) pCUnitWidth, width1, 0 + (float) pCUnitWidth, paint);
        // The bottom edge is labelled with height + topBaseWidth because the 45-degree slope adds
        // a horizontal run equal to the height.
        canvas.drawText(decimalFormat.format(height+topBaseWidth)+"cm", width1 / 2, (float) (pCUnitWidth + 20), paint1);
        canvas.drawLine(0, 0, 0, 0 + (float) pCUnitWidth, paint);
        canvas.drawText(decimalFormat.format(height)+"cm", 0, (float) (pCUnitWidth / 2), paint1);
        canvas.drawLine((float) pCUnitWidth1, 0, width1, 0 + (float) pCUnitWidth, paint);
        canvas.drawText(decimalFormat.format(angle)+"cm", (float) (pCUnitWidth1 + pCUnitWidth / 2), (float) (pCUnitWidth / 2), paint1);
        canvas.save();
        activity.fangImg1.setImageBitmap(bm);
        activity.fangTv1.setText("上部图");
        activity.fangTv1.setVisibility(View.VISIBLE);

        // The front view is a right trapezoid: the full length at the top, the base of z5 px at
        // depth m4 on the left, and a slant running from the top-right corner down to the end of
        // the base.
        canvas1.drawLine(0, 0, width1, 0, paint);
        canvas1.drawText(decimalFormat.format(length)+"cm", width1 / 2f, 20, paint1);
        canvas1.drawLine(0, 0 + (float) m4, 0 + (float) z5, 0 + (float) m4, paint);
        canvas1.drawText(decimalFormat.format(baseWidthBottom)+"cm", 0 + (float) z5 / 2, (float) (m4 + 20), paint1);
        canvas1.drawLine(0, 0, 0, 0 + (float) m4, paint);
        canvas1.drawText(decimalFormat.format(z4)+"cm", 0, 0 + (float) m4 / 2, paint1);
        canvas1.drawLine(width1, 0, 0 + (float) z5, 0 + (float) m4, paint);
        canvas1.drawText(decimalFormat.format(z2)+"cm", (float) ((width1 + z5) / 2), 0 + (float) m4 / 2, paint1);
        canvas1.save();
        activity.fangImg2.setImageBitmap(bm1);
        activity.fangTv2.setText("下部正面图");
        activity.fangTv2.setVisibility(View.VISIBLE);


        // The left view switches to the scale width1 / width. With width1 1080, width 30 and
        // heightBottom 15, pCHeight = 540 px; sideHeightBottom 10 becomes pCBaseWidth = 360 px.
        double pCHeight = width1 * (heightBottom / width);
        double pCBaseWidth = sideHeightBottom / width * width1;
        double pCAngle = Math.sqrt(Math.pow(heightBottom, 2) + Math.pow((width - sideHeightBottom) / 2, 2));


        Bitmap bm2 = Bitmap.createBitmap(Integer.parseInt(decimalFormat1.format(width1)), Integer.parseInt(decimalFormat1.format(pCHeight + 20)), Bitmap.Config.ARGB_8888);

        Canvas canvas2 = new Canvas(bm2);

        canvas2.drawLine(0, 0, width1, 0, paint);
        canvas2.drawText(decimalFormat.format(width)+"cm", width1 / 2f, 20, paint1);
        // The left view uses the same trapezoid layout as the front view, with its slant labelled
        // z4 from the same horizontal-run calculation.
        canvas2.drawLine(0, 0 + (float) pCHeight, 0 + (float) pCBaseWidth, 0 + (float) pCHeight, paint);
        canvas2.drawText(decimalFormat.format(sideHeightBottom)+"cm", 0 + (float) pCBaseWidth / 2, (float) (pCHeight + 20), paint1);
        canvas2.drawLine(0, 0, 0, 0 + (float) pCHeight, paint);
        canvas2.drawText(decimalFormat.format(heightBottom)+"cm", 0, 0 + (float) pCHeight / 2, paint1);
        canvas2.drawLine(width1, 0, 0 + (float) pCBaseWidth, 0 + (float) pCHeight, paint);
        canvas2.drawText(decimalFormat.format(z4)+"cm", (float) ((width1 + pCBaseWidth) / 2), 0 + (float) pCHeight / 2, paint1);
        canvas2.save();
        activity.fangImg3.setImageBitmap(bm2);
        activity.fangTv3.setText("下部左面图");
        activity.fangTv3.setVisibility(View.VISIBLE);


        // The back view scales heightBottom by width1 / length. pCAngle2 is √(heightBottom² +
        // (length − baseWidthBottom)²); for example, 15, 54 and 18 give √(225 + 1296) = 39.
        double pCHeight1 = width1 * (heightBottom / length);
        double pCAngle1 = Math.sqrt(Math.pow(heightBottom, 2) + Math.pow((length - baseWidthBottom) / 2, 2));
        double pCAngle2 = Math.sqrt(Math.pow(heightBottom, 2) + Math.pow(length - baseWidthBottom, 2));


        Bitmap bm3 = Bitmap.createBitmap(Integer.parseInt(decimalFormat1.format(width1)), Integer.parseInt(decimalFormat1.format(pCHeight1 + 20)), Bitmap.Config.ARGB_8888);

        Canvas canvas3 = new Canvas(bm3);

        canvas3.drawLine(0, 0, width1, 0, paint);
        canvas3.drawText(decimalFormat.format(length)+"cm", width1 / 2f, 20, paint1);
        // The back view is mirrored: its base is aligned to the right edge and the vertical edge
        // stands at x = width1, so the slant runs from the top-left corner.
        canvas3.drawLine((float) (width1 - z5), 0 + (float) pCHeight1, width1, 0 + (float) pCHeight1, paint);
        canvas3.drawText(decimalFormat.format(baseWidthBottom)+"cm", (float) (width1 - z5 * 0.5), (float) (pCHeight1 + 20), paint1);
        canvas3.drawLine(0, 0, (float) (width1 - z5), 0 + (float) pCHeight1, paint);
        canvas3.drawText(decimalFormat.format(pCAngle2)+"cm", (float) ((width1 - z5) / 2), 0 + (float) pCHeight1 / 2, paint1);
        canvas3.drawLine(width1, 0, width1, 0 + (float) pCHeight1, paint);
        // The vertical label is placed 100 px in from the right edge so that it stays inside the
        // bitmap.
        canvas3.drawText(decimalFormat.format(heightBottom)+"cm", width1 - 100, 0 + (float) pCHeight1 / 2, paint1);
        canvas3.save();
        activity.fangImg4.setImageBitmap(bm3);
        activity.fangTv4.setText("下部后面图");
        activity.fangTv4.setVisibility(View.VISIBLE);


        // The right view's height is pCAngle2 scaled by width1 / width. With 39, 30 and 1080, that
        // gives 1404 px, taller than the display width.
        double pCHeight2 = width1 * (pCAngle2 / width);
        double pCAngle3 = Math.sqrt(Math.pow(pCAngle2, 2) + Math.pow((width - sideHeightBottom) / 2, 2));
        Bitmap bm4 = Bitmap.createBitmap(Integer.parseInt(decimalFormat1.format(width1)), Integer.parseInt(decimalFormat1.format(pCHeight2 + 20)), Bitmap.Config.ARGB_8888);

        Canvas canvas4 = new Canvas(bm4);

        canvas4.drawLine(0, 0, width1, 0, paint);
        canvas4.drawText(decimalFormat.format(width)+"cm", width1 / 2f, 20, paint1);
        // The right view uses the same right-aligned layout as the back view, with the
        // sideHeightBottom base, the z2 slant and a vertical edge labelled pCAngle2.
        canvas4.drawLine((float) (width1 - pCBaseWidth), 0 + (float) pCHeight2, width1, 0 + (float) pCHeight2, paint);
        canvas4.drawText(decimalFormat.format(sideHeightBottom)+"cm", (float) (width1 - pCBaseWidth * 0.5), (float) (pCHeight2 + 20), paint1);
        canvas4.drawLine(0, 0, (float) (width1 - pCBaseWidth), 0 + (float) pCHeight2, paint);
        canvas4.drawText(decimalFormat.format(z2)+"cm", (float) ((width1 - pCBaseWidth) / 2), 0 + (float) pCHeight2 / 2, paint1);
        canvas4.drawLine(width1, 0, width1, 0 + (float) pCHeight2, paint);
        canvas4.drawText(decimalFormat.format(pCAngle2)+"cm", width1 - 100, 0 + (float) pCHeight2 / 2, paint1);
        canvas4.save();

        activity.fangImg5.setImageBitmap(bm4);
        activity.fangTv5.setText("下部右面图");
        activity.fangTv5.setVisibility(View.VISIBLE);
    }
}
