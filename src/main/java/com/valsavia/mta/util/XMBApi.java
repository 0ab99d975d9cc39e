/*
 * Static helpers that send feedback and events to remote endpoints as GET requests whose signed
 * payload travels in a "?data=" query parameter. They also query the feedback list and the online
 * configuration, and fall back to locally cached copies when the network fails. Every public entry
 * point does nothing unless the privacy policy has been agreed; in that case no request is made
 * and no callback fires. The many convenience overloads only fill a string map and funnel into the
 * two callback-taking methods, sendFeedback and sendEvent. Successful query results are written to
 * the cache on a separate thread while the callback is invoked immediately.
 */
package com.valsavia.mta.util;

import android.app.ui.FeedbackService;
import android.app.ui.FeedbackUI;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.normedex.sdk.ui.vo.FeedBackBean;
import com.normedex.sdk.utils.ACacheUtils;
import com.normedex.sdk.utils.AppUtils;
import com.normedex.sdk.utils.Spu;
import com.normedex.sdk.utils.StringUtils;
import com.valsavia.mta.vo.OnlineConfigBean;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class XMBApi {
    /**
     * Serves as the log tag and as the key passed to Spu.isSucK, which gates all debug logging
     * here.
     */
    private static final String TAG = XMBApi.class.getSimpleName();
    /**
     * Default "type" value: the enum name of the user sender type.
     */
    private static final String TYPE_NAME = FeedbackUI.SenderType.user.name();
    /**
     * Every request URL is built as endpoint, then this prefix, then the output of
     * XMBSign.buildUrlData.
     */
    private static final String URL_DATA_HEAD = "?data=";

    /**
     * 反馈
     * @param xmbApiCallback
     * @param datas
     */
    public static void sendFeedback(final XMBApiCallback<ResultBean> xmbApiCallback, Map<String, String> datas) {
        // Returns silently, so a caller waiting on the callback never hears back.
        if (!AppUtils.hasAgreePrivacyPolicy()) {
            return;
        }
        String urlData = XMBSign.buildUrlData(datas);
        XMBOkHttp.doGet(Urls.URL_MTA_FEEDBACK + URL_DATA_HEAD + urlData, new Callback() {
            @Override
            public void onFailure(Call call, IOException ioe) {
                if (xmbApiCallback != null) {
                    xmbApiCallback.onFailure(call, ioe);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is decoded before the callback; if decoding throws an IOException, it
                // leaves onResponse and the callback is not reached.
                ResultBean resultBean = XMBSign.deSignByResult4Obj(response);
                if (xmbApiCallback != null) {
                    xmbApiCallback.onResponse(resultBean, call, response);
                }
            }
        });
    }

    /**
     * 发送反馈信息，不回调结果。
     * @param datas
     */
    public static void sendFeedback(Map<String, String> datas) {
        // A null callback turns the request into fire-and-forget, because both callback branches
        // check for null.
        sendFeedback(null, datas);
    }

    /**
     * 发送反馈信息。
     * @param contact 联系方式
     * @param content
     */
    public static void sendFeedback(String contact, String content) {
        Map<String, String> data = new HashMap<String, String>();
        // Null contact or content is left out of the map rather than sent, while "type" is always
        // the user sender type.
        if (contact != null) data.put("contact", contact);
        if (content != null) data.put("content", content);
        data.put("type", TYPE_NAME);
        sendFeedback(data);
    }

    /**
     * 发送反馈信息。
     * @param type
     * @param diy1
     * @param contact
     * @param content
     */
    public static void sendFeedback(String type, String diy1, String contact, String content) {
        Map<String, String> data = new HashMap<String, String>();
        if (contact != null) data.put("contact", contact);
        if (content != null) data.put("content", content);
        // Unlike contact and content, "type" and "diy1" are put even when null.
        data.put("type", type);
        data.put("diy1", diy1);
        sendFeedback(data);
    }

    /**
     * 自定义参数，发送反馈信息。
     * @param type
     * @param diy1
     * @param contact
     * @param content
     * @param customDiyParams
     */
    public static void sendFeedback(String type, String diy1, String contact, String content, Map<String,String> customDiyParams) {
        // The caller's map, when given, is written into directly, so its existing contact,
        // content, type and diy1 entries are overwritten.
        if(customDiyParams == null){
            customDiyParams = new HashMap<>();
        }
        if (contact != null) customDiyParams.put("contact", contact);
        if (content != null) customDiyParams.put("content", content);
        customDiyParams.put("type", type);
        customDiyParams.put("diy1", diy1);
        sendFeedback(customDiyParams);
    }

    /**
     * 发送反馈信息。
     * @param content
     */
    public static void sendFeedback(String content) {
        // Contact is null here, so only content and the default type are sent.
        sendFeedback(null, content);
    }

    /**
     * 事件上报
     * @param xmbApiCallback
     * @param datas
     */
    public static void sendEvent(final XMBApiCallback<ResultBean> xmbApiCallback, Map<String, String> datas) {
        // Same gate as for feedback: without agreement, nothing is sent and the callback never
        // runs.
        if (!AppUtils.hasAgreePrivacyPolicy()) {
            return;
        }
        String urlData = XMBSign.buildUrlData(datas);
        XMBOkHttp.doGet(Urls.URL_MTA_EVENT + URL_DATA_HEAD + urlData, new Callback() {
            @Override
            public void onFailure(Call call, IOException ioe) {
                if (xmbApiCallback != null) {
                    xmbApiCallback.onFailure(call, ioe);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResultBean resultBean = XMBSign.deSignByResult4Obj(response);
                if (xmbApiCallback != null) {
                    xmbApiCallback.onResponse(resultBean, call, response);
                }
            }
        });
    }

    /**
     * 事件上报，不回调结果。
     * @param datas
     */
    public static void sendEvent(Map<String, String> datas) {
        // Sends with no callback, so the result is discarded.
        sendEvent(null, datas);
    }

    /**
     * 事件上报
     * @param event_name
     * @param content
     */
    public static void sendEvent(String event_name, String content) {
        Map<String, String> data = new HashMap<String, String>();
        if (event_name != null) data.put("event_name", event_name);
        if (content != null) data.put("content", content);
        // Null event name or content is omitted, and "type" defaults to the user sender type.
        data.put("type", TYPE_NAME);
        sendEvent(data);
    }

    /**
     * 事件上报，只带事件名
     * @param event_name 事件名
     */
    public static void sendEvent(String event_name) {
        // Content is null, so only the event name and the default type are sent.
        sendEvent(event_name, null);
    }


    /**
     * 事件上报
     * @param type
     * @param diy1
     * @param event_name
     * @param content
     */
    public static void sendEvent(String type, String diy1, String event_name, String content) {
        Map<String, String> data = new HashMap<String, String>();
        if (event_name != null) data.put("event_name", event_name);
        if (content != null) data.put("content", content);
        data.put("type", type);
        data.put("diy1", diy1);
        sendEvent(data);
    }

    /**
     * 自定义参数，事件上报
     * @param type
     * @param diy1
     * @param event_name
     * @param content
     * @param customDiyParams
     */
    public static void sendEvent(String type, String diy1, String event_name, String content, Map<String,String> customDiyParams) {
        // As with feedback, a supplied map is mutated and returned entries overwrite the caller's
        // keys.
        if (customDiyParams == null) {
            customDiyParams = new HashMap<>();
        }
        if (event_name != null) customDiyParams.put("event_name", event_name);
        if (content != null) customDiyParams.put("content", content);
        customDiyParams.put("type", type);
        customDiyParams.put("diy1", diy1);
        sendEvent(customDiyParams);
    }


    /**
     * 上传大数据内容
     * @param content
     */
    public static void reportBigData(final String content) {
        if (!AppUtils.hasAgreePrivacyPolicy()) {
            return;
        }
        // Uses the fixed event name "event_big_data".
        reportBigData("event_big_data", content);
    }

    /**
     * 上传大数据内容，由开发者自定义事件
     * @param event_name 事件名
     * @param content
     */
    public static void reportBigData(final String event_name, final String content) {
        if (!AppUtils.hasAgreePrivacyPolicy()) {
            return;
        }
        reportBigData(event_name, content, null);
    }

    /**
     * 上传大数据内容，由开发者自定义事件，按段分次上报
     * @param event_name
     * @param content
     */
    public static void reportBigData(final String event_name, final String content, final XMBApiCallback<ResultBean> callback) {
        if (!AppUtils.hasAgreePrivacyPolicy()) {
            return;
        }
        // Taken once, before the loop, so every piece carries the same timestamp.
        long startTime = System.currentTimeMillis();
        final int perL = 1500;
        int len = content == null ? 0 : content.length();
        // Piece count is the length divided by 1500, rounded up. For example, a length of 3200
        // gives ceil(2.13) = 3 pieces covering [0,1500), [1500,3000) and [3000,3200). A null or
        // empty content gives 0 pieces, so nothing is sent and the callback never runs.
        int arySize = (int) Math.ceil(1.0f * len / perL);
        for (int i=0; i<arySize; i++) {
            int begin = i*perL;
            int end = begin + perL;
            // Clamps the last piece to the end of the content.
            end = end >= len ? len : end;
            String piece = content.substring(begin, end);
            Map<String, String> data = new HashMap<String, String>();
            data.put("event_name", event_name);
            data.put("content", piece);
            data.put("type", "event_big_data");
            // Tells the receiver the total length and the piece size, for example
            // "len=3200,perLen=1500".
            data.put("diy1", "len=" + len + ",perLen=" + perL);
            // All pieces share one start timestamp, so a receiver can regroup them and check
            // the order, e.g. "..._2/3".
            data.put("diy2", startTime + "_" + (i+1) + "/" + arySize); // 时间戳_段序号/总段数
            // Each piece is a separate request, so a supplied callback is invoked once per piece.
            sendEvent(callback, data);
        }
    }

    public static void queryFeedback(XMBApiCallback<ArrayList<FeedBackBean>> xmbApiCallback) {
        // Defaults to requesting 10 records.
        queryFeedback(xmbApiCallback, 10);
    }

    /**
     * 查询反馈信息，失败时回退到缓存。
     * @param size 查询记录的长度
     * @param xmbApiCallback
     */
    public static void queryFeedback(final XMBApiCallback<ArrayList<FeedBackBean>> xmbApiCallback,int size) {
        if (!AppUtils.hasAgreePrivacyPolicy()) {
            return;
        }
        try {
            Map<String, String> data = new HashMap<String, String>();
            // The size is sent as a decimal string under the key named by XMBSign.Cjs.size.
            data.put(XMBSign.Cjs.size.name(), "" + size);
            String urlData = XMBSign.buildUrlData(data);
            String url = Urls.URL_MTA_QUERY_FEEDBACK_NEWS + URL_DATA_HEAD + urlData;
            if (Spu.isSucK(TAG)) {
                LogUtils.dTag(TAG, "url-->" + url);
            }
            XMBOkHttp.doGet(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException ioe) {
                    // On a network failure, the last list saved under "cache_ary_key" is delivered
                    // as a success with a null Response, so callbacks must accept a null response.
                    // onFailure is reported only when no cached list exists.
                    ArrayList<FeedBackBean> list = (ArrayList<FeedBackBean>) ACacheUtils.getCacheObject("cache_ary_key");
                    if (list != null) {
                        if (xmbApiCallback != null) {
                            xmbApiCallback.onResponse(list, call, null);
                        }
                    } else {
                        if (xmbApiCallback != null) {
                            xmbApiCallback.onFailure(call, ioe);
                        }
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // Any exception while decoding falls into the catch blocks below and is
                        // reported through onFailure.
                        ArrayList<FeedBackBean> list = XMBSign.deSignByResult4List(FeedBackBean.class, response);
                        if (Spu.isSucK(TAG)) {
                            LogUtils.dTag(TAG, "list-->" + list);
                        }
                        // 开启子线程进行文件存储。
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ACacheUtils.setCacheObject("cache_ary_key", list);
                            }
                        }).start();
                        // The callback runs right after the writer thread starts, so it may fire
                        // before the list is saved to the cache.
                        if (xmbApiCallback != null) {
                            xmbApiCallback.onResponse(list, call, response);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (xmbApiCallback != null) {
                            xmbApiCallback.onFailure(call, e);
                        }
                    } catch (Exception e) {
                        if (xmbApiCallback != null) {
                            xmbApiCallback.onFailure(call, e);
                        }
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e){
        	// Errors while building or enqueuing the request never reach the callback; only
        	// cleanNotification is called and the trace is printed.
        	FeedbackService.cleanNotification();
        	e.printStackTrace();
        }
    }

    /**
     * 根据 appKey 加载对应的在线配置
     * @param xmbApiCallback
     */
    public static void updateOnlineConfig(final XMBApiCallback<ArrayList<OnlineConfigBean>> xmbApiCallback,  String app_key) {
        if (!AppUtils.hasAgreePrivacyPolicy()) {
            return;
        }
        // A null or empty app key also ends without any callback.
        if (StringUtils.isNullStr(app_key)) {
            return;
        }
        if (Spu.isSucK(TAG)) {
            LogUtils.dTag(TAG, "updateOnlineConfig--->begin::" + Thread.currentThread().getId());
        }
        try {
            Map<String, String> data = new HashMap<String, String>();
            data.put(XMBSign.Cjs.app_key.name(), app_key);
            String urlData = XMBSign.buildUrlData(data);
            String url = Urls.URL_MTA_QUERY_CONFIG_BY_APP_KEY + URL_DATA_HEAD + urlData;
            if (Spu.isSucK(TAG)) {
                LogUtils.dTag(TAG, "url-->" + url);
            }
            // Computed once from the app key and shared by the failure fallback and the success
            // write, so both use the same cache entry.
            final String cacheKey = XmbOnlineConfigAgent.getCacheKey(app_key);
            XMBOkHttp.doGet(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException ioe) {
                    // As with feedback, a cached list is passed to onResponse with a null
                    // Response, and onFailure is used only when nothing is cached.
                    ArrayList<OnlineConfigBean> list = XmbOnlineConfigAgent.getCacheDatas(cacheKey);
                    if (list != null) {
                        if (xmbApiCallback != null) {
                            xmbApiCallback.onResponse(list, call, null);
                        }
                    } else {
                        if (xmbApiCallback != null) {
                            xmbApiCallback.onFailure(call, ioe);
                        }
                    }
                }

                @Override
                public void onResponse(Call call, Response response){
                    try {
                        // The body is read into a string once; it is logged and then parsed from
                        // that string.
                        String body = response.body().string();
                        if (Spu.isSucK(TAG)){
                            LogUtils.dTag(TAG,"updateOnlineConfig.r-->" + body);
                        }
                        ResultBean resultBean = XMBGson.getGson().fromJson(body, ResultBean.class);
                        // Only result codes 200 and -1 are handled; any other code ends without
                        // invoking the callback.
                        if(resultBean.getResult_code() == 200){
                            String result_data = resultBean.getResult_data();
                            Type type = new TypeToken<List<OnlineConfigBean>>(){}.getType();
                            // The result data is itself a JSON string that is parsed a second time
                            // into the config list.
                            final ArrayList<OnlineConfigBean> list = XMBGson.getGson().fromJson(result_data, type);
                            // 开启子线程进行文件存储。
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The background thread stores three entries: the list under
                                    // cacheKey, the current time in milliseconds as the last
                                    // successful update, and a map built by ary2Map under the
                                    // app's map key.
                                    ACacheUtils.setAppCacheObject(cacheKey, list);
                                    ACacheUtils.setAppCacheValue(XmbOnlineConfigAgent.getLastUpdateTimeKey(app_key, XmbOnlineConfigAgent.LAST_UPDATE_KEY), "" + System.currentTimeMillis());
                                    HashMap<String, String> map = XmbOnlineConfigAgent.ary2Map(list);
                                    ACacheUtils.setAppCacheObject(XmbOnlineConfigAgent.getCacheMapKey(app_key), map);
                                }
                            }).start();
                            if (xmbApiCallback != null) {
                                xmbApiCallback.onResponse(list, call, response);
                            }
                        } else if (resultBean.getResult_code() == -1){
                            if (Spu.isSucK(TAG)) {
                                LogUtils.dTag(TAG, "updateOnlineConfig.resultBean-->" + resultBean);
                            }
                            // A -1 code is delivered as a success with an empty list, not as a
                            // failure.
                            ArrayList<OnlineConfigBean> list = new ArrayList<OnlineConfigBean>();
                            String result_data = resultBean.getResult_data();
                            // The error time is recorded only for these two result strings, under
                            // a key separate from the success timestamp, and it is written on the
                            // callback thread itself.
                            if (StringUtils.equalsIgnoreCase(result_data, XmbOnlineConfigAgent.CODE_APP_KEY_ERROR)
                            || StringUtils.equalsIgnoreCase(result_data, XmbOnlineConfigAgent.CODE_UNKNOW_ERROR)) {
                                // 记录本次更新出错的时间
                                ACacheUtils.setAppCacheValue(XmbOnlineConfigAgent.getLastUpdateTimeKey(app_key, XmbOnlineConfigAgent.LAST_UPDATE_ERROR_KEY), "" + System.currentTimeMillis());
                            }
                            if (xmbApiCallback != null) {
                                xmbApiCallback.onResponse(list, call, response);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while reading or parsing goes to onFailure, for example a
                        // null ResultBean or malformed JSON.
                        if (xmbApiCallback != null) {
                            xmbApiCallback.onFailure(call, e);
                        }
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Errors while building the request are only printed, and the callback never runs.
            e.printStackTrace();
        }
        // This is logged once doGet returns, which may be before any callback has run.
        if (Spu.isSucK(TAG)) {
            LogUtils.dTag(TAG, "updateOnlineConfig--->end");
        }
    }


}
