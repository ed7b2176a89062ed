// Stand-in for the XM ad SDK's native ad implementation (com.fenvenex.xm.impl.XMNativeAdImpl):
// plain ad data; a tap on a registered view reports a click, registering the views reports the show.
package com.fenvenex.xm.impl;

import android.view.View;
import android.view.ViewGroup;

import com.fenvenex.shadow.base.ShadowContext;
import com.fenvenex.xm.XMImage;
import com.fenvenex.xm.XMImageMode;
import com.fenvenex.xm.XMNativeAd;
import com.fenvenex.xm.base.AdInfo;
import com.fenvenex.xm.tracker.InteractionTracker;

import java.util.List;

public class XMNativeAdImpl implements XMNativeAd {
    private final String title;
    private final String description;
    private final int imageMode;
    private final List<XMImage> images;
    private final String videoUrl;
    private final AdInfo adInfo;
    private InteractionTracker tracker;

    public XMNativeAdImpl(String title, String description, int imageMode, List<XMImage> images, String videoUrl, AdInfo adInfo) {
        this.title = title;
        this.description = description;
        this.imageMode = imageMode;
        this.images = images;
        this.videoUrl = videoUrl;
        this.adInfo = adInfo;
    }

    @Override
    public int getImageMode() {
        return imageMode;
    }

    @Override
    public List<XMImage> getImages() {
        return images;
    }

    @Override
    public boolean isDownloadApp() {
        return false;
    }

    @Override
    public boolean isVideoAd() {
        return imageMode == XMImageMode.VIDEO;
    }

    @Override
    public String getIconUrl() {
        return images.isEmpty() ? null : images.get(0).getUrl();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public void setInteractionTracker(InteractionTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final InteractionListener listener) {
        bindClicks(clickViews, listener, false);
        bindClicks(creativeViews, listener, true);
        ShadowContext.get().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (tracker != null) {
                    tracker.onShow();
                }
                listener.onAdShow(XMNativeAdImpl.this);
            }
        });
    }

    private void bindClicks(List<View> views, final InteractionListener listener, final boolean creative) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tracker != null) {
                        tracker.onClick();
                    }
                    if (creative) {
                        listener.onCreativeClicked(v, XMNativeAdImpl.this);
                    } else {
                        listener.onAdClicked(v, XMNativeAdImpl.this);
                    }
                }
            });
        }
    }
}
