/*
 * Calculates the cuts for bending a cable tray into a circle from a diameter, an elbow count and a
 * tray width. initViews finds the widgets and fills editTexts in order, and initViewDatas wires
 * the listeners that use those fields, so initViews needs to run first. On confirm, the inputs are
 * validated and each field is evaluated as an arithmetic expression. Its text is then replaced by
 * the plain number, and showResult parses those numbers and renders styled slices. The favorite
 * and photo buttons act on the mainBean passed in the intent, and favorites are keyed by its
 * title.
 */
package com.valroro.qljsq.calculate;

import net.objecthunter.exp4j.ExpressionBuilder;
import com.blankj.utilcode.util.BarUtils;
import com.mpt.android.stv.Slice;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.photo.PhotoA;
import com.valroro.qljsq.view.CalculatorView;
import com.valroro.qljsq.view.FloatingHintEditText;
import com.mpt.android.stv.SpannableTextView;

import app.util.ViewUtil;
import app.util.ResourceUtil;
import app.dialog.DialogHelper;
import app.user.UserStore;
import app.calc.util.CollectionStore;


import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 圆弧角计算
 */

public class RoundCalculateActivity extends CalculateBaseA {

    public ImageView backButton;
    public TextView titleView;
    public TextView tipView;
    public FloatingHintEditText diameterInput;
    public FloatingHintEditText countInput;
    public FloatingHintEditText widthInput;
    public EditText diameterEdit;
    public EditText countEdit;
    public EditText widthEdit;
    public ImageView diameterHint;
    public ImageView countHint;
    public ImageView widthHint;
    public CalculatorView calculatorView;
    public Button confirmButton;
    public Button clearButton;
    public Button previousButton;
    public Button nextButton;
    public SpannableTextView resultView;
    public LinearLayout favoriteLayout;
    public ImageView favoriteIcon;
    public TextView favoriteText;
    public LinearLayout resultLayout;
    public ImageView photoButton;
    public FrameLayout frameLayout;
    public View adContainer;

    public MainBean mainBean;
    /**
     * Fixed order of diameter, count, width, filled in initViews. The confirm loop evaluates the
     * fields in this order, and the previous/next buttons use it to move focus.
     */
    public List<EditText> editTexts = new ArrayList<>();
    /**
     * Starts as an empty string so that setText and CollectionStore.contains get a non-null title
     * when the intent carries no mainBean.
     */
    public String title = "";

    @Override
    public void initViews() {
        setContentView(R.layout.activity_round_calculate);

        photoButton = findViewById(R.id.btn_photo);
        favoriteLayout = findViewById(R.id.ll_favorite);
        favoriteIcon = findViewById(R.id.iv_favorite);
        favoriteText = findViewById(R.id.tv_favorite);
        resultLayout = findViewById(R.id.ll_result);
        adContainer = findViewById(R.id.adContainer);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        tipView = findViewById(R.id.tv_tip);
        diameterInput = findViewById(R.id.et_diameter);
        countInput = findViewById(R.id.et_count);
        widthInput = findViewById(R.id.et_width);
        // The code reads and writes these inner EditText fields, while the focus listeners sit on
        // the wrapper inputs.
        diameterEdit = diameterInput.getEditText();
        countEdit = countInput.getEditText();
        widthEdit = widthInput.getEditText();
        diameterHint = findViewById(R.id.iv_diameter_hint);
        countHint = findViewById(R.id.iv_count_hint);
        widthHint = findViewById(R.id.iv_width_hint);
        calculatorView = findViewById(R.id.calculatorView);
        confirmButton = findViewById(R.id.btn_confirm);
        clearButton = findViewById(R.id.btn_clear);
        previousButton = findViewById(R.id.btn_previous);
        nextButton = findViewById(R.id.btn_next);
        resultView = findViewById(R.id.tv_result);
        editTexts.add(diameterEdit);
        editTexts.add(countEdit);
        editTexts.add(widthEdit);
        frameLayout = findViewById(R.id.rl_intersititalAd);
    }

    @Override
    public void initViewDatas() {
        ViewUtil.applyTheme(adContainer, BarUtils.getStatusBarHeight());
        // mainBean can be null here; then the title stays empty and the photo button does nothing.
        mainBean = (MainBean) getIntent().getSerializableExtra("mainBean");
        if (mainBean != null) {
            title = mainBean.getMainTitle();
        }
        titleView.setText(title);
        // The star starts filled only if the store already contains this title.
        initCollectionView(CollectionStore.contains(title));
        tipView.setVisibility(View.GONE);
        calculatorView.setBtnConfirm(confirmButton);
        calculatorView.setBtnClear(clearButton);
        calculatorView.setBtnPrevious(previousButton);
        calculatorView.setBtnNext(nextButton);
        // Each focus gain points the calculator keypad at that field, together with the scroll
        // view, so keypad input goes to the focused field.
        diameterInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(diameterEdit,findViewById(R.id.scrollView));
            }
        });
        countInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(countEdit,findViewById(R.id.scrollView));
            }
        });
        widthInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(widthEdit,findViewById(R.id.scrollView));
            }
        });
        diameterHint.setOnClickListener(v -> DialogHelper.showMessage(this,"请填写圆形的直径。"));
        countHint.setOnClickListener(v -> DialogHelper.showMessage(this,"请填写您要做几个弯头，只能填写4个以上，这样才能组成圆"));
        widthHint.setOnClickListener(v -> DialogHelper.showMessage(this,"做水平就填写桥架的底部宽度，做上翻下翻填写桥架的边高。"));
        backButton.setOnClickListener(v -> this.finish());
        confirmButton.setOnClickListener(v -> {
            // Checks run in this order: diameter present, count present, count evaluates to at
            // least 4, width present. The first failure shows a message and stops.
            if (TextUtils.isEmpty(diameterEdit.getText().toString())) {
                DialogHelper.showMessage(this,"请输入直径");
                return;
            }
            if (TextUtils.isEmpty(countEdit.getText().toString())) {
                DialogHelper.showMessage(this,"请输入弯头个数");
                return;
            }
            double countDouble;
            try {
                // The count is evaluated as an expression before the range check, so "2×2" gives 4
                // and passes. The display symbols × and ÷ are mapped to the * and / that exp4j
                // expects.
                countDouble = new ExpressionBuilder(countEdit.getText().toString().replaceAll("×", "*").replaceAll("÷", "/")).build().evaluate();
            } catch (IllegalArgumentException | ArithmeticException e) {
                DialogHelper.showMessage(this,"算式有误");
                return;
            }
            if (countDouble < 4) {
                DialogHelper.showMessage(this,"弯头个数必须4个以上");
                return;
            }
            if (TextUtils.isEmpty(widthEdit.getText().toString())) {
                DialogHelper.showMessage(this,"请输入桥架底宽");
                return;
            }
            // Every non-empty field is evaluated and overwritten with its plain decimal value.
            // This lets showResult use Double.parseDouble on it. If a later field fails to parse,
            // the method returns with earlier fields already rewritten and no result shown.
            for (int i = 0; i < editTexts.size(); i++) {
                EditText editText = editTexts.get(i);
                if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                    String s = editText.getText().toString();
                    String newExpression = s.replaceAll("×", "*");
                    newExpression = newExpression.replaceAll("÷", "/");
                    ExpressionBuilder parser = new ExpressionBuilder(newExpression);
                    double result;
                    try {
                        result = parser.build().evaluate();
                    } catch (IllegalArgumentException | ArithmeticException e) {
                        DialogHelper.showMessage(this,"算式有误");
                        return;
                    }
                    // Rounding to 10 places and then stripping zeros trims float noise. For
                    // example, 0.1+0.2 = 0.30000000000000004 becomes 0.3000000000 and is written
                    // back as "0.3".
                    BigDecimal bigDecimal = BigDecimal.valueOf(result);
                    bigDecimal = bigDecimal.setScale(10, RoundingMode.HALF_UP);
                    bigDecimal = bigDecimal.stripTrailingZeros();
                    editText.setText(bigDecimal.toPlainString());
                }
            }
            // Clearing the old slices first is needed because showResult only appends; without it,
            // each confirm would add to the previous output.
            resultView.reset();
            resultLayout.setVisibility(View.GONE);
            showResult();
        });
        clearButton.setOnClickListener(v -> {
            clear();
            calculatorView.clearText();
        });
        previousButton.setOnClickListener(v -> {
            // The focused view is cast to EditText, and the contains check limits the action to
            // the three inputs. From the first field nothing happens. Otherwise it walks backward
            // past disabled fields, moves the cursor to the end of the text and drops focus from
            // the old field.
            EditText editText = (EditText) getWindow().getDecorView().findFocus();
            if (editText != null && editTexts.contains(editText)) {
                int index = editTexts.indexOf(editText);
                if (index != 0) {
                    while (index > 0) {
                        EditText next = editTexts.get(index - 1);
                        if (next != null && next.isEnabled()) {
                            next.requestFocus();
                            if (next.getText().toString().length() > 0) {
                                next.setSelection(next.getText().toString().length());
                            }
                            editText.clearFocus();
                            break;
                        }
                        index--;
                    }
                }
            }
        });
        nextButton.setOnClickListener(v -> {
            // Mirrors the previous button, walking forward instead. On the last field (width) it
            // does nothing.
            EditText editText = (EditText) getWindow().getDecorView().findFocus();
            if (editText != null && editTexts.contains(editText)) {
                int index = editTexts.indexOf(editText);
                if (index != editTexts.size() - 1) {
                    while (index < editTexts.size() - 1) {
                        EditText next = editTexts.get(index + 1);
                        if (next != null && next.isEnabled()) {
                            next.requestFocus();
                            if (next.getText().toString().length() > 0) {
                                next.setSelection(next.getText().toString().length());
                            }
                            editText.clearFocus();
                            break;
                        }
                        index++;
                    }
                }
            }
        });
        favoriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favoriting requires a logged-in user. Membership is checked by title, but add
                // and remove pass the whole bean, and the star is redrawn to match the new state.
                if (UserStore.getPerson() == null) {
                    showLoginTip(RoundCalculateActivity.this, "请先登录", true);
                } else {
                    if (CollectionStore.contains(getTitle(RoundCalculateActivity.this))) {
                        CollectionStore.remove(getMainBean(RoundCalculateActivity.this));
                        initCollectionView(false);
                    } else {
                        CollectionStore.add(getMainBean(RoundCalculateActivity.this));
                        initCollectionView(true);
                    }
                }
            }
        });
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainBean bean = getMainBean(RoundCalculateActivity.this);
                if (bean != null) {
                    PhotoA.startWithUrlInt(RoundCalculateActivity.this,bean.getSrc());
                }
            }
        });
    }

    /**
     * Static accessors let the anonymous listener classes read the activity's title and bean.
     */
    public static String getTitle(RoundCalculateActivity roundCalculateActivity) {
        return roundCalculateActivity.title;
    }

    public static MainBean getMainBean(RoundCalculateActivity roundCalculateActivity) {
        return roundCalculateActivity.mainBean;
    }

    /**
     * Empties all three fields and hides and resets the result. The clear button then also clears
     * the calculator's own text.
     */
    public void clear() {
        diameterEdit.setText("");
        countEdit.setText("");
        widthEdit.setText("");
        resultLayout.setVisibility(View.GONE);
        resultView.reset();
    }

    /**
     * Reads the three fields, which the confirm handler has already normalized to plain numbers;
     * an empty field counts as 0. Example with D1=100, n=4, A=10: β=45°, α=22.5°,
     * c=50/cos22.5°≈54.12, and the chord gives y=√(2c²−2c²cos45°)≈41.42. Then x=10·tan22.5°≈4.14,
     * so the cut shows as 8.28.
     */
    public void showResult() {
        double A = 0d;
        double D1 = 0d;
        double n = 0d;
        if (!TextUtils.isEmpty(diameterEdit.getText().toString())) {
            D1 = Double.parseDouble(diameterEdit.getText().toString());
        }
        if (!TextUtils.isEmpty(countEdit.getText().toString())) {
            n = Double.parseDouble(countEdit.getText().toString());
        }
        if (!TextUtils.isEmpty(widthEdit.getText().toString())) {
            A = Double.parseDouble(widthEdit.getText().toString());
        }
        resultLayout.setVisibility(View.VISIBLE);
        // β=180度/n
        double a = 180d / n;
        // α=β/2
        double b = a / 2d;
        // c=D1/2/cos（α）
        double c = (D1 / 2) / Math.cos(aToR(b));
        //斜边=√（2c² - 2c²cosβ）
        double y = Math.sqrt(2 * Math.pow(c, 2) - 2 * Math.pow(c, 2) * Math.cos(aToR(a)));
        //切口距离的1/2=A*tanα
        double x = (A * Math.tan(aToR(b)));
        // All displayed values use two decimal places, rounded by DecimalFormat's default
        // half-even mode.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        Slice.Builder spanBuilderYLabel = new Slice.Builder("斜边=");
        spanBuilderYLabel.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultView.addSlice(spanBuilderYLabel.build());
        Slice.Builder spanBuilderY = new Slice.Builder(decimalFormat.format(y) + "");
        spanBuilderY.textSize(60);
        spanBuilderY.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultView.addSlice(spanBuilderY.build());
        Slice.Builder spanBuilderLine = new Slice.Builder("\n");
        spanBuilderLine.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultView.addSlice(spanBuilderLine.build());
        Slice.Builder spanBuilderKXLabel = new Slice.Builder("切口=");
        spanBuilderKXLabel.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultView.addSlice(spanBuilderKXLabel.build());
        // The full cut is twice x, because x is the half-cut distance from the formula above.
        Slice.Builder spanBuilderKX = new Slice.Builder(decimalFormat.format(x * 2) + "");
        spanBuilderKX.textSize(60);
        spanBuilderKX.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultView.addSlice(spanBuilderKX.build());
        Slice.Builder spanBuilderKXUnit = new Slice.Builder("cm");
        spanBuilderKXUnit.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultView.addSlice(spanBuilderKXUnit.build());
        // After the full cut and its unit, the half-cut value x is also shown with its own "cm",
        // at a text size given through spToPx.
        Slice.Builder spanBuilderX = new Slice.Builder(decimalFormat.format(x) + "");
        spanBuilderX.textSize(spToPx(14));
        spanBuilderX.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultView.addSlice(spanBuilderX.build());
        Slice.Builder spanBuilderXUnit = new Slice.Builder("cm");
        spanBuilderXUnit.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultView.addSlice(spanBuilderXUnit.build());
        // Renders the slices added above, in the order they were added.
        resultView.display();
    }

    //角度换弧度
    public final double aToR(double degrees) {
        // Converts degrees to radians for Math.cos and Math.tan; for example, 22.5° gives about
        // 0.3927.
        return degrees * Math.PI / 180.0;
    }

    /**
     * Draws the filled star with "已设常用" when collected, and the outline star with "设为常用"
     * otherwise.
     */
    public void initCollectionView(boolean collect) {
        if (collect) {
            favoriteIcon.setImageResource(R.mipmap.ic_star_y);
            favoriteText.setText("已设常用");
        } else {
            favoriteIcon.setImageResource(R.mipmap.ic_star_w);
            favoriteText.setText("设为常用");
        }
    }
}
