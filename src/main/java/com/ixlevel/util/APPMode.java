package com.ixlevel.util;

/**
 * The app's display mode: 1 is the large-text mode (text scaled 1.5, one-column home list). This
 * build has no way to switch modes, so it is always the normal mode.
 */
public class APPMode {
    public static final int MODE_NORMAL = 0;

    public static int getCurrentMode() {
        return MODE_NORMAL;
    }
}
