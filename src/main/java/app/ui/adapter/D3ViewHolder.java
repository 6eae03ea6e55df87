/*
 * Holds the title TextView of one 3D-demo row, looked up by id once when the holder is created.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;

/** One 3D-demo row of D3Adapter (item_d3). */
public class D3ViewHolder extends RecyclerView.ViewHolder {
    public TextView title;

    public D3ViewHolder(@NonNull View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.tv_title);
    }
}
