/*
 * Base list screen for music sources. It pages sources in through the presenter, shows them in a
 * RecyclerView, and tracks two rows: the selected one (clicked, waiting for the player) and the
 * playing one. Clicking a row records it as selected and passes it to the category fragment to
 * play. Broadcasts for play state, next track and progress then move the selection into the
 * playing slot, advance it, or redraw progress. The receiver and the app-event observer are added
 * in onCreate and removed in onDestroy. Subclasses supply the source id for requests and the media
 * controller.
 */
package com.renrefen.megatron.music.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gx.easttv.core.common.utils.ContextChecker;
import com.gx.easttv.core.common.utils.text.TextCompareUtils;
import com.renrefen.megatron.R;
import com.renrefen.megatron.common.util.AuthSessionHelper;
import com.renrefen.megatron.common.bean.Attribute;
import com.renrefen.megatron.common.bean.CloudControlConfig;
import com.renrefen.megatron.common.bean.GameLog;
import com.renrefen.megatron.common.bean.MusicMediaSource;
import com.renrefen.megatron.common.bean.StageTask;
import com.renrefen.megatron.global.CloudControlHelper;
import com.renrefen.megatron.music.adapter.MusicMediaSourceAdapter;
import com.renrefen.megatron.music.control.MusicControlProxy;
import com.renrefen.megatron.music.control.base.MusicMediaControl;
import com.renrefen.megatron.music.presenter.BaseMediaSourcePresenter;
import com.renrefen.megatron.report.SourceReporter;
import com.renrefen.megatron.report.pio.ActiveEvent;
import com.renrefen.megatron.report.pio.ActiveEventReporter;
import com.renrefen.megatron.search.view.SearchMediaSourceFragment;
import com.renrefen.megatron.utils.UnlockRecordStore;
import com.pelraria.business.AppContext;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.base.activity_fragment.BaseActivity;
import com.pelraria.business.app.base.activity_fragment.BaseFragment;
import com.pelraria.business.app.observer.AppEventNotifier;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.business.smartrefresh.layout.SmartRefreshLayout;
import com.pelraria.business.smartrefresh.layout.api.RefreshLayout;
import com.pelraria.business.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.pelraria.lib.common.log.LogUtils;
import com.pelraria.lib.common.utils.EmptyChecks;
import com.pelraria.lib.common.utils.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Description：音乐列表页面的基类Fragment，管理列表的播放状态及控制器{@link MusicMediaControl}
 */
public abstract class BaseMediaSourceFragment<ME extends BaseActivity, P extends BaseMediaSourcePresenter>
        extends BaseFragment<ME, P> implements BaseQuickAdapter.OnItemChildClickListener, MusicMediaSourceAdapter.SourceListener, Observer {

    protected RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    protected MusicMediaSourceAdapter adapter;
    protected StageTask stageTask;
    public static final String KEY_ONE_LEV_URL = "key_one_lev_url";
    public static final String KEY_AUTO_PLAY = "key_auto_play";
    /**
     * Row the user or auto-advance picked. It is cleared as soon as a play-state broadcast is
     * applied, and while it is null, play-state broadcasts are ignored.
     */
    private MusicMediaSource selectedSource;
    private MusicMediaSource playingSource;
    /**
     * Adapter position of playingSource; -1 means nothing has played on this page yet.
     */
    private int playingPosition = -1;
    private int selectedPosition = -1;
    /**
     * Default category id, replaced in readArguments when the KEY_ONE_LEV_URL argument is not
     * blank.
     */
    private String categoryId = "10004";
    private MusicMediaControl mediaController;
    public static final int PAGE_SIZE = 20;
    /**
     * Set on each row click to whether something was playing at that moment; it is only cleared
     * again in onVisible.
     */
    private boolean pendingAutoPlay;
    /**
     * Starts true, but readArguments overwrites it with false when arguments exist without
     * KEY_AUTO_PLAY. It stays true only when there are no arguments at all.
     */
    private boolean autoPlay = true;
    //待上报的短时播放记录
    private List<Attribute> reportAttributes = new CopyOnWriteArrayList<>();

    public void onStartDownload() {
        LogUtils.f("onStartDownload");
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Dispatches child-view clicks by view id. The `adapter` parameter is the generic one; the
        // like and ring branches read rows from this.adapter.
        if (EmptyChecks.isEmpty(adapter, view)) {
            return;
        }

        switch (view.getId()) {
            //收藏
            case R.id.tv_collection:
                getPresenter().onLikeClick(view, this
                        .adapter, position);
                break;
            case R.id.music_source_play_hot_zone:
                // Computed before selectSource changes any state, so it reflects the playback that
                // was in progress when the click arrived.
                pendingAutoPlay = !EmptyChecks.isEmpty(playingSource) && playingSource.isPlaying();
                selectSource(adapter, position);
                break;
            // This case falls through, so both set-ring buttons share one branch.
            case R.id.tv_set_ring:
                //设置铃声
            case R.id.tv_set_ring_eran_gold://设置铃声，赚金币
                ActiveEventReporter.report(ActiveEvent.MUSIC_PAGE_SET_RING_CLICK, null);
                MusicMediaSource clickSource = this.adapter.getItem(position);
                if (EmptyChecks.isEmpty(clickSource)) {
                    return;
                }
                //设置铃声之前必须登录
                if (!AccountManager.getInstance(getContext()).isLogin()) {
                    AuthSessionHelper.toLogin(getActivity());
                    return;
                }
                CloudControlConfig config = CloudControlHelper.getConfig();
                //云控关闭了设置铃声广告，或该铃声的记录为false时直接设置铃声，否则走广告
                boolean configControlEmpty = EmptyChecks.isEmpty(config);
                // With no cloud config this is false, and the choice rests only on the unlock
                // record. The record defaults to false for an unknown id, which means a direct set
                // without the ad.
                boolean setRingApiEnable = !configControlEmpty && !config.getSetRingAdCoinStatus();
                if (setRingApiEnable || !UnlockRecordStore.getBoolean(clickSource.getId(), false)) {
                    getPresenter().downloadAndSetRing(clickSource, position);
                } else {
                    getPresenter().startSetRingWithAd(clickSource, position);
                }
                break;
            case R.id.tv_set_color_ring:
                //设置彩铃
                MusicMediaSource musicMediaSource = this.adapter.getItem(position);
                getPresenter().setColorRing(view, musicMediaSource);
                break;
            default:
                break;
        }
    }

    /**
     * 列表资源回调，交给Presenter上报
     *
     * @param mediaSource 回调的资源
     */
    @Override
    public void onSourceBound(@NotNull MusicMediaSource mediaSource) {
        getPresenter().reportSourceClick(mediaSource);
    }

    /**
     * Applies a play or pause broadcast to the selected row. There are three cases: nothing played
     * yet, so the selection is adopted with its position; same id as the playing source, so the
     * object is swapped but the position kept; or a different id, so the old row is marked stopped
     * and redrawn before the selection takes its place. Every redraw tries
     * adapter.refreshPlayState and falls back to a full notifyItemChanged when that returns false.
     * The selection is cleared in every path.
     */
    private void handlePlayStateChange(Intent intent, MusicMediaSource intentMediaSource) {
        //没有选中的资源时不处理
        if (EmptyChecks.isEmpty(selectedSource, intent, intentMediaSource)) {
            return;
        }
        // 更新当前源的状态，暂停，播放
        boolean playing = intent.getBooleanExtra(MusicControlProxy.KEY_PLAY_STATE, false);
        // The state goes onto selectedSource, not onto the broadcast's own copy, because the
        // adapter rows hold selectedSource.
        selectedSource.setPlaying(playing);

        //表示页面第一次播放
        if (EmptyChecks.isEmpty(playingSource)) {
            playingSource = selectedSource;
            playingPosition = selectedPosition;
            LogUtils.f("页面第一次播放");
            if (!adapter.refreshPlayState(playingPosition, playingSource)) {
                adapter.notifyItemChanged(playingPosition);
            }
            clearSelection();
            return;
        }

        // The playing row is compared with the id in the broadcast, not with the selection.
        boolean sameId = TextCompareUtils.isEqual(playingSource.getId(), intentMediaSource.getId());
        if (sameId) {
            // playingPosition is left as is here: the same id is assumed to still sit at the same
            // row.
            playingSource = selectedSource;
            if (!adapter.refreshPlayState(playingPosition, playingSource)) {
                adapter.notifyItemChanged(playingPosition);
            }
            clearSelection();
        } else {
            playingSource.setPlaying(false);
            if (!adapter.refreshPlayState(playingPosition, playingSource)) {
                adapter.notifyItemChanged(playingPosition);
            }
            playingSource = selectedSource;
            playingPosition = selectedPosition;
            if (!adapter.refreshPlayState(playingPosition, playingSource)) {
                adapter.notifyItemChanged(playingPosition);
            }
            clearSelection();
        }
    }

    /**
     * Records a clicked or auto-chosen row as the selection. Items that are not MusicMediaSource,
     * and negative positions, are ignored.
     */
    private void selectSource(BaseQuickAdapter adapter, int pos) {
        if (EmptyChecks.isEmpty(adapter) || pos < 0) {
            return;
        }
        Object object = adapter.getItem(pos);
        if (!(object instanceof MusicMediaSource)) {
            return;
        }
        //记录选中的资源及位置
        selectedSource = (MusicMediaSource) object;
        selectedPosition = pos;
        // Runs before notifyCategoryFragment, so the category's current source is reported while
        // it is still current, before the new one replaces it.
        syncWithCategory(selectedSource);
        notifyCategoryFragment(selectedSource);
    }

    /**
     * 点赞
     */
    public void toggleLike(MusicMediaSource mediaSource, int position) {
        // Flips the like flag on the model and redraws the row. The toast text is chosen from the
        // state after the flip.
        if (EmptyChecks.isEmpty(adapter) || isDetached() || EmptyChecks.isEmpty(mediaSource)) {
            return;
        }
        if (position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        mediaSource.setLike(!mediaSource.isLike());
        ToastUtil.show(mediaSource.isLike() ? "点赞成功" : "取消成功", 0, true);
        if (!adapter.updateLikeState(mediaSource, position)) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Applies a progress broadcast to the playing row. It needs both extras, a matching id and a
     * max above zero; for example, max = 0 is logged and dropped. The model is updated first, so a
     * rebind can restore the values later.
     */
    private void updatePlayProgress(Intent intent, MusicMediaSource intentMediaSource) {
        if (EmptyChecks.isEmpty(intent, intentMediaSource)) {
            LogUtils.f("updateProgress: illegal exception!");
            return;
        }
        boolean hasMax = intent.hasExtra(MusicControlProxy.KEY_PLAY_DURATION_MAX);
        boolean hasProgress = intent.hasExtra(MusicControlProxy.KEY_PLAY_DURATION_PROGRESS);
        if (!hasMax || !hasProgress) {
            LogUtils.f("updateProgress: illegal exception!");
            return;
        }
        if (EmptyChecks.isEmpty(playingSource)) {
            return;
        }
        if (!TextCompareUtils.isEqual(playingSource.getId(), intentMediaSource.getId())) {
            return;
        }
        int max = intent.getIntExtra(MusicControlProxy.KEY_PLAY_DURATION_MAX, 0);
        if (max <= 0) {
            LogUtils.f("updateProgress: max = " + max);
            return;
        }
        int progressCurrent = intent.getIntExtra(MusicControlProxy.KEY_PLAY_DURATION_PROGRESS, 0);
        playingSource.setMaxDuration(max);
        playingSource.setCurrentDuration(progressCurrent);
        TextView value = (TextView) adapter.getViewByPosition(recyclerView, playingPosition, R.id.tv_play_progress);
        ProgressBar play_progress = (ProgressBar) adapter.getViewByPosition(recyclerView, playingPosition, R.id.play_progress);
        // The row views are null when the row is not bound (for example, scrolled away). A full
        // rebind then draws the progress from the model just updated.
        if (EmptyChecks.isEmpty(value) || EmptyChecks.isEmpty(play_progress)) {
            adapter.notifyItemChanged(playingPosition);
            return;
        }
        value.setText(adapter.formatDuration(progressCurrent));
        play_progress.setMax(max);
        play_progress.setProgress(progressCurrent);
        adapter.updateSetColorRing(playingPosition, playingSource);
    }

    /**
     * Handles a track-finished broadcast, but only for the source this page is playing. It resets
     * that row's progress and marks it stopped, then selects the next row and asks the category to
     * play it. For example, if row 19 of 20 rows finishes, next = 20 is not < 20, so nothing is
     * selected and only the category's source is reported. playingSource and playingPosition stay
     * set until the next play-state broadcast moves them.
     */
    private void playNextSource(MusicMediaSource currentSource) {
        if (EmptyChecks.isEmpty(this.playingSource, currentSource)) {
            return;
        }
        if (!TextCompareUtils.isEqual(playingSource.getId(), currentSource.getId())) {
            return;
        }
        LogUtils.f(getPageName() + " 下一首");
        getPresenter().reportAchievement("2", this.playingSource);
        this.playingSource.setMaxDuration(0);
        this.playingSource.setCurrentDuration(0);
        this.playingSource.setPlaying(false);
        if (!adapter.refreshPlayState(playingPosition, this.playingSource)) {
            adapter.notifyItemChanged(playingPosition);
        }
        int next = playingPosition + 1;
        if (next < adapter.getItemCount()) {
            this.selectedSource = adapter.getItem(next);
            this.selectedPosition = next;
            syncWithCategory(selectedSource);
            notifyCategoryFragment(selectedSource);
        } else {
            syncWithCategory(null);
        }
    }

    /**
     * Reports the playback of whatever the category fragment (or, failing that, the search
     * fragment) holds as current, found by class-name tag. Nothing is reported when no such
     * fragment or source exists, or when target has a matching id, so reselecting the same track
     * adds no report. A null target always reports.
     */
    private void syncWithCategory(MusicMediaSource target) {
        FragmentActivity activity = getActivity();
        if (EmptyChecks.isEmpty(activity)) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        if (EmptyChecks.isEmpty(fm)) {
            return;
        }

        MusicMediaSource categorySource = null;
        if (fm.findFragmentByTag(MusicCategoryFragment.class.getName()) instanceof MusicCategoryFragment) {
            categorySource = ((MusicCategoryFragment) fm.findFragmentByTag(MusicCategoryFragment.class.getName())).getPlayingSource();
        } else if (fm.findFragmentByTag(SearchMediaSourceFragment.class.getName()) instanceof SearchMediaSourceFragment) {
            categorySource = ((SearchMediaSourceFragment) fm.findFragmentByTag(SearchMediaSourceFragment.class.getName())).getCurrentSource();
        }

        if (EmptyChecks.isEmpty(categorySource)) {
            return;
        }
        if (!EmptyChecks.isEmpty(target)) {
            if (TextCompareUtils.isMatch(categorySource.getId(), target.getId())) {
                return;
            }
        }

        //上报分类页当前的资源
        reportPlayback(categorySource);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_music_category;
    }


    private void refreshSource(MusicMediaSource source) {
        if (EmptyChecks.isEmpty(stageTask, source)) {
            return;
        }
    }

    /**
     * Called from onAttach, so autoPlay and categoryId are set before any view or data setup reads
     * them.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (EmptyChecks.isEmpty(bundle)) {
            return;
        }
        autoPlay = bundle.getBoolean(KEY_AUTO_PLAY, false);
        String str = bundle.getString(KEY_ONE_LEV_URL);
        if (!EmptyChecks.isBlank(str)) {
            categoryId = str;
        }
    }

    /**
     * Key of the last loaded row, passed to the presenter as a paging cursor. It returns "" when
     * the list is empty or the last row is null.
     */
    private String getLastSourceKey() {
        List<MusicMediaSource> sources = adapter.getData();
        if (EmptyChecks.isEmpty(sources)) {
            return "";
        }
        MusicMediaSource source = sources.get(sources.size() - 1);
        if (EmptyChecks.isEmpty(source)) {
            return "";
        }
        return source.getKey();
    }

    @NonNull
    protected abstract String getSourceId();

    private void clearSelection() {
        selectedSource = null;
        selectedPosition = -1;
    }

    /**
     * Stores a non-null task and passes every loaded row through refreshSource. A null task is
     * ignored and the old one is kept.
     */
    public void updateStageTask(StageTask newStageTask) {
        if (EmptyChecks.isEmpty(newStageTask)) {
            return;
        }
        stageTask = newStageTask;
        if (this.adapter != null && this.adapter.getItemCount() > 0) {
            for (int i = 0, len = this.adapter.getItemCount(); i < len; i++) {
                MusicMediaSource source = this.adapter.getItem(i);
                refreshSource(source);
            }
        }
    }

    public void showToast(String text) {
        ToastUtil.show(text);
    }

    public void handleStageTasks(List<StageTask> stageTasks) {
        if (EmptyChecks.isEmpty(stageTasks) || isViewDestroyed()) {
            return;
        }
        // A null entry ends the loop with break, so tasks after it are not examined. If several
        // entries match, the last one is stored.
        for (StageTask stageTask : stageTasks) {
            if (EmptyChecks.isEmpty(stageTask)) {
                break;
            }

            String stageTaskId = stageTask.getId();
            String childTaskDec = stageTask.getChildTaskDec();

            boolean isSetRingTask = "200000850".equals(stageTaskId) && "设置铃声".equals(childTaskDec);
            if (isSetRingTask) {
                updateStageTask(stageTask);
            }
        }
    }

    public void showSources(List<MusicMediaSource> sources, boolean refresh) {
        if (sources == null) {
            // An empty list of its own in place of a null page: the adapter keeps it and later
            // pages are added to it, so it can't be shared.
            sources = new ArrayList<>();
        }
        // The total is read from the last item of the new page and compared with rows already
        // shown plus this page; a refresh replaces the shown rows, so only the page counts. For
        // example, 20 rows shown, a page of 20, total 50: 50 > 40, so more can load. With total
        // 40, nothing more loads. An empty page counts as loadable.
        boolean canLoadMore = sources.size() <= 0
                || sources.get(sources.size() - 1).getTotalNum() > (refresh ? 0 : adapter.getItemCount()) + sources.size();
        // Both the refresh and the load-more paths set the no-more-data state from the computed
        // flag.
        refreshLayout.setNoMoreData(!canLoadMore);
        for (MusicMediaSource source : sources) {
            refreshSource(source);
        }
        if (refresh) {
            adapter.setNewData(sources);
        } else {
            adapter.addData(sources);
        }
        // Auto-play acts once, on the first non-empty page, by selecting row 0. autoPlay is then
        // switched off so later pages don't restart playback.
        if (sources.size() > 0 && autoPlay) {
            selectSource(adapter, 0);
            autoPlay = false;
        }
    }

    protected String getPageName() {
        return null;
    }

    public String getExtraInfo() {
        return "";
    }

    /**
     * Ends the refresh or load-more indicator, chosen by `refresh`, so the layout can take the
     * next pull. Only connection-failure messages reach the user, as a toast rewritten by current
     * connectivity; other error texts are not shown here.
     */
    public void finishRefresh(boolean refresh, String errorMsg) {
        if (ContextChecker.isInvalid(getContext())) {
            return;
        }
        if (!EmptyChecks.isEmpty(errorMsg)) {
            if (errorMsg.contains("Failed to connect to")) {
                errorMsg = NetworkUtil.isConnected(AppContext.getContext()) ? "网络不佳，请重试" : "网络未连接，请连接后重试";
                ToastUtil.show(errorMsg);
            }
        }
        if (refresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Returns false when the source or file is missing; otherwise hands the file to the presenter
     * to set as the ring.
     */
    public boolean onRingDownloaded(MusicMediaSource source, int position, File file) {
        LogUtils.f("onDownloadRingSuccess: " + (file == null ? false : file.exists()));
        if (EmptyChecks.isEmpty(source, file)) {
            return false;
        }
        getPresenter().setRingFromFile(source, position, file);
        return true;
    }

    /**
     * 通知Category页面
     */
    protected void notifyCategoryFragment(MusicMediaSource mediaSource) {
        FragmentActivity activity = getActivity();
        if (EmptyChecks.isEmpty(activity)) {
            return;
        }
        // A source that is not playing has its progress zeroed, so the category starts it from a
        // cleared display.
        if (!mediaSource.isPlaying()) {
            mediaSource.setMaxDuration(0);
            mediaSource.setCurrentDuration(0);
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        if (EmptyChecks.isEmpty(fm)) {
            return;
        }
        Fragment fragment = fm.findFragmentByTag(MusicCategoryFragment.class.getName());
        if (fragment instanceof MusicCategoryFragment) {
            ((MusicCategoryFragment) fragment).playMediaSource(mediaSource);
        }
    }


    /**
     * Shows the success toast and updates the row's set-ring count, falling back to a full rebind
     * when the partial update returns false.
     */
    public void onRingSetSuccess(MusicMediaSource source, int position) {
        if (EmptyChecks.isEmpty(source)) {
            return;
        }
        ToastUtil.show("铃声设置成功");
        if (!adapter.updateSetRingCount(source, position)) {
            adapter.notifyItemChanged(position);
        }

    }

    public void showMessage(String msg) {
        ToastUtil.show(msg);
    }


    public String getCategoryId() {
        return categoryId;
    }

    protected abstract MusicMediaControl createController();

    //接收播放状态、下一首、播放进度的广播
    private BroadcastReceiver playStateReceiver = new BroadcastReceiver() {
        // Handles only the three player actions, and only when the broadcast carries a
        // MusicMediaSource extra; anything else is dropped before dispatch.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (EmptyChecks.isEmpty(intent)) {
                return;
            }
            String action = intent.getAction();
            if (MusicControlProxy.ACTION_PLAY_STATE_CHANGE.equals(action)
                    || MusicControlProxy.ACTION_PLAY_NEXT.equals(action)
                    || MusicControlProxy.ACTION_UPDATE_PROGRESS.equals(intent.getAction())) {
                Parcelable parcelable = intent.getParcelableExtra(MusicControlProxy.KEY_PLAY_SOURCE);
                if (!(parcelable instanceof MusicMediaSource)) {
                    return;
                }
                MusicMediaSource source = (MusicMediaSource) parcelable;
                switch (action) {
                    case MusicControlProxy.ACTION_PLAY_STATE_CHANGE:
                        handlePlayStateChange(intent, source);
                        break;
                    case MusicControlProxy.ACTION_PLAY_NEXT:
                        playNextSource(source);
                        break;
                    case MusicControlProxy.ACTION_UPDATE_PROGRESS:
                        updatePlayProgress(intent, source);
                        break;
                }
            }
        }
    };

    /**
     * Reports how long a source played. The time is current duration minus the last pause time;
     * with no game log it stays 0. For example, current 5000 and last pause 1000 give 4000, which
     * is not short. A short play (under 3000) is queued, and the whole queue is sent with every
     * report.
     */
    public void reportPlayback(MusicMediaSource source) {
        if (EmptyChecks.isEmpty(source)) {
            return;
        }
        long play_time = 0;
        GameLog gameLog = source.getGameLog();
        if (!EmptyChecks.isEmpty(gameLog)) {
            gameLog.setTotalPlayTime(source.getCurrentDuration());
            play_time = source.getCurrentDuration() - gameLog.getLastPausePlayTime();
        }
        boolean shortPlay = play_time < 3000;
        if (shortPlay) {
            reportAttributes.add(new Attribute(source.getPosition(), source.getId(),
                    SourceReporter.getSourceInfo(source), "", play_time));
        }
        getPresenter().reportSourceAction(source, SourceReporter.formatAttributes(reportAttributes), new SourceReporter.ReportCallback() {
            @Override
            public void onReported(boolean success) {
                // The queue is emptied only after a successful report of a play that is not short.
                // Short plays, and failed reports, keep it for the next send.
                if (success && !shortPlay) {
                    reportAttributes.clear();
                }
                if (!EmptyChecks.isEmpty(gameLog)) {
                    SourceReporter.reportGameLog(gameLog);
                }
            }
        });
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        readArguments();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The receiver is registered on the context here and unregistered in onDestroy; the two
        // calls must stay paired, or the receiver leaks or the unregister throws.
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MusicControlProxy.ACTION_PLAY_STATE_CHANGE);
        intentFilter.addAction(MusicControlProxy.ACTION_PLAY_NEXT);
        intentFilter.addAction(MusicControlProxy.ACTION_UPDATE_PROGRESS);
        getContext().registerReceiver(playStateReceiver, intentFilter);
        AppEventNotifier.getInstance().addObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the root view already built instead of inflating a new one, so the list and its
        // state survive view re-creation.
        if (rootView != null) {
            return rootView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        AppEventNotifier.getInstance().deleteObserver(this);
        getContext().unregisterReceiver(playStateReceiver);
        super.onDestroy();
    }

    /**
     * Creates the controller from createController on first use and returns that same instance on
     * every later call.
     */
    public MusicMediaControl getController() {
        ensureController();
        return mediaController;
    }

    private void ensureController() {
        if (!EmptyChecks.isEmpty(this.mediaController)) {
            return;
        }
        this.mediaController = createController();
    }

    /**
     * Rebinding the playing row when the page becomes visible redraws play state and progress that
     * may have changed while it was hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !EmptyChecks.isEmpty(adapter)) {
            if (playingPosition >= 0) {
                adapter.notifyItemChanged(playingPosition);
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only a cloud-config change is acted on, because that config feeds how a row is drawn;
        // other app events are ignored.
        if (arg instanceof AppEvent) {
            int flag = ((AppEvent) arg).getCode();
            if (flag == CloudControlHelper.EVENT_CONFIG_CHANGED) {
                refreshPlayingItem();
            }
        }
    }

    /**
     * Redraws the playing row after a config change. Exceptions from the redraw are swallowed, so
     * a failed redraw does not end the observer callback.
     */
    private void refreshPlayingItem() {
        if (EmptyChecks.isEmpty(playingSource, adapter)) {
            return;
        }
        if (playingPosition < 0) {
            return;
        }
        try {
            if (!adapter.refreshPlayState(playingPosition, this.playingSource)) {
                adapter.notifyItemChanged(playingPosition);
            }
        } catch (Exception e) {
            // 刷新列表项失败时忽略
        }
    }

    @Override
    public void initView() {
        refreshLayout = findView(R.id.smart_refresh_layout);
        refreshLayout.setReboundInterpolator(new DecelerateInterpolator());
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableOverScrollBounce(true);

        // The view cache is held at 1 row, and the adapter is bound to the RecyclerView, so
        // getViewByPosition can find bound row views for progress updates.
        recyclerView = findView(R.id.music_play_list);
        recyclerView.setItemViewCacheSize(1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new MusicMediaSourceAdapter();
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Search results passed in the arguments are preloaded into the list.
        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<MusicMediaSource> searchList = bundle.getParcelableArrayList(SearchMediaSourceFragment.SEARCH_LIST_KEY);
            if (!EmptyChecks.isEmpty(searchList)) {
                adapter.addData(searchList);
            }
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        Bundle bundle = getArguments();
        // Search pages skip the automatic refresh, which would replace the preloaded results.
        boolean wasSearch = bundle != null && !EmptyChecks.isEmpty(bundle.getString(SearchMediaSourceFragment.SEARCH_CONTENT_KEY));
        if (wasSearch) {
            return;
        }
        refreshLayout.autoRefresh();
    }

    @Override
    public void initListener() {
        adapter.setOnItemChildClickListener(this);
        adapter.setSourceListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh stops playback when a row is playing, because the rows, and with them
                // playingPosition, are about to be replaced.
                getPresenter().refreshSources(getSourceId(), PAGE_SIZE, getLastSourceKey());
                if (playingPosition >= 0) {
                    getController().stop();
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                int itemCount = adapter.getItemCount();
                // Fallback page number when no last item is usable. For example, 40 rows give 40 /
                // 20 - 1 = 1, and 0 rows give -1. When the last row exists, its own page number +
                // 1 and its page size are used instead.
                int pageNum = itemCount / PAGE_SIZE - 1;
                int pageSize = PAGE_SIZE;
                itemCount = adapter.getItemCount();
                if (itemCount > 0) {
                    MusicMediaSource lastItem = adapter.getItem(itemCount - 1);
                    if (lastItem != null) {
                        pageNum = lastItem.getPageNum() + 1;
                        pageSize = lastItem.getPageSize();
                    }
                }
                getPresenter().requestSources(getSourceId(), pageNum, pageSize, getLastSourceKey());
            }
        });
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The pending flag is dropped once a source is playing, so it lasts only until the page is
        // next shown with something playing.
        if (pendingAutoPlay && !EmptyChecks.isEmpty(playingSource)) {
            pendingAutoPlay = false;
        }
    }
}
