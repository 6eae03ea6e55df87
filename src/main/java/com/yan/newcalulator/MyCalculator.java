/*
 * Evaluates an arithmetic expression typed on the app's keypad and shows its value. initViewDatas
 * wires the keypad to the confirm and clear buttons and binds it to the input field whenever that
 * field gains focus. calculate converts the display symbols, hands the text to exp4j and formats
 * the double it returns.
 */
package com.yan.newcalulator;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.view.CalculatorView;

import app.dialog.TipDialogs;
import net.objecthunter.exp4j.ExpressionBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 计算器: a general arithmetic calculator, opened from MainF's calculator card and the formula grid.
 * The expression is typed on the app's CalculatorView keypad; confirm evaluates it (× and ÷ as * and /)
 * and shows the value, rounded HALF_UP to 10 places like the calculators' own fields.
 */
public class MyCalculator extends BaseActivity {
    public ImageView backButton;
    public TextView titleView;
    public EditText inputEdit;
    public TextView resultText;
    public CalculatorView calculatorView;
    public Button confirmButton;
    public Button clearButton;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_my_calculator);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        inputEdit = findViewById(R.id.et_expression);
        resultText = findViewById(R.id.tv_result);
        confirmButton = findViewById(R.id.btn_confirm);
        clearButton = findViewById(R.id.btn_clear);
        calculatorView = findViewById(R.id.calculatorView);
    }

    @Override
    public void initViewDatas() {
        titleView.setText("计算器");
        backButton.setOnClickListener(v -> finish());
        calculatorView.setBtnConfirm(confirmButton);
        calculatorView.setBtnClear(clearButton);
        // The keypad writes into the field only after bindInput, so it is bound on focus; the
        // requestFocus call at the end relies on this listener already being set.
        inputEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(inputEdit, null);
            }
        });
        confirmButton.setOnClickListener(v -> calculate());
        clearButton.setOnClickListener(v -> {
            // Clearing also empties the shown result, so no stale value stays beside a new
            // expression.
            calculatorView.clearText();
            resultText.setText("");
        });
        inputEdit.requestFocus();
    }

    public void calculate() {
        // × and ÷ are not regex metacharacters, so replaceAll swaps them literally; for example,
        // 6×2÷4 becomes 6*2/4 and evaluates to 3.
        String expression = inputEdit.getText().toString().replaceAll("×", "*").replaceAll("÷", "/");
        if (TextUtils.isEmpty(expression)) {
            TipDialogs.showMessageDialog(this, "请输入算式");
            return;
        }
        try {
            double value = new ExpressionBuilder(expression).build().evaluate();
            // Rounding to 10 places and stripping zeros shows 1/3 as =0.3333333333 and 10.0 as
            // =10. toPlainString avoids the 1E+1 form that stripTrailingZeros leaves for 10.
            resultText.setText("=" + BigDecimal.valueOf(value).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
            resultText.setVisibility(View.VISIBLE);
        } catch (IllegalArgumentException | ArithmeticException e) {
            // an unfinished expression ("3×") or a division by zero
            TipDialogs.showMessageDialog(this, "算式有误");
        }
    }
}
