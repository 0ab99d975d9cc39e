/*
 * Lazily builds one shared WeChat SDK handle, registered with the app id from the remote switch
 * values, and uses it to decide whether WeChat payment can be offered. It also stores a
 * self-generated payment trade number in the app file cache and reads it back.
 */
package com.talvedex.sdk.pay;

import com.blankj.utilcode.util.Utils;
import com.normedex.sdk.utils.ACacheUtils;
import com.normedex.sdk.utils.StringUtils;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信功能
 */
public class WeixinUtils {
    private static IWXAPI sWxAPI;

    public static IWXAPI getIWXAPI() {
        if (sWxAPI == null) {
            // The app id is read only on the first call, so later changes to the switch value do
            // not reach the cached handle.
            final String appId = AdSwitchUtils.Vs.weixin_appid.value;
            sWxAPI = WXAPIFactory.createWXAPI(Utils.getApp(), appId);
            sWxAPI.registerApp(appId);
        }
        return sWxAPI;
    }

    public static boolean isSupportWxPay() {
        IWXAPI iwxapi = getIWXAPI();
        // Requires WeChat to be installed and to report an API level at or above the fixed
        // threshold.
        final boolean isSupportWx = iwxapi.isWXAppInstalled() && iwxapi.getWXAppSupportAPI() >= 0x22000001;
        return isSupportWx;
    }

    public static boolean hasWeixinPayConfig() {
        // Both the app id and the system key must pass StringUtils.noNullStr.
        return StringUtils.noNullStr(AdSwitchUtils.Vs.weixin_appid.value) && StringUtils.noNullStr(AdSwitchUtils.Vs.weixinpay_sys_key.value);
    }

    /**
     * 设置支付的自建订单号。
     * @param tradeNo
     */
    public static void setPayXmbTradeNo(String tradeNo) {
        // A null number is ignored, which leaves the previously stored one in place.
        if (tradeNo != null) {
            ACacheUtils.setAppFileCacheValue("pay_xmb_trade_no_key", tradeNo);
        }
    }

    public static String getPayXmbTradeNo() {
        return ACacheUtils.getAppFileCacheValue("pay_xmb_trade_no_key");
    }

}
