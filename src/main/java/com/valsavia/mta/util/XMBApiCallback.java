package com.valsavia.mta.util;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result of a server call; called off the main thread. The response is null when the data comes
 * from the cache.
 */
public interface XMBApiCallback<T> {
    void onFailure(Call call, Exception e);

    /**
     * response is null for cached data, so check it before reading headers.
     */
    void onResponse(T data, Call call, Response response);
}
