// Stand-in for the Qiniu SDK's upload callback.
package com.qiniu;

import org.json.JSONObject;

public abstract class JSONObjectRet {
    public abstract void onSuccess(JSONObject result);

    public abstract void onFailure(Exception ex);

    public abstract void onProcess(long current, long total);

    public abstract void onPause(Object tag);
}
