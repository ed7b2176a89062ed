// Stand-in for the shadow ad SDK's video player factory (com.fenvenex.shadow.base.VideoPlayerFactory).
package com.fenvenex.shadow.base;

import android.content.Context;

public interface VideoPlayerFactory {
    VideoPlayer createVideoPlayer(Context context);
}
