package com.renrefen.megatron.music.control.base

import android.media.MediaPlayer

import com.renrefen.megatron.common.bean.MusicMediaSource

/**
 * The controller of a music playback service: its binder, the proxy that binds it
 * (MusicControlProxy) and the screens all use this one type.
 */
interface MusicMediaControl {
    /**
     * Continues the current source.
     */
    fun play()

    /**
     * Prepares and starts the given source.
     */
    fun play(mediaSource: MusicMediaSource)

    fun pause()

    fun stop()

    fun release()

    fun isPlaying(): Boolean

    fun toggle() {
        if (isPlaying()) pause() else play()
    }

    fun resume() {
        if (!isPlaying()) play()
    }

    fun addOnBufferingUpdateListener(listener: MediaPlayer.OnBufferingUpdateListener?)

    fun addOnCompletionListener(listener: MediaPlayer.OnCompletionListener?)

    fun addOnErrorListener(listener: MediaPlayer.OnErrorListener?)

    fun addOnPreparedListener(listener: MediaPlayer.OnPreparedListener?)

    fun removeOnBufferingUpdateListener(listener: MediaPlayer.OnBufferingUpdateListener?)

    fun removeOnCompletionListener(listener: MediaPlayer.OnCompletionListener?)

    fun removeOnErrorListener(listener: MediaPlayer.OnErrorListener?)

    fun removeOnPreparedListener(listener: MediaPlayer.OnPreparedListener?)
}
