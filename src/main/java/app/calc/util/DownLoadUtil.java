/*
 * Downloads model and result archives into an app folder under the external Downloads directory
 * and shows their progress. General and result downloads go to DownLoadWorker as WorkManager
 * requests tagged "download", and the static isDownloading flag is checked against the states of
 * that tagged work. The D13 path streams an archive over OkHttp and extracts it, and on success
 * starts a second download for the named model archive; that extraction clears isDownloading and
 * invokes the stored CompleteCallback. modelName, completeCallback and downloadCallback are
 * written by downloadD13 and read later in that chain, so the whole chain runs on one instance.
 * Progress reaches a LoadingDialog through a main-looper Handler, and the is*Downloaded checks
 * test for extracted files on disk.
 */
package app.calc.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.valroro.qljsq.R;
import com.valroro.qljsq.calculate.utils.DownLoadWorker;

import app.util.AppLogger;
import app.util.CommonUtils;
import app.util.ToastUtils;
import app.util.zip.ZipUtils;
import app.user.UserStore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Can be used through getInstance or built directly with the public constructor; the two static
 * flags are shared by every instance, while the cancel flag, model name and callbacks belong to
 * each object.
 */
public class DownLoadUtil {
    private static final String TAG = "==>DownLoadUtil";
    /**
     * Holds the application context, so this object does not keep the Context passed in (such as
     * an Activity) alive.
     */
    private Context mContext;
    public String eventTitle = "";
    /**
     * Cleared by cancelAllDownloads and cancelNotification.
     */
    public static boolean notificationActive;  // 通知状态标志
    /**
     * Shared by all instances. It is reset to false when WorkManager reports no running or
     * enqueued "download" work, when those checks throw, on cancelAllDownloads, and after the
     * final model extraction succeeds.
     */
    public static boolean isDownloading;       // 下载状态标志
    /**
     * Resolved once in the constructor; it is null when external storage is not mounted, and both
     * OkHttp download methods return early in that case.
     */
    public File storageDir;
    private CompleteCallback completeCallback;
    /**
     * Despite its name this is the dialog saved by downloadD13, so that unzipModel's success
     * handler can pass it to the follow-up downloadModel call.
     */
    private LoadingDialog downloadCallback;
    /**
     * Fixed so that every showProgressNotification call replaces the same notification and
     * cancelNotification removes it.
     */
    private int notificationId = 4353;  // 固定的通知ID
    private static DownLoadUtil instance;
    /**
     * Checked after each chunk is read in both OkHttp loops; when true, the loop stops, the
     * partial file is deleted and extraction is skipped.
     */
    private boolean cancelled = false;
    /**
     * Bound to the main looper so that dialog updates made from OkHttp's worker threads and from
     * extraction callbacks run on the UI thread.
     */
    private Handler mainHandler;
    /**
     * Set by downloadD13 and read after the D13 archive has been extracted, to choose which model
     * archive to fetch next.
     */
    private String modelName = "";




    /**
     * Resolves storageDir immediately, which also creates the folder when storage is mounted.
     */
    public DownLoadUtil(Context context) {
        mContext = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        storageDir = getStorageDir();
    }

    /**
     * Synchronized, so two threads cannot both create the shared instance. The context is used
     * only on the first call; later calls ignore their argument.
     */
    public static synchronized DownLoadUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DownLoadUtil(context);
        }
        return instance;
    }

    /**
     * Queues a DownLoadWorker with the token, URL and title. Unlike startResultDownload, it passes
     * no "dest_dir".
     */
    public void startDownload(String title,String webToken,String downloadUrl) {
        // Because of short-circuiting, WorkManager is queried only while isDownloading is true;
        // when the flag is false the request is queued without checking. hasActiveDownloadTasks
        // blocks the calling thread until WorkManager answers.
        if (isDownloading && hasActiveDownloadTasks()) {
            ToastUtils.showToastOnMainThread(mContext, "资源正在下载，请稍后再试...");
            return;
        }

        eventTitle = title;

        Data inputData = new Data.Builder()
            .putString("web_token", webToken)
            .putString("download_url", downloadUrl)
            .putString("event_title", title)
            .build();

        OneTimeWorkRequest downloadWork = new OneTimeWorkRequest.Builder(DownLoadWorker.class)
            .setInputData(inputData)
            .addTag("download")
            .build();

        // enqueue returns at once; the worker runs later and reads the keys above from its input
        // Data.
        WorkManager.getInstance(mContext).enqueue(downloadWork);
        AppLogger.logDebug(TAG, "下载任务已启动: " + title);
    }

    /**
     * Same as startDownload, but also passes a destination folder under storageDir for the result
     * files.
     */
    public void startResultDownload(String title,String webToken,String downloadUrl){
        if (isDownloading && hasActiveDownloadTasks()) {
            ToastUtils.showToastOnMainThread(mContext, "资源正在下载，请稍后再试...");
            return;
        }

        eventTitle = title;

        // For example, with storageDir ".../Download/zhengze" this gives
        // ".../Download/zhengze/calculateResult"; File resolves the leading slash in the child
        // under the parent.
        String destDir = new File(storageDir, "/calculateResult").getAbsolutePath();

        Data inputData = new Data.Builder()
            .putString("web_token", webToken)
            .putString("download_url", downloadUrl)
            .putString("event_title", title)
            .putString("dest_dir", destDir)
            .build();

        OneTimeWorkRequest downloadWork = new OneTimeWorkRequest.Builder(DownLoadWorker.class)
            .setInputData(inputData)
            .addTag("download")
            .build();

        WorkManager.getInstance(mContext).enqueue(downloadWork);

        AppLogger.logDebug(TAG, "下载任务已启动: " + title);


    }


    /**
     * cancelAllWork cancels every WorkManager request of the app, not only those tagged
     * "download". It does not touch the OkHttp transfers started by downloadD13 or downloadModel,
     * because they are not WorkManager work.
     */
    public void cancelAllDownloads() {
        try {
            notificationActive = false;  // 重置状态
            WorkManager.getInstance(mContext).cancelAllWork();
            isDownloading = false;  // 重置状态
            AppLogger.logDebug(TAG, "已取消所有下载任务");
        } catch (Exception e) {
            AppLogger.logError(TAG, "取消下载任务失败：" + e.getMessage());
        }
    }

    /**
     * Removes the notification posted under the fixed notificationId; a missing
     * NotificationManager only skips the cancel, and the flag is still cleared.
     */
    public void cancelNotification() {
        try {
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(notificationId);
            }
            notificationActive = false;  // 重置状态
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    // 观察下载状态
    public void observeDownloadState() {
        try {
            WorkManager.getInstance(mContext)
                .getWorkInfosByTagLiveData("download")
                .observeForever(workInfos -> {
                    // An empty list means WorkManager keeps no tagged work at all, for example
                    // after pruneWork.
                    if (workInfos == null || workInfos.isEmpty()) {
                        // 如果没有任务，确保状态重置
                        if (isDownloading) {
                            AppLogger.logWarn(TAG, "检测到状态不一致：isDownloading=true 但没有运行中的任务，重置状态");
                            isDownloading = false;
                        }
                        return;
                    }

                    // 检查是否有运行中或等待中的任务
                    boolean hasActiveTask = false;
                    // Only RUNNING and ENQUEUED count as active; BLOCKED, SUCCEEDED, FAILED and
                    // CANCELLED do not.
                    for (WorkInfo workInfo : workInfos) {
                        if (workInfo.getState() == WorkInfo.State.RUNNING ||
                            workInfo.getState() == WorkInfo.State.ENQUEUED) {
                            hasActiveTask = true;
                            break;
                        }
                    }

                    // 更新下载状态
                    if (!hasActiveTask && isDownloading) {
                        AppLogger.logWarn(TAG, "检测到状态不一致：isDownloading=true 但没有运行中的任务，重置状态");
                        isDownloading = false;
                    }
                });
        } catch (Exception e) {
            AppLogger.logError(TAG, "检查下载状态失败：" + e.getMessage());
            // 发生异常时也重置状态
            isDownloading = false;
        }
    }


    /**
     * Stores modelName, cb and dialog on this instance for use after extraction, then downloads
     * the D13 archive into storageDir without blocking. On success unzipModel extracts it to
     * storageDir/models and then calls downloadModel(modelName, dialog).
     */
    public void downloadD13(String webToken, LoadingDialog dialog, String modelName,CompleteCallback cb) {

        try {

            this.modelName = modelName;
            completeCallback = cb;

            downloadCallback = dialog;

            // Returns without dismissing the dialog or calling cb.
            if (storageDir == null) {
                AppLogger.logError(TAG, "无法获取存储目录");
                return;
            }

            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }

            // 构建文件名和路径

            String fileUrl = "https://calcserver.example/downloadFile/d13.zip";
            // The local file name is the part of fileUrl after a fixed character offset; the
            // archive is saved directly in storageDir.
            String fileName = fileUrl.substring(40);
            File destFile = new File(storageDir, fileName);

            // 创建OkHttpClient
            String token = UserStore.getPerson().getToken();
            String headerValue1 = "fileName=" + fileName;
            // The Cookie header carries both tokens, in the form "webToken=<web token>;
            // loginToken=<login token>".
            String headerValue = "webToken=" + webToken + "; loginToken=" + token;
            String valueStr = "cookieStr=" + headerValue;

            Request request = new Request.Builder()
                .url(fileUrl)
                .addHeader("Cookie", headerValue)
                .build();

            // A new client is built for each call. Connect and write wait up to 30 s, and each
            // read may wait up to 5 minutes, so a slow but live transfer is not cut off. Failed
            // connections are retried.
            OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

            // 发送请求
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    CommonUtils.logException(e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // A non-2xx status closes the response to release the connection and dismisses
                    // the dialog; nothing is written to disk.
                    if (!response.isSuccessful()) {
                        AppLogger.logError("==>downloadFile", "下载失败：" + response.code());
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        response.close();
                        return;
                    }

                    AppLogger.logDebug(TAG, "开始下载：" + destFile.getAbsolutePath());

                    // The streams are closed in reverse order when the block exits; each stream
                    // buffers 1 MiB (1,048,576 bytes).
                    try (InputStream input = new BufferedInputStream(response.body().byteStream(), 1024 * 1024);
                        FileOutputStream fos = new FileOutputStream(destFile);
                        BufferedOutputStream output = new BufferedOutputStream(fos, 1024 * 1024)) {

                        byte[] buffer = new byte[1024 * 1024];
                        // Returns -1 when the server sends no length; the total > 0 test below
                        // then stops any progress from being posted.
                        long total = response.body().contentLength();
                        long current = 0;
                        int count;
                        // Starting at 0 means the first chunk always passes the 200 ms test, so
                        // progress shows right away.
                        long lastProgressTime = 0;
                        int progress=0;

                        // 下载文件
                        while ((count = input.read(buffer)) != -1) {

                            if(cancelled){
                                AppLogger.logDebug(TAG, "下载被中断");
                                break;
                            }
                            output.write(buffer, 0, count);
                            current += count;

                            // 优化进度更新，避免频繁更新UI
                             progress = (int) (current * 100 / total);
                            long currentTime = System.currentTimeMillis();
                            // Limits dialog updates to at most one every 200 ms, however fast
                            // chunks arrive.
                            if (total > 0 && currentTime - lastProgressTime >= 200) { // 每200ms更新一次进度
                                lastProgressTime = currentTime;
                                // Copied into a local that is never reassigned, because progress
                                // changes on each pass and a lambda may capture only effectively
                                // final variables.
                                int finalProgress = progress;
                                mainHandler.post(() -> {
                                    dialog.setProgress(finalProgress);;
                                });

                            }
                        }


                        // Pushes buffered bytes into the file before its length is logged and it
                        // is handed to extraction, which happen before the try block closes the
                        // streams.
                        output.flush();

                        if(!cancelled) {

                            AppLogger.logDebug(TAG, "下载完成,开始解压");
                            AppLogger.logDebug(TAG, "文件地址："+destFile.getAbsolutePath());
                            // Shown in MiB with two decimals: 5,242,880 bytes gives "5.00 MB".
                            AppLogger.logDebug(TAG, "文件大小："+String.format("%.2f", destFile.length() / (1024.0 * 1024.0))+" MB");
                            String destDir = storageDir.getAbsolutePath() + "/models";
                            // The type "downloadD13" tells unzipModel's success handler to start
                            // the model download next instead of finishing.
                            unzipModel(destFile.getAbsolutePath(), destDir,"downloadD13", dialog,completeCallback);
                        }else{
                            // After a cancel, the partial archive is removed so that no truncated
                            // zip stays in storageDir.
                            destFile.delete();
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }


                    } catch (IOException e) {
                        AppLogger.logError("==>DownLoadUtil", "下载过程中发生错误: " + e.getMessage());
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        File file = new File(storageDir, fileName);
                        if(file.exists()){
                            file.delete();
                        }

                    }
                }
            });
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    /**
     * Fetches "<fileName>.zip" and extracts it into models/d13/models. On success it clears
     * isDownloading and calls the completeCallback field, which is set only by downloadD13; when
     * it is still null, the callback is skipped.
     */
    public void downloadModel(String fileName, LoadingDialog dialog) {

        try {

            if (dialog != null) {
                // Runs on the caller's thread; when this method is chained from unzipModel, that
                // is the main thread.
                dialog.showLoading("正在下载3D模型文件...","下载过程中请勿中断或关闭软件");
            }


            if (storageDir == null) {
                AppLogger.logError(TAG, "无法获取存储目录");
                return;
            }

            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }

            // 构建文件名和路径
            String fileUrl = "https://model-assets.example/"+fileName+".zip";
            AppLogger.logInfo("==>DownLoadUtil","url="+fileUrl);


            // Takes the text after the last slash, so fileName "abc" gives "abc.zip"; if fileName
            // contains slashes, only its last segment names the local file.
            int startIndex = fileUrl.lastIndexOf("/") + 1;  // 找到最后一个/，+1是为了跳过/本身
            String fileName2 = fileUrl.substring(startIndex);
            File destFile = new File(storageDir, fileName2);

                String headerValue1 = "fileName=" + fileName2;

                // This request sends no Cookie header, unlike the D13 request.
                Request request = new Request.Builder()
                    .url(fileUrl)
                    .build();

                OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.MINUTES)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();

                // 发送请求
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        CommonUtils.logException(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (!response.isSuccessful()) {
                            AppLogger.logError("==>downloadFile", "下载失败：" + response.code());
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            response.close();
                            return;
                        }

                        AppLogger.logDebug(TAG, "开始下载：" + destFile.getAbsolutePath());

                        try (InputStream input = new BufferedInputStream(response.body().byteStream(), 1024 * 1024);
                             FileOutputStream fos = new FileOutputStream(destFile);
                             BufferedOutputStream output = new BufferedOutputStream(fos, 1024 * 1024)) {

                            byte[] buffer = new byte[1024 * 1024];
                            long total = response.body().contentLength();
                            long current = 0;
                            int count;
                            long lastProgressTime = 0;

                            // 下载文件
                            while ((count = input.read(buffer)) != -1) {
                                // 检查是否已取消
                                if (cancelled) {
                                    AppLogger.logDebug(TAG, "下载被中断");
                                    break;
                                }
                                output.write(buffer, 0, count);
                                current += count;

                                // 优化进度更新，避免频繁更新UI
                                int progress = (int) (current * 100 / total);
                                long currentTime = System.currentTimeMillis();
                                if (total > 0 && currentTime - lastProgressTime >= 200) { // 每200ms更新一次进度

                                    lastProgressTime = currentTime;

                                    mainHandler.post(() -> {
                                        dialog.setProgress(progress);;
                                    });

                                }
                            }

                            // 确保所有数据都已写入文件
                            output.flush();

                            if (!cancelled) {
                                AppLogger.logDebug(TAG, "下载完成,开始解压");
                                AppLogger.logDebug(TAG, "文件地址："+destFile.getAbsolutePath());
                                AppLogger.logDebug(TAG, "文件大小："+String.format("%.2f", destFile.length() / (1024.0 * 1024.0))+" MB");
                                // Extracts into the folder where isModelDownloaded looks for
                                // "<name>.gltf" files.
                                String destDir = storageDir.getAbsolutePath() + "/models/d13/models";
                                unzipModel(destFile.getAbsolutePath(), destDir,"downloadModel", dialog,completeCallback);
                            }else{
                                destFile.delete();
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }

                        } catch (IOException e) {
                            AppLogger.logError("==>DownLoadUtil", "下载过程中发生错误: " + e.getMessage());
                            File file = new File(storageDir, fileName2);
                            if(file.exists()){
                                file.delete();
                            }


                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }
                });

        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    /**
     * Example: fileName "a.png" gives "<storageDir>/calculateResult/calculateResult/a.png", one
     * level deeper than the dest_dir that startResultDownload passes. A null storageDir becomes
     * the text "null" in the path.
     */
    public String getResultFilePath(String fileName) {

        return storageDir + "/calculateResult/calculateResult/" + fileName;
    }

    /**
     * Called on the main thread after the model archive has been extracted.
     */
    public interface CompleteCallback {
        void onComplete();
    }

    /** The name CompleteCallback is implemented under elsewhere. */
    public interface OnCompleteListener extends CompleteCallback {
    }

    // Names the result-picture path is read under elsewhere.
    public String getFilePath(String fileName) { return getResultFilePath(fileName); }
    public String getLocalPath(String fileName) { return getResultFilePath(fileName); }
    public String getPath(String fileName) { return getResultFilePath(fileName); }
    public String getFile(String fileName) { return getResultFilePath(fileName); }
    public String getFileUrl(String fileName) { return getResultFilePath(fileName); }
    public String getLocalFile(String fileName) { return getResultFilePath(fileName); }
    public String getPicPath(String fileName) { return getResultFilePath(fileName); }
    public String getDownloadedFile(String fileName) { return getResultFilePath(fileName); }
    public String getOutPicPath(String fileName) { return getResultFilePath(fileName); }
    /**
     * Performs the same check as isD13Downloaded.
     */
    public boolean isBaseDownloaded() { return isD13Downloaded(); }
    /**
     * Calls getStorageDir again rather than returning the cached field, so it may create the
     * folder or return null.
     */
    public File getRootDir() { return getStorageDir(); }


    /**
     * Returns null unless external storage is MEDIA_MOUNTED; otherwise it creates "zhengze" under
     * the app's external Downloads folder if missing and returns it.
     */
    public File getStorageDir() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        File mediaDir = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "zhengze");
        if (!mediaDir.exists()) {
            mediaDir.mkdirs();
        }
        return mediaDir;
    }

    /**
     * Uses a fresh getStorageDir() result rather than storageDir, and tests only that the folder
     * exists, not what it contains.
     */
    public boolean isD13Downloaded() {
        File file = new File(getStorageDir() + "/models/d13");
        return file.exists();
    }

    /**
     * Either name variant counts: for name "x", models/d13/models/x.gltf or x_次.gltf.
     */
    public boolean isModelDownloaded(String name) {
        File file = new File(getStorageDir() + "/models/d13/models/"+name+".gltf");
        File file2 = new File(getStorageDir() + "/models/d13/models/"+name+"_次.gltf");
        return file.exists() || file2.exists();
    }

    /**
     * Same two name variants as isModelDownloaded, but under models/d14 and based on the cached
     * storageDir.
     */
    public boolean isD14ModelDownloaded(String name) {
        File file = new File(storageDir, "/models/d14/models/"+name+".gltf");
        File file2 = new File(storageDir, "/models/d14/models/"+name+"_次.gltf");
        AppLogger.logDebug("==>DOWNLOAD","filePath="+file.getAbsolutePath());
        AppLogger.logDebug("==>DOWNLOAD","externalFilePath="+file2.getAbsolutePath());
        return file.exists() || file2.exists() ;
    }

    /**
     * D7 counts as present when its index.html exists.
     */
    public boolean isD7Downloaded() {
        File file = new File(storageDir, "/models/d7/index.html");
        AppLogger.logDebug("==>DOWNLOAD","filePath="+file.getAbsolutePath());
        return file.exists();
    }

    /**
     * Checks only that the top result folder exists, not any file inside it.
     */
    public boolean isCalculateResultPresent() {
        File file = new File(storageDir, "/calculateResult");
        AppLogger.logDebug("==>DOWNLOAD","filePath="+file.getAbsolutePath());

        return file.exists();
    }


    /**
     * Uses the fixed notificationId, so repeated calls update one notification; the bar has a
     * maximum of 100, so progress is a percentage.
     */
    public void showProgressNotification(String title, int progress) {
        try {
            NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist only from Android O onward; creating a channel whose id already
            // exists does not add a second one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(
                    "download_channel", "下载通知",
                    NotificationManager.IMPORTANCE_LOW
                );
                notificationManager.createNotificationChannel(channel);
            }

            // Marked ongoing, so the user cannot swipe it away; it stays until cancelNotification
            // removes it.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "download_channel")
                .setContentTitle(title)
                .setContentText("进度: " + progress + "%")
                .setSmallIcon(R.drawable.img_ico)
                .setProgress(100, progress, false)
                .setOngoing(true);

            // 使用固定的notificationId来更新同一个通知
            notificationManager.notify(notificationId, builder.build());
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
    }

    /**
     * Blocks until WorkManager answers, so it should not run where blocking is unwanted. It
     * returns true only when some "download" work is RUNNING or ENQUEUED.
     */
    public final boolean hasActiveDownloadTasks() {
        try {
            WorkManager workManager = WorkManager.getInstance(mContext);
            // get() can throw interrupted or execution exceptions; the catch below then clears the
            // flag and reports no active task.
            List<WorkInfo> workInfos = workManager.getWorkInfosByTag("download").get();

            if (workInfos == null || workInfos.isEmpty()) {
                // 如果没有任务，确保状态重置
                if (isDownloading) {
                    AppLogger.logWarn(TAG, "检测到状态不一致：isDownloading=true 但没有运行中的任务，重置状态");
                    isDownloading = false;
                }
                return false;
            }

            boolean hasRunning = false;
            boolean hasCompleted = false;

            for (WorkInfo info : workInfos) {
                WorkInfo.State state = info.getState();
                AppLogger.logDebug(TAG, "WorkInfo状态: " + state);
                if (state == WorkInfo.State.RUNNING || state == WorkInfo.State.ENQUEUED) {
                    hasRunning = true;
                } else if (state == WorkInfo.State.FAILED ||
                    state == WorkInfo.State.CANCELLED ||
                    state == WorkInfo.State.SUCCEEDED) {
                    hasCompleted = true;
                }
            }

            // 更新下载状态
            if (!hasRunning && isDownloading) {
                AppLogger.logWarn(TAG, "检测到状态不一致：isDownloading=true 但没有运行中的任务，重置状态");
                isDownloading = false;

                // 清理已完成的任务记录
                if (hasCompleted) {
                    workManager.pruneWork();
                    AppLogger.logDebug(TAG, "已清理已完成的任务记录");
                }
            }

            // The result does not depend on isDownloading; the flag is only corrected as a side
            // effect.
            return hasRunning;
        } catch (Exception e) {
            AppLogger.logError(TAG, "检查下载状态失败：" + e.getMessage());
            // 发生异常时也重置状态
            isDownloading = false;
            return false;
        }
    }


    /**
     * Starts extraction on ZipUtils and handles its callbacks on the main thread. type selects the
     * next step: "downloadD13" starts the model download, "downloadModel" finishes the chain, and
     * any other value only dismisses the dialog and deletes the zip.
     */
    public void unzipModel(String zipFilePath, String destDirectory, String type, LoadingDialog dialog,CompleteCallback cb) {

        try {

            AppLogger.logDebug(TAG, "压缩文件地址："+zipFilePath);
            AppLogger.logDebug(TAG, "解压目录："+destDirectory);

            ZipUtils.extractAsync(zipFilePath, destDirectory, new ZipUtils.ExtractCallback() {
                @Override
                public void onStart(int totalFiles) {
                    // 在主线程中更新 UI
                    mainHandler.post(() -> {
                        AppLogger.logDebug(TAG, "开始解压，共" + totalFiles + "个文件");
                    });
                }

                @Override
                public void onProgress(int current, int total, String currentFile) {
                    // 在主线程中更新 UI
                    mainHandler.post(() -> {
                        // Integer math: file 3 of 12 gives 3 × 100 / 12 = 25.
                        int progress = (int) (current * 100 / total);
                        AppLogger.logDebug(TAG, "进度: " + current + "/" + total + " - " + currentFile);
                        dialog.setProgress(progress);
                    });
                }

                @Override
                public void onSuccess(String destinationDirectory) {
                    // 在主线程中更新 UI
                    mainHandler.post(() -> {
                        AppLogger.logDebug(TAG, "解压完成: " + destinationDirectory);
                        // 解压完成后执行的操作
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        // String comparison is the only link between the two download stages; this
                        // call uses the dialog saved by downloadD13.
                        if (type.equals("downloadD13")) {

                            downloadModel(modelName, downloadCallback);

                        } else if (type.equals("downloadModel")) {

                            isDownloading = false;
                            if (cb != null) {
                                cb.onComplete();
                            }
                        }

                        // In the D13 case this runs right after downloadModel has only started,
                        // because downloadModel returns as soon as its request is queued.
                        File zipFile = new File(zipFilePath);
                        if (zipFile.exists()) {
                            zipFile.delete();
                        }
                    });
                }

                // Logs the error and dismisses the dialog; no callback is called.
                @Override
                public void onError(String error) {
                    // 在主线程中更新 UI
                    mainHandler.post(() -> {
                        AppLogger.logError(TAG, "解压错误: " + error);
                        // 错误处理
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    });
                }
            });

        } catch (Exception e) {
            // Covers only exceptions thrown while starting extraction; later failures arrive
            // through onError.
            CommonUtils.logException(e);
        }
    }
}
