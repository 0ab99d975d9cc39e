/*
 * PayDlgActivity calls sure once, when its confirm button is tapped.
 */
package com.evtatro.sdk.payment;

/**
 * 支付对话框确认回调
 */
public interface IPayDlgDefCallback {
    void sure();
}
