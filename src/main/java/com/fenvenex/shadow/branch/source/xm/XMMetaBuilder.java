/*
 * Copies an XMNativeAd's text, icon, flags, video URL and images into a new NativeMeta, converting
 * each XMImage to a MaterialImage with its url and size.
 */
package com.fenvenex.shadow.branch.source.xm;

import com.fenvenex.shadow.mediation.source.MaterialImage;
import com.fenvenex.shadow.mediation.source.NativeMeta;
import com.fenvenex.xm.XMImage;
import com.fenvenex.xm.XMNativeAd;
import com.fenvenex.xm.impl.XMNativeAdImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 把XM广告的内容拷贝为聚合SDK的素材信息
 */
public class XMMetaBuilder {

    public static NativeMeta build(XMNativeAd ad) {
        NativeMeta meta = new NativeMeta();
        meta.title = ad.getTitle();
        meta.description = ad.getDescription();
        meta.iconUrl = ad.getIconUrl();
        meta.videoAd = ad.isVideoAd();
        meta.downloadApp = ad.isDownloadApp();
        // Only XMNativeAdImpl exposes a video URL; for other ad types videoUrl is left as
        // NativeMeta sets it.
        if (ad instanceof XMNativeAdImpl) {
            meta.videoUrl = ((XMNativeAdImpl) ad).getVideoUrl();
        }
        // images is always a list, empty when the ad has none, so readers need no null check.
        List<MaterialImage> images = new ArrayList<>();
        List<XMImage> xmImages = ad.getImages();
        if (xmImages != null) {
            for (XMImage image : xmImages) {
                images.add(new MaterialImage(image.getUrl(), image.getWidth(), image.getHeight()));
            }
        }
        meta.images = images;
        return meta;
    }
}
