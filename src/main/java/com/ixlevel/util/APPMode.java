package com.ixlevel.util;

/**
 * The app's display mode: 1 is the large-text mode (text scaled 1.5, one-column home list). This
 * build has no way to switch modes, so it is always the normal mode.
 */
public class APPMode {
    /**
     * Returns a constant, so callers' large-text branches never run.
     */
    public static int getCurrentMode() {
        return 0;
    }
}
