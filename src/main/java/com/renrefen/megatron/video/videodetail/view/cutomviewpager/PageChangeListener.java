package com.renrefen.megatron.video.videodetail.view.cutomviewpager;

/**
 * ViewPagerLayoutManager 的翻页回调
 */
public interface PageChangeListener {

    /**
     * 滑动中离开屏幕的页面
     */
    void onPageReleased(int position);

    /**
     * 停稳后选中的页面（或 selectPage 指定的页面）
     */
    void onPageSelected(int position);

    /**
     * RecyclerView 的滑动状态，0 为静止
     */
    void onScrollStateChanged(int state);
}
