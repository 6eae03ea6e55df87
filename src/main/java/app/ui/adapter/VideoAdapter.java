/*
 * Lists videos with numbered titles and decides per row whether a tap opens VideoA directly or
 * only after a membership check. Rows flagged as trial (isTry 1) always open, and they show a tag
 * to guests or users with state 0. Other rows open only when checkVipAccess passes.
 * VideoViewHolder is also used by InstructionsAdapter.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.bean.VideoBean;
import com.valroro.qljsq.main.MainA;
import com.valroro.qljsq.video.VideoA;

import app.user.UserStore;

import java.util.List;

public class VideoAdapter extends LoadMoreAdapter {

    public List<VideoBean> videos;
    public Activity activity;

    public VideoAdapter(Activity activity, List<VideoBean> videos){
        this.videos=videos;
        this.activity=activity;
        inflater= LayoutInflater.from(activity);
    }

    @Override
    public void bindDataViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof VideoAdapter.VideoViewHolder){
            VideoAdapter.VideoViewHolder viewholder = (VideoAdapter.VideoViewHolder) holder;
            viewholder.title.setText(position + 1 + "、" + videos.get(position).getTitle());
            Person person= UserStore.getPerson();
            // Every branch sets the tag's visibility explicitly, since a recycled holder may still
            // show the previous row's tag.
            if(videos.get(position).getIsTry()==1){
                // A null user or state 0 counts as not a member, so the trial tag is shown for
                // them.
                if( person==null || person.getState().intValue()==0) {
                    viewholder.tag.setVisibility(View.VISIBLE);
                }else {
                    viewholder.tag.setVisibility(View.GONE);
                }
                viewholder.itemView.setOnClickListener(v->{
                    VideoA.launch(activity, videos.get(position));
                });
            }else {
                viewholder.tag.setVisibility(View.GONE);
                viewholder.itemView.setOnClickListener(v->{
                    if(checkVipAccess()){
                        VideoA.launch(activity, videos.get(position));
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root=inflater.inflate(com.valroro.qljsq.R.layout.item_video,parent,false);
        return new VideoAdapter.VideoViewHolder(root);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void setVideos(List<VideoBean> videos){
        this.videos=videos;
        notifyDataSetChanged();
    }

    /**
     * Passes states 2 and 3, so a state-2 user reaches videos here but is refused 3D content by
     * D3Adapter, which accepts only 3. A null state fails before any unboxing. The purchase tip
     * again assumes activity is a MainA.
     */
    public final boolean checkVipAccess(){
        Person person= UserStore.getPerson();
        if(person==null){
            showLoginTip(activity,"登录并购买会员后才能查看实操视频哦。\n(所有会员均为永久终生使用。)",true);
            return false;
        }else if(person!=null&&(person.getState()==null||person.getState().intValue()!=2&&
                person.getState().intValue()!=3)){
            ((MainA)activity).showBuyTip("购买铂金会员才能查看实操视频哦\n" +
                    "(如果您已购买黄金会员，只需补个差价升级到铂金会员即可查看动态3D，所有会员均为永久终生使用。)",true);
            return false;
        }
        return true;
    }

    /**
     * Returns the row index as its type, so position 5 reports type 5 and holders are pooled per
     * position rather than shared between rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getDataViewType(int viewType) {
        return 0;
    }

    /**
     * Holds the title, cover and tag views of an item_video row.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView title;
        public TextView tag;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            title= itemView.findViewById(R.id.tv_title);
            cover= itemView.findViewById(com.valroro.qljsq.R.id.cover);
            tag= itemView.findViewById(com.valroro.qljsq.R.id.tag);
        }
    }
}
