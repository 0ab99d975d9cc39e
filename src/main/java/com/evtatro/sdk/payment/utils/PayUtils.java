/*
 * Helpers for the payment flow. They give a current date that never runs behind the device clock,
 * restart the app through its launch intent, and send the user either to the VIP info dialog or to
 * the purchase screen.
 */
package com.evtatro.sdk.payment.utils;

import android.app.Activity;
import android.content.Intent;

import com.normedex.sdk.utils.ACacheUtils;
import com.normedex.sdk.utils.StringUtils;
import com.evtatro.sdk.payment.PayVipActivity;
import com.evtatro.sdk.payment.vo.OrderBeanV2;
import com.evtatro.sdk.payment.web.PayWebAPI;

import java.util.Date;

/**
 * 支付入口与工具
 */
public class PayUtils {

    /**
     * 当前时间：设备时间与最近一次网络时间（xpay_net_time）中较晚的一个，绝不早于设备时间
     */
    public static Date getCurNetDate() {
        Date now = new Date();
        Date netTime = PayWebAPI.getNetTime(null);
        // Example: a device time of 10:00 and a net time of 10:05 gives 10:05. A net time of 9:55,
        // or none, gives 10:00.
        return netTime != null && netTime.after(now) ? netTime : now;
    }

    /**
     * 重新启动APP（回到启动页，重新查询订单）
     */
    public static void reStartLauncherUI(Activity act) {
        if (act == null) return;
        Intent intent = act.getPackageManager().getLaunchIntentForPackage(act.getPackageName());
        if (intent != null) {
            // NEW_TASK together with CLEAR_TASK starts the launch activity in a fresh task and
            // removes the app's existing activities from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            act.startActivity(intent);
        }
        // The calling activity is finished even when there is no launch intent.
        act.finish();
    }

    /**
     * 是否是旧版APP：本地存在旧的设备ID(CID)
     */
    public static boolean isOldApp() {
        return StringUtils.noNullStr(ACacheUtils.getCacheCombinedID());
    }

    /**
     * 购买VIP：已是VIP时弹出VIP信息，否则打开购买页
     */
    public static void gotoBuyViPUI(Activity act) {
        // hasViP decides the branch; gotoPersonalDataUI also ends up here.
        if (OrderBeanV2.hasViP()) {
            PayVipActivity.popViPInfoDlg(act);
        } else {
            PayVipActivity.start(act);
        }
    }

    /**
     * 个人资料：没有单独的资料/登录页，同购买VIP
     */
    public static void gotoPersonalDataUI(Activity act) {
        gotoBuyViPUI(act);
    }

    /**
     * 页面恢复：支付结果由支付类经总线回传，这里没有待处理的事
     */
    public static void onResume(Activity act) {
    }
}
