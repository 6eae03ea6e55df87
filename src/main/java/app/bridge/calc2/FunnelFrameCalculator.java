/*
 * Builds an input form for five lengths in cm (length, width, height, side height, bottom width)
 * and, from them, draws four dimensioned outline views (front, left, back, right) as bitmaps on
 * the host activity. init stores the activity and sets up the form: the image scale factors, the
 * hint dialogs, the row labels and which rows are visible. calculate reads and validates the
 * fields, derives the slanted edge lengths with Pythagoras, and draws each view so its top edge
 * spans the full screen width. Later views reuse values from earlier ones, so the drawing order
 * inside calculate matters.
 */
package app.bridge.calc2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateFangChengPinActivity;

import common.util.DensityUtil;
import common.util.ScreenUtil;
import app.common.MathUtil;
import app.dialog.TipDialogs;

import java.text.DecimalFormat;

/**
 * 漏斗左下_主桥架
 */
public class FunnelFrameCalculator extends CalcFormBase {
    /**
     * Must run before calculate, because calculate works through the activity stored here and
     * reads the input rows labelled and shown here.
     */
    @Override
    public void init(final CalculateFangChengPinActivity activity){
        this.activity = activity;

        //类型代码和名称
        typeCode ="1";
        this.hint = "42漏斗左下_主桥架";

        double imageMaxWidth = (ScreenUtil.getScreenWidth()-(DensityUtil.dp2px(20f)));//屏幕宽度减去边距
        double imageMaxHeitht = 1095;//ui设计的高度
        // The available width is divided by the design constant 1095 to give a per-design-unit
        // factor; for example, if the screen is 1080 px and dp2px(20) gives 60, scaleValue =
        // 1020/1095 ≈ 0.9315.
        double scaleValue = imageMaxWidth/imageMaxHeitht;
        double imageDesignWidth = 368;//ui设计的图片的宽度
        // The int cast makes unitH slightly smaller than unitW: 0.9315×368 = 342.8 truncates to
        // 342, so unitH = 342/368 ≈ 0.9293.
        double imageDesignHeight = (int)(scaleValue*imageDesignWidth);//按比例取整后的图片高度
        double unitH = imageDesignHeight/imageDesignWidth;
        activity.unitW = scaleValue;
        activity.unitH = unitH;
        activity.iv_img.setImageResource(R.drawable.trough42_3);

        //设置各输入项的提示
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入漏斗上口的长一般定义次桥架底宽加一个边高。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入漏斗上口宽，一般定义次桥架边高的2倍。");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入漏斗的高度， 一般定义次桥架的边高，也可以随便定义，但是不要定义的过高，过高左右前后面需要制作的面会很大不美观。");
            }
        });
        activity.iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入次桥架侧边高。");
            }
        });
        activity.iv33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入次桥架底部宽。");
            }
        });

        //设置注意事项提示
        activity.tv_tip.setVisibility(View.VISIBLE);
        activity.tv_tip.setText("注意：计算结果为净尺寸，请自行处理板厚搭接和增加需固定的尺寸");

        //设置输入项名称
        String shift = "长(cm)";
        activity.aS = shift;
        String forword = "宽(cm)";
        activity.bS = forword;
        String rounded = "高(cm)";
        activity.cS = rounded;
        String totalLength = "边高(cm)";
        activity.dS = totalLength;
        // The local is reused for the fifth label; dS already holds the earlier text, so
        // reassigning the local leaves it unchanged.
        totalLength = "底宽(cm)";
        activity.eS = totalLength;
        activity.tv1.setText(shift);
        activity.tv11.setText(activity.bS);
        activity.tv2.setText(activity.cS);
        activity.tv3.setText(activity.dS);
        activity.tv33.setText(activity.eS);

        //设置每个输入框的显示和隐藏
        activity.ll1.setVisibility(View.VISIBLE);
        activity.ll11.setVisibility(View.VISIBLE);
        activity.ll2.setVisibility(View.VISIBLE);
        // ll22 is INVISIBLE rather than GONE, so its row keeps its space while hidden; the GONE
        // rows below take no space.
        activity.ll22.setVisibility(View.INVISIBLE);
        activity.ll3.setVisibility(View.VISIBLE);
        activity.ll33.setVisibility(View.VISIBLE);
        activity.ll4.setVisibility(View.GONE);
        activity.ll44.setVisibility(View.GONE);
        activity.ll5.setVisibility(View.GONE);
        activity.ll55.setVisibility(View.GONE);
        activity.ll6.setVisibility(View.GONE);
        activity.ll66.setVisibility(View.GONE);
        activity.tv_tongzuo1.setVisibility(View.GONE);
        activity.tv_tongzuo2.setVisibility(View.GONE);

        //半径没有用到
        activity.fullscreenD3LL.setVisibility(View.GONE);
        activity.halfscreenD3LL.setVisibility(View.GONE);

    }

    /**
     * Stops at the first invalid field with one dialog; otherwise it replaces the four result
     * images and makes their captions visible.
     */
    @Override
    public void calculate(){
        //值
        String u1 = activity.et1.getText().toString();//长
        String u2 = activity.et11.getText().toString();//宽
        String u3 = activity.et2.getText().toString();//高
        String u4 = activity.et3.getText().toString();//次桥架边高
        String u5 = activity.et33.getText().toString();//次桥架底宽

        // The empty checks run in field order and return at the first empty field, so at most one
        // message shows per call.
        if(u1.length()==0){
            TipDialogs.showMessageDialog(activity,"长不能为空");
            return;
        }
        if(u2.length()==0){
            TipDialogs.showMessageDialog(activity,"宽不能为空");
            return;
        }
        if(u3.length()==0){
            TipDialogs.showMessageDialog(activity,"高不能为空");
            return;
        }
        if(u4.length()==0){
            TipDialogs.showMessageDialog(activity,"次桥架边高不能为空");
            return;
        }
        if(u5.length()==0){
            TipDialogs.showMessageDialog(activity,"次桥架底宽不能为空");
            return;
        }
        //计算
        double numU1 = MathUtil.parseDoubleSafe(u1);
        double numU2 = MathUtil.parseDoubleSafe(u2);
        double numU3 = MathUtil.parseDoubleSafe(u3);
        double numU4 = MathUtil.parseDoubleSafe(u4);
        double numU5 = MathUtil.parseDoubleSafe(u5);
        // These checks run after parsing, so any field whose parsed value is exactly 0 is
        // rejected, again in field order.
        if(numU1==0){
            TipDialogs.showMessageDialog(activity,"长不能为0");
            return;
        }
        if(numU2==0){
            TipDialogs.showMessageDialog(activity,"宽不能为0");
            return;
        }
        if(numU3==0){
            TipDialogs.showMessageDialog(activity,"高不能为0");
            return;
        }
        if(numU4==0){
            TipDialogs.showMessageDialog(activity,"次桥架边高不能为0");
            return;
        }
        if(numU5==0){
            TipDialogs.showMessageDialog(activity,"次桥架底宽不能为0");
            return;
        }

        //获取屏幕宽度
        WindowManager wm =  activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Each view maps its top edge to this pixel width, so one cm-to-pixel factor covers both
        // directions within that view.
        int curScreenWidth = dm.widthPixels;
        //➠ 画图

        //第一步，求出正面图的缩放比例
        double b = numU2-numU4;
        double c = Math.sqrt(Math.pow(b,2)+Math.pow(numU3,2));
        // On a 1080 px screen the front view is d = 1080×14.14/40 ≈ 381.84 px tall and the bottom
        // edge is e = 1080×20/40 = 540 px; k = √(c²+(L−bottom)²) = √600 ≈ 24.49 is the true length
        // of the sloped right edge.
        double d = curScreenWidth*(c/numU1);
        double e = curScreenWidth*(numU5/numU1);
        double h = Math.sqrt(Math.pow(c,2)+Math.pow((numU1-numU5)/2,2));
        double k = Math.sqrt(Math.pow(c,2)+Math.pow((numU1-numU5),2));

        //创建位图
        Bitmap bm = Bitmap.createBitmap(Integer.parseInt(new DecimalFormat("0").format(curScreenWidth)),Integer.parseInt(new DecimalFormat("0").format(d+20)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);

        //❄设置画笔
        //画笔1，直线
        Paint mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(1f);// 设置线宽：
        mPaint.setStrokeCap(Paint.Cap.ROUND);// 定义线段断点形状
        mPaint.setAntiAlias(true);// 锯齿不显示
        mPaint.setStyle(Paint.Style.STROKE);//设置画线模式，这样画圆才是空心的。只画边线时选
        //画笔2，文字
        Paint tPaint = new Paint();
        tPaint.setColor(Color.RED);
        tPaint.setStrokeWidth(1f);// 设置线宽：
        tPaint.setTextSize(25);
        tPaint.setStrokeCap(Paint.Cap.ROUND);// 定义线段断点形状
        tPaint.setAntiAlias(true);// 锯齿不显示
        tPaint.setStyle(Paint.Style.FILL);//填充模式
        //格式化数字
        DecimalFormat df = new DecimalFormat("0.00");

        //画正面图
        canvas.drawLine(0,0,curScreenWidth,0,mPaint);
        canvas.drawText(df.format(numU1)+"cm",curScreenWidth/2f,20,tPaint);

        canvas.drawLine(0,(float)d,(float)e,(float)d,mPaint);
        canvas.drawText(df.format(numU5)+"cm",(float)e/2,(float)(d+20),tPaint);

        canvas.drawLine(0,0,0,(float)d,mPaint);
        canvas.drawText(df.format(c)+"cm",(float)0,(float)(d/2),tPaint);

        canvas.drawLine(curScreenWidth,0,(float)e,(float)d,mPaint);
        canvas.drawText(df.format(k)+"cm",(float)((curScreenWidth+e)/2),(float)(d/2),tPaint);
        canvas.save();// 保存
        activity.fangImg1.setImageBitmap(bm);
        activity.fangTv1.setText("正面图");
        activity.fangTv1.setVisibility(View.VISIBLE);

        //第二步，求出左面图的缩放比例
        double e2 = curScreenWidth*(numU4/numU2);
        d = curScreenWidth*(numU3/numU2);
        h = Math.sqrt(Math.pow(numU3,2)+Math.pow(b/2,2));

        Bitmap bm1 = Bitmap.createBitmap(Integer.parseInt(new DecimalFormat("0").format(curScreenWidth)),Integer.parseInt(new DecimalFormat("0").format(d+20)), Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bm1);
        canvas1.drawLine(0,0,curScreenWidth,0,mPaint);
        canvas1.drawText(df.format(numU2)+"cm",curScreenWidth/2f,20,tPaint);

        canvas1.drawLine(0,(float)d,(float)e2,(float)d,mPaint);
        canvas1.drawText(df.format(numU4)+"cm",(float)e2/2,(float)(d+20),tPaint);

        canvas1.drawLine(0,0,0,(float)d,mPaint);
        canvas1.drawText(df.format(numU3)+"cm",(float)0,(float)(d/2),tPaint);

        canvas1.drawLine(curScreenWidth,0,(float)e2,(float)d,mPaint);
        canvas1.drawText(df.format(c)+"cm",(float)((curScreenWidth+e2)/2),(float)(d/2),tPaint);
        canvas1.save();// 保存
        activity.fangImg2.setImageBitmap(bm1);
        activity.fangTv2.setText("左面图");
        activity.fangTv2.setVisibility(View.VISIBLE);

        //第三步，求出后面图的缩放比例
        d = curScreenWidth*(numU3/numU1);
        h = Math.sqrt(Math.pow(numU3,2)+Math.pow((numU1-numU5)/2,2));
        double k2 = Math.sqrt(Math.pow(numU3,2)+Math.pow((numU1-numU5),2));

        Bitmap bm2 = Bitmap.createBitmap(Integer.parseInt(new DecimalFormat("0").format(curScreenWidth)),Integer.parseInt(new DecimalFormat("0").format(d+20)), Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(bm2);
        canvas2.drawLine(0,0,curScreenWidth,0,mPaint);
        canvas2.drawText(df.format(numU1)+"cm",curScreenWidth/2f,20,tPaint);

        // This mirrors the front view: the bottom edge sits at the right end, from e3 = 1080−540 =
        // 540. It reuses e from the front step, so that step must run first.
        double e3 = curScreenWidth-e;
        canvas2.drawLine((float)e3,(float)d,curScreenWidth,(float)d,mPaint);
        canvas2.drawText(df.format(numU5)+"cm",(float)(curScreenWidth-e*0.5),(float)(d+20),tPaint);

        canvas2.drawLine(0,0,(float)e3,(float)d,mPaint);
        canvas2.drawText(df.format(k2)+"cm",(float)(e3/2),(float)(d/2),tPaint);

        canvas2.drawLine(curScreenWidth,0,curScreenWidth,(float)d,mPaint);
        // Right-edge labels are shifted 100 px left so the text lands inside the bitmap instead of
        // past its edge.
        canvas2.drawText(df.format(numU3)+"cm",(float)(curScreenWidth-100),(float)(d/2),tPaint);
        canvas2.save();// 保存
        activity.fangImg3.setImageBitmap(bm2);
        activity.fangTv3.setText("后面图");
        activity.fangTv3.setVisibility(View.VISIBLE);


        //第四步，求出右面图的缩放比例
        d = k2/numU2*curScreenWidth;
        h = Math.sqrt(Math.pow(k2,2)+Math.pow((numU2-numU4)/2,2));

        Bitmap bm3 = Bitmap.createBitmap(Integer.parseInt(new DecimalFormat("0").format(curScreenWidth)),Integer.parseInt(new DecimalFormat("0").format(d+20)), Bitmap.Config.ARGB_8888);
        Canvas canvas3 = new Canvas(bm3);
        canvas3.drawLine(0,0,curScreenWidth,0,mPaint);
        canvas3.drawText(df.format(numU2)+"cm",curScreenWidth/2f,20,tPaint);

        // The bottom edge sits at the right from e4 = 1080−540 = 540. The left slant spans W−side
        // across and k2 down, giving √(100+500) = √600, equal to the front view's k, which is why
        // k labels it.
        double e4 = curScreenWidth - e2;
        canvas3.drawLine((float)e4,(float)d,curScreenWidth,(float)d,mPaint);
        canvas3.drawText(df.format(numU4)+"cm",(float)(curScreenWidth-0.5*e2),(float)(d+20),tPaint);

        canvas3.drawLine(0,0,(float)e4,(float)d,mPaint);
        canvas3.drawText(df.format(k)+"cm",(float)(e4/2),(float)(d/2),tPaint);

        canvas3.drawLine(curScreenWidth,0,curScreenWidth,(float)d,mPaint);
        canvas3.drawText(df.format(k2)+"cm",(float)(curScreenWidth-100),(float)(d/2),tPaint);
        canvas3.save();// 保存
        activity.fangImg4.setImageBitmap(bm3);
        activity.fangTv4.setText("右面图");
        activity.fangTv4.setVisibility(View.VISIBLE);
    }
}
