/*
 * Screen that computes cut sizes for a part with two 45° bends. It takes a side height, a climb
 * height and one leg length per bend, and derives the inner and outer hypotenuses C1 and C2, the
 * cut width, a middle length D and an optional bend start point. initViews inflates the layout,
 * collects the seven inputs in order and places seven value labels over a scaled diagram;
 * initViewDatas reads every one of those view fields, so it must run after initViews, and wires
 * the focus, help, navigation, favourite and confirm handlers. Confirm leads to calculate, which
 * normalises each input as an arithmetic expression, writes the results into resultView and the
 * diagram labels, then snapshots the diagram into resultPhotoView for saving or sharing. Within
 * each bend, entering the inner leg locks the outer one and vice versa.
 */
package com.valroro.qljsq.calculate;

import net.objecthunter.exp4j.ExpressionBuilder;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.BarUtils;
import com.mpt.android.stv.Slice;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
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
import android.widget.RelativeLayout;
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

import app.util.ViewUtil;
import app.util.ResourceUtil;
import app.dialog.DialogHelper;
import app.user.UserStore;
import app.calc.util.CollectionStore;
import app.calc.util.ImageShareHelper;


import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 桥架计算器 - 4型45度
public class QiaoJia_four_fourthfiveActivity extends CalculateBaseA {
    public ImageView shareImageButton;
    public TextView shareHintText;
    public ImageView saveImageButton;
    public PhotoView resultPhotoView;
    public View adContainer;
    /**
     * Read from the starting Intent in initViewDatas; if the extra is absent it stays null and
     * titleString keeps its empty default.
     */
    public MainBean mainBean;
    public String titleString = "";
    public TextView titleText;
    public TextView instructionsText;
    public ImageView previewImageView;
    public TextView previewHintText;
    public EditText innerA1Input;
    public ImageView innerA1HelpIcon;
    public RelativeLayout innerA1Container;
    public EditText outerA1Input;
    public ImageView outerA1HelpIcon;
    public RelativeLayout outerA1Container;
    public EditText innerA2Input;
    public ImageView innerA2HelpIcon;
    public EditText outerA2Input;
    public ImageView outerA2HelpIcon;
    public ImageView bridgeHelpIcon;
    public RelativeLayout sideHeightContainer;
    public ImageView climbHelpIcon;
    public RelativeLayout climbContainer;
    public ImageView dimensionHelpIcon;
    public ImageView chainHelpIcon;
    public LinearLayout formulaContainer;
    public SpannableTextView resultView;
    public LinearLayout resultRowOne, resultRowTwo;
    public CalculatorView calculatorView;
    public Button clearButton, confirmButton, previousButton, nextButton;
    public FrameLayout vipOverlay;
    public View divider;
    public LinearLayout footerContainer;
    public FrameLayout diagramContainer;
    public ImageView diagramImage;
    public CardView previewCard;
    public LinearLayout rotateButton;
    public TextView collectionLabel;
    public ImageView collectionIcon;
    public LinearLayout collectionButton;
    public ImageView closeIcon;
    /**
     * Set to true by calculate whenever any of the four A inputs holds text; the shown code never
     * sets it back to false.
     */
    public boolean hasInput = false;  // 标记是否已输入
    public EditText sideHeightInput;
    public EditText climbHeightInput;
    public EditText totalLengthInput;
    public TextView innerA1Hint;
    public TextView outerA1Hint;
    public TextView sideHeightHint;
    public TextView climbHeightHint;
    public TextView totalLengthHint;
    /**
     * Holds the seven input EditTexts in the order initViews adds them; the previous/next buttons
     * step through this order, and calculate rewrites every non-empty entry as an evaluated
     * number.
     */
    public List<EditText> inputFields = new ArrayList();
    /**
     * Keys "a1" to "a7" map to the diagram labels built in initViews; calculate looks each one up
     * by these exact strings, so the keys used in both places must match.
     */
    public Map<String, TextView> resultViews = new HashMap();
    /**
     * Used by dToCM for the diagram labels, e.g. 25.858 becomes "25.86" and 0 becomes "0.00".
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");  // 保留两位小数
    public FloatingHintEditText innerA1Field;
    public FloatingHintEditText outerA1Field;
    public FloatingHintEditText innerA2Field;
    public FloatingHintEditText outerA2Field;
    public FloatingHintEditText sideHeightField;
    public FloatingHintEditText climbHeightField;
    public FloatingHintEditText totalLengthField;

    /**
     * Static accessors and the performCalculate forwarder below are called from the anonymous
     * listeners in initViewDatas; each one just returns the named field of the instance it is
     * passed.
     */
    public static EditText getInnerA1Input(QiaoJia_four_fourthfiveActivity qiaoJia_four_fourthfiveActivity) {
        return qiaoJia_four_fourthfiveActivity.innerA1Input;
    }

    public static CalculatorView getCalculatorView(QiaoJia_four_fourthfiveActivity qiaoJia_four_fourthfiveActivity) {
        return qiaoJia_four_fourthfiveActivity.calculatorView;
    }

    public static FloatingHintEditText getOuterA2Field(QiaoJia_four_fourthfiveActivity qiaoJia_four_fourthfiveActivity) {
        return qiaoJia_four_fourthfiveActivity.outerA2Field;
    }

    public static FloatingHintEditText getInnerA2Field(QiaoJia_four_fourthfiveActivity qiaoJia_four_fourthfiveActivity) {
        return qiaoJia_four_fourthfiveActivity.innerA2Field;
    }

    public static SpannableTextView getResultView(QiaoJia_four_fourthfiveActivity qiaoJia_four_fourthfiveActivity) {
        return qiaoJia_four_fourthfiveActivity.resultView;
    }

    public static LinearLayout getResultRowOne(QiaoJia_four_fourthfiveActivity qiaoJia_four_fourthfiveActivity) {
        return qiaoJia_four_fourthfiveActivity.resultRowOne;
    }

    public static LinearLayout getResultRowTwo(QiaoJia_four_fourthfiveActivity qiaoJia_four_fourthfiveActivity) {
        return qiaoJia_four_fourthfiveActivity.resultRowTwo;
    }

    /**
     * Entry point the confirm handler uses to reach calculate, only after at least one of the four
     * A inputs is non-empty.
     */
    public static void performCalculate(QiaoJia_four_fourthfiveActivity qiaoJia_four_fourthfiveActivity) {
        qiaoJia_four_fourthfiveActivity.calculate();
    }

    public static String getTitleString(QiaoJia_four_fourthfiveActivity qiaoJia_four_fourthfiveActivity) {
        return qiaoJia_four_fourthfiveActivity.titleString;
    }

    public static MainBean getMainBean(QiaoJia_four_fourthfiveActivity qiaoJia_four_fourthfiveActivity) {
        return qiaoJia_four_fourthfiveActivity.mainBean;
    }

    public static EditText getOuterA1Input(QiaoJia_four_fourthfiveActivity qiaoJia_four_fourthfiveActivity) {
        return qiaoJia_four_fourthfiveActivity.outerA1Input;
    }

    public static EditText getInnerA2Input(QiaoJia_four_fourthfiveActivity qiaoJia_four_fourthfiveActivity) {
        return qiaoJia_four_fourthfiveActivity.innerA2Input;
    }

    public static EditText getOuterA2Input(QiaoJia_four_fourthfiveActivity qiaoJia_four_fourthfiveActivity) {
        return qiaoJia_four_fourthfiveActivity.outerA2Input;
    }

    public static EditText getClimbHeightInput(QiaoJia_four_fourthfiveActivity qiaoJia_four_fourthfiveActivity) {
        return qiaoJia_four_fourthfiveActivity.climbHeightInput;
    }

    public static EditText getSideHeightInput(QiaoJia_four_fourthfiveActivity qiaoJia_four_fourthfiveActivity) {
        return qiaoJia_four_fourthfiveActivity.sideHeightInput;
    }

    public static EditText getTotalLengthInput(QiaoJia_four_fourthfiveActivity qiaoJia_four_fourthfiveActivity) {
        return qiaoJia_four_fourthfiveActivity.totalLengthInput;
    }

    public static FloatingHintEditText getOuterA1Field(QiaoJia_four_fourthfiveActivity qiaoJia_four_fourthfiveActivity) {
        return qiaoJia_four_fourthfiveActivity.outerA1Field;
    }

    public static FloatingHintEditText getInnerA1Field(QiaoJia_four_fourthfiveActivity qiaoJia_four_fourthfiveActivity) {
        return qiaoJia_four_fourthfiveActivity.innerA1Field;
    }

    /**
     * Emptying the four A inputs fires their TextWatchers, so all four A fields end up enabled
     * again; the diagram labels and resultPhotoView keep whatever calculate last put in them.
     */
    public final void clear() {
        innerA1Input.setText("");
        outerA1Input.setText("");
        innerA2Input.setText("");
        outerA2Input.setText("");
        climbHeightInput.setText("");
        sideHeightInput.setText("");
        totalLengthInput.setText("");
        resultView.reset();
        resultView.setVisibility(View.GONE);
        resultRowOne.setVisibility(View.GONE);
        resultRowTwo.setVisibility(View.GONE);
    }

    /**
     * Overrides the base class formatter with two fixed decimals, e.g. 19.1421 gives "19.14" and
     * 4.0 gives "4.00".
     */
    @Override // com.valroro.qljsq.calculate.CalculateBaseA
    public String dToCM(double d2) {
        return this.decimalFormat.format(d2);
    }

    /**
     * true shows the filled star with "已设常用", false shows the empty star with "设为常用"; called once
     * at start-up and after every toggle of the favourite button.
     */
    public void initCollectionView(boolean z) {
        if (z) {
            collectionIcon.setImageResource(R.mipmap.ic_star_y);
            collectionLabel.setText("已设常用");
        } else {
            collectionIcon.setImageResource(R.mipmap.ic_star_w);
            collectionLabel.setText("设为常用");
        }
    }

    /**
     * The hint text opens a preview built from the live diagramContainer, while save and share act
     * on resultPhotoView, which holds only the snapshot made after a successful calculate.
     */
    public final void initResultPreview() {
        shareHintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageShareHelper.previewImage(QiaoJia_four_fourthfiveActivity.this, QiaoJia_four_fourthfiveActivity.this.diagramContainer);
            }
        });
        saveImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageShareHelper.saveImage(QiaoJia_four_fourthfiveActivity.this.resultPhotoView);
            }
        });
        shareImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageShareHelper.shareImage(QiaoJia_four_fourthfiveActivity.this.resultPhotoView);
            }
        });
    }

    @Override
    // com.valroro.qljsq.calculate.CalculateBaseA
    public void initViewDatas() {
        // The base class runs first, before any of this screen's fields are read.
        super.initViewDatas();
        // The same bean supplies the title here, the favourite entry added or removed later, and
        // the image source opened by the preview click.
        this.mainBean = (MainBean) getIntent().getSerializableExtra("mainBean");
        MainBean mainBean = this.mainBean;
        if (mainBean != null) {
            this.titleString = mainBean.getMainTitle();
        }
        titleText.setText(this.titleString);
        // The favourite state is looked up by the title text that was just set, which is the same
        // string as titleString.
        initCollectionView(CollectionStore.contains(titleText.getText().toString()));
        instructionsText.setVisibility(View.VISIBLE);
        instructionsText.setText("使用说明");
        // The calculator panel is given the confirm, clear, previous and next buttons, which get
        // their own click listeners further down in this method.
        this.calculatorView.setBtnConfirm(this.confirmButton);
        this.calculatorView.setBtnClear(this.clearButton);
        this.calculatorView.setBtnPrevious(this.previousButton);
        this.calculatorView.setBtnNext(this.nextButton);
        // Sizes adContainer to the status bar height.
        ViewUtil.setHeight(adContainer, BarUtils.getStatusBarHeight());
        Person person = UserStore.getPerson();
        // 仅 state 为 0 时显示遮罩层，1 到 4 隐藏
        if (person != null) {
            // A null person, or a state outside 0 to 4, leaves vipOverlay at whatever visibility
            // the layout gives it.
            int i2 = person.getState();
            if (i2 != 0) {
                if (i2 != 1) {
                    if (i2 != 2) {
                        if (i2 != 3) {
                            if (i2 == 4) {
                                this.vipOverlay.setVisibility(View.GONE);
                            }
                        } else {
                            this.vipOverlay.setVisibility(View.GONE);
                        }
                    } else {
                        this.vipOverlay.setVisibility(View.GONE);
                    }
                } else {
                    this.vipOverlay.setVisibility(View.GONE);
                }
            } else {
                this.vipOverlay.setVisibility(View.VISIBLE);
            }
        }
        this.rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 交换 previewCard 的宽高，并将预览图旋转 90 度
                previewCard.setLayoutParams(new LinearLayout.LayoutParams(previewCard.getHeight(), previewCard.getWidth()));
                // Each click animates from the current rotation to 90° more, so the angle keeps
                // growing: 0→90, then 90→180, and so on, over 300 ms, while the card's current
                // width and height are swapped so the turned image fits.
                ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(previewImageView.getRotation(), previewImageView.getRotation() + 90.0f);
                valueAnimatorOfFloat.setDuration(300L);
                valueAnimatorOfFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        previewImageView.setRotation((Float) valueAnimator.getAnimatedValue());
                    }
                });
                valueAnimatorOfFloat.start();
            }
        });
        this.closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QiaoJia_four_fourthfiveActivity.this.finish();
            }
        });
        // 清除按钮点击事件
        this.clearButton.setOnClickListener(v -> {
            clear();  // 清空所有输入框和结果
            calculatorView.clearText();  // 同时清空计算器面板的输入
        });
        // 输入框获得焦点时绑定计算器面板
        innerA1Field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus acts; losing focus does nothing here, and the next field to
                // gain focus rebinds the calculator to its own EditText inside the scrollView.
                if (hasFocus) {
                    QiaoJia_four_fourthfiveActivity.getCalculatorView(QiaoJia_four_fourthfiveActivity.this).bindInput(QiaoJia_four_fourthfiveActivity.getInnerA1Input(QiaoJia_four_fourthfiveActivity.this), (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        // Same focus pattern for each of the remaining six fields, each binding its own EditText.
        outerA1Field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    QiaoJia_four_fourthfiveActivity.getCalculatorView(QiaoJia_four_fourthfiveActivity.this).bindInput(QiaoJia_four_fourthfiveActivity.getOuterA1Input(QiaoJia_four_fourthfiveActivity.this), (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        innerA2Field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    QiaoJia_four_fourthfiveActivity.getCalculatorView(QiaoJia_four_fourthfiveActivity.this).bindInput(QiaoJia_four_fourthfiveActivity.getInnerA2Input(QiaoJia_four_fourthfiveActivity.this), (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        outerA2Field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    QiaoJia_four_fourthfiveActivity.getCalculatorView(QiaoJia_four_fourthfiveActivity.this).bindInput(QiaoJia_four_fourthfiveActivity.getOuterA2Input(QiaoJia_four_fourthfiveActivity.this), (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        climbHeightField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    QiaoJia_four_fourthfiveActivity.getCalculatorView(QiaoJia_four_fourthfiveActivity.this).bindInput(QiaoJia_four_fourthfiveActivity.getClimbHeightInput(QiaoJia_four_fourthfiveActivity.this), (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        sideHeightField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    QiaoJia_four_fourthfiveActivity.getCalculatorView(QiaoJia_four_fourthfiveActivity.this).bindInput(QiaoJia_four_fourthfiveActivity.getSideHeightInput(QiaoJia_four_fourthfiveActivity.this), (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        totalLengthField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    QiaoJia_four_fourthfiveActivity.getCalculatorView(QiaoJia_four_fourthfiveActivity.this).bindInput(QiaoJia_four_fourthfiveActivity.getTotalLengthInput(QiaoJia_four_fourthfiveActivity.this), (ScrollView) findViewById(R.id.scrollView));
                }
            }
        });
        // 点击帮助图标显示说明
        innerA1HelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(QiaoJia_four_fourthfiveActivity.this, "请输入自定义内a1长度，内a1值越大内c1值斜边越长，相反内a1值越小内c1值斜边越短");
            }
        });
        outerA1HelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(QiaoJia_four_fourthfiveActivity.this, "请输入自定义外a1长度，外a1值越大外c1值斜边越长，相反外a1值越小外c1值斜边越短");
            }
        });
        innerA2HelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(QiaoJia_four_fourthfiveActivity.this, "请输入请输入自定义内a2长度，内a2值越大内c2值斜边越长，相反内a2值越小内c2值斜边越短");
            }
        });
        outerA2HelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(QiaoJia_four_fourthfiveActivity.this, "请输入请输入自定义外a2长度，外a2值越大外c2值斜边越长，相反外a2值越小外c2值斜边越短");
            }
        });
        // The help texts state that side height is used for up/down bends and bottom width for
        // horizontal ones; calculate treats either number the same way as b.
        bridgeHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(QiaoJia_four_fourthfiveActivity.this, "输入桥架边高/底宽计算切口，做上翻下翻就输入桥架边高，做水平翻就输入桥架底宽");
            }
        });
        // The help text suggests entering a little more than the measured climb; calculate
        // subtracts both straight legs from this value to get D.
        climbHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(QiaoJia_four_fourthfiveActivity.this, "输入爬多高/平移多少可以过去障碍物，为防止误差，现场条件允许的话，可多输入2-3公分，例实际测量爬高/平移20cm，可输入22cm。");
            }
        });
        chainHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(QiaoJia_four_fourthfiveActivity.this, "输入做过来的桥架接口连接处到障碍物的总长，来计算起弯点，不需要可不输入，但是要注意计算出来的起弯点，是不是在上连接片处，角度越大起弯点越靠障碍物，相反角度越小起弯点越靠后离障碍物越远");
            }
        });
        this.innerA1Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Any text in inner A1 disables the outer A1 field, and emptying it enables outer
                // A1 again, so only one A1 value is normally entered. clear() and calculate's own
                // setText both pass through here.
                if (!TextUtils.isEmpty(QiaoJia_four_fourthfiveActivity.getInnerA1Input(QiaoJia_four_fourthfiveActivity.this).getText().toString())) {
                    QiaoJia_four_fourthfiveActivity.getOuterA1Field(QiaoJia_four_fourthfiveActivity.this).setEditTextEnabled(false);
                    return;
                }
                QiaoJia_four_fourthfiveActivity.getOuterA1Field(QiaoJia_four_fourthfiveActivity.this).setEditTextEnabled(true);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }
        });
        this.outerA1Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Mirror of the inner A1 watcher: text in outer A1 disables inner A1.
                if (!TextUtils.isEmpty(QiaoJia_four_fourthfiveActivity.getOuterA1Input(QiaoJia_four_fourthfiveActivity.this).getText().toString())) {
                    QiaoJia_four_fourthfiveActivity.getInnerA1Field(QiaoJia_four_fourthfiveActivity.this).setEditTextEnabled(false);
                    return;
                }
                QiaoJia_four_fourthfiveActivity.getInnerA1Field(QiaoJia_four_fourthfiveActivity.this).setEditTextEnabled(true);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }
        });
        this.innerA2Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Same locking for the second bend: text in inner A2 disables outer A2.
                if (!TextUtils.isEmpty(QiaoJia_four_fourthfiveActivity.getInnerA2Input(QiaoJia_four_fourthfiveActivity.this).getText().toString())) {
                    QiaoJia_four_fourthfiveActivity.getOuterA2Field(QiaoJia_four_fourthfiveActivity.this).setEditTextEnabled(false);
                    return;
                }
                QiaoJia_four_fourthfiveActivity.getOuterA2Field(QiaoJia_four_fourthfiveActivity.this).setEditTextEnabled(true);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }
        });
        this.outerA2Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Text in outer A2 disables inner A2.
                if (!TextUtils.isEmpty(QiaoJia_four_fourthfiveActivity.getOuterA2Input(QiaoJia_four_fourthfiveActivity.this).getText().toString())) {
                    QiaoJia_four_fourthfiveActivity.getInnerA2Field(QiaoJia_four_fourthfiveActivity.this).setEditTextEnabled(false);
                    return;
                }
                QiaoJia_four_fourthfiveActivity.getInnerA2Field(QiaoJia_four_fourthfiveActivity.this).setEditTextEnabled(true);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }
        });
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The previous result is hidden and cleared before validation, so an empty-input
                // rejection leaves no stale figures on screen.
                QiaoJia_four_fourthfiveActivity.getResultView(QiaoJia_four_fourthfiveActivity.this).setVisibility(View.GONE);
                QiaoJia_four_fourthfiveActivity.getResultRowOne(QiaoJia_four_fourthfiveActivity.this).setVisibility(View.GONE);
                QiaoJia_four_fourthfiveActivity.getResultRowTwo(QiaoJia_four_fourthfiveActivity.this).setVisibility(View.GONE);
                QiaoJia_four_fourthfiveActivity.getResultView(QiaoJia_four_fourthfiveActivity.this).reset();
                // Passes only when at least one of the four A inputs has text; side height and
                // climb height are checked afterwards inside calculate.
                if (TextUtils.isEmpty(QiaoJia_four_fourthfiveActivity.getInnerA1Input(QiaoJia_four_fourthfiveActivity.this).getText().toString()) && TextUtils.isEmpty(QiaoJia_four_fourthfiveActivity.getOuterA1Input(QiaoJia_four_fourthfiveActivity.this).getText().toString()) &&
                        TextUtils.isEmpty(QiaoJia_four_fourthfiveActivity.getInnerA2Input(QiaoJia_four_fourthfiveActivity.this).getText().toString()) && TextUtils.isEmpty(QiaoJia_four_fourthfiveActivity.getOuterA2Input(QiaoJia_four_fourthfiveActivity.this).getText().toString())) {
                    DialogHelper.showMessage(QiaoJia_four_fourthfiveActivity.this, "外A1,A2,B1,B2内A1,A2,B1,B2必须填写一个");
                } else {
                    QiaoJia_four_fourthfiveActivity.performCalculate(QiaoJia_four_fourthfiveActivity.this);
                }
            }
        });
        // 上一项按钮点击事件
        previousButton.setOnClickListener(v -> {
            // Focus is taken from the whole window; the move happens only when that view is one of
            // the seven inputs.
            EditText currentFocus = (EditText) getWindow().getDecorView().findFocus();
            if (currentFocus != null && inputFields.contains(currentFocus)) {
                int currentIndex = inputFields.indexOf(currentFocus);
                // On the first field nothing happens; otherwise the loop walks backwards and stops
                // at the first enabled field, so a field locked by its inner/outer partner is
                // skipped. If none is enabled, focus stays where it is.
                if (currentIndex != 0) {
                    for (int i = currentIndex - 1; i >= 0; i--) {
                        EditText previousField = inputFields.get(i);
                        if (previousField != null && previousField.isEnabled()) {
                            previousField.requestFocus();
                            if (previousField.getText().toString().length() > 0) {
                                // Putting the cursor at the end lets the user continue typing the
                                // existing expression instead of inserting in front of it.
                                previousField.setSelection(previousField.getText().toString().length());  // 光标移到文本末尾
                            }
                            currentFocus.clearFocus();
                            break;
                        }
                    }
                }
            }
        });
        nextButton.setOnClickListener(v -> {
            EditText currentFocus = (EditText) getWindow().getDecorView().findFocus();
            if (currentFocus != null && inputFields.contains(currentFocus)) {
                int currentIndex = inputFields.indexOf(currentFocus);
                // Forward counterpart: on the last field nothing happens, otherwise the first
                // enabled field after the current one takes focus.
                if (currentIndex != inputFields.size() - 1) {
                    for (int i = currentIndex + 1; i < inputFields.size(); i++) {
                        EditText previousField = inputFields.get(i);
                        if (previousField != null && previousField.isEnabled()) {
                            previousField.requestFocus();
                            if (previousField.getText().toString().length() > 0) {
                                previousField.setSelection(previousField.getText().toString().length());  // 光标移到文本末尾
                            }
                            currentFocus.clearFocus();
                            break;
                        }
                    }
                }
            }
        });
        instructionsText.setOnClickListener(view -> {
            // 跳转到使用说明页面
            Intent intent = new Intent(QiaoJia_four_fourthfiveActivity.this, InfoA.class);
            // The value 4 is passed under "type" to InfoA to pick which instructions to show.
            intent.putExtra("type", 4);
            startActivity(intent);
        });
        // 收藏按钮
        collectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是否登录
                if (UserStore.getPerson() == null) {
                    // Without a logged-in person, the favourite state is left unchanged and a
                    // login prompt is shown instead.
                    showLoginTip(QiaoJia_four_fourthfiveActivity.this, "请先登录", true);
                    return;
                }
                // Membership is checked by the title string, but add and remove are given the
                // whole bean, so both rely on the title matching the bean's stored title.
                if (CollectionStore.contains(QiaoJia_four_fourthfiveActivity.getTitleString(QiaoJia_four_fourthfiveActivity.this))) {
                    CollectionStore.remove(QiaoJia_four_fourthfiveActivity.getMainBean(QiaoJia_four_fourthfiveActivity.this));
                    initCollectionView(false);
                } else {
                    CollectionStore.add(QiaoJia_four_fourthfiveActivity.getMainBean(QiaoJia_four_fourthfiveActivity.this));
                    initCollectionView(true);
                }
            }
        });
        previewImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full-screen photo view with the image source carried by mainBean.
                PhotoA.startWithUrlInt(QiaoJia_four_fourthfiveActivity.this, getMainBean(QiaoJia_four_fourthfiveActivity.this).getSrc());
            }
        });
        // Share, save and preview handlers are attached last, once all other listeners are in
        // place.
        initResultPreview();
    }

    @Override
    // com.valroro.qljsq.calculate.CalculateBaseA
    public void initViews() {
        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.activity_qiaojia_four45);  // 4型45度布局
        this.shareHintText = (TextView) findViewById(R.id.tvShareHint);
        this.saveImageButton = (ImageView) findViewById(R.id.btnSaveImage);
        this.shareImageButton = (ImageView) findViewById(R.id.btnWechat);
        this.resultPhotoView = (PhotoView) findViewById(R.id.imageView);
        this.adContainer = findViewById(R.id.adContainer);
        this.closeIcon = (ImageView) findViewById(R.id.closeIcon);  // 关闭图标
        this.titleText = (TextView) findViewById(R.id.tv_title);
        this.instructionsText = (TextView) findViewById(R.id.tv_describe); // 使用说明
        this.previewImageView = (ImageView) findViewById(R.id.ivPreviewImage);  // 预览图标
        this.previewHintText = (TextView) findViewById(R.id.tvPreviewHelp);
        this.resultRowOne = (LinearLayout) findViewById(R.id.resultRowOne);  // 第一行结果
        this.resultRowTwo = (LinearLayout) findViewById(R.id.resultRowTwo);  // 第二行结果
        // 获取 FloatingHintEditText 组件
        this.innerA1Field = (FloatingHintEditText) findViewById(R.id.qiaoJiaInnerA1);
        this.outerA1Field = (FloatingHintEditText) findViewById(R.id.qiaoJiaOuterA1);
        this.innerA2Field = (FloatingHintEditText) findViewById(R.id.qiaoJiaInnerA2);
        this.outerA2Field = (FloatingHintEditText) findViewById(R.id.qiaoJiaOuterA2);
        this.climbHeightField = (FloatingHintEditText) findViewById(R.id.qiaoJiaClimbHeight);
        this.sideHeightField = (FloatingHintEditText) findViewById(R.id.qiaoJiaSideHeight);
        this.totalLengthField = (FloatingHintEditText) findViewById(R.id.qiaoJiaTotalLength);
        // The hint and edit views come from the compound fields; the rest of the class reads and
        // writes text through these inner EditTexts.
        this.innerA1Hint = this.innerA1Field.getHintText();
        this.outerA1Hint = this.outerA1Field.getHintText();
        this.sideHeightHint = this.sideHeightField.getHintText();
        this.climbHeightHint = this.climbHeightField.getHintText();
        this.totalLengthHint = this.totalLengthField.getHintText();
        // These inner EditTexts are the ones in inputFields, bound to the calculator and read by
        // calculate, not the compound field views.
        this.innerA1Input = this.innerA1Field.getEditText();
        this.outerA1Input = this.outerA1Field.getEditText();
        this.innerA2Input = this.innerA2Field.getEditText();
        this.outerA2Input = this.outerA2Field.getEditText();
        this.sideHeightInput = this.sideHeightField.getEditText();
        this.climbHeightInput = this.climbHeightField.getEditText();
        this.totalLengthInput = this.totalLengthField.getEditText();
        this.innerA1HelpIcon = (ImageView) findViewById(R.id.qiaoJiaInnerA1Help);
        this.innerA1Container = (RelativeLayout) findViewById(R.id.qiaoJiaInnerA1Container);
        this.outerA1HelpIcon = (ImageView) findViewById(R.id.qiaoJiaOuterA1Help);
        this.outerA1Container = (RelativeLayout) findViewById(R.id.qiaoJiaOuterA1Container);
        this.innerA2HelpIcon = (ImageView) findViewById(R.id.qiaoJiaInnerA2Help);
        this.outerA2HelpIcon = (ImageView) findViewById(R.id.qiaoJiaOuterA2Help);
        this.bridgeHelpIcon = (ImageView) findViewById(R.id.qiaoJiaSideHelp);
        this.sideHeightContainer = (RelativeLayout) findViewById(R.id.qiaoJiaSideContainer);
        this.climbHelpIcon = (ImageView) findViewById(R.id.qiaoJiaClimbHelp);
        this.climbContainer = (RelativeLayout) findViewById(R.id.qiaoJiaClimbContainer);
        this.dimensionHelpIcon = (ImageView) findViewById(R.id.qiaoJiaDimensionHelp);
        this.chainHelpIcon = (ImageView) findViewById(R.id.qiaoJiaChainHelp);
        this.formulaContainer = (LinearLayout) findViewById(R.id.formulaContainer);
        this.resultView = (SpannableTextView) findViewById(R.id.tvResult);
        this.calculatorView = (CalculatorView) findViewById(R.id.calculatorView);
        this.confirmButton = (Button) findViewById(R.id.btnConfirm);
        this.clearButton = (Button) findViewById(R.id.btnClear);
        this.previousButton = (Button) findViewById(R.id.btnPrevious);
        this.nextButton = (Button) findViewById(R.id.btnNext);
        this.divider = findViewById(R.id.divider);  // 分割线
        this.footerContainer = (LinearLayout) findViewById(R.id.footerContainer);
        this.vipOverlay = (FrameLayout) findViewById(R.id.vipOverlay);
        this.diagramContainer = (FrameLayout) findViewById(R.id.diagramContainer);
        this.diagramImage = (ImageView) findViewById(R.id.diagramImage);
        this.previewCard = (CardView) findViewById(R.id.previewCard);
        this.rotateButton = (LinearLayout) findViewById(R.id.rotateButton);
        this.collectionButton = (LinearLayout) findViewById(R.id.collectionButton);
        this.collectionIcon = (ImageView) findViewById(R.id.collectionIcon);
        this.collectionLabel = (TextView) findViewById(R.id.collectionLabel);
        // 添加输入框到列表，顺序决定上一项、下一项的跳转顺序
        this.inputFields.add(this.innerA1Input);
        this.inputFields.add(this.outerA1Input);
        this.inputFields.add(this.innerA2Input);
        this.inputFields.add(this.outerA2Input);
        this.inputFields.add(this.climbHeightInput);
        this.inputFields.add(this.sideHeightInput);
        this.inputFields.add(this.totalLengthInput);
        // 动态渲染示意图
        int width = ScreenUtils.getScreenWidth();  // 获取屏幕宽度
        // The 20 dp margin is converted to pixels for the current screen density before being
        // taken off the screen width.
        int i = SizeUtils.dp2px(20.0f);  // 边距 20dp
        int availableWidth = width - i;  // 可用宽度
        // 原始尺寸（像素）
        int originalWidth = 610;   // 原始图片宽度
        int originalHeight = 350; // 原始图片高度
        // Example: a 1080 px screen with 20 dp = 60 px gives 1020 px; ratioImage = 1020/610 ≈
        // 1.672, targetHeight = (int)(350 × 1.672) = 585, and ratioLocation = 585/350 ≈ 1.671.
        // ratioLocation differs from ratioImage only by the truncation to int.
        double ratioImage = (double) availableWidth / originalWidth;  // 缩放比例
        int targetHeight = (int) (originalHeight * ratioImage);  // 缩放后的高度
        double ratioLocation = (double) targetHeight / originalHeight;  // 缩放后定位信息比例
        // The diagram image is set here, before any labels are layered on top of it in the
        // container.
        this.diagramImage.setImageResource(R.mipmap.ic_445du_out);
        // 动态设置容器高度（使用计算的 targetHeight）
        ViewUtil.setHeight(this.diagramContainer, targetHeight);
        // a1, a2, a3 - 蓝色、绿色、蓝色
        LinearLayout layoutA1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_qiaojia_label, null, false);
        // Each label starts as "**" and keeps it until calculate writes a number into it.
        TextView a1 = (TextView) layoutA1.findViewById(R.id.qiaojia_result);
        a1.setTextSize(12);
        a1.setText("**");
        a1.setTextColor(Color.BLUE);
        // Offsets are given in the 610×350 frame and scaled: the first by ratioLocation and the
        // second by ratioImage. With the ratios above, 50 and 165 become 83 and 275.
        ViewUtil.setMargins(a1, (int) (50 * ratioLocation), (int) (165 * ratioImage));
        this.diagramContainer.addView(layoutA1);
        // Labels a1 to a3 share the first offset of 50 and a4 to a7 share 270, giving two columns
        // of values over the diagram.
        resultViews.put("a1", a1);
        LinearLayout layoutA2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_qiaojia_label, null, false);
        TextView a2 = (TextView) layoutA2.findViewById(R.id.qiaojia_result);
        a2.setTextSize(12);
        a2.setText("**");
        a2.setTextColor(Color.GREEN);
        ViewUtil.setMargins(a2, (int) (50 * ratioLocation), (int) (290 * ratioImage));
        this.diagramContainer.addView(layoutA2);
        resultViews.put("a2", a2);
        LinearLayout layoutA3 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_qiaojia_label, null, false);
        TextView a3 = (TextView) layoutA3.findViewById(R.id.qiaojia_result);
        a3.setTextSize(12);
        a3.setText("**");
        a3.setTextColor(Color.BLUE);
        ViewUtil.setMargins(a3, (int) (50 * ratioLocation), (int) (390 * ratioImage));
        this.diagramContainer.addView(layoutA3);
        resultViews.put("a3", a3);
        // a4, a5, a6, a7 - 红色、蓝色、绿色、蓝色
        LinearLayout layoutA4 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_qiaojia_label, null, false);
        TextView a4 = (TextView) layoutA4.findViewById(R.id.qiaojia_result);
        a4.setTextSize(12);
        a4.setText("**");
        a4.setTextColor(Color.RED);
        // a4 receives the bend start point in calculate; it is the only label drawn in red.
        ViewUtil.setMargins(a4, (int) (270 * ratioLocation), (int) (60 * ratioImage));
        this.diagramContainer.addView(layoutA4);
        resultViews.put("a4", a4);
        LinearLayout layoutA5 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_qiaojia_label, null, false);
        TextView a5 = (TextView) layoutA5.findViewById(R.id.qiaojia_result);
        a5.setTextSize(12);
        a5.setText("**");
        a5.setTextColor(Color.BLUE);
        ViewUtil.setMargins(a5, (int) (270 * ratioLocation), (int) (165 * ratioImage));
        this.diagramContainer.addView(layoutA5);
        resultViews.put("a5", a5);
        LinearLayout layoutA6 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_qiaojia_label, null, false);
        TextView a6 = (TextView) layoutA6.findViewById(R.id.qiaojia_result);
        a6.setTextSize(12);
        a6.setText("**");
        a6.setTextColor(Color.GREEN);
        ViewUtil.setMargins(a6, (int) (270 * ratioLocation), (int) (280 * ratioImage));
        this.diagramContainer.addView(layoutA6);
        resultViews.put("a6", a6);
        LinearLayout layoutA7 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_qiaojia_label, null, false);
        TextView a7 = (TextView) layoutA7.findViewById(R.id.qiaojia_result);
        a7.setTextSize(12);
        a7.setText("**");
        a7.setTextColor(Color.BLUE);
        ViewUtil.setMargins(a7, (int) (270 * ratioLocation), (int) (390 * ratioImage));
        this.diagramContainer.addView(layoutA7);
        resultViews.put("a7", a7);
    }

    public final void calculate() {
        // The checks run in this order: side height, then climb height, each failing with its own
        // message. Both are parsed in the formula branches below, so they must be present before
        // any branch runs.
        if (TextUtils.isEmpty(sideHeightInput.getText().toString())) {
            DialogHelper.showMessage(this, "请填写边高");
            return;
        }
        if (TextUtils.isEmpty(climbHeightInput.getText().toString())) {
            DialogHelper.showMessage(this, "请填写爬高");
            return;
        }
        // Each non-empty input, including the ones just checked, is evaluated as an expression and
        // written back as a plain number; the first bad expression aborts the whole calculation.
        for (int i = 0; i < inputFields.size(); i++) {
            EditText e = inputFields.get(i);
            if (e != null && !TextUtils.isEmpty(e.getText().toString())) {
                // The calculator panel's × and ÷ signs are mapped to the * and / operators that
                // ExpressionBuilder parses.
                String inputValue = e.getText().toString().replaceAll("×", "*").replaceAll("÷", "/");
                BigDecimal bigDecimal;
                try {
                    ExpressionBuilder expressionParser = new ExpressionBuilder(inputValue);
                    double numericValue = expressionParser.build().evaluate();
                    bigDecimal = BigDecimal.valueOf(numericValue);
                } catch (IllegalArgumentException | ArithmeticException ex) {
                    DialogHelper.showMessage(this, "算式有误");
                    return;
                }
                // Example: "10÷3" evaluates to 3.3333333333333335, which becomes 3.3333333333;
                // "3×4" gives 12.0, which is stored as 12.0000000000.
                bigDecimal = bigDecimal.setScale(10, RoundingMode.HALF_UP); // 保留10位小数并四舍五入
                bigDecimal = bigDecimal.stripTrailingZeros(); // 去除末尾的零
                // toPlainString avoids exponent form after stripping, so 100 is written back as
                // "100" rather than "1E+2".
                String simplifiedResult = bigDecimal.toPlainString();
                // Writing back fires the TextWatchers of the A inputs, so their locking is
                // re-applied with the normalised text.
                e.setText(simplifiedResult);
            }
        }
        // A separate two-decimal formatter is used for resultView; the diagram labels go through
        // dToCM.
        DecimalFormat df = new DecimalFormat("0.00");
        double a1 = 0, a2 = 0, realBigA2 = 0; // 内C1、外C1，以及第二段直边长度
        double b1 = 0, b2 = 0, realBigA1 = 0, realSmallA2 = 0; // 内C2、外C2，以及第一段直边长度
        double x = 0; // 半个切口
        double d = 0; // D尺寸
        if (!TextUtils.isEmpty(innerA1Input.getText().toString())) {
            // hasInput is set as soon as the field has text, even if the value is then rejected
            // below.
            hasInput = true;
            double input = Double.parseDouble(innerA1Input.getText().toString());
            // Together the two tests accept only strictly positive values; zero or a negative
            // number shows the error and stops.
            if (input != 0 && input >= 0) {
                // 用户输入内A1，计算内C1和外C1
                double b = Double.parseDouble(sideHeightInput.getText().toString()); // 边高
                double radian45 = Math.toRadians(45); // 45度
                // Example with side height 10 and inner A1 20: a1 = 20/sin 45° ≈ 28.284 (inner
                // C1).
                a1 = input / Math.sin(radian45);
                double angle = Math.toRadians(22.5); // 边高22.5度角
                // With b = 10, x = 10 × tan 22.5° ≈ 4.142, so one full cut is about 8.284.
                x = b * Math.tan(angle);
                double changValue = x * 2; // 开切口
                a2 = a1 + changValue;
                // Continuing the example: outer C1 a2 ≈ 28.284 + 8.284 = 36.569, and its straight
                // leg realBigA1 ≈ 36.569 × 0.7071 ≈ 25.858, which later feeds D and the bend
                // start.
                realBigA1 = a2 * Math.cos(radian45);  // 外a1 = 外c1 × cos(45°)
            } else {
                DialogHelper.showMessage(this, "请输入正确的内A1");
                return;
            }
        }
        if (!TextUtils.isEmpty(outerA1Input.getText().toString())) {
            hasInput = true;
            // 用户输入外A1，计算外C1和内C1
            realBigA1 = Double.parseDouble(outerA1Input.getText().toString());
            // Only positive values pass; if both A1 fields hold text, this branch runs second and
            // overwrites a1, a2 and realBigA1.
            if (realBigA1 != 0 && realBigA1 >= 0) {
                double b = Double.parseDouble(sideHeightInput.getText().toString()); // 边高
                double radian45 = Math.toRadians(45); // 45度
                // Example with side height 10 and outer A1 30: a2 = 30/0.7071 ≈ 42.426.
                a2 = realBigA1 / Math.sin(radian45);  // 外c1 = 外a1 ÷ sin(45°)
                double angle = Math.toRadians(22.5);
                x = b * Math.tan(angle);
                double changValue = x * 2; // 开切口
                // Inner C1 is then 42.426 − 8.284 ≈ 34.142; here realBigA1 stays the entered 30.
                a1 = a2 - changValue;
            } else {
                DialogHelper.showMessage(this, "请输入正确的外A1");
                return;
            }
        }
        // 计算内C2和外C2
        if (!TextUtils.isEmpty(innerA2Input.getText().toString())) {
            hasInput = true;
            // b1 first holds the entered inner A2 and is then turned into inner C2.
            b1 = Double.parseDouble(innerA2Input.getText().toString());
            if (b1 != 0 && b1 >= 0) {
                double b = Double.parseDouble(sideHeightInput.getText().toString());
                double radian45 = Math.toRadians(45);
                // The raw entry is kept as the second straight leg before b1 is overwritten.
                realBigA2 = b1;  // 第二段直边取用户输入的内a2
                // Example with side height 10 and inner A2 15: b1 = 15/0.7071 ≈ 21.213, and x is
                // recomputed with the same b, so it matches the value from the A1 branch.
                b1 = b1 / Math.sin(radian45);
                double angle = Math.toRadians(22.5);
                x = b * Math.tan(angle);
                double changValue = x * 2;
                // Outer C2 ≈ 21.213 + 8.284 = 29.497.
                b2 = b1 + changValue;
            } else {
                DialogHelper.showMessage(this, "请输入正确的内A2");
                return;
            }
        }
        if (!TextUtils.isEmpty(outerA2Input.getText().toString())) {
            hasInput = true;
            // 用户输入外A2，计算外C2和内C2
            realSmallA2 = Double.parseDouble(outerA2Input.getText().toString());
            // Only positive values pass; when both A2 fields hold text, this branch overwrites b1,
            // b2 and realBigA2.
            if (realSmallA2 != 0 && realSmallA2 >= 0) {
                double b = Double.parseDouble(sideHeightInput.getText().toString()); // 边高
                double radian45 = Math.toRadians(45); // 45度
                // Example with side height 10 and outer A2 20: b2 = 20/0.7071 ≈ 28.284.
                b2 = realSmallA2 / Math.sin(radian45);  // 外c2 = 外a2 ÷ sin(45°)
                double angle = Math.toRadians(22.5);
                x = b * Math.tan(angle);
                double changValue = x * 2; // 开切口
                // Inner C2 ≈ 28.284 − 8.284 = 20.000.
                b1 = b2 - changValue;
                // Second straight leg ≈ 20 × 0.7071 ≈ 14.142, which feeds D and the bend start.
                realBigA2 = b1 * Math.cos(radian45);  // 内a2 = 内c2 × cos(45°)
            } else {
                DialogHelper.showMessage(this, "请输入正确的外A2");
                return;
            }
        }
        // 计算D和起弯点
        // D = 爬高 - 直边1（realBigA1） - 直边2（realBigA2）
        d = realBigA1 != 0 && realBigA2 != 0 ? Double.parseDouble(climbHeightInput.getText().toString()) - realBigA1 - realBigA2 : 0;
        // 起弯点 = 总长 - 直边1 - 直边2
        double otherAMulOtherB = 0;
        // The total length is optional; when it is empty the bend start stays 0 and its result
        // block and label show nothing useful.
        if (!TextUtils.isEmpty(totalLengthInput.getText().toString())) {
            double totalLength = Double.parseDouble(totalLengthInput.getText().toString());
            if (totalLength != 0 && totalLength >= 0) {
                // Example: total 100, realBigA1 25.858 and realBigA2 15 give 59.142. A leg that
                // was not entered is subtracted as 0.
                otherAMulOtherB = totalLength - realBigA1 - realBigA2;
            } else {
                DialogHelper.showMessage(this, "请输入正确的总长");
                return;
            }
        }
        // 验证外A1的最小值（不能小于x*2/1.414）
        if (!TextUtils.isEmpty(outerA1Input.getText().toString())) {
            // 2x/1.414 approximates 2x·sin 45°, the outer A1 at which inner C1 = outer C1 − 2x
            // reaches zero. With side height 10 that is 8.284/1.414 ≈ 5.859, so outer A1 must be
            // larger than this.
            double minA1 = x * 2 / 1.414;
            double userInput = Double.parseDouble(outerA1Input.getText().toString());
            if (userInput <= minA1) {
                DialogHelper.showMessage(this, "外A1不能小于" + df.format(minA1));
                return;
            }
        }
        // 验证外A2的最小值（不能小于x*2/1.414）
        if (!TextUtils.isEmpty(outerA2Input.getText().toString())) {
            // The same bound applies to outer A2, keeping inner C2 = outer C2 − 2x above zero.
            double minA2 = x * 2 / 1.414;
            double userInput = Double.parseDouble(outerA2Input.getText().toString());
            if (userInput <= minA2) {
                DialogHelper.showMessage(this, "外A2不能小于" + df.format(minA2));
                return;
            }
        }
        // 显示结果
        resultView.setVisibility(View.VISIBLE);
        // The three result areas are shown only after every validation has passed; each block
        // below adds text only when its values are non-zero.
        resultRowOne.setVisibility(View.VISIBLE);
        resultRowTwo.setVisibility(View.VISIBLE);
        // 第一个结果块 - 显示内C1和外C1
        if (a1 != 0 && a2 != 0) {
            // The C1 block needs both a1 and a2, which either A1 branch sets together.
            resultView.addSlice(new Slice.Builder("内C1=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultView.addSlice(new Slice.Builder("" + df.format(a1)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultView.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultView.addSlice(new Slice.Builder("\n外C1=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultView.addSlice(new Slice.Builder("" + df.format(a2)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultView.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        }
        // 第二个结果块 - 显示内C2和外C2
        if (b1 != 0 && b2 != 0) {
            // The C2 block likewise needs both b1 and b2 from either A2 branch.
            resultView.addSlice(new Slice.Builder("\n内C2=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultView.addSlice(new Slice.Builder("" + df.format(b1)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultView.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultView.addSlice(new Slice.Builder("\n外C2=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultView.addSlice(new Slice.Builder("" + df.format(b2)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultView.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        }
        // 第三个结果块 - 显示每个切口
        if (x != 0) {
            // Shown whenever any A branch has run, since each one sets x from the side height.
            resultView.addSlice(new Slice.Builder("\n每个切口=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultView.addSlice(new Slice.Builder("" + df.format(x * 2)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultView.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            // The half cut follows the full cut in smaller text, e.g. "8.28cm 4.14cm" for side
            // height 10.
            resultView.addSlice(new Slice.Builder(" " + df.format(x)).textSize(spToPx(14)).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultView.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        }
        // 第四个结果块 - 显示D尺寸
        if (d != 0) {
            // D is computed only when both straight legs are known. Example: climb 60, legs 25.858
            // and 15 give 19.142; a negative D is still shown.
            resultView.addSlice(new Slice.Builder("\nD=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultView.addSlice(new Slice.Builder("" + df.format(d)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultView.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        }
        // 第五个结果块 - 显示起弯点
        if (otherAMulOtherB != 0) {
            resultView.addSlice(new Slice.Builder("\n起弯=").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultView.addSlice(new Slice.Builder("" + df.format(otherAMulOtherB)).textSize(60).textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
            resultView.addSlice(new Slice.Builder("cm").textColor(ResourceUtil.getColor(R.color.colorAccent)).build());
        }
        // The slices added above are rendered here; confirm and clear reset resultView first, so
        // an earlier result is not appended to.
        resultView.display();
        // 更新预览图
        resultViews.get("a1").setText(dToCM(a1));
        // Labels are filled as: a1 inner C1, a2 and a6 D, a3 outer C2, a4 bend start, a5 outer C1,
        // a7 inner C2. Values that were not computed appear as "0.00".
        resultViews.get("a2").setText(dToCM(d));
        resultViews.get("a3").setText(dToCM(b2));
        resultViews.get("a4").setText(dToCM(otherAMulOtherB));
        resultViews.get("a5").setText(dToCM(a2));
        resultViews.get("a6").setText(dToCM(d));
        resultViews.get("a7").setText(dToCM(b1));
        // 延迟生成缩略图
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 300 ms later on the main thread, after the label texts above have been laid
                // out, so the thumbnail of diagramContainer put into resultPhotoView shows the new
                // values for saving and sharing.
                ImageShareHelper.generateThumbnail(QiaoJia_four_fourthfiveActivity.this, QiaoJia_four_fourthfiveActivity.this.diagramContainer, resultPhotoView);
            }
        }, 300);
    }
}
