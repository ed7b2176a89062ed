/*
 * Gives every fragment one lifecycle for its views and one idea of being on screen. Lifecycle
 * callbacks, host calls and visibility hints all funnel into updateVisibility. It compares the
 * current state with the last one it dispatched and fires the show or hide hooks only on a change.
 * Views are inflated once and kept, and the presenter follows the fragment's lifecycle as in the
 * activity base.
 */
package com.pelraria.business.app.base.activity_fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelraria.business.app.interfaces.Layout;
import com.pelraria.lib.common.systembar.StatusBarUtils;

/**
 * Base of the fragments. The presenter named by @RequiresPresenter is created in onCreate; the
 * layout comes from @Layout or getLayoutId. For each new view: status-bar spacer, bindViews,
 * initialize (initView, initViews, initData, initListener, initListeners), bindListeners.
 *
 * Visibility: once a host calls onPageShow/onPageHide the page follows those calls alone;
 * otherwise it is shown while resumed, not hidden and holding the user-visible hint. Show sinks
 * (onShow, onVisible, onResumeChanged(true), onVisibilityChanged(true), and the first time
 * onFirstVisible and onLazyLoad) fire on each hidden-to-shown change once the views exist; hide
 * sinks (onHide, onResumeChanged(false), onVisibilityChanged(false), onUserInvisible) on each
 * shown-to-hidden change.
 */
public abstract class BaseFragment<ME extends FragmentActivity, P extends BaseLoadHintFragment> extends Fragment {

    /**
     * Cast without a runtime check because ME is erased; a host of the wrong type fails only where
     * the field is used as ME.
     */
    protected ME activity;
    protected View rootView;

    private P presenter;
    /**
     * True from the end of onViewCreated until onDestroyView; no show hook fires outside that
     * window.
     */
    private boolean ready;
    private boolean viewDestroyed = true;
    /**
     * Once a host calls onPageShow or onPageHide this stays true for the fragment's life, so
     * resume, hidden and hint changes no longer affect visibility.
     */
    private boolean hostManaged;
    private boolean pageVisible;
    /**
     * Only onPageShow changes this; it starts true, so pages shown by lifecycle alone report a
     * selected tab.
     */
    private boolean tabSelected = true;
    private boolean resumed;
    /**
     * The last visibility dispatched, compared in updateVisibility so the hooks fire once per
     * change.
     */
    private boolean shown;
    /**
     * Never reset, so onFirstVisible and onLazyLoad run once per fragment instance, not again when
     * its view is recreated.
     */
    private boolean firstVisibleDone;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (ME) getActivity();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = Presenters.create(this);
        if (presenter != null) {
            presenter.onCreate(this, savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept after onDestroyView, so a recreated view reuses the same inflated tree,
        // first detached from its old parent so it can be added again.
        if (rootView == null) {
            Layout layout = getClass().getAnnotation(Layout.class);
            // @Layout wins over getLayoutId, whose default is 0, so a subclass supplies one or the
            // other.
            int layoutId = layout != null ? layout.value() : getLayoutId();
            rootView = inflater.inflate(layoutId, container, false);
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        viewDestroyed = false;
        int statusBarViewId = getStatusBarViewId();
        // Only a positive id is looked up; the default 0 skips the spacer.
        if (statusBarViewId > 0) {
            View statusBar = view.findViewById(statusBarViewId);
            if (statusBar != null) {
                statusBar.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(getContext());
                statusBar.requestLayout();
            }
        }
        // On a reused view these run again on the same objects, so they must tolerate repeats,
        // e.g. not add children twice.
        bindViews();
        initialize();
        bindListeners();
        ready = true;
        // If the page was already meant to be visible before its view existed, e.g. a hint set
        // early, this is where its show hooks first fire.
        updateVisibility();
    }

    protected int getLayoutId() {
        return 0;
    }

    protected <V extends View> V findView(@IdRes int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    protected <V extends View> V findChildView(@IdRes int id) {
        return findView(id);
    }

    protected <V extends View> V findViewById(@IdRes int id) {
        return findView(id);
    }

    public void bindViews() {
    }

    public void initialize() {
        initView();
        initViews();
        initData();
        initListener();
        initListeners();
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void bindListeners() {
    }

    public P getPresenter() {
        return presenter;
    }

    // ---- visibility ----

    /** The host shows this page; isTabSelected is passed on to onShow. */
    public void onPageShow(boolean isTabSelected) {
        hostManaged = true;
        pageVisible = true;
        tabSelected = isTabSelected;
        updateVisibility();
    }

    public void onPageHide() {
        hostManaged = true;
        pageVisible = false;
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // May be called before the view exists; ready is false then, so nothing fires until
        // onViewCreated.
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    private void updateVisibility() {
        // Example in a ViewPager: a resumed, non-hidden page whose hint goes from false to true
        // changes visible to true and fires the show hooks; the hint going back to false fires the
        // hide hooks.
        boolean visible = ready && isPageVisible();
        if (visible == shown) {
            return;
        }
        shown = visible;
        if (visible) {
            onShow(tabSelected);
            onVisible();
            onResumeChanged(true);
            onVisibilityChanged(true);
            // Runs after the regular show hooks, so onLazyLoad sees onShow and onVisible already
            // called.
            if (!firstVisibleDone) {
                firstVisibleDone = true;
                onFirstVisible();
                onLazyLoad();
            }
        } else {
            onHide();
            onResumeChanged(false);
            onVisibilityChanged(false);
            onUserInvisible();
        }
    }

    public boolean isPageVisible() {
        if (hostManaged) {
            return pageVisible;
        }
        // Without host calls all three must hold, so a hidden or hint-less page stays hidden even
        // while resumed.
        return resumed && !isHidden() && getUserVisibleHint();
    }

    public boolean isShowing() {
        return isPageVisible();
    }

    public void onShow(boolean isVisibleToUser) {
    }

    public void onHide() {
    }

    public void onResumeChanged(boolean shown) {
    }

    public void onVisible() {
    }

    protected void onUserInvisible() {
    }

    protected void onVisibilityChanged(boolean visible) {
    }

    protected void onFirstVisible() {
    }

    protected void onLazyLoad() {
    }

    // ---- state ----

    public boolean isReady() {
        return ready;
    }

    public boolean isViewDestroyed() {
        return viewDestroyed;
    }

    /**
     * Unlike isHostGone, this ignores detach, removal and a destroyed activity.
     */
    public boolean isHostFinishing() {
        return getActivity() == null || getActivity().isFinishing();
    }

    /** True once the fragment can no longer be used. */
    public boolean isHostGone() {
        FragmentActivity host = getActivity();
        return host == null || !isAdded() || isDetached() || isRemoving()
                || host.isFinishing() || host.isDestroyed();
    }

    public int getStatusBarViewId() {
        return 0;
    }

    public String getSourceTag() {
        return "";
    }

    public void updateCashOutAnimation() {
    }

    public void onTabReselected() {
    }

    /** Called once, when the fragment is destroyed. */
    public void onPageDestroy() {
    }

    // ---- lifecycle forwarding ----

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed is set before the presenter hears onResume and visibility is updated after, so
        // show hooks run with the presenter already resumed.
        resumed = true;
        if (presenter != null) {
            presenter.onResume();
        }
        updateVisibility();
    }

    @Override
    public void onPause() {
        // Hide hooks fire before the presenter pauses, the mirror of onResume; in host-managed
        // mode pausing changes nothing.
        resumed = false;
        updateVisibility();
        if (presenter != null) {
            presenter.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (presenter != null) {
            presenter.onStop();
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing ready first makes updateVisibility fire the hide hooks while the views still
        // exist, before super tears them down.
        ready = false;
        updateVisibility();
        viewDestroyed = true;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // onPageDestroy runs before the presenter is destroyed, so the presenter is still usable
        // inside it.
        onPageDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
