/*
 * Static helpers around Android services: network state, screen metrics and dp conversion, app and
 * package version lookup, soft keyboard, camera and APK intents through FileProvider, SMS code
 * extraction, phone calls, launching other apps and the clipboard. The phone helpers funnel into
 * phoneNumberAlertDef, which confirms in an AlertView and then opens the dialer. Several methods
 * read the application context from MyApplication instead of taking one. Missing packages are
 * turned into null or 0 by packageInfo, so callers never see NameNotFoundException.
 */
package com.nordero.woniu.utils;

import alertview.AlertView;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.MainPageActivity;
import com.nordero.woniu.activity.WebViewActivity;
import com.nordero.woniu.base.MyApplication;
import com.nordero.woniu.mainhome.auction.AuctionImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 系统相关工具：网络、屏幕、版本、软键盘、拨打电话、安装包、打开其他应用等
 */
public class SystemUtils {

    /**
     * 拨打电话时回传号码
     */
    public interface getAllCall {
        /**
         * tel is the number to offer for dialing; phoneNumberAlert hands it to the confirm dialog.
         */
        void success(String tel, String isDirectSeed);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service or no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 网络类型，如 WIFI、MOBILE；无网络为 NONE
     */
    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // getTypeName gives the transport name, such as "WIFI" or "MOBILE".
        return info == null ? "NONE" : info.getTypeName();
    }

    /**
     * 下拉刷新的“最后更新时间”
     */
    public static String getTime() {
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }

    private static DisplayMetrics metrics(Context context) {
        // A null context falls back to the system resources, which have the device density but no
        // app configuration.
        return (context == null ? Resources.getSystem() : context.getResources()).getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28 px.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        // Same rounding in reverse: 28 px at density 2.75 gives 10.18 + 0.5, truncated to 10 dp.
        return (int) (px / metrics(context).density + 0.5f);
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreen(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static PackageInfo packageInfo(Context context, String packageName) {
        // A package that is not installed gives null instead of throwing, which isAvilible,
        // getAppVersionCode and getVersionName rely on.
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 本应用的 versionCode
     */
    public static int getVersion() {
        // Goes through getAppVersionCode, so it returns 0 if the lookup fails.
        return getAppVersionCode(MyApplication.getContext(), MyApplication.getContext().getPackageName());
    }

    public static String getVersionName() {
        Context context = MyApplication.getContext();
        PackageInfo info = packageInfo(context, context.getPackageName());
        // An empty string stands for an unknown version, so callers can concatenate it directly.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getMobileModel() {
        return Build.MODEL;
    }

    public static String getMobileSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static void setSzImei(Context context) {
        // Stores the device id from DeviceIdUtil through sharedUtils for later requests.
        sharedUtils.setSzImei(DeviceIdUtil.getDeviceId(context));
    }

    /**
     * 读取 assets 中的筛选条件数据 condition.txt
     */
    public static String readAssetsTxt(Context context) {
        try (InputStream in = context.getAssets().open("condition.txt")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 4 KB chunks into memory and decodes once at the end, so a multi-byte UTF-8
            // character split across chunks is still decoded correctly.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // A missing or unreadable file yields "", not null.
            return "";
        }
    }

    /**
     * 全屏（启动页）
     */
    public static void customTitle(Activity activity) {
        // Takes effect most reliably before setContentView, as window flags are read when the
        // decor is set up.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void closeSoftMode(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 输入框获取焦点并弹出软键盘（等界面显示后）
     */
    public static void showSoftMode(final EditText editText) {
        // Focus is requested first so that, when the delayed runnable fires, the input method
        // attaches to this field.
        editText.requestFocus();
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);
    }

    private static Uri fileUri(Context context, File file) {
        // The authority must match a FileProvider declared for this package, otherwise
        // getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * 网页选图时拍照，照片写入 file（为空时新建），结果回到 WebViewActivity.REQUEST_CODE_PICK_IMAGE
     */
    public static Uri openCameraWV(File file, Activity activity) {
        // A null file means a new crop path from PathManager, so the photo lands under the
        // woniu/crop folder.
        if (file == null) file = PathManager.getCropPhotoPath();
        Uri uri = fileUri(activity, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write the photo to the content URI, which it cannot
        // do through a plain file path.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, WebViewActivity.REQUEST_CODE_PICK_IMAGE);
        // The URI is returned because the camera result intent carries no data when EXTRA_OUTPUT
        // is set; the caller must keep this to read the photo.
        return uri;
    }

    public static void installApk(File apkFile, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(fileUri(context, apkFile), "application/vnd.android.package-archive");
        // NEW_TASK allows a non-Activity context; the read grant lets the package installer open
        // the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * 从验证码短信中取出 4~6 位数字验证码，没有则返回 ""
     */
    public static String onSmsReceive(Context context, Intent intent) {
        // A long SMS arrives as several parts; their bodies are joined in order before searching.
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null) return "";
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            if (message != null) body.append(message.getMessageBody());
        }
        // The lookarounds require a run of exactly 4 to 6 digits: in "code 482913, ref 1234567890"
        // the 10-digit run is skipped and "482913" is returned; only the first match counts.
        Matcher matcher = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)").matcher(body);
        return matcher.find() ? matcher.group() : "";
    }

    // ---------- 拨打电话 ----------

    /**
     * 确认框，点确定后进入拨号界面
     */
    public static void phoneNumberAlertDef(final Context context, final String tel) {
        new AlertView("拨打电话", tel, "取消", new String[]{"确定"}, null, context, AlertView.Style.Alert, (o, position) -> {
            // Index 0 is the single entry in the other-buttons array, "确定"; only that path opens
            // the dialer.
            if (position == 0) {
                dialPhoneNumber(context, tel);
            }
        }).setCancelable(true).show();
    }

    /**
     * 拨打客服电话
     */
    public static void phoneNumberAlert(Context context) {
        phoneNumberAlertDef(context, context.getString(R.string.service_tell));
    }

    public static void phoneNumberAlert(Context context, String tel) {
        // Null or empty tel falls back to the customer service number from resources.
        phoneNumberAlertDef(context, TextUtils.isEmpty(tel) ? context.getString(R.string.service_tell) : tel);
    }

    /**
     * 向服务器取对应场景的联系电话（type 场景：1 车辆 2 求购 3 客服；id 车辆或求购 id）后确认拨打
     */
    public static void phoneNumberAlert(Activity activity, String type, String id) {
        phoneNumberAlert(activity, type, id, "");
    }

    public static void phoneNumberAlert(final Activity activity, String type, String id, String from) {
        // The number is fetched asynchronously by CommonUtils.getCSH; the dialog appears only when
        // its success callback runs, and an empty tel there falls back to the service number.
        CommonUtils.getCSH("", id, type, from, activity, new getAllCall() {
            @Override
            public void success(String tel, String isDirectSeed) {
                phoneNumberAlert(activity, tel);
            }
        });
    }

    /**
     * 车载定位（北斗）业务的客服电话
     */
    public static void phoneNumberAlertBD(Context context, FragmentManager fragmentManager) {
        phoneNumberAlertDef(context, context.getString(R.string.pay_service_tell));
    }

    /**
     * 直接呼叫（已获得 CALL_PHONE 权限）
     */
    public static void phoneNumberDef(Activity activity, String tel) {
        // ACTION_CALL places the call without showing the dialer, unlike dialPhoneNumber.
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel)));
    }

    public static void phoneNumber(Context context, String tel) {
        dialPhoneNumber(context, tel);
    }

    /**
     * 打开拨号界面并填好号码
     */
    public static void dialPhoneNumber(Context context, String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        // NEW_TASK is needed because context may be an application or service context rather than
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ---------- 应用 ----------

    /**
     * 主界面是否还在任务栈中（应用是否在运行）
     */
    public static boolean startActivityIsExist(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName main = new ComponentName(context, MainPageActivity.class);
        // Only this app's own tasks are returned by getAppTasks; a task counts if the main
        // activity is at its base or on its top.
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if (main.equals(info.baseActivity) || main.equals(info.topActivity)) return true;
        }
        return false;
    }

    public static String getRunningActivityName(Context context) {
        Activity activity = MyApplication.getActivity();
        // Prefers the activity MyApplication tracks; if none is tracked, the caller's context
        // class name is used instead.
        return activity != null ? activity.getClass().getName() : context.getClass().getName();
    }

    public static boolean isAvilible(Context context, String packageName) {
        return packageInfo(context, packageName) != null;
    }

    public static int getAppVersionCode(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        // 0 means not installed or not found.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static void startActivityForPackage(Context context, String packageName) {
        openAppByPackageName(context, packageName);
    }

    public static void openAppByPackageName(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package with no launcher activity, or not installed, gives a null intent, and the
        // method returns without doing anything.
        if (intent == null) return;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开蜗收车 App，未安装时进入其下载页
     */
    public static void openAppWoShouChe(Context context) {
        // The installed check runs first; otherwise AuctionImageActivity is opened, which per the
        // method comment leads to the download page.
        if (isAvilible(context, AuctionImageActivity.PACKAGENAME_WPC)) {
            openAppByPackageName(context, AuctionImageActivity.PACKAGENAME_WPC);
        } else {
            context.startActivity(new Intent(context, AuctionImageActivity.class));
        }
    }

    public static void setTextCopy(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip label; the copied content is text.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
