/*
 * Robolectric tests of two material loaders. load runs a loader for one slot id, checks that the
 * callback has not fired yet, idles the main looper and returns the list. FeedAdLoader must turn
 * the bighome slot into one image FeedMaterial with a title, one image and the SDK label drawable
 * as its logo. DouYinAdLoader must return one video material for the drawviedoplay slot and none
 * for bighome.
 */
package com.fenvenex.shadow.branch.source.xm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.mediation.api.MaterialListCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.source.AdRequest;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.Material;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XMAdLoadersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private List<Material> load(MaterialLoader<Material> loader, String slotId) {
        AdRequest request = new AdRequest();
        request.slotId = slotId;
        request.adCount = 1;
        // One-slot array so the anonymous callback can store its result. Using Object avoids
        // creating a generic array.
        final Object[] result = new Object[1];
        loader.load(context, request, new MaterialListCallback<Material>() {
            @Override
            public void onError(LoadMaterialError error) {
                // A load error fails the test with the loader's message.
                throw new AssertionError(error.getMessage());
            }

            @Override
            public void onLoaded(List<Material> materials) {
                result[0] = materials;
            }
        });
        // Still null right after the call, so the loader answers later through the main looper
        // rather than inside load.
        assertNull("answered on the main thread", result[0]);
        // Delivers the queued answer. If none comes, null is returned to the test.
        shadowOf(Looper.getMainLooper()).idle();
        @SuppressWarnings("unchecked") List<Material> materials = (List<Material>) result[0];
        return materials;
    }

    @Test
    public void feedLoaderTurnsAnImageAdIntoALargeImageFeedMaterial() {
        List<Material> materials = load(new FeedAdLoader(), "bighome");

        assertEquals(1, materials.size());
        FeedMaterial material = (FeedMaterial) materials.get(0);
        // Display type expected for the bighome ad.
        assertEquals(3, material.getDisplayType());
        assertFalse(material.isVideoAd());
        assertEquals("Stand-in ad 1", material.getTitle());
        assertEquals(1, material.getImages().size());

        // The stand-in ad has no logo URL: the SDK's own ad label is shown.
        ImageView logo = new ImageView(context);
        material.bindAdLogo(logo);
        // Robolectric records the resource id a drawable was created from, so this checks the
        // fallback image directly.
        assertEquals(R.drawable.adv_label, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void douYinLoaderKeepsOnlyVideoAds() {
        List<Material> materials = load(new DouYinAdLoader(), "drawviedoplay");
        assertEquals(1, materials.size());
        DouYinMaterial material = (DouYinMaterial) materials.get(0);
        // Display type expected for a kept video ad.
        assertEquals(15, material.getDisplayType());
        assertTrue(material.isVideoAd());
        assertEquals("Stand-in ad 1", material.getTitle());

        // An image ad has no draw display type and is dropped, leaving an empty list.
        assertTrue(load(new DouYinAdLoader(), "bighome").isEmpty());
    }
}
