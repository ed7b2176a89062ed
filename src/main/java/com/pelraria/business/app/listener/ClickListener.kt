package com.pelraria.business.app.listener

import android.view.View

interface ClickListener : View.OnClickListener {
    fun getClickInterval(): Int {
        return 500
    }

    fun onValidClick(v: View) {}
    fun onRapidClick(v: View)
    fun getLastClickTime(): Long
    /**
     * A click within getClickInterval() ms (500 by default) of the last valid click counts as rapid, and rapid clicks never reset
     * the timer.
     */
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - getLastClickTime() < getClickInterval()) {
            onRapidClick(v)
        } else {
            onValidClick(v)
            setLastClickTime(now)
        }
    }

    fun setLastClickTime(time: Long)
}
