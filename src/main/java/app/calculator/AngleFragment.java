/*
 * Dialog screen that reads tilt from the accelerometer and magnetometer and shows it as a moving
 * bubble and a degree value. It also turns a typed width into a cut size. While unlocked, every
 * sensor event updates angle from the pitch. The angle button toggles locked, and locking freezes
 * angle and computes a result. The confirm button handed to the on-screen calculator evaluates the
 * input expression, writes the value back and shows the cut width and its half. Sensor listeners
 * are registered in onResume and removed in onPause and onStop.
 */
package app.calculator;

import com.mpt.android.stv.Slice;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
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

import androidx.appcompat.app.AppCompatActivity;

import com.valroro.qljsq.R;
import com.valroro.qljsq.toolsMeasure.SpiritView;
import com.valroro.qljsq.view.CalculatorView;
import com.mpt.android.stv.SpannableTextView;

import app.base.BaseDialogFragment;
import app.dialog.DialogHelper;
import app.dialog.MessageDialog;
import app.util.ResourceUtil;
import app.util.ToastUtil;
import app.prefs.SpHelper;
import net.objecthunter.exp4j.ExpressionBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class AngleFragment extends BaseDialogFragment implements SensorEventListener {
    public SpiritView bubbleView;
    /**
     * When the system gives no sensor service, bindViews shows a toast and stops before finding
     * the other views.
     */
    public SensorManager sensorManager;
    public Button angleButton, clearButton;
    public TextView angleText;
    public EditText input;
    public CalculatorView calculator;
    public ScrollView scrollView;
    public SpannableTextView resultView;
    public ImageView helpIcon;
    public FrameLayout container;

    /**
     * Tilt in degrees that maps to the edge of the bubble view. For example, a 60° pitch moves the
     * bubble halfway from centre to edge.
     */
    public int maxAngle = 120;
    public DecimalFormat format = new DecimalFormat("0.00");
    /**
     * Absolute pitch in degrees from the latest unlocked sensor event. It stays 0 until the first
     * reading, and computeCutWidth refuses to run while it is 0.
     */
    public float angle = 0;
    /**
     * Set while the angle is confirmed. It stops sensor events from changing angle, the bubble and
     * the degree text.
     */
    public boolean locked = false;

    @Override
    public void initLogic() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_angle;
    }

    @Override
    public void bindViews(View view) {
        bubbleView = view.findViewById(R.id.angle_bubble);
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            ToastUtil.showToast("设备无传感器,无法使用");
            return;
        }
        angleButton = view.findViewById(R.id.angle_btn);
        clearButton = view.findViewById(R.id.clear);
        angleText = view.findViewById(R.id.angle);
        input = view.findViewById(R.id.input);
        calculator = view.findViewById(R.id.calculator);
        scrollView = view.findViewById(R.id.scrollView);
        resultView = view.findViewById(R.id.cutwidth);
        helpIcon = view.findViewById(R.id.help);

        // Each showing of the warning raises the stored count by one, so once it reaches 2 the
        // dialog no longer appears.
        int count = SpHelper.getInt("measure","measure");
        if (count < 2){
            SpannableString modid = new SpannableString("注意:");
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
            modid.setSpan(fcs, 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            MessageDialog dialog = new MessageDialog((AppCompatActivity) getActivity());
            dialog.setDialogData("注意", "该功能对手机硬件配置有要求，特别是水平角度测量，使用前请找几个您已知的角度多次尝试测量是否测量正确，请勿直接使用避免造成没必要的损失", "知道了", null, true);
            dialog.setListener(new MessageDialog.MessageListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.showDialog();
            SpHelper.putInt("measure","measure",++count);

        }

        container = view.findViewById(R.id.container);
    }

    @Override
    public void bindListeners() {
        helpIcon.setOnClickListener(v -> {
            DialogHelper.showMessage(getActivity(), "计算水平弯角度就输入桥架底宽，计算爬坡弯输入桥架边高，可计算出切口下料尺寸和角度");
        });

        // This button is never placed in the layout. It is given to the calculator view through
        // setBtnConfirm, and its listener holds the checks run before computeCutWidth.
        Button confirm = new Button(getContext());

        confirm.setOnClickListener(v -> {
            // The angle button's label doubles as the lock state: it reads "重置" only while locked.
            if (!angleButton.getText().equals("重置")) {
                ToastUtil.showToast("未确定角度无法计算");
                return;
            }
            if (TextUtils.isEmpty(input.getText())) {
                ToastUtil.showToast("输入有误");
                return;
            }
            computeCutWidth();

        });

        calculator.setBtnConfirm(confirm);
        calculator.setBtnClear(clearButton);

        // The calculator is bound to the input only when the input gains focus.
        input.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                calculator.bindInput(input, scrollView);
            }
        });

        angleButton.setOnClickListener(v -> {
            if (angleButton.getText().equals("确定角度")){
                locked = true;
                angleButton.setText("重置");
                computeCutWidth();
            }else {
                // Unlocking clears the shown result. The angle keeps its last value until the next
                // sensor event.
                resultView.reset();
                locked = false;
                angleButton.setText("确定角度");
            }

        });
        clearButton.setOnClickListener(v -> {
            calculator.clearText();
        });
    }

    /**
     * 计算切口
     */
    public final void computeCutWidth() {
        // Evaluates the typed expression after mapping × and ÷ to * and /, rounds it HALF_UP to 10
        // decimals, strips trailing zeros and writes it back. For example, "3×4÷8" becomes 1.5,
        // and "1÷3" becomes 0.3333333333. An expression that exp4j rejects throws a runtime
        // exception, which shows a toast and stops.
        if (input != null && !TextUtils.isEmpty(input.getText().toString())) {
            String operate = input.getText().toString();
            operate = operate.replaceAll("×", "*").replaceAll("÷", "/");
            try {
            BigDecimal result = BigDecimal.valueOf(
                    new ExpressionBuilder(operate).build()
                            .evaluate()
            ).setScale(10, RoundingMode.HALF_UP)
                    .stripTrailingZeros();

            input.setText(result.toPlainString());
            } catch (RuntimeException e) {
                ToastUtil.showToast("输入有误");
                return;
            }
        }
        if (TextUtils.isEmpty(input.getText())) return;

        // Because angle is an absolute value, this only catches the case where no reading was
        // taken yet.
        if (angle <= 0) {
            ToastUtil.showToast("还未确定角度");
            return;
        }
        resultView.setVisibility(View.VISIBLE);
        resultView.reset();
        double wid = Double.parseDouble(input.getText().toString());
        // Same formula as AngleMath.cutWidth. For example, width 10 at a locked 60° gives 10 × 2 ×
        // tan 30° ≈ 11.547, shown as "11.55cm", with the half shown as "5.77cm".
        double result = wid * 2.0 * Math.tan(angle / 2.0 * 0.017453293);
        Slice.Builder label = new Slice.Builder("切口= ");
        label.textColor(Color.GRAY);
        resultView.addSlice(label.build());
        Slice.Builder full = new Slice.Builder(format.format(result) + "cm");
        full.textColor(ResourceUtil.getColor(R.color.orange_900));
        full.textSize(60);
        resultView.addSlice(full.build());
        Slice.Builder half = new Slice.Builder("  " + format.format(result / 2) + "cm");
        half.textColor(ResourceUtil.getColor(R.color.orange_900));
        half.textSize(dpToPx(14));
        resultView.addSlice(half.build());
        resultView.display();

    }


    @Override
    public void onPause() {
        // Stops sensor delivery while the screen is not in front; onResume registers both sensors
        // again.
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    /**
     * The latest accelerometer and magnetometer readings feed a 3×3 rotation matrix, from which
     * orientation gets azimuth, pitch and roll in radians.
     */
    public float[] gravity = new float[3];
    public float[] geomagnetic = new float[3];
    public float[] orientation = new float[3];
    public float[] rotationMatrix = new float[9];

    @Override
    public void onResume() {
        super.onResume();
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_UI);
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The values are copied because the framework may reuse the event's array for later
            // events.
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);
        SensorManager.getOrientation(rotationMatrix, orientation);
        int cx = bubbleView.getWidth() / 2;
        int cy = bubbleView.getHeight() / 2;
        // Pitch drives the angle and the bubble's first axis. Roll, with its sign flipped, drives
        // the other axis.
        double x = Math.toDegrees(orientation[1]);// 获取X轴的翻滚角度
        double y = -Math.toDegrees(orientation[2]);// 获取Y轴的翻滚角度
        //将弧度转使用的坐标点
        int posX;
        int posY;
        // Within ±maxAngle the offset from centre is linear. For example, on a 400-px view a 30°
        // tilt gives 200 + 200 × 30 / 120 = 250. Beyond that range the bubble is held half a
        // radius inside the edge.
        if (Math.abs(x) <= maxAngle) {
            posX = cx + (int) (cx * x / maxAngle);
        } else if (x > maxAngle) {
            posX = (bubbleView.getWidth() - bubbleView.getRadius() / 2);
        } else {
            posX = (bubbleView.getRadius() / 2);
        }
        if (Math.abs(y) <= maxAngle) {
            posY = cy + (int) (cy * y / maxAngle);
        } else if (y > maxAngle) {
            posY = (bubbleView.getHeight() - bubbleView.getRadius() / 2);
        } else {
            posY = (bubbleView.getRadius() / 2);
        }
        if (!locked) {
            double k = Math.sqrt(posX * posX + posY * posY);
            if (k >= bubbleView.getWidth() + bubbleView.getRadius()) {
                posX = (int) (Math.sin(posX / k) / k);
                posY = (int) (Math.cos(posY / k) / k);
            }

            // The bubble moves only when neither coordinate lies exactly on the centre line, at 0
            // or at the full size of the view.
            if (posX != bubbleView.getWidth() / 2 && posY != bubbleView.getHeight() / 2) {
                if (posX != 0 && posY != 0 && posX != bubbleView.getWidth() && posY != bubbleView.getHeight()) {
                    bubbleView.setBubbleX(posY); //赋值轮换了不要动
                    bubbleView.setBubbleY(posX);
                    bubbleView.invalidate();
                }
            }
            // Tilting either way gives the same positive angle. The text truncates it, so 45.7
            // shows "45°", while the calculation uses 45.7.
            angle = (float) Math.abs(x);
            angleText.setText((int) Math.abs(x) + "°");
        }


    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    @Override
    public void onStop() {
        // Listeners are removed here as well as in onPause.
        sensorManager.unregisterListener(this);
        super.onStop();
    }
}
