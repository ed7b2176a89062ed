/*
 * Gives every activity a common start-up sequence, a status bar the page draws beneath, and an
 * optional presenter that follows its lifecycle. onCreate wires everything once. The overrides
 * then call the presenter after super in onStart, onResume and onSaveInstanceState, and before
 * super in onPause, onStop and onDestroy. Subclasses supply a layout and override the init, colour
 * and back-press hooks.
 */
package com.pelraria.business.app.base.activity_fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraria.business.R;
import com.pelraria.lib.common.systembar.StatusBarUtils;

/**
 * Base of the activities. onCreate creates the presenter named by @RequiresPresenter and hands
 * it this activity, sets the layout and status bar, finds the common title bar
 * (layout_common_title_bar) when the layout includes it, then runs initView, initViews,
 * parseIntentData, initData, initListener and initListeners in that order. The lifecycle is
 * forwarded to the presenter, which is destroyed before the activity lets go of it.
 * The page draws under a transparent status bar; the title bar is padded below it.
 */
public abstract class BaseActivity<P extends BaseLoadHintFragment> extends AppCompatActivity {

    /**
     * Null when Presenters.create returns none; every forwarding call checks for that.
     */
    private P presenter;
    private View titleBar;
    private TextView titleText;
    private ImageView backIcon;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created and given onCreate before the layout is set, so this activity's
        // views do not exist yet at that point.
        presenter = Presenters.create(this);
        if (presenter != null) {
            presenter.onCreate(this, savedInstanceState);
        }
        setContentView(getLayoutId());
        // All three lookups return null when the layout lacks the common title bar, and the title
        // helpers below then do nothing.
        titleBar = findViewById(R.id.title_bar);
        titleText = findViewById(R.id.tv_title);
        backIcon = findViewById(R.id.iv_title_back);
        if (backIcon != null) {
            backIcon.setOnClickListener(v -> finishPage());
        }
        if (titleBar != null) {
            // Adds the status-bar height to the existing top padding so the title content sits
            // below the transparent status bar; e.g. 8px padding and a 72px bar give 80px.
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + StatusBarUtils.getStatusBarHeight(this),
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
        // Runs before the init hooks, so getThemeColor and isLightStatusBar must not rely on state
        // those hooks set; call refreshPageState again after changing such state.
        refreshPageState();
        initView(savedInstanceState);
        initViews(savedInstanceState);
        parseIntentData(savedInstanceState);
        initData(savedInstanceState);
        initListener();
        initListeners();
    }

    /**
     * Must name a layout; it is inflated before any init hook runs.
     */
    protected abstract int getLayoutId();

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void parseIntentData(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    public P getPresenter() {
        return presenter;
    }

    /**
     * The type is inferred from the assignment and not checked, so a wrong type fails with
     * ClassCastException at the call site.
     */
    public <T extends View> T findView(@IdRes int id) {
        return findViewById(id);
    }

    protected void setTitleText(@StringRes int resId) {
        setTitleText(getText(resId));
    }

    protected void setTitleText(CharSequence text) {
        if (titleText != null) {
            titleText.setText(text);
        }
    }

    protected void setTitleTextColor(@ColorInt int color) {
        if (titleText != null) {
            titleText.setTextColor(color);
        }
    }

    protected void setBackIcon(@DrawableRes int resId) {
        if (backIcon != null) {
            backIcon.setImageResource(resId);
        }
    }

    /** Colour of the title bar behind the status bar. */
    protected int getThemeColor() {
        return Color.WHITE;
    }

    /** True for dark status-bar icons. */
    protected boolean isLightStatusBar() {
        return true;
    }

    /** False makes back presses do nothing. */
    protected boolean canInterceptBack() {
        return true;
    }

    /** Swipe-to-close is not offered; the hook is kept for pages that turn it off. */
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    /** Re-applies the status bar and title bar colours from the hooks above. */
    protected void refreshPageState() {
        Window window = getWindow();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // The light-status-bar flag exists only from API 23, so older devices ignore
        // isLightStatusBar.
        if (isLightStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        // A transparent status-bar colour needs API 21; below it the system colour stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        if (titleBar != null) {
            titleBar.setBackgroundColor(getThemeColor());
        }
    }

    /**
     * The back icon calls this, so overriding it changes that tap without touching the system back
     * press.
     */
    public void finishPage() {
        finish();
    }

    protected void performExit() {
        finish();
    }

    /** True once the activity is finishing or destroyed. */
    public boolean isHostGone() {
        // Lets callbacks that arrive late skip UI work once the page is going away.
        return isFinishing() || isDestroyed();
    }

    @Override
    public void onBackPressed() {
        // When canInterceptBack is false the press is swallowed and the activity stays open.
        if (canInterceptBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (presenter != null) {
            presenter.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (presenter != null) {
            presenter.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        // onDestroy is forwarded before super, so the presenter cleans up while the activity has
        // not yet finished its own destruction.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
