package com.valroro.qljsq.bean;

import java.io.Serializable;

/**
 * Serializable video item holding a title, a content text, ids, two URLs, an image and an int
 * isTry flag, with a getter and setter for each field. It also implements NoProguard. toString
 * lists every field, with strings in single quotes and isTry as a bare number.
 */
public class VideoBean implements Serializable, NoProguard {

    public String title;
    public String content;
    public String fileId;
    public String url;
    public String operateUrl;
    public String image;
    /**
     * Primitive, so it reads 0 when the source gave no value.
     */
    public int isTry;

    public String getContent() {
        return content;
    }

    public String getFileId() {
        return fileId;
    }

    public String getImage() {
        return image;
    }

    public int getIsTry() {
        return isTry;
    }

    public String getOperateUrl() {
        return operateUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsTry(int isTry) {
        this.isTry = isTry;
    }

    public void setOperateUrl(String operateUrl) {
        this.operateUrl = operateUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Unset string fields print as 'null', because none of them has an initial value.
        return "VideoBean{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", fileId='" + fileId + '\'' +
                ", url='" + url + '\'' +
                ", operateUrl='" + operateUrl + '\'' +
                ", image='" + image + '\'' +
                ", isTry=" + isTry +
                '}';
    }
}
