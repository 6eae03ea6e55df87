/*
 * Tests MeasureActivity's level and compass fragments by sending sensor readings through
 * Robolectric's SensorManager shadow, locking an angle and then computing a cut from a typed
 * width. open() signs in with membership state 1, registers accelerometer, magnetic-field and
 * orientation sensors and builds the Activity. The fragments are then found by class. send() runs
 * the main looper after every event, so the views show the reading before a test asserts on them.
 */
package com.valroro.qljsq.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valroro.qljsq.R;
import com.valroro.qljsq.fragment.TabsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** 测量: readings pushed through the sensor manager, the angle locked, width W typed: cut 2·W·tan(a/2). */
@RunWith(RobolectricTestRunner.class)
public class MeasureTest {

    /**
     * Shadow of the application's SensorManager; open() sets it, so send() works only after
     * open().
     */
    ShadowSensorManager sensors;

    void send(int type, float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(type)).setValues(values).build());
        // Idling the main looper applies any UI update the listener posted for this event.
        shadowOf(Looper.getMainLooper()).idle();
    }

    <F extends Fragment> F fragment(MeasureActivity a, Class<F> c) {
        // Returns the first fragment of the requested class in MeasureActivity's fragment manager,
        // or null when there is none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return c.cast(f);
        return null;
    }

    MeasureActivity open() throws Exception {
        TabsTest.login(1);
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        // The three sensor types are registered before the Activity starts, so its listeners can
        // attach to them.
        for (int t : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ORIENTATION}) sensors.addSensor(ShadowSensor.newInstance(t));
        return Robolectric.buildActivity(MeasureActivity.class).setup().get();
    }

    @Test
    public void levelAngleAndWidthGiveTheCut() throws Exception {
        SpiritFragment f = fragment(open(), SpiritFragment.class);
        assertFalse(f.spiritView.willNotDraw()); // the bubble is drawn in the view's own onDraw
        // magnetometer first, then gravity tilted 60.5° about x: the pitch comes from this accelerometer event
        send(Sensor.TYPE_MAGNETIC_FIELD, 0f, 30f, -30f);
        double a = Math.toRadians(60.5);
        // Gravity of 9.81 split as sin and cos of 60.5° on y and z puts a 60.5° tilt about x.
        send(Sensor.TYPE_ACCELEROMETER, 0f, (float) (9.81 * Math.sin(a)), (float) (9.81 * Math.cos(a)));
        // The tilt shows as "60°", but the cut below is computed from half of 60.5° = 30.25°, so
        // the stored angle keeps its fraction.
        assertEquals("60°", f.angleText.getText().toString());
        f.angleButton.performClick(); // 确定角度
        send(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f); // locked: a new reading changes nothing
        f.inputEdit.setText("5×2");
        // The width is "5×2" = 10. The full cut is 2·10·tan 30.25° ≈ 20·0.5832 = 11.66 cm, and the
        // text also shows half of it, 5.83 cm.
        f.updateCutWidth();
        String r = f.resultText.getText().toString();
        assertTrue(r, r.contains("11.66cm") && r.contains("5.83cm")); // 2·10·tan30.25°
    }

    @Test
    public void levelUnfinishedExpressionIsRefused() throws Exception {
        SpiritFragment f = fragment(open(), SpiritFragment.class);
        f.inputEdit.setText("5+");
        f.updateCutWidth(); // crashed on the parse error
        // The unfinished expression must be refused, with the input left as typed.
        assertEquals("5+", f.inputEdit.getText().toString());
    }

    @Test
    public void compassDivisionByZeroIsRefused() throws Exception {
        CompassFragment c = fragment(open(), CompassFragment.class);
        c.inputEdit.setText("5÷0");
        c.calculateResult(); // crashed on the division by zero
        // The division by zero must be refused, with the input left as typed.
        assertEquals("5÷0", c.inputEdit.getText().toString());
    }

    @Test
    public void compassFoldsTheTurnFromTheReference() throws Exception {
        CompassFragment c = fragment(open(), CompassFragment.class);
        send(Sensor.TYPE_ORIENTATION, 10f, 0f, 0f);
        // The first value of the orientation event, the heading, is taken as the reference when
        // confirm_button is tapped.
        c.getView().findViewById(R.id.confirm_button).performClick(); // reference 10°
        send(Sensor.TYPE_ORIENTATION, 300f, 0f, 0f); // turned 290° = 70° folded
        // The turn 300 − 10 = 290° is above 180°, so it folds to 360 − 290 = 70°.
        assertEquals("70°", ((TextView) c.getView().findViewById(R.id.angle_text)).getText().toString());
    }
}
