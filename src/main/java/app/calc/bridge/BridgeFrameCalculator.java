/*
 * Sets up and runs the 次桥架 calculator on a CalculateClassicsActivity, whose views, fields and
 * helpers do all the work here. setup must run before calculate. It scales a 642 × 500 unit
 * drawing to the screen, sizes and fills the picture views, and places six placeholder labels over
 * fl_out. It registers those labels in tv_results under a1–a4, b1 and b2. calculate reads the edge
 * height, the base width and an optional total length, derives the side length, and writes the
 * results back through those same keys, d3Bean and demonstrate.
 */
package app.calc.bridge;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.mpt.android.stv.Slice;

import app.dialog.DialogHelper;
import app.util.ResourceUtil;
import app.util.ViewUtil;
import app.image.ImageLoader;

import java.math.BigDecimal;

/**
 * 次桥架计算器
 */
public class BridgeFrameCalculator extends BridgeCalcBase {

    @Override
    public void setup(CalculateClassicsActivity activity) {
        // calculate reaches every view through this stored activity, so setup has to be called
        // first.
        this.activity = activity;
        title = "23";
        subtitle = "1023";

        // One design unit is the width (ScreenUtils.getScreenWidth() minus SizeUtils.dp2px(20)) divided by 642. The frame is 500
        // units tall, cut down to whole pixels, and unitH is worked out from that whole-pixel
        // height so labels placed vertically stay inside the frame. For example, unitW 1.4013
        // gives 700.65, so the frame is 700 px and unitH is 1.4.
        activity.unitW = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / 642d;
        double oh = 500d;
        double dheight = activity.unitW * oh;
        int frameH = (int)dheight;
        activity.unitH = frameH / oh;

        // The outer picture views get a fixed 350dp. fl_out, photo_view and ll_outcover get
        // frameH, so labels positioned with unitH land inside the drawn frame.
        activity.iv_img.setImageResource(R.mipmap.sansitong);
        ViewUtil.setHeight(activity.photo_view_out, SizeUtils.dp2px(350.0F));
        ViewUtil.setHeight(activity.ll_outcover, frameH);
        ViewUtil.setHeight(activity.ll_outoutcover, SizeUtils.dp2px(350.0F));

        // The sansitong outer pictures are loaded from file only when isOutPicDownloaded reports
        // them present; otherwise these two views are not loaded here.
        if (activity.isOutPicDownloaded()) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getFilePath("sansitong_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getFilePath("sansitong_out_out.png"));
        }

        // iv2 is the only tip button made visible below, and it is the only one given a listener
        // here.
        activity.iv2.setOnClickListener(new View.OnClickListener(){ public void onClick(View v){
            DialogHelper.showMessage(activity, "如果需要计算次桥架所需的长度就填写您的总长，但是总长要大于次桥架边高两倍。");
        }});

        // 次桥架：只显示总长的提示按钮
        activity.iv1.setVisibility(View.INVISIBLE);
        activity.iv11.setVisibility(View.INVISIBLE);
        activity.iv2.setVisibility(View.VISIBLE);
        activity.iv22.setVisibility(View.INVISIBLE);

        ViewUtil.setHeight(activity.fl_out, frameH);
        ViewUtil.setHeight(activity.photo_view, frameH);

        // Each label is inflated from view_unit and starts as "**" until calculate fills it.
        // setPosition gets design coordinates scaled by unitH and unitW, for example 150 and 110
        // here. The key stored in tv_results must match the one calculate looks up.
        LinearLayout l1 = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        TextView d1 = l1.findViewById(R.id.tv_unit); d1.setText("**");
        ViewUtil.setPosition(d1, activity.unitH(150), activity.unitW(110));
        activity.fl_out.addView(l1); activity.tv_results.put("a1", d1);

        LinearLayout l2 = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        TextView d2 = l2.findViewById(R.id.tv_unit); d2.setText("**");
        ViewUtil.setPosition(d2, activity.unitH(200), activity.unitW(200));
        activity.fl_out.addView(l2); activity.tv_results.put("a2", d2);

        LinearLayout l3 = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        TextView d3 = l3.findViewById(R.id.tv_unit); d3.setText("**");
        ViewUtil.setPosition(d3, activity.unitH(200), activity.unitW(300));
        activity.fl_out.addView(l3); activity.tv_results.put("a3", d3);

        LinearLayout l4 = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        TextView d4 = l4.findViewById(R.id.tv_unit); d4.setText("**");
        ViewUtil.setPosition(d4, activity.unitH(200), activity.unitW(420));
        activity.fl_out.addView(l4); activity.tv_results.put("a4", d4);

        LinearLayout l5 = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        TextView d5 = l5.findViewById(R.id.tv_unit); d5.setText("**");
        // b1 and b2 will show the side length qk5. a1, a2 and a4 will show the edge height and a3
        // the base width.
        ViewUtil.setPosition(d5, activity.unitH(230), activity.unitW(230));
        activity.fl_out.addView(l5); activity.tv_results.put("b1", d5);

        LinearLayout l6 = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.view_unit, null, false);
        TextView d6 = l6.findViewById(R.id.tv_unit); d6.setText("**");
        ViewUtil.setPosition(d6, activity.unitH(430), activity.unitW(240));
        activity.fl_out.addView(l6); activity.tv_results.put("b2", d6);

        // 次桥架变量名称: aS=次桥架边高, bS=角度, cS=次桥架底宽, dS=总长
        activity.aS = "次桥架边高(cm)";
        activity.bS = "角度(°)";
        activity.cS = "次桥架底宽(cm)";
        activity.dS = "总长(选填)(cm)";

        activity.flet1.setHintText(activity.aS);
        activity.flet11.setHintText(activity.cS);
        activity.flet2.setHintText(activity.dS);
        // ll22 is hidden and flet22 gets no hint, so calculate reads only et1, et11 and et2.
        activity.ll22.setVisibility(View.GONE);

        activity.copyPicToPhotoView();
    }

    @Override
    public void calculate() {
        // 重新加载外部示意图
        if (activity.initOutPicExit()) {
            ImageLoader.load(activity.iv_out, activity.downLoadUtil.getFilePath("sansitong_out.png"));
            ImageLoader.load(activity.photo_view_out, activity.downLoadUtil.getFilePath("sansitong_out_out.png"));
        }

        // Clearing and hiding tvWNResult first means a net length from an earlier run disappears
        // whenever total is now empty or a check below returns early.
        activity.tvWNResult.reset();
        activity.tvWNResult.setVisibility(View.GONE);

        String t1 = activity.et1.getText().toString();
        String t11 = activity.et11.getText().toString();
        String t2 = activity.et2.getText().toString();

        // Empty fields are caught before Double.valueOf runs, so a blank entry shows a message
        // instead of being parsed. The zero checks come only after parsing.
        if (t1.length() == 0) { DialogHelper.showMessage(activity, activity.aS + "不能为空"); return; }// 边高(cm)
        if (t11.length() == 0) { DialogHelper.showMessage(activity, activity.cS + "不能为空"); return; }// 底宽(cm)

        double edgeH = Double.valueOf(t1);      // 次桥架边高
        double baseW = Double.valueOf(t11);     // 次桥架底宽

        if (edgeH == 0) { DialogHelper.showMessage(activity, activity.aS + "不能为0"); return; }
        if (baseW == 0) { DialogHelper.showMessage(activity, activity.cS + "不能为0"); return; }

        // total stays 0 when et2 is empty, and 0 also suppresses the net-length output, so typing
        // 0 acts the same as leaving it blank.
        double total = 0;
        if (t2.length() > 0) total = Double.valueOf(t2);

        // qk5 = sqrt(edgeH² + edgeH²) = edgeH·√2, the hypotenuse of a right triangle with both
        // legs equal to edgeH. For example, edgeH 10 gives 14.142. BigDecimal is used only to add
        // the two squares; the root is taken on a double.
        double qk5 = Math.sqrt(new BigDecimal(Math.pow(edgeH, 2)).add(new BigDecimal(Math.pow(edgeH, 2))).doubleValue());// 边长

        if (total != 0) {
            activity.tvWNResult.setVisibility(View.VISIBLE);
            // Net length is total − edgeH + qk5. With total 100 and edgeH 10 that is 100 − 10 +
            // 14.142 = 104.142 before formatValue. A smaller black note slice follows it.
            Slice.Builder netLength = new Slice.Builder("次桥架所需净长度: " + formatValue(total - edgeH + qk5) + "\n");
            netLength.textSize(activity.spToPx(14.0F));
            netLength.textColor(ResourceUtil.getColor(R.color.classics_result_total));
            activity.tvWNResult.addSlice(netLength.build());
            Slice.Builder note = new Slice.Builder("（不含预留5cm固定尺寸，请自行增加）");
            note.textSize(activity.spToPx(12.0F));
            note.textColor(ResourceUtil.getColor(R.color.black));
            activity.tvWNResult.addSlice(note.build());
            activity.tvWNResult.display();
        }

        // In d3Bean, qk1, qk3 and qk4 hold the edge height, qk2 the base width, and qk5 and qk6
        // the side length.
        activity.d3Bean.qk1 = formatValue(edgeH);
        activity.d3Bean.qk2 = formatValue(baseW);
        activity.d3Bean.qk3 = formatValue(edgeH);
        activity.d3Bean.qk4 = formatValue(edgeH);
        activity.d3Bean.qk5 = formatValue(qk5);
        activity.d3Bean.qk6 = formatValue(qk5);

        // These lookups rely on setup having registered every key; a missing key would make get
        // return null here.
        activity.tv_results.get("a1").setText(formatValue(edgeH));
        activity.tv_results.get("a2").setText(formatValue(edgeH));
        activity.tv_results.get("a3").setText(formatValue(baseW));
        activity.tv_results.get("a4").setText(formatValue(edgeH));
        activity.tv_results.get("b1").setText(formatValue(qk5));
        activity.tv_results.get("b2").setText(formatValue(qk5));

        // 示意控件填值：a=底宽, b=边高, c=边长
        activity.demonstrate.a = formatValue(baseW);
        activity.demonstrate.b = formatValue(edgeH);
        activity.demonstrate.c = formatValue(qk5);
        // Runs last, after every label and the demonstrate values hold the new numbers.
        activity.copyPicToPhotoView();
    }
}
