/*
 * Holds the user id and account of a user-info answer. Unlike the login model, fromJson rejects
 * data whose userId is null or empty, so any object it returns has a non-empty userId.
 */
package com.zeus.core.impl.module.account.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * 用户信息。
 */
public class UserInfo {

    public String userId;

    public String account;

    /**
     * Null when data is null or carries no userId.
     */
    public static UserInfo fromJson(JSONObject data) {
        if (data == null || TextUtils.isEmpty(data.getString("userId"))) {
            return null;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.userId = data.getString("userId");
        userInfo.account = data.getString("account");
        return userInfo;
    }
}
