/*
 * A custom keypad view that types into whichever EditText it is bound to, in place of the system
 * soft keyboard. bindInput shows the pad, turns off soft input on the field, attaches a text
 * watcher and wires the digit and operator keys. insertText and backspace then edit the field
 * while keeping currentText, a trimmed copy of its text, in step. The cursorMoved flag is shared
 * with the watcher so that a mid-text edit keeps the cursor in place. The scroll runnable, posted
 * when the pad first appears, brings the field into view, and the previous, next, clear and
 * confirm keys forward their clicks to buttons supplied by the host screen.
 */
package com.valroro.qljsq.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;

import com.valroro.qljsq.R;

import java.lang.reflect.Method;

public class CalculatorView extends ConstraintLayout {

    public EditText editText;
    /**
     * Created lazily the first time the pad is shown with a scroll view, then reused for later
     * posts.
     */
    public Handler handler;
    public Button btnDigit0, btnDigit1, btnDigit2, btnDigit3, btnDigit4, btnDigit5,
            btnDigit6, btnDigit7, btnDigit8, btnDigit9, btnDecimal, btnAdd, btnSubtract, btnMultiply,
            btnDivide, btnClear, btnConfirm, btnPrevious, btnNext;
    public ImageButton btnBackspace;
    public ScrollView scrollView;
    /**
     * insertText builds each edit on this copy, so it must match the field's trimmed text;
     * bindInput and backspace reload it from the field for that reason.
     */
    public String currentText;
    /**
     * Kept so that the next bindInput can detach it from the previously bound field before binding
     * a new one.
     */
    private TextWatcher textWatcher;

    // true when the last edit was not at the end, so the watcher keeps the cursor where it is
    public boolean cursorMoved;
    // when set, the next show scrolls just below the input once instead of to the bottom
    public boolean classic = false;

    public CalculatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalculatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChildViews();
    }

    /**
     * Runs from the constructor, so every key field is set before bindInput or any setBtn method
     * uses it.
     */
    public final void initChildViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_calculator, this, true);
        btnDigit0 = findViewById(R.id.btn_0);
        btnDigit1 = findViewById(R.id.btn_1);
        btnDigit2 = findViewById(R.id.btn_2);
        btnDigit3 = findViewById(R.id.btn_3);
        btnDigit4 = findViewById(R.id.btn_4);
        btnDigit5 = findViewById(R.id.btn_5);
        btnDigit6 = findViewById(R.id.btn_6);
        btnDigit7 = findViewById(R.id.btn_7);
        btnDigit8 = findViewById(R.id.btn_8);
        btnDigit9 = findViewById(R.id.btn_9);
        btnDecimal = findViewById(R.id.btn_decimal);
        btnAdd = findViewById(R.id.btn_add);
        btnSubtract = findViewById(R.id.btn_subtract);
        btnMultiply = findViewById(R.id.btn_multiply);
        btnDivide = findViewById(R.id.btn_divide);
        btnClear = findViewById(R.id.btn_clear);
        btnPrevious = findViewById(R.id.btn_previous);
        btnNext = findViewById(R.id.btn_next);
        btnBackspace = findViewById(R.id.btn_backspace);
        btnConfirm = findViewById(R.id.btn_confirm);
    }

    public void bindInput(final EditText editText, ScrollView scrollView) {
        this.scrollView = scrollView;
        // Only a hidden pad triggers the scroll, and it is posted rather than run here so that it
        // runs on a later pass of the main looper, after this call returns.
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
            if (scrollView != null) {
                if (handler == null) {
                    handler = new Handler();
                }
                handler.post(scrollRunnable);
            }
        }
        // Detaching the old watcher stops a previously bound field from still snapping its cursor
        // to the end.
        if (this.editText != null && textWatcher != null) {
            this.editText.removeTextChangedListener(textWatcher);
        }
        this.editText = editText;
        currentText = editText.getText().toString().trim();
        disableSoftInput(editText);
        // The watcher captures this call's editText and fires on each programmatic setText; unless
        // the last edit was mid-text, it moves the cursor to the end.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!cursorMoved) {
                    editText.setSelection(s.length());
                }
            }
        };
        editText.addTextChangedListener(textWatcher);
        // Each key puts one character in through insertText, which acts on the field bound last;
        // binding again replaces these listeners rather than adding more.
        btnDigit1.setOnClickListener(v -> insertText("1"));
        btnDigit2.setOnClickListener(v -> insertText("2"));
        btnDigit3.setOnClickListener(v -> insertText("3"));
        btnDigit4.setOnClickListener(v -> insertText("4"));
        btnDigit5.setOnClickListener(v -> insertText("5"));
        btnDigit6.setOnClickListener(v -> insertText("6"));
        btnDigit7.setOnClickListener(v -> insertText("7"));
        btnDigit8.setOnClickListener(v -> insertText("8"));
        btnDigit9.setOnClickListener(v -> insertText("9"));
        btnDigit0.setOnClickListener(v -> insertText("0"));
        btnAdd.setOnClickListener(v -> insertText("+"));
        btnSubtract.setOnClickListener(v -> insertText("-"));
        btnMultiply.setOnClickListener(v -> insertText("×"));
        btnDivide.setOnClickListener(v -> insertText("÷"));
        btnDecimal.setOnClickListener(v -> insertText("."));
        btnBackspace.setOnClickListener(v -> backspace());
        // A long press clears the whole field, and returning false leaves the long press
        // unconsumed.
        btnBackspace.setOnLongClickListener(v -> {
            clearText();
            return false;
        });
    }

    // the other names the screens call bindInput and clearText by
    public void attach(EditText editText, ScrollView scrollView) {
        bindInput(editText, scrollView);
    }

    public void attachInput(EditText editText, ScrollView scrollView) {
        bindInput(editText, scrollView);
    }

    public void attachEditText(EditText editText, ScrollView scrollView) {
        bindInput(editText, scrollView);
    }

    public void bindEditText(EditText editText, ScrollView scrollView) {
        bindInput(editText, scrollView);
    }

    public void clearInput() {
        clearText();
    }

    public void reset() {
        clearText();
    }

    public final void disableSoftInput(EditText editText) {
        // setShowSoftInputOnFocus is public from API 21; below that it is looked up by reflection,
        // and any failure is only printed, which leaves soft keyboard behavior unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setShowSoftInputOnFocus(false);
        } else {
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * These keys have no action of their own; each forwards its click to a button on the host
     * screen, and calling a setter again replaces the earlier target.
     */
    public void setBtnPrevious(Button button) {
        btnPrevious.setOnClickListener(v -> button.callOnClick());
    }

    public void setBtnNext(Button button) {
        btnNext.setOnClickListener(v -> button.callOnClick());
    }

    public void setBtnClear(Button button) {
        btnClear.setOnClickListener(v -> button.callOnClick());
    }

    /**
     * After the host button runs, confirm also hides the pad and clears the field's focus, so
     * bindInput must have been called first or editText is null.
     */
    public void setBtnConfirm(Button button) {
        btnConfirm.setOnClickListener(v -> {
            button.callOnClick();
            setVisibility(GONE);
            editText.clearFocus();
        });
    }

    public void setClassic(boolean classic) {
        this.classic = classic;
    }

    /**
     * Appends when the cursor is at the end of the trimmed text, otherwise inserts at the cursor.
     * Example: with 12+3 and the cursor after 12, pressing 5 gives preText 12, text 125+3 and the
     * cursor at 3, just after the 5.
     */
    public final void insertText(String text) {
        if (editText.getSelectionEnd() == editText.getText().toString().trim().length()) {
            cursorMoved = false;
            currentText = currentText + text;
            editText.setText(currentText);
        } else {
            // Set before setText so that the watcher, which runs inside setText, leaves the cursor
            // for the setSelection below; the +1 holds because every key inserts exactly one
            // character.
            cursorMoved = true;
            String preText = currentText.substring(0, editText.getSelectionEnd());
            currentText = preText + text + currentText.substring(editText.getSelectionEnd(), editText.getText().toString().trim().length());
            editText.setText(currentText);
            editText.setSelection(preText.length() + 1);
        }
    }

    /**
     * Does nothing before a field is bound; otherwise it empties both the field and its copy.
     */
    public void clearText() {
        if (editText != null) {
            currentText = "";
            editText.setText("");
        }
    }

    public final void backspace() {
        // Set first so the watcher does not move the cursor to the end. Nothing happens when the
        // copy is empty.
        cursorMoved = true;
        if (currentText.length() > 0) {
            // A down and up DEL pair lets the field apply its own delete at its cursor or over a
            // selection, so currentText is reloaded from the field afterwards.
            KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
            editText.onKeyDown(KeyEvent.KEYCODE_DEL, keyDown);
            editText.onKeyUp(KeyEvent.KEYCODE_DEL, keyUp);
            currentText = editText.getText().toString().trim();
        }
    }

    /**
     * Needs editText and scrollView set, which bindInput does before posting it.
     */
    public Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // In classic mode the field's bounds are mapped into the scroll view's coordinates,
            // and the view scrolls so that its top sits 10 pixels below the field's bottom edge.
            // classic is then reset, so later showings scroll to the bottom.
            if (classic) {
                Rect rect = new Rect();
                editText.getDrawingRect(rect);
                scrollView.offsetDescendantRectToMyCoords(editText, rect);
                scrollView.smoothScrollTo(0, rect.bottom + 10);
                classic = false;
            } else {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
            editText.requestFocus();
        }
    };
}
