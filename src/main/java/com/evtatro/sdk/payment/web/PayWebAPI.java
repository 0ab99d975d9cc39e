/*
 * Sends asynchronous HTTP GET requests to a payment and membership backend and reports results
 * through PayWebApiCallback. Each request method packs its arguments into a string map and turns
 * it into a query value with XMBSign.buildUrlData. It appends that value after "?data=" to an
 * endpoint from Urls and decodes the reply with XMBSign.deSignByResult4Obj. The two order queries
 * also pass the decoded result to parseOrderInfo, which rewrites the order list, current VIP order
 * and login state held by OrderBeanV2 and UserLoginDb. queryOrder chooses among the order queries
 * by a cached mode string, and the VIP config and network time are cached through ACacheUtils so
 * repeat calls can skip the network.
 */
package com.evtatro.sdk.payment.web;

import android.content.Context;

import com.android.OpenMtaSDK.R;
import com.android.core.XSEUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normedex.crash.utils.CrashApp;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.ACacheUtils;
import com.normedex.sdk.utils.Spu;
import com.normedex.sdk.utils.StringUtils;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.valsavia.mta.util.ResultBean;
import com.valsavia.mta.util.XMBGson;
import com.valsavia.mta.util.XMBOkHttp;
import com.valsavia.mta.util.XMBSign;
import com.evtatro.sdk.payment.PayVipActivity;
import com.evtatro.sdk.payment.db.UserLoginDb;
import com.evtatro.sdk.payment.utils.PayUtils;
import com.evtatro.sdk.payment.utils.Urls;
import com.evtatro.sdk.payment.vo.OrderBeanV2;
import com.evtatro.sdk.payment.vo.ViPConfigVO;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class PayWebAPI {

    /**
     * Serves both as the log tag and as the key given to Spu.isSucK, which gates every debug and
     * info log in this class.
     */
    private static final String TAG = PayWebAPI.class.getSimpleName();
    /*加密头*/
    private static final String URL_DATA_HEAD = "?data=";

    /**
     * On a cache hit the callback fires right away on the calling thread with a null Call and
     * Response, so callbacks must handle both being null; on a miss the config is fetched from
     * url, parsed with Gson and cached.
     */
    public static void loadViPConfig(String url, final PayWebApiCallback<ViPConfigVO> xmbApiCallback) {
        // The key "ViPConfigVO" must stay identical to the key used when caching below, or the
        // cache is never hit.
        ViPConfigVO viPConfigVO = (ViPConfigVO) ACacheUtils.getAppCacheObject("ViPConfigVO");
        if (viPConfigVO != null) {
            if (Spu.isSucK(TAG))
                LogUtils.dTag(TAG, "优先读取缓存数据，数据本地缓存2小时.");
            if (xmbApiCallback != null) {
                xmbApiCallback.onResponse(viPConfigVO, null, null);
            }
            return;
        }
        try {
            // The result arrives through the okhttp3 Callback, not as a return value, so this
            // method returns before the request finishes.
            XMBOkHttp.doGet(url,
                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (xmbApiCallback == null) return;
                            xmbApiCallback.onFailure(call, e);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            try {
                                Type type = new TypeToken<ViPConfigVO>() {
                                }.getType();
                                Gson gson = new Gson();
                                // body().string() consumes the body, so it is read only once;
                                // malformed JSON throws and is routed to onFailure by the catch
                                // below.
                                ViPConfigVO vo = gson.fromJson(response.body().string(), type);
                                // The cache write runs on its own thread so the caller's callback
                                // is not held up; 60 * 60 * 2 = 7200 seconds, which matches the
                                // two hours in the log text.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ACacheUtils.setAppCacheObject("ViPConfigVO", vo, 60 * 60 * 2);
                                        if (Spu.isSucK(TAG))
                                            LogUtils.dTag(TAG, "开始本地缓存数据，数据本地缓存2小时.");
                                    }
                                }).start();
                                // The callback may run before the cache write above has finished,
                                // so an immediate second call can still go to the network.
                                if (xmbApiCallback == null) return;
                                xmbApiCallback.onResponse(vo, call, response);
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (xmbApiCallback == null) return;
                                xmbApiCallback.onFailure(call, e);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            if (xmbApiCallback != null) xmbApiCallback.onFailure(null, e);
        }
    }

    /**
     * Reads the URL from the string resource vip_config_url; if the lookup throws, the exception
     * is only printed and the callback is never called.
     */
    public static void loadViPConfig(Context context, final PayWebApiCallback<ViPConfigVO> xmbApiCallback) {
        try {
            String url = context.getResources().getString(R.string.vip_config_url);
            loadViPConfig(url, xmbApiCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadViPConfig(final PayWebApiCallback<ViPConfigVO> xmbApiCallback) {
        // Uses the application context from Utils.getApp(), so it can be called without an
        // Activity.
        loadViPConfig(Utils.getApp(), xmbApiCallback);
    }

    /**
     * 保存开通的订单信息，用于解锁会员权限
     * <p>
     * 同时保存登录状态
     * <p>
     * 规则：查询到一个VIP就自动登记VIP信息，这里得注意，多个VIP的情况->以最后一个为准。
     *
     * @param resultBean
     */
    private static void parseOrderInfo(ResultBean resultBean) {
        // A null result returns before the wipe below, so all earlier local order and login state
        // is kept.
        if (resultBean == null) return;
        //清理所有order信息
        OrderBeanV2.removeOrderBean();
        // The stored orders have already been removed at this point, so a non-200 result also
        // leaves no orders stored.
        if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, resultBean);
        // Only result_code 200 counts as success; the login state is then saved as the string
        // "200", while other codes save result_data itself as the login state.
        if (200 == resultBean.getResult_code()) {
            UserLoginDb.saveLoginState(String.valueOf(200));
            //保存开通的订单信息，用于解锁会员权限
            ArrayList<OrderBeanV2> orderBeans = XMBGson.getGson().fromJson(resultBean.getResult_data(),
                    new TypeToken<ArrayList<OrderBeanV2>>() {
                    }.getType());
            // The full list is stored even when none of its entries is a VIP order.
            OrderBeanV2.setOrderBeans(orderBeans);
            int length = orderBeans.size();
            OrderBeanV2 orderBean = null;
            //优先查询到一个VIP就自动登记VIP信息，这里得注意，多个VIP的情况->以最后一个为准。
            for (int i = length - 1; i >= 0; i--) {
                orderBean = orderBeans.get(i);
                if (orderBean.isVIP()) {
                    OrderBeanV2.setOrderBean(orderBean);
                    if (Spu.isSucK(TAG))
                        LogUtils.iTag(TAG, "会员登录:" + orderBean.toString());
                    break;
                }
            }
        } else {
            // On failure codes result_data is saved as the login state without being parsed as
            // orders.
            UserLoginDb.saveLoginState(resultBean.getResult_data());
            if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "普通用户登录:" + resultBean);
        }
    }

    /**
     * 向服务器请求查询订单(异步)，并用结果更新本地的订单数据
     *
     * @param combinedID 标识设备的ID,对于每台设备都是唯一不变的
     */
    public static void queryOrderByCombinedID(final PayWebApiCallback<ResultBean> xmbApiCallback, String combinedID) {
        // Identifies the device by combined_id and scopes the query to this app's package name.
        Map<String, String> map = new HashMap<>();
        //设备标识
        map.put("combined_id", combinedID);
        map.put("app_pkg", AppUtils.getAppPackageName());
        String temp = XMBSign.buildUrlData(map);
        try {
            XMBOkHttp.doGet(Urls.URL_ORDER_QUERY + URL_DATA_HEAD +
                            temp,
                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (xmbApiCallback == null) return;
                            xmbApiCallback.onFailure(call, e);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            try {
                                // parseOrderInfo runs before the callback, so the callback already
                                // sees the updated OrderBeanV2 and UserLoginDb state.
                                ResultBean resultBean = XMBSign.deSignByResult4Obj(response);
                                parseOrderInfo(resultBean);
                                if (xmbApiCallback != null) xmbApiCallback.onResponse(resultBean, call, response);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Decode or parse errors arrive here after parseOrderInfo may
                                // already have removed the stored orders, so local state can be
                                // partly updated when onFailure fires.
                                if (xmbApiCallback != null) xmbApiCallback.onFailure(call, e);
                            }
                        }
                    });
        } catch (Exception e) {
            // Unlike loadViPConfig, a dispatch-time exception here is only printed and the
            // callback is not notified.
            e.printStackTrace();
        }
    }

    /**
     * 向服务器请求查询订单(异步)，并用结果更新本地的订单数据
     */
    public static void queryOrderByCombinedID(final PayWebApiCallback<ResultBean> xmbApiCallback) {
        // Uses the device ID from PayVipActivity.getCombinedIDV2() as combined_id.
        queryOrderByCombinedID(xmbApiCallback, PayVipActivity.getCombinedIDV2());
    }

    /**
     * 同步查询支付宝支付验签
     *
     * @param xmbApiCallback
     * @param map
     */
    public static void queryAlipayOrder(final PayWebApiCallback<ResultBean> xmbApiCallback,
                                        Map<String, String> map) {
        // The caller supplies the whole parameter map; the decoded result is passed on without
        // touching any local order state.
        String temp = XMBSign.buildUrlData(map);
        try {
            if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "同步查询支付宝支付验签");
            XMBOkHttp.doGet(Urls.URL_QUERY_ALIPAY_ORDER + URL_DATA_HEAD +
                            temp,
                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (xmbApiCallback == null) return;
                            xmbApiCallback.onFailure(call, e);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // There is no try block here, so an exception thrown while decoding is
                            // not turned into an onFailure call.
                            ResultBean resultBean =
                                    XMBSign.deSignByResult4Obj(response);
                            if (xmbApiCallback == null) return;
                            xmbApiCallback.onResponse(resultBean, call, response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步查询微信支付验签
     *
     * @param xmbApiCallback
     * @param map
     */
    public static void queryWeixinPayOrder(final PayWebApiCallback<ResultBean> xmbApiCallback,
                                           Map<String, String> map) {
        // Works the same way as queryAlipayOrder, differing only in the endpoint.
        String temp = XMBSign.buildUrlData(map);
        try {
            if (Spu.isSucK(TAG)) LogUtils.iTag(TAG, "同步查询微信支付验签");
            XMBOkHttp.doGet(Urls.URL_QUERY_WEIXIN_ORDER + URL_DATA_HEAD +
                            temp,
                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (xmbApiCallback == null) return;
                            xmbApiCallback.onFailure(call, e);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            ResultBean resultBean =
                                    XMBSign.deSignByResult4Obj(response);
                            if (xmbApiCallback == null) return;
                            xmbApiCallback.onResponse(resultBean, call, response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户(简单)注册
     * 注册：仅仅通过简单的账号密码注册即可
     *
     * @param xmbApiCallback
     * @param app_pkg
     * @param user_name
     * @param user_psk
     */
    public static void userRegister(final PayWebApiCallback<ResultBean> xmbApiCallback,
                                    String app_pkg,
                                    String user_name, String user_psk) {
        // Sends only the package name, user name and password; no device or VIP binding is
        // attached.
        Map<String, String> map = new HashMap<>();
        map.put("app_pkg", app_pkg);
        map.put("user_name", user_name);
        map.put("user_psk", user_psk);
        String temp = XMBSign.buildUrlData(map);
        try {
            XMBOkHttp.doGet(Urls.URL_USER_REGISTER + URL_DATA_HEAD +
                            temp,
                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (xmbApiCallback == null) return;
                            xmbApiCallback.onFailure(call, e);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The result is handed to the caller as is; nothing is stored locally.
                            ResultBean resultBean =
                                    XMBSign.deSignByResult4Obj(response);
                            if (xmbApiCallback == null) return;
                            xmbApiCallback.onResponse(resultBean, call, response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户登陆
     *
     * @param xmbApiCallback
     * @param user_name
     * @param user_psk
     * @param app_pkg
     */
    public static void userLogin(final PayWebApiCallback<ResultBean> xmbApiCallback,
                                 String app_pkg,
                                 String user_name, String user_psk) {
        // Login state is not saved by this method; storing the returned user data is left to the
        // callback.
        Map<String, String> map = new HashMap<>();
        map.put("user_name", user_name);
        map.put("user_psk", user_psk);
        map.put("app_pkg", app_pkg);
        String temp = XMBSign.buildUrlData(map);
        try {
            XMBOkHttp.doGet(Urls.URL_USER_LOGIN + URL_DATA_HEAD +
                            temp,
                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (xmbApiCallback == null) return;
                            xmbApiCallback.onFailure(call, e);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            ResultBean resultBean =
                                    XMBSign.deSignByResult4Obj(response);
                            if (xmbApiCallback == null) return;
                            xmbApiCallback.onResponse(resultBean, call, response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户注销
     *
     * @param xmbApiCallback
     * @param user_name
     * @param user_psk
     * @param app_pkg
     */
    public static void userDestroy(final PayWebApiCallback<ResultBean> xmbApiCallback,
                                   String app_pkg,
                                   String user_name,
                                   String user_psk,
                                   String reason) {
        // Sends the reason with the credentials; local login and order state are left unchanged
        // here.
        Map<String, String> map = new HashMap<>();
        map.put("user_name", user_name);
        map.put("user_psk", user_psk);
        map.put("app_pkg", app_pkg);
        map.put("reason", reason);
        String temp = XMBSign.buildUrlData(map);
        try {
            XMBOkHttp.doGet(Urls.URL_USER_DESTROY + URL_DATA_HEAD +
                            temp,
                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (xmbApiCallback == null) return;
                            xmbApiCallback.onFailure(call, e);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            ResultBean resultBean =
                                    XMBSign.deSignByResult4Obj(response);
                            if (xmbApiCallback == null) return;
                            xmbApiCallback.onResponse(resultBean, call, response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 用户修改密码
     *
     * @param xmbApiCallback
     * @param id             用户ID
     * @param old_psk        旧密码
     * @param new_psk        新密码
     */
    public static void userUpdatePsk(
            final PayWebApiCallback<ResultBean> xmbApiCallback,
            String id,
            String old_psk,
            String new_psk) {
        // Identifies the account by its id, not by user name; both the old and the new password
        // are sent.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("old_psk", old_psk);
        map.put("new_psk", new_psk);
        String temp = XMBSign.buildUrlData(map);
        try {
            XMBOkHttp.doGet(Urls.URL_USER_UPDATE_PASSWORD + URL_DATA_HEAD +
                            temp,
                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (xmbApiCallback == null) return;
                            xmbApiCallback.onFailure(call, e);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            ResultBean resultBean =
                                    XMBSign.deSignByResult4Obj(response);
                            if (xmbApiCallback == null) return;
                            xmbApiCallback.onResponse(resultBean, call, response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户登陆后，向服务器请求查询VIP功能(异步)
     *
     * @param xmbApiCallback
     * @param user_id        标识用户的ID,对于每个用户都是唯一的不变的
     * @param userToken      标识用户的Token
     */
    public static void queryOrderByUserID(final PayWebApiCallback<ResultBean> xmbApiCallback, String user_id,
                                          String userToken) {
        // The query is authorised by the user id together with its token.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("token", userToken);
        String temp = XMBSign.buildUrlData(map);
        try {
            XMBOkHttp.doGet(Urls.URL_QUERY_VIP_BY_USER_ID + URL_DATA_HEAD +
                            temp,
                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (xmbApiCallback == null) return;
                            xmbApiCallback.onFailure(call, e);
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            try {
                                ResultBean resultBean =
                                        XMBSign.deSignByResult4Obj(response);
                                // Updates local orders and login state exactly as the device-ID
                                // query does.
                                parseOrderInfo(resultBean);
                                if (xmbApiCallback == null) return;
                                xmbApiCallback.onResponse(resultBean, call, response);
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (xmbApiCallback == null) return;
                                xmbApiCallback.onFailure(call, e);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册用户，同时绑定VIP。VIP通过本设备的CID来绑定。
     *
     * @param xmbApiCallback
     * @param app_pkg
     * @param user_name
     * @param user_psk
     */
    public static void userRegisterAndBindViP(
            final PayWebApiCallback<ResultBean> xmbApiCallback,
            String app_pkg,
            String user_name, String user_psk) {
        // Binds the VIP held by this device by passing PayVipActivity.getCombinedIDV2() as
        // combined_id.
        userRegisterAndBindViP(xmbApiCallback, app_pkg, user_name, user_psk, PayVipActivity.getCombinedIDV2());
    }

    /**
     * 注册用户，同时绑定VIP。VIP自己指定来验证
     *
     * @param xmbApiCallback
     * @param app_pkg
     * @param user_name
     * @param user_psk
     * @param combined_id    指定的VIP的CID
     */
    public static void userRegisterAndBindViP(
            final PayWebApiCallback<ResultBean> xmbApiCallback,
            String app_pkg,
            String user_name, String user_psk, String combined_id) {
        // Same parameters as userRegister plus combined_id, which tells the backend which VIP to
        // attach to the new account.
        Map<String, String> map = new HashMap<>();
        map.put("app_pkg", app_pkg);
        map.put("user_name", user_name);
        map.put("user_psk", user_psk);
        map.put("combined_id", combined_id);
        String temp = XMBSign.buildUrlData(map);
        try {
            XMBOkHttp.doGet(Urls.URL_USER_REGISTER_AND_BIND_VIP + URL_DATA_HEAD +
                            temp,
                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (xmbApiCallback == null) return;
                            xmbApiCallback.onFailure(call, e);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            ResultBean resultBean =
                                    XMBSign.deSignByResult4Obj(response);
                            // The log shows the locally stored order next to the result; this
                            // method does not call parseOrderInfo, so stored orders stay
                            // unchanged.
                            if (Spu.isSucK(TAG))
                                LogUtils.dTag(TAG, "绑定：ResultBean=" + resultBean
                                        + ",OrderBeanV2=" + OrderBeanV2.getOrderBean());
                            if (xmbApiCallback == null) return;
                            xmbApiCallback.onResponse(resultBean, call, response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 有VIP时注册并绑定VIP，否则仅注册
     *
     * @param xmbApiCallback
     * @param app_pkg
     * @param user_name
     * @param user_psk
     */
    public static void registerOrBindViP(
            final PayWebApiCallback<ResultBean> xmbApiCallback,
            String app_pkg,
            String user_name, String user_psk) {
        // hasViP reads local state, so it reflects whatever the last parseOrderInfo stored;
        // without an earlier order query, the plain registration path is taken.
        if (OrderBeanV2.hasViP()) {
            userRegisterAndBindViP(xmbApiCallback, app_pkg, user_name, user_psk);
        } else {
            userRegister(xmbApiCallback, app_pkg, user_name, user_psk);
        }
    }

    /**
     * 已登录时用用户Id和Token查询云端VIP，否则用CID查询
     *
     * @param xmbApiCallback
     */
    public static void queryOrderByCidOrUserID(final PayWebApiCallback<ResultBean> xmbApiCallback) {
        // The numeric id is turned into a string by appending "", and the stored token is sent
        // with it.
        if (UserLoginDb.isLogin()) {
            //已经登录用用户Id和Token去查询云端对应平台的订单
            queryOrderByUserID(xmbApiCallback, UserLoginDb.get().getId() + "", UserLoginDb.get().getToken());
        } else {
            //去查询云端对应平台的订单
            queryOrderByCombinedID(xmbApiCallback);
        }
    }

    /**
     * 查询VIP(判断用户是否登录了)-》如果用户登录了，用用户Id和Token去查询云端对应应用的VIP
     *
     * @param xmbApiCallback
     */
    public static void queryOrderByUserID(final PayWebApiCallback<ResultBean> xmbApiCallback) {
        // When the user is not logged in, nothing is sent and the callback is never invoked, so
        // callers cannot rely on a reply.
        if (UserLoginDb.isLogin()) {
            //已经登录用用户Id和Token去查询云端对应平台的订单
            queryOrderByUserID(xmbApiCallback, UserLoginDb.get().getId() + "", UserLoginDb.get().getToken());
        }
    }

    /**
     * 根据缓存的检测类型去检测VIP
     *
     * @param xmbApiCallback
     */
    public static void queryOrder(final PayWebApiCallback<ResultBean> xmbApiCallback) {
        // Comparisons ignore case, and equalsIgnoreCase returns false for null, so a missing or
        // unknown value falls through to the default user-ID query.
        String vipType = ACacheUtils.getCacheValue("check_vip_type_key");
        if ("check_vip_type_cid".equalsIgnoreCase(vipType)) {
            queryOrderByCombinedID(xmbApiCallback);
        } else if ("check_vip_type_user".equalsIgnoreCase(vipType)) {
            queryOrderByUserID(xmbApiCallback);
        } else if ("check_vip_type_cid_or_user".equalsIgnoreCase(vipType)) {
            queryOrderByCidOrUserID(xmbApiCallback);
        } else if ("check_vip_type_auto".equalsIgnoreCase(vipType)) {
            // With isOldApp true, a logged-in user is still queried by user ID and everyone else
            // by device ID; otherwise only logged-in users are queried.
            if (PayUtils.isOldApp()) {//存在旧的CID->优先响应旧的CID
                queryOrderByCidOrUserID(xmbApiCallback);
            } else {//不存在旧的CID-》有登录就按照用户ID去查询VIP
                queryOrderByUserID(xmbApiCallback);
            }
        } else {
            //默认是按照登录的用户ID去查询VIP
            queryOrderByUserID(xmbApiCallback);
        }
    }


    /**
     * 获取网络时间
     */
    public static Date getNetTime(String netUrl) {
        // Holds the last fetched network time under "xpay_net_time", cached for 86400 seconds,
        // which is one day.
        Date date = (Date) ACacheUtils.getAppFileCacheObject("xpay_net_time");
        try {
            // Fetches only when netUrl is non-empty and either no date is cached or this is a
            // debug build; otherwise the cached date is returned, which may be null.
            if (StringUtils.noNullStr(netUrl) && (date == null || BaseUtils.getIsDebug())) {
                long ld;
                // Both branches do the same work; the https branch only casts the connection to
                // HttpsURLConnection.
                if (netUrl.contains("https://")) {
                    HttpsURLConnection uc = (HttpsURLConnection) new URL(netUrl).openConnection();
                    // The connect and read timeouts are each 5000 ms, so a dead host blocks the
                    // calling thread for several seconds at most.
                    uc.setReadTimeout(5000);
                    uc.setConnectTimeout(5000);
                    uc.connect();
                    // getDate returns the Date response header in milliseconds since the epoch, or
                    // 0 when the header is missing.
                    ld = uc.getDate(); //取得URL日期
                } else {
                    URLConnection uc = new URL(netUrl).openConnection();
                    uc.setReadTimeout(5000);
                    uc.setConnectTimeout(5000);
                    uc.connect();
                    ld = uc.getDate(); //取得URL日期
                }
                // A zero result caches nothing and leaves date as it was, so the method returns
                // the cached value or null.
                if (ld > 0) {
                    date = new Date(ld);
                    ACacheUtils.setAppFileCacheObject("xpay_net_time", date, 86400);
                }
            }
        } catch (Exception e) {
            // The warning is always logged, not gated by Spu.isSucK; the method then returns
            // whatever date holds, often null.
            LogUtils.wTag(TAG, "getUpdateNetTime::" + netUrl + "-->" + StringUtils.getExcetionInfo(e));
        }
        return date;
    }

    /**
     * 更新网络时间
     */
    public static void updateNetTime() {
        // Runs the blocking connection work through CrashApp.networkThread so it is kept off the
        // caller's thread.
        CrashApp.networkThread(new Runnable() {
            @Override
            public void run() {
                // The second URL is tried only when the first call returns null; a cached date
                // makes the first call succeed without any network access.
                Date date = getNetTime(AdSwitchUtils.Vs.date_url.value);
                if (date == null)
                    getNetTime(XSEUtils.decode("Yhph7XeQYH7KG2Mu4oC3dBkK48m7UN0fdLz9aCUuOFd7nxklf8%3D"));
            }
        });
    }
}
