/*
 * Presenter for VideoListFragment that also drives the load-hint layer over the fragment's load
 * container. Only refresh answers change that layer. A refresh with no rows shows the empty hint,
 * one with rows shows content, and a failed refresh shows the error or no-network hint depending
 * on connectivity when the failure arrives. Load-more answers never touch the layer.
 */
package com.renrefen.megatron.ring.presenter

import android.view.View
import com.renrefen.megatron.common.bean.RingVideoEntity
import com.renrefen.megatron.common.bean.RingVideoList
import com.renrefen.megatron.ring.api.RingVideoApi
import com.renrefen.megatron.ring.view.VideoListFragment
import com.pelraria.business.app.base.activity_fragment.BaseLoadHintFragment
import com.pelraria.business.app.base.callback.ResultCallback
import com.pelraria.business.app.loadhintimpl.config.LoadHintConfig
import com.pelraria.lib.common.log.LogUtils
import com.pelraria.lib.common.utils.NetworkUtil

/**
 * 视频铃声列表 Presenter. The first page shows its state (empty, error, no network) over the
 * fragment's load container; tapping that hint refreshes again.
 */
class VideoListPresenter : BaseLoadHintFragment<VideoListFragment>() {

    /**
     * A refresh always asks for page 0.
     */
    fun refreshVideoList(type: String) = load(type, 0, SubVideoListPresenter.PAGE_SIZE, true)

    fun loadVideoList(type: String, pageIndex: Int, pageSize: Int) = load(type, pageIndex, pageSize, false)

    /**
     * A detached fragment has a null context, which VideoRingSaver turns into its failure toast.
     */
    fun handleVideoAction(entity: RingVideoEntity) = VideoRingSaver.save(context, entity)

    /**
     * Returns null once the fragment's view is gone, and so does the hint config below.
     */
    override fun getLoadHintTarget(): Any? = view?.getLoadContainer()

    override fun getLoadHintConfig(): LoadHintConfig? = view?.getLoadHint()

    override fun onReload(reloadType: Int, loadView: View?) {
        // The hint is cleared before the fragment's autoRefresh runs. reloadType and loadView are
        // not used.
        showContent()
        view?.autoRefresh()
    }

    private fun load(type: String, pageIndex: Int, pageSize: Int, refresh: Boolean) {
        RingVideoApi.loadVideoList(type, pageIndex, pageSize, object : ResultCallback<RingVideoList?> {
            override fun onSuccess(response: RingVideoList?) {
                if (isHostGone()) return
                if (refresh) {
                    // isNullOrEmpty covers a null page as well as a page whose videorings is null
                    // or empty; for example, a null response on refresh gives showEmpty.
                    if (response?.videorings.isNullOrEmpty()) showEmpty() else showContent()
                }
                view?.showVideoList(response, refresh)
            }

            override fun onFailure(code: Int, message: String) {
                LogUtils.e("code = $code, message = $message")
                if (isHostGone()) return
                if (refresh) {
                    // The network is checked when the failure arrives, not when the request
                    // started.
                    if (NetworkUtil.isNetworkAvailable(context)) showError() else showNetError()
                }
                // finishLoading runs for both refresh and load-more, so the fragment can end its
                // loading state either way.
                view?.finishLoading(refresh)
            }
        })
    }
}
