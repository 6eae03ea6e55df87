/*
 * Draws a to-scale sketch of a symmetric trapezoid whose top edge is 次桥架边高 and whose two equal
 * slanted sides are drawn at 45 degrees. Either 高 or 斜边 is enough, since the other follows from
 * the fixed 45 passed to jToH. The shape is scaled to the display width, drawn into a bitmap with
 * red dimension texts, and shown in fangImg1. init must run first: it binds the activity, sets
 * hints and visible rows, and installs watchers that keep 高 and 斜边 mutually exclusive.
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
import com.blankj.utilcode.util.ScreenUtils;
import app.dialog.DialogHelper;
import app.util.MathUtils;

import java.text.DecimalFormat;

public class FangChengPinSolver extends BaseCalculator {

    @Override
    public void calculate() {
        String one = activity.et1.getText().toString();     //高
        String two = activity.et11.getText().toString();     //斜边
        String three = activity.et2.getText().toString();    //次桥架边高

        double one_k; // 高
        double two_k;	// 斜边
        double three_c; //次桥架边高

        double hc;		//横直长
        double kd2;

        // At least one of 高 and 斜边, and always 次桥架边高, must hold text; the zero checks below apply
        // only to filled fields, so an empty 高 or 斜边 stays 0 and is derived next.
        if (one.length() == 0 && two.length() == 0) {
            DialogHelper.showMessage(activity, "高或斜边必须输入一项");
            return;
        }

        if (three.length() == 0) {
            DialogHelper.showMessage(activity, "次桥架边高不能为空");
            return;
        }


        one_k = MathUtils.parseDoubleSafe(one);
        two_k = MathUtils.parseDoubleSafe(two);
        three_c = MathUtils.parseDoubleSafe(three);

        if (one.length() != 0 && one_k == 0) {
            DialogHelper.showMessage(activity, "高不能为0");
            return;
        }
        if (two.length() != 0 && two_k == 0) {
            DialogHelper.showMessage(activity, "斜边不能为0");
            return;
        }
        if (three_c == 0) {
            DialogHelper.showMessage(activity, "次桥架边高不能为0");
            return;
        }
        // The full display width in pixels becomes the drawing width.
        WindowManager manager = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;


        // If 高 is given, 斜边 is derived from it and 高 is then recomputed from that 斜边. If only 斜边
        // is given, 高 follows from it. With both filled, 高 wins because 斜边 is replaced first.
        // Worked: 高 30 gives 斜边 about 42.43.
        if (one_k != 0) {//已知高
            two_k = one_k / Math.cos(activity.jToH(45));
        }
        if (two_k != 0) {
            one_k = two_k * Math.cos(activity.jToH(45));
        }

        // 按屏幕宽度等比例换算成像素
        kd2 = one_k / ((one_k * 2) + three_c) * width;
        // The overall width 2·高 + 边高 spans the screen: kd2 is one 高 share in pixels and hc the 边高
        // share. Worked: 高 30 and 边高 40 on 1000 px give a total of 100, kd2 300 and hc 400.
        hc = (three_c / ((one_k * 2) + three_c)) * width;

        // DecimalFormat "0" rounds to a whole number before parsing; the extra 20 px below kd2
        // hold the bottom total text, drawn at baseline kd2 + 20, giving 320 px in the example.
        int imgWidth = Integer.parseInt(new DecimalFormat("0").format(width));
        int imgHeight = Integer.parseInt(new DecimalFormat("0").format(kd2 + 20));
        Bitmap bitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();

        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        Paint textpaint = new Paint();
        textpaint.setColor(Color.RED);
        textpaint.setStrokeWidth(1);
        textpaint.setTextSize(40);
        textpaint.setStrokeCap(Paint.Cap.ROUND);
        textpaint.setAntiAlias(true);
        textpaint.setStyle(Paint.Style.FILL);

        DecimalFormat dFormat = new DecimalFormat("0.00");

        // The top edge spans the 边高 share at y 0, and its value is written near the middle.
        canvas.drawLine((float) kd2, 0, (float) (kd2 + hc), 0, paint);
        canvas.drawText(dFormat.format(three_c), width / 2, 50, textpaint);

        // The bottom edge spans the whole width at y kd2 and is labelled with the total 2·高 + 边高.
        canvas.drawLine(0, (float) kd2, width, (float) kd2, paint);
        canvas.drawText(dFormat.format(one_k * 2 + three_c), width / 2, (float) (kd2 + 20), textpaint);

        // Each slanted side covers kd2 both across and down, which makes it 45 degrees; both sides
        // carry the 斜边 value.
        canvas.drawLine((float) kd2, 0, 0, (float) kd2, paint);
        float x = (float) (kd2 / 2);
        canvas.drawText(dFormat.format(two_k), x, (float) (kd2 / 2), textpaint);

        canvas.drawLine((float) (kd2 + hc), 0, width, (float) kd2, paint);
        canvas.drawText(dFormat.format(two_k), (float) ((kd2 * 1.5) + hc), (float) (kd2 / 2), textpaint);

        canvas.save();

        // The new bitmap replaces the image in fangImg1, fangTv1 is shown, and ll_out is passed to
        // copyPicToPhotoView.
        activity.fangImg1.setImageBitmap(bitmap);
        activity.fangTv1.setVisibility(View.VISIBLE);

        activity.copyPicToPhotoView(activity.ll_out);



    }

    @Override
    public void init(final CalculateFangChengPinActivity activity) {
        this.activity = activity;

        fallbackValue = "7";

        // Uses the same scaling scheme as ClassicBridgeSolver.setup, here 1095 design units across
        // and a 368-unit height truncated to whole pixels.
        activity.unitW = (double) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20)) / 1095;
        activity.unitH = ((int) (activity.unitW * 368) / 368D);

        activity.iv_img.setImageResource(R.drawable.bridge_f6);


        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "请填写高度，高度决定了斜边的长短，高和斜边二者只能填写一个");

            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "请输入斜边的长度，我们可以想象下斜边多长好看点，高和斜边二者只能填写一个");

            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(activity, "请填写次桥架边高。");

            }
        });

        activity.tv_tip.setVisibility(View.VISIBLE);
        activity.tv_tip.setText("注意：计算结果为净尺寸，请自行增加需固定的尺寸，如果次桥架没有竖桥架宽，可以使用正漏斗");
        activity.aS = "高(cm)";
        activity.bS = "斜边(cm)";
        activity.cS = "边高(cm)";
        activity.flet1.setHintText(activity.aS);
        activity.flet11.setHintText(activity.bS);
        activity.flet2.setHintText(activity.cS);

        // Only ll1, ll11 and ll2 stay visible, matching the three hinted fields.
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

        // 高和斜边只能填写一个
        activity.et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every edit: any text in 高 disables the 斜边 field, and clearing 高
                // enables it again. Text already in 斜边 is not cleared.
                if (!TextUtils.isEmpty(activity.et1.getText())) {
                    activity.flet11.setEditTextEnabled(false);
                } else {
                    activity.flet11.setEditTextEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        activity.et11.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This mirrors the 高 watcher: text in 斜边 disables the 高 field until 斜边 is emptied.
                if (!TextUtils.isEmpty(activity.et11.getText())) {
                    activity.flet1.setEditTextEnabled(false);
                } else {
                    activity.flet1.setEditTextEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
