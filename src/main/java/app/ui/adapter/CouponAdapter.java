/*
 * Shows a list of coupon video entries, each row inflated from item_coupon_video with a title, a
 * Glide-loaded cover image and a study count, and opens the detail screen for the tapped entry. It
 * builds on LoadMoreAdapter, which sends row creation and binding through createDataViewHolder and
 * bindDataViewHolder. Because getItemViewType here returns the raw position, the base class's
 * choice of header, footer and load-more rows is not used.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.CouponVideoBean;
import com.valroro.qljsq.couponVideo.CouponVideoDetailActivity;

import com.bumptech.glide.Glide;

import java.util.List;

public class CouponAdapter extends LoadMoreAdapter{
    public static class CouponViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView coverView;
        public TextView studyNumView;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView=itemView.findViewById(R.id.tv_title);
            coverView=itemView.findViewById(com.valroro.qljsq.R.id.imageView);
            studyNumView=itemView.findViewById(com.valroro.qljsq.R.id.tv_students);
        }
    }

    public List<CouponVideoBean> coupons;
    public Context context;

    /**
     * The inflater is inherited and must be set here, because createDataViewHolder inflates every
     * row from it.
     */
    public CouponAdapter(Context context, List<CouponVideoBean> coupons) {
        this.coupons=coupons;
        this.context =context;
        this.inflater=LayoutInflater.from(context);
    }

    /**
     * Replaces the whole list and redraws every row, without sending per-item change events.
     */
    public void setCoupons(List<CouponVideoBean> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    @Override
    public int getDataViewType(int position){
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    @Override
    public void bindDataViewHolder(@NonNull RecyclerView.ViewHolder holder, int position){
        if (holder instanceof CouponViewHolder) {
            ((CouponViewHolder) holder).titleView.setText(coupons.get(position).getTitle());
            // The cover address is a fixed base address with the entry's photo path appended
            // directly, with no separator added in between.
            Glide.with(context).load("https://www.appserver.example/files/app"+coupons.get(position).getPhotoPath()).into(((CouponViewHolder) holder).coverView);
            ((CouponViewHolder) holder).studyNumView.setText(String.valueOf(coupons.get(position).getStudyNum()));
            // The listener captures this bind's position, so a row rebound for another entry gets
            // a new listener with the new index.
            holder.itemView.setOnClickListener(v-> CouponVideoDetailActivity.start(context,coupons.get(position)));
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createDataViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(com.valroro.qljsq.R.layout.item_coupon_video, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count is the list size alone, with no extra header or footer slot.
        return coupons.size();
    }

}
