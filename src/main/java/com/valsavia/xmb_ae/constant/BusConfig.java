/*
 * Holds the string tags for rewarded-video ad events: playback finished, ad shown, ad requested
 * again.
 */
package com.valsavia.xmb_ae.constant;

import android.support.annotation.Keep;

@Keep
public interface BusConfig {
    String TAG_AD_JLSPAD_FINISH = "TAG_AD_JLSPAD_FINISH"; //激励视频播放完成
    String TAG_AD_JLSP_SHOW = "TAG_AD_JLSP_SHOW";         //激励视频显示
    String TAG_AD_JLSP_NEW = "TAG_AD_JLSP_NEW";             //激励视频重新请求广告

}
