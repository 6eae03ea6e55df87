/*
 * Groups a name with a list of DataBean entries that each hold three strings. The public fields
 * and their accessors read and write the same storage, and nothing is computed or checked.
 */
package com.valroro.qljsq.bean;

import java.util.List;

public class TjBean {
     public String name;
     public List<DataBean> list;

    public List<DataBean> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public void setList(List<DataBean> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Leaves both name and list null, so code calling getList must handle null before iterating.
     */
    public TjBean() {

    }

    /**
     * The name stays null with this constructor. The list is stored by reference, so later changes
     * to it show through getList.
     */
    public TjBean(List<DataBean> list) {
        this.list = list;
    }

    public TjBean(String name, List<DataBean> list) {
        this.name = name;
        this.list = list;
    }

    /**
     * Static nested, so entries can be built without a TjBean. Because the three-argument
     * constructor is declared, the class has no no-argument constructor.
     */
    public static class  DataBean{

        public DataBean(String gongshu, String gongzi, String jiezhi) {
            this.gongshu = gongshu;
            this.gongzi = gongzi;
            this.jiezhi = jiezhi;
        }

        public String gongshu;

        public String gongzi;

        public String jiezhi;

        public String getGongshu() {
            return gongshu;
        }

        public String getGongzi() {
            return gongzi;
        }

        public String getJiezhi() {
            return jiezhi;
        }

        public void setGongshu(String gongshu) {
            this.gongshu = gongshu;
        }

        public void setGongzi(String gongzi) {
            this.gongzi = gongzi;
        }

        public void setJiezhi(String jiezhi) {
            this.jiezhi = jiezhi;
        }
    }



}
