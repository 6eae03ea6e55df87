/*
 * Runs a bend calculator for multi-piece elbows. The user types a length a, an optional edge or
 * base width and an optional total length, then picks one of two elbow patterns: 30° pieces or
 * 22.5° pieces. Confirm evaluates each filled field as an arithmetic expression and writes the
 * plain number back into it. calculate() then builds a styled result from those numbers: c, angle,
 * an optional cut and an optional start-of-bend. initViews assigns every view field and the
 * editTexts order that the listeners and calculate() rely on, so it must run before the others.
 * onPause saves a and the width under the screen title, and onResume refills them.
 */
package com.valroro.qljsq.calculate;

import net.objecthunter.exp4j.ExpressionBuilder;
import com.blankj.utilcode.util.BarUtils;
import com.mpt.android.stv.Slice;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.info.InfoA;
import com.valroro.qljsq.photo.PhotoA;
import com.valroro.qljsq.view.CalculatorView;
import com.valroro.qljsq.view.FloatingHintEditText;
import com.mpt.android.stv.SpannableTextView;

import app.util.ViewUtil;
import app.util.ResourceUtil;
import app.dialog.DialogHelper;
import app.dialog.OptionDialogFragment;
import app.user.UserStore;
import app.calc.RememberStore;
import app.calc.AngleMath;
import app.calc.util.CollectionStore;


import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CalculateDuoGeActivity extends CalculateBaseA {
    /** Opened by the formula grid (adapter/MainAdapter); the bean gives the title. */
    public static void launch(Context context, MainBean bean) {
        // The bean travels under the "mainBean" key, which initViewDatas reads back with
        // getSerializableExtra.
        context.startActivity(new Intent(context, CalculateDuoGeActivity.class).putExtra("mainBean", bean));
    }


    /**
     * Shown only when the logged-in person's state is 0. It is hidden for states 1 to 4 and left
     * at its layout default otherwise.
     */
    public FrameLayout stateContainer;
    public CalculatorView calculator;
    public View statusBarView;
    public TextView titleView;
    public TextView helpView;
    public ImageView backButton;
    public EditText inputEditText;
    public EditText thirdEditText;
    public EditText bottomEditText;
    public ImageView angleHintIcon, chordHintIcon, bridgeHintIcon, expandIcon;
    public TextView angleSelectText, tipText;
    public LinearLayout resultLayout, favoriteLayout, expandLayout;
    public Button confirmButton, clearButton, previousButton, nextButton;
    public CardView cardView;
    public SpannableTextView resultText;
    /**
     * Stays 0 until an option is picked, and calculate() refuses 0. The 30° option sets 2 and the
     * 22.5° option sets 3. calculate() checks for exactly these values.
     */
    public int angleCount;
    /**
     * Holds a, width, total, in that order. Previous/next navigation and the confirm-time
     * evaluation both walk this order.
     */
    public List<EditText> editTexts = new ArrayList<>();
    public MainBean mainBean;
    /**
     * Stays empty if no bean arrived. It is the key for both the favorites check and the
     * saved-input record.
     */
    public String titleString = "";
    public FloatingHintEditText firstInput, secondInput, thirdInput;
    public ImageView collectionIcon;
    public TextView collectionLabel;

    /**
     * Resets only the form and the result. The keypad's own text is cleared separately by the
     * clear button handler.
     */
    public final void clear() {
        inputEditText.setText("");
        thirdEditText.setText("");
        bottomEditText.setText("");
        resultLayout.setVisibility(View.GONE);
        resultText.reset();
    }

    /**
     * Switches the favorite icon and label between the set and unset looks. contains is the
     * current membership of this screen in the favorites.
     */
    public void initCollectionView(boolean contains) {
        if (contains) {
            collectionIcon.setImageResource(R.drawable.qs_icon_xqy_scb);
            collectionLabel.setText("已设常用");
        } else {
            collectionIcon.setImageResource(R.drawable.qs_icon_xqy_sc);
            collectionLabel.setText("设为常用");
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Hands the four keypad buttons to the calculator view; their click listeners are then set
        // below.
        calculator.setBtnConfirm(confirmButton);
        calculator.setBtnClear(clearButton);
        calculator.setBtnPrevious(previousButton);
        calculator.setBtnNext(nextButton);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        clearButton.setOnClickListener(view -> {
            clear();
            calculator.clearText();
        });
        expandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a is mandatory; the width and total fields may stay empty.
                if (TextUtils.isEmpty(inputEditText.getText())) {
                    DialogHelper.showMessage(CalculateDuoGeActivity.this, "不能为空");
                    return;
                }
                // Each non-empty field is evaluated with exp4j after mapping × and ÷ to * and /.
                // The result is rounded HALF_UP to 10 decimals with trailing zeros stripped. For
                // example, "10÷3" becomes 3.3333333333 and "2×5" becomes 10. toPlainString keeps
                // exponent notation out of the text.
                for (int i = 0; i < editTexts.size(); i++) {
                    EditText editText = editTexts.get(i);
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        String expressionText = editText.getText().toString().replaceAll("×", "*").replaceAll("÷", "/");
                        String str;
                        try {
                            ExpressionBuilder parser = new ExpressionBuilder(expressionText);
                            double result = parser.build().evaluate();
                            BigDecimal b1 = BigDecimal.valueOf(result).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros();
                            str = b1.toPlainString();
                        } catch (RuntimeException e) {
                            // A bad expression stops the whole confirm. Fields evaluated before it
                            // keep their rewritten values, and calculate() does not run.
                            DialogHelper.showMessage(CalculateDuoGeActivity.this, "输入有误");
                            return;
                        }
                        // Writing the plain number back lets calculate() read the fields with
                        // Double.parseDouble and new BigDecimal.
                        editText.setText(str);
                    }
                }
                calculate();
            }
        });

        previousButton.setOnClickListener(view -> {
            // Acts only when the focused view is one of the three managed inputs. Nothing moves
            // from the first one.
            EditText editText = (EditText) getWindow().getDecorView().findFocus();
            if (editText != null && editTexts.contains(editText)) {
                int index = editTexts.indexOf(editText);
                if (index == 0) {
                    return;
                }
                EditText preEditText = null;
                // Walks backwards to the nearest enabled field. With focus on the total (index 2)
                // and the width disabled, it checks index 1, then index 0. If none is enabled,
                // preEditText ends as index 0 and the check below skips the move.
                while (index > 0) {
                    preEditText = editTexts.get(index - 1);
                    if (preEditText != null && preEditText.isEnabled()) {
                        break;
                    }
                    index = index - 1;
                }

                if (preEditText != null && preEditText.isEnabled()) {
                    preEditText.requestFocus();
                    // Places the caret after any existing text so keypad input appends.
                    if (preEditText.getText().toString().length() > 0) {
                        preEditText.setSelection(preEditText.getText().toString().length());
                    }
                    editText.clearFocus();
                }
            }
        });

        nextButton.setOnClickListener(view -> {
            EditText editText = (EditText) getWindow().getDecorView().findFocus();
            // Mirrors the previous button: it skips disabled fields forwards and stops at the last
            // field.
            if (editText != null && editTexts.contains(editText)) {
                int index = editTexts.indexOf(editText);
                if (index == editTexts.size() - 1) {
                    return;
                }
                EditText nextEditText = null;
                while (index < editTexts.size() - 1) {
                    nextEditText = editTexts.get(index + 1);
                    if (nextEditText != null && nextEditText.isEnabled()) {
                        break;
                    }
                    index = index + 1;
                }
                if (nextEditText != null && nextEditText.isEnabled()) {
                    nextEditText.requestFocus();
                    if (nextEditText.getText().toString().length() > 0) {
                        nextEditText.setSelection(nextEditText.getText().toString().length());
                    }
                    editText.clearFocus();
                }
            }
        });
        angleSelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OptionDialogFragment optionDialogFragment = new OptionDialogFragment(CalculateDuoGeActivity.this);
                optionDialogFragment.setOptions(new String[]{"3个30度组成90度", "4个22.5度组成90度"}, true);
                optionDialogFragment.setListener(new OptionDialogFragment.OptionListener() {
                    @Override
                    public void onOptionSelected(int optionIndex) {
                        // Maps the first option to angleCount 2 and the second to 3. The dialog is
                        // dismissed only for these two indexes.
                        if (optionIndex == 0) {
                            angleCount = 2;
                            angleSelectText.setText("3个30度组成90度");
                            optionDialogFragment.dismiss();
                        } else if (optionIndex == 1) {
                            angleCount = 3;
                            angleSelectText.setText("4个22.5度组成90度");
                            optionDialogFragment.dismiss();
                        }
                    }
                });
                optionDialogFragment.showDialog();
            }
        });
        // Each container binds its inner EditText to the keypad on focus. The second container
        // feeds the total field and the third feeds the width field.
        firstInput.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                calculator.bindInput(inputEditText, findViewById(R.id.scrollView));
            }
        });
        thirdInput.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                calculator.bindInput(thirdEditText, findViewById(R.id.scrollView));
            }
        });
        secondInput.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                calculator.bindInput(bottomEditText, findViewById(R.id.scrollView));
            }
        });
        favoriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Changing favorites needs a logged-in person. Membership is tested by title,
                // while add and remove take the whole bean.
                Person person = UserStore.getPerson();
                if (person == null) {
                    showLoginTip(CalculateDuoGeActivity.this, "请先登录", true);
                } else {
                    if (CollectionStore.contains(titleString)) {
                        CollectionStore.remove(mainBean);
                        initCollectionView(false);
                    } else {
                        CollectionStore.add(mainBean);
                        initCollectionView(true);
                    }
                }
            }
        });
        // Replaces the empty listener set earlier, so tapping the icon opens the image given by
        // mainBean.getSrc().
        expandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoA.startWithUrlInt(CalculateDuoGeActivity.this, mainBean.getSrc());
            }
        });
    }

    @Override
    public void initViewDatas() {
        // Without a bean the title stays empty, and both favorites and remembered input use that
        // empty key.
        mainBean = (MainBean) getIntent().getSerializableExtra("mainBean");
        if (mainBean != null) {
            titleString = mainBean.getMainTitle();
        }
        titleView.setText(titleString);
        boolean status = CollectionStore.contains(titleString);
        initCollectionView(status);
        helpView.setVisibility(View.VISIBLE);
        helpView.setText("使用说明");
        // Sizes the spacer view to the system status bar height.
        ViewUtil.setHeight(statusBarView, BarUtils.getStatusBarHeight());
        tipText.setVisibility(View.GONE);
        expandLayout.setOnClickListener(view -> {
            // Each tap swaps the card's current width and height through new LinearLayout params.
            // It also rotates the icon 90° further from its current angle over 300 ms, so repeated
            // taps keep alternating the card shape.
            cardView.setLayoutParams(new LinearLayout.LayoutParams(cardView.getHeight(), cardView.getWidth()));
            ValueAnimator animator = ValueAnimator.ofFloat(expandIcon.getRotation(), expandIcon.getRotation() + 90);
            animator.setDuration(300); // 设置动画时长，单位为毫秒
            animator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                expandIcon.setRotation(value);
            });
            animator.start(); // 启动动画
        });
        chordHintIcon.setOnClickListener(view -> {
            DialogHelper.showMessage(CalculateDuoGeActivity.this, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入，但是要注意计算出来的起弯点，是不是在上连接片处，角度越大起弯点越靠障碍物，相反角度越小起弯点越靠后离障碍物越远");
        });
        angleHintIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(CalculateDuoGeActivity.this, "请输入自定a或b长度，a值或b值越大每个c值斜边越长，相反a值或b值越小每个c值斜边越短，这里计算出c值斜边是一个c的斜边，例如3个30度组成90度，计算出c值为10cm，3个30度组成90度是两个斜边，那么每个斜边10cm");
            }
        });
        bridgeHintIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(CalculateDuoGeActivity.this, "请输入桥架边高或底宽计算切口，做上翻下翻就输入桥架边高，做水平翻就输入桥架底宽");
            }
        });
        helpView.setOnClickListener(view -> {
            // Opens the help screen with type 4, which selects the content shown there.
            Intent intent = new Intent(CalculateDuoGeActivity.this, InfoA.class);
            intent.putExtra("type", 4);
            startActivity(intent);
        });
        // With no logged-in person, the state container keeps its layout visibility.
        Person person = UserStore.getPerson();
        if (person != null) {
            int state = person.getState();
            switch (state) {
                case 0:
                    stateContainer.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    stateContainer.setVisibility(View.GONE);
                    break;
                case 2:
                    stateContainer.setVisibility(View.GONE);
                    break;
                case 3:
                    stateContainer.setVisibility(View.GONE);
                    break;
                case 4:
                    stateContainer.setVisibility(View.GONE);
                    break;
            }
        }

    }

    @Override
    public void initViews() {
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.ac_duo_ge);
        stateContainer = findViewById(R.id.multipleStatusView);
        calculator = findViewById(R.id.calculator);
        statusBarView = findViewById(R.id.statusBarView);
        titleView = findViewById(R.id.tv_title);
        cardView = findViewById(R.id.card_view);
        expandIcon = findViewById(R.id.expand_icon);
        expandLayout = findViewById(R.id.expand_layout);
        confirmButton = findViewById(R.id.btn0);
        clearButton = findViewById(R.id.btnAc);
        previousButton = findViewById(R.id.btnLeft);
        nextButton = findViewById(R.id.btnRight);
        resultLayout = findViewById(R.id.layout_result);
        resultText = findViewById(R.id.tv_result);
        backButton = findViewById(R.id.iv_back);
        firstInput = findViewById(R.id.angleFirstContainer);
        secondInput = findViewById(R.id.angleSecondContainer);
        thirdInput = findViewById(R.id.anglethirdContainer);
        // The three EditTexts live inside FloatingHintEditText containers and are fetched from
        // them rather than by id.
        inputEditText = firstInput.getEditText();
        bottomEditText = secondInput.getEditText();
        thirdEditText = thirdInput.getEditText();
        angleHintIcon = findViewById(R.id.angleHintIcon);
        tipText = findViewById(R.id.tip_text);
        helpView = findViewById(R.id.tv_help);
        angleSelectText = findViewById(R.id.angleSelectText);
        bridgeHintIcon = findViewById(R.id.bridgeHintIcon);
        chordHintIcon = findViewById(R.id.chordHintIcon);
        favoriteLayout = findViewById(R.id.favorite_layout);
        collectionIcon = findViewById(R.id.collectionIcon);
        collectionLabel = findViewById(R.id.collectionLabel);

        // This order sets the previous/next sequence: a, then width, then total.
        editTexts.add(inputEditText);
        editTexts.add(thirdEditText);
        editTexts.add(bottomEditText);
    }

    public final void calculate() {
        // Clears any earlier result first, so a failed validation leaves nothing shown.
        resultLayout.setVisibility(View.GONE);
        resultText.reset();
        double aValue = 0;
        // An empty a becomes 0 and is then rejected by the a > 0 check.
        if (!TextUtils.isEmpty(inputEditText.getText())) {
            aValue = Double.parseDouble(inputEditText.getText().toString());
        }
        // The elbow choice is checked before a, so that message wins when both are missing.
        if (angleCount == 0) {
            DialogHelper.showMessage(this, "请选择弯头个数");
            return;
        }
        if (aValue <= 0) {
            DialogHelper.showMessage(this, "a必须大于0");
            return;
        }
        double cValue = 0.0;
        double angle = 0.0;
        // With angleCount 2, c = a × 14.6 / 20; for example, a = 20 gives c = 14.6 at 30°. With
        // angleCount 3, c = a × 19.5 / 40; for example, a = 40 gives c = 19.5 at 22.5°.
        if (angleCount == 2) {
            cValue = aValue * 14.6 / 20;
            angle = 30;
        }
        if (angleCount == 3) {
            cValue = aValue * 19.5 / 40;
            angle = 22.5;
        }
        resultLayout.setVisibility(View.VISIBLE);
        // Every number is shown with two decimals, so 14.6 prints as 14.60. The values use a
        // larger text size than their labels.
        DecimalFormat df = new DecimalFormat("0.00");
        resultText.addSlice(new Slice.Builder("c值=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder(df.format(cValue) + "").textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("cm \n").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("角度=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder(df.format(angle) + "").textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("度").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());

        // The cut is shown only when a width is given. angle is nonzero whenever angleCount is 2
        // or 3. The cut from AngleMath is printed in full, followed by half its value in smaller
        // text.
        if (!TextUtils.isEmpty(thirdEditText.getText()) && angle != 0) {
            double wValue = Double.parseDouble(thirdEditText.getText().toString());
            double cuKou = AngleMath.cutWidth(wValue, angle);
            resultText.addSlice(new Slice.Builder("\n切口=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder(df.format(cuKou) + "").textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder("   " + df.format(cuKou / 2.0)).textSize(spToPx(14)).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        }

        // Start of bend = total − a − width, with the width taken as 0 when empty. For example,
        // total 100, a 20 and width 10 give 70. A negative result is displayed as is.
        if (!TextUtils.isEmpty(bottomEditText.getText())) {
            BigDecimal b = new BigDecimal(bottomEditText.getText().toString());
            BigDecimal w = new BigDecimal("0");
            if (!TextUtils.isEmpty(thirdEditText.getText())) {
                w = new BigDecimal(thirdEditText.getText().toString());
            }
            BigDecimal a = new BigDecimal(aValue);
            BigDecimal qw = b.subtract(a).subtract(w);
            resultText.addSlice(new Slice.Builder("\n起弯=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder(df.format(qw.doubleValue()) + "").textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        }

        // Renders all the slices added above; nothing appears until this call.
        resultText.display();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves a in unit and the width in extraFive under the screen title; the total is not
        // saved. Empty fields leave those properties unassigned.
        RememberStore rememberStore = new RememberStore();
        rememberStore.key = titleString;
        rememberStore.label = "";
        rememberStore.detail = "";
        rememberStore.extraOne = "";
        if (!TextUtils.isEmpty(inputEditText.getText())) {
            rememberStore.unit = inputEditText.getText().toString();
        }
        if (!TextUtils.isEmpty(thirdEditText.getText())) {
            rememberStore.extraFive = thirdEditText.getText().toString();
        }
        RememberStore.save(rememberStore);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores only properties that were saved as non-null. This runs on every resume and
        // overwrites whatever the fields currently hold.
        RememberStore rememberStore = RememberStore.findByKey(titleString);
        if (rememberStore != null) {
            if (rememberStore.unit != null) {
                inputEditText.setText(rememberStore.unit + "");
            }
            if (rememberStore.extraFive != null) {
                thirdEditText.setText(rememberStore.extraFive + "");
            }
        }
    }

}
