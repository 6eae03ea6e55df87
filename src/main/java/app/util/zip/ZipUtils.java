/*
 * Extracts a ZIP archive into a directory, reading entry names as GBK, either on the calling
 * thread through extract or unzipFile, or on a shared cached thread pool through extractAsync.
 * unzipFile checks the source, creates the target, lists the entries once to get a count, then
 * writes directories and files in entry order. Progress and outcome go through the notify helpers,
 * which post each ExtractCallback method to the main looper, so callbacks arrive on the main
 * thread in posting order and a null callback is ignored. A failure before the archive opens
 * reports onError without onStart.
 */
package app.util.zip;

import android.os.Handler;
import android.os.Looper;

import app.util.CommonUtils;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ZIP 解压工具类（Android 版）
 * 功能：
 * 1. 以 GBK 编码读取条目名解压 ZIP
 * 2. 同步 / 异步解压
 * 3. 在主线程回调解压进度
 */
public class ZipUtils {

    /**
     * Shared by every extractAsync call; a cached pool starts threads as needed, so several
     * extractions can run at once.
     */
    public static ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper when the class loads, so every callback posted through it runs on
     * the UI thread whichever thread does the extraction.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 简单解压（调用 unzipFile）
     * @param zipFilePath ZIP 文件路径
     * @param targetDirectory 目标解压目录
     * @param extractCallback 解压进度回调
     */
    public static void extract(String zipFilePath, String targetDirectory,
                               ExtractCallback extractCallback) {
        // Runs synchronously on the calling thread, but callbacks are still posted, so when called
        // on the main thread they run only after this returns.
        unzipFile(zipFilePath, targetDirectory, extractCallback);
    }

    /**
     * 解压进度回调接口
     */
    public interface ExtractCallback {
        /**
         * 解压开始回调
         *
         * @param totalFiles 文件总数
         */
        void onStart(int totalFiles);

        /**
         * 当前解压进度
         *
         * @param current 当前条目序号（从 1 开始）
         * @param total 文件总数
         * @param fileName 当前文件名
         */
        void onProgress(int current, int total, String fileName);

        /**
         * 解压成功回调
         *
         * @param targetDirectory 目标目录路径
         */
        void onSuccess(String targetDirectory);

        /**
         * 解压失败回调
         *
         * @param errorMessage 错误信息
         */
        void onError(String errorMessage);
    }

    /**
     * 在主线程回调成功
     */
    public static void notifySuccess(final ExtractCallback callback, final String targetDir) {
        // Posting rather than calling directly means a worker thread never runs callback code
        // itself.
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(targetDir);
                }
            });
        }
    }

    /**
     * 在主线程回调失败
     */
    public static void notifyError(final ExtractCallback callback, final String error) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(error);
                }
            });
        }
    }

    /**
     * 在主线程回调进度
     */
    public static void notifyProgress(final ExtractCallback callback,
                                      final int current, final int total,
                                      final String fileName) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onProgress(current, total, fileName);
                }
            });
        }
    }

    /**
     * 在主线程回调开始
     */
    public static void notifyStart(final ExtractCallback callback, final int total) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onStart(total);
                }
            });
        }
    }

    /**
     * 异步解压
     * @param zipFilePath ZIP 文件路径
     * @param targetDirectory 目标解压目录
     * @param extractCallback 解压进度回调
     */
    public static void extractAsync(final String zipFilePath, final String targetDirectory,
                                    final ExtractCallback extractCallback) {
        // Returns at once; the outcome is reported only through the callback, so a null callback
        // gives no sign of completion or failure.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                extract(zipFilePath, targetDirectory, extractCallback);
            }
        });
    }

    /**
     * 解压 ZIP（以 GBK 编码读取条目名）
     * @param zipFilePath ZIP 文件路径
     * @param targetDirectory 目标解压目录
     * @param extractCallback 解压进度回调
     */
    public static void unzipFile(String zipFilePath, String targetDirectory, ExtractCallback extractCallback) {
        File zipFile = new File(zipFilePath);

        // 1. 校验源文件是否存在
        if (!zipFile.exists()) {
            String errorMsg = "ZIP文件不存在: " + zipFilePath;
            notifyError(extractCallback, errorMsg);
            return;
        }

        // 2. 校验/创建目标目录
        File targetDir = new File(targetDirectory);
        // An existing target directory is reused, and entries with the same name overwrite files
        // already in it.
        if (!targetDir.exists()) {
            boolean isCreate = targetDir.mkdirs();
            if (!isCreate) {
                String errorMsg = "无法创建目标目录: " + targetDirectory;
                notifyError(extractCallback, errorMsg);
                return;
            }
        }

        // 使用 GBK 编码读取 ZIP 条目名
        try (ZipFile zipFileReader = new ZipFile(zipFile, "GBK")) {
            // The entries are first gathered into a list because the total is needed for onStart
            // before any entry is written.
            Enumeration<ZipEntry> entries = zipFileReader.getEntries();

            // 先统计文件总数，用于进度回调
            List<ZipEntry> entryList = new ArrayList<>();
            while (entries.hasMoreElements()) {
                entryList.add(entries.nextElement());
            }
            int totalCount = entryList.size();
            // With three entries this posts onStart(3), then onProgress with (1,3), (2,3) and
            // (3,3) as each entry is reached.
            notifyStart(extractCallback, totalCount);

            // 遍历所有条目，逐个解压
            for (int i = 0; i < totalCount; i++) {
                ZipEntry entry = entryList.get(i);
                String entryName = entry.getName();

                // 路径安全检查（防止目录穿越攻击）
                if (entryName.contains("..")) {
                    String errorMsg = "跳过不安全文件: " + entryName;
                    // A skipped entry gets no progress call but keeps its index, so current can
                    // jump; skipping entry 2 of 3 reports 1 and then 3.
                    continue;
                }

                // 回调进度
                notifyProgress(extractCallback, i + 1, totalCount, entryName);

                // 构建目标文件
                File newFile = new File(targetDir, entryName);

                // 处理目录条目
                if (entry.isDirectory()) {
                    // A directory that cannot be created stops the whole extraction with onError
                    // and no onSuccess; files already written stay on disk.
                    if (!newFile.exists()) {
                        boolean mkdirSuccess = newFile.mkdirs();
                        if (!mkdirSuccess) {
                            String errorMsg = "无法创建目录: " + newFile.getAbsolutePath();
                            notifyError(extractCallback, errorMsg);
                            return;
                        }
                    }
                    continue;
                }

                // 创建父目录
                File parent = newFile.getParentFile();
                // A file whose parent directory cannot be made is skipped with no callback, and
                // the loop goes on to the next entry.
                if (parent != null && !parent.exists()) {
                    boolean mkdirSuccess = parent.mkdirs();
                    if (!mkdirSuccess) {
                        String errorMsg = "无法创建父目录: " + parent.getAbsolutePath();
                        continue;
                    }
                }

                // 解压文件（使用流复制，避免内存溢出）
                try (
                        InputStream is = zipFileReader.getInputStream(entry);
                        FileOutputStream fos = new FileOutputStream(newFile)
                ) {
                    byte[] buffer = new byte[8192]; // 8KB 缓冲区
                    int len;
                    // read returns -1 at end of stream, which ends the loop; only the len bytes
                    // actually read are written.
                    while ((len = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                }

                // 设置文件最后修改时间（保留原压缩包时间）
                newFile.setLastModified(entry.getTime());
            }

            // 3. 解压完成回调
            notifySuccess(extractCallback, targetDirectory);

        } catch (Exception e) {
            // Any exception, from opening the archive to writing a file, ends extraction here:
            // onSuccess is not posted, files already written remain, and the error text includes
            // the exception message.
            CommonUtils.logException(e);
            String errorMsg = "解压失败: " + e.getMessage();
            notifyError(extractCallback, errorMsg);
        }
    }
}
