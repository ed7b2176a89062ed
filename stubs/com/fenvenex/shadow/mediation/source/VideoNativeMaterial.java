// Stand-in for the shadow ad mediation SDK's base of video native ads (com.fenvenex.shadow.mediation.source.VideoNativeMaterial).
package com.fenvenex.shadow.mediation.source;

import android.content.Context;
import android.view.View;

import com.fenvenex.shadow.mediation.api.InteractionListener;
import com.fenvenex.shadow.mediation.display.BaseMaterialView;
import com.fenvenex.shadow.mediation.display.MaterialDisplayOptions;

public abstract class VideoNativeMaterial extends BaseNativeMaterial {

    public VideoNativeMaterial(NativeMeta meta) {
        super(meta);
    }

    public abstract View getVideoView(Context context);

    public abstract void pauseVideo();

    public abstract void resumeVideo();

    public abstract void onRewardPause();

    public abstract void onRewardResume();

    @Override
    public void render(BaseMaterialView view, MaterialDisplayOptions options, InteractionListener listener) {
        super.render(view, options, listener);
        view.setMediaView(getVideoView(view.getContext()));
    }

    @Override
    public void pause() {
        pauseVideo();
    }
}
