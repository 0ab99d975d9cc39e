// Stand-in for AndroidUtilCode (com.blankj:utilcode) ToastUtils: shows a platform Toast on the main
// thread, replacing the one shown before.
package com.blankj.utilcode.util;

import android.app.Application;
import android.widget.Toast;

public final class ToastUtils {

    private static Toast sToast;

    private ToastUtils() {
    }

    public static void showShort(final CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(final CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        final CharSequence shown = text == null ? "null" : text;
        Utils.runOnUiThread(() -> {
            Application app = Utils.getApp();
            if (app == null) {
                return;
            }
            if (sToast != null) {
                sToast.cancel();
            }
            sToast = Toast.makeText(app, shown, duration);
            sToast.show();
        });
    }
}
