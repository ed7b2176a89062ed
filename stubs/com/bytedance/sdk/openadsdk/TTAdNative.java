// Stand-in for the Toutiao ad SDK's ad loader (com.bytedance.sdk.openadsdk.TTAdNative): nothing is fetched;
// once the SDK is initialised a reward video load answers with one stand-in reward video.
package com.bytedance.sdk.openadsdk;

public class TTAdNative {

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (!TTAdSdk.isInitSuccess()) {
            listener.onError(-1, "TTAdSdk not initialised");
            return;
        }
        listener.onRewardVideoAdLoad(new TTRewardVideoAd());
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }
}
