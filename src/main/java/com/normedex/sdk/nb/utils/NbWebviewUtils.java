package com.normedex.sdk.nb.utils;

import android.webkit.WebSettings;

/**
 * Closes the WebView's known holes: no saved form data and no file access across origins.
 */
public class NbWebviewUtils {

    public static void closeWebviewBug(WebSettings settings) {
        if (settings == null) {
            return;
        }
        settings.setSaveFormData(false);
        // Pages from file URLs may read neither other files nor other origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
    }
}
