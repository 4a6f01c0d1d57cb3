/*
 * Runs the main screen's startup work on behalf of MainPageActivity. The constructor does it all
 * in one pass: it handles launch extras from a push or the welcome banner, starts location,
 * registers a receiver for network and tab-switch broadcasts, sets push alias and tags by login
 * state, and starts the privacy, update, sell-description and welcome-background requests. The
 * update path runs checkUpdate, then a dialog, then upDateApk for the install-permission check,
 * then downloadAPK, which downloads with a progress dialog and installs. closeLocation must be
 * called once to undo the location client and receiver started here.
 */
package com.nordero.woniu.mainhome;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.blankj.utilcode.util.PermissionUtils;
import com.nordero.woniu.R;
import com.nordero.woniu.activity.MainPageActivity;
import com.nordero.woniu.base.MyApplication;
import com.nordero.woniu.entity.MainBannerEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.http.MyAsyncHttpClient;
import com.nordero.woniu.http.MyAsyncHttpResponseHandler;
import com.nordero.woniu.utils.ACache;
import com.nordero.woniu.utils.BannerJumpUtils;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.FileUtil;
import com.nordero.woniu.utils.GarouterUtils;
import com.nordero.woniu.utils.JpushUtils;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.MyLocationListener;
import com.nordero.woniu.utils.StringUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ThirSdkInitUtils;
import com.nordero.woniu.utils.TimeDataUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.PrivacyPolicyDialog;
import com.nordero.woniu.views.UpdateVersionDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the host activity and the location and receiver objects it starts, so that closeLocation
 * can release the same instances later.
 */
public class MainPageHelper {


    /**
     * Host activity used as the Context, as the intent source, for startActivityForResult and for
     * registering the receiver.
     */
    private MainPageActivity mContext;
    private LocationClient mLocationClient = null;
    private MyLocationListener myListener = null;
    /**
     * Kept in a field because unregisterReceiver needs the very object that was registered.
     */
    private NetBroadcastReceiver mNetBroadcastReceiver;


    /**
     * Order matters: the location client and receiver start before the network calls, and the
     * privacy dialog decides whether the update check runs now or only after consent.
     */
    public MainPageHelper(MainPageActivity mContext){
        this.mContext = mContext;
        //友盟统计
        MobclickAgent.setDebugMode(LogUtil.DEBUG);
        //友盟捕捉异常
        MobclickAgent.setCatchUncaughtExceptions(false);

        // A launch from a push notification passes its intent on for push-specific routing.
        if (mContext.getIntent()!=null&&mContext.getIntent().getBooleanExtra("isJpush",false)){
            JpushUtils.customStartActivity(mContext,mContext.getIntent());
        }
        MainBannerEntity mainBannerEntity = (MainBannerEntity) mContext.getIntent().getSerializableExtra("welcomeentity");
        if (mainBannerEntity != null){
            BannerJumpUtils.clickBanner(mainBannerEntity,mContext);
        }
        // The IMEI is filled only when none is stored yet, so later launches reuse the saved
        // value.
        if (TextUtils.isEmpty(sharedUtils.getSzImei())) {
            SystemUtils.setSzImei(mContext);
        }

        //获取该用户定位信息
        mLocationClient = new LocationClient(mContext);
        myListener = new MyLocationListener(mLocationClient);
        myListener.setisReceiver(true,mContext);
        mLocationClient.registerLocationListener(myListener);
        // The listener is registered before start so it is attached when location results begin.
        mLocationClient.start();
        //注册网络广播
        registBroadcast();

        //登录逻辑
        if (sharedUtils.getIsLogin()){
            // Each branch first clears the alias and sends the still-empty tag set, then fills
            // that same set and sends it again. For a logged-in user with id 42 in a debug build,
            // the alias becomes "00000042" and the tags are {"dev","OnlineUser"}.
            Set<String> tagSet = new LinkedHashSet<String>();
            JPushInterface. setAlias(mContext,0,"");
            JPushInterface.addTags(mContext,0, tagSet);
            if (LogUtil.DEBUG)tagSet.add("dev");
            tagSet.add("OnlineUser");
            JPushInterface.setAlias(mContext,0,"000000"+sharedUtils.getUserId());
            JPushInterface.addTags(mContext,0, tagSet);
        }else {
            // A logged-out user keeps an empty alias and gets the tags {"OfflineUser"}, plus "dev"
            // in debug builds.
            Set<String> tagSet = new LinkedHashSet<String>();
            JPushInterface. setAlias(mContext,0, "");
            JPushInterface.addTags(mContext,0, tagSet);


            if (LogUtil.DEBUG)tagSet.add("dev");
            tagSet.add("OfflineUser");
            JPushInterface.setAlias(mContext,0,"");
            JPushInterface.addTags(mContext,0, tagSet);
        }

        // While the privacy dialog is pending, the update check is skipped here and runs from the
        // dialog's onUpdate callback instead.
        if (sharedUtils.getIsShowPrivacy()){
            showPrivacy();
        }
        if (sharedUtils.getIsUpdata() && !sharedUtils.getIsShowPrivacy()) {
            checkUpdate();
        }
        getSellDesc();
        initWelcomeBgData();
        // Any exception from the H5 route start is caught and only printed.
        try {
            if (sharedUtils.getIsFromH5()) {
                GarouterUtils.GarouterStart(mContext);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Accepting clears the privacy flag, initializes the third-party SDKs, then runs the update
     * check if it is still enabled. onClose does nothing, so the flag stays set and the dialog
     * shows again on the next launch.
     */
    private void showPrivacy() {
        PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(mContext);
        privacyPolicyDialog.setOnUpdateClickListener(new PrivacyPolicyDialog.OnUpdateClickListener() {
            @Override
            public void onUpdate() {
                sharedUtils.setIsShowPrivacy(false);
                ThirSdkInitUtils.init(mContext);
                if (sharedUtils.getIsUpdata()) {
                    checkUpdate();
                }
            }

            @Override
            public void onClose() {

            }
        });
        privacyPolicyDialog.show();
    }

    /**
     * The dialog shows only when resCode is "1" and the server's versioncode is above the
     * installed one. An updateflag of "0" makes the dialog non-cancelable, and any other value
     * makes it cancelable.
     */
    public void checkUpdate(){
        HttpRequestUtils.requestHttpCheckUpdate(new MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject obj = new JSONObject(new String(responseBody));
                    if ("1".equals(obj.optString("resCode"))) {
                        JSONObject repObj = obj.optJSONObject("repBody");
                        // Writes the outer mUrl field, which the dialog's onUpdate later passes to
                        // upDateApk.
                        mUrl = repObj.optString("url");
                        int versioncode = repObj.optInt("versioncode");
                        String updateflag = repObj.optString("updateflag");
                        String name = repObj.optString("name");
                        boolean isCancel;
                        if ("0".equals(updateflag)) {
                            isCancel = false;
                        } else if ("1".equals(updateflag)) {
                            isCancel = true;
                        } else {
                            isCancel = true;
                        }
                        String description = repObj.optString("description");
                        // The server encodes line breaks as "%%", so "a%%b" becomes "a" and "b" on
                        // two lines.
                        description = description.replace("%%", "\n");
                        // Drops a leading two-character "版本" prefix, so "版本2.1" is shown as "2.1".
                        if (name.startsWith("版本")) {
                            name = name.substring(2);
                        }
                        if (versioncode > SystemUtils.getVersion()) {
                            UpdateVersionDialog dialog = new UpdateVersionDialog(mContext, description, isCancel, name);
                            dialog.setOnUpdateClickListener(new UpdateVersionDialog.OnUpdateClickListener() {
                                @Override
                                public void onUpdate() {
                                    upDateApk(mUrl);

                                }

                                @Override
                                public void onClose() {
                                    //暂不更新
                                    sharedUtils.setIsUpdata(false);
                                }
                            });
                            dialog.show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    /**
     * Caches the whole response under "sell_car_desc" whatever its resCode; resCode "1" only adds
     * a log line. On failure the old cached value is kept.
     */
    private void getSellDesc() {
        HttpRequestUtils.sellCarDesc(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {



                try {
                    JSONObject data = new JSONObject(new String(responseBody));
                    if ("1".equals(data.optString("resCode"))) {
                        LogUtil.d("data = " + data.toString());

                    }
                    ACache.get(MyApplication.getContext()).put("sell_car_desc", data);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }


    /**
     * On Android O and later, when this app may not install packages, only the settings screen
     * opens and no download starts. The user must trigger the update again after granting
     * permission.
     */
    private void upDateApk(String mUrl){

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            boolean b = mContext.getPackageManager().canRequestPackageInstalls();
            if (b){
                //升级新版本
                downloadAPK(mUrl);
            }else {
                startInstallPermissionSettingActivity();
            }
        }else {
            //升级新版本
            downloadAPK(mUrl);
        }
    }


    /**
     * 设置安装未知来源
     */
    private void startInstallPermissionSettingActivity() {
        // The "package:" URI points the unknown-sources settings page at this app only. The result
        // returns to the activity's onActivityResult with request code 4113.
        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        mContext.startActivityForResult(intent, 4113);
    }








    /**
     * Shared by the download callbacks: both are created lazily on the first onProgress call and
     * used by the success and failure handlers.
     */
    private DecimalFormat mDeciFormat;
    private ProgressDialog progressDialog;

    private String mUrl = "";



    /**
     * Requests storage permission first; the download starts only in onGranted, and a denial only
     * shows a toast.
     */
    @SuppressLint("WrongConstant")
    private void downloadAPK(String mUrl) {
        PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {

                        HttpRequestUtils.dottpHttpDownApk(mUrl, new LodingAsyncHttpResponseHandler(mContext) {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                                // The progress dialog is dismissed before the file is written, so
                                // a slow write does not leave it on screen.
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                File parent = mContext.getCacheDir();
                                // The APK is written to a fixed name in the app cache dir, and any
                                // IOException is reported as low storage.
                                File file = new File(parent, "woniuhuoche.apk");
                                try {
                                    file.createNewFile();
                                    FileUtil.write(bytes, file);
                                    SystemUtils.installApk(file, mContext);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    ToastUtils.showShort("手机内存不足！");
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                // The failure toast shows only if progress had started and the
                                // dialog is showing; an early failure is silent.
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    ToastUtils.showShort("下载失败，请检查网络！");
                                    progressDialog.dismiss();
                                }
                            }

                            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                            @Override
                            public void onProgress(long bytesWritten, long totalSize) {
                                super.onProgress(bytesWritten, totalSize);
                                // Built once on the first progress event, with the maximum in
                                // whole megabytes. For totalSize 15,728,640 the maximum is 15, and
                                // bytesWritten 5,242,880 gives progress 5 and the text
                                // "5.00/15.00M".
                                if (progressDialog == null) {
                                    progressDialog = new ProgressDialog(mContext);
                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                    progressDialog.setTitle("下载新版本");
                                    progressDialog.setCanceledOnTouchOutside(false);
                                    progressDialog.setCancelable(false);
                                    progressDialog.setMax((int) totalSize / 1024 / 1024);
                                    progressDialog.show();
                                    // The "######0.00" pattern always prints two decimals and at
                                    // least one integer digit, so 0.5 MB shows as "0.50".
                                    mDeciFormat = new DecimalFormat("######0.00");
                                }

                                String curSize = mDeciFormat.format((double) bytesWritten / 1024 / 1024);
                                String totSize = mDeciFormat.format((double) totalSize / 1024 / 1024);
                                progressDialog.setProgress((int) bytesWritten / 1024 / 1024);
                                progressDialog.setProgressNumberFormat(curSize + "/" + totSize + "M");
                            }
                        });

                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        ToastUtils.showLong("权限未授权，将会影响正常使用！请尽快前往设置授权权限！");
                    }
                }).request();

    }




    /**
     * Pairs with the constructor. unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered, so this should run once per helper.
     */
    public void closeLocation(){
        //停止定位
        if (mLocationClient.isStarted())
            mLocationClient.stop();

        //注销广播
        mContext.unregisterReceiver(mNetBroadcastReceiver);
    }

    /**
     * 网络变化的广播
     */
    class NetBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A connectivity change clears the static UserInfo_Base64 value held by
            // MyAsyncHttpClient.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                MyAsyncHttpClient.UserInfo_Base64 = "";

            } else if (intent.getAction().equals(BroadcastUtils.BROADCAST_SELLCAR)) {
                //获取到卖车广播跳转卖车界面
                MainPageActivity.mGroup.check(R.id.radio_three);
                // The sell broadcast checks the third radio button and jumps to page index 2
                // without a scroll animation, using the activity's static fields.
                MainPageActivity.mViewPager.setCurrentItem(2,false);
            } else if (intent.getAction().equals(BroadcastUtils.BROADCAST_BUY_PAGE)) {
                //获取到买车广播跳转买车界面
                MainPageActivity.mGroup.check(R.id.radio_two);
                // The buy broadcast selects the second radio button and page index 1.
                MainPageActivity.mViewPager.setCurrentItem(1,false);
            }
        }
    }

    /**
     * 注册网络广播
     */
    public void registBroadcast() {
        //获取网络广播注册广播
        mNetBroadcastReceiver = new NetBroadcastReceiver();
        // The filter admits exactly the three actions that onReceive tells apart by action string.
        IntentFilter inf = new IntentFilter();
        inf.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        inf.addAction(BroadcastUtils.BROADCAST_SELLCAR);
        inf.addAction(BroadcastUtils.BROADCAST_BUY_PAGE);

        mContext.registerReceiver(mNetBroadcastReceiver, inf);
    }

    /**
     * Buckets the value from SystemUtils.getScreen into a code: below 500 gives "5", 500 to 999
     * gives "6", and anything higher gives "7". For example, 720 sends "6" and 1080 sends "7".
     */
    private void initWelcomeBgData(){
        ACache mCache = ACache.get(mContext);
        int screen = SystemUtils.getScreen(mContext);
        String codeH;
        if (screen < 500) {
            codeH = "5";
        } else if (screen > 499 && screen < 1000) {
            codeH = "6";
        } else {
            codeH = "7";
        }

        HttpRequestUtils.dohttpGetWelcomeBg(codeH,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject data = new JSONObject(new String(responseBody));
                    // Reads the second element of the second response header as a date and stores
                    // its difference from the local clock in milliseconds under "locationtime". A
                    // header 2 seconds ahead stores 2000. A missing header or a parse failure
                    // lands in the catch, and nothing further is stored.
                    Header header = headers[1];
                    String valueDate =String.valueOf(header.getElements()[1]);
                    Date date = new Date(valueDate);
                    long tim = date.getTime() - TimeDataUtils.getNowMills();
                    sharedUtils.putLong("locationtime",tim);
                    if ("1".equals(data.optString("resCode"))) {
                        JSONObject bodyObj = data.optJSONObject("repBody");
                        bodyObj.optInt("tag");

                        MainBannerEntity mainBannerEntity = new MainBannerEntity();
                        mainBannerEntity.jumpUrl = bodyObj.optString("jumpUrl");
                        mainBannerEntity.jumpType = bodyObj.optString("jumptype");
                        mainBannerEntity.jumpActivity =bodyObj.optString("andriodUrl");
                        mainBannerEntity.title = bodyObj.optString("title");
                        // The banner entity is cached under "welcomeentity", the same key the
                        // constructor reads from the launch intent extra.
                        mCache.put("welcomeentity",mainBannerEntity);
                        String url = bodyObj.optString("url");
                        // An empty url leaves the previously stored bitmap id unchanged.
                        if (!StringUtils.isEmpty(url)){
                            sharedUtils.setBitmapId(url);
                        }
                        }
                    }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failure is ignored, so the cached welcome entity and bitmap id from earlier runs
            // stay in place.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

}
