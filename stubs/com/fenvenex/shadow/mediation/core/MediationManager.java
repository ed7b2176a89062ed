// Stand-in for the shadow ad mediation SDK's manager (com.fenvenex.shadow.mediation.core.MediationManager):
// sources register their loaders here; a load asks each source that serves the slot in turn until one fills.
package com.fenvenex.shadow.mediation.core;

import android.content.Context;

import com.fenvenex.shadow.base.ShadowContext;
import com.fenvenex.shadow.mediation.Mediation;
import com.fenvenex.shadow.mediation.MediationConfig;
import com.fenvenex.shadow.mediation.api.MaterialListCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoadListener;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.api.SlotConfigProvider;
import com.fenvenex.shadow.mediation.slot.SlotConfig;
import com.fenvenex.shadow.mediation.source.AdLoadParams;
import com.fenvenex.shadow.mediation.source.AdRequest;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.Material;
import com.fenvenex.shadow.mediation.source.MaterialRequest;
import com.fenvenex.shadow.mediation.source.RewardVideoMaterial;

import java.util.ArrayList;
import java.util.List;

public class MediationManager {
    public static final int TYPE_NATIVE = 1;
    public static final int TYPE_REWARD_VIDEO = 2;
    public static final int TYPE_DRAW_VIDEO = 3;

    private final MediationConfig config;
    private final List<Registration> registrations = new ArrayList<>();

    public MediationManager(MediationConfig config) {
        this.config = config;
    }

    public static MediationManager getInstance() {
        return Mediation.getManager();
    }

    /** Registers a source's loader for one ad type; sources are asked in registration order. */
    public synchronized void registerLoader(int adSource, int adType, MaterialLoader<?> loader) {
        registrations.add(new Registration(adSource, adType, loader));
    }

    /** Native material; slots named "draw..." are full-screen draw videos. */
    public void loadMaterial(String slotType, boolean cache, MaterialRequest request, MaterialLoadListener<Material> listener) {
        AdRequest adRequest = new AdRequest();
        adRequest.slotId = slotType;
        adRequest.adCount = request.getCount();
        adRequest.imageWidth = request.getWidth();
        adRequest.imageHeight = request.getHeight();
        boolean draw = slotType != null && slotType.startsWith("draw");
        load(draw ? TYPE_DRAW_VIDEO : TYPE_NATIVE, adRequest, listener);
    }

    public void loadRewardVideo(String slotId, boolean cache, AdLoadParams params, MaterialLoadListener<RewardVideoMaterial> listener) {
        AdRequest adRequest = new AdRequest();
        adRequest.slotId = slotId;
        adRequest.adCount = 1;
        adRequest.extras = params.getExtras();
        load(TYPE_REWARD_VIDEO, adRequest, listener);
    }

    private synchronized <T> void load(int adType, AdRequest request, MaterialLoadListener<T> listener) {
        SlotConfigProvider provider = config.getSlotConfigProvider();
        List<Registration> candidates = new ArrayList<>();
        for (Registration r : registrations) {
            if (r.adType == adType
                    && (provider == null || provider.getSlotConfig(request.slotId, r.adSource) != SlotConfig.EMPTY)) {
                candidates.add(r);
            }
        }
        loadFrom(candidates, 0, request, listener,
                new LoadMaterialError(-1, "no ad source for slot " + request.slotId));
    }

    @SuppressWarnings("unchecked")
    private <T> void loadFrom(final List<Registration> candidates, final int index, final AdRequest request,
                              final MaterialLoadListener<T> listener, final LoadMaterialError lastError) {
        Context context = ShadowContext.get().getContext();
        if (index >= candidates.size() || context == null) {
            ShadowContext.get().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(lastError);
                }
            });
            return;
        }
        MaterialLoader<T> loader = (MaterialLoader<T>) candidates.get(index).loader;
        loader.load(context, request, new MaterialListCallback<T>() {
            @Override
            public void onError(LoadMaterialError error) {
                loadFrom(candidates, index + 1, request, listener, error);
            }

            @Override
            public void onLoaded(List<T> materials) {
                if (materials == null || materials.isEmpty()) {
                    loadFrom(candidates, index + 1, request, listener, new LoadMaterialError(-1, "no fill"));
                } else {
                    listener.onLoaded(materials.get(0));
                }
            }
        });
    }

    private static class Registration {
        final int adSource;
        final int adType;
        final MaterialLoader<?> loader;

        Registration(int adSource, int adType, MaterialLoader<?> loader) {
            this.adSource = adSource;
            this.adType = adType;
            this.loader = loader;
        }
    }
}
