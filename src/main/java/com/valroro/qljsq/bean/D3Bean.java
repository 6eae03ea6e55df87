/*
 * Plain data holder of sixteen string fields, each starting as an empty string rather than null,
 * with a toString that lists every field by name.
 */
package com.valroro.qljsq.bean;

public class D3Bean {
    public String name = "";
    public String qw1 = "";
    public String qw2 = "";
    public String qk1 = "";
    public String qk2 = "";
    public String qk3 = "";
    public String qk4 = "";
    public String qk5 = "";
    public String qk6 = "";
    public String qk7 = "";
    public String qk8 = "";
    public String xb = "";
    public String xb1 = "";
    public String xb2 = "";
    public String xb3 = "";
    public String lk1 = "";

    @Override
    public String toString() {
        // Values print inside single quotes, for example name='' for an unset field.
        return "D3Bean{" +
                "name='" + name + '\'' +
                ", qw1='" + qw1 + '\'' +
                ", qw2='" + qw2 + '\'' +
                ", qk1='" + qk1 + '\'' +
                ", qk2='" + qk2 + '\'' +
                ", qk3='" + qk3 + '\'' +
                ", qk4='" + qk4 + '\'' +
                ", qk5='" + qk5 + '\'' +
                ", qk6='" + qk6 + '\'' +
                ", qk7='" + qk7 + '\'' +
                ", qk8='" + qk8 + '\'' +
                ", xb='" + xb + '\'' +
                ", xb1='" + xb1 + '\'' +
                ", xb2='" + xb2 + '\'' +
                ", xb3='" + xb3 + '\'' +
                ", lk1='" + lk1 + '\'' +
                '}';
    }

    public D3Bean() {
    }
}
