package app.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.DeviceUtils;

import app.prefs.SpHelper;

/**
 * 设备唯一 ID 工具：优先取本地缓存的 Device ID；未生成时基于 Android ID + 机型 + 厂商拼接。
 *
 * <p>算法为 <code>"-" + AndroidID + Model + Manufacturer</code>，并用 SharedPreferences 缓存结果，
 * 保证重启后仍能拿到同一个 deviceId。
 */
public class DeviceIdUtils {

    public static String cachedDeviceId = "";

    public static String getDeviceId() {
        // 本地没有缓存时生成并持久化；否则直接复用已有缓存
        AppLogger.logDebug("==>getDeviceIdSupport", "获取DeviceId");
        String deviceId = SpHelper.getString("PHONE", "DEVICE_ID");
        if (TextUtils.isEmpty(deviceId)) {
            AppLogger.logDebug("==>getDeviceIdSupport", "获取AndroidID");
            //拼接androidId+设备型号+设备制造商
            deviceId = "-" + DeviceUtils.getAndroidID() + DeviceUtils.getModel() + DeviceUtils.getManufacturer();
            // 把生成的 deviceId 写入本地缓存
            SpHelper.putString("PHONE", "DEVICE_ID", deviceId);
        }
        return deviceId;
    }
}
