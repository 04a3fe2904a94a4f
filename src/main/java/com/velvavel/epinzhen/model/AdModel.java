/*
 * Holds an ad's image address and target page address, and having no setters, both are fixed once
 * the constructor has run.
 */
package com.velvavel.epinzhen.model;

/**
 * 广告
 */
public class AdModel {
    /** 图片地址 */
    private String imageUrl;
    /** 点击后打开的页面地址 */
    private String contentUrl;

    public AdModel(String imageUrl, String contentUrl, String title) {
        super();
        this.imageUrl = imageUrl;
        this.contentUrl = contentUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }
}
