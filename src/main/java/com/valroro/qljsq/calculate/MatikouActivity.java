/*
 * Solves a right triangle from any two of bottom, height, slant and angle, then works out a
 * red-line length and a cut width from a required side value. initViews binds the layout's views
 * and fixes the field order in inputList. initViewDatas reads those fields, so it must run after
 * initViews, and wires the keypad, help dialogs, field navigation, collection toggle and image
 * viewers. On confirm, each field is first evaluated as an arithmetic expression and the number is
 * written back. calculate then picks a solving case by which fields are filled and appends styled
 * slices to resultView, partly through output. inputWatcher keeps a third triangle field from
 * being typed once two are filled.
 */
package com.valroro.qljsq.calculate;

import net.objecthunter.exp4j.ExpressionBuilder;
import com.mpt.android.stv.Slice;
import android.animation.ValueAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.photo.PhotoA;
import com.valroro.qljsq.view.CalculatorView;
import com.valroro.qljsq.view.FloatingHintEditText;
import com.mpt.android.stv.SpannableTextView;

import com.blankj.utilcode.util.BarUtils;
import app.util.ViewUtil;
import app.util.ResourceUtil;
import app.dialog.DialogHelper;
import app.user.UserStore;
import app.config.GifAssets;
import app.calc.util.CollectionStore;


import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 马蹄扣型切口计算
 */
public class MatikouActivity extends CalculateBaseA {
    public TextView titleView;
    public TextView tipView;
    public ImageView backButton;
    public ImageView arrowView;
    public CardView cardView;
    /**
     * Wrapper views; initViews takes each input field below from its wrapper's getEditText, and
     * inputWatcher enables or disables fields through these wrappers.
     */
    public FloatingHintEditText heightLayout;
    public FloatingHintEditText bottomLayout;
    public FloatingHintEditText slantLayout;
    public FloatingHintEditText angleLayout;
    public FloatingHintEditText sideLayout;
    /**
     * Height, bottom, slant and angle describe the triangle. The side field feeds only the
     * red-line and cut formulas.
     */
    public EditText heightInput;
    public EditText bottomInput;
    public EditText slantInput;
    public EditText angleInput;
    public EditText sideInput;
    public ImageView wrongHeightHelp;
    public ImageView bottomHelp;
    public ImageView slantHelp;
    public ImageView angleHelp;
    public ImageView bridgeHeightHelp;
    /**
     * Custom keypad view; each focus listener binds it to one field, and the clear, confirm,
     * previous and next buttons are handed to it.
     */
    public CalculatorView calculator;
    public Button clearButton;
    public Button confirmButton;
    public Button previousButton;
    public Button nextButton;
    public SpannableTextView resultView;
    public LinearLayout resultPanel;
    /**
     * Filled in initViews in the order height, slant, angle, bottom, side. Previous/next
     * navigation walks this order, and confirm evaluates fields in it.
     */
    public List<EditText> inputList = new ArrayList<>();
    /**
     * Stays empty when no mainBean extra is passed. It is the key used to look up the collected
     * state.
     */
    public String mainTitle = "";
    public LinearLayout collectButton;
    public ImageView collectIcon;
    public TextView collectText;
    public LinearLayout expandButton;
    public LinearLayout photoButton;
    public MainBean mainBean;
    public View statusBarView;
    public FrameLayout container;//外层容器


    /**
     * Empties all five fields and hides the result panel. Once the four watched fields are empty,
     * inputWatcher counts zero filled fields and re-enables every one. The keypad's own text is
     * cleared separately by the clear button.
     */
    public void clear() {
        heightInput.setText("");
        slantInput.setText("");
        angleInput.setText("");
        bottomInput.setText("");
        sideInput.setText("");
        resultView.reset();
        resultPanel.setVisibility(View.GONE);
    }
    /**
     * Only swaps the star icon and label; the stored collection is changed in the collect button
     * handler.
     */
    public void initCollectionView(boolean collection){
        if (collection){
            collectIcon.setImageResource(R.mipmap.shoucang_manxin);
            collectText.setText("已设常用");
        }else {
            collectIcon.setImageResource(R.mipmap.shoucang_kongxin);
            collectText.setText("设为常用");
        }

    }

    /**
     * Reads fields assigned in initViews, so initViews must already have run.
     */
    @Override
    public void initViewDatas() {
        mainBean = (MainBean) getIntent().getSerializableExtra("mainBean");
        // Without the extra, mainTitle stays empty, so the title is blank and the collection
        // lookup uses the empty title.
        if (mainBean!=null){
            mainTitle = mainBean.getMainTitle();
        }
        titleView.setText(mainTitle);
        initCollectionView(CollectionStore.contains(mainTitle));
        ViewUtil.applyTheme(statusBarView, BarUtils.getStatusBarHeight());
        tipView.setVisibility(View.GONE);
        // The same four buttons also get click listeners further down in this method.
        calculator.setBtnConfirm(confirmButton);
        calculator.setBtnClear(clearButton);
        calculator.setBtnPrevious(previousButton);
        calculator.setBtnNext(nextButton);
        expandButton.setOnClickListener(view -> {
            // The new width is the card's current height and the new height its current width, so
            // a 300×600 card becomes 600×300 on each click.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cardView.getHeight(), cardView.getWidth());
            cardView.setLayoutParams(layoutParams);
            // Starts from the arrow's current rotation, so each click turns it a further 90
            // degrees over 300 ms.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(arrowView.getRotation(), arrowView.getRotation() + 90);
            valueAnimator.setDuration(300);
            valueAnimator.addUpdateListener(valueAnimator1 -> {
                Float value = (Float) valueAnimator1.getAnimatedValue();
                arrowView.setRotation(value);
            });
            valueAnimator.start();

        });
        // When a wrapper gains focus, its field and the scroll view are handed to the keypad; the
        // same pattern repeats for all five fields.
        angleLayout.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculator.bindInput(angleInput, (ScrollView) findViewById(R.id.scrollView));
            }
        });
        angleHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(MatikouActivity.this,"请填写角度，我们可以直接填写角度计算红线长度。");
            }
        });
        sideLayout.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculator.bindInput(sideInput, (ScrollView) findViewById(R.id.scrollView));
            }
        });
        bottomHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(MatikouActivity.this,"请填写底边，底边是计算起弯的，改从哪里划切口的线。");
            }
        });
        heightLayout.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculator.bindInput(heightInput, (ScrollView) findViewById(R.id.scrollView));
            }
        });
        bridgeHeightHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(MatikouActivity.this,"请填写下桥架至上桥架的高度。");
            }
        });
        bottomLayout.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculator.bindInput(bottomInput, (ScrollView) findViewById(R.id.scrollView));
            }
        });
        wrongHeightHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(MatikouActivity.this,"请输入错位高度。");
            }
        });
        slantLayout.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {

                calculator.bindInput(slantInput, (ScrollView) findViewById(R.id.scrollView));
            }
        });
        slantHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(MatikouActivity.this,"请填写斜边长度，可以直接拉一下斜边长度。");
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Clears the fields and result first, then the keypad's own text.
        clearButton.setOnClickListener(view -> {
            clear();
            calculator.clearText();
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The side value feeds the red-line and cut formulas in every case, so confirm
                // stops before evaluating anything when it is empty.
                if (TextUtils.isEmpty(sideInput.getText().toString())){
                    DialogHelper.showMessage(MatikouActivity.this,"请输入桥架边高/底宽");
                    return;
                }
                // Drops slices from the previous run so results do not pile up across presses.
                resultView.reset();
                for (int i = 0; i < inputList.size(); i++) {
                    EditText editText = inputList.get(i);
                    if (editText != null) {
                        String text = editText.getText().toString();
                        if (!TextUtils.isEmpty(text)) {
                            // Turns the keypad's × and ÷ signs into operators exp4j parses; for
                            // example '12×3' becomes '12*3'.
                            text = text.replaceAll("×", "*").replaceAll("÷", "/");
                            // 创建计算器对象
                            ExpressionBuilder calculator = new ExpressionBuilder(text);
                            // 计算结果
                            double result;
                            // A malformed expression fails in build, and a division by zero fails
                            // in evaluate. Either one stops confirm before calculate, and fields
                            // earlier in the list stay rewritten.
                            try {
                                result = calculator.build().evaluate();
                            } catch (IllegalArgumentException | ArithmeticException e) {
                                DialogHelper.showMessage(MatikouActivity.this, "算式有误");
                                return;
                            }
                            // 输出结果
                            BigDecimal bigDecimal = BigDecimal.valueOf(result).setScale(10, RoundingMode.HALF_UP);
                            // Rounded to 10 places, trailing zeros stripped, then printed without
                            // exponent, so 36.0 shows as '36' and 100 as '100' rather than '1E+2'.
                            // Writing the value back also fires inputWatcher.
                            editText.setText(bigDecimal.stripTrailingZeros().toPlainString());
                        }
                    }
                }
                // Runs only after every non-empty field has been rewritten as a plain number, so
                // the parsing in calculate sees no operators.
                calculate();
            }
        });
        // Moves focus to the nearest earlier enabled field in inputList and puts the cursor at the
        // end of its text. Fields that inputWatcher disabled are skipped. Nothing happens on the
        // first field, or when the focused view is not in the list.
        previousButton.setOnClickListener(view -> {
            EditText editText = (EditText) getWindow().getDecorView().findFocus();
            if (editText != null && inputList.contains(editText)) {
                int index = inputList.indexOf(editText);
                if (index == 0) return;
                while (index > 0) {
                    EditText previousEditText = inputList.get(--index);
                    if (previousEditText != null && previousEditText.isEnabled()) {
                        previousEditText.requestFocus();
                        if (previousEditText.getText().toString().length() > 0) {
                            Editable edittable = previousEditText.getText();
                            int position = edittable.length();
                            previousEditText.setSelection(position);
                        }
                        // Focus leaves the old field only after a target is found; if every
                        // earlier field is disabled, the loop ends and focus stays where it was.
                        editText.clearFocus();
                        break;
                    }
                }
            }
        });
        // Mirror of the previous button: finds the nearest later enabled field and does nothing on
        // the last field (side).
        nextButton.setOnClickListener(view -> {
            EditText editText = (EditText) getWindow().getDecorView().findFocus();
            if (editText != null && inputList.contains(editText)) {
                int index = inputList.indexOf(editText);
                if (index == inputList.size() - 1) return;
                while (index < inputList.size() - 1) {
                    EditText nextEditText = inputList.get(++index);
                    if (nextEditText != null && nextEditText.isEnabled()) {
                        nextEditText.requestFocus();
                        if (nextEditText.getText().toString().length() > 0) {
                            Editable edittable = nextEditText.getText();
                            int position = edittable.length();
                            nextEditText.setSelection(position);
                        }
                        editText.clearFocus();
                        break;
                    }
                }
            }
        });
        // The side field is not watched, so it never counts toward the two-field limit and is
        // never disabled.
        heightInput.addTextChangedListener(inputWatcher);
        slantInput.addTextChangedListener(inputWatcher);
        angleInput.addTextChangedListener(inputWatcher);
        bottomInput.addTextChangedListener(inputWatcher);
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the photo screen on the fixed default image resource.
                PhotoA.startWithUrlInt(MatikouActivity.this, GifAssets.defaultImageRes);
            }
        });
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collecting needs a logged-in user; otherwise a login prompt is shown and nothing
                // is stored.
                if (UserStore.getPerson() == null) {
                    showLoginTip(MatikouActivity.this, "请先登录", true);
                } else {
                    // Membership is checked by title, while add and remove take the whole bean.
                    // The star is updated to match afterwards.
                    if (CollectionStore.contains(mainTitle)) {
                        CollectionStore.remove(mainBean);
                        initCollectionView(false);
                    } else {
                        CollectionStore.add(mainBean);
                        initCollectionView(true);
                    }

                }
            }
        });
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the photo screen on the image source carried by the passed-in bean.
                PhotoA.startWithUrlInt(MatikouActivity.this, mainBean.getSrc());
            }
        });
    }

    /**
     * Input fields come from the floating-hint wrappers rather than from findViewById.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_matikou_layout);
        collectButton = findViewById(R.id.linearlayout_collect);
        collectIcon = findViewById(R.id.iv_collect);
        collectText = findViewById(R.id.tv_collect);
        statusBarView = findViewById(R.id.h_status_bar);
        backButton = findViewById(R.id.imageview_back);
        titleView = findViewById(R.id.tv_title);
        tipView = findViewById(R.id.tv_tips);
        cardView = findViewById(R.id.cardview);
        arrowView = findViewById(R.id.arrow);
        angleLayout = findViewById(R.id.layout_angle);
        sideLayout = findViewById(R.id.layout_bianji);
        heightLayout = findViewById(R.id.layout_shangcengdao);
        bottomLayout = findViewById(R.id.layout_xiacengdao);
        slantLayout = findViewById(R.id.layout_ezj);
        resultPanel = findViewById(R.id.linearlayout_result);
        angleInput = angleLayout.getEditText();
        sideInput = sideLayout.getEditText();
        heightInput = heightLayout.getEditText();
        bottomInput = bottomLayout.getEditText();
        slantInput = slantLayout.getEditText();
        angleHelp = findViewById(R.id.imageview_angle_help);
        bottomHelp = findViewById(R.id.imageview_bottom_help);
        bridgeHeightHelp = findViewById(R.id.imageview_shangdj_help);
        wrongHeightHelp = findViewById(R.id.imageview_wrong_help);
        slantHelp = findViewById(R.id.imageview_ezj_help);
        calculator = findViewById(R.id.calculator);
        confirmButton = findViewById(R.id.button_confirm);
        clearButton = findViewById(R.id.button_clear);
        previousButton = findViewById(R.id.button_previous);
        nextButton = findViewById(R.id.button_next);
        resultView = findViewById(R.id.textview_result);
        photoButton = findViewById(R.id.linearLayout_photo);
        expandButton = findViewById(R.id.linearlayout_expand);
        // This order drives previous/next navigation and the evaluation loop on confirm.
        inputList.add(heightInput);
        inputList.add(slantInput);
        inputList.add(angleInput);
        inputList.add(bottomInput);
        inputList.add(sideInput);
        container = findViewById(R.id.frame_root);
    }


    /**
     * Degrees to radians; for example, 180 gives π. calculate uses it before tan and cos, which
     * take radians.
     */
    public final double aToR(double angle) {
        return angle * Math.PI / 180;
    }

    /**
     * Radians to degrees; for example, atan(4/3) ≈ 0.9273 gives about 53.13.
     */
    public final double rToA(double radians) {
        return radians * 180 / Math.PI;
    }

    /**
     * For each flag that is set, appends a label, a large value and a unit, always in the order
     * bottom, height, slant, angle. Callers set only the flags of values they derived, so inputs
     * are not echoed. It does not call display; calculate does that after adding the red-line and
     * cut slices.
     */
    public final void output(double bottom, boolean isShowBottom, double height, boolean isShowHeight, double slant, boolean isShowSlant, double angle, boolean isShowAngle) {
        // Keeps exactly two decimals: 5 prints as '5.00' and 53.1301 as '53.13'.
        DecimalFormat bottomformatter = new DecimalFormat("0.00");
        if (isShowBottom) {
            Slice.Builder label = new Slice.Builder("底边=");
            label.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(label.build());
            Slice.Builder value = new Slice.Builder(bottomformatter.format(bottom) + "");
            value.textSize(60);
            value.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(value.build());
            Slice.Builder unit = new Slice.Builder("cm\n");
            unit.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(unit.build());
        }
        if (isShowHeight) {
            Slice.Builder label = new Slice.Builder("高度=");
            label.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(label.build());
            Slice.Builder value = new Slice.Builder(bottomformatter.format(height) + "");
            value.textSize(60);
            value.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(value.build());
            Slice.Builder unit = new Slice.Builder("cm\n");
            unit.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(unit.build());
        }
        if (isShowSlant) {
            Slice.Builder label = new Slice.Builder("斜边=");
            label.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(label.build());
            Slice.Builder value = new Slice.Builder(bottomformatter.format(slant) + "");
            value.textSize(60);
            value.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(value.build());
            Slice.Builder unit = new Slice.Builder("cm\n");
            unit.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(unit.build());
        }
        if (isShowAngle) {
            Slice.Builder label = new Slice.Builder("角度=");
            label.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(label.build());
            // An angle above 90 is printed as 90 minus that angle; any other angle prints as it
            // is.
            Slice.Builder value = new Slice.Builder(bottomformatter.format(angle > 90 ? 90 - angle : angle) + "");
            value.textSize(60);
            value.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(value.build());
            Slice.Builder unit = new Slice.Builder("度\n");
            unit.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(unit.build());
        }
    }

    /**
     * Parses the five fields, treating an empty one as 0. It then chooses a case by which fields
     * are filled, checking bottom first, then height, then slant with angle, then angle with side
     * alone. The first matching pair wins, and any further filled value is ignored.
     */
    public void calculate() {
        String sHeight = heightInput.getText().toString();
        String sAngle = angleInput.getText().toString();
        String sSlant = slantInput.getText().toString();
        String sBottom = bottomInput.getText().toString();
        String sBianji = sideInput.getText().toString();

        double bottom = 0;
        if (!TextUtils.isEmpty(sBottom)) {
            bottom = Double.parseDouble(sBottom);
        }
        double height = 0;
        if (!TextUtils.isEmpty(sHeight)) {
            height = Double.parseDouble(sHeight);
        }
        double slant = 0;
        if (!TextUtils.isEmpty(sSlant)) {
            slant = Double.parseDouble(sSlant);
        }
        double angle = 0;
        if (!TextUtils.isEmpty(sAngle)) {
            angle = Double.parseDouble(sAngle);
        }
        double bianji = 0;
        if (!TextUtils.isEmpty(sBianji)) {
            bianji = Double.parseDouble(sBianji);
        }

        // The panel is shown before any case is validated.
        resultPanel.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(sBottom)) {
            // Bottom 3 and height 4 give slant √(9+16) = 5 and angle atan(4/3) ≈ 53.13°; only
            // slant and angle are printed.
            if (!TextUtils.isEmpty(sHeight)) {
                BigDecimal aDecimal = new BigDecimal(Math.pow(bottom, 2));
                BigDecimal bDecimal = new BigDecimal(Math.pow(height, 2));
                BigDecimal cDecimal = aDecimal.add(bDecimal);
                slant = Math.sqrt(cDecimal.doubleValue());
                angle = rToA(Math.atan(height / bottom));
                output(bottom, false, height, false, slant, true, angle, true);
            } else if (!TextUtils.isEmpty(sSlant)) {
                // Refusing a bottom above the slant keeps slant² − bottom² from going negative,
                // where sqrt would return NaN. For example, bottom 3 and slant 5 give height 4.
                if (bottom > slant) {
                    DialogHelper.showMessage(MatikouActivity.this, "底边不能大于斜边");
                    return;
                }
                BigDecimal aDecimal = new BigDecimal(Math.pow(bottom, 2));
                BigDecimal bDecimal = new BigDecimal(Math.pow(slant, 2));
                BigDecimal sDecimal = bDecimal.subtract(aDecimal);
                height = Math.sqrt(sDecimal.doubleValue());
                angle = rToA(Math.atan(height / bottom));
                output(bottom, false, height, true, slant, false, angle, true);
            } else if (!TextUtils.isEmpty(sAngle)) {
                // Angles of 90 or more are refused before tan is taken. For example, bottom 10 at
                // 30° gives height 10·tan30° ≈ 5.77 and slant ≈ 11.55.
                if (angle >= 90) {
                    DialogHelper.showMessage(MatikouActivity.this, "角度必须小于90度");
                    return;
                }
                height = bottom * Math.tan(aToR(angle));
                BigDecimal aDecimal = new BigDecimal(Math.pow(bottom, 2));
                BigDecimal bDecimal = new BigDecimal(Math.pow(height, 2));
                BigDecimal cDecimal = bDecimal.add(aDecimal);
                slant = Math.sqrt(cDecimal.doubleValue());
                output(bottom, false, height, true, slant, true, angle, false);
            } else {
                DialogHelper.showMessage(MatikouActivity.this, "至少有两个参数");
                return;
            }
        } else if (!TextUtils.isEmpty(sHeight)) {
            if (!TextUtils.isEmpty(sSlant)) {
                // Same guard as for bottom: height 4 and slant 5 give bottom √(25−16) = 3 and
                // angle ≈ 53.13°.
                if (height > slant) {
                    DialogHelper.showMessage(MatikouActivity.this, "高度不能大于斜边");
                    return;
                }
                BigDecimal aDecimal = new BigDecimal(Math.pow(height, 2));
                BigDecimal bDecimal = new BigDecimal(Math.pow(slant, 2));
                BigDecimal sDecimal = bDecimal.subtract(aDecimal);
                bottom = Math.sqrt(sDecimal.doubleValue());
                angle = rToA(Math.atan(height / bottom));
                output(bottom, true, height, false, slant, false, angle, true);
            } else if (!TextUtils.isEmpty(sAngle)) {
                if (angle >= 90) {
                    DialogHelper.showMessage(MatikouActivity.this, "角度必须小于90度");
                    return;
                }
                // Height 5 at 30° gives bottom 5/tan30° ≈ 8.66 and slant √(75+25) = 10.
                bottom = height / Math.tan(aToR(angle));
                BigDecimal aDecimal = new BigDecimal(Math.pow(bottom, 2));
                BigDecimal bDecimal = new BigDecimal(Math.pow(height, 2));
                BigDecimal cDecimal = bDecimal.add(aDecimal);
                slant = Math.sqrt(cDecimal.doubleValue());
                output(bottom, true, height, false, slant, true, angle, false);
            } else {
                DialogHelper.showMessage(MatikouActivity.this, "至少有两个参数");
                return;
            }
        } else if (!TextUtils.isEmpty(sSlant) && !TextUtils.isEmpty(sAngle)) {
            if (angle >= 90) {
                DialogHelper.showMessage(MatikouActivity.this, "角度必须小于90度");
                return;
            }
            // Slant 10 at 30° gives bottom 10·cos30° ≈ 8.66 and height √(100−75) = 5.
            bottom = slant * Math.cos(aToR(angle));
            BigDecimal aDecimal = new BigDecimal(Math.pow(bottom, 2));
            BigDecimal bDecimal = new BigDecimal(Math.pow(slant, 2));
            BigDecimal cDecimal = bDecimal.subtract(aDecimal);
            height = Math.sqrt(cDecimal.doubleValue());
            output(bottom, true, height, true, slant, false, angle, false);
        } else if (!TextUtils.isEmpty(sAngle) && !TextUtils.isEmpty(sBianji)) {
            // 只有角度和边高时直接计算红线长度
        } else {
            // Reached when bottom and height are both empty and neither slant with angle nor angle
            // with side is filled.
            DialogHelper.showMessage(MatikouActivity.this, "至少有两个参数");
            return;
        }
        // Every path that reaches here has an angle, given or derived. A zero sine, as for an
        // angle of 0, would make the BigDecimal division below throw, so calculation stops here.
        if (Math.sin(Math.toRadians(angle)) == 0) {
            DialogHelper.showMessage(MatikouActivity.this, "请输入正确的角度");
            return;
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//这样就会保留两位小数
        // Red line = side / sin(angle), divided at 10 places and then rounded to 2. Side 10 at
        // 53.13° gives 10 / 0.8 = 12.5. The double is turned into text by concatenation, so it
        // shows '12.5' rather than '12.50'.
        double redlineLength = new BigDecimal(bianji).divide(new BigDecimal(Math.sin(Math.toRadians(angle))), 10, RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP).doubleValue();
        Slice.Builder redlineLabel = new Slice.Builder("红线长度=");
        redlineLabel.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultView.addSlice(redlineLabel.build());
        Slice.Builder redlineValue = new Slice.Builder(redlineLength + "");
        redlineValue.textSize(60);
        redlineValue.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultView.addSlice(redlineValue.build());
        Slice.Builder redlineUnit = new Slice.Builder("cm\n");
        redlineUnit.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultView.addSlice(redlineUnit.build());
        // Half cut = side · tan(angle/2). Side 10 at 53.13° gives tan 26.57° = 0.5, so y1 = 5,
        // shown as cut 10.00 cm followed by the half value 5.00.
        double y1 = bianji * Math.tan(java.lang.Math.toRadians(angle / 2));
        Slice.Builder cutLabel = new Slice.Builder("切口=");
        cutLabel.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultView.addSlice(cutLabel.build());
        Slice.Builder cutValue = new Slice.Builder(decimalFormat.format(y1 * 2) + "");
        cutValue.textSize(60);
        cutValue.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultView.addSlice(cutValue.build());
        Slice.Builder cutUnit = new Slice.Builder("cm");
        cutUnit.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultView.addSlice(cutUnit.build());
        Slice.Builder halfCutValue = new Slice.Builder(" " + decimalFormat.format(y1) + "");
        // The half value's size is converted from 14 sp, while the main values use the literal 60.
        halfCutValue.textSize(spToPx(14));
        halfCutValue.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultView.addSlice(halfCutValue.build());
        Slice.Builder halfCutUnit = new Slice.Builder("cm\n");
        halfCutUnit.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultView.addSlice(halfCutUnit.build());
        // Renders every slice added by output and above in one pass.
        resultView.display();
    }

    /**
     * Counts how many of height, slant, angle and bottom are non-empty. At exactly two, the other
     * two wrappers are disabled so a third value cannot be typed; at any other count, all four are
     * enabled again. For example, filling height and angle disables slant and bottom, and clearing
     * angle drops the count to one and re-enables them.
     */
    public TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads all four fields on every change, so the result does not depend on which field
            // fired the event.
            boolean isHeight = !TextUtils.isEmpty(heightInput.getText());
            boolean isSlant = !TextUtils.isEmpty(slantInput.getText());
            boolean isAngle = !TextUtils.isEmpty(angleInput.getText());
            boolean isBottom = !TextUtils.isEmpty(bottomInput.getText());
            int number = (isHeight ? 1 : 0) + (isSlant ? 1 : 0) + (isAngle ? 1 : 0) + (isBottom ? 1 : 0);
            if (number == 2) {
                if (!isHeight) heightLayout.setEditTextEnabled(false);
                if (!isSlant) slantLayout.setEditTextEnabled(false);
                if (!isAngle) angleLayout.setEditTextEnabled(false);
                if (!isBottom) bottomLayout.setEditTextEnabled(false);
            } else {
                heightLayout.setEditTextEnabled(true);
                slantLayout.setEditTextEnabled(true);
                angleLayout.setEditTextEnabled(true);
                bottomLayout.setEditTextEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

}
