/*
 * Starts background upload services and looks up a phone number from the server. The submit
 * methods pack image paths, optional names and a target string into an Intent and start a service.
 * getCSH sends the number through requestGetCSH and always answers through call.success, passing
 * either the returned number or the one it was given. The static tell holds the latest number and
 * is shared by every getCSH call, so overlapping requests overwrite each other's value.
 */
package com.nordero.woniu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nordero.woniu.activity.BaseUpImageService;
import com.nordero.woniu.activity.UpChatImageAnewService;
import com.nordero.woniu.activity.UpImageAuthcarService;
import com.nordero.woniu.activity.UpXingShiZhengService;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公用的方法
 */
public class CommonUtils {
    /**
     * 电话数据
     */
    private static String tell="";


    public static void submitImages(Activity activity, ArrayList<String> applylist, ArrayList<String> namelist, String to){
        // Lists go under "applylist" and "namelist", the target under "to"; each call sends a new
        // Intent, so a service that is already running receives it as another start command.
        Intent image = new Intent(activity, BaseUpImageService.class);
        image.putStringArrayListExtra("applylist", applylist);
        image.putStringArrayListExtra("namelist", namelist);
        image.putExtra("to", to);
        activity.startService(image);
    }

    public static void submitImagesAuthcar(Activity activity, ArrayList<String> applylist, ArrayList<String> namelist,String to){
        // Same extras as submitImages, sent to UpImageAuthcarService instead.
        Intent image = new Intent(activity, UpImageAuthcarService.class);
        image.putStringArrayListExtra("applylist", applylist);
        image.putStringArrayListExtra("namelist", namelist);
        image.putExtra("to",to);
        activity.startService(image);
    }

    public static void submitChatImages(Activity activity, ArrayList<String> applylist,String to){
        // Only paths are sent; there is no name list.
        Intent image = new Intent(activity, UpChatImageAnewService.class);
        image.putStringArrayListExtra("applylist", applylist);
        image.putExtra("to", to);
        activity.startService(image);
    }

    /**
     * 上传单张图片
     * @param activity
     * @param apply
     * @param name
     * @param to
     */
    public static void submitImage(Activity activity, String apply,String name,String to,String actionName){
        // Single-image variant with plain string extras, plus "actionName".
        Intent image = new Intent(activity, UpXingShiZhengService.class);
        image.putExtra("apply", apply);
        image.putExtra("name", name);
        image.putExtra("to",to);
        image.putExtra("actionName",actionName);
        activity.startService(image);
    }
    /**
     * 获取CSH
     */
    public static void getCSH(String tel,String action,String myScene,String source, Context context, final SystemUtils.getAllCall call){
        // A null or empty number becomes "", so tell is never null before the request.
        tel=TextUtils.isEmpty(tel)?"":tel;
        // Seeds tell with the caller's number so every fallback below returns it.
        tell=tel;
        HttpRequestUtils.requestGetCSH(
                tel
                , myScene
                , action
                , source
                , new LodingAsyncHttpResponseHandler
                        (true, context) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // Decodes the body with the platform default charset.
                        String responseString = new String(responseBody);
                        JSONObject json = null;
                        try {
                            json = new JSONObject(responseString);
                            String resCode = json.optString("resCode");
                            // resCode "1" is the only success; any other code returns the caller's
                            // number with an empty isDirectSeed.
                            if ("1".equals(resCode)) {
                                String data = json.optString("data");
                                String isDirectSeed = json.optJSONObject("backup").optString("isDirectSeed");

                                tell=data;
                                // 长度超过15的是加密后的号码，需要先解密
                                if (tell.length()>15){
                                    tell= DesPlus.decode("YOUR_KEY",tell);
                                    call.success(tell,isDirectSeed);
                                }else {
                                    call.success(tell,isDirectSeed);
                                }
                                LogUtil.d("打印数据isDirectSeed = "+isDirectSeed+"  data = "+tell);
                            } else {
                                call.success(tell,"");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unparseable JSON also falls back to the caller's number.
                            call.success(tell,"");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // A network failure still calls success, so call never sees a separate
                        // failure path.
                        call.success(tell,"");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        LogUtil.d("onFinish电话号码 = "+tell);
                    }
                });
    }
}
