/*
 * Maps the whole tip-list reply. Each DataBean is one question and answer pair, and getData
 * returns the parsed list as it stands.
 */
package com.valroro.qljsq.bean;

import java.util.List;

/**
 * The whole reply of tip/list: {code, msg, data:[{question, answer}]}.
 */
public class TipBean implements NoProguard {

    public int code;
    public String msg;
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String question;
        public String answer;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
