/*
 * Shows a list of strings as rows and lets a caller reorder them. moveItem swaps two entries in
 * the list given to the constructor and tells RecyclerView about the move. Binding attaches a
 * touch listener that reports each press to the OnItemMoveListener, passing the row's current
 * position as both arguments.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;

import java.util.Collections;
import java.util.List;

public class ReorderAdapter extends RecyclerView.Adapter<ReorderAdapter.ReorderViewHolder> {

    public Context context;
    /**
     * moveItem changes this list in place, so the caller's list reflects the new order.
     */
    public List<String> items;

    public OnItemMoveListener listener;

    public ReorderAdapter(Context context, List<String> items, OnItemMoveListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Swapping exchanges exactly two entries, which matches a one-step move between neighbours.
     * For example, moving 1 to 2 turns [A,B,C] into [A,C,B].
     */
    public void moveItem(int fromPosition, int toPosition) {
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }



    @Override
    public void onBindViewHolder(@NonNull ReorderViewHolder holder, int position) {
        holder.textView.setText(items.get(position));

        // The position is read when the row is pressed, not when it was bound, so after moves it
        // reports where the row is now.
        holder.itemView.setOnTouchListener((view,event) -> {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                // 按下时通知监听器
                if (listener != null) {
                    listener.onItemMove(holder.getAdapterPosition(), holder.getAdapterPosition());
                }
            }
            // Returning false leaves the event unconsumed, so clicks, scrolling and other handlers
            // still receive it.
            return false;
        });
    }

    @NonNull
    @Override
    public ReorderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_reorder, parent, false);
        return new ReorderViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ReorderViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public ReorderViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView_item);
        }
    }


    public interface OnItemMoveListener {
         void onItemMove(int fromPosition, int toPosition);
    }

}
