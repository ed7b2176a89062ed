/*
 * Acts as a presenter tied to a host of type T that lazily builds a LoadHintManager for loading,
 * empty, error, net-error and content states, and lazily builds a DialogDelegate to show and
 * dismiss dialogs. Subclasses turn load hints on by overriding getLoadHintTarget and
 * getLoadHintConfig; with both left at their null defaults, every show call does nothing. Each
 * show call first tries to attach a manager and forwards only if one ends up attached. On destroy,
 * dialogs are dismissed, then the load hint is detached, before the superclass's destroy runs.
 */
package com.pelraria.business.app.base.activity_fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.gx.easttv.core.common.infrastructure.expansion._activity_fragment.ActivityFragmentPresenter;
import com.gx.easttv.core.common.utils.ContextChecker;
import com.pelraria.business.app.base.dialog.delegate.DialogDelegate;
import com.pelraria.business.app.base.dialog.delegate.impl.DialogDelegateImpl;
import com.pelraria.business.app.loadhintimpl.LoadHintManager;
import com.pelraria.business.app.loadhintimpl.config.LoadHintConfig;
import com.pelraria.lib.common.utils.EmptyChecks;

import org.jetbrains.annotations.Nullable;

public class BaseLoadHintFragment<T> extends ActivityFragmentPresenter<T> implements DialogDelegate, LoadHintManager.OnReloadListener {

    private static final String TAG = "b";
    /**
     * Null until a show call manages to attach one; dismissLoadHint sets it back to null, so the
     * next show call builds a fresh manager.
     */
    private LoadHintManager loadHintManager;
    /**
     * Created on first dialog use while the context is valid, then reused.
     */
    private DialogDelegate dialogDelegate;

    /**
     * A missing host counts as gone; otherwise the host fragment or activity decides.
     */
    protected boolean isHostGone() {
        final T host = getHost();
        if (EmptyChecks.isEmpty(host)) {
            return true;
        }
        // A fragment or activity host answers with its own check, so the result follows the host's
        // lifecycle rather than this presenter's.
        if (host instanceof BaseFragment) {
            return ((BaseFragment) host).isHostGone();
        }
        if (host instanceof BaseActivity) {
            return ((BaseActivity) host).isHostGone();
        }
        // Hosts that are neither a BaseFragment nor a BaseActivity are reported as not gone.
        return false;
    }

    @Override
    public void onCreate(@NonNull T host, Bundle savedInstanceState) {
        super.onCreate(host, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Dismisses every dialog through the delegate and detaches the load hint before the
        // superclass's own destroy handling runs.
        dismissAll();
        dismissLoadHint();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Reuses an attached manager; otherwise builds and attaches a new one only when the context,
     * the target from getLoadHintTarget and the config from getLoadHintConfig are all non-empty,
     * and returns null if any is empty. With the default getters, which both return null, it
     * returns null.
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
        // Passes this presenter as the listener, so the manager's reload callbacks arrive at
        // onReload.
        loadHintManager.attach(getContext(), loadHintContainer, loadHintConfig, canTouch, this);
        return loadHintManager;
    }

    /**
     * Empty by default; subclasses override it to react to a reload, and reloadType tells which
     * kind it was.
     */
    @Override
    public void onReload(@LoadHintManager.AReloadType int reloadType, View loadView) {
    }

    /**
     * Detaches only when attached, but clears the field in every case, so a manager that is no
     * longer attached is dropped as well.
     */
    public void dismissLoadHint() {
        if (hasLoadHint()) {
            loadHintManager.detach();
        }
        loadHintManager = null;
    }

    /**
     * A manager counts only while attached; a non-null but detached manager gives false.
     */
    public boolean hasLoadHint() {
        return !EmptyChecks.isEmpty(loadHintManager) && loadHintManager.isAttached();
    }

    /**
     * Same pattern in every show method: try to attach, then forward only if attached, so calls
     * made before the target and config exist are dropped without error.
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
     * Null by default, which keeps load hints off; subclasses return the container object that is
     * handed to LoadHintManager.attach.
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

    protected boolean isPageAutoLoad() {
        return true;
    }

    protected boolean isPageCacheable() {
        return false;
    }

    /**
     * dialog delegate
     **/
    private DialogDelegate ensureDialogDelegate() {
        // With an invalid context, any existing delegate's dialogs are dismissed and null is
        // returned, so callers skip the delegate; the delegate field itself is kept.
        if (ContextChecker.isInvalid(getContext())) {
            if (!EmptyChecks.isEmpty(dialogDelegate)) {
                dialogDelegate.dismissAll();
            }
            return null;
        }
        // Built once and reused for as long as the context stays valid.
        if (EmptyChecks.isEmpty(dialogDelegate)) {
            dialogDelegate = new DialogDelegateImpl(getContext());
        }
        return dialogDelegate;
    }

    @Override
    public void showDialog(@Nullable Dialog dialog) {
        // A null dialog is ignored.
        if (EmptyChecks.isEmpty(dialog)) {
            return;
        }
        final DialogDelegate dialogDelegate = ensureDialogDelegate();
        if (EmptyChecks.isEmpty(dialogDelegate)) {
            return;
        }
        dialogDelegate.showDialog(dialog);
    }

    @Override
    public void dismissDialog(@Nullable Dialog dialog) {
        if (EmptyChecks.isEmpty(dialog)) {
            return;
        }
        DialogDelegate dialogDelegate = ensureDialogDelegate();
        // Without a delegate, which happens when the context is invalid, the dialog is still
        // dismissed directly if it is showing.
        if (EmptyChecks.isEmpty(dialogDelegate)) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            return;
        }
        dialogDelegate.dismissDialog(dialog);
    }

    @Override
    public void dismissAll() {
        // When the context is invalid, ensureDialogDelegate has already dismissed any existing
        // delegate's dialogs before returning null.
        DialogDelegate dialogDelegate = ensureDialogDelegate();
        if (EmptyChecks.isEmpty(dialogDelegate)) {
            return;
        }
        dialogDelegate.dismissAll();
    }

    protected void onVisibilityChanged(final boolean isVisibility) {

    }
}
