/*
 * Turns eight centimetre inputs for a two-part sheet-metal shape into five labelled outline
 * drawings: an upper sloped section, then front, left, back and right faces of a lower tapering
 * section. init sets up the shared activity. It sets scale factors, the reference picture, help
 * dialogs, row labels and visibility, and two watchers that make the upper height and slant fields
 * exclusive. calculate reads those same activity fields, so init must run first. calculate
 * validates the inputs, derives the missing height or slant, computes the edge lengths, and paints
 * each view into a screen-wide bitmap shown in an image view.
 */
package app.bridge.calc2;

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
import app.common.MathUtil;
import app.dialog.TipDialogs;

import java.text.DecimalFormat;

/**
 * The activity and typeCode fields are not declared here and come from CalcFormBase; activity is
 * null until init assigns it.
 */
public class FangChengPinCalculator extends CalcFormBase {

    @Override
    public void calculate() {

        String shiftH = activity.et1.getText().toString();//高(上)
        String ledgerH = activity.et11.getText().toString();//斜边
        String topbridgeW = activity.et2.getText().toString();//次桥架底宽(上)
        String topL = activity.et3.getText().toString();//长
        String topW = activity.et33.getText().toString();//宽
        String bottomH = activity.et4.getText().toString();//高(下)
        String bottombridgeW = activity.et5.getText().toString();//边高(下)
        String PoleR = activity.et6.getText().toString();//底宽(下)

        // The upper height and the slant are alternatives, since one is derived from the other
        // below. Every other field is required.
        if (ledgerH.length() == 0 && shiftH.length() == 0) {
            TipDialogs.showMessageDialog(activity, "高(上)或斜边必须输入一项");
            return;
        }
        if (topbridgeW.length() == 0) {
            TipDialogs.showMessageDialog(activity, "次桥架底宽(上)不能为空");
            return;
        }
        if (topL.length() == 0) {
            TipDialogs.showMessageDialog(activity, "长不能为空");
            return;
        }
        if (topW.length() == 0) {
            TipDialogs.showMessageDialog(activity, "宽不能为空");
            return;
        }
        if (bottomH.length() == 0) {
            TipDialogs.showMessageDialog(activity, "高(下)不能为空");
            return;
        }
        if (bottombridgeW.length() == 0) {
            TipDialogs.showMessageDialog(activity, "次桥架边高(下)不能为空");
            return;
        }
        if (PoleR.length() == 0) {
            TipDialogs.showMessageDialog(activity, "次桥架底宽(下)不能为空");
            return;
        }

        // Parsing starts only after all emptiness checks pass. The zero checks that follow reject
        // any required value that parses to 0.
        double shiftHV = MathUtil.parseDoubleSafe(shiftH);
        double ledgerHV = MathUtil.parseDoubleSafe(ledgerH);
        double topbridgeWV = MathUtil.parseDoubleSafe(topbridgeW);
        double topLV = MathUtil.parseDoubleSafe(topL);
        double topWV = MathUtil.parseDoubleSafe(topW);
        double bottomHV = MathUtil.parseDoubleSafe(bottomH);
        double bottombridgeWV = MathUtil.parseDoubleSafe(bottombridgeW);
        double PoleRV = MathUtil.parseDoubleSafe(PoleR);

        // The length test lets an omitted height or slant through. Only a supplied value that
        // parses to 0 is rejected.
        if (shiftH.length() != 0 && shiftHV == 0) {
            TipDialogs.showMessageDialog(activity, "高(上)不能为0");
            return;
        }
        if (ledgerH.length() != 0 && ledgerHV == 0) {
            TipDialogs.showMessageDialog(activity, "斜边不能为0");
            return;
        }
        if (topbridgeWV == 0) {
            TipDialogs.showMessageDialog(activity, "次桥架底宽(上)不能为0");
            return;
        }
        if (topLV == 0) {
            TipDialogs.showMessageDialog(activity, "长不能为0");
            return;
        }
        if (topWV == 0) {
            TipDialogs.showMessageDialog(activity, "宽不能为0");
            return;
        }
        if (bottomHV == 0) {
            TipDialogs.showMessageDialog(activity, "高(下)不能为0");
            return;
        }
        if (bottombridgeWV == 0) {
            TipDialogs.showMessageDialog(activity, "次桥架边高(下)不能为0");
            return;
        }
        if (PoleRV == 0) {
            TipDialogs.showMessageDialog(activity, "次桥架底宽(下)不能为0");
            return;
        }

        // The screen width in pixels becomes the width of every bitmap and the horizontal scale of
        // each view.
        android.view.WindowManager wm = (WindowManager) (activity.getWindowManager());
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels; //图片宽像素

        // With c = Math.cos(activity.jToH(45)), a height of 30 gives a slant of 30 / c. The
        // derived value is shown as a hint in the slant field, not as its text.
        if (shiftHV != 0) {
            ledgerHV = shiftHV / Math.cos(activity.jToH(45));
            activity.et11.setHint(formatCm(ledgerHV));
        }
        // After the block above, ledgerHV is non-zero as well, so this also runs and multiplies
        // back by c, giving the entered height up to rounding. If both fields somehow hold text,
        // the height decides, because it overwrites ledgerHV first.
        if (ledgerHV != 0) {
            shiftHV = ledgerHV * Math.cos(activity.jToH(45));
            activity.et1.setHint(formatCm(shiftHV));
        }

        // The upper view maps topbridgeWV + shiftHV onto the full width, so the two pixel lengths
        // always sum to width. Example: width 1080, height 30, bottom width 60 gives 1080*30/90 =
        // 360 and 1080*60/90 = 720.
        double bexlewww = (width * (shiftHV / (topbridgeWV + shiftHV)));//前边(像素)
        double bexledddd = (width * (topbridgeWV / (topbridgeWV + shiftHV)));//前底边(像素)
        // This is the true length of the front face's slanted height: the width drop and the lower
        // height form a right triangle. Example: width 80, edge height 20, height 80 gives
        // sqrt(60² + 80²) = 100.
        double bottomhhh = Math.sqrt(Math.pow((topWV - bottombridgeWV), 2) + Math.pow(bottomHV, 2));//下部正面斜高
        // The front view uses scale width / topLV, so the top edge fills the bitmap. Example: 1080
        // * 100 / 100 = 1080 px tall for a 100 cm length.
        double lengthHH = (width * (bottomhhh / topLV));//正面图高(像素)
        double hhllaoo = (width * (PoleRV / topLV));//正面图底边(像素)
        // The corner edge length combines the face's slanted height with the length drop. It
        // labels the sloped line in both the front and left views.
        double slantEdge = Math.sqrt(Math.pow(bottomhhh, 2) + Math.pow((topLV - PoleRV), 2));//下部棱边长

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        Paint paintTX = new Paint();
        paintTX.setColor(Color.RED);
        paintTX.setStrokeWidth(1);
        paintTX.setTextSize(25);
        paintTX.setStrokeCap(Paint.Cap.ROUND);
        paintTX.setAntiAlias(true);
        paintTX.setStyle(Paint.Style.FILL);
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
        // Each bitmap height is the drawn height plus 20 px, so the label written at y + 20 under
        // the bottom edge still fits. DecimalFormat("0") rounds the double to a whole number for
        // parseInt.
        Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(new DecimalFormat("0").format(width)), Integer.parseInt(new DecimalFormat("0").format(bexlewww + 20)), Bitmap.Config.ARGB_8888);
        Canvas cas = new Canvas(bitmap);
        Bitmap bitmap2 = Bitmap.createBitmap(Integer.parseInt(new DecimalFormat("0").format(width)), Integer.parseInt(new DecimalFormat("0").format(lengthHH + 20)), Bitmap.Config.ARGB_8888);
        Canvas cas2 = new Canvas(bitmap2);
        //图一
        cas.drawLine((float) (width - bexledddd), 0, width, 0, paint);
        // The upper width is drawn along the top, right-aligned, starting at x = bexlewww. Its
        // label is centred on that segment at baseline 20.
        cas.drawText(df.format(topbridgeWV) + "cm", (float) (width - bexledddd / 2), 20, paintTX);
        // The full combined width forms the bottom edge. The sloped line runs from (bexlewww, 0)
        // to (0, bexlewww), so its horizontal and vertical runs are equal.
        cas.drawLine(0, (float) bexlewww, width, (float) bexlewww, paint);
        cas.drawText(df.format(topbridgeWV + shiftHV) + "cm", width / 2, (float) (bexlewww + 20), paintTX);
        cas.drawLine((float) bexlewww, 0, 0, (float) bexlewww, paint);
        cas.drawText(df.format(ledgerHV) + "cm", (float) (bexlewww / 2), (float) (bexlewww / 2), paintTX);
        cas.drawLine(width, 0, width, (float) bexlewww, paint);
        // Labels for the right-hand vertical edges start 100 px left of the border so the text
        // stays inside the bitmap.
        cas.drawText(df.format(shiftHV) + "cm", width - 100, (float) (bexlewww / 2), paintTX);
        cas.save();
        // The caption view is made visible together with its image.
        activity.fangImg1.setImageBitmap(bitmap);
        activity.fangTv1.setText("上部图");
        activity.fangTv1.setVisibility(View.VISIBLE);

        //图二
        cas2.drawLine(0, 0, width, 0, paint);
        cas2.drawText(df.format(topLV) + "cm", width / 2f, 20, paintTX);
        // The front face is drawn with a vertical right side. The lower bottom width sits
        // right-aligned at hhllaoo pixels, on the same width / topLV scale as the top.
        cas2.drawLine((float) (width - hhllaoo), (float) lengthHH, width, (float) lengthHH, paint);
        cas2.drawText(df.format(PoleRV) + "cm", (float) (width - hhllaoo * 0.5), (float) (lengthHH + 20), paintTX);
        cas2.drawLine(0, 0, (float) (width - hhllaoo), (float) lengthHH, paint);
        // The sloped left side joins the top-left corner to the left end of the bottom edge, and
        // is labelled with the corner edge length, not its pixel length.
        cas2.drawText(df.format(slantEdge) + "cm", (float) ((width - hhllaoo) / 2), (float) (lengthHH / 2), paintTX);
        cas2.drawLine(width, 0, width, (float) lengthHH, paint);
        cas2.drawText(df.format(bottomhhh) + "cm", width - 100, (float) (lengthHH / 2), paintTX);
        cas2.save();
        activity.fangImg2.setImageBitmap(bitmap2);
        activity.fangTv2.setText("下部正面图");
        activity.fangTv2.setVisibility(View.VISIBLE);

        //左面
        double bottomhhh2 = Math.sqrt(Math.pow((topLV - PoleRV), 2) + Math.pow(bottomHV, 2));//下部左面斜高
        // The left view uses scale width / topWV, so the upper width fills the top edge. Its
        // height is the side slanted height, built from the length drop and the lower height.
        double lengthHH2 = (width * (bottomhhh2 / topWV));//左面图高(像素)
        double hhllaoo2 = (width * (bottombridgeWV / topWV));//左面图底边(像素)

        Bitmap bitmap3 = Bitmap.createBitmap(Integer.parseInt(new DecimalFormat("0").format(width)), Integer.parseInt(new DecimalFormat("0").format(lengthHH2 + 20)), Bitmap.Config.ARGB_8888);
        Canvas cas3 = new Canvas(bitmap3);
        //图三
        cas3.drawLine(0, 0, width, 0, paint);
        cas3.drawText(df.format(topWV) + "cm", width / 2f, 20, paintTX);
        // The bottom edge is left-aligned here, so the vertical side is on the left, mirroring the
        // front view.
        cas3.drawLine(0, (float) lengthHH2, (float) hhllaoo2, (float) lengthHH2, paint);
        cas3.drawText(df.format(bottombridgeWV) + "cm", (float) (hhllaoo2 / 2), (float) (lengthHH2 + 20), paintTX);
        cas3.drawLine(0, 0, 0, (float) lengthHH2, paint);
        cas3.drawText(df.format(bottomhhh2) + "cm", 0, (float) (lengthHH2 / 2), paintTX);
        // The sloped right side runs from the top-right corner to the right end of the bottom
        // edge. Its label is centred at the midpoint x (width + hhllaoo2) / 2.
        cas3.drawLine(width, 0, (float) hhllaoo2, (float) lengthHH2, paint);
        cas3.drawText(df.format(slantEdge) + "cm", (float) (width + hhllaoo2) / 2, (float) (lengthHH2 / 2), paintTX);
        cas3.save();
        activity.fangImg3.setImageBitmap(bitmap3);
        activity.fangTv3.setText("下部左面图");
        activity.fangTv3.setVisibility(View.VISIBLE);

        //后面
        double bottomHHH3 = (width * (bottomHV / topLV));//后面图高(像素)

        Bitmap bitmap4 = Bitmap.createBitmap(Integer.parseInt(new DecimalFormat("0").format(width)), Integer.parseInt(new DecimalFormat("0").format(bottomHHH3 + 20)), Bitmap.Config.ARGB_8888);
        Canvas cas4 = new Canvas(bitmap4);
        //图四
        cas4.drawLine(0, 0, width, 0, paint);
        cas4.drawText(df.format(topLV) + "cm", width / 2f, 20, paintTX);
        // This reuses hhllaoo from the front view, since both use the same length scale. The
        // bottom edge is left-aligned under the vertical left side.
        cas4.drawLine(0, (float) bottomHHH3, (float) hhllaoo, (float) bottomHHH3, paint);
        cas4.drawText(df.format(PoleRV) + "cm", (float) (hhllaoo / 2), (float) (bottomHHH3 + 20), paintTX);
        cas4.drawLine(0, 0, 0, (float) bottomHHH3, paint);
        cas4.drawText(df.format(bottomHV) + "cm", 0, (float) (bottomHHH3 / 2), paintTX);
        cas4.drawLine(width, 0, (float) hhllaoo, (float) bottomHHH3, paint);
        // The sloped side is labelled with bottomhhh2, the side slanted height computed for the
        // left view.
        cas4.drawText(df.format(bottomhhh2) + "cm", (float) (width + hhllaoo) / 2, (float) (bottomHHH3 / 2), paintTX);
        cas4.save();
        activity.fangImg4.setImageBitmap(bitmap4);
        activity.fangTv4.setText("下部后面图");
        activity.fangTv4.setVisibility(View.VISIBLE);

        //右面图
        double lengthHH6 = (width * (bottomHV / topWV));//右面图高(像素)

        Bitmap bitmap6 = Bitmap.createBitmap(Integer.parseInt(new DecimalFormat("0").format(width)), Integer.parseInt(new DecimalFormat("0").format(lengthHH6 + 20)), Bitmap.Config.ARGB_8888);
        Canvas cas6 = new Canvas(bitmap6);
        //图五
        cas6.drawLine(0, 0, width, 0, paint);
        cas6.drawText(df.format(topWV) + "cm", width / 2f, 20, paintTX);
        // The bottom edge reuses hhllaoo2 and is right-aligned, so here the vertical side is on
        // the right.
        cas6.drawLine((float) (width - hhllaoo2), (float) lengthHH6, width, (float) lengthHH6, paint);
        cas6.drawText(df.format(bottombridgeWV) + "cm", (float) (width - hhllaoo2 * 0.5), (float) (lengthHH6 + 20), paintTX);
        cas6.drawLine(0, 0, (float) (width - hhllaoo2), (float) lengthHH6, paint);
        cas6.drawText(df.format(bottomhhh) + "cm", (float) ((width - hhllaoo2) / 2), (float) (lengthHH6 / 2), paintTX);
        cas6.drawLine(width, 0, width, (float) lengthHH6, paint);
        cas6.drawText(df.format(bottomHV) + "cm", width - 100, (float) (lengthHH6 / 2), paintTX);
        cas6.save();
        // The fifth drawing goes into fangImg5 and fangTv5 even though its variables are numbered
        // 6.
        activity.fangImg5.setImageBitmap(bitmap6);
        activity.fangTv5.setText("下部右面图");
        activity.fangTv5.setVisibility(View.VISIBLE);

    }

    @Override
    public void init(CalculateFangChengPinActivity activity) {
        this.activity = activity;
        // typeCode is set to "6" for this calculator.
        typeCode = "6";

        //设置图片缩放比例
        activity.unitW = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / 1095.0;
        // unitH truncates 368 * unitW to whole pixels before dividing by 368 again. Example: 368 *
        // 0.9315 ≈ 342.8, truncated to 342, gives 342 / 368 ≈ 0.9293.
        activity.unitH = (int) (368 * activity.unitW) / 368.0;

        activity.iv_img.setImageResource(R.drawable.fang_shangxialoudou_you);

        // Each help icon opens a dialog explaining the input next to it. iv4 repeats the text of
        // iv1.
        activity.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入漏斗的高度， 一般定义次桥架的边高，也可以随便定义，但是不要定义的过高，过高左右前后面需要制作的面会很大不美观。");
            }
        });
        activity.iv11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "请输入上部次桥架斜边长度，我们可以想象下，斜边多长做出来比较好看点。");
            }
        });
        activity.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "请填写上部次桥架的底部宽度");
            }
        });
        activity.iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入漏斗上口的长一般定义次桥架底宽加一个边高。");
            }
        });
        activity.iv33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入漏斗上口宽，一般定义次桥架边高的2倍。");
            }
        });
        activity.iv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入漏斗的高度， 一般定义次桥架的边高，也可以随便定义，但是不要定义的过高，过高左右前后面需要制作的面会很大不美观。");
            }
        });
        activity.iv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入次桥架侧边高。");
            }
        });
        activity.iv6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(activity, "输入次桥架底部宽。");
            }
        });

        //设置提示
        activity.tv_tip.setVisibility(View.VISIBLE);
        activity.tv_tip.setText("注意：计算结果为净尺寸，请自行处理板厚搭接，上部次桥架的敞开和增加固定的尺寸。");

        // The eight label strings are kept on the activity as well as shown. tv1 gets a literal
        // that matches aS.
        activity.aS = "高(上)(cm)";
        activity.bS = "斜边(cm)";
        activity.cS = "底宽(上)(cm)";
        activity.dS = "长(cm)";
        activity.eS = "宽(cm)";
        activity.fS = "高(下)(cm)";
        activity.gS = "边高(下)(cm)";
        activity.hS = "底宽(下)(cm)";

        activity.tv1.setText("高(上)(cm)");
        activity.tv11.setText(activity.bS);
        activity.tv2.setText(activity.cS);
        activity.tv3.setText(activity.dS);
        activity.tv33.setText(activity.eS);
        activity.tv4.setText(activity.fS);
        activity.tv5.setText(activity.gS);
        activity.tv6.setText(activity.hS);

        // Only the eight input rows this calculator reads are visible. ll22, ll44, ll55 and ll66
        // and both tongzuo captions are hidden.
        activity.ll1.setVisibility(View.VISIBLE);
        activity.ll11.setVisibility(View.VISIBLE);
        activity.ll2.setVisibility(View.VISIBLE);
        activity.ll22.setVisibility(View.GONE);
        activity.ll3.setVisibility(View.VISIBLE);
        activity.ll33.setVisibility(View.VISIBLE);
        activity.ll4.setVisibility(View.VISIBLE);
        activity.ll44.setVisibility(View.GONE);
        activity.ll5.setVisibility(View.VISIBLE);
        activity.ll55.setVisibility(View.GONE);
        activity.ll6.setVisibility(View.VISIBLE);
        activity.ll66.setVisibility(View.GONE);
        activity.tv_tongzuo1.setVisibility(View.GONE);
        activity.tv_tongzuo2.setVisibility(View.GONE);

        //仅限该类型
        activity.et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text in the height field disables the slant field, so only one of the pair
                // can be typed.
                if (!TextUtils.isEmpty(activity.et1.getText())) {
                    activity.et11.setEnabled(false);
                } else {
                    // Clearing the field re-enables its partner and removes both hints, including
                    // a value calculate derived earlier.
                    activity.et1.setHint(null);
                    activity.et11.setHint(null);
                    activity.et11.setEnabled(true);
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
                // This mirrors the height watcher: text in the slant field locks the height field,
                // and clearing it clears both hints.
                if (!TextUtils.isEmpty(activity.et11.getText())) {
                    activity.et1.setEnabled(false);
                } else {
                    activity.et1.setHint(null);
                    activity.et11.setHint(null);
                    activity.et1.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
