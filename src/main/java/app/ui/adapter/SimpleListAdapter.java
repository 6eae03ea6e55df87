/*
 * Provides one row per list entry, inflated from item_simple_list, whose holder looks up title,
 * subtitle, time, price and status text views.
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

import java.util.List;

/**
 * 简单列表适配器
 */
public class SimpleListAdapter extends RecyclerView.Adapter<SimpleListAdapter.SimpleViewHolder>{
    public List items;

    /**
     * Only the list is kept; the context argument is not stored. The list is held by reference, so
     * edits to it show only after a notify call.
     */
    public SimpleListAdapter(Context context, List items){
        this.items=items;
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public TextView timeView;
        public TextView priceView;
        public TextView statusView;

        /**
         * The lookups run once per inflated row, so later binds don't have to search the layout
         * again.
         */
        public SimpleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView=itemView.findViewById(R.id.title);
            subtitleView=itemView.findViewById(R.id.subtitle);
            timeView=itemView.findViewById(R.id.time);
            priceView=itemView.findViewById(R.id.price);
            statusView=itemView.findViewById(R.id.status);
        }
    }

    @NonNull
    @Override
    public SimpleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the parent's context with attachToRoot set to false, so RecyclerView attaches the
        // row itself while the layout's params still apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_simple_list, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleViewHolder holder, int position) {

    }
}
