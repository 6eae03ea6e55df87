/*
 * Lists usage-instruction entries, reusing VideoAdapter's row layout and VideoViewHolder and
 * numbering rows from 1 with a dot. A tap opens InfoUseInstructionsActivity with the adapter-wide
 * title plus the entry's content, video file path and type.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.UseInstructionsBean;
import com.valroro.qljsq.info.InfoUseInstructionsActivity;

import java.util.List;

public class InstructionsAdapter extends LoadMoreAdapter{

    public Activity activity;
    public List<UseInstructionsBean.UseInstructionsData> instructions;
    /**
     * One heading shared by every row, passed unchanged to each launch.
     */
    public String title;

    public InstructionsAdapter(Activity activity,
                               List<UseInstructionsBean.UseInstructionsData> instructions,String title){
        this.activity=activity;
        this.instructions=instructions;
        this.title=title;
        this.inflater=LayoutInflater.from(activity);
    }

    @Override
    public void bindDataViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // createDataViewHolder builds only VideoViewHolder, and this cast relies on that.
        VideoAdapter.VideoViewHolder viewHolder= (VideoAdapter.VideoViewHolder) holder;
        // Position 0 with title Setup shows 1.Setup; this list uses a dot where the D3 and video
        // lists use 、.
        viewHolder.title.setText(position+1+"."+instructions.get(position).getTitle());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoUseInstructionsActivity.start(activity,title,
                        instructions.get(position).getContent(),
                        instructions.get(position).getVideoFilePath(),
                        instructions.get(position).getType());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root=inflater.inflate(R.layout.item_video,parent,false);
        return new VideoAdapter.VideoViewHolder(root);
    }

    @Override
    public int getItemCount() {
        return instructions.size();
    }

    @Override
    public int getDataViewType(int position) {
        // Every data row reports type 0, so all rows share one holder pool.
        return 0;
    }
}
