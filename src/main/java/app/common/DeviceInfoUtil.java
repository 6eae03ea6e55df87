package app.common;

import app.util.DeviceInfo;

public class DeviceInfoUtil {
    public static String getDeviceSuffix() {
        return "-" + DeviceInfo.getManufacturer() + DeviceInfo.getModel() + DeviceInfo.getSdkVersionName();
    }
}
