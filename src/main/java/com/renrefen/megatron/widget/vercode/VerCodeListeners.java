/*
 * Holds VerCodeEditText's callback interface. One method hears each text change with its
 * TextWatcher-style range, and the other hears a complete code.
 */
package com.renrefen.megatron.widget.vercode;

/**
 * Listeners of VerCodeEditText.
 */
public final class VerCodeListeners {
    private VerCodeListeners() {
    }

    public interface OnVerCodeChangedListener {
        /** The code text changed, as in TextWatcher.onTextChanged. */
        void onCodeChanged(CharSequence sequence, int start, int before, int count);

        /** All the code's digits are in. */
        void onInputComplete(CharSequence sequence);
    }
}
