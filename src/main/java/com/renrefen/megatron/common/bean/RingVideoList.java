/*
 * Page of video ringtones shaped like the JSON answer and read through getters; a field the answer
 * omits keeps its default, so videorings can be null rather than empty.
 */
package com.renrefen.megatron.common.bean;

import java.util.List;

/**
 * One page of video ringtones, as the server sends it.
 */
public class RingVideoList {
    private List<RingVideoEntity> videorings;
    private int totalnum;
    private int pagenum;
    private int pagesize;

    public List<RingVideoEntity> getVideorings() { return videorings; }
    public int getTotalnum() { return totalnum; }
    public int getPagenum() { return pagenum; }
    public int getPagesize() { return pagesize; }
}
