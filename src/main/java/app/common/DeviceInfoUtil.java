/*
 * Builds "-" followed by the manufacturer, model and SDK version name, joined with no separators.
 */
package app.common;

import com.blankj.utilcode.util.DeviceUtils;

public class DeviceInfoUtil {
    public static String getDeviceSuffix() {
        return "-" + DeviceUtils.getManufacturer() + DeviceUtils.getModel() + DeviceUtils.getSDKVersionName();
    }
}
