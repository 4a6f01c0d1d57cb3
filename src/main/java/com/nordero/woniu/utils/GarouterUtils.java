/*
 * Turns a link that opens the app from an H5 page into an in-app destination, in two steps.
 * ParseData stores three things through sharedUtils: the link's host as the jump target, the
 * Base64-decoded, UTF-8 "data" query parameter as the jump data, and a from-H5 flag. GarouterStart
 * later reads those stored values. It then starts the matching activity, sends a local broadcast
 * or calls JsInterfacAppFunction. ParseData must run before GarouterStart, and a logged-out user
 * can open fewer destinations directly than a logged-in one.
 */
package com.nordero.woniu.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.activity.JsInterfacAppFunction;
import com.nordero.woniu.activity.MainPageActivity;
import com.nordero.woniu.mainbuycars.BiddingCarDetailsActivity;
import com.nordero.woniu.mainbuycars.CarDetailsActivity;
import com.nordero.woniu.mainbuycars.SelectCarTypeActivity;
import com.nordero.woniu.mainmy.MyAskBuyListActivity;
import com.nordero.woniu.mainmy.mymoneyticket.MyTicketActivity;
import com.nordero.woniu.mainmy.myorders.MyNewOrderActivity;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * 从h5唤起跳转Activity
 */
public class GarouterUtils {


    /**
     * 解析url数据
     *
     * @param uri
     */
    public static void ParseData(Uri uri) {
        // A null uri does nothing and leaves every stored value as it was.
        if (null != uri) {
            sharedUtils.setIsFromH5(true);
            sharedUtils.setJumpUrl(uri.getHost());
            LogUtil.d("跳转uri = " + uri.toString());

            // The value comes from the raw string rather than from Uri query parsing, so it is not
            // URL-decoded, and Base64 padding such as "==" survives because only the key and its
            // first "=" are cut off.
            String data = getUriParametersValue(uri.toString(), "data");
            // With no data parameter, the previously stored jump data is not cleared, so a later
            // GarouterStart may read data left by an earlier link.
            if (!TextUtils.isEmpty(data)) {
                // Base64.decode throws IllegalArgumentException on malformed input, and this
                // method does not catch it; only UnsupportedEncodingException from the UTF-8
                // conversion is handled.
                byte[] bytes = android.util.Base64.decode(data.getBytes(), android.util.Base64.DEFAULT);
                try {
                    sharedUtils.setJumpData(new String(bytes, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 获取URL中的参数值
     *
     * @param url  一串字符串
     * @param name 要获取值的key
     */
    public static String getUriParametersValue(String url, String name) {
        String allParame = url.substring(url.indexOf("?") + 1);
        String[] parames = allParame.split("&");
        for (int i = 0; i < parames.length; i++) {
            // The match needs the key followed by "=", so a key "datax" does not match "data", and
            // when a key repeats, the first pair wins.
            if (parames[i].startsWith(name + "="))// 检查字符串是否以指定的前缀开始
                return parames[i].substring(name.length() + 1);
        }
        // A missing key gives an empty string, not null, which ParseData tests with
        // TextUtils.isEmpty.
        return "";
    }

    /*
     *H5唤起APP
     */
    public static void GarouterStart(Activity context) {
        // Any exception below, such as a JSONException from unparsable jump data or a null
        // MainPageActivity.mGroup, is caught at the end; nothing further is started and no error
        // reaches the caller.
        try {
            // Logged-in users go straight to every listed destination. Logged out, only car
            // details, the car market and home open directly, the shop and user pages go through
            // FastLoginActivity, and the auction detail starts nothing.
            if (sharedUtils.getIsLogin()) {
                if ("CarInfoDetailAuction".equals(sharedUtils.getJumpUrl())) {
                    //竞拍车详情
                    Intent mIntent = new Intent(context, BiddingCarDetailsActivity.class);
                    // The auction page gets the car id as a string under "carid" plus "bid";
                    // optString yields an empty string for a missing key instead of throwing.
                    JSONObject jumpData = new JSONObject(sharedUtils.getJumpData());
                    mIntent.putExtra("id", jumpData.optString("carid"));
                    mIntent.putExtra("bid", jumpData.optString("bid"));
                    context.startActivity(mIntent);

                } else if ("CarInfoDetail".equals(sharedUtils.getJumpUrl())) {
                    //车详情
                    Intent mIntent = new Intent(context, CarDetailsActivity.class);
                    JSONObject jumpData = new JSONObject(sharedUtils.getJumpData());
                    // Unlike the auction page, this page gets "id" as an int; optInt yields 0 when
                    // the key is missing or not numeric.
                    mIntent.putExtra("id", jumpData.optInt("id"));
                    context.startActivity(mIntent);
                } else if ("trucks".equals(sharedUtils.getJumpUrl())) {
                    //车市场
                    Intent createGroup = new Intent(BroadcastUtils.BROADCAST_STARTBUYFRAGMENT);
                    // No activity is started for this target: the main page's static radio group
                    // is switched and a local broadcast is sent, so MainPageActivity must already
                    // have set mGroup.
                    MainPageActivity.mGroup.check(R.id.radio_two);
                    createGroup.putExtra("type", "web");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(createGroup);
                } else if ("home".equals(sharedUtils.getJumpUrl())) {
                    //首页
                    sharedUtils.setIsFromH5(false);
                    // Only the home target clears the from-H5 flag set by ParseData; every other
                    // target leaves it true.
                    Intent mainintent = new Intent(context, MainPageActivity.class);
                    MainPageActivity.mGroup.check(R.id.radio_one);
                    context.startActivity(mainintent);
                } else if ("myOrder".equals(sharedUtils.getJumpUrl())) {
                    //我的订单
                    Intent orderIntent = new Intent(context, MyNewOrderActivity.class);
                    context.startActivity(orderIntent);


                } else if ("myPurchase".equals(sharedUtils.getJumpUrl())) {
                    //我的求购
                    Intent intent = new Intent(context, MyAskBuyListActivity.class);
                    context.startActivity(intent);

                } else if ("quickSellTruck".equals(sharedUtils.getJumpUrl())) {
                    //列表交易-急售车
                    Intent intent = new Intent(context, SelectCarTypeActivity.class);
                    // The extra sellingcarsTag 1 is all that separates this target from
                    // appointmentSellTruck, which opens the same activity without it.
                    intent.putExtra("sellingcarsTag", 1);
                    context.startActivity(intent);

                } else if ("appointmentSellTruck".equals(sharedUtils.getJumpUrl())) {
                    //列表交易-我要卖车
                    Intent intent = new Intent(context, SelectCarTypeActivity.class);
                    context.startActivity(intent);
                } else if ("myCoupon".equals(sharedUtils.getJumpUrl())) {
                    //代金券提示
                    Intent intent = new Intent(context, MyTicketActivity.class);
                    context.startActivity(intent);
                } else if ("openShop".equals(sharedUtils.getJumpUrl())) {
                    // The shop target starts nothing here and leaves the next step to
                    // JsInterfacAppFunction.getUserShopStatus.
                    JsInterfacAppFunction.getUserShopStatus(context);
                }
            }  else {
                if ("CarInfoDetail".equals(sharedUtils.getJumpUrl())) {
                    //车详情
                    Intent mIntent = new Intent(context, CarDetailsActivity.class);
                    JSONObject jumpData = new JSONObject(sharedUtils.getJumpData());
                    mIntent.putExtra("id", jumpData.optInt("id"));
                    context.startActivity(mIntent);
                } else if ("trucks".equals(sharedUtils.getJumpUrl())) {
                    //车市场
                    Intent createGroup = new Intent(BroadcastUtils.BROADCAST_STARTBUYFRAGMENT);
                    MainPageActivity.mGroup.check(R.id.radio_two);
                    createGroup.putExtra("type", "web");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(createGroup);
                } else if ("home".equals(sharedUtils.getJumpUrl())) {
                    //首页
                    sharedUtils.setIsFromH5(false);
                    Intent mainintent = new Intent(context, MainPageActivity.class);
                    MainPageActivity.mGroup.check(R.id.radio_one);
                    context.startActivity(mainintent);
                }else if ("openShop".equals(sharedUtils.getJumpUrl())) {
                    Intent intent = new Intent(context, FastLoginActivity.class);
                    // The login screen's target is passed through static fields rather than intent
                    // extras, so they are set before startActivity and stay set until overwritten.
                    FastLoginActivity.jumpName = "我的店铺";
                    FastLoginActivity.mark = 0;
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, FastLoginActivity.class);
                    if ("myOrder".equals(sharedUtils.getJumpUrl())) {
                        //我的订单
                        FastLoginActivity.jumpName = "我的订单";
                    } else if ("myPurchase".equals(sharedUtils.getJumpUrl())) {
                        //我的求购
                        FastLoginActivity.jumpName = "我的求购";
                    } else if ("quickSellTruck".equals(sharedUtils.getJumpUrl())) {
                        //列表交易-急售车
                        FastLoginActivity.jumpName = "底部卖车";
                    } else if ("appointmentSellTruck".equals(sharedUtils.getJumpUrl())) {
                        //列表交易-我要卖车
                        FastLoginActivity.jumpName = "预约卖车";
                    } else if ("myCoupon".equals(sharedUtils.getJumpUrl())) {
                        //代金券提示
                        FastLoginActivity.jumpName = "我的代金券";
                    } else {
                        // Unknown hosts, including CarInfoDetailAuction when logged out, end here,
                        // and the intent built above is never started.
                        return;
                    }
                    // mark is 0 for every login-gated target, the same as for openShop above.
                    FastLoginActivity.mark = 0;
                    context.startActivity(intent);
                }
            }
        } catch (Exception ignored) {

        }
    }
}
