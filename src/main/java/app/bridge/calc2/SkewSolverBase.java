/*
 * Common base for the diagram solvers: it holds the activity, a pair of codes that subclasses
 * overwrite in setup, and a two-decimal cm formatter, and it fixes the setup-then-calculate
 * contract.
 */
package app.bridge.calc2;

import com.valroro.qljsq.calculate.CalculateClassicsActivity;

import java.text.DecimalFormat;

public abstract class SkewSolverBase {
    public CalculateClassicsActivity activity;
    public String shortCode = "15";
    public String fullCode = "1015";
    public DecimalFormat format = new DecimalFormat("0.00");

    /**
     * Rounds to two decimals and appends cm. For example, 30 gives 30.00cm and 1.5 gives 1.50cm.
     */
    public String formatCm(double value) {
        return format.format(value) + "cm";
    }

    public abstract void setup(CalculateClassicsActivity activity);

    public abstract void calculate();
}
