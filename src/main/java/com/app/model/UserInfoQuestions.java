/*
 * Keeps a static JSON array of say-hello questions, each object read through the id, question and
 * btn keys. initQuestions must run first: getQuestion and randomNoRepeatArray both read the shared
 * array and return null or an all-zero array while it is null. randomNoRepeatArray also reorders
 * that array in place, so a later getQuestion(i) sees the shuffled order.
 */
package com.app.model;

import com.app.widget.PopupSayHelloView;
import com.yy.util.LogUtils;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打招呼用户资料填写项目
 */
public class UserInfoQuestions {

    public static final String KEY_ID = "id";
    public static final String KEY_QUESTION = "question";
    public static final String KEY_BTN_1 = "btn1";
    public static final String KEY_BTN_2 = "btn2";
    public static final String KEY_BTN_3 = "btn3";

    /**
     * Shared by every caller and never cleared; each successful initQuestions replaces it.
     */
    private static JSONArray array = null;

    public static void initQuestions(String json) {
        // A parse failure throws before the assignment, so the previous array, possibly still
        // null, stays in place.
        try {
            array = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (LogUtils.DEBUG) {
            LogUtils.e(PopupSayHelloView.TAG, "initQuestions初始化数据:" + array + ", json :" + json);
        }
    }

    public static JSONObject getQuestion(int index) {
        if (array == null) {
            LogUtils.e(PopupSayHelloView.TAG, "没有调用initQuestions初始化数据");
            return null;
        }
        JSONObject json = null;
        try {
            if (LogUtils.DEBUG) {
                LogUtils.e(PopupSayHelloView.TAG, "getQuestion index " + index + ", array " + (array != null ? array.length() : "=null"));
            }
            // Indexes at or past the end give null, as do entries that are not objects;
            // optJSONObject also returns null for negative indexes.
            json = index < array.length() ? array.optJSONObject(index) : null;
        } catch (Exception e) {
            LogUtils.e(PopupSayHelloView.TAG, "根据索引值返回问题和按钮的文案错误" + e);
        }
        return json;
    }

    public static int[] randomNoRepeatArray(int length) {
        Random r = new Random();
        // Entries start at 0 and stay 0 when length is below 2, when no array is loaded, or for
        // positions the array lacks; a negative length throws.
        int[] sends = new int[length];
        if (length >= 2) {
            if (array != null) {
                int questionLength = length;
                if (array != null) {
                    questionLength = array.length();
                }
                // Any question, the last one too, can be picked for a swap; with none there is
                // nothing to swap.
                for (int i = 0; i < length && questionLength > 0; i++) {
                    // Random indexes in 0..questionLength-1; length swap attempts are made, and a
                    // draw of two equal indexes is skipped.
                    int first = r.nextInt(Integer.MAX_VALUE) % questionLength;
                    int second = r.nextInt(Integer.MAX_VALUE) % questionLength;
                    if (first != second) {
                        try {
                            JSONObject firstQuestion = array.optJSONObject(first);
                            array.put(first, array.optJSONObject(second));
                            array.put(second, firstQuestion);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                for (int i = 0; i < length; i++) {
                    JSONObject json = array.optJSONObject(i);
                    if (json != null) {
                        // Ids become zero-based positions, e.g. an entry with id 3 gives 2.
                        sends[i] = json.optInt(KEY_ID) - 1;
                    }
                }
                if (LogUtils.DEBUG) {
                    for (int i = 0; i < sends.length; i++) {
                        LogUtils.e(PopupSayHelloView.TAG, "randomNoRepeatArray问题数组顺序：" + sends[i]);
                    }
                }

            } else {
                LogUtils.e(PopupSayHelloView.TAG, "randomNoRepeatArray 没有调用initQuestions初始化数据");
            }

        }
        return sends;
    }
}
