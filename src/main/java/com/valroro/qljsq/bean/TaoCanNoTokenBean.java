package com.valroro.qljsq.bean;

import java.util.List;

/** Answer of service/app/goods/vipNoToken: {code, msg, data: [{price, salePrice, priceDifferences}]}. */
public class TaoCanNoTokenBean {

    public int code;
    public String msg;
    public List<VipBean> data;

    public List<VipBean> getData() {
        return data;
    }
}
