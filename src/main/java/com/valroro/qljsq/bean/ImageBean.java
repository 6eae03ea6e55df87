package com.valroro.qljsq.bean;

/**
 * One image of a picture guide (api/app/image/info); path is the full URL once built.
 */
public class ImageBean implements NoProguard {

    public String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
