// Stand-in for the shadow ad SDK's video player interface (com.fenvenex.shadow.base.VideoPlayer).
package com.fenvenex.shadow.base;

import android.view.View;

public interface VideoPlayer {
    View getView();

    void play(String url);

    void pause();

    void resume();

    void release();
}
