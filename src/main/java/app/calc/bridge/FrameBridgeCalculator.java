/*
 * Fills a CalculateFangChengPinActivity with a calculator that takes a height or a slant length
 * plus a secondary-bridge base width and draws a scaled sketch. init scales the reference picture,
 * sets the help dialogs and hints, and shows only the three input rows it uses. calculate derives
 * whichever of height and slant is missing and draws the shape into a new bitmap. The shape is a
 * trapezoid whose top is the base width and whose bottom is base width plus height, with a slanted
 * side of equal horizontal and vertical run. Both methods work through the activity field that
 * init assigns.
 */
package app.calc.bridge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.CalculateFangChengPinActivity;

import com.blankj.utilcode.util.SizeUtils;
import app.util.MathUtils;
import app.dialog.DialogHelper;

import java.text.DecimalFormat;

public  class FrameBridgeCalculator extends BaseCalculator {

    @Override
    public void calculate() {
        String sA = activity.et1.getText().toString();
        String sC = activity.et11.getText().toString();
        String sEdge = activity.et2.getText().toString();
        // Height and slant are alternatives and one is required; base width is always required.
        if (sA.length() == 0 && sC.length() == 0) {
            DialogHelper.showMessage(activity, "高或斜边必须输入一项");
            return;
        }

        if (sEdge.length() == 0) {
            DialogHelper.showMessage(activity, "次桥架底宽不能为空");
            return;
        }

        double a  = MathUtils.parseDoubleSafe(sA);
        double c = MathUtils.parseDoubleSafe(sC);
        double edge  = MathUtils.parseDoubleSafe(sEdge);




        // These zero checks apply only to fields that hold text, so an empty slant field passes
        // while an entered 0 is rejected.
        if (sA.length() != 0 && a == 0) {
            DialogHelper.showMessage(activity, "高不能为0");
            return;
        }
        if (sC.length() != 0 && c == 0) {
            DialogHelper.showMessage(activity, "斜边不能为0");
            return;
        }
        if (edge == 0) {
            DialogHelper.showMessage(activity, "次桥架底宽不能为0");
            return;
        }
        // The sketch is drawn at the full display width in pixels, read from the default display's
        // metrics.
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        int width = outMetrics.widthPixels;

        // When height is given it yields the slant, and the second step then recomputes height
        // from that slant, so height round-trips through the cosine of activity.jToH(45). When
        // only slant is given, only the second step runs. If both fields hold text, height wins.
        if (a != 0) {
            c = a / Math.cos(activity.jToH(45));
        }
        if (c != 0) {
            a = c * Math.cos(activity.jToH(45));
        }

        // Height and base width split the bitmap width in proportion to their sizes, so both axes
        // share the scale width / (edge + a): for width 1080, height 30 and base 60, cwidth is 360
        // and ewidth is 720.
        double cwidth = a / (edge + a) * width;
        double ewidth = edge / (edge + a) * width;
        DecimalFormat df = new DecimalFormat("0");
        // DecimalFormat "0" rounds to a whole number, half-even by default. The bitmap is 20
        // pixels taller than cwidth to leave room for the bottom label, so the example gives 1080
        // × 380.
        int width1 = Integer.parseInt(df.format(width));
        DecimalFormat df2 = new DecimalFormat("0");
        int height1 = Integer.parseInt(df2.format(cwidth + 20));

        Bitmap bitmap = Bitmap.createBitmap(width1, height1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Black stroke paint draws the outline, and red fill paint at text size 40 draws the
        // values to two decimals.
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);//抗锯齿
        paint.setStyle(Paint.Style.STROKE);

        Paint paint2 = new Paint();
        paint2.setColor(Color.RED);
        paint2.setStrokeWidth(1);
        paint2.setTextSize(40);
        paint2.setStrokeCap(Paint.Cap.ROUND);
        paint2.setAntiAlias(true);//抗锯齿
        paint2.setStyle(Paint.Style.FILL);

        DecimalFormat currency = new DecimalFormat("0.00");

        // The top edge is the base width, drawn flush right from x = cwidth to the right border
        // and labelled at its midpoint 40 pixels down.
        canvas.drawLine((float) (width - ewidth), 0, width, 0, paint);
        canvas.drawText(currency.format(edge), (float) (width - ewidth / 2), 40, paint2);
        // The bottom edge spans the full width at y = cwidth and is labelled with base plus height
        // at the extra 20-pixel margin.
        canvas.drawLine(0, (float) cwidth, width, (float) cwidth, paint);
        canvas.drawText(currency.format(edge + a), width / 2, (float) (cwidth + 20), paint2);

        // The slant joins the top edge's left end (cwidth, 0) to the bottom-left corner, moving
        // cwidth in each direction. The right border is the height, labelled 100 pixels in from
        // the edge.
        canvas.drawLine((float) cwidth, 0, 0f, (float) cwidth, paint);
        canvas.drawText(currency.format(c), (float) (cwidth / 2), (float) (cwidth / 2), paint2);
        canvas.drawLine(width, 0, width, (float) cwidth, paint);
        canvas.drawText(currency.format(a), (float) (width - 100), (float) (cwidth / 2), paint2);

        canvas.save();

        // Only the first image slot and its caption are used; slots 2 to 5 are hidden since this
        // calculator draws a single sketch.
        activity.fangImg1.setImageBitmap(bitmap);
        activity.fangTv1.setVisibility(View.VISIBLE);
        activity.fangImg2.setVisibility(View.GONE);
        activity.fangTv2.setVisibility(View.GONE);
        activity.fangImg3.setVisibility(View.GONE);
        activity.fangTv3.setVisibility(View.GONE);
        activity.fangImg4.setVisibility(View.GONE);
        activity.fangTv4.setVisibility(View.GONE);
        activity.fangImg5.setVisibility(View.GONE);
        activity.fangTv5.setVisibility(View.GONE);

        activity.copyPicToPhotoView(activity.ll_out);
    }

    @Override
    public void init(CalculateFangChengPinActivity act) {
        this.activity = act;
        fallbackValue = "3";
        // Same scaling scheme as the other bridge calculator with a drawing 1095 units wide and
        // 368 high: unitH is the truncated pixel height divided by 368.
        double bili = activity.unitW = (double) (com.blankj.utilcode.util.ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / 1095;
        double l = 368;
        int bildH = (int) (bili * l);
        activity.unitH = bildH / l;

        activity.iv_img.setImageResource(R.mipmap.fang_huowan_youshang);
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "请填写高，高越大斜度越长，相反高越小斜度越低，不知道填写多少合适，我们可以想象下，比一下看看多少做出来斜度好看点。高和斜边二者只能填一个");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "请输入斜边的长度，我们可以想象下斜边多长好看点。高和斜边二者只能填写一个");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "请填写次桥架的底部宽度");
            }
        });

        activity.tv_tip.setVisibility(View.VISIBLE);
        activity.tv_tip.setText("注意：请自行处理次桥架的敞开和增加固定次桥架的尺寸。");


        // calculate here uses its own literal messages rather than these labels.
        activity.aS = "高(cm)";
        activity.bS = "斜边(cm)";
        activity.cS = "次桥架底宽(cm)";


        //输入框
        activity.flet1.setHintText("高(cm)");
        activity.flet11.setHintText(activity.bS);
        activity.flet2.setHintText(activity.cS);

        // Only the height, slant and base-width rows are shown; every other input row and both
        // tv_tongzuo labels are hidden.
        activity.ll1.setVisibility(View.VISIBLE);
        activity.ll11.setVisibility(View.VISIBLE);
        activity.ll2.setVisibility(View.VISIBLE);

        activity.ll22.setVisibility(View.GONE);
        activity.ll3.setVisibility(View.GONE);
        activity.ll33.setVisibility(View.GONE);
        activity.ll4.setVisibility(View.GONE);
        activity.ll44.setVisibility(View.GONE);
        activity.ll5.setVisibility(View.GONE);
        activity.ll55.setVisibility(View.GONE);
        activity.ll6.setVisibility(View.GONE);
        activity.ll66.setVisibility(View.GONE);
        activity.tv_tongzuo1.setVisibility(View.GONE);
        activity.tv_tongzuo2.setVisibility(View.GONE);

        // Height and slant exclude each other in the same way: text in one field disables the
        // other. These watchers read the field's current text rather than s and leave hints
        // unchanged.
        activity.et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(activity.et1.getText())) {
                    activity.flet11.setEditTextEnabled(false);
                } else {
                    activity.flet11.setEditTextEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        activity.et11.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(activity.et11.getText())) {
                    activity.flet1.setEditTextEnabled(false);
                } else {
                    activity.flet1.setEditTextEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

}
