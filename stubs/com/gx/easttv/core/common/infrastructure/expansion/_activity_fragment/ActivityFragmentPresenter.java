// Stand-in for the easttv MVP core (com.gx.easttv): presenter of an activity or fragment host,
// following the host's lifecycle.
package com.gx.easttv.core.common.infrastructure.expansion._activity_fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.gx.easttv.core.common.utils.ContextChecker;

public class ActivityFragmentPresenter<T> {

    private T view;

    public void onCreate(@NonNull T host, Bundle savedInstanceState) {
        view = host;
        onCreate();
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /** Subclasses call super last; the view is detached here. */
    public void onDestroy() {
        view = null;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public T getHost() {
        return view;
    }

    public T getView() {
        return view;
    }

    public T getMvpView() {
        return view;
    }

    public T getAttachedView() {
        return view;
    }

    public boolean isViewDetached() {
        return view == null;
    }

    public Activity getActivity() {
        final T host = view;
        if (host instanceof Activity) {
            return (Activity) host;
        }
        if (host instanceof Fragment) {
            return ((Fragment) host).getActivity();
        }
        return ContextChecker.getActivity(getContext());
    }

    public Context getContext() {
        final T host = view;
        if (host instanceof Context) {
            return (Context) host;
        }
        if (host instanceof Fragment) {
            return ((Fragment) host).getContext();
        }
        if (host instanceof View) {
            return ((View) host).getContext();
        }
        return null;
    }
}
