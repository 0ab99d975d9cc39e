/*
 * A login user with an id and a token, read back from the cache by UserLoginDb. There are no
 * setters, so the values come only from deserialized data.
 */
package com.evtatro.sdk.payment.vo;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 登录用户信息
 */
@Keep
public class UserLoginVO implements Serializable {

    private static final long serialVersionUID = 2075430925136418121L;

    @Keep
    private int id;
    @Keep
    private String token;

    public int getId() {
        return id;
    }

    public String getToken() {
        return token;
    }
}
