/*
 * Robolectric test that the ad setup serves the big home slot. After AdSdkInitializer.initialize,
 * a one-item material request for that slot must load through MediationManager. Rendering the
 * loaded material into a BaseMaterialView must then set its title and give the view a click
 * listener.
 */
package com.fenvenex.shadow.branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fenvenex.shadow.mediation.api.MaterialLoadListener;
import com.fenvenex.shadow.mediation.core.MediationManager;
import com.fenvenex.shadow.mediation.display.BaseMaterialView;
import com.fenvenex.shadow.mediation.display.MaterialDisplayOptions;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.Material;
import com.fenvenex.shadow.mediation.source.MaterialRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdSdkInitializerTest {

    @Test
    public void myTabSlotLoadsAMaterialThatRendersItsTitle() {
        Application application = RuntimeEnvironment.getApplication();
        AdSdkInitializer.initialize(application);

        MaterialRequest request = new MaterialRequest();
        request.setSlotType(AdSlotIds.bigHomeSlot);
        request.setCount(1);
        request.setWidth(1008);
        request.setHeight(825);
        // One-slot array lets the anonymous listener hand the material out. It stays null if
        // onLoaded never runs.
        final Material[] loaded = new Material[1];
        MediationManager.getInstance().loadMaterial(AdSlotIds.bigHomeSlot, true, request, new MaterialLoadListener<Material>() {
            @Override
            public boolean onLoaded(Material material) {
                loaded[0] = material;
                return true;
            }

            @Override
            public void onError(LoadMaterialError error) {
                // Any load error fails the test at once with its message.
                throw new AssertionError(error.getMessage());
            }
        });
        // Runs the work queued on the main looper, so the load has finished before the material is
        // used.
        shadowOf(Looper.getMainLooper()).idle();

        BaseMaterialView view = new BaseMaterialView(application);
        MaterialDisplayOptions options = new MaterialDisplayOptions();
        options.styleTypes = new int[]{1, 8};
        loaded[0].render(view, options, null);
        // Lets queued rendering work finish before the view is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, loaded[0].getDisplayType());
        assertEquals("Stand-in ad 1", view.getTitleView().getText().toString());
        // performClick returns true only when the view has a click listener, which rendering must
        // have set.
        assertTrue(view.performClick());
    }
}
