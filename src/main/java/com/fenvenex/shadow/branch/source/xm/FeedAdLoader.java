/*
 * Loads native ads from XMSdk for a feed slot and wraps each one in a FeedMaterial. Every field of
 * the mediation request is copied into an XMAdRequest. The SDK's error and success callbacks are
 * both re-posted to the ShadowContext main handler before the mediation callback is invoked. Only
 * ads whose image mode FeedMaterial recognises reach onLoaded: large, group, small and video.
 */
package com.fenvenex.shadow.branch.source.xm;

import android.content.Context;

import com.fenvenex.shadow.base.ShadowContext;
import com.fenvenex.shadow.mediation.api.MaterialListCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.source.AdRequest;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.Material;
import com.fenvenex.xm.XMAdRequest;
import com.fenvenex.xm.XMNativeAd;
import com.fenvenex.xm.XMSdk;
import com.fenvenex.xm.listener.NativeAdLoadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流广告加载器
 */
public class FeedAdLoader implements MaterialLoader<Material> {

    @Override
    public void load(final Context context, final AdRequest request, final MaterialListCallback<Material> callback) {
        XMSdk.with(context).createAdLoader().loadNativeAds(new XMAdRequest.Builder()
                .slotId(request.slotId)
                .adCount(request.adCount)
                .imageWidth(request.imageWidth)
                .imageHeight(request.imageHeight)
                .positionType(request.positionType)
                .pageIndex(request.pageIndex)
                .sceneId(request.sceneId)
                .build(), new NativeAdLoadListener() {
            @Override
            public void onError(final int errorCode, final String errorMsg) {
                // The SDK error code and message pass through unchanged inside a
                // LoadMaterialError.
                ShadowContext.get().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(new LoadMaterialError(errorCode, errorMsg));
                    }
                });
            }

            @Override
            public void onAdLoaded(final List<XMNativeAd> ads) {
                ShadowContext.get().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Materials are built inside the posted Runnable, so FeedMaterial
                        // construction also happens on the main handler's thread.
                        callback.onLoaded(buildMaterials(request, ads));
                    }
                });
            }
        });
    }

    private List<Material> buildMaterials(AdRequest request, List<XMNativeAd> ads) {
        // A null or empty SDK list gives null, not an empty list. Example: four ads in large,
        // small, video and an unknown mode give three materials, because the unknown mode maps to
        // -1.
        if (ads == null || ads.isEmpty()) {
            return null;
        }

        List<Material> materials = new ArrayList<>(ads.size());
        for (XMNativeAd ad : ads) {
            Material material = new FeedMaterial(ad);
            if (material.getDisplayType() != -1) {
                materials.add(material);
            }
        }
        return materials;
    }
}
