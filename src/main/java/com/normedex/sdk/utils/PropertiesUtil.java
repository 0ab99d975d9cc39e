/*
 * Loads a raw .properties resource on its first lookup, decoding it as UTF-8, and keeps the parsed
 * result per resource id in one shared instance.
 */
package com.normedex.sdk.utils;

import com.blankj.utilcode.util.Utils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Values of .properties files kept as raw resources, each file read once.
 */
public class PropertiesUtil {
    private static final PropertiesUtil INSTANCE = new PropertiesUtil();
    private final Map<Integer, Properties> loaded = new HashMap<>();

    public static PropertiesUtil getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized so two threads cannot load the same file at once or corrupt the HashMap.
     */
    public synchronized String getValue(int rawRes, String key) {
        Properties properties = loaded.get(rawRes);
        if (properties == null) {
            properties = new Properties();
            try (InputStream in = Utils.getApp().getResources().openRawResource(rawRes)) {
                properties.load(new java.io.InputStreamReader(in, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stored even after a failed load, so that file is not retried and all its keys return
            // null.
            loaded.put(rawRes, properties);
        }
        return properties.getProperty(key);
    }
}
