/*
 * Uploads car-certification images to Qiniu and reports the outcome by a BROADCASTPIC broadcast
 * with an "isok" flag. Paths inside external storage are uploaded under keys built from their
 * index and the matching namelist entry. Other non-empty paths are counted by their existing name
 * without uploading, and empty slots blank the same index in AddAuthCarActivity.imagenameList.
 * Both kinds of entry land in the static AddAuthCarActivity.images, and the true broadcast goes
 * out when its size reaches the number of non-empty paths.
 */
package com.nordero.woniu.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.nordero.woniu.mainmy.authcar.AddAuthCarActivity;
import com.nordero.woniu.utils.BroadcastUtils;
import com.qiniu.JSONObjectRet;
import com.qiniu.PutExtra;
import com.qiniu.ResumableIO;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 七牛上传车认证图片
 */
public class UpImageAuthcarService extends Service {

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

			doResumableUpload(true, applyList, namelist, extra, intent.getStringExtra("to"));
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
	public void doResumableUpload(Boolean isResumble, List<String> applyList, List<String> namelist, PutExtra extra, String to) {
		// Cleared so its size counts only this batch.
		AddAuthCarActivity.images.clear();
		isbreak = true;
		int count = 0;
		for (int i = 0; i < applyList.size(); i++) {
			if (!TextUtils.isEmpty(applyList.get(i))) {
				count += 1;
			}
		}
		for (int i = 0; i < applyList.size(); i++) {
			if (isbreak == true) {
				// Only files under the external storage directory are uploaded; namelist must be
				// at least as long as applyList, since both are read at the same index.
				if (!TextUtils.isEmpty(applyList.get(i))
						&& applyList.get(i).contains(Environment.getExternalStorageDirectory().getPath() + File.separator)) {
					final int finalI = i;
					final int finalMSize = count;
					final String key = i + "_" + namelist.get(i);
					Log.d("======七牛name=", key);
					PutExtra fileExtra = new PutExtra();
					fileExtra.notify = extra.notify;
					fileExtra.params = new HashMap<>();
					fileExtra.params.put("x:a", "bb");
					ResumableIO.putFile(this, to, key, applyList.get(i), fileExtra, new JSONObjectRet() {
						@Override
						public void onFailure(Exception ex) {
							// 接收失败数据
							System.out.println("FAIL");
							Intent intent = new Intent();
							intent.setAction(BroadcastUtils.BROADCASTPIC);
							intent.putExtra("isok", false);
							sendBroadcast(intent);
							isbreak = false;
						}

						@Override
						public void onSuccess(JSONObject arg0) {

							AddAuthCarActivity.images.add(key);
							// Replaces the name at this file's index with the uploaded key, so
							// each slot of the activity's list holds its stored object's key.
							AddAuthCarActivity.imagenameList.set(finalI, key);
							if (AddAuthCarActivity.images.size() == finalMSize) {
								Intent intent = new Intent();
								intent.setAction(BroadcastUtils.BROADCASTPIC);
								intent.putExtra("isok", true);
								sendBroadcast(intent);
							}
						}

						@Override
						public void onProcess(long current, long total) {
							long percent = current * 10000 / total;
						}

						@Override
						public void onPause(Object tag) {
							System.out.println("PAUSE");
						}
					});
				} else if (!TextUtils.isEmpty(applyList.get(i))) {
					// With two non-empty paths, one local and one not, count is 2: this branch
					// adds one name, and the local upload's success adds the second and sends the
					// broadcast. If no path is local, the broadcast is sent here without any
					// upload.
					AddAuthCarActivity.images.add(namelist.get(i));
					if (AddAuthCarActivity.images.size() == count) {
						Intent intent = new Intent();
						intent.setAction(BroadcastUtils.BROADCASTPIC);
						intent.putExtra("isok", true);
						sendBroadcast(intent);
					}
				} else {
					// An empty slot gets its name blanked, so no earlier name stays at this index.
					AddAuthCarActivity.imagenameList.set(i, "");
				}
			}
		}
	}

}
