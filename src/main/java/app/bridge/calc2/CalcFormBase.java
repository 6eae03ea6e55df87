/*
 * Abstract base for a calculator form bound to a CalculateFangChengPinActivity; subclasses
 * implement init and calculate, and formatCm renders a value with two decimals plus a "cm" suffix.
 */
package app.bridge.calc2;

import com.valroro.qljsq.calculate.CalculateFangChengPinActivity;

import java.text.DecimalFormat;

public abstract class CalcFormBase {

    public String typeCode = "15";
    public String subCode = "1015";
    public String hint = "";

    public CalculateFangChengPinActivity activity;
    public DecimalFormat formatter = new DecimalFormat("0.00");

    public abstract void init(CalculateFangChengPinActivity activity);

    public abstract void calculate();

    public String formatCm(double val) {
        return formatter.format(val) + "cm";
    }
}
