/*
 * Sends a single search for the entered text and hands the outcome to the attached SearchActivity
 * view. On success the result list is shown with the given two-level URL; on failure the code and
 * message are logged and a search-error state is shown for the same text.
 */
package com.renrefen.megatron.search.presenter

import com.renrefen.megatron.common.bean.MusicMediaSource
import com.renrefen.megatron.search.request.SearchRequest
import com.renrefen.megatron.search.view.SearchActivity
import com.pelraria.business.app.base.activity_fragment.BaseLoadHintFragment
import com.pelraria.business.app.base.callback.ResultCallback
import com.pelraria.lib.common.log.LogUtils

/**
 * 搜索 Activity Presenter
 */
class SearchActivityPresenter : BaseLoadHintFragment<SearchActivity>() {

    fun search(content: String, twoLevUrl: String) = SearchRequest.search(content,
            object : ResultCallback<ArrayList<MusicMediaSource>> {

                override fun onSuccess(response: ArrayList<MusicMediaSource>) {
                    // Skips view updates once the view is detached, since the response can arrive
                    // after it is gone.
                    if (isViewDetached()) return
                    view?.showResults(content, response, twoLevUrl)
                }

                override fun onFailure(code: Int, message: String) {
                    LogUtils.e("code = $code, message = $message")
                    if (isViewDetached()) return
                    view?.showSearchError(content)
                }
            })
}
