/*
 * Holds an int code, a message string and a list of DataBean entries that each carry four strings.
 * Every getter and setter maps straight onto a public field with no conversion or validation.
 */
package com.valroro.qljsq.bean;

import java.util.List;

public class TongJiBean {

    /**
     * No constructor is declared and int fields start at zero, so code is 0 until set, while msg
     * and data start null.
     */
    public int code;
    public String msg;
    public List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * All four values, including advanceAmount and totalAmount, are kept as strings. Any
     * arithmetic needs the caller to parse them, and that parsing can fail on non-numeric text.
     */
    public static class DataBean {
        public String advanceAmount;
        public String dayDuration;
        public String displayName;
        public String totalAmount;

        public String getAdvanceAmount() {
            return advanceAmount;
        }

        public String getDayDuration() {
            return dayDuration;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setAdvanceAmount(String advanceAmount) {
            this.advanceAmount = advanceAmount;
        }

        public void setDayDuration(String dayDuration) {
            this.dayDuration = dayDuration;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }
    }

}
