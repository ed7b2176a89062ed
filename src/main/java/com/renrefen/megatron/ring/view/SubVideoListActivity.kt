/*
 * Shows a paged vertical list of ring videos for one type passed in the launch intent, and opens
 * the player when a video is tapped. launch packs a name, the type and four level URLs into
 * extras, and initData reads them back, sets the title and calls autoRefresh to start the first
 * load. The presenter answers through showVideoList, which merges each page into videoList (raw
 * entities for the player) and the adapter (wrapped rows), moves pageIndex on and closes the
 * refresh or load-more indicator. initListener and initData use the refreshLayout and adapter made
 * in initView, and their safe calls do nothing if those are still null.
 */
package com.renrefen.megatron.ring.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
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
import com.renrefen.megatron.ring.adapter.VideoListAdapter
import com.renrefen.megatron.ring.presenter.SubVideoListPresenter
import com.renrefen.megatron.video.videoring.view.activity.RingVideoActivity
import com.pelraria.business.app.base.activity_fragment.BaseActivity
import com.pelraria.business.smartrefresh.layout.SmartRefreshLayout
import com.pelraria.business.smartrefresh.layout.api.RefreshLayout
import com.pelraria.business.smartrefresh.layout.listener.OnRefreshLoadMoreListener

@RequiresPresenter(SubVideoListPresenter::class)
class SubVideoListActivity : BaseActivity<SubVideoListPresenter>(), VideoListAdapter.OnVideoActionListener, OnRefreshLoadMoreListener {
    companion object {

        const val EXTRA_TYPE = "type"
        const val EXTRA_NAME = "name"
        const val KEY_ONE_LEV_URL = "key_one_lev_url"
        const val KEY_TWO_LEV_URL = "key_two_lev_url"
        const val KEY_THREE_LEV_URL = "key_three_lev_url"
        const val KEY_FOUR_LEV_URL = "key_four_lev_url"

        @JvmStatic
        fun launch(context: Context?, name: String?, type: String?, oneLevUrl: String?, twoLevUrl: String?, threeLevUrl: String?, fourLevUrl: String?) {
            // With a null context the method returns without starting anything.
            context ?: return
            val intent = Intent(context, SubVideoListActivity::class.java)
            val bundle = Bundle()
            bundle.putString(EXTRA_NAME, name)
            bundle.putString(EXTRA_TYPE, type)
            bundle.putString(KEY_ONE_LEV_URL, oneLevUrl)
            bundle.putString(KEY_TWO_LEV_URL, twoLevUrl)
            bundle.putString(KEY_THREE_LEV_URL, threeLevUrl)
            bundle.putString(KEY_FOUR_LEV_URL, fourLevUrl)
            intent.putExtras(bundle)
            context?.startActivity(intent)
        }
    }

    /**
     * Counts the pages shown since the last refresh; 0 means the next result replaces the list,
     * and the value is also sent as the page number on load more.
     */
    private var pageIndex = 0
    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: VideoListAdapter? = null
    /**
     * Holds only raw entities, unlike the adapter, which may also hold a HorizontalRingVideoItem
     * at the end; this list is what RingVideoActivity receives.
     */
    private var videoList: MutableList<RingVideoEntity>? = null
    private var name: String? = ""
    private var type: String? = null
    private val pageSize = 10

    /**
     * Filled from the extras in initData and left empty when the intent has no extras.
     */
    var oneLevUrl: String = ""
        private set
    var twoLevUrl: String = ""
        private set
    var threeLevUrl: String = ""
        private set
    var fourLevUrl: String = ""
        private set

    override fun initView(bundle: Bundle?) {
        refreshLayout = findView(R.id.refresh_layout)
        refreshLayout?.setReboundInterpolator(DecelerateInterpolator())

        recyclerView = findView(R.id.recyclerView)
        // With a cache size of zero, rows that scroll off screen are not kept in the view cache
        // and are bound again when they return.
        recyclerView?.setItemViewCacheSize(0)

        findView<View>(R.id.tv_title_options).visibility = View.INVISIBLE
        findView<View>(R.id.title_bar_line).visibility = View.GONE
        setBackIcon(R.drawable.ic_white_back)

        refreshLayout?.apply {
            setEnableOverScrollDrag(false)
            setEnableAutoLoadMore(true)
            setEnableLoadMore(true)
            setEnableOverScrollBounce(true)
        }

        layoutManager = LinearLayoutManager(this)
        videoList = mutableListOf()
        adapter = VideoListAdapter(videoList)
        recyclerView?.apply {
            layoutManager = this@SubVideoListActivity.layoutManager
            adapter = this@SubVideoListActivity.adapter
        }
    }

    override fun getThemeColor(): Int = getStatusBarColor()

    override fun getLayoutId(): Int = R.layout.activity_sub_video_list

    override fun initListener() {
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        adapter?.setOnVideoActionListener(this)
        adapter?.setOnVideoClickListener(object : VideoListAdapter.OnVideoClickListener {
            override fun onVideoClick(entity: RingVideoEntity?) {
                // Without extras the level fields were never set, so empty strings are passed
                // explicitly.
                val bundle = intent.extras
                if (bundle != null) {
                    RingVideoActivity.start(this@SubVideoListActivity, videoList, entity, type, oneLevUrl, twoLevUrl, threeLevUrl, fourLevUrl)
                } else {
                    RingVideoActivity.start(this@SubVideoListActivity, videoList, entity, type, "", "", "", "")
                }
            }
        })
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
        // The response's page number is advanced by one before comparing, e.g. total 25 with page
        // size 10 gives 3 pages: pagenum 1 compares 3 > 2 (true), pagenum 2 compares 3 > 3
        // (false), so the horizontal tail row is added. A null list gives total 0 and no next
        // page.
        val hasNext = hasNextPage(totalnum, pagenum + 1, pagesize)
        if (hasNext == false) {
            //如果没有下一页了，增加横向viewpager，放入尾部
            tmpItems.add(HorizontalRingVideoItem())
        }
        // pageIndex is 0 on the first load and after onRefresh, so that result replaces both
        // lists; later pages are appended to both.
        if (pageIndex == 0) {
            videoList?.clear()
            videoList?.addAll(tmpList)
            adapter?.replaceData(tmpItems)
        } else {
            videoList?.addAll(tmpList)
            adapter?.addData(tmpItems)
        }
        // Advances even when the page is empty, so the next onLoadMore asks for the following
        // index.
        pageIndex++

        refreshLayout?.setEnableLoadMore(hasNext)
        finishLoading(refresh)
    }

    fun getStatusBarColor(): Int {
        return Color.parseColor("#1F1F22")
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Reset before the request so the answer replaces the list in showVideoList instead of
        // appending to it.
        pageIndex = 0
        getPresenter()?.refreshVideoList(this.type ?: "")
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getPresenter()?.loadVideoList(this.type ?: "", pageIndex, pageSize)
    }

    fun applyTitle(name: String?) {
        name?.let {
            setTitleText(it)
            setTitleTextColor(Color.parseColor("#ffffff"))
        }
    }

    fun finishLoading(refresh: Boolean) {
        // Skips the indicator calls once the activity is no longer valid.
        if (ContextChecker.isInvalid(this)) {
            return
        }

        if (refresh) {
            refreshLayout?.finishRefresh()
        } else {
            refreshLayout?.finishLoadMore()
        }
    }

    private fun hasNextPage(total: Int, pageIndex: Int, pageSize: Int = this.pageSize): Boolean {
        // A page size of zero or less is treated as 1, which keeps the division finite.
        val max = (if (pageSize > 0) pageSize else 1).toDouble()
        return Math.ceil(total.toDouble() / max) > pageIndex
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun initData(bundle: Bundle?) {
        val bundle = intent.extras
        if (bundle != null) {
            this.name = bundle.getString(EXTRA_NAME, "")
            this.type = bundle.getString(EXTRA_TYPE, "")
            this.oneLevUrl = bundle.getString(KEY_ONE_LEV_URL, "")
            this.twoLevUrl = bundle.getString(KEY_TWO_LEV_URL, "")
            this.threeLevUrl = bundle.getString(KEY_THREE_LEV_URL, "")
            this.fourLevUrl = bundle.getString(KEY_FOUR_LEV_URL, "")

        }

        // finish() does not end this method, so the title and autoRefresh below still run.
        if (type.isNullOrEmpty()) {
            finish()
        }

        applyTitle(name)

        // Starts the refresh, which reaches onRefresh and loads the first page.
        refreshLayout?.autoRefresh()
    }
}
