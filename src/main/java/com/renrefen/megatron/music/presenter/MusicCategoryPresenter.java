package com.renrefen.megatron.music.presenter;

import com.pelraria.business.app.base.activity_fragment.BaseLoadHintFragment;
import com.pelraria.business.app.base.callback.Callback;
import com.pelraria.business.app.base.callback.ResultCallback;
import com.pelraria.lib.common.utils.EmptyChecks;
import com.renrefen.megatron.common.bean.CloudControlConfig;
import com.renrefen.megatron.common.bean.HotSearch;
import com.renrefen.megatron.common.bean.MusicCategory;
import com.renrefen.megatron.common.bean.MusicMediaSource;
import com.renrefen.megatron.global.CloudControlHelper;
import com.renrefen.megatron.music.adapter.MusicCategoryMediaSourcePageAdapter.CategoryPageItem;
import com.renrefen.megatron.music.adapter.MusicNavigatorAdapter;
import com.renrefen.megatron.music.api.MusicCategoryApi;
import com.renrefen.megatron.music.view.MusicCategoryFragment;
import com.renrefen.megatron.music.view.VideoColorRingFragment;
import com.renrefen.megatron.report.SourceReporter;
import com.renrefen.megatron.search.request.HotSearchRequest;
import com.renrefen.megatron.widget.CompatViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the music tab: its categories and hot search words from the server, the video
 * colour-ring page at index 1 while the cloud config turns it on, and the play time of the song
 * left playing when the tab is left.
 */
public class MusicCategoryPresenter extends BaseLoadHintFragment<MusicCategoryFragment> {

    private static final String VIDEO_PAGE_TITLE = "视频彩铃";

    public void loadCategories() {
        MusicCategoryApi.loadCategories(new Callback<ArrayList<MusicCategory>>() {
            @Override
            public void onSuccess(ArrayList<MusicCategory> categories) {
                if (!isViewDetached()) {
                    getView().setCategories(categories);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (!isViewDetached()) {
                    getView().onCategoriesLoadFailed();
                }
            }
        });
    }

    public void loadHotSearch() {
        HotSearchRequest.loadHotSearch(new ResultCallback<List<HotSearch>>() {
            @Override
            public void onSuccess(List<HotSearch> list) {
                if (!isViewDetached()) {
                    getView().showHotSearch(list);
                }
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    /**
     * Puts the video colour-ring page at index 1 when the cloud config shows it (isShowRbt) and
     * takes it out when it doesn't. When the pages changed, the pager, the navigator and the
     * offscreen limit are refreshed here and true is returned; false leaves that to the caller.
     */
    public boolean refreshPages(List<CategoryPageItem> items, MusicNavigatorAdapter navigatorAdapter, CompatViewPager viewPager) {
        if (EmptyChecks.isEmpty(items)) {
            return false;
        }
        CloudControlConfig config = CloudControlHelper.getConfig();
        boolean show = config != null && config.isShowRbt();
        boolean shown = items.size() > 1 && items.get(1).getFragment() instanceof VideoColorRingFragment;
        if (show == shown) {
            return false;
        }
        if (show) {
            items.add(1, new CategoryPageItem(new MusicCategory("", VIDEO_PAGE_TITLE), new VideoColorRingFragment()));
        } else {
            items.remove(1);
        }
        viewPager.getAdapter().notifyDataSetChanged();
        navigatorAdapter.notifyDataSetChanged();
        viewPager.setOffscreenPageLimit(Math.max(3, items.size()));
        return true;
    }

    /** Reports the time the song has played since its last report. */
    public void recordPlayingSource(MusicMediaSource source) {
        if (source == null || source.getGameLog() == null) {
            return;
        }
        SourceReporter.reportGameLog(source.getGameLog());
    }
}
