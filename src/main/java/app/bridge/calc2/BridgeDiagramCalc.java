/*
 * Handles one calculator type of the shared activity form. Given a height or a slope length plus
 * the edge height, it derives whichever of the first two is missing with a 45 degree cosine,
 * writes it back as a field hint, and then draws a labelled outline scaled to the screen width
 * into fangImg1. init wires the form for this type (labels, visible rows, help dialogs, and height
 * and slope fields that exclude each other) and assigns the activity that calculate reads.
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

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateFangChengPinActivity;

import app.util.DensityUtil;
import app.util.ScreenUtil;
import app.dialog.TipDialogs;
import app.common.MathUtil;

import java.text.DecimalFormat;

public class BridgeDiagramCalc extends CalcFormBase {
    @Override
    public void calculate() {
        String inputHeightStr = activity.et1.getText().toString(); //高
        String inputHypotenuseStr = activity.et11.getText().toString(); //斜边
        String inputBottomStr = activity.et2.getText().toString(); //边高

        // At least one of height and slope length must be filled; the edge height is always
        // required.
        if (inputHeightStr.length() == 0 && inputHypotenuseStr.length() == 0) {
            TipDialogs.showMessageDialog(activity, "高或斜边必须输入一项");
            return;
        }
        if (inputBottomStr.length() == 0) {
            TipDialogs.showMessageDialog(activity, "次桥架边高不能为空");
            return;
        }

        double inputHeight = MathUtil.parseDoubleSafe(inputHeightStr);
        double inputHypotenuse = MathUtil.parseDoubleSafe(inputHypotenuseStr);
        double inputBottom = MathUtil.parseDoubleSafe(inputBottomStr);

        // Zero is rejected only for a field that has text, because an empty height or slope field
        // is allowed as long as the other one is filled.
        if (inputHeightStr.length() != 0) {
            if (inputHeight == 0) {
                TipDialogs.showMessageDialog(activity, "高不能为0");
                return;
            }
        }
        if (inputHypotenuseStr.length() != 0) {
            if (inputHypotenuse == 0) {
                TipDialogs.showMessageDialog(activity, "斜边不能为0");
                return;
            }
        }

        if (inputBottom == 0) {
            TipDialogs.showMessageDialog(activity, "次桥架边高不能为0");
            return;
        }

            // The display width in pixels becomes the bitmap width, so the drawing spans the
            // screen.
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int picw = dm.widthPixels;
            // If height was given, the second block below also runs on the derived slope,
            // recomputing height from it and setting et1's hint too; if only the slope was given,
            // just the second block runs.
            if (inputHeight != 0) {
                //计算边(斜边)
                inputHypotenuse = inputHeight / Math.cos(activity.jToH(45.0));
                activity.et11.setHint(formatCm(inputHypotenuse));
            }

            if (inputHypotenuse != 0) {
                //由斜边计算高
                inputHeight = inputHypotenuse * Math.cos(activity.jToH(45.0));
                activity.et1.setHint(formatCm(inputHeight));
            }

            // Total width is 2·height + edge height, and the ratios scale it to picw; sx is used
            // as both the horizontal run and the vertical rise of each side, so the sides are
            // drawn at 45 degrees. E.g. height 30, edge 40, picw 1000 gives sideRatio 0.3, sx 300,
            // sx2 400 and a 100 cm total.
            double sideRatio = inputHeight / (inputHeight * 2.0 + inputBottom); //斜边的比例
            double sx = sideRatio * picw; //left
            double sx2 = (inputBottom / (inputHeight * 2.0 + inputBottom)) * picw; //middle

            // Both sizes are rounded to whole numbers through a "0" pattern and parsed back. The
            // extra 20 px of height leaves room for the total-width label drawn at y = sx + 20, so
            // the example gives a 1000 x 320 bitmap.
            int bmpWidth = Integer.parseInt(new DecimalFormat("0").format(picw));
            int bmpHeight = Integer.parseInt(new DecimalFormat("0").format(sx + 20));
            Bitmap bitmapOut = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);// 创建指定长宽的bitmap对象

            Canvas canvas = new Canvas(bitmapOut);//创建画布
            Paint paint = new Paint();//创建画笔
            paint.setColor(Color.BLACK);//设置画笔颜色
            paint.setStrokeWidth(1f);//设置画笔的宽度
            paint.setStrokeCap(Paint.Cap.ROUND);//设置笔触为圆形的
            paint.setAntiAlias(true);//抗锯齿
            paint.setStyle(Paint.Style.STROKE); //空心还是实心

            Paint paintText = new Paint();//创建画笔
            paintText.setColor(Color.RED);//设置画笔颜色
            paintText.setStrokeWidth(1f);//设置画笔的宽度
            paintText.setTextSize(25f);
            paintText.setStrokeCap(Paint.Cap.ROUND);//设置笔触为圆形的
            paintText.setAntiAlias(true);//抗锯齿
            paintText.setStyle(Paint.Style.FILL); //空心还是实心

            DecimalFormat df = new DecimalFormat("0.00");

            // The flat edge runs along the top from x = sx to sx + sx2, and the full width runs
            // along the bottom at y = sx, giving an outline narrower at the top.
            canvas.drawLine((float) sx, 0, (float) (sx + sx2), 0, paint);

            canvas.drawText(df.format(inputBottom) + "cm", picw / 2, 20, paintText); //边高

            canvas.drawLine(0, (float) sx, picw, (float) sx, paint);

            canvas.drawText(df.format(inputBottom + inputHeight * 2.0) + "cm", picw / 2, (float) (sx + 20), paintText); //总宽

            canvas.drawLine((float) sx, 0, 0, (float) sx, paint);
            canvas.drawText(df.format(inputHypotenuse) + "cm", (float) (sx / 2f), (float) (sx / 2f), paintText); //斜边

            // Each slope joins one end of the top edge to a bottom corner, and its label sits at
            // that slope's midpoint; for the right one that is halfway between sx + sx2 and picw,
            // i.e. 1.5·sx + sx2 (750 in the example).
            canvas.drawLine((float) (sx + sx2), 0, picw, (float) sx, paint);

            canvas.drawText(df.format(inputHypotenuse) + "cm", (float) ((sx * 1.5) + sx2), (float) (sx / 2f), paintText); //斜边
            canvas.save();
        activity.fangImg1.setImageBitmap(bitmapOut);
        activity.fangTv1.setVisibility(View.VISIBLE);
    }

    @Override
    public void init(CalculateFangChengPinActivity mainActivity) {
        this.activity = mainActivity;
        typeCode = "7";

        // E.g. a 1080 px screen where 20 dp is 60 px leaves 1020: unitW = 1020/1095 ≈ 0.9315,
        // 368·unitW = 342.8 truncates to 342, so unitH = 342/368 ≈ 0.9293.
        double temp = ScreenUtil.getScreenWidth() - DensityUtil.dpToPx(20.0F); //主体宽度
        activity.unitW = temp / 1095d;//参考底图宽高
        activity.unitH = (int) (368 * activity.unitW) / 368d;
        activity.iv_img.setImageResource(R.mipmap.img_g3);
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "请填写高度，高度决定了斜边的长短，高和斜边二者只能填写一个");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "请输入斜边的长度，我们可以想象下斜边多长好看点，高和斜边二者只能填写一个");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "请填写次桥架边高。");
            }
        });

        activity.tv_tip.setVisibility(View.VISIBLE);
        activity.tv_tip.setText("注意：计算结果为净尺寸，请自行增加需固定的尺寸，如果次桥架没有竖桥架宽，可以使用正漏斗计算");
        activity.aS = "高(cm)";
        activity.bS = "斜边(cm)";
        activity.cS = "边高(cm)";

        activity.tv1.setText(activity.aS);
        activity.tv11.setText(activity.bS);
        activity.tv2.setText(activity.cS);
        // Only the three rows for height, slope and edge height stay visible; all other input rows
        // and the tongzuo labels are hidden.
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

        // Filling either field disables the other, so only one of height and slope can be typed.
        // Emptying it re-enables the other and clears both hints that calculate filled in.
        activity.et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(activity.et1.getText())) {
                    activity.et11.setEnabled(false);
                } else {
                    activity.et1.setHint(null);
                    activity.et11.setHint(null);
                    activity.et11.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        activity.et11.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(activity.et11.getText())) {
                    activity.et1.setEnabled(false);
                } else {
                    activity.et1.setHint(null);
                    activity.et11.setHint(null);
                    activity.et1.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }
}
