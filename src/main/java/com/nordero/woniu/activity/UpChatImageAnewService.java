/*
 * Uploads a batch of chat images to Qiniu with ResumableIO and reports the outcome by broadcast.
 * onStartCommand reads the "applylist" paths and the "to" value from its intent, builds a PutExtra
 * whose notify callback every file shares, and calls doResumableUpload. That method compresses
 * each non-empty path, starts one upload per path, and collects a full URL for each success in the
 * static ChatReleaseActivity.imgNames. A BROADCASTPIC broadcast carries "isok" true once all
 * expected files are in, or false from a failure.
 */
package com.nordero.woniu.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.mainmy.chat.ChatReleaseActivity;
import com.nordero.woniu.utils.BitmapUtil;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.PathManager;
import com.nordero.woniu.utils.ToastUtils;
import com.qiniu.JSONObjectRet;
import com.qiniu.PutExtra;
import com.qiniu.ResumableIO;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 七牛上传图片服务
 */
public class UpChatImageAnewService extends Service {

	/**
	 * Reset to true at the start of each batch and set false by any failure callback; new uploads
	 * are started only while it is true.
	 */
	boolean isbreak = true;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (null != intent) {
			final List<String> applyList = intent.getStringArrayListExtra("applylist");
			final List<String> namelist = intent.getStringArrayListExtra("namelist");
			PutExtra extra = new PutExtra();

			// When the library calls onSuccessUpload and the extra is not fully finished, toJSON
			// is called and its result dropped; a JSONException is only printed.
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

			doResumableUpload(true, applyList, extra, intent.getStringExtra("to"));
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
	 * @param applyList
	 *            图片地址
	 */
	public void doResumableUpload(Boolean isResumble, List<String> applyList, PutExtra extra, String to) {
		isbreak = true;
		// Cleared first so the size check in onSuccess counts only this batch's results.
		ChatReleaseActivity.imgNames.clear();
		int count = 0;
		// Replaces each non-empty path in place with its compressed copy and counts it; for
		// ["a.jpg", "", "b.jpg"] count is 2, and the empty slot is skipped here and in the loop
		// below.
		for (int i = 0; i < applyList.size(); i++) {
			if (!TextUtils.isEmpty(applyList.get(i))) {
				applyList.set(i, BitmapUtil.getCompressPicPath(this, applyList.get(i)));
				count++;
			}
		}
		final int expected = count;
		for (int i = 0; i < applyList.size(); i++) {
			if (isbreak == true && !TextUtils.isEmpty(applyList.get(i))) {

				// The index prefix keeps keys apart when two paths give the same crop name; the
				// third entry's key starts with "2_".
				final String key = i + "_" + PathManager.getCropPhotoName(applyList.get(i));
				final PutExtra fileExtra = new PutExtra();
				fileExtra.notify = extra.notify;
				fileExtra.params = new HashMap<>();
				fileExtra.params.put("x:a", "bb");

				ResumableIO.putFile(this, to, key, applyList.get(i), fileExtra, new JSONObjectRet() {
					@Override
					public void onFailure(Exception ex) {
						// 接收失败数据
						System.out.println("FAIL");
						// Every failing file shows its own toast and sends its own "isok" false
						// broadcast.
						ToastUtils.showShort("图片上传失败");

						Intent intent = new Intent();
						intent.setAction(BroadcastUtils.BROADCASTPIC);
						intent.putExtra("isok", false);
						sendBroadcast(intent);
						isbreak = false;
					}

					@Override
					public void onSuccess(JSONObject arg0) {
						// Completion is counted through the shared ChatReleaseActivity.imgNames
						// list. The success broadcast is sent when its size equals
						// the number of non-empty paths.
						ChatReleaseActivity.imgNames.add(HttpUrls.QINIU + key);
						System.out.println("url:" + HttpUrls.QINIU + key);
						if (ChatReleaseActivity.imgNames.size() == expected) {
							ToastUtils.showShort("图片上传成功");
							Intent intent = new Intent();
							intent.setAction(BroadcastUtils.BROADCASTPIC);
							intent.putExtra("isok", true);
							sendBroadcast(intent);
						}
					}

					@Override
					public void onProcess(long current, long total) {
						// Progress in hundredths of a percent: 512 of 1024 bytes gives 5000.
						long percent = current * 10000 / total;
					}

					@Override
					public void onPause(Object tag) {
						System.out.println("PAUSE");
					}

				});
			}
		}
	}

	/**
	 * A millisecond timestamp followed by one random digit from 0 to 9.
	 */
	private String getRandomFileName() {
		Random rand = new Random();
		return System.currentTimeMillis() + "" + rand.nextInt(10);
	}

}
