// Stand-in for the GDT ad SDK (com.qq.e.comm.managers.setting.GlobalSetting): the privacy flag,
// which the stand-in has no use for.
package com.qq.e.comm.managers.setting;

public final class GlobalSetting {

    private GlobalSetting() {
    }

    public static void setAgreePrivacyStrategy(boolean agree) {
    }
}
