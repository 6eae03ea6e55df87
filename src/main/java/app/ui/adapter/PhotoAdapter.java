/*
 * Shows images from ImageBean paths in a RecyclerView, loading each path into the row's ImageView
 * through ImageLoader and opening PhotoA with that same path on tap. It extends
 * RecyclerView.Adapter directly rather than the LoadMoreAdapter base the other adapters here use,
 * so it inflates and binds every row itself.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.ImageBean;
import com.valroro.qljsq.photo.PhotoA;

import app.image.ImageLoader;

import java.util.List;

/**
 * 图片适配器
 */
public class PhotoAdapter extends RecyclerView.Adapter{

    /**
     * Inner holder that keeps the ImageView with id iv from each item_photo row.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.iv);
        }
    }

    public LayoutInflater inflater2;
    public List<ImageBean> images;
    public Context context;

    public PhotoAdapter(Context context, List<ImageBean> images){
        this.images=images;
        this.context=context;
        this.inflater2=LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder viewHolder= (PhotoViewHolder) holder;
        // The click listener captures this path and is replaced on every bind, so a recycled row
        // always opens the image it currently shows.
        String path=images.get(position).getPath();
        ImageLoader.with(context).load(path).into(viewHolder.imageView);
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoA.startWithUrl(context,path);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root=inflater2.inflate(R.layout.item_photo,parent,false);
        return new PhotoViewHolder(root);
    }
}
