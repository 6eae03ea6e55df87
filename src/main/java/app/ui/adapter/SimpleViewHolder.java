/*
 * Holds the icon, badge, title, label and subtitle views of a simple menu row, looked up once when
 * the row is inflated. SubMenuAdapter and ToolAdapter both bind through it.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;

public class SimpleViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public ImageView badge;


        public TextView label;
        public TextView subtitle;

        public SimpleViewHolder(@NonNull View itemView) {
            super(itemView);
            // An id absent from the inflated layout leaves its field null, which matters only for
            // fields an adapter then uses.
            icon = itemView.findViewById(R.id.iv_icon);
            badge = itemView.findViewById(R.id.iv_tag_badge);
            title = itemView.findViewById(R.id.tv_title);
            label = itemView.findViewById(R.id.tv_extra_text);
            subtitle = itemView.findViewById(R.id.tv_subtitle);
        }
    }
