/*
 * Pins how List.remove finds DouYinVideoEntity values through equals. A fresh entity with url "-1"
 * removes the stored placeholder. A fresh entity with a null url and no material removes nothing,
 * even though both ads have null urls, so material keeps ads from matching.
 */
package com.renrefen.megatron.video.videodetail.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DouYinVideoEntityTest {

    private static DouYinVideoEntity entity(String url, Object adMaterial) {
        DouYinVideoEntity entity = new DouYinVideoEntity();
        entity.setUrl(url);
        entity.setAdMaterial(adMaterial);
        return entity;
    }

    @Test
    public void aPlaceholderReplacesTheEarlierOneButAdsStayApart() {
        List<DouYinVideoEntity> list = new ArrayList<>();
        DouYinVideoEntity firstAd = entity(null, new Object());
        DouYinVideoEntity secondAd = entity(null, new Object());
        list.add(entity("-1", null));
        list.add(firstAd);
        list.add(secondAd);

        // as DouYinVideoFragment.addPlaceholderEntity does
        list.remove(entity("-1", null));
        // Removes nothing: neither ad equals an entity without material, so both stay, in their
        // order.
        list.remove(entity(null, null));

        assertEquals(2, list.size());
        assertSame(firstAd, list.get(0));
        assertSame(secondAd, list.get(1));
    }
}
