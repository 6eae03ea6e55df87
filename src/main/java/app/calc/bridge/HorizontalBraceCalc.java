/*
 * Computes the horizontal inner-corner bend for a cable tray: from leg A or hypotenuse C, base
 * width and an optional total length, at a fixed 45 value. setup must run first, since it
 * registers the result labels that calculate later looks up by key in tv_results and sets the
 * field captions its messages quote. calculate validates the four inputs, derives whichever of A
 * or C is missing, then writes the hypotenuse, bend point and cut widths into labels, d3Bean and
 * demonstrate. The two text watchers keep A and C mutually exclusive while typing.
 */
package app.calc.bridge;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.util.MathUtils;
import app.util.SimpleTextWatcher;
import app.util.ViewUtil;
import app.image.ImageLoader;
import app.dialog.DialogHelper;
import app.calc.AngleMath;

import java.math.BigDecimal;

/**
 * 水平内角
 */
public class HorizontalBraceCalc extends BridgeCalcBase{

	@Override
	public void calculate() {
		// The output images are reloaded from the download folder only when initOutPicExit reports
		// true; otherwise the current images stay.
		if(activity.initOutPicExit()) {
			ImageLoader.loadLocalImage(activity.iv_out, activity.downLoadUtil.getFilePath("shuipingneijiao_out.png"));
			ImageLoader.loadLocalImage(activity.photo_view_out, activity.downLoadUtil.getFilePath("shuipingneijiao_out_out.png"));
		}
		// et1 holds A, et11 holds C, et2 the base width (B) and et22 the optional total length
		// (D).
		String a = activity.et1.getText().toString();
		String c = activity.et11.getText().toString();
		String b = activity.et2.getText().toString();
		String d = activity.et22.getText().toString();
		// Empty checks come before parsing, so a missing field shows a message naming its caption
		// from setup rather than being read as 0.
		if(a.length()==0&&c.length()==0){
			DialogHelper.showMessage(activity, activity.aS+"和"+activity.bS+"其中一个不能为空");
			return;
		}else if(b.length()==0){
			DialogHelper.showMessage(activity, activity.cS+"不能为空");
			return;
		}
		double aa = MathUtils.parseDoubleSafe(a);
		double cc = MathUtils.parseDoubleSafe(c);
		double bb = MathUtils.parseDoubleSafe(b);
		double dd =0;
		// D is optional and stays 0 when empty, which later selects the "**" branch for the bend
		// point.
		if(d.length()!=0) {
			dd = Double.valueOf(d);
		}
		// Inputs that parse to 0 are rejected as well, because A or C must be nonzero for the
		// cosine step and B drives the cut width.
		if(aa==0&&cc==0){
			DialogHelper.showMessage(activity, activity.aS+"和"+activity.bS+"其中一个不能为0");
			return;
		}else if(bb==0){
			DialogHelper.showMessage(activity, activity.cS+"不能为0");
			return;
		}
		// C given: derive A from it; otherwise derive C from A
		double hypotenuse = aa!=0 ? aa/Math.cos(activity.jToH(45.0)) : 0;
		if (cc!=0) {
			aa = cc*Math.cos(activity.jToH(45.0));
		} else {
			cc = hypotenuse;
		}
		// The hypotenuse text is kept in d3Bean.xb1 so it can be reused below for demonstrate.b.
		activity.d3Bean.xb1 = activity.dToCM(cc);
		activity.tv_results.get("xiebian").setText(activity.d3Bean.xb1);
		// Bend point = D − A − B. For example, D = 100, A = 10 and B = 20 give 70. The "qiwan"
		// text is cleared as after setup when D is empty or 0.
		if(dd!=0){
			// BigDecimal carries the subtraction exactly on the double values, and the result is
			// converted back for dToCM formatting.
			BigDecimal d_ = new BigDecimal(dd);
			BigDecimal a_ = new BigDecimal(aa);
			BigDecimal b_ = new BigDecimal(bb);

			BigDecimal result = d_.subtract(a_).subtract(b_);
			activity.d3Bean.qw1 = activity.dToCM(result.doubleValue());
			activity.tv_results.get("qiwan").setText(activity.d3Bean.qw1);
			activity.demonstrate.a = activity.d3Bean.qw1;
		}else{
			activity.d3Bean.qw1 = "";
			activity.tv_results.get("qiwan").setText("**");
			activity.demonstrate.a = activity.d3Bean.qw1;
		}
		// Both cut labels show the same cut width, because each end of the bend uses the same base
		// width and angle. The blue labels qiekou11 and qiekou22 show half of it.
		double qkLength = AngleMath.cutWidth(bb,45.0);

		activity.d3Bean.qk1 = activity.dToCM(qkLength);
		activity.d3Bean.qk2 = activity.dToCM(qkLength);
		activity.tv_results.get("qiekou1").setText(activity.d3Bean.qk1);
		activity.tv_results.get("qiekou2").setText(activity.d3Bean.qk2);
		activity.tv_results.get("qiekou11").setText(activity.dToCM(qkLength/2));
		activity.tv_results.get("qiekou22").setText(activity.dToCM(qkLength/2));
		activity.demonstrate.b = activity.d3Bean.xb1;
		activity.demonstrate.c = formatValue(qkLength/2);
		// This runs after every label has been updated, so the copied picture reflects the new
		// results.
		activity.copyPicToPhotoView();
	}

	@Override
	public void setup(CalculateClassicsActivity activity) {
		this.title = "11";
		this.subtitle = "1011";
		this.activity = activity;
		// unitW scales the 642-unit design width to the screen width less 20dp. unitH truncates
		// unitW*300 to whole pixels and divides by 300 again. For example, unitW = 1.6833 gives
		// 505 px and unitH ≈ 1.6833, so unitH*300 matches the integer heights set below.
		activity.unitW = (double)(ScreenUtils.getScreenWidth()- SizeUtils.dp2px(20.0F))/642;
		activity.unitH = (int)(activity.unitW*300)/300.0;
		activity.iv_img.setImageResource(R.mipmap.shuipingneijiao);

		ViewUtil.setHeight(activity.photo_view_out,SizeUtils.dp2px(200.0F));
		ViewUtil.setHeight(activity.fl_out,(int)(activity.unitW*300));
		ViewUtil.setHeight(activity.photo_view,(int)(activity.unitW*300));
		ViewUtil.setHeight(activity.ll_outcover,(int)(activity.unitW*300));
		ViewUtil.setHeight(activity.ll_outoutcover,SizeUtils.dp2px(200.0F));

		if(activity.isOutPicDownloaded()){
			ImageLoader.loadLocalImage(activity.iv_out, activity.downLoadUtil.getFilePath("shuipingneijiao_out.png"));
			ImageLoader.loadLocalImage(activity.photo_view_out, activity.downLoadUtil.getFilePath("shuipingneijiao_out_out.png"));
		}

		activity.iv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogHelper.showMessage(activity, "输入自定义A来计算斜边C，A值越大斜边越长，A和C两者只能输入一个，但是要注意计算出来的起弯点，是不是在上连接片处，A值越大起弯点越靠后，A值越小起弯点越靠前。");
			}
		});
		activity.iv11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogHelper.showMessage(activity, "输入斜边C来计算A，我需要用到A来计算起弯。");
			}
		});
		activity.iv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogHelper.showMessage(activity, "输入桥架底宽计算切口");
			}
		});
		activity.iv22.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogHelper.showMessage(activity, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入。");
			}
		});
		activity.tv_tip.setVisibility(View.VISIBLE);
		activity.tv_tip.setText("A和C，输入其中一个即可");
		ViewUtil.setHeight(activity.fl_out,(int)(activity.unitW*300));
		ViewUtil.setHeight(activity.photo_view,(int)(activity.unitW*300));
		// Each result label is inflated from out_layout, placed at design coordinates scaled by
		// unitH and unitW, and added to fl_out. It is then stored in tv_results under the key
		// calculate reads, and starts as "**" until a result exists.
		LinearLayout ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.out_layout, null, false);
		TextView tv0 = ll.findViewById(R.id.tv);
		tv0.setText("**");
		ViewUtil.setPosition(tv0, activity.unitH(230), activity.unitW(120));
		activity.fl_out.addView(ll);
		activity.tv_results.put("qiwan", tv0);

		LinearLayout ll1 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.out_layout, null, false);
		TextView tv1 = ll1.findViewById(R.id.tv);
		tv1.setText("**");
		ViewUtil.setPosition(tv1, activity.unitH(230), activity.unitW(220));
		activity.fl_out.addView(ll1);
		activity.tv_results.put("qiekou1", tv1);

		LinearLayout ll11 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.out_layout, null, false);
		TextView tv11 = ll11.findViewById(R.id.tv);
		tv11.setText("**");
		// The blue labels are the half-cut values written by calculate.
		tv11.setTextColor(Color.BLUE);
		ViewUtil.setPosition(tv11, activity.unitH(270), activity.unitW(220));
		activity.fl_out.addView(ll11);
		activity.tv_results.put("qiekou11", tv11);

		LinearLayout ll2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.out_layout, null, false);
		TextView tv2 = ll2.findViewById(R.id.tv);
		tv2.setText("**");
		ViewUtil.setPosition(tv2, activity.unitH(50), activity.unitW(320));
		activity.fl_out.addView(ll2);
		activity.tv_results.put("xiebian", tv2);

		LinearLayout ll3 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.out_layout, null, false);
		TextView tv3 = ll3.findViewById(R.id.tv);
		tv3.setText("**");
		ViewUtil.setPosition(tv3, activity.unitH(230), activity.unitW(420));
		activity.fl_out.addView(ll3);
		activity.tv_results.put("qiekou2", tv3);

		LinearLayout ll4 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.out_layout, null, false);
		TextView tv4 = ll4.findViewById(R.id.tv);
		tv4.setText("**");
		tv4.setTextColor(Color.BLUE);
		ViewUtil.setPosition(tv4, activity.unitH(270), activity.unitW(420));
		activity.fl_out.addView(ll4);
		activity.tv_results.put("qiekou22", tv4);

		// These captions feed both the input hints and the validation messages in calculate.
		activity.aS = "A(cm)";
		activity.bS = "C(cm)";
		activity.cS = "底宽(cm)";
		activity.dS = "总长(选填)(cm)";

		activity.flet1.setHintText(activity.aS);
		activity.flet11.setHintText(activity.bS);
		activity.flet2.setHintText(activity.cS);
		activity.flet22.setHintText(activity.dS);

		// Typing in A disables the C field. Clearing A re-enables C and blanks the hint of et11,
		// so only one of the two can be entered at a time.
		activity.et1.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length()>0){
					activity.flet11.setEditTextEnabled(false);
				}else{
					activity.et11.setHint("");
					activity.flet11.setEditTextEnabled(true);
				}
			}
		});
		// This mirrors the A watcher: text in C locks A, and clearing C unlocks A.
		activity.et11.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length()>0){
					activity.flet1.setEditTextEnabled(false);
				}else{
					activity.et1.setHint("");
					activity.flet1.setEditTextEnabled(true);
				}
			}
		});
		// The initial "**" labels are copied into the photo view so it matches the layout before
		// any calculation.
		activity.copyPicToPhotoView();
	}
}
