/*
 * Shows a triangle calculator screen. The user enters sides A, B and C and an optional width. On
 * confirm, each field in edits is evaluated as an arithmetic expression with exp4j and replaced by
 * its plain numeric value, then calculate() runs. calculate() checks the triangle inequality,
 * finds the three angles by the law of cosines, folds any obtuse angle to its supplement, and
 * appends a cut value from AngleMath.cutWidth when a width is given. initViews must run before the
 * listener and data setup, since those use the view fields it assigns. Inputs are saved to
 * RememberStore under title in onPause and restored in onResume.
 */
package com.valroro.qljsq.calculate;

import net.objecthunter.exp4j.ExpressionBuilder;
import com.blankj.utilcode.util.BarUtils;
import com.mpt.android.stv.Slice;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.info.InfoA;
import com.valroro.qljsq.photo.PhotoA;
import com.valroro.qljsq.view.CalculatorView;
import com.valroro.qljsq.view.FloatingHintEditText;
import com.mpt.android.stv.SpannableTextView;

import app.util.ViewUtil;
import app.image.ImageLoader;
import app.util.MathUtils;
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

public class CalculateRenyijiaoActivity extends CalculateBaseA {
    /** Opened by the formula grid (adapter/MainAdapter). */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, CalculateRenyijiaoActivity.class));
    }


    public EditText spareEditSecond;

    public EditText spareEditThird;

    public EditText widthEdit;

    public Button confirmBtn;

    public Button clearBtn;

    public Button lastBtn;

    public Button nextBtn;

    public SpannableTextView resultText;

    public TextView tvUnit;

    public TextView tvAngle;

    public RelativeLayout rlBg;

    public TextView widthHint;

    public CalculatorView calculatorSoftView;

    public LinearLayout resultLayout;

    public LinearLayout llCollect;

    public ImageView ivCollect;

    public TextView tvCollect;

    public MainBean mainBean;

    public FrameLayout vipLayer;

    public View statusLayout;

    public TextView titleTextView;

    public TextView tvHelp;

    public ImageView ivBack;

    public ImageView ivPic;

    public ImageView ivHelpLineA;

    public ImageView ivHelpLineB;

    public ImageView ivHelpLineC;

    public ImageView ivHelpFourth;

    public ImageView ivHelpFifth;

    public ImageView ivHelpSixth;

    public ImageView ivHelpWidth;

    public ImageView ivHelpAngle;

    public TextView lineBHint;

    public FloatingHintEditText lineAInput;

    public FloatingHintEditText lineBInput;

    public FloatingHintEditText lineCInput;

    public FloatingHintEditText spareInputFirst;

    public FloatingHintEditText spareInputSecond;

    public FloatingHintEditText spareInputThird;

    public FloatingHintEditText widthInput;

    public EditText lineAEdit;

    public EditText lineBEdit;

    public EditText lineCEdit;

    public EditText spareEditFirst;

    /**
     * Selects which angle feeds the cut: 1 uses D, 2 uses E, and 0 or any other value uses F. It
     * is set from the angle option dialog.
     */
    public int angleUnit = 0;

    /**
     * Ordered list of inputs A, B, C and width, filled in initViews. It fixes the order in which
     * confirm normalises the fields and previous/next move focus. The three spare fields are not
     * in it, so they are never evaluated or navigated.
     */
    public List<EditText> edits = new ArrayList<>();

    /**
     * Serves as the key for both the favourites lookup and the remembered inputs. Changing it in
     * initViewDatas therefore changes which saved record onResume loads.
     */
    public String title = "";

    /**
     * Empties every input, including the spare fields, and hides the result block. The keypad's
     * own buffer is cleared separately by the clear button handler.
     */
    public final void clear() {
        lineBEdit.setText("");
        lineAEdit.setText("");
        lineCEdit.setText("");
        spareEditSecond.setText("");
        spareEditFirst.setText("");
        spareEditThird.setText("");
        widthEdit.setText("");

        resultText.reset();
        resultLayout.setVisibility(View.GONE);
    }

    /**
     * Only swaps the icon and label between "set" and "not set". It does not touch
     * CollectionStore.
     */
    public void initCollectionView(boolean isCollection) {

        if (isCollection) {
            ivCollect.setImageResource(R.mipmap.il_yishoucang);
            tvCollect.setText("已设常用");

        } else {
            ivCollect.setImageResource(R.mipmap.il_shoucang);
            tvCollect.setText("设为常用");
        }
    }

    @Override
    public void initViewDatas() {
        // This default is kept when the intent carries no MainBean. Otherwise it is replaced by
        // the bean's main title.
        title = "任意角(二)";
        tvHelp.setVisibility(View.VISIBLE);
        tvHelp.setText("使用说明");
        Intent intent = getIntent();
        mainBean = (MainBean) intent.getSerializableExtra("mainBean");
        if (mainBean != null) {
            title = mainBean.getMainTitle();
        }
        titleTextView.setText(title);
        ViewUtil.setStatusBarColor(statusLayout, BarUtils.getStatusBarHeight());
        tvUnit.setVisibility(View.GONE);
        // The favourite state is looked up by title, not by bean, so two screens sharing a title
        // share this state.
        initCollectionView(CollectionStore.contains(title));
        ImageLoader.load(ivPic, R.mipmap.ico_zm);
        Person user = UserStore.getPerson();
        if (user != null) {
            // State 0 shows the overlay and states 1 to 4 hide it. Any other state, or no
            // logged-in user, leaves the layer as the layout declared it.
            switch (user.getState()) {
                case 0:
                    vipLayer.setVisibility(View.VISIBLE);
                    break;
                case 1:
                case 2:
                case 3:
                    vipLayer.setVisibility(View.GONE);
                    break;
                case 4:
                    vipLayer.setVisibility(View.GONE);
                    break;
            }
        }
        ivHelpWidth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(CalculateRenyijiaoActivity.this, "请输入桥架边高/底宽来计算您选择的角计算切口，做水平填写桥架底宽做上翻下翻填桥架边高，这个是根据您选择角计算切口的。");
            }
        });
        ivHelpAngle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(CalculateRenyijiaoActivity.this, "做水平任意角选择角度F即可，需要用到其他角选择其他角。");
            }
        });
        ivHelpLineA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(CalculateRenyijiaoActivity.this, "请输入A线的长度");
            }
        });
        ivHelpLineB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(CalculateRenyijiaoActivity.this, "请输入B线的长度");
            }
        });
        ivHelpLineC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(CalculateRenyijiaoActivity.this, "请输入C线的长度");
            }
        });
        tvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(CalculateRenyijiaoActivity.this, InfoA.class);
                intent1.putExtra("type", 4);
                startActivity(intent1);
            }
        });

        // Requires a logged-in user. The store is then toggled: membership is tested by title, but
        // the whole mainBean is added or removed, and the icon is updated to match.
        llCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserStore.getPerson() == null) {
                    showLoginTip(CalculateRenyijiaoActivity.this, "请先登录", true);
                    return;
                }


                if (CollectionStore.contains(title)) {
                    CollectionStore.remove(mainBean);
                    initCollectionView(false);
                } else {
                    CollectionStore.add(mainBean);
                    initCollectionView(true);
                }
            }
        });
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no bean from the intent there is no image source to open, so the tap is
                // ignored.
                if (mainBean == null) {
                    return;
                }
                PhotoA.startWithUrlInt(CalculateRenyijiaoActivity.this, mainBean.getSrc());
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Hands the four action buttons to the keypad view so it can work with them while an input
        // is bound.
        calculatorSoftView.setBtnConfirm(confirmBtn);
        calculatorSoftView.setBtnClear(clearBtn);
        calculatorSoftView.setBtnPrevious(lastBtn);
        calculatorSoftView.setBtnNext(nextBtn);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Clears the fields and also the keypad's pending text. Without the second call, the next
        // keypress could bring back old input.
        clearBtn.setOnClickListener((v) -> {
            clear();
            calculatorSoftView.clearText();
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lines B, A and C are required, checked in that order, and the first empty one
                // stops the handler. Width is optional.
                if (TextUtils.isEmpty(lineBEdit.getText())) {
                    DialogHelper.showMessage(CalculateRenyijiaoActivity.this, "不能为空");
                    return;
                }
                if (TextUtils.isEmpty(lineAEdit.getText())) {
                    DialogHelper.showMessage(CalculateRenyijiaoActivity.this, "不能为空");
                    return;
                }
                if (TextUtils.isEmpty(lineCEdit.getText())) {
                    DialogHelper.showMessage(CalculateRenyijiaoActivity.this, "不能为空");
                    return;
                }
                // Replaces each expression with its value so calculate() can use
                // Double.parseDouble. For example, "3×4" becomes "3*4", evaluates to 12.0, is
                // rounded half-up to 10 decimals, then stripTrailingZeros plus toPlainString gives
                // "12" rather than "12.0" or "1.2E+1". The first field that fails to parse or
                // divides by zero shows an error, and the remaining fields stay untouched.
                for (int i = 0; i < edits.size(); i++) {
                    EditText editText = edits.get(i);
                    if (editText != null && !TextUtils.isEmpty(editText.getText().toString())) {
                        String exp = editText.getText().toString().replaceAll("×", "*").replaceAll("÷", "/");
                        String s;
                        try {
                            s = BigDecimal.valueOf(new ExpressionBuilder(exp).build().evaluate()).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
                        } catch (IllegalArgumentException | ArithmeticException ex) {
                            DialogHelper.showMessage(CalculateRenyijiaoActivity.this, "输入有误");
                            return;
                        }
                        editText.setText(s);
                    }
                }
                calculate();
            }
        });
        lastBtn.setOnClickListener((v) -> {
            // The focused view is cast to EditText, so this relies on the focus being inside an
            // input. A focused view not in edits is ignored.
            EditText current = (EditText) this.getWindow().getDecorView().findFocus();
            if (current == null) {
                return;
            }
            if (!edits.contains(current)) {
                return;
            }

            int position = edits.indexOf(current);
            if (position == 0) {
                return;
            }
            // Walks backward past null or disabled entries to the nearest enabled input. The caret
            // goes to the end of its text. For example, from line C (index 2) it moves to line B,
            // or to line A if B is disabled. If nothing earlier is enabled, focus stays put.
            while (position > 0) {
                --position;
                EditText item = edits.get(position);
                if (item == null) {
                    continue;
                }
                if (item.isEnabled()) {
                    item.requestFocus();
                    if (item.getText().toString().length() > 0) {
                        item.setSelection(item.getText().toString().length());
                    }
                    current.clearFocus();
                    break;
                }
            }
        });
        nextBtn.setOnClickListener((v) -> {
            EditText current = (EditText) this.getWindow().getDecorView().findFocus();
            if (current == null) {
                return;
            }
            if (!edits.contains(current)) {
                return;
            }
            // Mirror of the previous button. It moves forward to the next enabled input and stops
            // at the last entry, the width field.
            int position = edits.indexOf(current);
            if (position == edits.size() - 1) {
                return;
            }
            while (position < edits.size() - 1) {
                ++position;
                EditText item = edits.get(position);
                if (item == null) {
                    continue;
                }
                if (item.isEnabled()) {
                    item.requestFocus();
                    if (item.getText().toString().length() > 0) {
                        item.setSelection(item.getText().toString().length());
                    }
                    current.clearFocus();
                    break;
                }
            }
        });


        tvAngle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionDialogFragment optionDialogFragment = new OptionDialogFragment(CalculateRenyijiaoActivity.this);
                optionDialogFragment.setOptions(new String[]{"角度F", "角度D", "角度E"}, true);
                optionDialogFragment.setListener(new OptionDialogFragment.OptionListener() {
                    @Override
                    public void onOptionSelected(int option) {
                        // Stores the chosen angle and relabels the selector. Only a valid option
                        // closes the dialog.
                        if (option == 0) {
                            angleUnit = 0;
                            tvAngle.setText("角度F");
                            optionDialogFragment.dismiss();
                        } else if (option == 1) {
                            angleUnit = 1;
                            tvAngle.setText("角度D");
                            optionDialogFragment.dismiss();
                        } else if (option == 2) {
                            angleUnit = 2;
                            tvAngle.setText("角度E");
                            optionDialogFragment.dismiss();
                        }

                        // Re-runs the whole confirm path, validation included, so the cut is
                        // recomputed for the newly chosen angle. With a side still empty, the user
                        // sees the empty-field message instead.
                        confirmBtn.callOnClick();
                    }
                });
                optionDialogFragment.showDialog();
            }
        });
        // Each wrapper, when it gains focus, binds the calculator keypad to its inner EditText and
        // gives it the scroll view, so typed keys go to the field the user tapped.
        lineAInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    calculatorSoftView.bindInput(lineAEdit, (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        lineCInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    calculatorSoftView.bindInput(lineCEdit, (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        spareInputSecond.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    calculatorSoftView.bindInput(spareEditSecond, (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        lineBInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    calculatorSoftView.bindInput(lineBEdit, (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        spareInputFirst.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    calculatorSoftView.bindInput(spareEditFirst, (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        spareInputThird.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    calculatorSoftView.bindInput(spareEditThird, (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        widthInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    calculatorSoftView.bindInput(widthEdit, (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_calculate_renyijiao);
        calculatorSoftView = (CalculatorView) findViewById(R.id.calculatorSoftView);
        vipLayer = (FrameLayout) findViewById(R.id.vipLayer);
        statusLayout = findViewById(R.id.statusLayout);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        ivPic = (ImageView) findViewById(R.id.ivPic);
        confirmBtn = (Button) findViewById(R.id.confirmBtn);
        clearBtn = (Button) findViewById(R.id.clearBtn);
        lastBtn = (Button) findViewById(R.id.lastBtn);
        nextBtn = (Button) findViewById(R.id.nextBtn);
        resultText = (SpannableTextView) findViewById(R.id.resultText);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        resultLayout = (LinearLayout) findViewById(R.id.resultLayout);
        lineAInput = (FloatingHintEditText) findViewById(R.id.lineAInput);
        lineBInput = (FloatingHintEditText) findViewById(R.id.lineBInput);
        lineCInput = (FloatingHintEditText) findViewById(R.id.lineCInput);
        spareInputFirst = (FloatingHintEditText) findViewById(R.id.spareInputFirst);
        spareInputSecond = (FloatingHintEditText) findViewById(R.id.spareInputSecond);
        spareInputThird = (FloatingHintEditText) findViewById(R.id.spareInputThird);
        widthInput = (FloatingHintEditText) findViewById(R.id.widthInput);
        // The wrappers own the real EditText and hint views. Listeners and text reads use these
        // inner fields, not the wrappers.
        lineBHint = lineBInput.getHintText();
        lineAEdit = lineAInput.getEditText();
        lineBEdit = lineBInput.getEditText();
        lineCEdit = lineCInput.getEditText();
        spareEditFirst = spareInputFirst.getEditText();
        spareEditSecond = spareInputSecond.getEditText();
        spareEditThird = spareInputThird.getEditText();
        widthHint = widthInput.getHintText();
        widthEdit = widthInput.getEditText();
        // Width is the only optional input. This hint marks it as such, and calculate() skips the
        // cut when it is empty.
        widthEdit.setHint("选填");
        tvUnit = (TextView) findViewById(R.id.tvUnit);
        tvHelp = (TextView) findViewById(R.id.tvHelp);
        tvAngle = (TextView) findViewById(R.id.tvAngle);
        rlBg = (RelativeLayout) findViewById(R.id.rlBg);
        ivHelpLineA = (ImageView) findViewById(R.id.ivHelpLineA);
        ivHelpLineB = (ImageView) findViewById(R.id.ivHelpLineB);
        ivHelpLineC = (ImageView) findViewById(R.id.ivHelpLineC);
        ivHelpFourth = (ImageView) findViewById(R.id.ivHelpFourth);
        ivHelpFifth = (ImageView) findViewById(R.id.ivHelpFifth);
        ivHelpSixth = (ImageView) findViewById(R.id.ivHelpSixth);
        ivHelpWidth = (ImageView) findViewById(R.id.ivHelpWidth);
        ivHelpAngle = (ImageView) findViewById(R.id.ivHelpAngle);
        View collectView = findViewById(R.id.llCollect);
        // The favourites block is looked up defensively. If it is absent, llCollect, ivCollect and
        // tvCollect stay null.
        if (collectView != null) {
            llCollect = (LinearLayout) collectView;
            ivCollect = (ImageView) collectView.findViewById(R.id.ivCollect);
            tvCollect = (TextView) collectView.findViewById(R.id.tvCollect);
        }
        // The add order here is the navigation and normalisation order used by the confirm,
        // previous and next handlers.
        edits.add(lineAEdit);
        edits.add(lineBEdit);
        edits.add(lineCEdit);
        edits.add(widthEdit);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the raw field text under title. Line A goes to label, B to unit, C to detail, the
        // spare fields to extraOne to extraThree, and width to extraFive. label, detail and
        // extraOne are reset to "" first, while the other slots keep whatever a new RememberStore
        // holds when their field is empty.
        RememberStore remember = new RememberStore();
        remember.key = title;
        remember.label = "";
        remember.detail = "";
        remember.extraOne = "";
        if (!TextUtils.isEmpty(lineAEdit.getText())) {
            remember.label = lineAEdit.getText().toString();
        }
        if (!TextUtils.isEmpty(lineBEdit.getText())) {
            remember.unit = lineBEdit.getText().toString();
        }
        if (!TextUtils.isEmpty(lineCEdit.getText())) {
            remember.detail = lineCEdit.getText().toString();
        }
        if (!TextUtils.isEmpty(spareEditFirst.getText())) {
            remember.extraOne = spareEditFirst.getText().toString();
        }
        if (!TextUtils.isEmpty(spareEditSecond.getText())) {
            remember.extraTwo = spareEditSecond.getText().toString();
        }
        if (!TextUtils.isEmpty(spareEditThird.getText())) {
            remember.extraThree = spareEditThird.getText().toString();
        }
        if (!TextUtils.isEmpty(widthEdit.getText())) {
            remember.extraFive = widthEdit.getText().toString();
        }
        RememberStore.save(remember);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Looks up the record by the current title, set in initViewDatas. Each non-null slot is
        // written back into its field, so an empty string saved in label restores as an empty line
        // A.
        RememberStore remember = RememberStore.findByKey(title);
        if (remember != null) {
            if (remember.label != null) {
                lineAEdit.setText("" + remember.label);
            }
            if (remember.unit != null) {
                lineBEdit.setText("" + remember.unit);
            }
            if (remember.detail != null) {
                lineCEdit.setText("" + remember.detail);
            }
            if (remember.extraOne != null) {
                spareEditFirst.setText("" + remember.extraOne);
            }
            if (remember.extraTwo != null) {
                spareEditSecond.setText("" + remember.extraTwo);
            }
            if (remember.extraThree != null) {
                spareEditThird.setText("" + remember.extraThree);
            }
            if (remember.extraFive != null) {
                widthEdit.setText("" + remember.extraFive);
            }
        }
    }

    /**
     * Parses the fields as doubles, so it relies on confirm having already turned expressions into
     * plain numbers. An empty field counts as 0.
     */
    public final void calculate() {


        resultText.reset();
        double a, b, c;
        if (!TextUtils.isEmpty(lineAEdit.getText())) {
            a = Double.parseDouble(lineAEdit.getText().toString());
        } else {
            a = 0;
        }
        if (!TextUtils.isEmpty(lineBEdit.getText())) {
            b = Double.parseDouble(lineBEdit.getText().toString());
        } else {
            b = 0;
        }


        if (!TextUtils.isEmpty(lineCEdit.getText())) {
            c = Double.parseDouble(lineCEdit.getText().toString());
        } else {
            c = 0;
        }
        // Passing this check forces all three sides to be positive. For example, a + b > c
        // together with a + c > b gives 2a > 0. So no division below is by zero. A zero side
        // always fails: with a = 0, either b <= c or c <= b holds.
        if ((a + b <= c) || (b + c <= a) || (a + c <= b)) {
            DialogHelper.showMessage(this, "两边之和必须大于第三边");
            return;
        }
        resultText.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.VISIBLE);

        // 余弦定理求三个角
        double f = Math.acos(((Math.pow(a, 2) + Math.pow(b, 2)) - Math.pow(c, 2)) / (2 * a * b));
        // f is the angle between sides a and b (opposite c), d is between a and c, and e is
        // between b and c. For sides 3, 4 and 5, f = acos(0) = 90, d = acos(18/30) ≈ 53.13 and e =
        // acos(32/40) ≈ 36.87 degrees.
        double d = Math.acos(((Math.pow(a, 2) + Math.pow(c, 2)) - Math.pow(b, 2)) / (2 * a * c));
        double e = Math.acos(((Math.pow(b, 2) + Math.pow(c, 2)) - Math.pow(a, 2)) / (2 * b * c));
        f = MathUtils.toDegrees(f);
        d = MathUtils.toDegrees(d);
        e = MathUtils.toDegrees(e);
        // Any angle over 90 is reported as its supplement, for example 120 becomes 60. An angle of
        // exactly 90 is kept.
        if (f > 90) {
            f = 180 - f;
        }
        if (d > 90) {
            d = 180 - d;
        }
        if (e > 90) {
            e = 180 - e;
        }
        // Rounds each shown value to two decimals, for example 53.1301 shows as "53.13".
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数


        // The angles are listed in the order D, E, F regardless of which angle is selected. Each
        // number is drawn at size 60 between its label and unit.
        resultText.addSlice(new Slice.Builder("角度D=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder(df.format(d) + "").textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("度").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("\n角度E=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder(df.format(e) + "").textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("度").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("\n角度F=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder(df.format(f) + "").textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        resultText.addSlice(new Slice.Builder("度").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        // The cut is added only when a width is given and none of the folded angles is zero.
        // Otherwise the output holds the three angles alone.
        if (TextUtils.isEmpty(widthEdit.getText()) || d == 0 || e == 0 || f == 0) {


        } else {

            // The width comes from a field already normalised by confirm. The angle passed to
            // AngleMath.cutWidth is the folded value chosen by angleUnit.
            double width = Double.parseDouble(widthEdit.getText().toString());
            double qiekou;
            switch (angleUnit) {

                case 1:
                    qiekou = AngleMath.cutWidth(width, d);
                    break;
                case 2:
                    qiekou = AngleMath.cutWidth(width, e);
                    break;

                default:
                    qiekou = AngleMath.cutWidth(width, f);
                    break;
            }
            resultText.addSlice(new Slice.Builder("\n切口=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder(df.format(qiekou) + "").textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            // Also shows half of the cut in smaller text. For example, a cut of 12.34 displays as
            // "12.34cm   6.17cm".
            resultText.addSlice(new Slice.Builder("   " + df.format(qiekou / 2)).textSize(spToPx(14)).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultText.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        }


        // Slices only take effect on this call. reset() at the top of the method clears slices
        // left from the previous run.
        resultText.display();
    }
}
