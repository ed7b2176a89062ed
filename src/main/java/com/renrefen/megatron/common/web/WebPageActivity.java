/*
 * Reads the URL, the title and three display flags from the starting intent once the layout is
 * set, then loads the page into the web view. Each missing flag counts as true, matching the
 * defaults of AuthSessionHelper.openWebPage. Back handling and teardown both go through the same
 * web view.
 */
package com.renrefen.megatron.common.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelraria.business.app.base.activity_fragment.BaseActivity;
import com.pelraria.business.app.base.activity_fragment.BaseLoadHintFragment;
import com.renrefen.megatron.R;

/**
 * An H5 page shown in the app: the URL and title come from the intent, links open in the same
 * page. The three display flags are described at AuthSessionHelper.openWebPage.
 */
public class WebPageActivity extends BaseActivity<BaseLoadHintFragment> {
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_SHOW_TITLE_BAR = "EXTRA_SHOW_TITLE_BAR";
    public static final String EXTRA_JAVASCRIPT = "EXTRA_JAVASCRIPT";
    public static final String EXTRA_BACK_IN_PAGE = "EXTRA_BACK_IN_PAGE";

    private WebView webView;
    private boolean backInPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_page;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void parseIntentData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps clicked links inside this web view instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(intent.getBooleanExtra(EXTRA_JAVASCRIPT, true));
        backInPage = intent.getBooleanExtra(EXTRA_BACK_IN_PAGE, true);
        if (!intent.getBooleanExtra(EXTRA_SHOW_TITLE_BAR, true)) {
            findViewById(R.id.title_bar).setVisibility(View.GONE);
        }
        String title = intent.getStringExtra(EXTRA_TITLE);
        // A missing title becomes an empty string, so the title bar shows nothing.
        setTitleText(title == null ? "" : title);
        webView.loadUrl(intent.getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        // With backInPage off, or no page history left, back closes the activity.
        if (backInPage && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroying the web view releases its page and resources before the activity finishes
        // tearing down.
        webView.destroy();
        super.onDestroy();
    }
}
