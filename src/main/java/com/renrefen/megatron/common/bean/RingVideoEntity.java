/*
 * Bean of getters only, with no setters or constructor, so only a parser that writes fields
 * directly can fill it; being Serializable lets it travel in an Intent or Bundle.
 */
package com.renrefen.megatron.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One video ringtone: id, title, cover and video URL.
 */
public class RingVideoEntity implements Serializable, MultiItemEntity {
    /** Row type of a video in the video-ring list. */
    public static final int ITEM_TYPE = 1;

    private String id;
    private String title;
    private String imgurl;
    private String videourl;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getImgurl() { return imgurl; }
    public String getVideourl() { return videourl; }

    /**
     * Every entity reports the same row type, so a multi-type list adapter always uses the layout
     * registered for ITEM_TYPE.
     */
    @Override
    public int getItemType() { return ITEM_TYPE; }
}
