/*
 * Sends Umeng analytics events through MobclickAgent.onEvent, each with a string map of
 * attributes. User id and city come from sharedUtils. Page events add the user id only when logged
 * in, while call clicks and web visits add it unconditionally.
 */
package com.nordero.woniu.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：=======友盟统计工具类=======
 *
 */
public class MobclickAgentUtil {

    /**传页面事件及用户、城市信息到友盟
     * @param context 上下文
     * @param eventId 事件名称
     */
    public static void sendToUMeng(Context context, String eventId) {
        Map<String, String> map = new HashMap<String, String>();

        if(sharedUtils.getIsLogin()){
            int userId = sharedUtils.getUserId();
            // The int id is turned into text because the attribute map holds only strings.
            String userIdString = "" + userId + "";
            map.put("userId", userIdString);
        }
        map.put("city", sharedUtils.getLocation());
        MobclickAgent.onEvent(context, eventId, map);
    }

    /**
     * 异常数据收集
     * @param context
     * @param url 请求地址
     * @param httpCode http code代码
     * @param message 异常信息
     */
    public static void sendExceptionToUMeng(Context context,String url, String httpCode, String message) {
        Map<String, String> map = new HashMap<String, String>();

        map.put("ecxeptionurl", url);
        map.put("ecxeptioncode", httpCode);
        map.put("ecxeptionmessage", message);
        // All HTTP failures go under the one fixed event id "Https_Error" and are told apart by
        // the url, code and message attributes.
        MobclickAgent.onEvent(context, "Https_Error", map);
    }

    /**
     * 电话咨询统计信息用于跟踪页面的统计
     * @param context 上下文
     * @param pageName 页面名称
     * @param phoneNum 电话号码
     */
    public static void clickCallphoneInfo(Context context,String pageName,String phoneNum) {
        Map<String, String> map = new HashMap<>();
        // The user id is read without a login check here, so whatever value sharedUtils holds is
        // sent even when logged out.
        int userId = sharedUtils.getUserId();
        String userIdString = "" + userId + "";

        map.put("userId", userIdString);
        map.put("pageName", pageName);
        map.put("phoneNum",phoneNum);
        MobclickAgent.onEvent(context, "click_callphone_info", map);

    }
    /**
     * 传数据到友盟用于跟踪页面的统计
     * @param context 上下文
     * @param eventId 事件名称
     * @param carid 车源id
     */
    public static void sendToUMengShared(Context context, String eventId, String carid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("city", sharedUtils.getLocation());
        map.put("carid",carid );
        MobclickAgent.onEvent(context, eventId, map);
    }
    /**用于web跟踪统计
     * @param context
     * @param eventId  网页地址，去掉参数后上报
     * @param title web标题
     */
    public static void sendToUMengWebCount(Context context, String eventId, String title) {
        Map<String, String> map = new HashMap<String, String>();
        int userId = sharedUtils.getUserId();
        String userIdString = "" + userId + "";
        map.put("userId", userIdString);
        map.put("city",sharedUtils.getLocation());
        map.put("title",title);
        // The question mark is escaped because split takes a regular expression. Only the part
        // before the first one is kept, e.g. "page.html?id=3" gives "page.html".
        String[] strings = eventId.split("\\?");
        // Text made only of question marks splits into an empty array, and then no event is sent.
        if(strings.length > 0) {
            map.put("url",strings[0]);
            MobclickAgent.onEvent(context,"web_statistics",map);
        }
    }
}
