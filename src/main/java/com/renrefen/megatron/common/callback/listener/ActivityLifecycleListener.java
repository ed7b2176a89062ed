/*
 * Implementations get the reporting activity with either call; dispatchResult passes result and
 * data through unchanged.
 */
package com.renrefen.megatron.common.callback.listener;

import android.app.Activity;

/**
 * What a page opened for a result reports back through ActivityCallbackRegistry: a result, or a
 * cancel when it closes.
 */
public interface ActivityLifecycleListener {

    void onCancel(Activity activity);

    void onResult(Activity activity, String result, String data);
}
