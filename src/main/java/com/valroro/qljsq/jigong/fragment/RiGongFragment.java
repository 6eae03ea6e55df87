/*
 * Lets the user step a whole-number count in countEdit up or down with two tap views, and opens
 * CostActivity from costButton. initViews looks up the two buttons, then initViewDatas attaches
 * click handlers to them and to the count views.
 */
package com.valroro.qljsq.jigong.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valroro.qljsq.base.BaseFragment;
import com.valroro.qljsq.jigong.CostActivity;

public class RiGongFragment extends BaseFragment {    //日记工
    public EditText countEdit;
    public TextView plusView;
    public TextView minusView;

    public Button costButton;
    public Button recordButton;

    @Override
    public void initViewDatas() {
        // The count never drops below 1, so 2 becomes 1 and 1 stays 1. Text that is not an integer
        // after trimming is left untouched.
        minusView.setOnClickListener(v -> {
            int count;
            try {
                count = Integer.parseInt(countEdit.getText().toString().trim());
            } catch (NumberFormatException e) {
                return;
            }
            if (count > 1) {
                countEdit.setText(String.valueOf(count - 1));
            }
        });

        plusView.setOnClickListener(v -> {
            int count;
            try {
                count = Integer.parseInt(countEdit.getText().toString().trim());
            } catch (NumberFormatException e) {
                return;
            }
            // The upper bound is 24, so 23 becomes 24 and 24 stays 24. Non-integer text is
            // ignored, as in the minus handler.
            if (count < 24) {
                countEdit.setText(String.valueOf(count + 1));
            }
        });

        costButton.setOnClickListener(v -> startActivity(new Intent(getContext(), CostActivity.class)));
    }

    @Override
    public void initViews(View view) {
        costButton = view.findViewById(2131296369);
        recordButton = view.findViewById(2131296370);
    }

    @Override
    public int getLayoutId() {
        return 2131427502;
    }
}
