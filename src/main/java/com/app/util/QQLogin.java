/*
 * Holds a process-wide QQ login singleton. Its login clears openId and immediately reports
 * onError, so getOpenId stays null after any login. The getter helpers read fields from a profile
 * JSONObject and fall back to defaults for anything else.
 */
package com.app.util;

import android.app.Activity;

import org.json.JSONObject;

/**
 * QQ登录: QQ登录服务在此不可用, login只会回报onError, 不会有登录成功的用户
 */
public class QQLogin {

    private static QQLogin instance;

    /** 登录成功后的openId, 未登录为null */
    private String openId;

    public static synchronized QQLogin getInstance() {
        if (instance == null) {
            instance = new QQLogin();
        }
        return instance;
    }

    public void login(Activity activity, QQLoginListener listener) {
        openId = null;
        if (listener != null) {
            listener.onError();
        }
    }

    public String getOpenId() {
        return openId;
    }

    /** 0男 1女 */
    public int getGender(Object response) {
        // Only a gender field equal to 女 gives 1; any other value, a missing field or a non-JSON
        // response gives 0.
        return "女".equals(getString(response, "gender")) ? 1 : 0;
    }

    public String getNickName(Object response) {
        return getString(response, "nickname");
    }

    private String getString(Object response, String key) {
        // optString never returns null for a missing key, and a non-JSON response takes the
        // fallback branch.
        return response instanceof JSONObject ? ((JSONObject) response).optString(key) : "";
    }

    public interface QQLoginListener {
        void onSuccess(Object response);

        void onError();

        void onCancel();
    }
}
