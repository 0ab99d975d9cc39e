// Stand-in for the Umeng remote config SDK (com.umeng.cconfig.RemoteConfigSettings): the settings
// object built by its Builder.
package com.umeng.cconfig;

public final class RemoteConfigSettings {

    private final boolean mAutoUpdateModeEnabled;

    private RemoteConfigSettings(Builder builder) {
        mAutoUpdateModeEnabled = builder.mAutoUpdateModeEnabled;
    }

    public static final class Builder {
        private boolean mAutoUpdateModeEnabled;

        public Builder() {
        }

        public Builder setAutoUpdateModeEnabled(boolean enabled) {
            mAutoUpdateModeEnabled = enabled;
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings(this);
        }
    }
}
