/*
 * Background WorkManager job that clears app storage. doWork deletes a zhengze folder under the
 * app's external Downloads directory, then the internal cache directory, then the external cache
 * directory, each through deleteRecursively. Any exception skips the remaining steps, is logged,
 * and turns the run into a failure result.
 */
package com.valroro.qljsq.login;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.util.CommonUtils;

import java.io.File;

public class DeleteCacheWorker extends Worker {
    public Context context;

    public DeleteCacheWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    /**
     * Deletes depth-first, removing children before their parent, because File.delete cannot
     * remove a non-empty directory. The boolean result of each delete is ignored, so entries that
     * can't be removed are left without notice.
     */
    public final void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        try {
            // 清理下载目录下的 zhengze 文件夹
            File zhengZeFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "zhengze");
            if (zhengZeFile.exists()) {
                deleteRecursively(zhengZeFile);
            }
            // 清理内部缓存文件夹
            File cacheDir = getApplicationContext().getCacheDir();
            if (cacheDir != null && cacheDir.exists()) {
                deleteRecursively(cacheDir);
            }
            // 清理外部缓存文件夹
            File externalCacheDir = getApplicationContext().getExternalCacheDir();
            // getExternalCacheDir returns null when shared storage isn't available, so the null
            // check skips this step instead of throwing.
            if (externalCacheDir != null && externalCacheDir.exists()) {
                deleteRecursively(externalCacheDir);
            }
            return ListenableWorker.Result.success();
        } catch (Exception e) {
            CommonUtils.logException(e);
            return ListenableWorker.Result.failure();
        }
    }
}
