/*
 * User profile holder with getters and setters for phone, name, photo, invite code, balance,
 * membership end time and state, plus nonceStr, timestamp and sign fields kept as strings. Unlike
 * Person, state is a primitive int, so it reads 0 when unset instead of null.
 */
package com.valroro.qljsq.bean;

public class PersonObj {

    public String phone;
    public String name;
    public String photo;
    public String inviteCode;
    /**
     * Kept as a string, so no numeric conversion or rounding happens here.
     */
    public String balance;
    public String vipEndTime;
    public String nonceStr;
    public String timestamp;
    public String sign;
    /**
     * Numeric state, and stateName holds its text form; the two fields are set separately, and
     * nothing here keeps them in step.
     */
    public int state;
    public String stateName;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getBalance() {
        return balance;
    }

    public String getVipEndTime() {
        return vipEndTime;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public int getState() {
        return state;
    }

    public String getStateName() {
        return stateName;
    }
}
