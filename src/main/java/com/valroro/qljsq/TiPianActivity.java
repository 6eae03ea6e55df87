/*
 * Turns a rectangular top (mEt1 by mEt11), a rectangular bottom (mEt2 by mEt22), a height (mEtXl)
 * and, in mode 2, two offsets (mEt3, mEt33) into scaled trapezoid drawings of the sloped faces
 * joining the two rectangles, labelled with lengths in cm. The field who picks the mode, and the
 * calculate button runs zhengTi, pianTi or chuiTi. Each of these evaluates the fields as exp4j
 * expressions through evalInputs and works out every face's horizontal run, slant height and
 * corner-edge length. It then hands pixel geometry to per-face draw methods that fill mTiImg1 to
 * mTiImg4, with every top edge drawn as wide as the screen. The mode and the checkbox flags qian,
 * hou, left and right are shared state that the listeners set, the calculation reads and clear
 * resets. A separate WebView card, configured once by init3D, shows a bundled page and can be
 * dragged vertically.
 */
package com.valroro.qljsq;

import com.blankj.utilcode.util.BarUtils;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Build;
import androidx.cardview.widget.CardView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.info.InfoA;
import com.valroro.qljsq.view.CalculatorView;
import com.mpt.android.stv.SpannableTextView;

import app.util.ViewUtil;
import app.dialog.TipDialogs;

import net.objecthunter.exp4j.ExpressionBuilder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Single activity holding every view as a public field; the int and boolean fields after the views
 * are state shared between the listeners set up in initViewDatas and the calculation methods.
 */
public class TiPianActivity extends BaseActivity {

    public Button btnC;
    public Button btnClear;
    public Button btnNext;
    public Button btnPrevious;
    public CardView cv_web;
    public WebView forum_context;
    public ImageView iv_close;
    public ImageView iv_move;
    public LinearLayout ll_web;
    public LinearLayout lld3;
    public CalculatorView mCalculatorLayout;
    public LinearLayout mChooseChui;
    public LinearLayout mChooseL;
    public TextView mChuitiTv;
    public CheckBox mCk1;
    public CheckBox mCk2;
    public CheckBox mCk3;
    public CheckBox mCk4;
    public EditText mEt1;
    public EditText mEt11;
    public EditText mEt2;
    public EditText mEt22;
    public EditText mEt3;
    public EditText mEt33;
    public EditText mEtXl;
    public EditText mEtZc;
    public FrameLayout mFlAd;
    public ImageView mIvBack;
    public ImageView mIvHelp1;
    public ImageView mIvHelp11;
    public ImageView mIvHelp2;
    public ImageView mIvHelp22;
    public ImageView mIvHelp3;
    public ImageView mIvHelp33;
    public ImageView mIvHelpZc;
    public ImageView mIvImg;
    public ImageView mIvQjhelp;
    public LinearLayout mLl1;
    public LinearLayout mLl11;
    public LinearLayout mLl2;
    public LinearLayout mLl22;
    public LinearLayout mLlFragment;
    public LinearLayout mLlXl;
    public LinearLayout mLlZc;
    public TextView mPiantiTv;
    public RadioGroup mRg1;
    public RadioGroup mRg2;
    public ScrollView mScrollView;
    public ImageView mTiImg1;
    public ImageView mTiImg2;
    public ImageView mTiImg3;
    public ImageView mTiImg4;
    public TextView mTiTv1;
    public TextView mTiTv1New;
    public TextView mTiTv2;
    public TextView mTiTv2New;
    public TextView mTiTv3;
    public TextView mTiTv4;
    public TextView mTv1;
    public TextView mTv11;
    public TextView mTv2;
    public TextView mTv22;
    public SpannableTextView mTvResult;
    public TextView mTvSet;
    public TextView mTvTip;
    public TextView mTvTitle;
    public TextView mTvXl;
    public TextView mTvZc;
    public View mVTitleBar;
    public View mViewPlaceHolder;
    public LinearLayout mXyL;
    public TextView mZhengtiTv;
    public TextView tv_tip;
    public String url;
    public TextView xTv;
    public TextView yTv;
    /**
     * Values 1, 2 and 3 route the calculate button to zhengTi, pianTi and chuiTi; initViews starts
     * at 2, and only 2 lets the focus listeners show the X and Y range hints.
     */
    public int who = 1;//1正体，2偏体，3垂体
    public boolean isQh = false;
    public boolean isLr = false;
    /**
     * Set to 1 by ck1 and back to 0 when it is cleared; chuiTi compares it with exactly 1. In the
     * same way hou uses 2, left 3 and right 4. Because ck1/ck2 and ck3/ck4 uncheck each other,
     * qian and hou are never both non-zero, and neither are left and right.
     */
    public int qian = 0;
    public int hou = 0;
    public int left = 0;
    public int right = 0;
    /**
     * Order used by the previous and next buttons; initViews fills it as mEt11, mEt1, mEt2, mEt22,
     * mEt3, mEt33, mEtXl, which is not the order evalInputs evaluates in.
     */
    public List<EditText> editTextList = new ArrayList<>();
    public int rX = 0;
    public int rY = 0;
    /**
     * Last raw pointer position seen by the drag handle; each ACTION_MOVE measures its vertical
     * step from rawY and then overwrites it.
     */
    public int rawX = 0;
    public int rawY = 0;
    /**
     * Current top margin of cv_web in pixels, changed only by dragging; a move that would make it
     * negative is refused, so it stays at zero or above.
     */
    public int cvTop = 0;
    /**
     * Becomes true on the first init3D call, so WebView settings and listeners are installed once
     * and later calls only reload the page.
     */
    public boolean isLoad = false;

    //侧面
    private void chuiCeTu(double han1, double tz, double wdx, double zs, double dingw, double hanz2, double tzb) {
        // Draws the mode-3 side view into mTiImg2. han1 is the drawn height, tz the top width, wdx
        // the bottom length and dingw the bottom's start, giving the trapezoid (0,0), (tz,0),
        // (dingw+wdx,han1), (dingw,han1). The bitmap is tz by han1 + 20 pixels, so the bottom
        // label has room. DecimalFormat("0") rounds half-even before Integer.parseInt, and a size
        // that rounds to zero or less makes Bitmap.createBitmap throw.
        DecimalFormat dfs = new DecimalFormat("0");
        String widths = dfs.format(tz);
        DecimalFormat dfs2 = new DecimalFormat("0");
        String highs = dfs2.format(han1 + 20);
        Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(widths), Integer.parseInt(highs), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        // Red fill paint with 25-pixel text, used for every label and for the centre line.
        Paint paint2 = new Paint();
        paint2.setColor(Color.RED);
        paint2.setStrokeWidth(1);
        paint2.setTextSize(25);
        paint2.setStrokeCap(Paint.Cap.ROUND);
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.FILL);

        // Labels use two decimals; the top and bottom labels re-read mEt1 and mEt2, which chuiTi
        // has already rewritten through evalInputs, so they show evaluated numbers rather than the
        // typed expressions.
        DecimalFormat df3 = new DecimalFormat("0.00");
        //上长
        canvas.drawLine(0, 0, (float) tz, 0, paint);
        // Label x is the top's midpoint and its baseline y is 20, just below the top edge at y 0.
        canvas.drawText(df3.format(Double.parseDouble(mEt1.getText().toString())) + "cm", (float) tz / 2, 20, paint2);
        //下长
        canvas.drawLine((float) dingw, (float) han1, (float) (wdx + dingw), (float) han1, paint);
        // A baseline at han1 + 20 is the last row of the bitmap, placing the bottom label under
        // the bottom edge.
        canvas.drawText(df3.format(Double.parseDouble(mEt2.getText().toString())) + "cm", (float) tz / 2, (float) han1 + 20, paint2);
        //左边
        canvas.drawLine(0, 0, (float) dingw, (float) han1, paint);
        // hanz2 is the length of the left corner edge, written at x 0 half way down.
        canvas.drawText(df3.format(hanz2) + "cm", 0, (float) han1 / 2, paint2);
        //右边
        canvas.drawLine((float) tz, 0, (float) (wdx + dingw), (float) han1, paint);
        // The right-edge label depends on where the bottom sits: flush left (dingw 0), centred
        // (dingw equal to (tz - wdx) / 2) or right of centre. A non-zero dingw left of centre gets
        // no right label. Example: tz 1080, wdx 648 and a centred dingw of 216 put it at x 648 +
        // 216 + 108 = 972.
        if (dingw == 0) {
            canvas.drawText(df3.format(zs) + "cm", (float) (tz - (tz - wdx) / 2), (float) han1 / 2, paint2);
        } else {
            double weiyi = (tz - wdx) / 2;
            if (dingw == weiyi) {
                canvas.drawText(df3.format(zs) + "cm", (float) (wdx + dingw + dingw / 2), (float) han1 / 2, paint2);
            } else if (dingw > weiyi) {
                canvas.drawText(df3.format(zs) + "cm", (float) (wdx + (dingw - dingw / 4 + 20)), (float) han1 / 2, paint2);
            }
        }

        //中间线
        canvas.drawLine((float) tz / 2, 0, (float) tz / 2, (float) han1, paint2);
        canvas.drawText(df3.format(tzb) + "cm", (float) tz / 2, (float) han1 / 2, paint2);

        canvas.save();
        // Each call allocates a fresh bitmap that replaces the previous image; mTiTv2, hidden by
        // clear, is shown along with it.
        mTiImg2.setImageBitmap(bitmap);
        mTiTv2.setVisibility(View.VISIBLE);
    }

    //后面
    private void chuiHouTu(double han1, double hanz2, double zs, double dingw, double tz, double wdx, double tzb) {
        // Same drawing as chuiCeTu but for the back face into mTiImg3. The parameter order
        // differs, with tz and wdx after dingw, and the top and bottom labels read mEt11 and
        // mEt22.
        DecimalFormat dfs = new DecimalFormat("0");
        String widths = dfs.format(tz);
        DecimalFormat dfs2 = new DecimalFormat("0");
        String highs = dfs2.format(han1 + 20);
        Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(widths), Integer.parseInt(highs), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        Paint paint2 = new Paint();
        paint2.setColor(Color.RED);
        paint2.setStrokeWidth(1);
        paint2.setTextSize(25);
        paint2.setStrokeCap(Paint.Cap.ROUND);
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.FILL);
        DecimalFormat df3 = new DecimalFormat("0.00");
        //上长
        canvas.drawLine(0, 0, (float) tz, 0, paint);
        canvas.drawText(df3.format(Double.parseDouble(mEt11.getText().toString())) + "cm", (float) tz / 2, 20, paint2);
        //下长
        canvas.drawLine((float) dingw, (float) han1, (float) (wdx + dingw), (float) han1, paint);
        canvas.drawText(df3.format(Double.parseDouble(mEt22.getText().toString())) + "cm", (float) tz / 2, (float) han1 + 20, paint2);
        //左边
        canvas.drawLine(0, 0, (float) dingw, (float) han1, paint);
        canvas.drawText(df3.format(hanz2) + "cm", 0, (float) han1 / 2, paint2);
        //右边
        canvas.drawLine((float) tz, 0, (float) (wdx + dingw), (float) han1, paint);
        // Same three right-label cases as chuiCeTu.
        if (dingw == 0) {
            canvas.drawText(df3.format(zs) + "cm", (float) (tz - (tz - wdx) / 2), (float) han1 / 2, paint2);
        } else {
            double weiyi = (tz - wdx) / 2;
            if (dingw == weiyi) {
                canvas.drawText(df3.format(zs) + "cm", (float) (wdx + dingw + dingw / 2), (float) (han1 / 2), paint2);
            } else if (dingw > weiyi) {
                canvas.drawText(df3.format(zs) + "cm", (float) (wdx + (dingw - dingw / 4 + 20)), (float) han1 / 2, paint2);
            }
        }

        //中间线
        canvas.drawLine((float) tz / 2, 0, (float) tz / 2, (float) han1, paint2);
        canvas.drawText(df3.format(tzb) + "cm", (float) tz / 2, (float) han1 / 2, paint2);

        canvas.save();
        mTiImg3.setImageBitmap(bitmap);
        mTiTv3.setVisibility(View.VISIBLE);
    }

    /**
     * Mode 3: the checked boxes make some faces vertical, and the whole run on that axis goes to
     * the opposite face. Evaluation happens before the empty checks, so a bad expression is
     * reported by evalInputs' dialog and an empty field by its own dialog.
     */
    private void chuiTi() {
        // evalInputs leaves empty fields empty, so the checks below still catch them after the
        // rewrite.
        if (!evalInputs()) {
            return;
        }
        String edt1 = mEt1.getText().toString();
        String edt2 = mEt11.getText().toString();
        String edtDis = mEt2.getText().toString();
        String edtDiw = mEt22.getText().toString();
        String hdx = mEtXl.getText().toString();
        if (TextUtils.isEmpty(edt1)) {
            TipDialogs.showMessageDialog(TiPianActivity.this, "\u8bf7\u8f93\u5165A");
            return;
        }
        if (TextUtils.isEmpty(edt2)) {
            TipDialogs.showMessageDialog(TiPianActivity.this, "\u8bf7\u8f93\u5165B");
            return;
        }
        if (TextUtils.isEmpty(edtDis)) {
            TipDialogs.showMessageDialog(TiPianActivity.this, "\u8bf7\u8f93\u5165\u8fb9\u9ad8");
            return;
        }
        if (TextUtils.isEmpty(edtDiw)) {
            TipDialogs.showMessageDialog(TiPianActivity.this, "\u8bf7\u8f93\u5165\u5e95\u5bbd");
            return;
        }
        if (TextUtils.isEmpty(hdx)) {
            TipDialogs.showMessageDialog(TiPianActivity.this, "\u8bf7\u8f93\u5165\u9ad8");
            return;
        }
        // The screen width in pixels becomes the drawn length of every top edge, so the drawings
        // fill the width on any device.
        WindowManager windowManager = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int w = outMetrics.widthPixels;
        // hs and ws are bottom-to-top ratios per axis (mEt2 / mEt1 and mEt22 / mEt11); a zero mEt1
        // or mEt11 makes them infinite or NaN.
        double hs = Double.parseDouble(edtDis) / Double.parseDouble(edt1);
        double ws = Double.parseDouble(edtDiw) / Double.parseDouble(edt2);

        // hanZ and wCarry are the bottom lengths in pixels when the matching top is drawn w pixels
        // wide. Example: w 1080, mEt1 100 and mEt2 60 give hanZ 648.
        double hanZ = w * hs;
        //宽carrym
        double wCarry = w * ws;

        double gao = Double.parseDouble(hdx);
        //梯子
        double hdxs = gao / Double.parseDouble(edt2);
        //梯子宽度
        double tzWidth = hdxs * w;

        // djhl and dihl centre a bottom of hanZ or wCarry pixels under a w-wide top; with the
        // example numbers both are 540 - 324 = 216. The later expressions w - hanZ - djhl and w -
        // wCarry - dihl equal these same centred values.
        double halfW = w / 2.0;
        double djhl = halfW - hanZ / 2;
        double dihl = halfW - wCarry / 2;

        // 各面的水平投影长度与画图时下口的偏移量
        double youRun = 0;
        // zhenRun and houRun share mEt1 - mEt2 between opposite faces, and ceRun and youRun share
        // mEt11 - mEt22; each Offset is the pixel x where that view's bottom edge starts.
        double ceOffset;
        double zhenOffset;
        double youRunTemp;
        double houOffset;
        double ceRun;
        double houRun;
        // ck1 (qian 1) pushes the ce view's bottom fully right (2 * djhl = w - hanZ) and gives the
        // whole mEt1 - mEt2 run to hou. The hou block below, seeing hou 0, then zeroes zhenRun, so
        // the zhen face is vertical. Only with neither side box set is the other axis split evenly
        // and the zhen and hou bottoms centred; otherwise those values start at zero for the side
        // blocks to fill.
        if (qian == 1) {
            ceOffset = djhl * 2;
            houRun = Double.parseDouble(edt1) - Double.parseDouble(edtDis);
            if (left == 0 && right == 0) {
                houOffset = w - wCarry - dihl;
                ceRun = Double.parseDouble(edt2) / 2 - Double.parseDouble(edtDiw) / 2;
                youRunTemp = Double.parseDouble(edt2) - Double.parseDouble(edtDiw) - ceRun;
                zhenOffset = dihl;
            } else {
                houOffset = 0;
                ceRun = 0;
                youRunTemp = 0;
                zhenOffset = 0;
            }
        } else {
            ceOffset = 0;
            houRun = 0;
            houOffset = 0;
            ceRun = 0;
            youRunTemp = 0;
            zhenOffset = 0;
        }

        double youOffset;
        double zhenRun;
        // ck2 (hou 2) mirrors ck1: the you bottom is pushed fully right, zhenRun takes the whole
        // mEt1 - mEt2, and houRun and ceOffset are zeroed. With neither side box set the other
        // axis is split evenly, but here youRunTemp takes the first half and ceRun the remainder.
        if (hou == 2) {
            youOffset = djhl * 2;
            zhenRun = Double.parseDouble(edt1) - Double.parseDouble(edtDis);
            if (left == 0 && right == 0) {
                youRunTemp = Double.parseDouble(edt2) / 2 - Double.parseDouble(edtDiw) / 2;
                ceRun = Double.parseDouble(edt2) - Double.parseDouble(edtDiw) - youRunTemp;
                houRun = 0;
                ceOffset = 0;
                zhenOffset = w - wCarry - dihl;
                houOffset = dihl;
            } else {
                ceOffset = 0;
                houRun = 0;
            }
        } else {
            youOffset = 0;
            zhenRun = 0;
        }

        // ck3 (left 3) pushes the hou bottom fully right, gives the whole mEt11 - mEt22 run to the
        // you face, zeroes ceRun and starts the zhen bottom at x 0. If neither ck1 nor ck2 is set,
        // it also splits the mEt1 axis evenly and centres the ce and you bottoms.
        if (left == 3) {
            houOffset = dihl * 2;
            youRunTemp = Double.parseDouble(edt2) - Double.parseDouble(edtDiw);
            if (qian == 0 && hou == 0) {
                ceOffset = w - hanZ - djhl;
                zhenRun = Double.parseDouble(edt1) / 2 - Double.parseDouble(edtDis) / 2;
                houRun = Double.parseDouble(edt1) - Double.parseDouble(edtDis) - zhenRun;
                youOffset = djhl;
                ceRun = 0;
                zhenOffset = 0;
            } else {
                ceRun = 0;
                zhenOffset = 0;
            }
        }

        // ck4 (right 4) mirrors ck3 for the ce face: the zhen bottom goes fully right, ceRun takes
        // the whole mEt11 - mEt22 and the hou bottom starts at x 0. With neither ck1 nor ck2 it
        // splits the mEt1 axis, with houRun taking the first half.
        if (right == 4) {
            zhenOffset = dihl * 2;
            ceRun = Double.parseDouble(edt2) - Double.parseDouble(edtDiw);
            if (qian == 0 && hou == 0) {
                houRun = Double.parseDouble(edt1) / 2 - Double.parseDouble(edtDis) / 2;
                youOffset = w - hanZ - djhl;
                zhenRun = Double.parseDouble(edt1) - Double.parseDouble(edtDis) - houRun;
                ceOffset = djhl;
                houOffset = 0;
            } else {
                houOffset = 0;
            }
        } else {
            // Only without ck4 does youRun take the value built up in youRunTemp.
            youRun = youRunTemp;
        }

        // With no box checked every face slopes, each axis's run is halved and every bottom
        // centred. Example: mEt1 100, mEt2 60, mEt11 200 and mEt22 120 give zhenRun = houRun = 20
        // and ceRun = youRun = 40. In all other cases djhl is replaced by youOffset, because djhl
        // is what chuiYouTu receives as the you bottom's start.
        if (qian == 0 && hou == 0 && left == 0 && right == 0) {
            ceRun = Double.parseDouble(edt2) / 2 - Double.parseDouble(edtDiw) / 2;
            youRun = Double.parseDouble(edt2) - Double.parseDouble(edtDiw) - ceRun;
            zhenRun = Double.parseDouble(edt1) / 2 - Double.parseDouble(edtDis) / 2;
            houRun = Double.parseDouble(edt1) - Double.parseDouble(edtDis) - zhenRun;
            zhenOffset = dihl;
            ceOffset = w - hanZ - djhl;
            houOffset = w - wCarry - dihl;
        } else {
            djhl = youOffset;
        }

        // A slant height combines a face's own run with the height, and a corner edge adds the
        // neighbouring face's run as a third side, e.g. zhenCeEdge = sqrt(zhenRun^2 + height^2 +
        // ceRun^2). With runs 20 and 40 and height 50, zhenSlant = sqrt(2900) ≈ 53.85 and
        // zhenCeEdge = sqrt(4500) ≈ 67.08. The Px values are drawn face heights: sqrt((20 / 200 *
        // 1080)^2 + 270^2) = sqrt(108^2 + 270^2) ≈ 290.80 for the front.
        double zhenSlant = Math.sqrt(Math.pow(zhenRun, 2) + Math.pow(gao, 2));
        double zhenSlantPx = Math.sqrt(Math.pow(zhenRun / Double.parseDouble(edt2) * w, 2) + Math.pow(tzWidth, 2));
        double zhenCeEdge = Math.sqrt(Math.pow(zhenSlant, 2) + Math.pow(ceRun, 2));
        double zhenYouEdge = Math.sqrt(Math.pow(zhenSlant, 2) + Math.pow(youRun, 2));
        double ceSlant = Math.sqrt(Math.pow(ceRun, 2) + Math.pow(gao, 2));
        double ceSlantPx = Math.sqrt(Math.pow(ceRun / Double.parseDouble(edt2) * w, 2) + Math.pow(tzWidth, 2));
        double ceHouEdge = Math.sqrt(Math.pow(houRun, 2) + Math.pow(ceSlant, 2));
        double houSlant = Math.sqrt(Math.pow(houRun, 2) + Math.pow(gao, 2));
        double houSlantPx = Math.sqrt(Math.pow(houRun / Double.parseDouble(edt2) * w, 2) + Math.pow(tzWidth, 2));
        double houYouEdge = Math.sqrt(Math.pow(youRun, 2) + Math.pow(houSlant, 2));
        double youSlant = Math.sqrt(Math.pow(youRun, 2) + Math.pow(gao, 2));
        double youSlantPx = Math.sqrt(Math.pow(youRun / Double.parseDouble(edt2) * w, 2) + Math.pow(tzWidth, 2));

        // Each corner edge goes to the two views that share it, as the left label of one and the
        // right label of the other: zhenCeEdge to zhen and ce, ceHouEdge to ce and hou, houYouEdge
        // to hou and you, zhenYouEdge to zhen and you. chuiZhenTu's first slot is the width,
        // whereas the other three take the height first.
        chuiZhenTu(w, wCarry, zhenOffset, zhenSlantPx, zhenCeEdge, zhenYouEdge, zhenSlant);
        chuiCeTu(ceSlantPx, w, hanZ, zhenCeEdge, ceOffset, ceHouEdge, ceSlant);
        chuiHouTu(houSlantPx, houYouEdge, ceHouEdge, houOffset, w, wCarry, houSlant);
        chuiYouTu(youSlantPx, zhenYouEdge, houYouEdge, djhl, w, hanZ, youSlant);
    }

    //右面
    private void chuiYouTu(double han1, double hanz2, double zs, double dingw, double tz, double wdx, double tzb) {
        // Same drawing as chuiCeTu for the you face into mTiImg4, with top and bottom labels from
        // mEt1 and mEt2; dingw is the djhl value chosen at the end of chuiTi.
        DecimalFormat dfs = new DecimalFormat("0");
        String widths = dfs.format(tz);
        DecimalFormat dfs2 = new DecimalFormat("0");
        String highs = dfs2.format(han1 + 20);
        Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(widths), Integer.parseInt(highs), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        Paint paint2 = new Paint();
        paint2.setColor(Color.RED);
        paint2.setStrokeWidth(1);
        paint2.setTextSize(25);
        paint2.setStrokeCap(Paint.Cap.ROUND);
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.FILL);

        DecimalFormat df3 = new DecimalFormat("0.00");
        //上长
        canvas.drawLine(0, 0, (float) tz, 0, paint);
        canvas.drawText(df3.format(Double.parseDouble(mEt1.getText().toString())) + "cm", (float) tz / 2, 20, paint2);

        //下长
        canvas.drawLine((float) dingw, (float) han1, (float) (wdx + dingw), (float) han1, paint);
        canvas.drawText(df3.format(Double.parseDouble(mEt2.getText().toString())) + "cm", (float) tz / 2, (float) han1 + 20, paint2);

        //左边
        canvas.drawLine(0, 0, (float) dingw, (float) han1, paint);
        canvas.drawText(df3.format(hanz2) + "cm", 0, (float) han1 / 2, paint2);

        //右边
        canvas.drawLine((float) tz, 0, (float) (wdx + dingw), (float) han1, paint);
        if (dingw == 0) {
            canvas.drawText(df3.format(zs) + "cm", (float) (tz - (tz - wdx) / 2), (float) han1 / 2, paint2);
        } else {
            double weiyi = (tz - wdx) / 2;
            if (dingw == weiyi) {
                canvas.drawText(df3.format(zs) + "cm", (float) (wdx + dingw + dingw / 2), (float) han1 / 2, paint2);
            } else if (dingw > weiyi) {
                canvas.drawText(df3.format(zs) + "cm", (float) (wdx + (dingw - dingw / 4 + 20)), (float) han1 / 2, paint2);
            }
        }

        //中间线
        canvas.drawLine((float) tz / 2, 0, (float) tz / 2, (float) han1, paint2);
        canvas.drawText(df3.format(tzb) + "cm", (float) tz / 2, (float) han1 / 2, paint2);

        canvas.save();
        mTiImg4.setImageBitmap(bitmap);
        mTiTv4.setVisibility(View.VISIBLE);
    }

    //正面
    private void chuiZhenTu(double han1, double hanz, double dingw, double wdx, double dizw, double zs, double tzb) {
        // Front view into mTiImg1 with different slot meanings. han1 is the width, wdx the drawn
        // height and hanz the bottom length, so the bitmap is han1 by wdx + 20. The labels come
        // from mEt11 and mEt22, with dizw on the left corner edge and zs on the right.
        DecimalFormat dfs = new DecimalFormat("0");
        String widths = dfs.format(han1);
        DecimalFormat dfs2 = new DecimalFormat("0");
        double bottomLabelY = wdx + 20;
        String highs = dfs2.format(bottomLabelY);
        Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(widths), Integer.parseInt(highs), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        Paint paint2 = new Paint();
        paint2.setColor(Color.RED);
        paint2.setStrokeWidth(1);
        paint2.setTextSize(25);
        paint2.setStrokeCap(Paint.Cap.ROUND);
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.FILL);
        DecimalFormat df3 = new DecimalFormat("0.00");
        //上长
        canvas.drawLine(0, 0, (float) han1, 0, paint);
        canvas.drawText(df3.format(Double.parseDouble(mEt11.getText().toString())) + "cm", (float) han1 / 2, 20, paint2);
        //下长
        canvas.drawLine((float) dingw, (float) wdx, (float) (hanz + dingw), (float) wdx, paint);
        canvas.drawText(df3.format(Double.parseDouble(mEt22.getText().toString())) + "cm", (float) han1 / 2, (float) bottomLabelY, paint2);
        //左边
        canvas.drawLine(0, 0, (float) dingw, (float) wdx, paint);
        canvas.drawText(df3.format(dizw) + "cm", 0, (float) (wdx / 2), paint2);
        //右边
        canvas.drawLine((float) han1, 0, (float) (hanz + dingw), (float) wdx, paint);
        // Same three right-label cases as chuiCeTu, with weiyi = (han1 - hanz) / 2 as the centred
        // bottom start.
        if (dingw == 0) {
            canvas.drawText(df3.format(zs) + "cm", (float) (han1 - (han1 - hanz) / 2), (float) (wdx / 2), paint2);
        } else {
            double weiyi = (han1 - hanz) / 2;
            if (dingw == weiyi) {
                canvas.drawText(df3.format(zs) + "cm", (float) (hanz + dingw + dingw / 2), (float) (wdx / 2), paint2);
            } else if (dingw > weiyi) {
                canvas.drawText(df3.format(zs) + "cm", (float) (hanz + (dingw - dingw / 4 + 20)), (float) (wdx / 2), paint2);
            }
        }

        //中间线
        float v = (float) (han1 / 2);
        // The centre line is vertical at half the width and carries tzb, the front face's slant
        // height.
        canvas.drawLine(v, 0, v, (float) wdx, paint2);
        canvas.drawText(df3.format(tzb) + "cm", v, (float) (wdx / 2), paint2);

        canvas.save();

        mTiImg1.setImageBitmap(bitmap);
        mTiTv1.setVisibility(View.VISIBLE);
    }

    /**
     * Resets inputs, checkbox flags and all drawings, leaving mEtZc untouched; the mode tabs and
     * initViews call it, so switching modes discards earlier input. Unchecking a box fires its
     * listener, which zeroes that flag already, and the explicit zeroing below covers boxes that
     * were already clear.
     */
    private void clear() {
        mEt1.setText("");
        mEt11.setText("");
        mEt2.setText("");
        mEt22.setText("");
        mEt3.setText("");
        mEt33.setText("");
        mEtXl.setText("");
        mCk1.setChecked(false);
        mCk2.setChecked(false);
        mCk3.setChecked(false);
        mCk4.setChecked(false);
        qian = 0;
        hou = 0;
        left = 0;
        right = 0;

        // Setting null empties the image views, so no drawing from an earlier calculation or mode
        // stays on screen.
        mTiImg1.setImageBitmap(null);
        mTiImg2.setImageBitmap(null);
        mTiImg3.setImageBitmap(null);
        mTiImg4.setImageBitmap(null);

        mTiTv1.setVisibility(View.GONE);
        mTiTv2.setVisibility(View.GONE);
        mTiTv3.setVisibility(View.GONE);
        mTiTv4.setVisibility(View.GONE);

        // The New labels belong to drawZhengTi's output, and xTv and yTv are the offset range
        // hints.
        mTiTv1New.setVisibility(View.GONE);
        mTiTv2New.setVisibility(View.GONE);
        xTv.setVisibility(View.GONE);
        yTv.setVisibility(View.GONE);
    }

    // 偏移模式离开输入框时显示取值范围 ±|a − b|/2；有空值或算式有误时不显示
    private void showRange(TextView hint, String label, EditText a, EditText b) {
        // Hidden first, so emptying a field or typing a bad expression also removes an earlier
        // range.
        hint.setVisibility(View.GONE);
        if (TextUtils.isEmpty(a.getText().toString()) || TextUtils.isEmpty(b.getText().toString())) {
            return;
        }
        try {
            // Both fields are evaluated from their current text, so an unevaluated 50×2 counts as
            // 100. X example: mEt11 200 and mEt22 120 give -40.0~40.0, the range that keeps
            // pianTi's ceRun = 40 + X and youRun = 40 - X non-negative.
            double t = Math.abs((fieldValue(a) - fieldValue(b)) / 2);
            hint.setVisibility(View.VISIBLE);
            // Concatenating a double prints Java's default form, so 20 shows as 20.0 and a
            // fractional limit may show many digits.
            hint.setText(label + -t + "~" + t);
        } catch (RuntimeException e) {
            // 算式有误时不显示取值范围
        }
    }

    /**
     * Maps the calculator's × and ÷ to * and / before exp4j parses the text; exp4j throws an
     * unchecked exception on a syntax error or unknown symbol, which every caller catches.
     * Example: 50×2÷4 becomes 50*2/4 and evaluates to 25.0.
     */
    private double fieldValue(EditText editText) {
        String text = editText.getText().toString().replaceAll("×", "*").replaceAll("÷", "/");
        return new ExpressionBuilder(text).build().evaluate();
    }

    //计算输入框中的表达式，算式有误时提示并返回false
    private boolean evalInputs() {
        // Evaluates and rewrites each non-empty field in the order mEt1, mEt11, mEt2, mEt22,
        // mEtXl, mEt3, mEt33, so later code can use Double.parseDouble on the text. Results are
        // written with String.valueOf, so 100 becomes 100.0. The first failure shows one dialog
        // and returns false, and fields earlier in the order stay rewritten.
        for (EditText editText : new EditText[]{mEt1, mEt11, mEt2, mEt22, mEtXl, mEt3, mEt33}) {
            if (!TextUtils.isEmpty(editText.getText().toString())) {
                try {
                    editText.setText(String.valueOf(fieldValue(editText)));
                } catch (RuntimeException e) {
                    TipDialogs.showMessageDialog(TiPianActivity.this, "\u7b97\u5f0f\u6709\u8bef");
                    return false;
                }
            }
        }
        return true;
    }

    //侧面
    private void pianCeTu(double han1, double tz, double wdx, double sz, double dingw, double hanz2, double sz5, double qw4, double qw5) {
        // Offset-mode side view into mTiImg2: the same trapezoid as chuiCeTu, plus a dashed red
        // line from the top centre to x = tz / 2 - sz5 at the bottom, labelled qw5. pianTi passes
        // yPixel as sz5 and centre - yPixel as the bottom start, so the dashed line ends at the
        // middle of the shifted bottom and its label is the Y offset in cm.
        DecimalFormat dfs = new DecimalFormat("0");
        String widths = dfs.format(tz);
        DecimalFormat dfs2 = new DecimalFormat("0");
        String highs = dfs2.format(20 + han1);
        Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(widths), Integer.parseInt(highs), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        Paint paint2 = new Paint();
        paint2.setColor(Color.RED);
        paint2.setStrokeWidth(1);
        paint2.setTextSize(25);
        paint2.setStrokeCap(Paint.Cap.ROUND);
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.FILL);

        Paint paint3 = new Paint();
        paint3.setColor(Color.RED);
        paint3.setStrokeWidth(1);
        // The dashes alternate 4 pixels drawn and 4 pixels blank.
        paint3.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        paint3.setStrokeCap(Paint.Cap.ROUND);
        paint3.setAntiAlias(true);
        paint3.setStyle(Paint.Style.STROKE);
        DecimalFormat df3 = new DecimalFormat("0.00");
        //上长
        canvas.drawLine(0, 0, (float) tz, 0, paint);
        canvas.drawText(df3.format(Double.parseDouble(mEt1.getText().toString())) + "cm", (float) tz / 2, 20, paint2);
        //下长
        canvas.drawLine((float) dingw, (float) han1, (float) (wdx + dingw), (float) han1, paint);
        canvas.drawText(df3.format(Double.parseDouble(mEt2.getText().toString())) + "cm", (float) tz / 2, (float) han1 + 20, paint2);

        //左边
        canvas.drawLine(0, 0, (float) dingw, (float) han1, paint);
        canvas.drawText(df3.format(hanz2) + "cm", 0, (float) han1 / 2, paint2);

        //右边
        canvas.drawLine((float) tz, 0, (float) (wdx + dingw), (float) han1, paint);
        // The right-edge label is placed 110 pixels in from the right edge in every case, unlike
        // the three placement cases of the mode-3 views.
        canvas.drawText(df3.format(sz) + "cm", (float) tz - 110, (float) han1 / 2, paint2);

        //中间线
        canvas.drawLine((float) tz / 2, 0, (float) tz / 2, (float) han1, paint2);
        canvas.drawText(df3.format(qw4) + "cm", (float) tz / 2, (float) han1 / 2, paint2);

        //y
        float v1 = (float) ((tz / 2) - sz5);
        canvas.drawLine((float) tz / 2, 0, v1, (float) han1, paint3);
        canvas.drawText(df3.format(qw5) + "cm", v1, (float) han1, paint2);

        canvas.save();
        mTiImg2.setImageBitmap(bitmap);
        mTiTv2.setVisibility(View.VISIBLE);
    }

    //后面
    private void pianHouTu(double han1, double hanz2, double sz, double dingw, double sz5, double tz, double wdx, double qw4, double qw5) {
        // Back view into mTiImg3, built like pianCeTu with labels from mEt11 and mEt22. Its dashed
        // line also runs left of centre to tz / 2 - sz5, because pianTi starts the hou bottom at
        // the mirrored position halfW - wCarry / 2 - xPixel.
        DecimalFormat dfs = new DecimalFormat("0");
        String widths = dfs.format(tz);
        DecimalFormat dfs2 = new DecimalFormat("0");
        String highs = dfs2.format(20 + han1);
        Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(widths), Integer.parseInt(highs), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        Paint paint2 = new Paint();
        paint2.setColor(Color.RED);
        paint2.setStrokeWidth(1);
        paint2.setTextSize(25);
        paint2.setStrokeCap(Paint.Cap.ROUND);
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.FILL);

        Paint paint3 = new Paint();
        paint3.setColor(Color.RED);
        paint3.setStrokeWidth(1);
        paint3.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        paint3.setStrokeCap(Paint.Cap.ROUND);
        paint3.setAntiAlias(true);
        paint3.setStyle(Paint.Style.STROKE);
        DecimalFormat df3 = new DecimalFormat("0.00");
        //上长
        canvas.drawLine(0, 0, (float) tz, 0, paint);
        canvas.drawText(df3.format(Double.parseDouble(mEt11.getText().toString())) + "cm", (float) tz / 2, 20, paint2);
        //下长
        canvas.drawLine((float) dingw, (float) han1, (float) (wdx + dingw), (float) han1, paint);
        canvas.drawText(df3.format(Double.parseDouble(mEt22.getText().toString())) + "cm", (float) tz / 2, (float) han1 + 20, paint2);
        //左边
        canvas.drawLine(0, 0, (float) dingw, (float) han1, paint);
        canvas.drawText(df3.format(hanz2) + "cm", 0, (float) han1 / 2, paint2);
        //右边
        canvas.drawLine((float) tz, 0, (float) (wdx + dingw), (float) han1, paint);
        canvas.drawText(df3.format(sz) + "cm", (float) tz - 110, (float) han1 / 2, paint2);

        //中间线
        canvas.drawLine((float) tz / 2, 0, (float) tz / 2, (float) han1, paint2);
        canvas.drawText(df3.format(qw4) + "cm", (float) tz / 2, (float) han1 / 2, paint2);

        //x
        float v1 = (float) ((tz / 2) - sz5);
        canvas.drawLine((float) tz / 2, 0, v1, (float) han1, paint3);
        canvas.drawText(df3.format(qw5) + "cm", v1, (float) han1, paint2);

        canvas.save();
        mTiImg3.setImageBitmap(bitmap);
        mTiTv3.setVisibility(View.VISIBLE);
    }

    /**
     * Offset mode. Validation checks the raw text. Then every non-empty field, the offsets too, is
     * evaluated and written back before any parsing. The Y offset (mEt33) and X offset (mEt3)
     * split edt1 − edtDis and edt2 − edtDiw unevenly between opposite faces.
     */
    private void pianTi() {
        String edt1 = mEt1.getText().toString();
        String edt2 = mEt11.getText().toString();
        String edtDis = mEt2.getText().toString();
        String edtDiw = mEt22.getText().toString();
        String hdx = mEtXl.getText().toString();
        if (TextUtils.isEmpty(edt1)) {
            TipDialogs.showMessageDialog(TiPianActivity.this, "\u8bf7\u8f93\u5165A");
            return;
        }
        if (TextUtils.isEmpty(edt2)) {
            TipDialogs.showMessageDialog(TiPianActivity.this, "\u8bf7\u8f93\u5165B");
            return;
        }
        if (TextUtils.isEmpty(edtDis)) {
            TipDialogs.showMessageDialog(TiPianActivity.this, "\u8bf7\u8f93\u5165\u8fb9\u9ad8");
            return;
        }
        if (TextUtils.isEmpty(edtDiw)) {
            TipDialogs.showMessageDialog(TiPianActivity.this, "\u8bf7\u8f93\u5165\u5e95\u5bbd");
            return;
        }
        if (TextUtils.isEmpty(hdx)) {
            TipDialogs.showMessageDialog(TiPianActivity.this, "\u8bf7\u8f93\u5165\u9ad8");
            return;
        }
        //计算输入框中的表达式
        if (!evalInputs()) {
            return;
        }
        //重新读取计算后的值
        edt1 = mEt1.getText().toString();
        edt2 = mEt11.getText().toString();
        edtDis = mEt2.getText().toString();
        edtDiw = mEt22.getText().toString();
        hdx = mEtXl.getText().toString();
        // The screen width in pixels is again the drawn top width of all four views.
        WindowManager windowManager = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int w = outMetrics.widthPixels;
        double hs = Double.parseDouble(edtDis) / Double.parseDouble(edt1);
        double ws = Double.parseDouble(edtDiw) / Double.parseDouble(edt2);
        double hanZ = w * hs;
        //宽carrym
        double wCarry = w * ws;
        double gao = Double.parseDouble(hdx);
        //梯子
        double hdxs = gao / Double.parseDouble(edt2);
        //梯子宽度
        double tzWidth = hdxs * w;

        //X 偏移
        double xOffset;
        double xPixel;
        // xOffset is mEt3's already-evaluated value, and an empty field means no offset. xPixel
        // converts it at wCarry / mEt22, which equals w / mEt11: with mEt3 10, mEt22 120 and
        // wCarry 648 it is 54 pixels.
        if (!TextUtils.isEmpty(mEt3.getText().toString())) {
            xOffset = Double.parseDouble(mEt3.getText().toString());
            xPixel = xOffset / Double.parseDouble(mEt22.getText().toString()) * wCarry;
        } else {
            xPixel = 0;
            xOffset = 0;
        }
        //Y 偏移
        double yOffset;
        double yPixel;
        // yPixel uses hanZ / mEt2, which equals w / mEt1: mEt33 5 with mEt2 60 and hanZ 648 gives
        // 54 pixels.
        if (!TextUtils.isEmpty(mEt33.getText().toString())) {
            yOffset = Double.parseDouble(mEt33.getText().toString());
            yPixel = yOffset / Double.parseDouble(mEt2.getText().toString()) * hanZ;
        } else {
            yPixel = 0;
            yOffset = 0;
        }

        double zhenRun = Double.parseDouble(edt1) / 2 - Double.parseDouble(edtDis) / 2 + yOffset;
        double halfW = w / 2.0;
        // Bottom starts in pixels: youOffset and zhenOffset move the centred start right by the
        // pixel offset, and ceOffset and houOffset are their mirror images, so opposite views
        // shift opposite ways. Example: centred 216 plus 54 gives 270 for zhen and you, and 1080 -
        // 648 - 270 = 162 for ce and hou.
        double youOffset = halfW - hanZ / 2 + yPixel;
        double ceRun = Double.parseDouble(edt2) / 2 - Double.parseDouble(edtDiw) / 2 + xOffset;
        double zhenOffset = halfW - wCarry / 2 + xPixel;
        double houOffset = w - wCarry - zhenOffset;
        double ceOffset = w - hanZ - youOffset;

        // Same slant and corner-edge formulas as chuiTi; for the example with height 50, zhenSlant
        // is sqrt(25^2 + 50^2) ≈ 55.90.
        double zhenSlant = Math.sqrt(Math.pow(zhenRun, 2) + Math.pow(gao, 2));
        double zhenSlantPx = Math.sqrt(Math.pow(zhenRun / Double.parseDouble(edt2) * w, 2) + Math.pow(tzWidth, 2));
        double zhenCeEdge = Math.sqrt(Math.pow(zhenSlant, 2) + Math.pow(ceRun, 2));
        double youRun = Double.parseDouble(edt2) - Double.parseDouble(edtDiw) - ceRun;
        double zhenYouEdge = Math.sqrt(Math.pow(zhenSlant, 2) + Math.pow(youRun, 2));
        double houRun = Double.parseDouble(edt1) - Double.parseDouble(edtDis) - zhenRun;
        double ceSlant = Math.sqrt(Math.pow(ceRun, 2) + Math.pow(gao, 2));
        double ceSlantPx = Math.sqrt(Math.pow(ceRun / Double.parseDouble(edt2) * w, 2) + Math.pow(tzWidth, 2));
        double ceHouEdge = Math.sqrt(Math.pow(houRun, 2) + Math.pow(ceSlant, 2));
        double houSlant = Math.sqrt(Math.pow(houRun, 2) + Math.pow(gao, 2));
        double houSlantPx = Math.sqrt(Math.pow(houRun / Double.parseDouble(edt2) * w, 2) + Math.pow(tzWidth, 2));
        double houYouEdge = Math.sqrt(Math.pow(youRun, 2) + Math.pow(houSlant, 2));
        double youSlant = Math.sqrt(Math.pow(youRun, 2) + Math.pow(gao, 2));
        double youSlantPx = Math.sqrt(Math.pow(youRun / Double.parseDouble(edt2) * w, 2) + Math.pow(tzWidth, 2));

        // Each view gets its pixel shift (xPixel or yPixel) for the dashed line and the signed
        // offset in cm for its label; pianZhenTu's last slot, named hanZ, receives xOffset.
        pianZhenTu(w, wCarry, zhenSlantPx, zhenOffset, zhenCeEdge, xPixel, zhenYouEdge, zhenSlant, xOffset);
        pianCeTu(ceSlantPx, w, hanZ, zhenCeEdge, ceOffset, ceHouEdge, yPixel, ceSlant, yOffset);
        pianHouTu(houSlantPx, houYouEdge, ceHouEdge, houOffset, xPixel, w, wCarry, houSlant, xOffset);
        pianYouTu(youSlantPx, zhenYouEdge, houYouEdge, yPixel, youOffset, w, hanZ, youSlant, yOffset);
    }

    //右面
    private void pianYouTu(double han1, double hanz2, double sz, double sz5, double dingw, double tz, double wdx, double qw4, double qw5) {
        // Right view into mTiImg4 with mEt1 and mEt2 labels. Its dashed line goes right, to tz / 2
        // + sz5, matching youOffset = centred start + yPixel. Here sz5 comes before dingw, the
        // reverse of pianCeTu's slot order.
        DecimalFormat dfs = new DecimalFormat("0");
        String widths = dfs.format(tz);
        DecimalFormat dfs2 = new DecimalFormat("0");
        String highs = dfs2.format(20 + han1);
        Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(widths), Integer.parseInt(highs), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        Paint paint2 = new Paint();
        paint2.setColor(Color.RED);
        paint2.setStrokeWidth(1);
        paint2.setTextSize(25);
        paint2.setStrokeCap(Paint.Cap.ROUND);
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.FILL);

        Paint paint3 = new Paint();
        paint3.setColor(Color.RED);
        paint3.setStrokeWidth(1);
        paint3.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        paint3.setStrokeCap(Paint.Cap.ROUND);
        paint3.setAntiAlias(true);
        paint3.setStyle(Paint.Style.STROKE);
        DecimalFormat df3 = new DecimalFormat("0.00");
        //上长
        canvas.drawLine(0, 0, (float) tz, 0, paint);
        canvas.drawText(df3.format(Double.parseDouble(mEt1.getText().toString())) + "cm", (float) tz / 2, 20, paint2);
        //下长
        canvas.drawLine((float) dingw, (float) han1, (float) (wdx + dingw), (float) han1, paint);
        canvas.drawText(df3.format(Double.parseDouble(mEt2.getText().toString())) + "cm", (float) tz / 2, (float) han1 + 20, paint2);
        //左边
        canvas.drawLine(0, 0, (float) dingw, (float) han1, paint);
        canvas.drawText(df3.format(hanz2) + "cm", 0, (float) han1 / 2, paint2);
        //右边
        canvas.drawLine((float) tz, 0, (float) (wdx + dingw), (float) han1, paint);
        canvas.drawText(df3.format(sz) + "cm", (float) tz - 110, (float) han1 / 2, paint2);

        //中间线
        canvas.drawLine((float) tz / 2, 0, (float) tz / 2, (float) han1, paint2);
        canvas.drawText(df3.format(qw4) + "cm", (float) tz / 2, (float) han1 / 2, paint2);

        //y
        float v1 = (float) ((tz / 2) + sz5);
        canvas.drawLine((float) tz / 2, 0, v1, (float) han1, paint3);
        canvas.drawText(df3.format(qw5) + "cm", v1, (float) han1, paint2);

        canvas.save();
        mTiImg4.setImageBitmap(bitmap);
        mTiTv4.setVisibility(View.VISIBLE);
    }

    //正面
    private void pianZhenTu(double han1, double hanz, double wdx, double dingw, double dihl, double qw5, double qw4, double qw3, double hanZ) {
        // Front view into mTiImg1: han1 is the width, wdx the drawn height, dingw the bottom start
        // and hanz the bottom length. dihl and qw4 label the left and right corner edges and qw3
        // the centre slant. The dashed line ends at centre + qw5 and carries the value passed in
        // the slot named hanZ.
        DecimalFormat dfs = new DecimalFormat("0");
        String widths = dfs.format(han1);
        DecimalFormat dfs2 = new DecimalFormat("0");
        double bottomLabelY = 20 + wdx;
        String highs = dfs2.format(bottomLabelY);
        Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(widths), Integer.parseInt(highs), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        Paint paint2 = new Paint();
        paint2.setColor(Color.RED);
        paint2.setStrokeWidth(1);
        paint2.setTextSize(25);
        paint2.setStrokeCap(Paint.Cap.ROUND);
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.FILL);

        Paint paint3 = new Paint();
        paint3.setColor(Color.RED);
        paint3.setStrokeWidth(1);
        paint3.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        paint3.setStrokeCap(Paint.Cap.ROUND);
        paint3.setAntiAlias(true);
        paint3.setStyle(Paint.Style.STROKE);
        DecimalFormat df3 = new DecimalFormat("0.00");
        //上长
        canvas.drawLine(0, 0, (float) han1, 0, paint);
        canvas.drawText(df3.format(Double.parseDouble(mEt11.getText().toString())) + "cm", (float) han1 / 2, 20, paint2);
        //下长
        canvas.drawLine((float) dingw, (float) wdx, (float) (hanz + dingw), (float) wdx, paint);
        canvas.drawText(df3.format(Double.parseDouble(mEt22.getText().toString())) + "cm", (float) han1 / 2, (float) bottomLabelY, paint2);
        //左边
        canvas.drawLine(0, 0, (float) dingw, (float) wdx, paint);
        canvas.drawText(df3.format(dihl) + "cm", 0, (float) (wdx / 2), paint2);
        //右边
        canvas.drawLine((float) han1, 0, (float) (hanz + dingw), (float) wdx, paint);
        // The right label sits 110 pixels in from the right edge, as in the other offset views.
        canvas.drawText(df3.format(qw4) + "cm", (float) (han1 - 110), (float) (wdx / 2), paint2);
        //中线
        double center = han1 / 2;
        float v = (float) center;
        canvas.drawLine(v, 0, v, (float) wdx, paint2);
        canvas.drawText(df3.format(qw3) + "cm", v, (float) (wdx / 2), paint2);
        //x
        float x = (float) (center + qw5);
        canvas.drawLine(v, 0, x, (float) wdx, paint3);
        canvas.drawText(df3.format(hanZ) + "cm", x, (float) wdx, paint2);
        canvas.save();

        mTiImg1.setImageBitmap(bitmap);
        mTiTv1.setVisibility(View.VISIBLE);
    }

    /**
     * Mode 1: each axis's run is split evenly between opposite faces, so opposite faces are equal
     * and all four corner edges share one length; only two views are drawn.
     */
    private void zhengTi() {
        if (!evalInputs()) {
            return;
        }
        String edt1 = mEt1.getText().toString();
        String edt2 = mEt11.getText().toString();
        String edtDis = mEt2.getText().toString();
        String edtDiw = mEt22.getText().toString();
        String hdx = mEtXl.getText().toString();
        if (TextUtils.isEmpty(edt1)) {
            TipDialogs.showMessageDialog(TiPianActivity.this, "\u8bf7\u8f93\u5165A");
            return;
        }
        if (TextUtils.isEmpty(edt2)) {
            TipDialogs.showMessageDialog(TiPianActivity.this, "\u8bf7\u8f93\u5165B");
            return;
        }
        if (TextUtils.isEmpty(edtDis)) {
            TipDialogs.showMessageDialog(TiPianActivity.this, "\u8bf7\u8f93\u5165\u8fb9\u9ad8");
            return;
        }
        if (TextUtils.isEmpty(edtDiw)) {
            TipDialogs.showMessageDialog(TiPianActivity.this, "\u8bf7\u8f93\u5165\u5e95\u5bbd");
            return;
        }
        if (TextUtils.isEmpty(hdx)) {
            TipDialogs.showMessageDialog(TiPianActivity.this, "\u8bf7\u8f93\u5165\u9ad8");
            return;
        }
        // The screen width in pixels sets the drawn top width, as in the other modes.
        WindowManager windowManager = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int w = outMetrics.widthPixels;
        double hs = Double.parseDouble(edtDis) / Double.parseDouble(edt1);
        double ws = Double.parseDouble(edtDiw) / Double.parseDouble(edt2);
        double hanZ = w * hs;
        //宽carrym
        double wCarry = w * ws;
        double halfW = w / 2.0;
        // Each run is half of top minus bottom on its axis: 100 and 60 give zhenRun 20, and 200
        // and 120 give ceRun 40. With height 50 the slants are sqrt(2900) ≈ 53.85 and sqrt(4100) ≈
        // 64.03.
        double zhenRun = Double.parseDouble(edt1) / 2 - Double.parseDouble(edtDis) / 2;
        double ceRun = Double.parseDouble(edt2) / 2 - Double.parseDouble(edtDiw) / 2;
        double zhenSlant = Math.sqrt(Math.pow(Double.parseDouble(hdx), 2) + Math.pow(zhenRun, 2));
        double ceSlant = Math.sqrt(Math.pow(Double.parseDouble(hdx), 2) + Math.pow(ceRun, 2));
        //梯子
        double hdxs = Double.parseDouble(hdx) / Double.parseDouble(edt2);

        // The call passes w twice, as width and frontWidth, then hanZ and wCarry as the bottoms,
        // zhenSlant, the two centring offsets and the pixel height mEtXl / mEt11 * w. Last come
        // the shared corner edge sqrt(zhenSlant^2 + ceRun^2), here sqrt(4500) ≈ 67.08, and
        // ceSlant. The height leaves out the runs, so both drawings are w by height + 20, 1080 by
        // 290 in the example.
        drawZhengTi(w, w, hanZ, wCarry,
                zhenSlant, halfW - hanZ / 2,
                halfW - wCarry / 2, hdxs * w,
                Math.sqrt(Math.pow(zhenSlant, 2) + Math.pow(ceRun, 2)), ceSlant);
    }

    /**
     * Draws mode 1's two views: the B view (top mEt11, bottom bBottom) into mTiImg1 and the A view
     * (top mEt1, bottom aBottom) into mTiImg2. Both bitmaps take their width from frontWidth,
     * while the A view's top edge runs to width; zhengTi passes the same value for both. Each view
     * labels both sloped sides with the one edge value.
     */
    public void drawZhengTi(double width, double frontWidth, double aBottom, double bBottom, double zhenSlant,
            double aOffset, double bOffset, double height, double edge, double ceSlant) {
        double halfBBottom = bBottom / 2;
        double halfFrontWidth = frontWidth / 2;
        double halfABottom = aBottom / 2;
        DecimalFormat dfs = new DecimalFormat("0");
        String widths = dfs.format(frontWidth);
        double halfWidth = width / 2;
        DecimalFormat dfs2 = new DecimalFormat("0");
        String highs = dfs2.format(height + 20);
        // DecimalFormat("0") rounds half-even before parsing, and a size of zero or less makes
        // createBitmap throw.
        int wc = Integer.parseInt(widths);
        int ch = Integer.parseInt(highs);
        Bitmap bitmap = Bitmap.createBitmap(wc, ch, Bitmap.Config.ARGB_8888);
        Bitmap bitmap2 = Bitmap.createBitmap(wc, ch, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Canvas canvas2 = new Canvas(bitmap2);

        Paint paint1 = new Paint();
        Paint paint2 = new Paint();

        paint1.setColor(Color.BLACK);
        paint1.setStrokeWidth(1);
        paint1.setStrokeCap(Paint.Cap.ROUND);
        paint1.setAntiAlias(true);
        paint1.setStyle(Paint.Style.STROKE);

        paint2.setColor(Color.RED);
        paint2.setStrokeWidth(1);
        paint2.setTextSize(25);
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.FILL);

        DecimalFormat df = new DecimalFormat("0.00");

        //B 方向
        float topRight = (float) frontWidth;
        canvas.drawLine(0, 0, topRight, 0, paint1);//上表宽
        float labelX = topRight / 2;
        canvas.drawText(df.format(Double.parseDouble(mEt11.getText().toString())) + "cm", labelX, 20, paint2);
        float bLeft = (float) bOffset;
        float bottomY = (float) height;
        // bRight is where the bottom edge ends; the right side label sits half an offset beyond
        // it, so bOffset 216 and bBottom 648 put it at x 972.
        double bRight = bBottom + bOffset;
        canvas.drawLine(bLeft, bottomY, (float) bRight, bottomY, paint1);//下表宽
        float bottomLabelY = bottomY + 20;
        canvas.drawText(df.format(Double.parseDouble(mEt22.getText().toString())) + "cm", labelX, bottomLabelY, paint2);
        //左边
        canvas.drawLine(0, 0, bLeft, bottomY, paint1);
        float middleY = (float) (height / 2);
        canvas.drawText(df.format(edge) + "cm", 0, middleY, paint2);
        //右边
        canvas.drawLine(topRight, 0, (float) bRight, bottomY, paint1);
        canvas.drawText(df.format(edge) + "cm", (float) (bRight + bOffset / 2), middleY, paint2);
        //中线
        float centerX = (float) halfFrontWidth;
        // The centre line ends at the bottom's middle, bOffset + bBottom / 2. With a centred
        // offset that equals frontWidth / 2, so the line is vertical. Its label is zhenSlant,
        // whose run comes from the mEt1 - mEt2 axis.
        canvas.drawLine(centerX, 0, (float) (halfBBottom + bOffset), bottomY, paint2);
        canvas.drawText(df.format(zhenSlant) + "cm", centerX, middleY, paint2);
        canvas.save();
        mTiImg1.setImageBitmap(bitmap);
        // mTiTv1New rather than mTiTv1 is shown for this output; clear hides both.
        mTiTv1New.setVisibility(View.VISIBLE);

        //A 方向
        float aTopRight = (float) width;
        canvas2.drawLine(0, 0, aTopRight, 0, paint1);//上表宽
        float aLabelX = aTopRight / 2;
        canvas2.drawText(df.format(Double.parseDouble(mEt1.getText().toString())) + "cm", aLabelX, 20, paint2);
        float aLeft = (float) aOffset;
        float aRight = (float) (aBottom + aOffset);
        canvas2.drawLine(aLeft, bottomY, aRight, bottomY, paint1);//下表宽
        canvas2.drawText(df.format(Double.parseDouble(mEt2.getText().toString())) + "cm", aLabelX, bottomLabelY, paint2);
        //左边
        canvas2.drawLine(0, 0, aLeft, bottomY, paint1);
        canvas2.drawText(df.format(edge) + "cm", 0, middleY, paint2);
        //右边
        canvas2.drawLine(aTopRight, 0, aRight, bottomY, paint1);
        // Same x rule as the B view: the bottom's right end plus half of aOffset.
        canvas2.drawText(df.format(edge) + "cm", (float) (aBottom + aOffset + aOffset / 2), middleY, paint2);
        //中线
        float aCenterX = (float) halfWidth;
        // The centre line is labelled ceSlant, whose run comes from the mEt11 - mEt22 axis.
        canvas2.drawLine(aCenterX, 0, (float) (halfABottom + aOffset), bottomY, paint2);
        canvas2.drawText(df.format(ceSlant) + "cm", aCenterX, middleY, paint2);
        canvas2.save();
        mTiImg2.setImageBitmap(bitmap2);
        mTiTv2New.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the bundled page in forum_context; lld3's click calls it before making cv_web visible.
     * The first call configures the WebView and installs the close and drag listeners. isLoad
     * makes every later call only reload the page.
     */
    @JavascriptInterface
    @SuppressLint("ClickableViewAccessibility")
    public void init3D() {
        try {
            // Reflection calls setAllowUniversalAccessFromFileURLs(true) through the settings
            // object's class. Any reflection failure is printed and ignored, so loading goes ahead
            // either way. The same call is repeated after the listeners below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Method method = forum_context.getSettings().getClass()
                        .getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(forum_context.getSettings(), true);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // url is set before the isLoad check so the first-time path below loads the same address.
        url = "file:///android_asset/d8/index.html?model=11";
        // Repeat calls end here; settings and listeners from the first call stay in place and only
        // the page is reloaded.
        if (isLoad) {
            forum_context.loadUrl("file:///android_asset/d8/index.html?model=11");
            return;
        }
        isLoad = true;
        // Moves the WebView container down by the status bar height.
        ViewUtil.setTopMargin(ll_web, BarUtils.getStatusBarHeight());
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cv_web.setVisibility(View.GONE);
            }
        });
        // 拖动按钮上下移动 3D 窗口
        iv_move.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN records the start point; only rawY is read by the move step.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    rawX = (int) event.getRawX();
                    rawY = (int) event.getRawY();
                    rX = (int) event.getRawY();
                    rY = (int) event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    // nTop is the step since the previous event, not since the press. rawY is
                    // updated before the bound check, so a refused step is dropped rather than
                    // carried over. Example: pressing at 500 and moving to 530 gives cvTop 30; a
                    // move to 480 would make it -20 and is refused, and the next step is measured
                    // from 480.
                    int nTop = y - rawY;
                    rawX = x;
                    rawY = y;
                    // A refused step returns false, reporting that event as not consumed.
                    if (cvTop + nTop < 0)
                        return false;
                    cvTop += nTop;
                    // The card moves by changing its top margin.
                    ViewUtil.setTopMargin(cv_web, cvTop);
                    return true;
                }
                // ACTION_DOWN and any other action return true, which keeps later move events
                // coming to this listener.
                return true;
            }
        });

        try {
            Method method = forum_context.getSettings().getClass()
                    .getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
            if (method != null) {
                method.invoke(forum_context.getSettings(), true);
            }
        } catch (IllegalArgumentException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        // A wide viewport with overview mode fits the page to the view width; JavaScript is
        // enabled for the bundled page, and images load automatically.
        forum_context.getSettings().setUseWideViewPort(true);
        forum_context.getSettings().setLoadWithOverviewMode(true);
        forum_context.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        forum_context.getSettings().setUseWideViewPort(true);
        forum_context.getSettings().setJavaScriptEnabled(true);
        forum_context.getSettings().setSupportZoom(false);
        forum_context.getSettings().setBuiltInZoomControls(true);
        forum_context.getSettings().setDisplayZoomControls(true);
        forum_context.getSettings().setBlockNetworkImage(false);
        forum_context.getSettings().setLoadsImagesAutomatically(true);
        forum_context.getSettings().setDefaultTextEncodingName("utf-8");
        // The page starts loading before the WebViewClient is set. The client then keeps every
        // navigated URL inside this WebView by loading it itself and returning true.
        forum_context.loadUrl(url);
        forum_context.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void initViewDatas() {
        // Sizes the title-bar spacer to the status bar height.
        ViewUtil.setHeight(mVTitleBar, BarUtils.getStatusBarHeight());
        mTvTitle.setText("\u504f\u5fc3\u6f0f\u6597\u8ba1\u7b97");
        mTvSet.setVisibility(View.VISIBLE);
        mTvSet.setText("\u4f7f\u7528\u8bf4\u660e");
        // The calculator keypad drives the four action buttons; btnC also gets the calculate
        // listener set further down.
        mCalculatorLayout.setBtnConfirm(btnC);
        mCalculatorLayout.setBtnClear(btnClear);
        mCalculatorLayout.setBtnPrevious(btnPrevious);
        mCalculatorLayout.setBtnNext(btnNext);
        // Opens InfoA with the int extra type set to 3.
        mTvSet.setOnClickListener(view -> {
            Intent intent = new Intent(this, InfoA.class);
            intent.putExtra("type", 3);
            startActivity(intent);
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the form state and whatever the calculator view is holding.
                clear();
                mCalculatorLayout.clearInput();
            }
        });
        // 跳到上一个可用的输入框
        btnPrevious.setOnClickListener(view -> {
            // Only a focused field that belongs to editTextList is handled; anything else leaves
            // focus where it is.
            EditText focused = (EditText) getWindow().getDecorView().findFocus();
            if (focused != null && editTextList.contains(focused)) {
                int index = editTextList.indexOf(focused);
                // Steps backwards through editTextList, skipping null or disabled entries, and
                // returns without moving focus if none before it is usable. Example: from mEt2,
                // index 2, it lands on mEt1, index 1, when that field is enabled.
                if (index != 0) {
                    EditText target;
                    do {
                        if (index <= 0) {
                            return;
                        }
                        index--;
                        target = editTextList.get(index);
                    } while (target == null || !target.isEnabled());
                    target.requestFocus();
                    // The cursor goes to the end of the target's text before the old field drops
                    // focus.
                    if (target.getText().toString().length() > 0) {
                        target.setSelection(target.getText().toString().length());
                    }
                    focused.clearFocus();
                }
            }
        });
        // 跳到下一个可用的输入框
        btnNext.setOnClickListener(view -> {
            EditText focused = (EditText) getWindow().getDecorView().findFocus();
            if (focused != null && editTextList.contains(focused)) {
                int index = editTextList.indexOf(focused);
                // Forward counterpart: from mEt22, index 3, it goes to mEt3 if enabled, and it
                // stops at mEtXl, the last entry.
                if (index != editTextList.size() - 1) {
                    EditText target;
                    do {
                        if (index >= editTextList.size() - 1) {
                            return;
                        }
                        index++;
                        target = editTextList.get(index);
                    } while (target == null || !target.isEnabled());
                    target.requestFocus();
                    if (target.getText().toString().length() > 0) {
                        target.setSelection(target.getText().toString().length());
                    }
                    focused.clearFocus();
                }
            }
        });
        mEt1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // Gaining focus rebinds the shared calculator to this field, so keypad input
                    // goes to the field focused last; the same three calls repeat for every field
                    // below.
                    mCalculatorLayout.setBtnConfirm(btnC);
                    mCalculatorLayout.setClassic(true);
                    mCalculatorLayout.bindEditText(mEt1,
                            (ScrollView) findViewById(com.haibin.calendarview.R.id.scrollView));
                }
                // In offset mode, leaving mEt1 refreshes the Y hint ±|mEt1 − mEt2|/2, the range in
                // which neither run on that axis turns negative. Example: 100 and 60 give
                // -20.0~20.0. Equal values give -0.0~0.0, because negating 0.0 yields -0.0. Both
                // fields are evaluated as expressions; if either cannot be evaluated the hint stays hidden.
                if (!hasFocus && who == 2) {
                    showRange(yTv, "Y\u7684\u53d6\u503c\u8303\u56f4\uff1a", mEt1, mEt2);
                }
            }
        });
        mEt11.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mCalculatorLayout.setBtnConfirm(btnC);
                    mCalculatorLayout.setClassic(true);
                    mCalculatorLayout.bindEditText(mEt11,
                            (ScrollView) findViewById(com.haibin.calendarview.R.id.scrollView));
                }
                // Leaving mEt11 refreshes the X hint from mEt11 and mEt22, the pair whose
                // difference pianTi's X offset splits.
                if (!hasFocus && who == 2) {
                    showRange(xTv, "X\u7684\u53d6\u503c\u8303\u56f4\uff1a", mEt11, mEt22);
                }
            }
        });
        mEt2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mCalculatorLayout.setBtnConfirm(btnC);
                    mCalculatorLayout.setClassic(true);
                    mCalculatorLayout.bindEditText(mEt2,
                            (ScrollView) findViewById(com.haibin.calendarview.R.id.scrollView));
                }
                // mEt2 refreshes the same Y hint as mEt1, from the same pair.
                if (!hasFocus && who == 2) {
                    showRange(yTv, "Y\u7684\u53d6\u503c\u8303\u56f4\uff1a", mEt1, mEt2);
                }
            }
        });
        mEt22.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mCalculatorLayout.setBtnConfirm(btnC);
                    mCalculatorLayout.setClassic(true);
                    mCalculatorLayout.bindEditText(mEt22,
                            (ScrollView) findViewById(com.haibin.calendarview.R.id.scrollView));
                }
                // mEt22 refreshes the X hint like mEt11.
                if (!hasFocus && who == 2) {
                    showRange(xTv, "X\u7684\u53d6\u503c\u8303\u56f4\uff1a", mEt11, mEt22);
                }
            }
        });
        // The offset fields and mEtXl only rebind the calculator; they have no range hint.
        mEt3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mCalculatorLayout.setBtnConfirm(btnC);
                    mCalculatorLayout.setClassic(true);
                    mCalculatorLayout.bindEditText(mEt3,
                            (ScrollView) findViewById(com.haibin.calendarview.R.id.scrollView));
                }
            }
        });
        mEt33.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mCalculatorLayout.setBtnConfirm(btnC);
                    mCalculatorLayout.setClassic(true);
                    mCalculatorLayout.bindEditText(mEt33,
                            (ScrollView) findViewById(com.haibin.calendarview.R.id.scrollView));
                }
            }
        });
        mEtXl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mCalculatorLayout.setBtnConfirm(btnC);
                    mCalculatorLayout.setClassic(true);
                    mCalculatorLayout.bindEditText(mEtXl,
                            (ScrollView) findViewById(com.haibin.calendarview.R.id.scrollView));
                }
            }
        });
        // Each help icon opens a dialog with a fixed message.
        mIvHelp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(TiPianActivity.this,
                        "\u8f93\u5165\u6f0f\u6597\u4e0a\u53e3\u5bbd\uff0c\u4e00\u822c\u5b9a\u4e49\u6b21\u6865\u67b6\u8fb9\u9ad8\u76842\u500d\u3002");
            }
        });
        mIvHelp11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(TiPianActivity.this,
                        "\u8f93\u5165\u6f0f\u6597\u4e0a\u53e3\u957f\uff0c\u4e00\u822c\u5b9a\u4e49\u6b21\u6865\u67b6\u7684\u5e95\u5bbd\u52a0\u4e0a\u4e24\u4e2a\u8fb9\u9ad8\u3002");
            }
        });
        mIvHelp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(TiPianActivity.this, "\u8f93\u5165\u6b21\u6865\u67b6\u4fa7\u8fb9\u9ad8\u3002");
            }
        });
        mIvHelp22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(TiPianActivity.this, "\u8f93\u5165\u6b21\u6865\u67b6\u5e95\u90e8\u5bbd\u3002");
            }
        });
        mIvHelp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(TiPianActivity.this,
                        "\u8bf7\u8f93\u5165\u4e0a\u53e3\u957f\u7684\u4e2d\u548c\u4e0b\u53e3\u6b21\u6865\u67b6\u5e95\u5bbd\u7684\u4e2d\u7684\u5de6\u53f3\u504f\u79fb\u91cf\uff0c\u4e0a\u53e3\u7684\u4e2d\u4e3a\u57fa\u51c6\uff0c\u91cf\u4e0b\u4e0b\u53e3\u7684\u504f\u79fb\u91cf\uff0c\u5f80\u5de6\u9519\u4f4d\u662f\u8d1f\uff0c\u5f80\u53f3\u9519\u4f4d\u662f\u6b63\u3002");
            }
        });
        mIvHelp33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(TiPianActivity.this,
                        "\u8bf7\u8f93\u5165\u4e0a\u53e3\u5bbd\u7684\u4e2d\u548c\u4e0b\u53e3\u6b21\u6865\u67b6\u8fb9\u9ad8\u7684\u4e2d\u7684\u5de6\u53f3\u504f\u79fb\u91cf\uff0c\u4e0a\u53e3\u7684\u4e2d\u4e3a\u57fa\u51c6\uff0c\u91cf\u4e0b\u4e0b\u53e3\u7684\u504f\u79fb\u91cf\uff0c\u5f80\u5de6\u9519\u4f4d\u662f\u8d1f\uff0c\u5f80\u53f3\u9519\u4f4d\u662f\u6b63\u3002");
            }
        });
        mIvQjhelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.showMessageDialog(TiPianActivity.this,
                        "\u8f93\u5165\u6f0f\u6597\u7684\u9ad8\u5ea6\uff0c \u4e00\u822c\u5b9a\u4e49\u6b21\u6865\u67b6\u7684\u8fb9\u9ad8\uff0c\u4e5f\u53ef\u4ee5\u968f\u4fbf\u5b9a\u4e49\uff0c\u4f46\u662f\u4e0d\u8981\u5b9a\u4e49\u7684\u8fc7\u9ad8\uff0c\u8fc7\u9ad8\u5de6\u53f3\u524d\u540e\u9762\u9700\u8981\u5236\u4f5c\u7684\u9762\u8d8a\u5927\u4e0d\u7f8e\u89c2\u3002");
            }
        });
        // Mode 1 tab: sets who, highlights itself in #008577 and resets the other two tabs to
        // white. It hides both the offset row (mXyL) and the checkbox row (mChooseChui), swaps the
        // picture and tip, then clears inputs and drawings.
        mZhengtiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                who = 1;
                mZhengtiTv.setBackgroundColor(Color.parseColor("#008577"));
                mZhengtiTv.setTextColor(Color.parseColor("#ffffff"));
                mPiantiTv.setBackgroundColor(Color.parseColor("#ffffff"));
                mPiantiTv.setTextColor(Color.parseColor("#000000"));
                mChuitiTv.setBackgroundColor(Color.parseColor("#ffffff"));
                mChuitiTv.setTextColor(Color.parseColor("#000000"));
                mXyL.setVisibility(View.GONE);
                mChooseChui.setVisibility(View.GONE);
                mIvImg.setImageResource(R.drawable.zhengti);
                tv_tip.setText("\u8bf7\u81ea\u884c\u5904\u7406\u677f\u539a\u642d\u63a5\u548c\u589e\u52a0\u56fa\u5b9a\u7684\u5c3a\u5bf8\uff0c\u56db\u9762\u659c\u5ea6\u4e00\u6837\u4e3a\u6b63\u6f0f\u6597\u3002");
                clear();
            }
        });
        // Mode 2 tab: same pattern, but shows mXyL so mEt3 and mEt33 can be filled.
        mPiantiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                who = 2;
                mPiantiTv.setBackgroundColor(Color.parseColor("#008577"));
                mPiantiTv.setTextColor(Color.parseColor("#ffffff"));
                mZhengtiTv.setBackgroundColor(Color.parseColor("#ffffff"));
                mZhengtiTv.setTextColor(Color.parseColor("#000000"));
                mChuitiTv.setBackgroundColor(Color.parseColor("#ffffff"));
                mChuitiTv.setTextColor(Color.parseColor("#000000"));
                mXyL.setVisibility(View.VISIBLE);
                mChooseChui.setVisibility(View.GONE);
                mIvImg.setImageResource(R.drawable.zhengsilagan_tu_bg);
                tv_tip.setText("\u8bf7\u81ea\u884c\u5904\u7406\u677f\u539a\u642d\u63a5\u548c\u589e\u52a0\u56fa\u5b9a\u7684\u5c3a\u5bf8\uff0c\u5b9a\u4f4d\u4e0a\u53e3\u957f\u548c\u5bbd\u4e2d\u5728\u5b9a\u4f4d\u6b21\u6865\u67b6\u5e95\u5bbd\u8fb9\u9ad8\u4e2d\u7684\u5de6\u53f3\u9519\u4f4d\u4e3aX\u6b63\u8d1fY\u6b63\u8d1f\u3002");
                clear();
            }
        });
        // Mode 3 tab: shows mChooseChui so the four checkboxes that chuiTi reads can be set.
        mChuitiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                who = 3;
                mChuitiTv.setBackgroundColor(Color.parseColor("#008577"));
                mChuitiTv.setTextColor(Color.parseColor("#ffffff"));
                mZhengtiTv.setBackgroundColor(Color.parseColor("#ffffff"));
                mZhengtiTv.setTextColor(Color.parseColor("#000000"));
                mPiantiTv.setBackgroundColor(Color.parseColor("#ffffff"));
                mPiantiTv.setTextColor(Color.parseColor("#000000"));
                mXyL.setVisibility(View.GONE);
                mChooseChui.setVisibility(View.VISIBLE);
                mIvImg.setImageResource(R.drawable.pianti);
                tv_tip.setText("\u8bf7\u81ea\u884c\u5904\u7406\u677f\u539a\u642d\u63a5\u548c\u589e\u52a0\u56fa\u5b9a\u7684\u5c3a\u5bf8\uff0c\u67d0\u4e00\u4e2a\u9762\u6216\u8005\u4e24\u4e2a\u9762\u6ca1\u6709\u659c\u5ea6\u662f\u5782\u76f4\u548c\u6b21\u6865\u67b6\u8fde\u63a5\u4e3a\u5782\u76f4\u6f0f\u6597\u3002");
                clear();
            }
        });
        // Each checkbox stores its own fixed code (1, 2, 3 or 4), the exact value chuiTi compares
        // against, and 0 when cleared. Checking ck1 unchecks ck2, whose listener then sets hou to
        // 0, so qian and hou exclude each other.
        mCk1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    mCk2.setChecked(false);
                    qian = 1;
                } else {
                    qian = 0;
                }
            }
        });
        // Mirror of ck1: checking ck2 unchecks ck1 and sets hou to 2.
        mCk2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    mCk1.setChecked(false);
                    hou = 2;
                } else {
                    hou = 0;
                }
            }
        });
        // ck3 and ck4 form the second exclusive pair, for left and right.
        mCk3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    mCk4.setChecked(false);
                    left = 3;
                } else {
                    left = 0;
                }
            }
        });
        mCk4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    mCk3.setChecked(false);
                    right = 4;
                } else {
                    right = 0;
                }
            }
        });
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dispatches on who after resetting mTvResult; a value other than 1, 2 or 3 draws
                // nothing.
                mTvResult.reset();
                if (who == 1) {
                    zhengTi();
                } else if (who == 2) {
                    pianTi();
                } else if (who == 3) {
                    chuiTi();
                }
            }
        });
        lld3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // init3D runs first, so the WebView is configured or its page reloaded before the
                // card becomes visible.
                init3D();
                cv_web.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Binds the layout and every view, then starts in mode 2 with the offset row shown, the
     * checkbox row hidden and the matching picture and tip. The mode tabs' colours are not changed
     * here.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_ti_pian);
        mVTitleBar = findViewById(R.id.v_title_bar);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(com.bytedance.msdk.adapter.gdt.R.id.tv_title);
        mTvSet = (TextView) findViewById(R.id.tv_set);
        mZhengtiTv = (TextView) findViewById(R.id.zhengti_tv);
        mPiantiTv = (TextView) findViewById(R.id.piantai_tv);
        mChuitiTv = (TextView) findViewById(R.id.chuiti_tv);
        mChooseL = (LinearLayout) findViewById(R.id.chooseL);
        mIvImg = (ImageView) findViewById(R.id.iv_img);
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mTv1 = (TextView) findViewById(R.id.tv1);
        mEt1 = (EditText) findViewById(R.id.et1);
        mIvHelp1 = (ImageView) findViewById(R.id.iv_help1);
        mLl1 = (LinearLayout) findViewById(R.id.ll1);
        mTv11 = (TextView) findViewById(R.id.tv11);
        mEt11 = (EditText) findViewById(R.id.et11);
        mIvHelp11 = (ImageView) findViewById(R.id.iv_help11);
        mLl11 = (LinearLayout) findViewById(R.id.ll11);
        mTv22 = (TextView) findViewById(R.id.tv22);
        mEt22 = (EditText) findViewById(R.id.et22);
        mIvHelp22 = (ImageView) findViewById(R.id.iv_help22);
        mLl22 = (LinearLayout) findViewById(R.id.ll22);
        mTv2 = (TextView) findViewById(R.id.tv2);
        mEt2 = (EditText) findViewById(R.id.et2);
        mIvHelp2 = (ImageView) findViewById(R.id.iv_help2);
        mLl2 = (LinearLayout) findViewById(R.id.ll2);
        mTvZc = (TextView) findViewById(R.id.tv_zc);
        mEtZc = (EditText) findViewById(R.id.et_zc);
        mIvHelpZc = (ImageView) findViewById(R.id.iv_help_zc);
        mLlZc = (LinearLayout) findViewById(R.id.ll_zc);
        mTvXl = (TextView) findViewById(R.id.tv_xl);
        mEtXl = (EditText) findViewById(R.id.et_xl);
        mIvQjhelp = (ImageView) findViewById(R.id.iv_qjhelp);
        mLlXl = (LinearLayout) findViewById(R.id.ll_xl);
        mTvResult = (SpannableTextView) findViewById(R.id.tv_result);
        mCalculatorLayout = (CalculatorView) findViewById(R.id.calculator_layout);
        btnC = (Button) findViewById(R.id.btn_c);
        btnClear = (Button) findViewById(R.id.btn_clear);
        btnPrevious = (Button) findViewById(R.id.btn_previous);
        btnNext = (Button) findViewById(R.id.btn_next);
        mTiImg1 = (ImageView) findViewById(R.id.tiImg1);
        mTiImg2 = (ImageView) findViewById(R.id.tiImg2);
        mTiImg3 = (ImageView) findViewById(R.id.tiImg3);
        mTiImg4 = (ImageView) findViewById(R.id.tiImg4);
        mViewPlaceHolder = findViewById(R.id.view_placeHolder);
        mLlFragment = (LinearLayout) findViewById(R.id.ll_fragment);
        mScrollView = (ScrollView) findViewById(com.haibin.calendarview.R.id.scrollView);
        mFlAd = (FrameLayout) findViewById(R.id.fl_ad);
        mXyL = (LinearLayout) findViewById(R.id.xyL);
        mEt3 = (EditText) findViewById(R.id.et3);
        mIvHelp3 = (ImageView) findViewById(R.id.iv_help3);
        mEt33 = (EditText) findViewById(R.id.et33);
        mIvHelp33 = (ImageView) findViewById(R.id.iv_help33);
        mChooseChui = (LinearLayout) findViewById(R.id.chooseChui);
        mCk1 = (CheckBox) findViewById(R.id.ck1);
        mCk2 = (CheckBox) findViewById(R.id.ck2);
        mCk3 = (CheckBox) findViewById(R.id.ck3);
        mCk4 = (CheckBox) findViewById(R.id.ck4);
        mTiTv1 = (TextView) findViewById(R.id.tiTv1);
        mTiTv2 = (TextView) findViewById(R.id.tiTv2);
        mTiTv3 = (TextView) findViewById(R.id.tiTv3);
        mTiTv4 = (TextView) findViewById(R.id.tiTv4);
        mTiTv1New = (TextView) findViewById(R.id.tiTv1New);
        mTiTv2New = (TextView) findViewById(R.id.tiTv2New);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        lld3 = (LinearLayout) findViewById(R.id.layout_3d);
        cv_web = (CardView) findViewById(R.id.cv_web);
        forum_context = (WebView) findViewById(R.id.forum_context);
        ll_web = (LinearLayout) findViewById(R.id.ll_web);
        iv_move = (ImageView) findViewById(R.id.iv_move);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        xTv = (TextView) findViewById(R.id.txt_miu2);
        yTv = (TextView) findViewById(R.id.txt_miu3);
        // who starts at 2, so the calculate button runs pianTi and the range hints work until
        // another tab is chosen.
        who = 2;
        mXyL.setVisibility(View.VISIBLE);
        mChooseChui.setVisibility(View.GONE);
        mIvImg.setImageResource(R.drawable.zhengsilagan_tu_bg);
        tv_tip.setText("\u8bf7\u81ea\u884c\u5904\u7406\u677f\u539a\u642d\u63a5\u548c\u589e\u52a0\u56fa\u5b9a\u7684\u5c3a\u5bf8\uff0c\u5b9a\u4f4d\u4e0a\u53e3\u957f\u548c\u5bbd\u4e2d\u5728\u5b9a\u4f4d\u6b21\u6865\u67b6\u5e95\u5bbd\u8fb9\u9ad8\u4e2d\u7684\u5de6\u53f3\u9519\u4f4d\u4e3aX\u6b63\u8d1fY\u6b63\u8d1f\u3002");
        clear();
        // This order drives btnPrevious and btnNext, with mEt11 before mEt1.
        editTextList.add(mEt11);
        editTextList.add(mEt1);
        editTextList.add(mEt2);
        editTextList.add(mEt22);
        editTextList.add(mEt3);
        editTextList.add(mEt33);
        editTextList.add(mEtXl);
    }
}
