package app.util;

import android.os.Environment;

import com.blankj.utilcode.util.AppUtils;

import java.io.File;

/**
 * 存储目录常量 + APK 信息：
 * <ul>
 *   <li>目录：{@code Fyjl/image} / {@code Fyjl/voice} / {@code Fyjl/apk}</li>
 *   <li>APK：{@link #getApkFileName()}（{@code AppUtils.getAppName()} + ".apk"）/
 *       {@link #getApkDirPath()}（外部存储下 APK 目录绝对路径）</li>
 * </ul>
 *
 * <p>纯静态路径工具，不依赖 Android Context。
 */
public final class StoragePaths {

    /** 图片目录：{@code Fyjl/image} */
    public static final String imageDir = "Fyjl" + File.separator + "image";

    /** 语音目录：{@code Fyjl/voice} */
    public static final String voiceDir = "Fyjl" + File.separator + "voice";

    /** APK 目录：{@code Fyjl/apk} */
    public static final String apkDir = "Fyjl" + File.separator + "apk";

    /** APK 文件名：appName + ".apk" */
    public static String getApkFileName() {
        return AppUtils.getAppName() + ".apk";
    }

    /** APK 存储根目录绝对路径：外部存储/Fyjl/apk */
    public static String getApkDirPath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + apkDir;
        return path;
    }

}
