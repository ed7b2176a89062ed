package com.renrefen.megatron.common.bean;

/**
 * The trailing "more" row of a video-ring list, shown when there is no next page.
 */
public class HorizontalRingVideoItem {
}
