/*
 * Shows a bubble level driven by the accelerometer and magnetometer, and turns the measured tilt
 * into a cut size for a width the user types in. Listeners registered in onResume feed
 * onSensorChanged. It rebuilds a rotation matrix and moves the bubble in SpiritView, and while
 * unlocked it also stores the pitch magnitude as angle. Pressing the angle button locks that
 * value. updateCutWidth then evaluates the typed expression and shows the cut length for the
 * locked angle. afterViews wires the calculator's confirm and clear actions and relies on the
 * views found in initViews.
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
import androidx.appcompat.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.base.BaseFragment;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.dialog.TipDialog;
import com.valroro.qljsq.view.CalculatorView;
import com.mpt.android.stv.SpannableTextView;

import app.ads.BannerAdManager;
import app.dialog.TipDialogs;
import app.user.UserStore;
import app.prefs.SpHelper;
import net.objecthunter.exp4j.ExpressionBuilder;

import java.text.DecimalFormat;

public class SpiritFragment extends BaseFragment implements SensorEventListener {
    /**
     * Newest reading from each sensor; the rotation matrix is rebuilt on every event from
     * whichever values of both arrived last.
     */
    public float[] accelerometerValues = new float[3];//加速度
    public float[] magneticValues = new float[3];//地磁
    public float[] orientationValues = new float[3]; // 存结果
    /**
     * 3x3 rotation matrix filled in place on every sensor event and then turned into
     * orientationValues.
     */
    public float[] rotationMatrix = new float[9];

    /**
     * Tilt in degrees that maps to the view edge; beyond it the bubble is pinned near a border.
     */
    public int maxAngle = 120; //气泡能偏离中心的最大角度
    public SpiritView spiritView;
    public SensorManager sensorManager;
    public Button angleButton, clearButton;
    public TextView angleText;
    public CalculatorView calculatorView;
    public EditText inputEdit;
    public ScrollView scrollView;
    public DecimalFormat formatter = new DecimalFormat("0.00");//格式化数字
    /**
     * Absolute pitch in degrees from the last unlocked sensor event; updateCutWidth treats zero as
     * no angle yet.
     */
    public float angle = 0;
    public SpannableTextView resultText;
    /**
     * When true, onSensorChanged stops moving the bubble and stops updating angle and its label,
     * so the measured value stays fixed.
     */
    public boolean locked = false;
    public ImageView helpButton;
    public FrameLayout adFrame;

    @Override
    public int getLayoutId() {
        return R.layout.measure_spirit;
    }


    @Override
    public void initViews(View rootView) {

        spiritView = rootView.findViewById(R.id.spirit_view);


        // Without a sensor service the method returns before the other views are bound and before
        // the dialog and ad are set up.
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            ToastUtils.showShort("设备无传感器,无法使用");
            return;
        }

        angleButton = rootView.findViewById(R.id.button_angle);
        clearButton = rootView.findViewById(R.id.button_clear);
        angleText = rootView.findViewById(R.id.text_angle);
        inputEdit = rootView.findViewById(R.id.edit_input);
        calculatorView = rootView.findViewById(R.id.calculator_view);
        scrollView = rootView.findViewById(R.id.scrollView);
        resultText = rootView.findViewById(R.id.text_result);
        helpButton = rootView.findViewById(R.id.icon_help);

        // Stored visit counter: the hardware warning appears on the first two visits, and the
        // count is saved after each showing.
        int count = SpHelper.getInt("measure", "measure");
        if (count < 2) {
            SpannableString span = new SpannableString("注意:");
            span.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            final TipDialog dialog = new TipDialog((AppCompatActivity) getActivity());
            dialog.setContent("注意", "该功能对手机硬件配置有要求，特别是水平角度测量，" +
                            "使用前请找几个您已知的角度多次尝试测量是否测量正确，请勿直接使用避免造成没必要的损失",
                    "知道了", null, true);
            dialog.setCallback(new TipDialog.ButtonCallback() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.showDialog();

            count++;
            SpHelper.putInt("measure", "measure", count);
        }
        adFrame = rootView.findViewById(R.id.ad_banner);
        // The banner is always requested; the user's state only decides whether its frame is
        // shown, and with no current user the frame keeps its layout visibility.
        BannerAdManager bannerAdLoader = new BannerAdManager();
        bannerAdLoader.loadBannerAd(getActivity(), "YOUR_AD_SLOT_ID", adFrame, rootView.findViewById(R.id.imageVip));
        Person user = UserStore.getCurrentUser();
        if (user != null) {
            if (user.getState() == 0) {
                adFrame.setVisibility(View.VISIBLE);//显示广告
            } else {
                adFrame.setVisibility(View.GONE);//隐藏广告
            }
        }
    }


    @Override
    public void initViewDatas() {

    }

    @Override
    public void afterViews() {
        helpButton.setOnClickListener(v -> TipDialogs.showMessageDialog(getActivity(), "计算水平弯角度就输入桥架底宽，计算爬坡弯输入桥架边高，可计算出切口下料尺寸和角度"));

        // This button is created in code and handed to the calculator view. It computes only when
        // the angle button shows the reset label, which happens after the angle was locked.
        Button confirmButton = new Button(getContext());
        confirmButton.setOnClickListener(v -> {
            if (!angleButton.getText().equals("重置")) {
                ToastUtils.showShort("未确定角度无法计算");
                return;
            }
            if (TextUtils.isEmpty(inputEdit.getText())) {
                ToastUtils.showShort("输入有误");
                return;
            }
            updateCutWidth();
        });
        calculatorView.setBtnConfirm(confirmButton);
        calculatorView.setBtnClear(clearButton);
        // The calculator keypad is bound to the input only when the field gains focus.
        inputEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculatorView.bindInput(inputEdit, scrollView);
            }
        });
        // Toggles between locking the current angle and computing at once, and unlocking it, which
        // clears the result and lets sensor updates resume.
        angleButton.setOnClickListener(v -> {
            if (angleButton.getText().equals("确定角度")) {
                locked = true;
                angleButton.setText("重置");
                updateCutWidth();
            } else {
                resultText.reset();
                locked = false;
                angleButton.setText("确定角度");
            }
        });
        clearButton.setOnClickListener(v -> calculatorView.clearText());
    }

    /**
     * Evaluates the input as an expression and writes the number back into the field. It then
     * shows the cut length 2·w·tan(angle/2) and its half. For example, input 10 at angle 90 gives
     * 10·2·tan(45°) = 20.00cm and 10.00cm.
     */
    public final void updateCutWidth() {
        if (inputEdit != null && !TextUtils.isEmpty(inputEdit.getText().toString())) {
            // The calculator keys produce × and ÷, which exp4j does not parse, so they become *
            // and /.
            String expression = inputEdit.getText().toString().replaceAll("×", "*").replaceAll("÷", "/");
            try {
                inputEdit.setText(String.valueOf(new ExpressionBuilder(expression).build().evaluate()));
            } catch (RuntimeException e) {
                ToastUtils.showShort("输入有误");
                return;
            }
        }
        if (TextUtils.isEmpty(inputEdit.getText())) {
            return;
        }
        // angle is stored as an absolute value, so this check rejects only zero.
        if (angle <= 0) {
            ToastUtils.showShort("还未确定角度");
            return;
        }
        resultText.setVisibility(View.VISIBLE);
        // Clearing the slices first stops repeated calculations from appending to the previous
        // result.
        resultText.reset();
        double width = Double.parseDouble(inputEdit.getText().toString());
        // The factor converts degrees to radians for Math.tan.
        double cutWidth = width * 2 * Math.tan(angle / 2.0 * 0.017453293);
        resultText.addSlice(new Slice.Builder("切口= ").textColor(Color.GRAY).build());
        resultText.addSlice(new Slice.Builder(formatter.format(cutWidth) + "cm").textColor(getResources().getColor(R.color.green)).textSize(80).build());
        resultText.addSlice(new Slice.Builder("  " + formatter.format(cutWidth / 2) + "cm").textColor(getResources().getColor(R.color.green)).textSize(40).build());
        resultText.display();
    }

    @Override
    public void onPause() {
        // Both onPause and onStop unregister the listener, and onResume registers it again.
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),//加速度传感器
                SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        //读取加速度传感器数值
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The values are cloned because the framework may reuse the event's array.
            accelerometerValues = event.values.clone();
        }
        //读取地磁传感器数值
        else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            magneticValues = event.values.clone();
        }
        SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magneticValues);
        SensorManager.getOrientation(rotationMatrix, orientationValues);
        int centerX = spiritView.getWidth() / 2;
        int centerY = spiritView.getHeight() / 2;
        /*
         * 如果超过最大角度，把气泡设置到相应边界
         */
        double xDegrees = Math.toDegrees((double) orientationValues[1]);//绕x轴旋转的角度
        double yDegrees = -Math.toDegrees((double) orientationValues[2]);//绕y轴旋转的角度
        int bubbleX;
        if (Math.abs(xDegrees) <= maxAngle) {
            //有多少活像素
            int livePixels = spiritView.getWidth();
            // A linear mapping in which maxAngle degrees reach half the width from the centre.
            // Example: width 600 and 30° give 300 + 300·30/120 = 375.
            bubbleX = centerX + (int) ((livePixels / 2) * xDegrees / (double) maxAngle);
        } else {
            if (xDegrees > maxAngle) {
                // Beyond the range, the bubble is pinned half a radius from the edge.
                bubbleX = spiritView.getWidth() - spiritView.getRadius() / 2;
            } else {
                bubbleX = spiritView.getRadius() / 2;
            }
        }
        int bubbleY;
        if (Math.abs(yDegrees) <= maxAngle) {
            //有多少活像素
            int livePixels = spiritView.getHeight();
            bubbleY = centerY + (int) ((livePixels / 2) * yDegrees / (double) maxAngle);
        } else {
            if (yDegrees > maxAngle) {
                bubbleY = spiritView.getHeight() - spiritView.getRadius() / 2;
            } else {
                bubbleY = spiritView.getRadius() / 2;
            }
        }
        // Bubble position, angle and label change only while unlocked.
        if (!locked) {
            //勾股定理计算
            double ragne = Math.sqrt((bubbleX * bubbleX + bubbleY * bubbleY));
            //限定在长方形内
            double limit = spiritView.getWidth() + spiritView.getRadius();
            // When the point lies farther than width plus radius from the view origin, it is
            // scaled back along that direction.
            if (ragne >= limit) {
                bubbleX = (int) (bubbleX / ragne * limit);
                bubbleY = (int) (bubbleY / ragne * limit);
            }
            // Positions lying exactly on the zero or far border are skipped, which leaves the
            // bubble where it was.
            if (bubbleX != 0 && bubbleY != 0 && bubbleX != spiritView.getWidth() && bubbleY != spiritView.getHeight()) {
                spiritView.setBubbleX(bubbleY);
                spiritView.setBubbleY(bubbleX);
                spiritView.invalidate();
            }
            // The stored angle is the pitch magnitude, so tilting either way gives the same value;
            // the label truncates it to whole degrees.
            this.angle = (float) Math.abs(xDegrees);
            angleText.setText((int) Math.abs(xDegrees) + "°");
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onStop() {
        sensorManager.unregisterListener(this);
        super.onStop();
    }


}
