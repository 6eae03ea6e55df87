/*
 * Lists shop items in a RecyclerView, each row showing a cover image loaded with Glide, a title
 * and a price, and opening the item's detail screen with its id when tapped.
 */
package com.valroro.qljsq.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.Shopping;
import com.valroro.qljsq.shopping.ShoppingItemActivity;

import com.bumptech.glide.Glide;

import java.util.List;

public class ShoppingAdapter extends RecyclerView.Adapter<ShoppingAdapter.ShoppingViewHolder> {
    public Context context;
    public List items;

    public ShoppingAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }


    @NonNull
    @Override
    public ShoppingViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_shopping, viewGroup, false);
        ShoppingViewHolder viewHolder = new ShoppingViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ShoppingViewHolder holder, int position) {
        // Casts without a check, so items must hold only Shopping objects; when a cover path is
        // present it is appended to a fixed shop files base address and loaded by Glide, otherwise
        // no load is started.
        final Shopping shopping = (Shopping) items.get(position);
        //设置图片
        if (shopping.getCoverFilePath() != null) {
            //显示正常图片
            Glide.with(context).load("https://www.app-server.example/files/shop" + shopping.getCoverFilePath()).into(ShoppingViewHolder.getCoverImage(holder));
        }

        ShoppingViewHolder.getTitleText(holder).setText(shopping.getTitle());

        // The price is shown after a yuan sign, using the price value's string form.
        ShoppingViewHolder.getPriceText(holder).setText("￥" + shopping.getPrice());
        // Opens the detail screen for this item's id with the adapter's context; the final local
        // is what the lambda captures.
        holder.itemView.setOnClickListener(v -> ShoppingItemActivity.startWithId(context, shopping.getId()));
    }

    @Override
    public int getItemCount() {
        // Row count follows items as it is now, since the list is held by reference.
        return items.size();
    }

    public static class ShoppingViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView coverImage;
        public TextView titleText;

        public TextView secondTitleText;
        public TextView priceText;

        public ShoppingViewHolder(final View view) {
            super(view);
            coverImage = view.findViewById(R.id.image_item_shopping_cover);
            titleText = view.findViewById(R.id.text_item_shopping_title);
            secondTitleText = view.findViewById(R.id.text_item_shopping_title);
            priceText = view.findViewById(R.id.text_item_shopping_price);
        }

        public static RoundedImageView getCoverImage(ShoppingViewHolder holder) {
            return holder.coverImage;
        }

        public static TextView getTitleText(ShoppingViewHolder holder) {
            return holder.titleText;
        }

        public static TextView getPriceText(ShoppingViewHolder holder) {
            return holder.priceText;
        }
    }
}
