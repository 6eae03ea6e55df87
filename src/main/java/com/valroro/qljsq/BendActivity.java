/*
 * Calculates cable-tray bend measurements from a rise or shift, a bend angle and a tray side
 * height or base width, working either from a tray length to the finished bend length or from a
 * bend length to the tray length needed. initViews finds the views and fills inputFields, and
 * initViewDatas attaches listeners to those same views, so it must run after initViews. The
 * confirm button checks the required inputs and rewrites each field's arithmetic expression as its
 * numeric value, then calculate parses the fields and appends the labelled results to resultView.
 * The mode field and which of the two length inputs is enabled are kept in step by the radio group
 * listener.
 */
package com.valroro.qljsq;

import com.mpt.android.stv.Slice;
import app.util.ResourceUtil;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.util.ViewUtil;
import app.dialog.TipDialogs;
import app.ads.BannerAdManager;

import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.view.CalculatorView;
import com.mpt.android.stv.SpannableTextView;

import com.blankj.utilcode.util.BarUtils;
import app.user.UserStore;

import net.objecthunter.exp4j.ExpressionBuilder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 折弯总长
 */
public class BendActivity extends BaseActivity {
    public View rootView;
    public ImageView backButton;
    public TextView titleView;
    public TextView hintView;
    public ImageView iconView;

    public EditText totalLengthInput;
    /**
     * Read by the confirm handler to decide which length input is required; calculate does not
     * read it and picks its formula from whether the tray length is non-zero.
     */
    public int mode = 2; // 1,根据翻边长度算桥架 2,根据桥架长算翻边
    public EditText sideHeightInput;
    public ImageView offsetHelpIcon;
    public EditText offsetInput;
    public ImageView angleHelpIcon;
    public ImageView totalHelpIcon;
    public CalculatorView calculatorView;
    public Button confirmButton;
    public Button clearButton;
    public Button previousButton;
    public Button nextButton;
    public SpannableTextView resultView;
    /**
     * Order here is the order the previous and next buttons step through and the order confirm
     * evaluates expressions: tray length, bend length, rise or shift, angle, side height or base
     * width.
     */
    public List<EditText> inputFields = new ArrayList<>(); // 可输入数字的列表
    public FrameLayout adContainer;
    public EditText bendRadiusInput;
    public ImageView bendRadiusHelpIcon;
    public EditText bendTotalInput;
    public ImageView bendTotalHelpIcon;
    public RadioGroup modeGroup;
    public RadioButton totalBendRadio;
    public RadioButton bridgeLengthRadio;

    @Override
    public void initViews() {
        // The layout must be set before any findViewById call, or every lookup returns null.
        setContentView(R.layout.activity_bend);
        rootView=findViewById(R.id.root_constraint);
        backButton = findViewById(R.id.back_button);
        titleView = findViewById(R.id.tv_title);
        hintView = findViewById(R.id.hint_text_view);
        iconView = findViewById(R.id.icon_image_view);
        sideHeightInput = findViewById(R.id.side_height_input);
        offsetHelpIcon = findViewById(R.id.offset_help_icon);
        offsetInput = findViewById(R.id.input_angle);
        angleHelpIcon = findViewById(R.id.angle_help_icon);
        totalLengthInput = findViewById(R.id.total_length_input);
        totalHelpIcon = findViewById(R.id.total_help_icon);
        calculatorView = findViewById(R.id.calculator_keyboard);
        confirmButton = findViewById(R.id.confirm_btn);
        clearButton = findViewById(R.id.clear_btn);
        previousButton = findViewById(R.id.previous_btn);
        nextButton = findViewById(R.id.next_btn);
        resultView = findViewById(R.id.result_view);
        bendRadiusInput = findViewById(R.id.input_bend_radius);
        bendRadiusHelpIcon = findViewById(R.id.bend_radius_help_icon);
        bendTotalInput = findViewById(R.id.input_bend_total);
        bendTotalHelpIcon = findViewById(R.id.bend_help_icon);
        modeGroup = findViewById(R.id.radioGroup);
        totalBendRadio = findViewById(R.id.radio_total_bend);
        bridgeLengthRadio = findViewById(R.id.radio_bridge_length);
        inputFields.add(totalLengthInput);
        inputFields.add(bendTotalInput);
        inputFields.add(sideHeightInput);
        inputFields.add(offsetInput);
        inputFields.add(bendRadiusInput);

        adContainer = findViewById(R.id.ad_container);
        BannerAdManager bannerAdHelper = new BannerAdManager();
        bannerAdHelper.loadBannerAd(this, "YOUR_BANNER_CODE_ID", adContainer, findViewById(R.id.banner_anchor));
        // With no current user the ad container keeps whatever visibility the layout gives it;
        // with a user, state 0 shows the banner and any other state hides it.
        Person mUser = UserStore.getCurrentUser();
        if(mUser!=null){
            if(mUser.getState().intValue()==0){
                adContainer.setVisibility(View.VISIBLE);
            }else{
                adContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化视图数据
     */
    @Override
    public void initViewDatas() {
        // Adjusts the root view by the status bar height so the content is not drawn under the
        // bar.
        ViewUtil.adjust(rootView, BarUtils.getStatusBarHeight());
        titleView.setText("折弯总长");
        hintView.setVisibility(View.GONE);
        // Hands the keyboard view its four control buttons; the click listeners set further down
        // then replace or sit beside whatever the keyboard attaches.
        calculatorView.setBtnConfirm(confirmButton);
        calculatorView.setBtnClear(clearButton);
        calculatorView.setBtnPrevious(previousButton);
        calculatorView.setBtnNext(nextButton);
        // Each input, on gaining focus, becomes the target of the custom keyboard, which also gets
        // the scroll view so it can keep the field in sight; the same pattern repeats for all five
        // inputs.
        sideHeightInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput((EditText) v, findViewById(R.id.scrollView));
            }
        });
        offsetHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(BendActivity.this, "请输入现场爬高/平移多少可以过去障碍物");
            }
        });
        offsetInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput((EditText) v, findViewById(R.id.scrollView));
            }
        });
        angleHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(BendActivity.this, "请输入需要的角度");
            }
        });
        totalLengthInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput((EditText) v, findViewById(R.id.scrollView));
            }
        });
        totalHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(BendActivity.this, "请输入桥架长度来计算翻弯完成后的总长");
            }
        });
        bendRadiusInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput((EditText) v, findViewById(R.id.scrollView));
            }
        });
        bendRadiusHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(BendActivity.this, "输入桥架边高/底宽计算切口");
            }
        });
        bendTotalInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput((EditText) v, findViewById(R.id.scrollView));
            }
        });
        bendTotalHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialogs.showMessageDialog(BendActivity.this, "请输入翻弯长度来计算所需多少米桥架");
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length input that belongs to the current mode is required: mode 2 needs
                // the tray length, any other mode needs the bend length.
                if (getMode(BendActivity.this) == 2) {
                    if (TextUtils.isEmpty(getTotalLengthInput(BendActivity.this).getText().toString())) {
                        TipDialogs.showMessageDialog(BendActivity.this, "请输入桥架总长");
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(getBendTotalInput(BendActivity.this).getText().toString())) {
                        TipDialogs.showMessageDialog(BendActivity.this, "请输入翻弯总长");
                        return;
                    }
                }
                if (TextUtils.isEmpty(getSideHeightInput(BendActivity.this).getText().toString())) {
                    TipDialogs.showMessageDialog(BendActivity.this, "请输入爬高/平移");
                    return;
                }
                if (TextUtils.isEmpty(getOffsetInput(BendActivity.this).getText().toString())) {
                    TipDialogs.showMessageDialog(BendActivity.this, "请输入角度");
                    return;
                }
                if (TextUtils.isEmpty(getBendRadiusInput(BendActivity.this).getText().toString())) {
                    TipDialogs.showMessageDialog(BendActivity.this, "请输入桥架边高/底宽");
                    return;
                }

                // Every non-empty field is evaluated as an expression and overwritten with the
                // result, for example "3×4" becomes "12.0", so calculate can parse each field with
                // Double.parseDouble. Empty fields, such as the length input disabled by the mode,
                // are skipped.
                for (int i = 0; i < getInputFields(BendActivity.this).size(); i++) {
                    EditText editText = (EditText) getInputFields(BendActivity.this).get(i);
                    if (editText != null) {
                        String result = editText.getText().toString();
                        if (TextUtils.isEmpty(result)) {
                            continue;
                        } else {
                            // The keyboard's multiply and divide signs are swapped for the ASCII
                            // operators exp4j understands.
                            result = result.replaceAll("×", "*");
                            result = result.replaceAll("÷", "/");
                            try {
                                editText.setText(String.valueOf(new ExpressionBuilder(result).build().evaluate()));
                            } catch (RuntimeException e) {
                                TipDialogs.showMessageDialog(BendActivity.this, "算式有误");
                                return;
                            }
                        }
                    }
                }
                // Clears the previous result first, because calculate only appends slices.
                getResultView(BendActivity.this).reset();
                calculate();
            }

        });
        // Empties the five inputs and the result, then clears the keyboard's own text.
        clearButton.setOnClickListener(view -> {
            clear();
            calculatorView.clearText();
        });
        previousButton.setOnClickListener((View view) -> {
            // The focused view is cast straight to EditText; the list check that follows keeps
            // focus moves limited to the five inputs.
            EditText focusedChild = (EditText) getWindow().getDecorView().findFocus();
            if (focusedChild != null && inputFields.contains(focusedChild)) {
                int index = inputFields.indexOf(focusedChild);
                if (index != 0) {
                    // Walks backwards past disabled inputs, such as the length field turned off by
                    // the mode, until an enabled one takes focus; if none is found, focus stays
                    // where it was.
                    while (index > 0) {
                        EditText pre = inputFields.get(--index);
                        if (pre != null && pre.isEnabled()) {
                            pre.requestFocus();
                            if (pre.getText().toString().length() > 0) {
                                // Puts the cursor at the end of any existing text so typing
                                // continues after it.
                                pre.setSelection(pre.getText().toString().length());
                            }
                            focusedChild.clearFocus();
                            break;
                        }
                    }

                }
            }

        });
        // Mirror of the previous button: walks forwards to the next enabled input, and does
        // nothing on the last one.
        nextButton.setOnClickListener((View view) -> {
            EditText focusedChild = (EditText) getWindow().getDecorView().findFocus();
            if (focusedChild != null && inputFields.contains(focusedChild)) {
                int index = inputFields.indexOf(focusedChild);
                if (index != inputFields.size() - 1) {
                    while (index < inputFields.size() - 1) {
                        EditText next = inputFields.get(++index);
                        if (next != null && next.isEnabled()) {
                            next.requestFocus();
                            if (next.getText().toString().length() > 0) {
                                next.setSelection(next.getText().toString().length());
                            }
                            focusedChild.clearFocus();
                            break;
                        }
                    }
                }
            }
        });
        // Switching mode clears and disables the length input the new mode does not use, so
        // calculate sees it as 0 and picks the other formula. The isChecked test keeps a button
        // that is being unchecked from changing anything.
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_total_bend:
                        if (getTotalBendRadio(BendActivity.this).isChecked()) {
                            setMode(BendActivity.this, 1);
                            getTotalLengthInput(BendActivity.this).setText("");
                            getTotalLengthInput(BendActivity.this).setEnabled(false);
                            getBendTotalInput(BendActivity.this).setEnabled(true);
                        }
                        break;
                    case R.id.radio_bridge_length:
                        if (getBridgeLengthRadio(BendActivity.this).isChecked()) {
                            setMode(BendActivity.this, 2);
                            getBendTotalInput(BendActivity.this).setText("");
                            getBendTotalInput(BendActivity.this).setEnabled(false);
                            getTotalLengthInput(BendActivity.this).setEnabled(true);
                        }
                        break;

                }
            }
        });
    }

    /**
     * 计算
     */
    public void calculate() {
        // Each value defaults to 0 when its field is empty; after confirm, non-empty fields
        // already hold plain numbers.
        Double h1 = 0d; //爬高/平移
        DecimalFormat df = new DecimalFormat("0.00");
        if (!TextUtils.isEmpty(sideHeightInput.getText().toString()))
            h1 = Double.parseDouble(sideHeightInput.getText().toString());

        Double angle = 0d;
        if (!TextUtils.isEmpty(offsetInput.getText().toString()))
            angle = Double.parseDouble(offsetInput.getText().toString());

        Double tb = 0d;
        if (!TextUtils.isEmpty(bendRadiusInput.getText().toString()))
            tb = Double.parseDouble(bendRadiusInput.getText().toString());

        Double T1 = 0d;
        if (!TextUtils.isEmpty(bendTotalInput.getText().toString()))
            T1 = Double.parseDouble(bendTotalInput.getText().toString());

        Double T = 0d;
        if (!TextUtils.isEmpty(totalLengthInput.getText().toString()))
            T = Double.parseDouble(totalLengthInput.getText().toString());

        // 防止角度为90°时出错
        if (angle >= 90) {
            TipDialogs.showMessageDialog(this, "角度不能大于90°");
            return;
        }
        // Together with the check above, only angles strictly between 0 and 90 degrees reach the
        // trigonometry, which keeps tan and sin away from zero and infinity.
        if (angle <= 0) {
            TipDialogs.showMessageDialog(this, "请输入正确的角度");
            return;
        }


        // Worked example with rise 10, angle 30 and side height 10: bottom = 10 / tan 30° ≈ 17.32,
        // hypotenuse = 10 / sin 30° = 20, and half cut = 10 × tan 15° ≈ 2.68, so the full cut is
        // about 5.36.
        Double bottomLength = h1 / Math.tan(Math.toRadians(angle));
        Double episodeLength = tb * Math.tan(Math.toRadians(angle / 2));
        Double hypotenuseLength = h1 / Math.sin(Math.toRadians(angle));
        Double totalLength = 0d;
        // A non-zero tray length T gives the finished bend length: with T = 100 in the example
        // above, 100 − 20 − 5.36 + 17.32 ≈ 91.96. Otherwise the bend length T1 is turned into the
        // tray length needed: with T1 = 100, 100 + 20 + 5.36 − 17.32 ≈ 108.04.
        if (T != 0) {
            totalLength = T - hypotenuseLength - episodeLength * 2 + bottomLength;
        } else {
            totalLength = T1 + hypotenuseLength + episodeLength * 2 - bottomLength;
        }

        // Result lines are built as labelled slices, each number formatted to two decimals by df.
        resultView.addSlice(new Slice.Builder("切口=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());

        // The full cut, twice the half value, is drawn at the large size, and the half value
        // follows at half that size.
        resultView.addSlice(new Slice.Builder(df.format(episodeLength * 2) + "").textSize(0x50).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultView.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultView.addSlice(new Slice.Builder(df.format(episodeLength) + "").textSize(0x28).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultView.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());

        resultView.addSlice(new Slice.Builder("底边=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultView.addSlice(new Slice.Builder(df.format(bottomLength) + "").textSize(0x50).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultView.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());

        resultView.addSlice(new Slice.Builder("斜边=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultView.addSlice(new Slice.Builder(df.format(hypotenuseLength) + "").textSize(0x50).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultView.addSlice(new Slice.Builder("cm\n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());

        // The label follows the same non-zero test as the formula above, so label and value always
        // match.
        resultView.addSlice(new Slice.Builder(T != 0 ? "翻弯总长=" : "所需桥架长度=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultView.addSlice(new Slice.Builder(df.format(totalLength) + "").textSize(0x50).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultView.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        // Slices added above appear only once display is called.
        resultView.display();
    }

    /**
     * Resets the result view as well, so stale results do not stay next to empty inputs.
     */
    public void clear() {
        sideHeightInput.setText("");
        offsetInput.setText("");
        totalLengthInput.setText("");
        bendRadiusInput.setText("");
        bendTotalInput.setText("");
        resultView.reset();
    }

    /**
     * The static accessors below take the activity explicitly and are called from the anonymous
     * listeners inside initViewDatas.
     */
    public static int getMode(BendActivity activity) {
        return activity.mode;
    }

    /**
     * Returns the mode it stored, unchanged.
     */
    public static int setMode(BendActivity activity, int mode) {
        activity.mode = mode;
        return mode;
    }

    public static EditText getTotalLengthInput(BendActivity activity) {
        return activity.totalLengthInput;
    }

    public static EditText getBendTotalInput(BendActivity activity) {
        return activity.bendTotalInput;
    }

    public static EditText getSideHeightInput(BendActivity activity) {
        return activity.sideHeightInput;
    }

    public static EditText getOffsetInput(BendActivity activity) {
        return activity.offsetInput;
    }

    public static EditText getBendRadiusInput(BendActivity activity) {
        return activity.bendRadiusInput;
    }

    /**
     * Returns the raw list, so callers cast each element back to EditText.
     */
    public static List getInputFields(BendActivity activity) {
        return activity.inputFields;
    }

    public static SpannableTextView getResultView(BendActivity activity) {
        return activity.resultView;
    }

    public static RadioButton getTotalBendRadio(BendActivity activity) {
        return activity.totalBendRadio;
    }

    public static RadioButton getBridgeLengthRadio(BendActivity activity) {
        return activity.bridgeLengthRadio;
    }
}
