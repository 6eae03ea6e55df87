/*
 * Checks a version described by InitJson against the installed app, asks the user whether to
 * update, and downloads and installs the APK. update filters out versions the user chose to skip,
 * and showUpdateDialog compares version codes and shows the prompt. resumeUpdate then either
 * installs a finished download of the same version or calls startUpdateDownload. State is shared
 * through the SpHelper file "update": download_complete and local_vc record a finished download,
 * and ignore_vc records a skipped version. Download and install both build the path from
 * StoragePaths, and readInitJson loads the stored InitJson these methods take.
 */
package app.common;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import app.prefs.SpHelper;
import app.util.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.InitJson;

import java.io.File;

public class AppUpdater {

    /**
     * Shows a non-cancelable progress dialog and downloads initJson's APK URL into the APK path
     * from StoragePaths.
     */
    public static void startUpdateDownload(Context context, InitJson initJson) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        ProgressBar pb = view.findViewById(R.id.progress_bar);
        AlertDialog progressDialog = new AlertDialog.Builder(context)
                .setTitle("升级中")
                .setCancelable(false)
                .setView(view)
                .create();
        progressDialog.show();

        // Cleared before the download starts, so an interrupted or failed download is not taken
        // for a finished one by resumeUpdate.
        SpHelper.putBoolean("update", "download_complete", false);

        GetRequest<File> request = OkGo.get(initJson.getApkUrl());
        // Tagging with the context lets OkGo cancel this request by that tag.
        request.tag(context);
        request.execute(new FileCallback(StoragePaths.getApkDirPath(),
                StoragePaths.getApkFileName()) {
            @Override
            public void onSuccess(Response<File> response) {
                // 下载完成
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // local_vc is written before download_complete is set, and resumeUpdate requires
                // both to match before it installs without downloading.
                SpHelper.putInt("update", "local_vc", initJson.getVc());
                SpHelper.putBoolean("update", "download_complete", true);
                runInstall();//安装
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);

                // 更新进度条
                long currentSize = progress.currentSize;
                long totalSize = progress.totalSize;

                // The float division keeps the fraction before scaling: 512 of 2048 bytes gives
                // 0.25 * 100 = 25.
                int progressInt = (int) ((float) currentSize / totalSize * 100);
                pb.setProgress(progressInt);
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                // 下载失败
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The toast joins status code, status message and exception message with no
                // separators.
                ToastUtil.show("下载失败" + response.code() + response.message() + response.getException().getMessage());
            }
        });
    }

    /**
     * Same download as startUpdateDownload but for any URL. It never records local_vc or sets
     * download_complete to true, so resumeUpdate will not reuse this file.
     */
    public static void startUrlDownload(Context context, String url) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        ProgressBar pb = view.findViewById(R.id.progress_bar);
        AlertDialog progressDialog = new AlertDialog.Builder(context)
                .setTitle("升级中")
                .setCancelable(false)
                .setView(view)
                .create();
        progressDialog.show();

        SpHelper.putBoolean("update", "download_complete", false);

        GetRequest<File> request = OkGo.get(url);
        request.tag(context);
        request.execute(new FileCallback(StoragePaths.getApkDirPath(),
                StoragePaths.getApkFileName()) {
            @Override
            public void onSuccess(Response<File> response) {
                // 下载完成
                progressDialog.dismiss();
                runInstall();//安装
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);

                // 更新进度条
                long currentSize = progress.currentSize;
                long totalSize = progress.totalSize;

                int progressInt = (int) ((float) currentSize / totalSize * 100);
                pb.setProgress(progressInt);
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                // 下载失败
                progressDialog.dismiss();
                ToastUtil.show("下载失败" + response.code() + response.message() + response.getException().getMessage());
            }
        });
    }

    public static void installApk() {
        AppUtils.installApp(new File(StoragePaths.getApkDirPath(),
                StoragePaths.getApkFileName()).getAbsolutePath());
    }

    public static void runInstall() {
        installApk();
    }

    public static void resumeUpdate(Context context, InitJson json) {
        // Makes sure the file exists before its length is read; a freshly created empty file has
        // length 0 and leads to a new download.
        FileUtils.createOrExistsFile(new File(StoragePaths.getApkDirPath(), StoragePaths.getApkFileName()));
        // All three must hold. For example, with json vc 12, stored local_vc 12, download_complete
        // true and a non-empty file, it installs at once; a stored local_vc of 11 triggers a new
        // download.
        if (new File(StoragePaths.getApkDirPath(), StoragePaths.getApkFileName()).length() > 0
                && SpHelper.getInt2("update", "local_vc") == json.getVc() && SpHelper.getBoolean("update", "download_complete")) {//apk已下载,继续安装
            installApk();
        } else {
            startUpdateDownload(context, json);//重新下载
        }
    }

    /**
     * Creates the APK file if it is missing, then downloads the URL into it.
     */
    public static void startUrlDownloadClean(Context context, String url) {
        FileUtils.createOrExistsFile(new File(StoragePaths.getApkDirPath(), StoragePaths.getApkFileName()));
        //下载apk
        startUrlDownload(context, url);
    }

    public static void showUpdateDialog(Context context, InitJson json) {
        int curNum = AppUtils.getAppVersionCode();//当前版本号
        System.out.println("打印错误信息4" + curNum + JSON.toJSONString(json));
        // Prompts only when the installed version code is lower, for example installed 11 and json
        // vc 12.
        if (curNum < json.getVc()) {//弹出更新对话框
            System.out.println("打印错误信息5" + json.getVc() + JSON.toJSONString(json));
            // Not cancelable, so only the buttons close it.
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle("升级 " + json.getVn())
                    .setMessage(json.getApkInfo())
                    .setCancelable(false)
                    .setPositiveButton("立即更新", (dialog, which) -> resumeUpdate(context, json));

            // A forced update gets no "暂不更新" button, leaving only "立即更新". That button stores this
            // vc as ignore_vc, which update() compares against.
            if (!json.isForce()) {
                builder.setNegativeButton("暂不更新", (dialog, which) -> SpHelper.putInt("update", "ignore_vc", json.getVc()));
            }
            builder.create().show();
        }
    }

    public static void update(Context context, InitJson json) {
        System.out.println("打印错误信息1" + JSON.toJSONString(json));
        int ignoreNum = SpHelper.getInt2("update", "ignore_vc");//用户忽略的版本号
        // Skips when the ignored code is at least the offered one: ignore_vc 12 hides vc 12, but
        // vc 13 is shown again.
        if (ignoreNum >= json.getVc()) {
            System.out.println("打印错误信息2" + ignoreNum + JSON.toJSONString(json));
            return;
        }
        System.out.println("打印错误信息3" + JSON.toJSONString(json));
        showUpdateDialog(context, json);
    }

    public static InitJson readInitJson() {

        String jsonData = SpHelper.getString("initjson", "json");
        System.out.println("打印错误信息11"+jsonData);
        System.out.println("打印错误信息12"+JSON.parseObject(jsonData, InitJson.class));
        // A missing stored string returns null, so callers must handle null.
        if (jsonData == null) {
            return null;
        }
        return JSON.parseObject(jsonData, InitJson.class);

    }


}
