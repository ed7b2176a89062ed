/*
 * Fetches one page of music sources for a category and hands the result to the attached list
 * fragment. Both callbacks return early once the view has detached. The `refresh` flag is captured
 * from the caller, and the fragment uses it to choose between replacing rows and appending them.
 * On success the refresh or load-more indicator is closed before the rows are shown.
 */
package com.renrefen.megatron.music.presenter;

import com.renrefen.megatron.common.bean.MusicMediaSource;
import com.renrefen.megatron.music.api.MusicMediaSourceApi;
import com.renrefen.megatron.music.view.MusicCategoryMediaSourceFragment;
import com.pelraria.business.app.base.callback.Callback;
import com.pelraria.lib.common.log.LogUtils;

import java.util.List;

/**
 * desc   : 音乐分类列表的Presenter
 */
public class MusicCategoryMediaSourcePresenter extends BaseMediaSourcePresenter<MusicCategoryMediaSourceFragment> {

    @Override
    protected void doRequestSources(String id, int pageNum, int pageSize, String lastKey, final boolean refresh) {
        MusicMediaSourceApi.searchMusicMediaSources(id, pageNum, pageSize, lastKey,
                new Callback<List<MusicMediaSource>>() {
                    // Checks detachment again before calling the view, so the helper can also be
                    // reached from paths that have not checked it yet.
                    private void finishRefresh(boolean refresh, String message) {
                        if (MusicCategoryMediaSourcePresenter.this.isViewDetached()) {
                            return;
                        }
                        MusicCategoryMediaSourcePresenter.this.getMvpView().finishRefresh(refresh, message);
                    }

                    @Override
                    public void onError(int code, String message) {
                        // The error is logged before the detachment check, so it is recorded even
                        // when no view is left to tell.
                        LogUtils.f("code = " + code + ", message = " + message);
                        if (MusicCategoryMediaSourcePresenter.this.isViewDetached()) {
                            return;
                        }
                        finishRefresh(refresh, message);
                    }

                    @Override
                    public void onSuccess(List<MusicMediaSource> data) {
                        if (MusicCategoryMediaSourcePresenter.this.isViewDetached()) {
                            return;
                        }
                        // The indicator is closed first, then the page goes to showSources, where
                        // the refresh flag picks setNewData or addData.
                        finishRefresh(refresh, null);
                        MusicCategoryMediaSourcePresenter.this.getMvpView().showSources(data, refresh);
                    }
                });
    }
}
