/*
 * Wraps one XM native ad as a mediation video material. It reports display type 15 when the ad's
 * image mode is video and -1 otherwise, and DouYinAdLoader drops the -1 cases. The constructor
 * casts the ad to XMNativeAdImpl and builds a VideoController from its AdInfo. getVideoView lazily
 * creates a single DouYinAdvVideoPlayView bound to the video URL and that controller, and the
 * pause and resume methods act only once that view exists. registerViewForInteraction forwards the
 * SDK's click and show events to the mediation interaction callback.
 */
package com.fenvenex.shadow.branch.source.xm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.ImageLoader;
import com.fenvenex.shadow.mediation.api.InteractionCallback;
import com.fenvenex.shadow.mediation.api.InteractionListener;
import com.fenvenex.shadow.mediation.display.style.StyleConfig;
import com.fenvenex.shadow.mediation.source.BaseNativeMaterial;
import com.fenvenex.shadow.mediation.source.MaterialImage;
import com.fenvenex.shadow.mediation.source.VideoNativeMaterial;
import com.fenvenex.shadow.widget.DouYinAdvVideoPlayView;
import com.fenvenex.xm.XMImageMode;
import com.fenvenex.xm.XMNativeAd;
import com.fenvenex.xm.base.AdInfo;
import com.fenvenex.xm.base.ImageLoaderProvider;
import com.fenvenex.xm.impl.XMNativeAdImpl;
import com.fenvenex.xm.video.VideoController;

import java.util.List;

/**
 * 抖音广告
 */
public class DouYinMaterial extends VideoNativeMaterial {
    /**
     * Stored as the implementation type because getAdInfo and getVideoUrl are needed; any other
     * XMNativeAd implementation makes the constructor throw ClassCastException.
     */
    private XMNativeAdImpl adObject;
    private VideoController videoController;
    private DouYinAdvVideoPlayView videoView;

    public DouYinMaterial(XMNativeAd ad) {
        super(XMMetaBuilder.build(ad));
        adObject = (XMNativeAdImpl) ad;
        // Created once per material and later shared with the video view built in getVideoView.
        videoController = new VideoController(adObject.getAdInfo(), null);
    }

    @Override
    public int getAdSourceType() {
        return XMSource.AD_SOURCE;
    }

    @Override
    public void bindAdLogo(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // The view is made visible before any image is set, so it shows even while a remote logo
        // is still loading.
        imageView.setVisibility(View.VISIBLE);
        AdInfo adInfo = adObject.getAdInfo();
        if (adInfo != null) {
            String adLogo = adInfo.getLogoUrl();
            // With no AdInfo or no logo URL, the built-in adv_label drawable is set at once.
            // Otherwise the loader's result decides: a Bitmap or Drawable is shown, and any other
            // object or a failure falls back to adv_label.
            if (!TextUtils.isEmpty(adLogo)) {
                ImageLoaderProvider.get().loadBitmap(imageView.getContext(), adLogo, new ImageLoader.Callback() {
                    @Override
                    public void onFailure(Exception e) {
                        imageView.setImageResource(R.drawable.adv_label);
                    }

                    @Override
                    public void onSuccess(Object bitmap) {
                        if (bitmap instanceof Bitmap) {
                            imageView.setImageBitmap((Bitmap) bitmap);
                        } else if (bitmap instanceof Drawable) {
                            imageView.setImageDrawable((Drawable) bitmap);
                        } else {
                            imageView.setImageResource(R.drawable.adv_label);
                        }
                    }
                });
                // Returning here keeps the adv_label fallback below from being set before the
                // asynchronous result arrives.
                return;
            }
        }
        imageView.setImageResource(R.drawable.adv_label);
    }

    @Override
    public String getAdLogoUrl() {
        AdInfo adInfo = adObject.getAdInfo();
        // A missing AdInfo gives null rather than an exception.
        if (adInfo == null) {
            return null;
        }
        return adInfo.getLogoUrl();
    }

    @Override
    public void registerViewForInteraction(Context context, ViewGroup adContainer, List<View> clickViews, List<View> creativeViews, InteractionListener callback) {
        // The wrapper is installed before the views are registered with the SDK, so it is in place
        // before the SDK can report any event.
        setInteractionListener(new BaseNativeMaterial.InteractionListenerWrapper(this, callback));
        onViewsRegistered();
        adObject.registerViewForInteraction(adContainer, clickViews, creativeViews, new XMNativeAd.InteractionListener() {
            @Override
            public void onAdClicked(View view, XMNativeAd ad) {
                InteractionCallback interactionCallback = getInteractionCallback();
                if (interactionCallback != null) {
                    // Ad clicks and creative clicks both become the same onClick, so the mediation
                    // side cannot tell them apart.
                    interactionCallback.onClick();
                }
            }

            @Override
            public void onCreativeClicked(View view, XMNativeAd ad) {
                InteractionCallback interactionCallback = getInteractionCallback();
                if (interactionCallback != null) {
                    interactionCallback.onClick();
                }
            }

            @Override
            public void onAdShow(XMNativeAd ad) {
                // If no interaction callback is available when the SDK reports a show, the event
                // is dropped.
                InteractionCallback interactionCallback = getInteractionCallback();
                if (interactionCallback != null) {
                    interactionCallback.onShow();
                }
            }
        });
    }

    @Override
    public int getDisplayType() {
        if (adObject.getImageMode() == XMImageMode.VIDEO) {
            // A video-mode ad reports 15 here, while FeedMaterial reports 9 for the same mode.
            return 15;
        }
        return -1;
    }

    @Override
    public View getVideoView(Context context) {
        // Created only on the first call, so later calls return the view built with the first
        // context, even if a different context is passed.
        if (videoView == null) {
            videoView = new DouYinAdvVideoPlayView(context);


            videoView.bind(adObject.getVideoUrl(), videoController);
        }
        return videoView;
    }

    @Override
    public List<MaterialImage> getImages() {
        // Returns null, whereas FeedMaterial returns an empty list when it has no images.
        return null;
    }

    @Override
    public void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void resumeVideo() {
        if (videoView != null) {
            videoView.resume();
        }
    }

    /**
     * Reward pause and resume drive the same view as pauseVideo and resumeVideo, and do nothing
     * before getVideoView has created it.
     */
    @Override
    public void onRewardPause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onRewardResume() {
        if (videoView != null) {
            videoView.resume();
        }
    }

    /**
     * Style settings are ignored for this material.
     */
    @Override
    public void applyStyle(StyleConfig styleConfig) {

    }


}
