/*
 * Runs a vertically paged video feed. A RecyclerView driven by ViewPagerLayoutManager shows one
 * VideoPlayable page per entry of videoList, and pageChangeListener pauses the page being left,
 * starts the newly selected one, asks the presenter for more data near the end and requests ad
 * material through VideoAdManager. The presenter sends data back through appendVideos,
 * addPlaceholderEntity, reloadData and showLoadError, and mRowKeyList holds the rowkeys already
 * appended so later batches can drop repeats. initialize runs initData before initViews because
 * the adapter and ad manager are built over the videoList that initData fills from the launching
 * Intent. Show and hide callbacks and app events 43 and 44 go through resumePlayback and
 * pausePlayback, and the hardware volume keys change the music stream by volumeStep.
 */
package com.renrefen.megatron.video.videodetail.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core.common.utils.ContextChecker;
import com.renrefen.megatron.R;
import com.renrefen.megatron.common.bean.BannerConfig;
import com.renrefen.megatron.floattimer.FloatTimerManager;
import com.renrefen.megatron.global.BannerControl;
import com.renrefen.megatron.main.view.BaseMainTabFragment;
import com.renrefen.megatron.video.ad.VideoAdManager;
import com.renrefen.megatron.video.videodetail.bean.DouYinVideoEntity;
import com.renrefen.megatron.video.videodetail.presenter.VideoDetailPresenter;
import com.renrefen.megatron.video.videodetail.tracker.VideoSessionTracker;
import com.renrefen.megatron.video.videodetail.view.adapter.VideoPageAdapter;
import com.renrefen.megatron.video.videodetail.view.cutomviewpager.CustomRecyclerView;
import com.renrefen.megatron.video.videodetail.view.cutomviewpager.PageChangeListener;
import com.renrefen.megatron.video.videodetail.view.cutomviewpager.ViewPagerLayoutManager;
import com.renrefen.megatron.video.videodetail.view.widget.DouYinAudioView;
import com.renrefen.megatron.video.videodetail.view.widget.DouYinGuideView;
import com.renrefen.megatron.video.videodetail.view.widget.DouYinLowerVoiceView;
import com.renrefen.megatron.video.videodetail.view.widget.DouYinVideoPageView;
import com.renrefen.megatron.video.videodetail.view.widget.DouYinViewDragLayout;
import com.renrefen.megatron.video.videodetail.view.widget.VideoPlayable;
import com.renrefen.megatron.widget.BannerControlView;
import com.prefaceio.tracker.PrefaceIO;
import com.prefaceio.tracker.TrackMethodHook;
import com.pelraria.business.AppContext;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.interfaces.Layout;
import com.pelraria.business.app.loadhintimpl.view.LoadHintView;
import com.pelraria.business.app.loadhintimplconfig.ConfigFactory;
import com.pelraria.business.app.observer.AppEventNotifier;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.business.smartrefresh.layout.SmartRefreshLayout;
import com.pelraria.business.smartrefresh.layout.api.RefreshLayout;
import com.pelraria.business.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.pelraria.business.smartrefresh.load.MusicRefreshHeader;
import com.pelraria.lib.common.systembar.StatusBarUtils;
import com.pelraria.lib.common.utils.EmptyChecks;
import com.pelraria.lib.common.utils.NetworkUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * 抖音视频
 */
@RequiresPresenter(VideoDetailPresenter.class)
@Layout(R.layout.fragment_douyin_video)
public class DouYinVideoFragment extends BaseMainTabFragment<VideoDetailPresenter>
        implements DouYinViewDragLayout.OnDragListener {


    /**
     * Looked up by position through getViewAt to find the page view for an index; it shares
     * videoList with this fragment.
     */
    private VideoPageAdapter pageAdapter;
    /**
     * Page chosen by the most recent onPageSelected; it is also the page muted when the tab is
     * deselected and unmuted by refreshCurrentPage.
     */
    private VideoPlayable currentPage;

    /**
     * Rowkeys of the videos appended so far, seeded from the Intent; appendVideos skips incoming
     * entries whose rowkey is already here, and a refresh clears it.
     */
    private List<String> mRowKeyList = new ArrayList<>();
    /**
     * The same list instance is handed to VideoPageAdapter and VideoAdManager, so the pages change
     * by mutating this list and calling notifyDataSetChanged; reassigning the field would leave
     * those two on the old list.
     */
    private List<DouYinVideoEntity> videoList = new ArrayList<>();
    /**
     * Holds only the videos passed in the Intent and is never cleared, so notifyPageSelected posts
     * only for positions inside that first set.
     */
    private ArrayList<DouYinVideoEntity> allVideos = new ArrayList<>();
    private LoadHintView loadHintView;

    private SmartRefreshLayout refreshLayout;

    private ViewPagerLayoutManager layoutManager;

    /**
     * Intent extra keys read by initData; the item position and size extras default to 0 when
     * absent.
     */
    public static final String ROWKEY_LIST = "rowkey_list";
    public static final String VIDEO_LIST = "video_list";
    public static final String ENTRY_INFO = "entry_info";
    public static final String ITEM_X = "item_x";
    public static final String ITEM_Y = "item_y";
    public static final String ITEM_HEIGHT = "item_height";
    public static final String ITEM_WIDTH = "item_width";

    /**
     * 每次调节音量的步长
     */
    private int volumeStep = 1;
    /**
     * Read once in initData; it stays 0 when there is no AudioManager, in which case
     * getVolumeRatio divides by 1.
     */
    private int maxVolume;
    /**
     * Re-read from the system on each resumePlayback, so volume changes made elsewhere are picked
     * up only then.
     */
    private int currentVolume;
    /**
     * 暂停之后，重新回来，是否播放
     */
    private boolean wasPlaying;

    private AudioManager audioManager;
    private String fromSource;

    /**
     * Index in videoList of the last page selected in range; it sets the scroll direction of the
     * next selection and is the page that pause, resume, back and drag handling act on.
     */
    private int currentPosition;
    private long timestamp;
    /**
     * 初始方向定义为向下滑动
     */
    private String scrollDirection = "down";
    /**
     * Ensures selectPage(0) is posted just once, for the first non-empty batch or placeholder, so
     * the first page starts playing once data arrives.
     */
    private boolean firstLoad = true;

    private VideoAdManager adManager;
    private DouYinAudioView audioView;
    private CustomRecyclerView recyclerView;
    private ImageView closeButton;
    private DouYinGuideView guideView;
    private DouYinLowerVoiceView lowerVoiceView;

    private BannerControlView topBanner;
    private BannerControlView middleBanner;

    private RelativeLayout loadContainer;

    private PageChangeListener pageChangeListener = new PageChangeListener() {
        @Override
        public void onPageReleased(int pos) {
            // getPageWidget returns null when no VideoPlayable view is found for this index, so a
            // page that is already gone is skipped.
            VideoPlayable playable = getPageWidget(pos);
            if (playable != null) {
                playable.pause();
            }
        }

        @Override
        public void onPageSelected(int position) {
            VideoPlayable previousPage = currentPage;
            // The old page is paused before the new one starts, so the two never play together.
            if (previousPage != null && previousPage.isPlaying()) {
                previousPage.pause();
            }
            // Requests the next page when three or fewer entries remain from here: with 10 videos,
            // position 7 leaves 3 and loads, position 6 leaves 4 and does not; a position at or
            // past the end never matches.
            if (videoList.size() > position && videoList.size() - position <= 3) { //还有三条的时候加载下一页
                getPresenter().loadMore();
            }
            // Moving from 2 to 3 gives 1 and "up", from 3 to 2 gives -1 and "down"; reselecting
            // the same index counts as "up".
            int direction = currentPosition <= position ? 1 : -1;
            scrollDirection = direction > 0 ? "up" : "down";
            // currentPage still refers to the page being left here, because it is reassigned only
            // on the next statement.
            if (currentPage != null) {
                setPageMuted(currentPage, scrollDirection, false);
            }
            currentPage = getPageWidget(position);
            if (currentPage != null) {
                currentPage.play(scrollDirection);
            }
            if (position >= 0 && videoList.size() > position) {
                DouYinVideoEntity entity = videoList.get(position);
                // Only an entry with no ad material triggers an ad request, passing the entity's
                // own idx minus one, so idx 5 sends 4 along with the page position and direction.
                if (entity.getAdMaterial() == null) {
                    int preIdx = entity.getIdx() - 1;
                    loadAdMaterial(preIdx, position, scrollDirection);
                }
                // currentPosition moves only for an index inside videoList, so an out-of-range
                // selection keeps the old index as the basis for the next direction.
                currentPosition = position;
                notifyPageSelected(currentPosition);
            }
        }

        @Override
        public void onScrollStateChanged(int state) {
            // 停在最后一条且有网络时加载下一页
            if (state == RecyclerView.SCROLL_STATE_IDLE && currentPosition == videoList.size() - 1 && NetworkUtil.getNetworkType(activity)
                    != NetworkUtil.NETWORK_NONE) {
                // Triggered only when scrolling comes to rest on the last entry with some network;
                // the presenter is then marked as loading as well.
                getPresenter().loadMore();
                getPresenter().setLoading(true);
            }
        }
    };
    private VideoSessionTracker videoTracker;
    private int itemX;
    private int itemY;
    private int itemHeight;
    private int itemWidth;

    /**
     * Dismisses at most one view per call, and the guide takes precedence when both are showing.
     */
    private void dismissGuides() {
        if (guideView.isShowing()) {
            guideView.dismiss();
        } else if (lowerVoiceView.isShowing()) {
            lowerVoiceView.dismiss();
        }
    }

    /**
     * For example currentVolume 6 with maxVolume 15 gives 0.4; a maxVolume of 0 is replaced by 1
     * so there is no division by zero.
     */
    private float getVolumeRatio() {
        return currentVolume * 1.0f / (maxVolume == 0 ? 1 : maxVolume);
    }

    /**
     * Falls back to 0 when the AudioManager could not be obtained.
     */
    private int getSystemVolume() {
        return EmptyChecks.isEmpty(audioManager) ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Clamped at maxVolume: at 15 of 15 a step of 1 gives 16, which is cut back to 15 before the
     * system volume and the on-screen indicator are updated.
     */
    private void increaseVolume() {
        currentVolume += volumeStep;
        if (currentVolume >= maxVolume) {
            currentVolume = maxVolume;
        }
        setSystemVolume(currentVolume);
        audioView.setAudioPercent(getVolumeRatio());
    }

    /**
     * Clamped at 0 on the way down, then applied to the system stream and reflected in the
     * indicator the same way as increaseVolume.
     */
    private void decreaseVolume() {
        currentVolume -= volumeStep;
        if (currentVolume <= 0) {
            currentVolume = 0;
        }
        setSystemVolume(currentVolume);
        audioView.setAudioPercent(getVolumeRatio());
    }

    /**
     * Counterpart of pausePlayback: it unpauses the tracker, resumes the current page, resyncs
     * currentVolume from the system, shows the floating timer and reloads both banners on every
     * call.
     */
    private void resumePlayback() {
        if (videoTracker != null) {
            videoTracker.setPaused(false);
        }
        VideoPlayable playable = getPageWidget(currentPosition);
        if (playable != null) {
            playable.onHostResume();
        }
        currentVolume = getSystemVolume();
        FloatTimerManager.getInstance().show(getActivity());
        loadBanners();
    }

    public void pauseVideo() {
        pausePlayback();
    }

    /**
     * Marks the tracker paused, pauses the current page and shows the floating timer hidden;
     * wasPlaying is taken from the page only when it is a DouYinVideoPageView.
     */
    private void pausePlayback() {
        if (videoTracker != null) {
            videoTracker.setPaused(true);
        }

        VideoPlayable videoPageView = getPageWidget(currentPosition);
        if (videoPageView != null) {
            videoPageView.onHostPause();
            if (videoPageView instanceof DouYinVideoPageView) {
                wasPlaying = ((DouYinVideoPageView) videoPageView).wasPlayingBeforePause();
            }
        }
        FloatTimerManager.getInstance().hide(getActivity());
    }

    /**
     * Thin delegation to VideoAdManager, which was built over the same videoList and adapter.
     */
    private void loadAdMaterial(int preIdx, int position, String direction) {
        adManager.loadAd(preIdx, position, direction);
    }

    /**
     * Only DouYinVideoPageView pages can be muted or unmuted; a null page or any other
     * VideoPlayable is left unchanged.
     */
    private void setPageMuted(VideoPlayable playable, String direction, boolean isMuted) {
        if (EmptyChecks.isEmpty(playable)) {
            return;
        }
        if (playable instanceof DouYinVideoPageView) {
            ((DouYinVideoPageView) playable).setMuted(isMuted);
        }
    }

    private void showBanner(BannerControlView bannerControlView, BannerControl.Location location,
            Map<BannerControl.Location, BannerConfig> configs) {
        BannerControl.Companion.show(getContext(), bannerControlView, location, configs);
    }

    /**
     * Any exception from the adapter lookup is printed and turned into null, as is a view of
     * another type, so callers need only a null check.
     */
    private DouYinVideoPageView getVideoPageView(int currentPosition) {
        DouYinVideoPageView videoPageView = null;
        try {
            View view = pageAdapter.getViewAt(currentPosition);
            if (view instanceof DouYinVideoPageView) {
                videoPageView = (DouYinVideoPageView) view;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoPageView;
    }

    /**
     * Same lookup as getVideoPageView but accepts any VideoPlayable, so it also finds pages that
     * are not DouYinVideoPageView.
     */
    private VideoPlayable getPageWidget(int currentPosition) {
        VideoPlayable playable = null;
        try {
            View view = pageAdapter.getViewAt(currentPosition);
            if (view instanceof VideoPlayable) {
                playable = (VideoPlayable) view;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return playable;
    }

    private void setSystemVolume(int currentVolume) {
        if (!EmptyChecks.isEmpty(audioManager)) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume,
                    AudioManager.FLAG_PLAY_SOUND);
        }
    }

    /**
     * Posts app event 10 with the position only while it falls within allVideos: with 5 videos
     * from the Intent, positions 0 to 4 post and position 5 does not.
     */
    private void notifyPageSelected(int position) {
        if (position <= allVideos.size() - 1) {
            AppEventNotifier.getInstance().post(10, Integer.valueOf(position));
        }
    }

    @Override
    public boolean isBackInterceptable() {
        return false;
    }

    /**
     * Order matters: initViews builds the adapter and ad manager over the videoList that initData
     * fills first.
     */
    @Override
    public void initialize() {
        initData();
        initViews();
    }

    /**
     * Both videoList and allVideos receive the Intent's videos, so they start with the same
     * entries; a missing extra leaves the lists empty and numeric extras at 0.
     */
    public void initData() {
        Intent intent = activity.getIntent();
        String entryInfo = intent.getStringExtra(ENTRY_INFO);
        Serializable videos = intent.getSerializableExtra(VIDEO_LIST);

        ArrayList<String> rowkeyList = intent.getStringArrayListExtra(ROWKEY_LIST);

        fromSource = intent.getStringExtra("from");
        itemX = intent.getIntExtra(ITEM_X, 0);
        itemY = intent.getIntExtra(ITEM_Y, 0);
        itemHeight = intent.getIntExtra(ITEM_HEIGHT, 0);
        itemWidth = intent.getIntExtra(ITEM_WIDTH, 0);

        videoTracker = new VideoSessionTracker();
        videoTracker.init();
        videoTracker.setEntryInfo(entryInfo);
        PrefaceIO.getInstance().setViewPosition(rootView, 2);

        if (rowkeyList != null) {
            mRowKeyList.addAll(rowkeyList);
        }

        if (videos != null) {
            // The extra is cast straight to ArrayList<DouYinVideoEntity>, so the Intent has to
            // carry that list type under VIDEO_LIST.
            ArrayList<DouYinVideoEntity> videoList = (ArrayList<DouYinVideoEntity>) videos;
            allVideos.addAll(videoList);
            this.videoList.addAll(videoList);
        }

        // When no audio service is returned, maxVolume stays 0 and both system volume calls become
        // no-ops.
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Binds views, sets up the refresh layout and pager, builds the adapter and ad manager over
     * videoList, then registers this fragment as an app event observer.
     */
    public void initViews() {
        loadHintView = ConfigFactory.create(ConfigFactory.TYPE_DARK);
        loadContainer = findView(R.id.load_container);
        refreshLayout = findView(R.id.smart_refresh_layout);
        refreshLayout.setReboundInterpolator(new DecelerateInterpolator());
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableAutoLoadMore(true);
        // Load-more through the refresh layout is switched off; further pages come from
        // pageChangeListener instead, which is why onLoadMore is left empty.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(true);
        MusicRefreshHeader header = findViewById(R.id.refresh_header);
        int paddingTop = header.getPaddingTop();
        // On API 19 and above the status bar height is added to the header's top padding, so the
        // header is laid out below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            paddingTop += StatusBarUtils.getStatusBarHeight(getActivity());
        }
        header.setPadding(header.getPaddingLeft(), paddingTop, header.getPaddingRight(), header.getPaddingBottom());
        audioView = findViewById(R.id.audioView);
        recyclerView = findViewById(R.id.recyclerView);
        closeButton = findViewById(R.id.iv_close);
        guideView = findViewById(R.id.douYinGuideView);
        lowerVoiceView = findViewById(R.id.douYinLowerVoiceView);

        // The existing size is copied into new RelativeLayout params that pin the audio indicator
        // to the bottom with zero margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(audioView.getLayoutParams());
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0, 0, 0, 0);
        audioView.setLayoutParams(params);
        // The adapter shares videoList and the session tracker, and forwards drag callbacks to
        // this fragment.
        pageAdapter = new VideoPageAdapter(activity, recyclerView, videoList, videoTracker, fromSource);
        pageAdapter.setOnDragListener(this);

        initViewPager();

        adManager = new VideoAdManager(pageAdapter, videoList, 1);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                DouYinVideoPageView videoPageView = getVideoPageView(currentPosition);
                if (videoPageView != null) {
                    videoPageView.onBackPressed();
                }
            }
        });

        // With three or fewer starting videos, more are requested right away, the same threshold
        // onPageSelected uses.
        if (videoList.size() <= 3) {
            getPresenter().loadMore();
        }

        dismissGuides();

        topBanner = findViewById(R.id.bcv_top_left);
        middleBanner = findViewById(R.id.bcv_middle_left);
        // Paired with deleteObserver in onDestroy, so events stop once the fragment is destroyed.
        AppEventNotifier.getInstance().addObserver(this);
    }

    /**
     * Requests banner settings for both positions in one call; the callback passes the same map to
     * both views, and this runs on every resumePlayback.
     */
    private void loadBanners() {
        final BannerControl.Location[] locations = {
                BannerControl.Location.VIDEO_TOP_LEFT,
                BannerControl.Location.VIDEO_MIDDLE_LEFT
        };
        BannerControl.Companion.load(map -> {
            showBanner(topBanner, BannerControl.Location.VIDEO_TOP_LEFT, map);
            showBanner(middleBanner, BannerControl.Location.VIDEO_MIDDLE_LEFT, map);
        }, locations);
    }

    /**
     * The layout manager and its page listener are attached before the adapter, so page callbacks
     * are in place when pages first appear.
     */
    private void initViewPager() {
        layoutManager = new ViewPagerLayoutManager(activity, ViewPagerLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOnPageChangeListener(pageChangeListener);
        recyclerView.setAdapter(pageAdapter);
    }

    @Override
    public void bindListeners() {
        // Pull-to-refresh always goes to presenter.refresh; the load-more callback is empty
        // because load-more is disabled here.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getPresenter().refresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });
    }

    /**
     * Reached from a tap on the no-video overlay: it starts the refresh layout's automatic refresh
     * and takes the overlay out of loadContainer.
     */
    final void removeNoVideoLayout(ConstraintLayout constraintLayout, View v) {
        refreshLayout.autoRefresh();
        loadContainer.removeView(constraintLayout);
    }

    /**
     * The close button is hidden for the whole drag and shown again in onDragReleased; the current
     * page gets the callback when it is a DouYinVideoPageView.
     */
    @Override
    public void onDragStarted(DouYinViewDragLayout layout) {
        closeButton.setVisibility(View.GONE);
        DouYinVideoPageView videoPageView = getVideoPageView(currentPosition);
        if (videoPageView != null) {
            videoPageView.onDragStarted();
        }
    }

    /**
     * A refresh first empties the list and rowkeys and jumps to the top; the no-network state is
     * shown only when the list ends up empty with no network, and showLoadError then always ends
     * the refresh or load.
     */
    public void reloadData(String errorMsg, boolean refresh) {
        if (refresh) {
            videoList.clear();
            mRowKeyList.clear();
            pageAdapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
        }
        if (EmptyChecks.isEmpty(videoList) && !NetworkUtil.isNetworkAvailable(getContext())) {
            getPresenter().showNoNetwork();
        }
        showLoadError(errorMsg);
    }

    /**
     * On a refresh the list and rowkeys are cleared first, then entries whose rowkey is already
     * known are removed from the caller's list before appending; for example with [a, b] where a
     * is known only b is added. Repeats within one batch are not removed, and a null or empty
     * batch adds nothing.
     */
    public void appendVideos(List<DouYinVideoEntity> videoList) {
        if (getPresenter().isRefresh) {
            this.videoList.clear();
            mRowKeyList.clear();
            pageAdapter.notifyDataSetChanged();
            if (currentPage != null) { //刷新页面
                // Posted so that page 0 is selected only after the cleared adapter has been laid
                // out; it runs only when a page was already showing.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        layoutManager.selectPage(0);
                    }
                });
            }
        }

        if (videoList != null && videoList.size() > 0) {

            List<DouYinVideoEntity> removeVideoList = new ArrayList<>();
            for (int i = 0; i < videoList.size(); i++) {
                DouYinVideoEntity videoEntity = videoList.get(i);
                if (mRowKeyList.contains(videoEntity.getRowkey())) {
                    removeVideoList.add(videoEntity);
                }
            }
            videoList.removeAll(removeVideoList);

            for (DouYinVideoEntity video : videoList) {
                mRowKeyList.add(video.getRowkey());
            }
            this.videoList.addAll(videoList);
            pageAdapter.notifyDataSetChanged();
            if (firstLoad) {
                recyclerView.post(() -> layoutManager.selectPage(0));
                firstLoad = false;
            }
        }
    }

    /**
     * Event 42 refreshes; event 7 shows a toast when offline and otherwise tells the current page
     * about the network, with an extra call on Wi-Fi; event 8 only notifies the network change;
     * events 43 and 44 pause or resume only while the fragment is showing.
     */
    @Override
    protected void onObserverUpdate(Observable observable, Object data) {
        super.onObserverUpdate(observable, data);
        if (data != null && data instanceof AppEvent) {
            int type = ((AppEvent) data).getType();
            switch (type) {
                case 42:
                    getPresenter().refresh();
                    break;
                case 7:
                    if (NetworkUtil.getNetworkType(activity)
                            == NetworkUtil.NETWORK_NONE) {
                        ToastUtil.show(R.string.common_net_error);
                        return;
                    }

                    DouYinVideoPageView videoPageView = getVideoPageView(currentPosition);
                    if (videoPageView == null) {
                        return;
                    }
                    if (NetworkUtil.getNetworkType(activity)
                            == NetworkUtil.NETWORK_WIFI) {
                        videoPageView.onWifiConnected();
                    }
                    videoPageView.onNetworkChanged();
                    break;
                case 8:
                    videoPageView = getVideoPageView(currentPosition);
                    if (videoPageView == null) {
                        return;
                    }
                    videoPageView.onNetworkChanged();
                    break;
                case 43:
                    if (isShowing()) {
                        pausePlayback();
                    }
                    break;
                case 44:
                    if (isShowing()) {
                        resumePlayback();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Undoes onDragStarted by showing the close button again and passing the release on to the
     * current page.
     */
    @Override
    public void onDragReleased(DouYinViewDragLayout layout) {
        closeButton.setVisibility(View.VISIBLE);
        DouYinVideoPageView videoPageView = getVideoPageView(currentPosition);
        if (videoPageView != null) {
            videoPageView.onDragReleased();
        }
    }

    /**
     * Returns true when the key is consumed: back only when the current page handles it, volume up
     * and down always, each by one volumeStep.
     */
    public boolean handleKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DouYinVideoPageView videoPageView = getVideoPageView(currentPosition);
            if (videoPageView != null && videoPageView.onBackPressed()) {
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            increaseVolume();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            decreaseVolume();
            return true;
        }
        return false;
    }

    @Override
    public void onDragMoved(DouYinViewDragLayout layout) {
        DouYinVideoPageView videoPageView = getVideoPageView(currentPosition);
        if (videoPageView != null) {
            videoPageView.onDragMoved();
        }
    }

    /**
     * Resumes playback on every show callback whatever the value of isVisibleToUser.
     */
    @Override
    public void onShow(boolean isVisibleToUser) {
        super.onShow(isVisibleToUser);
        resumePlayback();
    }

    /**
     * After a completed drag the drag layout is hidden and dragging is switched off for it.
     */
    @Override
    public void onDragCompleted(DouYinViewDragLayout layout) {
        layout.setVisibility(View.GONE);
        layout.setCanDrag(false);
    }

    @Override
    public void onTabReselected() {
    }

    /**
     * Mutes the current page when the tab loses selection; refreshCurrentPage can unmute it again.
     */
    @Override
    protected void onTabDeselected() {
        super.onTabDeselected();
        setPageMuted(currentPage, scrollDirection, true);
    }

    /**
     * Nothing happens when the context is no longer valid; a message containing the connection
     * failure text gets a toast whose wording depends on network availability, then refresh or
     * load-more ends according to the presenter's isRefresh flag.
     */
    public void showLoadError(String errorMsg) {
        if (ContextChecker.isInvalid(getContext())) {
            return;
        }
        if (!EmptyChecks.isEmpty(errorMsg) && errorMsg.contains("Failed to connect to")) {
            ToastUtil.show(NetworkUtil.isNetworkAvailable(AppContext.getContext())
                    ? "网络不佳，请重试" : "网络未连接，请连接后重试");
        }
        if (getPresenter().isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Adds a full-size overlay to loadContainer and pauses the current page; tapping the overlay
     * removes it and starts a refresh through NoVideoLayoutClickListener.
     */
    public void showNoVideoLayout() {
        ConstraintLayout constraintLayout =
                (ConstraintLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_no_video, null);
        constraintLayout.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadContainer.addView(constraintLayout);
        VideoPlayable videoPageView = getPageWidget(currentPosition);
        if (videoPageView != null) {
            videoPageView.onHostPause();
        }
        constraintLayout.setOnClickListener(new NoVideoLayoutClickListener(this, constraintLayout));
    }

    /**
     * Appends a placeholder entry marked by url "-1"; the remove call first drops any existing
     * entry equal to it under DouYinVideoEntity's equality, and the first call also selects page 0
     * after layout.
     */
    public void addPlaceholderEntity() {
        DouYinVideoEntity placeholderVideoEntity = new DouYinVideoEntity();
        placeholderVideoEntity.setUrl("-1");
        videoList.remove(placeholderVideoEntity);

        videoList.add(placeholderVideoEntity);
        pageAdapter.notifyDataSetChanged();
        if (firstLoad) {
            recyclerView.post(() -> layoutManager.selectPage(0));
            firstLoad = false;
        }
    }

    public View getContentView() {
        return loadContainer;
    }

    @Override
    public void onHide() {
        super.onHide();
        pausePlayback();
    }

    /**
     * Only the page at currentPosition is released here, and the observer added in initViews is
     * removed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        VideoPlayable videoPageView = getPageWidget(currentPosition);
        if (videoPageView != null) {
            videoPageView.release();
        }
        AppEventNotifier.getInstance().deleteObserver(this);
    }

    public LoadHintView getLoadHintView() {
        return loadHintView;
    }

    /**
     * Unmutes the current page, reversing what onTabDeselected does.
     */
    public void refreshCurrentPage() {
        setPageMuted(currentPage, scrollDirection, false);
    }
}
