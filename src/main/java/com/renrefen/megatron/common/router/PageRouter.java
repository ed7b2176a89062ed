/*
 * Stateless helper that starts pages by explicit intent, putting their inputs under the extra keys
 * the target activity declares.
 */
package com.renrefen.megatron.common.router;

import android.app.Activity;
import android.content.Intent;

import com.renrefen.megatron.search.view.SearchActivity;

/**
 * Opens pages that are reached from more than one place.
 */
public class PageRouter {

    /**
     * Opens the search page for the channel (its one-level URL), with content (may be "") offered
     * as the search word.
     */
    public static void openSearch(Activity activity, String channelId, String content) {
        // A null activity makes the call do nothing rather than throw.
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, SearchActivity.class)
                .putExtra(SearchActivity.EXTRA_CHANNEL_ID, channelId)
                .putExtra(SearchActivity.EXTRA_CONTENT, content));
    }
}
