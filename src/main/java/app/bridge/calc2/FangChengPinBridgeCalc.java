/*
 * Handles a two-input bridge screen on CalculateFangChengPinActivity. init configures the
 * activity, sizes three output frames and places eight red result labels in them. calculate reads
 * the secondary tray's edge height and bottom width and fills those labels. The labels live in
 * this object's resultViews map, keyed by name, so init must run before calculate. Every result
 * comes from the two inputs by addition, doubling or multiplying by 1.414.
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

public class FangChengPinBridgeCalc  extends CalcFormBase{

    // 结果视图（8个标签组件）
    public Map<String, TextView> resultViews = new HashMap<>();

    @Override
    public void calculate() {
        String input1Str = activity.et3.getText().toString(); // 次桥架边高
        String input2Str = activity.et33.getText().toString(); // 次桥架底宽

        // 输入校验：不能为空
        if (input1Str.length() == 0) {
            TipDialogs.showMessageDialog(activity, "次桥架边高不能为空");
            return;
        }
        if (input2Str.length() == 0) {
            TipDialogs.showMessageDialog(activity, "次桥架底宽不能为空");
            return;
        }

        // 解析输入值
        double input1 = MathUtil.parseDoubleSafe(input1Str);
        double input2 = MathUtil.parseDoubleSafe(input2Str);

        // 输入校验：不能为0
        if (input1 == 0) {
            TipDialogs.showMessageDialog(activity, "次桥架边高不能为0");
            return;
        }
        if (input2 == 0) {
            TipDialogs.showMessageDialog(activity, "次桥架底宽不能为0");
            return;
        }

        // 计算斜边长度（1.414为√2）
        double obliqueLength = 1.414 * input1;
        double totalFrontBottomWidth = input2 + input1;

        // 更新结果
        resultViews.get("frontTopWidth1").setText(formatCm(totalFrontBottomWidth));
        resultViews.get("frontTopWidth2").setText(formatCm(totalFrontBottomWidth));
        resultViews.get("leftWidth").setText(formatCm(2.0 * input1));
        resultViews.get("leftHeight").setText(formatCm(obliqueLength));
        resultViews.get("rightHeight").setText(formatCm(input1));
        resultViews.get("frontBottomWidth").setText(formatCm(input2));
        resultViews.get("frontHeight").setText(formatCm(obliqueLength));
        resultViews.get("backHeight").setText(formatCm(input1));
    }

    /**
     * 初始化Activity
     * @param acti 当前Activity
     */
    @Override
    public void init(CalculateFangChengPinActivity acti) {
        this.activity = acti;
        this.typeCode = "2";
        this.hint = "43漏斗右下_主桥架";

        // 设置图片资源
        activity.iv_img.setImageResource(R.mipmap.ic_bridge_fcp2);
        // 设置点击事件
        activity.iv3.setOnClickListener(view -> {
            TipDialogs.showMessageDialog(activity, "输入次桥架侧边高。");
        });

        activity.iv33.setOnClickListener(view -> {
            TipDialogs.showMessageDialog(activity, "输入次桥架底部宽。");
        });
        activity.tv_tip.setText("制作前测量下次桥架的边高和底宽，一定要按照实际尺寸制作。");
        // 设置输入框标签文本
        activity.dS = "次桥架边高";
        activity.eS = "次桥架底宽";
        // 初始化提示信息标签内容
        activity.tv3.setText("次桥架边高");
        activity.tv33.setText(activity.eS);

        // 初始化输入框组（只显示第三组输入框）
        activity.ll1.setVisibility(View.GONE);
        activity.ll11.setVisibility(View.GONE);
        activity.ll2.setVisibility(View.GONE);
        activity.ll22.setVisibility(View.GONE);
        activity.ll3.setVisibility(View.VISIBLE);
        activity.ll33.setVisibility(View.VISIBLE);
        activity.ll4.setVisibility(View.GONE);
        activity.ll44.setVisibility(View.GONE);
        activity.ll5.setVisibility(View.GONE);
        activity.ll55.setVisibility(View.GONE);
        activity.ll6.setVisibility(View.GONE);
        activity.ll66.setVisibility(View.GONE);

        // 初始化UI控件
        activity.tv_tongzuo1.setVisibility(View.GONE);
        activity.tv_tongzuo2.setVisibility(View.GONE);
        activity.ll_d3.setVisibility(View.GONE);

        // 初始化三张输出图片与展示
        activity.fangOutImg1.setImageResource(R.mipmap.fangout_1);
        activity.fangOutImg2.setImageResource(R.mipmap.fangout_2);
        activity.fangOutImg3.setImageResource(R.mipmap.fangout_3);
        activity.outFl1.setVisibility(View.VISIBLE);
        activity.outFl2.setVisibility(View.VISIBLE);
        activity.outFl3.setVisibility(View.VISIBLE);

        // 实际/原始展示比例
        double fl_outWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F);
        double w = 1078;
        double b = fl_outWidth / w;
        // Example: for a 1020-pixel width, b ≈ 0.946, h = (int)567.7 = 567 and scale = 567 / 600 =
        // 0.945.
        double h = (int)(600 * b);
        double scale = h / 600;

        ViewUtil.setSize(activity.outFl1, (int)h);
        ViewUtil.setSize(activity.outFl2, (int)h);
        // w is reused for outFl3's reference width, while b and scale keep the values for the
        // first two frames.
        w = 1033;
        double b2 = fl_outWidth / w;
        // For the same 1020-pixel width, b2 ≈ 0.987, h = (int)493.7 = 493 and scale2 ≈ 0.986.
        h = (int)(500*b2);
        double scale2 = h / 500;
        ViewUtil.setSize(activity.outFl3, (int)h);

        // 初始化8个结果标签（addView + put到resultViews）
        {
            // Each block inflates its own view_text layout and styles tv_tip as size-12 red text
            // with a placeholder. It positions the label with the vertical value first, adds the
            // root to one frame, and registers tv_tip in resultViews under its key.
            LinearLayout root = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_text, null, false);
            TextView tv = root.findViewById(R.id.tv_tip);
            tv.setTextSize(12);
            tv.setText("**cm");
            tv.setTextColor(Color.RED);
            ViewUtil.setPosition(tv, (int)(90 * scale), (int)(550 * b));
            activity.outFl1.addView(root);
            resultViews.put("frontTopWidth1", tv); // 对应（次桥架边高+次桥架底宽）
        }

        {
            LinearLayout root = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_text, null, false);
            TextView tv = root.findViewById(R.id.tv_tip);
            tv.setTextSize(12);
            tv.setText("**cm");
            tv.setTextColor(Color.RED);
            ViewUtil.setPosition(tv, (int)(295 * scale), (int)(980 * b));
            activity.outFl1.addView(root);
            resultViews.put("leftWidth", tv); // 对应（次桥架边高*2）
        }

        {
            LinearLayout root = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_text, null, false);
            TextView tv = root.findViewById(R.id.tv_tip);
            tv.setTextSize(12);
            tv.setText("**cm");
            tv.setTextColor(Color.RED);
            ViewUtil.setPosition(tv, (int)(490 * scale), (int)(440 * b));
            activity.outFl1.addView(root);
            resultViews.put("leftHeight", tv); // 对应（次桥架边高*√2）
        }

        {
            LinearLayout root = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_text, null, false);
            TextView tv = root.findViewById(R.id.tv_tip);
            tv.setTextSize(12);
            tv.setText("**cm");
            tv.setTextColor(Color.RED);
            ViewUtil.setPosition(tv, (int)(490 * scale), (int)(820 * b));
            activity.outFl1.addView(root);
            resultViews.put("rightHeight", tv); // 对应（次桥架边高）
        }

        {
            // From here the labels go into outFl2, still scaled by b and scale.
            LinearLayout root = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_text, null, false);
            TextView tv = root.findViewById(R.id.tv_tip);
            tv.setTextSize(12);
            tv.setText("**cm");
            tv.setTextColor(Color.RED);
            ViewUtil.setPosition(tv, (int)(150 * scale), (int)(600 * b));
            activity.outFl2.addView(root);
            resultViews.put("frontTopWidth2", tv); // 对应（次桥架边高+次桥架底宽）
        }

        {
            LinearLayout root = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_text, null, false);
            TextView tv = root.findViewById(R.id.tv_tip);
            tv.setTextSize(12);
            tv.setText("**cm");
            tv.setTextColor(Color.RED);
            ViewUtil.setPosition(tv, (int)(455 * scale), (int)(630 * b));
            activity.outFl2.addView(root);
            resultViews.put("frontBottomWidth", tv); // 对应（次桥架底宽）
        }

        {
            LinearLayout root = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_text, null, false);
            TextView tv = root.findViewById(R.id.tv_tip);
            tv.setTextSize(12);
            tv.setText("**cm");
            tv.setTextColor(Color.RED);
            ViewUtil.setPosition(tv, (int)(300 * scale), (int)(750 * b));
            activity.outFl2.addView(root);
            resultViews.put("frontHeight", tv); // 对应（次桥架边高*√2）
        }

        {
            // The last label is the only one in outFl3 and the only one that uses b2 and scale2.
            LinearLayout root = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_text, null, false);
            TextView tv = root.findViewById(R.id.tv_tip);
            tv.setTextSize(12);
            tv.setText("**cm");
            tv.setTextColor(Color.RED);
            ViewUtil.setPosition(tv, (int)(410 * scale2), (int)(710*b2));
            activity.outFl3.addView(root);
            resultViews.put("backHeight", tv); // 对应（次桥架边高）
        }
    }
}
