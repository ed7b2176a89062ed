/*
 * Runs the app's main flows through MainActivity under Robolectric, with ServerTestBase's
 * AppServer answering the requests. start() builds the activity and waits for its automatic guest
 * login. The helpers then tap views, look up tab fragments by class-name tag, and use until to
 * poll the main looper while server answers arrive on other threads. A test that needs other data
 * writes an edited data.json to a temp directory and restarts the server on it. The new address
 * reaches the app through HttpClient.SERVER_PROPERTY. closeApp tears the activity down after each
 * test so the shared players are released.
 */
package com.renrefen.megatron.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.webkit.WebView;
import android.widget.VideoView;

import com.pelraria.business.AppContext;
import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.base.callback.Callback;
import com.pelraria.business.smartrefresh.layout.SmartRefreshLayout;
import com.renrefen.megatron.R;
import com.renrefen.megatron.ServerTestBase;
import com.renrefen.megatron.common.bean.CloudControlConfig;
import com.renrefen.megatron.common.http.HttpClient;
import com.renrefen.megatron.common.http.ResponseCallback;
import com.renrefen.megatron.global.CloudControlHelper;
import com.renrefen.megatron.login.api.AccountApi;
import com.renrefen.megatron.login.manager.LoginManager;
import com.renrefen.megatron.login.view.LoginActivity;
import com.renrefen.megatron.main.widget.MainTabBar;
import com.renrefen.megatron.music.adapter.MusicMediaSourceAdapter;
import com.renrefen.megatron.music.control.service.MusicControlService;
import com.renrefen.megatron.music.view.MusicCategoryFragment;
import com.renrefen.megatron.my.view.MyFragment;
import com.renrefen.megatron.my.view.SettingActivity;
import com.renrefen.megatron.ring.view.RingFragment;
import com.renrefen.megatron.search.view.SearchActivity;
import com.renrefen.megatron.task.remote.TaskRepository;
import com.renrefen.megatron.task.view.TaskFragment;
import com.renrefen.megatron.task.view.TaskTabManager;
import com.renrefen.megatron.video.videodetail.view.fragment.DouYinVideoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.AppServer;

/**
 * The app's jobs through MainActivity, against the stand-in server.
 */
public class MainActivityTest extends ServerTestBase {

    private static final String PHONE = "13800000000";

    /**
     * The controller is kept in a field so closeApp can tear down whatever start() built. It is
     * also needed by aRecreatedMainScreen..., because recreate() swaps the activity that
     * controller.get() returns.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void playableMedia() {
        // Every source reports a 5000 ms duration and no preparation delay, so a player prepares
        // and starts as soon as the app asks it to.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    /** The screens let go of the players they hold (the player proxies are shared). */
    @After
    public void closeApp() {
        // The controller is null when a test failed before start() or never called it.
        if (controller != null) {
            // Going through pause, stop and destroy in order gives the fragments their normal
            // callbacks for releasing players.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void startsOnTheRingTabWithTheTabBar() throws Exception {
        MainActivity main = start();
        MainTabBar bar = main.findViewById(R.id.main_tab_bar);
        // 1000 is the tab value the bar reports right after start. taskAndMyAskForLogin... expects
        // the same value after a refused tap.
        assertEquals(1000, bar.getCurrentTab());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(tab(main, RingFragment.class).isVisible());
        // This text comes from the server's data, so waiting for it shows that the first tab's
        // list has loaded.
        until(() -> shows(main, "星空来电"));
    }

    @Test
    public void musicShowsTheServersCategoriesAndPlaysATappedSong() throws Exception {
        final AtomicReference<ShadowMediaPlayer> player = new AtomicReference<>();
        // The listener runs for each MediaPlayer created, so player always holds the shadow of the
        // newest one.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player.set(shadow));
        Application app = RuntimeEnvironment.getApplication();
        MusicControlService service = Robolectric.buildService(MusicControlService.class).create().get();
        // Robolectric doesn't start a service on bindService by itself. Registering this
        // instance's binder lets the app bind to it and drive this service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicControlService.class), service.onBind(null));

        MainActivity main = start();
        tap(main, R.id.iv_tab_music);
        until(() -> shows(main, "Morning Light"));
        MusicCategoryFragment music = tab(main, MusicCategoryFragment.class);
        android.support.v4.view.ViewPager pager = music.getView().findViewById(R.id.view_pager);
        // The default data gives 6 category pages; with the colour-ring switch on, the next test
        // expects 7.
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals("推荐", pager.getAdapter().getPageTitle(0));

        // The first song plays by itself; a tap on the second row plays that one.
        View secondRow = ((ViewGroup) find(music.getView(), R.id.music_play_list)).getChildAt(1);
        // getChildAt(1) is the second attached row view, which is the second song only while the
        // list is scrolled to the top.
        secondRow.findViewById(R.id.music_source_play_hot_zone).performClick();
        // Both conditions must hold, because the fragment may switch its source before the new
        // player reaches STARTED.
        until(() -> "Summer Rain".equals(music.getPlayingSource().getTitle())
                && player.get().getState() == ShadowMediaPlayer.State.STARTED);
        // The player's data source must equal one built from the playing song's audio URL, which
        // shows the player is on that exact song.
        assertEquals(DataSource.toDataSource(music.getPlayingSource().getAudiourl()), player.get().getDataSource());
    }

    @Test
    public void theCloudConfigPutsTheVideoColourRingPageSecondAndItPlaysWhenShown() throws Exception {
        // The same server, with the colour-ring switch (isShowRbt) on.
        useServer(data().replace("\"isShowRbt\": \"0\"", "\"isShowRbt\": \"1\""));

        // The replace matches the literal text, spacing included; if data.json is written
        // differently, nothing changes and the 7-page assertion fails.
        try {
            MainActivity main = start();
            tap(main, R.id.iv_tab_music);
            until(() -> shows(main, "Morning Light"));
            android.support.v4.view.ViewPager pager = tab(main, MusicCategoryFragment.class).getView().findViewById(R.id.view_pager);
            assertEquals(7, pager.getAdapter().getCount());
            // The colour-ring page goes in at index 1, which moves the normal categories one place
            // to the right.
            assertEquals("视频彩铃", pager.getAdapter().getPageTitle(1));
            pager.setCurrentItem(1);
            until(() -> {
                // The whole window is searched because the VideoView lives inside a pager page,
                // not directly in the fragment.
                VideoView video = (VideoView) find(main.getWindow().getDecorView(), VideoView.class);
                return video != null && video.isPlaying();
            });
            assertTrue(tab(main, MusicCategoryFragment.class).isVideoRingPlaying());
        } finally {
            // The config is kept in memory: the usual one again for the tests after this one.
            useServer(new File("stubs/server"));
            AtomicReference<Object> fetched = new AtomicReference<>();
            // Passing true is expected to force a new fetch, replacing the in-memory config with
            // the switch off again. Either callback fills the reference, and the outcome isn't
            // checked.
            CloudControlHelper.requestConfig(true, new CloudControlHelper.CloudControlListener() {
                @Override
                public void onError(int code, CloudControlConfig config) {
                    fetched.set(code);
                }

                @Override
                public void onSuccess(CloudControlConfig config) {
                    fetched.set(config);
                }
            });
            // Blocking here keeps the next test from starting before the config is back to the
            // default.
            await(fetched);
        }
    }

    @Test
    public void searchSaysWhenNothingMatchesAndFindsASongByAWordOfItsTitle() throws Exception {
        MainActivity main = start();
        tap(main, R.id.iv_tab_music);
        until(() -> shows(main, "Morning Light"));
        tap(main, R.id.search_bar);
        // getNextStartedActivity consumes the intent, so it must be kept here to build the search
        // screen from it.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, opened).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("zzzz");
        search.findViewById(R.id.tv_search).performClick();
        // The empty-result message quotes the search word, so the expected text changes with the
        // query.
        until(() -> shows(search, "没有找到与“zzzz”相关的歌曲"));
        ((EditText) search.findViewById(R.id.et_search)).setText("rain");
        search.findViewById(R.id.tv_search).performClick();
        until(() -> shows(search, "Summer Rain"));
        // The empty-result view is GONE again, so results and the message never show together.
        assertEquals(View.GONE, search.findViewById(R.id.tv_search_empty).getVisibility());
        // Only titles that match are listed, so a song without "rain" in its title is absent.
        assertFalse(shows(search, "Morning Light"));
    }

    @Test
    public void theVideoTabPlaysTheFirstVideo() throws Exception {
        MainActivity main = start();
        tap(main, R.id.iv_tab_video);
        DouYinVideoFragment video = tab(main, DouYinVideoFragment.class);
        final AtomicReference<VideoView> first = new AtomicReference<>();
        until(() -> {
            first.set((VideoView) find(video.getView(), VideoView.class));
            return first.get() != null && first.get().isPlaying();
        });
        // The first video's URI ends with the path of the server's first media file.
        assertTrue(shadowOf(first.get()).getVideoURIString().endsWith("/media/d1.mp4"));
    }

    /** The feed shows its ad page (the ad's frame decoded by the native graphics, as on a device); with three or fewer pages left it asks for the next page; the server's empty page ends it with the placeholder. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theVideoFeedLoadsMoreWhenThreeOrFewerRemain() throws Exception {
        // Native graphics mode applies only to this test, so the ad frame can be decoded.
        MainActivity main = start();
        tap(main, R.id.iv_tab_video);
        DouYinVideoFragment video = tab(main, DouYinVideoFragment.class);
        android.support.v7.widget.RecyclerView pager = (android.support.v7.widget.RecyclerView) find(video.getView(), R.id.recyclerView);
        // The server's four videos, with the ad page the feed puts after the first.
        until(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 5);
        pager.smoothScrollToPosition(1);
        // One second of looper time lets the smooth scroll finish and the page settle before the
        // ad text is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shows(main, "Stand-in ad 1"));
        // The count is still 5, so landing on this page did not load more.
        assertEquals(5, pager.getAdapter().getItemCount());
        pager.smoothScrollToPosition(2);
        // The load-more answer is an empty page, which ends the feed with a last item of view type
        // 2.
        until(() -> pager.getAdapter().getItemViewType(pager.getAdapter().getItemCount() - 1) == 2);
    }

    @Test
    public void myShowsTheNicknameAndGoldAfterPhoneLogin() throws Exception {
        MainActivity main = start();
        // The phone login replaces the guest session, so the reward below goes to this account.
        login(main, PHONE);
        AtomicReference<Object> rewarded = new AtomicReference<>();
        // The raw Callback type makes the success value an Object.
        TaskRepository.getInstance().submitReward("task", "100001", new Callback() {
            @Override
            public void onSuccess(Object value) {
                rewarded.set("ok");
            }

            @Override
            public void onError(int code, String message) {
                rewarded.set(message);
            }
        });
        assertEquals("ok", await(rewarded));

        tap(main, R.id.iv_tab_my);
        // The gold view is polled because the My tab loads its data after the tap; "20" is the
        // expected total after that single reward.
        until(() -> "20".equals(text(main, R.id.tv_gold)));
        assertEquals(PHONE, text(main, R.id.tv_name));
    }

    @Test
    public void taskTabTipsToTurnOnNotificationsAndItsPageCanHideTheTabBar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Notifications are turned off before start(), so the task tab shows its prompt to enable
        // them.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity main = start();
        tap(main, R.id.iv_tab_task);
        until(() -> shows(main, "打开通知，不错过每日金币") && shows(main, "去开启"));
        assertTrue(TaskTabManager.getInstance().isTaskTabOpen());

        WebView page = tab(main, TaskFragment.class).getView().findViewById(R.id.web_view);
        // The page's JavaScript bridge is looked up by the name it was registered under, and its
        // method is called by reflection the way page script would call it.
        Object bridge = shadowOf(page).getJavascriptInterface("megatron");
        Method hide = bridge.getClass().getMethod("setTabBarHidden", boolean.class, long.class);
        // setAccessible is needed in case the bridge's class isn't public, because getMethod alone
        // doesn't allow invoke on it.
        hide.setAccessible(true);
        // The arguments are hidden and delay in ms; with 0 the bar hides as soon as the looper
        // runs.
        hide.invoke(bridge, true, 0L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.main_tab_bar).getVisibility());

        // A hide asked for later is dropped when another tab is chosen before it is due. The delay
        // outlasts any animation that idle() may run through (it moves the clock frame by frame).
        hide.invoke(bridge, false, 0L);
        // The bar is shown again at once, and a hide is queued for 10 s later.
        hide.invoke(bridge, true, 10_000L);
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep is real time, not looper time, because the tab bar's tap throttle runs on the
        // wall clock.
        Thread.sleep(600); // the tab bar takes one tap per 500 ms
        tap(main, R.id.iv_tab_ring);
        // 11 s of looper time passes the hide's due time. If the ring tap hadn't dropped the hide,
        // the bar would be GONE now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_tab_bar).getVisibility());
    }

    @Test
    public void aRefreshedSongListStillLoadsItsNextPage() throws Exception {
        // 25 songs in the first category: a page of 20, then one of 5.
        StringBuilder songs = new StringBuilder("\"songs\": [");
        // Each of the 20 extra songs goes into category "1", and the replace puts them ahead of
        // the songs already in the array.
        for (int i = 1; i <= 20; i++) {
            songs.append("{\"id\": \"x").append(i).append("\", \"title\": \"Extra ").append(i).append("\", \"categories\": [\"1\"]},");
        }
        useServer(data().replace("\"songs\": [", songs));

        MainActivity main = start();
        tap(main, R.id.iv_tab_music);
        until(() -> shows(main, "Extra 1"));
        View page = tab(main, MusicCategoryFragment.class).getView();
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) find(page, R.id.music_play_list);
        until(() -> list.getAdapter().getItemCount() == 20);
        // The current data list is kept so the refresh can be detected when the adapter's list is
        // replaced by a new object.
        Object shown = ((MusicMediaSourceAdapter) list.getAdapter()).getData();
        ((SmartRefreshLayout) find(page, R.id.smart_refresh_layout)).autoRefresh();
        // This compares references, so it waits for a new list object, not for changed contents.
        until(() -> ((MusicMediaSourceAdapter) list.getAdapter()).getData() != shown);
        // After a refresh the list is back to one page of 20.
        assertEquals(20, list.getAdapter().getItemCount());
        // One second lets the refresh animation finish before scrolling, so the load-more trigger
        // isn't blocked by the refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The large scroll reaches the end of the list, which should ask for the second page of 5.
        list.scrollBy(0, 100_000);
        until(() -> list.getAdapter().getItemCount() == 25);
    }

    @Test
    public void musicWithNoCategoriesFromTheServerShowsNoPage() throws Exception {
        // replaceFirst empties only the first "categories" array in the file. The pattern stops at
        // the first ']', so an array holding that character would only be partly replaced.
        useServer(data().replaceFirst("\"categories\": \\[[^\\]]*\\]", "\"categories\": []"));

        MainActivity main = start();
        tap(main, R.id.iv_tab_music);
        MusicCategoryFragment music = tab(main, MusicCategoryFragment.class);
        // The hot word is asked for after the categories.
        until(() -> String.valueOf(((TextView) find(music.getView(), R.id.search_bar)).getHint()).startsWith("为你推荐"));
        // The extra 500 ms lets any work posted after the hint run before the page count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        android.support.v4.view.ViewPager pager = music.getView().findViewById(R.id.view_pager);
        assertEquals(0, pager.getAdapter().getCount());
        assertTrue(music.isVisible());
    }

    @Test
    public void anInviteCodeIsTakenOnce() throws Exception {
        MainActivity main = start();
        // The second phone signs in first so its invite code can be read; that code is then
        // entered by the first phone's account.
        login(main, "13900000000");
        String otherCode = AccountManager.getInstance(main).getInviteCode();
        login(main, PHONE);
        tap(main, R.id.iv_tab_my);
        until(() -> shows(main, "填写邀请码"));
        // The order matters: the first entry is accepted, and entering the same code again is
        // refused.
        for (String answer : new String[]{"邀请码填写成功", "已填写过邀请码"}) {
            // The dialog is opened through the presenter, not a tap, and idle() lets it appear
            // before it is read.
            tab(main, MyFragment.class).getPresenter().inputInviteCode();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            ((EditText) find(dialog.getWindow().getDecorView(), EditText.class)).setText(otherCode);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            until(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
        }
        // Once a code is accepted, the invite entry no longer shows on the My page.
        assertFalse(shows(main, "填写邀请码"));
    }

    @Test
    public void settingsLogOutAndDeleteTheAccount() throws Exception {
        MainActivity main = start();
        login(main, PHONE);
        // The id is kept to compare against the accounts made by later logins.
        String accId = AccountManager.getInstance(main).getAccId();
        tap(main, R.id.iv_tab_my);
        tap(main, R.id.iv_setting_top);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        tap(settings, R.id.tv_logout);
        until(settings::isFinishing);
        assertFalse(AccountManager.getInstance(main).isLogin());

        login(main, PHONE);
        // Logging out keeps the account: the same phone logs back into the same id.
        assertEquals(accId, AccountManager.getInstance(main).getAccId());
        // This time the settings screen is built with no intent, straight from its class.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings, R.id.tv_delete_account);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(settings::isFinishing);
        login(main, PHONE);
        // Deleting the account means the same phone gets a new account id.
        assertFalse(accId.equals(AccountManager.getInstance(main).getAccId()));
    }

    @Test
    public void taskAndMyAskForLoginWhenLoggedOut() throws Exception {
        MainActivity main = start();
        // The logout comes after start(), so the guest login done at start is also gone.
        AccountManager.getInstance(main).logout();
        MainTabBar bar = main.findViewById(R.id.main_tab_bar);
        // The My tab is tapped through its text view, not an icon, so both kinds of tab view must
        // redirect.
        for (int tab : new int[]{R.id.iv_tab_task, R.id.tv_tab_my}) {
            Thread.sleep(600); // the tab bar takes one tap per 500 ms
            tap(main, tab);
            // peekNextStartedActivity leaves the intent in place, so the next line can still
            // consume and check it.
            until(() -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // The bar stays on its starting tab because a refused tap doesn't switch tabs.
            assertEquals(1000, bar.getCurrentTab());
        }
    }

    @Test
    public void aRecreatedMainScreenKeepsItsTabAndStillSwitches() throws Exception {
        start();
        for (Class<? extends Fragment> shown : java.util.Arrays.asList(MusicCategoryFragment.class, DouYinVideoFragment.class)) {
            Thread.sleep(600); // the tab bar takes one tap per 500 ms
            tap(controller.get(), shown == MusicCategoryFragment.class ? R.id.iv_tab_music : R.id.iv_tab_video);
            // recreate() builds a new activity, so main has to be read from the controller again;
            // the older reference is stale.
            controller.recreate();
            MainActivity main = controller.get();
            // 100 ms lets the restored fragments become visible.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertTrue(tab(main, shown).isVisible());
            Thread.sleep(600);
            tap(main, R.id.iv_tab_ring);
            assertTrue(tab(main, RingFragment.class).isVisible());
            assertFalse(tab(main, shown).isVisible());
        }
    }

    @Test
    public void backMovesTheTaskToTheBackground() throws Exception {
        MainActivity main = start();
        // true means MainActivity handled the back key itself.
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(shadowOf(main).isTaskMovedToBack());
        // Back puts the task in the background but does not finish the activity.
        assertFalse(main.isFinishing());
    }

    private static String data() throws Exception {
        // The path is relative, so these tests have to run with the module root as the working
        // directory.
        return new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
    }

    /** A server of its own, answering from this data and the usual media. */
    private void useServer(String data) throws Exception {
        // Only data.json is written. The media directory is linked, not copied, so the media paths
        // stay the same.
        File dir = Files.createTempDirectory("server").toFile();
        Files.write(new File(dir, "data.json").toPath(), data.getBytes(StandardCharsets.UTF_8));
        Files.createSymbolicLink(new File(dir, "media").toPath(), Paths.get("stubs/server/media").toAbsolutePath());
        useServer(dir);
    }

    private void useServer(File dir) throws Exception {
        // server is the field from ServerTestBase; the new instance is assigned to it.
        server.stop();
        // Port 0 lets the OS choose a free port, which getPort reads back.
        server = new AppServer(dir, 0);
        server.start();
        // The app's HttpClient is pointed at the new port through the system property.
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
    }

    /** Starts the app's main screen and waits for the silent guest login of its start. */
    private MainActivity start() throws Exception {
        // The automatic guest login is done once isLogin turns true.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        until(() -> AccountManager.getInstance(AppContext.getContext()).isLogin());
        return main;
    }

    static void tap(android.app.Activity screen, int id) throws Exception {
        View view = find(screen.getWindow().getDecorView(), id);
        // The failure message is the view's resource name, so a missing view is easy to identify.
        assertNotNull(screen.getResources().getResourceEntryName(id), view);
        view.performClick();
        // 50 ms of looper time runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static <F extends Fragment> F tab(MainActivity main, Class<F> type) {
        // Tab fragments are tagged with their class name; the cast passes null through when no
        // such fragment exists.
        return type.cast(main.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) find(screen.getWindow().getDecorView(), id)).getText().toString();
    }

    /** A shown TextView on the screen has exactly this text. */
    static boolean shows(android.app.Activity screen, String text) {
        // The match is on exact text, not on a substring.
        return find(screen.getWindow().getDecorView(), text) != null;
    }

    /** Runs the main looper (its clock and real time) until the condition holds, at most 10 s. */
    static void until(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time. Each pass advances the looper 10 ms and sleeps 5 ms, so
        // network threads can deliver answers between passes.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        // The condition is checked once more, so one that turned true at the deadline still
        // passes.
        assertTrue("timed out", condition.call());
    }

    /** Signs in with the phone and the SMS code the server sends it. */
    static void login(MainActivity main, String phone) throws Exception {
        AtomicReference<AccountInfo> account = new AtomicReference<>();
        // Failure leaves the reference empty, so a failed login shows up only through await.
        LoginManager.getInstance().loginByPhone(main, phone, smsCode(phone), new LoginManager.LoginResultCallback<AccountInfo>() {
            @Override
            public void onSuccess(AccountInfo data) {
                account.set(data);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        await(account);
    }

    /** Asks for an SMS code for the phone and reads it from the server's log. */
    static String smsCode(String phone) throws Exception {
        // The same capture as smsCode in AccountApiTest, but success is stored as "ok" without the
        // server's message.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        AtomicReference<String> sent = new AtomicReference<>();
        try {
            AccountApi.getInstance().sendVerificationCode(phone, new ResponseCallback<String>() {
                @Override
                public void onSuccess(String msg) {
                    sent.set("ok");
                }

                @Override
                public void onFailure(String msg) {
                    sent.set("failed " + msg);
                }
            });
            assertEquals("ok", await(sent));
        } finally {
            System.setOut(out);
        }
        // The code is looked up for the given phone, so logins with different phones in one test
        // each find their own code.
        Matcher code = Pattern.compile("SMS code for " + phone + ": (\\d{4})").matcher(log.toString());
        assertTrue(log.toString(), code.find());
        return code.group(1);
    }
}
