package com.valroro.qljsq.bean;

/**
 * Reply of person/maclimit: data.macWarn is the warning to show when the account is used on too
 * many devices.
 */
public class PinFanBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public String macWarn;

        public String getMacWarn() {
            return macWarn;
        }
    }
}
