/*
 * Calls the search requests against the local test server and checks the titles they return. Each
 * request answers through a ResultCallback built by into. It stores either the response or
 * "code:message" in an AtomicReference, which the test passes to await, so a failure shows up as
 * text in the assertion.
 */
package com.renrefen.megatron.search.request;

import static org.junit.Assert.assertEquals;

import com.pelraria.business.app.base.callback.ResultCallback;
import com.renrefen.megatron.ServerTestBase;
import com.renrefen.megatron.common.bean.HotSearch;
import com.renrefen.megatron.common.bean.MusicMediaSource;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class SearchRequestsTest extends ServerTestBase {

    /**
     * Both outcomes go into the same reference, so an error shows up as a cast failure or as a
     * mismatch on its "code:message" text.
     */
    private static <T> ResultCallback<T> into(final AtomicReference<Object> result) {
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T response) {
                result.set(response);
            }

            @Override
            public void onFailure(int code, String message) {
                result.set(code + ":" + message);
            }
        };
    }

    private static List<String> titles(Object sources) {
        List<String> titles = new ArrayList<>();
        // Unchecked cast: if a failure string is there instead of a list, this throws
        // ClassCastException.
        for (MusicMediaSource source : (List<MusicMediaSource>) sources) {
            titles.add(source.getTitle());
        }
        return titles;
    }

    @Test
    public void hotWordsAndTheSearchForOne() throws Exception {
        AtomicReference<Object> hot = new AtomicReference<>();
        HotSearchRequest.loadHotSearch(SearchRequestsTest.<List<HotSearch>>into(hot));
        String word = ((List<HotSearch>) await(hot)).get(0).getContent();
        assertEquals("Summer", word);

        AtomicReference<Object> found = new AtomicReference<>();
        SearchRequest.INSTANCE.search(word, SearchRequestsTest.<ArrayList<MusicMediaSource>>into(found));
        // Searching for the hot word returns both titles that contain it, in the server's order.
        assertEquals(List.of("Summer Rain", "Summer Breeze"), titles(await(found)));
    }

    @Test
    public void pagedSearchNeedsEveryWordInTheTitle() throws Exception {
        AtomicReference<Object> found = new AtomicReference<>();
        // "summer rain" matches only the title that holds both words, although the titles are
        // capitalized and the query is not; page 0 with size 20 returns everything.
        PagedSearch.search("summer rain", 0, 20, "", SearchRequestsTest.<ArrayList<MusicMediaSource>>into(found));
        assertEquals(List.of("Summer Rain"), titles(await(found)));

        AtomicReference<Object> second = new AtomicReference<>();
        // Page 1 with size 1 skips the first match and leaves the second; "s2" is passed as given.
        PagedSearch.search("summer", 1, 1, "s2", SearchRequestsTest.<ArrayList<MusicMediaSource>>into(second));
        assertEquals(List.of("Summer Breeze"), titles(await(second)));
    }
}
