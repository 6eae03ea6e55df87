/*
 * Data holder for one record: an int flow, a type name, and a change amount and creation time, the
 * last two kept as strings, with public fields and plain accessors.
 */
package com.valroro.qljsq.bean;

/**
 * @名称：Integral
 * @包路径：com.valroro.qljsq.bean
 * @类描述：Integral
 */
public class Integral {

    public int flow;
    public String typeName;
    /**
     * Kept as a String, so callers must parse it before doing arithmetic; nothing here formats or
     * checks it.
     */
    public String changeAmount;
    public String createdAt;

    public String getChangeAmount() {
        return changeAmount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getFlow() {
        return flow;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setChangeAmount(String changeAmount) {
        this.changeAmount = changeAmount;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
