/*
 * Shows search results in a list fragment and drives a single music controller for them. Values
 * set in newInstance are read back in onAttach, and updateList later replaces the list and both
 * values in place. Playing an item resumes it if it is already current; otherwise it switches the
 * current source. wasPlaying records whether the player was running at the last pause, so that a
 * visibility change or event 44 resumes only what was playing before. App events reach update
 * through an observer registered in onCreate and removed in onDestroy.
 */
package com.renrefen.megatron.search.view

import android.content.Context
import android.os.Bundle
import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter
import com.renrefen.megatron.common.bean.MusicMediaSource
import com.renrefen.megatron.music.control.MusicControlManager
import com.renrefen.megatron.music.control.base.MusicMediaControl
import com.renrefen.megatron.music.view.BaseMediaSourceFragment
import com.renrefen.megatron.search.presenter.SearchMediaSourcePresenter
import com.pelraria.business.app.event.AppEvent
import com.pelraria.business.app.observer.AppEventNotifier
import com.pelraria.lib.common.utils.EmptyChecks
import java.util.ArrayList
import java.util.Observable
import java.util.Observer

/**
 * 搜索媒体信息列表 Fragment
 */
@RequiresPresenter(SearchMediaSourcePresenter::class)
class SearchMediaSourceFragment : BaseMediaSourceFragment<SearchActivity, SearchMediaSourcePresenter>(), Observer {

    companion object {
        const val SEARCH_CONTENT_KEY = "key_search_content"
        const val SEARCH_LIST_KEY = "key_search_list"
        private const val TWO_LEVEL_URL_KEY = "key_two_lev_url"

        @JvmStatic
        fun newInstance(searchContent: String, list: ArrayList<MusicMediaSource>,
                        oneLevelUrl: String?, twoLevelUrl: String?): SearchMediaSourceFragment {
            val fragment = SearchMediaSourceFragment()
            val args = Bundle()
            args.putString(SEARCH_CONTENT_KEY, searchContent)
            args.putParcelableArrayList(SEARCH_LIST_KEY, list)
            // The one-level URL is stored under a literal key that this class does not read back.
            args.putString("key_one_lev_url", oneLevelUrl)
            args.putString(TWO_LEVEL_URL_KEY, twoLevelUrl)
            fragment.arguments = args
            return fragment
        }
    }

    private var twoLevelUrl: String? = null
    private var searchContent: String? = null

    var currentSource: MusicMediaSource? = null  // 当前播放的音频源
        private set

    private var wasPlaying: Boolean = false  // 播放器是否处于播放状态

    /**
     * Reads the search text and two-level URL from the arguments; a null value leaves the field
     * unchanged.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        arguments?.let {
            it.getString(TWO_LEVEL_URL_KEY)?.let {
                twoLevelUrl = it
            }
            it.getString(SEARCH_CONTENT_KEY)?.let {
                searchContent = it
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppEventNotifier.getInstance().addObserver(this)
    }

    override fun onUserInvisible() {
        // Pauses before the base call, recording in wasPlaying whether playback was running.
        pausePlayback()
        super.onUserInvisible()
    }

    /**
     * 更新搜索数据
     */
    fun updateList(list: MutableList<MusicMediaSource>?, searchContent: String, twoLevelUrl: String?) {
        this.searchContent = searchContent
        this.twoLevelUrl = twoLevelUrl
        // A null list is replaced by an empty one, so the adapter is cleared rather than left
        // showing old results.
        adapter.setNewData(list ?: ArrayList())
        adapter.notifyDataSetChanged()
    }

    /**
     * 通知列表 Fragment 播放
     */
    override fun notifyCategoryFragment(source: MusicMediaSource) {
        if (EmptyChecks.isEmpty(source)) return
        // Selecting the current source again resumes it instead of restarting playback.
        if (source == currentSource) {
            controller?.resume()
            return
        }
        if (!EmptyChecks.isEmpty(currentSource)) {
            // Clears the playing flag on the previous source before switching, so the flag stays
            // on the new source only.
            currentSource?.isPlaying = false
        }
        controller?.play(source)
        currentSource = source
    }

    override fun onDestroyView() {
        // Releases the player together with the view.
        controller?.release()
        super.onDestroyView()
    }

    override fun onDestroy() {
        AppEventNotifier.getInstance().deleteObserver(this)
        super.onDestroy()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        resumePlayback()
    }

    /**
     * 处理播放事件
     */
    private fun handlePlayEvent(event: AppEvent) {
        when (event.code) {
            4 -> {
                // A missing or non-Boolean payload counts as false. A report is sent only when the
                // payload is false, a source is current and wasPlaying is not set.
                val hasPlay = event.data as? Boolean ?: false
                if (hasPlay) return
                if (EmptyChecks.isEmpty(currentSource)) return
                if (wasPlaying) return
                presenter.reportPlayback(currentSource)
            }
            else -> { }
        }
    }

    /**
     * 处理播放控制事件：43 暂停当前播放，44 恢复此前被暂停的播放
     */
    private fun handleControlEvent(event: AppEvent) {
        // Control events are ignored until isReady is true.
        if (!isReady) return
        when (event.code) {
            43 -> {
                if (controller?.isPlaying() == true) pausePlayback()
            }
            44 -> {
                // Event 44 does nothing unless an earlier pause caught the player playing.
                if (!wasPlaying) return
                resumePlayback()
            }
            else -> { }
        }
    }

    /**
     * 恢复播放
     */
    private fun resumePlayback() {
        // Cleared once resumed, so a later resume event cannot restart what the user paused.
        if (wasPlaying) {
            controller?.resume()
            wasPlaying = false
        }
    }

    /**
     * 暂停播放
     */
    private fun pausePlayback() {
        // Records whether playback was running before pausing. A second pause while already paused
        // sets this to false, so a later resume does nothing.
        wasPlaying = controller?.isPlaying() == true
        controller?.pause()
    }

    /**
     * Uses the search text as the source id and the two-level URL as the source tag, with empty
     * strings when either is unset.
     */
    override fun getSourceId(): String = searchContent ?: ""

    override fun getSourceTag(): String = twoLevelUrl ?: ""

    override fun createController(): MusicMediaControl = MusicControlManager.getNewMusicController()

    override fun update(o: Observable?, arg: Any?) {
        val event = arg as? AppEvent
        // Each event goes through both handlers, which act on different codes.
        if (event != null) {
            handlePlayEvent(event)
            handleControlEvent(event)
        }
    }
}
