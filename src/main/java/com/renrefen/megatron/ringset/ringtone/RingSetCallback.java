/*
 * For each task, RingSetTask calls exactly one of these methods. On success, event is the media
 * store uri. On failure, it is a short reason or the exception message.
 */
package com.renrefen.megatron.ringset.ringtone;

/**
 * Result of a {@link RingSetTask}, delivered on the main thread. type is the task's ringtone
 * type, file the ring file's path, event what happened.
 */
public interface RingSetCallback {

    void onSuccess(int type, String file, String event);

    void onFailure(int type, String file, String event);

    void onPermissionDenied(int type, String file, String event);
}
