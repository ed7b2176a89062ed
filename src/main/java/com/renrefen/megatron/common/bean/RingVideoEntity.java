package com.renrefen.megatron.common.bean;

import java.io.Serializable;

/**
 * One video ringtone: id, title, cover and video URL.
 */
public class RingVideoEntity implements Serializable {
    private String id;
    private String title;
    private String imgurl;
    private String videourl;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getImgurl() { return imgurl; }
    public String getVideourl() { return videourl; }
}
