/*
 * Parses one JSON asset into a map from option type to an insertion-ordered id-to-name map, and
 * hands each type out as a new list of IdNamePair objects. The shared instance is built on the
 * first request; resetInstance drops it so that the next request parses the asset again. Lookups
 * between id and name scan such a list in order and take the first match.
 */
package com.app.business;

import android.content.Context;

import com.app.YYApplication;
import com.app.model.IdNamePair;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 数据池: 表单和筛选显示的选项列表, 读自assets/data_pool.json
 */
public class YYDataPool {

    private static YYDataPool instance;

    /** 每种选项的id和名称 */
    private Map<String, LinkedHashMap<String, String>> data;

    private YYDataPool(Context context) {
        try {
            InputStreamReader reader = new InputStreamReader(context.getAssets().open("data_pool.json"), "UTF-8");
            // LinkedHashMap keeps the key order of the file, so lists come out in that order.
            data = new Gson().fromJson(reader, new TypeToken<Map<String, LinkedHashMap<String, String>>>() {}.getType());
            reader.close();
        } catch (Exception e) {
            // A missing or unreadable asset throws here, so getInstance fails rather than leaving
            // data unset.
            throw new IllegalStateException("data_pool.json", e);
        }
    }

    public static YYDataPool getInstance() {
        return getInstance(YYApplication.getInstance());
    }

    public static synchronized YYDataPool getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the shared instance holds no Activity.
            instance = new YYDataPool(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized void resetInstance() {
        instance = null;
    }

    private ArrayList<IdNamePair> get(String type) {
        // An unknown type gives an empty list, never null. Each call builds a new list, so callers
        // may change it freely.
        ArrayList<IdNamePair> list = new ArrayList<IdNamePair>();
        Map<String, String> map = data.get(type);
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                IdNamePair pair = new IdNamePair();
                pair.setId(e.getKey());
                pair.setName(e.getValue());
                list.add(pair);
            }
        }
        return list;
    }

    public ArrayList<IdNamePair> getProvinces() {
        return get("province");
    }

    public ArrayList<IdNamePair> getWork() {
        return get("work");
    }

    public ArrayList<IdNamePair> getHeight() {
        return get("height");
    }

    public ArrayList<IdNamePair> getShouru() {
        return get("shouru");
    }

    public ArrayList<IdNamePair> getHunyin() {
        return get("hunyin");
    }

    public ArrayList<IdNamePair> getXuexing() {
        return get("xuexing");
    }

    public ArrayList<IdNamePair> getConstellationsList() {
        return get("constellation");
    }

    public ArrayList<IdNamePair> getInterset() {
        return get("interest");
    }

    public ArrayList<IdNamePair> getCharacter() {
        return get("character");
    }

    public ArrayList<IdNamePair> getLikeTypes() {
        return get("likeType");
    }

    /** 某一喜欢类型下的选项 */
    public ArrayList<IdNamePair> getOptions(int likeType) {
        // The type key is the text option followed by the number, for example option3 for likeType
        // 3.
        return get("option" + likeType);
    }

    /** 由id查名称, 查不到返回空串 */
    public String getKvsName(ArrayList<IdNamePair> kvs, Object id) {
        if (kvs != null && id != null) {
            for (IdNamePair pair : kvs) {
                // The id is compared as text, so Integer 5 matches the id "5". A null list or id
                // gives an empty string.
                if (String.valueOf(id).equals(pair.getId())) {
                    return pair.getName();
                }
            }
        }
        return "";
    }

    /** 由名称查id, 查不到返回空串 */
    public String getKvsId(ArrayList<IdNamePair> kvs, String name) {
        if (kvs != null && name != null) {
            for (IdNamePair pair : kvs) {
                if (name.equals(pair.getName())) {
                    return pair.getId();
                }
            }
        }
        return "";
    }

    /** 身高id转为厘米数, 查不到返回0 */
    public int convertId2Height(String heightId) {
        // All non-digits are stripped from the name: a name of 170cm gives 170, and an unknown id
        // gives an empty name and so 0.
        String name = getKvsName(getHeight(), heightId).replaceAll("\\D", "");
        return name.length() > 0 ? Integer.parseInt(name) : 0;
    }
}
