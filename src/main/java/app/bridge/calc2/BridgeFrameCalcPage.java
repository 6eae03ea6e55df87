/*
 * Sets up the secondary-bridge-frame form on the shared activity and turns its two inputs into
 * eight length labels. init must run before calculate. It stores the activity that calculate reads
 * et3 and et33 from, and it fills resultViews with the eight TextViews whose keys calculate looks
 * up, so renaming a key in one method means renaming it in the other. init also hides every input
 * row except ll3 and ll33, sizes the three result frames to their images' proportions, and
 * overlays red "**cm" labels that calculate later overwrites.
 */
package app.bridge.calc2;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateFangChengPinActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.common.MathUtil;
import app.common.ViewUtil;
import app.dialog.TipDialogs;

import java.util.HashMap;
import java.util.Map;

/**
 * 次桥架计算页。
 *
 * - {@link #init(CalculateFangChengPinActivity)} —— 配置输入行、帮助弹框、三张结果图及其标签视图；
 * - {@link #calculate()} —— 根据次桥架边高和底宽计算各条边的长度，并写回三张结果图的标签。
 */
public class BridgeFrameCalcPage extends CalcFormBase {

    /** 记录输出标签视图，calculate 中会更新它们的文字。 */
    public Map<String, TextView> resultViews = new HashMap<>();

    public BridgeFrameCalcPage() {
    }

    /**
     * 初始化：
     * - 为两个输入框绑定提示弹框；
     * - 设置提示信息与输入行文案；
     * - 隐藏与次桥架无关的输入行，只保留“次桥架边高 / 次桥架底宽”；
     * - 配置三张输出图片与对应的标签视图。
     */
    @Override
    public void init(CalculateFangChengPinActivity page) {
        // Stored so calculate can read the two inputs and show its dialogs on the same activity.
        this.activity = page;

        this.typeCode = "1";

        this.hint = "42漏斗左下_主桥架";

        page.iv_img.setImageResource(R.drawable.jsq_zqjsq_mqjz_czj);

        // Only the help icons iv3 and iv33 get listeners, matching the only input rows left
        // visible below (ll3 and ll33); each just opens a fixed message.
        page.iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TipDialogs.showMessageDialog(page, "输入次桥架侧边高。");
            }
        });
        page.iv33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(page, "输入次桥架底部宽。");
            }
        });

        page.tv_tip.setText("制作前测量下次桥架的边高和底宽，一定要按照实际尺寸制作。");
        page.dS = "次桥架边高";
        page.eS = "次桥架底宽";
        page.tv3.setText(page.dS);
        page.tv33.setText(page.eS);

        // Only rows ll3 and ll33 stay visible, and calculate reads only et3 and et33.
        page.ll1.setVisibility(View.GONE);
        page.ll11.setVisibility(View.GONE);
        page.ll2.setVisibility(View.GONE);
        page.ll22.setVisibility(View.GONE);
        page.ll3.setVisibility(View.VISIBLE);
        page.ll33.setVisibility(View.VISIBLE);
        page.ll4.setVisibility(View.GONE);
        page.ll44.setVisibility(View.GONE);
        page.ll5.setVisibility(View.GONE);
        page.ll55.setVisibility(View.GONE);
        page.ll6.setVisibility(View.GONE);
        page.ll66.setVisibility(View.GONE);
        page.tv_tongzuo1.setVisibility(View.GONE);
        page.tv_tongzuo2.setVisibility(View.GONE);
        page.ll_d3.setVisibility(View.GONE);
        page.fangOutImg1.setImageResource(R.drawable.czj1);
        page.fangOutImg2.setImageResource(R.drawable.czj2);
        page.fangOutImg3.setImageResource(R.drawable.czj4);
        page.outFl1.setVisibility(View.VISIBLE);
        page.outFl2.setVisibility(View.VISIBLE);
        page.outFl3.setVisibility(View.VISIBLE);


        // The available width is the screen width minus 20dp, and each frame's height keeps its
        // image's aspect ratio. Example with a 1000px content width: v = 1000/1078 ≈ 0.9276,
        // height = (int)(0.9276 * 454) = 421, and v1 = 421/454 ≈ 0.9273, slightly smaller than v
        // because of the truncation.
        int contentWidth = (int) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F));

        int imageWidth = 1078;
        int imageHeight = 454;
        //计算图片的宽高
        double v = contentWidth * 1.0 / imageWidth;
        int screenWidth = (int) (v * Double.valueOf(imageHeight));
        double v1 = screenWidth * 1.0 / Double.valueOf(imageHeight);
        ViewUtil.setHeight(page.outFl1, screenWidth);
        // outFl1 and outFl2 get the same height, so the labels placed in both frames below can
        // share the v and v1 factors.
        ViewUtil.setHeight(page.outFl2, screenWidth);

        // The third image has different proportions and gets its own factors: with the same 1000px
        // width, v3 ≈ 0.9681, show = (int)484.03 = 484 and v2 = 484/500 = 0.968.
        imageWidth = 1033;
        imageHeight = 500;
        double v3 = contentWidth * 1.0 / imageWidth;
        int show = (int) (v3 * Double.valueOf(imageHeight));
        double v2 = show * 1.0 / Double.valueOf(imageHeight);
        ViewUtil.setHeight(page.outFl3, show);


        // Each label is inflated from layout_text, starts as red "**cm" text, is positioned at
        // image coordinates scaled by its frame's factors, added to that frame, and registered in
        // resultViews under the key calculate writes to.
        LinearLayout ll = (LinearLayout) LayoutInflater.from(page).inflate(R.layout.layout_text, null, false);
        TextView tvtext = ll.findViewById(R.id.tv);
        tvtext.setTextSize(12F);
        tvtext.setText("**cm");
        tvtext.setTextColor(Color.RED);
        ViewUtil.setPosition(tvtext, (int) (v1 * 20), (int) (v * 490));
        page.outFl1.addView(ll);
        resultViews.put("frontTopWidth1", tvtext);

        LinearLayout ll2 = (LinearLayout) LayoutInflater.from(page).inflate(R.layout.layout_text, null, false);
        TextView tvtext2 = ll2.findViewById(R.id.tv);
        tvtext2.setTextSize(12F);
        tvtext2.setText("**cm");
        tvtext2.setTextColor(Color.RED);
        ViewUtil.setPosition(tvtext2, (int) (v1 * 225), (int) (v * 30));
        page.outFl1.addView(ll2);
        resultViews.put("leftWidth", tvtext2);


        LinearLayout ll3 = (LinearLayout) LayoutInflater.from(page).inflate(R.layout.layout_text, null, false);
        TextView tvtext3 = ll3.findViewById(R.id.tv);
        tvtext3.setTextSize(12F);
        tvtext3.setText("**cm");
        tvtext3.setTextColor(Color.RED);
        ViewUtil.setPosition(tvtext3, (int) (v1 * 405), (int) (v * 240));
        page.outFl1.addView(ll3);
        resultViews.put("leftHeight", tvtext3);


        LinearLayout ll4 = (LinearLayout) LayoutInflater.from(page).inflate(R.layout.layout_text, null, false);
        TextView tvtext4= ll4.findViewById(R.id.tv);
        tvtext4.setTextSize(12F);
        tvtext4.setText("**cm");
        tvtext4.setTextColor(Color.RED);
        ViewUtil.setPosition(tvtext4, (int) (v1 * 405), (int) (v * 660));
        page.outFl1.addView(ll4);
        resultViews.put("rightHeight", tvtext4);


        LinearLayout ll5 = (LinearLayout) LayoutInflater.from(page).inflate(R.layout.layout_text, null, false);
        TextView tvtext5 = ll5.findViewById(R.id.tv);
        tvtext5.setTextSize(12F);
        tvtext5.setText("**cm");
        tvtext5.setTextColor(Color.RED);
        ViewUtil.setPosition(tvtext5, (int) (v1 * 90), (int) (v * 650));
        // From here the labels go into outFl2 but still use v and v1, which matches only because
        // outFl2 was given the same height as outFl1.
        page.outFl2.addView(ll5);
        resultViews.put("frontTopWidth2", tvtext5);

        LinearLayout ll6 = (LinearLayout) LayoutInflater.from(page).inflate(R.layout.layout_text, null, false);
        TextView tvtext6 = ll6.findViewById(R.id.tv);
        tvtext6.setTextSize(12F);
        tvtext6.setText("**cm");
        tvtext6.setTextColor(Color.RED);
        ViewUtil.setPosition(tvtext6, (int) (v1 * 380), (int) (v * 560));
        page.outFl2.addView(ll6);
        resultViews.put("frontBottomWidth", tvtext6);


        LinearLayout ll7 = (LinearLayout) LayoutInflater.from(page).inflate(R.layout.layout_text, null, false);
        TextView tvtext7 = ll7.findViewById(R.id.tv);
        tvtext7.setTextSize(12F);
        tvtext7.setText("**cm");
        tvtext7.setTextColor(Color.RED);
        ViewUtil.setPosition(tvtext7, (int) (v1 * 220), (int) (v * 490));
        page.outFl2.addView(ll7);
        resultViews.put("frontHeight", tvtext7);


        LinearLayout ll8 = (LinearLayout) LayoutInflater.from(page).inflate(R.layout.layout_text, null, false);
        TextView tvtext8 = ll8.findViewById(R.id.tv);
        tvtext8.setTextSize(12F);
        tvtext8.setText("**cm");
        tvtext8.setTextColor(Color.RED);
        // This is the only label in outFl3, so it is scaled with v2 and v3 instead of v1 and v.
        ViewUtil.setPosition(tvtext8, (int) (v2 * 410), (int) (v3 * 720));
        page.outFl3.addView(ll8);
        resultViews.put("backHeight", tvtext8);
    }

    /**
     * 根据次桥架边高和底宽计算各条边的长度，
     * 计算完成后写回到结果图标签上。
     */
    @Override
    public void calculate() {
        // The empty checks run before parsing so that each blank field gets its own message.
        // Nothing is written to the labels when any check fails.
        String s1 = activity.et3.getText().toString();
        String s2 = activity.et33.getText().toString();

        if (s1.length() == 0) {
            TipDialogs.showMessageDialog(activity, "次桥架边高不能为空");
            return;
        }
        if (s2.length() == 0) {
            TipDialogs.showMessageDialog(activity, "次桥架底宽不能为空");
            return;
        }


        double v1 = MathUtil.parseDoubleSafe(s1);
        double v2 = MathUtil.parseDoubleSafe(s2);
        if (v1 == 0) {
            TipDialogs.showMessageDialog(activity, "次桥架边高不能为0");
            return;
        }
        if (v2 == 0) {
            TipDialogs.showMessageDialog(activity, "次桥架底宽不能为0");
            return;
        }
        // Worked example with edge height 10 and bottom width 20: v3 = 14.14 and v4 = 30. The
        // labels then read 30 for both front top widths, 20 for leftWidth (twice the edge height),
        // 10 for leftHeight and backHeight, 14.14 for rightHeight and frontHeight, and 20 for
        // frontBottomWidth.
        double v3 = 1.414 * v1;
        double v4 = v2 + v1;
        // Map.get returns null for a key that init did not register, so these eight keys must stay
        // identical to the ones put into resultViews in init.
        resultViews.get("frontTopWidth1").setText(formatCm(v4));
        resultViews.get("frontTopWidth2").setText(formatCm(v4));
        resultViews.get("leftWidth").setText(formatCm(2 * v1));
        resultViews.get("leftHeight").setText(formatCm(v1));
        resultViews.get("rightHeight").setText(formatCm(v3));
        resultViews.get("frontBottomWidth").setText(formatCm(v2));
        resultViews.get("frontHeight").setText(formatCm(v3));
        resultViews.get("backHeight").setText(formatCm(v1));

    }
}
