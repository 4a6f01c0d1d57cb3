/*
 * Uploads a list of images one at a time to Qiniu storage and reports the resulting names once
 * every entry is done. uploadMutliFiles resets the per-batch state held in the fields, then
 * updateImage handles the entry at index num. Local paths are uploaded with ResumableIO under a
 * numbered key, while http or https entries pass through under their given name. Each success
 * advances num and continues with the next entry, so the fields belong to one batch at a time and
 * a second call on the same instance mid-batch overwrites them. upLoadImgae is a separate
 * single-file upload that touches none of this state.
 */
package com.nordero.woniu.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.nordero.woniu.base.MyApplication;
import com.qiniu.JSONObjectRet;
import com.qiniu.PutExtra;
import com.qiniu.ResumableIO;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpLoadImageUtils {
    private Context context;
    private String token;
    private PutExtra extra;
    /**
     * Index of the entry currently being handled; it also becomes the prefix of the uploaded key.
     */
    private int num;
    private ArrayList<String> filesUrls;
    private ArrayList<String> imagesNames;
    private ArrayList<String> nameList;

    public UpLoadImageUtils() {
        context = MyApplication.getContext();
    }

    // 上传图片
    public void uploadMutliFiles(ArrayList<String> files, ArrayList<String> nameList, String token, final UploadMutliListener uploadMutliListener) {
        synchronized (this) {
            // Null or empty lists fail at once through the listener; nameList must also hold at
            // least as many entries as files, since updateImage indexes it with the same num.
            if (null == files || files.size() == 0 || null == nameList || nameList.size() == 0) {
                uploadMutliListener.onUploadMutliFail("图片上传失败");
                return;
            }
            this.token = token;
            num = 0;
            filesUrls = files;
            this.nameList = nameList;
            // Pre-sized with a slot per file so updateImage can set() by index; empty paths get an
            // empty placeholder that is overwritten when that entry is processed.
            imagesNames = new ArrayList<>(files.size());
            for (int i = 0; i < files.size(); i++) {
                String path = files.get(i);
                LogUtil.e("uploadMutliFiles(UpLoadImageUtils.java:65)" + path + ":" + i);
                if (TextUtils.isEmpty(path)) {
                    imagesNames.add(i, "");
                } else {
                    imagesNames.add(i, path);
                }
            }
            extra = new PutExtra();
            extra.notify = new PutExtra.INotify() {

                @Override
                public void onSuccessUpload(PutExtra extra) {
                    // Nothing more is done once the whole upload has finished; otherwise a
                    // JSONException from toJSON is reported as a batch failure.
                    if (extra.isFinishAll()) {
                        return;
                    }
                    try {
                        extra.toJSON();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        uploadMutliListener.onUploadMutliFail("图片上传失败");
                    }
                }
            };

            // 开始上传
            updateImage(uploadMutliListener);
        }
    }

    private void updateImage(final UploadMutliListener uploadMutliListener) {

        final String url = filesUrls.get(num);
        LogUtil.d("第" + num + "张:" + url);
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            // 如果是本地图片需要上传到七牛
            final String name = num + "_" + nameList.get(num);
            // The key is the index plus the given name, e.g. entry 0 named "a.jpg" is stored as
            // "0_a.jpg", and that key replaces the path in the result list.
            imagesNames.set(num, name);
            // A fresh params map is built for each file, always carrying the same fixed custom
            // parameter.
            extra.params = new HashMap<>();
            extra.params.put("x:a", "bb");
            ResumableIO.putFile(context, token, name, url, extra, new JSONObjectRet() {
                @Override
                public void onProcess(final long current, final long total) {
                }

                @Override
                public void onSuccess(JSONObject arg0) {
                    LogUtil.d("第" + num + "张:" + url + "\t上传成功!");
                    num++;
                    if (num < filesUrls.size()) {
                        // The next upload is scheduled 500 ms later on a Handler bound to the
                        // Looper of the thread delivering onSuccess, rather than started inside
                        // this callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateImage(uploadMutliListener);
                            }
                        }, 500);
                    } else {
                        // 到达最后一张图
                        uploadMutliListener.onUploadMutliSuccess(imagesNames);
                    }
                }

                @Override
                public void onFailure(Exception ex) {
                    // A failed file ends the batch: no further entries are tried and
                    // onUploadMutliFail receives the exception message.
                    LogUtil.e("第" + num + "张上传失败!" + ex.getMessage());
                    // 回调失败
                    uploadMutliListener.onUploadMutliFail(ex.getMessage());
                }

                @Override
                public void onPause(Object token) {
                }

            });
        } else {
            // 是网络图片，直接返回路径
            imagesNames.set(num, nameList.get(num));
            num++;
            if (num < filesUrls.size()) {
                updateImage(uploadMutliListener);
            } else {
                // 到达最后一张图
                uploadMutliListener.onUploadMutliSuccess(imagesNames);
            }
        }
    }

    /**
     * 上传图片
     */
    public void upLoadImgae(Context context, String token, String key, String filePath, PutExtra extra, final UploadListener uploadListener) {

        // Uses the context, key and extra passed in rather than the instance fields, and with a
        // null listener the outcome is simply not reported.
        ResumableIO.putFile(context, token, key, filePath, extra, new JSONObjectRet() {
            @Override
            public void onProcess(final long current, final long total) {
            }

            @Override
            public void onSuccess(JSONObject arg0) {
                if (uploadListener != null) {
                    uploadListener.onUploadSuccess();
                }
            }

            @Override
            public void onFailure(Exception ex) {
                if (uploadListener != null) {
                    uploadListener.onUploadFail(ex.getMessage());
                }
            }

            @Override
            public void onPause(Object token) {
            }
        });
    }

    /**
     * 上传多张图片回调
     */
    public interface UploadMutliListener {
        public void onUploadMutliSuccess(ArrayList<String> imageNames);

        public void onUploadMutliFail(String msg);
    }

    /**
     * 上传单张图片回调
     */
    public interface UploadListener {
        public void onUploadSuccess();

        public void onUploadFail(String msg);
    }

}
