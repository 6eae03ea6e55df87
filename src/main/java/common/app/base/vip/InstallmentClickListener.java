/*
 * Holds the payment dialog's views and price, and on each click forwards them unchanged, with the
 * clicked view, to PayNewActivity.selectInstallment; the listener keeps no state of its own beyond
 * these values.
 */
package common.app.base.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroro.qljsq.pay.PayNewActivity;

/**
 * The 花呗分期 row's click: passes the dialog's views and the price, with the clicked view, to
 * PayNewActivity.selectInstallment.
 */
public final class InstallmentClickListener implements View.OnClickListener {
    /**
     * All fields are final and set at construction, so the price passed on is the one given when
     * the listener was built, not any later value.
     */
    public final PayNewActivity activity;
    public final ImageView ivCheckAliPay, ivCheckWxPay, ivCheckBankHbfqPay, ivCheckNoHbFq;
    public final LinearLayout llFqOptions, llThreePeriods, llSixPeriods, llTwelvePeriods;
    public final TextView tvThreePeriodsPrice, tvSixPeriodsPrice, tvTwelvePeriodsPrice;
    public final int price;

    /**
     * The parameter order places price between the three-period and six-period price views, and
     * onClick passes them to selectInstallment in that same order, so callers must keep to it.
     */
    public InstallmentClickListener(PayNewActivity activity, ImageView ivCheckAliPay, ImageView ivCheckWxPay, ImageView ivCheckBankHbfqPay, ImageView ivCheckNoHbFq, LinearLayout llFqOptions, LinearLayout llThreePeriods, LinearLayout llSixPeriods, LinearLayout llTwelvePeriods, TextView tvThreePeriodsPrice, int price, TextView tvSixPeriodsPrice, TextView tvTwelvePeriodsPrice) {
        this.activity = activity;
        this.ivCheckAliPay = ivCheckAliPay;
        this.ivCheckWxPay = ivCheckWxPay;
        this.ivCheckBankHbfqPay = ivCheckBankHbfqPay;
        this.ivCheckNoHbFq = ivCheckNoHbFq;
        this.llFqOptions = llFqOptions;
        this.llThreePeriods = llThreePeriods;
        this.llSixPeriods = llSixPeriods;
        this.llTwelvePeriods = llTwelvePeriods;
        this.tvThreePeriodsPrice = tvThreePeriodsPrice;
        this.price = price;
        this.tvSixPeriodsPrice = tvSixPeriodsPrice;
        this.tvTwelvePeriodsPrice = tvTwelvePeriodsPrice;
    }

    @Override
    public void onClick(View v) {
        // v, the clicked view, goes last, after the stored values in the constructor's order.
        activity.selectInstallment(ivCheckAliPay, ivCheckWxPay, ivCheckBankHbfqPay, ivCheckNoHbFq, llFqOptions, llThreePeriods, llSixPeriods, llTwelvePeriods, tvThreePeriodsPrice, price, tvSixPeriodsPrice, tvTwelvePeriodsPrice, v);
    }
}
