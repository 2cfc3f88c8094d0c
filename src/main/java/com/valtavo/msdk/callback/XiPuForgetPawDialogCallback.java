/*
 * A dialog's cancel, or its confirm together with the entered account string.
 */
package com.valtavo.msdk.callback;

import android.content.DialogInterface;

public interface XiPuForgetPawDialogCallback {
    void onCancel(DialogInterface dialog);

    void onConfirm(DialogInterface dialog, String account);
}
