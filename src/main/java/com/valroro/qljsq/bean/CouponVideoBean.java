/*
 * Serializable data holder for one video item. It carries a thumbnail id and path, a title, an
 * introduction, detail content and a study count. Two variants, service and non-service, each have
 * a URL plus original, coupon and discounted prices. The fields are public and also exposed
 * through plain getters and setters that do no validation.
 */
package com.valroro.qljsq.bean;

import java.io.Serializable;

public class CouponVideoBean implements Serializable, NoProguard {

    /**
     * A boxed Long, so this can be null when absent, unlike the primitive prices, which default to
     * 0.0.
     */
    public Long photoId;  //缩略图Id
    public String photoPath;  //缩略图路径
    public String noServiceUrl;     //非服务版本链接
    public String serviceUrl;     //服务版本链接
    public String content;   //视频详情
    public String introduction;  //简介
    /**
     * The class does no arithmetic among the original, coupon and discount prices, so any relation
     * between them depends on whoever fills them in.
     */
    public double noServiceOriginalPrice; //非服务版本原价
    public double noServiceCouponPrice; //非服务版本优惠券抵扣金额
    public double noServiceDiscountPrice; //非服务版本优惠价格
    public double serviceOriginalPrice; //服务版本原价
    public double serviceCouponPrice; //服务版本优惠券抵扣金额
    public double serviceDiscountPrice; //服务版本优惠价格
    /**
     * Defaults to 0 when never set.
     */
    public int studyNum;       //学习人数
    public String title;  //标题

    /**
     * Every accessor below reads or writes its field directly; because the fields are public,
     * callers can also bypass them.
     */
    public String getContent() {
        return content;
    }

    public String getIntroduction() {
        return introduction;
    }

    public double getNoServiceCouponPrice() {
        return noServiceCouponPrice;
    }

    public double getNoServiceDiscountPrice() {
        return noServiceDiscountPrice;
    }

    public double getNoServiceOriginalPrice() {
        return noServiceOriginalPrice;
    }

    public String getNoServiceUrl() {
        return noServiceUrl;
    }

    /**
     * Returns the boxed value, so unboxing a null result into a long throws NullPointerException.
     */
    public Long getPhotoId() {
        return photoId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public double getServiceCouponPrice() {
        return serviceCouponPrice;
    }

    public double getServiceDiscountPrice() {
        return serviceDiscountPrice;
    }

    public double getServiceOriginalPrice() {
        return serviceOriginalPrice;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    /**
     * Returns 0 if the count was never set, so this cannot distinguish a missing count from a real
     * zero.
     */
    public int getStudyNum() {
        return studyNum;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setNoServiceCouponPrice(double noServiceCouponPrice) {
        this.noServiceCouponPrice = noServiceCouponPrice;
    }

    public void setNoServiceDiscountPrice(double noServiceDiscountPrice) {
        this.noServiceDiscountPrice = noServiceDiscountPrice;
    }

    public void setNoServiceOriginalPrice(double noServiceOriginalPrice) {
        this.noServiceOriginalPrice = noServiceOriginalPrice;
    }

    public void setNoServiceUrl(String noServiceUrl) {
        this.noServiceUrl = noServiceUrl;
    }

    /**
     * Accepts null, which later reaches getPhotoId unchanged.
     */
    public void setPhotoId(Long photoId) {
        this.photoId = photoId;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setServiceCouponPrice(double serviceCouponPrice) {
        this.serviceCouponPrice = serviceCouponPrice;
    }

    public void setServiceDiscountPrice(double serviceDiscountPrice) {
        this.serviceDiscountPrice = serviceDiscountPrice;
    }

    public void setServiceOriginalPrice(double serviceOriginalPrice) {
        this.serviceOriginalPrice = serviceOriginalPrice;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
