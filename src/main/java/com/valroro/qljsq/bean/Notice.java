/*
 * Holds one notice as public fields. state is the only field with a setter, so an entry can be
 * marked read (1) in place.
 */
package com.valroro.qljsq.bean;

/**
 * One message of the notice list (message/list): state 0 unread, 1 read.
 */
public class Notice {

    public String id;
    public String content;
    public String createdAt;
    public int state;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
