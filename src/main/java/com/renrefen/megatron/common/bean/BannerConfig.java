/*
 * A final class holding two strings set at construction; with no setters they cannot change
 * afterwards.
 */
package com.renrefen.megatron.common.bean;

/**
 * One operating-position banner: its picture and the page it opens.
 */
public final class BannerConfig {
    private String imgUrl;
    private String linkUrl;

    public BannerConfig(String imgUrl, String linkUrl) {
        this.imgUrl = imgUrl;
        this.linkUrl = linkUrl;
    }

    public String getImgUrl() { return imgUrl; }
    public String getLinkUrl() { return linkUrl; }
}
