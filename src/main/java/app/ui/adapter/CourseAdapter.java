/*
 * Lists courses as rows inflated from item_course, reading nothing from the list except its size.
 * Every row opens the course detail screen with the adapter's mode, and when mode is 1 each bound
 * row's action text is set to "观看" (watch).
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.course.CourseDetailActivity;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder>{

    public List courses;

    public Context context;

    public int mode;//为1时按钮显示“观看”

    public static class CourseViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public TextView priceView;
        public TextView actionView;

        /**
         * The holder's price field holds the view with id time, and its action field holds the
         * view with id price; binding writes only to the action field.
         */
        public CourseViewHolder(View itemView) {
            super(itemView);
            titleView=itemView.findViewById(R.id.title);
            subtitleView=itemView.findViewById(R.id.subtitle);
            priceView=itemView.findViewById(R.id.time);
            actionView=itemView.findViewById(R.id.price);
        }

        private TextView getActionView(CourseViewHolder holder) {
            return holder.actionView;
        }
    }

    /**
     * The list is held by reference, so changes to it show only after the owner calls a notify
     * method.
     */
    public CourseAdapter(Context context, List courses,int mode) {
        this.context =context;
        this.courses = courses;
        this.mode=mode;
    }

    /**
     * The click handler passes only mode, so every row opens the detail screen the same way
     * whatever its position.
     */
    @Override
    public void onBindViewHolder(@NonNull CourseViewHolder holder, int position) {
        // Text is written only when mode is 1; for any other mode the layout's own text stays.
        if (mode==1){
            holder.getActionView(holder).setText("观看");
        }
        //跳到特定课程介绍页面
        holder.itemView.setOnClickListener(v -> CourseDetailActivity.start(context,mode));

    }

    @NonNull
    @Override
    public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the row's layout params and leaves
        // attaching to RecyclerView.
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_course, parent,false);

        return new CourseViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }
}
