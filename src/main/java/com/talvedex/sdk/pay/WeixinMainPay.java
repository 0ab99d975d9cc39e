package com.talvedex.sdk.pay;

import android.app.Activity;
import android.os.Handler;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.normedex.sdk.utils.Spu;
import com.valsavia.mta.util.ResultBean;
import com.evtatro.sdk.payment.utils.PayBusUtils;
import com.evtatro.sdk.payment.web.PayWebAPI;
import com.evtatro.sdk.payment.web.PayWebApiCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 微信支付：向支付服务器提交订单并验签，结果经 PayBusUtils 发给购买页。
 * 只有服务器对该订单返回200才算支付成功（1401）。
 */
public class WeixinMainPay {

    private static final String TAG = WeixinMainPay.class.getSimpleName();

    private final String xmbAppId;

    public WeixinMainPay(String xmbAppId, String alipayAppId, Activity act, Handler handler) {
        this.xmbAppId = xmbAppId;
    }

    public void newPay(String combinedId, String subject, String body, String price, String deadTime, String contact, String userId,
                       String wxAppId, String bindKey) {
        PayBusUtils.post(PayBusUtils.MSG_SHOW_LOADING, "正在生成订单...");
        Map<String, String> map = new HashMap<>();
        map.put("xmb_app_id", xmbAppId);
        map.put("wx_app_id", wxAppId);
        map.put("sys_key", bindKey);
        map.put("app_pkg", AppUtils.getAppPackageName());
        map.put("combined_id", combinedId);
        map.put("subject", subject);
        map.put("body", body);
        map.put("total_amount", price);
        map.put("dead_time", deadTime);
        map.put("contact", contact);
        map.put("user_id", userId);
        PayWebAPI.queryWeixinPayOrder(new PayWebApiCallback<ResultBean>() {
            @Override
            public void onFailure(Call call, Exception e) {
                PayBusUtils.post(PayBusUtils.MSG_NET_ERROR);
            }

            @Override
            public void onResponse(ResultBean resultBean, Call call, Response response) {
                if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "微信验签-->" + resultBean);
                if (resultBean == null) {
                    PayBusUtils.post(PayBusUtils.MSG_WX_ORDER_ERROR);
                } else if (200 == resultBean.getResult_code()) {
                    PayBusUtils.post(PayBusUtils.MSG_PAY_SUCCESS);
                } else {
                    PayBusUtils.post(PayBusUtils.MSG_PAY_CHECK_FAIL, resultBean.getResult_data());
                }
            }
        }, map);
    }
}
