/*
 * Serializable response wrapper with an int code, a message and a list of DataBean rows. Each row
 * describes one work entry: a building site name, record date, work duration, salary, advance and
 * total amounts, a remark, an int state with its display name, and a selection flag. All amounts
 * and dates are strings, and nothing here computes or checks them.
 */
package com.valroro.qljsq.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @名称：JGBean
 * @包路径：com.valroro.qljsq.bean
 * @类描述：JGBean
 */

public class JGBean implements Serializable {

    public int code;
    public String msg;
    /**
     * Null until set; setData stores the caller's list itself and getData returns that same
     * instance, so changes made through either reference are shared.
     */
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
     * Declared static so rows can be created without an enclosing JGBean; it implements
     * Serializable itself so that serializing the wrapper can also write its list elements.
     */
    public static class DataBean implements Serializable {

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Starts as false, and the full constructor does not touch it, so every row begins
         * unselected however it is built.
         */
        public boolean isSelected = false;

        public String id;
        public String buildingSiteName;
        public String recordDate;
        public String workDuration;
        public String workSalary;
        public String advanceAmount;
        public String totalAmount;
        public String remark;
        /**
         * Defaults to -1, so a row made with the no-argument constructor can be told apart from
         * one given state 0.
         */
        public int state = -1;
        /**
         * The full constructor does not set this, so it stays null unless assigned through the
         * setter or the field.
         */
        public String stateName;

        /**
         * Leaves every string null and state at -1.
         */
        public DataBean() { }

        /**
         * Sets every field except isSelected and stateName.
         */
        public DataBean(String id, String buildingSiteName, String recordDate, String workDuration, String workSalary, String advanceAmount, String totalAmount, String remark, int state) {
            this.id = id;
            this.buildingSiteName = buildingSiteName;
            this.recordDate = recordDate;
            this.workDuration = workDuration;
            this.workSalary = workSalary;
            this.advanceAmount = advanceAmount;
            this.totalAmount = totalAmount;
            this.remark = remark;
            this.state = state;
        }

        public String getAdvanceAmount() {
            return advanceAmount;
        }

        public String getBuildingSiteName() {
            return buildingSiteName;
        }

        public String getId() {
            return id;
        }

        public String getRecordDate() {
            return recordDate;
        }

        public String getRemark() {
            return remark;
        }

        public int getState() {
            return state;
        }

        public String getStateName() {
            return stateName;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getWorkDuration() {
            return workDuration;
        }

        public String getWorkSalary() {
            return workSalary;
        }

        public void setAdvanceAmount(String advanceAmount) {
            this.advanceAmount = advanceAmount;
        }

        public void setBuildingSiteName(String buildingSiteName) {
            this.buildingSiteName = buildingSiteName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setRecordDate(String recordDate) {
            this.recordDate = recordDate;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setStateName(String stateName) {
            this.stateName = stateName;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public void setWorkDuration(String workDuration) {
            this.workDuration = workDuration;
        }

        public void setWorkSalary(String workSalary) {
            this.workSalary = workSalary;
        }
    }
}
