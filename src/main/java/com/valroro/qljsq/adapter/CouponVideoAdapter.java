/*
 * Lists CouponVideoBean entries. Each row shows a title, a cover image loaded with Glide and a
 * study count, and tapping it opens CouponVideoDetailActivity for that bean. It builds on
 * AdapterBase but returns the position itself as the view type and counts only the videos.
 * setVideos swaps in a new list and refreshes every row.
 */
package com.valroro.qljsq.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.CouponVideoBean;
import com.valroro.qljsq.couponVideo.CouponVideoDetailActivity;

import com.bumptech.glide.Glide;

import java.util.List;

public class CouponVideoAdapter extends AdapterBase {
    public Context context;
    public List<CouponVideoBean> videos;

    public static class CouponVideoHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView coverImage;
        public TextView studyNumText;

        public CouponVideoHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            coverImage = (ImageView) itemView.findViewById(2131296464);
            studyNumText = (TextView) itemView.findViewById(2131297516);
        }
    }

    public CouponVideoAdapter(Context context, List<CouponVideoBean> videos) {
        this.videos = videos;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getRealItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left unbound.
        if(holder instanceof CouponVideoHolder) {
            CouponVideoHolder h = (CouponVideoHolder)holder;
            h.titleText.setText(videos.get(position).getTitle());
            // The cover URL is a fixed server prefix followed by the bean's photo path. Glide
            // loads it asynchronously into the cover view.
            Glide.with(context).load("https://www.calc.example/files/service" + videos.get(position).getPhotoPath()).into(h.coverImage);
            h.studyNumText.setText(String.valueOf(videos.get(position).getStudyNum()));
            // videos.get(position) runs at click time, so the tap opens whatever bean is at this
            // index in the current list.
            h.itemView.setOnClickListener(v -> {
                CouponVideoDetailActivity.start(context, videos.get(position));
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(2131427510, parent, false);
        return new CouponVideoHolder(view);
    }

    public void setVideos(List<CouponVideoBean> videos) {
        this.videos = videos;
        // A full refresh is used because the new list may differ from the old one in size and
        // content at any position.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, which replaces AdapterBase's header and footer
        // detection.
        return position;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
