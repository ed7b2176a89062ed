/*
 * Shows the task centre page in a WebView inside a main-screen tab, with a notification tip above
 * it. initViews wires the views and the script bridge, and initData loads the page. Each
 * onPageShow records the tab as open when it is selected, then hides the tip if notifications are
 * enabled or asks the presenter otherwise; showNotification is the call that fills the tip and
 * reveals it. onHiddenChanged records the tab as left, a repeat tab click reloads the page, and
 * the page script can change the host's tab bar through TabBarBridge.
 */
package com.renrefen.megatron.task.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.pelraria.business.app.interfaces.Layout;
import com.pelraria.business.app.url.UrlConstants;
import com.renrefen.megatron.R;
import com.renrefen.megatron.common.bean.HiddenHomeTabBarEntity;
import com.renrefen.megatron.main.view.BaseMainTabFragment;
import com.renrefen.megatron.main.view.MainActivity;
import com.renrefen.megatron.task.helper.TaskPresenter;

/**
 * The Task tab: the task centre web page, with a tip above it asking to turn notifications on while
 * they are off (text and button from the server). The page may ask to hide or show the tab bar
 * through its script bridge. Being shown or left as the current tab is remembered, so the next
 * start opens on it again.
 */
@RequiresPresenter(TaskPresenter.class)
@Layout(R.layout.fragment_task)
public class TaskFragment extends BaseMainTabFragment<TaskPresenter> {

    /**
     * Found in initViews and null until then, which showNotification checks before touching them.
     */
    private View notificationTip;
    private TextView notificationText;
    private TextView notificationButton;
    private WebView webView;

    @Override
    public int getStatusBarViewId() {
        return R.id.status_bar;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void initViews() {
        notificationTip = findView(R.id.ll_notification_tip);
        notificationText = findView(R.id.tv_notification_message);
        notificationButton = findView(R.id.tv_notification_btn);
        webView = findView(R.id.web_view);
        // The page calls back through the bridge, so script must be on; a plain WebViewClient
        // keeps link navigation inside this WebView instead of handing it to another app.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Exposed to the page's script as the global object megatron.
        webView.addJavascriptInterface(new TabBarBridge(), "megatron");
    }

    @Override
    public void initListeners() {
        notificationButton.setOnClickListener(v -> openNotificationSettings());
    }

    @Override
    public void initData() {
        webView.loadUrl(UrlConstants.taskCenterUrl);
    }

    @Override
    public void onPageShow(boolean isTabSelected) {
        super.onPageShow(isTabSelected);
        // Only a show as the selected tab counts as opening it; leaving the tab writes false.
        if (isTabSelected) {
            TaskTabManager.getInstance().setTaskTabOpen(true);
        }
        // Checked on every show, so turning notifications on in settings and coming back hides the
        // tip.
        if (NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
            notificationTip.setVisibility(View.GONE);
        } else {
            getPresenter().loadNotification();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a switch to another tab hides this fragment.
        if (hidden) {
            TaskTabManager.getInstance().setTaskTabOpen(false);
        }
    }

    @Override
    public void onTabReClick(int tabCode) {
        webView.reload();
    }

    public void showNotification(String message, String btn) {
        // Ignores a result that arrives before initViews has found the views.
        if (notificationTip == null) {
            return;
        }
        notificationText.setText(message);
        notificationButton.setText(btn);
        notificationTip.setVisibility(View.VISIBLE);
    }

    private void openNotificationSettings() {
        Intent intent;
        // From Android O the app's own notification screen opens directly; older versions fall
        // back to the app details screen, named by a package URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getContext().getPackageName(), null));
        }
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // Destroyed before the base class tears the view down, so the page and its script stop
        // together with the view.
        webView.destroy();
        super.onDestroyView();
    }

    /** Called by the task centre page's script (on a binder thread). */
    private class TabBarBridge {
        @JavascriptInterface
        public void setTabBarHidden(final boolean hidden, final long delay) {
            // Script calls arrive off the main thread, so the change is posted to the WebView's UI
            // thread; the host is read there and skipped when null.
            webView.post(() -> {
                MainActivity host = activity;
                if (host != null) {
                    host.applyTabBarVisibility(new HiddenHomeTabBarEntity(hidden, delay));
                }
            });
        }
    }
}
