/*
 * Implements every DialogListener callback as an empty method, so a dialog given this listener
 * triggers no action on confirm, cancel, dismiss, close, back or outside clicks. The message
 * passed to the constructor is only kept in a final field.
 */
package com.fenvenex.shadow.branch.dialog;

import android.content.DialogInterface;

import com.fenvenex.shadow.dialog.DialogListener;

public class LoadingDialogListener implements DialogListener {

    private final String message;

    public LoadingDialogListener(String message) {
        this.message = message;
    }

    /**
     * None of these overrides delegate anywhere, so any response to a dialog event has to be
     * written into these bodies.
     */
    @Override
    public void onConfirm() {

    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onConfirmClick(DialogInterface dialog) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCancelClick(DialogInterface dialog) {

    }

    @Override
    public void onCloseClick(DialogInterface dialog) {

    }

    @Override
    public void onOutsideClick(DialogInterface dialog) {

    }
}
