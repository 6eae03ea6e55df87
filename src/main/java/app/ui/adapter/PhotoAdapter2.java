/*
 * Shows photos from a list of relative image paths, each row inflated from item_photo with one
 * ImageView. Binding joins a fixed static-image base address with the path and passes the result
 * to ImageLoader. A tap on the image then opens the large-image viewer with the same full address.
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
import com.valroro.qljsq.photo.PhotoA;

import app.image.ImageLoader;

import java.util.List;

public class PhotoAdapter2 extends RecyclerView.Adapter {
    public List<String> urls;

    public Context context;

    public LayoutInflater inflater;

    public PhotoAdapter2(Context context, List<String> urls) {
        this.urls = urls;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        // One row per path, with no header or footer rows.
        return urls.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a PhotoViewHolder.
        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        // The address is built once per bind and captured by the click listener, so the viewer
        // opens exactly the address that was loaded.
        String url ="https://static.appserver.example/tjimage/"+ urls.get(position);
        ImageLoader.load(viewHolder.getImageView(viewHolder),url);
        // The listener is attached to the image rather than the whole row, so only taps on the
        // picture open the viewer.
        viewHolder.getImageView(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到大图浏览界面
                PhotoA.startWithUrl(context,url);
            }
        });
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //布局填充器
        View view = inflater.inflate(R.layout.item_photo, parent, false);
        //创建一个VH对象
        PhotoViewHolder viewHolder = new PhotoViewHolder(view);
        return  viewHolder;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.img);
        }

        /**
         * This method is private but can still be called from the outer adapter, because Java lets
         * an enclosing class use a nested class's private members.
         */
        private ImageView getImageView(PhotoViewHolder holder){
            return holder.imageView;
        }
    }

}
