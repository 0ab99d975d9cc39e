// Stand-in for the GDT ad SDK (com.qq.e.comm.managers.setting.GlobalSetting): keeps the privacy
// flag, which nothing in the stand-in uses.
package com.qq.e.comm.managers.setting;

public final class GlobalSetting {

    private static volatile boolean sAgreePrivacyStrategy = true;

    private GlobalSetting() {
    }

    public static void setAgreePrivacyStrategy(boolean agree) {
        sAgreePrivacyStrategy = agree;
    }
}
