/*
 * Data holder for six long time values: a trial start and end, a VIP start and end, and two
 * version-related end times. They are kept in public fields with plain getters and setters.
 */
package com.valroro.qljsq.bean;

/**
 * @名称：TimeBean
 * @包路径：com.valroro.qljsq.bean
 * @类描述：TimeBean
 */
public class TimeBean {
    /**
     * Each value defaults to 0 when unset, and nothing checks the order of start and end, so
     * tryStartTime can be larger than tryEndTime if it was set that way.
     */
    public long tryStartTime;
    public long tryEndTime;
    public long vipStartTime;
    public long vipEndTime;
    /**
     * This and versionLimitEndTime have no matching start fields; each is set and read on its own.
     */
    public long versionTryEndTime;
    public long versionLimitEndTime;

    public long getTryEndTime() {
        return tryEndTime;
    }

    public long getTryStartTime() {
        return tryStartTime;
    }

    public long getVersionLimitEndTime() {
        return versionLimitEndTime;
    }

    public long getVersionTryEndTime() {
        return versionTryEndTime;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }

    public long getVipStartTime() {
        return vipStartTime;
    }

    public void setTryEndTime(long tryEndTime) {
        this.tryEndTime = tryEndTime;
    }

    public void setTryStartTime(long tryStartTime) {
        this.tryStartTime = tryStartTime;
    }

    public void setVersionLimitEndTime(long versionLimitEndTime) {
        this.versionLimitEndTime = versionLimitEndTime;
    }

    public void setVersionTryEndTime(long versionTryEndTime) {
        this.versionTryEndTime = versionTryEndTime;
    }

    public void setVipEndTime(long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public void setVipStartTime(long vipStartTime) {
        this.vipStartTime = vipStartTime;
    }
}
