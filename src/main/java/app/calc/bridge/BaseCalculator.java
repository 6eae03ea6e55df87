/*
 * Abstract base for a calculation screen: subclasses bind the host activity in init and do their
 * work in calculate, formatting numbers through formatValue with two decimals, e.g. 3.14159 gives
 * "3.14".
 */
package app.calc.bridge;

import com.valroro.qljsq.calculate.CalculateFangChengPinActivity;

import java.text.DecimalFormat;

public abstract class BaseCalculator {
    public CalculateFangChengPinActivity activity;
    public String fallbackValue = "15";
    public String fallbackCode = "1015";
    public String emptyText = "";
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public abstract void init(CalculateFangChengPinActivity activity);
    public abstract void calculate();

    public String formatValue(double value) {
        return decimalFormat.format(value);
    }
}
