/*
 * Copies fields from a vehicle-listing JSON object into either list entity with optInt and
 * optString, so absent keys become 0 or an empty string instead of throwing. Both overloads share
 * the same mapping, except that only CarListEntity also receives deltag and the intention type.
 * Several entity fields read keys with different names.
 */
package com.nordero.woniu.utils;

import com.nordero.woniu.entity.CarListEntity;
import com.nordero.woniu.entity.CollectListEntity;

import org.json.JSONObject;

/**
 * 把接口返回的车源 JSON 填入列表实体
 */
public class ParseTruckData {

    /**
     * 零首付车源（noneDownpay 为 "1"）的标签固定为 "6"
     */
    private static String tags(JSONObject obj) {
        // Example: a noneDownpay of "1" gives "6" whatever tag says; any other value, including a
        // missing one, uses tag as sent.
        return "1".equals(obj.optString("noneDownpay")) ? "6" : obj.optString("tag");
    }

    public static void parseTruck(JSONObject obj, CarListEntity entity) {
        // optInt turns a missing or non-numeric id into 0.
        entity.id = obj.optInt("id");
        entity.title = obj.optString("title");
        // provinceName is read from the "seecName" key, not from a province key.
        entity.provinceName = obj.optString("seecName");
        entity.areaname = obj.optString("areaname");
        entity.showmileage = obj.optString("showmileage");
        entity.updatetime = obj.optString("updatetime");
        entity.price = obj.optString("price");
        entity.curprice = obj.optString("curprice");
        entity.pricesmyb = obj.optString("pricesmyb");
        entity.newTruckPrice = obj.optString("newTruckPrice");
        entity.downPayment = obj.optString("downPayment");
        entity.noneDownpay = obj.optString("noneDownpay");
        // The list icon is the thumbnail URL from "imgThumbnail".
        entity.icon = obj.optString("imgThumbnail");
        entity.guarantee = obj.optString("guarantee");
        entity.ableloan = obj.optString("ableloan");
        entity.userTypeStr = obj.optString("userTypeStr");
        entity.detect = obj.optString("detect");
        entity.carstatus = obj.optString("carstatus");
        entity.firsthand = obj.optString("firsthand");
        // needcheckstr takes the "needcheck" key.
        entity.needcheckstr = obj.optString("needcheck");
        entity.grounding = obj.optString("grounding");
        entity.authentication = obj.optString("authentication");
        // deltag and intentionType are set only in this overload.
        entity.deltag = obj.optString("deltag");
        entity.mIntentionType = obj.optString("intentionType");
        entity.tagName = obj.optString("tagName");
        entity.tags = tags(obj);
    }

    /**
     * Same mapping as above, without deltag or intentionType; keep both overloads in step when a
     * key changes.
     */
    public static void parseTruck(JSONObject obj, CollectListEntity entity) {
        entity.id = obj.optInt("id");
        entity.title = obj.optString("title");
        // Reads "seecName" into provinceName, as the other overload does.
        entity.provinceName = obj.optString("seecName");
        entity.areaname = obj.optString("areaname");
        entity.showmileage = obj.optString("showmileage");
        entity.updatetime = obj.optString("updatetime");
        entity.price = obj.optString("price");
        entity.curprice = obj.optString("curprice");
        entity.pricesmyb = obj.optString("pricesmyb");
        entity.newTruckPrice = obj.optString("newTruckPrice");
        entity.downPayment = obj.optString("downPayment");
        entity.noneDownpay = obj.optString("noneDownpay");
        entity.icon = obj.optString("imgThumbnail");
        entity.guarantee = obj.optString("guarantee");
        entity.ableloan = obj.optString("ableloan");
        entity.userTypeStr = obj.optString("userTypeStr");
        entity.detect = obj.optString("detect");
        entity.carstatus = obj.optString("carstatus");
        entity.firsthand = obj.optString("firsthand");
        entity.needcheckstr = obj.optString("needcheck");
        entity.grounding = obj.optString("grounding");
        entity.authentication = obj.optString("authentication");
        entity.tagName = obj.optString("tagName");
        entity.tags = tags(obj);
    }
}
