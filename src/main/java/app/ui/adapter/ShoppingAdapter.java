/*
 * Shows shop items as cards, each with a cover image, title and price, and opens the item's detail
 * screen when a card is tapped. The list is untyped and each element is cast to Shopping in bind,
 * so it must only hold Shopping objects.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.Shopping;
import com.valroro.qljsq.shopping.ShoppingItemActivity;

import com.bumptech.glide.Glide;

import java.util.List;

public class ShoppingAdapter extends RecyclerView.Adapter<ShoppingAdapter.ShoppingHolder> {
    public List shoppingList;
    public Context context;

    public ShoppingAdapter(Context context, List shoppingList) {
        this.context = context;
        this.shoppingList = shoppingList;
    }

    @Override
    public void onBindViewHolder(@NonNull ShoppingHolder holder, int position) {
        Shopping shopping = (Shopping) shoppingList.get(position);
        // The cover URL is a fixed server prefix followed by the item's path. With no path, the
        // pending Glide load is cancelled and the drawable is cleared, so a recycled card does not
        // keep another item's image.
        if (shopping.getCoverFilePath() != null) {
            Glide.with(context)
                    .load("https://www.server.example/files/images" + shopping.getCoverFilePath())
                    .into(holder.coverImage);
        } else {
            Glide.with(context).clear(holder.coverImage);
            holder.coverImage.setImageDrawable(null);
        }
        holder.titleText.setText(shopping.getTitle());
        // Price is shown after a yuan sign, so a price of 12 becomes ￥12.
        holder.priceText.setText("￥" + shopping.getPrice());
        holder.itemView.setOnClickListener(v -> {
            // Opens the detail screen by item id; the lambda captures the Shopping object from
            // this bind.
            ShoppingItemActivity.startWithId(context, shopping.getId());
        });
    }

    @Override
    public int getItemCount() {
        return shoppingList.size();
    }

    @NonNull
    @Override
    public ShoppingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopping, parent, false);
        return new ShoppingHolder(inflate);
    }

    public static class ShoppingHolder extends RecyclerView.ViewHolder {
        public RoundedImageView coverImage;
        public TextView titleText;
        public TextView priceText;
        public TextView nameText;

        public ShoppingHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.avatar_image);
            nameText = itemView.findViewById(R.id.text_name);
            titleText = itemView.findViewById(R.id.text_name);
            priceText = itemView.findViewById(R.id.text_price);
        }
    }
}
