/*
 * Shows a list of music items: convert fills each row's cover, title, label, singer, heat,
 * description, like count, play state and new/hot tags. bindPlayState shows the action buttons
 * only on a playing row. On a playing row that isn't set as ring, when cloud config allows, it
 * starts a Handler-driven flip that swaps the set-ring button with the earn-gold button, first
 * after START_DELAY_MS and then every FLIP_INTERVAL_MS. The flip task, its counter, its row and
 * both animators are shared by the adapter, and each setup first resets them, so at most one row
 * flips at a time. Public update methods redraw one visible row by position without a full rebind.
 */
package com.renrefen.megatron.music.adapter

import android.animation.AnimatorInflater
import android.os.Handler
import android.support.constraint.Group
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renrefen.megatron.R
import com.renrefen.megatron.common.bean.MusicMediaSource
import com.renrefen.megatron.global.CloudControlHelper
import com.pelraria.lib.common.image.ImageLoadHelper
import com.pelraria.lib.common.util.CountFormatter
import com.pelraria.lib.common.util.DisplayUtils
import com.pelraria.lib.common.utils.EmptyChecks
import com.songwo.ring.extend.updateVisibility
import kotlin.math.roundToInt

class MusicMediaSourceAdapter :
    BaseQuickAdapter<MusicMediaSource, MusicMediaSourceAdapter.VH>(R.layout.item_music_play_list) {

    /**
     * Created on first use and bound to that thread's Looper; every flip tick is posted here, so
     * removeCallbacksAndMessages(null) drops any pending flip.
     */
    private val mHandler by lazy { Handler() }

    /**
     * Loaded once on first use and retargeted on every tick, so the same two animators serve
     * whichever row is flipping.
     */
    private val mLeftInSet by lazy {
        AnimatorInflater.loadAnimator(mContext, R.animator.flip_music_item_set_ring_left_in)
    }

    private val mRightOutSet by lazy {
        AnimatorInflater.loadAnimator(mContext, R.animator.flip_music_item_set_ring_right_out)
    }

    /**
     * flipTask is the repeating tick; flipCount counts ticks since the last resetFlip, and its
     * parity picks which face turns in next.
     */
    private var flipTask: Runnable? = null
    private var flipCount: Int = 0
    /**
     * The row whose views flipTask animates.
     */
    private var flipHolder: VH? = null
    /**
     * Called with each non-null item as convert binds it, before the row's views are filled.
     */
    var sourceListener: SourceListener? = null

    companion object {
        /**
         * Delay before the first flip of a newly bound playing row, then the gap between later
         * flips.
         */
        const val START_DELAY_MS = 8000L
        const val FLIP_INTERVAL_MS = 3000L
    }

    /**
     * Registers these children so their taps reach the adapter's item-child click callback: play
     * zone, like, color ring, set ring and earn gold.
     */
    inner class VH(view: View?) : BaseViewHolder(view) {
        init {
            addOnClickListener(R.id.music_source_play_hot_zone)
            addOnClickListener(R.id.tv_collection)
            addOnClickListener(R.id.tv_set_color_ring)
            addOnClickListener(R.id.tv_set_ring)
            addOnClickListener(R.id.tv_set_ring_eran_gold)
        }
    }

    override fun convert(helper: VH, item: MusicMediaSource?) {
        // Stops binding when no holder is given.
        if (EmptyChecks.isAnyNull(helper)) return

        // A null item leaves the recycled row showing whatever it held before.
        item?.apply {
            sourceListener?.onSourceBound(this)

            helper.getView<ImageView>(R.id.iv_playing_cover).let { cover ->
                imgurl?.let {
                    // With no imgurl a placeholder is set, so a recycled row never keeps an
                    // earlier song's cover.
                    ImageLoadHelper.load(mContext, cover, it)
                } ?: cover.setImageResource(R.drawable.ic_launcher_background)
            }

            helper.getView<TextView>(R.id.tv_playing_title)?.apply {
                requestLayout()
                text = title
            }

            // A blank label hides the label view and drops the singer's left padding to 0;
            // otherwise the singer is padded 6dp from it.
            val hasLabel = !EmptyChecks.isBlank(item.label)
            helper.getView<TextView>(R.id.tv_label)?.apply {
                visibility = if (hasLabel) View.VISIBLE else View.GONE
                text = item.label
            }

            helper.getView<TextView>(R.id.tv_playing_author)?.apply {
                text = singer
                setPadding(
                    if (hasLabel) DisplayUtils.dpToPx(mContext, 6) else 0,
                    paddingTop,
                    paddingRight,
                    paddingBottom
                )
            }

            // The listen count goes through formatHeat before display.
            helper.setText(R.id.tv_playing_heat, CountFormatter.formatHeat(listencount).toString())
            helper.setText(R.id.tv_music_desc, aword)

            // 赞数
            bindLikeCount(helper, item)
            // Redraws buttons, play icon and progress; refreshPlayState reuses this alone for
            // in-place updates.
            bindPlayState(helper, item)

            // 新歌/热门歌 stamp
            bindTags(helper, item)
        }
    }

    private fun bindTags(helper: VH, item: MusicMediaSource) {
        val tvNew = helper.getView<View>(R.id.tv_music_media_source_new)
        val tvHot = helper.getView<View>(R.id.tv_music_media_source_hot)

        // Icon code: "1" shows only new, "2" only hot, "3" both; null is treated as "0" and, like
        // any other value, hides both.
        when (item.icon ?: "0") {
            "1" -> {
                tvNew.visibility = View.VISIBLE
                tvHot.visibility = View.GONE
            }
            "2" -> {
                tvNew.visibility = View.GONE
                tvHot.visibility = View.VISIBLE
            }
            "3" -> {
                tvNew.visibility = View.VISIBLE
                tvHot.visibility = View.VISIBLE
            }
            else -> {
                tvNew.visibility = View.GONE
                tvHot.visibility = View.GONE
            }
        }
    }

    private fun bindPlayState(helper: VH, item: MusicMediaSource) {
        // Clears any view Animation left on the ring background before the state is redrawn.
        helper.getView<View>(R.id.set_ring_background).clearAnimation()

        if (item.isPlaying) {
            helper.getView<Group>(R.id.music_source_operator_group).visibility = View.VISIBLE

            helper.setImageResource(R.id.media_source_play_status, R.drawable.ic_playing)

            helper.getView<TextView>(R.id.tv_set_ring_eran_gold).let {
                // Back behind the set-ring view, as laid out, in case a flip had turned it in.
                it.alpha = 0.0f
                // VISIBLE but transparent and not clickable, so it takes no taps until a flip tick
                // makes it the clickable face.
                it.isClickable = false
                it.rotationY = 0.0f
                it.visibility = View.VISIBLE
                it.text = "赚300金币"
            }


            // 彩铃
            updateColorRingVisibility(helper.getView(R.id.tv_set_color_ring), item)

            // 设为铃声
            helper.getView<TextView>(R.id.tv_set_ring).let {
                // The set-ring face is put back in front, opaque, unrotated and clickable, since
                // an earlier flip may have left it turned away.
                it.alpha = 1.0f
                it.isClickable = true
                it.rotationY = 0.0f
                it.text = "设为铃声"
                // Not set as ring: gray icon, text and background; set: red icon and text on the
                // light background.
                if (!item.isSetRing) {
                    it.setBackgroundResource(R.drawable.shape_rectangle_eaeaea_14)
                    it.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_music_set_ring_gray,
                        0,
                        0,
                        0
                    )
                    it.setTextColor(ContextCompat.getColor(it.context, R.color.color_666666))
                } else {
                    it.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff2f42))
                    it.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_music_set_ring_red,
                        0,
                        0,
                        0
                    )
                    it.setBackgroundResource(R.drawable.shape_rectangle_f4ecff_14)
                }
                it.visibility = View.VISIBLE
            }

            // Runs last, after both faces are reset, so any flip starts from the laid-out state.
            setupSetRingFlip(item, helper)

        } else {
            helper.getView<View>(R.id.tv_set_color_ring).updateVisibility(View.GONE)
            helper.getView<Group>(R.id.music_source_operator_group).visibility = View.GONE
            // A flip running on this row's views ends with its playing state.
            if (flipHolder === helper) resetFlip()

            helper.setImageResource(R.id.media_source_play_status, R.drawable.ic_pause)
        }

        helper.getView<ProgressBar>(R.id.play_progress).let {
            // currentDuration is in milliseconds (formatDuration divides by 1000); max is set
            // before progress so the ProgressBar doesn't clamp progress to an older, smaller max.
            helper.setText(R.id.tv_play_progress, formatDuration(item.currentDuration))
            it.max = item.maxDuration
            it.progress = item.currentDuration
        }
    }

    /**
     * Same like text and icon rule as updateLikeState, used during a full bind.
     */
    private fun bindLikeCount(helper: VH, item: MusicMediaSource) {
        helper.getView<TextView>(R.id.tv_collection).let {
            it.text = CountFormatter.formatLikeCount(item.znum)
            val drawableRes =
                if (item.isLike) R.drawable.ic_music_like_add else R.drawable.ic_music_like_cancel
            it.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0)
        }
    }

    /**
     * 变更设为铃声的数量
     */
    fun updateSetRingCount(mediaSource: MusicMediaSource, position: Int): Boolean {
        // Returns false for a null source or when no TextView is found at that position.
        if (EmptyChecks.isNull(mediaSource)) {
            return false
        }

        var updateResult = false
        (getViewByPosition(recyclerView, position, R.id.tv_set_ring) as? TextView)?.run {
            updateResult = true
            text = CountFormatter.formatSetRingCount(mediaSource.setRingCount)
            // Writing the count ends the flip: every pending tick is dropped and the animators are
            // ended.
            mHandler.removeCallbacksAndMessages(null)
            resetFlip()
        }

        return updateResult
    }

    private fun setupSetRingFlip(item: MusicMediaSource, helper: VH) {
        // Cancels any earlier flip, possibly on another row, so only one tick chain is pending.
        resetFlip()

        val config = CloudControlHelper.getConfig()
        // Flip is skipped only when a config exists and disables the coin ad; a null config lets
        // it run.
        if (!EmptyChecks.isNull(config) && !config.setRingAdCoinStatus) {
            return
        }

        // 已设为铃声
        if (item.isSetRing) return

        val tvSetRing = helper.getView<TextView>(R.id.tv_set_ring)
        val tvEarnGold = helper.getView<TextView>(R.id.tv_set_ring_eran_gold)

        with(mContext.resources) {
            // A large camera distance keeps the rotationY flip from distorting; on density 3 this
            // is 48000.
            val dis = displayMetrics.density * 16000
            tvSetRing.cameraDistance = dis
            tvEarnGold.cameraDistance = dis
        }

        flipTask = object : Runnable {
            override fun run() {
                // Count 0 turns earn-gold in and set-ring out, count 1 turns set-ring back in, and
                // so on alternately.
                val showEarnGold = flipCount % 2 == 0

                mLeftInSet.setTarget(if (showEarnGold) tvEarnGold else tvSetRing)
                mRightOutSet.setTarget(if (showEarnGold) tvSetRing else tvEarnGold)
                mLeftInSet.start()
                mRightOutSet.start()

                // Only the face turning in is clickable, so taps go to the button in front.
                tvSetRing.isClickable = !showEarnGold
                tvEarnGold.isClickable = showEarnGold

                // On the first tick only, the set-ring face is restyled so it shows that style
                // when it flips back.
                if (flipCount == 0) {
                    tvSetRing.let {
                        it.setTextColor(ContextCompat.getColor(mContext, R.color._781cfc))
                        it.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_music_set_ring_red,
                            0,
                            0,
                            0
                        )
                        it.setBackgroundResource(R.drawable.shape_rectangle_f4ecff_14)
                    }
                }

                flipCount++

                mHandler.removeCallbacks(this)
                // Reschedules itself, so ticks repeat every FLIP_INTERVAL_MS until resetFlip
                // clears the handler.
                mHandler.postDelayed(flipTask, FLIP_INTERVAL_MS)
            }
        }

        // Lets bindPlayState tell whether the row going idle is the one flipping.
        flipHolder = helper
        mHandler.postDelayed(flipTask, START_DELAY_MS)
    }

    /**
     * 刷新音乐播放数据
     */
    fun refreshPlayState(position: Int, item: MusicMediaSource?): Boolean {
        // False for a null item or when no VH is found at that adapter position, for example a row
        // that isn't on screen.
        item ?: return false
        val holder =
            recyclerView?.findViewHolderForAdapterPosition(position) as? VH ?: return false
        // Only play-state views are redrawn; cover, title and tags are left as bound.
        bindPlayState(holder, item)
        return true
    }

    /**
     * 更新爱心数量
     */
    fun updateLikeState(mediaSource: MusicMediaSource, position: Int): Boolean {
        // Mirrors bindLikeCount on the row at position; false when the source is null or no
        // TextView is found there.
        if (EmptyChecks.isNull(mediaSource)) return false

        var handled = false
        (getViewByPosition(recyclerView, position, R.id.tv_collection) as? TextView)?.let {
            it.text = CountFormatter.formatLikeCount(mediaSource.znum)
            val drawableRes =
                if (mediaSource.isLike) R.drawable.ic_music_like_add else R.drawable.ic_music_like_cancel
            it.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0)
            handled = true
        }
        return handled
    }


    /**
     * 更新彩铃入口显示
     */
    fun updateSetColorRing(position: Int, item: MusicMediaSource?): Boolean {
        var handled = false
        // Returns true whenever the view exists, even if it ends up hidden.
        getViewByPosition(recyclerView, position, R.id.tv_set_color_ring)?.let {
            handled = true
            updateColorRingVisibility(it, item)
        }
        return handled
    }

    /**
     * 彩铃入口仅在播放中、非提审状态且有彩铃地址时显示
     */
    private fun updateColorRingVisibility(view: View?, item: MusicMediaSource?) {
        // A null config counts as not in review.
        val config = CloudControlHelper.getConfig()
        // 是否是提审状态
        val examineStatus = !EmptyChecks.isNull(config) && config.isExamine

        // A null item, or a URL that is blank after trimming, gives no entry.
        val validRingUrl = !EmptyChecks.isEmpty(item?.colorRingUrl?.trim()?.toString())
        val isPlaying = item?.isPlaying

        view?.let {
            it.updateVisibility(
                if (isPlaying == true && !examineStatus && validRingUrl) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            )
        }
    }

    /**
     * 格式化播放时长
     */
    fun formatDuration(duration: Int): String {
        // Milliseconds are rounded to seconds: 125600 gives 126 s and "02:06"; 0 gives "00:00";
        // minutes of 100 or more print in full, as in "100:00".
        val sec = (duration / 1000f).roundToInt()

        val minStr = (sec / 60).let {
            if (it > 0) {
                if (it >= 10) "$it" else "0$it"
            } else {
                "00"
            }
        }

        val secRemain = (sec % 60).let {
            if (it >= 10) "$it" else "0$it"
        }
        return "$minStr:$secRemain"
    }

    private fun resetFlip() {
        // end() jumps both animators to their final values rather than leaving them midway; the
        // counter restarts at 0 so the next flip begins with earn-gold.
        mLeftInSet.end()
        mRightOutSet.end()
        flipCount = 0
        if (flipTask != null) {
            // Clears every message on the handler, not only flip ticks, once any flip has been set
            // up.
            mHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Receives each item as convert binds it.
     */
    interface SourceListener {
        fun onSourceBound(item: MusicMediaSource)
    }

}
