/*
 * Uploads local images to Qiniu with the token passed in "to" and reports the outcome once, by
 * broadcast and by RxBus. The counters live in one-element arrays so the anonymous callbacks can
 * change them. The first pass counts local files and the second starts one upload per file.
 * Success is reported when the last upload succeeds; the first failure reports at once and later
 * results are dropped.
 */
package com.nordero.woniu.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.nordero.woniu.mainsellingcars.entity.ImageUpLoadEvent;
import com.nordero.woniu.utils.BroadcastUtils;
import com.qiniu.JSONObjectRet;
import com.qiniu.PutExtra;
import com.qiniu.ResumableIO;
import com.threshold.rxbus2.RxBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 七牛上传图片服务：applylist 中的本地文件以“序号_namelist 名”为 key 上传，网络地址与空位照 namelist 保留。
 * 结束后广播 BROADCASTPIC（isok、images、imageNames）并发 RxBus ImageUpLoadEvent
 */
public class BaseUpImageService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent starts no upload.
		if (null != intent) {
			upload(intent.getStringArrayListExtra("applylist"), intent.getStringArrayListExtra("namelist"),
					intent.getStringExtra("to"));
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void upload(ArrayList<String> applyList, final ArrayList<String> nameList, String token) {
		// images starts as a copy of nameList; entries whose files are uploaded are replaced by
		// their keys and the rest keep their names.
		final ArrayList<String> images = new ArrayList<>(nameList);
		final int[] pending = {0};
		final boolean[] failed = {false};
		for (String path : applyList) {
			// Empty paths and paths starting with http count as already uploaded and are skipped
			// in both passes.
			if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {
				pending[0]++;
			}
		}
		// With nothing local to send, success is reported at once with the names unchanged.
		if (pending[0] == 0) {
			report(true, images, nameList);
			return;
		}
		for (int i = 0; i < applyList.size(); i++) {
			String path = applyList.get(i);
			if (TextUtils.isEmpty(path) || path.startsWith("http")) {
				continue;
			}
			// The index prefix keeps keys apart when two slots share a name.
			String key = i + "_" + nameList.get(i);
			images.set(i, key);
			PutExtra extra = new PutExtra();
			extra.params = new HashMap<>();
			extra.params.put("x:a", "bb");
			ResumableIO.putFile(this, token, key, path, extra, new JSONObjectRet() {
				@Override
				public void onSuccess(JSONObject result) {
					// Only successes decrement the counter, so it reaches zero only once every
					// upload has succeeded.
					if (--pending[0] == 0 && !failed[0]) {
						report(true, images, nameList);
					}
				}

				@Override
				public void onFailure(Exception ex) {
					// The flag lets only the first failure report; that report carries nameList in
					// both lists, so no keys are sent.
					if (!failed[0]) {
						failed[0] = true;
						report(false, nameList, nameList);
					}
				}

				@Override
				public void onProcess(long current, long total) {
				}

				@Override
				public void onPause(Object tag) {
				}
			});
		}
	}

	private void report(boolean isOk, ArrayList<String> images, ArrayList<String> imageNames) {
		Intent intent = new Intent(BroadcastUtils.BROADCASTPIC);
		intent.putExtra("isok", isOk);
		intent.putStringArrayListExtra("images", images);
		intent.putStringArrayListExtra("imageNames", imageNames);
		sendBroadcast(intent);
		// RxBus subscribers get only the flag and the image list, not the names.
		RxBus.getInstance().post(new ImageUpLoadEvent(isOk, images));
	}
}
