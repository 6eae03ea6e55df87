/*
 * Lists TuJieBean entries as numbered titles. A tap opens TujieInfoNewA with the tapped bean once
 * two gates pass: the user's package state and, on API 23 and later, the storage permissions. When
 * a permission is missing it shows one TipDialog, kept in a field so repeated taps do not stack
 * dialogs; from that dialog the user can reach the app's system settings page. setItems swaps the
 * list and redraws every row.
 */
package com.valroro.qljsq.adapter;

import android.Manifest;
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

import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.bean.TuJieBean;
import com.valroro.qljsq.dialog.TipDialog;
import com.valroro.qljsq.login.dialog.LoginDialog;
import com.valroro.qljsq.main.MainA;
import com.valroro.qljsq.tujieinfo.TujieInfoNewA;

import app.user.UserStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TuJieNewAdapter extends AdapterBase {
    public List<TuJieBean> items;
    public Activity activity;

    public TipDialog tipDialog;

    public TuJieNewAdapter(Activity activity, List<TuJieBean> items) {
        this.items = items;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder,final int position) {
        if (holder instanceof KeDuHolder) {
            KeDuHolder myViewHolder = (KeDuHolder) holder;
            // Numbering is 1-based and uses an enumeration comma: position 0 with the title
            // "Beams" shows "1、Beams".
            myViewHolder.titleView.setText((position + 1) + "、" + items.get(position).getTitle());
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // && short-circuits, so the permission check and its dialog run only after
                    // checkAccess lets the user through.
                    if (checkAccess() && checkPermissions()) {//查看权限
                        TujieInfoNewA.start(activity, items.get(position));
                    }
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.ke_du_item,parent,false);
        return new KeDuHolder(view);
    }

    @Override
    public int getRealItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    //动态申请存储权限
    @TargetApi(23)
    public final boolean requestStoragePermissions() {
        List<String> permissions = new ArrayList<>();
        // Collects only the permissions not yet granted. If both are granted, the list stays empty
        // and the method returns true.
        for (String pms : getPermissions()) {
            if (activity.checkSelfPermission(pms) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(pms);
            }
        }

        if (permissions.size() > 0) {
            // A non-null tipDialog means one is already up, so a repeated tap shows nothing new
            // but still returns false.
            if (tipDialog == null) {
                tipDialog = new TipDialog((AppCompatActivity) activity);
                tipDialog.setContent("提示", "请开启存储权限，否则图解功能无法使用", "取消", "确定", false);
                tipDialog.setCallback(new TipDialog.ButtonCallback() {
                    @Override
                    public void onConfirm() {
                        // Both callbacks clear the field after dismissing, so the next denied tap
                        // can build a fresh dialog.
                        tipDialog.dismiss();
                        tipDialog = null;
                    }

                    @Override
                    public void onCancel() {
                        // The cancel callback is the one that opens the settings page; confirm
                        // only closes the dialog.
                        openAppSettings(activity);
                        tipDialog.dismiss();
                        tipDialog = null;
                    }
                });
                tipDialog.showDialog();
            }
        } else {
            return true;
        }
        // Reached whenever a permission is missing, whether or not a dialog was just shown. The
        // row opens only on a later tap that finds both permissions granted.
        return false;
    }

    /**
     * 跳转到系统应用设置页面
     *
     * @param context
     */
    public static void openAppSettings(Context context) {
        // This string is the action value of Settings.ACTION_APPLICATION_DETAILS_SETTINGS. The
        // "package" URI built from this app's own package name makes it open this app's details
        // page.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    public boolean checkPermissions() {
        // Runtime permissions exist from API 23 (M). Below that they are granted at install, so
        // this returns true without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return requestStoragePermissions();
        } else {
            return true;
        }
    }

    public List<String> getPermissions() {
        // Both storage permissions are required; if either one is missing, the detail screen is
        // not opened.
        return Arrays.asList(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
    }


    /**
     * Same rule as TuJie2Adapter: a null, 0, 1 or 4 state shows the purchase prompt and returns
     * false, and a missing user gets the login dialog. activity must be a MainA for the cast to
     * succeed.
     */
    public final boolean checkAccess() {
        Person user = UserStore.getUser();
        if (user == null) {
            LoginDialog dialog = new LoginDialog((AppCompatActivity) activity);
            dialog.showDialog();
            return false;
        } else {
            if (user.getState() == null || user.getState() == 0 || user.getState() == 1 || user.getState() == 4) {
                MainA mainA = (MainA) activity;
                String tip = "购买套餐一或套餐三才能查看视频和图解哦" +
                        "\n(如果您已购买套餐二，只需补个差价升级到套餐三即可查看图解视频，所有套餐均为永久终生使用。)";
                mainA.showBuyTip(tip, true);
                return false;
            } else {
                return true;
            }
        }
    }

    public void setItems(List<TuJieBean> items) {
        this.items = items;
        // A full refresh is used because the whole list reference changes.
        notifyDataSetChanged();
    }
}
