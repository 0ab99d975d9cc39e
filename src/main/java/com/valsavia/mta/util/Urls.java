/*
 * Joins one base address read from resources with four MTA paths; the base must end with "/" for
 * the paths to join correctly.
 */
package com.valsavia.mta.util;

import com.android.OpenMtaSDK.R;
import com.blankj.utilcode.util.Utils;

/**
 * MTA server endpoints, built from the one base-address setting (R.string.server_base_url).
 */
public class Urls {
    /**
     * Read once when the class loads, through Utils.getApp(), so the app must be registered with
     * that library before any of these constants is first used.
     */
    private static final String BASE_URL = Utils.getApp().getString(R.string.server_base_url);

    public static final String URL_MTA_FEEDBACK = BASE_URL + "mta/feedback";
    public static final String URL_MTA_QUERY_FEEDBACK_NEWS = BASE_URL + "mta/feedback/query";
    public static final String URL_MTA_EVENT = BASE_URL + "mta/event";
    public static final String URL_MTA_QUERY_CONFIG_BY_APP_KEY = BASE_URL + "mta/config";
}
