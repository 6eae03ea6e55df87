/*
 * Drives one calculator screen for an angled branch tee of cable tray. All of its work goes
 * through the shared CalculateClassicsActivity that setup stores in the inherited activity field.
 * setup must run first: it sizes the diagram containers, wires help dialogs to the info icons and
 * labels the seven input fields. It also places placeholder TextViews over the diagram and
 * registers each one in activity.tv_results under a key. calculate then reads and validates the
 * inputs, derives the cut lengths with trigonometry, writes each value into the label under its
 * key, and mirrors the numbers into activity.d3Bean and activity.demonstrate.
 */
package app.calc.bridge;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;
import com.mpt.android.stv.Slice;

import app.image.ImageLoader;
import app.util.ViewUtil;
import app.util.CommonUtils;
import app.util.ToastUtils;
import app.util.AppLogger;
import app.util.ResourceUtil;
import app.dialog.DialogHelper;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

/**
 * The keys "cutLen" through "bottomLen" are the contract between setup and calculate, so a key
 * renamed in one method must be renamed in the other.
 */
public class SantongCalcTask extends BridgeCalcBase {
    @Override
    public void calculate() {
        try {
            // When the outer images are available, the overlay image views are reloaded from the
            // downloaded files before the new result is shown.
            if (activity.initOutPicExit()) {
                ImageLoader.displayImage(activity.iv_out,  activity.downLoadUtil.getFilePath( "santongxieshang_out.png"));
                ImageLoader.displayImage(activity.photo_view_out, activity.downLoadUtil.getFilePath( "santongxieshang_out_out.png"));
            }
            // Clears the total-length text left by the previous run and hides it; it only
            // reappears below when this run yields a non-zero total.
            activity.tvWNResult.reset();
            activity.tvWNResult.setVisibility(View.GONE);

            // All seven fields are parsed up front. The two optional ones (et33 rise, et4 total
            // length) are later tested by their raw text, so a field holding "0" counts as filled,
            // while a blank one skips the results that depend on it.
            double seta = CommonUtils.parseDouble(activity.et2.getText().toString());//角度
            double H = CommonUtils.parseDouble(activity.et22.getText().toString());//边高
            double S = CommonUtils.parseDouble(activity.et1.getText().toString());//舌长
            double X = CommonUtils.parseDouble(activity.et11.getText().toString());//斜边(T)
            double L1 = CommonUtils.parseDouble(activity.et3.getText().toString());//底宽
            double A = CommonUtils.parseDouble(activity.et33.getText().toString());//登高
            double C = CommonUtils.parseDouble(activity.et4.getText().toString());//总长

            //角度须在0°与90°之间（不含两端）
            if (seta <= 0 || seta >= 90) {
                DialogHelper.showMessage(activity, "三通斜角度的范围为0°至90°");
            } else {
                if (H <= 0) {
                    DialogHelper.showMessage(activity, "次桥架边高不能小于0");
                } else {
                    if (S <= 0) {
                        DialogHelper.showMessage(activity, "舌长不能小于0");
                    } else {
                        if (X <= 0) {
                            DialogHelper.showMessage(activity, "斜边不能小于0");
                        } else {
                            // Math.max keeps the square root from producing NaN when the
                            // hypotenuse is shorter than the tongue; Z is then 0. Example: X =
                            // 14.142, S = 10 gives Z = sqrt(200 − 100) = 10.
                            double Z = Math.sqrt(Math.max(Math.pow(X, 2) - Math.pow(S, 2), 0));//斜边与舌长构成的直角三角形的另一直角边
                            // Example: H = 10, S = 10 gives J = sqrt(200) ≈ 14.142.
                            double J = Math.sqrt(Math.pow(H, 2) + Math.pow(S, 2));//舌长与边高直角三角形的斜边
                            double longMax = 0; //大斜边
                            double longMin = 0; //小斜边
                            double longA = 0; //登高对应的水平长度
                            double longB = 0; //起弯长度
                            double longM1 = 0; //切口长度
                            double longT = 0; //次桥架所需总长度
                            // The angle is entered in degrees; 45° becomes π/4 here, which is the
                            // unit every later sin, tan and cos call expects.
                            double roundL = seta / 180 * Math.PI;//弧度
                            // Without a rise, only the small hypotenuse is computed. The large
                            // hypotenuse, cut length, bend length and total all stay 0 and are
                            // displayed as 0.
                            if (CommonUtils.isStringEmpty(activity.et33.getText().toString())) {
                                ToastUtils.showToastOnMainThread(activity, "登高未填写，仅计算小斜边");
                                // Law of cosines on sides H and J, with included angle π/2 − angle
                                // − atan2(H, S), plus Z². Example with 45°, H = S = 10, X =
                                // 14.142: the angle is 0 and cos is 1, so longMin = sqrt(100 + 100
                                // + 200 − 282.84) ≈ 10.82.
                                longMin = Math.sqrt(Math.pow(Z, 2) + Math.pow(H, 2) + Math.pow(J, 2) - 2 * H * J * Math.cos(Math.PI / 2 - roundL - Math.atan2(H, S)));
                                AppLogger.logDebug("==>SantongXieshangSF", "小斜边长度：" + longMin);
                            } else {
                                // Same formula as in the branch above; both branches have to stay
                                // identical whenever it changes.
                                longMin = Math.sqrt(Math.pow(Z, 2) + Math.pow(H, 2) + Math.pow(J, 2) - 2 * H * J * Math.cos(Math.PI / 2 - roundL - Math.atan2(H, S)));
                                // The rise divided by sin gives the slanted run, and the tongue
                                // length is subtracted from it. abs keeps that run non-negative
                                // for a negative rise. With A = 20 at 45°: 28.284 − 10 = 18.284.
                                longMax = Math.abs(A / Math.sin(roundL)) - S;
                                // Horizontal distance covered by the rise; A = 20 at 45° gives 20,
                                // since tan 45° = 1.
                                longA = Math.abs(A / Math.tan(roundL));
                                // The bend length needs the total length. With C = 50 and longA =
                                // 20 it is 30; it stays 0 when the total field is blank.
                                if (!CommonUtils.isStringEmpty(activity.et4.getText().toString())) {
                                    longB = C - longA;
                                }
                                // Twice the side height times tan of half the angle: H = 10 at 45°
                                // gives 20 × 0.4142 ≈ 8.284.
                                longM1 = 2 * H * Math.tan(Math.abs(roundL / 2));
                                if (!CommonUtils.isStringEmpty(activity.et4.getText().toString())) {
                                    // In the running example the total is 30 + 8.284 + 18.284 +
                                    // 14.142 ≈ 70.71.
                                    longT = longB + longM1 + longMax + X;
                                }
                                AppLogger.logDebug("==>SantongXieshangSF", "切口长度：" + longM1);
                                AppLogger.logDebug("==>SantongXieshangSF", "小斜边长度：" + longMin);
                                AppLogger.logDebug("==>SantongXieshangSF", "大斜边长度：" + longMax);
                                AppLogger.logDebug("==>SantongXieshangSF", "起弯长度：" + longB);
                                AppLogger.logDebug("==>SantongXieshangSF", "桥架底宽：" + L1);
                                AppLogger.logDebug("==>SantongXieshangSF", "次桥架边高：" + H);
                                AppLogger.logDebug("==>SantongXieshangSF", "所需桥架总长度：" + longT);
                            }
                            // Each key read here must already have been registered by setup before
                            // calculate runs.
                            activity.tv_results.get("cutLen").setText(activity.dToCM(longM1));
                            // Half the cut width, 4.142 in the example; the same half value also
                            // fills demonstrate.e and f.
                            activity.tv_results.get("cutLen01").setText(activity.dToCM(longM1 / 2));
                            activity.tv_results.get("smallHyp").setText(activity.dToCM(longMin));
                            activity.tv_results.get("largeHyp").setText(activity.dToCM(longMax));
                            activity.tv_results.get("bendLen").setText(activity.dToCM(longB));
                            // The hypotenuse and bottom width shown here are echoed inputs, not
                            // derived values.
                            activity.tv_results.get("teeHyp").setText(activity.dToCM(X));
                            activity.tv_results.get("secH01").setText(activity.dToCM(H));
                            activity.tv_results.get("secH02").setText(activity.dToCM(H));
                            activity.tv_results.get("secH03").setText(activity.dToCM(H));
                            activity.tv_results.get("bottomLen").setText(activity.dToCM(L1));
                            // Only a filled total-length field can make longT non-zero, so the red
                            // summary and the note about the excluded 2 cm allowance appear only
                            // then; a sum of exactly 0 also keeps them hidden.
                            if (longT != 0) {
                                activity.tvWNResult.setVisibility(View.VISIBLE);
                                Slice.Builder span01 = new Slice.Builder("次桥架所需总长度: " + activity.dToCM(longT) + "\n");
                                span01.textSize(activity.spToPx(14));
                                span01.textColor(ResourceUtil.getColor(R.color.Red));
                                activity.tvWNResult.addSlice(span01.build());
                                Slice.Builder span02 = new Slice.Builder("（不含预留2cm固定尺寸，请自行增加）");
                                span02.textSize(activity.spToPx(12));
                                span02.textColor(ResourceUtil.getColor(R.color.black));
                                activity.tvWNResult.addSlice(span02.build());
                                // Renders the slices added since the reset at the top of
                                // calculate.
                                activity.tvWNResult.display();
                            }
                            // Formatted strings for the detail view. qk8 is the fixed 2 cm
                            // allowance that the note above says the total leaves out.
                            activity.d3Bean.qk1 = activity.dToCM(H);
                            activity.d3Bean.qk2 = activity.dToCM(H);
                            activity.d3Bean.qk3 = activity.dToCM(L1);
                            activity.d3Bean.qk4 = activity.dToCM(X);
                            activity.d3Bean.qk5 = activity.dToCM(longMax);
                            activity.d3Bean.qk6 = activity.dToCM(longMin);
                            activity.d3Bean.qk7 = activity.dToCM(longM1);
                            activity.d3Bean.qk8 = "2cm";

                            // Plain formatted numbers for the demonstration. The small hypotenuse
                            // and the half cut width each fill two slots.
                            activity.demonstrate.a1 = formatValue(L1);
                            activity.demonstrate.b1 = formatValue(H);
                            activity.demonstrate.c1 = formatValue(H);
                            activity.demonstrate.a = formatValue(X);
                            activity.demonstrate.b = formatValue(longMin);
                            activity.demonstrate.c = formatValue(longMin);
                            activity.demonstrate.d = formatValue(longMax);
                            activity.demonstrate.e = formatValue(longM1 / 2);
                            activity.demonstrate.f = formatValue(longM1 / 2);
                            // Refreshes the photo view so that it matches the labels just written.
                            activity.copyPicToPhotoView();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any runtime failure in parsing, lookup or display ends up here. The user sees the
            // exception message, and the result views may be left partly updated.
            ToastUtils.showToastOnMainThread(activity,e.getMessage());
            CommonUtils.logException(e);
        }
    }

    @Override
    public void setup(CalculateClassicsActivity ctx) {
        // Must be assigned first, because every following statement and calculate work through
        // this reference.
        activity = ctx;

        title = "51四五度斜上三通_箭头";
        subtitle = "51四五度斜上三通_箭头";
        // The diagram is laid out in a 642-unit-wide design space, where one unit is the screen
        // width minus 20 dp, divided by 642. Example: a 1080 px screen where 20 dp is 60 px gives
        // 1020 / 642 ≈ 1.589 px per unit.
        activity.unitW = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20))/(double) 642;
        // The diagram is 500 units tall. Truncating gives 794 px in the example, and unitH is
        // recomputed from that rounded height so vertical placements fit the container exactly.
        int w = (int) (activity.unitW * 500);
        activity.unitH = w / 500.0;


        String sW="unitW: "+activity.unitW;
        String sH="unitH: "+activity.unitH;
        ViewUtil.setHeight(activity.fl_out, w);
        ViewUtil.setHeight(activity.photo_view, w);
        activity.iv_img.setImageResource(R.drawable.santongxieshang_cover_v4);
        // The outer photo view and its cover get a fixed 300 dp height that does not depend on the
        // unit scale.
        int outK = SizeUtils.dp2px(300);
        ViewUtil.setHeight(activity.photo_view_out, outK);
        ViewUtil.setHeight(activity.ll_outcover, w);
        ViewUtil.setHeight(activity.ll_outoutcover, outK);



        // Same image loading as in calculate, but gated on isOutPicDownloaded rather than
        // initOutPicExit.
        if (activity.isOutPicDownloaded()){
            ImageLoader.displayImage(activity.iv_out,   activity.downLoadUtil.getFilePath( "santongxieshang_out.png"));
            ImageLoader.displayImage(activity.photo_view_out,   activity.downLoadUtil.getFilePath( "santongxieshang_out_out.png"));
        }

        // Each info icon opens a dialog describing the measurement expected by the field with the
        // same suffix; for example, iv2 explains the angle field et2.
        activity.iv1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v11){
                DialogHelper.showMessage(activity, "请填写主桥架切割后舌头的高度。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v111){
                DialogHelper.showMessage(activity, "请填写主桥架切割后测量的舌头斜边。");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v222){
                DialogHelper.showMessage(activity, "请填写主桥架的角度即舌头斜的角度，不知道角度可用角度测量测量舌头斜的角度。");
            }
        });
        activity.iv22.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v22){
                DialogHelper.showMessage(activity, "请填写次桥架的边高。");
            }
        });
        activity.iv3.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v33){
                DialogHelper.showMessage(activity, "请填写次桥架的底宽。");
            }
        });
        activity.iv33.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                DialogHelper.showMessage(activity, "请填写登高的尺寸。");
            }
        });
        activity.iv4.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                DialogHelper.showMessage(activity, "请填写接口至主桥架的总长。");
            }
        });




        // The seven input rows and their icons are shown, while ll44 and iv44 are hidden, since
        // this calculator reads only seven fields.
        activity.ll1.setVisibility(View.VISIBLE);
        activity.ll11.setVisibility(View.VISIBLE);
        activity.ll2.setVisibility(View.VISIBLE);
        activity.ll22.setVisibility(View.VISIBLE);
        activity.ll3.setVisibility(View.VISIBLE);
        activity.ll33.setVisibility(View.VISIBLE);
        activity.ll4.setVisibility(View.VISIBLE);
        activity.ll44.setVisibility(View.GONE);
        activity.iv1.setVisibility(View.VISIBLE);
        activity.iv11.setVisibility(View.VISIBLE);
        activity.iv2.setVisibility(View.VISIBLE);
        activity.iv22.setVisibility(View.VISIBLE);
        activity.iv3.setVisibility(View.VISIBLE);
        activity.iv33.setVisibility(View.VISIBLE);
        activity.iv4.setVisibility(View.VISIBLE);
        activity.iv44.setVisibility(View.GONE);


        // Label strings are stored on the activity. The hints below reuse them, except flet1,
        // which repeats the literal text.
        activity.aS="舌长(cm)";
        activity.bS="斜边(cm)";
        activity.cS="斜角度(°)";
        activity.dS="边高(cm)";
        activity.eS="底宽(cm)";
        activity.fS="登高(选填)(cm)";
        activity.gS="总长(选填)(cm)";


        activity.flet1.setHintText("舌长(cm)");
        activity.flet11.setHintText(activity.bS);//"斜边(cm)"
        activity.flet2.setHintText(activity.cS);//"斜角度(°)"
        activity.flet22.setHintText(activity.dS);//"边高(cm)"
        activity.flet3.setHintText(activity.eS);//"底宽(cm)"
        activity.flet33.setHintText(activity.fS);//"登高(选填)(cm)"
        activity.flet4.setHintText(activity.gS);//"总长(选填)(cm)"

        // Each block below does the same steps. It inflates R.layout.demo and shows "**" until
        // calculate writes a value. It positions the text with r in design height units and the
        // second number in design width units, converted by activity.unitH and unitW. It then adds
        // the text to fl_out and registers it in tv_results under the key calculate reads.
        int r;
        r = 425;
        LinearLayout mLinearLayout = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.demo, null, false);
        TextView mText = (TextView)mLinearLayout.findViewById(R.id.text);
        mText.setText("**");
        ViewUtil.setMargins(mText, activity.unitH(r), activity.unitW(280));
        activity.fl_out.addView(mLinearLayout);
        activity.tv_results.put("cutLen", mText);

        // Sits 30 height units from cutLen at the same width offset, and is coloured blue to set
        // the half cut width apart from the full one.
        r = 455;
        LinearLayout mLinearLayout10 = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.demo, null, false);
        TextView mText10 = (TextView)mLinearLayout10.findViewById(R.id.text);
        mText10.setText("**");
        mText10.setTextColor(Color.BLUE);
        ViewUtil.setMargins(mText10, activity.unitH(r), activity.unitW(280));
        activity.fl_out.addView(mLinearLayout10);
        activity.tv_results.put("cutLen01", mText10);

        r = 425;
        LinearLayout mLinearLayout1 = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.demo, null, false);
        TextView mText1 = (TextView)mLinearLayout1.findViewById(R.id.text);
        mText1.setText("**");
        ViewUtil.setMargins(mText1, activity.unitH(r), activity.unitW(460));
        activity.fl_out.addView(mLinearLayout1);
        activity.tv_results.put("smallHyp", mText1);

        r = 425;
        LinearLayout mLinearLayout2 = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.demo, null, false);
        TextView mText2 = (TextView)mLinearLayout2.findViewById(R.id.text);
        mText2.setText("**");
        ViewUtil.setMargins(mText2, activity.unitH(r), activity.unitW(370));
        activity.fl_out.addView(mLinearLayout2);
        activity.tv_results.put("largeHyp", mText2);

        r = 425;
        LinearLayout mLinearLayout3 = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.demo, null, false);
        TextView mText3 = (TextView)mLinearLayout3.findViewById(R.id.text);
        mText3.setText("**");
        ViewUtil.setMargins(mText3, activity.unitH(r), activity.unitW(150));
        activity.fl_out.addView(mLinearLayout3);
        activity.tv_results.put("bendLen", mText3);

        r = 235;
        LinearLayout mLinearLayout4 = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.demo, null, false);
        TextView mText4 = (TextView)mLinearLayout4.findViewById(R.id.text);
        mText4.setText("**");
        ViewUtil.setMargins(mText4, activity.unitH(r), activity.unitW(440));
        activity.fl_out.addView(mLinearLayout4);
        activity.tv_results.put("teeHyp", mText4);

        r = 195;
        LinearLayout mLinearLayout5 = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.demo, null, false);
        TextView mText5 = (TextView)mLinearLayout5.findViewById(R.id.text);
        mText5.setText("**");
        ViewUtil.setMargins(mText5, activity.unitH(r), activity.unitW(200));
        activity.fl_out.addView(mLinearLayout5);
        activity.tv_results.put("secH01", mText5);

        r = 195;
        LinearLayout mLinearLayout6 = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.demo, null, false);
        TextView mText6 = (TextView)mLinearLayout6.findViewById(R.id.text);
        mText6.setText("**");
        ViewUtil.setMargins(mText6, activity.unitH(r), activity.unitW(420));
        activity.fl_out.addView(mLinearLayout6);
        activity.tv_results.put("secH02", mText6);

        r = 130;
        LinearLayout mLinearLayout7 = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.demo, null, false);
        TextView mText7 = (TextView)mLinearLayout7.findViewById(R.id.text);
        mText7.setText("**");
        ViewUtil.setMargins(mText7, activity.unitH(r), activity.unitW(490));
        activity.fl_out.addView(mLinearLayout7);
        activity.tv_results.put("secH03", mText7);

        r = 195;
        LinearLayout mLinearLayout8 = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.demo, null, false);
        TextView mText8 = (TextView)mLinearLayout8.findViewById(R.id.text);
        mText8.setText("**");
        ViewUtil.setMargins(mText8, activity.unitH(r), activity.unitW(310));
        activity.fl_out.addView(mLinearLayout8);
        activity.tv_results.put("bottomLen", mText8);

        // Copies the diagram with its placeholder labels into the photo view, so the view is
        // populated before the first calculation.
        activity.copyPicToPhotoView();
    }
}
