package com.valroro.qljsq.bean;

import java.util.List;

/**
 * Reply of favourablecomment/list: the paths of the review pictures.
 */
public class HaoPingBean {

    public int code;
    public List<String> data;

    public int getCode() {
        return code;
    }

    public List<String> getData() {
        return data;
    }
}
