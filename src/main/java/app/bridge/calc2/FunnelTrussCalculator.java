/*
 * Reads five funnel dimensions from the activity's input fields and stops with a message dialog on
 * the first empty or zero value. It then draws four scaled outline views (front, left, back,
 * right) onto bitmaps and shows them in the activity's image views. Each view is the screen width
 * wide, and its top edge stands for the full length or width, so every other length is scaled by
 * that same ratio. Labels show the unscaled centimetre values in red. init must run before
 * calculate, because it stores the activity that calculate reads and sets up the form's labels,
 * help dialogs and visible rows.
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

import commonlib.util.DensityUtil;
import commonlib.util.ScreenUtil;
import app.common.MathUtil;
import app.dialog.TipDialogs;

import java.text.DecimalFormat;

public class FunnelTrussCalculator extends CalcFormBase {
	@Override
	public void calculate() {
		// The five inputs are filled from these fields: et1 is labelled length, et11 width, et2
		// height, et3 side height and et33 bottom width. The labels come from init.
		String shiftStr, angleStr, heightStr, totalDStr, totalEStr;
		shiftStr = activity.et1.getText().toString();
		angleStr = activity.et11.getText().toString();
		heightStr = activity.et2.getText().toString();
		totalDStr = activity.et3.getText().toString();
		totalEStr = activity.et33.getText().toString();

		// The empty checks run in field order, and the first one that fails returns before
		// anything is drawn.
		if (shiftStr.length() == 0) {
			TipDialogs.showMessageDialog(activity, "长不能为空");
			return;
		}
		if (angleStr.length() == 0) {
			TipDialogs.showMessageDialog(activity, "宽不能为空");
			return;
		}
		if (heightStr.length() == 0) {
			TipDialogs.showMessageDialog(activity, "高不能为空");
			return;
		}

		if (totalDStr.length() == 0) {
			TipDialogs.showMessageDialog(activity, "次桥架边高不能为空");
			return;
		}

		if (totalEStr.length() == 0) {
			TipDialogs.showMessageDialog(activity, "次桥架底宽不能为空");
			return;
		}

		double shift = MathUtil.toDouble(shiftStr);
		double angle = MathUtil.toDouble(angleStr);
		double height = MathUtil.toDouble(heightStr);
		double totalD = MathUtil.toDouble(totalDStr);
		double totalE = MathUtil.toDouble(totalEStr);

		// Rejecting zero protects the later divisions by shift and angle, and keeps every scaled
		// bitmap height above zero.
		if (shift == 0) {
			TipDialogs.showMessageDialog(activity, "长不能为0");
			return;
		}
		if (angle == 0) {
			TipDialogs.showMessageDialog(activity, "宽不能为0");
			return;
		}
		if (height == 0) {
			TipDialogs.showMessageDialog(activity, "高不能为0");
			return;
		}
		if (totalD == 0) {
			TipDialogs.showMessageDialog(activity, "次桥架边高不能为0");
			return;
		}
		if (totalE == 0) {
			TipDialogs.showMessageDialog(activity, "次桥架底宽不能为0");
			return;
		}
		WindowManager wm = activity.getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// This pixel width is the bitmap width for all four views. It stands for shift in the
		// front and back views and for angle in the left and right views.
		int width = dm.widthPixels;

		// 正面
		double zHypotenuse = Math.sqrt(Math.pow(angle - totalD, 2) + Math.pow(height, 2)); // 正面斜边
		// Example: shift 100, angle 60, totalD 20, height 30 and width 1080 give zHypotenuse 50
		// and f = 50/100*1080 = 540 px.
		double f = (zHypotenuse / shift) * width; // 正面缩放后的高
		double WImgE = (totalE / shift) * width; // 正面图底边缩放后的宽
		double h = (shift - totalE) / 2;
		Math.sqrt(Math.pow(zHypotenuse, 2) + Math.pow(h, 2));
		// With the numbers above and totalE 60, shift - totalE is 40, so l is sqrt(2500+1600) ≈
		// 64.03.
		double l = Math.sqrt(Math.pow(zHypotenuse, 2) + Math.pow(shift - totalE, 2)); // 正面图和左面图斜线标注的长

		DecimalFormat df = new DecimalFormat("0");
		// The "0" format rounds f to a whole number so it can be parsed as the pixel height. The
		// extra 20 px leave room for the bottom label drawn at f + 20.
		Bitmap bitmap1 = Bitmap.createBitmap(Integer.parseInt(df.format(width)),
				Integer.parseInt(df.format(f)) + 20, Bitmap.Config.ARGB_8888);

		Canvas canvas1 = new Canvas(bitmap1);
		Paint paintLine = new Paint();
		paintLine.setColor(Color.BLACK);
		paintLine.setStrokeWidth(1); // 线宽
		paintLine.setStrokeCap(Paint.Cap.ROUND); // 线帽样式
		paintLine.setAntiAlias(true); // 抗锯齿
		paintLine.setStyle(Paint.Style.STROKE); // 空心
		Paint p1 = new Paint();
		p1.setColor(Color.RED);// 设置红色
		p1.setStrokeWidth(1); // 线宽
		p1.setTextSize(25);
		p1.setStrokeCap(Paint.Cap.ROUND); // 线帽样式
		p1.setAntiAlias(true); // 抗锯齿
		p1.setStyle(Paint.Style.FILL); // 实心
		// 定义文本
		DecimalFormat d = new DecimalFormat("0.00");
		// Front view: the full-width top edge, a bottom edge WImgE wide pushed against the right
		// side, a slanted left edge from the origin to the start of the bottom edge, and a
		// vertical right edge.
		canvas1.drawLine(0, 0, width, 0, paintLine);
		canvas1.drawText(d.format(shift) + "cm", width / 2.0F, 20, p1);
		canvas1.drawLine((float) (width - WImgE), (float) f, width, (float) f, paintLine);
		canvas1.drawText(d.format(totalE) + "cm", (float) (width - WImgE * 0.5), (float) (f + 20), p1);
		canvas1.drawLine(0, 0, (float) (width - WImgE), (float) f, paintLine);
		canvas1.drawText(d.format(l) + "cm", (float) ((width - WImgE) / 2), (float) f / 2, p1);

		canvas1.drawLine(width, 0, width, (float) f, paintLine);
		// Placing the label at width - 100 keeps it inside the bitmap next to the right edge.
		canvas1.drawText(d.format(zHypotenuse) + "cm", width - 100, (float) f / 2, p1);
		canvas1.save();
		// Each bitmap replaces whatever an earlier run left in the image view, and the caption
		// under it is made visible.
		activity.fangImg1.setImageBitmap(bitmap1);
		activity.fangTv1.setText("正面图");
		activity.fangTv1.setVisibility(View.VISIBLE);
		// ---------------------------------------------------//
		// 左面
		double qHypotenuse = Math.sqrt(Math.pow(height, 2) + Math.pow(shift - totalE, 2));// 前斜边长
		// In the left view the slant uses height and shift - totalE. Example: 30 and 40 give
		// qHypotenuse 50, and with angle 60 j = 50/60*1080 = 900 px.
		double j = (qHypotenuse / angle) * width; // 左面缩放后的高
		double WImgH = (totalD / angle) * width; // 左面缩放后的底部的宽
		Math.sqrt(Math.pow(qHypotenuse, 2) + Math.pow((angle - totalD) / 2, 2));

		DecimalFormat df1 = new DecimalFormat("0");
		Bitmap bitmap2 = Bitmap.createBitmap(Integer.parseInt(df1.format(width)), Integer.parseInt(df1.format(j)) + 20,
				Bitmap.Config.ARGB_8888);

		Canvas canvas2 = new Canvas(bitmap2);
		// 定义文本
		DecimalFormat d2 = new DecimalFormat("0.00");
		canvas2.drawLine(0, 0, width, 0, paintLine);
		canvas2.drawText(d2.format(angle) + "cm", width / 2.0F, 20, p1);
		// The bottom edge, WImgH wide, sits on the left here. The slanted right edge carries the
		// same l label as the front view's slanted edge.
		canvas2.drawLine(0, (float) j, (float) WImgH, (float) j, paintLine);
		canvas2.drawText(d2.format(totalD) + "cm", (float) WImgH / 2, (float) (j + 20), p1);
		canvas2.drawLine(0, 0, 0, (float) j, paintLine);
		canvas2.drawText(d2.format(qHypotenuse) + "cm", 0, (float) j / 2, p1);
		canvas2.drawLine((float) width, 0, (float) WImgH, (float) j, paintLine);
		canvas2.drawText(d2.format(l) + "cm", (float) ((width + WImgH) / 2), (float) j / 2, p1);
		canvas2.save();
		activity.fangImg2.setImageBitmap(bitmap2);
		activity.fangTv2.setText("左面图");
		activity.fangTv2.setVisibility(View.VISIBLE);
		// --------------------------------------------------//
		// 后面
		f = (height / shift) * width;
		Math.sqrt(Math.pow(height, 2) + Math.pow(h, 2)); // 后面视图高斜边
		DecimalFormat df2 = new DecimalFormat("0");
		Bitmap bitmap3 = Bitmap.createBitmap(Integer.parseInt(df2.format(width)), Integer.parseInt(df2.format(f)) + 20,
				Bitmap.Config.ARGB_8888);
		Canvas canvas3 = new Canvas(bitmap3);
		// 定义文本
		DecimalFormat d3 = new DecimalFormat("0.00");
		canvas3.drawLine(0, 0, width, 0, paintLine);
		canvas3.drawText(d3.format(shift) + "cm", width / 2.0F, 20, p1);
		// The back view mirrors the front one. The bottom edge sits on the left, the vertical left
		// edge is labelled height, and the slanted right edge is labelled qHypotenuse.
		canvas3.drawLine(0, (float) f, (float) WImgE, (float) f, paintLine);
		canvas3.drawText(d3.format(totalE) + "cm", (float) WImgE / 2, (float) (f + 20), p1);

		canvas3.drawLine(0, 0, 0, (float) f, paintLine);
		canvas3.drawText(d3.format(height) + "cm", 0, (float) f / 2, p1);

		canvas3.drawLine((float) width, 0, (float) WImgE, (float) f, paintLine);
		canvas3.drawText(d3.format(qHypotenuse) + "cm", (float) ((width + WImgE) / 2), (float) f / 2, p1);
		canvas3.save();
		activity.fangImg3.setImageBitmap(bitmap3);

		activity.fangTv3.setText("后面图");
		activity.fangTv3.setVisibility(View.VISIBLE);
		// --------------------------------------------------//
		// 右面
		f = (height / angle) * width;
		Math.sqrt(Math.pow(height, 2) + Math.pow((angle - totalD) / 2, 2)); // 右视图下边
		DecimalFormat df3 = new DecimalFormat("0");
		Bitmap bitmap4 = Bitmap.createBitmap(Integer.parseInt(df3.format(width)), Integer.parseInt(df3.format(f)) + 20,
				Bitmap.Config.ARGB_8888);

		Canvas canvas4 = new Canvas(bitmap4);
		// 定义文本
		DecimalFormat d4 = new DecimalFormat("0.00");
		canvas4.drawLine(0, 0, width, 0, paintLine);
		canvas4.drawText(d4.format(angle) + "cm", width / 2.0F, 20, p1);
		canvas4.drawLine((float) (width - WImgH), (float) f, width, (float) f, paintLine);
		canvas4.drawText(d4.format(totalD) + "cm", (float) (width - (WImgH * 0.5)), (float) (f + 20), p1);
		canvas4.drawLine(0, 0, (float) (width - WImgH), (float) f, paintLine);
		canvas4.drawText(d4.format(zHypotenuse) + "cm", (float) ((width - WImgH) / 2), (float) f / 2, p1);
		canvas4.drawLine((float) width, 0, (float) width, (float) f, paintLine);
		canvas4.drawText(d4.format(height) + "cm", width - 100, (float) f / 2, p1);
		canvas4.save();
		activity.fangImg4.setImageBitmap(bitmap4);

		activity.fangTv4.setText("右面图");
		activity.fangTv4.setVisibility(View.VISIBLE);
	}

	@Override
	public void init(final CalculateFangChengPinActivity ac) {
		activity = ac;
		typeCode = "2";
		hint = "43漏斗右下_主桥架";
		// unitW is the ratio of the usable screen width (screen width minus 20 dp) to 1095.
		int w2 = ScreenUtil.getScreenWidth() - DensityUtil.dp2px(20);
		int w1 = 1095;
		activity.unitW = (w2 / (double) w1);

		// The product is cut to a whole number before dividing, so unitH * 368 is a whole pixel
		// count. Example: unitW 0.9 gives 331.2, then 331, then unitH ≈ 0.8995.
		activity.unitH = ((int) (activity.unitW * 368)) / (double) 368;
		activity.iv_img.setImageResource(R.mipmap.f43);
		// 长
		activity.iv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TipDialogs.showMessageDialog(activity, "输入漏斗上口的长一般定义次桥架底宽加一个边高。");
			}
		});
		// 宽
		activity.iv11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TipDialogs.showMessageDialog(activity, "输入漏斗上口宽，一般定义次桥架边高的2倍。");
			}
		});
		// 高
		activity.iv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TipDialogs.showMessageDialog(activity,
						"输入漏斗的高度， 一般定义次桥架的边高，也可以随便定义，但是不要定义的过高，过高左右前后面需要制作的面会很大不美观。");
			}
		});
		// 边高
		activity.iv3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TipDialogs.showMessageDialog(activity, "输入次桥架侧边高。");
			}
		});
		// 底宽
		activity.iv33.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TipDialogs.showMessageDialog(activity, "输入次桥架底部宽。");
			}
		});

		activity.tv_tip.setVisibility(View.VISIBLE);// 显示提示
		activity.tv_tip.setText("注意：计算结果为净尺寸，请自行处理板厚搭接和增加需固定的尺寸");
		// The captions are stored on the activity and also copied into the row labels shown beside
		// the inputs.
		activity.aS = "长(cm)";
		activity.bS = "宽(cm)";
		activity.cS = "高(cm)";
		activity.dS = "边高(cm)";
		activity.eS = "底宽(cm)";
		activity.tv1.setText(activity.aS);
		activity.tv11.setText(activity.bS);
		activity.tv2.setText(activity.cS);
		activity.tv3.setText(activity.dS);
		activity.tv33.setText(activity.eS);
		// Only the five rows that calculate reads are shown. ll22 is INVISIBLE, so it keeps its
		// space in the layout, while the unused rows are GONE.
		activity.ll1.setVisibility(View.VISIBLE);
		activity.ll11.setVisibility(View.VISIBLE);
		activity.ll2.setVisibility(View.VISIBLE);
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

		// Both extra layout blocks are hidden for this form.
		activity.fullscreenD3LL.setVisibility(View.GONE);
		activity.halfscreenD3LL.setVisibility(View.GONE);

	}
}
