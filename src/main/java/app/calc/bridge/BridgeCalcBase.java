/*
 * Base for calculators driven by a CalculateClassicsActivity: each subclass wires its views in
 * setup, then calculate fills in results.
 */
package app.calc.bridge;

import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public abstract class BridgeCalcBase {

    public CalculateClassicsActivity activity;
    public String title = "15";
    public String subtitle = "1015";

    public DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Truncates toward zero, so 2.349 becomes "2.34" and -2.349 becomes "-2.34".
     */
    public String formatValue(double value) {
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        return decimalFormat.format(value);
    }

    abstract public  void setup(CalculateClassicsActivity activity);
    abstract public  void calculate();
}
