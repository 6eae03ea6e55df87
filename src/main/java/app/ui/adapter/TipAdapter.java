/*
 * Lists numbered questions and, on tap, opens a web info screen with the adapter's title and that
 * question's answer. Holders are created as TipHolder and cast back to it in bind.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.TipBean;
import com.valroro.qljsq.info.InfoWebActivity;

import java.util.List;

public class TipAdapter extends RecyclerView.Adapter {
    public String title;
    public List<TipBean.DataBean> tips;
    public Context context;

    public TipAdapter(Context context, List<TipBean.DataBean> tips, String title) {
        this.context = context;
        this.tips = tips;
        this.title = title;
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        TipHolder tipHolder = (TipHolder) holder;
        // Numbering starts at 1: position 0 shows "1." before its question.
        tipHolder.questionText.setText((position + 1) + "." + tips.get(position).getQuestion());
        // The answer is read from the list at click time using the position captured at bind.
        tipHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoWebActivity.start(context, title, tips.get(position).getAnswer());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's XML layout params are not applied by this call.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search, null);
        return new TipHolder(view);
    }

    /**
     * Inner class extending the calendar holder; only questionText is read in bind.
     */
    public class TipHolder extends CalendarAdapter.BaseViewHolder {
        public TextView questionText;
        public WebView webView;
        public TextView hintText;
        public RelativeLayout itemLayout;

        public TipHolder(@NonNull View itemView) {
            super(itemView);
            questionText = itemView.findViewById(R.id.text_title);
            hintText = itemView.findViewById(R.id.text_hint);
            webView = itemView.findViewById(R.id.web_tip);
            itemLayout = itemView.findViewById(R.id.layout_item);
        }
    }
}
