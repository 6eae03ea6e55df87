/*
 * Binds a list of MainBean entries to rows inflated from listitem_subs. Each row shows an icon, a
 * title, an optional subtitle and description, and a status label whose visibility depends on the
 * logged-in Person from UserStore. Row taps are not handled here; bindItem forwards them to the
 * OnHomeItemClickListener given through setItemClickListener. openActivityFor is a separate entry
 * point that turns a bean into an Intent and starts the matching calculator screen.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.MainBean;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.calculate.CalculateClassicsActivity;
import com.valroro.qljsq.calculate.PingYiPaPoActivity;

import app.util.CommonUtils;
import app.image.ImageLoader;
import app.user.UserStore;

import java.util.List;

public class HomeItemAdapter extends LoadMoreAdapter {
    /**
     * Held by reference, not copied; getItemCount and bindItem read it directly, so any change the
     * caller makes to this list shows only after RecyclerView is notified.
     */
    public List<MainBean> beans;
    public Context context;
    public OnHomeItemClickListener itemClickListener3;

    public HomeItemAdapter(Context context, List<MainBean> beans) {
        this.beans = beans;
        this.context = context;
        // inflater is an inherited field that createDataViewHolder depends on, so it has to be set
        // here before any row is created.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getDataViewType(int dataPosition) {
        return 0;
    }

    @Override
    public void bindDataViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HomeViewHolder) {
            bindItem((HomeViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.listitem_subs, parent, false);
        return new HomeViewHolder(v);
    }

    /**
     * Picks the target screen by title: "平移爬坡" and "平移下坡" both open PingYiPaPoActivity with a
     * "type" extra taken from the subtitle, and any other title opens CalculateClassicsActivity.
     */
    public void openActivityFor(MainBean bean) {
        Intent intent;
        String title = bean.getTitle();
        // Subtitle-to-type mapping: "平移爬坡" gives "(左)" → 3 and "(右)" → 1, while "平移下坡" gives "(左)"
        // → 4 and "(右)" → 2; any other subtitle adds no "type" extra.
        if (title.equals("平移爬坡")) {
            intent = new Intent(context, PingYiPaPoActivity.class);
            // A switch on a String throws NullPointerException when the value is null, so these
            // beans need a non-null subtitle.
            switch (bean.getSubTitle()) {
                case "(左)":
                    intent.putExtra("type", 3);
                    break;
                case "(右)":
                    intent.putExtra("type", 1);
                    break;
            }
        } else {
            if (title.equals("平移下坡")) {
                intent = new Intent(context, PingYiPaPoActivity.class);
                switch (bean.getSubTitle()) {
                    case "(左)":
                        intent.putExtra("type", 4);
                        break;
                    case "(右)":
                        intent.putExtra("type", 2);
                        break;
                }
            } else {
                intent = new Intent(context, CalculateClassicsActivity.class);
            }
        }
        // Every branch attaches the bean itself, so each target screen receives it; putExtra only
        // compiles here because MainBean is Serializable or Parcelable.
        intent.putExtra("mainBean", bean);
        context.startActivity(intent);
    }

    public void bindItem(HomeViewHolder holder, int position) {
        MainBean bean = beans.get(position);
        //设置主图标
        ImageLoader.load(holder.icon, bean.getSrc());
        //权限标志
        Person person = UserStore.getPerson();

        // Example: with no user logged in, row 0 shows the status label and other rows are left
        // untouched. A logged-in user with state 3 or 4 hides it on every row. Any other state
        // shows it only on row 0.
        if(person==null){
            if(position==0){
                holder.statusView.setVisibility(View.VISIBLE);
            }
        }else {//已经登陆，设置状态
            if(person.getState()==4||person.getState()==3){
                holder.statusView.setVisibility(View.GONE);
            }else {
                if(position==0){
                    holder.statusView.setVisibility(View.VISIBLE);
                }
            }
        }

        //项目名
        String title = bean.getTitle();
        holder.titleView.setText(title);
        //副标题
        String subTitle = bean.getSubTitle();
        // An empty subtitle becomes INVISIBLE and keeps its space, while an empty description
        // below becomes GONE and collapses, so rows keep the same height with or without a
        // subtitle.
        if (!CommonUtils.isStringEmpty(subTitle)) {
            holder.subtitleView.setText(subTitle);
            holder.subtitleView.setVisibility(View.VISIBLE);
        } else {
            holder.subtitleView.setVisibility(View.INVISIBLE);
        }
        //简要描述
        String desc = bean.getDesc();
        if (CommonUtils.isStringEmpty(desc)) {
            holder.descView.setVisibility(View.GONE);
        } else {
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(desc);
        }
        // The listener is called without a null check, so setItemClickListener must run before the
        // user can tap a row. The position passed is the one captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener3.onItemClick(bean, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so RecyclerView keeps a separate holder pool
        // per row index instead of sharing holders between rows.
        return position;
    }

    public class HomeViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public ImageView badgeView;
        public TextView titleView;
        public TextView subtitleView;
        public TextView descView;
        public TextView statusView;

        /**
         * All child views are looked up once per inflated row, so bindItem can set them without
         * further searches.
         */
        public HomeViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.image_gallery_item_image);
            badgeView = itemView.findViewById(R.id.iv_badge);
            titleView = itemView.findViewById(R.id.tv_title);
            statusView = itemView.findViewById(R.id.tv_status);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
            descView = itemView.findViewById(R.id.tv_desc);
        }
    }

    public void setItemClickListener(OnHomeItemClickListener itemClickListener) {
        this.itemClickListener3 = itemClickListener;
    }

    public interface OnHomeItemClickListener {
        void onItemClick(MainBean bean, int position);
    }
}
