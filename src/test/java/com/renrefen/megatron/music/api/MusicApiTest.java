package com.renrefen.megatron.music.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelraria.business.app.base.callback.Callback;
import com.pelraria.business.app.base.callback.HttpCallback;
import com.renrefen.megatron.ServerTestBase;
import com.renrefen.megatron.common.bean.MusicCategory;
import com.renrefen.megatron.common.bean.MusicMediaSource;
import com.renrefen.megatron.common.serverbean.ServerCommonResult;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class MusicApiTest extends ServerTestBase {

    private static <T> Callback<T> into(final AtomicReference<Object> result) {
        return new HttpCallback<T>() {
            @Override
            public void onSuccess(T value) {
                result.set(value);
            }

            @Override
            public void onFailure(int code, String message) {
                result.set(code + ":" + message);
            }
        };
    }

    @Test
    public void categoriesComeFromTheServer() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        MusicCategoryApi.loadCategories(MusicApiTest.<List<MusicCategory>>into(result));
        List<MusicCategory> categories = (List<MusicCategory>) await(result);
        assertEquals(6, categories.size());
        assertEquals("推荐", categories.get(0).getName());
    }

    @Test
    public void sourcesArePagedWithTheirPagingInfo() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        MusicMediaSourceApi.searchMusicMediaSources("1", 1, 2, "s2", MusicApiTest.<List<MusicMediaSource>>into(result));
        List<MusicMediaSource> page = (List<MusicMediaSource>) await(result);
        assertEquals(2, page.size());
        MusicMediaSource first = page.get(0);
        assertEquals("s3", first.getId());
        assertEquals(1, first.getPageNum());
        assertEquals(2, first.getPageSize());
        assertEquals(5, first.getTotalNum());
        assertEquals(2, first.getPosition());
        assertEquals("s4", first.getKey());
        assertTrue(first.getAudiourl().endsWith("/media/s3.mp3"));
    }

    @Test
    public void likesAreCountedPerSourceAndAccount() throws Exception {
        loginDevice();
        AtomicReference<Object> liked = new AtomicReference<>();
        MusicMediaSourceApi.addLike("s1", MusicApiTest.<ServerCommonResult>into(liked));
        assertEquals("0", ((ServerCommonResult) await(liked)).getCode());

        AtomicReference<Object> page = new AtomicReference<>();
        MusicMediaSourceApi.searchMusicMediaSources("1", 0, 1, "", MusicApiTest.<List<MusicMediaSource>>into(page));
        MusicMediaSource s1 = ((List<MusicMediaSource>) await(page)).get(0);
        assertTrue(s1.isLike());
        assertEquals(1, s1.getZnum());

        AtomicReference<Object> cancelled = new AtomicReference<>();
        MusicMediaSourceApi.cancelLike("s1", MusicApiTest.<ServerCommonResult>into(cancelled));
        await(cancelled);
        page.set(null);
        MusicMediaSourceApi.searchMusicMediaSources("1", 0, 1, "", MusicApiTest.<List<MusicMediaSource>>into(page));
        s1 = ((List<MusicMediaSource>) await(page)).get(0);
        assertFalse(s1.isLike());
        assertEquals(0, s1.getZnum());
    }
}
