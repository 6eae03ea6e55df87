/*
 * Shows one row per element of courses but uses only the list's size. Every row opens
 * CourseDetailActivity with the adapter's type rather than any per-item value. When type is 1,
 * each row's action label is set to “观看” (watch); otherwise it keeps the text the inflated layout
 * supplies.
 */
package com.valroro.qljsq.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.course.CourseDetailActivity;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> {
    public static class CourseViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView priceText;
        public TextView timeText;
        public TextView actionText;
        public CourseViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.kind_view);
            priceText = (TextView) itemView.findViewById(R.id.province_view);
            timeText = (TextView) itemView.findViewById(R.id.salary_view);
            actionText = (TextView) itemView.findViewById(R.id.proficiency_view);
        }
    }
    public Context context;
    public List courses;
    public int type;

    public CourseAdapter(Context context, List courses, int type) {
        this.context = context;
        this.courses = courses;
        this.type = type;
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        // type is fixed for the whole adapter, so every recycled holder either gets the label or
        // keeps its layout text. No holder needs resetting.
        if (type == 1) {
            holder.actionText.setText("观看");
        }
        // The listener is replaced on each bind, so a recycled row drops the listener from its
        // previous position.
        holder.itemView.setOnClickListener(v -> {
            CourseDetailActivity.start(context, type);
        });
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131427511, parent, false);
        return new CourseViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // courses must be non-null; its elements are never read.
        return courses.size();
    }
}
