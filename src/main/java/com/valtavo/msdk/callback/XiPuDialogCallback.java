/*
 * Cancel and confirm outcomes of a dialog, each given the DialogInterface.
 */
package com.valtavo.msdk.callback;

import android.content.DialogInterface;

public interface XiPuDialogCallback {
    void onCancel(DialogInterface dialog);

    void onConfirm(DialogInterface dialog);
}
