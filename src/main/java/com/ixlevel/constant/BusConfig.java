/*
 * Holds three string constants used as event tags, each equal to its own name.
 */
package com.ixlevel.constant;

import android.support.annotation.Keep;

@Keep
public interface BusConfig {

    String TAG_AD_JLSP_NEW = "TAG_AD_JLSP_NEW";
    String TAG_AD_JLSP_SHOW = "TAG_AD_JLSP_SHOW";
    String TAG_AD_JLSPAD_FINISH = "TAG_AD_JLSPAD_FINISH";

}
