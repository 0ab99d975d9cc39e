package com.evtatro.sdk.payment.utils;

import com.android.OpenMtaSDK.R;
import com.blankj.utilcode.util.Utils;

/**
 * 支付服务接口地址：全部由 R.string.server_base_url（服务器根地址）拼接而成
 */
public class Urls {

    /*服务器根地址*/
    private static final String URL_BASE = Utils.getApp().getString(R.string.server_base_url);

    /*订单查询(设备ID)*/
    public static final String URL_ORDER_QUERY = URL_BASE + "pay/order_query";
    /*订单查询(用户ID)*/
    public static final String URL_QUERY_VIP_BY_USER_ID = URL_BASE + "pay/query_vip_by_user_id";
    /*支付宝支付验签*/
    public static final String URL_QUERY_ALIPAY_ORDER = URL_BASE + "pay/query_alipay_order";
    /*微信支付验签*/
    public static final String URL_QUERY_WEIXIN_ORDER = URL_BASE + "pay/query_weixin_order";

    /*用户注册*/
    public static final String URL_USER_REGISTER = URL_BASE + "user/register";
    /*用户登录*/
    public static final String URL_USER_LOGIN = URL_BASE + "user/login";
    /*用户注销*/
    public static final String URL_USER_DESTROY = URL_BASE + "user/destroy";
    /*用户修改密码*/
    public static final String URL_USER_UPDATE_PASSWORD = URL_BASE + "user/update_password";
    /*注册并绑定VIP*/
    public static final String URL_USER_REGISTER_AND_BIND_VIP = URL_BASE + "user/register_and_bind_vip";
}
