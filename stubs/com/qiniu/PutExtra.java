// Stand-in for the Qiniu SDK's upload parameters and progress (an upload here finishes in one piece).
package com.qiniu;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class PutExtra {
    public interface INotify {
        void onSuccessUpload(PutExtra extra);
    }

    public Map<String, String> params;
    public INotify notify;
    boolean finished;

    public boolean isFinishAll() {
        return finished;
    }

    public JSONObject toJSON() throws JSONException {
        return new JSONObject().put("finished", finished);
    }
}
