/*
 * Shows a list of MainBean entries as cards and opens a calculator screen when one is tapped.
 * onCreateViewHolder inflates each card, and MainViewHolder looks up its child views once.
 * onBindViewHolder fills those views from the bean at that position and attaches a click listener.
 * The listener picks the target Activity by exact match on the bean's title, and for some titles
 * adds an integer "type" extra chosen by the subtitle. When a screen is found, the bean itself is
 * attached under "mainBean" before starting it.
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
import com.valroro.qljsq.calculate.Bend45Activity;
import com.valroro.qljsq.calculate.DuoCengBridgeActivity;
import com.valroro.qljsq.calculate.DuoWanRenYiActivity;
import com.valroro.qljsq.calculate.GapActivity;
import com.valroro.qljsq.calculate.HorizontalActivity;
import com.valroro.qljsq.calculate.HuanPaPoActivity;
import com.valroro.qljsq.calculate.MatikouActivity;
import com.valroro.qljsq.calculate.PapoShuipingActivity;
import com.valroro.qljsq.calculate.PingYiPaPoActivity;
import com.valroro.qljsq.calculate.SimpleAngleActivity;
import com.valroro.qljsq.calculate.SmalltoBigActivity;
import com.valroro.qljsq.toolsMeasure.FormulaActivity;

import app.util.CommonUtils;
import app.image.ImageLoader;

import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.MainViewHolder> {


    /**
     * Builds the inflater and is also the source for every Intent and startActivity call made from
     * a tapped card.
     */
    public Context context;
    public LayoutInflater inflater;
    /**
     * Kept as passed, not copied, so binding positions and getItemCount read straight from the
     * caller's list.
     */
    public List<MainBean> beans;

    public MainAdapter(Context context, List<MainBean> beans) {
        this.beans = beans;
        this.context = context;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {

        MainBean bean = beans.get(position);

        ImageLoader.load(holder.thumbView, bean.getSrc());

        String title = bean.getTitle();

        holder.titleView.setText(title);
        String subTitle = bean.getSubTitle();
        // INVISIBLE rather than GONE keeps the space the subtitle takes in the layout when a bean
        // has no subtitle.
        if (!CommonUtils.isStringEmpty(subTitle)) {
            holder.subTitleView.setText(subTitle);
            holder.subTitleView.setVisibility(View.VISIBLE);
        } else {
            holder.subTitleView.setVisibility(View.INVISIBLE);
        }


        holder.descView.setVisibility(View.GONE);
        // The description follows the same rule as the subtitle: it is shown when non-empty, and
        // otherwise hidden with its space kept.
        String desc = bean.getDesc();
        if(!CommonUtils.isStringEmpty(desc)){
            holder.descView.setText(desc);
            holder.descView.setVisibility(View.VISIBLE);
        }else{
            holder.descView.setVisibility(View.INVISIBLE);
        }

        // The listener is set again on every bind because holders are recycled. The lambda
        // captures this position's bean and title, so a reused holder opens the screen for its new
        // item.
        holder.itemView.setOnClickListener((v)->{
            Intent intent = null;

            // A title matching no case leaves intent null, so the tap does nothing.
            switch (title){

                case "钻缝隙":
                    intent = new Intent(context, GapActivity.class);
                    break;
                case "竖向任意角":     
                    intent = new Intent(context, HorizontalActivity.class);
                    // The subtitle selects the variant. A subtitle other than these two starts the
                    // screen with no "type" extra.
                    switch (bean.getSubTitle()){
                        case "(一)":
                            intent.putExtra("type", 1);
                            break;
                        case "(二)":
                            intent.putExtra("type", 2);
                            break;
                    }
                    break;
                case "45°组90°":
                    intent = new Intent(context, Bend45Activity.class);
                    break;
                case "简易任意角":
                    intent = new Intent(context, SimpleAngleActivity.class);
                    break;
                case "公式表":
                    intent = new Intent(context, FormulaActivity.class);
                    break;
                case "小变大":
                    intent = new Intent(context, SmalltoBigActivity.class);
                    break;
                case "斜三通":
                    intent = new Intent(context, MatikouActivity.class);
                    break;
                case "多弯任意角":
                    intent = new Intent(context, DuoWanRenYiActivity.class);
                    break;    
                case "平移下坡":
                    intent = new Intent(context, PingYiPaPoActivity.class);
                    // Sliding down and sliding up share one Activity, and "type" encodes direction
                    // and side: down-left 4, down-right 2, up-left 3, up-right 1. For example, the
                    // up-slope title with subtitle "(右)" reaches the inner switch under case
                    // "平移爬坡" and gets type 1.
                    switch (bean.getSubTitle()){
                        case "(左)":
                            intent.putExtra("type", 4);
                            break;
                        case "(右)":
                            intent.putExtra("type", 2);
                            break;    
                    }
                    break;
                case "平移爬坡":
                    intent = new Intent(context, PingYiPaPoActivity.class);
                    switch (bean.getSubTitle()){
                        case "(左)":
                            intent.putExtra("type", 3);
                            break;
                        case "(右)":
                            intent.putExtra("type", 1);
                            break;
                    }
                    break;
                case "多层过桥":
                    intent = new Intent(context, DuoCengBridgeActivity.class);
                    break;
                case "缓角度计算":
                    intent = new Intent(context, HuanPaPoActivity.class);
                    break;
                case "爬坡水平":
                    intent = new Intent(context, PapoShuipingActivity.class);
                    break;
            }

            if(intent != null){
                // The whole bean travels as an extra, so the started screen reads its data from
                // the Intent rather than from this adapter.
                intent.putExtra("mainBean", bean);
                context.startActivity(intent);
            }

        });
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Passing parent applies the XML layout params, while false lets RecyclerView attach the
        // view itself.
        View view = inflater.inflate(R.layout.item_main_special, parent, false);

        MainViewHolder mainViewHolder = new MainViewHolder(view);

        return mainViewHolder;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * Caches the card's child views so each bind avoids repeated findViewById lookups.
     */
    public static class MainViewHolder extends RecyclerView.ViewHolder{

        public ImageView iconView;
        public ImageView thumbView;

        public TextView titleView; 
        public TextView subTitleView; 
        public TextView descView; 
        public MainViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.imageView_icon);
            thumbView = itemView.findViewById(R.id.imageView_thumb);
            titleView = itemView.findViewById(R.id.tv_title);
            subTitleView = itemView.findViewById(R.id.tv_sub_title);
            descView = itemView.findViewById(R.id.tv_desc);
        }

    }
}
