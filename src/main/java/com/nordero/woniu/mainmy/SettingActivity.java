/*
 * Drives the app's settings screen. On creation it binds the rows, shows the cache size and update
 * status, and restores the message-sound switch from the "USER_INFO" preferences; each toggle of
 * that switch is saved and reapplied to the JPush notification builder. Row clicks are routed by
 * view id in onClick, and the clear-cache and logout confirmations both come back to
 * onAlertItemClick, which tells them apart by object identity. The update check reads a JSON
 * reply, compares version codes and shows a forced or optional dialog. Accepting it runs a
 * permission-gated download-and-install chain, which resumes through onActivityResult when the
 * install-sources settings screen returns.
 */
package com.nordero.woniu.mainmy;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.PermissionUtils;
import com.nordero.woniu.R;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.activity.PermissionActivity;
import com.nordero.woniu.activity.PrivacyPolicyActivity;
import com.nordero.woniu.activity.UserTreatyActivity;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.setting.AboutUsActivity;
import com.nordero.woniu.mainmy.setting.InputNewTelActivity;
import com.nordero.woniu.utils.DataCleanManagerUtils;
import com.nordero.woniu.utils.FileUtil;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.PopuUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.CustomShareBoard;
import com.nordero.woniu.views.LoginDialog;
import com.nordero.woniu.views.SwitchButton;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces so that every bound row and the two confirmation dialogs
 * report back to this one instance.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, OnAlertItemClickListener {
    /**
     * Download URL from the last successful update reply; the update dialogs read it later, when
     * the user taps, so it holds whatever the most recent reply carried.
     */
    String mUrl = "";

    /**
     * Static, so it is reachable without an instance; onResume switches its text between logout
     * and login on every return to the screen.
     */
    public static Button btnQuitLogin;
    /**
     * Reassigned on each click of their rows, so onAlertItemClick only matches the most recently
     * created instance of each dialog.
     */
    private AlertView mAlertView1, mAlertViewQuit;
    /**
     * Created on the first progress callback of a download and never set back to null, so later
     * downloads reuse the same dialog.
     */
    private ProgressDialog progressDialog;
    private DecimalFormat mDeciFormat;
    private TextView tvCurrVersion;
    private RelativeLayout rlChangeTel;
    private ImageView ivDot;
    private SwitchButton mBtnVoice;
    private TextView mCache, tvTell;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private int tag;

    private RelativeLayout rlClearCache, rlCheckUpdate, rlAboutUs, rlSettingShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_activity_setting);
        // initView must run before onclickListener, because it assigns the row fields that
        // onclickListener attaches listeners to.
        initView();
        setPageName();
        onclickListener();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        // Runs before titleTextV is used on the next line and before goBack gets its listener in
        // onclickListener.
        initTitle();

        titleTextV.setText("设置");


        rlClearCache = (RelativeLayout) findViewById(R.id.rl_setting_clear_cache);
        rlCheckUpdate = (RelativeLayout) findViewById(R.id.rl_setting_check_update);
        rlAboutUs = (RelativeLayout) findViewById(R.id.rl_setting_about_us);
        rlChangeTel = (RelativeLayout) findViewById(R.id.rl_setting_change_tel);
        mBtnVoice = (SwitchButton) findViewById(R.id.setting_swbtn_voice);
        mCache = (TextView) findViewById(R.id.tv_setting_cache);
        tvCurrVersion = (TextView) findViewById(R.id.tv_setting_currVersion);
        tvTell = (TextView) findViewById(R.id.tv_tell);
        btnQuitLogin = (Button) findViewById(R.id.btn_quit_login);
        ivDot = (ImageView) findViewById(R.id.iv_setting_newversion_dot);
        rlSettingShare = (RelativeLayout) findViewById(R.id.rl_setting_share);

        // Measuring the cache can throw; the exception is only printed, so the screen still opens
        // and the label keeps its layout text.
        try {
            mCache.setText(DataCleanManagerUtils.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A true flag shows the installed version name in black; a false flag, which the optional
        // update dialog stores when the user postpones, shows the red new-version prompt and dot
        // until the flag changes.
        if (sharedUtils.getIsUpdata()) {
            ivDot.setVisibility(View.GONE);
            // 获取版本名称
            tvCurrVersion.setText("V" + SystemUtils.getVersionName());
            tvCurrVersion.setTextColor(getResources().getColor(R.color.black));
        } else {
            ivDot.setVisibility(View.VISIBLE);
            tvCurrVersion.setText("有新版本可更新");
            tvCurrVersion.setTextColor(getResources().getColor(R.color.red));
        }

        // The editor is kept as a field so that putSp can reuse it for every write.
        mSharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
        // getSp defaults to true, so sound is on until the user turns it off.
        mBtnVoice.setChecked(this.getSp("msg_voice"));

        // 接收声音通知
        mBtnVoice.setOnCheckedChangeListener((buttonView, isChecked) -> {
            putSp("msg_voice", isChecked);
            // Runs after putSp so that setNotificationType, which reads the preference rather than
            // isChecked, sees the value just stored.
            setNotificationType();
        });

        // These four rows are not kept in fields; they are bound here, while the rows held in
        // fields are bound in onclickListener.
        findViewById(R.id.rl_setting_privacy_policy).setOnClickListener(this);
        findViewById(R.id.rl_setting_fuwuxiyi).setOnClickListener(this);
        findViewById(R.id.rl_setting_sys_set).setOnClickListener(this);
        findViewById(R.id.rl_setting_toushu_call).setOnClickListener(this);
    }


    public void onclickListener() {
        rlClearCache.setOnClickListener(this);
        rlCheckUpdate.setOnClickListener(this);
        rlAboutUs.setOnClickListener(this);
        goBack.setOnClickListener(this);
        rlSettingShare.setOnClickListener(this);
        rlChangeTel.setOnClickListener(this);
        btnQuitLogin.setOnClickListener(this);
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.rl_setting_privacy_policy://隐私政策
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
            case R.id.rl_setting_fuwuxiyi://服务协议
                startActivity(new Intent(this, UserTreatyActivity.class));
                break;
            case R.id.rl_setting_sys_set://系统设置
                startActivity(new Intent(this, PermissionActivity.class));
                break;
            case R.id.rl_setting_toushu_call://投诉电话
                // Confirm is item 0; only that item starts the CALL_PHONE permission request, and
                // CallPhonePermissionCallback handles the grant or denial.
                new AlertView("拨打电话", "拨打" + getString(R.string.service_tell),
                        "取消",
                        new String[]{"确认"},
                        null,
                        this,
                        AlertView.Style.Alert,
                        (o, position1) -> {
                            if(position1==0){
                                PermissionUtils.permission("android.permission.CALL_PHONE").
                                        callback(new CallPhonePermissionCallback(SettingActivity.this)).request();
                            }
                        }).setCancelable(true).show();
                break;
            case R.id.rl_setting_clear_cache:// 清除缓存
                // Item 0 ("确定") is handled in onAlertItemClick, which clears the cache and
                // refreshes the size label.
                mAlertView1 = new AlertView("提示", "确定清除缓存？", "取消",
                        new String[]{"确定"}, null,
                        this, AlertView.Style.Alert, this).setCancelable(true);
                mAlertView1.show();
                break;
            case R.id.rl_setting_check_update: // 检测更新
                this.checkUpdate();
                break;
            case R.id.rl_setting_about_us:// 关于我们
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.rl_setting_change_tel:// 切换手机
                // A logged-in user goes straight to entering a new number; otherwise the static
                // jumpName is set before the login screen starts, so that screen can read it.
                if (sharedUtils.getIsLogin()) {
                    //修改手机号
                    startActivity(new Intent(this, InputNewTelActivity.class));
                } else {
                    Intent intent = new Intent(this, FastLoginActivity.class);
                    FastLoginActivity.jumpName = "换绑手机";
                    startActivity(intent);
                }
                break;
            case R.id.btn_quit_login://退出登录
                // A logged-in user gets a confirmation whose item 0 logs out in onAlertItemClick;
                // a guest is sent to the login screen with mark 0 and a jumpName set first.
                if (sharedUtils.getIsLogin()) {
                    mAlertViewQuit = new AlertView("提示", "退出后不会删除任何历史数据,\n" +
                            "下次登录依然可以使用本账号", "取消",
                            new String[]{"确定"}, null,
                            this, AlertView.Style.Alert, this).setCancelable(true);
                    mAlertViewQuit.show();
                } else {
                    Intent intent = new Intent(this, FastLoginActivity.class);
                    FastLoginActivity.mark = 0;
                    FastLoginActivity.jumpName = "设置-登录";
                    startActivity(intent);
                }
                break;
            case R.id.rl_setting_share: // 分享应用
                sharePop();
                break;
            default:
                break;
        }
    }

    private void sharePop() {
        // Passes the logo, title, description and link to the share board, appends the same link
        // to the SMS text, and anchors the board to the bottom of the window.
        CustomShareBoard shareBoard = new CustomShareBoard(this);
        String url = HttpUrls.shareUrl;
        shareBoard.setShareAttribute(HttpUrls.logo, "蜗牛二手货车专业的二手货车营销平台", "蜗牛二手货车，海量优质车源等您来购", url, getResources().getString(R.string.cardetails_sms_content) + url);
        shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private boolean getSp(final String key) {
        // Every missing key reads as true.
        return mSharedPreferences.getBoolean(key, true);
    }

    private void putSp(final String key, final boolean value) {
        mEditor.putBoolean(key, value);
        // commit writes synchronously on the main thread before returning.
        mEditor.commit();
    }

    /**
     * Rebuilds the default JPush builder: with sound on, notifications use sound and lights; with
     * it off, lights only. Only notifications built after this call are affected.
     */
    private void setNotificationType() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this.getApplicationContext());
        if (mSharedPreferences.getBoolean("msg_voice", true)) {
            builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
        } else {
            builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
        }
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity when the screen is destroyed.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every result to the share SDK so that share callbacks complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // 4113 is the request code startInstallPermissionSettingActivity uses. Any return from
        // that screen, whatever the resultCode, reruns the check, so the dialog reappears and
        // upDateApk tests the install permission again.
        if (4113 == requestCode) {
            checkUpdate();
        }
    }

    @Override
    public void onAlertItemClick(Object o, int position) {
        // The update dialogs have their own listeners, so only the cache and logout confirmations
        // reach this method.
        if (o == mAlertView1) {
            if (position == 0) {
                try {
                    DataCleanManagerUtils.clearAllCache(SettingActivity.this);

                    // Measures the size again after clearing, so the label shows what is left
                    // rather than assuming zero.
                    mCache.setText(DataCleanManagerUtils.getTotalCacheSize(SettingActivity.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (o == mAlertViewQuit) {
            if (position == 0) {
                // Logout clears the stored user, resets the JPush alias to empty with the tag
                // "OfflineUser" (plus "dev" in debug builds), then closes the screen.
                sharedUtils.clearUserInfo();
                Set<String> tag = new HashSet<String>();
                // 调试包额外带 dev 标签
                if (LogUtil.DEBUG) {
                    tag.add("dev");
                }
                tag.add("OfflineUser");
                JPushInterface.setAliasAndTags(SettingActivity.this, "", tag, null);
                finish();
            }
        }
    }

    /**
     * 检测更新
     */
    private void checkUpdate() {
        // The loading handler's success and failure callbacks are where the reply is handled;
        // failure and finish only defer to the base handler.
        HttpRequestUtils.requestHttpCheckUpdate
                (new LodingAsyncHttpResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        JSONObject jsonObject;
                        try {
                            // Decodes with the platform default charset; a JSONException is only
                            // printed, with no message to the user.
                            String str = new String(responseBody);
                            jsonObject = new JSONObject(str);
                            String res = jsonObject.optString("resCode");
                            // Only resCode "1" is parsed further; any other code gives the same
                            // "already latest" toast as an up-to-date version.
                            if ("1".equals(res)) {
                                JSONObject jobj = jsonObject.optJSONObject("repBody");
                                // Stored in the field because the dialog listeners run later and
                                // read mUrl, not this local reply.
                                mUrl = jobj.optString("url");
                                int versionCode = jobj.optInt("versioncode");
                                int appVersionCode = SystemUtils.getVersion();

                                int updateFlag;
                                // "0" gives 0 (optional); "1", a missing key or any other text
                                // such as "2" gives 1 (forced).
                                String updateFlagS = jobj.optString("updateflag");
                                if ("0".equals(updateFlagS)) {
                                    updateFlag = 0;
                                } else if ("1".equals(updateFlagS)) {
                                    updateFlag = 1;
                                } else {
                                    updateFlag = 1;
                                }

                                // Example: server versioncode 25 against installed 24 shows a
                                // dialog; 24 against 24 only shows the toast.
                                if (versionCode > appVersionCode) {
                                    // Forced path: no cancel button and not cancelable, so the
                                    // only way out is the update button, and any tap calls
                                    // upDateApk.
                                    if (updateFlag != 0) {
                                        String msgNew = jobj.optString("description");
                                        // "%%" in the description marks a line break, so
                                        // "Fixes%%Speed" shows as two lines.
                                        msgNew = msgNew.replace("%%", "\n");

                                        AlertView mAlertView = new AlertView(jobj.optString("name"), msgNew,
                                                null, new String[]{"马上更新"}, null, SettingActivity.this,
                                                AlertView.Style.Alert, new OnAlertItemClickListener() {
                                            @Override
                                            public void onAlertItemClick(Object object, int position) {
                                                upDateApk(mUrl);
                                            }
                                        });
                                        mAlertView.setCancelable(false);
                                        mAlertView.show();
                                    } else {
                                        String msgNew = jobj.optString("description");
                                        msgNew = msgNew.replace("%%", "\n");
                                        // Optional path: position 0 updates; any other position
                                        // stores isUpdata false, which makes initView show the red
                                        // prompt on the next visit.
                                        AlertView mAlertView = new AlertView(jobj.optString("name"), msgNew,
                                                "稍后更新", new String[]{"马上更新"}, null, SettingActivity.this,
                                                AlertView.Style.Alert,
                                                new OnAlertItemClickListener() {
                                                    @Override
                                                    public void onAlertItemClick(Object object, int position) {
                                                        switch (position) {
                                                            case 0: // 更新
                                                                upDateApk(mUrl);
                                                                break;
                                                            default:
                                                                sharedUtils.setIsUpdata(false);
                                                                break;
                                                        }
                                                    }
                                                }).setCancelable(true);
                                        mAlertView.setCancelable(false);
                                        mAlertView.show();
                                    }
                                } else {
                                    ToastUtils.showShort("已是最新版本");
                                }
                            } else {
                                ToastUtils.showShort("已是最新版本");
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

    private void upDateApk(String url) {
        // From API 26 the app must hold the install-unknown-sources grant; without it the user is
        // sent to that settings page, and onActivityResult reruns the check on return.
        if (Build.VERSION.SDK_INT >= 26) {
            boolean b = getPackageManager().canRequestPackageInstalls();
            if (b) {
                downloadAPK(url);
            } else {
                //请求安装未知应用来源的权限
                startInstallPermissionSettingActivity();
            }
        } else {
            downloadAPK(url);
        }
    }

    private void startInstallPermissionSettingActivity() {
        // The package: URI opens the toggle for this app rather than the global list.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 4113);
    }

    @SuppressLint("WrongConstant")
    private void downloadAPK(String url) {

        // Local copy that the anonymous callbacks capture; it shadows the field of the same name.
        String mUrl = url;
        // Denial of storage permission only shows a toast; nothing is downloaded.
        PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE").
                callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        HttpRequestUtils.dottpHttpDownApk(mUrl, new LodingAsyncHttpResponseHandler(SettingActivity.this) {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                // Dismissed before writing, so the installer is not covered by the
                                // progress dialog.
                                if (null != progressDialog && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // Fixed file name in the cache directory, so each download
                                // overwrites the previous one; an IOException is reported as low
                                // storage.
                                File apkFile = new File(getCacheDir(), "woniuhuoche.apk");
                                try {
                                    apkFile.createNewFile();
                                    FileUtil.write(responseBody, apkFile);
                                    SystemUtils.installApk(apkFile, SettingActivity.this);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    ToastUtils.showShort("手机内存不足！");
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                                  byte[] responseBody, Throwable error) {
                                // The failure toast appears only while the dialog is showing, so a
                                // failure before the first progress callback is silent.
                                if (null != progressDialog && progressDialog.isShowing()) {
                                    ToastUtils.showShort("下载失败，请检查网络！");
                                    progressDialog.dismiss();
                                }
                            }

                            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                            @Override
                            public void onProgress(long bytesWritten, long totalSize) {
                                super.onProgress(bytesWritten, totalSize);
                                // Built once, with its maximum in whole megabytes from the first
                                // reported totalSize: 15,728,640 bytes gives a maximum of 15.
                                if (progressDialog == null) {
                                    progressDialog = new ProgressDialog(SettingActivity.this);
                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                    progressDialog.setTitle("下载新版本");
                                    progressDialog.setCanceledOnTouchOutside(false);
                                    progressDialog.setCancelable(false);
                                    progressDialog.setMax((int) totalSize / 1024 / 1024);
                                    progressDialog.show();
                                    mDeciFormat = new DecimalFormat("######0.00");
                                }
                                String text1 = mDeciFormat.format(bytesWritten / 1024.0 / 1024.0);
                                String text2 = mDeciFormat.format(totalSize / 1024.0 / 1024.0);
                                // Example: 5,242,880 bytes written of 15,728,640 gives progress 5
                                // and the label "5.00/15.00M".
                                progressDialog.setProgress((int) bytesWritten / 1024 / 1024);
                                progressDialog.setProgressNumberFormat(text1 + "/" + text2 + "M");
                            }
                        });
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        ToastUtils.showLong("权限未授权，将会影响正常使用！请尽快前往设置授权权限！");
                    }
                }).request();
    }

    private void setLoginDialog() {
        LoginDialog dialog = new LoginDialog(SettingActivity.this, false);
        PopuUtils.changeActivity(SettingActivity.this);
        dialog.show();
        dialog.setmActivity(this);
        LoginDialog.tag = false;
        LoginDialog.jumpName = "修改密码";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, because the login or logout screens this one opens can change
        // the state. An 11-character number such as 13812345678 shows as 138****5678; any other
        // length leaves the label unchanged.
        if (sharedUtils.getIsLogin()) {
            btnQuitLogin.setText("退出登录");
            String showTell = sharedUtils.getUserTell();
            if (!TextUtils.isEmpty(showTell) && showTell.length() == 11) {
                showTell = showTell.substring(0, 3) + "****" + showTell.substring(7);
                tvTell.setText(showTell);
            }
        } else {
            btnQuitLogin.setText("登录");
            tvTell.setText("");
        }
    }

}
