/*
 * Binds a mixed list of MultiItemEntity rows. Each RingVideoEntity row uses the base
 * item_ring_video layout, and a HorizontalRingVideoItem row gets its own layout holding a
 * ViewPager. The horizontal row ignores its own item and pages over every entity in videoList,
 * copied at bind time. Taps on a row, its action view or a pager cover go to whichever listener is
 * set when the tap happens, because the lambdas read the fields then.
 */
package com.renrefen.megatron.ring.adapter

import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.renrefen.megatron.R
import com.renrefen.megatron.common.bean.HorizontalRingVideoItem
import com.renrefen.megatron.common.bean.RingVideoEntity
import com.pelraria.lib.common.image.ImageLoadHelper

/**
 * 视频铃声列表: a row per ring video (cover, title, action) and, on the last page, the trailing
 * HorizontalRingVideoItem row, a horizontal pager over videoList, the raw entities the screen
 * keeps. Row and pager taps go to OnVideoClickListener, the action to OnVideoActionListener.
 */
class VideoListAdapter(private val videoList: MutableList<RingVideoEntity>?) :
    BaseQuickAdapter<MultiItemEntity, BaseViewHolder>(R.layout.item_ring_video) {

    interface OnVideoActionListener {
        fun onVideoAction(ringVideoEntity: RingVideoEntity)
    }

    interface OnVideoClickListener {
        fun onVideoClick(entity: RingVideoEntity?)
    }

    private var onVideoActionListener: OnVideoActionListener? = null
    private var onVideoClickListener: OnVideoClickListener? = null

    fun setOnVideoActionListener(listener: OnVideoActionListener?) {
        onVideoActionListener = listener
    }

    fun setOnVideoClickListener(listener: OnVideoClickListener?) {
        onVideoClickListener = listener
    }

    /**
     * The row type comes from the item itself. A null item falls back to the plain video row type,
     * so such a position still gets a layout.
     */
    override fun getItemViewType(position: Int): Int = getItem(position)?.itemType ?: RingVideoEntity.ITEM_TYPE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Only the horizontal type is inflated here. Every other type goes to the base adapter,
        // which inflates item_ring_video for data rows.
        if (viewType != HorizontalRingVideoItem.ITEM_TYPE) {
            return super.onCreateViewHolder(parent, viewType)
        }
        // convert passes mContext to ImageLoadHelper, so it is set here as well, because this path
        // does not go through super.
        mContext = parent.context
        return BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ring_video_horizontal, parent, false))
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        // Items of any other type are left as inflated, with nothing bound.
        when (item) {
            is RingVideoEntity -> {
                helper.setText(R.id.tv_ring_video_title, item.title)
                ImageLoadHelper.load(mContext, helper.getView(R.id.iv_ring_video_cover), item.imgurl)
                // The listener is looked up when the tap happens, so a listener set after binding
                // still works. With none set, a tap does nothing.
                helper.itemView.setOnClickListener { onVideoClickListener?.onVideoClick(item) }
                helper.getView<View>(R.id.tv_ring_video_action).setOnClickListener {
                    onVideoActionListener?.onVideoAction(item)
                }
            }
            is HorizontalRingVideoItem -> {
                // Each bind makes a new pager adapter over a snapshot of videoList. A null list
                // gives an empty pager, and later changes to videoList only show once the row is
                // bound again.
                helper.getView<ViewPager>(R.id.vp_ring_video).adapter = HorizontalPagerAdapter(ArrayList(videoList ?: emptyList<RingVideoEntity>()))
            }
        }
    }

    /** One cover per page, several pages side by side. */
    private inner class HorizontalPagerAdapter(private val videos: List<RingVideoEntity>) : PagerAdapter() {

        override fun getCount(): Int = videos.size

        /**
         * Each page takes 0.4 of the pager's width, so two and a half covers are visible at once.
         */
        override fun getPageWidth(position: Int): Float = 0.4f

        /**
         * instantiateItem returns the cover view itself as the page key, so an identity check is
         * enough.
         */
        override fun isViewFromObject(view: View, any: Any): Boolean = view === any

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val entity = videos[position]
            val cover = ImageView(container.context)
            cover.scaleType = ImageView.ScaleType.CENTER_CROP
            cover.setBackgroundColor(0xFF333338.toInt())
            cover.contentDescription = entity.title
            cover.setOnClickListener { onVideoClickListener?.onVideoClick(entity) }
            // ViewPager does not add page views itself, so the cover must be in the container
            // before it is returned.
            container.addView(cover)
            ImageLoadHelper.load(container.context, cover, entity.imgurl)
            return cover
        }

        override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
            // The key is the ImageView made in instantiateItem, so removing it undoes that add.
            container.removeView(any as View)
        }
    }

    companion object {
        /** The page's entities as list rows; the screen may add the trailing row to the result. */
        @JvmStatic
        fun wrapItems(list: List<RingVideoEntity>): MutableList<MultiItemEntity> = ArrayList<MultiItemEntity>(list)
    }
}
