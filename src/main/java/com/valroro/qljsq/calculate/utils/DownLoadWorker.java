/*
 * Runs a background WorkManager job that downloads a zip file over HTTP, saves it in the app's
 * external downloads folder, then extracts it. Every stage is reported as a MessageEvent on the
 * default EventBus (DOWNLOAD_START, DOWNLOAD_UPDATE, DOWNLOAD_SUCCESS or DOWNLOAD_FAIL). doWork
 * reads the input data and posts the start event. It then calls downloadFile and blocks on a
 * one-count latch until an OkHttp or ZipUtils callback counts it down. The `cancelled` flag set by
 * onStopped is checked inside the copy loop. destroy runs afterwards in doWork's finally block.
 */
package com.valroro.qljsq.calculate.utils;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.valroro.qljsq.bean.MessageEvent;

import app.util.AppLogger;
import app.util.CommonUtils;
import app.util.zip.ZipUtils;
import app.user.UserStore;
import app.calc.util.DownLoadUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Download and extraction both post DOWNLOAD_UPDATE with a 0–100 percent, so a listener sees
 * progress start over once extraction begins.
 */
public class DownLoadWorker extends Worker {

    /**
     * getDownloadDir needs this context, and destroy sets it to null, so getDownloadDir must not
     * be called after destroy.
     */
    public Context context;
    /**
     * Resolved once, in the constructor; it is null when external storage is not mounted, and
     * downloadFile then fails at once.
     */
    public File downloadDir;
    /**
     * Filled from the "dest_dir" input in doWork; if that is empty, unzipFile falls back to
     * "<downloadDir>/models".
     */
    public String destDir;

    /**
     * Read once per buffer in the copy loop; once it is set, the partial file is deleted and
     * DOWNLOAD_FAIL is posted.
     */
    public boolean cancelled = false;

    public DownLoadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        // This must come after the context assignment above, because getDownloadDir uses the
        // context.
        downloadDir = getDownloadDir();
    }

    @Override
    public void onStopped() {
        // Only sets the flag; the download thread sees it at its next buffer read.
        cancelled = true;
    }

    /**
     * Called from doWork's finally block, so it runs after the latch is released or after an
     * exception.
     */
    public void destroy(){
        cancelled = true;
        DownLoadUtil.isDownloading = false;
        context = null;
        AppLogger.logDebug("==>DownLoadWorker", "DownLoadWorker 已销毁");
    }

    /**
     * Asynchronous: it returns right after enqueueing the request, and the result arrives only
     * through the latch and EventBus events.
     */
    public void downloadFile(String webToken, String downloadUrl, CountDownLatch countDownLatch) {
        AppLogger.logInfo("==>DownLoadWorker", "webToken: " + (CommonUtils.isStringEmpty(webToken) ? "" : "***"));
        AppLogger.logInfo("==>DownLoadWorker", "downloadUrl: " + downloadUrl);
        if (downloadDir == null) {
            AppLogger.logError("==>DownLoadWorker", "无法获取存储目录");
            EventBus.getDefault().post(new MessageEvent("DOWNLOAD_FAIL", "无法获取存储目录"));
            // The latch is released before returning so that doWork's await does not block
            // forever.
            countDownLatch.countDown();
            return;
        }
        // 确保目录存在
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }

        final String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        final File file = new File(downloadDir, fileName);
        // The login token is read at call time, so it reflects the user's current session.
        String loginToken = UserStore.getPerson().getToken();
        String fileNameStr = "fileName="+fileName;
        // Both tokens go into one Cookie header, separated by "; ".
        String webTokenStr = "webToken=" + webToken+"; loginToken="+loginToken;
        String cookieStr = "cookieStr="+ webTokenStr;
        Request request = new Request.Builder()
                .url(downloadUrl)
                .addHeader("Cookie", webTokenStr)
                .build();
        // The 5-minute read timeout limits each wait for data on the socket, not the length of the
        // whole transfer.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();        
        // The callbacks run on an OkHttp dispatcher thread, so the copy and the start of
        // extraction happen off the thread waiting on the latch.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                String errorMsg = e.getMessage();
                AppLogger.logError("==>DownLoadWorker", "download failed: " + errorMsg);
                
                // 根据错误信息给出提示
                String userFriendlyError = "下载失败";
                if (errorMsg != null) {
                    // Order matters: "Software caused connection abort" also contains "connection
                    // abort", so it is tested first to get its own message.
                    if (errorMsg.contains("Software caused connection abort")) {
                        userFriendlyError = "网络连接被中断，可能是APP转入后台导致";
                    } else if (errorMsg.contains("connection abort")) {
                        userFriendlyError = "网络连接中断，请检查网络后重试";
                    } else if (errorMsg.contains("timeout")) {
                        userFriendlyError = "连接超时，请检查网络后重试";
                    } else if (errorMsg.contains("Unable to resolve host")) {
                        userFriendlyError = "无法连接服务器，请检查网络";
                    }
                }
                
                CommonUtils.logException(e);
                // When the exception has no message, the generic "下载失败" text is posted.
                EventBus.getDefault().post(new MessageEvent("DOWNLOAD_FAIL", userFriendlyError));
                countDownLatch.countDown();
            }



            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // For a non-2xx status, the code goes into the failure text; the response is
                // closed because its body is never read.
                if (!response.isSuccessful()) {
                    AppLogger.logError("==>downloadFile", "下载失败：" + response.code());
                    EventBus.getDefault().post(new MessageEvent("DOWNLOAD_FAIL", "下载失败：" + response.code()));
                    countDownLatch.countDown();
                    response.close();
                    return;
                }
                AppLogger.logDebug("==>DownLoadWorker", "开始下载：" + file.getAbsolutePath());

                // Try-with-resources closes both streams, and closing the body stream also
                // releases the response; both buffers are 1 MB.
                try (InputStream is = new BufferedInputStream(response.body().byteStream(), 1024 * 1024);
                     BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file), 1024 * 1024)) {

                    byte[] buffer = new byte[1024 * 1024];
                    // contentLength is -1 when the server sends no length.
                    long total = response.body().contentLength();
                    long downloaded = 0;
                    long lastTime = 0;
                    int len;

                    while ((len = is.read(buffer)) != -1) {
                        if (cancelled) {
                            AppLogger.logDebug("==>DownLoadWorker", "下载被中断");
                            break;
                        }
                        os.write(buffer, 0, len);
                        downloaded += len;
                        
                        // The percent is truncated by long arithmetic: 3,145,728 of 8,388,608
                        // bytes gives 314,572,800 / 8,388,608 = 37.
                        int progress = (int) (downloaded * 100 / total);
                        long currentTime = System.currentTimeMillis();
                        
                        // 限制进度更新频率（每200ms更新一次）
                        if (total > 0 && currentTime - lastTime >= 200) {
                            EventBus.getDefault().post(new MessageEvent("DOWNLOAD_UPDATE", progress));
                            lastTime = currentTime;
                        }
                    }

                    // Flushed before file.length() and unzipFile read the file, because the
                    // streams close only when the try block ends.
                    os.flush();
                    if (!cancelled) {
                        AppLogger.logDebug("==>DownLoadWorker", "下载完成,开始解压");
                        AppLogger.logDebug("==>DownLoadWorker", "文件地址：" + file.getAbsolutePath());
                        AppLogger.logDebug("==>DownLoadWorker", "文件大小：" + String.format("%.2f", (double) file.length() / (1024 * 1024)) + " MB");
                        // From here the latch is released by the extraction callbacks, not by this
                        // method.
                        unzipFile(file.getAbsolutePath(), countDownLatch);
                    }else{
                        file.delete();
                        EventBus.getDefault().post(new MessageEvent("DOWNLOAD_FAIL", "下载失败：" + response.code()));
                        countDownLatch.countDown();
                    }
                } catch (IOException e) {
                    // A partial file left by a read or write failure is removed so that a later
                    // run does not find it.
                    if (file.exists()) file.delete();
                    
                    String errorMsg = e.getMessage();
                    String userFriendlyError = "下载失败";
                    
                    AppLogger.logError("==>DownLoadWorker", "下载过程中发生错误: " + errorMsg);
                    
                    if (errorMsg != null) {
                        // Only the general phrase is checked here, and it also matches "Software
                        // caused connection abort".
                        if (errorMsg.contains("connection abort")) {
                            userFriendlyError = "网络连接中断，请检查网络后重试";
                            AppLogger.logWarn("==>DownLoadWorker", "检测到网络连接中断，可能是APP转入后台或网络不稳定导致");
                        } else if (errorMsg.contains("timeout")) {
                            userFriendlyError = "下载超时，请检查网络后重试";
                        } else if (errorMsg.contains("Unable to resolve host")) {
                            userFriendlyError = "无法连接服务器，请检查网络";
                        }
                    }
                    
                    EventBus.getDefault().post(new MessageEvent("DOWNLOAD_FAIL", userFriendlyError));
                    countDownLatch.countDown();
                }
            }
        });
    }

    /**
     * Gives "<app external files>/Downloads/zhengze", created if it is missing, or null when
     * external storage is not mounted.
     */
    public File getDownloadDir() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return null;
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "zhengze");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            String webToken = getInputData().getString("web_token");
            String downloadUrl = getInputData().getString("download_url");
            String download_title = getInputData().getString("event_title");
            // event_title and dest_dir may be absent; only web_token and download_url are
            // required.
            destDir = getInputData().getString("dest_dir");

            if (CommonUtils.isStringEmpty(webToken) || CommonUtils.isStringEmpty(downloadUrl)) {
                AppLogger.logError("==>DownLoadWorker", "缺少必要参数 webToken 或 downloadUrl");
                // The job fails here before DOWNLOAD_START is posted, so listeners receive no
                // event at all.
                return Worker.Result.failure();
            }
            
            // 发送下载开始消息
            EventBus.getDefault().post(new MessageEvent("DOWNLOAD_START", download_title));
            // Count 1: one countDown from any callback releases the await, which has no timeout.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            downloadFile(webToken, downloadUrl, countDownLatch);
            countDownLatch.await();
            // Success is returned once the latch opens; whether the download worked is reported
            // only through the EventBus events.
            return Worker.Result.success();

        } catch (Exception e) {
            CommonUtils.logException(e);
            return Worker.Result.failure();
        } finally {
            destroy();
        }
    }

    /**
     * Runs on the OkHttp callback thread, and ZipUtils.extractAsync returns before extraction
     * finishes.
     */
    public void unzipFile(String zipFilePath, CountDownLatch countDownLatch) {
        if (CommonUtils.isStringEmpty(destDir)) {
            destDir = downloadDir.getAbsolutePath() + "/models";
        }
        AppLogger.logDebug("==>DownLoadWorker", "压缩文件地址：" + zipFilePath);
        AppLogger.logDebug("==>DownLoadWorker", "解压目录：" + destDir);


        ZipUtils.extractAsync(zipFilePath, destDir, new ZipUtils.ExtractCallback() {
            @Override
            public void onStart(int totalFiles) {
                AppLogger.logDebug("==>DownLoadWorker", "开始解压，共" + totalFiles + "个文件");

            }
            @Override
            public void onProgress(int current, int total, String currentFile) {
                // Based on file counts, with multiplication before division: 3 of 12 files gives
                // 300 / 12 = 25.
                int percent = (int) ((current * 100) / total);
                EventBus.getDefault().post(new MessageEvent("DOWNLOAD_UPDATE", percent));

            }
            @Override
            public void onSuccess(String extractPath) {
                AppLogger.logDebug("==>DownLoadWorker", "解压完成: " + extractPath);
                // The zip file is deleted only after a successful extraction; after an extraction
                // error it stays on disk.
                File file = new File(zipFilePath);
                if (file.exists()) file.delete();
                EventBus.getDefault().post(new MessageEvent("DOWNLOAD_SUCCESS", ""));
                countDownLatch.countDown();
                
            }

            @Override
            public void onError(String error) {
                AppLogger.logError("==>DownLoadWorker", "解压错误: " + error);
                EventBus.getDefault().post(new MessageEvent("DOWNLOAD_FAIL", "解压错误: " + error));
                // An extraction error ends the job the same way as a download failure:
                // DOWNLOAD_FAIL is posted and the latch is released.
                countDownLatch.countDown();
            }
        });

    }
}
