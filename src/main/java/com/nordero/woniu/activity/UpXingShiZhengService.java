/*
 * Uploads one image to Qiniu under the exact name the caller supplies and reports the result with
 * a broadcast whose action the caller chooses in "actionName". A success puts that name in the
 * "key" extra, a failure puts an empty string there, and an empty path sends nothing.
 */
package com.nordero.woniu.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.nordero.woniu.utils.ToastUtils;
import com.qiniu.JSONObjectRet;
import com.qiniu.PutExtra;
import com.qiniu.ResumableIO;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 七牛上传图片，结果以 actionName 广播
 */
public class UpXingShiZhengService extends Service {

	/**
	 * Static and overwritten by each upload. getTokenKey reads its
	 * current value.
	 */
	private static String key;
	private int tag;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (null != intent) {
			String apply = intent.getStringExtra("apply");
			String name  = intent.getStringExtra("name");
			// -1 when the intent carries no "tag".
			tag = intent.getIntExtra("tag",-1);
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
			doResumableUpload(apply, name, extra, intent.getStringExtra("to"),intent.getStringExtra("actionName"));
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 断点调用方法
	 *
	 * @param apply
	 *            图片地址
	 * @param name
	 *            图片名称
	 */
	public void doResumableUpload(String apply, String name, PutExtra extra, String to, String actionName) {
			if (!TextUtils.isEmpty(apply)) {
				key = name;
				Log.d("======七牛name=", key);
				extra.params = new HashMap<>();
				extra.params.put("x:a", "bb");
				ResumableIO.putFile(this, to, key, apply, extra, new JSONObjectRet() {
					@Override
					public void onFailure(Exception ex) {
						// 接收失败数据
						System.out.println("FAIL");
						ToastUtils.showShort("图片失败,请再次上传");
						Intent intent = new Intent();
						intent.setAction(actionName);
						// An empty "key" lets a receiver on the same action tell failure from
						// success.
						intent.putExtra("key", "");
						sendBroadcast(intent);
					}

					@Override
					public void onSuccess(JSONObject arg0) {
						Intent intent = new Intent();
						intent.setAction(actionName);
						// Uses the name parameter rather than the static key, so each broadcast
						// reports its own upload even if another call has since overwritten the
						// field.
						intent.putExtra("key", name);
						sendBroadcast(intent);
					}

					@Override
					public void onProcess(long current, long total) {
						// 3 of 10 bytes gives 3000.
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
	 * Returns the name of the latest non-empty upload started, or null before any.
	 */
	public static String getTokenKey() {
		return key;
	}

}
