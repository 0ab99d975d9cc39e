package com.normedex.sdk.ui.aid;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A progress dialog whose text can change while it shows.
 */
public class MyProgressDialog extends ProgressDialog {

    public MyProgressDialog(Activity act, String text) {
        super(act);
        setMessage(text);
        // Back and outside taps cannot close it; the caller must dismiss it.
        setCancelable(false);
    }

    public void changeText(Object text) {
        // A null text shows as "null".
        setMessage(String.valueOf(text));
    }
}
