/*
 * One call carries the order title, price, deadline, chosen plan, login user and an extra object
 * for a custom payment.
 */
package com.evtatro.sdk.payment;

import com.evtatro.sdk.payment.vo.UserLoginVO;
import com.evtatro.sdk.payment.vo.ViPConfigVO;

/**
 * 自定义支付回调：设置后替代默认的支付宝/微信支付
 */
public interface IPayCallback {
    void onPay(String title, String price, String deadtime, ViPConfigVO.ViPItem vipitem, UserLoginVO loginVO, Object extra);
}
