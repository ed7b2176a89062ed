// Stand-in for the XM ad SDK's native load callback (com.fenvenex.xm.listener.NativeAdLoadListener).
package com.fenvenex.xm.listener;

import com.fenvenex.xm.XMNativeAd;

import java.util.List;

public interface NativeAdLoadListener {
    void onError(int errorCode, String errorMsg);

    void onAdLoaded(List<XMNativeAd> ads);
}
