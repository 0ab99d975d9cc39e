/*
 * Starts an Alipay payment. It puts the Alipay app id into a fresh parameter map and passes it,
 * with the order fields, to PayBusUtils.newPay with weixin set to false. The result reaches the
 * purchase screen over the bus, not through this object.
 */
package com.alipay.sdk.pay;

import android.app.Activity;
import android.os.Handler;

import com.evtatro.sdk.payment.utils.PayBusUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付：经 PayBusUtils.newPay 提交订单并验签
 */
public class ZhifubaoMainPay {

    private final String xmbAppId;
    private final String alipayAppId;

    public ZhifubaoMainPay(String xmbAppId, String alipayAppId, Activity act, Handler handler) {
        this.xmbAppId = xmbAppId;
        this.alipayAppId = alipayAppId;
    }

    public void newPay(String combinedId, String subject, String body, String price, String deadTime, String contact, String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("alipay_app_id", alipayAppId);
        PayBusUtils.newPay(false, map, xmbAppId, combinedId, subject, body, price, deadTime, contact, userId);
    }
}
