/*
 * Holds one key and one value of the online configuration as strings, which can only be read back
 * through the two getters.
 */
package com.valsavia.mta.vo;

import java.io.Serializable;

/**
 * One entry of the online config.
 */
public class OnlineConfigBean implements Serializable {
    private String config_key;
    private String config_value;

    public String getConfig_key() {
        return config_key;
    }

    public String getConfig_value() {
        return config_value;
    }
}
