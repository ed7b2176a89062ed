// Stand-in for the XM ad SDK's native ad (com.fenvenex.xm.XMNativeAd).
package com.fenvenex.xm;

import android.view.View;
import android.view.ViewGroup;

import com.fenvenex.xm.tracker.InteractionTracker;

import java.util.List;

public interface XMNativeAd {
    int getImageMode();

    List<XMImage> getImages();

    boolean isDownloadApp();

    boolean isVideoAd();

    String getIconUrl();

    String getTitle();

    String getDescription();

    void setInteractionTracker(InteractionTracker tracker);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    InteractionListener listener);

    interface InteractionListener {
        void onAdClicked(View view, XMNativeAd ad);

        void onCreativeClicked(View view, XMNativeAd ad);

        void onAdShow(XMNativeAd ad);
    }
}
