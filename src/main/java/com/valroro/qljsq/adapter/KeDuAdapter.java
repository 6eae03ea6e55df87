/*
 * Shows a list of Kedu records as RecyclerView rows. onCreateItemViewHolder inflates kedu_item
 * into a KeDuHolder, and onBindItem fills that holder's title and seven-line detail text from the
 * record at the same index. The list is kept by reference, so the row count follows whatever keDus
 * holds when getItemCount runs.
 */
package com.valroro.qljsq.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.Kedu;

import java.util.List;

public class KeDuAdapter extends AdapterBase {
    public List<Kedu> keDus;

    public KeDuAdapter(Context context, List<Kedu> keDus) {
        this.keDus = keDus;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are skipped, so only rows built by onCreateItemViewHolder get
        // text.
        if (holder instanceof KeDuHolder) {
            KeDuHolder keDuHolder = (KeDuHolder) holder;
            Kedu keDu=keDus.get(position);
            keDuHolder.titleView.setText(keDu.a+"度弯头");
            // Each line pairs a fixed label with one of the fields b through h, in that order, so
            // the detail view always shows seven newline-separated lines.
            keDuHolder.detailView.setText("斜边=高×"+keDu.b
            +"\n底边=高×"+keDu.c
                    +"\n高=斜边×"+keDu.d
                    +"\n底边=斜边×"+keDu.e
                    +"\n高=底边×"+keDu.f
                    +"\n斜边=底边×"+keDu.g
                    +"\n切口=边高/底宽×"+keDu.h);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.kedu_item,parent,false);

        return new KeDuHolder(view);
    }

    @Override
    public int getRealItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // Throws if keDus is null; an empty list yields no rows.
        return keDus.size();
    }
}
