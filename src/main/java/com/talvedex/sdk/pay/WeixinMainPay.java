/*
 * Forwards a WeChat payment order to PayBusUtils.newPay. It puts the WeChat app id and bind key
 * into an extra map under "wx_app_id" and "sys_key", and passes the stored xmbAppId and the order
 * fields on unchanged.
 */
package com.talvedex.sdk.pay;

import android.app.Activity;
import android.os.Handler;

import com.evtatro.sdk.payment.utils.PayBusUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付：经 PayBusUtils.newPay 提交订单并验签
 */
public class WeixinMainPay {

    private final String xmbAppId;

    public WeixinMainPay(String xmbAppId, String alipayAppId, Activity act, Handler handler) {
        this.xmbAppId = xmbAppId;
    }

    public void newPay(String combinedId, String subject, String body, String price, String deadTime, String contact, String userId,
                       String wxAppId, String bindKey) {
        Map<String, String> map = new HashMap<>();
        map.put("wx_app_id", wxAppId);
        map.put("sys_key", bindKey);
        PayBusUtils.newPay(true, map, xmbAppId, combinedId, subject, body, price, deadTime, contact, userId);
    }
}
