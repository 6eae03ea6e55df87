/*
 * Lists VideoBean entries as numbered rows and opens VideoA for a tapped video only when storage
 * permissions are granted. onBindItem fills the title, shows or hides the trial tag based on the
 * current user and the entry's isTry flag, and routes each click through checkPermissions. On API
 * 23 and above, checkStoragePermission checks each permission from getPermissions. If any
 * permission is missing, it shows one TipDialog held in the dialog field, so repeated taps don't
 * stack dialogs, and returns false so the tap goes no further. openAppSettings is reached from the
 * dialog's cancel callback.
 */
package com.valroro.qljsq.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.bean.VideoBean;
import com.valroro.qljsq.dialog.TipDialog;
import com.valroro.qljsq.video.VideoA;

import app.user.UserStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoListAdapter extends AdapterBase {
    public List<VideoBean> videos;
    public Activity activity;
    /**
     * Non-null only while a permission prompt is open; both callbacks reset it to null so a later
     * denied tap can show a new one.
     */
    public TipDialog dialog;

    public VideoListAdapter(Activity activity, List<VideoBean> videos){
        this.videos = videos;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView never reuses a
        // holder created for one position at another.
        return position;
    }

    @Override
    public int getRealItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left as they are.
        if(holder instanceof VideoListHolder){
            VideoListHolder holder1 = (VideoListHolder)holder;
            // Uses an ideographic comma: position 0 titled "Intro" renders as "1、Intro".
            holder1.titleView.setText((position+1)+"、"+videos.get(position).getTitle());
            Person user = UserStore.getCurrentUser();
            // The tag shows only for a signed-in user whose state is not 3, on an entry whose
            // isTry is 1; every other combination hides it.
            if(user == null || user.getState()==3 || videos.get(position).getIsTry() != 1){
                holder1.tryView.setVisibility(View.GONE);
            }else{
                holder1.tryView.setVisibility(View.VISIBLE);
            }
            if(videos.get(position).getIsTry() == 1){
                holder1.itemView.setOnClickListener(v ->{
                    if(checkPermissions()){
                        // videos.get(position) runs at click time, using the position captured
                        // when the row was bound.
                        VideoA.launch(activity,videos.get(position));
                    }
                });
            }else{

                holder1.itemView.setOnClickListener(v ->{
                    if(checkPermissions()){
                        VideoA.launch(activity,videos.get(position));
                    }

                });
            }
        }
    }

    public boolean checkPermissions() {
        // Runtime permission checks exist only from API 23 (M); on older versions permissions are
        // granted at install, so true is returned.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            return checkStoragePermission();
        }else{
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public final boolean checkStoragePermission(){
        List<String> list = new ArrayList<>();
        // Collects each permission not yet granted; an empty result means all are granted.
        for(String item:getPermissions()){
            if(activity.checkSelfPermission(item)!=PackageManager.PERMISSION_GRANTED){
                list.add(item);
            }
        }
        if(list.size()>0){
            // If a prompt is already open, no second one is built, but the call still returns
            // false.
            if(dialog == null) {
                dialog = new TipDialog((AppCompatActivity) activity);
                dialog.setContent("提示", "请开启存储权限，否则视频功能无法使用", "取消", "确定", false);
                dialog.setCallback(new TipDialog.ButtonCallback() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        // Nulled after dismissal so the next failed check builds a fresh dialog.
                        dialog = null;
                    }

                    @Override
                    public void onCancel() {
                        // This callback sends the user to the app's settings page, where storage
                        // access can be enabled, before dismissing.
                        openAppSettings(activity);
                        dialog.dismiss();
                        dialog = null;
                    }
                });
                dialog.showDialog();
            }

            return false;
        }
        return true;
    }

    // Opens the system settings page of this app
    public static void openAppSettings(Context context){
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package-scheme URI built from this app's package name selects which app's details
        // page opens.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    public List<String> getPermissions(){
        // Builds a new fixed-size list holding the read and write external-storage permissions on
        // every call.
        return Arrays.asList("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view= inflater.inflate(R.layout.item_video,parent,false);
        return new VideoListHolder(view);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void setVideos(List<VideoBean> videos) {
        this.videos = videos;
        // Rebinds every row, since no per-item difference is computed.
        notifyDataSetChanged();
    }

    public static class VideoListHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView coverView;
        public TextView tryView;

        public VideoListHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            coverView = itemView.findViewById(R.id.cover);
            tryView = itemView.findViewById(R.id.tag);
        }
    }
}
