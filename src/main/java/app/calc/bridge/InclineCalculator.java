/*
 * Works out cut lengths for a downward bend at a fixed angle. calculate reads four numbers from
 * et1, et11, et2 and et22, rejects any that parse to zero, and derives a cut position, two side
 * lengths and a diagonal using the sine and tangent of the angle. It writes these, along with two
 * raw inputs, into the labels registered in tv_results. setup must run first: it stores the
 * activity, sets the labels aS to dS used in the messages, fixes the angle field at 45 with
 * editing disabled, and creates the eight result labels calculate looks up. Both methods finish
 * with copyPicToPhotoView.
 */
package app.calc.bridge;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import app.util.CommonUtils;
import app.util.ViewUtil;
import app.dialog.DialogHelper;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

/**
 * 下坡
 */
public class InclineCalculator extends BridgeCalcBase {

    @Override
    public void calculate() {
        // CommonUtils.parseDouble converts each field, and the zero checks below are the only
        // validation, so negative values pass through to the formulas.
        double xk = CommonUtils.parseDouble(activity.et1.getText().toString());
        // jld is the angle in degrees, which setup fills with 45 and locks by disabling its field.
        double jld = CommonUtils.parseDouble(activity.et11.getText().toString());
        double birjgjg = CommonUtils.parseDouble(activity.et2.getText().toString());
        double birjgkd = CommonUtils.parseDouble(activity.et22.getText().toString());

        // Each check returns at the first zero it finds, naming that field through the label setup
        // assigned.
        if (xk == 0) {
            DialogHelper.showMessage(activity,  activity.aS + "不能为0");
            return;
        }

        if (jld == 0) {
            DialogHelper.showMessage(activity,  activity.bS + "不能为0");
            return;
        }

        if (birjgjg == 0) {
            DialogHelper.showMessage(activity,  activity.cS + "不能为0");
            return;
        }
        
        if (birjgkd == 0) {
            DialogHelper.showMessage(activity,  activity.dS + "不能为0");
            return;
        }
        
        // qkwz is twice the height over the tangent of half the angle's supplement. At 45° that
        // tangent is tan(67.5°) ≈ 2.414, so a height of 10 gives about 8.28.
        double qkwz = 2 * birjgjg / Math.tan(Math.toRadians((180 - jld) / 2));
        // knqb is the height over sin(angle): 10 / 0.7071 ≈ 14.14 at 45°.
        double knqb = birjgjg / Math.sin(Math.toRadians(jld));
        // bfgd is the drop over sin(angle) minus knqb, so a drop of 50 gives 70.71 − 14.14 ≈
        // 56.57.
        double bfgd = xk / Math.sin(Math.toRadians(jld)) - knqb;
        // bjgc is the hypotenuse of knqb and the height: sqrt(14.14² + 10²) ≈ 17.32.
        double bjgc = Math.sqrt(knqb * knqb + birjgjg * birjgjg);

        // Three labels repeat the height, and zck shows the width unchanged, since birjgkd is only
        // displayed and enters no formula.
        activity.tv_results.get("bb01").setText(formatValue(bjgc));
        activity.tv_results.get("zcg01").setText(formatValue(birjgjg));
        activity.tv_results.get("zcg02").setText(formatValue(birjgjg));
        activity.tv_results.get("zcg03").setText(formatValue(birjgjg));
        activity.tv_results.get("zck").setText(formatValue(birjgkd));
        activity.tv_results.get("qiekou").setText(formatValue(qkwz));
        activity.tv_results.get("xiebian").setText(formatValue(bfgd));
        activity.tv_results.get("bb02").setText(formatValue(knqb));

        activity.copyPicToPhotoView();
    }

    @Override
    public void setup(final CalculateClassicsActivity activity) {
        this.activity = activity;
        title = "";
        subtitle = "";
        
        // Same scaling scheme as BothSidesReducerCalculator, but with a 380-unit design height.
        // unitW fits 642 units into the screen width less 20dp, and unitH is recomputed from the
        // truncated pixel height.
        activity.unitW = (double) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / 642;
        int height = (int) (activity.unitW * 380);
        activity.unitH = height / 380d;
        
        activity.iv_img.setImageResource(R.mipmap.sxpcj);
        
        ViewUtil.setViewSize(activity.photo_view_out, SizeUtils.dp2px(220.0F));
        ViewUtil.setViewSize(activity.fl_out, height);
        ViewUtil.setViewSize(activity.photo_view, height);
        ViewUtil.setViewSize(activity.ll_outcover, height);
        ViewUtil.setViewSize(activity.ll_outoutcover, SizeUtils.dp2px(220.0F));
        
        // The overlays come from bundled mipmap resources here rather than a download path, and
        // imgOut records the out_out resource.
        activity.iv_out.setImageResource(R.mipmap.sxpcj_out);
        activity.imgOut = R.mipmap.sxpcj_out_out;
        activity.photo_view_out.setImageResource(R.mipmap.sxpcj_out_out);
        
        activity.aS = "下坡(cm)";
        activity.bS = "角度(°)";
        activity.cS = "次桥架变高(cm)";
        activity.dS = "次桥架底宽(cm)";
        
        activity.flet1.setHintText("下坡(cm)");
        activity.flet11.setHintText(activity.bS);
        activity.flet2.setHintText(activity.cS);
        activity.flet22.setHintText(activity.dS);
        
        // Rows ll2, ll11 and ll22 are shown. Setting ll2 twice has the same effect as setting it
        // once.
        activity.ll2.setVisibility(View.VISIBLE);
        activity.ll11.setVisibility(View.VISIBLE);
        activity.ll2.setVisibility(View.VISIBLE);
        activity.ll22.setVisibility(View.VISIBLE);
        
        // With the angle fixed at 45 and its field disabled, calculate works with jld = 45 from
        // this screen, matching the worked values above.
        activity.flet11.setText("45");
        activity.flet11.setEditTextEnabled(false);
        activity.flet11.getHintText().setBackgroundColor(activity.getResources().getColor(R.color.white));
        
        // Hint listeners are attached to iv1, iv11 and iv2 only, and these icons stay visible in
        // this calculator.
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogHelper.showMessage(activity,"请填写下坡高度。");
            }
        });
        
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogHelper.showMessage(activity,"请填写斜边角度。");
            }
        });
        
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogHelper.showMessage(activity,"请填写次桥架宽度。");
            }
        });
        
        // 结果bb01
        LinearLayout ll_result = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_out_result, null, false);
        TextView result = ll_result.findViewById(R.id.tv_result);
        result.setText("**");
        ViewUtil.setViewPosition(result, activity.unitH(70), activity.unitW(160));
        activity.fl_out.addView(ll_result);
        activity.tv_results.put("bb01", result);
        
        // 结果zcg01
        ll_result = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_out_result, null, false);
        result = ll_result.findViewById(R.id.tv_result);
        result.setText("**");
        ViewUtil.setViewPosition(result, activity.unitH(55), activity.unitW(280));
        activity.fl_out.addView(ll_result);
        activity.tv_results.put("zcg01", result);
        
        // 结果zcg02
        ll_result = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_out_result, null, false);
        result = ll_result.findViewById(R.id.tv_result);
        result.setText("**");
        ViewUtil.setViewPosition(result, activity.unitH(120), activity.unitW(210));
        activity.fl_out.addView(ll_result);
        activity.tv_results.put("zcg02", result);
        
        // 结果zcg03
        ll_result = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_out_result, null, false);
        result = ll_result.findViewById(R.id.tv_result);
        result.setText("**");
        ViewUtil.setViewPosition(result, activity.unitH(120), activity.unitW(390));
        activity.fl_out.addView(ll_result);
        activity.tv_results.put("zcg03", result);

        // 结果zck
        ll_result = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_out_result, null, false);
        result = ll_result.findViewById(R.id.tv_result);
        result.setText("**");
        ViewUtil.setViewPosition(result, activity.unitH(120), activity.unitW(300));
        activity.fl_out.addView(ll_result);
        activity.tv_results.put("zck", result);

        // 结果qiekou
        ll_result = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_out_result, null, false);
        result = ll_result.findViewById(R.id.tv_result);
        result.setText("**");
        // qiekou and bb02 share the design height 350, near the bottom of the 380-unit drawing,
        // and differ only horizontally.
        ViewUtil.setViewPosition(result, activity.unitH(350), activity.unitW(235));
        activity.fl_out.addView(ll_result);
        activity.tv_results.put("qiekou", result);

        // 结果xiebian
        ll_result = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_out_result, null, false);
        result = ll_result.findViewById(R.id.tv_result);
        result.setText("**");
        ViewUtil.setViewPosition(result, activity.unitH(145), activity.unitW(325));
        activity.fl_out.addView(ll_result);
        activity.tv_results.put("xiebian", result);

        // 结果bb02
        ll_result = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_out_result, null, false);
        result = ll_result.findViewById(R.id.tv_result);
        result.setText("**");
        ViewUtil.setViewPosition(result, activity.unitH(350), activity.unitW(490));
        activity.fl_out.addView(ll_result);
        activity.tv_results.put("bb02", result);
        
        // Refreshes the photo view once all eight labels have been placed.
        activity.copyPicToPhotoView();
    }
}
