// Stand-in for the Toutiao ad SDK's reward video (com.bytedance.sdk.openadsdk.TTRewardVideoAd):
// showing it "plays" at once: show, completion, a verified reward, close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        // With no listener nothing happens here, while the real SDK still plays the video.
        if (listener == null) {
            return;
        }
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onRewardVerify(true, 1, "reward");
        listener.onAdClose();
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onVideoComplete();

        void onRewardVerify(boolean verified, int rewardAmount, String rewardName);

        void onAdClose();
    }
}
