/*
 * Uploads one image, whose failure toast names a driving licence, to Qiniu under a key from
 * PathManager.getQiNinPath and reports the result with a BROADCAST_NEW_TRAVELPIC broadcast. The
 * "name" extra is read, but the key does not come from it. A success broadcast carries the key in
 * "key", a failure broadcast has no "key" extra, and an empty path sends no broadcast at all.
 */
package com.nordero.woniu.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.PathManager;
import com.nordero.woniu.utils.ToastUtils;
import com.qiniu.JSONObjectRet;
import com.qiniu.PutExtra;
import com.qiniu.ResumableIO;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 七牛上传行驶证图片
 */
public class UpXingShiZhengNewService extends Service {

    /**
     * Static and overwritten by each upload. getTokenKey reads its current value; each success
     * broadcast carries the key of its own upload.
     */
    private static String key;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a system restart, starts no upload.
        if (null != intent) {
            String apply = intent.getStringExtra("apply");
            String name = intent.getStringExtra("name");

            PutExtra extra = new PutExtra();
            extra.notify = new PutExtra.INotify() {
                @Override
                public void onSuccessUpload(final PutExtra extra) {
                    try {
                        if (!extra.isFinishAll()) {
                            extra.toJSON();
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            };
            doResumableUpload(apply, name, extra, intent.getStringExtra("to"));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * @param apply   图片地址
     * @param name    图片名称
     */
    public void doResumableUpload(String apply, String name, PutExtra extra, String to) {

        if (!TextUtils.isEmpty(apply)) {
            key = PathManager.getQiNinPath();
            Log.d("======七牛name=", key);
            // Captured in a local so the callback is unaffected when a later call overwrites the
            // static field.
            final String uploadKey = key;
            // The params are set on the same extra built in onStartCommand, alongside its notify
            // callback.
            extra.params = new HashMap<>();
            extra.params.put("x:a", "bb");
            ResumableIO.putFile(this, to, key, apply, extra, new JSONObjectRet() {
                @Override
                public void onFailure(Exception ex) {
                    // 接收失败数据
                    System.out.println("FAIL");
                    ToastUtils.showShort("行驶证上传失败,请再次上传");
                    Intent intent = new Intent();
                    // Receivers can tell a failure from a success by the missing "key" extra.
                    intent.setAction(BroadcastUtils.BROADCAST_NEW_TRAVELPIC);
                    sendBroadcast(intent);
                }

                @Override
                public void onSuccess(JSONObject arg0) {
                    Intent intent = new Intent();
                    intent.setAction(BroadcastUtils.BROADCAST_NEW_TRAVELPIC);
                    intent.putExtra("key", uploadKey);
                    sendBroadcast(intent);
                }

                @Override
                public void onProcess(long current, long total) {
                    // 1 of 4 bytes sent gives 2500, that is 25.00 percent.
                    long percent = current * 10000 / total;
                }

                @Override
                public void onPause(Object tag) {
                    System.out.println("PAUSE");
                }

            });
        }
    }

    /**
     * Null until the first non-empty upload starts; afterwards, the key of the latest one started.
     */
    public static String getTokenKey() {
        return key;
    }

}
