/*
 * A data-free marker row that reports a fixed type so a multi-type adapter can choose its layout.
 */
package com.renrefen.megatron.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The trailing "more" row of a video-ring list, shown when there is no next page.
 */
public class HorizontalRingVideoItem implements MultiItemEntity {
    /** Row type of the trailing row in the video-ring list. */
    public static final int ITEM_TYPE = 2;

    /**
     * Every instance returns the same type, so all such rows share one view type.
     */
    @Override
    public int getItemType() { return ITEM_TYPE; }
}
