/*
 * RecyclerView subclass with the two constructors needed in code and in layouts; paging comes from
 * its layout manager.
 */
package com.renrefen.megatron.video.videodetail.view.cutomviewpager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 抖音视频的竖向翻页列表，翻页由 ViewPagerLayoutManager 完成
 */
public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context) {
        super(context);
    }

    /**
     * The constructor LayoutInflater uses for XML.
     */
    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
