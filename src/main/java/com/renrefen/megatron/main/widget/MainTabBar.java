/*
 * Bottom navigation bar that inflates five tab entries (ring, music, video, task, my), tracks the
 * selected one and restyles icons, label colors and its own background to match. A click passes
 * the 500 ms debounce in onClick and goes to switchTab. For task and my without a logged-in
 * account, switchTab goes through login first. A press on the current tab goes to the re-click
 * listener, and ring, music and video refresh the remote config that shows or hides task and my. A
 * real change sets currentTab at once and posts the change notification and icon update 20 ms
 * later.
 */
package com.renrefen.megatron.main.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gx.easttv.core.common.utils.ContextChecker;
import com.renrefen.megatron.R;
import com.renrefen.megatron.common.callback.ActivityCallbackRegistry;
import com.renrefen.megatron.common.callback.listener.ActivityLifecycleListener;
import com.renrefen.megatron.common.bean.CloudControlConfig;
import com.renrefen.megatron.common.util.AuthSessionHelper;
import com.renrefen.megatron.global.CloudControlHelper;
import com.renrefen.megatron.login.manager.LoginManager;
import com.prefaceio.tracker.TrackMethodHook;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.observer.AppEventNotifier;
import com.pelraria.lib.common.utils.EmptyChecks;
import com.songwo.ring.extend.ViewClickBinder;

/**
 * 主页底部栏
 *
 */
public class MainTabBar extends FrameLayout implements View.OnClickListener {

    /**
     * 铃声Tab
     */
    public static final int TAB_RING = 1000;

    /**
     * 音乐Tab
     *
     */
    public static final int TAB_MUSIC = 1001;

    /**
     * 视频
     *
     */
    public static final int TAB_VIDEO = 1002;

    /**
     * 任务Tab
     *
     */
    public static final int TAB_TASK = 1003;

    /**
     * 我的Tab
     *
     */
    public static final int TAB_MY = 1004;

    /**
     * Minimum gap between two accepted clicks; with the previous accepted click at time 1000, a
     * click at 1300 is dropped and one at 1600 is handled.
     */
    private static final long CLICK_INTERVAL_MS = 500;

    /**
     * Marker applied to parameters meant to hold one of the TAB_ constants; it has no members, so
     * nothing checks the value passed.
     */
    public @interface MainTabIndex {

    }

    /**
     * 当前Tab
     *
     */
    private int currentTab = TAB_RING;

    /**
     * Each tab owns an icon, a label and a constraint Group; the Groups are bound to clicks and
     * shown or hidden, while icons and labels are restyled by updateTabIcons.
     */
    private ImageView ringIcon;

    private TextView ringLabel;

    private Group ringGroup;

    private ImageView musicIcon;

    private TextView musicLabel;

    private Group musicGroup;

    private ImageView videoIcon;

    private TextView videoLabel;

    private Group videoGroup;

    private ImageView taskIcon;

    private TextView taskLabel;

    private Group taskGroup;

    private ImageView myIcon;

    private TextView myLabel;

    private Group myGroup;

    /**
     * Time of the last click accepted by onClick; it starts at zero, so the first click always
     * passes the debounce.
     */
    private long lastClickTime;

    /**
     * Every constructor ends in init, so the layout is inflated and clicks bound however the view
     * is created; init does not read attrs.
     */
    public MainTabBar(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public MainTabBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MainTabBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MainTabBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * 绑定Tab点击事件
     *
     */
    private void bindTabClicks() {
        // Passes each tab's Group with this view as listener to ViewClickBinder, so the clicks
        // arrive in onClick.
        ViewClickBinder.bind(ringGroup, this);
        ViewClickBinder.bind(musicGroup, this);
        ViewClickBinder.bind(taskGroup, this);
        ViewClickBinder.bind(myGroup, this);
        ViewClickBinder.bind(videoGroup, this);
    }

    /**
     * 初始化view
     *
     */
    private void initViews(Context context) {
        // attachToRoot is true, so the inflated children join this FrameLayout and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_main_tab_bar, this, true);

        ringIcon = findViewById(R.id.iv_tab_ring);
        ringLabel = findViewById(R.id.tv_tab_ring);
        ringGroup = findViewById(R.id.group_tab_ring);

        musicIcon = findViewById(R.id.iv_tab_music);
        musicLabel = findViewById(R.id.tv_tab_music);
        musicGroup = findViewById(R.id.group_tab_music);

        videoIcon = findViewById(R.id.iv_tab_video);
        videoLabel = findViewById(R.id.tv_tab_video);
        videoGroup = findViewById(R.id.group_tab_video);

        taskIcon = findViewById(R.id.iv_tab_task);
        taskLabel = findViewById(R.id.tv_tab_task);
        taskGroup = findViewById(R.id.group_tab_task);
        myIcon = findViewById(R.id.iv_tab_my);
        myLabel = findViewById(R.id.tv_tab_my);
        myGroup = findViewById(R.id.group_tab_my);

        // Applies the cached remote config right away, so task and my start shown or hidden before
        // switchTab requests a fresh config.
        updateTabVisibility(CloudControlHelper.getCachedConfig());
    }

    private void init(Context context, AttributeSet attrs) {
        // Views must exist before bindTabClicks hands their Groups to the binder, so this order
        // matters.
        initViews(context);
        bindTabClicks();
    }

    /**
     * 切换至指定Tab
     *
     */
    private void switchTab(@MainTabIndex int tab) {
        // A locked tab is not selected here; ensureLoginThenSwitch calls switchTab again with the
        // same tab once login succeeds, and it then passes this check.
        if (isTabLocked(tab)) {
            ensureLoginThenSwitch(tab);
            return;
        }
        // Repeat presses notify the re-click listener synchronously, before the config request;
        // the method then continues and returns at the second equality check.
        if (currentTab == tab) {
            if (tabReClickListener != null) {
                tabReClickListener.onTabReClicked(tab);
            }
        }
        // 获取是否显示配置
        if ((tab == TAB_RING) || (tab == TAB_MUSIC) || (tab == TAB_VIDEO)){
            // Both callbacks reapply visibility, so the task and my tabs are updated whether the
            // request succeeds or fails; an empty config shows both.
            CloudControlHelper.requestConfig(true, new CloudControlHelper.CloudControlListener() {
                @Override
                public void onError(int code, CloudControlConfig cloudControlConfig) {
                    updateTabVisibility(cloudControlConfig);
                }

                @Override
                public void onSuccess(CloudControlConfig cloudControlConfig) {
                    updateTabVisibility(cloudControlConfig);
                }
            });
        }
        // currentTab is written immediately, so a second switchTab to the same tab within the 20
        // ms delay takes the re-click path.
        if (currentTab == tab) {
            return;
        }
        currentTab = tab;
        // The runnable keeps the tab passed in but reads currentTab when it runs, so after a quick
        // second switch the listener still receives this tab while the icons show the later one.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyTabChanged(tab);
                updateTabIcons(currentTab);
            }
        }, 20);
    }

    /**
     * 判断Tab是否锁定
     *
     */
    private boolean isTabLocked(int tab) {
        // Only task and my require a logged-in account; ring, music and video are never locked.
        return (tab == TAB_TASK || tab == TAB_MY) && !AccountManager.getInstance(getContext()).isLogin();
    }

    /**
     * 通知选择的 Tab 改变
     *
     */
    private void notifyTabChanged(@MainTabIndex int tab) {
        // Without a listener the change is dropped silently, though currentTab has already been
        // updated.
        if (tabChangeListener == null) {
            return;
        }
        tabChangeListener.onTabChanged(tab);
    }

    /**
     * 更新任务Tab和我的Tab显隐状态
     *
     */
    public void updateTabVisibility(CloudControlConfig config) {
        // A missing config counts as show, so each tab stays visible unless a config it received
        // turns it off.
        boolean showTask = EmptyChecks.isEmpty(config) || config.getTaskTabShow();
        boolean showMine = EmptyChecks.isEmpty(config) || config.getMyTabShow();

        setViewVisibility(taskGroup, showTask ? VISIBLE : GONE);
        setViewVisibility(myGroup, showMine ? VISIBLE : GONE);

    }

    /**
     * 获取指定Index的Tab项是否正在显示
     *
     */
    public boolean isTabVisible(@MainTabIndex int tab) {
        // Returns false if any Group is missing, for example before inflation, and for any value
        // that is not one of the five TAB_ constants.
        if (ringGroup == null || musicGroup == null
                || taskGroup == null || myGroup == null||videoGroup==null) {
            return false;
        }

        boolean isVisible = false;
        switch (tab) {
            case TAB_RING:
                isVisible = ringGroup.getVisibility() == VISIBLE;
                break;
            case TAB_MUSIC:
                isVisible =  musicGroup.getVisibility() == VISIBLE;
                break;
            case TAB_VIDEO:
                isVisible =  videoGroup.getVisibility() == VISIBLE;
                break;
            case TAB_TASK:
                isVisible =  taskGroup.getVisibility() == VISIBLE;
                break;
            case TAB_MY:
                isVisible =   myGroup.getVisibility() == VISIBLE;
                break;
        }
        return isVisible;
    }

    /**
     * 设置指定View的隐藏与显示
     *
     */
    public boolean setViewVisibility(View view, int visibility) {
        // Returns false only for an empty view; when the visibility is already the requested one
        // it returns true without calling setVisibility.
        if (EmptyChecks.isEmpty(view)) {
            return false;
        }
        if (view.getVisibility() == visibility) {
            return true;
        }
        view.setVisibility(visibility);
        return true;
    }

    /**
     * 选择指定Index的Tab
     *
     */
    public void selectTab(@MainTabIndex int tab) {
        // Takes the same path as a click, including the login gate and re-click handling, but
        // skips the debounce, tracking and event report.
        switchTab(tab);
    }

    /**
     * 更新Tab的Icon
     *
     */
    public void updateTabIcons(@MainTabIndex int tab) {
        // Any missing icon or label aborts the whole restyle, and a locked tab below leaves the
        // styles as they were.
        if (ringIcon == null || ringLabel == null || musicIcon == null || musicLabel == null ||
                taskIcon == null || taskLabel == null || myIcon == null || myLabel == null ||
                videoIcon == null || videoLabel == null) {
            return;
        }
        if (isTabLocked(tab)) {
            return;
        }

        boolean selectedRingTag = TAB_RING == tab;
        boolean selectedVideoTag = TAB_VIDEO == tab;
        boolean selectedMusicTag = TAB_MUSIC == tab;
        boolean selectedTaskTag = TAB_TASK == tab;
        boolean selectedMyTag = TAB_MY == tab;

        // Ring and video get a transparent bar and music, task and my get a white one; a value
        // matching no TAB_ constant falls through both branches and keeps the current background.
        if (selectedTaskTag || selectedMyTag|| selectedMusicTag) {
            setBackgroundColor(getResources().getColor(R.color.white));
        } else if (selectedRingTag || selectedVideoTag) {
            setBackgroundColor(getResources().getColor(R.color.transparent));
        }

        // Example with TAB_VIDEO selected: video is red, ring, music, task and my use white icons,
        // and every label is white; with TAB_TASK selected, task is red and the other four are
        // black with dark labels.
        ringIcon.setImageResource(selectedRingTag ? R.drawable.ic_ring_red :
                (selectedVideoTag?R.drawable.ic_ring_white:R.drawable.ic_ring_black));
        // Label color ignores which tab is selected itself and depends only on whether ring or
        // video is selected, which is when the bar is transparent.
        ringLabel.setTextColor(getResources().getColor(selectedRingTag || selectedVideoTag ? R.color.white : R.color.color_333333));

        videoIcon.setImageResource(selectedVideoTag ? R.drawable.ic_video_red :
                (selectedRingTag?R.drawable.ic_video_white:R.drawable.ic_video_black));
        videoLabel.setTextColor(getResources().getColor(selectedRingTag || selectedVideoTag ? R.color.white : R.color.color_333333));

        musicIcon.setImageResource(selectedMusicTag ? R.drawable.ic_music_red :
                (selectedRingTag||selectedVideoTag?R.drawable.ic_music_white:R.drawable.ic_music_black));
        musicLabel.setTextColor(getResources().getColor(selectedRingTag || selectedVideoTag ? R.color.white : R.color.color_333333));

        taskIcon.setImageResource(selectedTaskTag ? R.drawable.ic_task_red :
                (selectedRingTag||selectedVideoTag?R.drawable.ic_task_white:R.drawable.ic_task_black));
        taskLabel.setTextColor(getResources().getColor(selectedRingTag || selectedVideoTag ? R.color.white : R.color.color_333333));

        myIcon.setImageResource(selectedMyTag ? R.drawable.ic_mine_red :
                (selectedRingTag||selectedVideoTag?R.drawable.ic_mine_white:R.drawable.ic_mine_black));
        myLabel.setTextColor(getResources().getColor(selectedRingTag || selectedVideoTag ? R.color.white : R.color.color_333333));
    }

    /**
     * Starts login from the Activity behind this view's context; success re-enters switchTab, and
     * failure falls back to waitLoginThenSwitch.
     */
    public void ensureLoginThenSwitch(final int tab) {
        LoginManager.getInstance().login(ContextChecker.getActivity(getContext()),
                false, new LoginManager.LoginResultCallback<AccountInfo>() {
                    @Override
                    public void onSuccess(AccountInfo data) {
                        switchTab(tab);
                    }

                    @Override
                    public void onFailure(String msg) {
                        waitLoginThenSwitch(tab);
                    }
                });
    }

    public void waitLoginThenSwitch(final int tab) {
        // The listener unregisters itself in both callbacks, so it handles at most one result;
        // onResult switches without reading result or data, and if the account is still not logged
        // in switchTab starts login again.
        ActivityLifecycleListener listener = new ActivityLifecycleListener() {
            @Override
            public void onCancel(Activity activity) {
                ActivityCallbackRegistry.getInstance().unregister(this);
            }

            @Override
            public void onResult(Activity activity, String result, String data) {
                ActivityCallbackRegistry.getInstance().unregister(this);
                switchTab(tab);
            }
        };
        // The generated key is used both to register the listener and as the session id passed to
        // startAuth; unregister runs before register.
        String uuid = ActivityCallbackRegistry.generateKey(listener);
        ActivityCallbackRegistry.getInstance().unregister(listener);
        ActivityCallbackRegistry.getInstance().register(uuid, listener);
        AuthSessionHelper.startAuth(getContext(), uuid);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    public void onClick(View v) {
        // Tracking runs before the null check and debounce, so clicks that are then dropped are
        // still passed to the hook.
        TrackMethodHook.onClick(v);
        if (v == null) return;

        long now = System.currentTimeMillis();
        long delta = now - lastClickTime;
        if (delta < CLICK_INTERVAL_MS) return;
        lastClickTime = now;

        // 公共上报：点击底部tab
        AppEventNotifier.getInstance().notifyEvent(1000, "10001");

        // Matches the clicked view against each tab's icon and label; any other view selects
        // nothing, though it has already used up the debounce window and been reported.
        if (v.equals(ringIcon) || v.equals(ringLabel)) {
            switchTab(TAB_RING);
        } else if (v.equals(musicIcon) || v.equals(musicLabel)) {
            switchTab(TAB_MUSIC);
        } else if (v.equals(videoIcon) || v.equals(videoLabel)) {
            switchTab(TAB_VIDEO);
        } else if (v.equals(taskIcon) || v.equals(taskLabel)) {
            switchTab(TAB_TASK);
        } else if (v.equals(myIcon) || v.equals(myLabel)) {
            switchTab(TAB_MY);
        }
    }

    /**
     * Tab切换监听者
     *
     */
    private OnTabChangeListener tabChangeListener;
    /**
     * Tab重复点击监听者
     *
     */
    private OnTabReClickListener tabReClickListener;

    /**
     * Overwrites the selection without restyling or notifying, so a later switchTab to the same
     * value is treated as a re-click.
     */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    public void setOnTabReClickListener(OnTabReClickListener listener) {
        this.tabReClickListener = listener;
    }

    /**
     * Called from the posted runnable, 20 ms after currentTab changes, with the tab that was
     * requested.
     */
    public interface OnTabChangeListener {
        void onTabChanged(@MainTabIndex int tab);
    }

    public interface OnTabReClickListener {
        void onTabReClicked(@MainTabIndex int tab);
    }

}
