/*
 * Computes how to bend a cable tray so it climbs over an obstacle, from a climb height, an angle
 * and the tray's edge height or base width. Depending on the selected mode it turns either a bent
 * total length into the tray length needed, or a tray length into the bent total length. initViews
 * binds the widgets and fixes the field order in inputFields, and initViewDatas wires the keypad,
 * the mode radios and the confirm flow. Confirm evaluates each field's expression in place and
 * then calls calculate, which writes the styled result text and fills the five diagram labels that
 * setupDiagramLabels created.
 */
package com.valroro.qljsq.calculate;

import net.objecthunter.exp4j.ExpressionBuilder;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.mpt.android.stv.Slice;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.photo.PhotoA;
import com.valroro.qljsq.view.CalculatorView;
import com.valroro.qljsq.view.FloatingHintEditText;
import com.mpt.android.stv.SpannableTextView;

import app.calc.util.CollectionStore;
import app.calc.util.ImageShareHelper;
import app.dialog.DialogHelper;
import app.user.UserStore;
import app.util.ResourceUtil;
import app.util.ViewUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PapoShuipingActivity extends CalculateBaseA {

    public FrameLayout resultFrame,diagramFrame,shareFrame;
    public LinearLayout middleLayout, detailLayout, resultLayout, favoriteLayout;
    public ImageView previewIcon, actionIcon, edgeHelpIcon, flipHelpIcon, climbHelpIcon, angleHelpIcon, totalLengthHelpIcon, bendHelpIcon;
    public View statusBarView;
    public RadioGroup modeGroup;
    public RadioButton requiredLengthRadio, flipTotalRadio;
    public Button confirmButton, clearButton, previousButton, nextButton;
    public TextView tipText, titleText, favoriteText, subtitleText, shareText, hintText;
    public ImageView primaryIcon, secondaryIcon, backIcon, favoriteIcon;
    public RelativeLayout relativeLayout;
    public PhotoView diagramPhoto;
    public CalculatorView calculatorView;
    /**
     * Labelled wrappers around the inputs; the plain EditTexts on the next line are pulled out of
     * these in initViews, and the focus listeners are registered on the wrappers.
     */
    public FloatingHintEditText totalLengthField, edgeField, flipLengthField, climbHeightField, angleField, bendField;
    public EditText flipEdit, edgeEdit, totalLengthEdit, bendEdit, angleEdit, climbHeightEdit;
    public SpannableTextView resultText;
    public MainBean mainBean;
    /**
     * Confirm reads this to decide which length field must be filled, but calculate itself picks
     * its formula by whether the tray total is non-zero.
     */
    public int inputMode = 1; // 当前输入模式（1=根据翻弯总长求所需桥架 2=根据桥架长度求翻弯总长）
    /**
     * The order of this list drives both the previous/next buttons and the order in which confirm
     * evaluates the fields.
     */
    public List<EditText> inputFields = new ArrayList<>();
    public String title = "";
    public ConstraintLayout topPanel,bottomPanel;
    /**
     * Filled only by setupDiagramLabels under the keys qiekou01, qiekou02, zongchang, qw and xb,
     * which calculate looks up by those exact strings.
     */
    public Map<String, TextView> labelViews = new HashMap<>();//记录图像上的尺寸标注

    @Override
    public void initViews() {
        // The layout must be inflated before any findViewById call below, or they would all return
        // null.
        setContentView(R.layout.activity_paposhuiping);
        diagramFrame = (FrameLayout) findViewById(R.id.diagram_frame);//图像（基本示意图）
        favoriteLayout = findViewById(R.id.ll_favorite);//收藏
        favoriteIcon = findViewById(R.id.iv_favorite);//收藏图标
        favoriteText = findViewById(R.id.tv_favorite);//收藏文字
        shareText = findViewById(R.id.tv_share);//分享
        primaryIcon = findViewById(R.id.iv_primary);
        secondaryIcon = findViewById(R.id.iv_secondary);
        diagramPhoto = findViewById(R.id.photo_view);//计算图像
        statusBarView = findViewById(R.id.view_status_bar);//状态栏
        backIcon = findViewById(R.id.iv_back);//返回
        titleText = findViewById(R.id.tv_title);//标题
        subtitleText = findViewById(R.id.tv_subtitle);//副标题
        tipText = findViewById(R.id.tv_tip);//提示
        topPanel = findViewById(R.id.cl_top_panel);
        bottomPanel = findViewById(R.id.cl_bottom_panel);
        middleLayout=(LinearLayout) findViewById(R.id.ll_middle);
        relativeLayout=findViewById(R.id.rl_container);
        totalLengthField = (FloatingHintEditText) findViewById(R.id.ftwg_hjzc);//桥架总长
        flipLengthField = (FloatingHintEditText) findViewById(R.id.ftwg_ftzc);//翻弯总长
        climbHeightField = (FloatingHintEditText) findViewById(R.id.ftwg_baset);//爬高
        angleField = (FloatingHintEditText) findViewById(R.id.ftwg_base2);//角度
        edgeField = (FloatingHintEditText) findViewById(R.id.ftwg_qk);//切口
        bendField = (FloatingHintEditText) findViewById(R.id.ftwg_qw);//起弯
        // calculate and the confirm checks read these inner EditTexts, not the wrapper fields.
        totalLengthEdit = totalLengthField.getEditText();//总长输入
        flipEdit = flipLengthField.getEditText();//翻弯总长输入
        climbHeightEdit = climbHeightField.getEditText();//爬高输入
        angleEdit = angleField.getEditText();//角度输入
        edgeEdit = edgeField.getEditText();//切口输入
        bendEdit = bendField.getEditText();//起弯输入
        hintText = bendField.getHintText();//提示文字
        previewIcon = findViewById(R.id.iv_enlarge);//预览图标
        edgeHelpIcon = findViewById(R.id.iv_question1);//问号
        flipHelpIcon = findViewById(R.id.iv_question2);//问号
        climbHelpIcon = findViewById(R.id.iv_question3);//问号
        angleHelpIcon = findViewById(R.id.iv_question4);//问号
        totalLengthHelpIcon = findViewById(R.id.iv_question5);//问号
        bendHelpIcon = findViewById(R.id.iv_question6);//问号
        calculatorView = (CalculatorView) findViewById(R.id.view_calculator);//计算器
        confirmButton = (Button) findViewById(R.id.btn_qd);//确定按钮
        clearButton = (Button) findViewById(R.id.btn_qc);//清除按钮
        previousButton = (Button) findViewById(R.id.btn_sgk);//上一个输入框
        nextButton = (Button) findViewById(R.id.btn_xgk);//下一个输入框
        resultText = (SpannableTextView) findViewById(R.id.tv_result);//结果文字
        modeGroup = findViewById(R.id.layout_radio_group);//模式组
        requiredLengthRadio = (RadioButton) findViewById(R.id.radioButton1);//根据翻弯总长计算所需桥架长度按钮
        flipTotalRadio = (RadioButton) findViewById(R.id.radioButton2);//根据桥架长度计算翻弯总长按钮
        // Bound to the same view id as diagramFrame, so the share button captures the diagram
        // together with its dimension labels.
        shareFrame = (FrameLayout) findViewById(R.id.diagram_frame);//图文框架
        actionIcon = findViewById(R.id.iv_actionIcon1);
        // The resulting order is total, flip, climb, angle, bend, edge; index 0 is the tray total
        // and index 5 is the edge field.
        inputFields.add(totalLengthEdit);
        inputFields.add(flipEdit);
        inputFields.add(climbHeightEdit);
        inputFields.add(angleEdit);
        inputFields.add(bendEdit);
        inputFields.add(edgeEdit);
        resultFrame = (FrameLayout) findViewById(R.id.result_frame);//结果框架
        detailLayout = findViewById(R.id.ll_detail);//第二行
        resultLayout = findViewById(R.id.ll_result);//结果区域
        // Both stay hidden until calculate has passed its angle check.
        resultLayout.setVisibility(View.GONE); // 默认隐藏结果区域
        detailLayout.setVisibility(View.GONE); // 默认隐藏详情区域

    }

    @Override
    public void initViewDatas() {
        ViewUtil.setHeight(statusBarView, BarUtils.getStatusBarHeight());//设置statusBar
        // If the intent has no mainBean extra, title stays the empty string and the favourite
        // lookup below runs with it.
        mainBean = (MainBean) getIntent().getSerializableExtra("mainBean");//获取数据
        if (null != mainBean) title = mainBean.getMainTitle();//获取标题
        titleText.setText(title);//设置标题
        initCollectionView(CollectionStore.contains(title));//初始化收藏状态
        // Hands the four keypad buttons to the calculator view; their own click listeners are set
        // further down in this method.
        calculatorView.setBtnConfirm(confirmButton);//确定
        calculatorView.setBtnClear(clearButton);//清除
        calculatorView.setBtnPrevious(previousButton);//上一个
        calculatorView.setBtnNext(nextButton);//下一个
        totalLengthEdit.setText("");//总长
        // Matches the default inputMode of 1, where the bent total is entered and the tray length
        // is the result.
        totalLengthField.setEditTextEnabled(false);//默认禁用计算总长
        flipLengthField.setEditTextEnabled(true);//默认启用翻弯总长
        bendField.setEditTextEnabled(true);
        requiredLengthRadio.setText("求所需桥架长度");
        flipTotalRadio.setText("求翻弯总长");
        tipText.setText("一定要测量准确，一定要测量下桥架边高/底宽来计算。");
        previewIcon.setImageResource(R.mipmap.enlarge);//设置预览图标

        // Must run before any calculate call, because calculate reads the labels it stores in
        // labelViews.
        setupDiagramLabels();

        // 输入框焦点监听 - 显示自定义键盘
        climbHeightField.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus)
                calculatorView.bindInput(climbHeightEdit, (ScrollView) findViewById(R.id.scrollView));
        });

        climbHelpIcon.setOnClickListener(view -> DialogHelper.showMessage(this, "请输入现场爬高/平移多少可以过去障碍物"));

        angleField.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus)
                calculatorView.bindInput(angleEdit, (ScrollView) findViewById(R.id.scrollView));
        });

        angleHelpIcon.setOnClickListener(view -> DialogHelper.showMessage(this, "请输入需要的角度"));

        totalLengthField.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus)
                calculatorView.bindInput(totalLengthEdit, (ScrollView) findViewById(R.id.scrollView));
        });

        totalLengthHelpIcon.setOnClickListener(view -> DialogHelper.showMessage(this, "请输入桥架长度来计算翻弯完成后的总长"));

        edgeField.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus)
                calculatorView.bindInput(edgeEdit, (ScrollView) findViewById(R.id.scrollView));
        });

        edgeHelpIcon.setOnClickListener(view -> DialogHelper.showMessage(this, "输入桥架边高/底宽计算切口"));

        flipLengthField.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus)
                calculatorView.bindInput(flipEdit, (ScrollView) findViewById(R.id.scrollView));
        });

        flipHelpIcon.setOnClickListener(view -> DialogHelper.showMessage(this, "请输入翻弯长度来计算所需多少米桥架"));

        // bendEdit获得焦点监听 - 显示键盘
        bendField.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(bendEdit, (ScrollView) findViewById(R.id.scrollView));
            }
        });

        bendHelpIcon.setOnClickListener(view -> DialogHelper.showMessage(this, "请输入接口上连接片的地方至障碍物的总长计算起弯，不需要用到起弯可不输入。"));

        backIcon.setOnClickListener(view -> finish());

        confirmButton.setOnClickListener(view -> {//点击确定
            //先进行判断
            if (inputMode == 2) {//如果输入总长为空
                if (TextUtils.isEmpty(totalLengthEdit.getText().toString())) {
                    DialogHelper.showMessage(PapoShuipingActivity.this, "请输入桥架总长");
                    return;
                }
            } else {
                if (TextUtils.isEmpty(flipEdit.getText().toString())) {
                    DialogHelper.showMessage(PapoShuipingActivity.this, "请输入翻弯总长");
                    return;
                }
            }

            if (TextUtils.isEmpty(climbHeightEdit.getText().toString())) {
                DialogHelper.showMessage(PapoShuipingActivity.this, "请输入爬高/平移");
                return;
            }

            if (TextUtils.isEmpty(angleEdit.getText().toString())) {
                DialogHelper.showMessage(PapoShuipingActivity.this, "请输入角度");
                return;
            }

            if (TextUtils.isEmpty(edgeEdit.getText().toString())) {
                DialogHelper.showMessage(PapoShuipingActivity.this, "请输入桥架边高/底宽");
                return;
            }

            // Every non-empty field, including the optional bend field, is evaluated and
            // overwritten with its numeric value, so calculate can parse plain numbers.
            for (int i = 0; i < inputFields.size(); i++) {//循环输入框
                EditText currentField = inputFields.get(i);//当前编辑框
                if (null == currentField) continue;
                if (!TextUtils.isEmpty(currentField.getText().toString())) {//非空
                    // The keypad's × and ÷ are turned into * and / before the text is passed to
                    // ExpressionBuilder.
                    String expression = currentField.getText().toString().replaceAll("×", "*").replaceAll("÷", "/");//替换符号
                    String calculatedValue;
                    try {
                        ExpressionBuilder parser = new ExpressionBuilder(expression);
                        double numericValue = parser.build().evaluate();
                        // Rounds to ten decimals and strips zeros, e.g. "3×4" becomes "3*4",
                        // evaluates to 12.0, then 12.0000000000, and is shown as "12".
                        calculatedValue = BigDecimal.valueOf(numericValue).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();//执行计算
                    } catch (IllegalArgumentException | ArithmeticException e) {
                        DialogHelper.showMessage(PapoShuipingActivity.this, "算式有误");
                        return;
                    }
                    currentField.setText(calculatedValue);//重置显示
                }
            }
            // calculate only appends slices, so the previous result must be cleared first; if
            // calculate then stops at the angle check, the text stays empty.
            resultText.reset();
            calculate();//执行计算
        });

        clearButton.setOnClickListener(view -> {//清除
            clear();
            calculatorView.clearText();
        });

        // Walks backwards from the focused field and stops at the first non-null, enabled one. For
        // example, with focus on climb (index 2) and the bent total disabled in mode 2, it skips
        // index 1 and lands on the tray total at index 0.
        previousButton.setOnClickListener(view -> {
            EditText focusField = (EditText) getWindow().getDecorView().findFocus();
            if (null == focusField) return;
            if (!inputFields.contains(focusField)) return;
            int currentIndex = inputFields.indexOf(focusField);
            if (0 == currentIndex)
                return;//当前聚焦的输入框是第一个直接退出
            for (int j = currentIndex; j > 0; j--) {//遍历前面的输入框
                EditText targetField = inputFields.get(j - 1);
                if (null != targetField && targetField.isEnabled()) {//前一个输入框存在并且为可用状态
                    targetField.requestFocus();//获取焦点
                    if (targetField.getText().toString().length() > 0)
                        targetField.setSelection(targetField.getText().toString().length());//光标移动到输入文本最后
                    focusField.clearFocus();//去掉当前聚焦只保留一个聚焦
                    break;//中断循环
                }
            }
        });

        // Same walk forwards; from bend (index 4) it moves to edge (index 5), and from edge it
        // returns at once because that is the last entry.
        nextButton.setOnClickListener(view -> {
            EditText currentField = (EditText) getWindow().getDecorView().findFocus();
            if (null == currentField) return;
            if (!inputFields.contains(currentField)) return;
            int currentIndex = inputFields.indexOf(currentField);
            if (currentIndex == inputFields.size() - 1) return;//当前聚焦的输入框是最后一个直接退出
            //遍历后面的输入框
            for (int j = currentIndex; j < inputFields.size() - 1; j++) {
                EditText targetField = inputFields.get(j + 1);
                if (null != targetField && targetField.isEnabled()) {//下一个输入框存在并且为可用状态
                    targetField.requestFocus();//获取焦点
                    if (targetField.getText().toString().length() > 0)
                        targetField.setSelection(targetField.getText().toString().length());//光标移动到输入文本最后
                    currentField.clearFocus();//去掉当前聚焦只保留一个聚焦
                    break;//中断循环
                }
            }
        });

        // Both branches hide the results and empty the field that becomes the output, so a value
        // left over from the other mode cannot steer calculate's non-zero test.
        modeGroup.setOnCheckedChangeListener((group, checkedId) -> {//切换计算模式
            switch (checkedId) {
                case R.id.radioButton1:
                    // The isChecked guard makes each branch act only for the button that is
                    // actually checked.
                    if (requiredLengthRadio.isChecked()) {
                        bendEdit.setEnabled(true);
                        bendField.setHintTextColor(ResourceUtil.getColor(R.color.gray6));
                        resultLayout.setVisibility(View.GONE);//隐藏结果区域
                        detailLayout.setVisibility(View.GONE);//隐藏第二行
                        inputMode = 1;
                        totalLengthEdit.setText("");//清空桥架总长
                        totalLengthField.setEditTextEnabled(false);
                        flipLengthField.setEditTextEnabled(true);
                    }
                    break;
                case R.id.radioButton2:
                    if (flipTotalRadio.isChecked()) {
                        inputMode = 2;
                        resultLayout.setVisibility(View.GONE);//隐藏结果区域
                        detailLayout.setVisibility(View.GONE);//隐藏第二行
                        flipEdit.setText("");//清空翻弯总长
                        flipEdit.setEnabled(false);//禁用翻弯总长输入
                        flipLengthField.setHintTextColor(ResourceUtil.getColor(R.color.grayf));//设置灰色
                        totalLengthEdit.setEnabled(true);//启用桥架总长输入
                        totalLengthField.setHintTextColor(ResourceUtil.getColor(R.color.gray6));//设置正常色
                        bendEdit.setEnabled(true);
                        bendField.setHintTextColor(ResourceUtil.getColor(R.color.gray6));
                    }
                    break;
            }
        });

        // Favouriting needs a logged-in user; membership is looked up by title, while the whole
        // mainBean is added or removed.
        favoriteLayout.setOnClickListener(new View.OnClickListener() {//收藏
            @Override
            public void onClick(View v) {
                if (null == UserStore.getPerson()) {
                    showLoginTip(PapoShuipingActivity.this, "请先登录", true);
                } else {
                    if (CollectionStore.contains(title)) {
                        CollectionStore.remove(mainBean);//取消收藏
                        initCollectionView(false);
                    } else {
                        CollectionStore.add(mainBean);//添加收藏
                        initCollectionView(true);
                    }
                }
            }
        });

        previewIcon.setOnClickListener(new View.OnClickListener() {//预览图像
            @Override
            public void onClick(View v) {
                PhotoA.startWithUrlInt(PapoShuipingActivity.this, mainBean.getSrc());
            }
        });

        initResultPreview();

    }

    /**
     * Wires the share text to capture the share frame, and the two icons to save or share the
     * diagram photo.
     */
    public final void initResultPreview() {//初始化结果图像
        shareText.setOnClickListener(new View.OnClickListener() {//分享
            @Override
            public void onClick(View v) {
                ImageShareHelper.shareFrame(PapoShuipingActivity.this, shareFrame);
            }
        });
        primaryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageShareHelper.saveImage(diagramPhoto);
            }
        });
        secondaryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageShareHelper.shareImage(diagramPhoto);
            }
        });
    }

    /**
     * Reads all six fields, stops on angles outside the open range 0 to 90, then derives the run,
     * cut, slope and result lengths, appends them to resultText and copies them onto the diagram
     * labels.
     */
    public void calculate() {
        // 获取各个输入框的值
        double climbValue = 0;
        double angleValue = 0;
        double edgeValue = 0;
        double totalLenValue = 0;
        double flipLenValue = 0;
        double bendLenValue = 0;

        // An empty field counts as 0; by this point confirm has already turned every non-empty
        // field into a plain number.
        if (!TextUtils.isEmpty(climbHeightEdit.getText().toString())) {
            climbValue = Double.parseDouble(climbHeightEdit.getText().toString());
        }

        if (!TextUtils.isEmpty(angleEdit.getText().toString())) {
            angleValue = Double.parseDouble(angleEdit.getText().toString());
        }

        if (!TextUtils.isEmpty(edgeEdit.getText().toString())) {
            edgeValue = Double.parseDouble(edgeEdit.getText().toString());
        }

        if (!TextUtils.isEmpty(flipEdit.getText().toString())) {
            flipLenValue = Double.parseDouble(flipEdit.getText().toString());
        }

        if (!TextUtils.isEmpty(totalLengthEdit.getText().toString())) {
            totalLenValue = Double.parseDouble(totalLengthEdit.getText().toString());
        }

        if (!TextUtils.isEmpty(bendEdit.getText().toString())) {
            bendLenValue = Double.parseDouble(bendEdit.getText().toString());
        }

        // Angles of 0 or less and of 90 or more are stopped. This happens before the result areas
        // are made visible.
        if (angleValue <= 0) {
            DialogHelper.showMessage(PapoShuipingActivity.this, "请输入正确的角度");
            return;
        }
        if (angleValue >= 90) {
            DialogHelper.showMessage(PapoShuipingActivity.this, "角度不能大于90°");
            return;
        }

        // 显示结果和详情区域
        resultLayout.setVisibility(View.VISIBLE);
        detailLayout.setVisibility(View.VISIBLE);

        // 计算基础参数
        double baseLength = climbValue / Math.tan(Math.toRadians(angleValue));
        double cutLength = edgeValue * Math.tan(Math.toRadians(angleValue / 2));
        double espalmeLength = climbValue / Math.sin(Math.toRadians(angleValue));

        // 总结果初始化
        double totalResult;

        // 输入了桥架总长则计算翻弯总长，否则计算所需桥架长度
        if (totalLenValue != 0) {
            // 根据桥架总长计算翻弯总长
            double flipTotalLength = totalLenValue - espalmeLength - 2 * cutLength + baseLength;
            totalResult = flipTotalLength;
        } else {
            // 根据翻弯总长计算所需桥架长度
            double requiredLength = flipLenValue + espalmeLength + 2 * cutLength - baseLength;
            totalResult = requiredLength;
        }

        // 格式化的数值字符串（两位小数）
        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        // 起弯（仅在输入起弯时显示）
        double endPoint = 0;
        // The bend point is the entered bend length minus the run, e.g. 50 − 34.64 = 15.36. With
        // no bend entered, the line is left out and the qw label later shows 0.
        if (bendLenValue != 0) {
            endPoint = bendLenValue - baseLength;
            resultText.addSlice(new Slice.Builder("起弯=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder("" + decimalFormat.format(endPoint)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        }
        // The cut line shows the full cut (twice the half-cut) in large type, then the single
        // half-cut in smaller type, e.g. 5.36 followed by 2.68.
        resultText.addSlice(new Slice.Builder("切口=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("" + decimalFormat.format(2 * cutLength)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("" + decimalFormat.format(cutLength)).textSize(spToPx(14)).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("底边=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("" + decimalFormat.format(baseLength)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("斜边=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("" + decimalFormat.format(espalmeLength)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        // The result label uses the same non-zero test as the formula branch, so the label and the
        // number always agree.
        resultText.addSlice(new Slice.Builder(totalLenValue != 0 ? "翻弯总长=" : "所需桥架长度=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("" + decimalFormat.format(totalResult)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.display();

        // These lookups rely on setupDiagramLabels having stored all five keys; a missing key
        // would give null and a NullPointerException. Both cut labels show the full cut value.
        labelViews.get("qiekou01").setText(dToCM(2*cutLength));
        labelViews.get("qiekou02").setText(dToCM(2*cutLength));
        labelViews.get("zongchang").setText(dToCM(totalResult));
        labelViews.get("qw").setText(dToCM(endPoint));
        labelViews.get("xb").setText(dToCM(espalmeLength));

        // Runs on the main looper 300 ms after the labels are set. Each successful confirm queues
        // one more call.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageShareHelper.shareDiagram(PapoShuipingActivity.this, diagramFrame, diagramPhoto);
            }
        }, 300);
    }

    /**
     * Empties all six inputs and hides the result areas; inputMode and which fields are enabled
     * are left unchanged, and the diagram labels keep their last values.
     */
    public void clear() {

        climbHeightEdit.setText("");

        angleEdit.setText("");

        totalLengthEdit.setText("");

        edgeEdit.setText("");

        flipEdit.setText("");

        bendEdit.setText("");

        resultText.reset();

        detailLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
    }

    /**
     * Only updates the star icon and its text; the stored favourites are changed by the caller.
     */
    public void initCollectionView(boolean isCollected) {
        if (isCollected) {//收藏
            favoriteIcon.setImageResource(R.mipmap.ic_star_solid);
            favoriteText.setText("已设常用");
        } else {//没有收藏
            favoriteIcon.setImageResource(R.mipmap.ic_star);
            favoriteText.setText("设为常用");
        }
    }

    /**
     * Sizes the diagram to the screen and adds one dimension label for each derived value. The 973
     * base, the 500 unit and the per-label numbers are the figures the code scales.
     */
    public final void setupDiagramLabels() {
        // 按屏幕宽度计算缩放比例（纵向坐标使用）
        double yScale = (double) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / 973;
        // Continuing the example, 500 × 1.048 = 524.15 is truncated to 524, which becomes the
        // width of both the frame and the photo.
        int unitWidth = (int) (500 * yScale);//计算1单位长度
        // Derived from the truncated width, so horizontal label values stay in proportion to the
        // frame width actually set, e.g. 524 / 500 = 1.048.
        double xScale = unitWidth / 500.0;//按取整后的宽度计算横向缩放比例
        ViewUtil.setWidth(diagramFrame, unitWidth);//设置宽度

        ViewUtil.setWidth(diagramPhoto,unitWidth);

        //切口标注1
        LinearLayout qiekouLayout01 = (LinearLayout) LayoutInflater.from(PapoShuipingActivity.this).inflate(R.layout.textview_hp01_dimension, null, false);
        TextView qiekouLabel01 = qiekouLayout01.findViewById(R.id.tv_value);
        qiekouLabel01.setText("**");//初始化显示
        // The first value is scaled with xScale and the second with yScale, e.g. 140 × 1.048 and
        // 285 × 1.048 on the example screen.
        ViewUtil.setSize(qiekouLabel01,(int)(140*xScale), (int)(285*yScale));
        diagramFrame.addView(qiekouLayout01);
        labelViews.put("qiekou01", qiekouLabel01);

        //切口标注2
        LinearLayout qiekouLayout02 = (LinearLayout) LayoutInflater.from(PapoShuipingActivity.this).inflate(R.layout.textview_hp01_dimension, null, false);
        TextView qiekouLabel02 = qiekouLayout02.findViewById(R.id.tv_value);
        qiekouLabel02.setText("**");//初始化显示
        ViewUtil.setSize(qiekouLabel02,(int)(140*xScale), (int)(580*yScale));
        diagramFrame.addView(qiekouLayout02);
        labelViews.put("qiekou02", qiekouLabel02);

        //总长
        LinearLayout qiekouLayout03 = (LinearLayout) LayoutInflater.from(PapoShuipingActivity.this).inflate(R.layout.textview_hp01_dimension, null, false);
        TextView qiekouLabel03 = qiekouLayout03.findViewById(R.id.tv_value);
        qiekouLabel03.setText("**");//初始化显示
        ViewUtil.setSize(qiekouLabel03,(int)(80*xScale), (int)(410*yScale));
        diagramFrame.addView(qiekouLayout03);
        labelViews.put("zongchang", qiekouLabel03);

        //起弯
        LinearLayout qwLayout = (LinearLayout) LayoutInflater.from(PapoShuipingActivity.this).inflate(R.layout.textview_hp01_dimension, null, false);
        TextView qwLabel = qwLayout.findViewById(R.id.tv_value);
        qwLabel.setText("**");//初始化显示
        ViewUtil.setSize(qwLabel,(int)(390*xScale), (int)(200*yScale));
        diagramFrame.addView(qwLayout);
        labelViews.put("qw", qwLabel);

        //斜边
        LinearLayout xbLayout = (LinearLayout) LayoutInflater.from(PapoShuipingActivity.this).inflate(R.layout.textview_hp01_dimension, null, false);
        TextView xbLabel = xbLayout.findViewById(R.id.tv_value);
        xbLabel.setText("**");//初始化显示
        ViewUtil.setSize(xbLabel,(int)(390*xScale), (int)(400*yScale));
        diagramFrame.addView(xbLayout);
        labelViews.put("xb", xbLabel);
    }

}
