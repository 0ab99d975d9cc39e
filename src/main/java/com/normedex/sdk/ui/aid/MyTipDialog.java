/*
 * Shows a modal two-button AlertDialog whose buttons call back into a DialogMethod.
 */
package com.normedex.sdk.ui.aid;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A two-button question.
 */
public class MyTipDialog {

    public interface DialogMethod {
        void sure();

        void cancel();
    }

    public static void popDialog(Activity act, String title, String msg, String ok, String cancel, final DialogMethod method) {
        // The dialog is not cancelable, so back presses and outside taps do nothing and it closes
        // only through a button, which runs sure or cancel; method must not be null.
        new AlertDialog.Builder(act)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(ok, (dialog, which) -> method.sure())
                .setNegativeButton(cancel, (dialog, which) -> method.cancel())
                .show();
    }
}
