/*
 * Runs a calculator screen that takes a side A, a tray height or width, an angle, a climb or
 * offset and an optional distance to the obstacle, then computes a cut size, sides B and C and a
 * start-bend point. initViews inflates the layout, collects the five inner EditTexts into
 * inputList and lays four text labels over the diagram image; initViewDatas reads its fields, so
 * initViews must have run first. Pressing confirm resets the styled result text and runs
 * calculate, which validates, rewrites each input with its evaluated expression, applies the
 * trigonometry, builds the result and refreshes the labels and a rendered preview. inputList,
 * labelViews, mainBean and mainTitle are shared by the listeners, the calculation and the favorite
 * toggle.
 */
package com.valroro.qljsq.calculate;

import net.objecthunter.exp4j.ExpressionBuilder;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.mpt.android.stv.Slice;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.github.chrisbanes.photoview.PhotoView;
import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.info.InfoA;
import com.valroro.qljsq.photo.PhotoA;
import com.valroro.qljsq.view.CalculatorView;
import com.valroro.qljsq.view.FloatingHintEditText;
import com.mpt.android.stv.SpannableTextView;

import app.util.ViewUtil;
import app.util.ResourceUtil;
import app.dialog.DialogHelper;
import app.user.UserStore;
import app.calc.util.CollectionStore;
import app.calc.util.ImageShareHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen state lives in public view fields filled by initViews; the static accessors near the end
 * hand them to the anonymous listener classes.
 */
public class HuanPaPoActivity extends CalculateBaseA {
    public TextView previewButton;
    public ImageView zoomOutButton;
    public PhotoView photoView;
    public View bannerView;
    public ImageView backButton;
    public TextView titleText;
    public TextView instructionsText;
    public RelativeLayout unusedRow;
    public CardView cardView;
    public ImageView rotateIcon;
    public TextView unusedTextView;
    public LinearLayout rotateButton;
    public FloatingHintEditText sideAField;
    public FloatingHintEditText startBendField;
    public FloatingHintEditText angleField;
    public FloatingHintEditText climbField;
    public FloatingHintEditText heightField;
    public ImageView sideAHelpIcon;
    public RelativeLayout sideAHelpRow;
    public ImageView climbHelpIcon;
    public RelativeLayout climbHelpRow;
    public ImageView angleHelpIcon;
    public RelativeLayout angleHelpRow;
    public ImageView startBendHelpIcon;
    public RelativeLayout startBendRow;
    public ImageView extraIcon;
    public ImageView heightHelpIcon;
    public RelativeLayout heightHelpRow;
    public SpannableTextView resultText;
    public LinearLayout resultContainer;
    public LinearLayout resultPanel;
    public CalculatorView calculatorView;
    public Button confirmButton;
    public Button clearButton;
    public Button previousButton;
    public Button nextButton;
    public View dividerView;
    public LinearLayout toolbarLayout;
    public ScrollView scrollView;
    public FrameLayout vipOverlay;

    public FrameLayout diagramFrame;
    public ImageView zoomInButton;
    public TextView sideAHintText;
    public EditText sideAClimbInput;
    public TextView startBendHintText;
    public EditText startBendInput;
    public TextView heightHintText;
    public EditText heightInput;
    public TextView angleHintText;
    public EditText angleInput;
    public TextView sideAHintTextView;
    public EditText sideAInput;
    public ImageView diagramImage;
    public LinearLayout favoriteButton;
    public ImageView favoriteIcon;
    public TextView favoriteLabel;
    public MainBean mainBean;
    public String mainTitle = "";
    /**
     * Two-decimal pattern used only by dToCM for the diagram labels; calculate builds its own
     * formatter for the result text.
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Order here is both the order calculate evaluates fields in and the order the previous and
     * next buttons step through: A, start bend, angle, climb, height.
     */
    public List<EditText> inputList = new ArrayList<>();
    /**
     * Keys a1 to a4 map to the four diagram labels added in initViews; calculate looks them up by
     * these exact keys.
     */
    public Map<String, TextView> labelViews = new HashMap<>();

    @Override
    public void initViewDatas() {
        super.initViewDatas();
        // With no mainBean extra, mainTitle keeps its initial value and the favorite and photo
        // actions have no bean to pass.
        mainBean = (MainBean) getIntent().getSerializableExtra("mainBean");
        if (mainBean != null) {
            mainTitle = mainBean.getMainTitle();
        }
        titleText.setText(mainTitle);
        // Favorite state is looked up by title, while add and remove take the whole bean.
        boolean collected = CollectionStore.contains(mainTitle);
        initCollectionView(collected);
        instructionsText.setVisibility(View.VISIBLE);
        instructionsText.setText("使用说明");
        // Registers the screen's four keypad buttons with calculatorView; their click listeners
        // are set further down.
        calculatorView.setBtnConfirm(confirmButton);
        calculatorView.setBtnClear(clearButton);
        calculatorView.setBtnPrevious(previousButton);
        calculatorView.setBtnNext(nextButton);
        // Sizes the banner view from BarUtils.getStatusBarHeight().
        ViewUtil.setHeight(bannerView, BarUtils.getStatusBarHeight());
        Person user = UserStore.getUser();
        // State 0 shows vipOverlay and states 1 to 4 hide it; any other state, or no user at all,
        // leaves the overlay as the layout set it.
        if (user != null) {
            switch (user.getState()) {
                case 0:
                    vipOverlay.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    vipOverlay.setVisibility(View.GONE);
                    break;
                case 2:
                    vipOverlay.setVisibility(View.GONE);
                    break;
                case 3:
                    vipOverlay.setVisibility(View.GONE);
                    break;
                case 4:
                    vipOverlay.setVisibility(View.GONE);
                    break;
            }
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // Swaps the card's width and height through new LayoutParams and animates the icon a
        // further 90 degrees over 300 ms, starting from its current rotation, so repeated taps
        // keep adding to it.
        rotateButton.setOnClickListener(v -> {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cardView.getHeight(), cardView.getWidth());
            cardView.setLayoutParams(layoutParams);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(rotateIcon.getRotation(), rotateIcon.getRotation() + 90f);
            valueAnimator.setDuration(300);
            valueAnimator.addUpdateListener(animation -> {
                float rotation = (float) animation.getAnimatedValue();
                rotateIcon.setRotation(rotation);
            });
            valueAnimator.start();
        });
        // Empties every input and the result area, then also clears the keypad's own text.
        clearButton.setOnClickListener(v -> {
            clear();
            calculatorView.clearText();
        });
        sideAHelpIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogHelper.showMessage(HuanPaPoActivity.this, "输入自定义斜边A");
            }
        });
        heightHelpIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogHelper.showMessage(HuanPaPoActivity.this, "做水平输入桥架底宽,做爬坡输入桥架边高");
            }
        });

        angleHelpIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogHelper.showMessage(HuanPaPoActivity.this, "请输入您需要的角度");
            }
        });
        climbHelpIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogHelper.showMessage(HuanPaPoActivity.this, "请输入现场爬高/平移多少可以过去障碍物");
            }
        });
        startBendHelpIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogHelper.showMessage(HuanPaPoActivity.this, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入，但是要注意计算出来的起弯点，是不是在上连接片处，角度越大起弯点越靠障碍物，相反角度越小起弯点越靠后离障碍物越远");
            }
        });
        // The five focus listeners attach the keypad to the inner EditText of whichever field
        // gains focus, together with the scroll view; losing focus does nothing.
        sideAField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean z) {
                if (z) {
                    getCalculatorView(HuanPaPoActivity.this).bindInput(getSideAInput(HuanPaPoActivity.this), (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        heightField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean z) {
                if (z) {
                    getCalculatorView(HuanPaPoActivity.this).bindInput(getHeightInput(HuanPaPoActivity.this), (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        angleField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean z) {
                if (z) {
                    getCalculatorView(HuanPaPoActivity.this).bindInput(getAngleInput(HuanPaPoActivity.this), (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        climbField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean z) {
                if (z) {
                    getCalculatorView(HuanPaPoActivity.this).bindInput(getClimbInput(HuanPaPoActivity.this), (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        startBendField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean z) {
                if (z) {
                    getCalculatorView(HuanPaPoActivity.this).bindInput(getStartBendInput(HuanPaPoActivity.this), (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        // The result text is reset before calculating because calculate only appends slices, so
        // without the reset each press would stack a new result under the old one.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getResultText(HuanPaPoActivity.this).reset();
                calculate();
            }
        });
        // Moves focus to the nearest earlier enabled field in inputList; the focused view must be
        // one of those inner EditTexts, otherwise nothing happens.
        previousButton.setOnClickListener(v -> {
            View focusedView = getWindow().getDecorView().findFocus();
            EditText currentEditText = focusedView instanceof EditText ? (EditText) focusedView : null;
            if (currentEditText == null || !inputList.contains(currentEditText)) {
                return;
            }
            int index = inputList.indexOf(currentEditText);
            // Already on the first field: there is nothing to go back to.
            if (index == 0) return;
            // Walks backwards and skips null or disabled fields; if none qualifies, focus stays
            // where it is.
            for (int i = index - 1; i >= 0; i--) {
                EditText nextEditText = inputList.get(i);
                if (nextEditText != null && nextEditText.isEnabled()) {
                    nextEditText.requestFocus();
                    // Puts the cursor after existing text so keypad input appends instead of
                    // inserting at the start.
                    if (nextEditText.getText().toString().length() > 0) {
                        nextEditText.setSelection(nextEditText.getText().toString().length());
                    }
                    currentEditText.clearFocus();
                    break;
                }
            }
        });
        // Mirror of the previous button: steps forward to the next enabled field and does nothing
        // on the last one.
        nextButton.setOnClickListener(v -> {
            View focusedView = getWindow().getDecorView().findFocus();
            EditText currentEditText = focusedView instanceof EditText ? (EditText) focusedView : null;
            if (currentEditText == null || !inputList.contains(currentEditText)) {
                return;
            }
            int index = inputList.indexOf(currentEditText);
            if (index == inputList.size() - 1) return;
            for (int i = index + 1; i < inputList.size(); i++) {
                EditText nextEditText = inputList.get(i);
                if (nextEditText != null && nextEditText.isEnabled()) {
                    nextEditText.requestFocus();
                    if (nextEditText.getText().toString().length() > 0) {
                        nextEditText.setSelection(nextEditText.getText().toString().length());
                    }
                    currentEditText.clearFocus();
                    break;
                }
            }
        });
        instructionsText.setOnClickListener(v -> {
            Intent intent = new Intent(HuanPaPoActivity.this, InfoA.class);
            // InfoA gets type 4 as its only extra.
            intent.putExtra("type", 4);
            startActivity(intent);
        });
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Saving a favorite needs a logged-in user; otherwise a login tip is shown and the
                // stored state is left alone.
                if (UserStore.getUser() == null) {
                    showLoginTip(HuanPaPoActivity.this, "请先登录", true);
                    return;
                }
                // Toggles membership and redraws the icon and label to match the new state.
                if (CollectionStore.contains(getMainTitle(HuanPaPoActivity.this))) {
                    CollectionStore.remove(getMainBean(HuanPaPoActivity.this));
                    initCollectionView(false);
                } else {
                    CollectionStore.add(getMainBean(HuanPaPoActivity.this));
                    initCollectionView(true);
                }
            }
        });
        // Opens the bean's image source in PhotoA; without a bean the tap is ignored.
        rotateIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (getMainBean(HuanPaPoActivity.this) == null) {
                    return;
                }
                PhotoA.startWithUrlInt(HuanPaPoActivity.this, getMainBean(HuanPaPoActivity.this).getSrc());
            }
        });
        // Wires the preview and zoom buttons last, after every other listener is in place.
        initResultPreview();
    }

    @Override
    public void initViews() {
        // The layout must be set before any findViewById below can return the views.
        setContentView(R.layout.activity_huan_pa_po);
        previewButton = (TextView) findViewById(R.id.btnPreview);
        zoomInButton = (ImageView) findViewById(R.id.btnZoomIn);
        zoomOutButton = (ImageView) findViewById(R.id.btnZoomOut);
        photoView = (PhotoView) findViewById(R.id.photoView);
        bannerView = findViewById(R.id.banner_view);
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);
        instructionsText = findViewById(R.id.tv_help);
        unusedRow = findViewById(R.id.banner_top_ll);
        cardView = findViewById(R.id.cv_rotate);
        rotateIcon = findViewById(R.id.iv_rotate);
        unusedTextView = findViewById(R.id.tv_table);
        rotateButton = findViewById(R.id.rl_rotate);
        sideAField = (FloatingHintEditText) findViewById(R.id.etA);
        startBendField = (FloatingHintEditText) findViewById(R.id.etSteer);
        angleField = (FloatingHintEditText) findViewById(R.id.etAngle);
        climbField = (FloatingHintEditText) findViewById(R.id.etCrawl);
        heightField = (FloatingHintEditText) findViewById(R.id.etHeight);
        // Each FloatingHintEditText exposes a hint TextView and an inner EditText; the inner
        // EditTexts are what the keypad, validation and navigation use.
        sideAHintTextView = sideAField.getHintText();
        sideAInput = sideAField.getEditText();
        heightHintText = heightField.getHintText();
        heightInput = heightField.getEditText();
        angleHintText = angleField.getHintText();
        angleInput = angleField.getEditText();
        // The climb field's views are stored in sideAHintText and sideAClimbInput; getClimbInput
        // and the climb checks in calculate read sideAClimbInput.
        sideAHintText = climbField.getHintText();
        sideAClimbInput = climbField.getEditText();
        startBendHintText = startBendField.getHintText();
        startBendInput = startBendField.getEditText();
        sideAHelpIcon = findViewById(R.id.iv_zdy);
        sideAHelpRow = findViewById(R.id.rl_a);
        heightHelpIcon = findViewById(R.id.iv_pg);
        heightHelpRow = findViewById(R.id.rl_pg);
        angleHelpIcon = findViewById(R.id.iv_angle);
        angleHelpRow = findViewById(R.id.rl_angle);
        climbHelpIcon = findViewById(R.id.iv_start);
        climbHelpRow = findViewById(R.id.rl_qw);
        extraIcon = findViewById(R.id.iv_add);
        startBendHelpIcon = findViewById(R.id.iv_add2);
        startBendRow = findViewById(R.id.rl_d);
        resultText = (SpannableTextView) findViewById(R.id.tvResult);
        resultContainer = (LinearLayout) findViewById(R.id.promptContainer);
        resultPanel = (LinearLayout) findViewById(R.id.llTuoke);
        calculatorView = (com.valroro.qljsq.view.CalculatorView) findViewById(R.id.calculatorView);
        confirmButton = (Button) findViewById(R.id.btnOK);
        clearButton = (Button) findViewById(R.id.btnDelete);
        previousButton = (Button) findViewById(R.id.btnPrevious);
        nextButton = (Button) findViewById(R.id.btnNext);
        dividerView = findViewById(R.id.divider);
        toolbarLayout = (LinearLayout) findViewById(R.id.rl_toolbar);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        vipOverlay = (FrameLayout) findViewById(R.id.layoutBg);
        diagramFrame = (FrameLayout) findViewById(R.id.flImg);
        diagramImage = (ImageView) findViewById(R.id.ivImg);
        favoriteButton = (LinearLayout) findViewById(R.id.llOperate);
        favoriteIcon = (ImageView) findViewById(R.id.ivOperate);
        favoriteLabel = (TextView) findViewById(R.id.tvOperate);
        // Adding order sets navigation and evaluation order, which differs from the order fields
        // are validated in calculate.
        inputList.add(sideAInput);
        inputList.add(startBendInput);
        inputList.add(angleInput);
        inputList.add(sideAClimbInput);
        inputList.add(heightInput);
        // Scales the diagram from a 610-unit reference width to the screen minus 20 dp. For
        // example, 1080 px wide at density 3 gives (1080 - 60) / 610 ≈ 1.672, so the frame height
        // becomes (int)(350 × 1.672) = 585.
        double screenWidth = ScreenUtils.getScreenWidth();
        double imageRatio = (screenWidth - SizeUtils.dp2px(20f)) / 610.0;
        int targetWidth = 350;
        int scaledWidth = (int) (targetWidth * imageRatio);
        diagramImage.setImageResource(R.drawable.ic_tkbja);
        ViewUtil.setHeight(diagramFrame, scaledWidth);
        LinearLayout overlay1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.avw, null, false);
        TextView textView1 = (TextView) overlay1.findViewById(R.id.tv);
        textView1.setText("**");
        textView1.setTextColor(Color.RED);
        textView1.setTextSize(12f);
        // Works out to about 270 × imageRatio after truncation (585 / 350 × 270 ≈ 451 in the
        // example above) and is the same first value for all four labels.
        int labelWidth = (int) (scaledWidth / (double) targetWidth * 270f);
        // The second value passed for each label is a reference offset of 60, 160, 270 or 390
        // times imageRatio, so the four labels sit one below the other at the same first offset.
        int label1Height = (int) (60 * imageRatio);
        ViewUtil.setMargins(textView1, labelWidth, label1Height);
        diagramFrame.addView(overlay1);
        // Each label starts with placeholder text until the first successful calculation.
        labelViews.put("a1", textView1);

        LinearLayout overlay2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.avw, null, false);
        TextView textView2 = (TextView) overlay2.findViewById(R.id.tv);
        textView2.setText("A:**");
        textView2.setTextColor(Color.RED);
        textView2.setTextSize(12f);
        int label2Height = (int) (160 * imageRatio);
        ViewUtil.setMargins(textView2, labelWidth, label2Height);
        diagramFrame.addView(overlay2);
        labelViews.put("a2", textView2);

        LinearLayout overlay3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.avw, null, false);
        TextView textView3 = (TextView) overlay3.findViewById(R.id.tv);
        textView3.setText("B:**");
        textView3.setTextColor(Color.GREEN);
        textView3.setTextSize(12f);
        int label3Height = (int) (270 * imageRatio);
        ViewUtil.setMargins(textView3, labelWidth, label3Height);
        diagramFrame.addView(overlay3);
        labelViews.put("a3", textView3);

        LinearLayout overlay4 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.avw, null, false);
        TextView textView4 = (TextView) overlay4.findViewById(R.id.tv);
        textView4.setText("C:**");
        textView4.setTextColor(Color.BLUE);
        textView4.setTextSize(12f);
        int label4Height = (int) (390 * imageRatio);
        ViewUtil.setMargins(textView4, labelWidth, label4Height);
        diagramFrame.addView(overlay4);
        labelViews.put("a4", textView4);
    }

    //计算方法
    public final void calculate() {
        // Required fields are checked in this order and only the first empty one is reported;
        // start bend is optional and is not checked.
        if (TextUtils.isEmpty(sideAInput.getText().toString())) {
            DialogHelper.showMessage(this, "自定义A不能为空");
        } else if (TextUtils.isEmpty(heightInput.getText().toString())) {
            DialogHelper.showMessage(this, "边高/底宽不能为空");
        } else if (TextUtils.isEmpty(angleInput.getText().toString())) {
            DialogHelper.showMessage(this, "角度不能为空");
        } else if (TextUtils.isEmpty(sideAClimbInput.getText().toString())) {
            DialogHelper.showMessage(this, "爬高/平移不能为空");
        } else if (Double.isNaN(evaluateAngle()) || evaluateAngle() < 0.0 || evaluateAngle() == 0.0) {
            DialogHelper.showMessage(this, "请输入正确的角度");
        } else if (new ExpressionBuilder(angleInput.getText().toString().replaceAll("×", "*").replaceAll("÷", "/")).build().evaluate() > 90) {
            DialogHelper.showMessage(this, "角度不能大于90");
        } else {
            // Each non-empty field is evaluated as an exp4j expression after mapping × and ÷ to *
            // and /, then written back as a plain number so it can be parsed below.
            int index = 0;

            // evaluate arithmetic expressions typed into the inputs
            while (index < inputList.size()) {
                EditText editText = inputList.get(index);
                if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                    String input = editText.getText().toString();
                    input = input.replaceAll("×", "*").replaceAll("÷", "/");
                    ExpressionBuilder parser = new ExpressionBuilder(input);
                    BigDecimal result;
                    try {
                        // Rounds to 10 decimal places half-up, then strips trailing zeros: "10÷3"
                        // becomes "3.3333333333" and "3×4÷5" becomes "2.4".
                        result = BigDecimal.valueOf(parser.build().evaluate()).setScale(10, RoundingMode.HALF_UP);
                    } catch (IllegalArgumentException | ArithmeticException e) {
                        DialogHelper.showMessage(this, "算式有误");
                        return;
                    }
                    String finalResult = result.stripTrailingZeros().toPlainString();
                    editText.setText(finalResult);
                }
                index++;
            }
            // Parsing relies on the loop above having replaced every required field with a plain
            // decimal string.
            double sideA = Double.parseDouble(sideAInput.getText().toString());
            double sideAValue = Double.parseDouble(heightInput.getText().toString());
            double angle = Double.parseDouble(angleInput.getText().toString());
            double crawl = Double.parseDouble(sideAClimbInput.getText().toString());
            // An empty start-bend field counts as 0 for the arithmetic, but its result line is
            // left out of the output further down.
            double startBendValue = 0.0;
            if (!TextUtils.isEmpty(startBendInput.getText().toString())) {
                startBendValue = Double.parseDouble(startBendInput.getText().toString());
            }
            // Half-cut distance is height × tan(angle / 4) and the full cut is twice that. For
            // height 10 and angle 60: tan 15° ≈ 0.26795, giving 2.68 and 5.36.
            double cutterDistance = sideAValue * Math.tan(Math.toRadians((angle / 4.0)));
            double cutter = 2.0 * cutterDistance;
            // Side C is A minus one full cut; with A = 30 in the example it is 24.64.
            double sideC = sideA - cutter;
            // B = (climb − A·sin(angle/2) − C·sin(angle/2)) / sin(angle). With climb 50: (50 − 15
            // − 12.32) / 0.8660 ≈ 26.19.
            double sideBLength = (crawl - sideA * Math.sin(Math.toRadians((angle / 2.0))) - sideC * Math.sin(Math.toRadians((angle / 2.0)))) / Math.sin(Math.toRadians(angle));
            // Start bend = entered distance − A·cos(angle/2) − C·cos(angle/2) − B·cos(angle). With
            // distance 100: 100 − 25.98 − 21.34 − 13.09 ≈ 39.59.
            double startBendPoint = startBendValue - sideA * Math.cos(Math.toRadians((angle / 2.0))) - sideC * Math.cos(Math.toRadians((angle / 2.0))) - sideBLength * Math.cos(Math.toRadians(angle));
            DecimalFormat format = new DecimalFormat("0.00");
            // A must be longer than the full cut. With height 10 and angle 60 the cut is 5.36, so
            // A = 5 stops here with a message naming 5.36 and nothing is displayed.
            if (sideC <= 0) {
                DialogHelper.showMessage(this, "A不能小于" + format.format(cutter));
                return;
            }
            // The result area shows only after every check has passed; clear hides it again.
            resultContainer.setVisibility(View.VISIBLE);
            resultPanel.setVisibility(View.VISIBLE);
            // The result is built slice by slice in the accent colour, with the main numbers at
            // size 60 and units or labels at the default size.
            Slice.Builder span = new Slice.Builder("每个切口=");
            span.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultText.addSlice(span.build());
            span = new Slice.Builder("" + format.format(cutter));
            span.textSize(60);
            span.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultText.addSlice(span.build());
            span = new Slice.Builder("cm");
            span.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultText.addSlice(span.build());
            // The half-cut distance follows the full cut, sized with spToPx(14) rather than the
            // fixed 60 used for the main numbers.
            span = new Slice.Builder(" " + format.format(cutterDistance));
            span.textSize(spToPx(14.0f));
            span.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultText.addSlice(span.build());
            span = new Slice.Builder("cm\n");
            span.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultText.addSlice(span.build());
            span = new Slice.Builder("斜边C=");
            span.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultText.addSlice(span.build());
            span = new Slice.Builder("" + format.format(sideC));
            span.textSize(60);
            span.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultText.addSlice(span.build());
            span = new Slice.Builder("cm\n");
            span.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultText.addSlice(span.build());
            span = new Slice.Builder("斜边B=");
            span.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultText.addSlice(span.build());
            span = new Slice.Builder("" + format.format(sideBLength));
            span.textSize(60);
            span.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultText.addSlice(span.build());
            span = new Slice.Builder("cm");
            span.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultText.addSlice(span.build());
            // The start-bend line is added only when a distance was typed, matching the optional
            // field.
            if (!TextUtils.isEmpty(startBendInput.getText().toString())) {
                span = new Slice.Builder("\n起弯=");
                span.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultText.addSlice(span.build());
                span = new Slice.Builder("" + format.format(startBendPoint));
                span.textSize(60);
                span.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultText.addSlice(span.build());
                span = new Slice.Builder("cm");
                span.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultText.addSlice(span.build());
            }
            // Nothing appears until display is called after all slices are added.
            resultText.display();
            String logText = "calculate: 切口=====" + cutterDistance + "====c斜边====" + sideC + "====b斜边====" + sideBLength + "====起弯====" + startBendPoint;
            // Labels a1 to a4 get start bend, A, B and C formatted to two decimals; a1 is updated
            // even when no start-bend distance was typed.
            labelViews.get("a1").setText(dToCM(startBendPoint));
            // A is parsed again from its rewritten field text rather than taken from the local
            // sideA.
            labelViews.get("a2").setText(dToCM(Double.parseDouble(sideAInput.getText().toString())));
            labelViews.get("a3").setText(dToCM(sideBLength));
            labelViews.get("a4").setText(dToCM(sideC));
            // Preview rendering is posted to the main looper with a 300 ms delay, so it runs after
            // this handler returns and after the label texts above have been set.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    ImageShareHelper.renderPreview(HuanPaPoActivity.this, diagramFrame, photoView);
                }
            }, 300L);
        }
    }

    /**
     * Evaluates the angle field as an expression the same way as the loop in calculate, returning
     * NaN on a parse or arithmetic error instead of throwing.
     */
    private double evaluateAngle() {
        try {
            return new ExpressionBuilder(angleInput.getText().toString().replaceAll("×", "*").replaceAll("÷", "/")).build().evaluate();
        } catch (IllegalArgumentException | ArithmeticException e) {
            return Double.NaN;
        }
    }

    /**
     * Resets all five inputs, the styled result text and both result containers; the diagram
     * labels keep their last values.
     */
    public final void clear() {
        sideAInput.setText("");
        heightInput.setText("");
        sideAClimbInput.setText("");
        angleInput.setText("");
        startBendInput.setText("");
        resultText.reset();
        resultContainer.setVisibility(View.GONE);
        resultPanel.setVisibility(View.GONE);
    }

    /**
     * Two decimals through decimalFormat, for example 39.5855 becomes "39.59".
     */
    @Override
    public String dToCM(double v) {
        return decimalFormat.format(v);
    }

    /**
     * Switches the favorite icon and label between the saved and unsaved looks; it does not change
     * the stored state.
     */
    public void initCollectionView(boolean collected) {
        if (collected) {
            favoriteIcon.setImageResource(R.drawable.ic_shou);
            favoriteLabel.setText("已设常用");
        } else {
            favoriteIcon.setImageResource(R.drawable.ic_xshou);
            favoriteLabel.setText("设为常用");
        }
    }

    /**
     * Preview shows the diagram frame through ImageShareHelper, and the zoom buttons scale
     * photoView, which calculate also renders into.
     */
    public final void initResultPreview() {
        previewButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImageShareHelper.showPreview(HuanPaPoActivity.this, diagramFrame);
            }
        });
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImageShareHelper.zoomIn(photoView);
            }
        });
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImageShareHelper.zoomOut(photoView);
            }
        });
    }

    /**
     * Static accessors for the anonymous listener classes in initViewDatas; each returns the
     * current field value.
     */
    public static EditText getSideAInput(HuanPaPoActivity activity) {
        return activity.sideAInput;
    }

    public static CalculatorView getCalculatorView(HuanPaPoActivity activity) {
        return activity.calculatorView;
    }

    public static EditText getHeightInput(HuanPaPoActivity activity) {
        return activity.heightInput;
    }

    public static EditText getAngleInput(HuanPaPoActivity activity) {
        return activity.angleInput;
    }

    public static EditText getClimbInput(HuanPaPoActivity activity) {
        return activity.sideAClimbInput;
    }

    public static EditText getStartBendInput(HuanPaPoActivity activity) {
        return activity.startBendInput;
    }

    public static SpannableTextView getResultText(HuanPaPoActivity activity) {
        return activity.resultText;
    }

    /**
     * Runs calculate without resetting the result text first, unlike the confirm button.
     */
    public static void triggerCalculate(HuanPaPoActivity activity) {
        activity.calculate();
    }

    public static String getMainTitle(HuanPaPoActivity activity) {
        return activity.mainTitle;
    }

    public static MainBean getMainBean(HuanPaPoActivity activity) {
        return activity.mainBean;
    }
}
