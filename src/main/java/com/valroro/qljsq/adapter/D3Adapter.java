/*
 * Lists D3NewBean entries as numbered titles and, on a tap, runs a chain of checks before opening
 * D3Activity with the row's title and file name. The checks run in this order: network connection;
 * a signed-in user with an allowed state (every row except the first, a free trial); storage
 * permissions on API 23 and above; and a one-time notice dialog remembered in shared preferences.
 * A failed check shows its own message or dialog and drops the tap, so the user must tap again.
 * The activity is cast to AppCompatActivity and, for the purchase prompt, to MainA.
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
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.NetworkUtils;
import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.D3NewBean;
import com.valroro.qljsq.bean.Person;
import com.valroro.qljsq.d3.D3Activity;
import com.valroro.qljsq.dialog.TipDialog;
import com.valroro.qljsq.login.dialog.LoginDialog;
import com.valroro.qljsq.main.MainA;

import app.prefs.SpHelper;
import app.user.UserStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class D3Adapter extends AdapterBase {
    public List<D3NewBean> data;
    public Activity activity;
    /**
     * Kept while the permission dialog is open so repeated taps do not stack dialogs. Both buttons
     * set it back to null.
     */
    public TipDialog permissionDialog;

    public D3Adapter(Activity activity, List<D3NewBean> data) {
        this.data = data;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getRealItemViewType(int position) {
        return 0;
    }

    //启动应用的设置
    public static void openAppSettings(Context context) {
        // Uses a package: URI built from this app's own package name, so the system opens this
        // app's details page, where permissions can be granted by hand.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Returns true only when both storage permissions are already granted. Otherwise it shows the
     * explanation dialog if none is open and returns false without requesting the permissions
     * itself.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final boolean requestStoragePermissions() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : getStoragePermissions()) {
            int result = activity.checkSelfPermission(p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (listPermissionsNeeded.size() > 0) {  
            if (permissionDialog == null) {
                permissionDialog = new TipDialog((AppCompatActivity) activity);
                permissionDialog.setContent("提示",
                        "请打开存软件的存储权限，否则模拟演示无法运行",
                        "取消",
                        "确定",
                        false);
                // onCancel sends the user to this app's settings page; onConfirm only closes the
                // dialog. Both clear the field, so a later denied tap can show a fresh dialog.
                permissionDialog.setCallback(new TipDialog.ButtonCallback() {
                    @Override
                    public void onConfirm() {
                        permissionDialog.dismiss();
                        permissionDialog = null;
                    }

                    @Override
                    public void onCancel() {
                        openAppSettings(activity);
                        permissionDialog.dismiss();
                        permissionDialog = null;
                    }
                });
                permissionDialog.showDialog();
            }
            return false;
        }
        return true;
    }

    public boolean ensureStoragePermission() {
        // Before API 23, permissions are granted at install time, so there is nothing to check at
        // run time.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            return requestStoragePermissions();
        }
        return true;
    }

    public List<String> getStoragePermissions() {
        return Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Uses the same state rule as canViewDemo but shows no prompts. onBindItem uses it to decide
     * whether the first-run dialog shows its extra tip.
     */
    public final boolean hasVipAccess() {
        Person user = UserStore.getPerson();
        if (user == null) {
            return false;
        }
        // Checking null first lets the || chain short-circuit before the other comparisons unbox
        // the state. States null, 0, 1, 2 and 4 deny access; any other value, such as 3 or 5,
        // grants it.
        if (user.getState() == null || user.getState() == 0 || user.getState() == 1 || user.getState() ==2 || user.getState() == 4) {
            return false;
        }
        return true;
    }

    public final boolean canViewDemo() {
        Person user = UserStore.getPerson();
        // With no signed-in user, a login dialog is shown instead of the demo.
        if (user == null) {
            LoginDialog loginDialog = new LoginDialog((AppCompatActivity) activity);
            loginDialog.showDialog();
            return false;
        }
        // A user whose state is not allowed gets MainA's purchase prompt, which asks for package
        // three. This cast requires the activity to be a MainA.
        if (user.getState() == null || user.getState() == 0 || user.getState() == 1 || user.getState() ==2 || user.getState() == 4) {
            ((MainA) activity).showBuyTip("购买套餐三才能查看模拟演示哦\n(如果您已购买套餐一或者套餐二，只需补个差价升级到套餐三即可查看模拟演示，所有套餐均为永久终生使用。)",true);
            return false;
        }
        return true;
    }


    @Override
    public void onBindItem(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof KeDuHolder) {
            KeDuHolder h = (KeDuHolder) holder;
            // Rows are numbered from 1 and the first row is marked as a trial. For example,
            // position 0 with title “A” shows “1、A  (试用)”.
            h.titleView.setText((position + 1) + "、" + data.get(position).getTitle() + (position == 0 ? "  (试用)" : ""));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtils.isConnected()) {
                        Toast.makeText(activity,
                                "暂不支持无网使用，下次更新即可无网使用，请在良好的网络下使用。",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The first row skips the login and purchase check; every other row must pass
                    // canViewDemo.
                    if (position != 0 && !canViewDemo()) {
                        return;
                    }

                    if (!ensureStoragePermission()) {
                        return;
                    }
                    //first enter is limit
                    if (SpHelper.getBooleanOrDefault("limit", "first_d3", true)) {

                        // The dialog cannot be dismissed with back or an outside tap, so the user
                        // moves on through the tv click. That click clears the flag and starts the
                        // demo.
                        AlertDialog d2 = new AlertDialog.Builder(activity)
                                .setCancelable(false)
                                .setView(R.layout.dialog_first_d3_limit).show();

                        // findViewById works here because show() has already created the dialog's
                        // content view.
                        if(hasVipAccess()) {
                            d2.findViewById(R.id.tv_vip_tip).setVisibility(View.VISIBLE);
                        }
                        d2.getWindow().setBackgroundDrawable(null);
                        d2.findViewById(R.id.tv).setOnClickListener(v1 -> {
                            SpHelper.putBoolean("limit", "first_d3", false);
                            d2.dismiss();
                            D3Activity.start(activity,
                                    data.get(position).getTitle(),
                                    data.get(position).getFileName());
                        });
                    } else {
                        // Once the notice has been confirmed, taps go straight to the demo.
                        D3Activity.start(activity,
                                data.get(position).getTitle(),
                                data.get(position).getFileName());
                    }
                }
            });
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        // Every item row uses ke_du_item wrapped in a KeDuHolder, which is the holder type
        // onBindItem checks for.
        View v = inflater.inflate(R.layout.ke_du_item, viewGroup, false);
        return new KeDuHolder(v);
    }

    @Override
    public int getItemCount() {
        // The row count is the data size. AdapterBase's getItemViewType decides whether the last
        // of these positions becomes its footer.
        return data.size();
    }
}
