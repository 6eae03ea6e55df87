/*
 * Caches the title, id and trial-badge TextViews of one picture-guide row. Each is looked up by id
 * once when the holder is created, so binding a row does no further lookups.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;

/** One picture-guide row of TuJieAdapter / TrialTuJieAdapter (item_tujie). */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView idText;
    public TextView tryBadge;

    public ItemViewHolder(@NonNull View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.tv_title);
        idText = itemView.findViewById(R.id.tv_id);
        tryBadge = itemView.findViewById(R.id.tv_try);
    }
}
