/*
 * Filters CostActivity's records again when this spinner changes, reading the date spinner for the
 * first argument and this spinner's selection for the second.
 */
package app.cost;

import android.view.View;
import android.widget.AdapterView;

import com.valroro.qljsq.jigong.CostActivity;

public class CostSecondSpinnerListener implements AdapterView.OnItemSelectedListener {
            public final CostActivity activity;

            public CostSecondSpinnerListener(CostActivity activity) {
                this.activity = activity;
            }
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                CostActivity.reloadRecords(activity, CostActivity.getDateSpinner(activity).getSelectedItem().toString(), parent.getSelectedItem().toString());
            }
            /**
             * Nothing is reloaded when the selection disappears, so the last loaded records stay
             * on screen.
             */
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        }
