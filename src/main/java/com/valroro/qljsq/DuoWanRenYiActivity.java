/*
 * Runs a two-bend length calculator screen. initViews finds the views, scales a fixed 602x436
 * diagram to the screen width and lays five length labels over it. initViewDatas uses those
 * fields, so it must run after initViews, and wires up focus, keypad, help dialogs and the
 * mutual-exclusion watchers. On confirm, each field in inputList is evaluated as an arithmetic
 * expression and rewritten with its number. calculate then validates the fields, fills in the
 * missing part of the split angle and solves the first, middle and last segment lengths with the
 * law of sines, writing the total to resultView and the segment and cut lengths to the diagram
 * labels. The mode field and whether inputSideC is in inputList are the state shared by the radio
 * group, the watchers, navigation and calculate.
 */
package com.valroro.qljsq;

import com.mpt.android.stv.Slice;
import app.util.ResourceUtil;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.view.CalculatorView;
import com.mpt.android.stv.SpannableTextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import app.user.UserStore;
import app.ads.BannerAdManager;
import app.util.ViewUtil;
import app.dialog.TipDialogs;

import net.objecthunter.exp4j.ExpressionBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DuoWanRenYiActivity extends BaseActivity {

    // 图上各段长度的标签，按段名存放
    public Map<String,TextView> labelViews = new HashMap<>();

    /**
     * Formats every shown number with exactly two decimals, so 7 becomes "7.00" and 3.14159
     * becomes "3.14".
     */
    public DecimalFormat decimalFormat=new DecimalFormat("0.00");
    /**
     * In mode 2 the value in inputSideD is treated as the first straight run (its unit label reads
     * "a(cm)") and inputSideC is read; in mode 1 inputSideD is the extra length that calculate
     * adds to the middle segment, and inputSideC is ignored.
     */
    public int mode=1;//1为已知d，2为已知a或c
    /**
     * The order sets both previous/next traversal and the order in which the confirm handler
     * evaluates fields; inputSideC is appended only while mode 2 is selected, so when present it
     * is always the last entry.
     */
    public List<EditText> inputList=new ArrayList<>();

    public View rootView;
    public ImageView backButton;
    public TextView titleText;
    public TextView extraTitle;
    public ImageView infoIcon;

    public EditText inputSideA; public ImageView helpIconSideA;
    public EditText inputSideB; public ImageView helpIconSideB;
    public EditText inputAngle; public ImageView helpIconAngle;
    public EditText inputHeight; public ImageView helpIconBridge;
    public EditText inputAngle1; public ImageView helpIconAngle1;
    public EditText inputAngle2; public ImageView helpIconAngle2;
    public EditText inputSideD; public EditText inputSideC;
    public ImageView helpIconSideD; public ImageView helpIconSideC;
    public TextView unitLabel;
    public LinearLayout aInputRow;

    public CalculatorView calculatorView;
    public Button btnConfirm;
    public Button btnClear;
    public Button btnPrevious;
    public Button btnNext;
    public SpannableTextView resultView;
    public RadioGroup typeRadioGroup;
    public RadioButton radioD;
    public RadioButton radioA;
    public FrameLayout diagramLayout;
    public FrameLayout adContainer;

    @Override
    public void initViews() {
        // The layout must be set before any findViewById call below, otherwise the lookups find
        // nothing.
        setContentView(R.layout.activity_duoweixuanjiao);
        rootView = findViewById(R.id.root_view);
        backButton = findViewById(R.id.tr_back);
        titleText = findViewById(R.id.tv_title);
        extraTitle = findViewById(R.id.tv_right);
        infoIcon = findViewById(R.id.iv_info);

        inputSideA = findViewById(R.id.et_side_a);
        helpIconSideA = findViewById(R.id.iv_help_side_a);
        inputSideB = findViewById(R.id.et_side_b);
        helpIconSideB = findViewById(R.id.iv_help_side_b);
        inputAngle = findViewById(R.id.et_angle);
        helpIconAngle = findViewById(R.id.iv_help_angle);
        inputHeight = findViewById(R.id.et_bridge);
        helpIconBridge = findViewById(R.id.iv_help_bridge);
        inputAngle1 = findViewById(R.id.et_angle1);
        helpIconAngle1 = findViewById(R.id.iv_help_angle1);
        inputAngle2 = findViewById(R.id.et_angle2);
        helpIconAngle2 = findViewById(R.id.iv_help_angle2);
        inputSideD = findViewById(R.id.et_side_d);
        inputSideC = findViewById(R.id.et_side_c);
        helpIconSideD = findViewById(R.id.iv_help_side_d);
        helpIconSideC = findViewById(R.id.iv_help_side_c);
        unitLabel = findViewById(R.id.tv_unit);
        aInputRow = findViewById(R.id.ll_side_a);

        calculatorView = findViewById(R.id.keyboard);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnClear = findViewById(R.id.btn_clear);
        btnPrevious = findViewById(R.id.btn_previous);
        btnNext = findViewById(R.id.btn_next);
        resultView = findViewById(R.id.tv_result);
        typeRadioGroup = findViewById(R.id.rg_types);
        radioD = findViewById(R.id.rb_d);
        radioA = findViewById(R.id.rb_a);
        // inputSideC is not added here; it joins the list only when the a/c radio button is
        // checked.
        inputList.add(inputSideA);
        inputList.add(inputSideB);
        inputList.add(inputAngle);
        inputList.add(inputHeight);
        inputList.add(inputAngle1);
        inputList.add(inputAngle2);
        inputList.add(inputSideD);

        diagramLayout = findViewById(R.id.fl_diagram);
        adContainer = findViewById(R.id.ad_layout_left);
        new BannerAdManager().loadBannerAd(this, "YOUR_AD_SLOT_ID", adContainer, findViewById(R.id.ad_banner_placeholder));
        // When getPerson returns null the container keeps its layout visibility; a state of 0
        // shows the banner and any other state hides it.
        Person user = UserStore.getPerson();
        if (user != null) {
            if (user.getState() == 0) {
                adContainer.setVisibility(View.VISIBLE);
            } else {
                adContainer.setVisibility(View.GONE);
            }
        }

        // 图纸尺寸为602x436，按可用宽度等比缩放
        double zoom = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / 602.0;
        // Example: a 1080 px wide screen at density 3 gives (1080 - 60) / 602 ≈ 1.694, so the
        // diagram becomes (int)(436 × 1.694) = 738 px tall, keeping the 602:436 ratio.
        ViewUtil.setHeight(diagramLayout, (int) (436 * zoom));

        // 图上各段长度标签
        LayoutInflater inflater = LayoutInflater.from(DuoWanRenYiActivity.this);
        // Each label inflates its own copy of the same layout with no parent, is positioned, and
        // is then added to diagramLayout; the inner TextView, not the wrapper, is what goes into
        // labelViews.
        LinearLayout labelA1View = (LinearLayout) inflater.inflate(R.layout.view_diagram_number5, null, false);
        TextView labelATextView = labelA1View.findViewById(R.id.label);
        labelATextView.setText("**cm");
        labelATextView.setTextSize(14);
        // Coordinates are in drawing units multiplied by zoom, so the label stays over the same
        // spot of the scaled diagram.
        ViewUtil.setPosition(labelATextView,(int) (55 * zoom), (int)(115 * zoom));
        diagramLayout.addView(labelA1View);
        // Despite the key, this label later shows the first segment (the final d), not input A.
        labelViews.put("a", labelATextView);

        LinearLayout labelB1View = (LinearLayout) inflater.inflate(R.layout.view_diagram_number5, null, false);
        TextView labelBTextView = labelB1View.findViewById(R.id.label);
        labelBTextView.setText("**cm");
        labelBTextView.setTextSize(14);
        ViewUtil.setPosition(labelBTextView, (int)(58 * zoom), (int)(318 * zoom));
        diagramLayout.addView(labelB1View);
        // This label later shows the middle segment.
        labelViews.put("b", labelBTextView);

        LinearLayout labelC1View = (LinearLayout) inflater.inflate(R.layout.view_diagram_number5, null, false);
        TextView labelCTextView = labelC1View.findViewById(R.id.label);
        labelCTextView.setText("**cm");
        labelCTextView.setTextSize(14);
        ViewUtil.setPosition(labelCTextView, (int)(58 * zoom), (int)(520 * zoom));
        diagramLayout.addView(labelC1View);
        labelViews.put("c", labelCTextView);

        LinearLayout labelQie1View = (LinearLayout) inflater.inflate(R.layout.view_diagram_number5, null, false);
        TextView labelQie1TextView = labelQie1View.findViewById(R.id.label);
        labelQie1TextView.setText("**cm");
        labelQie1TextView.setTextSize(14);
        ViewUtil.setPosition(labelQie1TextView, (int)(200 * zoom), (int)(155 * zoom));
        diagramLayout.addView(labelQie1View);
        // qie1 and qie2 later show the cut size for the first and second bend, tan(angle/2) ×
        // bridge.
        labelViews.put("qie1", labelQie1TextView);

        LinearLayout labelQie2View = (LinearLayout) inflater.inflate(R.layout.view_diagram_number5, null, false);
        TextView labelQie2TextView = labelQie2View.findViewById(R.id.label);
        labelQie2TextView.setText("**cm");
        labelQie2TextView.setTextSize(14);
        ViewUtil.setPosition(labelQie2TextView, (int)(200 * zoom), (int)(372 * zoom));
        diagramLayout.addView(labelQie2View);
        labelViews.put("qie2", labelQie2TextView);
    }

    @Override
    public void initViewDatas() {
        // rootView is sized to the status bar height.
        ViewUtil.setHeight(rootView, BarUtils.getStatusBarHeight());
        titleText.setText("多弯任意角");
        extraTitle.setVisibility(View.GONE);

        calculatorView.setBtnConfirm(btnConfirm);
        calculatorView.setBtnClear(btnClear);
        calculatorView.setBtnPrevious(btnPrevious);
        calculatorView.setBtnNext(btnNext);

        // Each field binds the keypad to itself, together with the sv_main scroll view, only when
        // it gains focus; losing focus does nothing, so the keypad stays on the last focused
        // field.
        inputSideA.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus)calculatorView.bindInput(inputSideA, findViewById(R.id.sv_main));
        });
        inputSideB.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus)calculatorView.bindInput(inputSideB, findViewById(R.id.sv_main));
        });
        inputAngle.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus)calculatorView.bindInput(inputAngle, findViewById(R.id.sv_main));
        });
        inputHeight.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus)calculatorView.bindInput(inputHeight, findViewById(R.id.sv_main));
        });
        inputAngle1.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus)calculatorView.bindInput(inputAngle1, findViewById(R.id.sv_main));
        });
        inputAngle2.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus)calculatorView.bindInput(inputAngle2, findViewById(R.id.sv_main));
        });
        inputSideD.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus)calculatorView.bindInput(inputSideD, findViewById(R.id.sv_main));
        });
        inputSideC.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus)calculatorView.bindInput(inputSideC, findViewById(R.id.sv_main));
        });

        helpIconSideA.setOnClickListener(v -> TipDialogs.showMessageDialog(this,"请输入A的长度，测量下接口到夹角的长度即为A。"));
        helpIconSideB.setOnClickListener(v ->  TipDialogs.showMessageDialog(this,"请输入B的长度，测量下接口到夹角的长度即为B。"));
        helpIconAngle.setOnClickListener(v ->  TipDialogs.showMessageDialog(this,
                "请填写您找出的角度，这个角度一定要找准确，可以使用木棍红外线交叉形成夹角使用角度测量（其他方式）来找角度（推荐使用华为/苹果手机测量来找角度）。"));
        helpIconBridge.setOnClickListener(v -> TipDialogs.showMessageDialog(this,
                "做水平填写桥架的底部宽度，做爬坡或者下坡填写桥架侧边高。"));
        // Filling angle 1 disables angle 2 and clearing it re-enables it, so only one part of the
        // split is typed and calculate derives the other.
        inputAngle1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(inputAngle1.getText().toString())){
                    inputAngle2.setEnabled(false);
                } else{
                    inputAngle2.setEnabled(true);
                }
            }
        });
        helpIconAngle1.setOnClickListener(v ->  TipDialogs.showMessageDialog(this, "请填写自定义角度(1)，自定义的角度(1)和角度(2)的之和一定要正好等于您找出的角度，您填写一个角度1后软件会自动算出剩余角度2。"));
        // Mirror of the angle 1 watcher; note that the setText calls in the confirm handler and in
        // calculate also fire these watchers.
        inputAngle2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(inputAngle2.getText().toString())){
                    inputAngle1.setEnabled(false);
                } else{
                    inputAngle1.setEnabled(true);
                }
            }
        });
        helpIconAngle2.setOnClickListener(v ->   TipDialogs.showMessageDialog(this,"请填写自定义角度(2)，自定义的角度(1)和角度(2)的之和一定要正好等于您找出的角度，您填写一个角度2后软件会自动算出剩余角度1。"));

        // The d/c exclusion applies only in mode 2; in mode 1, typing in d leaves inputSideC
        // untouched.
        inputSideD.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(mode==2) {
                    if (!TextUtils.isEmpty(inputSideD.getText().toString())) {
                        inputSideC.setEnabled(false);
                    } else {
                        inputSideC.setEnabled(true);
                    }
                }
            }
        });
        // The message is chosen at click time from the current mode, because inputSideD means d in
        // mode 1 and a in mode 2.
        helpIconSideD.setOnClickListener(v ->TipDialogs.showMessageDialog(this,mode==1?"请填写自定义d，也就是两个切口之间的距离，请勿填写的过大，过大可能一头或者两头无法上连接片。":"请填写a的长度，a的长度确定了起弯位置，a和c只能填写一个。"));

        inputSideC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(mode==2) {
                    if (!TextUtils.isEmpty(inputSideC.getText().toString())) {
                        inputSideD.setEnabled(false);
                    } else {
                        inputSideD.setEnabled(true);
                    }
                }
            }
        });
        helpIconSideC.setOnClickListener(v -> TipDialogs.showMessageDialog(this,"请填写c的长度，c的长度确定了起弯位置，a和c只能填写一个。"));

        backButton.setOnClickListener(v -> finish());

        btnConfirm.setOnClickListener(v -> {
            // 先把各输入框中的算式求值，再求解
            for (int i = 0; i < inputList.size(); i++) {
                EditText editText = inputList.get(i);
                if(editText != null) {
                    if (!TextUtils.isEmpty(editText.getText().toString())) {
                        // The display symbols × and ÷ become * and / for exp4j; e.g. "12×3"
                        // evaluates to 36.0, and the field then reads "36.0".
                        String old = editText.getText().toString().replaceAll("×", "*").replaceAll("÷", "/");
                        try {
                            editText.setText(String.valueOf(new ExpressionBuilder(old).build().evaluate()));
                        } catch (IllegalArgumentException | ArithmeticException e) {
                            TipDialogs.showMessageDialog(DuoWanRenYiActivity.this,"算式有误");
                            return;
                        }
                    }
                }
            }
            // calculate only appends slices, so the previous result is reset first to keep runs
            // from piling up.
            resultView.reset();
            calculate();
        });
        btnClear.setOnClickListener(v -> {
            clear();
            calculatorView.clearText();
        });
        btnPrevious.setOnClickListener(v -> {
            // Uses whatever view holds focus; nothing moves unless it is one of inputList's
            // fields.
            EditText editText = (EditText) getWindow().getDecorView().findFocus();
            if (editText != null && inputList.contains(editText)) {
                int index = inputList.indexOf(editText);
                if (index != 0) {
                    // 向前找到第一个可用的输入框
                    EditText previous;
                    // Disabled fields, such as the partner of a filled angle, are skipped; if no
                    // enabled field exists before it, focus stays put. Example: with focus on
                    // inputAngle2 and inputAngle1 disabled, focus goes to inputHeight.
                    do {
                        if (index <= 0) {
                            return;
                        }
                        previous = inputList.get(--index);
                    } while (previous == null || !previous.isEnabled());
                    previous.requestFocus();
                    // The cursor is put after any existing text of the newly focused field.
                    if (previous.getText().toString().length() > 0) {
                        previous.setSelection(previous.getText().toString().length());
                    }
                    editText.clearFocus();
                }
            }
        });
        btnNext.setOnClickListener(v -> {
            EditText editText = (EditText) getWindow().getDecorView().findFocus();
            if (editText != null && inputList.contains(editText)) {
                int index = inputList.indexOf(editText);
                // In mode 1 inputSideD is the last entry, so next does nothing there; in mode 2 it
                // moves on to inputSideC only when that field is enabled.
                if (index != inputList.size() - 1) {
                    // 向后找到第一个可用的输入框
                    EditText next;
                    do {
                        if (index >= inputList.size() - 1) {
                            return;
                        }
                        next = inputList.get(++index);
                    } while (next == null || !next.isEnabled());
                    next.requestFocus();
                    if (next.getText().toString().length() > 0) {
                        next.setSelection(next.getText().toString().length());
                    }
                    editText.clearFocus();
                }
            }
        });

        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The isChecked tests make the handler act only on the button that is now checked.
                if (checkedId == R.id.rb_a) {
                    if (radioA.isChecked()) {
                        mode = 2;
                        unitLabel.setText("a(cm)");
                        aInputRow.setVisibility(View.VISIBLE);
                        if(!inputList.contains(inputSideC)) {
                            inputList.add(inputSideC);
                        }
                        // inputSideD is enabled only while inputSideC is empty, restoring the a/c
                        // exclusion that the watchers keep in mode 2.
                        inputSideD.setEnabled(TextUtils.isEmpty(inputSideC.getText().toString()));
                    }
                } else if (checkedId == R.id.rb_d) {
                    if (radioD.isChecked()) {
                        mode = 1;
                        unitLabel.setText("d(cm)");
                        // INVISIBLE keeps the row's space, so the layout does not shift;
                        // inputSideC also leaves the list, so navigation and the confirm handler
                        // skip it.
                        aInputRow.setVisibility(View.INVISIBLE);
                        inputSideD.setEnabled(true);
                        if(inputList.contains(inputSideC)) {
                            inputList.remove(inputSideC);
                        }
                    }
                }
            }
        });
    }




    /**
     * A zero usually means an empty field, since calculate parses blanks as 0. Checks run in
     * order, and the first failure shows its message and returns false. It rejects a zero A, B or
     * bridge; a zero d in mode 1; d and c both zero in mode 2; a total angle of 0 or at least 90;
     * either part at least 90 or larger than the total; and both parts zero.
     */
    public boolean validateInputs(double a, double b, double angle, double bridge, double angle1, double angle2, double d, double c){
        if(a == 0){
            TipDialogs.showMessageDialog(DuoWanRenYiActivity.this,"A不能为0");
            return false;
        }
        if(b==0){
            TipDialogs.showMessageDialog(DuoWanRenYiActivity.this,"B不能为0");
            return false;
        }
        if(bridge == 0){
            TipDialogs.showMessageDialog(DuoWanRenYiActivity.this,"边高/底宽不能为0");
            return false;
        }
        if(mode==1){
            if(d==0){
                TipDialogs.showMessageDialog(DuoWanRenYiActivity.this,"d不能为0");
                return false;
            }
        }else{
            if(d==0&&c==0){
                TipDialogs.showMessageDialog(DuoWanRenYiActivity.this,"a和c必须填写一项");
                return false;
            }
        }
        if(angle==0){
            TipDialogs.showMessageDialog(DuoWanRenYiActivity.this,"角度不能为0°");
            return false;
        }
        if(angle>=90){
            TipDialogs.showMessageDialog(DuoWanRenYiActivity.this,"角度不能大于90°");
            return false;
        }
        if(angle1>=90){
            TipDialogs.showMessageDialog(DuoWanRenYiActivity.this,"角度1不能大于90°");
            return false;
        }
        if(angle2>=90){
            TipDialogs.showMessageDialog(DuoWanRenYiActivity.this,"角度2不能大于90°");
            return false;
        }
        if(angle<angle1){
            TipDialogs.showMessageDialog(DuoWanRenYiActivity.this,"角度1不能大于角度");
            return false;
        }
        if(angle<angle2){
            TipDialogs.showMessageDialog(DuoWanRenYiActivity.this,"角度2不能大于角度");
            return false;
        }
        if(angle1==0&&angle2==0){
            TipDialogs.showMessageDialog(DuoWanRenYiActivity.this,angle1==0?"角度1不能为0":"角度2不能为0");
            return false;
        }
        return true;
    }


    /**
     * Converts degrees to radians, e.g. 30 becomes π/6 ≈ 0.5236; every trig call below takes its
     * angle through this.
     */
    public final double aToR(double a){
        return (a * Math.PI)/180;
    }

    public void calculate() {
        // 重置动态标签
        if (labelViews.get("a")  != null) labelViews.get("a").setText("**cm");
        if (labelViews.get("b")  != null) labelViews.get("b").setText("**cm");
        if (labelViews.get("c")  != null) labelViews.get("c").setText("**cm");
        if (labelViews.get("qie1")  != null) labelViews.get("qie1").setText("**cm");
        if (labelViews.get("qie2")  != null) labelViews.get("qie2").setText("**cm");

        // Blank fields become 0. Non-blank text is parsed directly, which relies on the confirm
        // handler having just replaced each listed field with its evaluated number.
        double a = !TextUtils.isEmpty(inputSideA.getText().toString()) ? Double.parseDouble(inputSideA.getText().toString()) : 0;
        double b = !TextUtils.isEmpty(inputSideB.getText().toString()) ? Double.parseDouble(inputSideB.getText().toString()) : 0;
        double angle = !TextUtils.isEmpty(inputAngle.getText().toString()) ? Double.parseDouble(inputAngle.getText().toString()) : 0;
        double bridge = !TextUtils.isEmpty(inputHeight.getText().toString()) ? Double.parseDouble(inputHeight.getText().toString()) : 0;
        double angle1 = !TextUtils.isEmpty(inputAngle1.getText().toString()) ? Double.parseDouble(inputAngle1.getText().toString()) : 0;
        double angle2 = !TextUtils.isEmpty(inputAngle2.getText().toString()) ? Double.parseDouble(inputAngle2.getText().toString()) : 0;
        double d = !TextUtils.isEmpty(inputSideD.getText().toString()) ? Double.parseDouble(inputSideD.getText().toString()) : 0;
        // c is read only in mode 2; in mode 1 it is computed before it is used.
        double c = mode==2 && !TextUtils.isEmpty(inputSideC.getText().toString()) ? Double.parseDouble(inputSideC.getText().toString()) : 0;

        if(validateInputs(a,b,angle,bridge,angle1,angle2,d,c)){
            // 角度补齐
            if(angle1!=0){
                angle2 = angle-angle1;
                Slice.Builder angle2Builder = new Slice.Builder("角度2=");
                angle2Builder.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(angle2Builder.build());
                Slice.Builder angle2TextBuilder = new Slice.Builder(""+decimalFormat.format(angle2));
                angle2TextBuilder.textSize(60);
                angle2TextBuilder.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(angle2TextBuilder.build());
                Slice.Builder degreeBuilder = new Slice.Builder("°\n");
                degreeBuilder.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(degreeBuilder.build());
                inputAngle2.setText(String.valueOf(angle2));
                // Writing inputAngle2 just fired its watcher, which disabled inputAngle1, so it is
                // re-enabled here.
                inputAngle1.setEnabled(true);
            }else if(angle2!=0){
                angle1 = angle-angle2;
                Slice.Builder angle1Builder = new Slice.Builder("角度1=");
                angle1Builder.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(angle1Builder.build());
                Slice.Builder angle1TextBuilder = new Slice.Builder(""+decimalFormat.format(angle1));
                angle1TextBuilder.textSize(60);
                angle1TextBuilder.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(angle1TextBuilder.build());
                Slice.Builder degreeBuilder = new Slice.Builder("°\n");
                degreeBuilder.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultView.addSlice(degreeBuilder.build());
                inputAngle1.setText(String.valueOf(angle1));
            }

            // 求各段长度：d、c 之后存放两端段长，middle 为中间段长
            double middle;
            // In mode 1 the middle run is d plus the two cut sizes tan(angle/2) × bridge. It is
            // then the side opposite the third angle of a triangle whose other angles are angle1
            // and angle2, so the law of sines gives the parts of A and B it takes up.
            if(mode==1){
                middle = (Math.tan(aToR(angle1 / 2.0)) + Math.tan(aToR(angle2 / 2.0))) * bridge + d;
                double third = 180.0 - angle1 - angle2;
                // Example: angle1 = angle2 = 30, bridge 10 and d 20 give middle ≈ 25.359; third is
                // 120, so partA = partB ≈ 25.359 × 0.5 / 0.866 ≈ 14.641, rounded to 4 places
                // HALF_UP by the divide. With A 100 and B 80 the ends become 85.359 and 65.359.
                double partA = new BigDecimal(middle).multiply(new BigDecimal(Math.sin(aToR(angle2))))
                        .divide(new BigDecimal(Math.sin(aToR(third))), 4, RoundingMode.HALF_UP).doubleValue();
                double partB = new BigDecimal(middle).multiply(new BigDecimal(Math.sin(aToR(angle1))))
                        .divide(new BigDecimal(Math.sin(aToR(third))), 4, RoundingMode.HALF_UP).doubleValue();
                // From here on, d and c hold the first and last segment lengths, no longer the
                // typed values.
                d = a - partA;
                c = b - partB;
                // A negative end means the middle takes up more of A or B than exists, so the run
                // stops before the total and the labels are written.
                if(d<0||c<0){
                    TipDialogs.showMessageDialog(DuoWanRenYiActivity.this,"请适当减小d的值或者调整角1角2的度数");
                    return;
                }
            }else{
                double third = 180.0 - angle1 - angle2;
                // Here d is the typed a, the first straight run; rest is the remainder of A, taken
                // as the side opposite angle2, so partB and middle follow from the law of sines
                // divided by sin(angle2). Example: A 100, a 60, both angles 30 and B 80 give rest
                // 40, partB 40, middle ≈ 69.282 and c 40.
                if(d!=0){
                    double rest = a - d;
                    // angle2 can still be 0 here when angle1 equals the total angle, and sin(0)
                    // would make the BigDecimal divide throw ArithmeticException.
                    if(angle2==0){
                        TipDialogs.showMessageDialog(DuoWanRenYiActivity.this,"角度2不能为0");
                        return;
                    }
                    double partB = new BigDecimal(rest).multiply(new BigDecimal(Math.sin(aToR(angle1))))
                            .divide(new BigDecimal(Math.sin(aToR(angle2))), 4, RoundingMode.HALF_UP).doubleValue();
                    middle = new BigDecimal(rest).multiply(new BigDecimal(Math.sin(aToR(third))))
                            .divide(new BigDecimal(Math.sin(aToR(angle2))), 4, RoundingMode.HALF_UP).doubleValue();
                    c = b - partB;
                    if(middle<0||c<0){
                        TipDialogs.showMessageDialog(DuoWanRenYiActivity.this,"请适当减小a的值或者调整角1角2的度数");
                        return;
                    }
                }else if(c!=0){
                    // This is the mirror case: c is the last run, rest is the remainder of B
                    // opposite angle1, and d becomes the first run, A − partA.
                    double rest = b - c;
                    // The same guard applies: angle1 is 0 here when angle2 equals the total.
                    if(angle1==0){
                        TipDialogs.showMessageDialog(DuoWanRenYiActivity.this,"角度1不能为0");
                        return;
                    }
                    double partA = new BigDecimal(rest).multiply(new BigDecimal(Math.sin(aToR(angle2))))
                            .divide(new BigDecimal(Math.sin(aToR(angle1))), 4, RoundingMode.HALF_UP).doubleValue();
                    middle = new BigDecimal(rest).multiply(new BigDecimal(Math.sin(aToR(third))))
                            .divide(new BigDecimal(Math.sin(aToR(angle1))), 4, RoundingMode.HALF_UP).doubleValue();
                    d = a - partA;
                    if(d<0||middle<0){
                        TipDialogs.showMessageDialog(DuoWanRenYiActivity.this,"请适当减小c的值或者调整角1角2的度数");
                        return;
                    }
                }else{
                    // validateInputs already rejects d and c both zero in mode 2, so this branch
                    // only gives middle a definite value.
                    middle = 0.0;
                }
            }
            Slice.Builder builder = new Slice.Builder("所需桥架长度=");
            builder.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(builder.build());
            // Total = first + middle + last segment, e.g. 85.359 + 25.359 + 65.359 = 176.077,
            // shown as "176.08".
            Slice.Builder wholeLengthBuilder = new Slice.Builder(""+decimalFormat.format(d + middle + c));
            wholeLengthBuilder.textSize(60);
            wholeLengthBuilder.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(wholeLengthBuilder.build());
            Slice.Builder unitBuilder = new Slice.Builder("cm\n");
            unitBuilder.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultView.addSlice(unitBuilder.build());
            // Renders every slice added since the reset, including the derived-angle line.
            resultView.display();

            // 切口
            double qie1 = Math.tan(aToR(angle1 / 2)) * bridge;
            // These are the same cut terms that mode 1 adds into middle; with an angle of 30 and a
            // bridge of 10, each is tan(15°) × 10 ≈ 2.68.
            double qie2 = Math.tan(aToR(angle2 / 2)) * bridge;

            if (labelViews.get("a")  != null) labelViews.get("a").setText(dToCM(d));
            if (labelViews.get("b")  != null) labelViews.get("b").setText(dToCM(middle));
            if (labelViews.get("c")  != null) labelViews.get("c").setText(dToCM(c));
            if (labelViews.get("qie1")  != null) labelViews.get("qie1").setText(dToCM(qie1));
            if (labelViews.get("qie2")  != null) labelViews.get("qie2").setText(dToCM(qie2));
        }
    }

    /**
     * Adds the unit after two-decimal formatting, e.g. 85.359 becomes "85.36cm".
     */
    public String dToCM(double d){
        return decimalFormat.format(d)+"cm";
    }

    /**
     * Each setText("") fires the watchers, so both angle fields and, in mode 2, both d and c end
     * up enabled again.
     */
    public void clear(){
        inputSideA.setText("");inputSideB.setText("");inputAngle.setText("");inputHeight.setText("");
        inputAngle1.setText("");inputAngle2.setText("");inputSideD.setText("");inputSideC.setText("");
        resultView.reset();
    }

}
