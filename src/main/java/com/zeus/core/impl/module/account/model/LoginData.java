/*
 * Holds the user id and account from a login answer's data object. fromJson copies both without
 * checking them, so either field may be null.
 */
package com.zeus.core.impl.module.account.model;

import com.alibaba.fastjson.JSONObject;

/**
 * 登录结果。
 */
public class LoginData {

    public String userId;

    public String account;

    /**
     * Null when data is null.
     */
    public static LoginData fromJson(JSONObject data) {
        if (data == null) {
            return null;
        }
        LoginData loginData = new LoginData();
        loginData.userId = data.getString("userId");
        loginData.account = data.getString("account");
        return loginData;
    }
}
