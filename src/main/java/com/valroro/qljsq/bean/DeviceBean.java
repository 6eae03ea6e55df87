/*
 * Holds a MAC id, device id and device name as strings, each starting as "0". Every setter turns
 * null into "0", though the public fields can still be assigned null directly.
 */
package com.valroro.qljsq.bean;

public class DeviceBean implements NoProguard {

    public String macId = "0";
    public String deviceId = "0";
    public String deviceName = "0";

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMacId() {
        return macId;
    }

    public void setDeviceId(String deviceId) {
        // For example, setDeviceId(null) stores "0" rather than null.
        if (deviceId == null) {
            deviceId = "0";
        }

        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        if (deviceName == null) {
            deviceName = "0";
        }
        this.deviceName = deviceName;
    }

    public void setMacId(String macId) {
        if (macId == null) {
            macId = "0";
        }
        this.macId = macId;
    }
}
