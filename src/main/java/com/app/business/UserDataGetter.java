/*
 * Reads the userName and password entries of the private user_data preferences into a UserData, or
 * returns null.
 */
package com.app.business;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读取旧版本保存在本机的账号和密码
 */
public class UserDataGetter {

    private static final String PREF_NAME = "user_data";

    public static class UserData {
        /** 账号 */
        public String userName;
        /** 密码 */
        public String password;
    }

    /** 没有保存旧账号时返回null */
    public static UserData getUserData(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Only userName decides: a password stored alone still gives null, and a missing password
        // comes back as an empty string.
        if (!sp.contains("userName")) {
            return null;
        }
        UserData data = new UserData();
        data.userName = sp.getString("userName", "");
        data.password = sp.getString("password", "");
        return data;
    }
}
