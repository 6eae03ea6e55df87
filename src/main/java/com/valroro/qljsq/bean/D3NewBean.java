package com.valroro.qljsq.bean;

/**
 * One 3D demo of api/app/d3/list: its title and the name of its model zip.
 */
public class D3NewBean implements NoProguard {

    public String title;
    public String fileName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
