/*
 * Drives the 45-degree bend calculator screen, in inner-angle (mode 1) or outer-angle (mode 2)
 * form. initViews inflates the layout and binds the widgets, and it must run before initViewDatas,
 * which uses those fields to set labels and attach every listener. On confirm, the required fields
 * are checked, each filled field is evaluated as an arithmetic expression and rewritten as a plain
 * number, and then calculate() derives the cut and segment lengths. calculate() writes them as
 * styled text and also draws them onto a bitmap scaled to the screen width, which can then be
 * shared or saved. The mode field is the state they all share: it picks the labels, the help text,
 * the diagram and the formula branch.
 */
package com.valroro.qljsq.calculate;

import net.objecthunter.exp4j.ExpressionBuilder;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.BarUtils;
import com.mpt.android.stv.Slice;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.photo.PhotoA;
import com.valroro.qljsq.view.CalculatorView;
import com.valroro.qljsq.view.FloatingHintEditText;
import com.mpt.android.stv.SpannableTextView;

import app.util.ResourceUtil;
import app.util.ViewUtil;
import app.dialog.DialogHelper;
import app.user.UserStore;
import app.calc.util.CollectionStore;
import app.calc.util.ImageShareHelper;


import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 45 度弯计算器Activity。
 * <p>
 * 支持内角和外角两种模式。
 */
public class Bend45Activity extends CalculateBaseA {

    /**
     * Its height is set to the status bar height in initViewDatas.
     */
    public View rootView;

    public ImageView backButton;
    public ImageView favoriteIcon;
    public LinearLayout favoriteLayout;
    public TextView favoriteText;

    public TextView titleText;
    public TextView subtitleText;
    public String mainTitle = "";
    public MainBean mainBean;

    /**
     * Wrapper widgets; their inner EditText and hint label are pulled out in initViews and kept in
     * the fields below.
     */
    public FloatingHintEditText angleAInput;
    public FloatingHintEditText angleBInput;
    public FloatingHintEditText slantInput;

    public FloatingHintEditText bridgeInput;
    public FloatingHintEditText cutAngleInput;

    public TextView labelAngleA;
    public TextView labelAngleB;
    public TextView labelSlant;

    /**
     * calculate() reads the numbers straight from these fields with Double.parseDouble, so they
     * must already hold plain numbers. The confirm handler makes sure of this before it calls
     * calculate().
     */
    public EditText angleAEdit;
    public EditText angleBEdit;
    public EditText slantEdit;
    public EditText bridgeHeightEdit;
    public EditText cutAngleEdit;

    public TextView tipText;
    public ImageView diagramImage;

    public ImageView angleAHelpButton;
    public ImageView angleBHelpButton;
    public ImageView slantHelpButton;
    public ImageView bridgeHelpButton;
    public ImageView cutAngleHelpButton;

    public CalculatorView calculatorView;
    public Button confirmButton;
    public Button clearButton;
    public Button previousButton;
    public Button nextButton;

    /**
     * Slices pile up across addSlice calls until reset(), so each calculation has to start from an
     * empty text.
     */
    public SpannableTextView resultText;

    public LinearLayout resultLayout;

    public RadioGroup modeGroup;

    public RadioButton innerAngleRadio;

    public RadioButton outerAngleRadio;

    /**计算模式，1-内角，2-外角*/
    public int mode = 1;

    /**
     * The order here (A, B, slant, cut angle, bridge height) sets both the order in which
     * expressions are evaluated and the order the previous/next buttons step through.
     */
    public List<EditText> inputEdits = new ArrayList<>();

    /**
     * Its height is recomputed on every calculation. It is the view handed to showPreview and to
     * shareLayout through getResultLayout.
     */
    public FrameLayout previewContainer;

    public FrameLayout previewContainer2;

    public LinearLayout previewInfoLayout;

    public ImageView previewHintImage;

    public ImageView previewImage;

    /**
     * Handed to showPreview after each calculation, and it is the source used by the save and
     * share image buttons.
     */
    public PhotoView previewPhoto;

    public TextView shareText;

    public ImageView saveImage;

    public ImageView shareImage;

    /**
     * 根据输入计算并显示结果和预览图。
     */
    public void calculate() {
        // Both branches read their inputs from the same five fields, but they apply different
        // formulas and draw different labels.
        if (mode == 1) {
            /*内角模式*/
            double A = Double.parseDouble(angleAEdit.getText().toString());
            double B = Double.parseDouble(angleBEdit.getText().toString());
            double C = Double.parseDouble(slantEdit.getText().toString());

            // The cut-angle field is optional. When it is empty E stays 0, and an entered value of
            // exactly 0 gives the same result: no 起弯 line and no 起弯 label on the preview.
            double E = 0;
            if(!TextUtils.isEmpty(cutAngleEdit.getText().toString())) {
                E = Double.parseDouble(cutAngleEdit.getText().toString());
            }
            // Unlike E, the bridge height is required. The confirm handler refuses to continue
            // while it is empty.
            double F = Double.parseDouble(bridgeHeightEdit.getText().toString());

            // 计算 D1 和 D2
            double G = F * Math.tan(degreesToRadians(22.5));
            // G is F·tan(22.5°), half the notch, and N is the full notch. With F=10,
            // G=10×0.41421=4.1421 and N=8.2843.
            double N = G * 2;
            // The outer slant M is the inner slant widened by one full notch. With C=50,
            // M=58.2843.
            double M = C + N;
            // sqrt(M²/2) equals M/√2, the leg length a 45-degree slant of length M covers along
            // each side. With M=58.2843, L=41.2132.
            double L = Math.sqrt(Math.pow(M,2)/2);
            // With A=80, B=100 and F=10: D1=100+10−41.2132=68.7868 and D2=80+10−41.2132=48.7868.
            // The unnumbered total J=D1+M+D2 then comes to 175.8579.
            double D1 = B + F - L;
            double D2 = A + F - L;

            // 计算所需桥架长度
            double J = D1 + M + D2;

            // Every displayed and drawn value goes through this format, so 41.21320 shows as
            // 41.21.
            DecimalFormat df = new DecimalFormat("0.00");
            // The bend-start value is E−L−G. With E=60 it is 60−41.2132−4.1421=14.6447, shown as
            // 14.64.
            if (E!=0) {
                resultText.addSlice(new Slice.Builder("起弯=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                resultText.addSlice(new Slice.Builder(df.format(E - L - G) + "").textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
                resultText.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            }

            // Each result is three slices: a label, the value at text size 60, and a unit ending
            // in a newline, all in the accent color.
            resultText.addSlice(new Slice.Builder("外D1=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder(df.format(D1) + "").textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());

            resultText.addSlice(new Slice.Builder("外斜边=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder(df.format(M) + "").textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());

            resultText.addSlice(new Slice.Builder("外D2=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder(df.format(D2) + "").textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());

            resultText.addSlice(new Slice.Builder("切口=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder(df.format(N) + "").textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            // After the notch N, the half-notch G is appended in a smaller size (spToPx(14)) with
            // no separate label, followed by its own unit.
            resultText.addSlice(new Slice.Builder(df.format(G) + "").textSize(spToPx(14.0F)).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());

            resultText.addSlice(new Slice.Builder("所需桥架长度=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder(df.format(J) + "").textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            // Nothing appears until display() renders the slices added above.
            resultText.display();

            // The mode-specific background hint image is shown under the drawn bitmap, which
            // carries only red text on a transparent ARGB_8888 canvas.
            previewHintImage.setImageResource(R.mipmap.cal_preview_bend_45);
            previewHintImage.setVisibility(View.VISIBLE);
            previewInfoLayout.setVisibility(View.VISIBLE);
            int width = ScreenUtils.getScreenWidth();
            // The preview is drawn in a 600×300 design space scaled to the screen width (ScreenUtils). A width
            // of 1080 gives ratio 1.8 and a 1080×540 bitmap. Text size stays 34 px and is not
            // scaled.
            double ratio = (double) width / 600;
            ViewUtil.setHeight(previewContainer, (int) (300 * ratio));
            Bitmap bitmap = Bitmap.createBitmap(width, (int) (300 * ratio), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            paint.setTextSize(34);
            paint.setTextAlign(Paint.Align.CENTER);
            // The 起弯 label uses the same guard as the text result, so it is drawn only when a
            // cut-angle value was given.
            if(E!=0) {
                canvas.drawText(df.format(E - L - G), (float) (120 * ratio), (float) (80 * ratio), paint);//起弯
            }
            // The notch value is drawn twice, at design x=190 and x=410, on either side of the
            // slant label at x=300.
            canvas.drawText(df.format(N), (float) (190 * ratio), (float) (270 * ratio), paint);//切口
            canvas.drawText(df.format(M), (float) (300 * ratio), (float) (80 * ratio), paint);//外斜边
            canvas.drawText(df.format(N), (float) (410 * ratio), (float) (270 * ratio), paint);//切口
            canvas.drawText(df.format(D2), (float) (490 * ratio), (float) (80 * ratio), paint);//外D2
            previewImage.setImageBitmap(bitmap);
            previewImage.setVisibility(View.VISIBLE);
        } else {
            /*外角模式*/
            double A = Double.parseDouble(angleAEdit.getText().toString());
            // Outer mode never reads the cut-angle field, so E plays no part in this branch.
            double B = Double.parseDouble(angleBEdit.getText().toString());
            double C = Double.parseDouble(slantEdit.getText().toString());
            double F = Double.parseDouble(bridgeHeightEdit.getText().toString());

            // 计算 D1 和 D2
            double G = F * Math.tan(degreesToRadians(22.5));
            // G and N follow the same formulas as in inner mode. With F=10, G=4.1421 and N=8.2843.
            double N = G * 2;
            // Here the entered slant is the outer one, and the inner slant K is one notch shorter.
            // With C=50, K=41.7157.
            double K = C - N;
            // Q=C/√2 is the leg the 45-degree slant covers on each side. With C=50, Q=35.3553, so
            // A=80 gives L=44.6447 and B=100 gives M=64.6447.
            double Q = Math.sqrt(Math.pow(C, 2) / 2);
            double L = A - Q;
            double M = B - Q;
            // The total is L+C+M, which is 159.2894 for the example. D1 and D2 take off the
            // half-notch, giving 40.5026 and 60.5026.
            double J = L + C + M;
            double D1 = L-G;
            double D2 = M-G;

            DecimalFormat df = new DecimalFormat("0.00");
            // In this mode the 起弯 line is always shown, and it displays L rather than a value
            // derived from E.
            resultText.addSlice(new Slice.Builder("起弯=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder(df.format(L) + "").textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());

            resultText.addSlice(new Slice.Builder("内D1=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder(df.format(D1) + "").textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());

            resultText.addSlice(new Slice.Builder("内斜边=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder(df.format(K) + "").textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());

            resultText.addSlice(new Slice.Builder("内D2=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder(df.format(D2) + "").textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());

            resultText.addSlice(new Slice.Builder("切口=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder(df.format(N) + "").textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder(df.format(G) + "").textSize(spToPx(14.0F)).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());

            resultText.addSlice(new Slice.Builder("所需桥架长度=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder(df.format(J) + "").textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.display();

            // Outer mode swaps in its own hint image. The bitmap sizing that follows repeats the
            // inner-mode scaling.
            previewHintImage.setImageResource(R.mipmap.cal_preview_bend_45_2);
            previewHintImage.setVisibility(View.VISIBLE);
            previewInfoLayout.setVisibility(View.VISIBLE);
            int width = ScreenUtils.getScreenWidth();
            double ratio = (double) width / 600;
            ViewUtil.setHeight(previewContainer, (int) (300 * ratio));
            Bitmap bitmap = Bitmap.createBitmap(width, (int) (300 * ratio), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            paint.setTextSize(34);
            paint.setTextAlign(Paint.Align.CENTER);
            // All five outer-mode labels sit on one baseline at design y=260. They read, left to
            // right, the bend start, notch, entered slant, notch and M.
            canvas.drawText(df.format(L), (float) (90 * ratio), (float) (260 * ratio), paint);//起弯
            canvas.drawText(df.format(N), (float) (190 * ratio), (float) (260 * ratio), paint);//切口
            canvas.drawText(df.format(C), (float) (300 * ratio), (float) (260 * ratio), paint);//外斜边
            canvas.drawText(df.format(N), (float) (410 * ratio), (float) (260 * ratio), paint);//切口
            canvas.drawText(df.format(M), (float) (510 * ratio), (float) (260 * ratio), paint);
            previewImage.setImageBitmap(bitmap);
            previewImage.setVisibility(View.VISIBLE);
        }
        // showPreview runs on the main looper 300 ms after the click handler returns, rather than
        // inline. It receives the container and the PhotoView.
        Looper mainLooper = Looper.getMainLooper();
        new Handler(mainLooper).postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageShareHelper.showPreview(Bend45Activity.this, previewContainer, previewPhoto);
            }
        }, 300);
    }

    /**
     * 角度转换为弧度的方法。
     *
     * @param degrees 角度值
     * @return double 弧度值
     */
    public double degreesToRadians(double degrees) {
        // Same result as Math.toRadians. For example, 22.5 gives π/8 ≈ 0.3927.
        return degrees * Math.PI / 180;
    }

    /**
     * 清除输入和计算结果。
     */
    public void clear() {
        // All five fields are emptied, including the optional cut angle, and the result text is
        // dropped and hidden. The mode and the diagram stay as they are.
        angleAEdit.setText("");
        angleBEdit.setText("");
        slantEdit.setText("");
        bridgeHeightEdit.setText("");
        cutAngleEdit.setText("");
        resultText.reset();
        resultLayout.setVisibility(View.GONE);
    }

    /**
     * 初始化视图组件。
     */
    @Override
    public void initViews() {
        // The layout has to be set before any findViewById below, otherwise each lookup returns
        // null.
        setContentView(R.layout.a_calculate_bend_45);
        favoriteLayout = findViewById(R.id.favoriteLayout);
        favoriteIcon = findViewById(R.id.favoriteIcon);
        favoriteText = findViewById(R.id.favoriteText);
        shareText = findViewById(R.id.shareText);
        saveImage = findViewById(R.id.saveImage);
        shareImage = findViewById(R.id.shareImage);
        previewPhoto = findViewById(R.id.previewPhoto);
        rootView = findViewById(R.id.rootView);
        backButton = findViewById(R.id.backButton);
        titleText = findViewById(R.id.tv_title);
        subtitleText = findViewById(R.id.subtitleText);
        tipText = findViewById(R.id.tipText);

        angleAInput = findViewById(R.id.angleAInput);
        angleBInput = findViewById(R.id.angleBInput);
        slantInput = findViewById(R.id.slantInput);
        bridgeInput = findViewById(R.id.bridgeInput);
        cutAngleInput = findViewById(R.id.cutAngleInput);

        // The hint labels are kept so that mode changes can rewrite them between 内 and 外 wording.
        labelAngleA = angleAInput.getHintText();
        labelAngleB = angleBInput.getHintText();
        labelSlant = slantInput.getHintText();

        // The inner EditTexts, not the wrapper views, are what calculate() reads and what the
        // calculator keypad writes into.
        angleAEdit = angleAInput.getEditText();
        angleBEdit = angleBInput.getEditText();
        slantEdit = slantInput.getEditText();
        cutAngleEdit = cutAngleInput.getEditText();
        bridgeHeightEdit = bridgeInput.getEditText();


        diagramImage = findViewById(R.id.diagramView);
        bridgeHelpButton = findViewById(R.id.bridgeHelpButton);
        angleAHelpButton = findViewById(R.id.angleAHelpButton);
        angleBHelpButton = findViewById(R.id.angleBHelpButton);
        slantHelpButton = findViewById(R.id.slantHelpButton);
        cutAngleHelpButton = findViewById(R.id.cutAngleHelpButton);
        calculatorView = findViewById(R.id.calculatorView);
        confirmButton = findViewById(R.id.confirmButton);
        clearButton = findViewById(R.id.clearButton);
        previousButton = findViewById(R.id.previousButton);
        nextButton = findViewById(R.id.nextButton);
        resultText = findViewById(R.id.resultText);
        resultLayout = findViewById(R.id.resultLayout);
        modeGroup = findViewById(R.id.modeGroup);
        innerAngleRadio = findViewById(R.id.innerAngleRadio);
        outerAngleRadio = findViewById(R.id.outerAngleRadio);

        previewContainer = findViewById(R.id.previewContainer);
        previewInfoLayout = findViewById(R.id.previewInfoLayout);
        previewHintImage = findViewById(R.id.previewHintImage);
        previewImage = findViewById(R.id.previewImage);

        // Built after the EditTexts are bound, because adding them earlier would store nulls. The
        // previous/next loops do tolerate null entries.
        inputEdits.add(angleAEdit);
        inputEdits.add(angleBEdit);
        inputEdits.add(slantEdit);
        inputEdits.add(cutAngleEdit);
        inputEdits.add(bridgeHeightEdit);

        previewContainer2 = findViewById(R.id.previewContainer2);
        // Both preview images start hidden and only appear after the first calculation.
        previewHintImage.setVisibility(View.GONE);
        previewImage.setVisibility(View.GONE);
    }

    /**
     * 初始化视图数据。
     */
    @Override
    public void initViewDatas() {
        ViewUtil.setHeight(rootView, BarUtils.getStatusBarHeight());

        // The bean is optional here: without it mainTitle stays "" and the title is blank. Later,
        // the diagram click and favorite add/remove read mainBean again.
        mainBean = (MainBean) getIntent().getSerializableExtra("mainBean");
        if (mainBean != null) {
            mainTitle = mainBean.getMainTitle();
        }

        titleText.setText(mainTitle);

        calculatorView.setBtnConfirm(confirmButton);
        calculatorView.setBtnClear(clearButton);
        calculatorView.setBtnPrevious(previousButton);
        calculatorView.setBtnNext(nextButton);


        // Since mode starts as 1, the first pass normally takes the inner-angle branch. The radio
        // listener repeats this same switch whenever the user changes mode.
        if (mode == 1) {
            labelAngleA.setText("内角A(cm)");
            labelAngleB.setText("内角B(cm)");
            labelSlant.setText("内斜边(cm)");
        } else {
            labelAngleA.setText("外角A(cm)");
            labelAngleB.setText("外角B(cm)");
            labelSlant.setText("外斜边(cm)");
        }
        innerAngleRadio.setText("选择内角");
        outerAngleRadio.setText("选择外角");

        tipText.setText("计算完成后注意内D1和内D2的尺寸，结果太小的话无法上连接片，可以适当减短斜边的长度，直到够上连接片即可。");

        // The diagram resource and the cut-angle input's enabled state follow the mode, because
        // only inner mode reads the cut-angle field.
        if (mode == 1) {
            diagramImage.setImageResource(R.mipmap.cal_bend_45_diagram);
            cutAngleInput.setEditTextEnabled(true);
        } else {
            diagramImage.setImageResource(R.mipmap.cal_bend_45_diagram_2);
            cutAngleInput.setEditTextEnabled(false);
        }
        // When a wrapper gains focus, the custom keypad is pointed at its EditText, along with the
        // scroll view so the field can be brought into sight.
        angleAInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(angleAEdit, findViewById(R.id.scrollView));
            }
        });
        // The help lambdas test mode when clicked, not when attached, so they always show the text
        // for the current mode.
        angleAHelpButton.setOnClickListener(v -> DialogHelper.showMessage(this,mode == 1?"请填写您测量的内角A的长度，量的的越准确，计算的越准确，做出来也准确。"
                :"请填写您测量的外角A的长度，量的的越准确，计算的越准确，做出来也准确。"));


        angleBInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(angleBEdit, findViewById(R.id.scrollView));
            }
        });
        angleBHelpButton.setOnClickListener(v -> DialogHelper.showMessage(this, mode == 1 ? "请填写您测量的内角B的长度，量的的越准确，计算的越准确，做出来也准确。"
                : "请填写您测量的外角B的长度，量的的越准确，计算的越准确，做出来也准确。"));


        slantInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(slantEdit, findViewById(R.id.scrollView));
            }
        });
        slantHelpButton.setOnClickListener(v -> DialogHelper.showMessage(this, mode == 1 ? "请填写您想要的斜边长度，斜边填写的太大，可能导致内D1太短，无法上连接片请知晓。"
                : "请填写您想要的斜边长度，斜边填写的太大，可能导致内D1太短，无法上连接片请知晓."));

        bridgeInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(bridgeHeightEdit, findViewById(R.id.scrollView));
            }
        });
        bridgeHelpButton.setOnClickListener(v -> DialogHelper.showMessage(this,"输入桥架边高/底宽计算切口"));

        cutAngleInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(cutAngleEdit, findViewById(R.id.scrollView));
            }
        });
        cutAngleHelpButton.setOnClickListener(v -> DialogHelper.showMessage(this,"请输入接口上连接片的地方至障碍物的总长计算起弯，不需要用到起弯可不输入。"));

        // Finishing the activity is the only handling the back icon needs.
        backButton.setOnClickListener(v -> finish());
        confirmButton.setOnClickListener(v -> {
            // The four required fields are checked in this order, and only the first missing one
            // is reported. The cut angle is not checked because it is optional.
            if (TextUtils.isEmpty(angleAEdit.getText().toString())) {
                DialogHelper.showMessage(this, mode == 1 ? "请输入内角A" : "请输入外角A");
                return;
            }
            if (TextUtils.isEmpty(angleBEdit.getText().toString())) {
                DialogHelper.showMessage(this, mode == 1 ? "请输入内角B" : "请输入外角B");
                return;
            }

            if (TextUtils.isEmpty(slantEdit.getText().toString())) {
                DialogHelper.showMessage(this, mode == 1 ? "请输入内斜边" : "请输入外斜边");
                return;
            }
            if (TextUtils.isEmpty(bridgeHeightEdit.getText().toString())) {
                DialogHelper.showMessage(this,"请输入桥架边高/底宽");
                return;
            }

            // 计算表达式
            for (int i = 0; i < inputEdits.size(); i++) {
                EditText editText = inputEdits.get(i);
                // Empty fields are skipped, so an empty cut angle stays empty and calculate()
                // treats it as 0.
                if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                     // The keypad's × and ÷ symbols are mapped to the operators exp4j understands.
                     // For example, "12×3÷4" becomes "12*3/4" and evaluates to 9.
                     String expression = editText.getText().toString().replaceAll("×", "*").replaceAll("÷", "/");
                    try {
                        ExpressionBuilder expressionParser = new ExpressionBuilder(expression);
                        double result = expressionParser.build().evaluate();
                        // The result is rounded HALF_UP to 10 decimal places, and trailing zeros
                        // are stripped before it is written back. So 9.0 becomes "9" and 1÷3
                        // becomes "0.3333333333", in plain notation with no exponent.
                        BigDecimal res = BigDecimal.valueOf(result).setScale(10, RoundingMode.HALF_UP);
                        editText.setText(res.stripTrailingZeros().toPlainString() );
                    } catch (IllegalArgumentException | ArithmeticException e) {
                        DialogHelper.showMessage(this, "算式有误");
                        return;
                    }
                }
            }

            // The old slices are dropped before calculate() adds new ones; otherwise each confirm
            // would append a second block of results.
            resultText.reset();
            resultLayout.setVisibility(View.VISIBLE);
            calculate();
        });
        // Clears the keypad's own text too, as well as the fields and the result.
        clearButton.setOnClickListener(v -> {
            clear();
            calculatorView.clearText();
        });

        previousButton.setOnClickListener(v -> {
            // The focused view is looked up at click time. Nothing happens unless that view is one
            // of the five listed inputs.
            EditText editText = (EditText) getWindow().getDecorView().findFocus();
            if (editText != null && inputEdits.contains(editText)) {
                int index = inputEdits.indexOf(editText);
                if (index != 0) {
                    EditText editText2 = null;
                    // The loop walks backwards past null or disabled entries and returns without
                    // moving focus if none is left. For example, from bridge height (index 4) it
                    // lands on the cut angle (index 3) if that is enabled, and otherwise on the
                    // slant (index 2).
                    do {
                        if (index <= 0) return;
                        editText2 = inputEdits.get(--index);
                    } while (editText2 == null || !editText2.isEnabled());
                    editText2.requestFocus();
                    if (editText2.getText().toString().length() > 0) {
                        editText2.setSelection(editText2.getText().toString().length());
                    }
                    editText.clearFocus();
                }
            }
        });
        nextButton.setOnClickListener(v -> {
            EditText editText = (EditText) getWindow().getDecorView().findFocus();
            if (editText != null && inputEdits.contains(editText)) {
                int index = inputEdits.indexOf(editText);
                // This mirrors the previous button, walking forward. The guard inside the loop
                // stops at the last index, so focus stays put when every later entry is null or
                // disabled.
                if (index != inputEdits.size() - 1) {
                    EditText editText2 = null;
                    do {
                        if (index >= inputEdits.size() - 1) return;
                        editText2 = inputEdits.get(++index);
                    } while (editText2 == null || !editText2.isEnabled());
                    editText2.requestFocus();
                    if (editText2.getText().toString().length() > 0) {
                        editText2.setSelection(editText2.getText().toString().length());
                    }
                    editText.clearFocus();
                }
            }
        });
        // The checked-state tests guard against the callback firing for a button that is not
        // checked. Switching mode hides the earlier preview, but the fields and result text are
        // left as they are.
        modeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.innerAngleRadio:
                    if (innerAngleRadio.isChecked()) {
                        cutAngleEdit.setEnabled(true);
                        cutAngleInput.setHintTextColor(ResourceUtil.getColor(R.color.nowColorSecondary));
                        previewHintImage.setVisibility(View.GONE);
                        previewInfoLayout.setVisibility(View.GONE);
                        previewImage.setVisibility(View.GONE);
                        // Updating mode here changes which branch the next calculate() takes and
                        // which wording the help and validation dialogs use.
                        mode = 1;
                        labelAngleA.setText("内角A(cm)");
                        labelAngleB.setText("内角B(cm)");
                        labelSlant.setText("内斜边(cm)");
                        diagramImage.setImageResource(R.mipmap.cal_bend_45_diagram);
                    }
                    break;
                case R.id.outerAngleRadio:
                    if (outerAngleRadio.isChecked()) {
                        // Outer mode also disables the cut-angle input, matching calculate(),
                        // which ignores that field in this branch.
                        mode = 2;
                        previewHintImage.setVisibility(View.GONE);
                        previewInfoLayout.setVisibility(View.GONE);
                        previewImage.setVisibility(View.GONE);
                        labelAngleA.setText("外角A(cm)");
                        labelAngleB.setText("外角B(cm)");
                        labelSlant.setText("外斜边(cm)");
                        diagramImage.setImageResource(R.mipmap.cal_bend_45_diagram_2);
                        cutAngleInput.setEditTextEnabled(false);
                    }
                    break;
            }
        });

        favoriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Favorites need a logged-in user. Without one a login prompt is shown and nothing
                // is stored.
                if(UserStore.getPerson() == null) {
                    Bend45Activity.this.showLoginTip(Bend45Activity.this,"请先登录",true);
                    return;
                }
                // Membership is checked by title, but the bean is what gets added or removed. The
                // icon and text are then redrawn to the new state.
                if(CollectionStore.contains(Bend45Activity.getTitleText(Bend45Activity.this))) {
                    CollectionStore.remove(Bend45Activity.getMainBean(Bend45Activity.this));
                    Bend45Activity.this.initCollectionView(false);
                } else {
                    CollectionStore.add(Bend45Activity.getMainBean(Bend45Activity.this));
                    Bend45Activity.this.initCollectionView(true);
                }
            }
        });

        diagramImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the photo viewer with the bean's src value.
                PhotoA.startWithUrlInt(Bend45Activity.this, Bend45Activity.getMainBean(Bend45Activity.this).getSrc());
            }
        });
        // Sets the favorite icon from the stored state once, at start-up, using the same title key
        // as the click handler.
        initCollectionView(CollectionStore.contains(mainTitle));

        initResultPreview();
    }

    /**
     * Switches the icon and label between the highlighted favorite look and the plain one.
     */
    public void initCollectionView(boolean contains) {
        if(contains) {
            favoriteIcon.setImageResource(R.mipmap.comm_favorite_highlight);
            favoriteText.setText("已设常用");
        } else {
            favoriteIcon.setImageResource(R.mipmap.comm_favorite);
            favoriteText.setText("设为常用");
        }
    }


    /**
     * Attaches the three share and save handlers. They act on whatever the preview views hold when
     * clicked, so before any calculation they work on an empty preview.
     */
    public final void initResultPreview() {
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This shares previewContainer, the view returned by getResultLayout, rather than
                // resultLayout.
                ImageShareHelper.shareLayout(Bend45Activity.this, Bend45Activity.getResultLayout(Bend45Activity.this));
            }
        });
        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageShareHelper.savePhoto(previewPhoto);
            }
        });
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageShareHelper.sharePhoto(previewPhoto);
            }
        });
    }

    /**
     * These static accessors just return the instance's fields. The anonymous listener classes
     * above reach the fields through them.
     */
    public static MainBean getMainBean(Bend45Activity that) {
        return that.mainBean;
    }

    public static FrameLayout getResultLayout(Bend45Activity that) {
        return that.previewContainer;
    }

    public static String getTitleText(Bend45Activity that) {
        return that.mainTitle;
    }
}
