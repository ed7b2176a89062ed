/*
 * Contract for showing and dismissing dialogs, one at a time or all together.
 */
package com.pelraria.business.app.base.dialog.delegate

import android.app.Dialog

interface DialogDelegate {
    fun showDialog(dialog: Dialog?)

    fun dismissDialog(dialog: Dialog?)

    fun dismissAll()
}
