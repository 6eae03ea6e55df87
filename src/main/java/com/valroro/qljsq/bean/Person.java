/*
 * User record with contact, login and membership fields plus numeric state constants. isVip
 * derives membership from the state field. vipEndTime starts as null and isShow starts as false.
 */
package com.valroro.qljsq.bean;

/**
 * @Class: Person
 */
public class Person {

    /**
     * Values for the state field; isVip treats 3 and 4 as member states.
     */
    public static final transient int STATE_NORMAL = 0;
    public static final transient int STATE_BUY1 = 1;
    public static final transient int STATE_BUY2 = 2;
    public static final transient int STATE_BUY3 = 3;
    public static final transient int STATE_BUY4 = 4;
    public String code;
    public String phone;
    public String uid;
    public String token;
    public String name;
    public String photo;
    public String vipEndTime = null;
    public String inviteCode;
    public String pw;
    public String macId;

    public String getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    /**
     * Boxed, so it may be null when no state was set.
     */
    public Integer state;

    public boolean isShow = false;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getPw() {
        return pw;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }


    public boolean isVip() {
        // True only for state 3 or 4. The Integer is unboxed for the comparison, so a null state
        // throws NullPointerException, and 0, 1 or 2 give false.
        return state == 3 || state == 4;
    }

    public String getMacId() {
        return macId;
    }

    public void setMacId(String macId) {
        this.macId = macId;
    }
}
