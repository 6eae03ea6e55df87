/*
 * Computes and displays cut dimensions for a bevelled tee from eight numeric fields on the shared
 * calculator activity. setup runs first: it sizes the drawing area, wires help dialogs to the info
 * icons, sets field labels, and places placeholder labels over the drawing, registering each in
 * activity.tv_results under a string key. calculate later reads the fields, validates them,
 * derives lengths with trigonometry, and writes results into those same keys. The two methods
 * therefore share state only through the activity, and the keys used in calculate must match the
 * ones put in setup.
 */
package app.calc.bridge;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;
import com.mpt.android.stv.SpannableTextView;

import app.dialog.DialogHelper;
import app.util.CommonUtils;
import app.util.ResourceUtil;
import app.util.ToastUtils;
import app.util.ViewUtil;
import app.image.ImageLoader;
import com.mpt.android.stv.Slice;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

/**
 * 斜下三通（三）_箭头
 */
public class BevelTeeCalculator extends BridgeCalcBase{
	@Override
	public void calculate() {
		// Any runtime failure, such as a missing tv_results key giving a null label, is caught at
		// the end and reported as a toast plus a log entry instead of crashing.
		try {
			//已下载过计算图，则现实
			if (activity.initOutPicExit()) {
				ImageLoader.display(activity.iv_out, activity.downLoadUtil.getFilePath("xiexia3_3tong_out.png"));
				ImageLoader.display(activity.photo_view_out, activity.downLoadUtil.getFilePath("xiexia3_3tong_out_out.png"));
			}
			// The total-length text is cleared and hidden before validation, so a stale total
			// never survives an early return on bad input.
			activity.tvWNResult.reset();
			activity.tvWNResult.setVisibility(View.GONE);
			
			double zjgd, cjgd, dl, xpdl, xpdb, dl5, thl, ang;
			double wjgd, wjl, tbjl, ddx, thl2 = 0, wjxpdl = 0, thljg = 0, dhkd, wjkd, wdgd;
	
			zjgd = CommonUtils.parseDouble(activity.et1.getText().toString());
			cjgd = CommonUtils.parseDouble(activity.et11.getText().toString());
			dl = CommonUtils.parseDouble(activity.et2.getText().toString());
			xpdl = CommonUtils.parseDouble(activity.et22.getText().toString());
			xpdb = CommonUtils.parseDouble(activity.et3.getText().toString());
			dl5 = CommonUtils.parseDouble(activity.et33.getText().toString());
			thl = CommonUtils.parseDouble(activity.et4.getText().toString());
			ang = CommonUtils.parseDouble(activity.et44.getText().toString());
			
			// The bounds are exclusive: 0 and 90 are rejected, which keeps sin(angPie) and
			// tan(angPie) non-zero for the divisions below.
			if (ang <= 0 || ang >= 90) {
				DialogHelper.showMessage(activity, "三通斜角度的范围为0°至90°");
				return;
			}
			
			if (zjgd <= 0) {
				DialogHelper.showMessage(activity, "主桥架边高不能小于0");
				return;
			}
			
			if (cjgd <= 0) {
				DialogHelper.showMessage(activity, "次桥架边高不能小于0");
				return;
			}
			
			// A positive xpdl keeps jd above zero, so sin(jd) and tan(jd) are never zero divisors.
			if (xpdl <= 0) {
				DialogHelper.showMessage(activity, "舌长不能小于0");
				return;
			}
			
			if (xpdb <= 0) {
				DialogHelper.showMessage(activity, "舌头斜边不能小于0");
				return;
			}
			
			// Keeping xpdl no larger than xpdb keeps the asin argument within [0, 1]; with xpdl
			// equal to xpdb, jd is a right angle and wjgd comes out near zero.
			if (xpdl > xpdb) {
				DialogHelper.showMessage(activity, "舌长不能大于舌头斜边");
				return;
			}
			
			// dl is only checked and echoed to the bottomLen label; it takes no part in the
			// arithmetic.
			if (dl <= 0) {
				DialogHelper.showMessage(activity, "次桥架宽不能小于0");
				return;
			}
			
			double angPie = ang * Math.PI / 180;
			double jd = Math.asin(xpdl / xpdb);
			
			// Example with zjgd 10, ang 60, xpdl 3, xpdb 5: jd = asin(0.6), sin 0.6, tan 0.75, so
			// dhkd = 5, wjkd = 8.66 / 0.6 ≈ 14.43, wjgd = 8.66 / 0.75 ≈ 11.55.
			dhkd = zjgd * Math.cos(angPie);
			wjkd = zjgd * Math.sin(angPie) / Math.sin(jd);
			wjgd = zjgd * Math.sin(angPie) / Math.tan(jd);
			// With cjgd 8 and ang 60: 8 × tan(30°) × 2 ≈ 9.24; half of it is shown separately as
			// cutLen01.
			wdgd = cjgd * Math.tan(angPie/2) *2;		
			
			// The optional fields are tested on their raw text rather than on the parsed number,
			// so an empty field leaves thl2, thljg and wjxpdl at their initial 0.
			if (!CommonUtils.isStringEmpty(activity.et33.getText().toString())) {
				// Continuing the example with dl5 10: wjl ≈ 11.55, tbjl ≈ 5.77, and thl2 ≈ 11.55 −
				// 3 = 8.55.
				wjl = dl5 / Math.sin(angPie);//外角处长
				tbjl = dl5 / Math.tan(angPie);
				
				ddx =  wdgd/2;
				thl2 = wjl - xpdl - ddx + ddx;
	
				// The total needs both optional fields; with thl 50: thljg ≈ 44.23 and wjxpdl ≈
				// 44.23 + 8.55 + 5 + 14.43 ≈ 72.21.
				if (!CommonUtils.isStringEmpty(activity.et4.getText().toString())) {
					thljg = thl - tbjl;
					wjxpdl = thljg + thl2 + xpdb + wjkd;
				}
			}
			
			// Every result is formatted by activity.dToCM before display; cjgd is shown on both
			// sides of the drawing.
			activity.tv_results.get("secH01").setText(activity.dToCM(cjgd));
			activity.tv_results.get("secH02").setText(activity.dToCM(cjgd));
			activity.tv_results.get("cutLen").setText(activity.dToCM(wdgd));
			activity.tv_results.get("cutLen01").setText(activity.dToCM(wdgd/2));
			
			//长
			activity.tv_results.get("cxl2").setText(activity.dToCM(xpdb));
			activity.tv_results.get("bottomLen").setText(activity.dToCM(dl));
			activity.tv_results.get("xl01").setText(activity.dToCM(dhkd));
			activity.tv_results.get("xl02").setText(activity.dToCM(wjkd));
			activity.tv_results.get("cx03_1").setText(activity.dToCM(wjgd));
			activity.tv_results.get("cx03_2").setText(activity.dToCM(wjgd));
			
			// The two optional labels are hidden first and re-shown only when their inputs are
			// present, so clearing a field removes its old value from the drawing.
			activity.tv_results.get("xb").setVisibility(View.GONE);
			activity.tv_results.get("qw").setVisibility(View.GONE);
			
			if (!CommonUtils.isStringEmpty(activity.et33.getText().toString())) {
				activity.tv_results.get("xb").setVisibility(View.VISIBLE);
				activity.tv_results.get("xb").setText(activity.dToCM(thl2));
			
				if (!CommonUtils.isStringEmpty(activity.et4.getText().toString())) {
					activity.tv_results.get("qw").setVisibility(View.VISIBLE);
					activity.tv_results.get("qw").setText(activity.dToCM(thljg));
				}
			}
			
			// The total appears only when it was computed and is non-zero; it is built from two
			// slices, a larger coloured value line followed by a smaller black note.
			if (wjxpdl != 0) {
				activity.tvWNResult.setVisibility(View.VISIBLE);
				SpannableTextView tv = activity.tvWNResult;
				Slice.Builder builer = new Slice.Builder("次桥架所需总长度: " + activity.dToCM(wjxpdl) + "\n");
				builer.textSize(activity.spToPx(14.0F));
				builer.textColor(ResourceUtil.getColor(R.color.classics_result_total));
				
				tv.addSlice(builer.build());
				tv = activity.tvWNResult;
				builer =new Slice.Builder("（不含预留2cm固定尺寸，请自行增加）");
				builer.textSize(activity.spToPx(12.0F)); 
				builer.textColor(ResourceUtil.getColor(R.color.black)); 
				tv.addSlice(builer.build());
				
				tv.display();
			}
			
			// Called after the labels are filled, in both calculate and setup.
			activity.copyPicToPhotoView();
		} catch (Exception e) {
			ToastUtils.showToastOnMainThread(activity, e.getMessage());
			CommonUtils.logException(e);
		}
	}

	@Override
	public void setup(CalculateClassicsActivity activity) {
		// The activity is stored on the base class so calculate can read fields and labels from it
		// later.
		this.activity = activity;
		this.title ="52斜下三通(三)_箭头";
		this.subtitle ="52斜下三通(三)_箭头";
		String imgHText = "";
		
		//图片大小
		activity.unitW = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / (double)642;
		int imgH = (int) (500 * activity.unitW);
		activity.unitH = (double)imgH / 500;
		imgHText = "imgH: " + imgH;
		
		// Both the output frame and its photo view get the same computed height so the placed
		// labels line up with the image.
		ViewUtil.setHeight(activity.fl_out, imgH);
		ViewUtil.setHeight(activity.photo_view, imgH);
		
		activity.iv_img.setImageResource(R.mipmap.xiexia3_3tong);
		
		ViewUtil.setHeight(activity.photo_view_out, SizeUtils.dp2px(250.0F));
		ViewUtil.setHeight(activity.ll_outcover, imgH);
		ViewUtil.setHeight(activity.ll_outoutcover, SizeUtils.dp2px(250.0F));
		// The downloaded output images replace the defaults only when already present locally.
		if (activity.isOutPicDownloaded()) {
			ImageLoader.display(activity.iv_out, activity.downLoadUtil.getFilePath("xiexia3_3tong_out.png"));
			ImageLoader.display(activity.photo_view_out, activity.downLoadUtil.getFilePath("xiexia3_3tong_out_out.png"));
		}
		
		// Each info icon opens a fixed help message describing its input field.
		activity.iv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogHelper.showMessage(activity, "请填写主桥架边高。");
			}
		});

		activity.iv11.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogHelper.showMessage(activity, "请填写次桥架边高。");
			}
		});
	
		activity.iv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogHelper.showMessage(activity, "请填写次桥架宽度。");
			}
		});
		
		activity.iv22.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogHelper.showMessage(activity, "请填写舌长。");
			}
		});
		
		activity.iv3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogHelper.showMessage(activity, "请填写舌头斜边。");
			}
		});
		
		activity.iv33.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogHelper.showMessage(activity, "请填写下坡。");
			}
		});
		
		activity.iv4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogHelper.showMessage(activity, "请填写接口至主桥架的总长。");
			}
		});
		
		activity.iv44.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogHelper.showMessage(activity, "请填写主桥架的角度即舌头斜的角度，不知道角度可用角度测量测量舌头斜的角度。");
			}
		});
		
		// All eight input rows and their icons are shown, because this calculator uses every
		// field.
		activity.ll1.setVisibility(View.VISIBLE);
		activity.ll11.setVisibility(View.VISIBLE);
		activity.ll2.setVisibility(View.VISIBLE);
		activity.ll22.setVisibility(View.VISIBLE);
		activity.ll3.setVisibility(View.VISIBLE);
		activity.ll33.setVisibility(View.VISIBLE);
		activity.ll4.setVisibility(View.VISIBLE);
		activity.ll44.setVisibility(View.VISIBLE);
		
		activity.iv1.setVisibility(View.VISIBLE);
		activity.iv11.setVisibility(View.VISIBLE);
		activity.iv2.setVisibility(View.VISIBLE);
		activity.iv22.setVisibility(View.VISIBLE);
		activity.iv3.setVisibility(View.VISIBLE);
		activity.iv33.setVisibility(View.VISIBLE);
		activity.iv4.setVisibility(View.VISIBLE);
		activity.iv44.setVisibility(View.VISIBLE);
		
		// These labels are kept on the activity, and the hints below reuse them; flet1 gets a
		// literal with the same text.
		activity.aS = "主桥架边高(cm)";
		activity.bS = "次桥架边高(cm)";
		activity.cS = "次桥架宽(cm)";
		activity.dS = "舌长(cm)";
		activity.eS = "舌头斜边(cm)";
		activity.fS = "下坡(选填)(cm)";
		activity.gS = "总长(选填)(cm)";
		activity.hS = "角度(°)";
		
		activity.flet1.setHintText("主桥架边高(cm)");
		activity.flet11.setHintText(activity.bS);
		activity.flet2.setHintText(activity.cS);
		activity.flet22.setHintText(activity.dS);
		activity.flet3.setHintText(activity.eS);
		activity.flet33.setHintText(activity.fS);
		activity.flet4.setHintText(activity.gS);
		activity.flet44.setHintText(activity.hS);
		
		//次桥架边高
		LinearLayout ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
		TextView secH01 = (TextView) ll.findViewById(R.id.tv_unit);
		secH01.setText("**");
		ViewUtil.setPosition(secH01, activity.unitH(165), activity.unitW(230));
		activity.fl_out.addView(ll);
		activity.tv_results.put("secH01", secH01);// 次桥架边高
		
		ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
		secH01 = (TextView) ll.findViewById(R.id.tv_unit);
		secH01.setText("**");
		ViewUtil.setPosition(secH01, activity.unitH(165), activity.unitW(370));
		activity.fl_out.addView(ll);
		// A second label for the same value on the opposite side; calculate writes cjgd to both.
		activity.tv_results.put("secH02", secH01);// 次桥架边高(右)
		
		//次桥架宽
		ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
		secH01 = (TextView) ll.findViewById(R.id.tv_unit);
		secH01.setText("**");
		ViewUtil.setPosition(secH01, activity.unitH(165), activity.unitW(300));
		activity.fl_out.addView(ll);
		activity.tv_results.put("bottomLen", secH01);// 次桥架宽
		
		//次桥架外侧底加高
		ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
		secH01 = (TextView) ll.findViewById(R.id.tv_unit);
		secH01.setText("**");
		ViewUtil.setPosition(secH01, activity.unitH(60), activity.unitW(200));
		activity.fl_out.addView(ll);
		activity.tv_results.put("cx03_1", secH01);// 次桥架外侧底加高
		
		//次桥架外侧底加高
		ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
		secH01 = (TextView) ll.findViewById(R.id.tv_unit);
		secH01.setText("**");
		ViewUtil.setPosition(secH01, activity.unitH(60), activity.unitW(410));
		activity.fl_out.addView(ll);
		activity.tv_results.put("cx03_2", secH01);// 次桥架外侧底加高
		
		//切外侧尖角
		ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
		secH01 = (TextView) ll.findViewById(R.id.tv_unit);
		secH01.setText("**");
		ViewUtil.setPosition(secH01, activity.unitH(230), activity.unitW(170));
		activity.fl_out.addView(ll);
		// qw starts visible with "**" but is hidden by calculate unless both optional fields are
		// filled.
		activity.tv_results.put("qw", secH01);//切外侧尖角
		
		//切内侧尖角
		ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
		secH01 = (TextView) ll.findViewById(R.id.tv_unit);
		secH01.setText("**");
		ViewUtil.setPosition(secH01, activity.unitH(230), activity.unitW(330));
		activity.fl_out.addView(ll);
		// xb is shown by calculate only when the dl5 field is filled.
		activity.tv_results.put("xb", secH01);//切内侧尖角
		
		//切宽长
		ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
		secH01 = (TextView) ll.findViewById(R.id.tv_unit);
		secH01.setText("**");
		ViewUtil.setPosition(secH01, activity.unitH(440), activity.unitW(280));
		activity.fl_out.addView(ll);
		activity.tv_results.put("cutLen", secH01);//切宽长
		
		//切半宽长
		ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
		secH01 = (TextView) ll.findViewById(R.id.tv_unit);
		secH01.setText("**");
		// Blue sets the half-length apart from the full cut length placed just above it.
		secH01.setTextColor(Color.BLUE);
		ViewUtil.setPosition(secH01, activity.unitH(470), activity.unitW(280));
		activity.fl_out.addView(ll);
		activity.tv_results.put("cutLen01", secH01);//切半宽长
		
		//舌头斜边
		ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
		secH01 = (TextView) ll.findViewById(R.id.tv_unit);
		secH01.setText("**");
		ViewUtil.setPosition(secH01, activity.unitH(440), activity.unitW(420));
		activity.fl_out.addView(ll);
		activity.tv_results.put("cxl2", secH01);//舌头斜边
		
		//斜下长
		ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
		secH01 = (TextView) ll.findViewById(R.id.tv_unit);
		secH01.setText("**");
		ViewUtil.setPosition(secH01, activity.unitH(370), activity.unitW(575));
		activity.fl_out.addView(ll);
		activity.tv_results.put("xl01", secH01);//斜下长
		
		//切斜边长
		ll = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
		secH01 = (TextView) ll.findViewById(R.id.tv_unit);
		secH01.setText("**");
		ViewUtil.setPosition(secH01, activity.unitH(440), activity.unitW(490));
		activity.fl_out.addView(ll);
		// calculate writes wjkd here.
		activity.tv_results.put("xl02", secH01);
		
		activity.copyPicToPhotoView();
	}
}
