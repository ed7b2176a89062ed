/*
 * Holds one server answer for the video-ring list; callers check code before they read data.
 */
package com.renrefen.megatron.common.serverbean;

import com.renrefen.megatron.common.bean.RingVideoList;

/**
 * The video-ring list answer: code "0" on success, data one page of video rings.
 */
public class ServerRingVideoList {
    public String code;
    public String msg;
    public RingVideoList data;
}
