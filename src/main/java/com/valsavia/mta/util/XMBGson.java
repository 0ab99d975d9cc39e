package com.valsavia.mta.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson of the server calls; dates travel as "yyyy-MM-dd HH:mm:ss".
 */
public class XMBGson {
    /**
     * Gson is thread-safe, so this one instance serves all callback threads.
     */
    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    public static Gson getGson() {
        return GSON;
    }
}
