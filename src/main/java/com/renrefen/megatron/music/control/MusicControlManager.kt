/*
 * Hands out one cached playback proxy per service class, so callers of the same service share a
 * single binding while any of them still holds the proxy. Entries are weak references, so an
 * unreferenced proxy can be garbage-collected, and the next request then builds a fresh, unbound
 * one.
 */
package com.renrefen.megatron.music.control

import android.app.Service

import com.renrefen.megatron.music.control.base.MusicMediaControl
import com.renrefen.megatron.music.control.service.MusicControlService
import com.renrefen.megatron.music.control.service.NewMusicControlService

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

import kotlin.jvm.JvmStatic

object MusicControlManager {
    private val controllers by lazy {
        ConcurrentHashMap<Class<Service>, WeakReference<MusicMediaControl>>()
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun getMusicController(): MusicMediaControl {
        // The cast makes the class fit the map's Class<Service> key type.
        return getController(MusicControlService::class.java as Class<Service>)
    }

    @JvmStatic
    fun getController(clazz: Class<Service>): MusicMediaControl {
        val controller = controllers[clazz]
        // The cached proxy is reused only while the weak reference still points to it; a cleared
        // reference falls through to creating and caching a new proxy.
        controller?.get()?.apply {
            return this
        }

        MusicControlProxy.create(clazz).apply {
            controllers[clazz] = WeakReference(this)
            return this
        }
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun getNewMusicController(): MusicMediaControl {
        return getController(NewMusicControlService::class.java as Class<Service>)
    }
}
