/*
 * Gives every member view of a ConstraintLayout Group one shared click listener, since the Group
 * itself gets no taps.
 */
package com.songwo.ring.extend

import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.view.View

/**
 * A Group takes no touches itself: the listener goes to every view the Group references.
 */
object ViewClickBinder {
    @JvmStatic
    fun bind(group: Group?, listener: View.OnClickListener?) {
        // Does nothing when the group is null or its direct parent is not a ConstraintLayout. Ids
        // with no matching view are skipped.
        val parent = group?.parent as? ConstraintLayout ?: return
        group.referencedIds.forEach { id -> parent.findViewById<View>(id)?.setOnClickListener(listener) }
    }
}
