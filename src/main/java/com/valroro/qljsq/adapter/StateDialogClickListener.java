/*
 * Opens the attendance-state dialog when a row's leave area is tapped and passes the chosen type
 * to StateSelectedCallback. It keeps the adapter, holder and position of the row it was created
 * for, so the callback can update both that row's views and its bean.
 */
package com.valroro.qljsq.adapter;

import android.view.View;

import app.dialog.ClickTypeDialog;

public class StateDialogClickListener implements View.OnClickListener {
    public final NewJiGongAdapter adapter;
    public final NewJiGongAdapter.NewJiGongViewHolder holder;
    public final int position;

    public StateDialogClickListener(NewJiGongAdapter newjigongadapter, NewJiGongAdapter.NewJiGongViewHolder newjigongviewholder, int x) {
        adapter = newjigongadapter;
        holder = newjigongviewholder;
        position = x;
    }

    @Override
    public void onClick(View view) {
        ClickTypeDialog clickTypeDialog = new ClickTypeDialog(NewJiGongAdapter.getContext(adapter));
        clickTypeDialog.show();
        clickTypeDialog.getWindow().setBackgroundDrawable(null);
        clickTypeDialog.setClickTypeListener(new StateSelectedCallback(this, clickTypeDialog));
    }
}
