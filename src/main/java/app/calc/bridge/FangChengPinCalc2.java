/*
 * Validates eight dimensions typed into the activity, derives the missing sloped lengths with
 * Pythagoras, and draws five dimensioned outlines: the upper piece and the lower part seen from
 * the front, left, back and right. init must run first, because it stores the activity that
 * calculate reads. init also sets the hints, rows and help dialogs, and couples the height and
 * slant fields so that typing in one disables the other. calculate reads only the screen width and
 * the input fields. Each outline goes into its own bitmap, scaled so that one reference length
 * spans the full screen width. The bitmap is then set on an activity image view with a caption.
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

/**
 * 方程拼计算（类型 6）：上部次桥架加下部漏斗，绘制上部图和下部正面、左面、后面、右面图。
 */
public class FangChengPinCalc2 extends BaseCalculator {
    /**
     * Runs on each calculation request. Each failed check shows a single message dialog and
     * returns before anything is drawn, so images from an earlier run stay as they were.
     */
    @Override
    public void calculate() {
        String s1 = activity.et1.getText().toString();
        String s11 = activity.et11.getText().toString();

        String s2 = activity.et2.getText().toString();
        String s22 = activity.et22.getText().toString();
        String s3 = activity.et3.getText().toString();
        String s33 = activity.et33.getText().toString();
        String s4 = activity.et4.getText().toString();
        String s44 = activity.et44.getText().toString();

        // Checks run in a fixed order, and only the first empty field is reported. Height and
        // slant are required only as a pair, so either one alone passes.
        if (s1.length() == 0 && s11.length() == 0) {
            DialogHelper.showMessage(activity, "高(上)或斜边必须输入一项");
            return;
        } else if (s2.length() == 0) {
            DialogHelper.showMessage(activity, "次桥架底宽(上)不能为空");
            return;
        } else if (s22.length() == 0) {
            DialogHelper.showMessage(activity, "长不能为空");
            return;
        } else if (s3.length() == 0) {
            DialogHelper.showMessage(activity, "宽不能为空");
            return;
        } else if (s33.length() == 0) {
            DialogHelper.showMessage(activity, "高(下)不能为空");
            return;
        } else if (s4.length() == 0) {
            DialogHelper.showMessage(activity, "次桥架边高(下)不能为空");
            return;
        } else if (s44.length() == 0) {
            DialogHelper.showMessage(activity, "次桥架底宽(下)不能为空");
            return;
        }

        double h = MathUtils.parseDoubleSafe(s1);
        double bottomLengthTop = MathUtils.parseDoubleSafe(s11);

        double i = MathUtils.parseDoubleSafe(s2);
        double top = MathUtils.parseDoubleSafe(s22);
        double w = MathUtils.parseDoubleSafe(s3);
        double l1 = MathUtils.parseDoubleSafe(s33);
        double l2 = MathUtils.parseDoubleSafe(s4);
        double j = MathUtils.parseDoubleSafe(s44);

        // A zero height or slant is rejected only when that field was actually typed in, since an
        // empty one is allowed. Every other value must be non-zero: top, w and the upper total
        // become divisors in scale factors below, and the rest are drawn as side lengths.
        if (s1.length() != 0 && h == 0) {
            DialogHelper.showMessage(activity, "高(上)不能为0");
            return;
        } else if (s11.length() != 0 && bottomLengthTop == 0) {
            DialogHelper.showMessage(activity, "斜边不能为0");
            return;
        } else if (i == 0) {
            DialogHelper.showMessage(activity, "次桥架底宽(上)不能为0");
            return;
        } else if (top == 0) {
            DialogHelper.showMessage(activity, "长不能为0");
            return;
        } else if (w == 0) {
            DialogHelper.showMessage(activity, "宽不能为0");
            return;
        } else if (l1 == 0) {
            DialogHelper.showMessage(activity, "高(下)不能为0");
            return;
        } else if (l2 == 0) {
            DialogHelper.showMessage(activity, "次桥架边高(下)不能为0");
            return;
        } else if (j == 0) {
            DialogHelper.showMessage(activity, "次桥架底宽(下)不能为0");
            return;
        }

        //获取屏幕尺寸，用于对画图框大小的设置
        WindowManager wm = activity.getWindowManager();
        // Only the width in pixels is used. Every bitmap is this wide, and each outline is scaled
        // so that its reference length spans it.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        // A given height takes priority over the slant. The slant is derived as h / cos(jToH(45)),
        // and h is then recomputed from it. That returns the same height when h was typed, and
        // turns a typed slant into a height when only the slant was given.
        double bottomLength;
        if (h != 0) {
            bottomLength = h / Math.cos(activity.jToH(45));
        } else {
            bottomLength = bottomLengthTop;
        }
        if (bottomLength != 0)
            h = bottomLength * Math.cos(activity.jToH(45));

        // The upper piece's total width is its height plus the tray's bottom width, and that total
        // maps to the full screen width. Example: h = 20, i = 30, width = 1000 gives topLength =
        // 50, k = 400 px and costa = 600 px. Because width − costa = width·h/topLength = k, the
        // top edge starts exactly at x = k, where the slant from (0, k) ends.
        double costb = i;
        double topLength = h + costb;
        double k = h / topLength * width;
        double costa = i / topLength * width;

        // f is the width left after the side height, and b is the hypotenuse over f and the lower
        // height l1. The front view is scaled by the length, so e is b in pixels. Example: w = 40,
        // l2 = 10, l1 = 40, top = 60, j = 30, width = 1000 gives f = 30, b = 50, e ≈ 833.33, g1 =
        // 30, f1 = 500, f2 = 500.
        double f = w - l2;
        double b = Math.sqrt(Math.pow(f, 2) + Math.pow(l1, 2));
        double e = b / top * width;//对应画图的宽
        double g1 = top - j;
        double n = Math.sqrt(Math.pow(b, 2)
                + Math.pow(g1 / 2, 2));
        double f1 = j / top * width;//桥架底宽对应画图的宽
        double f2 = width - f1;
        // N is the hypotenuse of b and the length difference g1. With the example it is sqrt(50² +
        // 30²) ≈ 58.31, and it labels both the front's left slant and the left view's slant.
        double N = Math.sqrt(Math.pow(b, 2)
                + Math.pow(g1, 2));//求斜边

        // The black paint strokes outlines only; the red paint fills 40 px text for the dimension
        // labels.
        Paint mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth((float) 1);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        Paint tPaint = new Paint();
        tPaint.setColor(Color.RED);
        tPaint.setStrokeWidth((float) 1.0);
        tPaint.setTextSize(40);
        tPaint.setStrokeCap(Paint.Cap.ROUND);
        tPaint.setAntiAlias(true);
        tPaint.setStyle(Paint.Style.FILL);

        // Labels show input or derived values in the entered units with two decimals, never pixel
        // lengths.
        DecimalFormat df1 = new DecimalFormat("0.00");//保留2位小数
        // Heights are rounded to whole pixels through DecimalFormat("0") and parsed back. The
        // extra 20 px leaves room for the label drawn at k + 20. createBitmap needs both sizes
        // above zero, so k + 20 must round to at least 1.
        Bitmap bitmap1 = Bitmap.createBitmap(Integer.parseInt(new DecimalFormat("0").format(width)), Integer.parseInt(
                new DecimalFormat("0").format(k + 20)),
                Bitmap.Config.ARGB_8888);//上部图
        Canvas canvas1 = new Canvas(bitmap1);

        Bitmap bitmap2 = Bitmap.createBitmap(Integer.parseInt(new DecimalFormat("0").format(width)), Integer.parseInt(
                new DecimalFormat("0").format(e + 20)),
                Bitmap.Config.ARGB_8888);//画正面
        Canvas canvas2 = new Canvas(bitmap2);

        //上底
        canvas1.drawLine((float) (width - costa), (float) 0, (float) width, (float) 0, mPaint);
        // drawText places text by its baseline, so y = 50 puts the label just below the top edge,
        // inside the bitmap.
        canvas1.drawText(df1.format(costb), (float) (width - costa / 2), (float) 50, tPaint);
        //下底
        canvas1.drawLine((float) 0, (float) k, (float) width, (float) k, mPaint);
        // This label's baseline sits at k + 20, the bitmap's bottom row, under the bottom edge.
        canvas1.drawText(df1.format(topLength), (float) (width / 2), (float) (k + 20), tPaint);
        //斜边左
        canvas1.drawLine((float) k, (float) 0, (float) 0, (float) k, mPaint);
        canvas1.drawText(df1.format(bottomLength), (float) (k / 2), (float) (k / 2), tPaint);
        //高
        canvas1.drawLine((float) width, (float) 0, (float) width, (float) k, mPaint);
        // The 100 px offset pulls the height label in from the right edge, where the vertical is
        // drawn.
        canvas1.drawText(df1.format(h), (float) (width - 100), (float) (k / 2), tPaint);
        canvas1.save();
        activity.fangImg1.setImageBitmap(bitmap1);
        activity.fangTv1.setText("上部图");
        activity.fangTv1.setVisibility(View.VISIBLE);

        //正面
        //长
        canvas2.drawLine((float) 0, (float) 0, (float) width, (float) 0, mPaint);
        // The front view uses the length as its full width. The bottom edge j is right-aligned
        // from f2 to width, the right side is a vertical of height b, and the left side is the
        // slant labelled N.
        canvas2.drawText(df1.format(top), (float) width / 2, (float) 50, tPaint);
        //底宽
        canvas2.drawLine((float) f2, (float) e, (float) width,
                (float) e,
                mPaint);
        canvas2.drawText(df1.format(j), (float) (width - f1 * 0.5), (float) (e + 20), tPaint);

        //斜边左
        canvas2.drawLine((float) 0, (float) 0, (float) f2, (float) e, mPaint);
        canvas2.drawText(df1.format(N), (float) (f2 / 2), (float) (e / 2), tPaint);
        //右侧竖
        canvas2.drawLine((float) width, (float) 0, (float) width,
                (float) e, mPaint);
        canvas2.drawText(df1.format(b), (float) (width - 100), (float) (e / 2), tPaint);
        canvas2.save();
        activity.fangImg2.setImageBitmap(bitmap2);
        activity.fangTv2.setText("下部正面图");
        activity.fangTv2.setVisibility(View.VISIBLE);


        // The left view is scaled by w, and A1, the hypotenuse of g1 and l1, is its left vertical.
        // Example: g1 = 30, l1 = 40, w = 40 gives A1 = 50, o = 1250 px and p = 250 px, so this
        // bitmap can be taller than it is wide.
        double A1 = Math.sqrt(Math.pow(g1, 2) + Math.pow(l1, 2));
        double o = A1 / w * width;
        double p = l2 / w * width;
        double N1 = Math.sqrt(Math.pow(A1, 2)
                + Math.pow((f / 2), 2));


        Bitmap bitmap3 = Bitmap.createBitmap(Integer.parseInt(new DecimalFormat("0").format(width)), Integer.parseInt(
                new DecimalFormat("0").format(o + 20)),
                Bitmap.Config.ARGB_8888);// 画左侧面--直角梯形
        Canvas canvas3 = new Canvas(bitmap3);
        //宽
        canvas3.drawLine((float) 0, (float) 0, (float) width, (float) 0, mPaint);
        // The left view has w across the top, the side height l2 left-aligned at the bottom up to
        // x = p, and the slant from the top-right corner down to that point.
        canvas3.drawText(df1.format(w), (float) width / 2, (float) 50, tPaint);
        //边高
        canvas3.drawLine((float) 0, (float) o, (float) p, (float) o,
                mPaint);
        canvas3.drawText(df1.format(l2), (float) (p / 2), (float) (o + 20), tPaint);
        //左侧竖
        canvas3.drawLine((float) 0, (float) 0, (float) 0, (float) o,
                mPaint);
        canvas3.drawText(df1.format(A1), (float) (0), (float) (o / 2), tPaint);
        //斜边
        canvas3.drawLine((float) width, (float) 0, (float) p, (float) o,
                mPaint);
        canvas3.drawText(df1.format(N), (float) ((width + p) / 2), (float) (o / 2), tPaint);
        canvas3.save();
        activity.fangImg3.setImageBitmap(bitmap3);
        activity.fangTv3.setText("下部左面图");
        activity.fangTv3.setVisibility(View.VISIBLE);

        // The back view shares the front's scale; with the example, o1 = 40 / 60 · 1000 ≈ 666.67
        // px. It mirrors the front: the bottom edge j is left-aligned from 0 to f1, the left
        // vertical is l1 and the slant is labelled A1.
        double o1 = l1 / top * width;

        Bitmap bitmap4 = Bitmap.createBitmap(Integer.parseInt(new DecimalFormat("0").format(width)), Integer.parseInt(
                new DecimalFormat("0").format(o1 + 20)),
                Bitmap.Config.ARGB_8888);// 画后面
        Canvas canvas4 = new Canvas(bitmap4);

        //长
        canvas4.drawLine((float) 0, (float) 0, (float) width, (float) 0, mPaint);
        canvas4.drawText(df1.format(top), (float) width / 2, (float) 50, tPaint);
        //底宽
        canvas4.drawLine((float) 0, (float) o1, (float) f1, (float) o1,
                mPaint);
        canvas4.drawText(df1.format(j), (float) (f1 * 0.5), (float) (o1 + 20), tPaint);
        //左侧竖 --高
        canvas4.drawLine((float) 0, (float) 0, (float) 0, (float) o1,
                mPaint);
        canvas4.drawText(df1.format(l1), (float) 0, (float) (o1 / 2), tPaint);
        //斜边
        canvas4.drawLine((float) width, (float) 0, (float) f1, (float) o1,
                mPaint);
        canvas4.drawText(df1.format(A1), (float) ((width + f1) / 2), (float) (o1 / 2), tPaint);
        canvas4.save();
        activity.fangImg4.setImageBitmap(bitmap4);
        activity.fangTv4.setText("下部后面图");
        activity.fangTv4.setVisibility(View.VISIBLE);

        // The right view shares the left view's scale by w; the example gives t = 1000 px and s =
        // 250 px. It mirrors the left layout: the side height sits right-aligned from width − s,
        // the right vertical is l1 and the slant is labelled b.
        double t = l1 / w * width;
        double s = l2 / w * width;

        Bitmap bitmap5 = Bitmap.createBitmap(Integer.parseInt(new DecimalFormat("0").format(width)), Integer.parseInt(
                new DecimalFormat("0").format(t + 20)),
                Bitmap.Config.ARGB_8888);// 画右面
        Canvas canvas5 = new Canvas(bitmap5);
        // 宽
        canvas5.drawLine((float) 0, (float) 0, (float) width, (float) 0, mPaint);
        canvas5.drawText(df1.format(w), (float) width / 2, (float) 50, tPaint);
        //边高
        canvas5.drawLine((float) (width - s), (float) t, (float) width,
                (float) t,
                mPaint);
        canvas5.drawText(df1.format(l2), (float) (width - s * 0.5), (float) (t + 20), tPaint);
        //斜边
        canvas5.drawLine((float) 0, (float) 0, (float) (width - s), (float) t,
                mPaint);
        canvas5.drawText(df1.format(b), (float) ((width - s) / 2), (float) (t / 2), tPaint);

        //右侧竖 --高
        canvas5.drawLine((float) width, (float) 0, (float) width,
                (float) t,
                mPaint);
        canvas5.drawText(df1.format(l1), (float) (width - 100), (float) (t / 2), tPaint);
        canvas5.save();
        activity.fangImg5.setImageBitmap(bitmap5);
        activity.fangTv5.setText("下部右面图");
        activity.fangTv5.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the activity that calculate depends on, then sets the fallback value, the scale
     * units, the reference image, the help dialogs, the hints and which input rows show.
     */
    @Override
    public void init(final CalculateFangChengPinActivity activity) {
        this.activity = activity;
        this.fallbackValue = "6";

        // unitW spreads the screen width less 20 dp across 1095 units. unitH truncates 368 units
        // to whole pixels before dividing back. Example: a 1080 px screen at density 3 gives b =
        // 1020, unitW ≈ 0.9315, 368·unitW ≈ 342.8 truncated to 342, so unitH ≈ 0.9293.
        double b = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20);
        activity.unitW = b / 1095;
        //按照图片的比例得出整个图片的所占像素高度
        activity.unitH = (int) (368 * activity.unitW) / 368.0;

        activity.iv_img.setImageResource(R.mipmap.fangchengpin_2_0);
        // Each info icon opens a dialog with a hint for its field; iv1 and iv33 show the same
        // text.
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(activity,
                        "输入漏斗的高度， " +
                                "一般定义次桥架的边高，也可以随便定义，但是不要定义的过高，过高左右前后面需要制作的面会很大不美观。");

            }
        });

        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(activity,
                        "请输入上部次桥架斜边长度，我们可以想象下，斜边多长做出来比较好看点。");

            }
        });

        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "请填写上部次桥架的底部宽度");
            }
        });

        activity.iv22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(activity,
                        "输入漏斗上口的长一般定义次桥架底宽加一个边高。");

            }
        });

        activity.iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "输入漏斗上口宽，一般定义次桥架边高的2倍。");

            }
        });

        activity.iv33.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(activity,
                        "输入漏斗的高度， " +
                                "一般定义次桥架的边高，也可以随便定义，但是不要定义的过高，过高左右前后面需要制作的面会很大不美观。");

            }
        });
        activity.iv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "输入次桥架侧边高。");

            }
        });

        activity.iv44.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "输入次桥架底部宽。");

            }
        });

        activity.tv_tip.setVisibility(View.VISIBLE);
        activity.tv_tip.setText("注意：计算结果为净尺寸，请自行处理板厚搭接，上部次桥架的敞开和增加固定的尺寸。");

        // The same strings are kept on the activity and set as the hints of the eight input rows
        // below.
        activity.aS = "高(上)(cm)";
        activity.bS = "斜边(cm)";
        activity.cS = "底宽(上)(cm)";
        activity.dS = "长(cm)";
        activity.eS = "宽(cm)";
        activity.fS = "高(下)(cm)";
        activity.gS = "边高(下)(cm)";
        activity.hS = "底宽(下)(cm)";

        activity.flet1.setHintText(activity.aS);
        activity.flet11.setHintText(activity.bS);
        activity.flet2.setHintText(activity.cS);
        activity.flet22.setHintText(activity.dS);
        activity.flet3.setHintText(activity.eS);
        activity.flet33.setHintText(activity.fS);
        activity.flet4.setHintText(activity.gS);
        activity.flet44.setHintText(activity.hS);

        // Only the eight rows that calculate reads are shown for this type; the extra row pairs
        // and both tv_tongzuo views are hidden.
        activity.ll1.setVisibility(View.VISIBLE);
        activity.ll11.setVisibility(View.VISIBLE);
        activity.ll2.setVisibility(View.VISIBLE);
        activity.ll22.setVisibility(View.VISIBLE);
        activity.ll3.setVisibility(View.VISIBLE);
        activity.ll33.setVisibility(View.VISIBLE);
        activity.ll4.setVisibility(View.VISIBLE);
        activity.ll44.setVisibility(View.VISIBLE);
        activity.ll5.setVisibility(View.GONE);
        activity.ll55.setVisibility(View.GONE);
        activity.ll6.setVisibility(View.GONE);
        activity.ll66.setVisibility(View.GONE);

        activity.tv_tongzuo1.setVisibility(View.GONE);
        activity.tv_tongzuo2.setVisibility(View.GONE);


        // Typing into the height field disables the slant field, and clearing it enables the slant
        // field again. The next watcher does the reverse, so normally only one of the pair holds
        // text, matching the either-or check in calculate. If both do, calculate uses the height.
        activity.et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(activity.et1.getText())) {
                    activity.flet11.setEditTextEnabled(false);
                } else {
                    activity.flet11.setEditTextEnabled(true);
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
                    activity.flet1.setEditTextEnabled(false);
                } else {
                    activity.flet1.setEditTextEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
}
