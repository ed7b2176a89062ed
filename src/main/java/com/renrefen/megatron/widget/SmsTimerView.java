/*
 * Text button that asks a SendSmsListener to send a code. If the listener returns true, the button
 * disables itself and counts down on the main looper. A Runnable reposted every second lowers
 * secondsLeft and updates the text. When the count reaches 0, stopTimer restores the label, the
 * button is enabled again and the listener is told.
 */
package com.renrefen.megatron.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.renrefen.megatron.R;

/**
 * The "get code" button. A click asks the listener to send the SMS; when it says it did, the
 * button is disabled and counts down 60 seconds, then is enabled again and tells the listener.
 */
public class SmsTimerView extends TextView implements View.OnClickListener {
    private static final int SECONDS = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SendSmsListener sendSmsListener;
    /**
     * 0 means idle. While counting, it holds the number of seconds shown.
     */
    private int secondsLeft;

    public interface SendSmsListener {
        /** Sends the SMS; true starts the countdown. */
        boolean onSendSms();

        void onTimerFinished();
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Decrements before checking. From 60 the text shows 59 down to 1, and the 60th tick,
            // 60 s after the click, ends the countdown.
            if (--secondsLeft > 0) {
                showSecondsLeft();
                handler.postDelayed(this, 1000);
            } else {
                stopTimer();
                setEnabled(true);
                if (sendSmsListener != null) {
                    sendSmsListener.onTimerFinished();
                }
            }
        }
    };

    public SmsTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.sms_send);
        setOnClickListener(this);
    }

    public void setSendSmsListener(SendSmsListener listener) {
        sendSmsListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The secondsLeft check keeps a second countdown from starting over a running one. A false
        // return from the listener leaves the button enabled and idle.
        if (secondsLeft == 0 && sendSmsListener != null && sendSmsListener.onSendSms()) {
            secondsLeft = SECONDS;
            setEnabled(false);
            showSecondsLeft();
            handler.postDelayed(tick, 1000);
        }
    }

    /** Ends the countdown without telling the listener. */
    public void stopTimer() {
        // Removes a pending tick so none runs after the reset.
        handler.removeCallbacks(tick);
        secondsLeft = 0;
        setText(R.string.sms_send);
    }

    private void showSecondsLeft() {
        setText(getResources().getString(R.string.sms_countdown, secondsLeft));
    }
}
