/*
 * Runs a calculator screen for cutting a second cable-tray layer against one that is already
 * placed, from eight entered numbers: the lengths A1, B1, c1 and b1, a left and a right angle, the
 * layer gap and the tray edge height or bottom width. initViews binds the views and overlays eight
 * value labels on a scaled diagram. initViewDatas wires the listeners and must run after it,
 * because every listener uses fields that initViews assigns. Pressing confirm checks that every
 * field is filled, evaluates each field as an arithmetic expression and writes the number back.
 * calculate then derives four cut sizes and the second-layer lengths from half-angle tangents,
 * shows them as styled text and on the diagram labels, and captures the diagram into a preview
 * image for saving, copying or sharing.
 */
package com.valroro.qljsq.calculate;

import net.objecthunter.exp4j.ExpressionBuilder;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.mpt.android.stv.Slice;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.photo.PhotoA;
import com.valroro.qljsq.view.CalculatorView;
import com.valroro.qljsq.view.FloatingHintEditText;
import com.mpt.android.stv.SpannableTextView;

import app.dialog.DialogHelper;
import app.calc.util.CollectionStore;
import app.calc.util.ImageShareHelper;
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

/**
 * Overrides initViews, initViewDatas and dToCM from CalculateBaseA; spToPx and showLoginTip are
 * not defined here and are inherited.
 */
public class DuoCengBridgeActivity extends CalculateBaseA {
    /**
     * Each of these wrappers holds one of the EditText fields below, which initViews pulls out
     * with getEditText().
     */
    public FloatingHintEditText fhA1, fhB1, fhc1, fhb1, fhLeftAngle, fhRightAngle, fhLayerGap, fhBridgeWidth;
    public EditText edA1, edB1, edc1, edb1, edLeftAngle, edRightAngle, edLayerGap, edBridgeWidth;
    public ImageView ivHelpA1, ivHelpB1, ivHelpc1, ivHelpb1, ivHelpLeftAngle, ivHelpRightAngle, ivHelpLayerGap, ivHelpBridgeWidth;
    public CalculatorView calcView;
    public Button btnConfirm, btnClear, btnPrevious, btnNext;
    /**
     * Holds the eight inputs in a fixed order. The previous and next buttons step through this
     * order, and confirm evaluates the fields in it.
     */
    public List<EditText> editTexts = new ArrayList<>();
    /**
     * Maps the keys qk1 to qk4, A2, B2, c2 and b2 to the labels drawn over the diagram. calculate
     * looks up exactly these keys, so a renamed key makes get return null there.
     */
    public Map<String, TextView> textViewMap = new HashMap<>();
    public SpannableTextView resultText;
    public LinearLayout layoutResultA, layoutResultB;
    public ImageView ivExtra;
    /**
     * Hosts the diagram and its overlaid labels. It is also the view passed to saveImage and
     * capturePreview.
     */
    public FrameLayout bridgeContainer;
    public View topView;
    public ImageView ivBack;
    public TextView tvTitle;
    public TextView tvHiddenTip;
    public ImageView ivImage;

    // 预览卡片
    public TextView tvSave;
    public ImageView ivCopy, ivShare;
    /**
     * Receives the image that capturePreview produces after each calculation, and is the source
     * for copy and share.
     */
    public PhotoView previewPhoto;

    public FrameLayout frameExtra;

    // 收藏
    public LinearLayout layoutCollect;
    public ImageView ivCollect;
    public TextView tvCollect;

    /**
     * Stays the empty string when the intent carries no MainBean. It is the key checked against
     * CollectionStore.
     */
    public String title = "";
    /**
     * Read from the "mainBean" intent extra, so it is null when the extra is absent.
     */
    public MainBean mainBean;

    @Override
    public void initViews() {
        setContentView(R.layout.a_dcqjsq);

        layoutCollect = findViewById(R.id.layout_collect);
        ivCollect = findViewById(R.id.iv_collect);
        tvCollect = findViewById(R.id.tv_collect);

        tvSave = findViewById(R.id.tv_save);
        ivCopy = findViewById(R.id.iv_copy);
        ivShare = findViewById(R.id.iv_share);
        previewPhoto = findViewById(R.id.preview_photo);

        topView = findViewById(R.id.toplayout);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvHiddenTip = findViewById(R.id.tv_hidden_tip);
        ivImage = findViewById(R.id.iv_image);
        fhA1 = findViewById(R.id.fhA1);
        fhB1 = findViewById(R.id.fhB1);
        fhc1 = findViewById(R.id.fhc1);
        fhb1 = findViewById(R.id.fhb1);
        fhLeftAngle = findViewById(R.id.fhLeftAngle);
        fhRightAngle = findViewById(R.id.fhRightAngle);
        fhLayerGap = findViewById(R.id.fhLayerGap);
        fhBridgeWidth = findViewById(R.id.fhBridgeWidth);
        edA1 = fhA1.getEditText();
        edB1 = fhB1.getEditText();
        edc1 = fhc1.getEditText();
        edb1 = fhb1.getEditText();
        edLeftAngle = fhLeftAngle.getEditText();
        edRightAngle = fhRightAngle.getEditText();
        edLayerGap = fhLayerGap.getEditText();
        edBridgeWidth = fhBridgeWidth.getEditText();

        ivHelpA1 = findViewById(R.id.ivHelpA1);
        ivHelpB1 = findViewById(R.id.ivHelpB1);
        ivHelpc1 = findViewById(R.id.ivHelpc1);
        ivHelpb1 = findViewById(R.id.ivHelpb1);
        ivHelpLeftAngle = findViewById(R.id.ivHelpLeftAngle);
        ivHelpRightAngle = findViewById(R.id.ivHelpRightAngle);
        ivHelpLayerGap = findViewById(R.id.ivHelpLayerGap);
        ivHelpBridgeWidth = findViewById(R.id.ivHelpBridgeWidth);

        calcView = findViewById(R.id.calc_view);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnClear = findViewById(R.id.btn_clear);
        btnPrevious = findViewById(R.id.btn_previous);
        btnNext = findViewById(R.id.btn_next);
        resultText = findViewById(R.id.result_text);
        bridgeContainer = findViewById(R.id.bridgeContainer);
        ivExtra = findViewById(R.id.iv_extra);
        layoutResultA = findViewById(R.id.layoutResultA);
        layoutResultB = findViewById(R.id.layoutResultB);


        // The order in which the fields are added here sets the order used by previous and next
        // navigation and by confirm's evaluation loop.
        editTexts.add(edA1);
        editTexts.add(edB1);
        editTexts.add(edc1);
        editTexts.add(edb1);
        editTexts.add(edLeftAngle);
        editTexts.add(edRightAngle);
        editTexts.add(edLayerGap);
        editTexts.add(edBridgeWidth);

        // 图片按 610 宽的设计稿缩放，容器高度为 300
        double ratio = (double) (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20.0F)) / 610;
        // Example: with a screen width of 1080 px and dp2px(20) returning 60, ratio = 1020 / 610 ≈
        // 1.672 and w = (int)(300 × 1.672) = 501.
        int w = (int) (300 * ratio);
        // d1 is w / 300 after the truncation to int, so it can sit slightly below ratio. With w =
        // 501 it is 1.67 against 1.672.
        double d1 = w * 1.0 / 300;
        // The container height becomes w, which is the 300-unit design height scaled by ratio.
        ViewUtil.setHeight(bridgeContainer, w);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Each label is inflated with a null root as its own LinearLayout and added straight to
        // the container, so every label is positioned only by the margins set on its TextView.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.jzs_sh, null, false);
        TextView textView = layout.findViewById(R.id.jzs_value);
        textView.setTextSize(12);
        textView.setText("**");
        textView.setTextColor(Color.GREEN);
        // w is reassigned here to the first margin for the four green cut labels, which then reuse
        // it. With d1 = 1.67 it becomes (int)(66.8) = 66, and the second margin is (int)(140 ×
        // 1.672) = 234.
        ViewUtil.setMargins(textView, w = (int) (40 * d1), (int) (140 * ratio));
        bridgeContainer.addView(layout);
        textViewMap.put("qk1", textView);

        layout = (LinearLayout) inflater.inflate(R.layout.jzs_sh, null, false);
        textView = layout.findViewById(R.id.jzs_value);
        textView.setTextSize(12);
        textView.setText("**");
        textView.setTextColor(Color.GREEN);
        // Reuses w from the qk1 label, so qk1 to qk4 share their first margin and differ only in
        // the second (140, 230, 330, 420 scaled by ratio).
        ViewUtil.setMargins(textView, w, (int) (230 * ratio));
        bridgeContainer.addView(layout);
        textViewMap.put("qk2", textView);

        layout = (LinearLayout) inflater.inflate(R.layout.jzs_sh, null, false);
        textView = layout.findViewById(R.id.jzs_value);
        textView.setTextSize(12);
        textView.setText("**");
        textView.setTextColor(Color.GREEN);
        ViewUtil.setMargins(textView, w, (int) (330 * ratio));
        bridgeContainer.addView(layout);
        textViewMap.put("qk3", textView);

        layout = (LinearLayout) inflater.inflate(R.layout.jzs_sh, null, false);
        textView = layout.findViewById(R.id.jzs_value);
        textView.setTextSize(12);
        textView.setText("**");
        textView.setTextColor(Color.GREEN);
        ViewUtil.setMargins(textView, w, (int) (420 * ratio));
        bridgeContainer.addView(layout);
        textViewMap.put("qk4", textView);

        layout = (LinearLayout) inflater.inflate(R.layout.jzs_sh, null, false);
        textView = layout.findViewById(R.id.jzs_value);
        textView.setTextSize(12);
        textView.setText("**");
        textView.setTextColor(Color.RED);
        // w is reassigned again, to (int)(240 × d1), for the red A2 label and the blue B2, c2 and
        // b2 labels that follow.
        ViewUtil.setMargins(textView, w = (int) (240 * d1), (int) (90 * ratio));
        bridgeContainer.addView(layout);
        textViewMap.put("A2", textView);

        layout = (LinearLayout) inflater.inflate(R.layout.jzs_sh, null, false);
        textView = layout.findViewById(R.id.jzs_value);
        textView.setTextSize(12);
        textView.setText("**");
        textView.setTextColor(Color.BLUE);
        ViewUtil.setMargins(textView, w, (int) (170 * ratio));
        bridgeContainer.addView(layout);
        textViewMap.put("B2", textView);

        layout = (LinearLayout) inflater.inflate(R.layout.jzs_sh, null, false);
        textView = layout.findViewById(R.id.jzs_value);
        textView.setTextSize(12);
        textView.setText("**");
        textView.setTextColor(Color.BLUE);
        ViewUtil.setMargins(textView, w, (int) (270 * ratio));
        bridgeContainer.addView(layout);
        textViewMap.put("c2", textView);

        layout = (LinearLayout) inflater.inflate(R.layout.jzs_sh, null, false);
        textView = layout.findViewById(R.id.jzs_value);
        textView.setTextSize(12);
        textView.setText("**");
        textView.setTextColor(Color.BLUE);
        ViewUtil.setMargins(textView, w, (int) (370 * ratio));
        bridgeContainer.addView(layout);
        textViewMap.put("b2", textView);

        // This is the last lookup, after the labels are built; nothing else in initViews uses it.
        frameExtra = findViewById(R.id.frameExtra);
    }

    @Override
    public void initViewDatas() {
        // Sets topView's height to the status bar height.
        ViewUtil.setHeight(topView, BarUtils.getStatusBarHeight());

        // When the extra is missing, the title stays "", and that empty string is what gets shown
        // and checked against the collection.
        mainBean = (MainBean) getIntent().getSerializableExtra("mainBean");
        if (mainBean != null) {
            title = mainBean.getMainTitle();
        }
        tvTitle.setText(title);
        // Shows the filled or the empty favourite icon, depending on whether the title is already
        // stored.
        initCollectionView(CollectionStore.contains(title));

        tvHiddenTip.setVisibility(View.GONE);
        // Passes the four action buttons to the on-screen calculator view. Their click handlers
        // are still set below in this method.
        calcView.setBtnConfirm(btnConfirm);
        calcView.setBtnClear(btnClear);
        calcView.setBtnPrevious(btnPrevious);
        calcView.setBtnNext(btnNext);

        // Each wrapper that gains focus rebinds the calculator view to its own EditText and the
        // scroll view. Focus loss (b false) does nothing, so the last focused field stays bound.
        fhA1.setOnFocusChangeListener((view, b) -> {
            if (b) {
                ScrollView scrollView = findViewById(R.id.scrollView);
                calcView.bindInput(edA1, scrollView);
            }
        });
        fhB1.setOnFocusChangeListener((view, b) -> {
            if (b) {
                ScrollView scrollView = findViewById(R.id.scrollView);
                calcView.bindInput(edB1, scrollView);
            }
        });
        fhc1.setOnFocusChangeListener((view, b) -> {
            if (b) {
                ScrollView scrollView = findViewById(R.id.scrollView);
                calcView.bindInput(edc1, scrollView);
            }
        });
        fhb1.setOnFocusChangeListener((view, b) -> {
            if (b) {
                ScrollView scrollView = findViewById(R.id.scrollView);
                calcView.bindInput(edb1, scrollView);
            }
        });
        fhLeftAngle.setOnFocusChangeListener((view, b) -> {
            if (b) {
                ScrollView scrollView = findViewById(R.id.scrollView);
                calcView.bindInput(edLeftAngle, scrollView);
            }
        });
        fhRightAngle.setOnFocusChangeListener((view, b) -> {
            if (b) {
                ScrollView scrollView = findViewById(R.id.scrollView);
                calcView.bindInput(edRightAngle, scrollView);
            }
        });
        fhLayerGap.setOnFocusChangeListener((view, b) -> {
            if (b) {
                ScrollView scrollView = findViewById(R.id.scrollView);
                calcView.bindInput(edLayerGap, scrollView);
            }
        });
        fhBridgeWidth.setOnFocusChangeListener((view, b) -> {
            if (b) {
                ScrollView scrollView = findViewById(R.id.scrollView);
                calcView.bindInput(edBridgeWidth, scrollView);
            }
        });

        // Each help icon only shows a fixed tip string for its field and changes no state.
        ivHelpA1.setOnClickListener(view -> DialogHelper.showTip(DuoCengBridgeActivity.this, "请填写已经做好的定位桥架A1的长度。"));
        ivHelpB1.setOnClickListener(view -> DialogHelper.showTip(DuoCengBridgeActivity.this, "请填写已经做好的定位桥架左侧B1斜边的长度。"));
        ivHelpc1.setOnClickListener(view -> DialogHelper.showTip(DuoCengBridgeActivity.this, "请填写已经做好的定位桥架c1的长度。"));
        ivHelpb1.setOnClickListener(view -> DialogHelper.showTip(DuoCengBridgeActivity.this, "请填写已经做好的定位桥架右侧b1斜边的长度。"));
        ivHelpLeftAngle.setOnClickListener(view -> DialogHelper.showTip(DuoCengBridgeActivity.this, "请填写已经做好的定位桥架左侧角度。"));
        ivHelpRightAngle.setOnClickListener(view -> DialogHelper.showTip(DuoCengBridgeActivity.this, "请填写已经做好的定位桥架右侧角度。"));
        ivHelpLayerGap.setOnClickListener(view -> DialogHelper.showTip(DuoCengBridgeActivity.this, "请填写层间距。"));
        ivHelpBridgeWidth.setOnClickListener(view -> DialogHelper.showTip(DuoCengBridgeActivity.this, "做爬坡就填写桥架的侧边高，做水平就填写桥架的底宽。"));

        ivBack.setOnClickListener(view -> finish());

        // The fields are checked in list order, and the first empty one stops the click with its
        // own tip. Nothing is evaluated until all eight are filled.
        btnConfirm.setOnClickListener(view -> {
            if (TextUtils.isEmpty(edA1.getText().toString())) {
                DialogHelper.showTip(DuoCengBridgeActivity.this, "请输入A1");
                return;
            }
            if (TextUtils.isEmpty(edB1.getText().toString())) {
                DialogHelper.showTip(DuoCengBridgeActivity.this, "请输入B1");
                return;
            }
            if (TextUtils.isEmpty(edc1.getText().toString())) {
                DialogHelper.showTip(DuoCengBridgeActivity.this, "请输入c1");
                return;
            }
            if (TextUtils.isEmpty(edb1.getText().toString())) {
                DialogHelper.showTip(DuoCengBridgeActivity.this, "请输入b1");
                return;
            }
            if (TextUtils.isEmpty(edLeftAngle.getText().toString())) {
                DialogHelper.showTip(DuoCengBridgeActivity.this, "请输入左角度");
                return;
            }
            if (TextUtils.isEmpty(edRightAngle.getText().toString())) {
                DialogHelper.showTip(DuoCengBridgeActivity.this, "请输入右角度");
                return;
            }
            if (TextUtils.isEmpty(edLayerGap.getText().toString())) {
                DialogHelper.showTip(DuoCengBridgeActivity.this, "请输入层间距");
                return;
            }
            if (TextUtils.isEmpty(edBridgeWidth.getText().toString())) {
                DialogHelper.showTip(DuoCengBridgeActivity.this, "请输入桥架边高/底宽");
                return;
            }

            // 求值
            for (int i = 0; i < editTexts.size(); i++) {
                // Fields are rewritten one at a time, in list order. A later failure therefore
                // leaves the earlier fields already replaced by their evaluated numbers.
                EditText editText = editTexts.get(i);
                if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                    String str = editText.getText().toString();
                    // Maps the calculator's × and ÷ symbols to the * and / operators that exp4j
                    // parses.
                    str = str.replaceAll("×", "*").replaceAll("÷", "/");

                    BigDecimal value;
                    try {
                        ExpressionBuilder parser = new ExpressionBuilder(str);
                        // BigDecimal.valueOf throws NumberFormatException for NaN or an infinite
                        // result. That exception extends IllegalArgumentException, so the catch
                        // below also handles non-finite results.
                        value = BigDecimal.valueOf(parser.build().evaluate());
                    } catch (IllegalArgumentException | ArithmeticException e) {
                        // Returns without calling calculate, so the previous results and labels
                        // stay on screen.
                        DialogHelper.showTip(DuoCengBridgeActivity.this, "算式有误");
                        return;
                    }

                    // Example: "2×5" evaluates to 10.0. setScale gives 10.0000000000,
                    // stripTrailingZeros gives 1E+1, and toPlainString writes "10". "10÷3" is
                    // written back as "3.3333333333".
                    value = value.setScale(10, RoundingMode.HALF_UP);
                    value = value.stripTrailingZeros();

                    // The field now holds a plain decimal that calculate can read with
                    // Double.parseDouble.
                    editText.setText(value.toPlainString());
                }
            }

            // calculate only appends slices, so the reset keeps results from an earlier press from
            // being added to the new ones.
            resultText.reset();

            calculate();
        });

        btnClear.setOnClickListener(view -> {
            clear();
            calcView.clearText();
        });

        btnPrevious.setOnClickListener(view -> {
            // Looks back from the focused field for the nearest earlier field that is non-null and
            // enabled. Nothing happens on the first field or when the focus is outside the list.
            EditText currentEditText = (EditText) getWindow().getDecorView().findFocus();
            if (currentEditText != null && editTexts.contains(currentEditText)) {
                int currentIndex = editTexts.indexOf(currentEditText);
                if (currentIndex != 0) {
                    // The loop starts one before the current index, so it never selects the
                    // current field itself.
                    for (int i = currentIndex - 1; i >= 0; i--) {
                        EditText editText = editTexts.get(i);
                        if (editText != null && editText.isEnabled()) {
                            editText.requestFocus();
                            if (editText.getText().toString().length() > 0) {
                                editText.setSelection(editText.getText().toString().length());
                            }
                            // Focus moves only after the target has requested it, and the caret is
                            // placed at the end of any existing text.
                            currentEditText.clearFocus();
                            break;
                        }
                    }
                }
            }
        });

        btnNext.setOnClickListener(view -> {
            // Mirrors the previous button, walking forward and stopping at the last field in the
            // list.
            EditText currentEditText = (EditText) getWindow().getDecorView().findFocus();
            if (currentEditText != null && editTexts.contains(currentEditText)) {
                int currentIndex = editTexts.indexOf(currentEditText);
                if (currentIndex != editTexts.size() - 1) {
                    for (int i = currentIndex + 1; i < editTexts.size(); i++) {
                        EditText editText = editTexts.get(i);
                        if (editText != null && editText.isEnabled()) {
                            editText.requestFocus();
                            if (editText.getText().toString().length() > 0) {
                                editText.setSelection(editText.getText().toString().length());
                            }
                            currentEditText.clearFocus();
                            break;
                        }
                    }
                }
            }
        });

        // 预览卡片
        initResultPreview();

        // 收藏
        layoutCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling a favourite needs a logged-in user; without one, showLoginTip is called
                // instead.
                if (UserStore.getUser() == null) {
                    showLoginTip(DuoCengBridgeActivity.this, "请先登录", true);
                } else {
                    // Membership is checked by title, but add and remove are given the MainBean.
                    // The icon is then set to match the new state.
                    if (CollectionStore.contains(getTitleOf(DuoCengBridgeActivity.this))) {
                        CollectionStore.remove(getMainBeanOf(DuoCengBridgeActivity.this));

                        initCollectionView(false);
                    } else {
                        CollectionStore.add(getMainBeanOf(DuoCengBridgeActivity.this));

                        initCollectionView(true);
                    }
                }
            }
        });

        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the image viewer with the src of the MainBean passed to this screen.
                PhotoA.startWithUrlInt(DuoCengBridgeActivity.this, getMainBeanOf(DuoCengBridgeActivity.this).getSrc());
            }
        });
    }

    /**
     * Save captures the live diagram container. Copy and share use previewPhoto, which holds
     * whatever calculate last captured into it.
     */
    public final void initResultPreview() {
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageShareHelper.saveImage(DuoCengBridgeActivity.this, bridgeContainer);
            }
        });

        ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageShareHelper.copyImage(previewPhoto);
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageShareHelper.shareImage(previewPhoto);
            }
        });
    }

    /**
     * Converts degrees to radians for Math.tan, so 90 becomes π/2.
     */
    public final double aToR(double a) {
        return a * Math.PI / 180d;
    }

    /**
     * Formats with at least one integer digit and exactly two decimals, so 0.5 becomes "0.50".
     * calculate and dToCM both share this one instance.
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Returns the number with two decimals and applies no unit scaling, so 12.3 becomes "12.30".
     */
    @Override
    public String dToCM(double num) {
        double result = num;

        return decimalFormat.format(result);
    }

    /**
     * Empties every input, calls resultText.reset() and hides both result layouts. The diagram labels
     * keep their last values.
     */
    public void clear() {
        edA1.setText("");
        edB1.setText("");
        edc1.setText("");
        edb1.setText("");
        edLeftAngle.setText("");
        edRightAngle.setText("");
        edLayerGap.setText("");
        edBridgeWidth.setText("");

        resultText.reset();
        // Both layouts stay hidden until the next calculate makes them visible again.
        layoutResultA.setVisibility(View.GONE);
        layoutResultB.setVisibility(View.GONE);
    }

    /**
     * Reads all eight fields, computes the cuts and the second-layer lengths, writes them as
     * styled text and as diagram labels, and then schedules a capture of the diagram.
     */
    public void calculate() {
        // An empty field reads as 0. When called from confirm, every field has already been
        // checked non-empty and rewritten as a plain number.
        double A1 = TextUtils.isEmpty(edA1.getText().toString()) ? 0 : Double.parseDouble(edA1.getText().toString());
        double B1 = TextUtils.isEmpty(edB1.getText().toString()) ? 0 : Double.parseDouble(edB1.getText().toString());
        double c1 = TextUtils.isEmpty(edc1.getText().toString()) ? 0 : Double.parseDouble(edc1.getText().toString());
        double b1 = TextUtils.isEmpty(edb1.getText().toString()) ? 0 : Double.parseDouble(edb1.getText().toString());
        double leftAngle = TextUtils.isEmpty(edLeftAngle.getText().toString()) ? 0 : Double.parseDouble(edLeftAngle.getText().toString());
        double rightAngle = TextUtils.isEmpty(edRightAngle.getText().toString()) ? 0 : Double.parseDouble(edRightAngle.getText().toString());
        double layerGap = TextUtils.isEmpty(edLayerGap.getText().toString()) ? 0 : Double.parseDouble(edLayerGap.getText().toString());
        double bridgeWidth = TextUtils.isEmpty(edBridgeWidth.getText().toString()) ? 0 : Double.parseDouble(edBridgeWidth.getText().toString());

        // A2 shortens A1 by tan(leftAngle / 2) × layerGap. Example: with A1 = 100, leftAngle = 90
        // and layerGap = 20, tan 45° is 1, so A2 = 80.
        double A2 = A1 - Math.tan(aToR(leftAngle / 2)) * layerGap;
        // c2 lengthens c1 by both half-angle offsets. Example: with c1 = 50, angles of 90 and 60
        // and a gap of 20, c2 = 50 + 20 + 20 × tan 30° ≈ 81.547, shown as "81.55".
        double c2 = c1 + Math.tan(aToR(leftAngle / 2)) * layerGap + Math.tan(aToR(rightAngle / 2)) * layerGap;

        // Each cut value is tan(half angle) × bridgeWidth. The left angle gives qk1 and qk2, and
        // the right angle gives qk3 and qk4. Example: with a right angle of 60 and a width of 10,
        // qk3 ≈ 5.7735.
        double qk1 = Math.tan(aToR(leftAngle / 2)) * bridgeWidth;
        double qk2 = qk1;
        double qk3 = Math.tan(aToR(rightAngle / 2)) * bridgeWidth;
        double qk4 = qk3;

        // Both result layouts are shown again here after clear hid them.
        layoutResultA.setVisibility(View.VISIBLE);
        layoutResultB.setVisibility(View.VISIBLE);

        // Each cut is written as its label, the doubled value in a large size, "cm", then the
        // single value at a size converted from 14sp. With qk3 ≈ 5.7735, the text reads 11.55 cm
        // and then 5.77 cm.
        resultText.addSlice(new Slice.Builder("切口1=")
                .textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("" + decimalFormat.format(qk1 * 2))
                .textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("cm")
                .textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("" + decimalFormat.format(qk1))
                .textSize(spToPx(14.0F)).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("cm\n")
                .textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("切口2=")
                .textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("" + decimalFormat.format(qk2 * 2))
                .textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("cm")
                .textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("" + decimalFormat.format(qk2))
                .textSize(spToPx(14.0F)).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("cm\n")
                .textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("切口3=")
                .textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("" + decimalFormat.format(qk3 * 2))
                .textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("cm")
                .textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("" + decimalFormat.format(qk3))
                .textSize(spToPx(14.0F)).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("cm\n")
                .textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("切口4=")
                .textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("" + decimalFormat.format(qk4 * 2))
                .textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("cm")
                .textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("" + decimalFormat.format(qk4))
                .textSize(spToPx(14.0F)).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        // The last unit has no trailing newline, so the text ends without an empty line.
        resultText.addSlice(new Slice.Builder("cm")
                .textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        // Nothing added with addSlice is shown until display is called.
        resultText.display();

        // The cut labels on the diagram show the doubled value only. The single value appears just
        // in the result text.
        textViewMap.get("qk1").setText(dToCM(qk1 * 2));
        textViewMap.get("qk2").setText(dToCM(qk2 * 2));
        textViewMap.get("qk3").setText(dToCM(qk3 * 2));
        textViewMap.get("qk4").setText(dToCM(qk4 * 2));
        textViewMap.get("A2").setText(dToCM(A2));
        // B2 and b2 display the entered B1 and b1 unchanged, because calculate derives no
        // second-layer value for them.
        textViewMap.get("B2").setText(dToCM(B1));
        textViewMap.get("c2").setText(dToCM(c2));
        textViewMap.get("b2").setText(dToCM(b1));

        // 截图
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 300 ms later on the main thread rather than at once, so the new label texts
                // set above have a chance to be laid out before the container is captured into
                // previewPhoto.
                ImageShareHelper.capturePreview(DuoCengBridgeActivity.this, bridgeContainer, previewPhoto);
            }
        }, 300L);
    }

    /**
     * true shows the filled icon with "已设常用", and false shows the empty icon with "设为常用".
     */
    public void initCollectionView(boolean collection) {
        if (collection) {
            ivCollect.setImageResource(R.drawable.collect_fill);
            tvCollect.setText("已设常用");
        } else {
            ivCollect.setImageResource(R.drawable.collect_empty);
            tvCollect.setText("设为常用");
        }
    }

    /**
     * Returns the title set in initViewDatas, or "" when no MainBean was passed.
     */
    public static String getTitleOf(DuoCengBridgeActivity ctx) {
        return ctx.title;
    }
    /**
     * Returns the MainBean read from the intent, or null when the extra was absent.
     */
    public static MainBean getMainBeanOf(DuoCengBridgeActivity ctx) {
        return ctx.mainBean;
    }
}
