/*
 * Downloads an update APK with OkGo into a fixed location from StoragePaths while a non-cancelable
 * dialog shows progress, then installs it from that location. redownloadUpdate deletes any file
 * already there before downloading. On success, downloadUpdate hands the path to
 * AppUtils.installApp through installDownloadedApk. Download and install agree on the file only
 * through StoragePaths, so both must resolve the same directory and name. Separately, loadInitJson
 * and getConfig parse the cached init JSON from SpHelper into an InitJson.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.valroro.qljsq.R;
import com.valroro.qljsq.bean.InitJson;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import app.prefs.SpHelper;

import java.io.File;

/**
 * 应用更新：下载 APK、触发安装。
 */
public class UpdateHelper {

    /**
     * 重新下载更新：先删除已有 APK 文件再下载。
     *
     * @param context    上下文
     * @param downloadUrl 下载地址
     */
    public static void redownloadUpdate(final Context context, final String downloadUrl) {
        // 删除原有 APK 文件
        File file = new File(StoragePaths.getApkDirPath(), StoragePaths.getApkFileName());
        // Removes the old file so the new download is written fresh under the same name.
        FileUtils.delete(file);
        // 重新下载
        downloadUpdate(context, downloadUrl);
    }

    /**
     * 下载更新 APK 并弹进度对话框，下载完自动触发安装。
     *
     * @param context      上下文
     * @param downloadUrl  下载地址
     */
    public static void downloadUpdate(final Context context, final String downloadUrl) {
        //创建Dialog控制下载进度
        View view = LayoutInflater.from(context).inflate(R.layout.activity_update_download_progress, null);
        final ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb);
        // Not cancelable, so the dialog stays until onError or onSuccess dismisses it.
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle("升级中").setCancelable(false).setView(view).create();
        dialog.show();

        // 创建下载请求，绑定 context 后写入指定目录 + 文件名
        GetRequest<File> downloadRequest = OkGo.get(downloadUrl);
        // Tags the request with the context so OkGo can cancel it by that tag.
        downloadRequest.tag(context);
        downloadRequest.execute(new FileCallback(
                    StoragePaths.getApkDirPath(), // 存储目录
                    StoragePaths.getApkFileName() // 存储文件名
                ) {
                @Override
                public void onError (Response < File > response){
                    super.onError(response);
                    dialog.dismiss();
                    // The toast joins the response code, the response message and the exception
                    // message with no separator.
                    ToastUtil.showToast("下载失败" + response.code() + response.message() + response.getException().getMessage());
                }

                @Override
                public void onSuccess (Response < File > response){
                    // Installs from the path rebuilt through StoragePaths, not from
                    // response.body().
                    dialog.dismiss();
                    // 安装新版本 app
                    installDownloadedApk();
                }

                /**
                 * 下载进度变化时更新进度条
                 *
                 * @param progress 下载进度信息
                 */
                @Override
                public void downloadProgress (Progress progress){
                    super.downloadProgress(progress);
                    // Percent is computed in float and truncated. For example, 1,500,000 of
                    // 4,000,000 bytes gives 37.5, shown as 37.
                    int result = (int) ((float) progress.currentSize / progress.totalSize * 100);
                    pb.setProgress(result);
                }
            });
        }

        /**
         * 读取本地缓存的初始化 JSON 并解析为 {@link InitJson}（打印原始 JSON 与解析结果）。
         *
         * @return 解析结果；未缓存时返回 null
         */
        public static InitJson loadInitJson () {
            String abc = SpHelper.getString("initjson", "json");
            System.out.println("打印错误信息11" + abc);
            // The stored string is parsed once for this print and again for the return value.
            System.out.println("打印错误信息12" + JSON.parseObject(abc, InitJson.class));
            // Only null counts as not cached; any other stored string is parsed and returned.
            if (abc == null) {
                return null;
            } else {
                return JSON.parseObject(abc, InitJson.class);
            }
        }

        /** 安装本地下载好的 apk 文件 */
        public static void installApk () {
            String path = new File(StoragePaths.getApkDirPath(), StoragePaths.getApkFileName()).getAbsolutePath();
            // Path matches the FileCallback target in downloadUpdate, so this installs the file
            // that method wrote.
            AppUtils.installApp(path);
        }

        /**
         * 下载完成后的安装入口（包装 {@link #installApk()}）。
         */
        public static void installDownloadedApk () {
            installApk();
        }
    
        /**
         * Same result as loadInitJson, including its prints and its null return when nothing is
         * cached.
         */
        public static InitJson getConfig () {
            return loadInitJson();
        }
}
