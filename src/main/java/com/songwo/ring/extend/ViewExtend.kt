/*
 * Small Kotlin helpers. One runs a block on any receiver and discards its exceptions, and the
 * other sets a view's visibility only when it changes.
 */
package com.songwo.ring.extend

import android.view.View

/** Runs [block] with the receiver, swallowing any exception it throws. */
inline fun <T> T.safeRun(block: (T) -> Unit) {
    try {
        block(this)
    } catch (e: Exception) {
    }
}

/** Sets the visibility only when it differs. */
fun View.updateVisibility(visibility: Int) {
    if (this.visibility != visibility) {
        this.visibility = visibility
    }
}
