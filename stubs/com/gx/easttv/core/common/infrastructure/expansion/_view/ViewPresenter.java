// Stand-in for the easttv MVP core (com.gx.easttv): presenter of a custom view, resumed while the
// view is attached to a window.
package com.gx.easttv.core.common.infrastructure.expansion._view;

import android.content.Context;
import android.view.View;

public class ViewPresenter<T extends View> {

    private T host;

    public void onCreate(T view) {
        host = view;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public T getHost() {
        return host;
    }

    public Context getContext() {
        return host == null ? null : host.getContext();
    }
}
