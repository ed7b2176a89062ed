/*
 * Runs a music tab whose pages are one child fragment per category. The presenter loads the
 * categories, and setCategories refills pageItems, the same list the pager adapter was built on in
 * initData. It then refreshes the pages and shows either the content or the network-error view.
 * The tab also coordinates a shared music controller with the video page at index 1, so that
 * pausing, resuming or starting one stops or restores the other. initViews must run before
 * initData, because initData wires the adapters to the views it finds.
 */
package com.renrefen.megatron.music.view;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.renrefen.megatron.R;
import com.renrefen.megatron.common.bean.BannerConfig;
import com.renrefen.megatron.common.bean.HotSearch;
import com.renrefen.megatron.common.bean.MusicCategory;
import com.renrefen.megatron.common.bean.MusicMediaSource;
import com.renrefen.megatron.global.BannerControl;
import com.renrefen.megatron.global.CloudControlHelper;
import com.renrefen.megatron.main.view.BaseMainTabFragment;
import com.renrefen.megatron.music.adapter.MusicCategoryMediaSourcePageAdapter;
import com.renrefen.megatron.music.adapter.MusicNavigatorAdapter;
import com.renrefen.megatron.music.control.MusicControlManager;
import com.renrefen.megatron.music.control.base.MusicMediaControl;
import com.renrefen.megatron.music.presenter.MusicCategoryPresenter;
import com.renrefen.megatron.widget.BannerControlView;
import com.renrefen.megatron.widget.CompatViewPager;
import com.renrefen.megatron.widget.SearchBar;
import com.prefaceio.tracker.PrefaceIO;
import com.prefaceio.tracker.TrackMethodHook;
import com.pelraria.business.app.base.activity_fragment.BaseFragment;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.interfaces.Layout;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.business.magicindicator.MagicIndicator;
import com.pelraria.business.magicindicator.ViewPagerHelper;
import com.pelraria.business.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pelraria.lib.common.log.LogUtils;
import com.pelraria.lib.common.utils.EmptyChecks;
import com.pelraria.lib.common.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Random;

/**
 * 音乐分类分类页Fragment
 */
@RequiresPresenter(MusicCategoryPresenter.class)
@Layout(R.layout.fragment_music)
public class MusicCategoryFragment extends BaseMainTabFragment<MusicCategoryPresenter> {

    /**
     * 可点击的搜索框
     */
    private SearchBar searchBar;

    /**
     * Filled by loadBanner with the configuration for the MUSIC_TOP_RIGHT location.
     */
    private BannerControlView topRightBanner;
    /** 分类导航 */
    private MagicIndicator magicIndicator;
    /** 页容器 */
    private CompatViewPager viewPager;

    /** 导航Adapter */
    private MusicNavigatorAdapter navigatorAdapter;
    /** Pager Adapter */
    private MusicCategoryMediaSourcePageAdapter pageAdapter;
    /** 当前正在播放的{@link MusicMediaSource} */
    private MusicMediaSource playingSource;
    /** pager 的 Fragments */
    private List<MusicCategoryMediaSourcePageAdapter.CategoryPageItem> pageItems = new ArrayList<>();
    /** magic indicator 的导航器 */
    private CommonNavigator commonNavigator;
    /** 分类为空或加载失败，需要重新加载 */
    private boolean categoriesEmpty = false;
    /**
     * The child page currently given a visible hint; onPageSelected hides the old one before
     * showing the new one, so only one child is marked visible at a time.
     */
    private BaseFragment currentFragment;
    private View contentContainer;
    private View netErrorContainer;
 
    /**
     * Fetched lazily by ensureMediaControl; onDestroyView releases and nulls it, so the next use
     * fetches a controller again.
     */
    private MusicMediaControl mediaControl;

    /**
     * Stays null until showHotSearch receives a non-empty list; until then, search opens with an
     * empty string.
     */
    private HotSearch hotSearch;

    /**
     * 展示运营位
     *
     * @param location 位置
     */
    private void showBanner(BannerControlView topRightBanner, BannerControl.Location location,
                            Map<BannerControl.Location, BannerConfig> locationMap) {
        BannerControl.INSTANCE.showBanner(getActivity(), topRightBanner, location, locationMap);
    }

    /**
     * 处理本地事件(事件所有者：本地)
     */
    private void handleEvent(AppEvent event) {
        // Events are ignored entirely while the tab is hidden.
        if (EmptyChecks.isEmpty(event)) {
            return;
        }

        if (!isPageVisible()) {
            return;
        }

        // Event 43 pauses music if it is playing and remembers that it was, otherwise pauses the
        // video page. Event 44 resumes music only if it was paused this way, otherwise resumes the
        // video.
        if (event.getType() == 43) {
            if (EmptyChecks.isEmpty(mediaControl) || !mediaControl.isPlaying()) {
                dispatchTabAction(100001);
            } else {
                rememberAndPauseMedia();
            }
        } else if (event.getType() == 44) {
            if (!resumePausedMedia()) {
                dispatchTabAction(100002);
            }
        }
    }

    /**
     * 将播放动作分发给视频彩铃页
     */
    private boolean dispatchTabAction(int action) {
        // Returns false when the views are not yet set up, when there is no video page at index 1,
        // or when the action is not one of 100001 (pause), 100002 (resume) or 100003 (stop).
        if (EmptyChecks.isEmpty(viewPager, pageAdapter)) {
            return false;
        }

        VideoColorRingFragment fragment = currentVideoFragment();
        if (EmptyChecks.isEmpty(fragment)) {
            return false;
        }

        switch (action) {
            case 100001:
                return fragment.pauseVideo();
            case 100002:
                return fragment.resumeVideo();
            case 100003:
                return fragment.stopVideo();
        }

        return false;
    }

    /**
     * Whether music was playing at the moment rememberAndPauseMedia paused it; read by
     * resumePausedMedia and onTabDeselected.
     */
    private boolean controlActive;

    /**
     * 根据{@link #controlActive}状态，切换 Controller的播放
     */
    private boolean resumePausedMedia() {
        // controlActive is true only if rememberAndPauseMedia saw music playing before pausing it, so
        // the toggle here restarts that music. Returning true tells callers not to resume the
        // video page.
        if (controlActive) {
            ensureMediaControl();
            mediaControl.toggle();
            // Cleared once resumed, so a later resume event cannot restart music the user paused.
            controlActive = false;
            return true;
        }
        return false;
    }

    private void rememberAndPauseMedia() {
        ensureMediaControl();
        // isPlaying must be read before pause, because afterwards it would report false.
        controlActive = mediaControl.isPlaying();
        mediaControl.pause();
    }

    private void ensureMediaControl() {
        if (!EmptyChecks.isEmpty(mediaControl)) {
            return;
        }
        mediaControl = MusicControlManager.getMusicController();
    }

    private void loadBanner() {
        BannerControl.INSTANCE.loadBanners(
                locationMap -> showBanner(topRightBanner, BannerControl.Location.MUSIC_TOP_RIGHT, locationMap),
                new BannerControl.Location[]{BannerControl.Location.MUSIC_TOP_RIGHT});
    }

    /**
     * The video page is taken to sit at fixed index 1; null is returned with fewer than two pages
     * or when page 1 is another type. This does not check whether page 1 is selected;
     * isVideoRingPlaying adds that check.
     */
    private VideoColorRingFragment currentVideoFragment() {
        if (pageAdapter.getCount() <= 1) {
            return null;
        }
        BaseFragment fragment = pageAdapter.getFragment(1);
        if (!(fragment instanceof VideoColorRingFragment)) {
            return null;
        }

        return (VideoColorRingFragment) fragment;
    }

    /**
     * The chosen hot search text is passed as the prefilled query, or an empty string when none
     * was chosen.
     */
    final void onSearchClicked(View view) {
        String content = "";
        if (!EmptyChecks.isEmpty(hotSearch)) {
            content = hotSearch.getContent();
        }
        com.renrefen.megatron.common.router.PageRouter
                .openSearch(getActivity(), getChannelId(), content);
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.status_bar;
    }

    @Override
    public void initViews() {
        searchBar = findView(R.id.search_bar);
        topRightBanner = findView(R.id.bcv_top_right);
        magicIndicator = findView(R.id.music_category);
        viewPager = findView(R.id.view_pager);
        contentContainer = findView(R.id.content_container);
        netErrorContainer = findView(R.id.net_error_container);
        //设置主页canvasId
        PrefaceIO.getInstance().setViewPosition(rootView, 1);
    }

    @Override
    public void initListeners() {
        // If either view is missing, no listeners are attached at all, including the pager and
        // retry listeners.
        if (EmptyChecks.isEmpty(magicIndicator, searchBar)) {
            return;
        }

        //点击搜索
        searchBar.setOnClickListener(this::onSearchClicked);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                BaseFragment fragment = pageAdapter.getFragment(position);
                if (!EmptyChecks.isEmpty(currentFragment)) {
                    currentFragment.setUserVisibleHint(false);
                    currentFragment.onPageHide();
                }
                currentFragment = fragment;
                if (!EmptyChecks.isEmpty(currentFragment)) {
                    currentFragment.setUserVisibleHint(true);
                    currentFragment.onPageShow(true);
                }
                // Only the video page can ask the pager to stop intercepting touches; selecting
                // any other page resets this to false.
                boolean abandon = false;
                if (currentFragment instanceof VideoColorRingFragment) {
                    abandon = ((VideoColorRingFragment)currentFragment).shouldAbandonIntercept();
                }
                setAbandonIntercept(abandon);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        netErrorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackMethodHook.onClick(view);
                // When offline, the retry tap only shows a toast; the categories are reloaded only
                // when connected.
                if (!NetworkUtil.isConnected(getContext())) {
                    ToastUtil.show(R.string.error_net_unavailable, 0, true);
                } else {
                    getPresenter().loadCategories();
                }
            }
        });
    }

    /**
     * 播放音乐资源
     */
    public void playMediaSource(MusicMediaSource item) {
        if (EmptyChecks.isEmpty(item)) {
            return;
        }
        if (!isPageVisible()) {
            LogUtils.d("页面不可见");
            return;
        }
        // The video page is stopped first so that video and music never play together.
        dispatchTabAction(100003);
        ensureMediaControl();

        //重复点击相同资源
        if (item.equals(playingSource)) {
            // Tapping the source already playing toggles pause and resume instead of restarting
            // it.
            mediaControl.toggle();
            return;
        }

        //前一个列表中正在播放的资源设置为不在播放
        if (!EmptyChecks.isEmpty(playingSource)) {
            // The previous item's playing flag is cleared so its list row no longer shows as
            // playing.
            playingSource.setPlaying(false);
        }

        //更换播放资源
        mediaControl.play(item);
        playingSource = item;
    }

    /**
     * 注入数据
     *
     * @param categories 分类
     */
    public void setCategories(ArrayList<MusicCategory> categories) {
        categoriesEmpty = EmptyChecks.isEmpty(categories);
        pageItems.clear();
        if (!EmptyChecks.isEmpty(categories)) {
            // Null categories are skipped and index counts only added pages, so only the first
            // added page gets autoPlay true.
            int index = 0;
            for (MusicCategory category : categories) {
                if (EmptyChecks.isEmpty(category)) {
                    continue;
                }
                pageItems.add(new MusicCategoryMediaSourcePageAdapter.CategoryPageItem(category,
                        MusicCategoryMediaSourceFragment.newInstance(category, getChannelId(), index == 0)));
                index++;
            }
        }

        // If the presenter does not handle the refresh (it returns false), both adapters are
        // notified here. The offscreen limit keeps every page alive, but never below 3; for
        // example, 5 pages give 5 and 2 pages give 3.
        if (!getPresenter().refreshPages(pageItems, navigatorAdapter, viewPager)) {
            pageAdapter.notifyDataSetChanged();
            commonNavigator.notifyDataSetChanged();
            viewPager.setOffscreenPageLimit(Math.max(3, pageItems.size()));
        }

        // With no page there is nothing to show; categoriesEmpty makes the next onPageShow reload.
        if (pageAdapter.getCount() < 1) {
            return;
        }
        // The first page becomes current and is shown, and the error view gives way to the
        // content.
        currentFragment = pageAdapter.getFragment(0);
        currentFragment.onPageShow(true);
        contentContainer.setVisibility(View.VISIBLE);
        netErrorContainer.setVisibility(View.GONE);

    }

    //获取一级tab分类数据失败
    public void onCategoriesLoadFailed() {
        // The error view appears only when no page exists and there is no network. categoriesEmpty
        // is set in every case, so the next onPageShow retries the load.
        if (pageAdapter.getCount() < 1 &&
                !NetworkUtil.isConnected(getContext())) {
            contentContainer.setVisibility(View.GONE);
            netErrorContainer.setVisibility(View.VISIBLE);
        }
        categoriesEmpty = true;
    }

    public MusicMediaSource getPlayingSource() {
        return playingSource;
    }

    public boolean isVideoRingPlaying() {
        if (EmptyChecks.isEmpty(viewPager, pageAdapter)) {
            return false;
        }

        // The video counts as playing only while page 1 is the selected page.
        if (viewPager.getCurrentItem() != 1) {
            return false;
        }

        VideoColorRingFragment fragment = currentVideoFragment();

        if (EmptyChecks.isEmpty(fragment)) {
            return false;
        }

        /// 表征“视频捞”播放中~
        return fragment.isVideoPlaying();
    }

    /**
     * @param abandon 是否放弃拦截touch事件
     */
    public void setAbandonIntercept(boolean abandon) {
        if (EmptyChecks.isEmpty(viewPager)) {
            return;
        }
        viewPager.setAbandonInterceptTouchEvent(abandon);
    }


    @Override
    public void onPageShow(boolean isTabSelected) {
        super.onPageShow(isTabSelected);

        // Categories are reloaded only after an empty or failed load, but the hot search list is
        // reloaded on every show.
        if (categoriesEmpty) {
            getPresenter().loadCategories();
        }

        getPresenter().loadHotSearch();

        if (!EmptyChecks.isEmpty(currentFragment)) {
            currentFragment.setUserVisibleHint(true);
            currentFragment.onPageShow(true);
        }
        // Music paused by this tab is resumed first. Otherwise the video page is resumed, unless
        // it is itself the current page.
        if (!resumePausedMedia() &&!(currentFragment instanceof VideoColorRingFragment)) {
            dispatchTabAction(100002);
        }
        loadBanner();
    }

    @Override
    public void initData() {
        commonNavigator = new CommonNavigator(getContext());
        // The navigator adapter takes the pager, so viewPager must already be found by initViews.
        navigatorAdapter = new MusicNavigatorAdapter(viewPager);
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // The adapter is given pageItems itself, which setCategories later clears and refills.
        pageAdapter = new MusicCategoryMediaSourcePageAdapter(pageItems, getChildFragmentManager());
        viewPager.setAdapter(pageAdapter);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        getPresenter().loadCategories();
    }

    @Override
    public boolean isBackInterceptable() {
        return true;
    }

    public void showHotSearch(List<HotSearch> list){
        if (EmptyChecks.isEmpty(list) || isViewDestroyed() || EmptyChecks.isEmpty(searchBar)) {
            return;
        }
        // One entry is picked at random for each list; for example, a list of 3 gives index 0, 1
        // or 2.
        hotSearch = list.get(new Random().nextInt(list.size()));
        searchBar.setHint("为你推荐：" + hotSearch.getContent());
    }

    /**
     * 处理和页面相关的本地事件
     *
     * @param o   被观察者 其他模块通知变化
     * @param obj 事件
     */
    @Override
    protected void onObserverUpdate(Observable o, Object obj) {
        super.onObserverUpdate(o, obj);
        if (EmptyChecks.isEmpty(obj) || !(obj instanceof AppEvent)) {
            return;
        }
        AppEvent event = (AppEvent) obj;

        // A config change only re-runs the page refresh with the existing items; every other event
        // goes to handleEvent.
        if (event.getType() == CloudControlHelper.EVENT_CONFIG_CHANGED) {
            getPresenter().refreshPages(pageItems, navigatorAdapter, viewPager);
            return;
        }

        handleEvent(event);
    }

    @Override
    protected void onTabDeselected() {
        super.onTabDeselected();
        if (EmptyChecks.isEmpty(playingSource)) {
            return;
        }

        // Nothing is recorded while the source is one this tab paused itself, or when there is no
        // source.
        if (controlActive) {
            return;
        }

        getPresenter().recordPlayingSource(playingSource);
    }

    @Override
    public void onPageHide() {
        // The order is: pause music while remembering its state, hide the child page, pause the
        // video, then run the base hide.
        rememberAndPauseMedia();
        if (!EmptyChecks.isEmpty(currentFragment)) {
            currentFragment.setUserVisibleHint(false);
            currentFragment.onPageHide();
        }
        dispatchTabAction(100001);
        super.onPageHide();
    }

    @Override
    public void onDestroyView() {
        if (!EmptyChecks.isEmpty(mediaControl)) {
            mediaControl.release();
        }
        mediaControl = null;
        super.onDestroyView();
    }

}
