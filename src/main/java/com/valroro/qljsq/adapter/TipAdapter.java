/*
 * Lists question tips as numbered rows and opens a tip's answer in InfoWebActivity when its row is
 * tapped. The holder finds the question text plus a label, a WebView and a layout, but binding
 * sets only the question text. Rows come straight from the given list. The title passed to the
 * constructor is reused for every tip that is opened.
 */
package com.valroro.qljsq.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.TipBean;
import com.valroro.qljsq.info.InfoWebActivity;

import java.util.List;

public class TipAdapter extends RecyclerView.Adapter {

    public List<TipBean.DataBean> tips;
    public Context context;
    public String title;

    public TipAdapter(Context context, List<TipBean.DataBean> tips,String title) {
        this.context = context;
        this.tips = tips;
        this.title = title;
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TipViewHolder tipViewHolder = (TipViewHolder) holder;
        // Numbering is 1-based: the tip at position 0 shows as "1." followed by its question.
        tipViewHolder.getQuestionView().setText((position + 1) + "." + tips.get(position).getQuestion());
        // The position is fixed when the row is bound. After the list changes, notify the adapter
        // so rows are rebound and each tap opens the matching tip's answer.
        tipViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoWebActivity.start(context,title,tips.get(position).getAnswer());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tip_item, null);
        return new TipViewHolder(view);
    }

    /**
     * An inner (non-static) class, so each holder keeps a reference to its enclosing adapter.
     */
    public class TipViewHolder extends NewJiGongAdapter.NewJiGongViewHolder {

        public TextView questionView;
        public TextView labelView;
        public WebView webView;
        public RelativeLayout itemLayout;

        public TipViewHolder(View itemView) {
            super(itemView);
            questionView = (TextView) itemView.findViewById(R.id.question);
            labelView = (TextView) itemView.findViewById(R.id.showlabel);
            webView = (WebView) itemView.findViewById(R.id.webview);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
        }

        public TextView getQuestionView() {
            return questionView;
        }
    }
}
