/*
 * Shows a table of trigonometric values for an angle typed into a field driven by a
 * CalculatorView, and hides the banner ad area when a login event reports a qualifying user. At
 * startup the table is filled for 1 degree. After that, the confirm button runs checkMembership
 * and then calculate, which evaluates the typed text, writes the normalized number back into the
 * field, range-checks it and passes it to fillTable. The activity registers with the default
 * EventBus in initViews and unregisters in onDestroy, so onLoginEvent only fires between those two
 * calls.
 */
package com.valroro.qljsq.toolsMeasure;

import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseActivity;
import com.valroro.qljsq.bean.Kedu;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.event.LoginEvent;
import com.valroro.qljsq.info.InfoGongshiA;
import com.valroro.qljsq.view.CalculatorView;

import com.blankj.utilcode.util.BarUtils;
import app.util.ViewUtil;
import app.util.MathUtils;
import app.dialog.DialogHelper;
import app.user.UserStore;
import app.calc.AngleMath;

import net.objecthunter.exp4j.ExpressionBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FormulaActivity extends BaseActivity {
    public EditText mEdtAngle;
    public Button mBtnConfirm;
    public Button mBtnClear;
    public Button mBtnReset;
    public Button mBtnHelp;
    public TextView mTvAngleSet;
    public TextView mTvCsc, mTvCot, mTvSin, mTvCos, mTvTan, mTvSec,
            mTvVers;
    public View btmAdView;
    public FrameLayout mAdContainer;
    public CalculatorView mCalculatorView;

    public View rootView;
    public ImageView backButton;
    public TextView titleView;
    public TextView btnInfo;

    /**
     * Delivered on the main thread, so it can touch views directly. Only flag 1 is acted on, and
     * the ads are cleared only when the stored person has a non-null state above 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (event.getFlag() == 1) {
            Person person = UserStore.getPerson();
            if (person != null && person.getState() != null && person.getState() > 1) {
                mAdContainer.removeAllViews();
                btmAdView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initViews() {
        Window window = getWindow();
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.k_activity_formula);
        mCalculatorView = findViewById(R.id.calculatorView);
        mEdtAngle = findViewById(R.id.edt_angle);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mBtnClear = findViewById(R.id.btn_clear);
        mBtnReset = findViewById(R.id.btn_reset);
        mBtnHelp = findViewById(R.id.btn_help);
        mTvAngleSet = findViewById(R.id.tv_angle_set);
        mTvCsc = findViewById(R.id.tv_csc);
        mTvCot = findViewById(R.id.tv_cot);
        mTvSin = findViewById(R.id.tv_sin);
        mTvCos = findViewById(R.id.tv_cos);
        mTvTan = findViewById(R.id.tv_tan);
        mTvSec = findViewById(R.id.tv_sec);
        mTvVers = findViewById(R.id.tv_vers);
        mAdContainer = findViewById(R.id.bannerAdContainer);
        EventBus.getDefault().register(this);
        btmAdView = findViewById(R.id.btm_ad_view);
        rootView = findViewById(R.id.root_lay);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        btnInfo = findViewById(R.id.title_btn_info);
    }

    @Override
    public void initViewDatas() {

        ViewUtil.applyTheme(rootView, BarUtils.getStatusBarHeight());
        titleView.setText("公式表");
        btnInfo.setText("使用说明");
        // Seeds the table with 1 directly, without passing through the membership check that
        // guards the confirm button.
        fillTable(1);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        mBtnConfirm.setOnClickListener(v -> {
            if (checkMembership()) {
                calculate();
            }
        });
        mCalculatorView.setBtnConfirm(mBtnConfirm);
        mCalculatorView.setBtnClear(mBtnClear);

        // 添加焦点变化监听器
        mEdtAngle.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // 附加计算器视图
                mCalculatorView.bindInput(mEdtAngle, null);
            }
        });

        backButton.setOnClickListener(view -> {
            finish();
        });
        mBtnClear.setOnClickListener(v -> mCalculatorView.clearText());
        btnInfo.setOnClickListener(v -> {
            InfoGongshiA.start(FormulaActivity.this);
        });
    }

    /**
     * 检查会员权限
     */
    public final boolean checkMembership() {
        // A null state or the states 0, 5 and 6 get a dialog and false; any other state value
        // passes.
        Person person = UserStore.getPerson();
        if (person.getState() == null || person.getState() == 0 ||
                person.getState() == 5 || person.getState() == 6) {
            DialogHelper.showMessage(this, "购买任意会员可以使用该功能");
            return false;
        }
        return true;
    }

    public final void calculate() {
        if (mEdtAngle != null && !TextUtils.isEmpty(mEdtAngle.getText().toString())) {
            // Swaps the display symbols × and ÷ for operators exp4j parses, so 45÷2 becomes 45/2
            // and evaluates to 22.5.
            String expressionStr = mEdtAngle.getText().toString().replaceAll("×", "*").replaceAll("÷", "/");

            BigDecimal resultBD;
            try {
                // Bad syntax or unknown tokens surface as IllegalArgumentException, and math
                // failures such as division by zero as ArithmeticException. Both show the field's
                // hint and leave the table unchanged.
                resultBD = BigDecimal.valueOf(new ExpressionBuilder(expressionStr).build().evaluate());
            } catch (IllegalArgumentException | ArithmeticException e) {
                DialogHelper.showMessage(this, mEdtAngle.getHint().toString());
                return;
            }

            // 设置精度和舍入模式，并去除不必要的零
            resultBD = resultBD.setScale(10, RoundingMode.HALF_UP).stripTrailingZeros();
            // The value is scaled to ten places HALF_UP and then stripped, so 1/3 becomes
            // 0.3333333333. Stripping turns 100 into 1E+2, and toPlainString writes it back as
            // 100, which the parse below accepts.
            mEdtAngle.setText(resultBD.toPlainString());
        }
        String angleStr = mEdtAngle.getText().toString();
        // Reached when the field was empty and the expression step was skipped; the hint doubles
        // as the error text.
        if (angleStr.length() == 0) {
            DialogHelper.showMessage(this, mEdtAngle.getHint().toString());
        } else {
            double angleEd = Double.parseDouble(angleStr);
            // Only angles strictly between 0 and 90 pass. At 0 the sine and tangent vanish, so
            // cosecant and cotangent would divide by zero; near 90 the cosine vanishes under
            // tangent and secant.
            if (angleEd >= 90 || angleEd <= 0) {
                DialogHelper.showMessage(this, mEdtAngle.getHint().toString());
            } else {
                fillTable(angleEd);
            }
        }
    }

    //填充表格
    public final void fillTable(double angleEd) {
        // Each value takes the angle through MathUtils.toRadians into a Math call. Cosecant,
        // cotangent and secant are reciprocals of sine, tangent and cosine, vers comes from
        // AngleMath.tanRatio, and all pass through MathUtils.roundTo3. At 45, for example, sine
        // and cosine are about 0.7071 before rounding.
        Kedu kedu = new Kedu();

        kedu.angle = angleEd;

        kedu.csc = MathUtils.roundTo3(1.0 / Math.sin(MathUtils.toRadians(angleEd)));
        kedu.cot = MathUtils.roundTo3(1.0 / Math.tan(MathUtils.toRadians(angleEd)));
        kedu.sin = MathUtils.roundTo3(Math.sin(MathUtils.toRadians(angleEd)));
        kedu.cos = MathUtils.roundTo3(Math.cos(MathUtils.toRadians(angleEd)));
        kedu.tan = MathUtils.roundTo3(Math.tan(MathUtils.toRadians(angleEd)));
        kedu.sec = MathUtils.roundTo3(1.0 / Math.cos(MathUtils.toRadians(angleEd)));
        kedu.vers = MathUtils.roundTo3(AngleMath.tanRatio(angleEd));

        // The double prints as Java formats it, so the startup value 1 appears as 1.0.
        mTvAngleSet.setText(angleEd + "度桥架弯头公式表");
        mTvCsc.setText(String.valueOf(kedu.csc));
        mTvCot.setText(String.valueOf(kedu.cot));
        mTvSin.setText(String.valueOf(kedu.sin));
        mTvCos.setText(String.valueOf(kedu.cos));
        mTvTan.setText(String.valueOf(kedu.tan));
        mTvSec.setText(String.valueOf(kedu.sec));
        mTvVers.setText(String.valueOf(kedu.vers));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initViews; otherwise the bus would keep a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
