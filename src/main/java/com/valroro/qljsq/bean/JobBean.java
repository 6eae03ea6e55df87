package com.valroro.qljsq.bean;

/**
 * A salary or treatment label of the job board (employ/salaryList); the picker shows its name.
 */
public class JobBean {

    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
