/*
 * Measures a bend angle with the device's orientation sensor and turns it into a cut size for a
 * given width. The sensor callback rotates the compass image and stores currentAngle. Pressing
 * confirm snapshots that value as targetAngle and shows a rotated pointer overlay; after that,
 * each new reading writes the folded difference into angleText. calculateResult evaluates the
 * typed width expression, reads the angle back from angleText and renders the cut and half-cut
 * into resultView. The confirm button's text doubles as state (确定 before a snapshot, 重置 after),
 * and inputMode freezes sensor updates while a result is shown.
 */
package com.valroro.qljsq.measure;

import com.mpt.android.stv.Slice;
import com.blankj.utilcode.util.ToastUtils;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseFragment;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.view.CalculatorView;
import com.mpt.android.stv.SpannableTextView;

import app.user.UserStore;
import app.ads.BannerAdManager;
import app.dialog.TipDialogs;

import net.objecthunter.exp4j.ExpressionBuilder;

import java.text.DecimalFormat;

public class CompassFragment extends BaseFragment implements SensorEventListener {
    /**
     * Obtained in initViews and used by the resume, pause and stop hooks to register and
     * unregister this listener.
     */
    public SensorManager sensorManager;
    public ImageView compassView;
    public ViewGroup container;

    /**
     * 当前的角度值
     */
    public float currentAngle = 0;

    /**
     * 记录确定时的角度值
     */
    public float targetAngle = 0;

    /**
     * 确定，重置按钮
     */
    public Button confirmButton;

    /**
     * 开始计算按钮
     */
    public Button startButton;

    /**
     * 显示当前角度值
     */
    public TextView angleText;

    /**
     * 跨度
     */
    public EditText inputEdit;

    /**
     * 跨度计算器
     */
    public CalculatorView calculatorView;
    /**
     * 输入模式，默认为传感器计算，计算时切换为输入模式
     */
    public boolean inputMode = false;
    public ScrollView scrollView;

    /**
     * Cleared and refilled with styled slices on each calculation, and cleared again on reset.
     */
    public SpannableTextView resultView;

    public Button clearButton;
    public ImageView helpButton;

    /**
     * Formats to two fixed decimals, so 11.547 becomes 11.55.
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");
    public FrameLayout adContainer;

    /**
     * 覆盖在表盘上的指针
     */
    public ImageView overlayImage;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_compass;
    }

    @Override
    public void initViewDatas() {
    }

    @Override
    public void initViews(View view) {
        compassView = view.findViewById(R.id.compass_view);
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        container = view.findViewById(R.id.container);
        confirmButton = view.findViewById(R.id.confirm_button);
        startButton = view.findViewById(R.id.submit_button);
        clearButton = view.findViewById(R.id.clear_button);
        angleText = view.findViewById(R.id.angle_text);
        inputEdit = view.findViewById(R.id.input_edit);
        calculatorView = view.findViewById(R.id.calculator_view);
        scrollView = view.findViewById(R.id.scrollView);
        resultView = view.findViewById(R.id.result_view);
        helpButton = view.findViewById(R.id.help_button);
        // 添加广告
        adContainer = view.findViewById(R.id.ad_container);
        // The banner is loaded for every user. Its visibility then follows the current user's
        // state: 0 shows it, any other value hides it, and with no user the layout's own
        // visibility is kept.
        BannerAdManager ttAdManager = new BannerAdManager();
        ttAdManager.loadBannerAd(getActivity(),"YOUR_AD_SLOT_ID",adContainer,view.findViewById(R.id.compass_fragment_53b));
        final Person currentUser = UserStore.getCurrentUser();
        if (currentUser != null) {
            if (currentUser.getState() == 0) {
                adContainer.setVisibility(View.VISIBLE);
            } else {
                adContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void afterViews() {
        helpButton.setOnClickListener(view -> TipDialogs.showMessageDialog(getActivity(), "计算水平弯角度就输入桥架底宽，计算爬坡弯输入桥架边高，可计算出切口下料尺寸和角度"));
        // The pointer overlay is built here but only added to container on the first confirm. It
        // reuses compassView's layout params, so it takes the same position and size as the dial.
        overlayImage = new ImageView(getContext());
        overlayImage.setImageResource(R.drawable.ic_pointer);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) compassView.getLayoutParams();
        overlayImage.setLayoutParams(layoutParams);
        confirmButton.setOnClickListener(view -> {
            // The button text is the only record of whether an angle is fixed: 确定 means none yet,
            // 重置 means targetAngle holds a snapshot.
            if (confirmButton.getText().equals("确定")) { // 点击确定
                // A new ImageView starts VISIBLE, so the first confirm adds it to container. After
                // a reset it is GONE and is only shown again, which avoids adding the same view
                // twice.
                if (overlayImage.getVisibility() == View.GONE) {
                    overlayImage.setVisibility(View.VISIBLE);
                } else {
                    container.addView(overlayImage, layoutParams);
                }
                targetAngle = currentAngle;
                // Rotates from 0 to the snapshot around the image's horizontal centre and bottom
                // edge, the same pivot the compass uses. setFillAfter keeps the final angle after
                // the animation ends.
                RotateAnimation rotateAnimation = new RotateAnimation(0, targetAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setDuration(200);
                overlayImage.startAnimation(rotateAnimation);
                confirmButton.setText("重置");
            } else {    // 点击重置
                // Reset clears the result, restores 0° and leaves input mode, so sensor updates
                // move the compass again.
                resultView.reset();
                angleText.setText("0°");
                // 退出输入模式
                inputMode = false;

                overlayImage.clearAnimation();
                overlayImage.setVisibility(View.GONE);
                confirmButton.setText("确定");
            }
        });
        // This button is not placed in the layout here; it is handed to calculatorView through
        // setBtnConfirm, and its listener runs the calculation.
        Button btnConfirm = new Button(getContext());
        btnConfirm.setOnClickListener(view -> {
            if (confirmButton.getText().equals("重置")) {
                // 输入模式计算
                inputMode = true;
                // Input mode is entered before this empty check, so the compass stays frozen even
                // when the toast is shown.
                if (TextUtils.isEmpty(inputEdit.getText())) {
                    ToastUtils.showShort("输入有误");
                    return;
                }

                calculateResult();
            } else {
                ToastUtils.showShort("未确定角度,无法计算");
            }
        });
        calculatorView.setBtnConfirm(btnConfirm);
        calculatorView.setBtnClear(clearButton);
        // The calculator is bound to the width field each time the field gains focus.
        inputEdit.setOnFocusChangeListener((view, b) -> {
            if (b) {
                calculatorView.bindInput(inputEdit, scrollView);
            }
        });
        // Works like the calculator's confirm but without the empty-input toast, since
        // calculateResult returns silently on empty input.
        startButton.setOnClickListener(view -> {
            if (confirmButton.getText().equals("重置")) {
                inputMode = true;
                calculateResult();
            } else {
                ToastUtils.showShort("未确定初始角度");
            }
        });

        clearButton.setOnClickListener(view -> calculatorView.clearText());
    }

    public final void calculateResult() {
        if (inputEdit != null && !TextUtils.isEmpty(inputEdit.getText().toString())) {
            String inputTxt = inputEdit.getText().toString();
            // Maps the typed × and ÷ to operators the expression parser accepts. The result is
            // written back into inputEdit, so "2×5" becomes "10.0" and is parsed below as the
            // width. Any error that surfaces as a RuntimeException ends the calculation with a
            // toast.
            inputTxt = inputTxt.replaceAll("×", "*");
            inputTxt = inputTxt.replaceAll("÷", "/");
            try {
                inputEdit.setText(String.valueOf(new ExpressionBuilder(inputTxt).build().evaluate()));
            } catch (RuntimeException e) {
                ToastUtils.showShort("输入有误");
                return;
            }
        }
        if (TextUtils.isEmpty(inputEdit.getText())) {
            return;
        }
        if (TextUtils.isEmpty(angleText.getText().toString())) {
            ToastUtils.showShort("还未确定角度");
            return;
        }
        resultView.setVisibility(View.VISIBLE);
        resultView.reset();
        double width = Double.parseDouble(inputEdit.getText().toString());
        String angStr = angleText.getText().toString();
        // Drops the trailing degree sign that onSensorChanged appends, so "45°" becomes 45.
        angStr = angStr.substring(0, angStr.length() - 1);
        // Cut = 2 × width × tan(angle / 2), where the constant converts degrees to radians.
        // Example: width 10 at 90° gives 2 × 10 × tan 45° = 20.00cm, and the smaller slice shows
        // half of it, 10.00cm.
        double reform = 2 * width * Math.tan((Double.valueOf(angStr) / 2) * 0.017453293);
        Slice.Builder spanTitle = new Slice.Builder("切口= ");
        spanTitle.textColor(Color.GRAY);
        resultView.addSlice(spanTitle.build());
        Slice.Builder spanWhizz = new Slice.Builder(decimalFormat.format(reform) + "cm");
        spanWhizz.textColor(getResources().getColor(R.color.tab_selected));
        spanWhizz.textSize(80);
        resultView.addSlice(spanWhizz.build());
        Slice.Builder spanWhizz2 = new Slice.Builder("  " + decimalFormat.format(reform / 2) + "cm");
        spanWhizz2.textColor(getResources().getColor(R.color.tab_selected));
        spanWhizz2.textSize(40);
        resultView.addSlice(spanWhizz2.build());
        resultView.display();
    }

    @Override
    public void onResume() {
        super.onResume();
        // For the orientation sensor, values[0] is the heading in degrees. The listener is
        // registered on resume and removed on both pause and stop.
        Sensor defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);// 获取方向传感器
        sensorManager.registerListener(this, defaultSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onPause() {
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onStop() {
        sensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 如果是方向传感器
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float degree = event.values[0]; // 角度
            // Animates from the previous reading to the new one around the horizontal centre and
            // bottom edge. The animation is built for every event but only started outside input
            // mode.
            RotateAnimation ra = new RotateAnimation(currentAngle, degree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
            ra.setDuration(200);
            ra.setFillAfter(true);
            // 输入模式角度不变
            if (!inputMode) {
                compassView.startAnimation(ra);
                currentAngle = degree;
                if (confirmButton.getText().equals("重置")) {
                    // Folds the heading difference into 0–90°: first the shorter way round the
                    // circle, then the acute angle. Example: target 10 and current 350 give 340,
                    // then 20; target 0 and current 120 give 120, then 60. The int cast truncates,
                    // so 44.9 shows as 44°.
                    float showAngle = Math.abs(targetAngle - currentAngle);
                    if (showAngle > 180) {
                        showAngle = 360 - showAngle;
                    }
                    if (showAngle > 90) {
                        showAngle = 180 - showAngle;
                    }
                    angleText.setText((int) showAngle + "°");
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
