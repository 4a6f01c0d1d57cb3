/*
 * Converts org.json values into typed objects through one shared Gson instance by re-serializing
 * them to text, and flattens a JSON array of objects into string maps.
 */
package com.nordero.woniu.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * JSON 转实体（Gson）
 */
public class JSONUtils {

    private static final Gson GSON = new Gson();

    public static <T> T parseObject(JSONObject json, Class<T> clazz) {
        // A null JSONObject yields null rather than an exception.
        return json == null ? null : GSON.fromJson(json.toString(), clazz);
    }

    /**
     * 如 parseCollection(array, List.class, Entity.class) 得到 List&lt;Entity&gt;
     */
    public static <T> List<T> parseCollection(JSONArray array, Class<?> collectionClass, Class<T> clazz) {
        if (array == null) return null;
        // getParameterized builds the full generic type at runtime, so Gson creates Entity
        // elements instead of generic maps.
        return GSON.fromJson(array.toString(), TypeToken.getParameterized(collectionClass, clazz).getType());
    }

    public static <T> ArrayList<T> getArrayList(String json, Class<T> clazz) {
        return GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
    }

    /**
     * JSON 数组转为 List&lt;HashMap&lt;String, String&gt;&gt;，值一律为字符串，null 保留为 null
     */
    public static List<HashMap<String, String>> jsonParseList(String json) {
        List<HashMap<String, String>> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Elements that are not objects are skipped; a parse error stops the loop and
                // returns the maps collected so far, so the result is never null.
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) continue;
                HashMap<String, String> map = new HashMap<>();
                for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // isNull keeps JSON null as Java null instead of the text "null"; numbers,
                    // booleans and nested values come back in their string form.
                    map.put(key, obj.isNull(key) ? null : obj.optString(key));
                }
                list.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
