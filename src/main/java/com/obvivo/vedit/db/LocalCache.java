/*
 * Static helpers for local app state: a remaining-export counter kept through UuidCombinedUtil, a
 * developer VIP flag in ACache, and a few values in the "LocalCache" SharedPreferences file. VIP
 * status combines that dev flag with OrderBeanV2, and the unlock check also uses the pay switch
 * from the config that getAppConfigVO returns.
 */
package com.obvivo.vedit.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.LogUtils;
import com.normedex.sdk.utils.ACache;
import com.obvivo.util.UuidCombinedUtil;
import com.obvivo.vedit.BaseApplication;
import com.obvivo.vedit.vo.AppConfigVO;
import com.evtatro.sdk.payment.vo.OrderBeanV2;

public class LocalCache {

  public static int getExportResidualTimes() {
    String value = UuidCombinedUtil.getCacheValue("ExportResidualTimes");
    // With no stored counter, the trial count from the config is used; a stored non-numeric value
    // makes parseInt throw NumberFormatException.
    if (value == null) {
      return getAppConfigVO(BaseApplication.ctx).getTrial_count();
    }

    return Integer.parseInt(value);
  }

  public static void setExportResidualTimes(int times) {
    LogUtils.d("setExportResidualTimes:" + times);
    UuidCombinedUtil.setCacheValue("ExportResidualTimes", "" + times);
  }

  public static void setExportResidualTimesReduceOne() {
    // With nothing stored and a trial count of 3, this stores "2".
    int reduceOne = getExportResidualTimes() - 1;
    LogUtils.d("setExportResidualTimesReduceOne, now:" + reduceOne);
    setExportResidualTimes(reduceOne);
  }

  public static void setAppConfigVO(Context ctx, AppConfigVO appConfigVO) {
    ACache aCache = ACache.get(ctx);
    aCache.put("AppConfigVO", appConfigVO);
  }


  public static AppConfigVO getAppConfigVO(Context ctx) {
    return AppConfigVO.getAppConfigByVIP();
  }

  // Developer VIP flag, cached for one hour
  public static void setDevVIP(Context ctx, Boolean bool ){
    ACache aCache = ACache.get(ctx);
    // The third argument is the lifetime in seconds, so the flag expires after one hour.
    aCache.put("setDevVIP", bool, 3600);
  }

  public static boolean getDevVIP(Context ctx) {
    ACache aCache = ACache.get(ctx);
    Boolean bool = (Boolean) aCache.getAsObject("setDevVIP");
    // A missing or expired entry comes back null and counts as not VIP.
    if(bool == null) {
      return false;
    }

    return bool;
  }

  public static boolean isVIP(Context ctx) {

    if(getDevVIP(ctx)){
      return true;
    }

    return OrderBeanV2.hasViP();
  }


  public static boolean isUnlockViP(Context ctx) {
    boolean paySwitch = LocalCache.getAppConfigVO(ctx).isPaySwitch();
    boolean vip = LocalCache.isVIP(ctx);

    // Unlocked when payment is switched off or the user is VIP.
    return (!paySwitch) || vip;
  }


  public static int getAndPlusSortIndex(ContextWrapper ctx) {
    SharedPreferences appData = ctx.getSharedPreferences("LocalCache", Context.MODE_PRIVATE);
    int currentSortIndex = appData.getInt("SortIndex", 1);
    SharedPreferences.Editor editor = appData.edit();
    editor.putInt("SortIndex", currentSortIndex + 1).apply();

    // Returns the value it just stored, so the first call on a fresh install returns 2.
    return currentSortIndex + 1;
  }

  public static int getDelayPlayTime(ContextWrapper ctx) {
    SharedPreferences appData = ctx.getSharedPreferences("LocalCache", Context.MODE_PRIVATE);
    // Defaults to 0 when unset.
    return appData.getInt("DelayPlayTime", 0);
  }

  public static void setDelayPlayTime(ContextWrapper ctx, int delayPlayTime) {
    SharedPreferences appData = ctx.getSharedPreferences("LocalCache", Context.MODE_PRIVATE);
    appData.edit().putInt("DelayPlayTime", delayPlayTime).apply();
  }

  public static boolean getFloatToggle(ContextWrapper ctx) {
    SharedPreferences appData = ctx.getSharedPreferences("LocalCache", Context.MODE_PRIVATE);
    // Defaults to true when unset.
    boolean value = appData.getBoolean("FloatToggle", true);
    return value;
  }

}
