// Stand-in for the Umeng remote config SDK (com.umeng.cconfig.RemoteConfigSettings): the settings
// object built by its Builder (nothing reads them: there are no remote values).
package com.umeng.cconfig;

public final class RemoteConfigSettings {

    private RemoteConfigSettings() {
    }

    public static final class Builder {
        public Builder setAutoUpdateModeEnabled(boolean enabled) {
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings();
        }
    }
}
