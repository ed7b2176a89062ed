/*
 * Main tab that hosts a VideoListFragment of hot video rings under R.id.fl_ring_list, created with
 * the tab's channel id. The more view opens SubVideoListActivity with the newest type and the same
 * channel id.
 */
package com.renrefen.megatron.ring.view

import android.view.View
import com.renrefen.megatron.R
import com.renrefen.megatron.main.view.BaseMainTabFragment
import com.pelraria.business.app.base.activity_fragment.BaseLoadHintFragment
import com.pelraria.business.app.interfaces.Layout

/**
 * 视频铃声 Tab (tab 1000): the hot video rings in a VideoListFragment, and a "more" entry that
 * opens the newest ones in SubVideoListActivity.
 */
@Layout(R.layout.fragment_ring)
class RingFragment : BaseMainTabFragment<BaseLoadHintFragment<RingFragment>>() {

    override fun initView() {
        // Added once; a re-created view finds the list the fragment manager restored.
        if (childFragmentManager.findFragmentById(R.id.fl_ring_list) == null) {
            // commitNow adds the child at once, so the list fragment exists by the time initView
            // returns.
            childFragmentManager.beginTransaction()
                .add(R.id.fl_ring_list, VideoListFragment.newInstance(TYPE_HOT, getChannelId()))
                .commitNow()
        }
    }

    override fun initListener() {
        findView<View>(R.id.tv_ring_more).setOnClickListener {
            // The title comes from resources, and TYPE_NEW asks the sub-list for the newest rings
            // rather than the hot ones shown in this tab.
            SubVideoListActivity.launch(context, getString(R.string.ring_more_title), TYPE_NEW, getChannelId(), "", "", "")
        }
    }

    /**
     * Called when the tab is left. The list shows covers only and plays nothing; ring videos play
     * in RingVideoActivity, which pauses itself.
     */
    fun pauseRing() {
    }

    companion object {
        /**
         * Type values handed to the list screens.
         */
        const val TYPE_HOT = "hot"
        const val TYPE_NEW = "new"
    }
}
