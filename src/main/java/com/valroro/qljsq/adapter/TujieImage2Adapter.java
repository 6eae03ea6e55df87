/*
 * Shows a list of remote images and opens the tapped image in PhotoA. Each path in the list is
 * appended to a fixed base address to form the image URL. The same URL is given to ImageLoader for
 * the row and to PhotoA on tap. The holder keeps the one ImageView, looked up once when the holder
 * is built.
 */
package com.valroro.qljsq.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.photo.PhotoA;

import app.image.ImageLoader;

import java.util.List;

public class TujieImage2Adapter extends RecyclerView.Adapter {

    public List<String> imagePaths;
    public Context context;
    public LayoutInflater inflater;

    public TujieImage2Adapter(Context context, List<String> imagePaths) {
        this.imagePaths = imagePaths;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        // Paths are appended as they are, with no encoding or separator handling: "a/1.png"
        // becomes the base address followed by "a/1.png". The final url is captured by the
        // listener, so a tap opens the same address that was loaded.
        final String url = "https://assets.example/tjimage/" + imagePaths.get(position);

        ImageLoader.loadImage(imageViewHolder.getImageView(), url);

        imageViewHolder.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoA.start(context, url);

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.image_item, parent, false);
        return new ImageViewHolder(view);
    }

    /**
     * A static nested class, so its holders keep no reference to the adapter.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
        }

        public ImageView getImageView() {
            return imageView;
        }
    }
}
