/*
 * Builds the option lists for vehicle form dropdowns. The cache-backed methods read one JSON
 * string from sharedUtils.getCache(), parse it, and turn one named array ("trailers", "cargos",
 * "motorKey" or "colors") into either CarCacheEntity items (name to title, id to id) or plain name
 * strings. The other methods return fixed labels without reading the cache. Each method starts
 * from a new list, so the static fields carry nothing between calls and the methods can be called
 * in any order.
 */
package com.nordero.woniu.http;

import android.text.TextUtils;

import com.nordero.woniu.entity.CarCacheEntity;
import com.nordero.woniu.utils.sharedUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 牛人http 请求数据获取分类
 */

public class WoniuHttpRequestDataUtils {

      /**
       * Shared by several methods, each of which fills a new list, so a returned list is never
       * cleared or refilled by a later call.
       */
      private static  ArrayList<CarCacheEntity> entitys =new ArrayList<>();
      /**
       * Shared by the String methods. Each assigns a new list first, so earlier callers' lists
       * are left alone.
       */
      private static  ArrayList<String> arrayList =new ArrayList<>();

    /**
     * 挂车  下拉的获取
     * @return
     */
    public static ArrayList<CarCacheEntity> initGCData(){
        // A fresh list here means a list returned earlier by this method is not changed.
        entitys=new ArrayList<>();
        entitys.clear();
        // Every cache-backed method reads the same cached string. TextUtils.isEmpty is true for
        // both null and "", and in that case parsing is skipped and the empty list is returned.
        String cacheJson = sharedUtils.getCache();
        if (!TextUtils.isEmpty(cacheJson)){
            try {
                JSONObject object = new JSONObject(cacheJson);
                // getJSONArray throws JSONException when "trailers" is missing or is not an array.
                // The catch below then returns the list as it stands, which is empty at that
                // point.
                JSONArray trailers = object.getJSONArray("trailers");
                for (int i=0;i<trailers.length();i++){
                    JSONObject jsonObject = (JSONObject) trailers.get(i);
                    CarCacheEntity entity=new CarCacheEntity();
                    // optString gives "" for a missing field and turns a number into text, so
                    // {"name":"Box","id":7} yields title "Box" and id "7".
                    entity.title = jsonObject.optString("name");
                    entity.id = jsonObject.optString("id");
                    entitys.add(entity);
                }

            } catch (JSONException e) {
                // The error is only printed, so a cache that fails to parse returns the same empty
                // list as an empty cache.
                e.printStackTrace();
            }
        }
        return entitys ;
    }


    /**
     * 载货车  下拉的获取
     * @return
     */
    public static ArrayList<CarCacheEntity> initZHCData(){
        // A fresh list, as in initGCData, so a list returned earlier is not changed.
        entitys=new ArrayList<>();
        String cacheJson = sharedUtils.getCache();
        if (!TextUtils.isEmpty(cacheJson)){
            try {
                JSONObject object = new JSONObject(cacheJson);
                // Same steps as initGCData, but reads the "cargos" array.
                JSONArray trailers = object.getJSONArray("cargos");
                for (int i=0;i<trailers.length();i++){
                    JSONObject jsonObject = (JSONObject) trailers.get(i);
                    CarCacheEntity entity=new CarCacheEntity();
                    entity.title = jsonObject.optString("name");
                    entity.id = jsonObject.optString("id");
                    entitys.add(entity);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return entitys ;
    }



    /**
     * 引擎品牌  下拉的获取
     * @return
     */
    public static ArrayList<String> initMotTorBrand(){
        arrayList=new ArrayList<>();

        String cacheJson = sharedUtils.getCache();
        if (!TextUtils.isEmpty(cacheJson)){
            try {
                JSONObject object = new JSONObject(cacheJson);
                // Keeps only the names from "motorKey". initMotTorBrandEntity reads the same array
                // but also keeps the ids.
                JSONArray trailers = object.getJSONArray("motorKey");
                for (int i=0;i<trailers.length();i++){
                    JSONObject jsonObject = (JSONObject) trailers.get(i);
                    String name = jsonObject.optString("name");
                    arrayList.add(name);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayList ;
    }


    /**
     * 引擎品牌  下拉的获取
     * @return
     */
    public static ArrayList<CarCacheEntity> initMotTorBrandEntity(){
        // This is a local list, so this method leaves the shared static field untouched.
        ArrayList<CarCacheEntity> entitys=new ArrayList<>();

        String cacheJson = sharedUtils.getCache();
        if (!TextUtils.isEmpty(cacheJson)){
            try {
                JSONObject object = new JSONObject(cacheJson);
                JSONArray trailers = object.getJSONArray("motorKey");
                for (int i=0;i<trailers.length();i++){
                    JSONObject jsonObject = (JSONObject) trailers.get(i);
                    CarCacheEntity entity=new CarCacheEntity();
                    entity.title = jsonObject.optString("name");
                    entity.id = jsonObject.optString("id");
                    entitys.add(entity);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return entitys ;
    }



    /**
     * 一级二级三级目录
     * @return
     */
    public static ArrayList<CarCacheEntity> initCarCacheEntitys(JSONObject obj,String key){

        // Unlike the methods above, this one never reads the cache. It works on whatever object
        // and key the caller passes in.
        ArrayList<CarCacheEntity> entitys=new ArrayList<>();
        try {
             // optJSONArray returns null for a missing key, so length() throws
             // NullPointerException. The broad catch turns that into an empty list, and turns a
             // non-object element into a list holding only the items before it.
             JSONArray trailers = obj.optJSONArray(key);
            for (int i=0;i<trailers.length();i++){
                JSONObject jsonObject = (JSONObject) trailers.get(i);
                CarCacheEntity entity=new CarCacheEntity();
                entity.title = jsonObject.optString("name");
                entity.id = jsonObject.optString("id");
                entitys.add(entity);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return entitys ;
    }



    /**
     * 颜色  下拉的获取
     * @return
     */
    public static ArrayList<String> initColorData(){
        // A fresh list, so a list returned earlier by another String method is not changed.
        arrayList=new ArrayList<>();
        String cacheJson = sharedUtils.getCache();
        if (!TextUtils.isEmpty(cacheJson)){
            try {
                JSONObject object = new JSONObject(cacheJson);
                // Reads "colors" and keeps names only, so an item without a name becomes an empty
                // string in the list.
                JSONArray trailers = object.getJSONArray("colors");
                for (int i=0;i<trailers.length();i++){
                    JSONObject jsonObject = (JSONObject) trailers.get(i);
                    String name = jsonObject.optString("name");
                    arrayList.add(name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayList ;
    }




    /**
     * 喷洒方式   下拉的获取
     * @return
     */
    public static ArrayList<String> initWateringType(){
        arrayList=new ArrayList<>();
        arrayList.clear();
        // Fixed labels, returned in the order they are added here.
        arrayList.add("前冲后洒");
        arrayList.add("侧喷");
        return arrayList ;
    }



    /**
     * 库存车  下拉的获取
     * @return
     */
    public static ArrayList<String> initKCData(){
        arrayList=new ArrayList<>();
        arrayList.clear();
        arrayList.add("二手车");
        arrayList.add("库存车");
        return arrayList ;
    }


    /**
     * Returns these two fixed labels in this order, with no cache lookup.
     */
    public static ArrayList<String> initTDData(){
        arrayList=new ArrayList<>();
        arrayList.clear();
        arrayList.add("可提档");
        arrayList.add("不可提档");
        return arrayList ;
    }



    /**
     * 燃油类型   下拉的获取
     * @return
     */
    public static ArrayList<String> initFuelTypeData(){
        arrayList=new ArrayList<>();
        arrayList.clear();
        arrayList.add("柴油");
        arrayList.add("天然气");
        return arrayList ;
    }



    /**
     * 燃油类型   下拉的获取
     * @return
     */
    public static ArrayList<String> initFuelTypeDataNew(){
        // The same two labels as initFuelTypeData plus a third, so a caller picks the two-option
        // or the three-option list.
        arrayList=new ArrayList<>();
        arrayList.clear();
        arrayList.add("柴油");
        arrayList.add("天然气");
        arrayList.add("纯电动");
        return arrayList ;
    }


    /**
     * 排放标准  下拉的获取
     * @return
     */
    public static ArrayList<String> initPaiFangBZData(){
        arrayList=new ArrayList<>();
        arrayList.clear();
        // Four fixed labels in ascending order.
        arrayList.add("国2");
        arrayList.add("国3");
        arrayList.add("国4");
        arrayList.add("国5");
        return arrayList ;
    }

    /**
     * 驱动形式   下拉的获取
     * @return
     */
    public static ArrayList<String> initDriveFormData(){
        arrayList=new ArrayList<>();
        arrayList.clear();
        // The character between the numbers is the multiplication sign, not the letter x, so any
        // comparison against these labels must use the same character.
        arrayList.add("4 × 2");
        arrayList.add("6 × 2");
        arrayList.add("6 × 4");
        arrayList.add("6 × 6");
        arrayList.add("8 × 2");
        arrayList.add("8 × 4");
        return arrayList ;
    }

    /**
     * 是否过户  下拉的获取
     * @return
     */
    public static ArrayList<String> initGU(){
        // A fresh list; see initColorData.
        arrayList=new ArrayList<>();
        arrayList.add("可过户");
        arrayList.add("不可过户");
        return arrayList ;
    }
}
