/*
 * Shows a seven-value trigonometric table for one angle and lets members recompute it from a typed
 * expression. initViews binds the views, registers with EventBus and loads a banner ad.
 * initViewDatas fills the table for 1 degree, and initListeners wires the buttons. The calculate
 * button passes through isOpenMembership, then calculate evaluates the field, checks that the
 * angle lies strictly between 0 and 90 and hands it to fillTable. onLoginEvent later clears the ad
 * area for users whose state rises above 1, and onDestroy undoes the EventBus registration.
 */
package com.valroro.qljsq;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroro.qljsq.app.App;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.Kedu;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.event.LoginEvent;
import com.valroro.qljsq.info.InfoGongshiA;
import com.valroro.qljsq.view.CalculatorView;

import app.ads.BannerAdManager;
import app.calc.AngleMath;
import app.dialog.TipDialogs;
import app.user.UserStore;
import app.util.MathUtils;
import app.util.ViewUtil;

import com.blankj.utilcode.util.BarUtils;
import net.objecthunter.exp4j.ExpressionBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FormulaActivity extends BaseActivity {

    public EditText c_editText;
    public Button b_calcuate;
    public Button b_clear;
    public Button b_previous;
    public Button b_next;
    public TextView tv_title;
    public CalculatorView calculatorView;

    /**
     * Seven table cells named after their layout ids; fillTable writes csc, cot, sin, cos, tan,
     * sec and the AngleMath.tanRatio value into them in that order.
     */
    public TextView ab, ac, bd, bc, bf, cb, ce;

    public FrameLayout frameLayout;
    public View nonFeeView;//未开通会员展示其他内容

    @Override
    public void initListeners() {
        super.initListeners();
        // Without membership, the member check shows its tip and calculate never runs.
        b_calcuate.setOnClickListener(view -> {
            if (isOpenMembership()) {
                calculate();
            }
        });
        calculatorView.setBtnConfirm(b_calcuate);
        calculatorView.setBtnClear(b_clear);

        // The keypad is bound to this field only when it gains focus; null is passed because this
        // screen gives the keypad no scroll view.
        c_editText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(c_editText, null);
            }
        });
        backBtn.setOnClickListener(view -> finish());
        b_clear.setOnClickListener(view -> {
            calculatorView.clearText();
        });
        tvShuomin.setOnClickListener(view -> {
            InfoGongshiA.start(this);
        });
    }

    /**
     * Any non-null, non-zero state counts as membership; a null or zero state shows the purchase
     * tip and returns false.
     */
    public final boolean isOpenMembership() {
        Person person = UserStore.getPerson();
        if (person.getState() != null && person.getState() != 0) {
            return true;//开通了会员
        }
        TipDialogs.show(this, "购买任意套餐可以使用该功能");
        return false;
    }

    @Override
    public void initViewDatas() {
        ViewUtil.setHeight(flBar, BarUtils.getStatusBarHeight());
        tvTitle.setText("公式表");
        tvShuomin.setText("使用说明");

        fillTable(1);
    }

    @Override
    public void initViews() {
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_formula);

        calculatorView = findViewById(R.id.calcuate_layout);

        c_editText = findViewById(R.id.et_angle);
        b_calcuate = findViewById(R.id.btn_calcuate);
        b_clear = findViewById(R.id.btn_clear);
        b_previous = findViewById(R.id.btn_previous);
        b_next = findViewById(R.id.btn_next);
        tv_title = findViewById(R.id.tv_label);

        ab = findViewById(R.id.tv_AB);
        ac = findViewById(R.id.tv_AC);
        bd = findViewById(R.id.tv_BD);
        bc = findViewById(R.id.tv_BC);
        bf = findViewById(R.id.tv_BF);
        cb = findViewById(R.id.tv_CB);
        ce = findViewById(R.id.tv_CE);

        frameLayout = findViewById(R.id.fl_ad);
        // Paired with the unregister in onDestroy; onLoginEvent only receives events between the
        // two calls.
        EventBus.getDefault().register(this);
        nonFeeView = findViewById(R.id.layout_non_fee);
        BannerAdManager adAdapter = new BannerAdManager();
        adAdapter.loadBannerAd(
                this, App.adPlatform == App.AdPlatform.BaiDu ? "YOUR_BAIDU_AD_SLOT_ID" : "YOUR_PANGLE_AD_SLOT_ID", frameLayout, nonFeeView);
        // The banner container is visible only for state 0; if no person is stored, the layout's
        // own visibility stands.
        Person person = UserStore.getPerson();
        if (person != null) {
            if (person.getState() == 0) {
                frameLayout.setVisibility(View.VISIBLE);
            } else {
                frameLayout.setVisibility(View.GONE);
            }
        }

        // These four views are assigned only here, so initViewDatas and initListeners, which use
        // them, must run after initViews.
        flBar = findViewById(R.id.fl_bar);
        backBtn = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvShuomin = findViewById(R.id.tv_explain);

    }

    public View flBar;
    public ImageView backBtn;
    public TextView tvTitle, tvShuomin;

    public final void calculate() {
        // A non-empty field is evaluated as an expression and its text replaced by the result. For
        // example, "60÷2" becomes "60/2" and then "30.0", so the parse below reads a number string
        // rather than an expression.
        if (c_editText != null && !TextUtils.isEmpty(c_editText.getText().toString())) { //有算式

            String str = c_editText.getText().toString().replaceAll("×", "*").replaceAll("÷", "/");
            try {
                c_editText.setText(String.valueOf(new ExpressionBuilder(str).build().evaluate()));
            } catch (IllegalArgumentException | ArithmeticException e) {
                TipDialogs.show(this, c_editText.getHint().toString());
                return;
            }
        }
        String angleStr = c_editText.getText().toString();
        // Reached only when the field was empty, since a successful evaluation leaves text behind.
        if (angleStr.length() == 0) {
            TipDialogs.show(this, c_editText.getHint().toString());
            return;
        }
        double angle = Double.parseDouble(angleStr);
        // Both ends are excluded: at 0 the reciprocals of sin and tan are infinite, and near 90
        // the tan and sec values grow without bound.
        if (angle >= 90 || angle <= 0) {
            TipDialogs.show(this, c_editText.getHint().toString());
            return;
        }

        fillTable(angle);
    }

    /**
     * Fills the seven table cells from one angle. For 30 degrees this gives sin 0.5, cos about
     * 0.866, tan about 0.577, csc 2, sec about 1.155 and cot about 1.732, each passed through
     * MathUtils.roundTo3 before display.
     */
    public final void fillTable(double angle) {
        Kedu kedu = new Kedu();
        kedu.angle = angle;
        kedu.csc = MathUtils.roundTo3(1 / Math.sin(MathUtils.toRadians(angle)));
        kedu.cot = MathUtils.roundTo3(1 / Math.tan(MathUtils.toRadians(angle)));
        kedu.sin = MathUtils.roundTo3(Math.sin(MathUtils.toRadians(angle)));
        kedu.cos = MathUtils.roundTo3(Math.cos(MathUtils.toRadians(angle)));
        kedu.tan = MathUtils.roundTo3(Math.tan(MathUtils.toRadians(angle)));
        kedu.sec = MathUtils.roundTo3(1 / Math.cos(MathUtils.toRadians(angle)));
        // The field named vers is filled from AngleMath.tanRatio and ends up in the CE cell.
        kedu.vers = MathUtils.roundTo3(AngleMath.tanRatio(angle));

        // The double is concatenated as is, so the 1 passed from initViewDatas titles the table
        // "1.0度…" and 30 gives "30.0度…".
        tv_title.setText(angle + "度桥架弯头公式表");
        ab.setText(String.valueOf(kedu.csc));
        ac.setText(String.valueOf(kedu.cot));
        bd.setText(String.valueOf(kedu.sin));
        bc.setText(String.valueOf(kedu.cos));
        bf.setText(String.valueOf(kedu.tan));
        cb.setText(String.valueOf(kedu.sec));
        ce.setText(String.valueOf(kedu.vers));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN mode delivers the event on the UI thread, which the view changes below require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        // Only flag 1 with a state above 1 acts: the banner container is emptied and the
        // non-member view hidden. A state of exactly 1 leaves both as they are.
        if (loginEvent.getFlag() == 1) {
            Person person = UserStore.getPerson();
            if (person != null) {
                if (person.getState() != null && person.getState() > 1) {
                    frameLayout.removeAllViews();
                    nonFeeView.setVisibility(View.GONE);
                }
            }
        }
    }
}
