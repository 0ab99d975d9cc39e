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
    private String user_name;
    @Keep
    private String token;

    public int getId() {
        return id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "UserLoginVO{" +
                "id=" + id +
                ", user_name='" + user_name + '\'' +
                '}';
    }
}
