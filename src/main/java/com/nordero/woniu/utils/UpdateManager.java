/*
 * Checks a server for a newer app version and, if the user agrees, downloads the APK and hands it
 * to the package installer. checkUpdate parses the response and compares the server version with
 * the installed versionCode. It records the outcome in tag and the download url in a field, and
 * the dialog's click handler reads both later. Accepting an update runs downLoadApk, which streams
 * the file on a worker thread while driving a progress dialog, then launches the install. Failures
 * are posted to updateHandler so the toast appears on the handler's thread.
 */
package com.nordero.woniu.utils;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.MyAsyncHttpResponseHandler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {
	private Context mContext;
	private AlertView mAlertView;
	private String url;
	/**
	 * 0 when the server offered a newer version, 1 when already current; selects how
	 * AlertViewItemClick treats the confirm button.
	 */
	private int tag;
	
	private static final int DOWN_FAILED = 1;
	private static final int CHECK_FRILED = 2;
	
	public UpdateManager(Context context) {
		mContext = context;
	}
	
	public void checkUpdate() {
		HttpRequestUtils.requestHttpCheckUpdate(new MyAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					JSONObject json = new JSONObject(new String(arg2));
					String resCode = json.optString("resCode");
					// Any resCode other than "1" is ignored silently, as is a failed request; only
					// JSONException is caught here, and version must parse as an integer for
					// Integer.valueOf.
					if("1".equals(resCode)) {
						JSONObject object = json.optJSONObject("repBody");
						String version = object.optString("version");
						url = object.optString("url");
						String mes;
						// Only a strictly greater server version counts, e.g. server "12" against
						// installed 11 sets tag 0; equal or lower shows the already-latest
						// message.
						if(Integer.valueOf(version) > getVersionCode()) {
							tag=0;
							mes = "检测到最新版本,您是否需要更新?";
						} else {
							tag=1;
							mes = "您当前已是最新版本,无需更新";
						}
						mAlertView = new AlertView("检测更新", mes, "取消", new String[]{"确定"}, null, mContext, AlertView.Style.Alert,new AlertViewItemClick());
						mAlertView.setCancelable(false);
						mAlertView.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			}
		});
	}
	
	class AlertViewItemClick implements OnAlertItemClickListener {


		@Override
		public void onAlertItemClick(Object o, int position) {
			// Position -1 is the cancel button and 0 the single confirm button; confirm downloads
			// only when tag is 0, otherwise both just dismiss.
			if(tag==0){
				if (position == -1) {
					// 点击取消按钮时 消失对话框
					mAlertView.dismiss();
				} else {
					mAlertView.dismiss();
					// 执行更新操作
					downLoadApk(url);
				}
			}else if(tag==1){
				if (position == -1) {
					// 点击取消按钮时 消失对话框
					mAlertView.dismiss();
				} else if(position == 0){
					mAlertView.dismiss();
				}
			}
			
		}

	}
	
	private int getVersionCode() {
		// Stays 0 if the package lookup fails, so any positive server version is then treated as
		// newer.
		int version = 0;
		try {
			version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
	protected void downLoadApk(final String down_url) {
		final ProgressDialog pd; //下载进度条对话框
		pd = new ProgressDialog(mContext);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//设置进度条对话框样式
		pd.setMessage("正在下载更新");
		pd.setCancelable(false);
		pd.show();
		
        new Thread() {
            @Override
            public void run() {
                try {
                    // Download, a fixed 3-second pause and the install intent all run on this
                    // worker thread; an exception from any step dismisses the dialog and posts
                    // DOWN_FAILED.
                    File file = getFileFromServer(down_url,pd);
                    sleep(3000);
                    installApk(file);
                    pd.dismiss(); //结束掉进度条对话框
                } catch (Exception e) {
                	pd.dismiss(); //结束掉进度条对话框
                    Message message = new Message();
                    message.what = DOWN_FAILED;
                    updateHandler.sendMessage(message);
                    e.printStackTrace();
                }
            }
        }.start();
		
		
	}
	
	/**
	 * Created when the manager is constructed, so it binds to that thread's Looper; construction
	 * must happen on a thread that has one, normally the main thread, for the failure toasts to
	 * show.
	 */
	private Handler updateHandler = new Handler() {
		public void handleMessage(final android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			//下载失败
			case DOWN_FAILED:
				Toast.makeText(mContext, "下载新版本失败", Toast.LENGTH_SHORT).show();
				break;
			//检查更新失败
			case CHECK_FRILED:
				Toast.makeText(mContext, "检查更新失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	private static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
            //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                URL url = new URL(path);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5000);
                //获取到文件的大小
                pd.setMax(conn.getContentLength());
    			float pdFileSize;	//pd文件的大小,只是因为下面setProgressNumberFormat打印的size里面要用到,所以放到循环外先算出来，提高效率
    			pdFileSize = conn.getContentLength() / 1024f / 1024f;   //单位M
                
                InputStream is = conn.getInputStream();
                // Always written to updata.apk in the root of external storage, replacing any
                // earlier download of the same name.
                File file = new File(Environment.getExternalStorageDirectory(), "updata.apk");
                FileOutputStream fos = new FileOutputStream(file);
                BufferedInputStream bis = new BufferedInputStream(is);
                byte[] buffer = new byte[1024];
                int add = 0;
                int len ;
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    add += len;
                    pd.setProgress(add);
                    // Shows downloaded and total size in megabytes, e.g. 3145728 of 10485760 bytes
                    // reads "3.0M/10.0M".
                    pd.setProgressNumberFormat(String.format("%1.1fM/%2.1fM", add/ 1024f / 1024f, pdFileSize));
                }
                fos.close();
                bis.close();
                is.close();
                return file;
            } else {
                return null;
            }
        }

		private void installApk(File file) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// Opens the saved file through a file Uri with the package-archive MIME type so the
			// system installer handles it.
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			mContext.startActivity(intent);
		}

}
