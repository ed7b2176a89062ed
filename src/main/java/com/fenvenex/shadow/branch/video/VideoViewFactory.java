/*
 * Supplies video players for the XM source: AdSdkInitializer passes this factory into XMConfig,
 * and each createVideoPlayer call returns a new ClientXMVideoView for the given context.
 */
package com.fenvenex.shadow.branch.video;

import android.content.Context;

import com.fenvenex.shadow.base.VideoPlayer;
import com.fenvenex.shadow.base.VideoPlayerFactory;
import com.fenvenex.shadow.branch.widgets.ClientXMVideoView;

public class VideoViewFactory implements VideoPlayerFactory {
    @Override
    public VideoPlayer createVideoPlayer(Context context) {
        return new ClientXMVideoView(context);
    }
}
