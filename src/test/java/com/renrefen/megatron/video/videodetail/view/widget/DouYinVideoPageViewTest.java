/*
 * Drives a DouYinVideoPageView bound to one entity and watches its VideoView through Robolectric's
 * ShadowVideoView. setUp binds the entity and reaches the VideoView as the first child of the
 * page's first child, so the tests depend on that layout. The tests cover play and pause, the host
 * pause and resume pair, and restarting after an error once onNetworkChanged is called.
 */
package com.renrefen.megatron.video.videodetail.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.VideoView;

import com.renrefen.megatron.video.videodetail.bean.DouYinVideoEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class DouYinVideoPageViewTest {

    private DouYinVideoPageView page;
    private VideoView videoView;
    private ShadowVideoView video;

    @Before
    public void setUp() {
        page = new DouYinVideoPageView(RuntimeEnvironment.getApplication());
        DouYinVideoEntity entity = new DouYinVideoEntity();
        entity.setUrl("http://localhost/v/1.mp4");
        page.bind(entity, null);
        // Breaks if the VideoView moves elsewhere in the page's view tree.
        videoView = (VideoView) ((ViewGroup) page.getChildAt(0)).getChildAt(0);
        video = shadowOf(videoView);
    }

    @Test
    public void playsAndPausesItsVideo() {
        page.play("up");
        assertEquals("http://localhost/v/1.mp4", video.getVideoURIString());
        assertTrue(page.isPlaying());

        page.pause();
        assertFalse(page.isPlaying());
    }

    @Test
    public void hostPauseRemembersPlaybackAndResumeRestartsIt() {
        page.play("up");
        page.onHostPause();
        assertFalse(page.isPlaying());
        assertTrue(page.wasPlayingBeforePause());

        page.onHostResume();
        assertTrue(page.isPlaying());

        // After a pause made before the host pause, nothing is remembered, so resume must not
        // start playback.
        page.pause();
        page.onHostPause();
        page.onHostResume();
        assertFalse(page.isPlaying());
    }

    @Test
    public void retriesAfterAnErrorWhenTheNetworkChanges() {
        page.play("up");
        // Reports a playback error through the shadow's own listener, then stops playback so the
        // page counts as not playing. onNetworkChanged must then start it again, leaving the
        // shadow in START.
        video.getOnErrorListener().onError(null, 1, -1004);
        videoView.stopPlayback();
        assertFalse(page.isPlaying());

        page.onNetworkChanged();

        assertTrue(page.isPlaying());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
