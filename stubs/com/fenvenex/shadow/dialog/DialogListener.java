// Stand-in for the shadow ad SDK's dialog event listener (com.fenvenex.shadow.dialog.DialogListener).
package com.fenvenex.shadow.dialog;

import android.content.DialogInterface;

public interface DialogListener {
    void onConfirm();

    void onShow(DialogInterface dialog);

    void onCancel();

    void onDismiss(DialogInterface dialog);

    void onClose();

    void onConfirmClick(DialogInterface dialog);

    void onBackPressed();

    void onCancelClick(DialogInterface dialog);

    void onCloseClick(DialogInterface dialog);

    void onOutsideClick(DialogInterface dialog);
}
