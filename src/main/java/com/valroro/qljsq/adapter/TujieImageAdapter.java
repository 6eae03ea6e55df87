/*
 * Shows a list of ImageBean entries in a RecyclerView, one item_photo row each. onCreateViewHolder
 * inflates the row and wraps it in ImageHolder, which looks up the image view once.
 * onBindViewHolder then hands the entry's path to ImageLoader and sets a click listener that
 * passes the same path to PhotoA.start with the stored context.
 */
package com.valroro.qljsq.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.image.ImageLoader;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.ImageBean;
import com.valroro.qljsq.photo.PhotoA;

import java.util.List;

public class TujieImageAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    public List<ImageBean> images;
    public Context context;

    public TujieImageAdapter(Context context,List<ImageBean> images){
        this.images = images;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageHolder h = (ImageHolder)holder;
        // The path is read at bind time and captured by the listener, so a tap uses the path the
        // row showed when it was last bound, even if the list changes afterwards.
        String path = images.get(position).getPath();
        ImageLoader.loadImage(h.imageView,path);
        h.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoA.start(context,path);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        View view = inflater.inflate(R.layout.item_photo,parent,false);
        return new ImageHolder(view);
    }

    public class ImageHolder extends RecyclerView.ViewHolder{

        public ImageView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv);
        }
    }
}
