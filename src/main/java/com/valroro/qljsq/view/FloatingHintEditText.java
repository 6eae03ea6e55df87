/*
 * Wraps an EditText in a frame with a hint label that sits vertically centred over the empty,
 * unfocused field and moves to the top edge when the field gains focus or holds text. A unit
 * suffix found in the hint, or set in XML, is shown at the right end. Attributes are read first
 * and then used to build the three child views, so the constructor must keep that order. Focus
 * changes and text edits both go through updateFloatingState. It compares the new state with the
 * `floating` flag and only changes the label's position, colour and size when that state flips.
 * Layout callbacks recompute the centred offset once real heights are known.
 */
package com.valroro.qljsq.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valroro.qljsq.R;

import app.util.CommonUtils;

/**
 * 带浮动提示的输入框：
 * - 无焦点且无内容时，提示文字垂直居中；获得焦点或有内容时上浮到顶部
 * - hint 可带单位括号，如 "(cm)"、"(°)"、"( °)"、"(度)"，单位会拆出并显示在右侧
 */
public class FloatingHintEditText extends FrameLayout {

    // ---- 组件 ----
    private EditText editText;
    private TextView hintText;   // 顶部显示 hint 正文（去掉单位括号）
    private TextView unitText;   // 右侧显示单位

    // ---- 状态 ----
    private boolean floating = false;
    /**
     * TranslationY that centres the label in the frame, or 0 (top edge) until both heights are
     * known, so before the first layout the label sits at the top.
     */
    private float hintOffsetY = 0f;
    /**
     * hintText is null until initViews finishes, and onVisibilityChanged checks this flag so it
     * never touches the label before then.
     */
    private boolean initialized = false;

    // ---- 属性 ----
    private String hintSource;
    /**
     * When set, this unit takes priority over any unit found in the hint text by splitUnit.
     */
    private String hintUnit;

    /**
     * Used while the label is not floating; hintFloatingColor is applied only while it floats.
     */
    private int hintColor;
    private int hintFloatingColor;

    private int strokeColor;
    private float cornerRadius;
    private float strokeWidth;

    /**
     * Inner padding of the EditText's text area, truncated to whole pixels when applied.
     */
    private float paddingLeft, paddingTop, paddingRight, paddingBottom;
    /**
     * Layout margins of the EditText inside the frame, so the default 5dp top margin leaves room
     * above the border for the floated label.
     */
    private float marginLeft, marginTop, marginRight, marginBottom;

    private float hintTextSize, hintFloatingTextSize;
    private int inputType;
    /**
     * Receives the inner EditText's focus events, because setOnFocusChangeListener stores the
     * listener here instead of attaching it to the frame.
     */
    private View.OnFocusChangeListener focusChangeListener;

    public FloatingHintEditText(@NonNull Context ctx, @Nullable AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    public FloatingHintEditText(@NonNull Context ctx, @Nullable AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        // initViews reads every field filled here, so the attributes must be read first.
        readAttributes(ctx, attrs);
        initViews(ctx);
    }

    // ---------------- Public API ----------------

    public EditText getEditText() { return editText; }

    public TextView getHintText() { return hintText; }

    /**
     * Returns the inner EditText's live Editable, so edits made through it fire the text watcher
     * and move the label.
     */
    public Editable getText() { return editText.getText(); }

    // ---------------- Layout & Hint 逻辑 ----------------

    private void computeHintOffset() {
        // Heights of 0 mean layout has not happened yet; the old offset is kept in that case.
        // Example: h = 56px, tvH = 20px gives (56 − 20) / 2 = 18px.
        float h = getHeight();
        float tvH = hintText.getHeight();
        if (h > 0 && tvH > 0) {
            hintOffsetY = (h - tvH) / 2f;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new frame height changes the centred offset, so the label is placed again at once
        // without animation.
        computeHintOffset();
        setHintTranslation(floating);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        if (!initialized || visibility != View.VISIBLE) return;
        // Posted so it runs after the pending layout pass, when getHeight values are valid again.
        post(new Runnable() {
            @Override
            public void run() {
                computeHintOffset();
                setHintTranslation(floating);
            }
        });
    }

    /** 非悬浮：垂直居中；悬浮：顶部 */
    private void setHintTranslation(boolean isFloating) {
        float ty = getHintOffset(isFloating);
        hintText.setTranslationY(ty);
    }

    /** 动画切换悬浮/非悬浮位置 */
    private void animateHint(boolean isFloating) {
        float ty = getHintOffset(isFloating);
        // Only the end value is given, so the animation starts from the label's current
        // translationY and can take over from an animation still running.
        ObjectAnimator animator = ObjectAnimator.ofFloat(hintText, "translationY", ty);
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    private float getHintOffset(boolean isFloating) {
        // Floating puts the label at the frame's top edge, its layout position; otherwise it is
        // moved down by the centring offset.
        return isFloating ? 0f : hintOffsetY;
    }

    // ---------------- Init ----------------

    private void readAttributes(Context ctx, AttributeSet attrs) {
        TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.FloatingHintEditText);

        hintSource = a.getString(R.styleable.FloatingHintEditText_fhe14_hintSource);
        hintUnit = a.getString(R.styleable.FloatingHintEditText_fhe17_hintUnit);

        hintColor = a.getColor(R.styleable.FloatingHintEditText_fhe11_hintColor, getResources().getColor(R.color.hint_default));
        hintFloatingColor = a.getColor(R.styleable.FloatingHintEditText_fhe12_hintFloatingColor, getResources().getColor(R.color.hint_default));

        // Sizes are in pixels; the defaults are 15sp for the resting label and 11sp for the
        // floated label.
        hintTextSize = a.getDimension(R.styleable.FloatingHintEditText_fhe15_hintTextSize, spToPx(15));
        hintFloatingTextSize = a.getDimension(R.styleable.FloatingHintEditText_fhe13_hintFloatingTextSize, spToPx(11));

        strokeColor = a.getColor(R.styleable.FloatingHintEditText_fhe00_strokeColor, getResources().getColor(R.color.field_stroke));
        cornerRadius = a.getDimension(R.styleable.FloatingHintEditText_fhe01_cornerRadius, dpToPx(5));
        strokeWidth = a.getDimension(R.styleable.FloatingHintEditText_fhe02_strokeWidth, dpToPx(1));

        paddingLeft = a.getDimension(R.styleable.FloatingHintEditText_fhe08_paddingLeft, dpToPx(5));
        paddingTop = a.getDimension(R.styleable.FloatingHintEditText_fhe10_paddingTop, dpToPx(0));
        paddingRight = a.getDimension(R.styleable.FloatingHintEditText_fhe09_paddingRight, dpToPx(30)); // 留足右侧单位空间
        paddingBottom = a.getDimension(R.styleable.FloatingHintEditText_fhe07_paddingBottom, dpToPx(0));

        marginLeft = a.getDimension(R.styleable.FloatingHintEditText_fhe04_marginLeft, 0);
        marginTop = a.getDimension(R.styleable.FloatingHintEditText_fhe06_marginTop, dpToPx(5));
        marginRight = a.getDimension(R.styleable.FloatingHintEditText_fhe05_marginRight, 0);
        marginBottom = a.getDimension(R.styleable.FloatingHintEditText_fhe03_marginBottom, dpToPx(5));

        // Passed straight to EditText.setInputType; plain text is the default.
        inputType = a.getInt(R.styleable.FloatingHintEditText_fhe16_inputType, InputType.TYPE_CLASS_TEXT);

        a.recycle();
    }

    private void initViews(Context ctx) {
        // FrameLayout skips its own onDraw by default; this turns drawing back on for this view.
        setWillNotDraw(false);

        // ===== EditText =====
        editText = new EditText(ctx);
        editText.setSingleLine(true);
        editText.setBackground(createFocusedBackground());
        editText.setHint(null);
        // The typed text is always 15sp, whatever hintTextSize is set to.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(15));
        editText.setInputType(inputType);
        editText.setPadding((int) paddingLeft, (int) paddingTop, (int) paddingRight, (int) paddingBottom);
        LayoutParams etLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        etLp.leftMargin = (int) marginLeft;
        etLp.topMargin = (int) marginTop;
        etLp.rightMargin = (int) marginRight;
        etLp.bottomMargin = (int) marginBottom;
        // Children are added in the order field, label, unit, so the label and unit are drawn over
        // the EditText.
        addView(editText, etLp);

        // ===== hint 文本（正文，去掉单位括号） =====
        String[] splitUnit = splitUnit(hintSource);
        hintText = new TextView(ctx);
        hintText.setPadding((int) dpToPx(2), (int) (dpToPx(0)), (int) dpToPx(2), (int) (dpToPx(0)));
        hintText.setText(splitUnit[0]);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
        hintText.setTextColor(hintColor);
        // When floated, the label overlaps the EditText's top border, and the white fill masks the
        // stroke behind the text.
        hintText.setBackgroundColor(0xFFFFFFFF);
        hintText.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams hintLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintLp.leftMargin = (int) dpToPx(5);
        addView(hintText, hintLp);

        // ===== 单位（右侧显示） =====
        unitText = new TextView(ctx);
        unitText.setText(splitUnit[1]);
        unitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(14));
        unitText.setTextColor(getResources().getColor(R.color.gray_text));
        LayoutParams unitLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        unitLp.rightMargin = (int) dpToPx(5);
        // 右侧垂直居中对齐
        unitLp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        addView(unitText, unitLp);

        // ===== 焦点&内容变化 =====
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setStrokeFocused(hasFocus);
                animateFloatingState();
                if(focusChangeListener!=null){
                    focusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
        // Each text change may flip the floating state, for example when the last character is
        // deleted from an unfocused field.
        editText.addTextChangedListener(new android.text.TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) { animateFloatingState(); }
        });

        // Set only after every child view exists.
        initialized = true;

        // Runs after the first layout, so the label can be placed with real heights and without
        // animation.
        post(new Runnable() {
            @Override
            public void run() {
                computeHintOffset();
                // If the field already has text or focus this floats the label at once; otherwise
                // floating stays false and the method returns early without moving anything.
                updateFloatingState(false);
                // That early return is why the resting, centred position has to be applied here
                // directly.
                if(!floating){
                    float offset = getHintOffset(false);
                    hintText.setTranslationY(offset);
                }
            }
        });
    }

    // ---------------- 工具：拆分单位 ----------------

    /**
     * 从完整字符串中拆出单位，支持 "(cm)"、"(°)"、"( °)"、"(度)"。
     * 例如：
     * - "长度(cm)" → baseText="长度", unit="cm"
     * - "角度(度)" → unit="°"
     * 若没有匹配的单位，则返回 [原文, 属性中配置的单位（未配置则为 ""）]
     */
    private String[] splitUnit(String full) {
        // Forms are tried in the order below, and only the first one found is used. replace
        // removes every occurrence of that form, and trim strips the remaining spaces. An empty
        // input is returned as it is, with the configured unit (empty if none is set).
        String base = full;
        // The configured unit wins over a detected one: with hintUnit "mm", "长度(cm)" gives ["长度",
        // "mm"]. With no hintUnit and no bracketed unit, "宽度" gives ["宽度", ""].
        String unit = hintUnit == null ? "" : hintUnit;
        if(!CommonUtils.isStringEmpty(full)){
            if (full.contains("(cm)")) {
                base = full.replace("(cm)", "").trim();
                if(unit == null || unit.isEmpty()){
                    unit = "cm";
                }
            } else if (full.contains("(°)")) {
                base = full.replace("(°)", "").trim();
                if(unit == null || unit.isEmpty()){
                    unit = "°";
                }
            } else if (full.contains("( °)")) {
                base = full.replace("( °)", "").trim();
                if(unit == null || unit.isEmpty()){
                    unit = "°";
                }
            }else if (full.contains("(度)")) {
                base = full.replace("(度)", "").trim();
                if(unit == null || unit.isEmpty()){
                    unit = "°";
                }
            }
        }
        return new String[]{base, unit};
    }

    /** 是否应悬浮（有焦点或有内容） */
    private boolean hasContent() {
        // Both conditions float the label, so a field holding text keeps its label at the top
        // after losing focus.
        return editText.hasFocus() || editText.getText().length() > 0;
    }

    // ---------------- Public API ----------------

    public void setEditTextEnabled(boolean isEnabled) {
        editText.setEnabled(isEnabled);
        if (isEnabled) {
            // Enabling always switches the resting colour to the hint_text resource, replacing any
            // colour set through XML or setHintTextColor.
            hintColor = getResources().getColor(R.color.hint_text);
            editText.setBackground(createFocusedBackground());
            hintText.setBackgroundColor(0xFFFFFFFF);
        } else {
            hintColor = getResources().getColor(R.color.gray_text);
            // A new drawable replaces the old one, so the border starts in strokeColor whatever
            // the focus state is. A transparent label then lets the disabled fill show behind it.
            editText.setBackground(createUnfocusedBackground());
            hintText.setBackgroundColor(0x00000000);
        }
        // While floating, the floating colour stays; the new resting colour is applied the next
        // time the label drops back.
        if (!floating) {
            hintText.setTextColor(hintColor);
        }
    }


    public void setHintFloatingColor(int color) {
        // Takes effect at once only while floating; otherwise it is applied on the next switch to
        // floating.
        hintFloatingColor = color;
        if (floating) {
            hintText.setTextColor(hintFloatingColor);
        }
    }

    public void setHintText(String hint) {
        // Only the label and unit text change; the floating state and position are not recomputed
        // here.
        String[] splitUnit = splitUnit(hint);
        hintText.setText(splitUnit[0]);
        unitText.setText(splitUnit[1]);
    }

    public void setHintTextColor(int color) {
        hintColor = color;
        if (!floating) {
            hintText.setTextColor(hintColor);
        }
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        // Does not call super, so the frame itself never receives a focus listener.
        this.focusChangeListener = listener;
    }

    public void setText(CharSequence text) {
        // Goes through the text watcher, so the label floats or drops with animation to match the
        // new content.
        editText.setText(text);
    }

    // ---------------- Drawables & style ----------------

    private GradientDrawable createFocusedBackground() {
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke((int) strokeWidth, strokeColor);
        gd.setCornerRadius(cornerRadius);
        gd.setColor(0xFFFFFFFF);
        return gd;
    }

    private GradientDrawable createUnfocusedBackground() {
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke((int) strokeWidth, strokeColor);
        gd.setCornerRadius(cornerRadius);
        // Used only for the disabled state, with the same stroke and corners as the enabled
        // background but a grey fill.
        gd.setColor(getResources().getColor(R.color.field_disabled_bg));
        return gd;
    }

    private void setStrokeFocused(boolean isFocused) {
        // Changes the stroke of whichever background drawable is current, so it works after
        // setEditTextEnabled swaps drawables. Any other drawable type is left alone.
        Drawable bg = editText.getBackground();
        if (bg instanceof GradientDrawable) {
            GradientDrawable gd = (GradientDrawable) bg;
            int borderColor = isFocused ? getResources().getColor(R.color.theme_green) : strokeColor;
            gd.setStroke((int) strokeWidth, borderColor);
        }
    }

    // ---------------- 悬浮状态 & 动画 ----------------

    private void animateFloatingState() {
        // Focus and text changes always animate; only the first placement after layout skips the
        // animation.
        updateFloatingState(true);
    }

    private void updateFloatingState(boolean animate) {
        boolean willFloat = hasContent();
        // No change means no animation and no style change, so repeated focus or text events with
        // the same result cost nothing.
        if (willFloat == floating) return;
        floating = willFloat;

        if (animate) {
            animateHint(floating);
        } else {
            setHintTranslation(floating);
        }

        // 字号 & 颜色切换
        hintText.setTextColor(floating ? hintFloatingColor : hintColor);
        // Text colour and size switch at the start of the move; the offset used for the animation
        // was computed from the label's height before the size change.
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, floating ? hintFloatingTextSize : hintTextSize);
    }

    // ---------------- helpers ----------------

    private float dpToPx(float dp) {
        // Converts with the current display density; spToPx also applies the user's font scale.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

}
