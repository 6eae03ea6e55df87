/*
 * Lists usage-instruction entries as numbered rows, reusing the item_video layout and
 * VideoListAdapter's holder. onCreateItemViewHolder builds that holder, and onBindItem casts back
 * to it and fills the numbered title. A tap opens InfoUseInstructionsActivity with the
 * adapter-wide title plus the entry's content, video path and type.
 */
package com.valroro.qljsq.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.UseInstructionsBean;
import com.valroro.qljsq.info.InfoUseInstructionsActivity;

import java.util.List;

public class UseInstructionsAdapter extends AdapterBase {


    public List<UseInstructionsBean.UseInstructionsData> items;
    public Activity activity;
    /**
     * One value shared by every row and passed unchanged to each instruction screen that is
     * opened.
     */
    public String title;

    public UseInstructionsAdapter(Activity activity, List<UseInstructionsBean.UseInstructionsData> items,String title){
        this.activity = activity;
        this.items = items;
        this.title = title;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateItemViewHolder producing a VideoListHolder.
        VideoListAdapter.VideoListHolder holder1 = (VideoListAdapter.VideoListHolder)holder;
        // Numbering is 1-based: the entry at position 2 is shown as "3." followed by its title.
        holder1.titleView.setText((position+1)+"."+items.get(position).getTitle());
        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is looked up again by position at click time, so it reads whatever the
                // list holds at that index when tapped.
                InfoUseInstructionsActivity.start(activity,title,items.get(position).getContent(),items.get(position).getVideoFilePath(),items.get(position).getType());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view= inflater.inflate(R.layout.item_video,parent,false);
        return new VideoListAdapter.VideoListHolder(view);
    }

    @Override
    public int getRealItemViewType(int position) {
        // A single item type is returned for all rows.
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
