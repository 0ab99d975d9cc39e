/*
 * Reads the saved login user from the app file cache. A missing entry, or one of another type,
 * reads as not logged in. saveLoginState writes a separate key and has no effect on get or
 * isLogin.
 */
package com.evtatro.sdk.payment.db;

import com.normedex.sdk.utils.ACacheUtils;
import com.normedex.sdk.utils.StringUtils;
import com.evtatro.sdk.payment.vo.UserLoginVO;

/**
 * 本地登录信息：只读取已保存的登录数据，未登录时返回null/false
 */
public class UserLoginDb {

    /*登录用户缓存key*/
    public static final String Cache_KEY_USER = "xpay_user_login_vo";
    /*登录状态缓存key*/
    public static final String Cache_KEY_STATE = "xpay_user_login_state";

    /**
     * 获取登录用户，未登录返回null
     */
    public static UserLoginVO get() {
        Object obj = ACacheUtils.getAppFileCacheObject(Cache_KEY_USER);
        return obj instanceof UserLoginVO ? (UserLoginVO) obj : null;
    }

    /**
     * 获取登录用户ID，未登录返回null
     */
    public static String getUserID() {
        UserLoginVO vo = get();
        // Example: id 42 gives "42". The id is an int, so a saved user always yields a string.
        return vo == null ? null : vo.getId() + "";
    }

    /**
     * 是否登录：有保存的用户且带token
     */
    public static boolean isLogin() {
        UserLoginVO vo = get();
        // A saved user counts as logged in only when StringUtils.noNullStr accepts its token.
        return vo != null && StringUtils.noNullStr(vo.getToken());
    }

    /**
     * 保存服务器返回的登录状态（仅记录，不产生登录）
     */
    public static void saveLoginState(String state) {
        ACacheUtils.setAppFileCacheValue(Cache_KEY_STATE, state);
    }
}
