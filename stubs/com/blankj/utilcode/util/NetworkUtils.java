// Stand-in for AndroidUtilCode (com.blankj:utilcode) NetworkUtils: opens the system wireless
// settings screen.
package com.blankj.utilcode.util;

import android.content.Intent;
import android.provider.Settings;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static void openWirelessSettings() {
        Utils.getApp().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
