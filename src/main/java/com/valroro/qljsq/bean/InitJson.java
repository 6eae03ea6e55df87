/*
 * Data holder with a string vn, an int vc, a force flag, APK url and info strings, and a review
 * flag; toString gives a one-line dump of every field.
 */
package com.valroro.qljsq.bean;

/**
 * @名称：InitJson
 * @包路径：com.valroro.qljsq.bean
 * @类描述：InitJson
 */
public class InitJson implements NoProguard {

    /**
     * Equals the value vc holds when it is never set.
     */
    public static final int DEFAULT_VERSION = 0;

    public String vn;
    public int vc;
    public boolean force;
    public String apkUrl;
    public String apkInfo;
    /**
     * The explicit false matches Java's default; the accessors are named isReview and setReview.
     */
    public boolean isReview = false;

    @Override
    public String toString() {
        // String fields are printed inside quotes and nulls print as text, so an unset vn shows as
        // vn='null'.
        return "InitJson{" +
                "vn='" + vn + '\'' +
                ", vc=" + vc +
                ", force=" + force +
                ", apkUrl='" + apkUrl + '\'' +
                ", apkInfo='" + apkInfo + '\'' +
                ", isReview=" + isReview +
                '}';
    }

    public String getApkInfo() {
        return apkInfo;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public int getVc() {
        return vc;
    }

    public String getVn() {
        return vn;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isReview() {
        return isReview;
    }

    public void setApkInfo(String apkInfo) {
        this.apkInfo = apkInfo;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setReview(boolean review) {
        isReview = review;
    }

    public void setVc(int vc) {
        this.vc = vc;
    }

    public void setVn(String vn) {
        this.vn = vn;
    }
}
