/*
 * Collects four measurements (left offset, right offset, height, bottom width) through a custom
 * keypad view, evaluates each field as an arithmetic expression and draws a scaled trapezoid
 * diagram of the plate with labelled edge lengths. initViews must run before initViewDatas,
 * because initViewDatas attaches listeners to the views it looks up and uses the ordered
 * inputFields list. On confirm, each non-empty field is first rewritten with its evaluated number,
 * and only then does drawBridgeDiagram parse those fields with Double.parseDouble, so the rewrite
 * must come first. The collection toggle checks CollectionStore by mainTitle and adds or removes
 * the whole mainBean.
 */
package com.valroro.qljsq.calculate;

import net.objecthunter.exp4j.ExpressionBuilder;
import com.blankj.utilcode.util.BarUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.photo.PhotoA;
import com.valroro.qljsq.view.CalculatorView;
import com.valroro.qljsq.view.FloatingHintEditText;

import app.util.ViewUtil;
import app.dialog.DialogHelper;
import app.user.UserStore;
import app.calc.util.CollectionStore;


import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SmalltoBigActivity extends BaseActivity {

    public CalculatorView calculatorView;
    public EditText leftOffsetEditText, rightOffsetEditText, heightEditText, bottomWidthEditText;
    /**
     * Holds the four inputs in a fixed order; the previous and next buttons step through this
     * order, and confirm evaluates fields in it.
     */
    public List<EditText> inputFields = new ArrayList<>();
    public MainBean mainBean;
    public String mainTitle = "";
    public TextView tipText, collectionText, titleText;
    public View adContainer;

    public ImageView backButton, photoButton, collectionIcon;
    public ImageView leftOffsetHelpIcon, rightOffsetHelpIcon, heightHelpIcon, bottomWidthHelpIcon;
    public FloatingHintEditText leftOffsetInput, rightOffsetInput, heightInput, bottomWidthInput;
    public Button confirmButton, clearButton, previousButton, nextButton;
    public ImageView resultImage;
    public LinearLayout resultLayout, collectionLayout;

    public FrameLayout containerFrame;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_smalltobig);
        collectionLayout = findViewById(R.id.collection_layout);
        collectionIcon = findViewById(R.id.collection_icon);
        collectionText = findViewById(R.id.collection_text);
        adContainer = findViewById(R.id.adContainer);
        backButton = findViewById(R.id.backButton);
        titleText = findViewById(R.id.tv_title);
        tipText = findViewById(R.id.tip_text);
        photoButton = findViewById(R.id.photoButton);
        heightHelpIcon = findViewById(R.id.heightHelpIcon);
        leftOffsetHelpIcon = findViewById(R.id.leftOffsetHelpIcon);
        rightOffsetHelpIcon = findViewById(R.id.rightOffsetHelpIcon);
        bottomWidthHelpIcon = findViewById(R.id.bottomWidthHelpIcon);
        leftOffsetInput = findViewById(R.id.leftOffsetInput);
        rightOffsetInput = findViewById(R.id.rightOffsetInput);
        heightInput = findViewById(R.id.heightInput);
        bottomWidthInput = findViewById(R.id.bottomWidthInput);
        leftOffsetEditText = leftOffsetInput.getEditText();
        rightOffsetEditText = rightOffsetInput.getEditText();
        heightEditText = heightInput.getEditText();
        bottomWidthEditText = bottomWidthInput.getEditText();
        calculatorView = findViewById(R.id.calculatorView);
        confirmButton = findViewById(R.id.confirmButton);
        clearButton = findViewById(R.id.clearButton);
        previousButton = findViewById(R.id.previousButton);
        nextButton = findViewById(R.id.nextButton);
        resultImage = findViewById(R.id.resultImage);
        resultLayout = findViewById(R.id.resultLayout);
        // The order of these adds (left, right, height, bottom) is the navigation order used by
        // the previous and next buttons.
        inputFields.add(leftOffsetEditText);
        inputFields.add(rightOffsetEditText);
        inputFields.add(heightEditText);
        inputFields.add(bottomWidthEditText);
        containerFrame = findViewById(R.id.container_frame);
    }

    @Override
    public void initViewDatas() {
        // The extra may be absent, in which case mainBean stays null, mainTitle keeps its initial
        // value and the photo button does nothing.
        mainBean = (MainBean) getIntent().getSerializableExtra("mainBean");
        if (mainBean != null) {
            mainTitle = mainBean.getMainTitle();
        }
        titleText.setText(mainTitle);
        // Shows the starting collection state from whether the title is already stored.
        initCollectionView(CollectionStore.contains(mainTitle));
        ViewUtil.applyTheme(adContainer, BarUtils.getStatusBarHeight());
        tipText.setVisibility(View.GONE);
        // Hands the activity's buttons to the keypad view so it can work with them while a field
        // is bound.
        calculatorView.setBtnConfirm(confirmButton);
        calculatorView.setBtnClear(clearButton);
        calculatorView.setBtnPrevious(previousButton);
        calculatorView.setBtnNext(nextButton);
        // Each input wrapper binds the keypad to its inner EditText, along with the scroll view,
        // when it gains focus; the same pattern repeats for all four inputs.
        heightInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(heightEditText, (ScrollView) findViewById(R.id.scrollView));
            }
        });
        heightHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(SmalltoBigActivity.this, "请输入桥架至洞口墙的距离，距离越远需要的铁板越大。");
            }
        });
        leftOffsetInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(leftOffsetEditText, (ScrollView) findViewById(R.id.scrollView));
            }
        });
        leftOffsetHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(SmalltoBigActivity.this, "请输入左边偏移尺寸，也就是桥架顶住洞口往左多少正好包住洞口，如果桥架顶住洞口左边正好包住洞口，则无需填写");
            }
        });
        rightOffsetInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(rightOffsetEditText, (ScrollView) findViewById(R.id.scrollView));
            }
        });
        rightOffsetHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(SmalltoBigActivity.this, "请输入右边偏移尺寸，也就是桥架顶住洞口往右多少正好包住洞口，如果桥架顶住洞口右边正好包住洞口，则无需填写");
            }
        });
        bottomWidthInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(bottomWidthEditText, (ScrollView) findViewById(R.id.scrollView));
            }
        });
        bottomWidthHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(SmalltoBigActivity.this, "请输入桥架底部宽度。");
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the four fields and hides the result first, then clears the keypad's own
                // text.
                clear();
//                清空输入的数据
                getCalculatorView(SmalltoBigActivity.this).clearText();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires at least one of the two offsets, while height and bottom width are both
                // mandatory; an omitted offset later counts as 0 in the diagram.
                if (TextUtils.isEmpty(getLeftOffsetEditText(SmalltoBigActivity.this).getText().toString()) && TextUtils.isEmpty(getRightOffsetEditText(SmalltoBigActivity.this).getText().toString())) {
                    DialogHelper.showMessage(SmalltoBigActivity.this, "请输入左边或右边尺寸");
                    return;
                }
                if (TextUtils.isEmpty(getHeightEditText(SmalltoBigActivity.this).getText().toString())) {
                    DialogHelper.showMessage(SmalltoBigActivity.this, "请输入A");
                    return;
                }
                if (TextUtils.isEmpty(getBottomWidthEditText(SmalltoBigActivity.this).getText().toString())) {
                    DialogHelper.showMessage(SmalltoBigActivity.this, "请输入桥架底宽");
                    return;
                }
                // Evaluates only non-empty fields, so an empty offset stays empty. If one field
                // fails to parse, the method returns and any earlier fields already rewritten keep
                // their new values.
                for (int i = 0; i < getInputFields(SmalltoBigActivity.this).size(); i++) {
                    EditText editText = (EditText) getInputFields(SmalltoBigActivity.this).get(i);
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        String text = editText.getText().toString(); // 获取EditText中的文本
                        double result;
                        try {
                            // The keypad's × and ÷ are turned into * and / for exp4j; for example
                            // "3×4÷2" becomes "3*4/2", which evaluates to 6.0.
                            ExpressionBuilder parser = new ExpressionBuilder(text.replaceAll("×", "*").replaceAll("÷", "/")); // 创建表达式解析器对象
                            result = parser.build().evaluate(); // 计算表达式并获取结果
                        } catch (IllegalArgumentException | ArithmeticException e) {
                            DialogHelper.showMessage(SmalltoBigActivity.this, "算式有误");
                            return;
                        }
                        // 设置小数位数为10，并舍入模式为ROUND_HALF_UP
                        BigDecimal bigDecimal = BigDecimal.valueOf(result);
                        // Rounds to ten decimals, for example 1÷3 = 0.333333333333… becomes
                        // 0.3333333333.
                        bigDecimal = bigDecimal.setScale(10, RoundingMode.HALF_UP);

                        // 去掉尾部的零
                        bigDecimal = bigDecimal.stripTrailingZeros();

                        // toPlainString matters after stripTrailingZeros: 60.0000000000 strips to
                        // 6E+1, which would otherwise be shown as "6E+1" instead of "60".
                        editText.setText(bigDecimal.toPlainString()); // 将格式化结果设置回EditText
                    }
                }
                // 绘制铁板示意图
                drawBridgeDiagram();
            }
        });
        // The focused view is cast to EditText and then checked against inputFields; the first
        // field has no predecessor, so nothing happens there.
        previousButton.setOnClickListener(v -> {
            // 获取当前焦点的EditText
            EditText currentFocus = (EditText) SmalltoBigActivity.this.getWindow().getDecorView().findFocus();
            // 检查当前焦点是否是我们关心的那些EditText
            if (currentFocus == null || !inputFields.contains(currentFocus)) {
                return;
            }

            // 获取当前焦点的EditText在列表中的索引
            int currentIndex = inputFields.indexOf(currentFocus);
            if (currentIndex == 0) {
                return;
            }

            // 从当前索引向前查找可用的EditText
            for (int i = currentIndex - 1; i >= 0; i--) {
                // Searches backwards and skips null or disabled fields, so a disabled field is
                // jumped over instead of ending the search.
                EditText editText = inputFields.get(i);
                if (editText != null && editText.isEnabled()) {
                    editText.requestFocus(); // 请求焦点
                    if (editText.getText().toString().length() > 0) {
                        editText.setSelection(editText.getText().toString().length()); // 将光标置于文本末尾
                    }
                    // Focus has already moved to the new field; the old field is cleared
                    // explicitly as well.
                    currentFocus.clearFocus(); // 清除当前EditText的焦点

                    break;
                }
            }
        });
        nextButton.setOnClickListener(v -> {
            EditText currentFocus = (EditText) SmalltoBigActivity.this.getWindow().getDecorView().findFocus();
            // 检查当前焦点是否是我们关心的那些EditText
            if (currentFocus == null || !inputFields.contains(currentFocus)) {
                return;
            }

            // 获取当前焦点的EditText在列表中的索引
            int currentIndex = inputFields.indexOf(currentFocus);
            // The last field has no successor, so the next button does nothing when it has focus.
            if (currentIndex == inputFields.size() - 1) {
                return;
            }

            // 从当前索引向后查找可用的EditText
            for (int i = currentIndex + 1; i < inputFields.size(); i++) {
                // Searches forwards and skips null or disabled fields, mirroring the previous
                // button.
                EditText editText = inputFields.get(i);
                if (editText != null && editText.isEnabled()) {
                    editText.requestFocus(); // 请求焦点
                    if (editText.getText().toString().length() > 0) {
                        editText.setSelection(editText.getText().toString().length()); // 将光标置于文本末尾
                    }
                    currentFocus.clearFocus(); // 清除当前EditText的焦点
                    break;
                }
            }
        });


        collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the collection requires a logged-in user; otherwise a login prompt is
                // shown and the state is left unchanged.
                if (UserStore.getPerson() == null) {
                    showLoginTip(SmalltoBigActivity.this, "请先登录", true);
                    return;
                }

                // Membership is tested by title, but the whole bean is what gets added or removed;
                // the icon and label are then updated to the new state.
                if (CollectionStore.contains(getMainTitle(SmalltoBigActivity.this))) {
                    CollectionStore.remove(getMainBean(SmalltoBigActivity.this));
                    initCollectionView(false);
                } else {
                    CollectionStore.add(getMainBean(SmalltoBigActivity.this));
                    initCollectionView(true);
                }
            }
        });
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //图片预览
                if (getMainBean(SmalltoBigActivity.this) == null) {
                    return;
                }
                // Opens the preview for the bean's src; the null check above keeps this from
                // running when no bean was passed in.
                PhotoA.startWithUrlInt(SmalltoBigActivity.this, getMainBean(SmalltoBigActivity.this).getSrc());
            }
        });
    }

    /**
     * Static accessors used by the anonymous listeners to reach this activity's fields through
     * SmalltoBigActivity.this.
     */
    public static CalculatorView getCalculatorView(SmalltoBigActivity smalltoBigActivity) {
        return smalltoBigActivity.calculatorView;
    }

    public static EditText getLeftOffsetEditText(SmalltoBigActivity smalltoBigActivity) {
        return smalltoBigActivity.leftOffsetEditText;
    }

    public static EditText getRightOffsetEditText(SmalltoBigActivity smalltoBigActivity) {
        return smalltoBigActivity.rightOffsetEditText;
    }

    public static EditText getHeightEditText(SmalltoBigActivity smalltoBigActivity) {
        return smalltoBigActivity.heightEditText;
    }

    public static EditText getBottomWidthEditText(SmalltoBigActivity smalltoBigActivity) {
        return smalltoBigActivity.bottomWidthEditText;
    }

    /**
     * Returns a raw List, which is why the confirm loop casts each element back to EditText.
     */
    public static List getInputFields(SmalltoBigActivity smalltoBigActivity) {
        return smalltoBigActivity.inputFields;
    }

    /**
     * 清空输入的数据
     */
    public void clear() {
        heightEditText.setText("");
        rightOffsetEditText.setText("");
        leftOffsetEditText.setText("");
        bottomWidthEditText.setText("");
        resultLayout.setVisibility(View.GONE);
    }

    public static String getMainTitle(SmalltoBigActivity smalltoBigActivity) {
        return smalltoBigActivity.mainTitle;
    }

    public static MainBean getMainBean(SmalltoBigActivity smalltoBigActivity) {
        return smalltoBigActivity.mainBean;
    }

    /**
     * Only switches the icon and label; the stored state itself is changed by the caller through
     * CollectionStore.
     */
    public void initCollectionView(boolean isCollected) {
        if (isCollected) {
            collectionIcon.setImageResource(R.mipmap.collected);
            collectionText.setText("已设常用");
        } else {
            collectionIcon.setImageResource(R.mipmap.collect);
            collectionText.setText("设为常用");
        }
    }

    /**
     * 绘制铁板示意图
     */
    public void drawBridgeDiagram() {
        // 获取各个边的长度
        double l1 = 0;  // 左边偏移
        double h = 0;   // 侧面高度
        double l2 = 0;  // 右边偏移
        double l = 0;   // 底部宽度

        // Fields still empty keep their 0 default. This parse works because confirm has already
        // replaced each expression with a plain number; raw "3×4" text would not parse here.
        if (!TextUtils.isEmpty(rightOffsetEditText.getText().toString())) {
            l2 = Double.parseDouble(rightOffsetEditText.getText().toString());
        }
        if (!TextUtils.isEmpty(bottomWidthEditText.getText().toString())) {
            l = Double.parseDouble(bottomWidthEditText.getText().toString());
        }
        if (!TextUtils.isEmpty(leftOffsetEditText.getText().toString())) {
            l1 = Double.parseDouble(leftOffsetEditText.getText().toString());
        }
        if (!TextUtils.isEmpty(heightEditText.getText().toString())) {
            h = Double.parseDouble(heightEditText.getText().toString());
        }
        //   顶部总宽度
        double l3 = l + l1 + l2;
        // 计算侧面
        double leftHypotenuse = new BigDecimal(Math.sqrt(Math.pow(h, 2) + Math.pow(l1, 2))).setScale(2, RoundingMode.HALF_UP).doubleValue();
        // Each slanted side is the hypotenuse of the height and that side's offset, rounded
        // half-up to two decimals; for example h=3 and l1=4 give sqrt(9+16) = 5.00, and an empty
        // offset of 0 makes the side equal to h.
        double rightHypotenuse = new BigDecimal(Math.sqrt(Math.pow(h, 2) + Math.pow(l2, 2))).setScale(2, RoundingMode.HALF_UP).doubleValue();
        // 使用屏幕的宽度作为位图的宽度
        WindowManager wm = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The diagram is as wide as the screen in pixels, and every length is scaled to fit that
        // width.
        int screenWidth = dm.widthPixels;
        double x4 = screenWidth;
        // 使总宽度等于屏幕宽度
        double startPointY = (h / l3) * x4;
        double x1 = (l / l3) * x4;
        double startPointX = (l1 / l3) * x4;
        double x2 = (l2 / l3) * x4;

        //位图宽度
        int bitmapWidth = Integer.parseInt(new DecimalFormat("0").format(screenWidth));
        //位图高度
        int bitmapHeight = Integer.parseInt(new DecimalFormat("0").format(startPointY + 40));
        // The height is the scaled depth plus 40 pixels of room for the bottom label drawn at
        // startPointY+40. DecimalFormat "0" rounds to a whole number, so 333.3+40 becomes 373.
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Solid black stroke used for the outline edges and the vertical centre line.
        Paint paintBlack = new Paint();
        paintBlack.setColor(Color.BLACK);
        paintBlack.setStrokeWidth(1);
        paintBlack.setStrokeCap(Paint.Cap.ROUND);
        paintBlack.setAntiAlias(true);
        paintBlack.setStyle(Paint.Style.STROKE);

        // Filled red text at size 40; the 40-pixel offsets used for the top and bottom labels
        // match this size.
        Paint paintRedText = new Paint();
        paintRedText.setColor(Color.RED);
        paintRedText.setStrokeWidth(1);
        paintRedText.setTextSize(40);
        paintRedText.setStrokeCap(Paint.Cap.ROUND);
        paintRedText.setAntiAlias(true);
        paintRedText.setStyle(Paint.Style.FILL);


        // Dashed red stroke (4 pixels on, 4 off) used only for the line between the top and bottom
        // centres.
        Paint paintRed = new Paint();
        paintRed.setColor(Color.RED);
        paintRed.setStrokeWidth(1);
        paintRed.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        paintRed.setStrokeCap(Paint.Cap.ROUND);
        paintRed.setAntiAlias(true);
        paintRed.setStyle(Paint.Style.STROKE);

        // Every label is shown with exactly two decimals in input units, not pixels.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // 绘制堤板主视图
        canvas.drawLine(0, 0, screenWidth, 0, paintBlack);
        // The top edge spans the full width at y=0, and its label is the unscaled total l3, with
        // its baseline 40 pixels down so it sits inside the bitmap.
        canvas.drawText(decimalFormat.format(l3), screenWidth / 2, 40, paintRedText);
        // The bottom edge starts at the scaled left offset and runs for the scaled bottom width at
        // the scaled depth, and is labelled with l below its midpoint.
        canvas.drawLine((float) startPointX, (float) startPointY, (float) (startPointX + x1), (float) startPointY, paintBlack);
        canvas.drawText(decimalFormat.format(l), (float) (startPointX + (x1 / 2)), (float) (startPointY + 40), paintRedText);
        // The left side joins the top-left corner to the bottom-left corner, and its label sits at
        // the midpoint of that line.
        canvas.drawLine(0, 0, (float) startPointX, (float) startPointY, paintBlack);
        canvas.drawText(decimalFormat.format(leftHypotenuse), (float) (startPointX / 2), (float) (startPointY / 2), paintRedText);
        // Because startPointX + x1 + x2 equals screenWidth, this side ends exactly at the bottom
        // edge's right end; in the example, 133.3 + 666.7 = 800 = 1000 − 200.
        canvas.drawLine((float) screenWidth, 0, (float) (screenWidth - x2), (float) startPointY, paintBlack);
        canvas.drawText(decimalFormat.format(rightHypotenuse), (float) (screenWidth - (x2 / 2)), (float) (startPointY / 2), paintRedText);
        // The black line is the vertical through the top centre, and the dashed red line runs from
        // the top centre to the bottom edge's centre.
        canvas.drawLine((float) (x4 / 2), 0, (float) (x4 / 2), (float) startPointY, paintBlack);
        canvas.drawLine((float) (x4 / 2), 0, (float) (startPointX + (x1 / 2)), (float) startPointY, paintRed);
        // The label is the horizontal gap between those two centres in input units: the top centre
        // lies at (l+l1+l2)/2 and the bottom centre at l1+l/2, so the gap is |l1−l2|/2, for
        // example |20−30|/2 = 5.00.
        canvas.drawText(decimalFormat.format(Math.abs((l1 - l2) / 2)), (float) (startPointX + (x1 / 2) - 10), (float) startPointY, paintRedText);
        canvas.save();
        // Makes the result visible; clear() hides it again.
        resultImage.setImageBitmap(bitmap);
        resultLayout.setVisibility(View.VISIBLE);
    }

}
