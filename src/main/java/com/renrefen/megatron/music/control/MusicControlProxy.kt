/*
 * Acts as a MusicMediaControl that forwards calls to a player exposed by a bound Android service,
 * binding only on first use. When no player is held, play, pause and stop bind the service and,
 * once it is connected, call themselves again so the command reaches the player. Listener methods
 * and isPlaying act only on a player that is already bound. The connection and player are cleared
 * together on disconnect or release, and the next command then binds again.
 */
package com.renrefen.megatron.music.control

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.MediaPlayer
import android.os.IBinder

import com.renrefen.megatron.common.bean.MusicMediaSource
import com.renrefen.megatron.music.control.base.MusicMediaControl
import com.pelraria.business.AppContext
import com.pelraria.lib.common.utils.EmptyChecks
import com.pelraria.lib.common.log.LogUtils

class MusicControlProxy(controlService: Class<Service>) : MusicMediaControl {
    /**
     * Set only in onServiceConnected; while it is non-null, commands go straight to the service.
     */
    private var remotePlayer: MusicMediaControl? = null
    /**
     * Kept so that release can unbind the same connection that was bound.
     */
    private var serviceConnection: ServiceConnection? = null
    private val serviceClass = controlService

    private fun bindService(callback: PlayCallback) {
        // Already connected: nothing is bound and the callback is not invoked.
        if (remotePlayer != null) {
            return
        }
        try {
            AppContext.getApplication().run {
                val intent = Intent(this, serviceClass)
                // Starting the service as well as binding it lets it keep running after this proxy
                // unbinds.
                startService(intent)
                serviceConnection = ServiceBinder(callback)
                bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
            }
        } catch (ex: Exception) {
            // If starting or binding throws, the error is reported as a failure, which only logs.
            callback.onFailure()
        }
    }

    private inner class ServiceBinder(val callback: PlayCallback) : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // the player has to be set before the callback retries the pending call
            remotePlayer = (service as? MusicMediaControl)
            (service as? MusicMediaControl)?.let {
                callback.onSuccess()
            } ?: kotlin.run {
                callback.onFailure()
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // Clearing both fields makes the next play, pause or stop bind again; until then
            // listener calls and isPlaying do nothing.
            remotePlayer = null
            serviceConnection = null
        }
    }

    // 0.bind service
    // 1.play
    override fun play() {
        remotePlayer?.run {
            play()
        } ?: kotlin.run {
            bindService(object : PlayCallback {
                override fun onSuccess() {
                    // This resolves to the proxy's own play(). Because remotePlayer is now set,
                    // the call forwards to the service instead of binding again.
                    play()
                }

                override fun onFailure() {
                    LogUtils.e("play failed")
                }
            })
        }
    }

    override fun addOnBufferingUpdateListener(listener: MediaPlayer.OnBufferingUpdateListener?) {
        // While unbound, the listener is not stored anywhere, so it has to be added again after a
        // command has connected the service.
        remotePlayer?.addOnBufferingUpdateListener(listener)
    }

    override fun addOnCompletionListener(listener: MediaPlayer.OnCompletionListener?) {
        remotePlayer?.addOnCompletionListener(listener)
    }

    override fun addOnErrorListener(listener: MediaPlayer.OnErrorListener?) {
        remotePlayer?.addOnErrorListener(listener)
    }

    override fun addOnPreparedListener(listener: MediaPlayer.OnPreparedListener?) {
        remotePlayer?.addOnPreparedListener(listener)
    }

    override fun play(mediaSource: MusicMediaSource) {
        remotePlayer?.run {
            play(mediaSource)
        } ?: kotlin.run {
            bindService(object : PlayCallback {
                override fun onSuccess() {
                    // The callback captures mediaSource, so the same source is played once the
                    // service connects.
                    play(mediaSource)
                }

                override fun onFailure() {
                    LogUtils.e("play failed")
                }
            })
        }
    }

    override fun removeOnBufferingUpdateListener(listener: MediaPlayer.OnBufferingUpdateListener?) {
        remotePlayer?.removeOnBufferingUpdateListener(listener)
    }

    override fun removeOnCompletionListener(listener: MediaPlayer.OnCompletionListener?) {
        remotePlayer?.removeOnCompletionListener(listener)
    }

    override fun removeOnErrorListener(listener: MediaPlayer.OnErrorListener?) {
        remotePlayer?.removeOnErrorListener(listener)
    }

    override fun removeOnPreparedListener(listener: MediaPlayer.OnPreparedListener?) {
        remotePlayer?.removeOnPreparedListener(listener)
    }

    /**
     * Returns false while unbound and does not start a bind.
     */
    override fun isPlaying(): Boolean = remotePlayer?.isPlaying() ?: false

    override fun pause() {
        remotePlayer?.run {
            pause()
        } ?: kotlin.run {
            bindService(object : PlayCallback {
                override fun onSuccess() {
                    pause()
                }

                override fun onFailure() {
                    LogUtils.e("play failed")
                }
            })
        }
    }

    override fun stop() {
        remotePlayer?.run {
            stop()
        } ?: kotlin.run {
            bindService(object : PlayCallback {
                override fun onSuccess() {
                    stop()
                }

                override fun onFailure() {
                    LogUtils.e("play failed")
                }
            })
        }
    }

    override fun release() {
        // There is nothing to unbind when EmptyChecks finds the connection and the player empty.
        if (EmptyChecks.isEmpty(serviceConnection, remotePlayer)) {
            return
        }

        try {
            // unbindService can throw, for example when the connection is no longer registered;
            // the error is logged and both fields are cleared anyway.
            AppContext.getApplication().unbindService(serviceConnection)
        } catch (ex: Exception) {
            LogUtils.logThrowable("release", LogUtils.defaultTag(), ex)
        }
        remotePlayer = null
        serviceConnection = null
    }

    private interface PlayCallback {
        fun onSuccess()
        fun onFailure()
    }

    companion object Factory {
        /**
         * Each call builds a new, unbound proxy; sharing between callers comes from
         * MusicControlManager's cache.
         */
        fun create(musicService: Class<Service>) = MusicControlProxy(musicService)

        const val KEY_PLAY_STATE = "key_media_play_state"
        const val KEY_PLAY_SOURCE = "key_media_play_source"
        const val KEY_PLAY_DURATION_MAX = "key_media_play_duration_max"
        const val KEY_PLAY_DURATION_PROGRESS = "key_media_play_duration_progress"

        const val ACTION_PLAY_STATE_CHANGE = "com.renrefen.megatron.ACTION_MEDIA_PLAY_STATE_CHANGE"
        const val ACTION_PLAY_NEXT = "com.renrefen.megatron.ACTION_MEDIA_PLAY_NEXT"
        const val ACTION_UPDATE_PROGRESS = "com.renrefen.megatron.ACTION_MEDIA_PLAY_UPDATE_PROGRESS"
    }
}
