/*
 * Angle and cut calculator driven by the orientation sensor. While resumed, each sensor event
 * rotates compassImage toward the new heading and stores it in currentAngle. Pressing confirm
 * locks that heading into lockedAngle, shows a rotated ladder image and switches the button text
 * to 重置, which the other handlers read as the locked state. In that state angleText shows the
 * folded difference between locked and current heading, and calculate() turns the typed value and
 * that angle into a cut width. isReset freezes sensor updates after a calculation until confirm is
 * pressed again.
 */
package app.calculator;

import com.mpt.android.stv.Slice;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valroro.qljsq.R;
import com.valroro.qljsq.view.CalculatorView;
import com.mpt.android.stv.SpannableTextView;

import app.base.BaseDialogFragment;
import app.dialog.DialogHelper;
import app.util.ResourceUtil;
import app.util.ToastUtil;
import net.objecthunter.exp4j.ExpressionBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class CalculatorFragment extends BaseDialogFragment implements SensorEventListener {

    public ImageView compassImage,helpImage;
    public SensorManager sensorManager;
    public ViewGroup container;
    public Button confirmButton,resetButton,clearButton;
    public TextView angleText;
    public EditText inputEdit;
    public CalculatorView calculatorView;
    public ScrollView scrollView;
    public SpannableTextView resultText;
    public ImageView ladderImage;
    public FrameLayout frameLayout;
    /**
     * Always two decimals with a leading zero, e.g. 5.7735 formats as 5.77.
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");



    /**
     * Last azimuth applied to compassImage, in degrees; it is also the start angle of the next
     * compass animation.
     */
    public float currentAngle = 0f;
    public float lockedAngle=0f;



    /**
     * True after a calculation; onSensorChanged then skips the compass and angle updates, so the
     * shown angle stays fixed.
     */
    public boolean isReset=false;



    @Override
    public int getLayoutId() {
        return R.layout.fragment_calculator;
    }


    @Override
    public void initLogic() {

    }

    @Override
    public void bindViews(View rootView) {

        compassImage = rootView.findViewById(R.id.img_compass);
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
         container=rootView.findViewById(R.id.lin_panel);
         confirmButton=rootView.findViewById(R.id.btn_confirm);
         resetButton = rootView.findViewById(R.id.btn_reset);
         clearButton = rootView.findViewById(R.id.btn_clear);
         angleText=rootView.findViewById(R.id.text_angle);
         inputEdit=rootView.findViewById(R.id.edit_input);
         calculatorView= rootView.findViewById(R.id.calculator);
        scrollView= rootView.findViewById(R.id.scrollView);
        resultText= rootView.findViewById(R.id.text_result);
        helpImage=rootView.findViewById(R.id.img_help);
        frameLayout=rootView.findViewById(R.id.frame);
    }

    @Override
    public void bindListeners() {

        helpImage.setOnClickListener(v -> {
            DialogHelper.showMessage(getActivity(),
                    "计算水平弯角度就输入桥架底宽，计算爬坡弯输入桥架边高，可计算出切口下料尺寸和角度");
        });



        // Made once per view; it takes compassImage's own LayoutParams object, so it is placed
        // with the same constraints in container.
        ladderImage = new ImageView(getContext());
        ladderImage.setImageResource(R.drawable.ladder);

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) compassImage.getLayoutParams();

        ladderImage.setLayoutParams(lp);

        confirmButton.setOnClickListener(v -> {

            if (confirmButton.getText().equals("确定")){

                // A new ImageView starts VISIBLE, so the first press adds it to container; after a
                // reset it is GONE and is only made visible again.
                if(ladderImage.getVisibility() == View.GONE)
                ladderImage.setVisibility(View.VISIBLE);
                else
                container.addView(ladderImage, lp);

                lockedAngle=currentAngle;

                // Pivot (0.5, 1.0) relative to the view is its bottom centre; the ladder turns
                // from 0 to the locked heading.
                RotateAnimation animation = new RotateAnimation(
                        0,  // 起始角度
                        lockedAngle,  // 结束角度
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 1.0f
                );
                animation.setFillAfter(true); // 动画结束后保持在结束位置
                animation.setDuration(200); // 动画时长（毫秒）
                ladderImage.startAnimation(animation);
                confirmButton.setText("重置");


            }else {
                // Clears the result, sets the angle to 0° and clears isReset so sensor updates
                // resume.
                resultText.reset();
                angleText.setText("0°");
                isReset=false;
                ladderImage.clearAnimation();
                ladderImage.setVisibility(View.GONE);
                confirmButton.setText("确定");

            }

        });

        // A button built in code and handed to calculatorView via setBtnConfirm; its handler needs
        // the locked state and some input, then sets isReset before calculating so the angle
        // freezes.
        Button confirmButton1 = new Button(getContext());
        confirmButton1.setOnClickListener(v -> {

            if (confirmButton.getText().equals("重置")){
                isReset=true;
                if (TextUtils.isEmpty(inputEdit.getText())){
                    ToastUtil.showToast("输入有误");

                            return; // 显式终止方法执行
                }
                calculate();


            }else {
                ToastUtil.showToast("未确定角度,无法计算");

            }


        });
        calculatorView.setBtnConfirm(confirmButton1);
        calculatorView.setBtnClear(clearButton);




        // 获取底部弹出的自定义键盘
        inputEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(inputEdit, scrollView);
            }
        });

        // Unlike confirmButton1 this does not check for empty input first; calculate() then
        // returns with no message, while isReset is already true.
        resetButton.setOnClickListener(v -> {

            if (confirmButton.getText().equals("重置")){
                isReset=true;
                calculate();


            }else {
                ToastUtil.showToast("未确定初始角度");


            }

        });


        clearButton.setOnClickListener(v -> calculatorView.clearText());
    }



    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so events arrive only while the page is
        // resumed; SENSOR_DELAY_GAME asks for a fast update rate.
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onPause() {
        sensorManager.unregisterListener(this);
        super.onPause();
    }


    public final void calculate() {
        if (inputEdit != null && !TextUtils.isEmpty(inputEdit.getText().toString())) {
            // × and ÷ from the keypad are mapped to * and / for exp4j; the value is rounded to 10
            // decimals, trailing zeros dropped and written back as plain text, e.g. 10÷3 gives
            // 3.3333333333 and 2×5 gives 10.
            String expression = inputEdit.getText().toString()
                    .replaceAll("×", "*")
                    .replaceAll("÷", "/");

            BigDecimal bd;
            try {
                double result = new ExpressionBuilder(expression).build().evaluate();

                // 格式化结果，保留10位有效小数
                bd = BigDecimal.valueOf(result)
                        .setScale(10, RoundingMode.HALF_UP)
                        .stripTrailingZeros();
            } catch (RuntimeException e) {
                // Syntax errors land here, and so does a NaN or infinite result, because
                // BigDecimal.valueOf throws NumberFormatException for those.
                ToastUtil.showToast("输入有误");
                return;
            }
            inputEdit.setText(bd.toPlainString());

        }
        if (TextUtils.isEmpty(inputEdit.getText())){

            return; // 显式终止方法执行


        }
        if (TextUtils.isEmpty(angleText.getText().toString())){
            ToastUtil.showToast("还未确定角度");


            return;


        }

        resultText.setVisibility(View.VISIBLE);
        // reset() first, so slices from an earlier result are not appended to.
        resultText.reset();
        double input = Double.parseDouble(inputEdit.getText().toString());
        String angle = angleText.getText().toString();
        // Drops the last character, the ° sign, so "60°" becomes "60".
        String angle1 = angle.substring(0, angle.length() - 1);

            // 0.017453293 converts degrees to radians. Width is 2·input·tan(angle/2); e.g. input
            // 10 and 60° give tan 30° ≈ 0.57735, width 11.547 shown as 11.55cm, and half width
            // 5.77cm.
            double angleRad = Double.valueOf(angle1) / 2 * 0.017453293;
            double width = 2 * input * Math.tan(angleRad);


        resultText.addSlice(new Slice.Builder("切口= ").textColor(Color.GRAY).build());
        resultText.addSlice(new Slice.Builder(decimalFormat.format(width)+"cm").textColor(ResourceUtil.getColor(R.color.color_logo)).textSize(60).build());
          resultText.addSlice(new Slice.Builder("  "+decimalFormat.format(width/2)+"cm").textColor(ResourceUtil.getColor(R.color.color_logo)).textSize(dpToPx(14)).build());

       resultText.display();

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For TYPE_ORIENTATION, values[0] is the azimuth in degrees, 0 to 360.
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION ) {

            float targetAxis = event.values[0];
            RotateAnimation animation = new RotateAnimation(currentAngle, targetAxis, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);

            animation.setDuration(200);
            animation.setFillAfter(true);

            if (!isReset) {
                compassImage.startAnimation(animation);
                this.currentAngle = targetAxis; // 更新当前角度
                if (confirmButton.getText().equals("重置")){
                    // Folds the heading difference into 0 to 90: locked 350 and current 20 give
                    // 330, then 30; locked 10 and current 130 give 120, then 60. The int cast
                    // truncates, so 44.8 shows as 44°.
                    float degrees = Math.abs(lockedAngle - currentAngle);
                    if (degrees > 180) degrees = 360 - degrees;
                    if (degrees > 90 ) degrees = 180 - degrees; // 角度超过90度时，取180度补角

                    angleText.setText((int) degrees + "°");
                }

            }

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onStop() {
        sensorManager.unregisterListener(this);
        super.onStop();
    }
}
