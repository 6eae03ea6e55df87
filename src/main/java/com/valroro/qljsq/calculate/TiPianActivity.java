/*
 * Computes and draws flat layouts for a funnel between an upper opening and a lower opening. The
 * user types dimensions, optionally as arithmetic with × and ÷, into seven fields that share a
 * custom calculator keypad and a previous/next order held in editTextList. The confirm button
 * checks for a logged-in user with membership state 3 or 4, then dispatches on who to zhengTi,
 * pianTi or chuiTi; initViews sets who to 2, which selects pianTi. Each calculation scales real
 * lengths to the screen width and derives slant heights and corner edges with Pythagoras. It hands
 * these to drawing helpers that paint labelled trapezoids into bitmaps shown in up to four
 * ImageViews. A WebView card shows a bundled 3D page, and a toggle adds or removes the current
 * screen from the saved collection.
 */
package com.valroro.qljsq.calculate;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.blankj.utilcode.util.BarUtils;
import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.info.InfoA;
import com.valroro.qljsq.photo.PhotoA;
import com.valroro.qljsq.view.CalculatorView;
import com.valroro.qljsq.view.FloatingHintEditText;

import app.util.ViewUtil;
import app.util.CommonUtils;
import app.util.AppLogger;
import app.dialog.DialogHelper;
import app.user.UserStore;
import app.calc.util.CollectionStore;

import net.objecthunter.exp4j.ExpressionBuilder;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * All view and state fields are public and assigned in initViews, so initViewDatas and the
 * calculation methods depend on initViews having run first. The state shared between listeners and
 * calculations is who, the four face flags, the drag position and editTextList.
 */
public class TiPianActivity extends BaseActivity {

    /**
     * 上口宽
     */
    public FloatingHintEditText flet1;

    /**
     * 上口宽
     */
    public EditText mEt1;
    public TextView mTv1;
    /**
     * 上口长
     */
    public FloatingHintEditText flet11;

    /**
     * 上口长
     */
    public EditText mEt11;
    public TextView mTv11;

    /**
     * 次桥架边高
     */
    public FloatingHintEditText flet2;
    public EditText mEt2;
    public TextView mTv2;

    /**
     * 次桥架底宽
     */
    public FloatingHintEditText flet22;
    public EditText mEt22;
    public TextView mTv22;


    /**
     * 上口中下口偏移量
     */
    public FloatingHintEditText flet3;
    /**
     * Offset of the lower-opening centre from the upper-opening centre along the length direction
     * (mEt11/mEt22). pianTi reads it as YL, treats an empty value as 0, and a negative value moves
     * the drawn offset point to the other side.
     */
    public EditText mEt3;

    /**
     * 上口中下口偏移量
     */
    public FloatingHintEditText flet33;
    /**
     * Same kind of offset along the width direction (mEt1/mEt2), read by pianTi as YLx; empty
     * means 0.
     */
    public EditText mEt33;

    /**
     * 漏斗高度
     */
    public FloatingHintEditText flet_xl;
    /**
     * Funnel height. Every calculation reads it as eLong and scales it to pixels by dividing by
     * mEt11 and multiplying by the screen width.
     */
    public EditText mEtXl;
    public TextView mTvXl;


    /**
     * Binds every view, then puts the screen into offset mode (who = 2). The X/Y range row is
     * shown, the per-face checkbox row used only by chuiTi is hidden, the tip text is set, and all
     * inputs and results are reset. clear() must come after the lookups, because it touches
     * checkboxes, result images and range labels that would still be null before them.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_calculate_ti_pian);
        mVTitleBar = findViewById(R.id.v_title_bar);
        mIvBack = findViewById(R.id.iv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvSet = findViewById(R.id.tv_set);
        mIvImg = findViewById(R.id.iv_img);
        mTvTip = findViewById(R.id.tv_tip);
        ll_result_out = findViewById(R.id.ll_result_out);
        flet1 = findViewById(R.id.flet1);
        flet11 = findViewById(R.id.flet11);
        flet2 = findViewById(R.id.flet2);
        flet22 = findViewById(R.id.flet22);
        flet3 = findViewById(R.id.flet3);
        flet33 = findViewById(R.id.flet33);
        flet_xl = findViewById(R.id.flet_xl);

        // Only five fields expose a hint TextView here; flet3 and flet33 are used through their
        // EditText alone.
        mTv1 = flet1.getHintText();
        mTv11 = flet11.getHintText();
        mTv2 = flet2.getHintText();
        mTv22 = flet22.getHintText();
        mTvXl = flet_xl.getHintText();
        mEt1 = flet1.getEditText();
        mEt11 = flet11.getEditText();
        mEt2 = flet2.getEditText();
        mEt22 = flet22.getEditText();
        mEt3 = flet3.getEditText();
        mEt33 = flet33.getEditText();
        mEtXl = flet_xl.getEditText();
        mIvHelp1 = findViewById(R.id.iv_help1);
        mLl1 = findViewById(R.id.ll1);
        mIvHelp11 = findViewById(R.id.iv_help11);
        mLl11 = findViewById(R.id.ll11);
        mIvHelp22 = findViewById(R.id.iv_help22);
        mLl22 = findViewById(R.id.ll22);
        mIvHelp2 = findViewById(R.id.iv_help2);
        mLl2 = findViewById(R.id.ll2);
        mIvQjhelp = findViewById(R.id.iv_qjhelp);
        mLlXl = findViewById(R.id.ll_xl);
        mCalculatorLayout = findViewById(R.id.calculator_layout);
        btnC = findViewById(R.id.btnC);
        btnClear = findViewById(R.id.btnClear);
        btnPrevious = findViewById(R.id.btnPrevious);
        btnNext = findViewById(R.id.btnNext);
        mTiImg1 = findViewById(R.id.ti_img_1);
        mTiImg2 = findViewById(R.id.ti_img_2);
        mTiImg3 = findViewById(R.id.ti_img_3);
        mTiImg4 = findViewById(R.id.ti_img_4);
        mViewPlaceHolder = findViewById(R.id.view_place_holder);
        mLlFragment = findViewById(R.id.ll_fragment);
        mScrollView = findViewById(R.id.scrollView);
        mFlAd = findViewById(R.id.fl_ad);
        // mXyL and mLlXl are both looked up from R.id.ll_xl, so they refer to the same layout; the
        // visibility change below goes through mXyL.
        mXyL = findViewById(R.id.ll_xl);
        mIvHelp3 = findViewById(R.id.iv_help3);
        mIvHelp33 = findViewById(R.id.iv_help33);
        mChooseChui = findViewById(R.id.choose_chui);
        mCk1 = findViewById(R.id.ck1);
        mCk2 = findViewById(R.id.ck2);
        mCk3 = findViewById(R.id.ck3);
        mCk4 = findViewById(R.id.ck4);
        mTiTv1 = findViewById(R.id.ti_tv_1);
        mTiTv2 = findViewById(R.id.ti_tv_2);
        mTiTv3 = findViewById(R.id.ti_tv_3);
        mTiTv4 = findViewById(R.id.ti_tv_4);
        mTiTv1New = findViewById(R.id.ti_tv_1_new);
        mTiTv2New = findViewById(R.id.ti_tv_2_new);
        // tv_tip and mTvTip are both found from R.id.tv_tip and so are one view.
        tv_tip = findViewById(R.id.tv_tip);
        lld3 = findViewById(R.id.ll_d3);
        cv_web = findViewById(R.id.cv_web);
        forum_context = findViewById(R.id.forum_context);
        ll_web = findViewById(R.id.ll_web);
        iv_move = findViewById(R.id.iv_move);
        iv_close = findViewById(R.id.iv_close);
        ll_tvtip = findViewById(R.id.ll_tvtip);
        xTv = findViewById(R.id.tv_x);
        yTv = findViewById(R.id.tv_y);

        ll_collection = findViewById(R.id.ll_collection);
        iv_collection = findViewById(R.id.iv_collection);
        tv_collection = findViewById(R.id.tv_collection);

        // The confirm handler switches on who: 1 runs zhengTi, 2 runs pianTi, 3 runs chuiTi.
        who = 2;
        mXyL.setVisibility(View.VISIBLE);
        // The front/back/left/right checkboxes in this row only change the flags that chuiTi
        // reads, so offset mode hides them.
        mChooseChui.setVisibility(View.GONE);
        mIvImg.setImageResource(R.drawable.zhengsilagan_tu_bg);
        tv_tip.setText("请自行处理板厚搭接和增加固定的尺寸，定位上口长和宽中在定位次桥架底宽边高中的左右错位为X正负Y正负。");
        clear();
        // The order added here is the order the Previous and Next keypad buttons walk, and also
        // the order in which pianTi rewrites expressions. It starts with the length field mEt11,
        // not mEt1.
        editTextList.add(mEt11);
        editTextList.add(mEt1);
        editTextList.add(mEt2);
        editTextList.add(mEt22);
        editTextList.add(mEt3);
        editTextList.add(mEt33);
        editTextList.add(mEtXl);

    }

    /**
     * 识别码
     */
    public int who = 1;

    public View mVTitleBar;
    public ImageView mIvBack;
    public TextView mTvTitle;
    public TextView mTvSet;
    /**
     * Illustration image; tapping it opens PhotoA with mainBean's image source.
     */
    public ImageView mIvImg;
    public TextView mTvTip;
    public LinearLayout ll_result_out;
    public ImageView mIvHelp1;
    public RelativeLayout mLl1;
    public ImageView mIvHelp11;
    public RelativeLayout mLl11;
    public ImageView mIvHelp22;
    public RelativeLayout mLl22;
    public ImageView mIvHelp2;
    public RelativeLayout mLl2;
    public ImageView mIvQjhelp;
    public RelativeLayout mLlXl;
    /**
     * Custom keypad shared by all fields; each focus listener rebinds it to the field that gained
     * focus.
     */
    public CalculatorView mCalculatorLayout;
    public Button btnC, btnClear;
    public Button btnPrevious, btnNext;
    public ImageView mTiImg1;
    public ImageView mTiImg2;
    public ImageView mTiImg3;
    public ImageView mTiImg4;
    public View mViewPlaceHolder;
    public LinearLayout mLlFragment;
    public ScrollView mScrollView;
    public FrameLayout mFlAd;
    public RelativeLayout mXyL;
    public ImageView mIvHelp3;
    public ImageView mIvHelp33;
    public LinearLayout mChooseChui;
    public CheckBox mCk1;
    public CheckBox mCk2;
    public CheckBox mCk3;
    public CheckBox mCk4;
    /**
     * Captions shown under the four result images once a drawing is set; the New variants are the
     * captions that zhengTi's two-view layout uses instead.
     */
    public TextView mTiTv1;
    public TextView mTiTv2;
    public TextView mTiTv3;
    public TextView mTiTv4;
    public TextView mTiTv1New;
    public TextView mTiTv2New;
    public TextView tv_tip;
    public RadioGroup mRg1;
    public RadioGroup mRg2;


    /**
     * Face flags set by the mCk1 to mCk4 listeners: qian is 1 or 0, hou 2 or 0, left 3 or 0, right
     * 4 or 0. chuiTi compares against exactly these values, so changing a code means changing
     * chuiTi too.
     */
    public int qian = 0;
    public int hou = 0;
    public int left = 0;
    public int right = 0;

    /**
     * Resets inputs, face flags, result images and range hints to the start state. Unchecking a
     * box fires its listener, which zeroes its flag, but a box that was not checked does not fire,
     * so the flags are also zeroed directly. The keypad's own text is not cleared here; the Clear
     * button calls clearText() after this.
     */
    private void clear() {
        mEt1.setText("");
        mEt11.setText("");
        mEt2.setText("");
        mEt22.setText("");
        mEt3.setText("");
        mEt33.setText("");
        mEtXl.setText("");
        mCk1.setChecked(false);
        mCk2.setChecked(false);
        mCk3.setChecked(false);
        mCk4.setChecked(false);
        qian = 0;
        hou = 0;
        left = 0;
        right = 0;
        // Null bitmaps empty the result images, and the captions are hidden with them so no
        // caption shows without a drawing.
        mTiImg1.setImageBitmap(null);
        mTiImg2.setImageBitmap(null);
        mTiImg3.setImageBitmap(null);
        mTiImg4.setImageBitmap(null);
        mTiTv1.setVisibility(View.GONE);
        mTiTv2.setVisibility(View.GONE);
        mTiTv3.setVisibility(View.GONE);
        mTiTv4.setVisibility(View.GONE);
        mTiTv1New.setVisibility(View.GONE);
        mTiTv2New.setVisibility(View.GONE);

        // Range hints and their container stay hidden until showRange fills them again.
        xTv.setVisibility(View.GONE);
        yTv.setVisibility(View.GONE);
        ll_tvtip.setVisibility(View.GONE);
    }


    public boolean isQh = false;
    public boolean isLr = false;


    /**
     * Reads the screen's MainBean from the intent extra "mainBean" and wires every listener.
     * Without that extra, title stays the empty string, so the title bar is blank and the
     * collection lookup uses an empty title.
     */
    @Override
    public void initViewDatas() {
        mainBean = (MainBean) getIntent().getSerializableExtra("mainBean");
        if(null != mainBean){
            title = mainBean.getMainTitle();
        }
        // The spacer view is sized to the status bar height, so the title row sits below the
        // status bar.
        ViewUtil.setHeight(mVTitleBar, BarUtils.getStatusBarHeight());
        mTvTitle.setText(title);
        // Whether this screen is already a favourite is looked up by the displayed title text, not
        // by the bean.
        boolean isBlong = CollectionStore.contains(mTvTitle.getText().toString());
        initCollectionView(isBlong);
        mTvSet.setVisibility(View.VISIBLE);
        mTvSet.setText("使用说明");
        mCalculatorLayout.setBtnConfirm(btnC);
        mCalculatorLayout.setBtnClear(btnClear);
        mCalculatorLayout.setBtnPrevious(btnPrevious);
        mCalculatorLayout.setBtnNext(btnNext);
        // The usage-instructions link opens InfoA with type 3.
        mTvSet.setOnClickListener(view -> {
            Intent intent = new Intent(TiPianActivity.this, InfoA.class);
            intent.putExtra("type", 3);
            startActivity(intent);
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TiPianActivity.this.finish();
            }
        });


        // Clear resets this screen's fields and results first, then the keypad's own text.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
                mCalculatorLayout.clearText();
            }
        });

        // Moves focus to the nearest enabled field before the focused one in editTextList. Nothing
        // happens if the focused view is not an EditText, is not in the list, is the first entry,
        // or if every earlier field is disabled. Example: with focus in mEt2 (index 2) and mEt1
        // disabled, the loop skips index 1 and focuses mEt11 at index 0.
        btnPrevious.setOnClickListener(view -> {
            View focusedView = getWindow().getDecorView().findFocus();
            EditText currentFocusedEt = focusedView instanceof EditText ? (EditText) focusedView : null;
            if(null != currentFocusedEt){
                if(editTextList.contains(currentFocusedEt)){
                    //上一个
                    int index =  editTextList.indexOf(currentFocusedEt);
                    if(index == 0){
                        return;
                    }
                    while (index > 0){
                        EditText et = editTextList.get(index - 1);
                        if(null != et && et.isEnabled()){
                            et.requestFocus();
                            // The caret goes to the end of existing text so keypad input appends
                            // rather than inserts; empty fields keep their default caret.
                            if(et.getText().toString().length() > 0){
                                et.setSelection(et.getText().toString().length());
                            }
                            // Focus is dropped from the old field only after a new field has taken
                            // it, so a failed search leaves focus where it was.
                            currentFocusedEt.clearFocus();
                            break;
                        }
                        index--;
                    }
                }
            }
        });

        // Mirror of the Previous handler: walks forward to the nearest enabled field after the
        // focused one and does nothing on the last entry. Example: focus in mEt3 (index 4) moves
        // to mEt33 (index 5) if it is enabled, else on to mEtXl.
        btnNext.setOnClickListener(view -> {
            View focusedView = getWindow().getDecorView().findFocus();
            EditText currentFocusedEt = focusedView instanceof EditText ? (EditText) focusedView : null;
            if(null != currentFocusedEt){
                if(editTextList.contains(currentFocusedEt)){
                    //下一个
                    int index =  editTextList.indexOf(currentFocusedEt);
                    if(index == editTextList.size() - 1){
                        return;
                    }
                    while (index < editTextList.size() - 1){

                        EditText et = editTextList.get(index + 1);
                        if(null != et && et.isEnabled()){
                            et.requestFocus();
                            if(et.getText().toString().length() > 0){
                                et.setSelection(et.getText().toString().length());
                            }
                            currentFocusedEt.clearFocus();
                            break;
                        }
                        index++;
                    }
                }
            }
        });

        // On gaining focus, the keypad is rebound to mEt1 together with the scroll view. On losing
        // focus in offset mode, the Y range is recomputed from the upper and lower widths mEt1 and
        // mEt2.
        flet1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mCalculatorLayout.setBtnConfirm(btnC);
                    mCalculatorLayout.setClassic(true);
                    mCalculatorLayout.bindInput(mEt1, findViewById(R.id.scrollView));

                }
                if (!hasFocus) {
                    if (who == 2) {
                        showRange(yTv, "Y的取值范围：", mEt1, mEt2);
                    }
                }
            }
        });


        // Leaving the length field refreshes the X range from the upper length mEt11 and the lower
        // width mEt22.
        flet11.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mCalculatorLayout.setBtnConfirm(btnC);
                    mCalculatorLayout.setClassic(true);
                    mCalculatorLayout.bindInput(mEt11, findViewById(R.id.scrollView));

                }
                if (!hasFocus) {
                    if (who == 2) {
                        showRange(xTv, "X的取值范围：", mEt11, mEt22);
                    }

                }
            }
        });

        // mEt2 pairs with mEt1, so leaving either one refreshes the same Y range.
        flet2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mCalculatorLayout.setBtnConfirm(btnC);
                    mCalculatorLayout.setClassic(true);
                    mCalculatorLayout.bindInput(mEt2, findViewById(R.id.scrollView));

                }
                if (!hasFocus) {
                    if (who == 2) {
                        showRange(yTv, "Y的取值范围：", mEt1, mEt2);
                    }
                }
            }
        });

        // mEt22 pairs with mEt11, so leaving either one refreshes the same X range.
        flet22.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mCalculatorLayout.setBtnConfirm(btnC);
                    mCalculatorLayout.setClassic(true);
                    mCalculatorLayout.bindInput(mEt22, findViewById(R.id.scrollView));

                }
                if (!hasFocus) {
                    if (who == 2) {
                        showRange(xTv, "X的取值范围：", mEt11, mEt22);
                    }
                }
            }
        });


        // The two offset fields and the height field only rebind the keypad; they feed no range
        // hint.
        flet3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mCalculatorLayout.setBtnConfirm(btnC);
                    mCalculatorLayout.setClassic(true);
                    mCalculatorLayout.bindInput(mEt3, findViewById(R.id.scrollView));

                }
            }
        });
        flet33.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mCalculatorLayout.setBtnConfirm(btnC);
                    mCalculatorLayout.setClassic(true);
                    mCalculatorLayout.bindInput(mEt33, findViewById(R.id.scrollView));

                }
            }
        });

        flet_xl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mCalculatorLayout.setBtnConfirm(btnC);
                    mCalculatorLayout.setClassic(true);
                    mCalculatorLayout.bindInput(mEtXl, findViewById(R.id.scrollView));

                }
            }
        });
        // Each help icon shows a fixed explanation of one input in a message dialog.
        mIvHelp1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(TiPianActivity.this, "输入漏斗上口宽，一般定义次桥架边高的2倍。");
            }
        });
        mIvHelp11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(TiPianActivity.this, "输入漏斗上口长，一般定义次桥架的底宽加上两个边高。");
            }
        });
        mIvHelp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(TiPianActivity.this, "输入次桥架侧边高。");
            }
        });
        mIvHelp22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(TiPianActivity.this, "输入次桥架底部宽。");
            }
        });
        mIvHelp3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(TiPianActivity.this, "请输入上口长的中和下口次桥架底宽的中的左右偏移量，上口的中为基准，量下下口的偏移量，往左错位是负，往右错位是正。");
            }
        });
        mIvHelp33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(TiPianActivity.this, "请输入上口宽的中和下口次桥架边高的中的左右偏移量，上口的中为基准，量下下口的偏移量，往左错位是负，往右错位是正。");
            }
        });
        mIvQjhelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessage(TiPianActivity.this, "输入漏斗的高度， 一般定义次桥架的边高，也可以随便定义，但是不要定义的过高，过高左右前后面需要制作的面越大不美观。");
            }
        });

        // Front and back are exclusive: checking mCk1 unchecks mCk2, whose listener then sets hou
        // back to 0. Example: with mCk2 checked (hou = 2), checking mCk1 leaves qian = 1 and hou =
        // 0.
        mCk1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked == true) {
                    mCk2.setChecked(false);
                    qian = 1;
                } else {
                    qian = 0;
                }
            }
        });

        mCk2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked == true) {
                    mCk1.setChecked(false);
                    hou = 2;
                } else {
                    hou = 0;
                }
            }
        });

        // Left and right are exclusive in the same way: checking mCk3 sets left = 3 and unchecks
        // mCk4, whose listener sets right to 0.
        mCk3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked == true) {
                    mCk4.setChecked(false);
                    left = 3;
                } else {
                    left = 0;
                }
            }
        });

        mCk4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked == true) {
                    mCk3.setChecked(false);
                    right = 4;
                } else {
                    right = 0;
                }
            }
        });

        // Calculation is gated on membership. With no user, the login prompt is shown; a user
        // whose state is neither 3 nor 4 gets the purchase prompt. Only then does who pick the
        // calculation, and a who outside 1 to 3 does nothing.
        btnC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Person currentUser = UserStore.getPerson();
                if (currentUser == null) {
                    showLoginTip(TiPianActivity.this, "登录并购买会员后才能计算结果哦。\n(所有会员均为永久终生使用。)", true);
                    return;
                }

                if (currentUser != null && currentUser.getState() != 4 && currentUser.getState() != 3 ) {
                    showPayTip(TiPianActivity.this, "购买黄金会员才能进行计算哦\n(所有会员均为永久终生使用。)", true);
                    return;
                }
                switch (who) {
                    case 3:
                        chuiTi();
                        break;
                    case 2:
                        pianTi();
                        break;
                    case 1:
                        zhengTi();
                        break;

                }
            }
        });

        // The 3D button goes through init3D, which applies the same membership gate.
        lld3.setOnClickListener(view -> {
            init3D();
        });


        // Toggles favourite state for a logged-in user. Membership is checked by title, while add
        // and remove are given the whole MainBean, and the icon and label are then set to match.
        ll_collection.setOnClickListener(view -> {
            Person currentUser = UserStore.getPerson();
            if (currentUser == null) {
                showLoginTip(TiPianActivity.this, "请先登录", true);
                return;
            }
            boolean isCollected = CollectionStore.contains(this.title);
            if(isCollected){
                CollectionStore.remove(this.mainBean);
                initCollectionView(false);
            }else {
                CollectionStore.add(this.mainBean);
                initCollectionView(true);
            }
        });

        // Opens the illustration full size through PhotoA using the bean's image source.
        mIvImg.setOnClickListener(view -> {
            PhotoA.startWithUrlInt(TiPianActivity.this, mainBean.getSrc());
        });
    }

    /**
     * Input fields in keypad navigation order, filled in initViews; pianTi also evaluates their
     * expressions in this order.
     */
    public List<EditText> editTextList = new ArrayList<EditText>();

    // 偏移模式离开输入框时显示取值范围 ±|a − b|/2；有空值或算式有误时不显示
    private void showRange(TextView hint, String label, EditText a, EditText b) {
        // Hidden first so a stale range disappears when a field is now empty or holds a bad
        // expression.
        hint.setVisibility(View.GONE);
        if (TextUtils.isEmpty(a.getText().toString()) || TextUtils.isEmpty(b.getText().toString())) {
            return;
        }
        try {
            // Math.abs keeps the range symmetric whichever field is larger: 100 and 300 give the
            // same 100 as 300 and 100.
            double t = Math.abs((evaluate(a) - evaluate(b)) / 2);
            // The shared container is made visible here but only hidden again by clear(), so it
            // stays shown once any range has appeared.
            ll_tvtip.setVisibility(View.VISIBLE);
            hint.setVisibility(View.VISIBLE);
            // Unary minus on the double produces text such as -100.0; the double's default string
            // form decides the decimals shown.
            hint.setText(label + -t + "~" + t);
        } catch (IllegalArgumentException | ArithmeticException e) {
            // 算式有误时不显示取值范围
        }
    }

    // 输入框中算式的值
    private double evaluate(EditText et) {
        // The keypad's × and ÷ are swapped for exp4j's * and / before parsing. Callers catch
        // IllegalArgumentException and ArithmeticException from this call, which exp4j uses for
        // malformed text and for division by zero.
        return new ExpressionBuilder(et.getText().toString().replaceAll("×", "*").replaceAll("÷", "/")).build().evaluate();
    }

    /**
     * 正梯：根据输入参数绘制两个面的展开图。
     */
    private void zhengTi() {
        // Checks that the five required fields are non-empty, then parses them with
        // Double.parseDouble; the offset fields are not read in this mode.
        if (TextUtils.isEmpty(mEt1.getText().toString())) {
            DialogHelper.showMessage(TiPianActivity.this, "请输入A");
            return;
        }
        if (TextUtils.isEmpty(mEt11.getText().toString())) {
            DialogHelper.showMessage(TiPianActivity.this, "请输入B");
            return;
        }
        if (TextUtils.isEmpty(mEt2.getText().toString())) {
            DialogHelper.showMessage(TiPianActivity.this, "请输入边高");
            return;
        }
        if (TextUtils.isEmpty(mEt22.getText().toString())) {
            DialogHelper.showMessage(TiPianActivity.this, "请输入底宽");
            return;
        }
        if (TextUtils.isEmpty(mEtXl.getText().toString())) {
            DialogHelper.showMessage(TiPianActivity.this, "请输入高");
            return;
        }

        // Results are revealed only after all five inputs have passed the emptiness checks.
        ll_result_out.setVisibility(View.VISIBLE);

        // The screen width in pixels is the drawing scale: the upper opening is drawn across the
        // full width and every other length is scaled from it.
        WindowManager windowManager = getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;

        // htbl and dhl are lower-to-upper ratios per direction, turned into pixel lengths of the
        // lower edges. Example: width 1080, mEt1 400 and mEt2 200 give shtb 540; mEt11 600 and
        // mEt22 300 give sdhl 540.
        double htbl = Double.parseDouble(mEt2.getText().toString()) / Double.parseDouble(mEt1.getText().toString());
        double dhl = Double.parseDouble(mEt22.getText().toString()) / Double.parseDouble(mEt11.getText().toString());
        double width = widthPixels;
        double shtb = width * htbl;
        double sdhl = width * dhl;
        // eLong and slantHeight both hold the height field; slantHeight feeds the slant formulas
        // and eLong the pixel height.
        double eLong = Double.parseDouble(mEtXl.getText().toString());
        double slantHeight = Double.parseDouble(mEtXl.getText().toString());
        double halfWidth = width / 2.0;
        double aLong = Double.parseDouble(mEt1.getText().toString());
        double cLong = Double.parseDouble(mEt2.getText().toString());
        // bHalfGap is the per-side inset along the length when the lower opening is centred.
        // Example: (600 - 300) / 2 = 150.
        double bHalfGap = Double.parseDouble(mEt11.getText().toString()) / 2.0
                - Double.parseDouble(mEt22.getText().toString()) / 2.0;
        // bxjcd is the true slant height of a face whose inset is half the width difference. With
        // height 200 and (400 - 200) / 2 = 100, it is sqrt(40000 + 10000) ≈ 223.61.
        double bxjcd = Math.sqrt(Math.pow(slantHeight, 2.0) + Math.pow(aLong / 2.0 - cLong / 2.0, 2.0));
        // sideSlant uses the length-direction inset instead: sqrt(200² + 150²) = 250 for the same
        // example.
        double sideSlant = Math.sqrt(Math.pow(slantHeight, 2.0) + Math.pow(bHalfGap, 2.0));

        // Both upper widths are the full screen width, and the lower edges are centred by offsets
        // of halfWidth - bottom / 2 (270 px in the example). The pixel height is height / mEt11 ×
        // width (200 / 600 × 1080 = 360), and the corner edge combines both insets: sqrt(223.61² +
        // 150²) ≈ 269.26.
        drawZhengTi(width, width, shtb, sdhl, bxjcd, halfWidth - shtb / 2.0, halfWidth - sdhl / 2.0,
                eLong / Double.parseDouble(mEt11.getText().toString()) * width,
                Math.sqrt(Math.pow(bxjcd, 2.0) + Math.pow(bHalfGap, 2.0)), sideSlant);
    }

    /**
     * 正梯 正面图和侧面图
     */
    public void drawZhengTi(double sideTopPx, double frontTopPx, double sideBottomPx, double frontBottomPx,
            double frontMidSlant, double sideOffsetPx, double frontOffsetPx, double heightPx, double edgeSlant,
            double sideMidSlant) {
        // Draws the front and side trapezoids into two equal-size bitmaps shown in mTiImg1 and
        // mTiImg2. Both bitmaps take their width from frontTopPx, which equals sideTopPx in
        // zhengTi's call. Height is heightPx + 20 so the lower label, whose baseline sits 20 px
        // under the bottom line, still fits.
        double halfFrontBottom = frontBottomPx / 2.0;
        double halfFrontTop = frontTopPx / 2.0;
        double halfSideBottom = sideBottomPx / 2.0;
        String widthText = new DecimalFormat("0").format(frontTopPx);
        double halfSideTop = sideTopPx / 2.0;
        // DecimalFormat("0") rounds to a whole number (half-even by default) and the string is
        // parsed back to int for createBitmap; in the example, 1080 × 380.
        String heightText = new DecimalFormat("0").format(heightPx + 20.0);
        int bitmapWidth = Integer.parseInt(widthText);
        int bitmapHeight = Integer.parseInt(heightText);

        // createBitmap needs both sizes above zero, so the screen width and the scaled height must
        // each round to at least 1.
        Bitmap frontBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Bitmap sideBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas frontCanvas = new Canvas(frontBitmap);
        Canvas sideCanvas = new Canvas(sideBitmap);
        // The black stroke paint outlines the shape; the red fill paint at size 40 writes the real
        // dimensions, and the centre lines are also drawn with it.
        Paint linePaint = new Paint();
        Paint textPaint = new Paint();
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(1);
        linePaint.setStrokeCap(Paint.Cap.ROUND);// 设置画笔断开处为圆形
        linePaint.setAntiAlias(true);// 去锯齿
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.RED);
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(40);
        textPaint.setAntiAlias(true);        // 去锯齿
        textPaint.setStyle(Paint.Style.FILL);
        // Labels show real input lengths with two decimals, while positions are in pixels.
        DecimalFormat df = new DecimalFormat("0.00");

        //正面：上口线
        float frontTopX = (float) frontTopPx;
        // Upper edge along y = 0 across the whole bitmap, labelled with the real length mEt11 at
        // baseline y = 50.
        frontCanvas.drawLine(0, 0, frontTopX, 0, linePaint);
        String topText = df.format(Double.parseDouble(mEt11.getText().toString()));
        float frontLabelX = frontTopX / 2.0F;
        frontCanvas.drawText(topText, frontLabelX, 50.0F, textPaint);
        //正面：下口线
        float frontBottomStartX = (float) frontOffsetPx;
        float bottomY = (float) heightPx;
        // The lower edge runs from frontOffsetPx to frontOffsetPx + frontBottomPx at y = heightPx;
        // in the example, from 270 to 810 at y = 360.
        double frontBottomEnd = frontBottomPx + frontOffsetPx;
        float frontBottomEndX = (float) frontBottomEnd;
        frontCanvas.drawLine(frontBottomStartX, bottomY, frontBottomEndX, bottomY, linePaint);
        String bottomText = df.format(Double.parseDouble(mEt22.getText().toString()));
        float bottomLabelY = 20.0F + bottomY;
        frontCanvas.drawText(bottomText, frontLabelX, bottomLabelY, textPaint);
        //正面：两侧斜线
        frontCanvas.drawLine(0, 0, frontBottomStartX, bottomY, linePaint);
        String edgeText = df.format(edgeSlant);
        float middleY = (float) (heightPx / 2.0);
        frontCanvas.drawText(edgeText, 0.0F, middleY, textPaint);
        frontCanvas.drawLine(frontTopX, 0, frontBottomEndX, bottomY, linePaint);
        // The right label starts half an offset past the lower end: 810 + 135 = 945 in the
        // example.
        frontCanvas.drawText(df.format(edgeSlant), (float) (frontBottomEnd + frontOffsetPx / 2.0), middleY, textPaint);
        //正面：中线
        float frontCenterX = (float) halfFrontTop;
        // The centre line joins the upper midpoint to the lower midpoint (540 to 270 + 270 = 540
        // in the centred example) and carries the face's slant height.
        frontCanvas.drawLine(frontCenterX, 0, (float) (halfFrontBottom + frontOffsetPx), bottomY, textPaint);
        frontCanvas.drawText(df.format(frontMidSlant), frontCenterX, middleY, textPaint);
        frontCanvas.save();
        mTiImg1.setImageBitmap(frontBitmap);
        mTiTv1New.setVisibility(View.VISIBLE);

        //侧面：上口线
        float sideTopX = (float) sideTopPx;
        // The side view repeats the same layout, using the width fields mEt1 and mEt2 for its
        // labels.
        sideCanvas.drawLine(0, 0, sideTopX, 0, linePaint);
        String sideTopText = df.format(Double.parseDouble(mEt1.getText().toString()));
        float sideLabelX = sideTopX / 2.0F;
        sideCanvas.drawText(sideTopText, sideLabelX, 50.0F, textPaint);
        //侧面：下口线
        float sideBottomStartX = (float) sideOffsetPx;
        float sideBottomEndX = (float) (sideBottomPx + sideOffsetPx);
        sideCanvas.drawLine(sideBottomStartX, bottomY, sideBottomEndX, bottomY, linePaint);
        sideCanvas.drawText(df.format(Double.parseDouble(mEt2.getText().toString())), sideLabelX, bottomLabelY, textPaint);
        //侧面：两侧斜线
        sideCanvas.drawLine(0, 0, sideBottomStartX, bottomY, linePaint);
        sideCanvas.drawText(df.format(edgeSlant), 0.0F, middleY, textPaint);
        sideCanvas.drawLine(sideTopX, 0, sideBottomEndX, bottomY, linePaint);
        // The right label is placed at frontBottomPx plus one and a half side offsets: 540 + 270 +
        // 135 = 945 in the example.
        sideCanvas.drawText(df.format(edgeSlant), (float) (frontBottomPx + sideOffsetPx + sideOffsetPx / 2.0), middleY, textPaint);
        //侧面：中线
        float sideCenterX = (float) halfSideTop;
        // Side centre line, labelled with the slant height along the length insets (250 in the
        // example).
        sideCanvas.drawLine(sideCenterX, 0, (float) (halfSideBottom + sideOffsetPx), bottomY, textPaint);
        sideCanvas.drawText(df.format(sideMidSlant), sideCenterX, middleY, textPaint);
        sideCanvas.save();
        mTiImg2.setImageBitmap(sideBitmap);
        mTiTv2New.setVisibility(View.VISIBLE);
    }


    /**
     * 垂梯 侧图
     */
    private void chuiCeTu(double heightPx, double topPx, double bottomPx, double rightEdge, double offsetPx,
            double leftEdge, double middleSlant) {
        // Draws one chuiTi face into mTiImg2: an upper edge across topPx, a lower edge starting at
        // offsetPx and a vertical centre line, with labels from mEt1 and mEt2. The bitmap is topPx
        // wide and heightPx + 20 tall.
        String widthText = new DecimalFormat("0").format(topPx);
        String heightText = new DecimalFormat("0").format(heightPx + 20.0);
        Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(widthText), Integer.parseInt(heightText), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint linePaint = new Paint();
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(1);
        linePaint.setStrokeCap(Paint.Cap.ROUND);// 设置画笔断开处为圆形
        linePaint.setAntiAlias(true);// 去锯齿
        linePaint.setStyle(Paint.Style.STROKE);
        Paint textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(40);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        DecimalFormat df = new DecimalFormat("0.00");
        //上口线
        float topX = (float) topPx;
        canvas.drawLine(0, 0, topX, 0, linePaint);
        String topText = df.format(Double.parseDouble(mEt1.getText().toString()));
        float centerX = topX / 2.0F;
        canvas.drawText(topText, centerX, 50.0F, textPaint);
        //下口线
        float bottomStartX = (float) offsetPx;
        float bottomY = (float) heightPx;
        double bottomEnd = bottomPx + offsetPx;
        float bottomEndX = (float) bottomEnd;
        canvas.drawLine(bottomStartX, bottomY, bottomEndX, bottomY, linePaint);
        canvas.drawText(df.format(Double.parseDouble(mEt2.getText().toString())), centerX, 20.0F + bottomY, textPaint);
        //两侧斜线
        canvas.drawLine(0, 0, bottomStartX, bottomY, linePaint);
        String leftText = df.format(leftEdge);
        float middleY = bottomY / 2.0F;
        canvas.drawText(leftText, 0.0F, middleY, textPaint);
        canvas.drawLine(topX, 0, bottomEndX, bottomY, linePaint);

        //右侧斜边字体
        if (offsetPx == 0.0) {
            canvas.drawText(df.format(rightEdge), (float) (topPx - (topPx - bottomPx) / 2.0), middleY, textPaint);
        } else {
            double halfGap = (topPx - bottomPx) / 2.0;
            // This is an exact double comparison, so only an offset that evaluates to the same
            // value as (top - bottom) / 2 counts as centred.
            if (offsetPx == halfGap) {
                canvas.drawText(df.format(rightEdge), (float) (bottomEnd + offsetPx / 2.0), middleY, textPaint);
            } else if (offsetPx > halfGap) {
                canvas.drawText(df.format(rightEdge), (float) (bottomPx + (offsetPx - offsetPx / 4.0 + 20.0)), middleY, textPaint);
            }
        }

        //中线
        canvas.drawLine(centerX, 0, centerX, bottomY, textPaint);
        canvas.drawText(df.format(middleSlant), centerX, middleY, textPaint);
        canvas.save();
        mTiImg2.setImageBitmap(bitmap);
        mTiTv2.setVisibility(View.VISIBLE);
    }

    /**
     * 垂梯 后图
     */
    private void chuiHouTu(double heightPx, double leftEdge, double rightEdge, double offsetPx, double topPx,
            double bottomPx, double middleSlant) {
        // Same layout as chuiCeTu, labelled with the length fields mEt11 and mEt22 and shown in
        // mTiImg3.
        String widthText = new DecimalFormat("0").format(topPx);
        String heightText = new DecimalFormat("0").format(heightPx + 20.0);
        Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(widthText), Integer.parseInt(heightText), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint linePaint = new Paint();
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(1);
        linePaint.setStrokeCap(Paint.Cap.ROUND);// 设置画笔断开处为圆形
        linePaint.setAntiAlias(true);// 去锯齿
        linePaint.setStyle(Paint.Style.STROKE);
        Paint textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(40);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        DecimalFormat df = new DecimalFormat("0.00");
        //上口线
        float topX = (float) topPx;
        canvas.drawLine(0, 0, topX, 0, linePaint);
        String topText = df.format(Double.parseDouble(mEt11.getText().toString()));
        float centerX = topX / 2.0F;
        canvas.drawText(topText, centerX, 50.0F, textPaint);
        //下口线
        float bottomStartX = (float) offsetPx;
        double bottomEnd = bottomPx + offsetPx;
        float bottomEndX = (float) bottomEnd;
        float bottomY = (float) heightPx;
        canvas.drawLine(bottomStartX, bottomY, bottomEndX, bottomY, linePaint);
        canvas.drawText(df.format(Double.parseDouble(mEt22.getText().toString())), centerX, 20.0F + bottomY, textPaint);
        //两侧斜线
        canvas.drawLine(0, 0, bottomStartX, bottomY, linePaint);
        String leftText = df.format(leftEdge);
        float middleY = bottomY / 2.0F;
        canvas.drawText(leftText, 0.0F, middleY, textPaint);
        canvas.drawLine(topX, 0, bottomEndX, bottomY, linePaint);

        //右侧斜边字体
        if (offsetPx == 0.0) {
            canvas.drawText(df.format(rightEdge), (float) (topPx - (topPx - bottomPx) / 2.0), middleY, textPaint);
        } else {
            double halfGap = (topPx - bottomPx) / 2.0;
            if (offsetPx == halfGap) {
                canvas.drawText(df.format(rightEdge), (float) (bottomEnd + offsetPx / 2.0), (float) (heightPx / 2.0), textPaint);
            } else if (offsetPx > halfGap) {
                canvas.drawText(df.format(rightEdge), (float) (bottomPx + (offsetPx - offsetPx / 4.0 + 20.0)), middleY, textPaint);
            }
        }

        //中线
        canvas.drawLine(centerX, 0, centerX, bottomY, textPaint);
        canvas.drawText(df.format(middleSlant), centerX, middleY, textPaint);
        canvas.save();
        mTiImg3.setImageBitmap(bitmap);
        mTiTv3.setVisibility(View.VISIBLE);
    }


    /**
     * 垂梯 正图
     */
    private void chuiZhenTu(double topPx, double bottomPx, double offsetPx, double heightPx, double leftEdge,
            double rightEdge, double middleSlant) {
        // Front face for chuiTi, labelled with mEt11 and mEt22 and shown in mTiImg1; the pixel
        // height is logged at debug level first.
        AppLogger.logDebug(TAG, "zheng_xiegao:" + heightPx);
        String widthText = new DecimalFormat("0").format(topPx);
        String heightText = new DecimalFormat("0").format(heightPx + 20.0);
        Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(widthText), Integer.parseInt(heightText), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint linePaint = new Paint();
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(1);
        linePaint.setStrokeCap(Paint.Cap.ROUND);// 设置画笔断开处为圆形
        linePaint.setAntiAlias(true);// 去锯齿
        linePaint.setStyle(Paint.Style.STROKE);
        Paint textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(40);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        DecimalFormat df = new DecimalFormat("0.00");
        //上口线
        float topX = (float) topPx;
        canvas.drawLine(0, 0, topX, 0, linePaint);
        String topText = df.format(Double.parseDouble(mEt11.getText().toString()));
        float topLabelX = topX / 2.0F;
        canvas.drawText(topText, topLabelX, 50.0F, textPaint);
        //下口线
        float bottomStartX = (float) offsetPx;
        float bottomY = (float) heightPx;
        double bottomEnd = bottomPx + offsetPx;
        float bottomEndX = (float) bottomEnd;
        canvas.drawLine(bottomStartX, bottomY, bottomEndX, bottomY, linePaint);
        // This lower label's baseline is 30 px below the bottom line, unlike the 20 px used by the
        // other views.
        canvas.drawText(df.format(Double.parseDouble(mEt22.getText().toString())), topLabelX, (float) (heightPx + 30.0), textPaint);
        //两侧斜线
        canvas.drawLine(0, 0, bottomStartX, bottomY, linePaint);
        String leftText = df.format(leftEdge);
        float middleY = (float) (heightPx / 2.0);
        canvas.drawText(leftText, 0.0F, middleY, textPaint);
        canvas.drawLine(topX, 0, bottomEndX, bottomY, linePaint);

        //右侧斜边字体
        if (offsetPx == 0.0) {
            canvas.drawText(df.format(rightEdge), (float) (topPx - (topPx - bottomPx) / 2.0), middleY, textPaint);
        } else {
            double halfGap = (topPx - bottomPx) / 2.0;
            if (offsetPx == halfGap) {
                canvas.drawText(df.format(rightEdge), (float) (bottomEnd + offsetPx / 2.0), middleY, textPaint);
            } else if (offsetPx > halfGap) {
                canvas.drawText(df.format(rightEdge), (float) (bottomPx + (offsetPx - offsetPx / 4.0 + 20.0)), middleY, textPaint);
            }
        }

        //中线
        float centerX = (float) (topPx / 2.0);
        canvas.drawLine(centerX, 0, centerX, bottomY, textPaint);
        canvas.drawText(df.format(middleSlant), centerX, middleY, textPaint);
        canvas.save();
        mTiImg1.setImageBitmap(bitmap);
        mTiTv1.setVisibility(View.VISIBLE);
    }


    /**
     * 垂梯 右侧图
     */
    private void chuiYouTu(double heightPx, double leftEdge, double rightEdge, double offsetPx, double topPx,
            double bottomPx, double middleSlant) {
        // Fourth face for chuiTi, labelled with mEt1 and mEt2 and shown in mTiImg4.
        String widthText = new DecimalFormat("0").format(topPx);
        String heightText = new DecimalFormat("0").format(heightPx + 20.0);
        Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(widthText), Integer.parseInt(heightText), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint linePaint = new Paint();
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(1);
        linePaint.setStrokeCap(Paint.Cap.ROUND);// 设置画笔断开处为圆形
        linePaint.setAntiAlias(true);// 去锯齿
        linePaint.setStyle(Paint.Style.STROKE);
        Paint textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(40);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        DecimalFormat df = new DecimalFormat("0.00");
        //上口线
        float topX = (float) topPx;
        canvas.drawLine(0, 0, topX, 0, linePaint);
        String topText = df.format(Double.parseDouble(mEt1.getText().toString()));
        float centerX = topX / 2.0F;
        canvas.drawText(topText, centerX, 50.0F, textPaint);
        //下口线
        float bottomStartX = (float) offsetPx;
        float bottomY = (float) heightPx;
        double bottomEnd = bottomPx + offsetPx;
        float bottomEndX = (float) bottomEnd;
        canvas.drawLine(bottomStartX, bottomY, bottomEndX, bottomY, linePaint);
        canvas.drawText(df.format(Double.parseDouble(mEt2.getText().toString())), centerX, 20.0F + bottomY, textPaint);
        //两侧斜线
        canvas.drawLine(0, 0, bottomStartX, bottomY, linePaint);
        String leftText = df.format(leftEdge);
        float middleY = bottomY / 2.0F;
        canvas.drawText(leftText, 0.0F, middleY, textPaint);
        canvas.drawLine(topX, 0, bottomEndX, bottomY, linePaint);

        //右侧斜边字体
        if (offsetPx == 0.0) {
            canvas.drawText(df.format(rightEdge), (float) (topPx - (topPx - bottomPx) / 2.0), middleY, textPaint);
        } else {
            double halfGap = (topPx - bottomPx) / 2.0;
            if (offsetPx == halfGap) {
                canvas.drawText(df.format(rightEdge), (float) (bottomEnd + offsetPx / 2.0), middleY, textPaint);
            } else if (offsetPx > halfGap) {
                canvas.drawText(df.format(rightEdge), (float) (bottomPx + (offsetPx - offsetPx / 4.0 + 20.0)), middleY, textPaint);
            }
        }

        //中线
        canvas.drawLine(centerX, 0, centerX, bottomY, textPaint);
        canvas.drawText(df.format(middleSlant), centerX, middleY, textPaint);
        canvas.save();
        mTiImg4.setImageBitmap(bitmap);
        mTiTv4.setVisibility(View.VISIBLE);
    }


    /**
     * 垂梯
     * <p>
     * 按勾选的前后左右垂直面计算四个面的展开图。
     */
    private void chuiTi() {
        // Validates the same five fields as zhengTi, then reads them directly with
        // Double.parseDouble.
        if (TextUtils.isEmpty(mEt1.getText().toString())) {
            DialogHelper.showMessage(TiPianActivity.this, "请输入A");
            return;
        }
        if (TextUtils.isEmpty(mEt11.getText().toString())) {
            DialogHelper.showMessage(TiPianActivity.this, "请输入B");
            return;
        }
        if (TextUtils.isEmpty(mEt2.getText().toString())) {
            DialogHelper.showMessage(TiPianActivity.this, "请输入边高");
            return;
        }
        if (TextUtils.isEmpty(mEt22.getText().toString())) {
            DialogHelper.showMessage(TiPianActivity.this, "请输入底宽");
            return;
        }
        if (TextUtils.isEmpty(mEtXl.getText().toString())) {
            DialogHelper.showMessage(TiPianActivity.this, "请输入高");
            return;
        }
        ll_result_out.setVisibility(View.VISIBLE);

        WindowManager windowManager = getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;

        // Same scaling as zhengTi: shtb and sdhl are the lower edges in pixels, and sxl is the
        // height scaled by mEt11.
        double htbl = Double.parseDouble(mEt2.getText().toString()) / Double.parseDouble(mEt1.getText().toString());
        double dhl = Double.parseDouble(mEt22.getText().toString()) / Double.parseDouble(mEt11.getText().toString());
        double width = widthPixels;
        double shtb = width * htbl;
        double sdhl = width * dhl;
        double eLong = Double.parseDouble(mEtXl.getText().toString());
        double sxl = eLong / Double.parseDouble(mEt11.getText().toString()) * width;

        //镜像图距边距
        double halfWidth = width / 2.0;
        // jxjbl and ysqjl are the offsets that centre a lower edge of shtb or sdhl under a
        // full-width top: (1080 - 540) / 2 = 270 in the running example.
        double jxjbl = halfWidth - shtb / 2.0;
        double ysqjl = halfWidth - sdhl / 2.0;

        // Each face gets an inset gap in real units and a lower-edge offset in pixels. A face
        // flagged vertical gets gap 0, and the opposite face takes the whole difference for its
        // direction: mEt1 - mEt2 for front/back, or mEt11 - mEt22 for left/right. rightGap stays 0
        // unless the right flag is off, in which case it takes rightGapRaw.
        double rightGap = 0.0;
        double backOffsetPx;
        double leftOffsetPx;
        double rightGapRaw;
        double rightOffsetPx;
        double leftGap;
        double backGap;
        // Front flagged: the back face takes the full width difference, and its lower edge is
        // pushed to the far side at 2 × jxjbl = width - shtb. With no left/right flag, the length
        // difference is split evenly and both side offsets are centred.
        if (qian == 1) {
            backOffsetPx = jxjbl * 2.0;
            backGap = Double.parseDouble(mEt1.getText().toString()) - Double.parseDouble(mEt2.getText().toString());
            if (left == 0 && right == 0) {
                rightOffsetPx = width - sdhl - ysqjl;
                leftGap = Double.parseDouble(mEt11.getText().toString()) / 2.0
                        - Double.parseDouble(mEt22.getText().toString()) / 2.0;
                rightGapRaw = Double.parseDouble(mEt11.getText().toString()) - Double.parseDouble(mEt22.getText().toString())
                        - leftGap;
                leftOffsetPx = ysqjl;
            } else {
                rightOffsetPx = 0.0;
                leftGap = 0.0;
                rightGapRaw = 0.0;
                leftOffsetPx = 0.0;
            }
        } else {
            backOffsetPx = 0.0;
            backGap = 0.0;
            rightOffsetPx = 0.0;
            leftGap = 0.0;
            rightGapRaw = 0.0;
            leftOffsetPx = 0.0;
        }
        double frontOffsetPx;
        double frontGap;
        // Back flagged mirrors the front case, with frontGap taking the full difference. With no
        // left/right flag it also splits the length difference, swaps which side offset is
        // centred, and zeroes backGap and backOffsetPx.
        if (hou == 2) {
            frontOffsetPx = jxjbl * 2.0;
            frontGap = Double.parseDouble(mEt1.getText().toString()) - Double.parseDouble(mEt2.getText().toString());
            if (left == 0 && right == 0) {
                rightGapRaw = Double.parseDouble(mEt11.getText().toString()) / 2.0
                        - Double.parseDouble(mEt22.getText().toString()) / 2.0;
                leftGap = Double.parseDouble(mEt11.getText().toString()) - Double.parseDouble(mEt22.getText().toString())
                        - rightGapRaw;
                backGap = 0.0;
                backOffsetPx = 0.0;
                leftOffsetPx = width - sdhl - ysqjl;
                rightOffsetPx = ysqjl;
            } else {
                backOffsetPx = 0.0;
                backGap = 0.0;
            }
        } else {
            frontOffsetPx = 0.0;
            frontGap = 0.0;
        }
        // Left flagged: the right face takes the whole length difference, and its lower edge goes
        // to 2 × ysqjl. With neither front nor back flagged, the width difference is split evenly
        // between front and back.
        if (left == 3) {
            rightOffsetPx = ysqjl * 2.0;
            rightGapRaw = Double.parseDouble(mEt11.getText().toString()) - Double.parseDouble(mEt22.getText().toString());
            if (qian == 0 && hou == 0) {
                backOffsetPx = width - shtb - jxjbl;
                frontGap = Double.parseDouble(mEt1.getText().toString()) / 2.0
                        - Double.parseDouble(mEt2.getText().toString()) / 2.0;
                backGap = Double.parseDouble(mEt1.getText().toString()) - Double.parseDouble(mEt2.getText().toString())
                        - frontGap;
                frontOffsetPx = jxjbl;
                leftGap = 0.0;
                leftOffsetPx = 0.0;
            } else {
                leftGap = 0.0;
                leftOffsetPx = 0.0;
            }
        }
        // Right flagged mirrors the left case, using leftGap and leftOffsetPx; otherwise rightGap
        // takes whatever rightGapRaw the branches above produced.
        if (right == 4) {
            leftOffsetPx = ysqjl * 2.0;
            leftGap = Double.parseDouble(mEt11.getText().toString()) - Double.parseDouble(mEt22.getText().toString());
            if (qian == 0 && hou == 0) {
                backGap = Double.parseDouble(mEt1.getText().toString()) / 2.0
                        - Double.parseDouble(mEt2.getText().toString()) / 2.0;
                frontOffsetPx = width - shtb - jxjbl;
                frontGap = Double.parseDouble(mEt1.getText().toString()) - Double.parseDouble(mEt2.getText().toString())
                        - backGap;
                backOffsetPx = jxjbl;
                rightOffsetPx = 0.0;
            } else {
                rightOffsetPx = 0.0;
            }
        } else {
            rightGap = rightGapRaw;
        }
        //未勾选任何垂直面时按居中计算
        if (qian == 0 && hou == 0 && left == 0 && right == 0) {
            leftGap = Double.parseDouble(mEt11.getText().toString()) / 2.0
                    - Double.parseDouble(mEt22.getText().toString()) / 2.0;
            rightGap = Double.parseDouble(mEt11.getText().toString()) - Double.parseDouble(mEt22.getText().toString()) - leftGap;
            frontGap = Double.parseDouble(mEt1.getText().toString()) / 2.0
                    - Double.parseDouble(mEt2.getText().toString()) / 2.0;
            backGap = Double.parseDouble(mEt1.getText().toString()) - Double.parseDouble(mEt2.getText().toString()) - frontGap;
            leftOffsetPx = ysqjl;
            backOffsetPx = width - shtb - jxjbl;
            rightOffsetPx = width - sdhl - ysqjl;
        } else {
            // When any face is flagged, jxjbl is replaced by frontOffsetPx, and that value becomes
            // the lower-edge offset of the chuiYouTu view.
            jxjbl = frontOffsetPx;
        }

        // Each face's slant height is sqrt(gap² + height²); the pixel version scales the gap by
        // width / mEt11 to match sxl. Corner edges add the neighbouring face's gap, e.g.
        // frontLeftEdge = sqrt(frontSlant² + leftGap²). In the centred example, frontSlant =
        // sqrt(100² + 200²) ≈ 223.61 and frontLeftEdge = sqrt(50000 + 150²) ≈ 269.26.
        double frontSlant = Math.sqrt(Math.pow(frontGap, 2.0) + Math.pow(eLong, 2.0));
        double frontSlantPx = Math.sqrt(Math.pow(frontGap / Double.parseDouble(mEt11.getText().toString()) * width, 2.0) + Math.pow(sxl, 2.0));
        double frontLeftEdge = Math.sqrt(Math.pow(frontSlant, 2.0) + Math.pow(leftGap, 2.0));
        double frontRightEdge = Math.sqrt(Math.pow(frontSlant, 2.0) + Math.pow(rightGap, 2.0));
        double leftSlant = Math.sqrt(Math.pow(leftGap, 2.0) + Math.pow(eLong, 2.0));
        double leftSlantPx = Math.sqrt(Math.pow(leftGap / Double.parseDouble(mEt11.getText().toString()) * width, 2.0) + Math.pow(sxl, 2.0));
        double backLeftEdge = Math.sqrt(Math.pow(backGap, 2.0) + Math.pow(leftSlant, 2.0));
        double backSlant = Math.sqrt(Math.pow(backGap, 2.0) + Math.pow(eLong, 2.0));
        double backSlantPx = Math.sqrt(Math.pow(backGap / Double.parseDouble(mEt11.getText().toString()) * width, 2.0) + Math.pow(sxl, 2.0));
        double backRightEdge = Math.sqrt(Math.pow(rightGap, 2.0) + Math.pow(backSlant, 2.0));
        double rightSlant = Math.sqrt(Math.pow(rightGap, 2.0) + Math.pow(eLong, 2.0));
        double rightSlantPx = Math.sqrt(Math.pow(rightGap / Double.parseDouble(mEt11.getText().toString()) * width, 2.0) + Math.pow(sxl, 2.0));

        // A corner edge is shared by two faces, so it labels both views. frontLeftEdge is the
        // front view's left edge and the side view's right edge, and backLeftEdge is the side
        // view's left edge and the back view's right edge. The lower offsets passed are
        // leftOffsetPx for the front, backOffsetPx for the side, rightOffsetPx for the back and
        // jxjbl for the right view.
        chuiZhenTu(width, sdhl, leftOffsetPx, frontSlantPx, frontLeftEdge, frontRightEdge, frontSlant);
        chuiCeTu(leftSlantPx, width, shtb, frontLeftEdge, backOffsetPx, backLeftEdge, leftSlant);
        chuiHouTu(backSlantPx, backRightEdge, backLeftEdge, rightOffsetPx, width, sdhl, backSlant);
        chuiYouTu(rightSlantPx, frontRightEdge, backRightEdge, jxjbl, width, shtb, rightSlant);
    }

    /**
     * 偏梯
     * <p>
     * 按上下口的偏移量计算四个面的展开图。
     */
    private void pianTi() {
        // Validates the five required fields and turns every non-empty field's expression into a
        // plain number in place. It then computes four faces whose lower opening is shifted by the
        // two optional offsets.
        if (TextUtils.isEmpty(mEt1.getText().toString())) {
            DialogHelper.showMessage(TiPianActivity.this, "请输入A");
            return;
        }
        if (TextUtils.isEmpty(mEt11.getText().toString())) {
            DialogHelper.showMessage(TiPianActivity.this, "请输入B");
            return;
        }
        if (TextUtils.isEmpty(mEt2.getText().toString())) {
            DialogHelper.showMessage(TiPianActivity.this, "请输入边高");
            return;
        }
        if (TextUtils.isEmpty(mEt22.getText().toString())) {
            DialogHelper.showMessage(TiPianActivity.this, "请输入底宽");
            return;
        }
        if (TextUtils.isEmpty(mEtXl.getText().toString())) {
            DialogHelper.showMessage(TiPianActivity.this, "请输入高");
            return;
        }
        //将输入框中的算式计算为数值
        for (int i = 0; i < editTextList.size(); i++) {
            EditText et = editTextList.get(i);
            if (null != et && !TextUtils.isEmpty(et.getText().toString())) {
                String stringCopy = et.getText().toString().replaceAll("×", "*").replaceAll("÷", "/");
                try {
                    et.setText(BigDecimal.valueOf(new ExpressionBuilder(stringCopy).build().evaluate())
                            .setScale(10, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
                } catch (IllegalArgumentException | ArithmeticException e) {
                    DialogHelper.showMessage(TiPianActivity.this, "算式有误");
                    return;
                }
            }
        }

        ll_result_out.setVisibility(View.VISIBLE);

        WindowManager windowManager = getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;

        // Scaling as in zhengTi; every pixel length below is relative to the full-width upper
        // edge.
        double htbl = Double.parseDouble(mEt2.getText().toString()) / Double.parseDouble(mEt1.getText().toString());
        double dhl = Double.parseDouble(mEt22.getText().toString()) / Double.parseDouble(mEt11.getText().toString());
        double width = widthPixels;
        double shtb = width * htbl;
        double sdhl = width * dhl;
        double eLong = Double.parseDouble(mEtXl.getText().toString());
        double sxl = eLong / Double.parseDouble(mEt11.getText().toString()) * width;

        //上口中下口偏移量（长方向）
        double YL;
        double pyjlpxright;
        // An empty offset counts as 0. pyjlpxright converts the length offset to pixels against
        // sdhl, which equals YL / mEt11 × width. Example: YL 50, mEt22 300 and sdhl 540 give 90
        // px.
        if (!TextUtils.isEmpty(mEt3.getText().toString())) {
            YL = Double.parseDouble(mEt3.getText().toString());
            pyjlpxright = YL / Double.parseDouble(mEt22.getText().toString()) * sdhl;
        } else {
            pyjlpxright = 0.0;
            YL = 0.0;
        }
        //上口中下口偏移量（宽方向）
        double YLx;
        double pydhpx;
        // The width offset YLx converts to pixels against shtb: 20 / 200 × 540 = 54 px with the
        // example widths.
        if (!TextUtils.isEmpty(mEt33.getText().toString())) {
            YLx = Double.parseDouble(mEt33.getText().toString());
            pydhpx = YLx / Double.parseDouble(mEt2.getText().toString()) * shtb;
        } else {
            pydhpx = 0.0;
            YLx = 0.0;
        }

        // frontGap is the centred inset plus the width offset, and backGap later takes the rest of
        // mEt1 - mEt2. Example: 100 + 20 = 120, leaving 200 - 120 = 80.
        double frontGap = Double.parseDouble(mEt1.getText().toString()) / 2.0
                - Double.parseDouble(mEt2.getText().toString()) / 2.0 + YLx;
        double halfWidth = width / 2.0;
        //镜像图距边距
        double jxjbl = halfWidth - shtb / 2.0 + pydhpx;
        // leftGap = 150 + 50 = 200 in the example, so rightGap = 300 - 200 = 100.
        double leftGap = Double.parseDouble(mEt11.getText().toString()) / 2.0
                - Double.parseDouble(mEt22.getText().toString()) / 2.0 + YL;
        double ysqjl = halfWidth - sdhl / 2.0 + pyjlpxright;
        double ysgd = width - sdhl - ysqjl;
        double jxgd = width - shtb - jxjbl;

        // Slants and corner edges follow chuiTi's formulas: frontSlant = sqrt(120² + 200²) ≈
        // 233.24 and frontLeftEdge = sqrt(54400 + 200²) ≈ 307.25.
        double frontSlant = Math.sqrt(Math.pow(frontGap, 2.0) + Math.pow(eLong, 2.0));
        double frontSlantPx = Math.sqrt(Math.pow(frontGap / Double.parseDouble(mEt11.getText().toString()) * width, 2.0) + Math.pow(sxl, 2.0));
        double frontLeftEdge = Math.sqrt(Math.pow(frontSlant, 2.0) + Math.pow(leftGap, 2.0));
        double rightGap = Double.parseDouble(mEt11.getText().toString()) - Double.parseDouble(mEt22.getText().toString())
                - leftGap;
        double frontRightEdge = Math.sqrt(Math.pow(frontSlant, 2.0) + Math.pow(rightGap, 2.0));
        double backGap = Double.parseDouble(mEt1.getText().toString()) - Double.parseDouble(mEt2.getText().toString()) - frontGap;
        double leftSlant = Math.sqrt(Math.pow(leftGap, 2.0) + Math.pow(eLong, 2.0));
        double leftSlantPx = Math.sqrt(Math.pow(leftGap / Double.parseDouble(mEt11.getText().toString()) * width, 2.0) + Math.pow(sxl, 2.0));
        double backLeftEdge = Math.sqrt(Math.pow(backGap, 2.0) + Math.pow(leftSlant, 2.0));
        double backSlant = Math.sqrt(Math.pow(backGap, 2.0) + Math.pow(eLong, 2.0));
        double backSlantPx = Math.sqrt(Math.pow(backGap / Double.parseDouble(mEt11.getText().toString()) * width, 2.0) + Math.pow(sxl, 2.0));
        double backRightEdge = Math.sqrt(Math.pow(rightGap, 2.0) + Math.pow(backSlant, 2.0));
        double rightSlant = Math.sqrt(Math.pow(rightGap, 2.0) + Math.pow(eLong, 2.0));
        double rightSlantPx = Math.sqrt(Math.pow(rightGap / Double.parseDouble(mEt11.getText().toString()) * width, 2.0) + Math.pow(sxl, 2.0));

        // As in chuiTi, each corner edge labels the two views that share it. The real offsets YL
        // and YLx are passed along to label the dashed offset lines.
        pianZhenTu(width, sdhl, frontSlantPx, ysqjl, frontLeftEdge, pyjlpxright, frontRightEdge, frontSlant, YL);
        pianCeTu(leftSlantPx, width, shtb, frontLeftEdge, jxgd, backLeftEdge, pydhpx, leftSlant, YLx);
        pianHouTu(backSlantPx, backRightEdge, backLeftEdge, ysgd, pyjlpxright, width, sdhl, backSlant, YL);
        pianYouTu(rightSlantPx, frontRightEdge, backRightEdge, pydhpx, jxjbl, width, shtb, rightSlant, YLx);
    }

    /**
     * 偏梯 侧图
     */
    private void pianCeTu(double heightPx, double topPx, double bottomPx, double rightEdge, double offsetPx,
            double leftEdge, double shiftPx, double middleSlant, double shift) {
        // Draws the side face into mTiImg2. A dashed red line runs from the upper midpoint to a
        // point shiftPx left of it on the lower edge, a solid segment marks that offset along the
        // bottom, and the real offset is its label. The bitmap is topPx wide and heightPx + 20
        // tall.
        String widthText = new DecimalFormat("0").format(topPx);
        String heightText = new DecimalFormat("0").format(20.0 + heightPx);
        Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(widthText), Integer.parseInt(heightText), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint linePaint = new Paint();
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(1);
        linePaint.setStrokeCap(Paint.Cap.ROUND);// 设置画笔断开处为圆形
        linePaint.setAntiAlias(true);// 去锯齿
        linePaint.setStyle(Paint.Style.STROKE);
        Paint textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(40);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        Paint dashPaint = new Paint();
        dashPaint.setColor(Color.RED);
        dashPaint.setStrokeWidth(1);
        // Dash pattern of 4 px drawn and 4 px skipped, starting at phase 0.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{4.0F, 4.0F}, 0.0F));
        dashPaint.setStrokeCap(Paint.Cap.ROUND);
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        DecimalFormat df = new DecimalFormat("0.00");

        //上口线
        float topX = (float) topPx;
        canvas.drawLine(0, 0, topX, 0, linePaint);
        String topText = df.format(Double.parseDouble(mEt1.getText().toString()));
        float centerX = topX / 2.0F;
        canvas.drawText(topText, centerX, 50.0F, textPaint);
        //下口线
        float bottomStartX = (float) offsetPx;
        float bottomY = (float) heightPx;
        float bottomEndX = (float) (offsetPx + bottomPx);
        canvas.drawLine(bottomStartX, bottomY, bottomEndX, bottomY, linePaint);
        // Lower label at a third of the lower edge length from the left: 540 / 3 = 180 px in the
        // example.
        canvas.drawText(df.format(Double.parseDouble(mEt2.getText().toString())), (float) bottomPx / 3.0F, 20.0F + bottomY,
                textPaint);
        //两侧斜线
        canvas.drawLine(0, 0, bottomStartX, bottomY, linePaint);
        String leftText = df.format(leftEdge);
        float middleY = bottomY / 2.0F;
        canvas.drawText(leftText, 0.0F, middleY, textPaint);
        canvas.drawLine(topX, 0, bottomEndX, bottomY, linePaint);
        // The right edge label sits a fixed 110 px inside the right border, instead of the case
        // analysis used by the chui views.
        canvas.drawText(df.format(rightEdge), topX - 110.0F, middleY, textPaint);
        //中线
        canvas.drawLine(centerX, 0, centerX, bottomY, textPaint);
        canvas.drawText(df.format(middleSlant), centerX, middleY, textPaint);
        //偏移线
        float shiftX = (float) (topPx / 2.0 - shiftPx);
        canvas.drawLine(centerX, 0, shiftX, bottomY, dashPaint);
        canvas.drawLine(centerX, bottomY, shiftX, bottomY, textPaint);
        // Offset label at (topPx - shiftPx) / 2, that is (1080 - 54) / 2 = 513.
        canvas.drawText(df.format(shift), (float) (topPx - shiftPx) / 2.0F, bottomY, textPaint);
        canvas.save();
        mTiImg2.setImageBitmap(bitmap);
        mTiTv2.setVisibility(View.VISIBLE);
    }

    /**
     * 偏梯 后图
     */
    private void pianHouTu(double heightPx, double leftEdge, double rightEdge, double offsetPx, double shiftPx,
            double topPx, double bottomPx, double middleSlant, double shift) {
        // Back face into mTiImg3, labelled with the length fields; the dashed offset line goes to
        // the midpoint minus shiftPx, and no solid bottom segment is drawn.
        String widthText = new DecimalFormat("0").format(topPx);
        String heightText = new DecimalFormat("0").format(20.0 + heightPx);
        Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(widthText), Integer.parseInt(heightText), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint linePaint = new Paint();
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(1);
        linePaint.setStrokeCap(Paint.Cap.ROUND);// 设置画笔断开处为圆形
        linePaint.setAntiAlias(true);// 去锯齿
        linePaint.setStyle(Paint.Style.STROKE);
        Paint textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(40);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        Paint dashPaint = new Paint();
        dashPaint.setColor(Color.RED);
        dashPaint.setStrokeWidth(1);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{4.0F, 4.0F}, 0.0F));
        dashPaint.setStrokeCap(Paint.Cap.ROUND);
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        DecimalFormat df = new DecimalFormat("0.00");

        //上口线
        float topX = (float) topPx;
        canvas.drawLine(0, 0, topX, 0, linePaint);
        String topText = df.format(Double.parseDouble(mEt11.getText().toString()));
        float centerX = topX / 2.0F;
        canvas.drawText(topText, centerX, 50.0F, textPaint);
        //下口线
        float bottomStartX = (float) offsetPx;
        float bottomY = (float) heightPx;
        float bottomEndX = (float) (bottomPx + offsetPx);
        canvas.drawLine(bottomStartX, bottomY, bottomEndX, bottomY, linePaint);
        // Lower label at half the lower edge length: 540 / 2 = 270 px.
        canvas.drawText(df.format(Double.parseDouble(mEt22.getText().toString())), (float) bottomPx / 2.0F, 20.0F + bottomY,
                textPaint);
        //两侧斜线
        canvas.drawLine(0, 0, bottomStartX, bottomY, linePaint);
        String leftText = df.format(leftEdge);
        float middleY = bottomY / 2.0F;
        canvas.drawText(leftText, 0.0F, middleY, textPaint);
        canvas.drawLine(topX, 0, bottomEndX, bottomY, linePaint);
        canvas.drawText(df.format(rightEdge), topX - 110.0F, middleY, textPaint);
        //中线
        canvas.drawLine(centerX, 0, centerX, bottomY, textPaint);
        canvas.drawText(df.format(middleSlant), centerX, middleY, textPaint);
        //偏移线
        canvas.drawLine(centerX, 0, (float) (topPx / 2.0 - shiftPx), bottomY, dashPaint);
        canvas.drawText(df.format(shift), (float) (topPx - shiftPx) / 2.0F, bottomY, textPaint);
        canvas.save();
        mTiImg3.setImageBitmap(bitmap);
        mTiTv3.setVisibility(View.VISIBLE);
    }


    /**
     * 偏梯 右侧图
     */
    private void pianYouTu(double heightPx, double leftEdge, double rightEdge, double shiftPx, double offsetPx,
            double topPx, double bottomPx, double middleSlant, double shift) {
        // Right-side face into mTiImg4, labelled with the width fields; its offset point is the
        // midpoint plus shiftPx, the opposite sign from pianCeTu.
        String widthText = new DecimalFormat("0").format(topPx);
        String heightText = new DecimalFormat("0").format(20.0 + heightPx);
        Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(widthText), Integer.parseInt(heightText), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint linePaint = new Paint();
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(1);
        linePaint.setStrokeCap(Paint.Cap.ROUND);// 设置画笔断开处为圆形
        linePaint.setAntiAlias(true);// 去锯齿
        linePaint.setStyle(Paint.Style.STROKE);
        Paint textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(40);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        Paint dashPaint = new Paint();
        dashPaint.setColor(Color.RED);
        dashPaint.setStrokeWidth(1);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{4.0F, 4.0F}, 0.0F));
        dashPaint.setStrokeCap(Paint.Cap.ROUND);
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        DecimalFormat df = new DecimalFormat("0.00");

        //上口线
        float topX = (float) topPx;
        canvas.drawLine(0, 0, topX, 0, linePaint);
        String topText = df.format(Double.parseDouble(mEt1.getText().toString()));
        float centerX = topX / 2.0F;
        canvas.drawText(topText, centerX, 50.0F, textPaint);
        //下口线
        float bottomStartX = (float) offsetPx;
        float bottomY = (float) heightPx;
        float bottomEndX = (float) (bottomPx + offsetPx);
        canvas.drawLine(bottomStartX, bottomY, bottomEndX, bottomY, linePaint);
        // Lower label at (topPx + bottomPx) / 2 = 810 px in the example.
        canvas.drawText(df.format(Double.parseDouble(mEt2.getText().toString())), (float) (topPx + bottomPx) / 2.0F,
                20.0F + bottomY, textPaint);
        //两侧斜线
        canvas.drawLine(0, 0, bottomStartX, bottomY, linePaint);
        String leftText = df.format(leftEdge);
        float middleY = bottomY / 2.0F;
        canvas.drawText(leftText, 0.0F, middleY, textPaint);
        canvas.drawLine(topX, 0, bottomEndX, bottomY, linePaint);
        canvas.drawText(df.format(rightEdge), topX - 110.0F, middleY, textPaint);
        //中线
        canvas.drawLine(centerX, 0, centerX, bottomY, textPaint);
        canvas.drawText(df.format(middleSlant), centerX, middleY, textPaint);
        //偏移线
        float shiftX = (float) (topPx / 2.0 + shiftPx);
        canvas.drawLine(centerX, 0, shiftX, bottomY, dashPaint);
        canvas.drawLine(centerX, bottomY, shiftX, bottomY, textPaint);
        canvas.drawText(df.format(shift), (float) (shiftPx + topPx) / 2.0F, bottomY, textPaint);
        canvas.save();
        mTiImg4.setImageBitmap(bitmap);
        mTiTv4.setVisibility(View.VISIBLE);
    }


    /**
     * 偏梯 正图
     */
    private void pianZhenTu(double topPx, double bottomPx, double heightPx, double offsetPx, double leftEdge,
            double shiftPx, double rightEdge, double middleSlant, double shift) {
        // Front face into mTiImg1, labelled with the length fields. The lower edge starts at
        // offsetPx (ysqjl, 360 in the example), and the dashed line goes to the midpoint plus
        // shiftPx.
        String widthText = new DecimalFormat("0").format(topPx);
        String heightText = new DecimalFormat("0").format(20.0 + heightPx);
        Bitmap bitmap = Bitmap.createBitmap(Integer.parseInt(widthText), Integer.parseInt(heightText), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint linePaint = new Paint();
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(1);
        linePaint.setStrokeCap(Paint.Cap.ROUND);// 设置画笔断开处为圆形
        linePaint.setAntiAlias(true);// 去锯齿
        linePaint.setStyle(Paint.Style.STROKE);
        Paint textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(40);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        Paint dashPaint = new Paint();
        dashPaint.setColor(Color.RED);
        dashPaint.setStrokeWidth(1);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{4.0F, 4.0F}, 0.0F));
        dashPaint.setStrokeCap(Paint.Cap.ROUND);
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        DecimalFormat df = new DecimalFormat("0.00");

        //上口线
        float topX = (float) topPx;
        canvas.drawLine(0, 0, topX, 0, linePaint);
        canvas.drawText(df.format(Double.parseDouble(mEt11.getText().toString())), topX / 2.0F, 50.0F, textPaint);
        //下口线
        float bottomStartX = (float) offsetPx;
        float bottomY = (float) heightPx;
        float bottomEndX = (float) (bottomPx + offsetPx);
        canvas.drawLine(bottomStartX, bottomY, bottomEndX, bottomY, linePaint);
        // Lower label at (offsetPx + topPx) / 2 = 720, with its baseline on the bottom line
        // itself.
        canvas.drawText(df.format(Double.parseDouble(mEt22.getText().toString())), (float) (offsetPx + topPx) / 2.0F, bottomY,
                textPaint);
        //两侧斜线
        canvas.drawLine(0, 0, bottomStartX, bottomY, linePaint);
        String leftText = df.format(leftEdge);
        float middleY = (float) (heightPx / 2.0);
        canvas.drawText(leftText, 0.0F, middleY, textPaint);
        canvas.drawLine(topX, 0, bottomEndX, bottomY, linePaint);
        canvas.drawText(df.format(rightEdge), (float) (topPx - 110.0), middleY, textPaint);
        //中线
        double halfTop = topPx / 2.0;
        float centerX = (float) halfTop;
        canvas.drawLine(centerX, 0, centerX, bottomY, textPaint);
        canvas.drawText(df.format(middleSlant), centerX, middleY, textPaint);
        //偏移线
        canvas.drawLine(centerX, 0, (float) (halfTop + shiftPx), bottomY, dashPaint);
        canvas.drawText(df.format(shift), (float) (halfTop + shiftPx / 3.0), bottomY, textPaint);
        canvas.save();
        mTiImg1.setImageBitmap(bitmap);
        mTiTv1.setVisibility(View.VISIBLE);
    }

    @JavascriptInterface
    @SuppressLint("ClickableViewAccessibility")
    public void init3D() {
        // Shows a bundled 3D page in the WebView card, behind the same login and membership checks
        // as the calculation. The first call that reaches the isLoad flag configures the WebView
        // and the card's touch handlers; later calls only show the card and reload the page. Any
        // exception, including one from the reflective calls, goes to CommonUtils.logException and
        // ends the method.
        try {
            Person currentUser = UserStore.getPerson();
            if (currentUser == null) {
                showLoginTip(TiPianActivity.this, "登录并购买会员后才能查看静态3D哦。\n(所有会员均为永久终生使用。)", true);
                return;
            }
            // The membership state is logged at info level before it is checked.
            AppLogger.logInfo(TAG, "会员等级：" + currentUser.getState());
            if (currentUser != null && currentUser.getState() != 4 && currentUser.getState() != 3 ) {
                showPayTip(TiPianActivity.this, "购买黄金会员才能查看静态3D哦\n(所有会员均为永久终生使用。)", true);
                return;
            }
            // setAllowUniversalAccessFromFileURLs is found by reflection on the settings' runtime
            // class and called with false, so scripts in file URLs do not get access to content
            // from any origin; the same call is repeated below on first setup.
            if (Build.VERSION.SDK_INT >= 16) {
                Class<?> clazz = forum_context.getSettings().getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(forum_context.getSettings(), false);
                }
            }
            // url is set before the isLoad check so both branches use the same asset page.
            url = "file:///android_asset/d8/index.html?model=11";
            cv_web.setVisibility(View.VISIBLE);
            // After the first setup, the card is simply reopened and the page reloaded from the
            // start.
            if (isLoad) {
                forum_context.loadUrl("file:///android_asset/d8/index.html?model=11");
                return;
            }
            // isLoad is set before the setup work, so later calls skip the listener and settings
            // setup below.
            isLoad = true;
            // The WebView's container is pushed below the status bar.
            ViewUtil.setTopMargin(ll_web, BarUtils.getStatusBarHeight());
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing only hides the card; the page stays loaded for the next open.
                    cv_web.setVisibility(View.GONE);
                }
            });

            //拖动按钮上下移动3D窗口
            iv_move.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Dragging iv_move moves the window vertically by shifting cv_web's top margin
                    // by each move's Y delta. A move that would take cvTop below zero is not
                    // added; the margin is left unchanged and the event is reported as not handled.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Touch-down records the starting raw position, so the first move measures
                        // from where the finger landed.
                        rawX = (int) event.getRawX();
                        rawY = (int) event.getRawY();
                        rX = (int) event.getRawY();
                        rY = (int) event.getRawY();
                    } else {
                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            int rawToX = (int) event.getRawX();
                            int rawToY = (int) event.getRawY();
                            // t is the vertical change since the last event. Example: cvTop 100
                            // with rawY going from 500 to 460 gives t = -40 and cvTop 60. If cvTop
                            // were 30, the same move would reach -10 and is refused; rawY has
                            // already been updated, so those 40 px are dropped rather than carried
                            // into the next move.
                            int t = rawToY - rawY;
                            rawX = rawToX;
                            rawY = rawToY;
                            if (cvTop + t < 0) {
                                return false;
                            }
                            cvTop = cvTop + t;
                            ViewUtil.setTopMargin(cv_web, cvTop);
                            return true;
                        }
                    }
                    // Up, cancel and other actions are consumed without moving the card.
                    return true;
                }
            });
            Class<?> clazz = forum_context.getSettings().getClass();
            Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
            if (method != null) {
                method.invoke(forum_context.getSettings(), false);
            }
            //这个是适应手机屏幕
            forum_context.getSettings().setUseWideViewPort(true);
            forum_context.getSettings().setLoadWithOverviewMode(true);
            forum_context.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            forum_context.getSettings().setUseWideViewPort(true);
            //支持javascript
            forum_context.getSettings().setJavaScriptEnabled(true);
            //缩放设置
            forum_context.getSettings().setSupportZoom(false);
            forum_context.getSettings().setBuiltInZoomControls(true);
            forum_context.getSettings().setDisplayZoomControls(true);
            //允许显示网络图片
            forum_context.getSettings().setBlockNetworkImage(false);
            forum_context.getSettings().setLoadsImagesAutomatically(true);
            // Page text without a declared charset is decoded as UTF-8.
            forum_context.getSettings().setDefaultTextEncodingName("utf-8");
            forum_context.loadUrl(url);
            // The client keeps any link the page follows inside this WebView by loading it here
            // and returning true.
            forum_context.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }


    /**
     * Screen descriptor from the intent; it supplies the title, the illustration source and the
     * object stored in the collection.
     */
    public MainBean mainBean;
    /**
     * Empty until initViewDatas copies the bean's title; the collection toggle looks up by this
     * value.
     */
    public String title = "";
    public String url;

    public int rX = 0;
    public int rY = 0;
    /**
     * Last raw touch position seen by the drag handler; only rawY affects movement.
     */
    public int rawX = 0;
    public int rawY = 0;
    /**
     * Current top margin of cv_web in pixels; it starts at 0 and the drag handler refuses any move
     * that would take it below 0.
     */
    public int cvTop = 0;
    public ImageView iv_move;
    public ImageView iv_close;
    public CardView cv_web;
    public LinearLayout ll_web;
    public WebView forum_context;
    public LinearLayout lld3, ll_tvtip;
    public TextView xTv, yTv;
    /**
     * Set by init3D once it starts first-time setup, after which later calls only reload the page.
     */
    public boolean isLoad = false;


    public LinearLayout ll_collection;
    public ImageView iv_collection;
    public TextView tv_collection;

    /**
     * Shows the selected icon with "已设常用" when isBlong is true, and otherwise the default icon
     * with "设为常用". It is called at start-up and after every toggle so the label follows the
     * collection.
     */
    public void initCollectionView(boolean isBlong) {
        if(isBlong){
            iv_collection.setImageResource(R.mipmap.ic_view_asset_collection_select);
            tv_collection.setText("已设常用");
        }else {
            iv_collection.setImageResource(R.mipmap.ic_view_asset_collection_default);
            tv_collection.setText("设为常用");
        }
    }
}
