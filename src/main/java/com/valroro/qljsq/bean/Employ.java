/*
 * Holds one job-board post as public fields filled from the list and info replies. The getters
 * return those fields as they were filled, and state is the only field with a setter, so a post
 * can be switched between open and closed in place.
 */
package com.valroro.qljsq.bean;

import java.io.Serializable;

/**
 * One job-board post (employ/list, mylist, info): a worker looking for work (type 0) or a job
 * offer (type 1). state 0 = open, 1 = closed.
 */
public class Employ implements Serializable {

    public String id;
    public String contactName;
    public String contactPhone;
    public String kind;
    public String province;
    public String salaryName;
    public String proficiencyName;
    public String treatment;
    public int state;
    public String photo;
    public String createdAt;

    public String getId() {
        return id;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getKind() {
        return kind;
    }

    public String getProvince() {
        return province;
    }

    public String getSalaryName() {
        return salaryName;
    }

    public String getProficiencyName() {
        return proficiencyName;
    }

    public String getTreatment() {
        return treatment;
    }

    public int getState() {
        return state;
    }

    /**
     * This is the only setter; every other field keeps the value it was given when the post was
     * filled.
     */
    public void setState(int state) {
        this.state = state;
    }

    public String getPhoto() {
        return photo;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
