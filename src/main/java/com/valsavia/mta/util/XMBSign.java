package com.valsavia.mta.util;

import android.util.Base64;

import com.google.gson.reflect.TypeToken;
import com.normedex.sdk.utils.ACacheUtils;
import com.normedex.sdk.utils.StringUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * The request/response form shared with the server: the "data" query parameter is the URL-safe
 * Base64 (no padding) of a JSON object of the caller's map plus the common fields (Cjs) cached in
 * the ACacheUtils Cache tier; a signed answer is the same Base64 of a ResultBean JSON.
 */
public class XMBSign {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * URL-safe alphabet with no line breaks and no "=" padding, so the result can go into a query
     * string without escaping.
     */
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    /**
     * Common fields; a value cached under the name is sent unless the caller's map has the key.
     */
    public enum Cjs {
        app_key, size, user_id
    }

    public static String buildUrlData(Map<String, String> map) {
        Map<String, String> data = new HashMap<>();
        // Cached common fields go in first so that putAll lets the caller's map override them.
        for (Cjs cjs : Cjs.values()) {
            String value = ACacheUtils.getCacheValue(cjs.name());
            if (StringUtils.noNullStr(value)) {
                data.put(cjs.name(), value);
            }
        }
        if (map != null) {
            data.putAll(map);
        }
        // Null values are left out of the JSON.
        return Base64.encodeToString(XMBGson.getGson().toJson(data).getBytes(UTF_8), FLAGS);
    }

    /**
     * The answer as a ResultBean; null when it is not one.
     */
    public static ResultBean deSignByResult4Obj(Response response) {
        try {
            // The body can be read only once, so the response has no body left after this.
            return deSign(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The list in result_data of a 200 answer; null when the answer is not one. Only reading the
     * body throws.
     */
    public static <T> ArrayList<T> deSignByResult4List(Class<T> clazz, Response response) throws IOException {
        // Read outside the try so that a read failure reaches the caller as IOException, while an
        // answer that cannot be parsed gives null.
        String body = response.body().string();
        try {
            ResultBean resultBean = deSign(body);
            if (resultBean == null || resultBean.getResult_code() != 200) {
                return null;
            }
            // The parameterized type keeps the element class, so Gson builds T objects rather than
            // maps.
            return XMBGson.getGson().fromJson(resultBean.getResult_data(),
                    TypeToken.getParameterized(ArrayList.class, clazz).getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static ResultBean deSign(String body) {
        // Decodes with the same flags as buildUrlData; text that is not valid Base64 throws here,
        // and the callers catch it.
        String json = new String(Base64.decode(body, FLAGS), UTF_8);
        return XMBGson.getGson().fromJson(json, ResultBean.class);
    }
}
