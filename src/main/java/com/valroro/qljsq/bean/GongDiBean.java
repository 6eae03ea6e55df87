package com.valroro.qljsq.bean;

import java.util.List;

/**
 * The user's work sites (项目), kept as JSON in the "xiangmu" preferences file.
 */
public class GongDiBean {

    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        public String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
