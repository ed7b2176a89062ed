// Stand-in for the shadow ad mediation SDK: reward video events (com.fenvenex.shadow.mediation.api.RewardVideoListener).
package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.source.RewardVideoError;

public interface RewardVideoListener {
    void onError(RewardVideoError error);

    default void onAdShow() {
    }

    default void onVideoComplete() {
    }

    /** The user earned the reward. */
    default void onReward() {
    }

    default void onAdClose() {
    }
}
