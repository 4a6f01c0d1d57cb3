/*
 * Builds a JSON click-event record for an image view: it stamps the current time, sets a name
 * (falling back to the page string), an optional tg value and the page's simple class name. An
 * exception while filling the object is logged, and the partly filled object is still returned.
 */
package com.nordero.woniu.utils.collect.uiutil;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

public class ImageViewUtil {

    private static final String TAG = "ImageViewUtil";

    public static JSONObject imageViewInfoGenerated(String sRes, String sName, String sTG, String sPageInfo) {
        JSONObject jsonObject = null;
        long timeStamp = System.currentTimeMillis();
        try {
            jsonObject = new JSONObject();
            jsonObject.put("eventTime", timeStamp);
            if (sName != null && !TextUtils.isEmpty(sName)) {
                jsonObject.put("name", sName);
            } else {
                // If both strings are null, putting null leaves "name" out of the object.
                jsonObject.put("name", sPageInfo);
            }
            if (sTG != null) {
                jsonObject.put("tg", sTG);
            }
            jsonObject.put("event", "click");
            jsonObject.put("type", "image");
            // If sPageInfo has no '@', or its '@' comes before the last '.', substring throws, so
            // "page" is omitted and the catch logs it.
            if (sPageInfo != null) {
                // keep the part between the last '.' and the '@', e.g. the simple class name of "pkg.Name@hash"
                jsonObject.put("page", sPageInfo.substring(sPageInfo.lastIndexOf(".") + 1, sPageInfo.indexOf("@")));
            }
        } catch (Exception e) {
            Log.e(TAG, "imageViewInfoGenerated: unknown error");
        }
        return jsonObject;
    }
}
