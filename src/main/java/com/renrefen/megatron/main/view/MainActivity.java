/*
 * Hosts the app's main screen: a tab bar over a content area that holds one tab fragment at a
 * time. A tab selection goes from the bar's listener through onTabChanged to a show method, which
 * creates its fragment once and hands it to switchFragment. switchFragment hides the outgoing
 * fragment, shows or adds the new one under its class-name tag, and updates the login guide, the
 * float timer and the page state. The class name of the current fragment is saved with the
 * instance state so that restoreCurrentFragment can find the fragments again by tag. Back-key
 * handling, the withdraw guide and a delayed show or hide of the tab bar all depend on which
 * fragment is current.
 */
package com.renrefen.megatron.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.gx.easttv.core.common.utils.ContextChecker;
import com.gx.easttv.core.common.utils.text.Strings;
import com.renrefen.megatron.R;
import com.renrefen.megatron.common.bean.CloudControlConfig;
import com.renrefen.megatron.common.bean.HiddenHomeTabBarEntity;
import com.renrefen.megatron.common.util.KeyboardUtil;
import com.renrefen.megatron.floattimer.FloatTimerManager;
import com.renrefen.megatron.global.CloudControlHelper;
import com.renrefen.megatron.login.manager.LoginManager;
import com.renrefen.megatron.main.presenter.MainPresenter;
import com.renrefen.megatron.main.widget.MainTabBar;
import com.renrefen.megatron.music.view.MusicCategoryFragment;
import com.renrefen.megatron.my.view.MyFragment;
import com.renrefen.megatron.report.pio.ActiveEvent;
import com.renrefen.megatron.report.pio.ActiveEventReporter;
import com.renrefen.megatron.ring.view.RingFragment;
import com.renrefen.megatron.task.view.TaskFragment;
import com.renrefen.megatron.video.videodetail.view.fragment.DouYinVideoFragment;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.base.activity_fragment.BaseActivity;
import com.pelraria.business.app.channel.DeviceInfo;
import com.pelraria.lib.common.utils.EmptyChecks;
import com.pelraria.lib.common.log.LogUtils;

@RequiresPresenter(MainPresenter.class)
public class MainActivity extends BaseActivity<MainPresenter> {

    /**
     * The saved value is the current fragment's class name, or an empty string when there is none.
     * That class name also serves as the fragment's tag in switchFragment.
     */
    private static final String KEY_CURRENT_FRAGMENT = "TAG_CURRENT_FRAGMENT"; // 当前选中的页面对应的 Fragment
    private FragmentManager fragmentManager;
    /**
     * A new transaction is started on each switch and committed in the same call.
     */
    private FragmentTransaction fragmentTransaction;

    /**
     * Only switchFragment and restoreCurrentFragment set this. Back handling, page show and hide,
     * the login guide, tab bar hiding and tab re-clicks all read it.
     */
    private BaseMainTabFragment currentFragment;
    private RingFragment ringFragment;
    private MusicCategoryFragment musicFragment;
    private TaskFragment taskFragment;
    private MyFragment myFragment;
    private DouYinVideoFragment douYinFragment;
    private MainTabBar tabBar;
    private View loginGuideView;
    private View withdrawGuideView;
    private View loginGuideButton;
    private View withdrawGuideButton;

    /**
     * Applied only to fragments added for the first time. It is never cleared, so each later
     * first-time add receives the same URL.
     */
    private String pendingUrl;
    /**
     * Runs delayed tab bar visibility changes on the main thread. setTabBarHidden clears it on
     * each call, and onDestroy clears it as well.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Remembers the last requested state, so that showing the tab bar again can restore the guide.
     */
    private boolean withdrawGuideVisible = false;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        tabBar = findViewById(R.id.main_tab_bar);
        loginGuideView = findViewById(R.id.main_login_guide);
        withdrawGuideView = findViewById(R.id.main_withdraw_guide);
        loginGuideButton = findViewById(R.id.main_login_guide_btn);
        withdrawGuideButton = findViewById(R.id.main_withdraw_guide_btn);

        // The task tab is preselected only when isTaskTabEnabled passes. In all other cases the
        // bar keeps its own current tab, and the icons follow whichever tab that is.
        if (isTaskTabEnabled()) {
            tabBar.setCurrentTab(MainTabBar.TAB_TASK);
        }
        tabBar.updateTabIcons(tabBar.getCurrentTab());

        initPlugins();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTabBar(savedInstanceState);
        initLogin();

        com.renrefen.megatron.common.request.CommonRequest.fetch("", true, true, null);
    }

    @Override
    protected void initListeners() {
        loginGuideButton.setOnClickListener((v) -> {
            getPresenter().handleLoginGuideClick();
            ActiveEventReporter.report(ActiveEvent.GUIDE_LOGIN_CLICK, loginGuideButton);
        });
        withdrawGuideButton.setOnClickListener((v) -> {
            getPresenter().handleWithdrawGuideClick();
            ActiveEventReporter.report(ActiveEvent.GUIDE_WITH_DRAW_CLICK, withdrawGuideButton);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean canInterceptBack() {
        // With no current fragment, back interception is allowed.
        if (!EmptyChecks.isNull(currentFragment)) {
            return currentFragment.isBackInterceptable();
        }
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // restoreCurrentFragment compares this name with the class names of the fragments it finds
        // by tag.
        outState.putString(KEY_CURRENT_FRAGMENT, currentFragment != null ? currentFragment.getClass().getName() : "");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // 抖音页面优先处理按键
        if (currentFragment instanceof DouYinVideoFragment) {
            // The video fragment sees every key first, not only back. If it returns true, the key
            // is consumed here.
            try {
                DouYinVideoFragment videoFragment = (DouYinVideoFragment) currentFragment;
                if (videoFragment.handleKeyDown(keyCode)) {
                    return true;
                }
            } catch (Exception e) {}
        }
        //监听返回按钮事件
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Every back-key press (ACTION_DOWN) returns true at one of the steps below, so super
            // never receives it. Back-key releases (ACTION_UP) still reach super.
            if (currentFragment instanceof MusicCategoryFragment) {
                try {
                    // While the music tab is playing a video ring, back is consumed and nothing
                    // else happens.
                    boolean intercepted = ((MusicCategoryFragment) currentFragment).isVideoRingPlaying();
                    LogUtils.f("musicCategoryFragment.interceptGoBack() = " + intercepted);
                    if (intercepted) {
                        return true;
                    }
                } catch (Exception e) {}
            }
            // If BackPressHelper does not allow back, the key is swallowed. If it can move the
            // task to the background, that replaces exiting, and performExit runs only when
            // neither applies.
            if (!com.renrefen.megatron.back.BackPressHelper.isBackAllowed()) {
                return true;
            }
            if (com.renrefen.megatron.back.BackPressHelper.tryMoveTaskToBack(this)) {
                LogUtils.f("moveTaskToBack");
                return true;
            }
            performExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (!EmptyChecks.isNull(handler)) {
            // Drops any tab bar change still waiting to run, so it cannot touch views after
            // destruction.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (!EmptyChecks.isNull(currentFragment)) {
            // Pairs with onResume: the current fragment is told it is hidden here, and shown again
            // with onPageShow(false). switchFragment passes true instead.
            currentFragment.onPageHide();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The keyboard is hidden before super.onResume and before the fragment is told it is
        // visible.
        if (KeyboardUtil.isShowing(this)) {
            KeyboardUtil.hide(this);
        }
        super.onResume();
        if (!EmptyChecks.isNull(currentFragment)) {
            currentFragment.onPageShow(false);
        }
        com.renrefen.megatron.common.resume.ResumeChecker.getInstance().check();
        getPresenter().onActivityResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String flag = intent.getStringExtra("flag");
        if (EmptyChecks.isEmpty(flag)) {
            return;
        }
        if (flag.equals("home")) {
        }
    }

    /**
     * 铃声
     */
    public void showRingTab() {
        // Each show method creates its fragment only once. After that it reuses the same instance,
        // or the instance restoreCurrentFragment found by tag.
        if (ringFragment == null) {
            ringFragment = new RingFragment();
        }
        switchFragment(ringFragment);
    }

    /** 音乐 */
    public void showMusicTab() {
        if (musicFragment == null) {
            musicFragment = new MusicCategoryFragment();
        }
        switchFragment(musicFragment);
    }

    /** 任务 */
    public void showTaskTab() {
        if (taskFragment == null) {
            taskFragment = new TaskFragment();
        }
        switchFragment(taskFragment);
    }

    /** 我的 */
    public void showMyTab() {
        if (myFragment == null) {
            myFragment = new MyFragment();
        }
        switchFragment(myFragment);
    }

    /** 抖音 */
    public void showDouYinTab() {
        if (douYinFragment == null) {
            douYinFragment = new DouYinVideoFragment();
        }
        switchFragment(douYinFragment);
    }

    /**
     * Does nothing while tabBar is null, that is, before initViews has found it.
     */
    public void updateTabBarConfig(CloudControlConfig config) {
        if (EmptyChecks.isNull(tabBar)) {
            return;
        }
        tabBar.updateTabVisibility(config);
    }

    public void applyTabBarVisibility(HiddenHomeTabBarEntity entity) {
        if (EmptyChecks.isNull(entity)) {
            return;
        }
        // The hide request passes through setTabBarHidden, which honours it only while the task
        // tab is current. Show requests always apply.
        setTabBarHidden(entity.isHidden(), entity.getDelay());
    }

    final void onLoginGuideClick(View view) {
        getPresenter().handleLoginGuideClick();
        ActiveEventReporter.report(ActiveEvent.GUIDE_LOGIN_CLICK, loginGuideButton);
    }

    final void onWithdrawGuideClick(View view) {
        getPresenter().handleWithdrawGuideClick();
        ActiveEventReporter.report(ActiveEvent.GUIDE_WITH_DRAW_CLICK, withdrawGuideButton);
    }

    /**
     * 切换到指定 Tab，仅在该 Tab 可用时生效。
     */
    public void switchToTab(int code) {
        if (EmptyChecks.isNull(tabBar)) {
            return;
        }
        // Codes for tabs that the bar reports as not visible are ignored.
        if (!tabBar.isTabVisible(code)) {
            return;
        }
        tabBar.selectTab(code);
    }

    /**
     * 设置一级页面，新建 Tab Fragment 时作为参数传入。
     *
     * @param url 一级页面
     */
    public void setPendingUrl(String url) {
        if (EmptyChecks.isEmpty(url)) {
            return;
        }
        // An empty URL leaves the earlier pending URL in place.
        pendingUrl = url;
    }

    /**
     * 显示或隐藏提现引导。
     *
     * @param visible 是否显示
     */
    public void setWithdrawGuideVisible(boolean visible) {
        if (EmptyChecks.isNull(withdrawGuideView)) {
            return;
        }
        // The request is stored even when the bar is gone, so setTabBarHidden can apply it once
        // the bar is shown again.
        withdrawGuideVisible = visible;
        if (!EmptyChecks.isNull(tabBar) && tabBar.getVisibility() == View.GONE) {
            withdrawGuideView.setVisibility(View.GONE);
            return;
        }
        withdrawGuideView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 是不是铃声 Tab 被选中。
     */
    public boolean isRingTabSelected() {
        if (EmptyChecks.isNull(tabBar)) {
            return false;
        }
        return tabBar.getCurrentTab() == MainTabBar.TAB_RING;
    }

    /** 更新 Tab 栏引导 */
    public void updateGuideTabVisibility() {
        CloudControlConfig config = CloudControlHelper.getConfig();
        // A missing config does not hide the guide. Only an explicit false does.
        if (!EmptyChecks.isNull(config) && !config.getGuideTabShow()) {
            loginGuideView.setVisibility(View.GONE);
            return;
        }
        // The login guide appears only for logged-out users, and only on the video, ring or music
        // tab.
        if (!DeviceInfo.isLoggedIn() &&
                (currentFragment instanceof DouYinVideoFragment
                        || currentFragment instanceof RingFragment
                        || currentFragment instanceof MusicCategoryFragment)) {
            loginGuideView.setVisibility(View.VISIBLE);
        } else {
            loginGuideView.setVisibility(View.GONE);
        }
    }

    public void refresh() {
        refreshPageState();
    }

    /**
     * 初始化登录
     */
    private void initLogin() {
        LoginManager.getInstance().init(this);
    }

    /**
     * 初始化 Tab 栏。
     */
    private void initTabBar(Bundle savedInstanceState) {
        // Restoring runs before the listeners below are attached. Tab selections made during
        // restore therefore do not call back into onTabChanged.
        restoreCurrentFragment(savedInstanceState);
        if (tabBar == null) {
            return;
        }
        tabBar.setOnTabChangeListener(tabCode -> onTabChanged(tabCode));
        tabBar.setOnTabReClickListener(new MainTabBar.OnTabReClickListener() {
            @Override
            public void onTabReClicked(int tabCode) {
                // A click on the already selected tab is passed to the current fragment.
                if (currentFragment != null) {
                    currentFragment.onTabReClick(tabCode);
                }
            }
        });
    }

    private void restoreCurrentFragment(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        if (EmptyChecks.isNull(fragmentManager) || EmptyChecks.isNull(tabBar)) {
            return;
        }
        // On a fresh start, the bar's current tab is shown. That is the task tab if initViews
        // selected it.
        if (EmptyChecks.isNull(savedInstanceState)) {
            onTabChanged(tabBar.getCurrentTab());
            return;
        }
        String fragmentName = savedInstanceState.getString(KEY_CURRENT_FRAGMENT, "");
        // An empty saved name means no fragment was current when the state was saved, so the ring
        // tab is shown.
        if (EmptyChecks.isEmptyText(fragmentName)) {
            // The bar's listener is not attached yet, so the ring tab is shown here as well.
            switchToTab(MainTabBar.TAB_RING);
            onTabChanged(MainTabBar.TAB_RING);
            return;
        }
        // The tab fragments the fragment manager restored are looked up again by their class-name
        // tags.
        ringFragment = (RingFragment) fragmentManager.findFragmentByTag(RingFragment.class.getName());
        musicFragment = (MusicCategoryFragment) fragmentManager.findFragmentByTag(MusicCategoryFragment.class.getName());
        taskFragment = (TaskFragment) fragmentManager.findFragmentByTag(TaskFragment.class.getName());
        myFragment = (MyFragment) fragmentManager.findFragmentByTag(MyFragment.class.getName());
        douYinFragment = (DouYinVideoFragment) fragmentManager.findFragmentByTag(DouYinVideoFragment.class.getName());
        // The saved name picks which restored fragment becomes current, and the bar selects the
        // matching tab. No switchFragment runs here, so onResume's onPageShow(false) is the first
        // show call. If no fragment matches, currentFragment stays null.
        if (!EmptyChecks.isNull(ringFragment) && Strings.isEqual(ringFragment.getClass().getName(), fragmentName)) {
            currentFragment = ringFragment;
            switchToTab(MainTabBar.TAB_RING);
        } else if (!EmptyChecks.isNull(musicFragment) && Strings.isEqual(musicFragment.getClass().getName(), fragmentName)) {
            currentFragment = musicFragment;
            switchToTab(MainTabBar.TAB_MUSIC);
        } else if (!EmptyChecks.isNull(taskFragment) && Strings.isEqual(taskFragment.getClass().getName(), fragmentName)) {
            currentFragment = taskFragment;
            switchToTab(MainTabBar.TAB_TASK);
        } else if (!EmptyChecks.isNull(myFragment) && Strings.isEqual(myFragment.getClass().getName(), fragmentName)) {
            currentFragment = myFragment;
            switchToTab(MainTabBar.TAB_MY);
        } else if (!EmptyChecks.isNull(douYinFragment) && Strings.isEqual(douYinFragment.getClass().getName(), fragmentName)) {
            currentFragment = douYinFragment;
            switchToTab(MainTabBar.TAB_VIDEO);
        }
    }

    private void onTabChanged(int tabCode) {
        if (tabBar == null) {
            return;
        }
        // Every tab except the task tab forces the bar visible at once. Selecting the task tab
        // leaves the bar's visibility unchanged.
        if (tabCode != MainTabBar.TAB_TASK) {
            setTabBarHidden(false, 0L);
        }
        switch (tabCode) {
            case MainTabBar.TAB_RING:
                showRingTab();
                break;
            case MainTabBar.TAB_MUSIC:
                showMusicTab();
                break;
            case MainTabBar.TAB_VIDEO:
                showDouYinTab();
                break;
            case MainTabBar.TAB_TASK:
                showTaskTab();
                break;
            case MainTabBar.TAB_MY:
                showMyTab();
                break;
            default:
                break;
        }
    }

    /**
     * 判断任务 Tab 是否要显示
     */
    private boolean isTaskTabEnabled() {
        CloudControlConfig config = CloudControlHelper.getConfig();
        // A missing config counts as enabled. The tab also needs a valid account and
        // TaskTabManager reporting the tab as open.
        boolean taskTabEnabled = EmptyChecks.isNull(config) || config.getTaskTabShow();
        return AccountManager.getInstance(this).isValid() && com.renrefen.megatron.task.view.TaskTabManager.getInstance().isTaskTabOpen() && taskTabEnabled;
    }

    private void initPlugins() {
        com.renrefen.megatron.utils.plugin.PluginInitializer.init(this);
    }

    public void onFragmentSwitched() {
        if (EmptyChecks.isNull(currentFragment)) {
        }
    }

    private synchronized void switchFragment(BaseMainTabFragment fragment) {
        try {
            if (EmptyChecks.isNull(fragment)) {
                return;
            }
            if (ContextChecker.isActivityInvalid(this)) {
                return;
            }
            if (EmptyChecks.isNull(fragmentManager)) {
                fragmentManager = getSupportFragmentManager();
            }
            fragmentTransaction = fragmentManager.beginTransaction();
            if (!EmptyChecks.isNull(currentFragment)) {
                // The outgoing fragment is hidden in the transaction and told it is hidden. A ring
                // or video fragment is also paused.
                fragmentTransaction.hide(currentFragment);
                currentFragment.onPageHide();
                if (currentFragment instanceof RingFragment) {
                    ((RingFragment) currentFragment).pauseRing();
                } else if (currentFragment instanceof DouYinVideoFragment) {
                    ((DouYinVideoFragment) currentFragment).pauseVideo();
                }
            }
            String className = fragment.getClass().getName();
            // The fragment is shown if it is already added, or if a fragment with its class-name
            // tag exists. Otherwise it is added under that tag, which is the tag
            // restoreCurrentFragment later looks up.
            if (fragment.isAdded() || !EmptyChecks.isNull(fragmentManager.findFragmentByTag(className))) {
                fragmentTransaction.show(fragment);
            } else {
                if (!EmptyChecks.isBlank(pendingUrl)) {
                    // The pending URL is placed into the fragment's existing arguments, or into a
                    // new Bundle, before the add. BaseMainTabFragment reads it on attach.
                    Bundle bundle = fragment.getArguments();
                    if (EmptyChecks.isNull(bundle)) {
                        bundle = new Bundle();
                    }
                    bundle.putString(BaseMainTabFragment.KEY_ONE_LEV_URL, pendingUrl);
                    fragment.setArguments(bundle);
                }
                fragmentTransaction.add(R.id.content, fragment, className);
            }
            // Set before the commit, so the guide, timer and page-state steps below see the new
            // fragment.
            currentFragment = fragment;
            if (!isFinishing()) {
                // Executing pending transactions right away attaches the fragment before
                // onPageShow(true) is called. When the activity is finishing, the commit is
                // skipped but the later steps still run.
                fragmentTransaction.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
            updateGuideTabVisibility();
            if (currentFragment instanceof TaskFragment) {
                // Switching to the task tab shows the float timer. Nothing in this method hides it
                // when leaving the tab.
                FloatTimerManager.getInstance().showTimer(this);
            }
            currentFragment.onPageShow(true);
            refreshPageState();
            onFragmentSwitched();
        } catch (Exception e) {
            // Any exception, including one thrown by a fragment callback, stops the remaining
            // steps and is only logged.
            LogUtils.f(e.getMessage());
        }
    }

    /**
     * @param isHidden      是否要隐藏(false表示显示)
     * @param delayHideDur  延迟时间
     */
    private void setTabBarHidden(boolean isHidden, long delayHideDur) {
        if (EmptyChecks.isNull(tabBar)) return;
        // A hide request is ignored unless the current fragment is a TaskFragment and the bar's
        // current tab is the task tab. Show requests always pass.
        if (isHidden && (!(currentFragment instanceof TaskFragment) || tabBar.getCurrentTab() != MainTabBar.TAB_TASK)) {
            return;
        }
        final int visibility = isHidden ? View.GONE : View.VISIBLE;
        // A change still waiting for its delay is dropped, so a later request wins. If the bar is
        // already in the target state, neither the bar nor the guide changes.
        handler.removeCallbacksAndMessages(null);
        if (tabBar.getVisibility() == visibility) return;

        // The guide changes at once, even when the bar change is delayed. For example,
        // setTabBarHidden(true, 500) hides the guide now and the bar 500 ms later. Showing the bar
        // restores the guide from withdrawGuideVisible.
        if (!EmptyChecks.isNull(withdrawGuideView)) {
            int guideVisibility;
            if (isHidden) {
                guideVisibility = View.GONE;
            } else {
                guideVisibility = withdrawGuideVisible ? View.VISIBLE : View.GONE;
            }
            withdrawGuideView.setVisibility(guideVisibility);
        }
        // A delay of zero or less applies the change immediately.
        if (delayHideDur > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tabBar.setVisibility(visibility);
                }
            }, delayHideDur);
        } else {
            tabBar.setVisibility(visibility);
        }
    }

}
