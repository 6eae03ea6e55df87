/*
 * Serializable item for a list or menu entry, with a title, an int image reference, text fields
 * and flags. The flag fields start false, type starts as an empty string, and the three string
 * flags start as "0".
 */
package com.valroro.qljsq.bean;

import java.io.Serializable;

public class MainBean implements Serializable {
    public String title;
    public int src;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Public like the other fields, so code can reach it with or without the accessors.
     */
    public String desc;

    public String mainTitle;
    public String subTitle;

    public boolean isClassic() {
        return isClassic;
    }

    public void setClassic(boolean classic) {
        isClassic = classic;
    }

    public boolean isNormal() {
        return isNormal;
    }

    public void setNormal(boolean normal) {
        isNormal = normal;
    }

    public boolean isSpecial() {
        return isSpecial;
    }

    public void setSpecial(boolean special) {
        isSpecial = special;
    }

    public boolean isFang() {
        return isFang;
    }

    public void setFang(boolean fang) {
        isFang = fang;
    }

    /**
     * Boolean getters drop the "is" from their names, for example isClassic() and setClassic().
     */
    public boolean isClassic = false;
    public boolean isFang = false;
    public boolean isNormal = false;
    public boolean isSpecial = false;

    public String type = "";

    public MainBean() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getIsVIP() {
        return isVIP;
    }

    public void setIsVIP(String isVIP) {
        this.isVIP = isVIP;
    }

    /**
     * Kept as strings, not booleans, with "0" as the default.
     */
    public String isVIP = "0";
    public String d_3d = "0";
    public String s_3d = "0";

    public String getD_3d() {
        return d_3d;
    }

    public void setD_3d(String d_3d) {
        this.d_3d = d_3d;
    }

    public String getS_3d() {
        return s_3d;
    }

    public void setS_3d(String s_3d) {
        this.s_3d = s_3d;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
