/*
 * Draws five bars, like a sound meter, over the line rectangle of the parent indicator, and each
 * bar's height bounces with its own ValueAnimator. Each animator writes into animProgressList, a
 * self-reposting runnable invalidates every INVALIDATE_DELAY ms, and drawBars reads the array to
 * size the bars. Attaching to a window starts the animators after random delays and starts the
 * redraw loop, and detaching pauses both.
 */
package com.pelraria.business.magicindicator.buildins.commonnavigator.indicators

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import com.pelraria.business.utils.DpUtils
import com.pelraria.lib.common.utils.EmptyChecks
import com.pelraria.lib.common.log.LogUtils
import java.util.Random

/**
 * 声音条样式的指示器，五根条随动画上下跳动
 */
class MusicPageIndicator(context: Context) : LinePagerIndicator(context) {
    /**
     * Shared by all five bars; its bottom is set only in onPageScrolled, while top, left and right
     * are rewritten for each bar.
     */
    private var barRect = RectF()
    private var barWidth = DpUtils.dp(3)
    private var barMaxHeight = DpUtils.dp(6)
    /**
     * Removes its own pending post before reposting, so only one redraw loop stays queued.
     */
    private val invalidateTask by lazy {
        object : Runnable {
            override fun run() {
                val runnable = this
                removeCallbacks(runnable)
                invalidate()
                postDelayed(runnable, INVALIDATE_DELAY)
            }
        }
    }
    /**
     * Holds one value per bar, ordered left to right, starting at 0 and then moving between 0.1
     * and 1 once the bar's animator runs.
     */
    private val animProgressList: FloatArray by lazy {
        floatArrayOf(0F, 0F, 0F, 0F, 0F)
    }

    private val animList: List<ValueAnimator> by lazy {
        val result = mutableListOf<ValueAnimator>()
        for ((index, value) in animProgressList.withIndex()) {
            // Swings between 10% and 100% of barMaxHeight, taking ANIM_DURATION ms each way, and
            // repeats forever.
            val animator = ValueAnimator.ofFloat(0.1F, 1F)
            animator.repeatCount = ValueAnimator.INFINITE
            animator.repeatMode = ValueAnimator.REVERSE
            animator.duration = ANIM_DURATION
            animator.addUpdateListener {
                animProgressList[index] = it.animatedValue as Float
            }
            result.add(animator)
        }
        result
    }

    /**
     * One start task per bar, so pauseAnim can drop the starts still waiting for their delay.
     */
    private val startTasks: List<Runnable> by lazy {
        animList.map { Runnable { it.start() } }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnim()
    }

    /**
     * Pausing before detach stops the self-posting redraw loop and the bar starts still pending.
     */
    override fun onDetachedFromWindow() {
        pauseAnim()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.let {
            drawBars(it)
        }
    }

    private fun drawBars(canvas: Canvas) {
        if (EmptyChecks.isEmpty(animProgressList)) {
            return
        }
        val lineRect = lineRect ?: return
        // The bars are placed symmetrically about the centre: with lineRect from 0 to 40 and
        // barWidth 3, they span 3–6, 10.75–13.75, 18.5–21.5, 26.25–29.25 and 34–37.
        barRect.left = lineRect.left + barWidth
        // The top is set to barMaxHeight times the progress above the shared bottom, so
        // barMaxHeight 6 with progress 0.5 puts it 3 above.
        barRect.top = barRect.bottom - barMaxHeight * (animProgressList[0])
        barRect.right = barRect.left + barWidth
        drawBar(canvas, barRect)
        val offsetX = lineRect.centerX() - (lineRect.centerX() - barRect.left) / 2 + barWidth / 4F
        barRect.left = offsetX - barWidth / 2F
        barRect.top = barRect.bottom - (barMaxHeight * (animProgressList[1])).toInt()
        barRect.right = offsetX + barWidth / 2F
        drawBar(canvas, barRect)
        barRect.left = lineRect.centerX() - barWidth / 2F
        barRect.top = barRect.bottom - (barMaxHeight * (animProgressList[2])).toInt()
        barRect.right = lineRect.centerX() + barWidth / 2F
        drawBar(canvas, barRect)
        val offsetX2 = (lineRect.centerX()) + (lineRect.centerX() - lineRect.left - barWidth) / 2 - barWidth / 4F
        barRect.right = offsetX2 + barWidth / 2F
        barRect.left = offsetX2 - barWidth / 2F
        barRect.top = barRect.bottom - (barMaxHeight * (animProgressList[3])).toInt()
        drawBar(canvas, barRect)
        barRect.right = lineRect.right - barWidth
        barRect.left = barRect.right - barWidth
        barRect.top = barRect.bottom - (barMaxHeight * (animProgressList[4])).toInt()
        drawBar(canvas, barRect)
    }

    /**
     * The circle on the top edge, with a radius of half the width, rounds the bar's upper end, and
     * it is still drawn when the progress is 0.
     */
    private fun drawBar(canvas: Canvas, rect: RectF) {
        canvas.drawRect(rect, paint)
        //绘制圆角
        canvas.drawCircle(rect.centerX(), rect.top, rect.width() / 2F, paint)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        val lineRect = lineRect
        if (lineRect != null) {
            // Widens the line evenly to at least the page's width or minimumWidth: a width of 20
            // against 40 gives a diff of 10 on each side.
            val maxWidth = maxOf(minimumWidth, getPositionData(position)?.width() ?: 0)
            if (lineRect.width() < maxWidth) {
                val diff = (maxWidth - lineRect.width()) / 2F
                lineRect.left -= diff
                lineRect.right += diff
            }
            barRect.bottom = lineRect.bottom
        }
    }

    fun startAnim() {
        LogUtils.e("startAnim")
        // Clearing first keeps repeated calls from doubling the start posts or the redraw loop.
        pauseAnim()
        val random = Random()
        startTasks.forEach {
            // Delays of 0 to 599 ms put the bars out of phase with each other.
            postDelayed(it, random.nextInt(MAX_START_DELAY).toLong())
        }
        post(invalidateTask)
    }

    private fun pauseAnim() {
        LogUtils.e("pauseAnim")
        animList.forEach {
            if (it.isRunning) {
                it.pause()
            }
        }
        // Starts still waiting for their delay are dropped, so no bar begins after pausing.
        startTasks.forEach { removeCallbacks(it) }
        removeCallbacks(invalidateTask)
    }

    fun stopAnim() {
        LogUtils.e("stopAnim")
        animList.forEach {
            if (it.isRunning) {
                it.cancel()
            }
        }
        removeCallbacks(invalidateTask)
    }

    companion object {
        const val ANIM_DURATION = 800L
        const val MAX_START_DELAY = 600
        /**
         * 固定刷新间隔，没做帧率自适应
         */
        const val INVALIDATE_DELAY = 16L
    }
}
