/*
 * Robolectric tests for the activity and fragment hosts that create the presenter named in
 * @RequiresPresenter and forward their lifecycle to it. Every hook in the test host classes
 * appends a tag to the shared static log. Each test clears log, drives a host through its
 * lifecycle with a controller or a fragment transaction, and compares the log with the exact
 * expected order. The presenters also log whether a view is attached at create and at destroy,
 * which checks that the view is bound before onCreate and still bound when teardown starts.
 */
package com.pelraria.business.app.base.activity_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.pelraria.business.R;
import com.pelraria.business.app.interfaces.Layout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseHostTest {

    /**
     * Shared by every host and presenter here and never reset automatically, so a test that
     * asserts on it must clear it first.
     */
    static final List<String> log = new ArrayList<>();

    /**
     * Generic over the host type so one logging presenter serves both hosts. The destroy tag is
     * added before super.onDestroy, so it records whether the view is still attached when teardown
     * begins; the other tags are added after super.
     */
    public static class HostPresenter<T> extends BaseLoadHintFragment<T> {
        @Override public void onCreate() { super.onCreate(); log.add("p.create:" + (getView() != null)); }
        @Override public void onResume() { super.onResume(); log.add("p.resume"); }
        @Override public void onPause() { super.onPause(); log.add("p.pause"); }
        @Override public void onSaveInstanceState(Bundle b) { super.onSaveInstanceState(b); log.add("p.save"); }
        @Override public void onDestroy() { log.add("p.destroy:" + (getView() != null)); super.onDestroy(); }
    }

    public static class ActivityPresenter extends HostPresenter<TestActivity> {
    }

    @RequiresPresenter(ActivityPresenter.class)
    public static class TestActivity extends BaseActivity<ActivityPresenter> {
        @Override protected int getLayoutId() { return R.layout.layout_common_title_bar; }
        @Override protected void initView(Bundle b) { log.add("initView"); }
        @Override protected void initViews(Bundle b) { log.add("initViews"); }
        @Override protected void parseIntentData(Bundle b) { log.add("parseIntentData"); }
        @Override protected void initData(Bundle b) { log.add("initData"); }
        @Override protected void initListener() { log.add("initListener"); }
        @Override protected void initListeners() { log.add("initListeners"); }
    }

    public static class FragmentPresenter extends HostPresenter<TestFragment> {
    }

    @Layout(R.layout.layout_common_title_bar)
    @RequiresPresenter(FragmentPresenter.class)
    public static class TestFragment extends BaseFragment<FragmentActivity, FragmentPresenter> {
        @Override public void bindViews() { log.add("bindViews:" + (findView(R.id.tv_title) != null)); }
        @Override public void initView() { log.add("initView"); }
        @Override public void initData() { log.add("initData"); }
        @Override public void bindListeners() { log.add("bindListeners"); }
        @Override public void onShow(boolean selected) { log.add("onShow:" + selected); }
        @Override public void onHide() { log.add("onHide"); }
        @Override protected void onVisibilityChanged(boolean visible) { log.add("visibility:" + visible); }
        @Override protected void onUserInvisible() { log.add("onUserInvisible"); }
        @Override protected void onFirstVisible() { log.add("onFirstVisible"); }
        @Override protected void onLazyLoad() { log.add("onLazyLoad"); }
        @Override public void onPageDestroy() { log.add("onPageDestroy"); }
    }

    @Test
    public void activityCreatesPresenterRunsHooksInOrderAndForwardsLifecycle() {
        log.clear();
        // setup() runs create, start and resume, so the expected log starts with the presenter's
        // create and ends with p.resume.
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        TestActivity activity = controller.get();
        ActivityPresenter presenter = activity.getPresenter();
        assertSame(activity, presenter.getView());
        assertSame(activity, presenter.getActivity());
        assertEquals(Arrays.asList("p.create:true", "initView", "initViews", "parseIntentData", "initData",
                "initListener", "initListeners", "p.resume"), log);
        assertFalse(presenter.isHostGone());

        // setTitleText writes into the title bar's tv_title; reading it back confirms the view
        // came from getLayoutId.
        activity.setTitleText("Title");
        assertEquals("Title", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        log.clear();
        // After finishPage and a full teardown, only presenter callbacks are logged: p.save falls
        // between pause and destroy, and the view is still present when destroy starts.
        activity.finishPage();
        controller.pause().saveInstanceState(new Bundle()).stop().destroy();
        assertEquals(Arrays.asList("p.pause", "p.save", "p.destroy:true"), log);
        assertTrue(presenter.isViewDetached());
        assertTrue(presenter.isHostGone());
    }

    @Test
    public void presenterShowsDialogsAndClosesThemOnDestroy() {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        ActivityPresenter presenter = controller.get().getPresenter();
        Dialog first = new Dialog(controller.get());
        Dialog second = new Dialog(controller.get());

        presenter.showDialog(first);
        presenter.showDialog(second);
        assertTrue(first.isShowing());
        assertTrue(second.isShowing());
        // dismissDialog closes only the dialog passed to it. second stays open until the activity
        // is destroyed, and the presenter closes it then.
        presenter.dismissDialog(first);
        assertFalse(first.isShowing());

        controller.pause().stop().destroy();
        assertFalse(second.isShowing());
    }

    @Test
    public void fragmentBindsPresenterAndDispatchesVisibilityOncePerChange() {
        log.clear();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        TestFragment fragment = new TestFragment();
        // Before the fragment is attached, onPageShow only records visibility and dispatches no
        // hook, so the log stays empty. The stored true later produces onShow:true when the
        // fragment attaches.
        fragment.onPageShow(true);
        assertTrue(fragment.isPageVisible());
        assertTrue(log.isEmpty());

        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        // Runs any work the attach posted to the main looper before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(fragment, fragment.getPresenter().getView());
        // Expected order: presenter create with a view, then binding and setup hooks, then the
        // show recorded before attaching (onShow, visibility, first-visible, lazy-load), then
        // resume.
        assertEquals(Arrays.asList("p.create:true", "bindViews:true", "initView", "initData", "bindListeners",
                "onShow:true", "visibility:true", "onFirstVisible", "onLazyLoad", "p.resume"), log);

        log.clear();
        // onPageShow(false) while already visible logs nothing. onPageHide logs hide and invisible
        // once. The next onPageShow(false) logs onShow:false and visibility:true, so the argument
        // reaches onShow but does not decide visibility.
        fragment.onPageShow(false);
        fragment.onPageHide();
        fragment.onPageShow(false);
        assertEquals(Arrays.asList("onHide", "visibility:false", "onUserInvisible",
                "onShow:false", "visibility:true"), log);
        assertFalse(fragment.isHostGone());

        log.clear();
        FragmentPresenter presenter = fragment.getPresenter();
        // Removal pauses the presenter, hides the still-visible page, runs onPageDestroy, then
        // destroys the presenter while the view still exists. Afterwards the presenter's view is
        // null.
        controller.get().getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertEquals(Arrays.asList("p.pause", "onHide", "visibility:false", "onUserInvisible",
                "onPageDestroy", "p.destroy:true"), log);
        assertTrue(fragment.isViewDestroyed());
        assertNull(presenter.getView());
    }
}
