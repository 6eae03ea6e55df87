/*
 * Applies the type picked in the state dialog to one row: it sets the adapter's dataChanged, shows
 * the matching icon and label on the row's holder, stores the state in the row's bean and
 * dismisses the dialog.
 */
package com.valroro.qljsq.adapter;

import android.view.View;

import com.valroro.qljsq.R;

import app.dialog.ClickTypeDialog;

public class StateSelectedCallback implements ClickTypeDialog.ClickTypeListener {
    public final StateDialogClickListener owner;
    public final ClickTypeDialog dialog;

    public StateSelectedCallback(StateDialogClickListener statedialogclicklistener, ClickTypeDialog click) {
        owner = statedialogclicklistener;
        dialog = click;
    }

    @Override
    public void onTypeSelected(int indexx) {
        switch (indexx) {
            // The icons and labels here must match those in NewJiGongAdapter's bind switch, or a
            // rebind would show a different look for the same state.
            case 1:
                owner.adapter.dataChanged = true;
                NewJiGongAdapter.NewJiGongViewHolder.getStateIcon(owner.holder).setVisibility(View.VISIBLE);
                NewJiGongAdapter.NewJiGongViewHolder.getStateIcon(owner.holder).setBackgroundResource(R.drawable.ic_state_default);
                NewJiGongAdapter.NewJiGongViewHolder.getStateText(owner.holder).setText("正常");
                NewJiGongAdapter.getData(owner.adapter).get(owner.position).setState(0);
                dialog.dismiss();
                break;

            case 2:
                owner.adapter.dataChanged = true;
                NewJiGongAdapter.NewJiGongViewHolder.getStateIcon(owner.holder).setVisibility(View.VISIBLE);
                NewJiGongAdapter.NewJiGongViewHolder.getStateIcon(owner.holder).setBackgroundResource(R.drawable.ic_state_rest);
                NewJiGongAdapter.NewJiGongViewHolder.getStateText(owner.holder).setText("休息");
                NewJiGongAdapter.getData(owner.adapter).get(owner.position).setState(1);
                dialog.dismiss();
                break;

            case 3:
                owner.adapter.dataChanged = true;
                NewJiGongAdapter.NewJiGongViewHolder.getStateIcon(owner.holder).setVisibility(View.VISIBLE);
                NewJiGongAdapter.NewJiGongViewHolder.getStateIcon(owner.holder).setBackgroundResource(R.drawable.ic_state_ill);
                NewJiGongAdapter.NewJiGongViewHolder.getStateText(owner.holder).setText("病假");
                NewJiGongAdapter.getData(owner.adapter).get(owner.position).setState(2);
                dialog.dismiss();
                break;

            case 4:
                owner.adapter.dataChanged = true;
                NewJiGongAdapter.NewJiGongViewHolder.getStateIcon(owner.holder).setVisibility(View.VISIBLE);
                NewJiGongAdapter.NewJiGongViewHolder.getStateIcon(owner.holder).setBackgroundResource(R.drawable.ic_state_thing);
                NewJiGongAdapter.NewJiGongViewHolder.getStateText(owner.holder).setText("事假");
                NewJiGongAdapter.getData(owner.adapter).get(owner.position).setState(3);
                dialog.dismiss();
                break;
        }
    }
}
