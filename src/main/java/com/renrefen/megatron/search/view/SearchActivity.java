/*
 * The search page. parseIntentData needs searchEdit from initViews to set the hint. A search reads
 * the box, falls back to the preset word, and passes the word with TWO_LEV_URL to
 * SearchActivityPresenter. Results come back through showResults or showSearchError. The result
 * fragment is added once under its class name as tag and then updated in place for each later
 * search.
 */
package com.renrefen.megatron.search.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.gx.easttv.core.common.infrastructure.bijection.base.RequiresPresenter;
import com.pelraria.business.app.base.activity_fragment.BaseActivity;
import com.pelraria.lib.common.utils.EmptyChecks;
import com.renrefen.megatron.R;
import com.renrefen.megatron.common.bean.MusicMediaSource;
import com.renrefen.megatron.search.presenter.SearchActivityPresenter;

import java.util.ArrayList;

/**
 * The search page: a search box (empty, it searches the word it was opened with, shown as its
 * hint) and the results as a song list in SearchMediaSourceFragment, reused for each new search.
 */
@RequiresPresenter(SearchActivityPresenter.class)
public class SearchActivity extends BaseActivity<SearchActivityPresenter> {

    /**
     * Intent extra keys read in parseIntentData; either extra may be missing.
     */
    public static final String EXTRA_CHANNEL_ID = "extra_channel_id";
    public static final String EXTRA_CONTENT = "extra_content";
    /** The two-level URL searches from this page report under. */
    private static final String TWO_LEV_URL = "search";

    private EditText searchEdit;
    private TextView emptyText;
    private String channelId;
    /**
     * The word the page was opened with, or null when that extra is missing.
     */
    private String presetContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        searchEdit = findView(R.id.et_search);
        emptyText = findView(R.id.tv_search_empty);
    }

    @Override
    protected void parseIntentData(Bundle savedInstanceState) {
        channelId = getIntent().getStringExtra(EXTRA_CHANNEL_ID);
        presetContent = getIntent().getStringExtra(EXTRA_CONTENT);
        // A blank preset leaves the hint unchanged.
        if (!EmptyChecks.isBlank(presetContent)) {
            searchEdit.setHint(presetContent);
        }
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_search_back).setOnClickListener(v -> finishPage());
        findViewById(R.id.tv_search).setOnClickListener(v -> search());
        // Reacts to the keyboard's search action and to an Enter key event. Returning true
        // consumes the event, so the IME does not handle it as well.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                search();
                return true;
            }
            return false;
        });
    }

    private void search() {
        // Trimmed so that spaces alone count as empty; for example, "  " with the preset "jazz"
        // searches for jazz.
        String content = searchEdit.getText().toString().trim();
        if (content.isEmpty()) {
            content = presetContent == null ? "" : presetContent.trim();
        }
        // With neither typed text nor a preset, no request is sent.
        if (content.isEmpty()) {
            return;
        }
        getPresenter().search(content, TWO_LEV_URL);
    }

    public void showResults(String content, ArrayList<MusicMediaSource> results, String twoLevUrl) {
        // Results that arrive once the page is gone are ignored.
        if (isHostGone()) {
            return;
        }
        // An empty or null result shows the no-result text but is still passed to the fragment
        // below.
        if (EmptyChecks.isEmpty(results)) {
            showSearchError(content);
        } else {
            emptyText.setVisibility(View.GONE);
        }
        String tag = SearchMediaSourceFragment.class.getName();
        // Looking the fragment up by tag reuses it across searches, including one the fragment
        // manager restored.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment instanceof SearchMediaSourceFragment) {
            ((SearchMediaSourceFragment) fragment).updateList(results, content, twoLevUrl);
        } else {
            // commitAllowingStateLoss lets a result that arrives after the state was saved still
            // be added; that add is not part of the saved state.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_search_result,
                            SearchMediaSourceFragment.newInstance(content, results, channelId, twoLevUrl), tag)
                    .commitAllowingStateLoss();
        }
    }

    public void showSearchError(String content) {
        if (isHostGone()) {
            return;
        }
        // The search word is formatted into R.string.search_no_result.
        emptyText.setText(getString(R.string.search_no_result, content));
        emptyText.setVisibility(View.VISIBLE);
    }
}
