/*
 * Fetches configuration from the server on each call and applies it: on resCode "1" it updates
 * HttpUrls.QINIU, caches the whole data object and the banner image through sharedUtils, then
 * calls onSuccess. Any other code, bad JSON or a network failure calls onFailure instead, and a
 * null callback is allowed on every path.
 */
package com.nordero.woniu.utils;

import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.http.MyAsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ConditionUtils {
    /**
     * Carries no data; on success the values are already stored in HttpUrls and sharedUtils.
     */
    public static interface ConditionBack {
        void onSuccess();

        void onFailure();
    }

    public static void getConditionData(ConditionBack conditionBack) {

        HttpRequestUtils.requestHttpCondition(new MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Decodes the body with the platform default charset.
                String responseString = new String(responseBody);
                JSONObject json;
                try {
                    json = new JSONObject(responseString);
                    String resCode = json.optString("resCode");
                    if ("1".equals(resCode)) {
                        JSONObject data = json.optJSONObject("data");
                        String url = data.optString("qiniu_domain_name");
                        // An empty domain leaves the previous QINIU value; a non-empty domain d
                        // becomes d + "/".
                        if (!StringUtils.isEmpty(url)) {
                            HttpUrls.QINIU = url + "/";
                        }
                        sharedUtils.setCache(data.toString());
                        sharedUtils.setOwnBannerImage(data.optString("adTruckImage"));
                        // Notified only after the stores above, so the callback sees the new
                        // values.
                        if (conditionBack != null) {
                            conditionBack.onSuccess();
                        }
                    } else if (conditionBack != null) {
                        conditionBack.onFailure();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (conditionBack != null) {
                        conditionBack.onFailure();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                if (conditionBack != null) {
                    conditionBack.onFailure();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }
}
