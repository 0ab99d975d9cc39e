// Stand-in for the Umeng remote config SDK (com.umeng.cconfig.UMRemoteConfig): nothing is
// configured, so every value is null (no network).
package com.umeng.cconfig;

public final class UMRemoteConfig {

    private static final UMRemoteConfig INSTANCE = new UMRemoteConfig();

    private UMRemoteConfig() {
    }

    public static UMRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
    }

    /** Always null: no remote value is configured. */
    public String getConfigValue(String key) {
        return null;
    }
}
