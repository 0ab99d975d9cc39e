package com.evtatro.sdk.payment.utils;

import android.support.annotation.Keep;

import com.blankj.utilcode.util.BusUtils;

/**
 * 支付结果消息：经总线 tag_receive_pay_msg 发给购买页
 */
public class PayBusUtils {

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

    public static void post(int what, Object obj) {
        Msg msg = new Msg();
        msg.what = what;
        msg.obj = obj;
        BusUtils.post(TAG_RECEIVE_PAY_MSG, msg);
    }

    @Keep
    public static class Msg {
        public int what;
        public int arg1;
        public int arg2;
        public Object obj;

        @Override
        public String toString() {
            return "Msg{what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", obj=" + obj + '}';
        }
    }
}
