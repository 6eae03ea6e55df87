/*
 * Builds five scaled outline drawings of the flat panels for a hopper between two cable trays,
 * from eight lengths the user types into the host activity. `init` configures that activity: it
 * sets field labels, hint dialogs and row visibility, and makes the upper-height and slant fields
 * exclusive. `calculate` validates the text, derives each panel's edge lengths, and draws each
 * panel onto its own bitmap sized to the screen width. It then hands each bitmap and a caption to
 * the activity's image and text views. `init` must run first, because `calculate` reads its views
 * through the `activity` field that `init` sets.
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

import app.dialog.DialogHelper;
import app.util.MathUtils;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.text.DecimalFormat;

/**
 * One calculator mode for the activity; it keeps no state of its own beyond the inherited
 * `activity` and `fallbackValue` set in `init`.
 */
public class ChamferPanelDrawer extends BaseCalculator {


    /**
     * Stops at the first failed check with a message dialog and draws nothing; otherwise replaces
     * all five images and shows their captions.
     */
    @Override
    public void calculate() {
        // Each field is read as raw text so emptiness can be tested before any parsing; et1 and
        // et11 are alternatives, and the other six are all required.
        String str1 = activity.et1.getText().toString();
        String str11 = activity.et11.getText().toString();

        String str2 = activity.et2.getText().toString();
        String str22 = activity.et22.getText().toString();

        String str3 = activity.et3.getText().toString();
        String str33 = activity.et33.getText().toString();

        String str4 = activity.et4.getText().toString();
        String str44 = activity.et44.getText().toString();


        //1、必填项校验
        if (str1.length() == 0 && str11.length() == 0) {
            // Only one of upper height or slant is needed, because either one determines the other
            // below.
            DialogHelper.showMessage(activity, "高(上)或斜边必须输入一项");
            return;
        }
        if (str2.length() == 0) {
            DialogHelper.showMessage(activity, "次桥架底宽(上)不能为空");
            return;
        }

        if (str22.length() == 0) {
            DialogHelper.showMessage(activity, "长不能为空");
            return;
        }
        if (str3.length() == 0) {
            DialogHelper.showMessage(activity, "宽不能为空");
            return;
        }
        if (str33.length() == 0) {
            DialogHelper.showMessage(activity, "高(下)不能为空");
            return;
        }
        if (str4.length() == 0) {
            DialogHelper.showMessage(activity, "次桥架边高(下)不能为空");
            return;
        }

        if (str44.length() == 0) {
            DialogHelper.showMessage(activity, "次桥架底宽(下)不能为空");
            return;
        }
        //2.非准许0值单独校验
        double d1 = MathUtils.parseDoubleSafe(str1);
        // Zero checks come after parsing, so text that parses to 0 is rejected just like "0".
        double d11 = MathUtils.parseDoubleSafe(str11);

        double d2 = MathUtils.parseDoubleSafe(str2);
        double d22 = MathUtils.parseDoubleSafe(str22);

        double d3 = MathUtils.parseDoubleSafe(str3);
        double d33 = MathUtils.parseDoubleSafe(str33);

        double d4 = MathUtils.parseDoubleSafe(str4);
        double d44 = MathUtils.parseDoubleSafe(str44);

        // Upper height and slant are checked only when filled, since an empty alternative is
        // allowed.
        if (str1.length() != 0 && d1 == 0) {
            DialogHelper.showMessage(activity, "高(上)不能为0");
            return;
        }
        if (str11.length() != 0 && d11 == 0) {
            DialogHelper.showMessage(activity, "斜边不能为0");
            return;
        }
        if (d2 == 0) {
            DialogHelper.showMessage(activity, "次桥架底宽(上)不能为0");
            return;
        }
        if (d22 == 0) {
            DialogHelper.showMessage(activity, "长不能为0");
            return;
        }
        if (d3 == 0) {
            DialogHelper.showMessage(activity, "宽不能为0");
            return;
        }
        if (d33 == 0) {
            DialogHelper.showMessage(activity, "高(下)不能为0");
            return;
        }
        if (d4 == 0) {
            DialogHelper.showMessage(activity, "次桥架边高(下)不能为0");
            return;
        }
        if (d44 == 0) {
            DialogHelper.showMessage(activity, "次桥架底宽(下)不能为0");
            return;
        }



        // 获取屏幕宽度
        WindowManager wm = activity.getWindowManager();
        // Every drawing is scaled so its widest edge spans this full pixel width.
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;// 最终画布宽度

        //【1】上部图计算//////////////////////////////
        double b = d1 != 0 ? d1 / Math.cos(activity.jToH(45)) : d11; //最终用的边长
        // Upper height wins when non-zero; otherwise the slant is used. With k =
        // cos(activity.jToH(45)), height 10 gives slant 10/k and height back to 10, while slant 10
        // gives height 10k.
        double a = d1; //最终用的高度
        // b is non-zero after validation, so the height is always recomputed from the chosen
        // slant.
        if (b != 0) {
            a = b * Math.cos(activity.jToH(45));
        }

        // The upper panel's long edge is base width plus height; both edges are scaled against it.
        // For width 1080, d2 20 and a 10: top 30, picture height 360, short edge 720 px.
        double top = d2 + a; //顶边
        double d = width * (a / top); //左侧，即图高
        double bb = width * (d2 / top); //底边

        //【2】中部图计算////////////////////////////
        //左
        double d5 = Math.sqrt(Math.pow(d3 - d4, 2) + Math.pow(d33, 2));
        // Front panel height in real units is d5, the slant of the left panel, so that shared edge
        // has one length; g scales it so d22 maps to the full width.
        double g = width * (d5 / d22);
        //中
        double h = width * (d44 / d22); //像素宽度
        // e is the overhang of the long edge beyond the lower tray width.
        double e = d22 - d44;
        // c is not used in any drawing below.
        double c = Math.sqrt(Math.pow(d5, 2) + Math.pow(e / 2, 2));
        //右
        double i = Math.sqrt(Math.pow(d5, 2) + Math.pow(e, 2)); //值




        //
        Paint paint = new Paint();
        // Black stroke paint draws the outlines.
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1F);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        Paint paint1 = new Paint();
        // Red filled paint draws the length labels at 40 px text size.
        paint1.setColor(Color.RED);
        paint1.setStrokeWidth(1F);
        paint1.setTextSize(40.0F);
        paint1.setStrokeCap(Paint.Cap.ROUND);
        paint1.setAntiAlias(true);
        paint1.setStyle(Paint.Style.FILL);

        // Labels show two decimals; the "0" format rounds pixel sizes to whole numbers for
        // parseInt.
        DecimalFormat mFormat = new DecimalFormat("0.00");
        DecimalFormat mFormatTwo = new DecimalFormat("0");




        // 创建上图bmp  //////
        int w = Integer.parseInt(mFormatTwo.format(width));
        // Each bitmap gets 20 extra pixels so the label whose baseline sits at the lower edge
        // stays inside. Bitmap.createBitmap throws if a computed size is not positive.
        int h1 = Integer.parseInt(mFormatTwo.format(d + 20)); //图的高度
        int h2 = Integer.parseInt(mFormatTwo.format(g + 20)); //图的高度
        // Bitmaps are ARGB_8888 with transparent backgrounds; only lines and text are painted.
        Bitmap bt = Bitmap.createBitmap(w, h1, Bitmap.Config.ARGB_8888);
        Bitmap bt2 = Bitmap.createBitmap(w, h2, Bitmap.Config.ARGB_8888);
        // 将上面创建的bmp的宽高设置到画布上
        Canvas canvas = new Canvas(bt); //绑定图
        Canvas canvas2 = new Canvas(bt2); //绑定图


        //上图
        canvas.drawLine(0, 0, (float) bb, 0, paint); //底边
        // The y axis runs downward, so the edge labelled as the bottom sits at the top of the
        // image.
        canvas.drawText(mFormat.format(d2), (float) (bb / 2), 50f, paint1); //底边文字
        canvas.drawLine(0, (float) d, width, (float) d, paint); //顶边
        canvas.drawText(mFormat.format(top), (float) ((width) / 2), (float) ((d + 20)), paint1); //顶边文字

        canvas.drawLine(0, 0, 0, (float) d, paint); //左边
        canvas.drawText(mFormat.format(a), (float) 0, (float) (d / 2), paint1); //左边文字
        // The slanted edge runs width minus bb horizontally, which equals d, so it is drawn at
        // equal rise and run.
        canvas.drawLine((float) bb, 0, width, (float) d, paint); //右边
        canvas.drawText(mFormat.format(b), (float) (bb + d / 2), (float) (d / 2), paint1); //右边文字
        canvas.save();
        //第一部分上图
        activity.fangImg1.setImageBitmap(bt);
        activity.fangTv1.setText("上部图");
        activity.fangTv1.setVisibility(View.VISIBLE);




        //下图正面图
        canvas2.drawLine(0, 0, width, 0, paint); //底边
        // Front view: full-width long edge d22, lower tray width d44 at depth g, a vertical left
        // edge and a slanted right edge.
        canvas2.drawText(mFormat.format(d22), width / 2f, 50f, paint1); //底边文字
        // h is d44 scaled against d22. For width 1080, d22 50 and d44 20 it is 432 px.
        canvas2.drawLine(0, (float) g, (float) h, (float) g, paint); //左下边
        canvas2.drawText(mFormat.format(d44), (float) (h / 2), (float) ((g + 20)), paint1); //左下边文字
        canvas2.drawLine(0, 0, 0, (float) g, paint);//左边
        canvas2.drawText(mFormat.format(d5), (float) 0, (float) (g / 2), paint1);//左边文字
        // Label i is the real slant length, sqrt(d5² + (d22−d44)²). For d3 30, d4 10, d33 15: d5 =
        // 25, and with d22 50 and d44 20, i = sqrt(1525) ≈ 39.05.
        canvas2.drawLine(width, 0, (float) h, (float) g, paint);//右边
        canvas2.drawText(mFormat.format(i), (float) ((width + h) / 2), (float) (g / 2), paint1);//右边文字
        canvas2.save();
        //第二部分下图正面图
        activity.fangImg2.setImageBitmap(bt2);
        activity.fangTv2.setText("下部正面图");
        activity.fangTv2.setVisibility(View.VISIBLE);


        // Left view uses d3 as its full width: height d33, short edge d4, and slant d5 from the
        // same numbers as above.
        double n = d33 / d3 * width; //图高
        double n2 = width * (d4 / d3);
        // u2 feeds no drawing.
        double u2 = Math.sqrt(Math.pow(d33, 2) + Math.pow((d3 - d4) / 2, 2));

        int w2 = Integer.parseInt(mFormatTwo.format(width)); //图的宽度
        int h3 = Integer.parseInt(mFormatTwo.format(n + 20)); //图的高度
        // The scaled height follows from the input ratios, so a large d33 relative to d3 produces
        // a tall bitmap.
        Bitmap bt3 = Bitmap.createBitmap(w2, h3, Bitmap.Config.ARGB_8888);
        Canvas canvas3 = new Canvas(bt3); //绑定图
        //下左图

        canvas3.drawLine(0, 0, width, 0, paint); //底边
        canvas3.drawText(mFormat.format(d3), width / 2f, 50f, paint1); //底边文字
        canvas3.drawLine(0, (float) n, (float) n2, (float) n, paint); //左下边
        canvas3.drawText(mFormat.format(d4), (float) (n2 / 2), (float) ((n + 20)), paint1); //左下边文字
        canvas3.drawLine(0, 0, 0, (float) n, paint); //左边
        canvas3.drawText(mFormat.format(d33), (float) 0, (float) (n / 2), paint1);//左边文字
        // The slant's true length, sqrt((d3−d4)² + d33²), is exactly d5, the front panel's height.
        canvas3.drawLine(width, 0, (float) n2, (float) n, paint); //右边
        canvas3.drawText(mFormat.format(d5), (float) ((width + n2) / 2), (float) (n / 2), paint1);//右边文字
        canvas3.save();
        //第三部分下左图
        activity.fangImg3.setImageBitmap(bt3);
        activity.fangTv3.setText("下部左面图");
        activity.fangTv3.setVisibility(View.VISIBLE);


        // Back view is mirrored, with its vertical edge on the right and its slant on the left,
        // scaled so d22 is the full width.
        double m = width * (d33 / d22); //图高
        double p = Math.sqrt(Math.pow(d33, 2) + Math.pow((d22 - d44) / 2, 2));
        // r is the back panel's slant, sqrt(d33² + (d22−d44)²). With d33 15, d22 50 and d44 20 it
        // is sqrt(1125) ≈ 33.54, and it becomes the right panel's height.
        double r = Math.sqrt(Math.pow(d33, 2) + Math.pow(d22 - d44, 2)); //r取对角线



        String wert = mFormat.format(r);
        // The right-edge labels start 100 px left of the border so the text stays inside the
        // bitmap.
        float textRightX = width - 100;
        int w3 = Integer.parseInt(mFormatTwo.format(width)); //图的宽度
        int h4 = Integer.parseInt(mFormatTwo.format(m + 20)); //图的高度
        Bitmap bt4 = Bitmap.createBitmap(w3, h4, Bitmap.Config.ARGB_8888);
        Canvas canvas4 = new Canvas(bt4);
        //下背图
        canvas4.drawLine(0, 0, width, 0, paint);//第一条底边
        canvas4.drawText(mFormat.format(d22), width / 2f, 50f, paint1);//第一条底边文字
        // The short edge is right-aligned, ending at the full width, to match the mirrored layout.
        canvas4.drawLine((float) (width - h), (float) m, width, (float) m, paint);//第二条边
        canvas4.drawText(mFormat.format(d44), (float) (width - h * 0.5), (float) ((m + 20)), paint1);//第二条底边文字
        // The slant runs from the top-left corner to the start of the short edge.
        canvas4.drawLine(0, 0, (float) (width - h), (float) m, paint);//左边
        canvas4.drawText(wert, (float) ((width - h) / 2), (float) (m / 2), paint1);//左边文字
        canvas4.drawLine(width, 0, width, (float) m, paint);//右边
        canvas4.drawText(mFormat.format(d33), textRightX, (float) (m / 2), paint1);//右边文字
        canvas4.save();
        //第四部分下背图
        activity.fangImg4.setImageBitmap(bt4);
        activity.fangTv4.setText("下部后面图");
        activity.fangTv4.setVisibility(View.VISIBLE);


        // Right view height is r scaled against d3, so its vertical edge matches the back panel's
        // slant.
        double cc1 = r / d3 * width;      //图高
        double ff1 = Math.sqrt(Math.pow(r, 2) + Math.pow(((d3 - d4) / 2), 2));

        int w4 = Integer.parseInt(mFormatTwo.format(width)); //图的宽度
        int h5 = Integer.parseInt(mFormatTwo.format(cc1 + 20)); //图的高度
        Bitmap bt5 = Bitmap.createBitmap(w4, h5, Bitmap.Config.ARGB_8888);
        Canvas canvas5 = new Canvas(bt5); //绑定图

        //右图

        canvas5.drawLine(0, 0, width, 0, paint);//第一条底边
        canvas5.drawText(mFormat.format(d3), width / 2f, 50f, paint1);//第一条底边文字
        // The short edge reuses n2, the scaled d4 from the left view, right-aligned.
        canvas5.drawLine((float) (width - n2), (float) cc1, width, (float) cc1, paint);//第二条边
        canvas5.drawText(mFormat.format(d4), (float) (width - n2 * 0.5), (float) ((cc1 + 20)), paint1);//第二条底边文字
        canvas5.drawLine(0, 0, (float) (width - n2), (float) cc1, paint);//左边
        // Labelled i because r² + (d3−d4)² equals d5² + (d22−d44)²; both are 1525 in the example,
        // so this slant equals the front panel's slant.
        canvas5.drawText(mFormat.format(i), (float) ((width - n2) / 2), (float) (cc1 / 2), paint1);//左边文字
        canvas5.drawLine(width, 0, width, (float) cc1, paint);//右边
        // The vertical edge is labelled r, the back panel's slant.
        canvas5.drawText(mFormat.format(r), textRightX, (float) (cc1 / 2), paint1);//右边文字
        canvas5.save();
        //第五部分下右图
        activity.fangImg5.setImageBitmap(bt5);
        activity.fangTv5.setText("下部右面图");
        activity.fangTv5.setVisibility(View.VISIBLE);
    }

    /**
     * Binds this calculator to the activity, then rewires the shared input form for eight fields.
     * It adds listeners on each call.
     */
    @Override
    public void init(CalculateFangChengPinActivity activity) {
        this.activity = activity;
        fallbackValue = "5";
        // unitW maps the screen width less 20 dp of margin onto 1095 units. A 1080 px screen with
        // 60 px margin gives about 0.9315.
        activity.unitW = (double) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20F)) / 1095;
        int hei = (int) (activity.unitW * 368);
        // unitH is unitW after truncating 368 units to whole pixels. In the example, 342.8
        // truncates to 342, giving about 0.9293.
        activity.unitH = hei / 368.0;
        activity.iv_img.setImageResource(R.mipmap.fang_shangxialoudou_zuo);
        // Each help icon opens a dialog describing what its matching field expects.
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "输入漏斗的高度， 一般定义次桥架的边高，也可以随便定义，但是不要定义的过高，过高左右前后面需要制作的面会很大不美观。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(activity, "请输入上部次桥架斜边长度，我们可以想象下，斜边多长做出来比较好看点。");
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
                DialogHelper.showMessage(activity, "输入漏斗上口的长一般定义次桥架底宽加一个边高。");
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
                DialogHelper.showMessage(activity, "输入漏斗的高度， 一般定义次桥架的边高，也可以随便定义，但是不要定义的过高，过高左右前后面需要制作的面会很大不美观。");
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
        // The tip states that results are net sizes, excluding plate thickness and overlaps.
        activity.tv_tip.setVisibility(View.VISIBLE);
        activity.tv_tip.setText("注意：计算结果为净尺寸，请自行处理板厚搭接，上部次桥架的敞开和增加固定的尺寸。");

        // These labels are stored on the activity for its own use; the hints below reuse most of
        // them.
        activity.aS = "高(上)(cm)";
        activity.bS = "斜边(cm)";
        activity.cS = "底宽(上)(cm)";
        activity.dS = "长(cm)";
        activity.eS = "宽(cm)";
        activity.fS = "高(下)(cm)";
        activity.gS = "边高(下)(cm)";
        activity.hS = "底宽(下)(cm)";

        // This hint is a literal string equal to aS.
        activity.flet1.setHintText("高(上)(cm)");
        activity.flet11.setHintText(activity.bS);
        activity.flet2.setHintText(activity.cS);
        activity.flet22.setHintText(activity.dS);
        activity.flet3.setHintText(activity.eS);
        activity.flet33.setHintText(activity.fS);
        activity.flet4.setHintText(activity.gS);
        activity.flet44.setHintText(activity.hS);

        // The eight inputs this mode reads stay visible; the extra rows and the two tv_tongzuo
        // views are hidden.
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
        // Typing in et1 locks the slant field, and clearing it unlocks the field. Text already in
        // the locked field remains, and calculate then prefers a non-zero d1.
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
                // The mirror rule applies: a filled slant field locks the upper-height field.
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
