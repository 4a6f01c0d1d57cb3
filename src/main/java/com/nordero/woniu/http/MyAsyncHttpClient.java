/*
 * Adds three headers before each get or post. userData is Base64 of a device and user JSON, built
 * on the first request and cached in a static field shared by all instances. api_auth and apiAuth
 * each carry a freshly DES-encoded timestamp.
 */
package com.nordero.woniu.http;

import android.text.TextUtils;

import com.nordero.woniu.utils.DesPlus;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.Base64;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAsyncHttpClient extends AsyncHttpClient {

    /**
     * Public and static, so it can be cleared from outside. This class only fills it when it is
     * blank or whitespace.
     */
    public static String UserInfo_Base64 = "";

    @Override
    public RequestHandle get(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        if (TextUtils.isEmpty(UserInfo_Base64.trim())) {
            String jsonStr = getDefaultHeaderValue();
            // NO_WRAP keeps line breaks out of the header value.
            UserInfo_Base64 = Base64.encodeToString(jsonStr.getBytes(), Base64.NO_WRAP);
            LogUtil.d("UserInfo_Base64 = " + UserInfo_Base64);
            LogUtil.d("jsonStr = " + jsonStr);
        }

        addHeader("userData", UserInfo_Base64);
        // getStringTime is called once per header, so the two values are encoded separately and
        // can differ if the millisecond changes between the calls.
        addHeader("api_auth", getStringTime());
        addHeader("apiAuth", getStringTime());

        return super.get(url, params, responseHandler);
    }

    @Override
    public RequestHandle get(String url, ResponseHandlerInterface responseHandler) {
        if (TextUtils.isEmpty(UserInfo_Base64.trim())) {
            String jsonStr = getDefaultHeaderValue();
            UserInfo_Base64 = Base64.encodeToString(jsonStr.getBytes(), Base64.NO_WRAP);
            LogUtil.d("UserInfo_Base64 = " + UserInfo_Base64);
            LogUtil.d("jsonStr = " + jsonStr);
        }

        addHeader("userData", UserInfo_Base64);
        addHeader("api_auth", getStringTime());
        addHeader("apiAuth", getStringTime());

        return super.get(url, responseHandler);
    }

    @Override
    public RequestHandle post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        // Same as the get overloads, but without the debug log of the header value.
        if (TextUtils.isEmpty(UserInfo_Base64.trim())) {
            String jsonStr = getDefaultHeaderValue();
            UserInfo_Base64 = Base64.encodeToString(jsonStr.getBytes(), Base64.NO_WRAP);
        }

        addHeader("userData", UserInfo_Base64);
        addHeader("api_auth", getStringTime());
        addHeader("apiAuth", getStringTime());

        return super.post(url, params, responseHandler);
    }

    /**
     * If a JSONException occurs, the method returns "". Base64 of no bytes is also "", so the
     * cache stays blank and is rebuilt on the next request.
     */
    private String getDefaultHeaderValue() {
        String jsonStr = "";

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("phoneModel", SystemUtils.getMobileModel());
            jsonObject.put("sysVersion", SystemUtils.getMobileSysVersion());
            jsonObject.put("w_and_h", SystemUtils.getScreenWidth(null) + "*" + SystemUtils.getScreenHeight(null));
            jsonObject.put("version", SystemUtils.getVersionName());
            JSONObject object = new JSONObject();
            object.put("province", sharedUtils.getLocationProvince());
            object.put("city", sharedUtils.getLocationCity());
            object.put("district", sharedUtils.getLocationDistrict());
            object.put("detailsAddress", sharedUtils.getLocationAddress());
            jsonObject.put("userAddress", object);
            jsonObject.put("network", SystemUtils.getNetworkType());
            jsonObject.put("comeFrom", "az_WN");

            // A stored user id of 0 is sent as an empty string.
            if (sharedUtils.getUserId() == 0) {
                jsonObject.put("userId", "");
            } else {
                jsonObject.put("userId", sharedUtils.getUserId());
            }

            jsonObject.put("UUID", sharedUtils.getSzImei());

            jsonStr = jsonObject.toString();

            LogUtil.d("测试值 : " + jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * Builds a fresh JSON string on each call and neither reads nor updates UserInfo_Base64.
     */
    public String getHeaderValue() {
        return getDefaultHeaderValue();
    }


    /**
     * Adds the long stored under "locationtime" to the current milliseconds, then DES-encodes the
     * decimal text. Example: now 1000000 with a stored -500 encodes "999500".
     */
    private String getStringTime() {//获取请求加密字段
        Date date = new Date();
        long lastTime = date.getTime();

        long time = sharedUtils.getLong("locationtime");
        long newTime = lastTime + time;

        String timeStr = newTime + "";

        return DesPlus.encode("YOUR_DES_KEY", timeStr);
    }

}
