/*
 * A bound Android service that owns one MediaPlayer and exposes playback control through a Binder
 * that also implements MusicMediaControl. Clients call play, pause, toggle or stop on the binder.
 * startPlayback requests audio focus, marks the state as playing, and then either restarts an
 * already prepared player or resets it and prepares the source asynchronously; onPrepared then
 * starts it. State changes, track completion and a progress tick once per second go out as
 * broadcasts carrying the current source. A headset receiver pauses playback on disconnect, and
 * onDestroy removes that receiver before releasing the binder.
 */
package com.renrefen.megatron.music.control.service

import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Binder
import android.os.IBinder
import com.renrefen.megatron.common.bean.MusicMediaSource
import com.renrefen.megatron.music.control.MusicControlProxy
import com.renrefen.megatron.music.control.base.MusicMediaControl
import com.pelraria.lib.common.utils.EmptyChecks
import com.pelraria.lib.common.log.LogUtils
import com.songwo.ring.extend.safeRun
import com.tencent.bugly.crashreport.CrashReport
import java.io.FileNotFoundException
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

open class MusicControlService : Service() {

    /**
     * Created on first access. That happens while the service object is being built, because the
     * binder field below is initialised then and its init block registers callbacks on this
     * player.
     */
    private val mediaPlayer by lazy {
        val mp = MediaPlayer()
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mp
    }
    /**
     * Lazy, so the system service lookup happens on first use in startPlayback or release rather
     * than during construction.
     */
    private val audioManager by lazy { getSystemService(Context.AUDIO_SERVICE) as AudioManager }

    /**
     * A single object that is both the control handle given to clients and the one listener for
     * every player and audio focus callback. This lets those callbacks update the same state flags
     * that the control methods read.
     */
    private inner class PlayerBinder : Binder(), AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, MusicMediaControl {

        /**
         * Plain lists: adding the same listener twice makes it get called twice, and each remove
         * takes out one occurrence.
         */
        private val completionListeners = mutableListOf<MediaPlayer.OnCompletionListener>()
        private val bufferingListeners = mutableListOf<MediaPlayer.OnBufferingUpdateListener>()
        private val preparedListeners = mutableListOf<MediaPlayer.OnPreparedListener>()
        private val errorListeners = mutableListOf<MediaPlayer.OnErrorListener>()

        private var mediaSource: MusicMediaSource? = null
        /**
         * Set in onPrepared; cleared by reset, stop and error. startPlayback reads it to choose
         * between restarting the player and preparing again.
         */
        private var prepared = false
        private var preparing = false
        /**
         * Means playback is intended, not that the player is running. It is set before async
         * preparation finishes, so that onPrepared knows to start.
         */
        private var playing = false
        /**
         * Set only by a transient focus loss while playing, and read once on the next focus gain.
         */
        private var resumeOnFocus = false
        private var progressTimer: ScheduledExecutorService? = null


        init {
            mediaPlayer.setOnBufferingUpdateListener(this)
            mediaPlayer.setOnPreparedListener(this)
            mediaPlayer.setOnCompletionListener(this)
            mediaPlayer.setOnErrorListener(this)
        }

        /**
         * A progress tick with state false stops the timer it was given and sends nothing. For
         * example, a tick after the track ends sees isPlaying false and shuts its own executor
         * down. Every other call stamps the state onto the source and broadcasts it.
         */
        private fun broadcastAction(state: Boolean, action: String, timer: ScheduledExecutorService? = progressTimer) {
            val isUpdateProgress = MusicControlProxy.ACTION_UPDATE_PROGRESS == action
            if (isUpdateProgress && !state) {
                stopProgressUpdates(timer)
                return
            }

            val intent = Intent()
            intent.action = action
            // Mutates the shared source object itself. When no source is set, the intent carries a
            // null source extra.
            mediaSource?.isPlaying = state

            intent.putExtra(MusicControlProxy.KEY_PLAY_SOURCE, mediaSource)
            intent.putExtra(MusicControlProxy.KEY_PLAY_STATE, state)
            if (isUpdateProgress) {
                intent.putExtra(MusicControlProxy.KEY_PLAY_DURATION_MAX, mediaPlayer.duration)
                intent.putExtra(MusicControlProxy.KEY_PLAY_DURATION_PROGRESS, mediaPlayer.currentPosition)
            }
            sendBroadcast(intent)
        }

        /**
         * With play(source), fromUser and reset are both true, so the player is always reset and
         * prepared again. With play(), toggle or focus gain, reset is false: a prepared player is
         * just started again from its position, and otherwise the source is prepared.
         */
        private fun startPlayback(fromUser: Boolean, reset: Boolean) {
            LogUtils.e("mediaSource = ${mediaSource}, fromUser = $fromUser, reset = $reset")
            if (!isSourceValid(mediaSource)) {
                return
            }

            // The result of the focus request is not checked, so the steps below run whether or
            // not focus was granted.
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
            try {
                // Set and broadcast before preparation, so listeners see playing at once.
                // onPrepared also needs this flag to start the player.
                playing = true
                broadcastAction(true, MusicControlProxy.ACTION_PLAY_STATE_CHANGE)
                if ((!fromUser || !reset) && prepared) {
                    startPlaying()
                } else {
                    preparing = true
                    prepared = false
                    // setDataSource is only accepted in the Idle state, and reset returns the
                    // player there from any state.
                    mediaPlayer.reset()
                    mediaPlayer.setDataSource(mediaSource!!.audiourl)
                    mediaPlayer.prepareAsync()
                }
            } catch (e: FileNotFoundException) {
                LogUtils.logThrowable(e)
                playing = false
                broadcastAction(false, MusicControlProxy.ACTION_PLAY_STATE_CHANGE)
            } catch (e: IllegalStateException) {
                LogUtils.logThrowable(e)
                // Reports the failing source's id, title and URL without rethrowing, so the caller
                // continues; the source is reported as not playing.
                CrashReport.postCatchedException(IllegalStateException("${mediaSource?.id}, ${mediaSource?.title}${mediaSource?.audiourl}"))
                playing = false
                broadcastAction(false, MusicControlProxy.ACTION_PLAY_STATE_CHANGE)
            }
        }


        /**
         * A null source or an empty URL makes startPlayback return before it requests focus or
         * changes any state.
         */
        private fun isSourceValid(source: MusicMediaSource?): Boolean {
            val valid = source != null && !EmptyChecks.isEmpty(source.audiourl)
            if (!valid) {
                LogUtils.e("media source is illegal!")
            }
            return valid
        }

        private fun startPlaying() {
            mediaPlayer.start()
            startProgressUpdates()
        }

        /**
         * Stopping the old timer first keeps at most one ticker alive. Ticks run on the executor's
         * thread, the first after 100 ms and then every 1000 ms.
         */
        private fun startProgressUpdates() {
            stopProgressUpdates()
            val timer = Executors.newSingleThreadScheduledExecutor()
            progressTimer = timer
            timer.scheduleAtFixedRate({
                broadcastAction(mediaPlayer.isPlaying, MusicControlProxy.ACTION_UPDATE_PROGRESS, timer)
            }, 100L, 1000L, TimeUnit.MILLISECONDS)
        }

        /**
         * A late tick passes its own timer, so it never clears a newer one that a resume started.
         */
        private fun stopProgressUpdates(timer: ScheduledExecutorService? = progressTimer) = synchronized(this) {
            // The lock is the binder itself. shutdown lets a tick that is already running finish
            // but schedules no more.
            if (timer != null && !timer.isShutdown) {
                timer.safeRun { it.shutdown() }
            }
            // The identity check clears the field only when it still refers to the timer that was
            // just stopped.
            if (progressTimer === timer) progressTimer = null
        }

        /**
         * The add and remove methods below all ignore null listeners.
         */
        override fun addOnBufferingUpdateListener(listener: MediaPlayer.OnBufferingUpdateListener?) {
            if (listener != null) {
                bufferingListeners.add(listener)
            }
        }

        override fun addOnCompletionListener(listener: MediaPlayer.OnCompletionListener?) {
            if (listener != null) {
                completionListeners.add(listener)
            }
        }

        override fun addOnErrorListener(listener: MediaPlayer.OnErrorListener?) {
            if (listener != null) {
                errorListeners.add(listener)
            }
        }

        override fun addOnPreparedListener(listener: MediaPlayer.OnPreparedListener?) {
            if (listener != null) {
                preparedListeners.add(listener)
            }
        }

        override fun isPlaying(): Boolean {
            // True during async preparation too, since playing is set first. Calling toggle while
            // a track prepares therefore pauses.
            return mediaPlayer.isPlaying || playing
        }

        /**
         * Clears playing before any pending onPrepared arrives, so a pause during preparation
         * leaves the player prepared but not started.
         */
        override fun pause() {
            LogUtils.e("pause")
            mediaPlayer.pause()
            playing = false
            stopProgressUpdates()
            broadcastAction(false, MusicControlProxy.ACTION_PLAY_STATE_CHANGE)
        }

        override fun play(mediaSource: MusicMediaSource) {
            this.mediaSource = mediaSource
            startPlayback(true, true)
        }

        override fun play() {
            startPlayback(true, false)
        }

        override fun release() {
            LogUtils.e("release")
            mediaSource = null
            prepared = false
            preparing = false
            // stop() also ends the progress timer. It must run before release(), since stop() is
            // not allowed on a released player.
            stop()

            mediaPlayer.release()

            // Cleared after the player is released, so callbacks are no longer forwarded to the
            // old listeners.
            errorListeners.clear()
            preparedListeners.clear()
            bufferingListeners.clear()
            completionListeners.clear()

            // Focus is given back last; a later startPlayback requests it again.
            audioManager.abandonAudioFocus(this)
        }

        override fun removeOnBufferingUpdateListener(listener: MediaPlayer.OnBufferingUpdateListener?) {
            if (listener != null) {
                bufferingListeners.remove(listener)
            }
        }

        override fun removeOnCompletionListener(listener: MediaPlayer.OnCompletionListener?) {
            if (listener != null) {
                completionListeners.remove(listener)
            }
        }

        override fun removeOnErrorListener(listener: MediaPlayer.OnErrorListener?) {
            if (listener != null) {
                errorListeners.remove(listener)
            }
        }

        override fun removeOnPreparedListener(listener: MediaPlayer.OnPreparedListener?) {
            if (listener != null) {
                preparedListeners.remove(listener)
            }
        }

        /**
         * The player is stopped only when it is prepared. prepared is then cleared, because a
         * stopped player must be prepared again. Clearing mediaSource makes a later play() or
         * toggle() fail validation until play(source) supplies a new source.
         */
        override fun stop() {
            LogUtils.e("stop: $prepared")
            mediaSource = null
            if (prepared) {
                mediaPlayer.stop()
            }
            stopProgressUpdates()
            prepared = false
            preparing = false
            playing = false
        }

        /**
         * Resuming uses reset false, so a paused and prepared track continues where it stopped
         * instead of reloading.
         */
        override fun toggle() {
            LogUtils.e("toggle ${isPlaying()}")
            if (isPlaying()) {
                pause()
            } else {
                startPlayback(true, false)
            }
        }

        override fun onAudioFocusChange(focusChange: Int) {
            LogUtils.e("onAudioFocusChange: $focusChange")
            // Called by the Android system when audio focus changes, for example when another app begins
            // playing, or when this app won audio focus from another app. This allows the app to pause
            // the player, or resume playing when app re-gains focus.
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> {
                    // Resume only when playback was interrupted by a transient focus loss.
                    if (!isPlaying() && resumeOnFocus && mediaSource != null) {
                        preparing = true
                        startPlayback(false, false)
                    }
                    // Used once, so a later loss and gain don't restart music the user paused.
                    resumeOnFocus = false
                }
                AudioManager.AUDIOFOCUS_LOSS -> {
                    // Permanent loss: do not resume later and give focus up.
                    if (isPlaying()) {
                        resumeOnFocus = false
                    }
                    pause()
                    // After a permanent loss focus is dropped here, and the next startPlayback
                    // asks for it again.
                    audioManager.abandonAudioFocus(this)
                }

                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    // Remember to resume once focus comes back, if we were playing.
                    if (isPlaying()) {
                        resumeOnFocus = true
                    }
                    // pause() clears playing, which is why isPlaying() is checked above first.
                    pause()
                }
            }
        }

        /**
         * Forwards the percent unchanged to each registered buffering listener.
         */
        override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
            LogUtils.e("onBufferingUpdate, $mp, $percent")
            bufferingListeners.forEach {
                it.onBufferingUpdate(mp, percent)
            }
        }

        /**
         * Marks the track not playing and broadcasts ACTION_PLAY_NEXT before the listeners run.
         * The next progress tick then sees the player stopped and ends its own timer.
         */
        override fun onCompletion(mp: MediaPlayer?) {
            LogUtils.e("onCompletion, $mp, ${mp?.isPlaying}")
            playing = false
            broadcastAction(false, MusicControlProxy.ACTION_PLAY_NEXT)
            completionListeners.forEach {
                it.onCompletion(mp)
            }

        }

        /**
         * The listeners' return values are ignored. Returning true tells MediaPlayer the error is
         * handled, so OnCompletion is not called afterwards. The progress timer is left running,
         * but its next tick sees the reset player not playing and stops itself.
         */
        override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
            LogUtils.e("play error: $mp, $what, $extra, ${mediaSource?.title}, ${mediaSource?.isPlaying}")
            errorListeners.forEach {
                it.onError(mp, what, extra)
            }
            mediaPlayer.reset()
            prepared = false
            playing = false
            return true
        }

        /**
         * prepared is set before the listeners run, so they see the new state. preparing is not
         * cleared here.
         */
        override fun onPrepared(mp: MediaPlayer?) {
            LogUtils.e("onPrepared: $mp, $preparing")
            prepared = true
            preparedListeners.forEach {
                it.onPrepared(mp)
            }
            if (preparing && playing) {
                startPlaying()
            }
        }

    }

    /**
     * Built together with the service, so its init block runs during construction.
     */
    private val binder = PlayerBinder()

    private var headsetReceiver: BroadcastReceiver? = null

    /**
     * Registered in onCreate and removed in onDestroy. Both branches pause through the same binder
     * that clients use, so a broadcast of the paused state follows.
     */
    private fun registerHeadsetReceiver() {
        headsetReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                intent?.let {
                    LogUtils.e("action = ${it.action}")
                    // A headset plug broadcast with state 0 means the wired headset was unplugged.
                    // For Bluetooth, the adapter's current headset profile state is read instead
                    // of the intent extras, so any change that leaves it not connected pauses
                    // playback.
                    if ((it.action == Intent.ACTION_HEADSET_PLUG && it.getIntExtra("state", 0) == 0)) {
                        binder.pause()
                    } else if ((it.action == BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED
                                && BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET) != BluetoothProfile.STATE_CONNECTED)
                    ) {
                        binder.pause()
                    }
                }
            }

        }
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_HEADSET_PLUG)
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        registerReceiver(headsetReceiver, filter)
    }

    private fun unregisterHeadsetReceiver() {
        headsetReceiver?.safeRun {
            unregisterReceiver(it)
        }
    }

    /**
     * Every bind returns this same binder, so all clients share one player, one source and one set
     * of listener lists.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    override fun onCreate() {
        super.onCreate()

        registerHeadsetReceiver()
    }

    override fun onDestroy() {
        // The receiver is removed before release, so a late headset event cannot call pause() on
        // a released player.
        unregisterHeadsetReceiver()
        binder.release()
        super.onDestroy()
    }
}
