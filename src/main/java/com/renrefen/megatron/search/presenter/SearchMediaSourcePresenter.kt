/*
 * Requests search results page by page for the list fragment and reports playback of a search
 * result. A page response ends the refresh on the view and then shows the sources, while a failure
 * ends the refresh with the message. Short plays are collected in a shared list and sent along
 * with each report, and the list is cleared only after a longer play has been reported.
 */
package com.renrefen.megatron.search.presenter

import com.renrefen.megatron.common.bean.Attribute
import com.renrefen.megatron.common.bean.MusicMediaSource
import com.renrefen.megatron.music.presenter.BaseMediaSourcePresenter
import com.renrefen.megatron.report.SourceReporter
import com.renrefen.megatron.search.request.PagedSearch
import com.renrefen.megatron.search.view.SearchMediaSourceFragment
import com.pelraria.business.app.base.callback.ResultCallback
import com.pelraria.lib.common.utils.EmptyChecks
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 搜索媒体信息列表 Presenter
 */
class SearchMediaSourcePresenter : BaseMediaSourcePresenter<SearchMediaSourceFragment>() {

    /**
     * Keeps short-play records across reportPlayback calls until a report for a longer play
     * completes.
     */
    private val attributes = CopyOnWriteArrayList<Attribute>()

    override fun doRequestSources(
            type: String, pageNum: Int,
            pageSize: Int, keyword: String?, isRefresh: Boolean) = PagedSearch.search(
            type, pageNum, pageSize, keyword, object : ResultCallback<ArrayList<MusicMediaSource>> {

        override fun onSuccess(response: ArrayList<MusicMediaSource>) {
            if (isViewDetached()) return
            // Passes null as the message on success, while onFailure passes the error message.
            view?.finishRefresh(isRefresh, null)
            view?.showSources(response, isRefresh)
        }

        override fun onFailure(code: Int, message: String) {
            if (isViewDetached()) return
            view?.finishRefresh(isRefresh, message)
        }
    })

    /**
     * 上报
     */
    fun reportPlayback(source: MusicMediaSource?) {
        if (source != null) {
            var duration = 0L
            val gameLog = source.gameLog
            if (!EmptyChecks.isEmpty(gameLog)) {
                // Sets the total play time from the source's current position, then measures the
                // time played since the last pause.
                gameLog.totalPlayTime = source.currentDuration.toLong()
                duration = gameLog.totalPlayTime - gameLog.lastPausePlayTime
            }
            // Example: a total of 10000 and a last pause of 8500 give 1500, which is under 3000,
            // so the play is recorded as short; with an empty gameLog the duration stays 0 and the
            // play always counts as short.
            val isAttribute = duration < 3000
            if (isAttribute) {
                val attribute = Attribute(source.position, source.id, SourceReporter.getMediaType(source), "", duration)
                attributes.add(attribute)
            }
            SourceReporter.reportPlay(source.id, source.title, source.audiourl, 0, source.isLike,
                    source.maxDuration, source.gameLog, SourceReporter.formatAttributes(attributes),
                    source.setRingStatus, "", view.categoryId, view.sourceTag, "", "",
                    source.label, object : SourceReporter.ReportCallback {

                override fun onReported() {
                    // 短时播放的记录会随下一次上报一起发送
                    if (!isAttribute) {
                        attributes.clear()
                    }
                    if (!EmptyChecks.isEmpty(gameLog)) {
                        // Moves the pause mark up so the next report measures only the time played
                        // after this one.
                        gameLog.lastPausePlayTime = gameLog.totalPlayTime
                    }
                }
            })
        }
    }
}
