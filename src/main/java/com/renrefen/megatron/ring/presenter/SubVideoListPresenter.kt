/*
 * Presenter for SubVideoListActivity's list. Both load paths go through load with a refresh flag,
 * which the activity uses to replace the list or append to it. It keeps no paging state: load-more
 * callers pass the page index and size, while refresh always asks for page 0 with PAGE_SIZE.
 */
package com.renrefen.megatron.ring.presenter

import com.renrefen.megatron.common.bean.RingVideoEntity
import com.renrefen.megatron.common.bean.RingVideoList
import com.renrefen.megatron.ring.api.RingVideoApi
import com.renrefen.megatron.ring.view.SubVideoListActivity
import com.pelraria.business.app.base.activity_fragment.BaseLoadHintFragment
import com.pelraria.business.app.base.callback.ResultCallback
import com.pelraria.business.common.toast.ToastUtil
import com.pelraria.lib.common.log.LogUtils

/**
 * 视频铃声子列表 Presenter
 */
class SubVideoListPresenter : BaseLoadHintFragment<SubVideoListActivity>() {

    /** Loads the first page; the answer replaces the list. */
    fun refreshVideoList(type: String) = load(type, 0, PAGE_SIZE, true)

    /** Loads page pageIndex; the answer is appended. */
    fun loadVideoList(type: String, pageIndex: Int, pageSize: Int) = load(type, pageIndex, pageSize, false)

    /**
     * The host activity may be null here. VideoRingSaver then only shows its failure toast.
     */
    fun handleVideoAction(entity: RingVideoEntity) = VideoRingSaver.save(activity, entity)

    /**
     * A page goes to showVideoList; a failure only ends the refresh or load-more, so the list
     * stays as it was and the next pull asks again.
     */
    private fun load(type: String, pageIndex: Int, pageSize: Int, refresh: Boolean) {
        RingVideoApi.loadVideoList(type, pageIndex, pageSize, object : ResultCallback<RingVideoList?> {
            override fun onSuccess(response: RingVideoList?) {
                // A reply that arrives after the host is gone is dropped, so it never reaches a
                // destroyed view.
                if (isHostGone()) return
                view?.showVideoList(response, refresh)
            }

            override fun onFailure(code: Int, message: String) {
                // Every failure is logged, even one that arrives after the host is gone.
                LogUtils.e("code = $code, message = $message")
                if (isHostGone()) return
                ToastUtil.show("加载失败")
                view?.finishLoading(refresh)
            }
        })
    }

    companion object {
        /**
         * Ten rows per page. VideoListPresenter refreshes with this size too.
         */
        const val PAGE_SIZE = 10
    }
}
