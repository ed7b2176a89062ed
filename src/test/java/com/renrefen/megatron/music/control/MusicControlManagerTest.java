package com.renrefen.megatron.music.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;

import com.pelraria.business.AppContext;
import com.renrefen.megatron.common.bean.MusicMediaSource;
import com.renrefen.megatron.music.control.base.MusicMediaControl;
import com.renrefen.megatron.music.control.service.MusicControlService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MusicControlManagerTest {

    private static final String URL = "http://127.0.0.1/media/s1.mp3";

    private final List<Intent> broadcasts = new CopyOnWriteArrayList<>();
    private ShadowMediaPlayer player;
    private MusicMediaControl controller;
    private AudioManager.OnAudioFocusChangeListener focus;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new MediaInfo(5000, 0));
        MusicControlService service = Robolectric.buildService(MusicControlService.class).create().get();
        focus = (AudioManager.OnAudioFocusChangeListener) service.onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicControlService.class), service.onBind(null));
        IntentFilter filter = new IntentFilter();
        filter.addAction(MusicControlProxy.ACTION_PLAY_STATE_CHANGE);
        filter.addAction(MusicControlProxy.ACTION_PLAY_NEXT);
        filter.addAction(MusicControlProxy.ACTION_UPDATE_PROGRESS);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
        controller = MusicControlManager.getMusicController();
        MusicMediaSource source = new MusicMediaSource();
        source.setId("s1");
        source.setAudiourl(URL);
        controller.play(source);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        controller.stop();
        controller.release();
    }

    private Intent waitFor(String action) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent : broadcasts) {
                if (action.equals(intent.getAction())) return intent;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + action);
    }

    @Test
    public void playStartsMediaPlayerAndBroadcastsStateAndProgress() throws Exception {
        assertEquals(State.STARTED, player.getState());
        assertEquals(DataSource.toDataSource(URL), player.getDataSource());
        assertTrue(controller.isPlaying());
        Intent state = waitFor(MusicControlProxy.ACTION_PLAY_STATE_CHANGE);
        assertTrue(state.getBooleanExtra(MusicControlProxy.KEY_PLAY_STATE, false));
        Intent progress = waitFor(MusicControlProxy.ACTION_UPDATE_PROGRESS);
        assertEquals(5000, progress.getIntExtra(MusicControlProxy.KEY_PLAY_DURATION_MAX, 0));
        MusicMediaSource sent = progress.getParcelableExtra(MusicControlProxy.KEY_PLAY_SOURCE);
        assertEquals("s1", sent.getId());
    }

    private boolean lastState() {
        shadowOf(Looper.getMainLooper()).idle();
        boolean state = false;
        for (Intent intent : broadcasts) {
            if (MusicControlProxy.ACTION_PLAY_STATE_CHANGE.equals(intent.getAction())) {
                state = intent.getBooleanExtra(MusicControlProxy.KEY_PLAY_STATE, false);
            }
        }
        return state;
    }

    @Test
    public void pauseToggleResumeAndStopActOnThePlayer() {
        controller.pause();
        assertEquals(State.PAUSED, player.getState());
        assertFalse(lastState());
        controller.toggle();
        assertEquals(State.STARTED, player.getState());
        assertTrue(lastState());
        controller.toggle();
        assertEquals(State.PAUSED, player.getState());
        controller.resume();
        assertEquals(State.STARTED, player.getState());
        controller.stop();
        assertEquals(State.STOPPED, player.getState());
        assertFalse(controller.isPlaying());
    }

    @Test
    public void completionBroadcastsNextAndAToggleStartsTheSongAgain() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        Intent next = waitFor(MusicControlProxy.ACTION_PLAY_NEXT);
        assertFalse(next.getBooleanExtra(MusicControlProxy.KEY_PLAY_STATE, true));
        controller.toggle();
        assertEquals(State.STARTED, player.getState());
    }

    @Test
    public void aToggleAfterAPlaybackErrorPreparesTheSongAgain() {
        player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        controller.toggle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(State.STARTED, player.getState());
    }

    @Test
    public void regainedFocusResumesOnlyWhatALossInterrupted() {
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(State.PAUSED, player.getState());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(State.STARTED, player.getState());

        controller.pause();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(State.PAUSED, player.getState());
    }
}
