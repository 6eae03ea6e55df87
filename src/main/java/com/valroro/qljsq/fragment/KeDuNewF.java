/*
 * Computes a trigonometric formula table for a cable-tray elbow angle typed on an in-app
 * calculator keypad. The confirm button runs calculate, which evaluates any arithmetic in the
 * input with exp4j, then requires a logged-in user with a purchased plan, then accepts only angles
 * strictly between 0 and 90. showTable derives seven values from the angle and writes them into
 * the text views; it runs once for 1 degree at start-up. A LoginEvent for a user with state above
 * 1 removes the banner and hides the lock overlay.
 */
package com.valroro.qljsq.fragment;

import com.blankj.utilcode.util.ToastUtils;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.app.App;
import com.valroro.qljsq.base.BaseFragment;
import com.valroro.qljsq.bean.Kedu;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.event.LoginEvent;
import com.valroro.qljsq.login.dialog.LoginDialog;
import com.valroro.qljsq.main.MainA;
import com.valroro.qljsq.view.CalculatorView;

import app.ads.BannerAdManager;
import app.bridge.calc.TriangleMath;
import app.common.MathUtil;
import app.user.UserStore;

import net.objecthunter.exp4j.ExpressionBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class KeDuNewF extends BaseFragment {

    public CalculatorView calculatorView;
    public EditText       inputEdit;
    public Button         confirmButton;
    public Button         clearButton;
    public Button         degreeButton;
    public Button         radianButton;

    public TextView titleText;
    public TextView subtitleText;
    public TextView cscText;
    public TextView cotText;
    public TextView sinText;
    public TextView cosText;
    public TextView tanText;
    public TextView secText;
    public TextView versText;
    /**
     * 广告容器
     */
    public FrameLayout adContainer;
    /**
     * 遮罩层
     */
    public View        lockView;

    @Override
    public int getLayoutId() {
        return R.layout.view_pager_k3_f;
    }

    @Override
    public void afterViews() {
        super.afterViews();
        confirmButton.setOnClickListener(view -> {
            calculate();
        });
        calculatorView.setBtnConfirm(confirmButton);
        calculatorView.setBtnClear(clearButton);
        // Gaining focus binds the keypad to inputEdit, so keypad presses edit this field.
        inputEdit.setOnFocusChangeListener((view, have) -> {
            if (have) {
                calculatorView.bindInput(inputEdit, null);
            }
        });
        clearButton.setOnClickListener(view -> {
            calculatorView.clearText();
        });
    }

    @Override
    public void initViewDatas() {
        // Fills the table for 1 degree so values are shown before the first calculation.
        showTable(1.0);
    }

    @Override
    public void initViews(View rootView) {
        calculatorView = rootView.findViewById(R.id.cv_calculator);
        inputEdit = rootView.findViewById(R.id.et_input);
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        clearButton = rootView.findViewById(R.id.btn_clear);
        degreeButton = rootView.findViewById(R.id.btn_degree);
        radianButton = rootView.findViewById(R.id.btn_radian);

        titleText   = rootView.findViewById(R.id.tv_title);
        subtitleText= rootView.findViewById(R.id.tv_subtitle);
        cscText     = rootView.findViewById(R.id.tv_csc);
        cotText     = rootView.findViewById(R.id.tv_cot);
        sinText     = rootView.findViewById(R.id.tv_sin);
        cosText     = rootView.findViewById(R.id.tv_cos);
        tanText     = rootView.findViewById(R.id.tv_tan);
        secText     = rootView.findViewById(R.id.tv_sec);
        versText     = rootView.findViewById(R.id.tv_vers);
        adContainer = rootView.findViewById(R.id.container_d3);
        EventBus.getDefault().register(this);
        lockView = rootView.findViewById(R.id.ll_lock);
        BannerAdManager ttAdManager = new BannerAdManager();
        ttAdManager.loadBannerAd(getActivity(), App.adPlatform == App.AdPlatform.BaiDu ? "YOUR_BAIDU_KEDU_BANNER_ID" : "YOUR_CSJ_KEDU_BANNER_ID", adContainer, lockView);//广告
    }

    public final void calculate() {
        if (inputEdit != null && !TextUtils.isEmpty(inputEdit.getText().toString())) {
            // exp4j does not accept the keypad's × and ÷ symbols, so they are mapped to * and /
            // first. For example, 15×2 becomes 15*2, evaluates to 30.0, and that text replaces the
            // input.
            String operate = inputEdit.getText().toString().replaceAll("×", "*").replaceAll("÷", "/");
            try {
                inputEdit.setText(String.valueOf(new ExpressionBuilder(operate).build().evaluate()));
            } catch (IllegalArgumentException | ArithmeticException e) {
                ToastUtils.showShort(inputEdit.getHint());
                return;
            }
        }
        // The expression is evaluated and written back before this check, so a user without a plan
        // still sees the arithmetic result but not the table.
        if (!checkPurchased()) { //判断是否已购买
            return;
        }

        String txt = inputEdit.getText().toString();
        // Empty text gets here only when the field was empty from the start, because evaluation is
        // skipped in that case.
        if (txt.length() == 0) {
            ToastUtils.showShort(inputEdit.getHint());
            return;
        }
        double angle = Double.parseDouble(txt);
        // Both ends are excluded. At 0 the sine and tangent are 0, so csc and cot would divide by
        // zero; at 90 the tangent and secant blow up.
        if (angle >= 90 || angle <= 0) {
            ToastUtils.showShort(inputEdit.getHint());
            return;
        }

        showTable(angle);
    }

    /**
     * 判断是否已登录并已购买套餐
     */
    public final boolean checkPurchased() {
        // Returns true only when the user's state is at least 1. A missing user gets the login
        // dialog, and a null or lower state gets the buy prompt; both return false. getContext()
        // must be an AppCompatActivity and getActivity() a MainA, or the casts throw
        // ClassCastException.
        Person person = UserStore.getPerson();
        if (person == null) {
            new LoginDialog((AppCompatActivity) getContext()).showDialog();
            return false;
        }
        if (person.getState() == null || !(person.getState() >= 1)) {
            ((MainA) getActivity()).showBuyTip("购买任意套餐即可查看公式表哦\n(所有套餐均为终生永久使用)", true);
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 登录成功后，已购买套餐的用户移除广告并隐藏遮罩
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        if (event.getFlag() == 1) {
            Person person = UserStore.getPerson();
            // Requires state above 1, whereas checkPurchased accepts 1, so with state 1 the ad and
            // overlay stay even though the table opens.
            if (person != null && person.getState() != null && person.getState() > 1) {
                adContainer.removeAllViews();
                lockView.setVisibility(View.GONE);
            }
        }
    }

    public final void showTable(double angle) {
        // The angle goes through MathUtil.toRadians and each result through
        // MathUtil.reserve3Decimals. Fields b to g hold csc, cot, sin, cos, tan and sec, and h
        // comes from TriangleMath.tanHalfAngleSpan. For 30 degrees, b to g come out near 2, 1.732,
        // 0.5, 0.866, 0.577 and 1.15.
        Kedu kedu = new Kedu();
        kedu.a = angle;
        kedu.b = MathUtil.reserve3Decimals(1 / Math.sin(MathUtil.toRadians(angle)));
        kedu.c = MathUtil.reserve3Decimals(1 / Math.tan(MathUtil.toRadians(angle)));
        kedu.d = MathUtil.reserve3Decimals(Math.sin(MathUtil.toRadians(angle)));
        kedu.e = MathUtil.reserve3Decimals(Math.cos(MathUtil.toRadians(angle)));
        kedu.f = MathUtil.reserve3Decimals(Math.tan(MathUtil.toRadians(angle)));
        kedu.g = MathUtil.reserve3Decimals(1 / Math.cos(MathUtil.toRadians(angle)));
        kedu.h = MathUtil.reserve3Decimals(TriangleMath.tanHalfAngleSpan(angle));

        titleText.setText("" + angle + "度桥架弯头公式表");

        cscText.setText("" + kedu.b);
        cotText.setText("" + kedu.c);
        sinText.setText("" + kedu.d);
        cosText.setText("" + kedu.e);
        tanText.setText("" + kedu.f);
        secText.setText("" + kedu.g);
        versText.setText("" + kedu.h);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
