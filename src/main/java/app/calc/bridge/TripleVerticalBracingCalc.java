/*
 * Computes the slant and optional net length for a branch tray with three inputs. setup scales the
 * diagram, shows only the help icon for the optional total, and registers six result labels under
 * keys a1 to a4, b1 and b2. calculate validates the required edge height and bottom width and
 * derives the slant length. It fills the labels, six bean fields and the demonstration model, and
 * shows a styled net-length text only when a nonzero total is entered. setup must run first,
 * because calculate fetches labels by those keys.
 */
package app.calc.bridge;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import app.dialog.DialogHelper;
import app.util.ResourceUtil;
import app.util.ViewUtil;
import app.image.ImageLoader;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.mpt.android.stv.Slice;

import java.math.BigDecimal;

/**
 * 次桥槽计算函数体。
 */
public class TripleVerticalBracingCalc extends BridgeCalcBase {

    @Override
    public void calculate() {
        if (activity.initOutPicExit()) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getFilePath("chuizhi3tong_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getFilePath("chuizhi3tong_out_out.png"));
        }
        // Clears and hides the length text first, so text from an earlier run does not remain when
        // the total is now left blank.
        activity.tvWNResult.reset();
        activity.tvWNResult.setVisibility(View.GONE);

        String aStr = activity.et1.getText().toString();
        String cStr = activity.et11.getText().toString();
        String dStr = activity.et2.getText().toString();

        // Only the two required fields are checked for emptiness; the total field may stay blank.
        if (aStr.length() == 0) {
            DialogHelper.showMessage(activity, activity.aS + "不能为空");
            return;
        }
        if (cStr.length() == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为空");
            return;
        }

        double a = Double.valueOf(aStr);
        double c = Double.valueOf(cStr);
        // Both values are parsed before the zero checks, and a zero height is reported before a
        // zero width.
        if (a == 0) {
            DialogHelper.showMessage(activity, activity.aS + "不能为0");
            return;
        } else if (c == 0) {
            DialogHelper.showMessage(activity, activity.cS + "不能为0");
            return;
        }

        // A blank total leaves d at 0, which skips the net-length text below.
        double d = 0;
        if (dStr.length() > 0) {
            d = Double.valueOf(dStr);
        }

        // The slant is the hypotenuse of a right triangle whose two legs both equal the edge
        // height, i.e. a·√2: a = 10 gives √200 ≈ 14.142.
        double b = Math.sqrt(new BigDecimal(Math.pow(a, 2)).add(new BigDecimal(Math.pow(a, 2))).doubleValue());// 斜边高度

        // The net length swaps one straight edge height for the slant: total 100 and height 10
        // give 100 − 10 + 14.142 ≈ 104.142.
        if (d != 0) {
            double shangfaDL = d - a + b;
            activity.tvWNResult.setVisibility(View.VISIBLE);
            Slice.Builder sb;
            // The text is built from two slices: the length line at 14sp in the result colour,
            // then the 5 cm allowance note at 12sp in black. display runs only after both are
            // added.
            sb = new Slice.Builder("次桥架所需净长度: " + formatValue(shangfaDL) + "\n");
            sb.textSize(activity.spToPx(14));
            sb.textColor(ResourceUtil.getColor(R.color.classics_result_total));
            activity.tvWNResult.addSlice(sb.build());

            sb = new Slice.Builder("（不含预留5cm固定尺寸，请自行增加）");
            sb.textSize(activity.spToPx(12));
            sb.textColor(ResourceUtil.getColor(R.color.black));
            activity.tvWNResult.addSlice(sb.build());
            activity.tvWNResult.display();
        }

        // 斜边长
        activity.d3Bean.qk1 = formatValue(b);
        activity.d3Bean.qk2 = formatValue(b);
        activity.d3Bean.qk3 = formatValue(a);
        // 次桥底宽
        activity.d3Bean.qk4 = formatValue(c);

        // qk3, qk5 and qk6 all carry the edge height, and qk1 and qk2 both carry the slant.
        activity.d3Bean.qk5 = formatValue(a);

        activity.d3Bean.qk6 = formatValue(a);
        // 出框显示
        activity.tv_results.get("a1").setText(formatValue(a));
        // a1, a2 and a4 show the height, a3 shows the width, and b1 and b2 show the slant.
        activity.tv_results.get("a2").setText(formatValue(a));
        activity.tv_results.get("a3").setText(formatValue(c));

        activity.tv_results.get("a4").setText(formatValue(a));
        activity.tv_results.get("b1").setText(formatValue(b));
        activity.tv_results.get("b2").setText(formatValue(b));
        // 效果演示
        activity.demonstrate.a = formatValue(c);
        // The demonstration model takes width, height and slant in fields a, b and c, which is not
        // the order of the local variable names.
        activity.demonstrate.b = formatValue(a);
        activity.demonstrate.c = formatValue(b);
        activity.copyPicToPhotoView();
    }

    @Override
    public void setup(CalculateClassicsActivity activity) {
        this.activity = activity;
        title = "21";
        subtitle = "1021";

        int right = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F);
        activity.unitW = (double) right / 642;// 设计图按 642 个单位宽换算
        double picW = activity.unitW * 500;// 图片的真实高度
        // The truncated picture height over 500 can leave unitH slightly below unitW, as in the
        // other calculators.
        activity.unitH = (int) picW / 500.0;

        activity.iv_img.setImageResource(R.mipmap.chuizhi3tong);
        // The outer zoom view and its cover get a fixed 450dp height, while the inner cover
        // follows the scaled picture height.
        ViewUtil.setHeight(activity.photo_view_out, SizeUtils.dp2px(450.0F));
        ViewUtil.setHeight(activity.ll_outcover, (int) picW);
        ViewUtil.setHeight(activity.ll_outoutcover, SizeUtils.dp2px(450.0F));

        if (activity.isOutPicDownloaded()) {// 下载图片是否存在
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getFilePath("chuizhi3tong_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getFilePath("chuizhi3tong_out_out.png"));
        }
        // #region ol
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The help text asks for a total greater than twice the branch edge height.
                DialogHelper.showMessage(activity, "如果需要计算次桥架所需的长度就填写您的总长，但是总长要大于次桥架边高两倍。");
            }
        });
        // #endregion

        // #region op setup
        activity.iv1.setVisibility(View.INVISIBLE);
        activity.iv11.setVisibility(View.INVISIBLE);
        activity.iv2.setVisibility(View.VISIBLE);
        activity.iv22.setVisibility(View.INVISIBLE);
        // #endregion

        // #region initTextview
        ViewUtil.setHeight(activity.fl_out, (int) picW);
        ViewUtil.setHeight(activity.photo_view, (int) picW);
        LinearLayout ll;
        TextView tv;
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // a1
        ll = (LinearLayout) layoutInflater.inflate(R.layout.view_unit, null, false);
        tv = (TextView) ll.findViewById(R.id.tv_unit);
        tv.setText("**");
        // Offsets are in design units; the first is scaled by unitH and the second by unitW.
        ViewUtil.setPosition(tv, activity.unitH(170), activity.unitW(120));
        activity.fl_out.addView(ll);
        // The six keys registered in this block are the ones calculate fetches, so each must exist
        // before the first calculation.
        activity.tv_results.put("a1", tv);
        // a2
        ll = (LinearLayout) layoutInflater.inflate(R.layout.view_unit, null, false);
        tv = (TextView) ll.findViewById(R.id.tv_unit);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(230), activity.unitW(210));
        activity.fl_out.addView(ll);
        activity.tv_results.put("a2", tv);
        // a3
        ll = (LinearLayout) layoutInflater.inflate(R.layout.view_unit, null, false);
        tv = (TextView) ll.findViewById(R.id.tv_unit);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(230), activity.unitW(300));
        activity.fl_out.addView(ll);
        activity.tv_results.put("a3", tv);
        // a4
        ll = (LinearLayout) layoutInflater.inflate(R.layout.view_unit, null, false);
        tv = (TextView) ll.findViewById(R.id.tv_unit);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(230), activity.unitW(410));
        activity.fl_out.addView(ll);
        activity.tv_results.put("a4", tv);
        // b1
        ll = (LinearLayout) layoutInflater.inflate(R.layout.view_unit, null, false);
        tv = (TextView) ll.findViewById(R.id.tv_unit);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(275), activity.unitW(230));
        activity.fl_out.addView(ll);
        activity.tv_results.put("b1", tv);
        // b2
        ll = (LinearLayout) layoutInflater.inflate(R.layout.view_unit, null, false);
        tv = (TextView) ll.findViewById(R.id.tv_unit);
        tv.setText("**");
        ViewUtil.setPosition(tv, activity.unitH(440), activity.unitW(250));
        activity.fl_out.addView(ll);
        activity.tv_results.put("b2", tv);
        // #endregion

        // #region setup
        activity.aS = "次桥架边高(cm)";
        activity.bS = "角度(°)";
        activity.cS = "次桥架底宽(cm)";
        activity.dS = "总长(选填)(cm)";
        activity.flet1.setHintText("次桥架边高(cm)");
        activity.flet11.setHintText(activity.cS);
        activity.flet2.setHintText(activity.dS);
        // Hides row ll22; calculate reads et1, et11 and et2.
        activity.ll22.setVisibility(View.GONE);
        // #endregion

        activity.copyPicToPhotoView();
    }
}
