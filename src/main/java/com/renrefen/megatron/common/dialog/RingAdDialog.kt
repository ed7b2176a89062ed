/*
 * Two-button dialog that puts a rewarded video in front of setting a ring. Confirm closes the
 * dialog and loads the ad through RewardVideoLoader; a listener made for that load records whether
 * the reward fired and reports when the ad closes or fails. Cancel reports failure with no hint.
 * Call setCallback before show; attachPresenter is optional, and without a presenter every outcome
 * is reported.
 */
package com.renrefen.megatron.common.dialog

import android.app.Activity
import android.app.Dialog
import android.os.SystemClock
import android.widget.TextView

import com.fenvenex.shadow.branch.AdSlotIds
import com.fenvenex.shadow.branch.RewardVideoLoader
import com.fenvenex.shadow.mediation.api.RewardVideoListener
import com.fenvenex.shadow.mediation.source.RewardVideoError
import com.renrefen.megatron.R
import com.pelraria.business.app.base.activity_fragment.BaseLoadHintFragment

/**
 * Offers a reward video for setting a ring. The result goes to the callback: success once the
 * video was watched to its reward and closed, otherwise failure with a hint. Nothing is reported
 * once the attached presenter's view is gone. Taps within clickDelayMillis of showing are ignored.
 */
class RingAdDialog(private val activity: Activity, private val clickDelayMillis: Long) : Dialog(activity) {

    interface RingAdCallback {
        fun onResult(success: Boolean, hint: String?)
    }

    private var presenter: BaseLoadHintFragment<*>? = null
    private var callback: RingAdCallback? = null
    /**
     * Set by show; the click guard measures from it with elapsedRealtime, which keeps counting
     * through sleep and ignores wall-clock changes.
     */
    private var shownAt = 0L

    init {
        setContentView(R.layout.dialog_ring_confirm)
        findViewById<TextView>(R.id.tv_ring_dialog_message).setText(R.string.ring_ad_message)
        findViewById<TextView>(R.id.tv_ring_dialog_confirm).apply {
            setText(R.string.ring_ad_confirm)
            setOnClickListener {
                // A tap that comes too soon after show is swallowed: the dialog stays open and
                // nothing is reported.
                if (!ready()) return@setOnClickListener
                // Dismissed first so the dialog is gone while the ad plays; the ad is loaded with
                // the activity, not with the dialog.
                dismiss()
                watchAd()
            }
        }
        findViewById<TextView>(R.id.tv_ring_dialog_cancel).setOnClickListener {
            if (!ready()) return@setOnClickListener
            dismiss()
            report(false, null)
        }
    }

    fun attachPresenter(presenter: BaseLoadHintFragment<*>) {
        this.presenter = presenter
    }

    fun setCallback(callback: RingAdCallback): RingAdDialog {
        this.callback = callback
        return this
    }

    override fun show() {
        shownAt = SystemClock.elapsedRealtime()
        super.show()
    }

    private fun ready() = SystemClock.elapsedRealtime() - shownAt >= clickDelayMillis

    private fun watchAd() {
        RewardVideoLoader.loadRewardVideo(activity, AdSlotIds.rewardVideoRwzxSlot, object : RewardVideoListener {
            // A new flag for each load, so a reward from an earlier ad never counts for this one.
            private var rewarded = false

            override fun onReward() {
                rewarded = true
            }

            override fun onAdClose() {
                report(rewarded, if (rewarded) null else context.getString(R.string.ring_ad_unfinished))
            }

            override fun onError(error: RewardVideoError) {
                report(false, error.message ?: context.getString(R.string.ring_ad_failed))
            }
        })
    }

    private fun report(success: Boolean, hint: String?) {
        // Comparing with true lets a missing presenter through; only an attached presenter whose
        // view is detached stops the report.
        if (presenter?.isViewDetached() == true) return
        callback?.onResult(success, hint)
    }
}
