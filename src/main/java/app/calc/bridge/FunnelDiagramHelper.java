/*
 * Draws four scaled outline diagrams (front, left, back and right faces) for a funnel from five
 * typed dimensions, and fills labelled overlay images with the same numbers. init must run first:
 * it sets the input rows, help dialogs and scale factors on the shared activity, and creates the
 * red overlay TextViews stored in textViews. calculate then reads the five inputs and stops with a
 * dialog on the first empty or zero one. It derives slant lengths with Pythagoras and renders each
 * face into a screen-wide Bitmap whose height keeps the face's proportions. Finally it writes the
 * numbers into the overlay views that init put in the map.
 */
package app.calc.bridge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateFangChengPinActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.image.ImageLoader;
import app.util.MathUtils;
import app.util.ViewUtil;
import app.dialog.DialogHelper;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 漏斗左下（主桥架）：绘制正面、左面、后面、右面图
 */
public class FunnelDiagramHelper extends BaseCalculator {

    /**
     * Keyed overlay labels; init fills it and calculate looks each one up by the same literal key,
     * so renaming a key on only one side makes get return null and setText throw.
     */
    public Map<String, TextView> textViews = new HashMap<>();

    /**
     * Checks inputs in a fixed order, showing one dialog for the first failure and returning, so
     * nothing is drawn and no view is changed unless all five values are present and non-zero.
     */
    @Override
    public void calculate() {
        // Reloads the downloaded reference images on each run when the activity reports they
        // exist.
        if (activity.initOutPicExit()) {
            ImageLoader.load(activity.fangOutImg1,activity.downLoadUtil.getFilePath("zuoxialoudou_main_out.png"));
            ImageLoader.load(activity.fangOutImg2,activity.downLoadUtil.getFilePath("zuoxialoudou_front_out.png"));
            ImageLoader.load(activity.fangOutImg3,activity.downLoadUtil.getFilePath("zuoxialoudou_back_out.png"));
        }
        // Raw strings are checked for emptiness before parsing, so an empty field gets its own
        // message rather than the zero message.
        String et1 = activity.et1.getText().toString();//长
        String et11 = activity.et11.getText().toString();//宽
        String et2 = activity.et2.getText().toString();//高
        String et22 = activity.et22.getText().toString();//次桥架边高
        String et3 = activity.et3.getText().toString();//次桥架底宽
        if (et1.length() == 0) {
            DialogHelper.showMessage(activity, "长不能为空");
            return;
        }
        if (et11.length() == 0) {
            DialogHelper.showMessage(activity, "宽不能为空");
            return;
        }
        if (et2.length() == 0) {
            DialogHelper.showMessage(activity, "高不能为空");
            return;
        }
        if (et22.length() == 0) {
            DialogHelper.showMessage(activity, "次桥架边高不能为空");
            return;
        }
        if (et3.length() == 0) {
            DialogHelper.showMessage(activity, "次桥架底宽不能为空");
            return;
        }
        // Parsed values only pass when non-zero; a text that parseDoubleSafe turns into 0
        // therefore gets the "不能为0" dialog for that field.
        double length = MathUtils.parseDoubleSafe(et1);//长
        double width = MathUtils.parseDoubleSafe(et11);//宽
        double height = MathUtils.parseDoubleSafe(et2);//高
        double vicewidth = MathUtils.parseDoubleSafe(et22);//次桥架边高
        double viceheight = MathUtils.parseDoubleSafe(et3);//次桥架底宽
        if (length == 0) {
            DialogHelper.showMessage(activity, "长不能为0");
            return;
        }
        if (width == 0) {
            DialogHelper.showMessage(activity, "宽不能为0");
            return;
        }
        if (height == 0) {
            DialogHelper.showMessage(activity, "高不能为0");
            return;
        }
        if (vicewidth == 0) {
            DialogHelper.showMessage(activity, "次桥架边高不能为0");
            return;
        }
        if (viceheight == 0) {
            DialogHelper.showMessage(activity, "次桥架底宽不能为0");
            return;
        }
        // Fwidth, the display width in pixels, is the width of every bitmap below; each face's
        // horizontal dimension is mapped onto it.
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        Display dis = wm.getDefaultDisplay();
        dis.getMetrics(dm);
        int Fwidth = dm.widthPixels;
        // Slant height of the front face from the drop across (width - vicewidth) and the height,
        // e.g. width 40, vicewidth 10, height 40 gives sqrt(900 + 1600) = 50.
        double lengthY = Math.sqrt(Math.pow((width - vicewidth), 2) + Math.pow(height, 2));//正面图的Y
        // Scales the slant height by the same factor that maps length onto Fwidth, e.g. Fwidth
        // 1080, length 100, lengthY 50 gives 540 pixels.
        double ZlengthY = Fwidth * (lengthY / length);//正面图的缩放后Y
        double viceheight_one = Fwidth * (viceheight / length);//缩放后的次桥架底宽
        double a = Math.sqrt(Math.pow(lengthY, 2) + Math.pow((length - viceheight) / 2, 2));
        // Slanted edge length labelled on both the front and right views, e.g. lengthY 50, length
        // 100, viceheight 30 gives sqrt(2500 + 4900) ≈ 86.02.
        double frontNumb = Math.sqrt(Math.pow(lengthY, 2) + Math.pow((length - viceheight), 2));

        DecimalFormat df = new DecimalFormat("0");//格式化小数
        String s = df.format(Fwidth);//返回的是String类型的
        // Bitmap size goes through a "0" DecimalFormat and Integer.parseInt, which rounds to whole
        // pixels; the extra 20 pixels give room for the bottom label, whose baseline sits 20 below
        // the bottom line (540 + 20 = 560 in the example).
        Bitmap bmp = Bitmap.createBitmap(Integer.parseInt(s), Integer.parseInt(df.format(ZlengthY + 20)),
                Bitmap.Config.ARGB_8888); // 位图

        Canvas canvas = new Canvas(bmp);
        Paint blackPaint = new Paint();
        blackPaint.setColor(Color.BLACK);
        blackPaint.setStrokeWidth(1);
        blackPaint.setStrokeCap(Paint.Cap.ROUND);
        blackPaint.setAntiAlias(true);
        blackPaint.setStyle(Paint.Style.STROKE);
        // Red fill paint with text size 40 is used for every dimension label on all four canvases,
        // and the black stroke paint for every edge.
        Paint redPaint = new Paint();
        redPaint.setColor(Color.RED);
        redPaint.setStrokeWidth(1);
        redPaint.setTextSize(40);
        redPaint.setStrokeCap(Paint.Cap.ROUND);
        redPaint.setAntiAlias(true);
        redPaint.setStyle(Paint.Style.FILL);
        // 小数格式化
        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        // 画布坐标原点是左上角，向右是X轴，向下是Y轴。
        //顶线
        canvas.drawLine(0, 0, Fwidth, 0, blackPaint);
        // The top label's baseline is at y = 50 so the 40-pixel text lies below the top line
        // instead of above the bitmap.
        canvas.drawText("" + decimalFormat.format(length), Fwidth / 2f, 50, redPaint);
        //底线
        canvas.drawLine(0, (float) ZlengthY, (float) viceheight_one, (float) ZlengthY, blackPaint);
        // The bottom label is centred under the short bottom edge, which runs from x = 0 to the
        // scaled bottom width (324 pixels for viceheight 30 in the example).
        canvas.drawText("" + decimalFormat.format(viceheight), (float) viceheight_one / 2, (float) (ZlengthY + 20), redPaint);

        // 斜线
        canvas.drawLine(0, 0, 0, (float) ZlengthY, blackPaint);
        // The left edge is vertical from the top-left corner down to the bottom line.
        canvas.drawText("" + decimalFormat.format(lengthY), 0, (float) ZlengthY / 2, redPaint);

        // 斜线
        canvas.drawLine(Fwidth, 0, (float) viceheight_one, (float) ZlengthY, blackPaint);
        // The right edge runs from the top-right corner to the end of the bottom edge, and its
        // label sits at that line's midpoint.
        canvas.drawText("" + decimalFormat.format(frontNumb), (float) ((Fwidth + viceheight_one) / 2), (float) ZlengthY / 2, redPaint);

        // 保存画布状态
        canvas.save();
        // 填充控件图片
        activity.fangImg1.setImageBitmap(bmp);
        // Each face's bitmap is set on its image view before its caption is shown, so the image
        // and caption appear together.
        activity.fangTv1.setText("正面图");
        activity.fangTv1.setVisibility(View.VISIBLE);

        // Left face ratio is height over width, so its bitmap height is Fwidth * height / width
        // (1080 for height 40 and width 40).
        double leftNumb = height / width;
        double BoLeftNumb = Fwidth * leftNumb;//缩放后的
        // Bottom edge of the left face, e.g. vicewidth 10 of width 40 scales to 270 pixels.
        double vidLeftHeight_one = vicewidth / width * Fwidth;//缩放后的次桥架边高
        double b = Math.sqrt(Math.pow(height, 2) + Math.pow((width - vicewidth) / 2, 2));

        DecimalFormat df1 = new DecimalFormat("0");//格式化小数
        String s1 = df1.format(Fwidth);//返回的是String类型的
        // Same rounding to whole pixels and extra 20-pixel margin as the front bitmap, here based
        // on the left face's height.
        Bitmap bmp1 = Bitmap.createBitmap(Integer.parseInt(s1), Integer.parseInt(df1.format(BoLeftNumb + 20)), Bitmap.Config.ARGB_8888); // 位图
        Canvas canvas1 = new Canvas(bmp1);

// 顶线
        canvas1.drawLine(0, 0, Fwidth, 0, blackPaint);
        // Left face labels reuse the front layout: top width, bottom edge height, vertical height,
        // and lengthY on the slanted right edge.
        canvas1.drawText("" + decimalFormat.format(width), Fwidth / 2f, 50, redPaint);

        //底线
        canvas1.drawLine(0, (float) BoLeftNumb, (float) vidLeftHeight_one, (float) BoLeftNumb, blackPaint);
        canvas1.drawText("" + decimalFormat.format(vicewidth), (float) vidLeftHeight_one / 2, (float) (BoLeftNumb + 20), redPaint);

        // 斜线
        canvas1.drawLine(0, 0, 0, (float) BoLeftNumb, blackPaint);
        canvas1.drawText("" + decimalFormat.format(height), 0, (float) BoLeftNumb / 2, redPaint);

        // 斜线
        canvas1.drawLine(Fwidth, 0, (float) vidLeftHeight_one, (float) BoLeftNumb, blackPaint);
        canvas1.drawText("" + decimalFormat.format(lengthY), (float) ((Fwidth + vidLeftHeight_one) / 2), (float) BoLeftNumb / 2, redPaint);
        // 保存画布状态
        canvas1.save();

        activity.fangImg2.setImageBitmap(bmp1); // 赋值图片
        activity.fangTv2.setText("左面图");
        activity.fangTv2.setVisibility(View.VISIBLE);

        double rightNumb = Math.pow(height, 2);
        // Back face height is scaled by height / length, e.g. 40 / 100 * 1080 = 432 pixels, and it
        // reuses the front view's scaled bottom width.
        double BoRightNumb = height / length * Fwidth;//缩放后的
        double c = Math.sqrt(rightNumb + Math.pow((length - viceheight) / 2, 2));
        // Back slanted edge from height and the horizontal drop length - viceheight, e.g.
        // sqrt(1600 + 4900) ≈ 80.62.
        double RightNumb = Math.sqrt(Math.pow(height, 2) + Math.pow((length - viceheight), 2));

        DecimalFormat df2 = new DecimalFormat("0");//格式化小数
        String s2 = df2.format(Fwidth);//返回的是String类型的
        // Mirror of the front layout: the bottom edge is anchored at the right side, from Fwidth -
        // viceheight_one to Fwidth.
        Bitmap bmp2 = Bitmap.createBitmap(Integer.parseInt(s2), Integer.parseInt(df2.format(BoRightNumb + 20)), Bitmap.Config.ARGB_8888); // 位图
        Canvas canvas2 = new Canvas(bmp2);

// 顶线
        canvas2.drawLine(0, 0, Fwidth, 0, blackPaint);
        canvas2.drawText("" + decimalFormat.format(length), Fwidth / 2f, 50, redPaint);
        //底线
        canvas2.drawLine((float) (Fwidth - viceheight_one), (float) BoRightNumb, Fwidth, (float) BoRightNumb, blackPaint);
        // Label is centred under the right-anchored bottom edge, half the scaled bottom width in
        // from the right side.
        canvas2.drawText("" + decimalFormat.format(viceheight), (float) (Fwidth - viceheight_one * 0.5), (float) (BoRightNumb + 20), redPaint);

        // 斜线
        canvas2.drawLine(0, 0, (float) (Fwidth - viceheight_one), (float) BoRightNumb, blackPaint);
        // Slanted edge on the back face goes from the top-left corner to the left end of the
        // bottom edge.
        canvas2.drawText("" + decimalFormat.format(RightNumb), (float) ((Fwidth - viceheight_one) / 2), (float) BoRightNumb / 2, redPaint);

        // 斜线
        canvas2.drawLine(Fwidth, 0, Fwidth, (float) BoRightNumb, blackPaint);
        // Height label is placed 100 pixels in from the right side, which keeps the text inside
        // the bitmap instead of starting at the right edge.
        canvas2.drawText("" + decimalFormat.format(height), Fwidth - 100, (float) BoRightNumb / 2, redPaint);
        // 保存画布状态
        canvas2.save();

        activity.fangImg3.setImageBitmap(bmp2); // 赋值图片
        activity.fangTv3.setText("后面图");
        activity.fangTv3.setVisibility(View.VISIBLE);


        double rightNumb1 = RightNumb / width;
        // Right face height uses the back slant length over width, e.g. 80.62 / 40 * 1080 ≈ 2177
        // pixels, so this bitmap can be much taller than the screen.
        double BoRightNumb1 = rightNumb1 * Fwidth;//缩放后的
        double vidRightHeight_one = vicewidth / width * Fwidth;//缩放后的次桥架边高
        double d = Math.sqrt(Math.pow(RightNumb, 2) + Math.pow((width - vicewidth) / 2, 2));

        DecimalFormat df3 = new DecimalFormat("0");//格式化小数
        String s3 = df3.format(Fwidth);//返回的是String类型的
        // Rounded to whole pixels with the same 20-pixel margin, about 2197 rows in the example.
        Bitmap bmp3 = Bitmap.createBitmap(Integer.parseInt(s3), Integer.parseInt(df3.format(BoRightNumb1 + 20)), Bitmap.Config.ARGB_8888); // 位图
        Canvas canvas3 = new Canvas(bmp3);

// 顶线
        canvas3.drawLine(0, 0, Fwidth, 0, blackPaint);
        canvas3.drawText("" + decimalFormat.format(width), Fwidth / 2f, 50, redPaint);

        //底线
        canvas3.drawLine((float) (Fwidth - vidRightHeight_one), (float) BoRightNumb1, Fwidth, (float) BoRightNumb1, blackPaint);
        canvas3.drawText("" + decimalFormat.format(vicewidth), (float) (Fwidth - vidRightHeight_one * 0.5), (float) (BoRightNumb1 + 20), redPaint);

        // 斜线
        canvas3.drawLine(0, 0, (float) (Fwidth - vidRightHeight_one), (float) BoRightNumb1, blackPaint);
        // Right face labels: frontNumb on the slanted edge, and RightNumb on the vertical right
        // edge, mirroring the back view's layout.
        canvas3.drawText("" + decimalFormat.format(frontNumb), (float) ((Fwidth - vidRightHeight_one) / 2), (float) BoRightNumb1 / 2, redPaint);

        // 斜线
        canvas3.drawLine(Fwidth, 0, Fwidth, (float) BoRightNumb1, blackPaint);
        canvas3.drawText("" + decimalFormat.format(RightNumb), Fwidth - 100, (float) BoRightNumb1 / 2, redPaint);
        // 保存画布状态
        canvas3.save();

        activity.fangImg4.setImageBitmap(bmp3); // 赋值图片
        activity.fangTv4.setText("右面图");
        activity.fangTv4.setVisibility(View.VISIBLE);

        // Copies the inputs and derived slant height into the activity's demonstrate fields
        // through formatValue; height and lengthY are each written twice, to c and g and to d and
        // h.
        activity.demonstrate.a = formatValue(length);
        activity.demonstrate.b = formatValue(width);
        activity.demonstrate.c = formatValue(height);
        activity.demonstrate.d= formatValue(lengthY);
        activity.demonstrate.e = formatValue(vicewidth);
        activity.demonstrate.f = formatValue(viceheight);
        activity.demonstrate.g = formatValue(height);
        activity.demonstrate.h= formatValue(lengthY);

        // Overlay texts depend on init having put every key; length goes to both the first and
        // second overlay frame.
        textViews.get("frontTopWidth1").setText(formatValue(length));
        textViews.get("frontTopWidth2").setText(formatValue(length));
        textViews.get("leftWidth").setText(formatValue(width));
        textViews.get("leftHeight").setText(formatValue(height));
        textViews.get("rightHeight").setText(formatValue(lengthY));
        textViews.get("frontBottomWidth").setText(formatValue(viceheight));
        textViews.get("frontHeight").setText(formatValue(lengthY));
        textViews.get("backHeight").setText(formatValue(height));
    }

    /**
     * Sets up the shared activity for this funnel variant: scale factors, the main picture, help
     * dialogs, input rows, and overlay labels keyed in textViews for calculate.
     */
    @Override
    public void init(final CalculateFangChengPinActivity context) {

        this.activity = context;

        fallbackValue = "1";

        emptyText = "42漏斗左下_主桥架";

        // Usable width is the screen width minus 20dp, e.g. 1080 - 60 = 1020 at density 3, giving
        // radio = 1020 / 1095 ≈ 0.9315.
        double maxWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20f);
        double radio = maxWidth / 1095;
        activity.unitW = radio;
        double display_height = 400;
        // The cast truncates radio * 400 before dividing back, so unitH is radio rounded down to a
        // multiple of 1/400: 372.6 becomes 372, so unitH is 0.93.
        activity.unitH = (int) (radio * display_height) / display_height;

        activity.iv_img.setImageResource(R.drawable.zuoxialoudou_main);

        // Reference images are only loaded here when the activity reports them downloaded;
        // calculate checks again with its own method.
        if (activity.isOutPicDownloaded()) {
            ImageLoader.load(activity.fangOutImg1,activity.downLoadUtil.getFilePath("zuoxialoudou_main_out.png"));
            ImageLoader.load(activity.fangOutImg2,activity.downLoadUtil.getFilePath("zuoxialoudou_front_out.png"));
            ImageLoader.load(activity.fangOutImg3,activity.downLoadUtil.getFilePath("zuoxialoudou_back_out.png"));
        }

        // Each help icon opens a dialog describing its input field; the listeners capture context,
        // which is the same activity stored in this.activity.
        activity.iv1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DialogHelper.showMessage(context, "输入漏斗上口的长一般定义次桥架底宽加一个边高。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DialogHelper.showMessage(context, "输入漏斗上口宽，一般定义次桥架边高的2倍。");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DialogHelper.showMessage(context, "输入漏斗的高度， 一般定义次桥架的边高，也可以随便定义，但是不要定义的过高，过高左右前后面需要制作的面会很大不美观。");
            }
        });
        activity.iv22.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DialogHelper.showMessage(context, "输入次桥架侧边高。");
            }
        });
        activity.iv3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DialogHelper.showMessage(context, "输入次桥架底部宽。");
            }
        });

        // A fixed note tells the user the results are net sizes.
        activity.tv_tip.setVisibility(View.VISIBLE);
        activity.tv_tip.setText("注意：计算结果为净尺寸，请自行处理板厚搭接和增加需固定的尺寸");

        // Labels for the five inputs are stored on the activity and then applied as hints or row
        // titles.
        activity.aS = "长(cm)";
        activity.bS = "宽(cm)";
        activity.cS = "高(cm)";
        activity.dS = "边高(cm)";
        activity.eS = "底宽(cm)";
        activity.flet1.setHintText(activity.aS);
        activity.flet11.setHintText(activity.bS);
        activity.flet2.setHintText(activity.cS);
        activity.tv22.setText(activity.dS);
        activity.tv3.setText(activity.eS);
        // Exactly the five input rows read by calculate are shown, and all the others are hidden.
        activity.ll1.setVisibility(View.VISIBLE);
        activity.ll11.setVisibility(View.VISIBLE);
        activity.ll2.setVisibility(View.VISIBLE);
        activity.ll22.setVisibility(View.VISIBLE);
        activity.ll3.setVisibility(View.VISIBLE);
        activity.ll33.setVisibility(View.GONE);
        activity.ll4.setVisibility(View.GONE);
        activity.ll44.setVisibility(View.GONE);
        activity.ll5.setVisibility(View.GONE);
        activity.ll55.setVisibility(View.GONE);
        activity.ll6.setVisibility(View.GONE);
        activity.ll66.setVisibility(View.GONE);
        activity.tv_tongzuo1.setVisibility(View.GONE);
        activity.tv_tongzuo2.setVisibility(View.GONE);

        // Frames one and two are sized to 500 reference units scaled by maxWidth / 1078, e.g.
        // (int)(500 * 0.9462) = 473 pixels.
        double radio1 = maxWidth / 1078;
        double display_width1 = 500;
        int newWidth1 = (int) (display_width1 * radio1);
        // rea is the truncated frame width over 500, slightly below radio1, e.g. 473 / 500 =
        // 0.946; it scales x positions while radio1 scales y positions.
        double rea = newWidth1 / display_width1;
        ViewUtil.setSize(activity.outFl1, (int) (display_width1 * radio1));

        ViewUtil.setSize(activity.outFl2, (int) (display_width1 * radio1));

        // Frame three uses its own reference width of 1033, e.g. 1020 / 1033 ≈ 0.9874 giving 493
        // pixels and rea1 = 0.986.
        double radio2 = maxWidth / 1033;
        int newWidth2 = (int) (display_width1 * radio2);
        ViewUtil.setSize(activity.outFl3, (int) (display_width1 * radio2));
        double rea1= newWidth2 / display_width1;

        // Each overlay label is a freshly inflated layout whose tv_out TextView shows red "**"
        // until calculate replaces the text.
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_out_view, null, false);
        TextView tv = inflate.findViewById(R.id.tv_out);
        tv.setTextSize(12);
        tv.setText("**");
        tv.setTextColor(Color.RED);
        // Positions are reference coordinates scaled to the frame; the whole inflated layout is
        // added to the frame, and only the TextView is kept in the map.
        ViewUtil.setPosition(tv, (int) (50 * rea), (int) (470 * radio1));
        activity.outFl1.addView(inflate);
        // Calling init again adds another set of views to the frames, while put replaces the map
        // entries, so calculate only updates the newest set.
        textViews.put("frontTopWidth1", tv);

        LinearLayout inflate1 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_out_view, null, false);
        TextView tv1 = inflate1.findViewById(R.id.tv_out);
        tv1.setTextSize(12);
        tv1.setText("**");
        tv1.setTextColor(Color.RED);
        ViewUtil.setPosition(tv1, (int) (240 * rea), (int) (60 * radio1));
        activity.outFl1.addView(inflate1);
        textViews.put("leftWidth", tv1);

        LinearLayout inflate2 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_out_view, null, false);
        TextView tv2 = inflate2.findViewById(R.id.tv_out);
        tv2.setTextSize(12);
        tv2.setText("**");
        tv2.setTextColor(Color.RED);
        ViewUtil.setPosition(tv2, (int) (400 * rea), (int) (250 * radio1));
        activity.outFl1.addView(inflate2);
        textViews.put("leftHeight", tv2);

        LinearLayout inflate3 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_out_view, null, false);
        TextView tv3 = inflate3.findViewById(R.id.tv_out);
        tv3.setTextSize(12);
        tv3.setText("**");
        tv3.setTextColor(Color.RED);
        ViewUtil.setPosition(tv3, (int) (400 * rea), (int) (610 * radio1));
        activity.outFl1.addView(inflate3);
        textViews.put("rightHeight", tv3);

        LinearLayout inflate4 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_out_view, null, false);
        TextView tv4 = inflate4.findViewById(R.id.tv_out);
        tv4.setTextSize(12);
        tv4.setText("**");
        tv4.setTextColor(Color.RED);
        // Second frame labels: the top width again, the bottom width and the front slant height.
        ViewUtil.setPosition(tv4, (int)(60 * rea), (int) (620 * radio1));
        activity.outFl2.addView(inflate4);
        textViews.put("frontTopWidth2", tv4);

        LinearLayout inflate5 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_out_view, null, false);
        TextView tv5 = inflate5.findViewById(R.id.tv_out);
        tv5.setTextSize(12);
        tv5.setText("**");
        tv5.setTextColor(Color.RED);
        ViewUtil.setPosition(tv5, (int) (370 * rea), (int) (520 * radio1));
        activity.outFl2.addView(inflate5);
        textViews.put("frontBottomWidth", tv5);

        LinearLayout inflate6 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_out_view, null, false);
        TextView tv6 = inflate6.findViewById(R.id.tv_out);
        tv6.setTextSize(12);
        tv6.setText("**");
        tv6.setTextColor(Color.RED);
        ViewUtil.setPosition(tv6, (int) (200 * rea), (int) (470 * radio1));
        activity.outFl2.addView(inflate6);
        textViews.put("frontHeight", tv6);

        LinearLayout inflate7 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_out_view, null, false);
        TextView tv7 = inflate7.findViewById(R.id.tv_out);
        tv7.setTextSize(12);
        tv7.setText("**");
        tv7.setTextColor(Color.RED);
        // The single label on the third frame is scaled by rea1 and radio2 to match that frame's
        // own size.
        ViewUtil.setPosition(tv7, (int) (390 * rea1), (int) (670 * radio2));
        activity.outFl3.addView(inflate7);
        textViews.put("backHeight", tv7);



    }
}
