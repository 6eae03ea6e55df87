/*
 * Shows a calculator screen that works out a cut width from two measured angles and a side height,
 * and shows it as a full and a half value in centimetres. initViews binds the views and fixes the
 * order of the three inputs in editTexts. initViewDatas reads the "type" and "mainBean" extras and
 * wires the listeners. The confirm button checks the inputs, turns each field's arithmetic
 * expression into a plain number, then calls calculateCutWidth, whose formula is chosen by
 * calculateType. The previous and next buttons walk the same editTexts list.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.photo.PhotoA;
import com.valroro.qljsq.view.CalculatorView;
import com.valroro.qljsq.view.FloatingHintEditText;
import com.mpt.android.stv.SpannableTextView;

import app.util.ViewUtil;
import app.util.ResourceUtil;
import app.dialog.TipDialogs;
import app.user.UserStore;
import app.calc.util.CollectionStore;


import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HorizontalActivity extends CalculateBaseA{
    ///////////////////////////////////// field /////////////////////////////////////

    public FrameLayout adContainer;
    public View toolbarView;
    public ImageView backButton;
    public TextView titleView;
    public ImageView photoButton;
    public TextView tipView;
    public TextView subtitleView;
    public LinearLayout modeLayout;

    public FloatingHintEditText angleAInput;
    public FloatingHintEditText angleBInput;
    public FloatingHintEditText bridgeInput;
    public EditText angleAEdit;
    public EditText angleBEdit;
    public EditText bridgeEdit;
    public ImageView angleAHelp;
    public ImageView angleBHelp;
    public ImageView bridgeHelp;

    public CalculatorView calculatorView;
    public Button confirmButton;
    public Button clearButton;
    public Button previousButton;
    public Button nextButton;
    public SpannableTextView resultView;
    public LinearLayout resultLayout;
    public LinearLayout collectionLayout;
    public ImageView collectionIcon;
    public TextView collectionText;

    public List<EditText> editTexts = new ArrayList<>();

    public int calculateType;
    public String title = "";
    public MainBean mainBean;
    ///////////////////////////////////// method /////////////////////////////////////

    /**
    * 弧度
    **/
    public final double aToR(double angle) {
        // Converts degrees to radians, e.g. 90 gives π/2, which Math.tan needs.
        return Math.PI * angle / 180.0;
    }

    /**
     * Empties only the three inputs and the result. The clear button also calls
     * calculatorView.clearText separately.
     */
    public void clear() {
        angleAEdit.setText("");
        angleBEdit.setText("");
        bridgeEdit.setText("");
        resultView.reset();
        resultLayout.setVisibility(View.GONE);
    }

    public void calculateCutWidth() {
        // Expects plain numbers, which the confirm handler writes back before calling here. An
        // empty field counts as 0.
        double angleADouble = 0.0;
        if(!TextUtils.isEmpty(angleAEdit.getText().toString())){
            angleADouble = Double.parseDouble(angleAEdit.getText().toString());
        }

        double angleBDouble = 0.0;
        if(!TextUtils.isEmpty(angleBEdit.getText().toString())){
            angleBDouble = Double.parseDouble(angleBEdit.getText().toString());
        }

        double bridgeDouble = 0.0;
        if(!TextUtils.isEmpty(bridgeEdit.getText().toString())){
            bridgeDouble = Double.parseDouble(bridgeEdit.getText().toString());
        }

        // 半切口 = 边高 × tan(夹角 / 2)
        double cutWidth;
        // Type 1 uses half the angle difference. With A=30, B=10 and height 10 the half angle is
        // 10°, tan is about 0.1763, so the half cut is 1.763 and the cut is 3.53. The other type
        // uses half the angle left from 180°. With A=30, B=40 and height 10 that is 55°, tan is
        // about 1.4281, the half cut is 14.28 and the cut is 28.56.
        if(calculateType == 1){
            cutWidth = bridgeDouble * (Math.tan(aToR((Math.abs(angleADouble-angleBDouble) / 2.0))));
        }else{
            cutWidth = bridgeDouble * (Math.tan(aToR((180.0 - angleADouble - angleBDouble) / 2.0)));
        }

        // 设置为可见
        resultLayout.setVisibility(View.VISIBLE);

        // Rounds to two decimals, so 3.526 shows as "3.53".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Slices are appended, so the caller resets resultView first, or old slices stay. The full
        // width cutWidth×2 comes first in large text, then the half width in smaller text, each
        // followed by "cm".
        resultView.addSlice(new Slice.Builder("切口=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultView.addSlice(new Slice.Builder(decimalFormat.format(cutWidth * 2.0) + "").textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultView.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultView.addSlice(new Slice.Builder(decimalFormat.format(cutWidth) + "").textSize(spToPx(14.0F)).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultView.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultView.display();
    }

    /**
     * Only switches the icon and label. The stored collection is changed by the click handler.
     */
    public void initCollectionView(boolean isCollected){
        if(isCollected){
            collectionIcon.setImageResource(R.drawable.ic_collect);
            collectionText.setText("已设常用");
        }else{
            collectionIcon.setImageResource(R.drawable.ic_no_collect);
            collectionText.setText("设为常用");
        }
    }

    ///////////////////////////////////// binding view or listener /////////////////////////////////////
    @Override
    public void initViews() {
        setContentView(R.layout.activity_horizontal_dig);

        collectionLayout = findViewById(R.id.collection_layout);
        collectionIcon = findViewById(R.id.ic_collection);
        collectionText = findViewById(R.id.tv_collection);
        toolbarView = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.backIv);
        titleView = findViewById(R.id.tv_title);
        tipView = findViewById(R.id.tv_tip);
        photoButton = findViewById(R.id.btn_photo);
        subtitleView = findViewById(R.id.tv_subtitle);
        modeLayout = findViewById(R.id.layout_mode);
        angleAInput = findViewById(R.id.angleA_input);
        angleBInput = findViewById(R.id.angleB_input);
        bridgeInput = findViewById(R.id.bridge_input);
        angleAEdit = angleAInput.getEditText();
        angleBEdit = angleBInput.getEditText();
        bridgeEdit = bridgeInput.getEditText();
        angleAHelp = findViewById(R.id.angleA_help);
        angleBHelp = findViewById(R.id.angleB_help);
        bridgeHelp = findViewById(R.id.bridge_help);
        calculatorView = findViewById(R.id.calculator);
        confirmButton = findViewById(R.id.btn_confirm);
        clearButton = findViewById(R.id.btn_clear);
        previousButton = findViewById(R.id.btn_previous);
        nextButton = findViewById(R.id.btn_next);
        resultView = findViewById(R.id.result);
        resultLayout = findViewById(R.id.layout_result);
        // This order (A, B, height) sets both the previous/next order and the order in which the
        // expressions are evaluated.
        editTexts.add(angleAEdit);
        editTexts.add(angleBEdit);
        editTexts.add(bridgeEdit);

        // ad_container
        adContainer = findViewById(R.id.ad_container);
    }

    @Override
    public void initViewDatas() {
        // Passes the status bar height to ViewUtil for the toolbar. initViewDatas uses the fields
        // bound in initViews, so those must be set first.
        ViewUtil.applyTopInset(toolbarView, BarUtils.getStatusBarHeight());
        // Defaults to type 1 when the extra is missing.
        calculateType = getIntent().getIntExtra("type", 1);
        mainBean = (MainBean) getIntent().getSerializableExtra("mainBean");
        // Without a mainBean the title stays "". That empty string is then used for the collection
        // lookup.
        if(mainBean != null){
            title = mainBean.getMainTitle();
        }
        titleView.setText(title);

        // init collection
        initCollectionView(CollectionStore.contains(title));

        // Type 1 shows the mode layout and the "same" photo icon. Any other type hides the layout
        // and uses the "difference" icon.
        if(calculateType == 1){
            modeLayout.setVisibility(View.VISIBLE);
            photoButton.setImageResource(R.drawable.ic_photo_same);
        }else{
            modeLayout.setVisibility(View.GONE);
            photoButton.setImageResource(R.drawable.ic_photo_difference);
        }
        tipView.setVisibility(View.GONE);
        // Hands the four action buttons to the keypad view.
        calculatorView.setBtnConfirm(confirmButton);
        calculatorView.setBtnClear(clearButton);
        calculatorView.setBtnPrevious(previousButton);
        calculatorView.setBtnNext(nextButton);

        // Listens on the wrapper views. When one gains focus, the keypad is pointed at its inner
        // EditText together with the scroll view, so keypad input goes to that field.
        angleAInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                ScrollView scrollView = findViewById(R.id.scrollView);
                calculatorView.bindInput(angleAEdit, scrollView);
            }
        });

        angleBInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                ScrollView scrollView = findViewById(R.id.scrollView);
                calculatorView.bindInput(angleBEdit, scrollView);
            }
        });

        bridgeInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                ScrollView scrollView = findViewById(R.id.scrollView);
                calculatorView.bindInput(bridgeEdit, scrollView);
            }
        });

        angleAHelp.setOnClickListener(view -> {
            TipDialogs.show(this, "请填写测量角度A的度数，可使用角度测量里的爬坡来测量角度");
        });

        angleBHelp.setOnClickListener(view -> {
            TipDialogs.show(this, "请填写测量角度B的度数，可使用角度测量里的爬坡来测量角度");
        });

        bridgeHelp.setOnClickListener(view -> {
            TipDialogs.show(this, "请填写桥架的侧边高。");
        });


        backButton.setOnClickListener(v -> finish());

        confirmButton.setOnClickListener(v -> {
            // Checks run in field order, and only the first failure is shown. Each angle must
            // evaluate to more than 0 and less than 90. The height only has to be non-empty. Each
            // range check evaluates the expression again on its own.
            try {
            if(TextUtils.isEmpty(angleAEdit.getText().toString())){
                TipDialogs.show(this, "请输入角度A");
            }else if(new ExpressionBuilder(angleAEdit.getText().toString().replaceAll("×", "*").replaceAll("÷", "/")).build().evaluate() <= 0){
                TipDialogs.show(this, "角度A不能小于0");
            }else if(new ExpressionBuilder(angleAEdit.getText().toString().replaceAll("×", "*").replaceAll("÷", "/")).build().evaluate() >= 90.0){
                TipDialogs.show(this, "角度A不能大于90");
            }else if(TextUtils.isEmpty(angleBEdit.getText().toString())){
                TipDialogs.show(this, "请输入角度B");
            }else if(new ExpressionBuilder(angleBEdit.getText().toString().replaceAll("×", "*").replaceAll("÷", "/")).build().evaluate() <= 0){
                TipDialogs.show(this, "角度B不能小于0");
            }else if(new ExpressionBuilder(angleBEdit.getText().toString().replaceAll("×", "*").replaceAll("÷", "/")).build().evaluate() >= 90.0){
                TipDialogs.show(this, "角度B不能大于90");
            }else if(TextUtils.isEmpty(bridgeEdit.getText().toString())){
                TipDialogs.show(this, "请输入桥架边高");
            }else {
                // Replaces each non-empty field with its evaluated value. This way
                // calculateCutWidth's parseDouble sees plain digits, not expressions.
                for (int i = 0; i < editTexts.size(); i++) {
                    EditText editText = editTexts.get(i);
                    if (editText != null) {
                        if(!TextUtils.isEmpty(editText.getText().toString())){
                            // The display symbols × and ÷ become * and / before the text goes to
                            // ExpressionBuilder.
                            String expression = editText.getText().toString().replaceAll("×", "*").replaceAll("÷", "/");
                            ExpressionBuilder expr = new ExpressionBuilder(expression);
                            double result = expr.build().evaluate();
                            // Rounds to ten places and drops trailing zeros. "3×2.5" becomes "7.5"
                            // and "1÷3" becomes "0.3333333333". toPlainString keeps 10.0000000000,
                            // which strips to 1E+1, as "10".
                            editText.setText(BigDecimal.valueOf(result)
                                    .setScale(10, RoundingMode.HALF_UP)
                                    .stripTrailingZeros()
                                    .toPlainString());
                        }
                    }
                }

                resultView.reset();
                calculateCutWidth();
            }
            } catch (IllegalArgumentException | ArithmeticException e) {
                TipDialogs.show(this, "算式有误");
            }
        });

        clearButton.setOnClickListener(v -> {
            clear();
            calculatorView.clearText();
        });

        // 上一个
        previousButton.setOnClickListener(v -> {
            // Takes the focused view in the window. Nothing happens unless it is one of the three
            // inputs.
            EditText currentFocusEditText = (EditText) getWindow().getDecorView().findFocus();
            if (currentFocusEditText != null) {
                if (editTexts.contains(currentFocusEditText)) {
                    int currentFocusIndex = editTexts.indexOf(currentFocusEditText);
                    if (currentFocusIndex != 0) {
                        // Walks back from the focused index and skips null or disabled entries.
                        // The first enabled field takes focus with the cursor at the end of its
                        // text. At index 0 nothing moves.
                        while (currentFocusIndex > 0) {
                            EditText editText = editTexts.get(currentFocusIndex - 1);
                            if (editText != null && editText.isEnabled()) {
                                editText.requestFocus();
                                if (editText.getText().toString().length() > 0) {
                                    editText.setSelection(editText.getText().toString().length());
                                }
                                currentFocusEditText.clearFocus();
                                break;
                            }else{
                                currentFocusIndex -= 1;
                            }
                        }
                    }
                }
            }
        });

        // 下一个
        nextButton.setOnClickListener(v -> {
            EditText currentFocusEditText = (EditText) getWindow().getDecorView().findFocus();
            if (currentFocusEditText != null) {
                if (editTexts.contains(currentFocusEditText)) {
                    int currentFocusIndex = editTexts.indexOf(currentFocusEditText);
                    // Mirrors the previous button going forward. The last field (the height) does
                    // not move.
                    if (currentFocusIndex != this.editTexts.size() - 1) {
                        while (currentFocusIndex < this.editTexts.size() - 1) {
                            EditText editText = editTexts.get(currentFocusIndex + 1);
                            if (editText != null && editText.isEnabled()) {
                                editText.requestFocus();
                                if (editText.getText().toString().length() > 0) {
                                    editText.setSelection(editText.getText().toString().length());
                                }
                                currentFocusEditText.clearFocus();
                                break;
                            }else{
                                currentFocusIndex += 1;
                            }
                        }
                    }
                }
            }
        });

        collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the collection needs a logged-in user. Otherwise a login tip is shown
                // and nothing changes.
                if(UserStore.getCurrentUser() == null){
                    HorizontalActivity.this.showLoginTip(HorizontalActivity.this, "请先登录", true);
                    return;
                }

                // Membership is checked by title, but the add or remove uses the mainBean. The
                // view is then set to match the new state.
                if(CollectionStore.contains(title)){
                    CollectionStore.remove(mainBean);
                    initCollectionView(false);
                }else{
                    CollectionStore.add(mainBean);
                    initCollectionView(true);
                }
            }
        });

        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens PhotoA with the bean's src. It does nothing when no mainBean was passed.
                if (mainBean != null) {
                    PhotoA.startWithUrlInt(HorizontalActivity.this, mainBean.getSrc());
                }
            }
        });
    }
}
