/*
 * Contract a host uses to start, pause, query and release a list page's playback, and to pass on
 * host pause and resume.
 */
package com.renrefen.megatron.video.videodetail.view.widget;

/**
 * 抖音视频列表中每一页的播放约定
 */
public interface VideoPlayable {

    /**
     * @param direction 滑入方向，"up" 或 "down"
     */
    void play(String direction);

    void pause();

    boolean isPlaying();

    /**
     * 宿主回到前台：暂停前在播放的继续播放
     */
    void onHostResume();

    /**
     * 宿主退到后台：记下是否在播放并暂停
     */
    void onHostPause();

    void release();
}
