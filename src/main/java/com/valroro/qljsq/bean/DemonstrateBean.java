package com.valroro.qljsq.bean;

import java.io.Serializable;

/**
 * Values of the dynamic 3D pages (p_a..p_h, p_1a..p_1c) that the calculators fill in.
 */
public class DemonstrateBean implements Serializable {
    public String a = "";
    public String b = "";
    public String c = "";
    public String d = "";
    public String e = "";
    public String f = "";
    public String g = "";
    public String h = "";
    public String a1 = "";
    public String b1 = "";
    public String c1 = "";
}
