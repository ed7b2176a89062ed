/*
 * Records every dialog passed to showDialog in a set so that dismissAll can close them later, and
 * dismissDialog removes a dialog from that set. Null dialogs are ignored, a dialog already showing
 * is only recorded, and the set holds each dialog once.
 */
package com.pelraria.business.app.base.dialog.delegate.impl

import android.app.Dialog
import android.content.Context
import com.pelraria.business.app.base.dialog.delegate.DialogDelegate

class DialogDelegateImpl(val context: Context) : DialogDelegate {

    private val dialogs: MutableSet<Dialog> = mutableSetOf()

    override fun showDialog(dialog: Dialog?) {
        dialog?.let {
            dialogs.add(it)
            if (!it.isShowing) it.show()
        }
    }

    override fun dismissDialog(dialog: Dialog?) {
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
            dialogs.remove(it)
        }

    }

    override fun dismissAll() {
        dialogs.forEach {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        dialogs.clear()
    }

}
