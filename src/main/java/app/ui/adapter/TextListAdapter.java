/*
 * Renders a strip of text labels from ItemHolder entries, where a summary of "1" marks a row as
 * selected. A selected row gets its indicator, bold black text and a white background. An
 * unselected row picks one of the roundcorners_oneside drawables, or a flat color, from its own
 * position and whether its neighbours are selected. Because a row's look depends on its
 * neighbours, selection changes have to be followed by a full rebind, which setItems provides;
 * taps go to the inherited itemClickListener with the tapped view and position.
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

import app.util.CommonUtils;
import app.util.ResourceUtil;
import app.model.db.ItemHolder;

import java.util.List;

public class TextListAdapter extends LoadMoreAdapter {

    /**
     * Read directly and never copied; its summary values decide both a row's own style and its
     * neighbours' backgrounds.
     */
    public List<ItemHolder> items;

    public TextListAdapter(Context context, List<ItemHolder> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getDataViewType(int dataPosition) {
        return 0;
    }

    @Override
    public void bindDataViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ChapterViewHolder) {
            bindItem((ChapterViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.listitem_textlabel, parent, false);
        return new ChapterViewHolder(v);
    }

    /**
     * Any exception, such as a null summary, is logged and swallowed, leaving the row partly
     * styled and without a click listener.
     */
    public void bindItem(ChapterViewHolder holder, int position) {
        try {
            ItemHolder item = items.get(position);
            holder.labelView.setText(item.getTitle());
            //是否选中
            if(item.getSummary().equals("1")){
                holder.indicator.setVisibility(View.VISIBLE);

                holder.labelView.setTextColor(ResourceUtil.getColor(R.color.black_text));
                holder.labelView.setBackgroundColor(ResourceUtil.getColor(R.color.white));
                holder.labelView.setTypeface(null, android.graphics.Typeface.BOLD);

            }else {
                holder.indicator.setVisibility(View.GONE);

                // The bounds checks keep the first and last rows from reading outside the list. A
                // one-item list has neither neighbour and falls to the position 0 case below.
                boolean preSelected = false;
                if (position > 0 && items.get(position - 1).getSummary().equals("1")) {
                    preSelected = true;
                }
                boolean afterSelected = false;
                if (position < items.size() - 1 && items.get(position + 1).getSummary().equals("1")) {
                    afterSelected = true;
                }
                //判断上下位
                if (preSelected) {
                    if (position == items.size() - 1) {
                        holder.labelView.setBackgroundResource(R.drawable.roundcorners_oneside_left);
                    } else {
                        holder.labelView.setBackgroundResource(R.drawable.roundcorners_oneside_no);
                    }
                } else if (afterSelected) {
                    if (position == 0) {
                        holder.labelView.setBackgroundResource(R.drawable.roundcorners_oneside_left);
                    } else {
                        holder.labelView.setBackgroundResource(R.drawable.roundcorners_oneside_right);
                    }
                } else {
                    if (position == 0) {
                        holder.labelView.setBackgroundResource(R.drawable.roundcorners_oneside_no);
                    } else if (position == items.size() - 1) {
                        holder.labelView.setBackgroundResource(R.drawable.roundcorners_oneside_right);
                    } else {
                        holder.labelView.setBackgroundColor(ResourceUtil.getColor(R.color.normal_button_bg));
                    }
                }

                // Reset on every unselected bind because a holder may have been bound as selected
                // before, with bold black text.
                holder.labelView.setTextColor(ResourceUtil.getColor(R.color.black));
                holder.labelView.setTypeface(null, android.graphics.Typeface.NORMAL);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is inherited and may be unset, so taps are ignored until
                    // one is given.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });

        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are pooled per row index and not shared
        // between rows.
        return position;
    }

    public class ChapterViewHolder extends RecyclerView.ViewHolder {
        public TextView labelView;
        public View indicator;

        public ChapterViewHolder(@NonNull View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.textLabel);
            indicator = itemView.findViewById(R.id.itemIndicator);
        }
    }

    public void setItems(List<ItemHolder> items) {
        this.items = items;
        // A full rebind is needed, not a single-item change, because changing one row's selection
        // also changes the backgrounds of the rows on either side.
        notifyDataSetChanged();
    }


}
