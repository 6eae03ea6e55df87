/*
 * Turns three measured lengths A, B and C plus a base width into a bend angle, a cut size, two
 * bend lengths and a total length, and draws the values on a scaled diagram. initViews binds the
 * widgets, then initViewDatas wires every listener and adds the diagram labels. Pressing confirm
 * checks that all four fields are filled, evaluates each field as an arithmetic expression, writes
 * the plain number back, then runs calculate. calculate shows the results as coloured text and
 * fills the diagram labels that addResultViews stored in resultViews. After a short delay it
 * renders the diagram into the photo view for zooming and sharing.
 */
package com.valroro.qljsq.calculate;

import net.objecthunter.exp4j.ExpressionBuilder;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.mpt.android.stv.Slice;
import android.animation.ValueAnimator;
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
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.valroro.qljsq.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.photo.PhotoA;
import com.valroro.qljsq.view.CalculatorView;
import com.valroro.qljsq.view.FloatingHintEditText;
import com.mpt.android.stv.SpannableTextView;

import app.util.ViewUtil;
import app.util.ResourceUtil;
import app.util.ToastUtil;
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

public class SimpleAngleActivity extends CalculateBaseA {

    //收藏部分控件
    public LinearLayout favoriteLayout;//收藏按钮的父布局
    public ImageView favoriteIcon;
    public TextView favoriteText;
    //结果部分控件
    public TextView shareButton;//分享
    public ImageView zoomInButton;//放大
    public ImageView zoomOutButton;//缩小
    public PhotoView photoView;
    public FrameLayout diagramContainer;//示意图父布局
    public FrameLayout overlayContainer;
    //标题
    public ImageView backButton;//返回键
    public TextView titleText;//标题
    public TextView tipText;//提示文字
    //示意图计算区域
    public CardView cardView;//示意图
    public LinearLayout rotateLayout;//旋转按钮的点击布局
    public ImageView rotateIcon;//旋转按钮
    //输入区域
    public List<EditText> inputFields = new ArrayList<>();
    public FloatingHintEditText inputAEdit;
    public FloatingHintEditText inputBEdit;
    public FloatingHintEditText inputCEdit;
    public FloatingHintEditText bridgeWidthEdit;

    /**
     * Inner text fields of the four floating-hint wrappers; calculate parses these, so they must
     * hold plain numbers by the time it runs.
     */
    public EditText editA;
    public EditText editB;
    public EditText editC;
    public EditText editBridgeWidth;

    public ImageView helpA;
    public ImageView helpB;
    public ImageView helpC;
    public ImageView helpBridgeWidth;

    //计算器，以及四个按钮
    public CalculatorView calculatorView;
    public Button confirmButton;
    public Button clearButton;
    public Button previousButton;
    public Button nextButton;
    //结果区域
    public SpannableTextView resultText;
    public LinearLayout resultPanel;
    public LinearLayout previewPanel;
    public String mainTitle = "";
    //示意图中结果的数值显示
    public Map<String, TextView> resultViews = new HashMap<>();
    public View contentView;
    public MainBean mainBean;
    /**
     * Factors that map reference diagram coordinates to pixels on this screen; addResultViews sets
     * them.
     */
    public double scaleX, scaleY;

    @Override
    public void initViews() {
        // The layout must be set before any findViewById below, otherwise every lookup returns
        // null.
        setContentView(R.layout.activity_simple_angle);
        //收藏部分控件
        favoriteLayout = findViewById(R.id.ll_collection);
        favoriteIcon = findViewById(R.id.iv_collection);
        favoriteText = findViewById(R.id.tv_collection);
        //结果部分控件
        shareButton = findViewById(R.id.tv_share);
        zoomInButton = findViewById(R.id.iv_zoom_in);
        zoomOutButton = findViewById(R.id.iv_zoom_out);
        photoView = findViewById(R.id.photo_view);
        contentView = findViewById(R.id.main_layout);
        //标题
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);
        tipText = findViewById(R.id.tv_tip);
        //示意图计算区域
        cardView = findViewById(R.id.diagram_card);
        rotateLayout = findViewById(R.id.rotate_layout);
        rotateIcon = findViewById(R.id.rotate_icon);
        //输入区域
        inputAEdit = findViewById(R.id.edt_a);
        inputBEdit = findViewById(R.id.edt_b);
        inputCEdit = findViewById(R.id.edt_c);
        bridgeWidthEdit = findViewById(R.id.edt_diwidth);

        // The wrappers only supply the hint; the text and focus navigation use these inner
        // EditTexts.
        editA = inputAEdit.getEditText();
        editB = inputBEdit.getEditText();
        editC = inputCEdit.getEditText();
        editBridgeWidth = bridgeWidthEdit.getEditText();

        helpA = findViewById(R.id.iv_a);
        helpB = findViewById(R.id.iv_b);
        helpC = findViewById(R.id.iv_c);
        helpBridgeWidth = findViewById(R.id.iv_diwidth);
        //计算器，以及四个按钮
        calculatorView = findViewById(R.id.calculator);
        confirmButton = findViewById(R.id.btn_confirm);
        clearButton = findViewById(R.id.btn_clear);
        previousButton = findViewById(R.id.btn_previous);
        nextButton = findViewById(R.id.btn_next);

        resultText = findViewById(R.id.tv_result);
        resultPanel = findViewById(R.id.resultLayout);
        previewPanel = findViewById(R.id.ll_result_preview);

        // This order (A, B, C, width) sets the previous/next focus order and the order in which
        // confirm evaluates the fields.
        inputFields.add(editA);
        inputFields.add(editB);
        inputFields.add(editC);
        inputFields.add(editBridgeWidth);

        diagramContainer = findViewById(R.id.diagram_layout);
        overlayContainer = findViewById(R.id.overlay_layout);
    }


    @Override
    public void initViewDatas() {
        ViewUtil.setHeight(contentView, BarUtils.getStatusBarHeight());
        // With no extra, mainBean stays null, the title stays empty, and the photo-viewer click
        // returns early.
        mainBean = (MainBean) getIntent().getSerializableExtra("mainBean");
        if (mainBean != null) {
            mainTitle = mainBean.getMainTitle();
        }
        titleText.setText(mainTitle);
        // The favourite icon starts in a state taken from whether the store already holds this
        // title.
        initCollectionView(CollectionStore.contains(mainTitle));
        tipText.setVisibility(View.GONE);

        // Hands the four buttons to the calculator view so its keypad can drive them.
        calculatorView.setBtnConfirm(confirmButton);
        calculatorView.setBtnClear(clearButton);
        calculatorView.setBtnPrevious(previousButton);
        calculatorView.setBtnNext(nextButton);

        //旋转按钮
        rotateLayout.setOnClickListener(v -> {
            // 获取CardView的当前宽高
            int oldWidth = cardView.getWidth(), oldHeight = cardView.getHeight();
            // Swaps the card's measured width and height. The new LinearLayout params replace the
            // old ones, so only these two sizes carry over.
            LinearLayout.LayoutParams cardViewParams = new LinearLayout.LayoutParams(oldHeight, oldWidth);
            cardView.setLayoutParams(cardViewParams);
            // 创建旋转动画
            ValueAnimator rotateAnimator = ValueAnimator.ofFloat(rotateIcon.getRotation(), rotateIcon.getRotation() + 90f);
            rotateAnimator.setDuration(300);
            rotateAnimator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                rotateIcon.setRotation(value);
            });
            rotateAnimator.start();

        });
        //输入监听
        inputAEdit.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            // Whichever field gains focus becomes the calculator's target; the scroll view is
            // passed along with it.
            if (hasFocus)
                calculatorView.bindInput(editA, findViewById(R.id.scrollView));
        });
        inputBEdit.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (hasFocus)
                calculatorView.bindInput(editB, findViewById(R.id.scrollView));
        });
        inputCEdit.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (hasFocus)
                calculatorView.bindInput(editC, findViewById(R.id.scrollView));
        });
        bridgeWidthEdit.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (hasFocus)
                calculatorView.bindInput(editBridgeWidth, findViewById(R.id.scrollView));
        });
        // Each help icon opens a message dialog describing the value its field expects.
        helpA.setOnClickListener(v -> DialogHelper.showMessage(this, "请填写测量后A的长度"));
        helpB.setOnClickListener(v -> DialogHelper.showMessage(this, "请填写测量后B的长度"));
        helpC.setOnClickListener(v -> DialogHelper.showMessage(this, "请填写测量后C的长度"));
        helpBridgeWidth.setOnClickListener(v -> DialogHelper.showMessage(this, "请填写桥架底部的宽度"));

        backButton.setOnClickListener(v -> finish());
        //计算任意角
        confirmButton.setOnClickListener(v -> {
            // The checks run in field order and stop at the first empty field, so only one prompt
            // appears per press.
            if (TextUtils.isEmpty(editA.getText().toString())) {
                DialogHelper.showMessage(this, "请输入A");
                return;
            }
            if (TextUtils.isEmpty(editB.getText().toString())) {
                DialogHelper.showMessage(this, "请输入B");
                return;
            }
            if (TextUtils.isEmpty(editC.getText().toString())) {
                DialogHelper.showMessage(this, "请输入C");
                return;
            }
            if (TextUtils.isEmpty(editBridgeWidth.getText().toString())) {
                DialogHelper.showMessage(this, "请输入桥架底宽");
                return;
            }
            // Rewrites each field with its evaluated value. If a later field fails, the earlier
            // fields stay rewritten and calculate is not called.
            for (int i = 0; i < inputFields.size(); i++) {
                EditText editText = inputFields.get(i);
                if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                    //处理算式
                    String input = editText.getText().toString().replaceAll("×", "*").replaceAll("÷", "/");
                    try {
                        ExpressionBuilder parser = new ExpressionBuilder(input);
                        double result = parser.build().evaluate();
                        BigDecimal resultBD = BigDecimal.valueOf(result);
                        // Rounds to 10 decimals, then drops trailing zeros. For example, 1/3
                        // becomes "0.3333333333" and 6.0 becomes "6".
                        resultBD = resultBD.setScale(10, RoundingMode.HALF_UP);
                        String formatted = resultBD.stripTrailingZeros().toPlainString();
                        editText.setText(formatted);
                    } catch (IllegalArgumentException | ArithmeticException e) {
                        DialogHelper.showMessage(this, "算式有误");
                        return;
                    }
                }
            }
            // Clears the previous slices so the new results are not appended to the old ones.
            resultText.reset();
            calculate();
        });
        //清空
        clearButton.setOnClickListener(v -> {
            clear();
            calculatorView.clearText();
        });
        //前一个编辑框
        previousButton.setOnClickListener(v -> {
            // 获取当前具有焦点的视图
            EditText currentFocus = (EditText) getWindow().getDecorView().findFocus();
            // Does nothing unless the focused view is one of the four input fields.
            if (currentFocus != null && inputFields.contains(currentFocus)) {
                int currentIndex = inputFields.indexOf(currentFocus);
                // The first field has no previous field, so focus stays where it is.
                if (currentIndex == 0) {
                    return;
                }
                // 移动焦点到上一个可用的编辑框
                for (int i = currentIndex - 1; i >= 0; i--) {
                    EditText nextField = inputFields.get(i);
                    // Skips disabled fields and moves to the nearest enabled one before the
                    // current field.
                    if (nextField != null && nextField.isEnabled()) {
                        nextField.requestFocus();
                        if (nextField.getText().toString().length() > 0) {
                            nextField.setSelection(nextField.getText().toString().length());
                        }
                        // Focus moves first, then the old field is cleared, so the cursor sits at
                        // the end of the new field's text.
                        currentFocus.clearFocus();
                        break;
                    }
                }
            }
        });
        //下一个编辑框
        nextButton.setOnClickListener(v -> {
            // 获取当前具有焦点的视图
            EditText currentFocus = (EditText) getWindow().getDecorView().findFocus();
            if (currentFocus != null && inputFields.contains(currentFocus)) {
                int currentIndex = inputFields.indexOf(currentFocus);
                // The last field has no next field, so focus stays where it is.
                if (currentIndex == inputFields.size() - 1) {
                    return;
                }
                // 移动焦点到下一个可用的编辑框
                for (int i = currentIndex + 1; i < inputFields.size(); i++) {
                    EditText nextField = inputFields.get(i);
                    if (nextField != null && nextField.isEnabled()) {
                        nextField.requestFocus();
                        if (nextField.getText().toString().length() > 0) {
                            nextField.setSelection(nextField.getText().toString().length());
                        }
                        currentFocus.clearFocus();
                        break;
                    }
                }
            }
        });
        //添加结果
        addResultViews();
        // Wires share and zoom. The diagram labels were added just above, before any confirm press
        // can reach calculate and look them up.
        initResultPreview();
        favoriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling a favourite requires a logged-in user; otherwise a login prompt is
                // shown.
                if (UserStore.getPerson() == null) {
                    showLoginTip(SimpleAngleActivity.this, "请先登录", true);
                    return;
                }
                // Membership is checked by title, but the whole bean is added or removed; the icon
                // is then redrawn to match.
                if (CollectionStore.contains(mainTitle)) {
                    CollectionStore.remove(mainBean);
                    initCollectionView(false);
                } else {
                    CollectionStore.add(mainBean);
                    initCollectionView(true);
                }
            }
        });

        rotateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full-size image from mainBean.getSrc(). Without a bean there is
                // nothing to show.
                if (mainBean == null) {
                    return;
                }
                PhotoA.startWithUrlInt(SimpleAngleActivity.this, mainBean.getSrc());
            }
        });
    }

    /**
     * 计算任意角
     */
    public void calculate() {
        // An empty field stays 0. After confirm has run, all four fields hold plain numbers that
        // parseDouble accepts.
        double a = 0;
        if (!TextUtils.isEmpty(editA.getText().toString())) {
            a = Double.parseDouble(editA.getText().toString());
        }
        double b = 0;
        if (!TextUtils.isEmpty(editB.getText().toString())) {
            b = Double.parseDouble(editB.getText().toString());
        }
        double c = 0;
        if (!TextUtils.isEmpty(editC.getText().toString())) {
            c = Double.parseDouble(editC.getText().toString());
        }
        double diWidth = 0;
        if (!TextUtils.isEmpty(editBridgeWidth.getText().toString())) {
            diWidth = Double.parseDouble(editBridgeWidth.getText().toString());
        }
        // Both a and the width are divisors in the cosine formulas below, so zero is rejected
        // before any division.
        if (a == 0 || diWidth == 0) {
            ToastUtil.showToast("您填写的尺寸不符合该任意角计算逻辑，请使用其他任意角计算");
            return;
        }
        //计算出角D
        double cosD = new BigDecimal(Math.pow(a, 2)).add(new BigDecimal(Math.pow(diWidth, 2)))
                .subtract(new BigDecimal(Math.pow(c, 2))).divide(new BigDecimal(2).
                        multiply(new BigDecimal(a).multiply(new BigDecimal(diWidth))), 4, RoundingMode.HALF_UP).doubleValue();
        // Law of cosines: D is the angle opposite c in the triangle with sides a, width and c,
        // with the cosine rounded to 4 decimals. For example, a=4, width=4, c=4 gives
        // (16+16-16)/32 = 0.5, so D = 60.
        double D = rToA(Math.acos(cosD));
        //考虑边界条件
        if (D <= 0 || D >= 90) {
            // Only acute D is accepted. A cosine outside [-1, 1] makes acos return NaN, which
            // fails both comparisons and passes through here.
            ToastUtil.showToast("您填写的尺寸不符合该任意角计算逻辑，请使用其他任意角计算");
            return;
        }
        //根据任意角和90度的关系，获取另一个角的大小
        double F = 90 - D;
        //计算出角E
        double cosE = new BigDecimal(Math.pow(a, 2)).add(new BigDecimal(Math.pow(diWidth, 2)))
                .subtract(new BigDecimal(Math.pow(b, 2))).divide(new BigDecimal(2).
                        multiply(new BigDecimal(a).multiply(new BigDecimal(diWidth))), 4, RoundingMode.HALF_UP).doubleValue();
        // Same formula as D, but using b as the opposite side. With b=4 in the example, E = 60 and
        // G = 30.
        double E = rToA(Math.acos(cosE));
        //考虑边界条件
        if (E <= 0 || E >= 90) {
            ToastUtil.showToast("您填写的尺寸不符合该任意角计算逻辑，请使用其他任意角计算");
            return;
        }
        //根据任意角和90度的关系，获取另一个角的大小
        double G = 90 - E;
        //获取最后一个角的大小
        double S = 180 - F - G;
        // Catches the NaN cases that slip past the range checks. Because D and E pass the checks,
        // S = D + E lies strictly between 0 and 180.
        if (Double.isNaN(D) || Double.isNaN(E) || Double.isNaN(F) || Double.isNaN(G) || Double.isNaN(S)) {
            ToastUtil.showToast("您填写的尺寸不符合该任意角计算逻辑，请使用其他任意角计算");
            return;
        }
        //根据正弦定理计算S线的长度
        double x = new BigDecimal(a).multiply(new BigDecimal(Math.sin(aToR(F)))).divide(new BigDecimal(Math.sin(aToR(S))), 4, RoundingMode.HALF_UP).doubleValue();
        //根据正弦定理计算R线的长度
        double y = new BigDecimal(x).multiply(new BigDecimal(Math.sin(aToR(G)))).divide(new BigDecimal(Math.sin(aToR(F))), 4, RoundingMode.HALF_UP).doubleValue();
        // Sine law: x = a·sinF/sinS and y = x·sinG/sinF. Both sines are positive here, so neither
        // division is by zero. Z is the width times tan of half the supplement of S. Example:
        // F=30, G=30, S=120 gives x = 4·0.5/0.866 = 2.3094, y = 2.3094 and Z = tan30°·4 = 2.3094.
        double Z = Math.tan(Math.toRadians((360 - S - 180) / 2)) * diWidth;
        // Total length is the sum of the two bend lengths; the example gives 4.6188.
        double W = y + x;
        // Folds S into 0 to 90 by taking its supplement when it is obtuse; S=120 is shown as 60.
        double result = S;
        if (result > 90) {
            result = 180 - result;
        }
        // A negative angle is rejected with the same message as the other failures.
        if (result < 0) {
            ToastUtil.showToast("您填写的尺寸不符合该任意角计算逻辑，请使用其他任意角计算");
            return;
        }
        //更新计算结果界面
        resultPanel.setVisibility(View.VISIBLE);
        //更新预览图数值
        previewPanel.setVisibility(View.VISIBLE);
        // Every displayed value uses two decimals with rounding. For example, 2.3094 shows as
        // 2.31.
        DecimalFormat df = new DecimalFormat("0.00");
        // Slices are displayed in the order they are added; display() at the end renders them all
        // together.
        resultText.addSlice(new Slice.Builder("角度=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder(df.format(result) + "").textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("°\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("切口=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        // The cut is shown as 2Z. Z itself follows it in a smaller size.
        resultText.addSlice(new Slice.Builder(df.format(2 * Z) + "").textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        // This slice uses spToPx(14) rather than the fixed 60 used for the main values.
        resultText.addSlice(new Slice.Builder(df.format(Z) + "").textSize(spToPx(14)).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("起弯(一)=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder(df.format(y) + "").textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("起弯(二)=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder(df.format(x) + "").textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("所需桥架长度=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder(df.format(W) + "").textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.display();

        // These keys must match the ones addResultViews stores, or get returns null and setText
        // throws.
        resultViews.get("qw1").setText(df.format(y));
        resultViews.get("qw2").setText(df.format(x));
        resultViews.get("qiekou").setText(df.format(2 * Z));

        // Rendering runs 300 ms later on the main thread, after the label texts set above have had
        // time to lay out, and copies the diagram container into the photo view.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageShareHelper.renderPreview(SimpleAngleActivity.this, diagramContainer, photoView);
            }
        }, 300);
    }

    //清空输入和输出框值
    public void clear() {
        // Empties all four inputs and the result text, and hides both result panels, so a later
        // confirm starts from a clean state.
        editA.setText("");
        editB.setText("");
        editC.setText("");
        editBridgeWidth.setText("");
        // Clearing the text fields alone would leave the slices from the last result; the caller
        // also clears the keypad's own text.
        resultText.reset();
        //清空结果界面
        resultPanel.setVisibility(View.GONE);
        previewPanel.setVisibility(View.GONE);
    }

    /**
     * Shows the filled or outlined favourite icon with its matching label; called at start-up and
     * after every toggle.
     */
    public void initCollectionView(boolean isCollection) {
        if (isCollection) {
            favoriteIcon.setImageResource(R.drawable.icon_collected);
            favoriteText.setText("已设常用");
        } else {
            favoriteIcon.setImageResource(R.drawable.icon_collection_c);
            favoriteText.setText("设为常用");
        }
    }

    /**
     * 缩小放大以及分享功能
     */
    public final void initResultPreview() {
        // Share, zoom in and zoom out all act on the rendered diagram container or the photo view
        // that calculate fills.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageShareHelper.share(SimpleAngleActivity.this, diagramContainer);
            }
        });
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageShareHelper.zoomIn(photoView);
            }
        });
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageShareHelper.zoomOut(photoView);
            }
        });

    }

    /**
     * 角度转弧度
     */
    public final double aToR(double degrees) {
        // Degrees to radians; for example, 180 becomes π. Needed because Math.sin takes radians.
        return degrees * Math.PI / 180;
    }

    /**
     * 弧度转角度
     */
    public final double rToA(double radians) {
        // Radians to degrees; for example, acos(0.5) ≈ 1.0472 becomes 60.
        return radians * 180 / Math.PI;
    }

    /**
     * 添加示意图中的结果项
     */
    public final void addResultViews() {
        //根据屏幕宽度计算示意图的缩放比例
        double scale = (double) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20)) / 1080;
        // The diagram is laid out on a reference width of 1080. For example, a 1080 px screen at
        // 3x density loses 60 px of margin, giving 1020/1080 ≈ 0.944.
        scaleY = scale;
        // The container height is the reference height of 500 scaled and truncated to whole
        // pixels. In the example it is 472.
        int containerHeight = (int) (500 * scale);
        // scaleX is taken from the truncated height, so it can differ slightly from scaleY. In the
        // example it is 472/500 = 0.944.
        scale = containerHeight / 500d;
        scaleX = scale;
        // Sets the container height first, so the labels added below are placed inside the sized
        // area.
        ViewUtil.setHeight(diagramContainer, containerHeight);

        // Each label is inflated from its own layout without a parent and added later, so the
        // three views are independent.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_diagram_result, null, false);
        TextView tvResult1 = linearLayout.findViewById(R.id.tv_result1);
        // Labels show a red placeholder until calculate writes the real values into them.
        tvResult1.setText("**");
        tvResult1.setTextColor(Color.RED);
        tvResult1.setTextSize(14);
        // The first label, keyed "qw1", receives y from calculate. Its position is given in
        // reference coordinates scaled to this screen.
        ViewUtil.setPosition(tvResult1, (int) (scaleX * 390), (int) (scaleY * 260));
        diagramContainer.addView(linearLayout);
        resultViews.put("qw1", tvResult1);

        linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_diagram_result, null, false);
        tvResult1 = linearLayout.findViewById(R.id.tv_result1);
        tvResult1.setText("**");
        tvResult1.setTextColor(Color.RED);
        tvResult1.setTextSize(14);
        // The second label, keyed "qw2", receives x. It uses the same first coordinate but a
        // larger second coordinate.
        ViewUtil.setPosition(tvResult1, (int) (scaleX * 390), (int) (scaleY * 660));
        diagramContainer.addView(linearLayout);
        resultViews.put("qw2", tvResult1);

        linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_diagram_result, null, false);
        tvResult1 = linearLayout.findViewById(R.id.tv_result1);
        tvResult1.setText("**");
        tvResult1.setTextColor(Color.RED);
        tvResult1.setTextSize(14);
        // The third label, keyed "qiekou", receives the cut value 2Z.
        ViewUtil.setPosition(tvResult1, (int) (scaleX * 50), (int) (scaleY * 480));
        diagramContainer.addView(linearLayout);
        resultViews.put("qiekou", tvResult1);
    }

}
