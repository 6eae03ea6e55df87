/*
 * Lets the user enter up to eight values, turns typed arithmetic in five of them into plain
 * numbers, and shows derived A2, B2 and optional cut values as styled text and as labels laid over
 * a scaled preview image. The launch index passed to start selects one of two cases: initViewDatas
 * uses it to choose the images and label geometry, and calculateAndShow uses it to choose between
 * adding and subtracting formulas. Every other method reads the views that initViews looks up, so
 * it has to run before them. Inputs are saved to RememberStore under the bean's title on pause and
 * written back on resume, and the same title drives the favourite toggle.
 */
package com.valroro.qljsq.calculate;

import net.objecthunter.exp4j.ExpressionBuilder;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.mpt.android.stv.Slice;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.github.chrisbanes.photoview.PhotoView;
import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.info.InfoA;
import com.valroro.qljsq.photo.PhotoA;
import com.valroro.qljsq.view.CalculatorView;
import com.valroro.qljsq.view.FloatingHintEditText;
import com.mpt.android.stv.SpannableTextView;

import app.util.ResourceUtil;
import app.util.ViewUtil;
import app.image.ImageLoader;
import app.dialog.DialogHelper;
import app.dialog.OptionDialogFragment;
import app.user.UserStore;
import app.calc.AngleMath;
import app.calc.RememberStore;
import app.calc.util.CollectionStore;
import app.calc.util.ImageShareHelper;


import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalculateDuocengDuowanActivity extends CalculateBaseA {
    /** Opened by the formula grid: index 0 = 多层计算(七), 1 = 多层计算(八), read as "index" in initViewDatas; the bean gives the title. */
    public static void start(Context context, int index, MainBean bean) {
        Intent intent = new Intent(context, CalculateDuocengDuowanActivity.class);
        intent.putExtra("index", index);
        // The bean travels as a Serializable extra and is read back with getSerializableExtra in
        // initViewDatas.
        intent.putExtra("mainBean", bean);
        context.startActivity(intent);
    }

    /**
     * Keypad view that receives the four action buttons and, when a field gains focus, the active
     * input.
     */
    public CalculatorView calculatorView;
    public Button confirmButton, clearButton, previousButton, nextButton;
    public ImageView backButton;
    public CardView cardContainer;
    public LinearLayout expandLayout;
    public TextView hiddenTipView;
    public FrameLayout previewContainer, adContainer;
    /**
     * Wrapper views that supply firstEditText to fifthEditText through getEditText; focus changes
     * on these wrappers drive calculatorView.bindInput.
     */
    public FloatingHintEditText firstField, secondField, thirdField, fourthField, fifthField;
    public View bottomSpacer;
    /**
     * First to fifth come from the wrappers, while sixth to eighth are found directly by id; only
     * first to fifth take part in keypad navigation and in expression evaluation.
     */
    public EditText firstEditText, secondEditText, thirdEditText, fourthEditText, fifthEditText, sixthEditText, seventhEditText, eighthEditText;
    public TextView angleTypeView;
    public ImageView diagramImage, diagramTypeImage;
    public TextView hintText;
    /**
     * Filled once in initViews with the first to fifth fields, in that order.
     */
    public List<EditText> inputList = new ArrayList<>();
    public SpannableTextView resultText;
    public LinearLayout resultPanelTop, resultPanelBottom;
    public TextView titleView;
    public MainBean mainBean;
    /**
     * Launch index: 0 selects the first diagram and the adding formulas, and any other value
     * selects the second diagram and the subtracting ones.
     */
    public int pageIndex;
    public TextView saveButton;
    public ImageView zoomInView, zoomOutView;
    public PhotoView previewPhotoView;
    /**
     * Key for RememberStore and for the favourite lookup; it keeps its initial value when no
     * MainBean was passed.
     */
    public String mainTitle = "";
    /**
     * Preview labels keyed a1 to a9, created by initViewDatas and written by calculateAndShow; a
     * lookup made before initViewDatas has run returns null.
     */
    public Map<String, TextView> resultViews = new HashMap<>();
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");
    public TextView favoriteText, usageButton;
    public LinearLayout favoriteLayout;
    public ImageView favoriteIcon;
    public ImageView helpA1Image, helpBImage, helpH1Image, helpH2Image, helpH2bImage, helpH2cImage, helpBridgeImage, helpABImage;

    /**
     * Empties all eight input fields, including the three that are not in inputList, and resets
     * the result text; the result panels stay visible and the preview labels keep their last
     * values.
     */
    public final void clear() {
        secondEditText.setText("");
        firstEditText.setText("");
        thirdEditText.setText("");
        sixthEditText.setText("");
        seventhEditText.setText("");
        eighthEditText.setText("");
        fourthEditText.setText("");
        fifthEditText.setText("");
        resultText.reset();
    }

    @Override
    public String dToCM(double value) {
        return decimalFormat.format(value);
    }

    /**
     * Only updates the icon and the caption; the stored favourite state is changed by the
     * favoriteLayout click handler before it calls this method.
     */
    public void initCollectionView(boolean isCollect) {
        if (isCollect) {
            favoriteIcon.setImageResource(R.mipmap.icon_collect_selected);
            favoriteText.setText("已设常用");
        } else {
            favoriteIcon.setImageResource(R.mipmap.icon_collect_normal);
            favoriteText.setText("设为常用");
        }
    }

    @Override
    public void initListeners() {
        // The base listeners are set up first, and then the four keypad buttons are handed to
        // calculatorView; the click handlers set below on clear, confirm, previous and next are
        // attached to those same button objects.
        super.initListeners();

        calculatorView.setBtnConfirm(confirmButton);
        calculatorView.setBtnClear(clearButton);
        calculatorView.setBtnPrevious(previousButton);
        calculatorView.setBtnNext(nextButton);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        /**
         * 清空
         */
        clearButton.setOnClickListener(v -> {
            // Besides clear(), calculatorView.clearText runs as well, so the keypad view is reset
            // together with the fields.
            clear();
            calculatorView.clearText();
        });

        diagramImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first four inputs are required and are checked in the order second, first,
                // third, fourth, and the first empty one stops with the same message; the fifth
                // may stay empty because calculateAndShow treats it as optional.
                if (TextUtils.isEmpty(secondEditText.getText())) {
                    DialogHelper.showMessage(CalculateDuocengDuowanActivity.this, "不能为空");
                    return;
                }
                if (TextUtils.isEmpty(firstEditText.getText())) {
                    DialogHelper.showMessage(CalculateDuocengDuowanActivity.this, "不能为空");
                    return;
                }
                if (TextUtils.isEmpty(thirdEditText.getText())) {
                    DialogHelper.showMessage(CalculateDuocengDuowanActivity.this, "不能为空");
                    return;
                }
                if (TextUtils.isEmpty(fourthEditText.getText())) {
                    DialogHelper.showMessage(CalculateDuocengDuowanActivity.this, "不能为空");
                    return;
                }
                //表达式的简单计算
                for (int i = 0; i < inputList.size(); i++) {
                    // Each non-empty field in inputList is evaluated as an expression and its text
                    // replaced by the plain-decimal result, so calculateAndShow can later parse it
                    // with Double.parseDouble; the sixth to eighth fields are not touched.
                    EditText et = inputList.get(i);
                    if (et != null && !TextUtils.isEmpty(et.getText().toString())) {
                        // The keypad's × and ÷ signs are mapped to the * and / operators that
                        // exp4j parses, so for example "2×5" becomes "2*5".
                        String formula = et.getText().toString().replaceAll("\u00D7", "*").replaceAll("\u00F7", "/");
                        try {
                            ExpressionBuilder parser = new ExpressionBuilder(formula);
                            double result = parser.build().evaluate();
                            // Rounding to 10 places and then stripping zeros keeps the text short:
                            // "1÷3" gives 0.3333333333, and "2×5" gives 10. toPlainString avoids
                            // the exponent form 1E+1 that stripTrailingZeros alone would produce.
                            et.setText(BigDecimal.valueOf(result).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
                        } catch (IllegalArgumentException | ArithmeticException e) {
                            DialogHelper.showMessage(CalculateDuocengDuowanActivity.this, "算式有误");
                            return;
                        }
                    }
                }
                // The panels are made visible before the calculation runs, so they show even when
                // calculateAndShow rejects a first value of zero or less.
                resultPanelTop.setVisibility(View.VISIBLE);
                resultPanelBottom.setVisibility(View.VISIBLE);
                calculateAndShow(pageIndex);
            }
        });
        previousButton.setOnClickListener(view -> {
            // Works from whichever view holds window focus; if that view is not one of the five
            // entries in inputList, nothing happens.
            EditText current = (EditText) getWindow().getDecorView().findFocus();
            if (current == null || !inputList.contains(current)) {
                return;
            }

            EditText target;
            int idx = inputList.indexOf(current);
            if (idx == 0) {
                return;
            }
            // Walks backwards from the focused field, skipping null or disabled entries, and stops
            // at the first enabled one or at index 0. For example, with the third field focused
            // and the second disabled, focus goes to the first. The caret is placed after any
            // existing text.
            do {
                if (idx <= 0) {
                    break;
                }
                target = inputList.get(--idx);
                if (target != null && target.isEnabled()) {
                    target.requestFocus();
                    if (target.getText().toString().length() > 0) {
                        target.setSelection(target.getText().toString().length());
                    }
                    current.clearFocus();
                    break;
                }
            } while (true);

        });
        nextButton.setOnClickListener(view -> {
            EditText current = (EditText) getWindow().getDecorView().findFocus();
            if (current == null || !inputList.contains(current)) {
                return;
            }
            EditText target;
            int idx = inputList.indexOf(current);
            if (idx == inputList.size() - 1) {
                return;
            }
            // Same walk as the previous button but forwards, ending at the last entry of
            // inputList, so pressing next from the fifth field does nothing.
            do {
                if (idx >= inputList.size() - 1) {
                    break;
                }
                target = inputList.get(++idx);
                if (target != null && target.isEnabled()) {
                    target.requestFocus();
                    if (target.getText().toString().length() > 0) {
                        target.setSelection(target.getText().toString().length());
                    }
                    current.clearFocus();
                    break;
                }
            } while (true);

        });
        angleTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offers two angle layouts and only writes the chosen wording into angleTypeView;
                // calculateAndShow takes the angle from fourthEditText, not from this label.
                OptionDialogFragment optionDialog = new OptionDialogFragment(CalculateDuocengDuowanActivity.this);
                String[] options = {"3个30度组成90度", "4个22.5度组成90度"};
                optionDialog.setOptions(options, true);
                optionDialog.setListener(new OptionDialogFragment.OptionListener() {
                    @Override
                    public void onOptionSelected(int position) {
                        // A position other than 0 or 1 leaves the dialog open and the label
                        // unchanged.
                        if (position == 0) {
                            angleTypeView.setText("3个30度组成90度");
                            optionDialog.dismiss();
                        } else if (position == 1) {
                            angleTypeView.setText("4个22.5度组成90度");
                            optionDialog.dismiss();
                        }
                    }
                });

                optionDialog.showDialog();
            }
        });
        // Focus is watched on the wrapper views for five inputs and on the plain EditTexts for the
        // other three; whichever gains focus is passed, together with the page's scroll view, to
        // calculatorView.bindInput.
        firstField.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(firstEditText, (ScrollView) findViewById(R.id.scrollView));
            }
        });
        thirdField.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(thirdEditText, (ScrollView) findViewById(R.id.scrollView));
            }
        });
        fourthField.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(fourthEditText, (ScrollView) findViewById(R.id.scrollView));
            }
        });
        secondField.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(secondEditText, (ScrollView) findViewById(R.id.scrollView));
            }
        });
        sixthEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(sixthEditText, (ScrollView) findViewById(R.id.scrollView));
            }
        });
        seventhEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(seventhEditText, (ScrollView) findViewById(R.id.scrollView));
            }
        });
        eighthEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(eighthEditText, (ScrollView) findViewById(R.id.scrollView));
            }
        });
        fifthField.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(fifthEditText, (ScrollView) findViewById(R.id.scrollView));
            }
        });
    }

    public final void initResultPreview() {
        // The three buttons act on different targets: saveButton passes previewContainer itself,
        // while the two zoom buttons pass previewPhotoView, the view that calculateAndShow hands
        // to refreshPreview.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageShareHelper.captureAndShare(CalculateDuocengDuowanActivity.this, previewContainer);
            }
        });
        zoomInView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageShareHelper.saveImage(previewPhotoView);
            }
        });
        zoomOutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageShareHelper.shareImage(previewPhotoView);
            }
        });
    }

    @Override
    public void initViewDatas() {
        // The bean is optional: when it is absent, mainTitle keeps its initial value, and that
        // value is then shown as the title and used as the storage key.
        mainBean = (MainBean) getIntent().getSerializableExtra("mainBean");
        if (mainBean != null) {
            mainTitle = mainBean.getMainTitle();
        }
        titleView.setText(mainTitle);
        // A missing extra defaults to index 0; any other value takes the second case, both here
        // and in the formulas.
        pageIndex = getIntent().getIntExtra("index", 0);

        // The container width is the screen width less 20dp, scaleRatio relates that width to 973,
        // and the height is 800 times scaleRatio. For example, a 1080 px screen where 20dp is 60
        // px gives width 1020, scaleRatio ≈ 1.0483, height 838 after truncation, and verticalRatio
        // 838/800 ≈ 1.0475.
        int previewWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20f);
        double scaleRatio = (double) previewWidth / 973;
        int previewHeight = (int) (800 * scaleRatio);
        double verticalRatio = (double) previewHeight / 800;
        // Only previewHeight is passed to ViewUtil.setDimension for the container.
        ViewUtil.setDimension(previewContainer, previewHeight);


        // Both branches add nine labels that all start as "**" and register them in resultViews as
        // a1 to a9 for calculateAndShow. They differ only in the diagram image and in the a4–a6
        // group: a width factor of 350 against 720, and heights of 280/460/640 against
        // 270/450/630.
        if (pageIndex == 0) {
            diagramTypeImage.setImageResource(R.mipmap.icon_duoceng_duowan_img1);
            LinearLayout l1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calculation_label, null, false);
            TextView t1 = l1.findViewById(R.id.tv_label);
            t1.setText("**");
            // Width values scale by verticalRatio and height values by scaleRatio. With the ratios
            // above, 350 gives 366 and 280 gives 293, each truncated by the int cast.
            int width1 = (int) (350 * verticalRatio);
            int height1 = (int) (280 * scaleRatio);
            ViewUtil.setLayoutSize(t1, width1, height1);
            previewContainer.addView(l1);
            resultViews.put("a4", t1);
            LinearLayout l2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calculation_label, null, false);
            TextView t2 = l2.findViewById(R.id.tv_label);
            t2.setText("**");
            int height2 = (int) (460 * scaleRatio);
            ViewUtil.setLayoutSize(t2, width1, height2);
            previewContainer.addView(l2);
            resultViews.put("a5", t2);
            LinearLayout l3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calculation_label, null, false);
            TextView t3 = l3.findViewById(R.id.tv_label);
            t3.setText("**");
            int height3 = (int) (640 * scaleRatio);
            ViewUtil.setLayoutSize(t3, width1, height3);
            previewContainer.addView(l3);
            resultViews.put("a6", t3);

            LinearLayout l4 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calculation_label, null, false);
            TextView t4 = l4.findViewById(R.id.tv_label);
            t4.setText("**");
            // The heights computed for a1–a3 (170, 380, 550 scaled) are reused for a7–a9 below,
            // which differ only in using width3.
            int width2 = (int) (45 * verticalRatio);
            int height4 = (int) (170 * scaleRatio);
            ViewUtil.setLayoutSize(t4, width2, height4);
            previewContainer.addView(l4);
            resultViews.put("a1", t4);
            LinearLayout l5 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calculation_label, null, false);
            TextView t5 = l5.findViewById(R.id.tv_label);
            t5.setText("**");
            int height5 = (int) (380 * scaleRatio);
            ViewUtil.setLayoutSize(t5, width2, height5);
            previewContainer.addView(l5);
            resultViews.put("a2", t5);
            LinearLayout l6 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calculation_label, null, false);
            TextView t6 = l6.findViewById(R.id.tv_label);
            t6.setText("**");
            int height6 = (int) (550 * scaleRatio);
            ViewUtil.setLayoutSize(t6, width2, height6);
            previewContainer.addView(l6);
            resultViews.put("a3", t6);

            LinearLayout l7 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calculation_label, null, false);
            TextView t7 = l7.findViewById(R.id.tv_label);
            t7.setText("**");
            int width3 = (int) (400 * verticalRatio);
            ViewUtil.setLayoutSize(t7, width3, height4);
            previewContainer.addView(l7);
            resultViews.put("a7", t7);
            LinearLayout l8 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calculation_label, null, false);
            TextView t8 = l8.findViewById(R.id.tv_label);
            t8.setText("**");
            ViewUtil.setLayoutSize(t8, width3, height5);
            previewContainer.addView(l8);
            resultViews.put("a8", t8);
            LinearLayout l9 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calculation_label, null, false);
            TextView t9 = l9.findViewById(R.id.tv_label);
            t9.setText("**");
            ViewUtil.setLayoutSize(t9, width3, height6);
            previewContainer.addView(l9);
            resultViews.put("a9", t9);
        } else {
            // Second case: the same nine labels, with the 720 width factor and the 270/450/630
            // heights for the a4–a6 group.
            diagramTypeImage.setImageResource(R.mipmap.icon_duoceng_duowan_img2);
            LinearLayout l1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calculation_label, null, false);
            TextView t1 = l1.findViewById(R.id.tv_label);
            t1.setText("**");
            int width1 = (int) (720 * verticalRatio);
            int height1 = (int) (270 * scaleRatio);
            ViewUtil.setLayoutSize(t1, width1, height1);
            previewContainer.addView(l1);
            resultViews.put("a4", t1);
            LinearLayout l2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calculation_label, null, false);
            TextView t2 = l2.findViewById(R.id.tv_label);
            t2.setText("**");
            int height2 = (int) (450 * scaleRatio);
            ViewUtil.setLayoutSize(t2, width1, height2);
            previewContainer.addView(l2);
            resultViews.put("a5", t2);
            LinearLayout l3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calculation_label, null, false);
            TextView t3 = l3.findViewById(R.id.tv_label);
            t3.setText("**");
            int height3 = (int) (630 * scaleRatio);
            ViewUtil.setLayoutSize(t3, width1, height3);
            previewContainer.addView(l3);
            resultViews.put("a6", t3);

            LinearLayout l4 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calculation_label, null, false);
            TextView t4 = l4.findViewById(R.id.tv_label);
            t4.setText("**");
            int width2 = (int) (45 * verticalRatio);
            int height4 = (int) (170 * scaleRatio);
            ViewUtil.setLayoutSize(t4, width2, height4);
            previewContainer.addView(l4);
            resultViews.put("a1", t4);
            LinearLayout l5 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calculation_label, null, false);
            TextView t5 = l5.findViewById(R.id.tv_label);
            t5.setText("**");
            int height5 = (int) (380 * scaleRatio);
            ViewUtil.setLayoutSize(t5, width2, height5);
            previewContainer.addView(l5);
            resultViews.put("a2", t5);
            LinearLayout l6 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calculation_label, null, false);
            TextView t6 = l6.findViewById(R.id.tv_label);
            t6.setText("**");
            int height6 = (int) (550 * scaleRatio);
            ViewUtil.setLayoutSize(t6, width2, height6);
            previewContainer.addView(l6);
            resultViews.put("a3", t6);

            LinearLayout l7 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calculation_label, null, false);
            TextView t7 = l7.findViewById(R.id.tv_label);
            t7.setText("**");
            int width3 = (int) (400 * verticalRatio);
            ViewUtil.setLayoutSize(t7, width3, height4);
            previewContainer.addView(l7);
            resultViews.put("a7", t7);
            LinearLayout l8 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calculation_label, null, false);
            TextView t8 = l8.findViewById(R.id.tv_label);
            t8.setText("**");
            ViewUtil.setLayoutSize(t8, width3, height5);
            previewContainer.addView(l8);
            resultViews.put("a8", t8);
            LinearLayout l9 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_calculation_label, null, false);
            TextView t9 = l9.findViewById(R.id.tv_label);
            t9.setText("**");
            ViewUtil.setLayoutSize(t9, width3, height6);
            previewContainer.addView(l9);
            resultViews.put("a9", t9);
        }

        // The usage button is shown here; its click handler, set further down, opens InfoA with
        // type 4.
        usageButton.setVisibility(View.VISIBLE);
        usageButton.setText("使用说明");

        // bottomSpacer is given the status bar height through ViewUtil.setDimension.
        ViewUtil.setDimension(bottomSpacer, BarUtils.getStatusBarHeight());

        // The favourite icon starts from whether CollectionStore already holds this title.
        initCollectionView(CollectionStore.contains(mainTitle));
        hiddenTipView.setVisibility(View.GONE);

        if (pageIndex == 0) {
            ImageLoader.loadImage(diagramImage, R.mipmap.icon_calculation_6);
        } else {
            ImageLoader.loadImage(diagramImage, R.mipmap.icon_duoceng_duowan_img3);
        }
        // State 0 shows the ad container and states 1 to 4 hide it; with no user, or with any
        // other state, its visibility stays as the layout set it.
        Person person = UserStore.getPerson();
        if (person != null) {
            switch (person.getState()) {
                case 0:
                    adContainer.setVisibility(View.VISIBLE);
                    break;
                case 1:
                case 2:
                case 3:
                    adContainer.setVisibility(View.GONE);
                    break;
                case 4:
                    adContainer.setVisibility(View.GONE);
                    break;
            }

        }

        // Each tap swaps the card's current width and height and turns diagramImage a further 90
        // degrees over 300 ms from its present rotation. Two taps leave it at 180 degrees, and
        // four bring back the starting angle and dimensions.
        expandLayout.setOnClickListener(v -> {
            // 交换宽度和高度
            cardContainer.setLayoutParams(new LinearLayout.LayoutParams(cardContainer.getHeight(), cardContainer.getWidth()));

            // 创建旋转动画
            ValueAnimator rotateAnimator = ValueAnimator.ofFloat(diagramImage.getRotation(), diagramImage.getRotation() + 90f);
            rotateAnimator.setDuration(300);

            // The listener copies each animated value onto the image, so the rotation advances
            // gradually instead of jumping by 90 degrees.
            rotateAnimator.addUpdateListener(animation -> {
                // 实时更新图片的旋转角度
                float rotation = (float) animation.getAnimatedValue();
                diagramImage.setRotation(rotation);
            });

            // 启动旋转动画
            rotateAnimator.start();

        });


        // Each help icon shows a fixed hint dialog; the three H2 icons share one message.
        helpA1Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(CalculateDuocengDuowanActivity.this, "请输入A1的长度，顶端到切口的中线为A1长度。");
            }
        });
        helpBImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(CalculateDuocengDuowanActivity.this, "请输入B线的长度");
            }
        });
        helpH1Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(CalculateDuocengDuowanActivity.this, "请输入层间距H1。");
            }
        });
        helpH2Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(CalculateDuocengDuowanActivity.this, "请输入层间距H2。");
            }
        });
        helpH2bImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(CalculateDuocengDuowanActivity.this, "请输入层间距H2。");
            }
        });
        helpH2cImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(CalculateDuocengDuowanActivity.this, "请输入层间距H2。");
            }
        });
        helpBridgeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(CalculateDuocengDuowanActivity.this, "请输入二层桥架边高/底宽计算切口，也就是定位桥架的下层，做上翻下翻输入桥架边高，做水平输入桥架底宽。");
            }
        });
        helpABImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(CalculateDuocengDuowanActivity.this, "请输入已经做好定位桥架的角度来计算二层的桥架的AB值，假如您定位桥架用3个30度组成的90度，输入30即可。");
            }
        });

        usageButton.setOnClickListener(v -> {
            Intent intent = new Intent(CalculateDuocengDuowanActivity.this, InfoA.class);
            intent.putExtra("type", 4);
            startActivity(intent);
        });
        // Toggling needs a logged-in user. Membership is tested by mainTitle while add and remove
        // take the whole mainBean, and the icon is refreshed right after each change.
        favoriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserStore.getPerson() == null) {
                    CalculateDuocengDuowanActivity.this.showLoginTip(CalculateDuocengDuowanActivity.this, "请先登录", true);
                    return;
                }

                if (CollectionStore.contains(mainTitle)) {
                    CollectionStore.remove(mainBean);
                    initCollectionView(false);

                } else {
                    CollectionStore.add(mainBean);
                    initCollectionView(true);

                }
            }
        });
        // Tapping the diagram opens the image from mainBean.getSrc() in PhotoA.
        diagramImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoA.startWithUrlInt(CalculateDuocengDuowanActivity.this, mainBean.getSrc());
            }
        });

        initResultPreview();
    }

    @Override
    public void initViews() {
        // The layout has to be set before any findViewById call below. The wrappers use
        // out-of-order ids (ftt4, ftt3, ftt1, ftt2, ftt5 for first to fifth), so match by id, not
        // by field name, when editing the layout.
        setContentView(R.layout.activity_calculate_duoceng_duowan);
        adContainer = findViewById(R.id.ll_ad);
        saveButton = findViewById(R.id.tv_save);
        zoomInView = findViewById(R.id.img_zoom_in);
        zoomOutView = findViewById(R.id.img_zoom_out);
        previewPhotoView = findViewById(R.id.stayPhotoView);
        calculatorView = findViewById(R.id.cvKeyboardNumber);
        bottomSpacer = findViewById(R.id.v_bottom_space);
        titleView = findViewById(R.id.tv_title);

        cardContainer = findViewById(R.id.card_container);
        diagramImage = findViewById(R.id.img_diagram);
        expandLayout = findViewById(R.id.ll_expand);
        confirmButton = findViewById(R.id.btn_confirm_2);
        clearButton = findViewById(R.id.btn_clear);
        previousButton = findViewById(R.id.btn_previous);
        nextButton = findViewById(R.id.btn_next);
        resultText = findViewById(R.id.stv_result);
        backButton = findViewById(R.id.img_button_back);

        firstField = findViewById(R.id.ftt4);
        secondField = findViewById(R.id.ftt3);
        thirdField = findViewById(R.id.ftt1);
        fourthField = findViewById(R.id.ftt2);
        fifthField = findViewById(R.id.ftt5);

        // The wrapper fields supply their EditTexts through getEditText, while sixth to eighth are
        // plain EditTexts found by id; hintText comes from the second wrapper.
        hintText = secondField.getHintText();
        firstEditText = firstField.getEditText();
        secondEditText = secondField.getEditText();
        thirdEditText = thirdField.getEditText();
        sixthEditText = findViewById(R.id.et_add1);
        seventhEditText = findViewById(R.id.et_add2);
        eighthEditText = findViewById(R.id.et_add3);
        hiddenTipView = findViewById(R.id.tv_tip);
        usageButton = findViewById(R.id.tv_usage);
        angleTypeView = findViewById(R.id.tv_angle_type);
        fifthEditText = fifthField.getEditText();

        helpA1Image = findViewById(R.id.img_help_a1);
        helpBImage = findViewById(R.id.img_help_b);
        helpH1Image = findViewById(R.id.img_help_h1);
        helpH2Image = findViewById(R.id.img_help_h2);
        helpH2bImage = findViewById(R.id.img_help_h2b);
        helpH2cImage = findViewById(R.id.img_help_h2c);
        helpBridgeImage = findViewById(R.id.img_help_bridge);
        helpABImage = findViewById(R.id.img_help_ab);

        fourthEditText = fourthField.getEditText();
        previewContainer = findViewById(R.id.show_pic);
        diagramTypeImage = findViewById(R.id.img_diagram_type);
        resultPanelTop = findViewById(R.id.ll_result_top);
        resultPanelBottom = findViewById(R.id.ll_result_bottom);
        // The result panels start hidden, and only the confirm handler shows them.
        resultPanelTop.setVisibility(View.GONE);
        resultPanelBottom.setVisibility(View.GONE);
        favoriteLayout = findViewById(R.id.ll_favorite);
        favoriteIcon = findViewById(R.id.img_icon);
        favoriteText = findViewById(R.id.tv_favorite);
        // This order sets the keypad's previous/next order and the set of fields evaluated on
        // confirm; the sixth to eighth fields are not part of it.
        inputList.add(firstEditText);
        inputList.add(secondEditText);
        inputList.add(thirdEditText);
        inputList.add(fourthEditText);
        inputList.add(fifthEditText);
    }


    /**
     * Parses the first four inputs, which confirm has already checked and turned into plain
     * decimals; the fifth counts as 0 when blank, and a first value of zero or less is rejected.
     * In case 0, with a=100, a11=50, b=10 and an=30, the half angle is 15° and tan ≈ 0.2679, so A2
     * = 100 + 2.68 = 102.68 and B2 = 50 + 5.36 = 55.36. The other case subtracts the same terms
     * instead, giving 97.32 and 44.64.
     */
    public final void calculateAndShow(int pageIndex) {
        resultText.reset();
        // Field mapping: first is a, second is a11, third is b, fourth is the angle an in degrees,
        // and the fifth, when filled, is a1.
        double a = Double.parseDouble(firstEditText.getText().toString());
        double a11 = Double.parseDouble(secondEditText.getText().toString());
        double b = Double.parseDouble(thirdEditText.getText().toString());
        double an = Double.parseDouble(fourthEditText.getText().toString());
        double a1 = 0;
        if (!TextUtils.isEmpty(fifthEditText.getText().toString().trim())) {
            a1 = Double.parseDouble(fifthEditText.getText().toString());
        }
        // This return comes after resultText.reset(), so the result text stays empty while the
        // panels remain visible.
        if (a <= 0) {
            DialogHelper.showMessage(CalculateDuocengDuowanActivity.this, "a必须大于0");
            return;
        }
        if (pageIndex == 0) {
            // half angle in radians
            double angle2 = an / 2 * 0.017453292519943295;
            // The constant is π/180, so the angle above is halved and converted from degrees to
            // radians. a2 adds b times the tangent of that half angle to a, and a4 adds twice that
            // product to a11.
            double a2 = a + Math.tan(angle2) * b;
            double a3 = 0;
            if (!TextUtils.isEmpty(fifthEditText.getText().toString().trim())) {
                // a3 is computed only when the fifth field has text, and AngleMath.cutWidth
                // receives the full angle an, not the halved radian value.
                a3 = AngleMath.cutWidth(a1, an);
            }
            double a4 = Math.tan(angle2) * 2 * b + a11;
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // Slices are appended in display order, and each label slice carries the unit of the
            // value before it, as in "cm\nB2值=". The text therefore reads A2值=102.68cm, then
            // B2值=55.36cm on the next line, with the value slices at size 60.
            Slice.Builder labelA2 = new Slice.Builder("A2值=");
            labelA2.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultText.addSlice(labelA2.build());
            Slice.Builder valueA2 = new Slice.Builder("" + decimalFormat.format(a2));
            valueA2.textSize(60);
            valueA2.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultText.addSlice(valueA2.build());
            Slice.Builder labelB2 = new Slice.Builder("cm\n" + "B2值=");
            labelB2.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultText.addSlice(labelB2.build());
            Slice.Builder valueB2 = new Slice.Builder("" + decimalFormat.format(a4));
            valueB2.textSize(60);
            valueB2.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultText.addSlice(valueB2.build());
            if (!TextUtils.isEmpty(fifthEditText.getText().toString().trim())) {
                Slice.Builder labelCut = new Slice.Builder("cm\n" + "切口(二层)=");
                labelCut.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultText.addSlice(labelCut.build());
                Slice.Builder valueCut = new Slice.Builder("" + decimalFormat.format(a3));
                valueCut.textSize(60);
                valueCut.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultText.addSlice(valueCut.build());
                Slice.Builder unitCut = new Slice.Builder("cm");
                unitCut.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultText.addSlice(unitCut.build());
                // After the cut value and its unit, half of that value follows at size 45 after
                // three spaces. For example, a3 = 12.5 shows 12.50cm followed by 6.25, and the
                // closing "cm" slice below supplies the unit for the half value.
                Slice.Builder halfCut = new Slice.Builder("   " + decimalFormat.format(a3 / 2));
                halfCut.textSize(45);
                halfCut.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultText.addSlice(halfCut.build());

                // The a4–a6 labels all show the cut value, and only when the fifth field is
                // filled; otherwise they keep "**" or the previous result.
                resultViews.get("a4").setText(dToCM(a3));
                resultViews.get("a5").setText(dToCM(a3));
                resultViews.get("a6").setText(dToCM(a3));
            }

            Slice.Builder unitEnd = new Slice.Builder("cm");
            unitEnd.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultText.addSlice(unitEnd.build());
            // display() renders the slices added since the reset() at the top of this method.
            resultText.display();


            // In case 0 the a1–a3 labels show the computed A2 and B2 (B2 twice), and a7–a9 show
            // the entered a and a11.
            resultViews.get("a1").setText(dToCM(a2));
            resultViews.get("a2").setText(dToCM(a4));
            resultViews.get("a3").setText(dToCM(a4));

            resultViews.get("a7").setText(dToCM(a));
            resultViews.get("a8").setText(dToCM(a11));
            resultViews.get("a9").setText(dToCM(a11));
        } else {
            // half angle in radians
            double angle2 = an / 2 * 0.017453292519943295;
            // The same terms as in case 0 are subtracted here, so A2 and B2 drop below a and a11
            // and can go negative when b or the angle is large.
            double a2 = a - Math.tan(angle2) * b;
            double a3 = 0;
            if (!TextUtils.isEmpty(fifthEditText.getText().toString().trim())) {
                a3 = AngleMath.cutWidth(a1, an);
            }
            double a4 = a11 - Math.tan(angle2) * 2 * b;
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            Slice.Builder labelA2 = new Slice.Builder("A2值=");
            labelA2.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultText.addSlice(labelA2.build());
            Slice.Builder valueA2 = new Slice.Builder("" + decimalFormat.format(a2));
            valueA2.textSize(60);
            valueA2.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultText.addSlice(valueA2.build());
            Slice.Builder labelB2 = new Slice.Builder("cm\n" + "B2值=");
            labelB2.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultText.addSlice(labelB2.build());
            Slice.Builder valueB2 = new Slice.Builder("" + decimalFormat.format(a4));
            valueB2.textSize(60);
            valueB2.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultText.addSlice(valueB2.build());
            if (!TextUtils.isEmpty(fifthEditText.getText().toString().trim())) {
                Slice.Builder labelCut = new Slice.Builder("cm\n" + "切口(二层)=");
                labelCut.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultText.addSlice(labelCut.build());
                Slice.Builder valueCut = new Slice.Builder("" + decimalFormat.format(a3));
                valueCut.textSize(60);
                valueCut.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultText.addSlice(valueCut.build());
                Slice.Builder unitCut = new Slice.Builder("cm");
                unitCut.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultText.addSlice(unitCut.build());
                Slice.Builder halfCut = new Slice.Builder("   " + decimalFormat.format(a3 / 2));
                halfCut.textSize(45);
                halfCut.textColor(ResourceUtil.getColor(R.color.colorAccent));
                resultText.addSlice(halfCut.build());

                // As in case 0, the a4–a6 labels are refreshed only when the fifth field has text.
                resultViews.get("a4").setText(dToCM(a3));
                resultViews.get("a5").setText(dToCM(a3));
                resultViews.get("a6").setText(dToCM(a3));
            }
            Slice.Builder unitEnd = new Slice.Builder("cm");
            unitEnd.textColor(ResourceUtil.getColor(R.color.colorAccent));
            resultText.addSlice(unitEnd.build());
            resultText.display();


            // The mirror of case 0: the entered values go to a1–a3, and the computed A2 and B2 go
            // to a7–a9.
            resultViews.get("a1").setText(dToCM(a));
            resultViews.get("a2").setText(dToCM(a11));
            resultViews.get("a3").setText(dToCM(a11));

            resultViews.get("a7").setText(dToCM(a2));
            resultViews.get("a8").setText(dToCM(a4));
            resultViews.get("a9").setText(dToCM(a4));
        }

        // The preview refresh is posted to the main looper to run 300 ms later, after the label
        // texts above have been set, and it receives both the container and the photo view.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageShareHelper.refreshPreview(CalculateDuocengDuowanActivity.this, previewContainer, previewPhotoView);
            }
        }, 300);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the inputs under mainTitle each time the activity pauses. label, detail and
        // extraOne are preset to "" so they are always written, while unit, extraTwo, extraThree
        // and extraFive are set only from non-empty fields.
        RememberStore rememberStore = new RememberStore();
        rememberStore.key = mainTitle;
        rememberStore.label = "";
        rememberStore.detail = "";
        rememberStore.extraOne = "";

        // Field-to-slot mapping, reversed by onResume: first→label, second→unit, third→detail,
        // sixth→extraOne, seventh→extraTwo, eighth→extraThree, fifth→extraFive; fourthEditText,
        // the angle, has no slot.
        if (!TextUtils.isEmpty(firstEditText.getText())) {
            rememberStore.label = firstEditText.getText().toString();
        }
        if (!TextUtils.isEmpty(secondEditText.getText())) {
            rememberStore.unit = secondEditText.getText().toString();
        }
        if (!TextUtils.isEmpty(thirdEditText.getText())) {
            rememberStore.detail = thirdEditText.getText().toString();
        }
        if (!TextUtils.isEmpty(sixthEditText.getText())) {
            rememberStore.extraOne = sixthEditText.getText().toString();
        }
        if (!TextUtils.isEmpty(seventhEditText.getText())) {
            rememberStore.extraTwo = seventhEditText.getText().toString();
        }
        if (!TextUtils.isEmpty(eighthEditText.getText())) {
            rememberStore.extraThree = eighthEditText.getText().toString();
        }
        if (!TextUtils.isEmpty(fifthEditText.getText())) {
            rememberStore.extraFive = fifthEditText.getText().toString();
        }
        RememberStore.save(rememberStore);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores each non-null saved slot into its field using the same mapping. Fields whose
        // slot is null keep their current text, and the angle field is never restored.
        RememberStore rememberStore = RememberStore.findByKey(mainTitle);
        if (rememberStore != null) {
            if (rememberStore.label != null) {
                firstEditText.setText("" + rememberStore.label);
            }
            if (rememberStore.unit != null) {
                secondEditText.setText("" + rememberStore.unit);
            }
            if (rememberStore.detail != null) {
                thirdEditText.setText("" + rememberStore.detail);
            }
            if (rememberStore.extraOne != null) {
                sixthEditText.setText("" + rememberStore.extraOne);
            }
            if (rememberStore.extraTwo != null) {
                seventhEditText.setText("" + rememberStore.extraTwo);
            }
            if (rememberStore.extraThree != null) {
                eighthEditText.setText("" + rememberStore.extraThree);
            }
            if (rememberStore.extraFive != null) {
                fifthEditText.setText("" + rememberStore.extraFive);
            }
        }
    }
}
