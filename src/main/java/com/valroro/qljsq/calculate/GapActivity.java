/*
 * Calculates the angle and cut size for joining two sloped tray sections, from a hypotenuse, a
 * height and an edge height or bottom width entered on a calculator keypad. initViews binds the
 * layout and lists the five editable fields in inputFields, in the order the previous and next
 * buttons walk. initViewDatas reads the MainBean extra, overlays five placeholder labels on the
 * diagram under keys in resultTexts, and wires every listener. Confirm turns each field's
 * expression into a plain number, resets the outputs and then runs calculate, which writes the
 * text result and the diagram labels and, 300 ms later, saves a diagram image. calculate, clear
 * and the confirm handler look labels up in resultTexts, so they need initViewDatas to have filled
 * it first.
 */
package com.valroro.qljsq.calculate;

import net.objecthunter.exp4j.ExpressionBuilder;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.BarUtils;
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
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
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
import app.calc.util.ImageShareHelper;


import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接口间隙计算器
 */
public class GapActivity extends CalculateBaseA {

    /**
     * Holds the preview views; getPreviewContainer returns diagramContainer, not this field.
     */
    public FrameLayout previewContainer;
    public LinearLayout collectLayout;
    public ImageView collectIcon;
    public TextView collectText;
    public MainBean mainBean;

    /**
     * Static accessors like this one let the anonymous listeners below read fields through
     * GapActivity.this.
     */
    public static String getTitleString(GapActivity activity) {
        return activity.mainTitle;
    }

    public static MainBean getMainBean(GapActivity activity) {
        return activity.mainBean;
    }

    public View titleBar;
    public ImageView backButton;
    public TextView titleText;
    /**
     * Stays empty when no MainBean extra is passed, so the title text and the favourites lookup
     * then both use the empty string.
     */
    public String mainTitle = "";
    public TextView tipText;
    public FrameLayout diagramContainer;
    public ImageView previewImage;
    public FloatingHintEditText slopeInput;           // 斜边的长度
    public FloatingHintEditText heightInput;          // 高度
    public FloatingHintEditText distanceAInput;       // 接口连接片处至A段做记号的距离
    public FloatingHintEditText distanceBInput;       // 接口连接片处至B段做记号的距离
    public FloatingHintEditText bridgeEdgeInput;      // 桥架的边高(爬坡下坡) 或 底宽(做水平)

    public EditText slopeText;
    public EditText heightText;
    public EditText distanceAText;
    public EditText distanceBText;
    public EditText bridgeEdgeText;


    public ImageView slopeHelp;
    public ImageView heightHelp;
    public ImageView distanceAHelp;
    public ImageView distanceBHelp;
    public ImageView bridgeEdgeHelp;

    public RadioGroup unitGroup;
    public RadioButton radioUpSlope;
    public RadioButton radioDownSlope;

    public CalculatorView calculatorView;
    public Button confirmButton;
    public Button clearButton;
    public Button previousButton;
    public Button nextButton;

    public SpannableTextView resultView;
    public LinearLayout resultPanel;

    /**
     * List order is the navigation order for the previous and next buttons: slope, height,
     * distance A, distance B, edge; calculate does not read this list.
     */
    public List<EditText> inputFields = new ArrayList<>();    //输入框集合


    /**结果预览控件start**/
    public Map<String, TextView> resultTexts = new HashMap<>();     //图纸上的计算结果





    public FrameLayout diagramPreview;
    public LinearLayout bottomButtons;
    public TextView shareButton;
    public ImageView zoomInButton;
    public ImageView zoomOutButton;

    public PhotoView photoView;



    /**结果预览控件end**/


    @Override
    public void initViews() {
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_gap);
        collectLayout = findViewById(R.id.ll_collect);
        collectIcon = findViewById(R.id.c_icon);
        collectText = findViewById(R.id.t_collect);
        titleBar = findViewById(R.id.titleBars);
        backButton = findViewById(R.id.img_title_backs);
        titleText = findViewById(R.id.tv_title);
        tipText = findViewById(R.id.recommended_tip);
        previewImage = findViewById(R.id.preview_image);
        slopeInput = findViewById(R.id.slope_input);
        heightInput = findViewById(R.id.height_input);
        distanceAInput = findViewById(R.id.distance_a_input);
        distanceBInput = findViewById(R.id.distance_b_input);
        bridgeEdgeInput = findViewById(R.id.bridge_edge_input);

        // Only the inner EditText of each floating-hint wrapper is read and written; the wrappers
        // themselves receive the focus listeners.
        slopeText = slopeInput.getEditText();
        heightText = heightInput.getEditText();
        distanceAText = distanceAInput.getEditText();
        distanceBText = distanceBInput.getEditText();
        bridgeEdgeText = bridgeEdgeInput.getEditText();

        // Shown by calculate and hidden by clear together with resultPanel.
        resultPanelBottom=findViewById(R.id.result_panel_bottom);
        slopeHelp = findViewById(R.id.slope_help);
        heightHelp = findViewById(R.id.height_help);
        distanceAHelp = findViewById(R.id.distance_a_help);
        distanceBHelp = findViewById(R.id.distance_b_help);
        bridgeEdgeHelp = findViewById(R.id.bridge_edge_help);
        unitGroup = findViewById(R.id.unit_selection_group);
        radioUpSlope = findViewById(R.id.radio_up_slope);
        radioDownSlope = findViewById(R.id.radio_down_slope);

        calculatorView = findViewById(R.id.calculator_view);
        confirmButton = findViewById(R.id.btn_confirm);
        clearButton = findViewById(R.id.btn_clear);
        previousButton = findViewById(R.id.btn_previous);
        nextButton = findViewById(R.id.btn_next);
        resultView = findViewById(R.id.result_view);
        diagramContainer = findViewById(R.id.diagram_container);
        resultPanel = findViewById(R.id.result_panel);


        // These adds run once, so each field appears in the list exactly once and indexOf gives
        // its position.
        inputFields.add(slopeText);
        inputFields.add(heightText);
        inputFields.add(distanceAText);
        inputFields.add(distanceBText);
        inputFields.add(bridgeEdgeText);



        /**结果预览控件start**/
        shareButton = findViewById(R.id.share_button);
        zoomInButton = findViewById(R.id.zoom_in_button);
        zoomOutButton = findViewById(R.id.zoom_out_button);
        photoView = findViewById(R.id.photo_view);
        previewContainer = findViewById(R.id.preview_container);
        /**结果预览控件end**/

    }

    /**
     * Reads the five fields, rejects a hypotenuse that is not longer than the height, then derives
     * the slope angle and the cut and writes them both as styled text and as diagram labels. It
     * parses the raw field text with Double.parseDouble, so it relies on the confirm handler
     * having already replaced each expression with a plain number.
     */
    public  void calculate() {
        // An empty field counts as 0; confirm has already required slope, height and edge, so only
        // A and B can be 0 this way.
        double slopeLength = !TextUtils.isEmpty(slopeText.getText().toString()) ? Double.parseDouble(slopeText.getText().toString()) : 0;
        double height = !TextUtils.isEmpty(heightText.getText().toString()) ? Double.parseDouble(heightText.getText().toString()) : 0;
        double bridgeEdge = !TextUtils.isEmpty(bridgeEdgeText.getText().toString()) ? Double.parseDouble(bridgeEdgeText.getText().toString()) : 0;
        double distanceA = !TextUtils.isEmpty(distanceAText.getText().toString()) ? Double.parseDouble(distanceAText.getText().toString()) : 0;
        double distanceB = !TextUtils.isEmpty(distanceBText.getText().toString()) ? Double.parseDouble(distanceBText.getText().toString()) : 0;
        // Checked before asin, whose argument height/slope must not exceed 1; equal values are
        // also rejected.
        if (slopeLength <= height) {
            DialogHelper.showMessage(this, "斜边C必须大于高");
            return;
        }
        // Panels are shown only after validation passes, so a rejected input leaves them as they
        // were.
        resultPanel.setVisibility(View.VISIBLE);//显示计算结果
        resultPanelBottom.setVisibility(View.VISIBLE);//显示计算结果

        // The angle is asin(height/hypotenuse), converted to degrees. Example: hypotenuse 10,
        // height 5 gives asin(0.5) = 30°.
        double angle = (Math.asin(height / slopeLength));
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        angle = Math.toDegrees(angle);
        // The cut is twice tan(half the angle) times the edge. Example: 30° halves to 15°, tan 15°
        // ≈ 0.2679, edge 10 gives 2.679, doubled to 5.36.
        double ta = angle / 2;
        double aqie = (Math.tan(Math.toRadians(ta))) * bridgeEdge;
        aqie = 2 * aqie;

        // Slices are appended in order and shown only by display(); confirm calls reset() first,
        // so results from earlier runs do not pile up.
        Slice.Builder builders = new Slice.Builder("角度=");
        builders.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultView.addSlice(builders.build());
        Slice.Builder buildera = new Slice.Builder(decimalFormat.format(angle) + "°\n");
        buildera.textSize(60);//设置字体大小
        buildera.textColor(ResourceUtil.getColor(R.color.colorAccent));//设置字体颜色
        resultView.addSlice(buildera.build());
        // 高亮显示计算结果
        Slice.Builder spanBuilder2 = new Slice.Builder("切口=");
        spanBuilder2.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultView.addSlice(spanBuilder2.build());


        Slice.Builder spanBuilder3 = new Slice.Builder(decimalFormat.format(aqie));
        spanBuilder3.textSize(60);//设置字体大小
        spanBuilder3.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultView.addSlice(spanBuilder3.build());

        Slice.Builder spanBuilder4 = new Slice.Builder("cm");
        spanBuilder4.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultView.addSlice(spanBuilder4.build());

        // After the full cut comes half of it at a smaller size, e.g. 2.68 for a 5.36 cut,
        // followed by its own unit and a line break.
        spanBuilder2 = new Slice.Builder(decimalFormat.format(aqie/2));
        spanBuilder2.textSize(spToPx(14));
        spanBuilder2.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultView.addSlice(spanBuilder2.build());

        spanBuilder4 = new Slice.Builder("cm\n");
        spanBuilder4.textColor(ResourceUtil.getColor(R.color.colorAccent));
        resultView.addSlice(spanBuilder4.build());

        // 刷新显示
        resultView.display();



        // Both cut labels on the diagram show the same full cut value, formatted to two decimals.
        resultTexts.get("qie1").setText(decimalFormat.format(aqie));
        resultTexts.get("qie2").setText(decimalFormat.format(aqie));
        // A value of 0, including an empty field, leaves the label at the "**" placeholder set by
        // confirm.
        if(distanceA!=0) {
            resultTexts.get("a").setText(decimalFormat.format(distanceA));
        }
        if(distanceB!=0) {
            resultTexts.get("b").setText(decimalFormat.format(distanceB));
        }
        if(slopeLength!=0) {
            resultTexts.get("hypotenuse").setText(decimalFormat.format(slopeLength));
        }

        // Saving is posted to the main looper with a 300 ms delay, so it runs after this method
        // has returned and the new label texts are set.
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Passes the diagram container and the photo view to the helper, which is
                        // where the result image ends up.
                        ImageShareHelper.saveImage(GapActivity.this,diagramContainer,photoView);


                    }
                }, 300);
    }
    /**
     * 初始化收藏视图
     * @param isCollected 是否已收藏
     */
    public void initCollectionView(boolean isCollected) {
        // Icon and caption reflect favourite status; callers pass the result of
        // CollectionStore.contains or the state they just wrote.
        if (isCollected) {
            collectIcon.setImageResource(R.mipmap.ic_heart_filled);
            collectText.setText("已设常用");
        } else {
            collectIcon.setImageResource(R.mipmap.ic_heart);
            collectText.setText("设为常用");
        }
    }
    /**
     * Assigned in initViews; declared here but used like the other view fields.
     */
    public LinearLayout resultPanelBottom;
    /**
     * Wires the share and zoom buttons of the result preview; called once at the end of
     * initViewDatas.
     */
    public final void initResultPreview() {

        // Sharing works on diagramContainer, the view carrying the result labels, while zooming
        // acts on photoView.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageShareHelper.shareImage(GapActivity.this,diagramContainer);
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

    @Override
    public void initViewDatas() {
        // The extra may be absent; mainBean then stays null and the image-click and favourite
        // handlers work with that.
        mainBean = (MainBean) getIntent().getSerializableExtra("mainBean");
        if (mainBean != null) {
            mainTitle = mainBean.getMainTitle();
        }
        titleText.setText(mainTitle);
        // Favourite status is looked up by title string, while add and remove below take the whole
        // MainBean.
        initCollectionView(CollectionStore.contains(mainTitle));
        // Sizes the title bar area to the status bar height.
        ViewUtil.setHeight(titleBar, BarUtils.getStatusBarHeight());
        tipText.setVisibility(View.GONE);

        // 设置计算器按钮
        calculatorView.setBtnConfirm(confirmButton);
        // The calculator keypad is given the four action buttons it uses alongside its keys.
        calculatorView.setBtnClear(clearButton);
        calculatorView.setBtnPrevious(previousButton);
        calculatorView.setBtnNext(nextButton);

        // Diagram sizes below are given against a 610-wide reference and scaled by ScreenUtils.getScreenWidth()/610.
        // Example: 1220 gives scaleX 2, so the container height is 700.
        double scaleX = (double) ScreenUtils.getScreenWidth() / 610;
        // The diagram container height follows the same screen-width scale as the labels placed
        // inside it.
        ViewUtil.setHeight(diagramContainer, (int) (350*scaleX));

        // 添加结果文本
        // qie1
        LayoutInflater inflater = LayoutInflater.from(this);
        // Each label is inflated with no parent and then added to the diagram container; its text
        // view is registered in resultTexts under the key that calculate, confirm and clear use.
        LinearLayout panel1 = (LinearLayout) inflater.inflate(R.layout.layout_result_panel, null, false);
        TextView resultQie1 = panel1.findViewById(R.id.tv_result);
        // "**" is the placeholder that confirm and clear restore when there is no value.
        resultQie1.setText("**");
        resultQie1.setTextSize(14f);
        ViewUtil.setSize(resultQie1, (int) (65*scaleX), (int) (165*scaleX));
        diagramContainer.addView(panel1);
        // A key missing here would make the lookups in calculate and clear return null.
        resultTexts.put("qie1", resultQie1);

        // qie2
        LinearLayout panel2 = (LinearLayout) inflater.inflate(R.layout.layout_result_panel, null, false);
        TextView resultQie2 = panel2.findViewById(R.id.tv_result);
        resultQie2.setText("**");
        resultQie2.setTextSize(14f);
        ViewUtil.setSize(resultQie2, (int) (65*scaleX), (int) (370*scaleX));
        diagramContainer.addView(panel2);
        resultTexts.put("qie2", resultQie2);

        // a
        LinearLayout panelA = (LinearLayout) inflater.inflate(R.layout.layout_result_panel, null, false);
        TextView resultA = panelA.findViewById(R.id.tv_result);
        resultA.setText("**");
        resultA.setTextSize(14f);
        ViewUtil.setSize(resultA, (int) (260 * scaleX), (int) (80 * scaleX));

        diagramContainer.addView(panelA);
        resultTexts.put("a", resultA);

        // hypotenuse
        LinearLayout panelH = (LinearLayout) inflater.inflate(R.layout.layout_result_panel, null, false);
        TextView resultH = panelH.findViewById(R.id.tv_result);
        resultH.setText("**");
        resultH.setTextSize(14f);
        ViewUtil.setSize(resultH, (int) (260*scaleX), (int) (250*scaleX));
        diagramContainer.addView(panelH);
        resultTexts.put("hypotenuse", resultH);

        // b
        LinearLayout panelB = (LinearLayout) inflater.inflate(R.layout.layout_result_panel, null, false);
        TextView resultB = panelB.findViewById(R.id.tv_result);
        resultB.setText("**");
        resultB.setTextSize(14f);
        ViewUtil.setSize(resultB, (int) (260*scaleX), (int) (440*scaleX));
        diagramContainer.addView(panelB);
        resultTexts.put("b", resultB);

        //输入框获得焦点时绑定计算器，帮助图标弹出提示
        slopeInput.setOnFocusChangeListener((view, hasFocus) -> {
            // Gaining focus binds the calculator keypad to this field and hands it the scroll
            // view; losing focus does nothing, so the keypad stays bound to the last focused
            // field.
            if (hasFocus ) {
                calculatorView.bindInput(slopeText, findViewById(R.id.scrollView));
            }
        });

        slopeHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(GapActivity.this, "请输入拉好斜边的长度");
            }
        });

        heightInput.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus ) {
                calculatorView.bindInput(heightText, findViewById(R.id.scrollView));
            }
        });

        heightHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(GapActivity.this, "请输入下上两根桥架相差的高");
            }
        });

        distanceAInput.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus ) {
                calculatorView.bindInput(distanceAText, findViewById(R.id.scrollView));
            }
        });


        distanceAHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(GapActivity.this, "请输入接口连接片处至A段做记号的距离，如果做的是向上爬坡就填写A段记号距离，B不用填写。");
            }
        });

        distanceBInput.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus ) {
                calculatorView.bindInput(distanceBText, findViewById(R.id.scrollView));
            }
        });

        distanceBHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(GapActivity.this, "请输入接口连接片处至B段做记号的距离，如果做的是向下下坡就填写B段记号距离，A不用填写。");
            }
        });

        bridgeEdgeInput.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus ) {
                calculatorView.bindInput(bridgeEdgeText, findViewById(R.id.scrollView));
            }
        });


        bridgeEdgeHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(GapActivity.this, "如果做爬坡下坡就填写桥架边高，做水平就填写桥架底宽。");
            }
        });




        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//结束当前页面
            }
        });

        // 确认按钮
        confirmButton.setOnClickListener(new View.OnClickListener() {
            // Requires slope, height and edge to be filled in; A and B are optional.
            @Override
            public void onClick(View v) {
                // Each check returns at the first empty field, so only one message is shown at a
                // time.
                if (TextUtils.isEmpty(getSlopeText(GapActivity.this).getText().toString())) {
                    DialogHelper.showMessage(GapActivity.this, "请输入斜边C");
                    return;
                }
                if (TextUtils.isEmpty(getHeightText(GapActivity.this).getText().toString())) {
                    DialogHelper.showMessage(GapActivity.this, "请输入高");
                    return;
                }
                if (TextUtils.isEmpty(getBridgeEdgeText(GapActivity.this).getText().toString())) {
                    DialogHelper.showMessage(GapActivity.this, "请输入桥架边高/底宽");
                    return;
                }
                // 处理表达式计算
                for (int i = 0; i < getInputFields(GapActivity.this).size(); i++) {
                    // getInputFields returns a raw List, hence the cast.
                    EditText editText = (EditText) getInputFields(GapActivity.this).get(i);
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        // Keypad multiply and divide signs are swapped for operators the
                        // expression parser accepts, e.g. "3×4÷2" becomes "3*4/2", which evaluates
                        // to 6.
                        String cleanedExpression = editText.getText().toString()
                                .replaceAll("×", "*").replaceAll("÷", "/");
                        BigDecimal decimal;
                        try {
                            // An infinite or NaN result makes BigDecimal.valueOf throw
                            // NumberFormatException, a kind of IllegalArgumentException, so it
                            // also ends in the message below.
                            ExpressionBuilder parser = new ExpressionBuilder(cleanedExpression);
                            double result = parser.build().evaluate();
                            // 处理精度
                            decimal = BigDecimal.valueOf(result);
                        } catch (IllegalArgumentException | ArithmeticException e) {
                            // Returning here leaves fields before the faulty one already rewritten
                            // and skips calculate.
                            DialogHelper.showMessage(GapActivity.this, "算式有误");
                            return;
                        }
                        // Rounds to ten decimals and drops trailing zeros, e.g. 6.0 becomes "6"
                        // and 1÷3 becomes "0.3333333333", so Double.parseDouble in calculate gets
                        // plain numbers.
                        decimal = decimal.setScale(10, RoundingMode.HALF_UP);
                        editText.setText(decimal.stripTrailingZeros().toPlainString());

                    }
                }
                // Clearing the text result and resetting every label to "**" before calculate
                // keeps a rejected calculation from showing old values.
                getResultView(GapActivity.this).reset();
                resultTexts.get("qie1").setText("**");
                resultTexts.get("qie2").setText("**");
                resultTexts.get("a").setText("**");
                resultTexts.get("hypotenuse").setText("**");
                resultTexts.get("b").setText("**");

                // 计算并显示结果
                calculate();

            }
        });

        // 清除按钮
        clearButton.setOnClickListener((v) -> {
            // Empties the fields and results here, and the keypad's own text separately.
            clear();
            calculatorView.clearText();
        });

        // 上一个按钮
        previousButton.setOnClickListener((v) -> {
            // The focused view is cast to EditText, then accepted only if it is one of the five
            // fields.
            EditText currentFocus = (EditText) this.getWindow().getDecorView().findFocus();
            if (currentFocus != null && inputFields.contains(currentFocus)) {
                int currentIndex = inputFields.indexOf(currentFocus);
                if (currentIndex != 0) {
                    EditText previousField = null;
                    int index = currentIndex;
                    // Walks back from the current index, skipping null or disabled fields.
                    // Example: focus on distance B (index 3) moves to distance A (index 2) if it
                    // is enabled, otherwise on to height.
                    while (index > 0) {
                        previousField = inputFields.get(--index);
                        if (previousField != null && previousField.isEnabled()) {
                            break;
                        }
                    }
                    // When no earlier field is enabled, focus stays where it is.
                    if (previousField == null || !previousField.isEnabled()) {
                        return;
                    }
                    previousField.requestFocus();
                    if (previousField.getText().toString().length() > 0) {
                        previousField.setSelection(previousField.getText().toString().length());
                    }
                    // The caret goes to the end of the new field, and focus is moved before the
                    // old field clears it.
                    currentFocus.clearFocus();
                }
            }
        });

        // 下一个按钮
        nextButton.setOnClickListener((v) -> {
            // Mirror of the previous button: walks forward and does nothing on the last field
            // (index 4, the edge input).
            EditText currentFocus = (EditText) this.getWindow().getDecorView().findFocus();
            if (currentFocus != null && inputFields.contains(currentFocus)) {
                int currentIndex = inputFields.indexOf(currentFocus);
                if (currentIndex != inputFields.size() - 1) {
                    EditText nextField = null;
                    int index = currentIndex;
                    // The loop stops at the last index; if every later field is disabled the last
                    // one checked is rejected below.
                    while (index < inputFields.size() - 1) {
                        nextField = inputFields.get(++index);
                        if (nextField != null && nextField.isEnabled()) {
                            break;
                        }
                    }
                    if (nextField == null || !nextField.isEnabled()) {
                        return;
                    }
                    nextField.requestFocus();
                    if (nextField.getText().toString().length() > 0) {
                        nextField.setSelection(nextField.getText().toString().length());
                    }
                    currentFocus.clearFocus();
                }
            }
        });

        unitGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Switches the preview picture between the up-slope and down-slope diagrams; the
                // isChecked checks make sure only the selected button's image is applied.
                switch (i) {
                    case R.id.radio_up_slope:
                        if (getRadioUpSlope(GapActivity.this).isChecked()) {
                            getPreviewImage(GapActivity.this).setImageResource(R.mipmap.qie_removebg);
                        }
                        break;
                    case R.id.radio_down_slope:
                        if (getRadioDownSlope(GapActivity.this).isChecked()) {
                            getPreviewImage(GapActivity.this).setImageResource(R.mipmap.qie1_removebg);
                        }
                        break;
                }
            }
        });

        /**********************************收藏操作start**********************************/
        collectLayout.setOnClickListener(new View.OnClickListener() {
            // Favourite toggling needs a logged-in user; otherwise a login prompt is shown and
            // nothing changes.
            @Override
            public void onClick(View v) {
                if(UserStore.getPerson()==null){
                    showLoginTip(GapActivity.this,"请先登录",true);
                }else {
                    // Current status decides the direction: a stored title is removed, any other
                    // is added, and the icon is updated to match.
                    boolean isCollected = CollectionStore.contains(getTitleString(GapActivity.this));
                    if (isCollected) {
                        CollectionStore.remove(getMainBean(GapActivity.this));
                        // 更新视图
                        initCollectionView(false);

                    } else {
                        CollectionStore.add(getMainBean(GapActivity.this));
                        // 更新视图
                        initCollectionView(true);

                    }
                }
            }
        });
        /**********************************收藏操作end**********************************/

        // 图片点击
        previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the full-size picture needs the MainBean's image source, so a missing
                // bean ignores the click.
                if (getMainBean(GapActivity.this) == null) {
                    return;
                }
                PhotoA.startWithUrlInt(GapActivity.this,getMainBean(GapActivity.this).getSrc());
            }
        });

        // Preview buttons are wired last, after the diagram labels and the other listeners.
        initResultPreview();
    }

    public static EditText getSlopeText(GapActivity activity) {
        return activity.slopeText;
    }

    public static EditText getHeightText(GapActivity activity) {
        return activity.heightText;
    }

    public static FrameLayout getPreviewContainer(GapActivity activity) {
        return activity.diagramContainer;
    }
    public static EditText getBridgeEdgeText(GapActivity activity) {
        return activity.bridgeEdgeText;
    }

    /**
     * Raw List return type; callers cast each element back to EditText.
     */
    public static List getInputFields(GapActivity activity) {
        return activity.inputFields;
    }

    public static  SpannableTextView getResultView(GapActivity activity) {
        return activity.resultView;
    }

    public static   RadioButton getRadioUpSlope(GapActivity activity) {
        return activity.radioUpSlope;
    }
    public static    ImageView getPreviewImage(GapActivity activity) {
        return activity.previewImage;
    }
    public static RadioButton getRadioDownSlope(GapActivity activity) {
        return activity.radioDownSlope;
    }


    /**
     * Resets the screen to its initial state: empty fields, no text result, "**" labels and hidden
     * result panels. It depends on initViewDatas having filled resultTexts with all five keys.
     */
    public void clear(){
        slopeText.setText("");
        heightText.setText("");
        distanceAText.setText("");
        distanceBText.setText("");
        bridgeEdgeText.setText("");
        // reset() empties the slices so the next calculate starts from blank text.
        resultView.reset();
        resultTexts.get("qie1").setText("**");
        resultTexts.get("qie2").setText("**");
        resultTexts.get("a").setText("**");
        resultTexts.get("hypotenuse").setText("**");
        resultTexts.get("b").setText("**");
        // Both panels are hidden together, matching calculate, which shows both.
        resultPanel.setVisibility(View.GONE);//隐藏计算结果
        resultPanelBottom.setVisibility(View.GONE);
    }
}
