package com.valsavia.mta.util;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Asynchronous GET on one shared client; the callback runs on OkHttp's threads.
 */
public class XMBOkHttp {
    /**
     * One client, so all calls share its connection pool and dispatcher threads.
     */
    private static final OkHttpClient CLIENT;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS);
        SSLSocketFactoryCompat.trustSSLCertificate(builder);
        CLIENT = builder.build();
    }

    /**
     * Never throws: a URL that cannot be requested is reported to onFailure (with a null Call).
     */
    public static void doGet(String url, Callback callback) {
        Request request;
        try {
            // A null or malformed URL throws here.
            request = new Request.Builder().url(url).get().build();
        } catch (Exception e) {
            callback.onFailure(null, new IOException("bad url: " + url, e));
            return;
        }
        // Returns at once; the callback runs later on OkHttp's dispatcher threads.
        CLIENT.newCall(request).enqueue(callback);
    }
}
