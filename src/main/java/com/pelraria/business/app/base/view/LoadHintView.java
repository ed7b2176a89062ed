/*
 * View-side counterpart of the fragment load hint: a presenter for a ViewGroup host that lazily
 * attaches a LoadHintManager and forwards loading, empty, error, net-error and content requests to
 * it. It also tracks resume state so that canShowLoadHint can report whether a hint may be shown.
 * Subclasses enable hints by overriding getLoadHintTarget and getLoadHintConfig; with their null
 * defaults, every show call does nothing.
 */
package com.pelraria.business.app.base.view;

import android.view.View;
import android.view.ViewGroup;

import com.gx.easttv.core.common.utils.ContextChecker;
import com.pelraria.business.app.loadhintimpl.LoadHintManager;
import com.pelraria.business.app.loadhintimpl.config.LoadHintConfig;
import com.pelraria.lib.common.utils.EmptyChecks;

/**
 * @函类功能  view版本的状态管理
 */
public class LoadHintView<T extends ViewGroup> extends com.gx.easttv.core.common.infrastructure.expansion._view.ViewPresenter<T> implements LoadHintManager.OnReloadListener{

    private static final String TAG = "a";
    /**
     * Null until a show call attaches one; dismissLoadHint clears it so the next show call builds
     * a new one.
     */
    private LoadHintManager loadHintManager;
    /**
     * Set by onResume and cleared by onPause; it starts false, so nothing counts as showable
     * before the first resume.
     */
    private boolean resumed = false;

    /**
     * True when there is no host view, or the presenter is resumed and the host's context is valid.
     */
    protected boolean canShowLoadHint() {
        final ViewGroup host = getHost();
        if (EmptyChecks.isEmpty(host)) {
            return true;
        }
        // Example: after onPause this returns false even when the host's context is valid, and it
        // returns true again only after the next onResume.
        return resumed && !ContextChecker.isInvalid(host.getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Reuses an attached manager; otherwise it needs the context, the target and the config all
     * non-empty, and returns null if any is missing.
     */
    private LoadHintManager ensureLoadHintManager() {
        if (hasLoadHint()) {
            return loadHintManager;
        }
        final Object loadHintContainer = getLoadHintTarget();
        final LoadHintConfig loadHintConfig = getLoadHintConfig();
        final boolean canTouch = isLoadHintCancelable();
        if (EmptyChecks.isEmpty(getContext())
                || EmptyChecks.isEmpty(loadHintContainer)
                || EmptyChecks.isEmpty(loadHintConfig)) {
            return null;
        }
        loadHintManager = LoadHintManager.newInstance();
        // This presenter is the listener, so the manager's reload callbacks reach onReload.
        loadHintManager.attach(getContext(), loadHintContainer, loadHintConfig, canTouch, this);
        return loadHintManager;
    }

    @Override
    public void onReload(@LoadHintManager.AReloadType int reloadType, View loadView) {

    }

    /**
     * The field is cleared even when the manager was not attached.
     */
    public void dismissLoadHint() {
        if (hasLoadHint()) {
            loadHintManager.detach();
        }
        loadHintManager = null;
    }

    /**
     * A non-null manager that is no longer attached counts as no load hint.
     */
    public boolean hasLoadHint() {
        return !EmptyChecks.isEmpty(loadHintManager) && loadHintManager.isAttached();
    }

    /**
     * Calls made while the target or config is still null are dropped, not queued.
     */
    public void showLoading() {
        ensureLoadHintManager();
        if (!hasLoadHint()) {
            return;
        }
        loadHintManager.showLoading();
    }

    public void showEmpty() {
        ensureLoadHintManager();
        if (!hasLoadHint()) {
            return;
        }
        loadHintManager.showEmpty();
    }

    public void showError() {
        ensureLoadHintManager();
        if (!hasLoadHint()) {
            return;
        }
        loadHintManager.showError();
    }

    public void showNetError() {
        ensureLoadHintManager();
        if (!hasLoadHint()) {
            return;
        }
        loadHintManager.showNetError();
    }

    public void showContent() {
        ensureLoadHintManager();
        if (!hasLoadHint()) {
            return;
        }
        loadHintManager.showContent();
    }

    /**
     * Null by default, which keeps load hints off until a subclass supplies a container.
     */
    public Object getLoadHintTarget(){
        return null;
    }

    public LoadHintConfig getLoadHintConfig(){
        return null;
    }

    protected boolean isLoadHintCancelable() {
        return false;
    }
}
