// Stand-in for the shadow ad mediation SDK's loaded reward video (com.fenvenex.shadow.mediation.source.RewardVideoMaterial).
package com.fenvenex.shadow.mediation.source;

import android.app.Activity;

import com.fenvenex.shadow.mediation.api.RewardVideoListener;

public interface RewardVideoMaterial {
    void show(Activity activity, RewardVideoListener listener);
}
