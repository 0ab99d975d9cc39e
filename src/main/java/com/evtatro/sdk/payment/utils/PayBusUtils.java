/*
 * Sends payment progress and results to the purchase screen as Msg objects on the bus tag
 * tag_receive_pay_msg. newPay posts the loading message, fills the order map with the shared
 * fields and sends it to the Alipay or WeChat endpoint. The response callback maps each outcome to
 * one message code. The weixin flag picks both the endpoint and which order-failure code is
 * posted.
 */
package com.evtatro.sdk.payment.utils;

import android.support.annotation.Keep;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.LogUtils;
import com.evtatro.sdk.payment.web.PayWebAPI;
import com.evtatro.sdk.payment.web.PayWebApiCallback;
import com.normedex.sdk.utils.Spu;
import com.valsavia.mta.util.ResultBean;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 支付下单与结果消息：结果经总线 tag_receive_pay_msg 发给购买页
 */
public class PayBusUtils {

    private static final String TAG = PayBusUtils.class.getSimpleName();

    public static final String TAG_RECEIVE_PAY_MSG = "tag_receive_pay_msg";

    /*显示加载框，obj=文字*/
    public static final int MSG_SHOW_LOADING = 2001;
    /*网络异常*/
    public static final int MSG_NET_ERROR = 2044;
    /*支付宝订单生成失败*/
    public static final int MSG_ZFB_ORDER_ERROR = 1102;
    /*微信订单生成失败*/
    public static final int MSG_WX_ORDER_ERROR = 1202;
    /*支付成功（服务器验签通过）*/
    public static final int MSG_PAY_SUCCESS = 1401;
    /*验签失败，obj=原因*/
    public static final int MSG_PAY_CHECK_FAIL = 1402;

    public static void post(int what) {
        post(what, null);
    }

    /**
     * Only what and obj are set; arg1 and arg2 stay at 0.
     */
    public static void post(int what, Object obj) {
        Msg msg = new Msg();
        msg.what = what;
        msg.obj = obj;
        BusUtils.post(TAG_RECEIVE_PAY_MSG, msg);
    }

    /**
     * 支付宝/微信支付：向支付服务器提交订单（map 已带各自的参数）并验签，结果发给购买页。
     * 只有服务器对该订单返回200才算支付成功（1401）。
     */
    public static void newPay(final boolean weixin, Map<String, String> map, String xmbAppId, String combinedId, String subject,
                              String body, String price, String deadTime, String contact, String userId) {
        post(MSG_SHOW_LOADING, "正在生成订单...");
        // The caller's map is changed in place, and these puts overwrite any keys of the same name
        // that the caller added.
        map.put("xmb_app_id", xmbAppId);
        map.put("app_pkg", AppUtils.getAppPackageName());
        map.put("combined_id", combinedId);
        map.put("subject", subject);
        map.put("body", body);
        map.put("total_amount", price);
        map.put("dead_time", deadTime);
        map.put("contact", contact);
        map.put("user_id", userId);
        PayWebApiCallback<ResultBean> callback = new PayWebApiCallback<ResultBean>() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A network failure posts 2044 with no object, for either payment type.
                post(MSG_NET_ERROR);
            }

            @Override
            public void onResponse(ResultBean resultBean, Call call, Response response) {
                if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, (weixin ? "微信" : "支付宝") + "验签-->" + resultBean);
                // A null result means the order was not created. The code depends on weixin: 1202
                // for WeChat and 1102 for Alipay.
                if (resultBean == null) {
                    post(weixin ? MSG_WX_ORDER_ERROR : MSG_ZFB_ORDER_ERROR);
                } else if (200 == resultBean.getResult_code()) {
                    post(MSG_PAY_SUCCESS);
                } else {
                    post(MSG_PAY_CHECK_FAIL, resultBean.getResult_data());
                }
            }
        };
        if (weixin) PayWebAPI.queryWeixinPayOrder(callback, map);
        else PayWebAPI.queryAlipayOrder(callback, map);
    }

    @Keep
    public static class Msg {
        public int what;
        public int arg1;
        public int arg2;
        public Object obj;
    }
}
