package com.valroro.qljsq.bean;

import java.io.Serializable;

/**
 * One picture guide of api/app/image/list; passed to TujieInfoNewA as a Serializable extra, its id
 * keys the image/info request and the offline cache.
 */
public class TuJieBean implements Serializable, NoProguard {

    public String id;
    public String title;
    public String content;
    public int isTry;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsTry() {
        return isTry;
    }

    public void setIsTry(int isTry) {
        this.isTry = isTry;
    }
}
