/*
 * Shows the same paged ring-video list as a main tab, with the type read from the fragment
 * arguments. Loading starts only when the tab first becomes visible, through onFirstVisible and
 * autoRefresh, rather than in initData. initView moves the refresh header and the list down by the
 * status bar height, because the tab content sits under that bar. The paging in showVideoList,
 * onRefresh and onLoadMore follows the same pageIndex rules: zero means replace, anything else
 * means append. A tapped video opens the player with channel and tab values supplied by the base
 * class.
 */
package com.renrefen.megatron.ring.view

import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.DecelerateInterpolator

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter
import com.gx.easttv.core.common.utils.ContextChecker
import com.renrefen.megatron.R
import com.renrefen.megatron.common.bean.HorizontalRingVideoItem
import com.renrefen.megatron.common.bean.RingVideoEntity
import com.renrefen.megatron.common.bean.RingVideoList
import com.renrefen.megatron.main.view.BaseMainTabFragment
import com.renrefen.megatron.ring.adapter.VideoListAdapter
import com.renrefen.megatron.ring.presenter.VideoListPresenter
import com.renrefen.megatron.video.videoring.view.activity.RingVideoActivity
import com.pelraria.business.app.interfaces.Layout
import com.pelraria.business.app.loadhintimpl.view.LoadHintView
import com.pelraria.business.app.loadhintimplconfig.ConfigFactory
import com.pelraria.business.smartrefresh.layout.SmartRefreshLayout
import com.pelraria.business.smartrefresh.layout.api.RefreshLayout
import com.pelraria.business.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.pelraria.business.smartrefresh.load.MusicRefreshHeader
import com.pelraria.lib.common.systembar.StatusBarUtils

@Layout(R.layout.fragment_video_list)
@RequiresPresenter(VideoListPresenter::class)
class VideoListFragment : BaseMainTabFragment<VideoListPresenter>(), VideoListAdapter.OnVideoActionListener, OnRefreshLoadMoreListener {

    private var pageIndex = 0
    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: VideoListAdapter? = null
    private var videoList: MutableList<RingVideoEntity>? = null
    private var loadContainer: View? = null
    private var loadHint: LoadHintView? = null
    private val pageSize = 10
    private var type = ""

    override fun initView() {
        refreshLayout = findView(R.id.refresh_layout)
        refreshLayout?.setReboundInterpolator(DecelerateInterpolator())

        recyclerView = findView(R.id.recyclerView)
        recyclerView?.setItemViewCacheSize(0)

        loadContainer = findView(R.id.load_container)
        // A dark-styled hint view that is only created here and handed out through getLoadHint.
        loadHint = ConfigFactory.create(ConfigFactory.TYPE_DARK)

        // 修改刷新 | 加载头的样式
        val headerView: MusicRefreshHeader = findChildView(R.id.refresh_header)
        // The header's top padding grows by 40dp and, from KitKat on, also by the status bar
        // height. For example, a paddingTop of 0 with 40dp as 120 px and a 72 px status bar gives
        // 192 px for the header and 72 px more top padding for the list.
        var refreshExpend = headerView.paddingTop + resources.getDimensionPixelOffset(R.dimen.dp_40)
        var recyclerPaddingTop = recyclerView?.paddingTop ?: 0
        // Below KitKat no status bar height is added to either padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 状态栏高度
            val statusHeight = StatusBarUtils.getStatusBarHeight(activity)
            refreshExpend += statusHeight
            recyclerPaddingTop += statusHeight
        }
        headerView.setPadding(headerView.paddingLeft, refreshExpend, headerView.paddingRight, headerView.paddingBottom)

        refreshLayout?.apply {
            setEnableOverScrollDrag(false)
            setEnableAutoLoadMore(true)
            setEnableLoadMore(true)
            setEnableOverScrollBounce(true)
        }

        layoutManager = LinearLayoutManager(context)
        videoList = mutableListOf()
        adapter = VideoListAdapter(videoList)
        recyclerView?.apply {
            // The extra top padding keeps the first row out from under the status bar.
            setPadding(paddingLeft, recyclerPaddingTop, paddingRight, paddingBottom)
            layoutManager = this@VideoListFragment.layoutManager
            adapter = this@VideoListFragment.adapter
        }
    }

    override fun initListener() {
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        adapter?.setOnVideoActionListener(this)
        adapter?.setOnVideoClickListener(object : VideoListAdapter.OnVideoClickListener {
            override fun onVideoClick(entity: RingVideoEntity?) {
                // Passes the channel and tab values from the base class where the activity passes
                // its level URLs.
                RingVideoActivity.start(context, videoList, entity, type, getChannelId(), getTabSource(), getTabRefer(), getTabExtra())
            }
        })
    }

    override fun initData() {
        // Without arguments the type stays an empty string.
        arguments?.let { bundle ->
            this.type = bundle.getString(BUNDLE_TYPE, "")
        }
    }

    override fun onVideoAction(ringVideoEntity: RingVideoEntity) {
        getPresenter()?.handleVideoAction(ringVideoEntity)
    }

    fun showVideoList(list: RingVideoList?, refresh: Boolean) {
        val tmpList = list?.videorings ?: emptyList() //分页接口的数据
        val tmpItems = VideoListAdapter.wrapItems(tmpList) //分页接口的数据包装成adapter需要的类型
        val totalnum = list?.totalnum ?: 0
        val pagenum = list?.pagenum ?: 0
        val pagesize = list?.pagesize ?: pageSize
        // Same page test as elsewhere: with total 30 and page size 10, pagenum 2 compares 3 > 3,
        // which ends paging and adds the horizontal tail row.
        val hasNext = hasNextPage(totalnum, pagenum + 1, pagesize)
        if (hasNext == false) {
            //如果没有下一页了，增加横向viewpager，放入尾部
            tmpItems.add(HorizontalRingVideoItem())
        }
        // Zero after onRefresh, so this result replaces both the entity list and the adapter rows;
        // other pages are appended.
        if (pageIndex == 0) {
            videoList?.clear()
            videoList?.addAll(tmpList)
            adapter?.replaceData(tmpItems)
        } else {
            videoList?.addAll(tmpList)
            adapter?.addData(tmpItems)
        }
        pageIndex++
        refreshLayout?.setEnableLoadMore(hasNext)
        finishLoading(refresh)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Reset first so the refreshed page replaces the list rather than being added to it.
        pageIndex = 0
        getPresenter()?.refreshVideoList(this.type)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Sends the count of pages already shown as the next page index.
        getPresenter()?.loadVideoList(this.type, pageIndex, pageSize)
    }

    fun finishLoading(refresh: Boolean) {
        // After detach the context can be invalid, and then the indicators are left untouched.
        if (ContextChecker.isInvalid(context)) {
            return
        }

        if (refresh) {
            refreshLayout?.finishRefresh()
        } else {
            refreshLayout?.finishLoadMore()
        }
    }

    private fun hasNextPage(total: Int, pageIndex: Int, pageSize: Int = this.pageSize): Boolean {
        // A page size of zero or less counts as 1, so the division cannot be by zero.
        val max = (if (pageSize > 0) pageSize else 1).toDouble()
        return Math.ceil(total.toDouble() / max) > pageIndex
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // The first load waits until the tab is first shown.
        autoRefresh()
    }

    /**
     * Returns the load_container view typed as Any?.
     */
    fun getLoadContainer(): Any? {
        return loadContainer
    }

    fun getLoadHint(): LoadHintView? {
        return loadHint
    }

    fun autoRefresh() {
        refreshLayout?.autoRefresh()
    }

    companion object {

        const val BUNDLE_TYPE = "type"

        @JvmStatic
        fun newInstance(type: String?, oneLevUrl: String?): VideoListFragment {
            val fragment = VideoListFragment()
            val bundle = Bundle()
            bundle.putString(BUNDLE_TYPE, type)
            bundle.putString("key_one_lev_url", oneLevUrl)
            fragment.arguments = bundle
            return fragment
        }
    }
}
