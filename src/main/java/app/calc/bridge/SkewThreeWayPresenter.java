/*
 * Runs one bridge-calculator screen for a skewed three-way truss joint. setup sizes the drawing on
 * the shared activity, fills in the input rows and help icons, and places the result labels over
 * the picture. calculate reads the eight inputs, checks them, works out the cut lengths with
 * trigonometry and writes them into those labels. Both methods act on the activity that setup
 * stores, so setup must run first; calculate looks its labels up in activity.tv_results by the
 * string keys that setup registers. Down-slope and total length are optional, and the results that
 * depend on them appear only when those fields are filled.
 */
package app.calc.bridge;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import app.dialog.DialogHelper;
import app.util.CommonUtils;
import app.util.ResourceUtil;
import app.util.ToastUtils;
import app.util.ViewUtil;
import app.image.ImageLoader;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.mpt.android.stv.Slice;

public class SkewThreeWayPresenter extends BridgeCalcBase{


    /**
     * Reads the inputs, stops at the first check that fails with a dialog message, and otherwise
     * fills the on-picture labels. Any exception from parsing, a missing label key or the views is
     * caught at the end, shown as a toast of its message and logged, so one bad run does not crash
     * the screen.
     */
    @Override
    public void calculate() {
        try {
            // Reloads the outer pictures from the downloaded files on every calculation when the
            // activity reports them present, using the same two file names as setup.
            if (activity.initOutPicExit()) {
                ImageLoader.load(activity.iv_out, activity.downLoadUtil.getDownloadedFile("xiexia3_2tong_out.png"));
                ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getDownloadedFile("xiexia3_2tong_out_out.png"));
            }

            //清空
            activity.tvWNResult.reset();
            // The summary view is reset and hidden first, so a summary from an earlier run does
            // not stay on screen when this run produces none.
            activity.tvWNResult.setVisibility(View.GONE);

            //获取值
            double secH01 = CommonUtils.parseDouble(activity.et1.getText().toString());
            // The fields map to inputs in pairs: et1/et11 are the two truss edge heights, et2/et22
            // width and tongue length, et3/et33 tongue hypotenuse and slope, et4/et44 total length
            // and angle.
            double secH02 = CommonUtils.parseDouble(activity.et11.getText().toString());
            double secW = CommonUtils.parseDouble(activity.et2.getText().toString());
            double tongueLen = CommonUtils.parseDouble(activity.et22.getText().toString());
            double tongueW = CommonUtils.parseDouble(activity.et3.getText().toString());
            double slope = CommonUtils.parseDouble(activity.et33.getText().toString());
            double totalLen = CommonUtils.parseDouble(activity.et4.getText().toString());
            double angle = CommonUtils.parseDouble(activity.et44.getText().toString());

            // Both ends are excluded: an angle of 0 would make sin and tan zero in the slope
            // divisions, and 90 would make tan infinite.
            if ( (angle <= 0) || (angle >= 90) ) {
                DialogHelper.showMessage(activity, "三通斜角度的范围为0°至90°");
                return;
            }

            // Only the five required dimensions are checked for being positive; slope and total
            // length may be blank and are not range-checked.
            if (secH01 <= 0) {
                DialogHelper.showMessage(activity, "主桁架边高不能小于0");
                return;
            }
            if (secH02 <= 0) {
                DialogHelper.showMessage(activity, "次桁架边高不能小于0");
                return;
            }
            if (tongueLen <= 0) {
                DialogHelper.showMessage(activity, "舌长不能小于0");
                return;
            }
            if (tongueW <= 0) {
                DialogHelper.showMessage(activity, "舌头斜边不能小于0");
                return;
            }
            if (secW <= 0) {
                DialogHelper.showMessage(activity, "次桁架宽不能小于0");
                return;
            }

            //计算结果
            double xl01 = 0, xl02 = 0, cutLen = 0, xb = 0, qw = 0, allLen = 0;
            // Converts degrees to radians for Math.cos, sin and tan; for example 60° becomes about
            // 1.0472.
            double xr = Math.PI * angle / 180;

            // xl01 and xl02 are the main edge height projected onto the two axes; at 60° with
            // secH01 = 30 they are 30·0.5 = 15 and 30·0.866 ≈ 25.98.
            xl01 = secH01 * Math.cos(xr);
            xl02 = secH01 * Math.sin(xr);
            // Twice the secondary height times the tangent of half the angle; at 60° with secH02 =
            // 30 this is 2·30·0.5774 ≈ 34.64, and its half (17.32) is shown separately as
            // cutLen01.
            cutLen = (Math.tan(xr / 2)) * secH02 * 2;

            // The slope-based results are computed only when the slope field has text, and the
            // total only when both the slope and total fields have text. Otherwise xb, qw and
            // allLen stay 0.
            if (!CommonUtils.isStringEmpty(activity.et33.getText().toString())) {
                // With slope 100 at 60° this is 100 / 0.866 ≈ 115.47, minus tongueLen 20 gives ≈
                // 95.47; the two cutLen/2 terms add up to zero.
                xb = (slope / Math.sin(xr)) - tongueLen - cutLen / 2 + cutLen / 2;
                // Horizontal run of the slope: 100 / tan 60° ≈ 57.74.
                double slopeRun = (slope / Math.tan(xr));
                if (!CommonUtils.isStringEmpty(activity.et4.getText().toString())) {
                    // Continuing the example with total 300: qw ≈ 300 − 57.74 = 242.26, and with
                    // tongueW 25 and xl01 15 the full length is 242.26 + 95.47 + 25 + 15 ≈ 377.73.
                    qw = totalLen - slopeRun;
                    allLen = qw + xb + tongueW + xl01;
                }
            }

            // Every get below assumes setup already put a label under that key; a missing key
            // would fail here and end in the catch block.
            activity.tv_results.get("secH01").setText(activity.dToCM(secH01));
            activity.tv_results.get("secH02").setText(activity.dToCM(secH02));

            activity.tv_results.get("cutLen").setText(activity.dToCM(cutLen));
            activity.tv_results.get("cutLen01").setText(activity.dToCM((cutLen / 2)));

            activity.tv_results.get("cxl2").setText(activity.dToCM(tongueW));
            activity.tv_results.get("bottomLen").setText(activity.dToCM(secW));

            activity.tv_results.get("xl01").setText(activity.dToCM(xl01));
            activity.tv_results.get("xl02").setText(activity.dToCM(xl02));

            //隐藏下坡 总长度
            activity.tv_results.get("xb").setVisibility(View.GONE);
            activity.tv_results.get("qw").setVisibility(View.GONE);


            if (!CommonUtils.isStringEmpty(activity.et33.getText().toString())) {
                activity.tv_results.get("xb").setVisibility(View.VISIBLE);
                activity.tv_results.get("xb").setText(activity.dToCM(xb));
                if (!CommonUtils.isStringEmpty(activity.et4.getText().toString())) {
                    activity.tv_results.get("qw").setVisibility(View.VISIBLE);
                    activity.tv_results.get("qw").setText(activity.dToCM(qw));
                }
            }

            // allLen stays 0 unless both optional fields were filled, so the length summary
            // appears only then; a computed sum of exactly 0 also hides it.
            if (allLen != 0) {
                activity.tvWNResult.setVisibility(View.VISIBLE);

                // The summary is built from two styled slices, the total at 14sp in the result
                // color and the note at 12sp in black, and display() is called after both are
                // added.
                Slice.Builder spanBuilder1 = new Slice.Builder("次桁架所需总长度: " + activity.dToCM(allLen) + "\n");
                spanBuilder1.textSize(activity.spToPx(14));
                spanBuilder1.textColor(ResourceUtil.getColor(R.color.result_color));
                activity.tvWNResult.addSlice(spanBuilder1.build());

                Slice.Builder spanBuilder2 = new Slice.Builder("（不含预留2cm固定尺寸，请自行增加）");
                spanBuilder2.textSize(activity.spToPx(12));
                spanBuilder2.textColor(ResourceUtil.getColor(R.color.black));
                activity.tvWNResult.addSlice(spanBuilder2.build());
                activity.tvWNResult.display();

            }
            // Called after every label has its final text and visibility, as it also is at the end
            // of setup.
            activity.copyPicToPhotoView();

        } catch (Exception ex) {
            ToastUtils.showToastOnMainThread(activity, ex.getMessage());
            CommonUtils.logException(ex);
        }
    }

    /**
     * Stores the activity for later calculate calls, sets the screen title, sizes the drawing,
     * wires the help icons and inputs, and creates the result labels that calculate fills.
     */
    @Override
    public void setup(final CalculateClassicsActivity activity) {
        this.activity = activity;
        this.title = "52斜下三通(二)_箭头";
        this.subtitle = "52斜下三通(二)_箭头";

        // The drawing is scaled to the screen width minus 20dp. For a 1080px screen at density 3
        // this gives 1020px, unitW ≈ 1.589, imgH = (int)(1.589·500) = 794 and unitH = 794/500 ≈
        // 1.588.
        final double viewWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20);
        final double viewHeight = 500;

        activity.unitW = viewWidth / 642;//图中的宽度
        final int imgH = (int) (activity.unitW * viewHeight);
        // unitH comes from the integer-truncated height, so it can differ slightly from unitW.
        activity.unitH = imgH / viewHeight;

        String strh = "imgH: " + imgH;

        // The main frame, photo view and cover all take the same computed height, while the outer
        // photo view and its cover are fixed at 250dp.
        ViewUtil.setHeight(activity.fl_out, imgH);
        ViewUtil.setHeight(activity.photo_view, imgH);

        activity.iv_img.setImageResource(R.drawable.xiexia3_6);
        ViewUtil.setHeight(activity.photo_view_out, SizeUtils.dp2px(250));
        ViewUtil.setHeight(activity.ll_outcover, imgH);
        ViewUtil.setHeight(activity.ll_outoutcover, SizeUtils.dp2px(250));
        //加载外界图
        if (activity.isOutPicDownloaded()) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getDownloadedFile("xiexia3_2tong_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getDownloadedFile("xiexia3_2tong_out_out.png"));
        }

        // Each help icon shows a dialog describing the input next to it; the listeners capture the
        // final activity parameter.
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "请填写主桁架边高。");
            }
        });

        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "请填写次桁架边高。");
            }
        });

        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "请填写次桁架宽度。");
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
                DialogHelper.showMessage(activity, "请填写接口至主桁架的总长。");
            }
        });

        activity.iv44.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "请填写主桁架的角度即舌头斜的角度，不知道角度可用角度测量测量舌头斜的角度。");
            }
        });


        //指定显示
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

        // The label strings are stored on the activity and most are reused as field hints below;
        // slope and total are marked optional, which matches the blank-field checks in calculate.
        activity.aS = "主桁架边高(cm)";
        activity.bS = "次桁架边高(cm)";
        activity.cS = "次桁架宽(cm)";
        activity.dS = "舌长(cm)";
        activity.eS = "舌头斜边(cm)";
        activity.fS = "下坡(选填)(cm)";
        activity.gS = "总长(选填)(cm)";
        activity.hS = "角度(°)";

        activity.flet1.setHintText("主桁架边高(cm)");
        activity.flet11.setHintText(activity.bS);
        activity.flet2.setHintText(activity.cS);
        activity.flet22.setHintText(activity.dS);
        activity.flet3.setHintText(activity.eS);
        activity.flet33.setHintText(activity.fS);
        activity.flet4.setHintText(activity.gS);
        activity.flet44.setHintText(activity.hS);

        //图上的结果标签
        LinearLayout r1 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_result, null, false);
        // Each result label is inflated without a parent, shows "**" until calculate runs, is
        // positioned by coordinates on the 642-wide drawing through the activity's unitH and unitW
        // helpers, and is registered under the key calculate uses.
        TextView s1 = r1.findViewById(R.id.tv_result);
        s1.setText("**");
        ViewUtil.setPosition(s1, activity.unitH(185), activity.unitW(220));
        activity.fl_out.addView(r1);
        activity.tv_results.put("secH01", s1);

        LinearLayout r2 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_result, null, false);
        TextView s2 = r2.findViewById(R.id.tv_result);
        s2.setText("**");
        ViewUtil.setPosition(s2, activity.unitH(185), activity.unitW(370));
        activity.fl_out.addView(r2);
        activity.tv_results.put("secH02", s2);


        LinearLayout r3 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_result, null, false);
        TextView s3 = r3.findViewById(R.id.tv_result);
        s3.setText("**");
        ViewUtil.setPosition(s3, activity.unitH(185), activity.unitW(290));
        activity.fl_out.addView(r3);
        activity.tv_results.put("bottomLen", s3);


        LinearLayout r4 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_result, null, false);
        TextView s4 = r4.findViewById(R.id.tv_result);
        s4.setText("**");
        ViewUtil.setPosition(s4, activity.unitH(240), activity.unitW(190));
        activity.fl_out.addView(r4);
        activity.tv_results.put("qw", s4);

        LinearLayout r5 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_result, null, false);
        TextView s5 = r5.findViewById(R.id.tv_result);
        s5.setText("**");
        ViewUtil.setPosition(s5, activity.unitH(240), activity.unitW(350));
        activity.fl_out.addView(r5);
        activity.tv_results.put("xb", s5);


        LinearLayout r6 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_result, null, false);
        TextView s6 = r6.findViewById(R.id.tv_result);
        s6.setText("**");
        ViewUtil.setPosition(s6, activity.unitH(430), activity.unitW(310));
        activity.fl_out.addView(r6);
        activity.tv_results.put("cutLen", s6);


        LinearLayout r7 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_result, null, false);
        TextView s7 = r7.findViewById(R.id.tv_result);
        s7.setText("**");
        // cutLen01, the half cut length, is drawn in blue to set it apart from the full cut length
        // shown just above it.
        s7.setTextColor(Color.BLUE);
        ViewUtil.setPosition(s7, activity.unitH(470), activity.unitW(310));
        activity.fl_out.addView(r7);
        activity.tv_results.put("cutLen01", s7);

        LinearLayout r8 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_result, null, false);
        TextView s8 = r8.findViewById(R.id.tv_result);
        s8.setText("**");
        ViewUtil.setPosition(s8, activity.unitH(430), activity.unitW(420));
        activity.fl_out.addView(r8);
        activity.tv_results.put("cxl2", s8);

        LinearLayout r9 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_result, null, false);
        TextView s9 = r9.findViewById(R.id.tv_result);
        s9.setText("**");
        ViewUtil.setPosition(s9, activity.unitH(430), activity.unitW(490));
        activity.fl_out.addView(r9);
        activity.tv_results.put("xl02", s9);

        LinearLayout r0 = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_result, null, false);
        TextView s0 = r0.findViewById(R.id.tv_result);
        s0.setText("**");
        ViewUtil.setPosition(s0, activity.unitH(360), activity.unitW(560));
        activity.fl_out.addView(r0);
        activity.tv_results.put("xl01", s0);

        // Runs once the labels have been added to fl_out, as calculate also does after updating
        // them.
        activity.copyPicToPhotoView();
    }
}
