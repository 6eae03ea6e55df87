/*
 * Runs a two-mode calculator screen. In mode 1 it turns a bend angle, a base width and a chosen
 * elbow count into a cut size. In mode 2 it solves a right triangle from any two of sides A, B and
 * C, where C is the hypotenuse, and reports the missing side and an angle. initViews binds every
 * view and builds the ordered inputFields list; initViewDatas wires the listeners on those bound
 * fields, so it depends on initViews having run first. Key presses go through the CalculatorView,
 * which is rebound to whichever field gains focus, and the confirm button dispatches on
 * drawingMode to calculateCut or calculateBySides. Both calculations first evaluate any arithmetic
 * typed into the fields and write the number back, then rebuild resultView slice by slice;
 * drawingMode, bendCount and the field texts are the shared state that clear() and the mode switch
 * reset together.
 */
package com.valroro.qljsq.calculate;

import net.objecthunter.exp4j.ExpressionBuilder;
import com.mpt.android.stv.Slice;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

import com.blankj.utilcode.util.BarUtils;
import app.util.ViewUtil;
import app.util.ResourceUtil;
import app.util.ToastUtil;
import app.dialog.DialogHelper;
import app.dialog.OptionDialogFragment;
import app.user.UserStore;
import app.calc.AngleMath;
import app.calc.util.CollectionStore;


import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class QiaoJiaRenYi3Activity extends CalculateBaseA {
    
    /**
     * Selects which calculation the confirm button runs: 1 runs calculateCut and 2 runs
     * calculateBySides. Only the radio group listener changes it, and it sets only these two
     * values.
     */
    public int drawingMode = 1;
    public TextView tipText;
    public TextView bendCountText;
    /**
     * Index of the chosen elbow option: 0, 1 or 2 for the labels 弯头2, 弯头3 and 弯头4. calculateCut
     * divides the supplementary angle by bendCount + 2, so the default 0 matches the two-elbow
     * label.
     */
    public int bendCount = 0;
    public ImageView angleHelpIcon2;
    public LinearLayout bendCountLayout;
    public TextView baseHint;
    public FloatingHintEditText baseInput;
    public EditText baseEdit;
    public ImageView baseHelpIcon;
    public RelativeLayout baseLayout;
    public SpannableTextView resultView;
    public LinearLayout resultLayout;
    public CalculatorView calculatorView;
    public Button confirmButton;
    public Button clearButton;
    public Button previousButton;
    public Button nextButton;
    public View dividerView;
    public LinearLayout footerLayout;
    public ScrollView scrollView;
    /**
     * initViews fills this in the order angle, base, A, B, C. That order drives the previous/next
     * focus walk and the expression-evaluation pass in both calculations. The side D field is not
     * in the list, so neither of them reaches it.
     */
    public List<EditText> inputFields = new ArrayList<>();
    public FrameLayout vipMaskLayout;
    public RadioGroup modeRadioGroup;
    public RadioButton bendModeRadio;
    public RadioButton cornerModeRadio;
    public ImageView photoButton;
    public LinearLayout bendModeLayout;
    public LinearLayout cornerModeLayout;
    public TextView sideCHint;
    public FloatingHintEditText sideCInput;
    public EditText sideCEdit;
    public ImageView sideCHelpIcon;
    public RelativeLayout sideCLayout;
    public TextView sideDHint;
    public FloatingHintEditText sideDInput;
    public EditText sideDEdit;
    public ImageView sideDHelpIcon;
    public RelativeLayout sideDLayout;
    public LinearLayout collectionLayout;
    public ImageView collectionIcon;
    public TextView collectionText;
    /**
     * Read from the intent extra "mainBean" and may stay null; in that case mainTitle stays empty
     * and the photo button does nothing.
     */
    public MainBean mainBean;
    /**
     * Used as the key for CollectionStore.contains, both at startup and on each collection tap, so
     * when no bean was passed the empty title is what gets looked up.
     */
    public String mainTitle = "";
    public View statusBarView;
    public ImageView backButton;
    public TextView titleText;
    public TextView usageGuideText;
    public RelativeLayout angleInputLayout;
    public TextView angleLabel;
    public FloatingHintEditText angleInput;
    public TextView angleHint;
    public EditText angleEdit;
    public ImageView angleHelpIcon;
    public RelativeLayout angleHintLayout;
    public FloatingHintEditText sideAInput2;
    public TextView sideAHint2;
    public EditText sideAEdit2;
    public ImageView sideAHelpIcon2;
    public RelativeLayout sideBLayout2;
    public FloatingHintEditText sideBInput2;
    public TextView sideBHint2;
    public EditText sideBEdit2;
    public ImageView sideBHelpIcon2;
    public RelativeLayout sideBInputLayout2;
    
    @Override
    public void initViews() {
        // The base setup runs first and the layout is inflated next; every findViewById below
        // depends on setContentView having already run, so it must stay ahead of them.
        super.initViews();
        this.setContentView(R.layout.activity_qiao_jia3);
        this.resultLayout = (LinearLayout)this.findViewById(R.id.layout_bottom);
        this.statusBarView = this.findViewById(R.id.status_bar_view);
        this.backButton = (ImageView)this.findViewById(R.id.btn_back);
        this.titleText = (TextView)this.findViewById(R.id.tv_title);
        this.usageGuideText = (TextView)this.findViewById(R.id.tv_right_text);
        this.angleInputLayout = (RelativeLayout)this.findViewById(R.id.layout_input_edittext);
        this.angleLabel = (TextView)this.findViewById(R.id.tv_text);
        this.angleInput = (FloatingHintEditText)this.findViewById(R.id.widget_floating_hint_edittext);
        // Each FloatingHintEditText wrapper exposes its hint view and its inner EditText. Text
        // reads and writes go through the inner EditText, while focus listeners and enabling go
        // through the wrapper.
        this.angleHint = this.angleInput.getHintText();
        this.angleEdit = this.angleInput.getEditText();
        this.angleHelpIcon = (ImageView)this.findViewById(R.id.imageview);
        this.angleHintLayout = (RelativeLayout)this.findViewById(R.id.layout_edittext_label);
        this.sideAInput2 = (FloatingHintEditText)this.findViewById(R.id.widget_floating_hint_edittext2);
        this.sideAHint2 = this.sideAInput2.getHintText();
        this.sideAEdit2 = this.sideAInput2.getEditText();
        this.sideAHelpIcon2 = (ImageView)this.findViewById(R.id.imageview2);
        this.sideBLayout2 = (RelativeLayout)this.findViewById(R.id.edittext_label2);
        this.sideBInput2 = (FloatingHintEditText)this.findViewById(R.id.widget_floating_hint_edittext3);
        this.sideBHint2 = this.sideBInput2.getHintText();
        this.sideBEdit2 = this.sideBInput2.getEditText();
        this.sideBHelpIcon2 = (ImageView)this.findViewById(R.id.imageview3);
        this.sideBInputLayout2 = (RelativeLayout)this.findViewById(R.id.layout_input_edittext3);
        this.tipText = (TextView)this.findViewById(R.id.input_warning);
        this.bendCountText = (TextView)this.findViewById(R.id.tv_right_text2);
        this.angleHelpIcon2 = (ImageView)this.findViewById(R.id.imageview4);
        this.bendCountLayout = (LinearLayout)this.findViewById(R.id.collapsing_toolbar);
        this.baseInput = (FloatingHintEditText)this.findViewById(R.id.widget_floating_hint_edittext7);
        this.baseHint = this.baseInput.getHintText();
        this.baseEdit = this.baseInput.getEditText();
        this.baseHelpIcon = (ImageView)this.findViewById(R.id.imageview5);
        this.baseLayout = (RelativeLayout)this.findViewById(R.id.layout_widget_button);
        this.resultView = (SpannableTextView)this.findViewById(R.id.resultView);
        this.calculatorView = (CalculatorView)this.findViewById(R.id.calculatorView);
        this.confirmButton = (Button)this.findViewById(R.id.btn_confirm);
        this.clearButton = (Button)this.findViewById(R.id.btn_clear);
        this.previousButton = (Button)this.findViewById(R.id.btn_previous);
        this.nextButton = (Button)this.findViewById(R.id.btn_next);
        this.dividerView = this.findViewById(R.id.divider);
        this.footerLayout = (LinearLayout)this.findViewById(R.id.layout_footer);
        this.scrollView = (ScrollView)this.findViewById(R.id.scrollView);
        // The VIP mask is shown or hidden in initViewDatas according to the logged-in user's
        // state.
        this.vipMaskLayout = (FrameLayout)this.findViewById(R.id.layout_vip_mask);
        this.modeRadioGroup = (RadioGroup)this.findViewById(R.id.radio_group);
        this.bendModeRadio = (RadioButton)this.findViewById(R.id.radio_bend_mode);
        this.cornerModeRadio = (RadioButton)this.findViewById(R.id.radio_corner_mode);
        this.photoButton = (ImageView)this.findViewById(R.id.btn_photo);
        this.bendModeLayout = (LinearLayout)this.findViewById(R.id.layout_bend_mode_container);
        this.cornerModeLayout = (LinearLayout)this.findViewById(R.id.layout_corner_mode_container);
        this.sideCInput = (FloatingHintEditText)this.findViewById(R.id.widget_floating_hint_edittext5);
        this.sideCHint = this.sideCInput.getHintText();
        this.sideCEdit = this.sideCInput.getEditText();
        this.sideCHelpIcon = (ImageView)this.findViewById(R.id.imageview7);
        this.sideCLayout = (RelativeLayout)this.findViewById(R.id.edittext_label4);
        this.sideDInput = (FloatingHintEditText)this.findViewById(R.id.widget_floating_hint_edittext6);
        this.sideDHint = this.sideDInput.getHintText();
        this.sideDEdit = this.sideDInput.getEditText();
        this.sideDHelpIcon = (ImageView)this.findViewById(R.id.imageview8);
        this.sideDLayout = (RelativeLayout)this.findViewById(R.id.edittext_label5);
        this.collectionLayout = (LinearLayout)this.findViewById(R.id.layout_right_collection);
        this.collectionIcon = (ImageView)this.findViewById(R.id.img_ico);
        this.collectionText = (TextView)this.findViewById(R.id.text);
        // Only these five inner EditTexts are registered, and the order of the add calls is the
        // navigation and evaluation order.
        this.inputFields.add(this.angleEdit);
        this.inputFields.add(this.baseEdit);
        this.inputFields.add(this.sideAEdit2);
        this.inputFields.add(this.sideBEdit2);
        this.inputFields.add(this.sideCEdit);
    }
    
    @Override
    public void initViewDatas() {
        super.initViewDatas();
        this.usageGuideText.setVisibility(View.VISIBLE);
        this.usageGuideText.setText("使用说明");
        // getSerializableExtra returns null when the extra is missing; the title then shows the
        // empty default.
        this.mainBean = (MainBean)this.getIntent().getSerializableExtra("mainBean");
        if (this.mainBean != null) {
            this.mainTitle = this.mainBean.getMainTitle();
        }
        
        this.titleText.setText(this.mainTitle);
        // Collection state is checked by title here, while the collection tap handler adds and
        // removes the whole bean.
        boolean isCollected = CollectionStore.contains(this.mainTitle);
        this.initCollectionView(isCollected);
        // Gives the CalculatorView references to the four footer buttons; this method sets their
        // click listeners further down.
        this.calculatorView.setBtnConfirm(this.confirmButton);
        this.calculatorView.setBtnClear(this.clearButton);
        this.calculatorView.setBtnPrevious(this.previousButton);
        this.calculatorView.setBtnNext(this.nextButton);
        ViewUtil.applyStatusBar(this.statusBarView, BarUtils.getStatusBarHeight());
        // State 0 shows the mask and states 1 to 4 hide it. Any other state, or no logged-in user,
        // leaves the visibility the layout gave the mask.
        Person user = UserStore.getPerson();
        if (user != null) {
            switch (user.getState()) {
                case 0:
                    this.vipMaskLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    this.vipMaskLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
        
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QiaoJiaRenYi3Activity.this.finish();
            }
        });
        // clear() empties the fields and the result first, then the keypad's own text is cleared.
        this.clearButton.setOnClickListener((view) -> {
            this.clear();
            this.calculatorView.clearText();
        });
        this.angleHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(QiaoJiaRenYi3Activity.this, "请输入勾头角度，如果墙体角度和桥架勾头角度一致，请参考墙体拐角勾头角度，如果没有墙体参考物，请采用桥架上下两根相搭来测量角度。");
            }
        });
        this.angleHelpIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(QiaoJiaRenYi3Activity.this, "请输入拐角勾头桥架要使用几个弯头组成");
            }
        });
        this.baseHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(QiaoJiaRenYi3Activity.this, "请输入桥架底宽计算切口");
            }
        });
        this.sideAHelpIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(QiaoJiaRenYi3Activity.this, "请输入A");
            }
        });
        this.sideBHelpIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(QiaoJiaRenYi3Activity.this, "请输入B");
            }
        });
        this.sideCHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showMessage(QiaoJiaRenYi3Activity.this, "请输入C");
            }
        });
        this.bendCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final OptionDialogFragment dialog = new OptionDialogFragment(QiaoJiaRenYi3Activity.this);
                // The true flag is passed to OptionDialogFragment as given; the three labels map
                // to indexes 0, 1 and 2 in the listener below.
                dialog.setOptions(new String[]{"弯头2", "弯头3", "弯头4"}, true);
                dialog.setListener(new OptionDialogFragment.OptionListener() {
                    @Override
                    public void onOptionSelected(int index) {
                        // Each known index stores the index in bendCount, updates the label and
                        // closes the dialog.
                        if (index == 0) {
                            QiaoJiaRenYi3Activity.this.bendCount = 0;
                            QiaoJiaRenYi3Activity.this.bendCountText.setText("弯头2");
                            dialog.dismiss();
                        } else if (index == 1) {
                            QiaoJiaRenYi3Activity.this.bendCount = 1;
                            QiaoJiaRenYi3Activity.this.bendCountText.setText("弯头3");
                            dialog.dismiss();
                        } else if (index == 2) {
                            QiaoJiaRenYi3Activity.this.bendCount = 2;
                            QiaoJiaRenYi3Activity.this.bendCountText.setText("弯头4");
                            dialog.dismiss();
                        }
                        
                        // Fires the confirm button after any selection, so the current mode's
                        // calculation runs again at once with the new count. With an empty angle
                        // or base field in mode 1, this shows the empty-field message instead of a
                        // result.
                        QiaoJiaRenYi3Activity.this.confirmButton.callOnClick();
                    }
                });
                dialog.showDialog();
            }
        });
        // Each focus listener like this one points the CalculatorView keypad at the focused field
        // and passes the scroll view, so key presses go to the input that gained focus last.
        this.angleInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    QiaoJiaRenYi3Activity.this.calculatorView.bindInput(QiaoJiaRenYi3Activity.this.angleEdit, (ScrollView)QiaoJiaRenYi3Activity.this.findViewById(R.id.scrollView));
                }
                
            }
        });
        this.baseInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    QiaoJiaRenYi3Activity.this.calculatorView.bindInput(QiaoJiaRenYi3Activity.this.baseEdit, (ScrollView)QiaoJiaRenYi3Activity.this.findViewById(R.id.scrollView));
                }
                
            }
        });
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 1 computes the cut from angle and base, mode 2 solves the triangle from the
                // sides; any other value does nothing.
                if (QiaoJiaRenYi3Activity.this.drawingMode == 1) {
                    QiaoJiaRenYi3Activity.this.calculateCut();
                } else if (QiaoJiaRenYi3Activity.this.drawingMode == 2) {
                    QiaoJiaRenYi3Activity.this.calculateBySides();
                }
                
            }
        });
        // Moves focus to the closest enabled input before the focused one
        this.previousButton.setOnClickListener((view) -> {
            // The focused view is cast straight to EditText and must be one of inputFields,
            // otherwise the tap does nothing. Index 0, the angle field, has nothing before it.
            EditText focused = (EditText)this.getWindow().getDecorView().findFocus();
            if (focused != null && this.inputFields.contains(focused)) {
                int index = this.inputFields.indexOf(focused);
                if (index != 0) {
                    EditText target;
                    // Skips null and disabled entries; if the walk reaches index 0 without a match
                    // the tap returns with focus unchanged. For example, with focus on C (index 4)
                    // and B disabled by inputWatcher, focus lands on A (index 2).
                    do {
                        do {
                            if (index <= 0) {
                                return;
                            }
                            
                            --index;
                            target = (EditText)this.inputFields.get(index);
                        } while(target == null);
                    } while(!target.isEnabled());
                    
                    // New focus is requested before the old one is cleared, and the caret goes to
                    // the end of any existing text so keypad input appends to it.
                    target.requestFocus();
                    if (target.getText().toString().length() > 0) {
                        target.setSelection(target.getText().toString().length());
                    }
                    
                    focused.clearFocus();
                }
            }
        });
        // Moves focus to the closest enabled input after the focused one
        this.nextButton.setOnClickListener((view) -> {
            EditText focused = (EditText)this.getWindow().getDecorView().findFocus();
            if (focused != null && this.inputFields.contains(focused)) {
                int index = this.inputFields.indexOf(focused);
                // The last entry, C at index 4, has nothing after it. For example, focus on base
                // (index 1) moves to A (index 2), or to B if A is disabled.
                if (index != this.inputFields.size() - 1) {
                    EditText target;
                    do {
                        do {
                            if (index >= this.inputFields.size() - 1) {
                                return;
                            }
                            
                            ++index;
                            target = (EditText)this.inputFields.get(index);
                        } while(target == null);
                    } while(!target.isEnabled());
                    
                    target.requestFocus();
                    if(target.getText().toString().length() > 0){
                        target.setSelection(target.getText().toString().length());
                    }
                    
                    focused.clearFocus();
                }
            }
        });
        this.modeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Changing mode swaps the photo image and the visible input block, sets
                // drawingMode and clears every input and the result, so values typed in one mode
                // never feed the other. The isChecked guards mean the work runs only for the
                // button that became checked.
                switch (checkedId) {
                    case R.id.radio_bend_mode:
                        if (QiaoJiaRenYi3Activity.this.bendModeRadio.isChecked()) {
                            QiaoJiaRenYi3Activity.this.photoButton.setImageResource(R.mipmap.ic_btn_photo_qiaojia);
                            QiaoJiaRenYi3Activity.this.bendModeLayout.setVisibility(View.VISIBLE);
                            QiaoJiaRenYi3Activity.this.cornerModeLayout.setVisibility(View.GONE);
                            QiaoJiaRenYi3Activity.this.drawingMode = 1;
                            QiaoJiaRenYi3Activity.this.clear();
                        }
                        break;
                    case R.id.radio_corner_mode:
                        if (QiaoJiaRenYi3Activity.this.cornerModeRadio.isChecked()) {
                            QiaoJiaRenYi3Activity.this.photoButton.setImageResource(R.mipmap.image);
                            QiaoJiaRenYi3Activity.this.bendModeLayout.setVisibility(View.GONE);
                            QiaoJiaRenYi3Activity.this.cornerModeLayout.setVisibility(View.VISIBLE);
                            QiaoJiaRenYi3Activity.this.drawingMode = 2;
                            QiaoJiaRenYi3Activity.this.clear();
                        }
                }
                
            }
        });
        this.sideAInput2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    QiaoJiaRenYi3Activity.this.calculatorView.bindInput(QiaoJiaRenYi3Activity.this.sideAEdit2, (ScrollView)QiaoJiaRenYi3Activity.this.findViewById(R.id.scrollView));
                }
                
            }
        });
        this.sideBInput2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    QiaoJiaRenYi3Activity.this.calculatorView.bindInput(QiaoJiaRenYi3Activity.this.sideBEdit2, (ScrollView)QiaoJiaRenYi3Activity.this.findViewById(R.id.scrollView));
                }
                
            }
        });
        this.sideCInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    QiaoJiaRenYi3Activity.this.calculatorView.bindInput(QiaoJiaRenYi3Activity.this.sideCEdit, (ScrollView)QiaoJiaRenYi3Activity.this.findViewById(R.id.scrollView));
                }
                
            }
        });
        this.usageGuideText.setOnClickListener((view) -> {
            Intent intent = new Intent(this, InfoA.class);
            // InfoA is opened with type 4 for this screen's usage guide.
            intent.putExtra("type", 4);
            this.startActivity(intent);
        });
        this.collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling the collection needs a logged-in user, otherwise a login prompt is
                // shown. The check is by title, the change is by bean, and the icon and label are
                // updated to the new state.
                if (UserStore.getPerson() == null) {
                    QiaoJiaRenYi3Activity.this.showLoginTip(QiaoJiaRenYi3Activity.this, "请先登录", true);
                } else {
                    if (CollectionStore.contains(QiaoJiaRenYi3Activity.this.mainTitle)) {
                        CollectionStore.remove(QiaoJiaRenYi3Activity.this.mainBean);
                        QiaoJiaRenYi3Activity.this.initCollectionView(false);
                    } else {
                        CollectionStore.add(QiaoJiaRenYi3Activity.this.mainBean);
                        QiaoJiaRenYi3Activity.this.initCollectionView(true);
                    }
                    
                }
            }
        });
        this.photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a bean there is no image source to show.
                if (QiaoJiaRenYi3Activity.this.mainBean == null) {
                    return;
                }
                PhotoA.startWithUrlInt(QiaoJiaRenYi3Activity.this, QiaoJiaRenYi3Activity.this.mainBean.getSrc());
            }
        });
        // Only the three side fields are watched; the angle and base fields are never disabled by
        // inputWatcher.
        this.sideAEdit2.addTextChangedListener(this.inputWatcher);
        this.sideBEdit2.addTextChangedListener(this.inputWatcher);
        this.sideCEdit.addTextChangedListener(this.inputWatcher);
    }
    
    /**
     * Mode-1 calculation. The angle and base fields must be non-empty before anything is
     * evaluated; each failed check shows a dialog and stops.
     */
    public void calculateCut() {
        this.resultView.reset();
        if (TextUtils.isEmpty(this.angleEdit.getText().toString())) {
            DialogHelper.showMessage(this, "角度不能为空");
        } else if (TextUtils.isEmpty(this.baseEdit.getText().toString())) {
            DialogHelper.showMessage(this, "桥架边高/底宽不能为空");
        } else {
            // Evaluate any arithmetic expression typed into a field
            for(int i = 0; i < this.inputFields.size(); ++i){
                // For each non-empty field, including the side fields of the hidden mode, × and ÷
                // become * and /. The text is evaluated with exp4j and written back rounded
                // half-up to 10 places without trailing zeros, so "3×2.5" becomes "7.5". A bad
                // expression shows "算式有误" and aborts; fields already rewritten keep their new
                // text.
                EditText field = (EditText)this.inputFields.get(i);
                if(field != null && !TextUtils.isEmpty(field.getText().toString())){
                    String str = field.getText().toString();
                    str = str.replaceAll("×", "*");
                    str = str.replaceAll("÷", "/");
                    try {
                        ExpressionBuilder oParse = new ExpressionBuilder(str);
                        double value = oParse.build().evaluate();
                        field.setText(BigDecimal.valueOf(value).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
                    } catch (IllegalArgumentException | ArithmeticException e) {
                        DialogHelper.showMessage(this, "算式有误");
                        return;
                    }
                }
            }
            
            double angle;
            double width;
            double result = 0.0;
            // After the rewrite both texts are plain decimals produced by toPlainString, so
            // parseDouble reads them.
            angle = Double.parseDouble(this.angleEdit.getText().toString());
            width = Double.parseDouble(this.baseEdit.getText().toString());
            
            // A zero angle, a zero width and any angle of 180 or more are rejected with a dialog
            // before the results are made visible.
            if (angle == 0) {
                DialogHelper.showMessage(this, "角度不能为0");
                return;
            }
            if (width == 0) {
                DialogHelper.showMessage(this, "桥架边高/底宽不能为0");
                return;
            }
            if (angle >= 180) {
                DialogHelper.showMessage(this, "角度不能大于等于180");
                return;
            }
            
            this.resultView.setVisibility(View.VISIBLE);
            this.resultLayout.setVisibility(View.VISIBLE);
            // "0.00" always shows two decimal places, and DecimalFormat rounds half-even by
            // default.
            DecimalFormat format = new DecimalFormat("0.00");
            // bendCount picks the divisor n = bendCount + 2 of the supplementary angle passed to
            // AngleMath.cutWidth together with the width. For a 90° angle, two elbows pass 45,
            // three pass 30 and four pass 22.5.
            switch(this.bendCount) {
                case 0:
                    // Each case shows the same sequence: "切口=", the result in large text, "cm",
                    // then half the result in small text and "cm". A result of 8 shows 8.00cm
                    // followed by 4.00cm.
                    result = AngleMath.cutWidth(width, (180-angle)/2);
                    Slice.Builder spanBuilder = new Slice.Builder("切口=");
                    spanBuilder.textColor(ResourceUtil.getColor(R.color.colorAccent));
                    this.resultView.addSlice(spanBuilder.build());
                    Slice.Builder spanBuilderone = new Slice.Builder(format.format(result) + "");
                    spanBuilderone.textSize(60);
                    spanBuilderone.textColor(ResourceUtil.getColor(R.color.colorAccent));
                    this.resultView.addSlice(spanBuilderone.build());
                    Slice.Builder spanBuilderthree = new Slice.Builder("cm");
                    spanBuilderthree.textColor(ResourceUtil.getColor(R.color.colorAccent));
                    this.resultView.addSlice(spanBuilderthree.build());
                    Slice.Builder spanBuilderfour = new Slice.Builder(" " + format.format(result/2));
                    spanBuilderfour.textSize(this.spToPx(14.0F));
                    spanBuilderfour.textColor(ResourceUtil.getColor(R.color.colorAccent));
                    this.resultView.addSlice(spanBuilderfour.build());
                    Slice.Builder spanBuilderfive = new Slice.Builder("cm");
                    spanBuilderfive.textColor(ResourceUtil.getColor(R.color.colorAccent));
                    this.resultView.addSlice(spanBuilderfive.build());
                    break;
                case 1:
                    // Three elbows: the supplementary angle is split in three, e.g. 120° gives
                    // (180 − 120) / 3 = 20.
                    result = AngleMath.cutWidth(width, (180-angle)/3);
                    Slice.Builder spanBuildertwo = new Slice.Builder("切口=");
                    spanBuildertwo.textColor(ResourceUtil.getColor(R.color.colorAccent));
                    this.resultView.addSlice(spanBuildertwo.build());
                    Slice.Builder spanBuildersix = new Slice.Builder(format.format(result) + "");
                    spanBuildersix.textSize(60);
                    spanBuildersix.textColor(ResourceUtil.getColor(R.color.colorAccent));
                    this.resultView.addSlice(spanBuildersix.build());
                    Slice.Builder spanBuilderseven = new Slice.Builder("cm");
                    spanBuilderseven.textColor(ResourceUtil.getColor(R.color.colorAccent));
                    this.resultView.addSlice(spanBuilderseven.build());
                    Slice.Builder spanBuildereight = new Slice.Builder(" " + format.format(result/2));
                    spanBuildereight.textSize(this.spToPx(14.0F));
                    spanBuildereight.textColor(ResourceUtil.getColor(R.color.colorAccent));
                    this.resultView.addSlice(spanBuildereight.build());
                    Slice.Builder spanBuildernine = new Slice.Builder("cm");
                    spanBuildernine.textColor(ResourceUtil.getColor(R.color.colorAccent));
                    this.resultView.addSlice(spanBuildernine.build());
                    break;
                case 2:
                    // Four elbows: the supplementary angle is split in four, e.g. 100° gives (180
                    // − 100) / 4 = 20.
                    result = AngleMath.cutWidth(width, (180-angle)/4);
                    Slice.Builder spanBuilderthree1 = new Slice.Builder("切口=");
                    spanBuilderthree1.textColor(ResourceUtil.getColor(R.color.colorAccent));
                    this.resultView.addSlice(spanBuilderthree1.build());
                    Slice.Builder spanBuilderten = new Slice.Builder(format.format(result) + "");
                    spanBuilderten.textSize(60);
                    spanBuilderten.textColor(ResourceUtil.getColor(R.color.colorAccent));
                    this.resultView.addSlice(spanBuilderten.build());
                    Slice.Builder spanBuilderileven = new Slice.Builder("cm");
                    spanBuilderileven.textColor(ResourceUtil.getColor(R.color.colorAccent));
                    this.resultView.addSlice(spanBuilderileven.build());
                    Slice.Builder spanBuildertwelve = new Slice.Builder(" " + format.format(result/2));
                    spanBuildertwelve.textSize(this.spToPx(14.0F));
                    spanBuildertwelve.textColor(ResourceUtil.getColor(R.color.colorAccent));
                    this.resultView.addSlice(spanBuildertwelve.build());
                    Slice.Builder spanBuilderthirteen = new Slice.Builder("cm");
                    spanBuilderthirteen.textColor(ResourceUtil.getColor(R.color.colorAccent));
                    this.resultView.addSlice(spanBuilderthirteen.build());
            }
            // Renders the slices added in this run; resultView was reset at the top of the method
            // before any slice was added.
            this.resultView.display();
        }
    }
    
    /**
     * Empties the five registered fields and hides the result; side D is not touched. Each setText
     * fires inputWatcher, and the last one leaves all three sides empty, so all three side fields
     * end up enabled.
     */
    public final void clear() {
        this.angleEdit.setText("");
        this.baseEdit.setText("");
        this.sideAEdit2.setText("");
        this.sideBEdit2.setText("");
        this.sideCEdit.setText("");
        this.resultView.reset();
        this.resultView.setVisibility(View.GONE);
        this.resultLayout.setVisibility(View.GONE);
    }
    
    /**
     * Only switches the icon and label between the set and unset states; the caller updates
     * CollectionStore.
     */
    public void initCollectionView(boolean isCollected) {
        if (isCollected) {
            this.collectionIcon.setImageResource(R.mipmap.ic_right_collection_press);
            this.collectionText.setText("已设常用");
        } else {
            this.collectionIcon.setImageResource(R.mipmap.ic_right_collection);
            this.collectionText.setText("设为常用");
        }
        
    }
    
    // Once two of the three sides are filled in, the remaining empty one is locked
    public TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each side counts 1 when its text is non-empty. With A=3, B=4 and C empty the sum is
            // 2, so C's field is disabled; deleting B drops the sum to 1 and all three are enabled
            // again. With all three filled nothing is disabled. Disabled fields are skipped by the
            // previous/next walk.
            int hasA = TextUtils.isEmpty(QiaoJiaRenYi3Activity.this.sideAEdit2.getText().toString()) ? 0 : 1;
            int hasB = TextUtils.isEmpty(QiaoJiaRenYi3Activity.this.sideBEdit2.getText().toString()) ? 0 : 1;
            int hasC = TextUtils.isEmpty(QiaoJiaRenYi3Activity.this.sideCEdit.getText().toString()) ? 0 : 1;
            if (hasA + hasB + hasC >= 2) {
                if (hasA == 0) {
                    QiaoJiaRenYi3Activity.this.sideAInput2.setEditTextEnabled(false);
                }
                
                if (hasB == 0) {
                    QiaoJiaRenYi3Activity.this.sideBInput2.setEditTextEnabled(false);
                }
                
                if (hasC == 0) {
                    QiaoJiaRenYi3Activity.this.sideCInput.setEditTextEnabled(false);
                }
            } else {
                QiaoJiaRenYi3Activity.this.sideAInput2.setEditTextEnabled(true);
                QiaoJiaRenYi3Activity.this.sideBInput2.setEditTextEnabled(true);
                QiaoJiaRenYi3Activity.this.sideCInput.setEditTextEnabled(true);
            }
            
        }
        
        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    
    /**
     * Mode-2 calculation. Unlike calculateCut there is no up-front empty check; after the same
     * expression pass, empty sides are read as 0.
     */
    public void calculateBySides() {
        this.resultView.reset();

        // Evaluate any arithmetic expression typed into a field
        for(int i = 0; i < this.inputFields.size(); ++i) {
            EditText field = (EditText)this.inputFields.get(i);
            if (field != null && !TextUtils.isEmpty(field.getText().toString())) {
                String str = field.getText().toString();
                str = str.replaceAll("×", "*");
                str = str.replaceAll("÷", "/");
                try {
                    ExpressionBuilder oParse = new ExpressionBuilder(str);
                    double value = oParse.build().evaluate();
                    field.setText(BigDecimal.valueOf(value).setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
                } catch (IllegalArgumentException | ArithmeticException e) {
                    DialogHelper.showMessage(this, "算式有误");
                    return;
                }
            }
        }
        
        double A = 0.0D;
        double B = 0.0D;
        double C = 0.0D;
        // Each side is parsed only when non-empty, so an empty side keeps its 0.0 default.
        if (!TextUtils.isEmpty(this.sideAEdit2.getText().toString())) {
            A = Double.parseDouble(this.sideAEdit2.getText().toString());
        }
        
        if (!TextUtils.isEmpty(this.sideBEdit2.getText().toString())) {
            B = Double.parseDouble(this.sideBEdit2.getText().toString());
        }
        
        if (!TextUtils.isEmpty(this.sideCEdit.getText().toString())) {
            C = Double.parseDouble(this.sideCEdit.getText().toString());
        }
        
        // Only non-zero values are counted, so a typed 0 is treated like an empty side.
        int count = 0;
        if (A != 0.0D) {
            ++count;
        }
        
        if (B != 0.0D) {
            ++count;
        }
        
        if (C != 0.0D) {
            ++count;
        }
        
        // Fewer than two non-zero sides shows a message and nothing else. With exactly two given,
        // exactly one of A, B and C is zero and exactly one branch below runs. With all three
        // given no branch runs and only the angle line, still 0.00°, is shown.
        if (count < 2) {
            DialogHelper.showMessage(this, "至少有两个参数");
        } else {
            this.resultView.setVisibility(View.VISIBLE);
            this.resultLayout.setVisibility(View.VISIBLE);
            DecimalFormat format = new DecimalFormat("0.00");
            double c;
            double b;
            double a;
            double sinAngle;
            double angleReal;
            // A missing: B must be below the hypotenuse C, else a dialog and return. The local b
            // holds the computed side A = √(C² − B²), and the angle is atan(B / A). For B=3 and
            // C=5, A is 4.00 and the angle is 36.87°.
            if (A == 0.0D) {
                if (B >= C) {
                    DialogHelper.showMessage(this, "斜边必须大于直角边");
                    return;
                }
                
                // The squares go through BigDecimal built from the doubles, so the subtraction is
                // done on their exact binary values before converting back for sqrt.
                a = (new BigDecimal(Math.pow(B, 2.0D))).doubleValue();
                b = Math.sqrt((new BigDecimal(Math.pow(C, 2.0D))).subtract(new BigDecimal(a)).doubleValue());
                sinAngle = Math.atan(B / b);
                
                // The arc tangent is in radians; rToA turns it into the degrees shown in the angle
                // line.
                angleReal = this.rToA(sinAngle);
                Slice.Builder spanBuilderone = new Slice.Builder("A=");
                spanBuilderone.textColor(ResourceUtil.getColor(R.color.colorAccent));
                this.resultView.addSlice(spanBuilderone.build());
                Slice.Builder spanBuildertwo = new Slice.Builder(format.format(b) + "");
                spanBuildertwo.textSize(60);
                spanBuildertwo.textColor(ResourceUtil.getColor(R.color.colorAccent));
                this.resultView.addSlice(spanBuildertwo.build());
                Slice.Builder spanBuilderthree = new Slice.Builder("cm\n");
                spanBuilderthree.textColor(ResourceUtil.getColor(R.color.colorAccent));
                this.resultView.addSlice(spanBuilderthree.build());
            } else {
                // angleReal starts at 0 here; the B or C branch below sets it when one of those is
                // the missing side.
                angleReal = 0.0D;
            }
            
            // B missing: A must be below C, and the check shows both a toast and a dialog. b holds
            // B = √(C² − A²), and the angle is atan(B / A). For A=4 and C=5, B is 3.00 and the
            // angle is 36.87°.
            if (B == 0.0D) {
                if (A >= C) {
                    ToastUtil.showToast("斜边必须大于直角边");
                    DialogHelper.showMessage(this, "斜边必须大于直角边");
                    return;
                }
                
                a = new BigDecimal(Math.pow(A, 2.0D)).doubleValue();
                b = Math.sqrt((new BigDecimal(Math.pow(C, 2.0D))).subtract(new BigDecimal(a)).doubleValue());
                sinAngle = Math.atan(b/A);

                angleReal = this.rToA(sinAngle);
                Slice.Builder spanBuilderfour = new Slice.Builder("B=");
                spanBuilderfour.textColor(ResourceUtil.getColor(R.color.colorAccent));
                this.resultView.addSlice(spanBuilderfour.build());
                Slice.Builder spanBuilderfive = new Slice.Builder(format.format(b) + "");
                spanBuilderfive.textSize(60);
                spanBuilderfive.textColor(ResourceUtil.getColor(R.color.colorAccent));
                this.resultView.addSlice(spanBuilderfive.build());
                Slice.Builder spanBuildersix = new Slice.Builder("cm\n");
                spanBuildersix.textColor(ResourceUtil.getColor(R.color.colorAccent));
                this.resultView.addSlice(spanBuildersix.build());
            }
            
            if (C == 0.0D) {
                // C missing: a holds the hypotenuse √(A² + B²), and both A and B are non-zero
                // here, so B / A is defined. For A=4 and B=3, C is 5.00 and the angle is 36.87°.
                c = new BigDecimal(Math.pow(A, 2.0D)).doubleValue();
                a = Math.sqrt((new BigDecimal(Math.pow(B, 2.0D))).add(new BigDecimal(c)).doubleValue());

                angleReal = this.rToA(Math.atan(B / A));
                Slice.Builder spanBuilderseven = new Slice.Builder("C=");
                spanBuilderseven.textColor(ResourceUtil.getColor(R.color.colorAccent));
                this.resultView.addSlice(spanBuilderseven.build());
                Slice.Builder spanBuildereight = new Slice.Builder(format.format(a) + "");
                spanBuildereight.textSize(60);
                spanBuildereight.textColor(ResourceUtil.getColor(R.color.colorAccent));
                this.resultView.addSlice(spanBuildereight.build());
                Slice.Builder spanBuildernine = new Slice.Builder("cm\n");
                spanBuildernine.textColor(ResourceUtil.getColor(R.color.colorAccent));
                this.resultView.addSlice(spanBuildernine.build());
            }
            
            // The angle line is always added last. Each side line ends with "cm\n", so the angle
            // starts on its own line.
            Slice.Builder spanBuilder = new Slice.Builder("角度=");
            spanBuilder.textColor(ResourceUtil.getColor(R.color.colorAccent));
            this.resultView.addSlice(spanBuilder.build());
            Slice.Builder spanBuilderonee = new Slice.Builder(format.format(angleReal) + "");
            spanBuilderonee.textSize(60);
            spanBuilderonee.textColor(ResourceUtil.getColor(R.color.colorAccent));
            this.resultView.addSlice(spanBuilderonee.build());
            Slice.Builder spanBuildertwoee = new Slice.Builder("°");
            spanBuildertwoee.textColor(ResourceUtil.getColor(R.color.colorAccent));
            this.resultView.addSlice(spanBuildertwoee.build());
            this.resultView.display();
            
        }
    }
    
    // Radians to degrees
    public final double rToA(double radians) {
        // The constant is the double value of π. For example π/4 gives 45.0, and atan(0.75) ≈
        // 0.6435 gives about 36.87.
        return radians * 180.0D / 3.141592653589793D;
    }
}
