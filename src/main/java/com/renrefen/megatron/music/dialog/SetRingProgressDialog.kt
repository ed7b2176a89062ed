package com.renrefen.megatron.music.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar
import android.widget.TextView

import com.renrefen.megatron.R

/**
 * Shows how far downloading and setting a ring has got.
 */
class SetRingProgressDialog(activity: Activity) : Dialog(activity) {
    private val progressBar: ProgressBar
    private val progressText: TextView

    init {
        setContentView(R.layout.dialog_set_ring_progress)
        progressBar = findViewById(R.id.pb_set_ring)
        progressText = findViewById(R.id.tv_set_ring_progress)
        setProgress(0, 0)
    }

    fun setProgress(max: Int, progress: Int) {
        progressBar.max = max
        progressBar.progress = progress
        progressText.text = context.getString(R.string.set_ring_progress, if (max > 0) progress * 100 / max else 0)
    }
}
