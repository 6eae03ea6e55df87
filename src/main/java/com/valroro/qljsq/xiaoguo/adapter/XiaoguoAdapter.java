/*
 * Binds a list of BridgeItem entries to a grid of cells, each showing an image from a drawable
 * resource id and a title. Tapping a cell opens PhotoA with that same resource id. The list is
 * kept by reference, so changes to it show only after the adapter is notified.
 */
package com.valroro.qljsq.xiaoguo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.photo.PhotoA;

import java.util.List;

import lib.main.core.data.model.BridgeItem;

/**
 * The 实物图 grid of XiaoguoA: picture and title per cell; a tap shows the picture full screen.
 */
public class XiaoguoAdapter extends RecyclerView.Adapter<XiaoguoAdapter.ItemHolder> {
    public Context context;
    public List<BridgeItem> items;

    public XiaoguoAdapter(Context context, List<BridgeItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_xiaoguo, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        BridgeItem item = items.get(position);
        // iconId is used directly as a drawable resource id, so it must name an existing resource.
        holder.imageView.setImageResource(item.getIconId());
        holder.titleView.setText(item.getTitle());
        // The listener is replaced on every bind, so a recycled holder always opens the item it
        // currently shows.
        holder.itemView.setOnClickListener(v -> PhotoA.startWithUrlInt(context, item.getIconId()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleView;

        public ItemHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
