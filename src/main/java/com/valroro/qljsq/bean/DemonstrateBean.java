package com.valroro.qljsq.bean;

import java.io.Serializable;

/**
 * Parameters of the dynamic 3D page (URL p_a..p_h, p_1a..p_1c), filled by the calculators and
 * handed to D3Activity as JSON.
 */
public class DemonstrateBean implements Serializable {
    public String a, b, c, d, e, f, g, h;
    public String a1, b1, c1;
}
