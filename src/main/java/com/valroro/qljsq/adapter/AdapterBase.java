/*
 * Base RecyclerView adapter that adds an optional header row and a load-more footer around a
 * subclass's items. getItemViewType marks position 0 as the header (type 112) when headerView is
 * set, and can mark the last position as the footer (type 111). On that last position it fires the
 * load-more listener at most once while loadMoreRequested is false. onCreateViewHolder and
 * onBindViewHolder then send those two types to the built-in holders and every other type to the
 * subclass's onCreateItemViewHolder and onBindItem. Subclasses supply getItemCount and must set
 * inflater before a footer is created.
 */
package com.valroro.qljsq.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.valroro.qljsq.R;

public abstract class AdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static interface OnItemClickListener {
    }

    public static interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Holder for the footer row. Its layout must contain footer_bar and footer_text, or the
     * lookups return null and binding the footer throws.
     */
    public class FooterRecyclerViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public TextView loadingText;
        public View footerView;

        public FooterRecyclerViewHolder(View itemView) {
            super(itemView);
            footerView = itemView;
            progressBar = (ProgressBar) itemView.findViewById(R.id.footer_bar);
            loadingText = (TextView) itemView.findViewById(R.id.footer_text);
        }
    }

    public boolean hasNoMore;
    public View headerView;
    public OnLoadMoreListener loadMoreListener;
    /**
     * Offset subtracted from adapter positions before onBindItem. It starts at 0 and is set
     * separately from headerView.
     */
    public int headerCount = 0;
    public LayoutInflater inflater;
    /**
     * Set once the load-more callback has fired, so repeated layout passes over the last row do
     * not call onLoadMore again.
     */
    public boolean loadMoreRequested;

    public abstract int getRealItemViewType(int position);

    public abstract void onBindItem(RecyclerView.ViewHolder holder, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseViewHolder) {
            return;
        } else if (holder instanceof FooterRecyclerViewHolder) {
            FooterRecyclerViewHolder h = (FooterRecyclerViewHolder) holder;
            // With nothing more to load, the footer row stays in place but shows an empty label
            // and no spinner.
            if (hasNoMore) {
                h.loadingText.setText("");
                h.progressBar.setVisibility(View.GONE);
            } else {
                h.loadingText.setText("加载更多");
                h.progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            // Item positions are shifted by headerCount. For example, with headerCount 1, adapter
            // position 3 binds item 2.
            onBindItem(holder, position - headerCount);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 112) {
            return new BaseViewHolder(headerView);
        } else if (viewType == 111) {
            View v = inflater.inflate(R.layout.layout_footer, parent, false);
            FooterRecyclerViewHolder s = new FooterRecyclerViewHolder(v);
            return s;
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // 112: header, 111: load-more footer
        if (headerView != null) {
            if (position == 0) {
                return 112;
            }
        }
        // Last position: if more data may exist and a listener is registered, request it once and
        // show the footer. With no listener, the row is an ordinary item. When hasNoMore is set,
        // it is the footer. Example: with getItemCount() 10, position 9 takes this branch.
        if (position + 1 == getItemCount()) {
            if (!hasNoMore) {
                if (loadMoreListener != null) {
                    if (!loadMoreRequested) {
                        loadMoreListener.onLoadMore();
                        loadMoreRequested = true;
                    }
                } else {
                    return getRealItemViewType(position);
                }
            }
            return 111;
        } else {
            return getRealItemViewType(position);
        }
    }
}
