/*
 * Drives paged loading of the video list for DouYinVideoFragment. refresh always asks for page 0,
 * and loadMore asks for nextPage unless a request is running or the end was reached. Both go
 * through request, which sets loading and isRefresh, calls HttpClient and hands the result to the
 * fragment. A non-empty page advances nextPage; an empty one sets noMore and appends a
 * placeholder.
 */
package com.renrefen.megatron.video.videodetail.presenter;

import com.pelraria.business.app.base.activity_fragment.BaseLoadHintFragment;
import com.pelraria.business.app.url.UrlResolver;
import com.renrefen.megatron.common.http.HttpClient;
import com.renrefen.megatron.common.http.ResponseCallback;
import com.renrefen.megatron.video.videodetail.bean.DouYinVideoEntity;
import com.renrefen.megatron.video.videodetail.view.fragment.DouYinVideoFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 抖音视频列表：下拉刷新取第一页（页码从 0 起），滑到末尾附近时取下一页；某页为空表示没有更多，显示占位页
 */
public class VideoDetailPresenter extends BaseLoadHintFragment<DouYinVideoFragment> {

    private static final int PAGE_SIZE = 10;

    /**
     * 当前请求是否为刷新（fragment 据此清空列表、结束刷新或加载更多）
     */
    public boolean isRefresh;
    private boolean loading;
    private boolean noMore;
    private int nextPage;

    public void refresh() {
        request(true);
    }

    public void loadMore() {
        // refresh skips this check, so it can start while a load more is in flight.
        if (loading || noMore) {
            return;
        }
        request(false);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * 没有网络且没有视频：盖上"暂无视频"层，点击后重新刷新
     */
    public void showNoNetwork() {
        if (isViewDetached()) {
            return;
        }
        getView().showNoVideoLayout();
    }

    private void request(final boolean refresh) {
        loading = true;
        isRefresh = refresh;
        final int page = refresh ? 0 : nextPage;
        Map<String, String> params = new HashMap<>();
        params.put("pagenum", String.valueOf(page));
        params.put("pagesize", String.valueOf(PAGE_SIZE));
        HttpClient.get(UrlResolver.detailListUrl, params, new ResponseCallback<VideoPage>() {
            @Override
            public void onSuccess(VideoPage result) {
                // Cleared before the detach check, so a response for a gone view still lets later
                // requests through.
                loading = false;
                if (isViewDetached()) {
                    return;
                }
                DouYinVideoFragment view = getView();
                List<DouYinVideoEntity> videos = result == null || result.data == null || result.data.list == null
                        ? new ArrayList<DouYinVideoEntity>() : result.data.list;
                // Recomputed on every success, so a refresh that returns videos clears an earlier
                // end of list.
                noMore = videos.isEmpty();
                // 刷新时先清空旧列表，再按结果追加
                view.appendVideos(videos);
                if (noMore) {
                    view.addPlaceholderEntity();
                } else {
                    // Example: refresh gets 10 videos from page 0, so nextPage becomes 1; if page
                    // 1 then comes back empty, noMore is set and nextPage stays 1.
                    nextPage = page + 1;
                }
                view.showLoadError(null);
            }

            @Override
            public void onFailure(String msg) {
                loading = false;
                if (isViewDetached()) {
                    return;
                }
                // nextPage and noMore are left as they were, so a retry asks for the same page.
                getView().reloadData(msg, false);
            }
        });
    }

    /**
     * Shape of the callback result; a missing level at any depth is treated as an empty page.
     */
    static class VideoPage {
        Page data;
    }

    static class Page {
        List<DouYinVideoEntity> list;
    }
}
