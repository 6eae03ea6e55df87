package com.valroro.qljsq.bean;

/**
 * Reply of sys/lastversioninfo: the latest version code (as text) and what it brings.
 */
public class VersionBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public String number;
        public String content;

        public String getNumber() {
            return number;
        }

        public String getContent() {
            return content;
        }
    }
}
