/*
 * Full-screen player that walks a list of ring videos in a single VideoView. start packs the list,
 * the chosen entry and the caller's strings into the intent. initData reads them back, closes the
 * page on an empty list and plays the matching entry. Each completion moves position to the next
 * index, wrapping to 0, and onPause and onResume pause and restart the same view.
 */
package com.renrefen.megatron.video.videoring.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.VideoView
import com.renrefen.megatron.R
import com.renrefen.megatron.common.bean.RingVideoEntity
import com.pelraria.business.app.base.activity_fragment.BaseActivity
import com.pelraria.business.app.base.activity_fragment.BaseLoadHintFragment

/**
 * 视频铃声播放页: plays the chosen ring video full screen; when it ends the next one of the list
 * plays (after the last, the first again).
 */
class RingVideoActivity : BaseActivity<BaseLoadHintFragment<RingVideoActivity>>() {

    private var videoView: VideoView? = null
    /**
     * Filled only in initData, and stays empty if the page closes there.
     */
    private var videoList: List<RingVideoEntity> = emptyList()
    /** Index in videoList of the video playing now. */
    var position = 0
        private set

    override fun getLayoutId(): Int = R.layout.activity_ring_video

    override fun getThemeColor(): Int = Color.TRANSPARENT

    override fun isLightStatusBar(): Boolean = false

    override fun initView(bundle: Bundle?) {
        videoView = findView(R.id.vv_ring_video)
        setBackIcon(R.drawable.ic_white_back)
        setTitleTextColor(Color.WHITE)
    }

    /**
     * The entry arrives as its own copy, so it is found in the list by id. Without it the first
     * video plays; with an empty list the page closes.
     */
    @Suppress("UNCHECKED_CAST")
    override fun initData(bundle: Bundle?) {
        videoList = (intent.getSerializableExtra(EXTRA_LIST) as? List<RingVideoEntity>) ?: emptyList()
        if (videoList.isEmpty()) {
            finish()
            return
        }
        val entity = intent.getSerializableExtra(EXTRA_ENTITY) as? RingVideoEntity
        // indexOfFirst gives -1 when no id matches, and max turns that into 0, so an entry missing
        // from the list starts at the first video.
        position = Math.max(0, videoList.indexOfFirst { it.id == entity?.id })
        play(position)
    }

    override fun initListener() {
        // Wraps around: in a list of 3, completion at position 2 plays index 0.
        videoView?.setOnCompletionListener { play((position + 1) % videoList.size) }
    }

    private fun play(index: Int) {
        // Set first, so the completion listener counts on from the video now shown.
        position = index
        val entity = videoList[index]
        setTitleText(entity.title ?: "")
        videoView?.setVideoPath(entity.videourl)
        // VideoView holds this start until the new path is prepared.
        videoView?.start()
    }

    override fun onResume() {
        super.onResume()
        // Continues the video paused in onPause.
        videoView?.start()
    }

    override fun onPause() {
        videoView?.pause()
        super.onPause()
    }

    companion object {
        const val EXTRA_LIST = "key_video_list"
        const val EXTRA_ENTITY = "key_video_entity"
        const val EXTRA_TYPE = "type"

        /**
         * Opens the player at entity within list. The last four strings are the caller's page
         * trail (level URLs, or the tab's channel id, source, refer and extra) and travel with the
         * intent as key_arg_1..4. A null context opens nothing.
         */
        @JvmStatic
        fun start(context: Context?, list: MutableList<RingVideoEntity>?, entity: RingVideoEntity?, type: String?,
                  oneLevUrl: String, twoLevUrl: String, threeLevUrl: String, fourLevUrl: String) {
            if (context == null) return
            val intent = Intent(context, RingVideoActivity::class.java)
            // Intent extras need a Serializable list, so the entries are copied into an ArrayList.
            // A null list becomes empty, which makes initData close the page.
            intent.putExtra(EXTRA_LIST, ArrayList(list ?: emptyList<RingVideoEntity>()))
            // A null entity makes the player start at the list's first video.
            intent.putExtra(EXTRA_ENTITY, entity)
            intent.putExtra(EXTRA_TYPE, type)
            intent.putExtra("key_arg_1", oneLevUrl)
            intent.putExtra("key_arg_2", twoLevUrl)
            intent.putExtra("key_arg_3", threeLevUrl)
            intent.putExtra("key_arg_4", fourLevUrl)
            context.startActivity(intent)
        }
    }
}
