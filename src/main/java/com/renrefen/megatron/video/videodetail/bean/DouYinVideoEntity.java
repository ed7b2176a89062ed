/*
 * One page of the video list, whose kind is read from its fields; equality is by content, so list
 * items can be compared by value.
 */
package com.renrefen.megatron.video.videodetail.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * 抖音视频列表的一项：视频、广告（带广告素材）或占位（url 为 "-1"）
 */
public class DouYinVideoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String rowkey;
    private String url;
    private int idx;
    /**
     * 广告素材，不参与序列化；null 表示不是广告
     */
    private transient Object adMaterial;

    public String getRowkey() {
        return rowkey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIdx() {
        return idx;
    }

    public Object getAdMaterial() {
        return adMaterial;
    }

    public void setAdMaterial(Object adMaterial) {
        this.adMaterial = adMaterial;
    }

    /**
     * 同一 url 与 rowkey 视为同一条，两个占位项因此相等；广告项还要求是同一份素材
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DouYinVideoEntity that = (DouYinVideoEntity) o;
        // adMaterial is compared by identity: ads built by VideoAdManager have null url and
        // rowkey, so two of them are equal only when they hold the same material.
        return Objects.equals(url, that.url) && Objects.equals(rowkey, that.rowkey)
                && adMaterial == that.adMaterial;
    }

    @Override
    public int hashCode() {
        // Leaves adMaterial out; equal objects share url and rowkey, so they still hash alike.
        return Objects.hash(url, rowkey);
    }
}
