/*
 * Explanation dialog that shares the ring confirm layout but sets its own texts. Confirm collects
 * the storage permissions not yet granted, asks for them, then calls onConfirm with the whole
 * seconds the dialog has been shown; cancel calls onCancel the same way. A callback returning true
 * keeps the dialog open; anything else, including having no callback, dismisses it.
 */
package com.renrefen.megatron.common.dialog

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.pm.PackageManager
import android.os.SystemClock
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.renrefen.megatron.R

/**
 * Explains the permissions setting a ring needs. Confirm asks for the runtime permissions still
 * missing, then hands over to the callback; a callback returning false lets the dialog close
 * itself. Taps within clickDelayMillis of showing are ignored.
 */
class RingPermissionDialog(private val activity: Activity, private val clickDelayMillis: Long) : Dialog(activity) {

    interface RingPermissionCallback {
        /**
         * @param delayInSeconds how long the dialog had been showing
         */
        fun onConfirm(dialog: RingPermissionDialog, delayInSeconds: Long): Boolean

        fun onCancel(dialog: RingPermissionDialog, delayInSeconds: Long): Boolean
    }

    private var callback: RingPermissionCallback? = null
    private var shownAt = 0L

    init {
        setContentView(R.layout.dialog_ring_confirm)
        findViewById<TextView>(R.id.tv_ring_dialog_message).setText(R.string.ring_permission_message)
        findViewById<TextView>(R.id.tv_ring_dialog_confirm).apply {
            setText(R.string.ring_permission_confirm)
            setOnClickListener {
                if (!ready()) return@setOnClickListener
                // Only missing permissions are requested; when all are already granted no system
                // prompt appears, but onConfirm is still called.
                val missing = getRequiredPermissions().filter {
                    ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
                }
                if (missing.isNotEmpty()) {
                    // requestPermissions returns at once and the answer goes to the activity's
                    // onRequestPermissionsResult under REQUEST_CODE, so onConfirm runs before the
                    // user has answered.
                    ActivityCompat.requestPermissions(activity, missing.toTypedArray(), REQUEST_CODE)
                }
                // this@ is needed because inside apply a plain this is the TextView.
                if (callback?.onConfirm(this@RingPermissionDialog, shownSeconds()) != true) dismiss()
            }
        }
        findViewById<TextView>(R.id.tv_ring_dialog_cancel).setOnClickListener {
            if (!ready()) return@setOnClickListener
            if (callback?.onCancel(this, shownSeconds()) != true) dismiss()
        }
    }

    fun setCallback(callback: RingPermissionCallback): RingPermissionDialog {
        this.callback = callback
        return this
    }

    override fun show() {
        shownAt = SystemClock.elapsedRealtime()
        super.show()
    }

    private fun ready() = SystemClock.elapsedRealtime() - shownAt >= clickDelayMillis

    /**
     * Integer division truncates: 2,999 ms shown gives 2, and anything under a second gives 0.
     */
    private fun shownSeconds() = (SystemClock.elapsedRealtime() - shownAt) / 1000

    companion object {
        /**
         * Request code that the permission answer carries back to the activity.
         */
        const val REQUEST_CODE = 0x52

        /**
         * Runtime permissions the ring download and set need.
         */
        @JvmStatic
        fun getRequiredPermissions(): Array<String> =
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
