package com.android.vy;

/**
 * The same helper under the name the app's screens use; its body is com.android.core.XSEUtils.
 */
public class XSEUtils extends com.android.core.XSEUtils {
}
