package com.valroro.qljsq.calculate;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.view.CalculatorView;
import com.valroro.qljsq.view.FloatingHintEditText;
import com.mpt.android.stv.SpannableTextView;

import common.theme.ThemeProvider;
import app.calc.util.CollectionStore;
import app.calc.util.ImageShareHelper;
import app.util.ViewUtil;
import app.util.image.ImageLoader;
import app.util.ResourceUtil;
import app.user.UserStore;
import app.calc.RememberStore;
import app.calc.AngleMath;
import common.text.SpannableBuilder;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * A single screen serves every calculation mode. The mode is the main title of the MainBean passed
 * in the intent, and it selects the layout, the labels and which result lines are shown.
 */
public class CalculateActivity extends CalculateBaseA {
    public String currentMode = "";

    public RelativeLayout layoutA, heightPanel, extraPanelOne, layoutD, layoutE, anglePanel;
    public EditText a1Edit;
    public ImageView icon4;
    public LinearLayout bottomPanel;
    public LinearLayout containerLayout;
    public LinearLayout hcoLayout;
    public ConstraintLayout topConstraintLayout;
    public ConstraintLayout bottomConstraintLayout;
    public EditText b1Edit;
    public EditText cInput;
    public EditText cutEdit;
    public EditText extraEdit;
    public EditText angleEdit;
    public Button calculateButton, clearButton;
    public Button backButton;
    public Button clearButton2;
    public LinearLayout resultDetailLayout;
    public SpannableTextView resultView;
    public PhotoView photoView;
    public TextView titleView, titleView2, titleText, layerHintView, hintOne;
    public LinearLayout toolPanel;
    public MainBean mainBean;
    public FrameLayout photoFrame;
    public LinearLayout bottomPanel2;
    public FrameLayout photoFrame2;
    public ImageView collectionImage;
    public ImageView helpButton;
    public TextView helpButton2;
    public ImageView leftImage;
    public TextView collectionText;
    public FloatingHintEditText a1Input, a2Input, b1Input, b2Input, cutFieldInput, extraFieldInput;
    public ImageView icon0, icon5, backgroundImage, hintIconOne, hintIconTwo, hintIconThree, hintIconFour, hintIconFive;
    public CalculatorView keyboardView;
    public TextView label2, label3;
    public TextView hintLabel;
    public RelativeLayout headerLayout;
    public View divider;

    /**
     * Connects the share and save actions. helpButton2 shares the whole photoFrame, while icon0
     * and icon5 share or save only the photo view.
     */
    public final void initResultPreview() {

        helpButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageShareHelper.shareFrame(CalculateActivity.this, photoFrame);
            }
        });

        icon0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageShareHelper.sharePhoto(photoView);
            }
        });
        icon5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageShareHelper.savePhoto(photoView);
            }
        });
    }

    @Override
    public void initViewDatas() {

        label3.setText(currentMode);
        // The collection view starts in the state that matches whether this mode is already in
        // CollectionStore.
        this.initCollectionView(CollectionStore.contains(currentMode));
        label2.setVisibility(View.VISIBLE);
        label2.setText("使用说明");

        hintIconOne.setVisibility(View.INVISIBLE);
        hintIconTwo.setVisibility(View.INVISIBLE);
        hintIconFive.setVisibility(View.INVISIBLE);
        hintIconThree.setVisibility(View.INVISIBLE);
        hintIconFour.setVisibility(View.INVISIBLE);

        // The control frame is only shown for users in state 0
        Person person = UserStore.getPerson();
        if (person != null) {
            int state = person.getState();
            switch (state) {
                case 0:
                    photoFrame2.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    photoFrame2.setVisibility(View.GONE);
                    break;
                case 2:
                    photoFrame2.setVisibility(View.GONE);
                    break;
                case 3:
                    photoFrame2.setVisibility(View.GONE);
                    break;
                case 4:
                    photoFrame2.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        ViewUtil.applyTheme(divider, ThemeProvider.getTheme());
        label3.setText(currentMode);
        ImageLoader.load(backgroundImage, 2131231111);

        // Runs last, after the labels, icons and theme above have been set up.
        this.setupForMode();
    }


    @Override
    public void initViews() {

        mainBean = (MainBean) getIntent().getSerializableExtra("mainBean");
        if (mainBean != null) {
            currentMode = mainBean.getMainTitle();
        }
        // The layout has to be chosen before any findViewById call, because every lookup below
        // searches the layout set here. currentMode starts as "", so a missing mainBean uses the
        // default layout.
        if (currentMode.equals("任意角(四)")) {

            setContentView(2131492915);
        } else if (currentMode.equals("多层(一)") || currentMode.equals("多层(二)")) {
            setContentView(2131492910);
        } else if (currentMode.equals("切口") || currentMode.equals("多层(三)") || currentMode.equals("多层(四)") || currentMode.equals("多层(五)") || currentMode.equals("多层(六)")) {

            setContentView(2131492911);
        } else {

            setContentView(2131492909);

        }
        headerLayout = (RelativeLayout) findViewById(R.id.head_layout);
        helpButton2 = (TextView) findViewById(R.id.tv_share);
        icon0 = (ImageView) findViewById(R.id.icon0);
        icon5 = (ImageView) findViewById(R.id.icon5);
        photoView = (PhotoView) findViewById(R.id.photo_view);
        photoFrame2 = (FrameLayout) findViewById(R.id.ctrl_frame);
        keyboardView = (CalculatorView) findViewById(R.id.keyboard_view);
        divider = (View) findViewById(R.id.divider);

        label3 = (TextView) findViewById(R.id.tv_title);
        backgroundImage = (ImageView) findViewById(R.id.bg_image);

        containerLayout = findViewById(R.id.bg_image1);

        topConstraintLayout = findViewById(R.id.topConstraintLayout);
        bottomConstraintLayout = findViewById(R.id.bottomConstraintLayout);
        a1Input = findViewById(R.id.a1);
        a2Input = findViewById(R.id.a2);
        b1Input = findViewById(R.id.b1);
        b2Input = findViewById(R.id.b2);
        cutFieldInput = findViewById(R.id.cut);
        extraFieldInput = findViewById(R.id.extra);

        // These calls dereference the wrapped inputs directly. Every layout chosen above must
        // contain the a1, a2, b1, b2 and cut ids, or a NullPointerException is thrown here.
        hintOne = a1Input.getHintText();
        titleText = a2Input.getHintText();
        layerHintView = b1Input.getHintText();
        titleView = b2Input.getHintText();

        titleView2 = cutFieldInput.getHintText();

        a1Edit = a1Input.getEditText();
        cInput = a2Input.getEditText();
        b1Edit = b1Input.getEditText();
        angleEdit = b2Input.getEditText();
        cutEdit = cutFieldInput.getEditText();
        extraEdit = extraFieldInput.getEditText();

        calculateButton = findViewById(R.id.calculateButton);
        clearButton = findViewById(R.id.clearButton);
        backButton = findViewById(R.id.backButton);
        clearButton2 = findViewById(R.id.clearButton2);
        hcoLayout = findViewById(R.id.hco);
        resultDetailLayout = findViewById(R.id.resultDetailLayout);
        resultView = findViewById(R.id.resultView);
        icon4 = findViewById(R.id.icon4);

        bottomPanel = findViewById(R.id.bottomPanel);
        hintLabel = findViewById(R.id.tv_result);
        layoutA = findViewById(R.id.layoutA);
        heightPanel = findViewById(R.id.heightPanel);
        extraPanelOne = findViewById(R.id.extraPanelOne);
        layoutD = findViewById(R.id.layoutD);
        layoutE = findViewById(R.id.layoutE);
        anglePanel = findViewById(R.id.anglePanel);

        label2 = findViewById(R.id.label2);

        hintIconThree = findViewById(R.id.iv_hint3);
        hintIconFour = findViewById(R.id.iv_hint4);
        hintIconTwo = findViewById(R.id.iv_hint2);
        hintIconFive = findViewById(R.id.iv_hint5);
        hintIconOne = findViewById(R.id.iv_hint1);
        helpButton = findViewById(R.id.iv_search);

        toolPanel = findViewById(R.id.toolPanel);
        photoFrame = findViewById(2131296643);
        leftImage = findViewById(R.id.iv_left);
        bottomPanel2 = findViewById(R.id.bottomPanel2);
        collectionImage = findViewById(R.id.iv_left1);
        collectionText = findViewById(R.id.tv_left);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Inputs are stored under the current mode title, so each mode keeps its own values. Empty
        // fields are left unset, and extraEdit is not saved.
        RememberStore store = new RememberStore();
        store.key = currentMode;
        if (!TextUtils.isEmpty(a1Edit.getText())) {
            store.label = a1Edit.getText().toString();
        }
        if (!TextUtils.isEmpty(b1Edit.getText())) {
            store.unit = b1Edit.getText().toString();
        }
        if (!TextUtils.isEmpty(cInput.getText())) {
            store.detail = cInput.getText().toString();
        }
        if (!TextUtils.isEmpty(angleEdit.getText())) {
            store.extraOne = angleEdit.getText().toString();
        }
        if (!TextUtils.isEmpty(cutEdit.getText())) {
            store.extraFive = cutEdit.getText().toString();
        }

        RememberStore.save(store);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only fields that were stored non-null are restored. Fields with no saved value keep
        // whatever they already hold.
        RememberStore store = RememberStore.findByKey(currentMode);

        if (store != null) {

            if (store.label != null) {
                a1Edit.setText("" + store.label);
            }
            if (store.unit != null) {
                b1Edit.setText("" + store.unit);
            }
            if (store.detail != null) {
                cInput.setText("" + store.detail);
            }
            if (store.extraOne != null) {
                angleEdit.setText("" + store.extraOne);
            }
            if (store.extraFive != null) {
                cutEdit.setText("" + store.extraFive);
            }
        }
    }

    /**
     * Appends one labelled line to resultView for each value whose flag is set. The labels and
     * extra lines depend on currentMode, and every length is shown in cm.
     */
    public final void output(double d, boolean hasD, double b2, boolean hasB2, double c, boolean hasC, double a, boolean hasA) {
        // Every value is shown with exactly two decimals: 3.14159 gives "3.14" and 0.5 gives
        // "0.50".
        DecimalFormat df = new DecimalFormat("0.00");


        if (currentMode.equals("万能")) {
            if (hasD) {
                resultView.b(new SpannableBuilder.SpanBuilder("底边=").textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
                resultView.b(new SpannableBuilder.SpanBuilder("" + df.format(d)).textSize(60).textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
                resultView.b(new SpannableBuilder.SpanBuilder("cm\n").textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
            }
        } else if (currentMode.contains("水平")) {
            if (hasD) {
                resultView.b(new SpannableBuilder.SpanBuilder("底边=").textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
                resultView.b(new SpannableBuilder.SpanBuilder("" + df.format(d)).textSize(60).textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
                resultView.b(new SpannableBuilder.SpanBuilder("cm\n").textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
            }
        } else {
            if (hasD) {
                // In "45°组90°" mode, d is labelled as height b instead of base.
                if (currentMode.equals("45°组90°")) {
                    resultView.b(new SpannableBuilder.SpanBuilder("高度b=").textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
                } else {
                    resultView.b(new SpannableBuilder.SpanBuilder("底边=").textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
                }
                resultView.b(new SpannableBuilder.SpanBuilder("" + df.format(d)).textSize(60).textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
                resultView.b(new SpannableBuilder.SpanBuilder("cm\n").textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());

            }
        }


        if (currentMode.equals("爬坡")) {
            if (hasB2) {

                resultView.b(new SpannableBuilder.SpanBuilder("爬坡b=").textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
                resultView.b(new SpannableBuilder.SpanBuilder("" + df.format(b2)).textSize(60).textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
                resultView.b(new SpannableBuilder.SpanBuilder("cm\n").textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
            }

        } else {

            if (hasB2) {


                // Only "万能" mode uses the label without the b suffix.
                resultView.b(new SpannableBuilder.SpanBuilder(currentMode.equals("万能") ? "高度=" : "高度b=").textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
                resultView.b(new SpannableBuilder.SpanBuilder("" + df.format(b2)).textSize(60).textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
                resultView.b(new SpannableBuilder.SpanBuilder("cm\n").textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
            }
        }


        if (hasC) {
            // These two modes label the hypotenuse as C. All others use the plain label.
            if (currentMode.equals("45°组90°") || currentMode.equals("任意角(四)")) {
                resultView.b(new SpannableBuilder.SpanBuilder("斜边C=").textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
            } else {
                resultView.b(new SpannableBuilder.SpanBuilder("斜边=").textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
            }
            resultView.b(new SpannableBuilder.SpanBuilder("" + df.format(c)).textSize(60).textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
            resultView.b(new SpannableBuilder.SpanBuilder("cm\n").textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
        }
        if (hasA) {


            resultView.b(new SpannableBuilder.SpanBuilder(currentMode.equals("任意角(四)") ? "角度D=" : "角度=").textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
            // Angles above 90 are shown as 90 minus the angle, so they come out negative: a = 120
            // shows "-30.00", while a = 60 shows "60.00" unchanged.
            double angleOutput = a > 90 ? (90 - a) : a;
            resultView.b(new SpannableBuilder.SpanBuilder("" + df.format(angleOutput)).textSize(60).textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
            resultView.b(new SpannableBuilder.SpanBuilder("度\n").textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
        }

        if (currentMode.equals("任意角(四)")) {
            resultView.b(new SpannableBuilder.SpanBuilder("角度E=").textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
            // Angle E is always written in this mode, even when hasA is false, and uses the raw a:
            // a = 30 gives "60.00".
            resultView.b(new SpannableBuilder.SpanBuilder("" + df.format(90 - a)).textSize(60).textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
            resultView.b(new SpannableBuilder.SpanBuilder("度\n").textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());

            // The cut lines need both a non-empty cut field and a non-zero angle.
            // Double.parseDouble throws NumberFormatException if the field holds text that is not
            // a number.
            if (!TextUtils.isEmpty(cutEdit.getText()) && a != 0) {
                {
                    double L2 = Double.parseDouble(cutEdit.getText().toString());

                    double D = AngleMath.cutWidth(L2, a);

                    BigDecimal angle2 = new BigDecimal(90);

                    // new BigDecimal(double) keeps the exact binary value of a. The difference is
                    // turned back into a double before it is passed to cutWidth.
                    BigDecimal angleResult2 = angle2.subtract(new BigDecimal(a));

                    double E = AngleMath.cutWidth(L2, angleResult2.doubleValue());

                    resultView.b(new SpannableBuilder.SpanBuilder("切口D=").textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
                    resultView.b(new SpannableBuilder.SpanBuilder("" + df.format(D)).textSize(60).textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
                    resultView.b(new SpannableBuilder.SpanBuilder("cm").textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
                    // The half width is printed in a smaller size after the full value: D = 12.4
                    // shows "12.40cm   6.20cm".
                    resultView.b(new SpannableBuilder.SpanBuilder("   " + df.format(D / 2)).textSize(spToPx(14)).textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
                    resultView.b(new SpannableBuilder.SpanBuilder("cm\n").textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());

                    resultView.b(new SpannableBuilder.SpanBuilder("切口E=").textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
                    resultView.b(new SpannableBuilder.SpanBuilder("" + df.format(E)).textSize(60).textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
                    resultView.b(new SpannableBuilder.SpanBuilder("cm").textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
                    resultView.b(new SpannableBuilder.SpanBuilder("   " + df.format(E / 2)).textSize(spToPx(14)).textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
                    resultView.b(new SpannableBuilder.SpanBuilder("cm\n").textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
                }
            }
        } else {
            if (!TextUtils.isEmpty(cutEdit.getText()) && a != 0) {
                double L2 = Double.parseDouble(cutEdit.getText().toString());

                double temp = AngleMath.cutWidth(L2, a);
                resultView.b(new SpannableBuilder.SpanBuilder("切口=").textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
                resultView.b(new SpannableBuilder.SpanBuilder("" + df.format(temp)).textSize(60).textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
                resultView.b(new SpannableBuilder.SpanBuilder("cm").textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
                resultView.b(new SpannableBuilder.SpanBuilder("   " + df.format(temp / 2)).textSize(spToPx(14)).textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
                resultView.b(new SpannableBuilder.SpanBuilder("cm\n").textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
            }
        }

        // The 起弯 line is only produced for these four modes, and only when the extra field has
        // text.
        if (currentMode.equals("爬坡") || currentMode.equals("下坡") || currentMode.equals("平移") || currentMode.equals("45°组90°")) {
            if (!TextUtils.isEmpty(extraEdit.getText())) {
                // new BigDecimal(String) throws NumberFormatException on text that is not a
                // number. The result is the extra value minus d: 50 and d = 12.5 give "37.50".
                BigDecimal D = new BigDecimal(extraEdit.getText().toString());

                BigDecimal result = D.subtract(new BigDecimal(d));

                // This is the last line appended, so it has no trailing newline.
                resultView.b(new SpannableBuilder.SpanBuilder("起弯=").textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
                resultView.b(new SpannableBuilder.SpanBuilder("" + df.format(result.doubleValue())).textSize(60).textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
                resultView.b(new SpannableBuilder.SpanBuilder("cm").textColor(ResourceUtil.getColor2(R.color.colorAccent)).build());
            }
        }
        // Runs once, after every span for this result has been appended.
        resultView.d();

    }

    /**
     * Converts degrees to radians: 90 gives about 1.5708.
     */
    public final double aToR(double a) {
        return a * Math.PI / 180.0;
    }

    /**
     * Converts radians to degrees: Math.PI gives 180.0.
     */
    public final double rToA(double r) {
        return r * 180.0 / Math.PI;
    }
}
