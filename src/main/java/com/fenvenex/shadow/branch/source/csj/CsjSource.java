/*
 * Registers a rewarded-video loader for ad source 3 with the mediation manager. Each load builds
 * an AdSlot from the request's slot id and the configured orientation and asks TTAdSdk for a
 * reward video. The error or the loaded ad is posted to ShadowContext's main handler before the
 * mediation callback is called. A loaded ad is wrapped as a CsjRewardVideo, whose show attaches
 * the caller's listener and maps the SDK's events onto it.
 */
package com.fenvenex.shadow.branch.source.csj;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.fenvenex.shadow.base.ShadowContext;
import com.fenvenex.shadow.branch.toutiao.ToutiaoSdkConfig;
import com.fenvenex.shadow.mediation.api.MaterialListCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.api.RewardVideoListener;
import com.fenvenex.shadow.mediation.core.MediationManager;
import com.fenvenex.shadow.mediation.source.AdRequest;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.RewardVideoMaterial;

import java.util.Collections;

/**
 * 穿山甲广告源：激励视频
 */
public class CsjSource {
    public static final int AD_SOURCE = 3;

    public static void register(MediationManager manager, final ToutiaoSdkConfig config) {
        // The config object is read at each load, so an orientation change made after registering
        // applies to the next request.
        manager.registerLoader(AD_SOURCE, MediationManager.TYPE_REWARD_VIDEO, new MaterialLoader<RewardVideoMaterial>() {
            @Override
            public void load(Context context, AdRequest request, final MaterialListCallback<RewardVideoMaterial> callback) {
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(request.slotId)
                        .setOrientation(config.rewardVideoOrientation)
                        .build();
                // A new TTAdNative is created for every load from the context passed in.
                TTAdSdk.createAdNative(context).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(final int code, final String message) {
                        // Both results are posted rather than delivered on the SDK's callback
                        // thread, so the mediation callback always runs through the main handler,
                        // after the SDK's call has returned.
                        ShadowContext.get().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(new LoadMaterialError(code, message));
                            }
                        });
                    }

                    @Override
                    public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                        ShadowContext.get().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // A successful load always yields a single-item list.
                                callback.onLoaded(Collections.<RewardVideoMaterial>singletonList(new CsjRewardVideo(ad)));
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Adapts one loaded TTRewardVideoAd to the mediation's RewardVideoMaterial.
     */
    private static class CsjRewardVideo implements RewardVideoMaterial {
        private final TTRewardVideoAd ad;

        CsjRewardVideo(TTRewardVideoAd ad) {
            this.ad = ad;
        }

        @Override
        public void show(Activity activity, final RewardVideoListener listener) {
            // With a null listener nothing is attached, so any listener set by an earlier show
            // stays in place.
            if (listener != null) {
                setListener(listener);
            }
            // The listener is attached first so it is already in place when the first show event
            // arrives.
            ad.showRewardVideoAd(activity);
        }

        private void setListener(final RewardVideoListener listener) {
            ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    listener.onAdShow();
                }

                @Override
                public void onVideoComplete() {
                    listener.onVideoComplete();
                }

                @Override
                public void onRewardVerify(boolean verified, int rewardAmount, String rewardName) {
                    // Only a verified reward reaches listener.onReward; the reward amount and name
                    // are dropped, and an unverified result produces no call at all.
                    if (verified) {
                        listener.onReward();
                    }
                }

                @Override
                public void onAdClose() {
                    listener.onAdClose();
                }
            });
        }
    }
}
