/*
 * Shows MainBean entries as tool tiles and leaves tap handling to the caller. bindItem fills the
 * icon, title and subtitle, hides the badge, hides the label for users whose state is 3 or 4, and
 * forwards taps to the listener set by setOnItemClickListener. openTool is a separate entry point
 * a caller can use to start the screen for a bean. It chooses that screen by title, as
 * CategoryAdapter's type "4" branch does.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.calculate.CalculateFangChengPinActivity;
import com.valroro.qljsq.calculate.TiChui2Activity;
import com.valroro.qljsq.calculate.TiChuiActivity;
import com.valroro.qljsq.calculate.TiPianActivity;
import com.valroro.qljsq.calculate.TiXing2Activity;
import com.valroro.qljsq.calculate.TiXingActivity;

import app.user.UserStore;
import app.image.ImageLoader;

import java.util.List;

public class ToolAdapter extends LoadMoreAdapter {
    public List<MainBean> items;
    public Context context;
    public OnItemClickListener listener;
    public ToolAdapter(Context context,List<MainBean> items) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public void bindDataViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SimpleViewHolder) {
            bindItem((SimpleViewHolder) holder, position);
        }
    }
    @Override
    public RecyclerView.ViewHolder createDataViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = inflater.inflate(R.layout.item_shape_tool_layout, parent, false);
        return new SimpleViewHolder(view);
    } public void openTool(MainBean bean){
        Intent intent;
        final String title = bean.getTitle();
        if(title.equals("正漏斗(一)")){
            intent = new Intent(context, TiXingActivity.class);
        }else if (title.equals("正漏斗(二)")){
            intent = new Intent(context, TiXing2Activity.class);
        }else if (title.equals("垂直漏斗(一)")){
            intent = new Intent(context, TiChuiActivity.class);
        }else if (title.equals("垂直漏斗(二)")){
            intent = new Intent(context, TiChui2Activity.class);
        }else if (title.equals("偏心漏斗")){
            intent = new Intent(context, TiPianActivity.class);
        }else {
            intent = new Intent(context, CalculateFangChengPinActivity.class);
        }
        intent.putExtra("mainBean",bean);
        context.startActivity(intent);
    }
    public void bindItem(SimpleViewHolder holder, int position) {
        final MainBean bean = items.get(position);
        ImageLoader.load(holder.icon, bean.getSrc());
        // When UserStore.getPerson returns null, the label is not touched. Only states 3 and 4
        // hide it, and nothing here makes it visible again, so a recycled tile that hid it keeps
        // it hidden.
        final Person p = UserStore.getPerson();
        if(p!=null){
            if(p.getState()==4||p.getState()==3){
                holder.label.setVisibility(View.GONE);
            }
        }

        final String title = bean.getTitle();
        holder.title.setText(title);
        // The subtitle is always shown, even when its text is empty, unlike CategoryAdapter, which
        // hides empty subtitles.
        holder.subtitle.setVisibility(View.VISIBLE);
        holder.subtitle.setText(bean.getSubTitle());
        holder.badge.setVisibility(View.GONE);
        // setOnItemClickListener must be called before the first click; a null listener throws.
        // The position is the one captured at bind time.
        holder.itemView.setOnClickListener(view -> {
            listener.onItemClick(bean,position);
        });
    }
    @Override
    public int getDataViewType(int position) {
        return 0;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
         return position;
    }

    public interface OnItemClickListener {
        void onItemClick(MainBean bean,int index);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
