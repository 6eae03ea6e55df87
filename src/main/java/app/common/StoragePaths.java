/*
 * Names folders relative to external storage. The APK path joins the external storage root with
 * apkDir, and the file name is the app's display name plus ".apk"; AppUpdater downloads and
 * installs through both.
 */
package app.common;

import android.os.Environment;

import com.blankj.utilcode.util.AppUtils;

import java.io.File;

public final class StoragePaths {
    public static final String imageDir = "Fyjl" + File.separator + "image";
    public static final String voiceDir = "Fyjl" + File.separator + "voice";
    // 应用软件目录
    public static final String apkDir = "Fyjl" + File.separator + "apk";

    // 应用软件名字
    public static String getApkFileName() {
        return AppUtils.getAppName() + ".apk";
    }

    public static String getApkDirPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + apkDir;
    }

}
