/*
 * Shows an alert dialog with four tappable rows and reports the tapped row to a listener as an int
 * code from 1 to 4, in the order pass person, find person, pass job, find job. The click handlers
 * call the listener directly, so it must be set through setClickTypeListener or the public field
 * before any row is tapped.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valroro.qljsq.R;

public class ClickTypeDialog extends AlertDialog {

    public ClickTypeListener listener;

    public ClickTypeDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set before the findViewById lookups below, or they find no
        // rows.
        setContentView(R.layout.click_type_dialog);

        LinearLayout classifyPassPerson = findViewById(R.id.classify_pass_person);
        LinearLayout classifyFindPerson = findViewById(R.id.classify_find_person);
        LinearLayout classifyPassJob = findViewById(R.id.classify_pass_job);
        LinearLayout classifyFindJob = findViewById(R.id.classify_find_job);

        classifyPassPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row passes its fixed code, so a receiver tells the four rows apart only by
                // the number 1, 2, 3 or 4.
                listener.onTypeSelected(1);
            }
        });

        classifyFindPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTypeSelected(2);
            }
        });

        classifyPassJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTypeSelected(3);
            }
        });

        classifyFindJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTypeSelected(4);
            }
        });
    }

    public void setClickTypeListener(ClickTypeListener listener) {
        this.listener = listener;
    }

    /**
     * Both methods have defaults, so an implementer overrides just one of them: the dialog only
     * calls onTypeSelected, which by default forwards to onClickType.
     */
    public interface ClickTypeListener {
        // CalendarAdapter overrides onTypeSelected, StateSelectedCallback overrides onClickType.
        default void onTypeSelected(int which) { onClickType(which); }
        /**
         * Does nothing unless overridden, so an implementer that overrides neither method ignores
         * every tap.
         */
        default void onClickType(int which) { }
    }
}
