/*
 * Wraps one XM native ad as a mediation material for feed display. getDisplayType maps large,
 * group, small and video image modes to 3, 4, 2 and 9, and every other mode to -1, which
 * FeedAdLoader discards. Title and description come from ShadowContext, which chooses between the
 * ad's two text fields. Images, icon, download flag and video flag are read straight from the ad.
 * The logo and video URL need the ad to be an XMNativeAdImpl. Setting a material listener attaches
 * an InteractionTracker from TrackerFactory to the ad, at most once per material.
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
import com.fenvenex.shadow.base.ShadowContext;
import com.fenvenex.shadow.mediation.api.InteractionCallback;
import com.fenvenex.shadow.mediation.api.InteractionListener;
import com.fenvenex.shadow.mediation.api.MaterialListener;
import com.fenvenex.shadow.mediation.display.style.StyleConfig;
import com.fenvenex.shadow.mediation.source.BaseNativeMaterial;
import com.fenvenex.shadow.mediation.source.MaterialImage;
import com.fenvenex.xm.XMImage;
import com.fenvenex.xm.XMImageMode;
import com.fenvenex.xm.XMNativeAd;
import com.fenvenex.xm.base.AdInfo;
import com.fenvenex.xm.base.ImageLoaderProvider;
import com.fenvenex.xm.impl.XMNativeAdImpl;
import com.fenvenex.xm.tracker.InteractionTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 流广告
 */
public class FeedMaterial extends BaseNativeMaterial {
    private XMNativeAd adObject;
    /**
     * Stays null until the first setMaterialListener call and is then kept, so later listener
     * changes reuse the same tracker.
     */
    private InteractionTracker interactionTracker;

    public FeedMaterial(XMNativeAd ad) {
        super(XMMetaBuilder.build(ad));
        adObject = ad;
    }

    @Override
    public int getDisplayType() {
        // Example: a LARGE_IMAGE ad gives 3 and a VIDEO ad gives 9, while DouYinMaterial reports
        // 15 for video.
        int type = adObject.getImageMode();
        if (type == XMImageMode.LARGE_IMAGE) {
            return 3;
        } else if (type == XMImageMode.GROUP_IMAGE) {
            return 4;
        } else if (type == XMImageMode.SMALL_IMAGE) {
            return 2;
        } else if (type == XMImageMode.VIDEO) {
            return 9;
        } else {
            return -1;
        }
    }


    @Override
    public List<MaterialImage> getImages() {
        List<XMImage> xmImages = adObject.getImages();
        if (xmImages == null || xmImages.isEmpty()) {
            // A null or empty SDK list gives Collections.emptyList(), never null; that list is
            // immutable, so callers must not add to it.
            return Collections.emptyList();
        }

        List<MaterialImage> images = new ArrayList<>(xmImages.size());
        for (XMImage image : xmImages) {
            // Each SDK image is copied as URL, width and height, with nothing filtered out.
            images.add(new MaterialImage(image.getUrl(), image.getWidth(), image.getHeight()));
        }
        return images;
    }

    @Override
    public boolean isDownloadApp() {
        return adObject.isDownloadApp();
    }

    @Override
    public void registerViewForInteraction(Context context, ViewGroup adContainer, List<View> clickViews, List<View> creativeViews, InteractionListener callback) {
        // The wrapper is set before the SDK registration, so it is in place before any click or
        // show can be reported.
        setInteractionListener(new BaseNativeMaterial.InteractionListenerWrapper(this, callback));
        onViewsRegistered();
        adObject.registerViewForInteraction(adContainer, clickViews, creativeViews, new XMNativeAd.InteractionListener() {
            @Override
            public void onAdClicked(View view, XMNativeAd ad) {
                InteractionCallback interactionCallback = getInteractionCallback();
                // Ad clicks and creative clicks are reported as the same onClick.
                if (interactionCallback != null) {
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
                InteractionCallback interactionCallback = getInteractionCallback();
                if (interactionCallback != null) {
                    interactionCallback.onShow();
                }
            }
        });
    }

    @Override
    public void applyStyle(StyleConfig styleConfig) {

    }

    @Override
    public boolean isVideoAd() {
        return adObject.isVideoAd();
    }

    @Override
    public void setMaterialListener(MaterialListener listener) {
        // The superclass stores the listener first; the tracker is then attached, and only the
        // first call creates one.
        super.setMaterialListener(listener);
        initInteractionTracker();
    }

    private void initInteractionTracker() {
        // The null check makes the tracker creation and the setInteractionTracker call happen
        // once, however often a listener is set.
        if (interactionTracker == null) {
            interactionTracker = TrackerFactory.create(this);
            adObject.setInteractionTracker(interactionTracker);
        }
    }

    @Override
    public String getVideoUrl() {
        // The cast runs on every call, so an ad that is not an XMNativeAdImpl fails here with
        // ClassCastException rather than at construction, unlike DouYinMaterial.
        return ((XMNativeAdImpl) adObject).getVideoUrl();
    }

    @Override
    public String getIconUrl() {
        return adObject.getIconUrl();
    }

    @Override
    public String getTitle() {
        String title = adObject.getTitle();
        String desc = adObject.getDescription();
        // Both raw strings are handed over and ShadowContext decides which becomes the title.
        return ShadowContext.get().pickTitle(title, desc);
    }

    @Override
    public String getDescription() {
        String title = adObject.getTitle();
        String desc = adObject.getDescription();
        // The same pair goes to pickDescription, so title and description are chosen from one
        // consistent input.
        return ShadowContext.get().pickDescription(title, desc);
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
        // The logo view becomes visible before its image is known, even while a remote logo is
        // still loading.
        imageView.setVisibility(View.VISIBLE);
        AdInfo adInfo = ((XMNativeAdImpl) adObject).getAdInfo();
        if (adInfo != null) {
            String adLogo = adInfo.getLogoUrl();
            // With no AdInfo or no logo URL, adv_label is set at once. Otherwise a Bitmap or
            // Drawable result is shown, and any other result or a load failure falls back to
            // adv_label.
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
                // The early return keeps the fallback below from being applied before the
                // asynchronous logo result arrives.
                return;
            }
        }
        imageView.setImageResource(R.drawable.adv_label);
    }

    @Override
    public String getAdLogoUrl() {
        AdInfo adInfo = ((XMNativeAdImpl) adObject).getAdInfo();
        if (adInfo == null) {
            // A missing AdInfo yields null; a non-XMNativeAdImpl ad would already have failed at
            // the cast above.
            return null;
        }
        return adInfo.getLogoUrl();
    }
}
