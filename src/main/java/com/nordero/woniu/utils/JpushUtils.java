/*
 * Turns a tapped push notification into a screen launch. parseJpush uses
 * SystemUtils.startActivityIsExist to decide whether to route now or hand the extras to the main
 * page. customStartActivity reads the JSON stored under the "cn.jpush.android.EXTRA" key and
 * switches on its "type" field. It then starts the matching activity with the id fields from that
 * JSON. For the purchase and post-comment types, the logged-in state from sharedUtils chooses
 * between the target screen and FastLoginActivity, whose static fields carry the destination
 * instead of intent extras.
 */
package com.nordero.woniu.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.activity.MainPageActivity;
import com.nordero.woniu.activity.WebViewActivity;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.mainaskbuycar.AskBuyRecommendActivity;
import com.nordero.woniu.mainbuycars.CarDetailsActivity;
import com.nordero.woniu.mainmy.chat.ChatDetailActivity;
import com.nordero.woniu.mainmy.message.MessageDetailsActivity;
import com.nordero.woniu.mainmy.message.NotifictionDetailsActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义推送通知处理工具类
 */
public class JpushUtils {

    /**
     * 处理推送点击：应用已在运行时直接跳转对应界面，否则重新打开主界面
     */
    public static void parseJpush(Context context, Intent intent) {
        // A null context or intent ends the call with nothing started.
        if (context == null || intent == null) {
            return;
        }

        // The type-based routing below runs only when the start activity still exists. Otherwise
        // the main page is opened with isJpush=true and the push extras, and routes them itself.
        if (SystemUtils.startActivityIsExist(context)) {
            JpushUtils.customStartActivity(context, intent);
        } else {
            Intent intentMain = new Intent(context, MainPageActivity.class);
            // NEW_TASK is needed because starting an activity from a non-Activity context, such as
            // a receiver, requires it. CLEAR_TOP brings an existing main page forward and finishes
            // the activities above it.
            intentMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intentMain.putExtra("isJpush", true);
            // putExtras(intent) copies every extra of the push intent, including the JSON payload,
            // onto the main-page intent.
            intentMain.putExtras(intent);

            context.startActivity(intentMain);
        }
    }

    /**
     * 根据推送附加数据中的 type 跳转到对应界面
     *
     * @param context
     * @param intent
     */
    public static void customStartActivity(Context context, Intent intent) {
        Intent intentCustom;

        Bundle bundle = intent.getExtras();
        // Without extras, or without the payload string below, there is nothing to route, so
        // nothing is started, not even the main page.
        if (bundle == null) {
            return;
        }


        String msg = bundle.getString("cn.jpush.android.EXTRA");
        if (TextUtils.isEmpty(msg)) { //如果为空
            return;
        }

        try {
            Log.e("errostrr", msg);
            JSONObject object = new JSONObject(msg);
            // optString yields an empty string when "type" is absent, which falls through to the
            // default branch.
            String type = object.optString("type");
            switch (type) {  //根据不同的 类型，跳转界面
                case "求购"://求购 “求购匹配界面”
                    if (sharedUtils.getIsLogin()) {
                        intentCustom = new Intent(context, AskBuyRecommendActivity.class);
                        intentCustom.putExtra("purchaseid", object.optString("id"));
                    } else {
                        intentCustom = new Intent(context, FastLoginActivity.class);
                        // When logged out, the destination travels through static fields of
                        // FastLoginActivity, set before startActivity. optInt gives 0 for a
                        // missing or non-numeric id, while the logged-in path passes the id as a
                        // string.
                        FastLoginActivity.jumpName = "求购匹配";
                        FastLoginActivity.carId = object.optInt("id");
                        FastLoginActivity.mark = 0;
                    }
                    intentCustom.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentCustom);
                    break;
                case "车辆详情": //跳转到车辆详情 “车辆详情界面”
                    intentCustom = new Intent(context, CarDetailsActivity.class);
                    intentCustom.putExtra("id", object.optInt("id"));
                    intentCustom.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentCustom);
                    break;
                case "40"://专题 “活动网页”
                    intentCustom = new Intent(context, WebViewActivity.class);
                    intentCustom.putExtra("title", object.optString("id"));
                    // Every "/truck/api/" segment is removed from HttpUrls.switchs and the page
                    // path is appended, e.g. "host/truck/api/" becomes
                    // "host/activity-h5/liangshanOne/index.html". The "id" field is shown as the
                    // page title.
                    intentCustom.putExtra("Url", HttpUrls.switchs.replace("/truck/api/","") + "/activity-h5/liangshanOne/index.html");
                    intentCustom.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentCustom);
                    break;
                case "帖子评论"://帖子评论 “帖子详情界面”
                    if (sharedUtils.getIsLogin()) {
                        intentCustom = new Intent(context, ChatDetailActivity.class);
                        intentCustom.putExtra("id", object.optString("id"));
                    } else {
                        intentCustom = new Intent(context, FastLoginActivity.class);
                        FastLoginActivity.jumpName = "帖子评论";
                        FastLoginActivity.carId = object.optInt("id");
                        FastLoginActivity.mark = 0;
                    }
                    intentCustom.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(intentCustom);
                    break;
                case "50": //消息通知
                    String id = object.optString("msgId");
                    // An empty or missing "truckId" picks the plain message screen, and any
                    // non-empty value picks the notification screen. Both receive the "msgId"
                    // value as "id" and status "1".
                    if (TextUtils.isEmpty(object.optString("truckId"))) { //不带车辆的消息
                        intentCustom = new Intent(context, MessageDetailsActivity.class);
                    } else { //带车辆的通知
                        intentCustom = new Intent(context, NotifictionDetailsActivity.class);
                    }
                    intentCustom.putExtra("id", id);
                    intentCustom.putExtra("status", "1");
                    intentCustom.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentCustom);
                    break;
                default:
                    // Any other type, including an empty one, opens the main page without passing
                    // the payload on.
                    intentCustom = new Intent(context, MainPageActivity.class);
                    intentCustom.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentCustom);
                    break;
            }
        } catch (JSONException e) {
            // A payload that is not valid JSON is only printed, and no screen is started.
            e.printStackTrace();
        }
    }


}
