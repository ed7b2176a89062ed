/*
 * Turns the shared entity list into full-screen pages of three kinds chosen per item: a video
 * page, an ad page, or the inflated no-video layout. The list is held by reference, so callers
 * change it and then notify. Item ids follow entity identity. Any page that can play is released
 * when it is recycled. getViewAt reaches the page at a position through the RecyclerView.
 */
package com.renrefen.megatron.video.videodetail.view.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrefen.megatron.R;
import com.renrefen.megatron.video.videodetail.bean.DouYinVideoEntity;
import com.renrefen.megatron.video.videodetail.tracker.VideoSessionTracker;
import com.renrefen.megatron.video.videodetail.view.cutomviewpager.CustomRecyclerView;
import com.renrefen.megatron.video.videodetail.view.widget.DouYinAdPageView;
import com.renrefen.megatron.video.videodetail.view.widget.DouYinVideoPageView;
import com.renrefen.megatron.video.videodetail.view.widget.DouYinViewDragLayout;
import com.renrefen.megatron.video.videodetail.view.widget.VideoPlayable;

import java.util.List;

/**
 * 抖音视频列表：每条一整页，视频页、广告页（带广告素材）和占位页（url 为 "-1"）
 */
public class VideoPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_AD = 1;
    private static final int TYPE_PLACEHOLDER = 2;
    /**
     * A url equal to this marks the item as the no-video placeholder.
     */
    private static final String PLACEHOLDER_URL = "-1";

    private final Activity activity;
    private final CustomRecyclerView recyclerView;
    private final List<DouYinVideoEntity> videoList;
    private DouYinViewDragLayout.OnDragListener onDragListener;

    public VideoPageAdapter(Activity activity, CustomRecyclerView recyclerView, List<DouYinVideoEntity> videoList,
            VideoSessionTracker videoTracker, String fromSource) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.videoList = videoList;
        // 列表刷新时同一条保留原页面，正在播放的视频不被打断
        setHasStableIds(true);
    }

    public void setOnDragListener(DouYinViewDragLayout.OnDragListener listener) {
        this.onDragListener = listener;
    }

    /**
     * 某个位置当前的页面，不在屏幕附近时为 null
     */
    public View getViewAt(int position) {
        // Only holders currently laid out are found; a position off screen or not yet laid out
        // gives null.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    @Override
    public int getItemViewType(int position) {
        DouYinVideoEntity entity = videoList.get(position);
        // The ad check comes first, so an entity that carries material is an ad whatever its url.
        if (entity.getAdMaterial() != null) {
            return TYPE_AD;
        }
        return PLACEHOLDER_URL.equals(entity.getUrl()) ? TYPE_PLACEHOLDER : TYPE_VIDEO;
    }

    @Override
    public long getItemId(int position) {
        // The id follows the entity object, not its url or rowkey, so an item keeps its id only
        // while the same object stays in the list.
        return System.identityHashCode(videoList.get(position));
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View page;
        if (viewType == TYPE_AD) {
            page = new DouYinAdPageView(activity);
        } else if (viewType == TYPE_PLACEHOLDER) {
            page = LayoutInflater.from(activity).inflate(R.layout.layout_no_video, parent, false);
        } else {
            page = new DouYinVideoPageView(activity);
        }
        page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // ViewHolder is abstract, hence the empty anonymous subclass; pages are told apart by
        // their view class.
        return new RecyclerView.ViewHolder(page) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DouYinVideoEntity entity = videoList.get(position);
        // Placeholder pages need no data and are left unbound.
        if (holder.itemView instanceof DouYinVideoPageView) {
            ((DouYinVideoPageView) holder.itemView).bind(entity, onDragListener);
        } else if (holder.itemView instanceof DouYinAdPageView) {
            ((DouYinAdPageView) holder.itemView).bind(entity.getAdMaterial(), activity);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Stops playback in a page that is leaving for the pool, so a reused view starts clean;
        // pages that cannot play need nothing.
        if (holder.itemView instanceof VideoPlayable) {
            ((VideoPlayable) holder.itemView).release();
        }
    }
}
