package com.evtatro.sdk.payment.web;

import com.valsavia.mta.util.XMBApiCallback;

/**
 * 支付接口回调：与 XMBApiCallback 同一个回调（onFailure / onResponse）
 */
public interface PayWebApiCallback<T> extends XMBApiCallback<T> {
}
