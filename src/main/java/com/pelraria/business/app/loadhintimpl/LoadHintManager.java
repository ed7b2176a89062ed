/*
 * attach builds the overlay views once and keeps them in fields, so the show methods only switch
 * visibility, text and the tap listener. Every show method does nothing until attach has placed an
 * overlay, and again after detach. Loading shows the progress bar with nothing tappable. The
 * empty, error and no-network states show the config's text and report a tap along with their
 * reload type.
 */
package com.pelraria.business.app.loadhintimpl;

import android.content.Context;
import android.support.annotation.IntDef;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelraria.business.app.loadhintimpl.config.LoadHintConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Lays a loading, empty, error or no-network overlay over a target view. A FrameLayout or
 * RelativeLayout target gets the overlay as its last child; any other view is wrapped in a
 * FrameLayout in its parent. Tapping the empty or error states asks the listener to reload.
 */
public class LoadHintManager {

    /**
     * Reload codes passed to OnReloadListener to say which state was tapped.
     */
    public static final int RELOAD_EMPTY = 1;
    public static final int RELOAD_ERROR = 2;
    public static final int RELOAD_NET_ERROR = 3;

    @IntDef({RELOAD_EMPTY, RELOAD_ERROR, RELOAD_NET_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AReloadType {
    }

    public interface OnReloadListener {
        /**
         * loadView is the overlay that was tapped, and reloadType is one of the RELOAD constants.
         */
        void onReload(@AReloadType int reloadType, View loadView);
    }

    private LoadHintConfig config;
    private OnReloadListener listener;
    private FrameLayout overlay;
    private ProgressBar progress;
    private TextView message;

    public static LoadHintManager newInstance() {
        return new LoadHintManager();
    }

    /**
     * A target that isn't a View, or a null config, returns without changing any field. Call it
     * once per target, because the show methods act only on the overlay placed here.
     */
    public void attach(Context context, Object target, LoadHintConfig config, boolean canTouch, OnReloadListener listener) {
        if (!(target instanceof View) || config == null) {
            return;
        }
        this.config = config;
        this.listener = listener;
        overlay = new FrameLayout(context);
        overlay.setBackgroundColor(config.backgroundColor);
        // A touchable overlay lets touches through to the content below.
        overlay.setClickable(!canTouch);
        progress = new ProgressBar(context);
        message = new TextView(context);
        message.setTextColor(config.textColor);
        message.setGravity(Gravity.CENTER);
        overlay.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        overlay.addView(message, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts hidden; the first show call reveals it.
        overlay.setVisibility(View.GONE);

        View view = (View) target;
        ViewGroup.LayoutParams match = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // These containers can stack children, so the overlay is added as their last child at full
        // size and draws over the content.
        if (view instanceof FrameLayout || view instanceof RelativeLayout) {
            ((ViewGroup) view).addView(overlay, match);
        } else if (view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            // The wrapper takes the view's old index and layout params, so the parent places it
            // exactly where the view used to be.
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The view must leave its parent before it goes into the wrapper, since a view that
            // still has a parent can't be added elsewhere.
            parent.removeViewAt(index);
            FrameLayout wrapper = new FrameLayout(context);
            wrapper.addView(view, match);
            wrapper.addView(overlay, match);
            parent.addView(wrapper, index, params);
        } else {
            // A view with no parent can't be wrapped. With no overlay, isAttached is false and
            // every show call does nothing.
            overlay = null;
        }
    }

    public void detach() {
        // Removes only the overlay; a wrapper that attach made stays around the view.
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
        listener = null;
    }

    public boolean isAttached() {
        return overlay != null;
    }

    public void showLoading() {
        // Type 0 is never reported, because loading sets no click listener.
        show(null, true, 0);
    }

    public void showEmpty() {
        // config is null only before a successful attach, and show returns early then anyway.
        show(config == null ? null : config.emptyText, false, RELOAD_EMPTY);
    }

    public void showError() {
        show(config == null ? null : config.errorText, false, RELOAD_ERROR);
    }

    public void showNetError() {
        show(config == null ? null : config.netErrorText, false, RELOAD_NET_ERROR);
    }

    public void showContent() {
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
        }
    }

    private void show(String text, boolean loading, final int reloadType) {
        if (overlay == null) {
            return;
        }
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        // Loading clears the text and the tap listener, so a tap while loading can't start a
        // reload.
        message.setText(loading ? null : text);
        message.setVisibility(loading ? View.GONE : View.VISIBLE);
        // listener is read at click time, so a tap after detach reaches no one. Only the message
        // text takes taps, not the whole overlay.
        message.setOnClickListener(loading ? null : v -> {
            if (listener != null) {
                listener.onReload(reloadType, overlay);
            }
        });
        overlay.setVisibility(View.VISIBLE);
    }
}
