/*
 * Reports an app event to Mtas under its enum name, for example "pay_success", with no extra data.
 */
package com.normedex.sdk.utils;

import com.blankj.utilcode.util.Utils;
import com.normedex.vvv.utils.Mtas;

/**
 * Named app events, reported through Mtas.
 */
public class XMBEventUtils {

    public enum EventType {
        pay_success
    }

    public static void send(EventType type) {
        Mtas.reportEvent(Utils.getApp(), type.name(), null);
    }
}
