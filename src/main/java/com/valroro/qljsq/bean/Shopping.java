/*
 * Data holder for a listing with an id, title, introduction, price, contact, phone, and paths to a
 * cover image and a detail image. Every value is a string, kept in public fields and exposed
 * through plain getters and setters with no checks.
 */
package com.valroro.qljsq.bean;

/**
 * @名称：Shopping
 * @包路径：com.valroro.qljsq.bean
 * @类描述：Shopping
 */

public class Shopping {

    /**
     * A plain string; nothing here requires it to be unique or non-null.
     */
    public String id;
    public String title;
    public String introduce;
    /**
     * Kept as a string, so any numeric use needs parsing, and no currency or decimal format is
     * enforced.
     */
    public String price;
    public String contact;
    public String phone;
    /**
     * Each image path is one string; the cover path and the detail path are set and read
     * independently.
     */
    public String coverFilePath; //封面图
    public String detailImageFilePath; //详情图

    public String getContact() {
        return contact;
    }

    public String getCoverFilePath() {
        return coverFilePath;
    }

    public String getDetailImageFilePath() {
        return detailImageFilePath;
    }

    public String getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getPhone() {
        return phone;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setCoverFilePath(String coverFilePath) {
        this.coverFilePath = coverFilePath;
    }

    public void setDetailImageFilePath(String detailImageFilePath) {
        this.detailImageFilePath = detailImageFilePath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
