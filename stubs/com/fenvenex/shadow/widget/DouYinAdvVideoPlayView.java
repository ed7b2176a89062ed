// Stand-in for the shadow ad SDK's draw-feed video view (com.fenvenex.shadow.widget.DouYinAdvVideoPlayView):
// shows the placeholder video's still frame and keeps the play state in the ad's VideoController.
package com.fenvenex.shadow.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvenex.xm.video.VideoController;

public class DouYinAdvVideoPlayView extends FrameLayout {
    private final ImageView frameView;
    private VideoController controller;

    public DouYinAdvVideoPlayView(Context context) {
        super(context);
        frameView = new ImageView(context);
        frameView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void bind(String videoUrl, VideoController controller) {
        this.controller = controller;
        if (videoUrl != null && videoUrl.startsWith("file:")) {
            frameView.setImageBitmap(BitmapFactory.decodeFile(Uri.parse(videoUrl).getPath()));
        }
        controller.setPlaying(true);
    }

    public void pause() {
        if (controller != null) {
            controller.setPlaying(false);
        }
    }

    public void resume() {
        if (controller != null) {
            controller.setPlaying(true);
        }
    }
}
