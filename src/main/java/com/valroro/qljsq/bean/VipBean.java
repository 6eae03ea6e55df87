/*
 * Carries five strings as public fields with matching accessors. Nothing links or checks them; for
 * example, difPrice is not derived from price or salePrice.
 */
package com.valroro.qljsq.bean;

public class VipBean {

    /**
     * All five fields start null under the implicit no-argument constructor until a setter or
     * direct assignment fills them.
     */
    public String difPrice;
    public String end;
    public String price;
    public String salePrice;
    public String start;

    public String getDifPrice() {
        return difPrice;
    }

    public String getEnd() {
        return end;
    }

    public String getPrice() {
        return price;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getStart() {
        return start;
    }

    public void setDifPrice(String difPrice) {
        this.difPrice = difPrice;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setStart(String start) {
        this.start = start;
    }
}
