/*
 * Filters CostActivity's records again when this spinner changes, pairing its new selection with
 * the site spinner's current one.
 */
package app.cost;

import android.view.View;
import android.widget.AdapterView;

import com.valroro.qljsq.jigong.CostActivity;

public class CostFirstSpinnerListener implements AdapterView.OnItemSelectedListener {
        public final CostActivity activity;

        public CostFirstSpinnerListener(CostActivity activity) {
                this.activity = activity;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // This spinner's selection goes first and the site spinner's second, the same
                // argument order the other spinner's listener uses, so both filters always travel
                // together.
                CostActivity.reloadRecords(activity, parent.getSelectedItem().toString(), CostActivity.getSiteSpinner(activity).getSelectedItem().toString());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
}
