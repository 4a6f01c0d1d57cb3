/*
 * Tests drive the app's shared screens and popups one by one: password recovery from the login
 * dialog, privacy policy, the web pages and their script bridges, photo viewing, cropping and
 * saving, background image uploads, sharing, coupon and voucher popups, calls, navigation and
 * WeChat pay results. Each test builds its screens with Robolectric, acts on them through taps,
 * script-bridge calls, faked activity results or started services, and checks the Intents,
 * broadcasts, toasts, uploaded files and server records that follow. The helpers below read
 * Robolectric's queues of started activities, services, broadcasts and popups; most of them take
 * the item they read off its queue, so a later read sees a newer one. Replies from the test server
 * are waited for through the inherited await helpers, because they reach the main looper only
 * after a call on another thread ends.
 */
package com.nordero.woniu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.GridView;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.CustomPoiOverlay;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.nordero.woniu.R;
import com.nordero.woniu.ServerTest;
import com.nordero.woniu.mainmy.SettingActivity;
import com.nordero.woniu.mainmy.myorders.MyNewOrderActivity;
import com.nordero.woniu.views.ChangeNewCarPopW;
import com.nordero.woniu.views.ChangeTicketDialog;
import com.nordero.woniu.views.LoginDialog;

import com.nordero.woniu.entity.MainBannerEntity;
import com.nordero.woniu.entity.MyNewOrderEntity;
import com.nordero.woniu.mainbuycars.CarDetailsActivity;
import com.nordero.woniu.mainhome.cardetection.SelectorPayActivity;
import com.nordero.woniu.mainhome.cardetection.SensingFieldDetailsActivity;
import com.nordero.woniu.mainmy.earnestmoney.EarnestMoneyPayActivity;
import com.nordero.woniu.mainmy.exchange.MyExchangeTicketListActivity;
import com.nordero.woniu.mainmy.exchange.shanqi.MySQTicketActivity;
import com.nordero.woniu.mainmy.integral.DayTaskActivity;
import com.nordero.woniu.mainmy.integral.RewardHistoryActivity;
import com.nordero.woniu.mainmy.mymoneyticket.MyTicketActivity;

import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.mainmy.authcar.AddAuthCarActivity;
import com.nordero.woniu.mainmy.chat.ChatReleaseActivity;
import com.nordero.woniu.mainsellingcars.entity.CarImage;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.CommonUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.clipPhoto.PhotoClipActivity;
import com.nordero.woniu.mainmy.chat.imageselector.MultiImageSelectorActivity;
import com.nordero.woniu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMMin;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import photoview.PhotoView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** C9 password recovery, C13 privacy policy and the other shared screens of issue 7. */
public class SharedScreensJobsTest extends ServerTest {

    /**
     * A bare FragmentActivity, set up, that lends dialogs, popups and upload helpers a context
     * when the screen that would host them is not itself under test.
     */
    private static FragmentActivity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Starts the screen the activity asked for last, with the Intent it built. */
    private static <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> screen) {
        // Takes the Intent off the activity's started queue, so a second call sees the screen
        // started after it.
        Intent next = shadowOf(from).getNextStartedActivity();
        // A wrong screen fails here with both class names, rather than later as a cast or lookup
        // error.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building from the captured Intent hands the new screen every extra the caller put in it.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The application-level queue is used for screens started from dialogs, popups, script bridges
     * and services, where no single activity is at hand; each call consumes one Intent.
     */
    private static Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Calls a method the page's script can reach (annotated @JavascriptInterface) on the named bridge. */
    public static void js(WebView web, String bridge, String method, Object... args) throws Exception {
        // The object registered under this bridge name by addJavascriptInterface, as Robolectric's
        // WebView records it.
        Object target = shadowOf(web).getJavascriptInterface(bridge);
        // getDeclaredMethods sees only methods declared on the bridge's own class, private ones
        // included, and none inherited from a superclass.
        for (Method m : target.getClass().getDeclaredMethods()) {
            // Only annotated methods count, as only those are reachable from page script; the
            // first method with a matching name wins, so overloads are not told apart by their
            // arguments.
            if (m.getName().equals(method) && m.isAnnotationPresent(JavascriptInterface.class)) {
                m.setAccessible(true);
                // Arguments pass through reflection unchanged, so their types must match the
                // bridge method's parameters, e.g. the Integer 2 for an int parameter.
                m.invoke(target, args);
                // Bridge methods often post their work to the main thread, so the looper is run
                // before the caller checks what followed.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // The message names the missing bridge and method, e.g. "CallAppFunction.JumpHistory".
        throw new AssertionError(bridge + "." + method);
    }

    /** A small picture as the camera or the gallery would leave it. */
    private static File photo(String name) throws Exception {
        // An existing file of the same name in the external cache folder is overwritten.
        File file = new File(app().getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 6 pixel bitmap, JPEG-compressed at quality 80: enough for image decoding,
            // cropping and uploading to find a real picture.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }

    /** The file the Qiniu stand-in stored under this key. */
    private static File stored(String key) {
        // When the woniu.qiniu.dir property is unset the folder is the qiniu folder under
        // java.io.tmpdir; the key is the file's name there, e.g. "0_front.jpg".
        return new File(System.getProperty("woniu.qiniu.dir", System.getProperty("java.io.tmpdir") + "/qiniu"), key);
    }

    /** Runs the service the app started last, as the system would. */
    private static void runService(Class<? extends Service> type) {
        // Takes the service Intent off the queue, so each runService call matches one startService
        // by the app.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the service is created and sent
        // one start command (flags 0, start id 1) with the app's own Intent.
        Robolectric.buildService(type, started).create().startCommand(0, 1);
        // Broadcasts and callbacks the service posts are delivered before the caller looks for
        // them.
        ShadowLooper.idleMainLooper();
    }

    /** Taps a channel (0 WeChat, 1 Moments, 2 QQ, 3 Qzone, 4 SMS) on the share board shown last. */
    public static void tapShareChannel(int position) {
        // The share board is read as the latest popup window, so it must be the last popup shown
        // before this call.
        GridView channels = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.popupwindow_share_gridView);
        // No item view is passed; the position doubles as the item id, so tapping 1 gives position
        // 1 and id 1.
        channels.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    /** The last broadcast the app sent with this action, or null. */
    private static Intent broadcast(String action) {
        Intent last = null;
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            // Every sent broadcast is scanned and later matches replace earlier ones, so the
            // result is the most recent with that action.
            last = action.equals(sent.getAction()) ? sent : last;
        }
        return last;
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /** The new-coupon popup as the home tab builds it from the coupon a reply hands over (couponSend). */
    private static ChangeNewCarPopW couponPopup(FragmentActivity activity, JSONObject coupon) {
        // The popup is shown before its price and expiry are set; callers read the texts right
        // after this returns.
        ChangeNewCarPopW popup = new ChangeNewCarPopW(activity, false, coupon.optString("id"), coupon.optString("shareType"));
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL, 0, 0);
        popup.setData(coupon.optString("price"), coupon.optString("expireTime"));
        return popup;
    }

    /** Waits for the call dialog, confirms it and returns the dialer Intent it sent. */
    private static Intent confirmCall() {
        // The dialog may show only after a reply from the server, so it is awaited before the tap.
        awaitDialog("确定");
        tapInDialog("确定");
        // The dialer is started through the application-level queue, which this read consumes.
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        return dial;
    }

    /** WeChat hands a pay result to the app's WXPayEntryActivity, through the SDK's own message channel. */
    private static void payResultFromWeChat(int errCode) {
        // errCode carries the outcome the app receives: 0 in the success test, -1 and -2 in the
        // failure ones.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // toBundle writes the response's fields under the SDK's keys so the receiving side can
        // rebuild a PayResp from them.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send starts WXPayEntryActivity with the bundle; the Intent lands on the
        // application-level queue, which next() takes it from.
        MMessageActV2.send(app(), args);
        // Building the entry activity from that Intent runs the SDK's handling, after which the
        // activity must already be finishing.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, next()).setup().get().isFinishing());
    }

    private static void awaitToast(String text) {
        // Toasts after a server reply appear only once the main looper has run the reply, hence
        // the wait rather than a direct read.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Opens recovery from the login dialog, requests an SMS code for a seeded user, then checks
     * that mismatched passwords and a wrong code each leave the stored password as it was, and
     * that the right code replaces it.
     */
    @Test
    public void forgottenPasswordIsReplacedAfterTheSmsCode() throws Exception {
        FragmentActivity host = host();
        LoginDialog login = new LoginDialog(host, false);
        login.show();
        login.findViewById(R.id.tv_loginDialog_forgetPwd).performClick();
        ForgetPwdActivity screen = follow(host, ForgetPwdActivity.class);
        String phone = "13800000077";
        // The user is seeded on the server before the code is requested, so the code request and
        // the later reset find user 77 and its old password.
        server.users.put(77, new JSONObject().put("id", 77).put("tel", phone).put("pwd", "before77"));
        type(screen, R.id.et_phone_number, phone);
        screen.findViewById(R.id.time).performClick();
        String code = smsCode(phone);
        type(screen, R.id.et_pass_code, code);
        type(screen, R.id.et_password, "fresh777");
        type(screen, R.id.et_again_password, "fresh778");
        screen.findViewById(R.id.affirm).performClick();
        // Read at once with no await: the mismatch is caught on the screen before any call to the
        // server.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_again_password, "fresh777");

        // Changes only the first digit to a value it cannot already have, so the code is surely
        // wrong: "123456" becomes "923456" and "912345" becomes "012345".
        type(screen, R.id.et_pass_code, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        screen.findViewById(R.id.affirm).performClick();
        // The wrong code is rejected by the server's reply, so the toast is awaited rather than
        // read.
        awaitToast("验证码错误");
        // The server's record keeps the old password after the rejected attempt.
        assertEquals("before77", server.users.get(77).optString("pwd"));

        type(screen, R.id.et_pass_code, code);
        screen.findViewById(R.id.affirm).performClick();
        // With the right code the screen finishes only once the reset reply is handled.
        await(screen::isFinishing);
        assertEquals("fresh777", server.users.get(77).optString("pwd"));
    }

    /**
     * The settings row must start the privacy screen, which titles itself and loads its policy
     * page into the web view.
     */
    @Test
    public void privacyPolicyOpensFromSettingsWithItsPage() {
        SettingActivity settings = open(SettingActivity.class);
        settings.findViewById(R.id.rl_setting_privacy_policy).performClick();
        PrivacyPolicyActivity screen = follow(settings, PrivacyPolicyActivity.class);
        assertEquals("隐私政策", ((TextView) screen.findViewById(R.id.title_lable)).getText().toString());
        assertEquals("https://static.example/privacy.html",
                shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /**
     * Builds the web page screen with a URL and title, then checks each script bridge action
     * starts the expected screen and that app-scheme links, the retry button and the close action
     * behave.
     */
    @Test
    public void webPageLoadsItsUrlAndItsScriptsOpenTheirScreens() throws Exception {
        String url = server.baseUrl() + "h5/task.html";
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent(app(), WebViewActivity.class)
                .putExtra("Url", url).putExtra("title", "做任务")).setup().get();
        WebView web = page.findViewById(R.id.setting_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView records loads but never loads a page, so the page-finished
        // callback is fired by hand; the title check below comes after it.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals("做任务", ((TextView) page.findViewById(R.id.title_lable)).getText().toString());

        js(web, "CallAppFunction", "JumpMakeIntegral");
        assertEquals(DayTaskActivity.class.getName(), next().getComponent().getClassName());
        js(web, "CallAppFunction", "JumpHistory");
        assertEquals(RewardHistoryActivity.class.getName(), next().getComponent().getClassName());
        js(web, "CallAppFunction", "JumpVoucher");
        assertEquals(MySQTicketActivity.class.getName(), next().getComponent().getClassName());
        js(web, "zhongQiZhiHuanActivityWeb", "wantJoinIn");
        assertEquals(FastLoginActivity.class.getName(), next().getComponent().getClassName());
        // Besides opening the login screen, this bridge action sets the login screen's mark to 1.
        assertEquals(1, FastLoginActivity.mark);
        js(web, "imageListener", "startShowImageActivity", "http://cdn.example/a.jpg");
        Intent photos = next();
        assertEquals(PhotoViewActivity.class.getName(), photos.getComponent().getClassName());
        // The picture viewer receives its position as the string "1" and a list of one banner
        // entity holding the tapped image's URL.
        assertEquals("1", photos.getStringExtra("imageposi"));
        assertEquals("http://cdn.example/a.jpg", ((MainBannerEntity) ((ArrayList<?>) photos.getSerializableExtra("image")).get(0)).imgurl);

        // A link to an app's own scheme opens that app; the retry button reloads and shares nothing.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/business");
        // The override hands the custom-scheme URL on as the data of a started Intent, so another
        // app can open it.
        assertEquals("weixin://dl/business", next().getDataString());
        // Clearing recorded toasts first makes the count below measure only what the retry tap
        // shows.
        ShadowToast.reset();
        page.findViewById(R.id.btn_base_again_jiazai).performClick();
        // The retry tap reloads the same URL the page opened with.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(0, ShadowToast.shownToastCount());

        js(web, "UseOldCarToNew", "return_app");
        assertTrue(page.isFinishing());
    }

    /**
     * Checks the page's title bar is configured from the script's reply, its right button calls
     * back into the page, and login and payment started from script report back to the page.
     */
    @Test
    public void operationalPageSetsItsTitleBarAndReachesLoginAndPay() throws Exception {
        ChangeWebViewActivity page = Robolectric.buildActivity(ChangeWebViewActivity.class, new Intent(app(), ChangeWebViewActivity.class)
                .putExtra("Url", server.baseUrl() + "h5/sub.html").putExtra("titleInvisiable", false)).setup().get();
        WebView web = page.findViewById(R.id.setting_webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // After the page finishes, the screen asks the page for its configuration by evaluating
        // AppViewConfigure().
        assertEquals("AppViewConfigure()", shadowOf(web).getLastEvaluatedJavascript());
        // The test plays the page's part and answers through the recorded callback with a JSON
        // title bar: a title and a right button with a label and an action name.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(
                "{\"navigationBar\":{\"titleText\":\"以旧换新\",\"rightButton\":{\"titleText\":\"规则\",\"actionName\":\"showRule\"}}}");
        // The title may be set in a posted step, so it is awaited.
        await(() -> "以旧换新".equals(((TextView) page.findViewById(R.id.title_lable)).getText().toString()));
        TextView right = page.findViewById(R.id.titile_right_checkBox);
        assertEquals("规则", right.getText().toString());
        right.performClick();
        // Tapping the right button loads its actionName as a script URL, here showRule becomes
        // "javascript:showRule()".
        assertEquals("javascript:showRule()", shadowOf(web).getLastLoadedUrl());

        js(web, "CallAppFunction", "loginFromH5");
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(FastLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The user is logged in before the result is delivered, since the page reload that follows
        // reads the user id and login name then.
        logIn(1, "13800000001");
        shadowOf(page).receiveResult(login.intent, android.app.Activity.RESULT_OK, null);
        // After a successful login the page is reloaded with platform, user id and login name
        // appended, e.g. "?platform=2&userId=1&loginName=13800000001".
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("?platform=2&userId=1&loginName=13800000001"));

        js(web, "CallAppFunction", "startPay", "55");
        Intent earnest = next();
        assertEquals(EarnestMoneyPayActivity.class.getName(), earnest.getComponent().getClassName());
        assertEquals("55", earnest.getStringExtra("id"));

        // Payment from script hands over an order as JSON; the cashier is started for a result
        // with that order and a flag marking it as coming from a web page.
        js(web, "CallAppFunction", "payFromH5", "{\"orderID\":\"88\",\"price\":\"120.00\",\"orderName\":\"检测费\"}");
        ShadowActivity.IntentForResult pay = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(SelectorPayActivity.class.getName(), pay.intent.getComponent().getClassName());
        MyNewOrderEntity order = (MyNewOrderEntity) pay.intent.getSerializableExtra("entity");
        assertEquals("88", order.id);
        assertEquals("120.00", order.amount);
        assertTrue(pay.intent.getBooleanExtra("isFromHTML", false));
        SelectorPayActivity cashier = Robolectric.buildActivity(SelectorPayActivity.class, pay.intent).setup().get();
        // Completing the payment sets RESULT_OK on the cashier.
        cashier.onPayCompleted();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(cashier).getResultCode());
        // Robolectric does not route results between activities built apart, so the cashier's
        // result is handed to the page by hand; the page then tells the script that the payment is
        // done.
        shadowOf(page).receiveResult(pay.intent, android.app.Activity.RESULT_OK, null);
        assertEquals("javascript:didPayFromApp()", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * An outside page keeps the title given in its Intent until the page reports a title bar
     * through the bridge, which then replaces it.
     */
    @Test
    public void externalPageShowsItsTitleAndTakesThePagesTitleBar() throws Exception {
        // This URL is not on the test server; the screen only records the load.
        String url = "http://m.truckmarket.example/cn/carmember.html?shopId=&platform=2";
        OtherWebViewActivity page = Robolectric.buildActivity(OtherWebViewActivity.class, new Intent(app(), OtherWebViewActivity.class)
                .putExtra("Url", url).putExtra("title", "会员")).setup().get();
        WebView web = page.findViewById(R.id.setting_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        TextView title = page.findViewById(R.id.title_lable);
        assertEquals("会员", title.getText().toString());
        // The right button object is empty here, so only the title text is taken from this report.
        js(web, "CallAppFunction", "onReceiveTitleInfo", "{\"navigationBar\":{\"titleText\":\"会员权益\",\"rightButton\":{}}}");
        await(() -> "会员权益".equals(title.getText().toString()));
    }

    /**
     * A script picks a photo for slot 2, the cropped picture is uploaded in a service and reported
     * back to the page; then the page is shared to the second channel and told the channel used.
     */
    @Test
    public void operationalPageUploadsThePickedPhotoAndSharesThePage() throws Exception {
        // Storage and camera permissions and mounted external storage let the photo flow start
        // without prompting.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String url = server.baseUrl() + "h5/sub.html?platform=2";
        ChangeWebViewActivity page = Robolectric.buildActivity(ChangeWebViewActivity.class, new Intent(app(), ChangeWebViewActivity.class)
                .putExtra("Url", url)).setup().get();
        WebView web = page.findViewById(R.id.setting_webview);
        // The slot index 2 travels through pick, upload and report: it becomes the key prefix "2_"
        // and the imgPosition sent back.
        js(web, "changetruck", "onclickItem", 2);
        // The first item of the source chooser leads to the multi-image selector.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        File photo = photo("licence.jpg");
        // The selector's result is faked with the path of a real picture under the extra the
        // screen reads.
        shadowOf(page).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("cropImagePath", photo.getPath()));
        // The upload service is started after the result is handled on the main looper, so its
        // start is awaited before it is run.
        await(() -> shadowOf(app()).peekNextStartedService() != null);
        runService(UpXingShiZhengService.class);
        await(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:showFromHtml"));
        String call = shadowOf(web).getLastLoadedUrl();
        // The JSON between the first "(" and the last ")" of the script URL is parsed, e.g.
        // "javascript:showFromHtml({...})" gives the object.
        JSONObject shown = new JSONObject(call.substring(call.indexOf('(') + 1, call.lastIndexOf(')')));
        assertEquals(2, shown.getInt("imgPosition"));
        // The name reported to the page is the storage base address plus the key: slot,
        // underscore, file name.
        assertEquals(HttpUrls.QINIU + "2_licence.jpg", shown.getString("imgName"));
        assertTrue(stored("2_licence.jpg").isFile());

        js(web, "CallAppFunction", "shareFromH5",
                "{\"title\":\"以旧换新\",\"content\":\"参与就送\",\"shareImageURL\":\"http://cdn.example/s.png\",\"shareURL\":\"" + url + "\"}");
        tapShareChannel(1);
        // ShareAction records each share it performs in SHARED; the newest is last.
        ShareAction shared = ShareAction.SHARED.get(ShareAction.SHARED.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, shared.platform);
        assertEquals(url, shared.media.url);
        assertEquals("以旧换新", shared.media.title);
        // The page learns the channel index tapped, here 1, through didShareFromApp(1).
        await(() -> "javascript:didShareFromApp(1)".equals(shadowOf(web).getLastLoadedUrl()));
    }

    /**
     * The picture viewer shows a one-based counter from the position it is given, follows paging,
     * also accepts the list as JSON, and saves the shown picture to the media store after a long
     * press.
     */
    @Test
    public void photosOpenAtTheGivenOneAndTheShownOneIsSaved() throws Exception {
        ArrayList<MainBannerEntity> images = new ArrayList<>();
        for (String name : new String[]{"p1.jpg", "p2.jpg", "p3.jpg"}) {
            MainBannerEntity image = new MainBannerEntity();
            // Local file paths serve as image URLs so the pictures load without a network.
            image.imgurl = photo(name).getPath();
            images.add(image);
        }
        PhotoViewActivity screen = Robolectric.buildActivity(PhotoViewActivity.class, new Intent(app(), PhotoViewActivity.class)
                .putExtra("image", images).putExtra("imageposi", "2")).setup().get();
        TextView title = screen.findViewById(R.id.title_lable);
        ViewPager pager = screen.findViewById(R.id.view_pager);
        assertEquals("2/3", title.getText().toString());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals("3/3", title.getText().toString());

        // The JSON list form gives each picture as a url field; two entries give "1/2".
        PhotoViewActivity list = Robolectric.buildActivity(PhotoViewActivity.class, new Intent(app(), PhotoViewActivity.class)
                .putExtra("imagelist", "[{\"url\":\"" + images.get(0).imgurl + "\"},{\"url\":\"" + images.get(1).imgurl + "\"}]")).setup().get();
        assertEquals("1/2", ((TextView) list.findViewById(R.id.title_lable)).getText().toString());
        ViewPager listPager = list.findViewById(R.id.view_pager);
        PhotoView shown = null;
        // ViewPager keeps neighbouring pages as children in no fixed order, so the page on screen
        // is the child whose left edge equals the pager's scroll position.
        for (int i = 0; i < listPager.getChildCount(); i++) {
            if (listPager.getChildAt(i).getLeft() == listPager.getScrollX()) {
                shown = (PhotoView) listPager.getChildAt(i);
            }
        }
        // Copied into a local that is not reassigned, so the lambda below may use it.
        PhotoView photo = shown;
        await(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // Glide waits for a drawn frame
            return photo.getDrawable() != null;
        });
        photo.performLongClick();
        tapInDialog("保存到相册");
        assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
        // The first insert the content resolver saw is the saved picture, written to external
        // images as JPEG.
        ShadowContentResolver.InsertStatement saved = shadowOf(app().getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getUri());
        assertEquals("image/jpeg", saved.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
    }

    /**
     * The older review screen opens at the given position with an indexed caption, shows the
     * retake prompt only for a slot without a picture, and returns the position to retake along
     * with the whole set.
     */
    @Test
    public void olderPhotoReviewShowsTheSetFromItsPositionAndHandsBackTheOneToRetake() throws Exception {
        ArrayList<CarImage> set = new ArrayList<>();
        for (String name : new String[]{"车头", "车尾", "驾驶室"}) {
            CarImage image = new CarImage();
            image.setImageName(name);
            // size() is read before each add, so the first two entries get files 0.jpg and 1.jpg
            // and the third gets an empty URL.
            image.setImageUrl(set.size() < 2 ? photo(set.size() + ".jpg").getPath() : "");
            image.setDefaultBitmap(R.drawable.go_photograph);
            set.add(image);
        }
        BuyCarPhotoViewActivity screen = Robolectric.buildActivity(BuyCarPhotoViewActivity.class,
                new Intent(app(), BuyCarPhotoViewActivity.class).putExtra("entitys", set).putExtra("position", 2)).setup().get();
        TextView caption = screen.findViewById(R.id.tv_text);
        assertEquals("(3/3)驾驶室", caption.getText().toString());
        // Position 2 has no picture, so the prompt view is visible; at position 1, which has one,
        // it is gone.
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.tv_photo).getVisibility());
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals("(2/3)车尾", caption.getText().toString());
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.tv_photo).getVisibility());
        screen.findViewById(R.id.iv_photo).performClick();
        // The result carries the current position, 1, and the set of all three entries.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("position", -1));
        assertEquals(3, ((ArrayList<?>) shadowOf(screen).getResultIntent().getSerializableExtra("entitys")).size());
    }

    /**
     * The crop screen is started for a result with the picture; confirming writes the framed part,
     * returns its path and broadcasts the same path.
     */
    @Test
    public void cropWritesTheFramedPartAndReturnsAndBroadcastsItsPath() throws Exception {
        FragmentActivity host = host();
        PhotoClipActivity.newStartActvity(host, photo("big.jpg").getPath(), -1, false);
        ShadowActivity.IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        // The request code is the crop screen's own RESPONSE constant.
        assertEquals(PhotoClipActivity.RESPONSE, crop.requestCode);
        PhotoClipActivity screen = Robolectric.buildActivity(PhotoClipActivity.class, crop.intent).setup().get();
        screen.findViewById(R.id.bt_photo_ok).performClick();
        assertTrue(screen.isFinishing());
        String path = shadowOf(screen).getResultIntent().getStringExtra("cropImagePath");
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).getResultCode());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // The crop keeps a 10 to 7 frame in integer arithmetic: a width of 700 gives a height of
        // 490.
        assertEquals(bounds.outWidth * 7 / 10, bounds.outHeight);
        assertEquals(path, broadcast(BroadcastUtils.BROADCAST_CLOSEPHOTO).getStringExtra("cropImagePath"));
    }

    /**
     * Cancelling the save screen finishes it with no broadcast; saving finishes it and broadcasts
     * the shot's path.
     */
    @Test
    public void cameraShotIsBroadcastWhenSavedAndNotWhenCancelled() throws Exception {
        String path = photo("shot.jpg").getPath();
        Intent shot = new Intent(app(), CameraIsSaveActivity.class).putExtra("cropImagePath", path);
        CameraIsSaveActivity cancelled = Robolectric.buildActivity(CameraIsSaveActivity.class, shot).setup().get();
        cancelled.findViewById(R.id.cancel_camera).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(null, broadcast(BroadcastUtils.BROADCAST_CLOSEISSAVECAMERA));

        // A second screen from the same Intent, since the first has finished.
        CameraIsSaveActivity saved = Robolectric.buildActivity(CameraIsSaveActivity.class, shot).setup().get();
        assertEquals("保存图片", ((TextView) saved.findViewById(R.id.title_lable)).getText().toString());
        saved.findViewById(R.id.save).performClick();
        assertTrue(saved.isFinishing());
        assertEquals(path, broadcast(BroadcastUtils.BROADCAST_CLOSEISSAVECAMERA).getStringExtra("cropImagePath"));
    }

    /**
     * A batch of paths is uploaded in a service; local files are stored under index-prefixed keys,
     * remote URLs and empty entries are passed on, and a missing file makes the batch report
     * failure.
     */
    @Test
    public void backgroundUploadStoresTheFilesUnderTheirKeysAndBroadcastsTheNames() throws Exception {
        FragmentActivity host = host();
        // The batch mixes a local file, a remote URL, an empty entry and another local file, so
        // each kind's handling shows in one result.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(photo("front.jpg").getPath(), "http://cdn.example/old.jpg", "", photo("back.jpg").getPath()));
        ArrayList<String> names = new ArrayList<>(Arrays.asList("front.jpg", "old.jpg", "", "back.jpg"));
        CommonUtils.submitImages(host, paths, names, "token");
        runService(BaseUpImageService.class);
        Intent done = broadcast(BroadcastUtils.BROADCASTPIC);
        assertTrue(done.getBooleanExtra("isok", false));
        // Local files get their list index as prefix: "front.jpg" at 0 becomes "0_front.jpg",
        // "back.jpg" at 3 becomes "3_back.jpg"; the URL keeps its plain name and the empty entry
        // stays empty.
        assertEquals(Arrays.asList("0_front.jpg", "old.jpg", "", "3_back.jpg"), done.getStringArrayListExtra("images"));
        assertTrue(stored("0_front.jpg").isFile() && stored("3_back.jpg").isFile());

        // A path with no file behind it; the broadcast read below is the newest, so it is this
        // batch's result that reports failure.
        CommonUtils.submitImages(host, new ArrayList<>(Arrays.asList("/nowhere/gone.jpg")), new ArrayList<>(Arrays.asList("gone.jpg")), "token");
        runService(BaseUpImageService.class);
        assertFalse(broadcast(BroadcastUtils.BROADCASTPIC).getBooleanExtra("isok", true));
    }

    @Test
    public void chatAndAuthUploadsBroadcastEachBatch() throws Exception {
        FragmentActivity host = host();
        // Two batches in a row: each must broadcast success and leave exactly two chat image
        // names, not four.
        for (int batch = 0; batch < 2; batch++) {
            CommonUtils.submitChatImages(host, new ArrayList<>(Arrays.asList(photo("c1.jpg").getPath(), photo("c2.jpg").getPath())), "token");
            runService(UpChatImageAnewService.class);
            assertTrue(broadcast(BroadcastUtils.BROADCASTPIC).getBooleanExtra("isok", false));
            assertEquals(2, ChatReleaseActivity.imgNames.size());
            // Clearing recorded broadcasts makes the next batch's check see only its own
            // broadcast.
            shadowOf(app()).clearBroadcastIntents();
        }
        File licence = new File(Environment.getExternalStorageDirectory(), "licence.jpg");
        Files.copy(photo("l.jpg").toPath(), licence.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The static name list is changed by the upload itself; a copy is passed in, so the
        // assertion reads what the service wrote.
        AddAuthCarActivity.imagenameList = new ArrayList<>(Arrays.asList("licence.jpg", "side.jpg"));
        CommonUtils.submitImagesAuthcar(host, new ArrayList<>(Arrays.asList(licence.getPath(), "side.jpg")),
                new ArrayList<>(AddAuthCarActivity.imagenameList), "token");
        runService(UpImageAuthcarService.class);
        assertTrue(broadcast(BroadcastUtils.BROADCASTPIC).getBooleanExtra("isok", false));
        // Only the real file is renamed with its index, "licence.jpg" at 0 becoming
        // "0_licence.jpg"; "side.jpg" names no file and keeps its name.
        assertEquals(Arrays.asList("0_licence.jpg", "side.jpg"), AddAuthCarActivity.imagenameList);
        assertTrue(stored("0_licence.jpg").isFile());
    }

    @Test
    public void olderLicenceUploadBroadcastsItsKey() throws Exception {
        // The older licence service is started directly with the picture path, its name and a
        // token.
        Intent upload = new Intent(app(), UpXingShiZhengNewService.class).putExtra("apply", photo("xsz.jpg").getPath())
                .putExtra("name", "xsz.jpg").putExtra("to", "token");
        Robolectric.buildService(UpXingShiZhengNewService.class, upload).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        // The broadcast carries the key the service reports through getTokenKey, and the file is
        // stored under that key.
        String key = broadcast(BroadcastUtils.BROADCAST_NEW_TRAVELPIC).getStringExtra("key");
        assertEquals(UpXingShiZhengNewService.getTokenKey(), key);
        assertTrue(stored(key).isFile());
    }

    /**
     * A truck is shared to WeChat as a mini-program card and by SMS with its detail link; the app
     * itself is shared from settings and the share is recorded on the server for the logged-in
     * user.
     */
    @Test
    public void truckAndAppAreSharedToTheTappedChannel() throws Exception {
        CarDetailsActivity truck = Robolectric.buildActivity(CarDetailsActivity.class,
                new Intent(app(), CarDetailsActivity.class).putExtra("id", 7)).setup().get();
        truck.findViewById(R.id.iv_share).performClick();
        tapShareChannel(0);
        UMMin card = (UMMin) last(ShareAction.SHARED).media;
        assertEquals(SHARE_MEDIA.WEIXIN, last(ShareAction.SHARED).platform);
        // The card points to the truck detail page with the id from the Intent, 7.
        assertEquals("/pages/truckDetail/truckDetail?id=7", card.path);
        // The test starts logged out, so the link carries customerId=0.
        assertEquals(HttpUrls.DetailShare + "?id=7&customerId=0", card.url);
        truck.findViewById(R.id.iv_share).performClick();
        tapShareChannel(4);
        assertEquals(SHARE_MEDIA.SMS, last(ShareAction.SHARED).platform);
        // The SMS text ends with the same detail link as the card.
        assertTrue(last(ShareAction.SHARED).text.endsWith(HttpUrls.DetailShare + "?id=7&customerId=0"));

        // User 78 is added on the server before logging in, so the share record sent later belongs
        // to a known user.
        server.users.put(78, new JSONObject().put("id", 78).put("tel", "13800000078"));
        logIn(78, "13800000078");
        SettingActivity settings = open(SettingActivity.class);
        settings.findViewById(R.id.rl_setting_share).performClick();
        tapShareChannel(1);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, last(ShareAction.SHARED).platform);
        assertEquals(HttpUrls.shareUrl, last(ShareAction.SHARED).media.url);
        // The share record is written by a call to the server, so its arrival is awaited.
        await(() -> server.table("shares").stream().anyMatch(share -> share.optInt("userId") == 78));
    }

    /**
     * The coupon popup shows price and expiry; with shareType "0" its button opens the wallet,
     * through login when logged out; with "1" it opens the share board with a link carrying the
     * coupon id and the user.
     */
    @Test
    public void newCouponPopupShowsItsValueAndOpensTheWalletLoginOrShare() throws Exception {
        JSONObject coupon = new JSONObject().put("id", "501").put("price", "50").put("expireTime", "2030-01-01")
                .put("typeName", "代金券").put("remark", "买车直接抵扣").put("shareType", "0");
        // The coupon is stored on the server so the shared coupon page can find it.
        server.table("vouchers").add(coupon);
        FragmentActivity home = host();
        ChangeNewCarPopW popup = couponPopup(home, coupon);
        assertEquals("50", ((TextView) popup.getContentView().findViewById(R.id.tv_money_ticket_price)).getText().toString());
        assertEquals("有效期至2030-01-01", ((TextView) popup.getContentView().findViewById(R.id.tv_money_ticket_validity_date)).getText().toString());
        TextView button = popup.getContentView().findViewById(R.id.main_share);
        assertEquals("查看代金券", button.getText().toString());
        button.performClick();
        assertEquals(FastLoginActivity.class.getName(), next().getComponent().getClassName());
        // The login screen is told where to go after logging in.
        assertEquals("我的代金券", FastLoginActivity.jumpName);
        logIn(1, "13800000001");
        // A new popup is built after logging in, since the first one's tap already led to login.
        couponPopup(home, coupon).getContentView().findViewById(R.id.main_share).performClick();
        assertEquals(MyTicketActivity.class.getName(), next().getComponent().getClassName());

        coupon.put("shareType", "1");
        ChangeNewCarPopW share = couponPopup(home, coupon);
        TextView shareButton = share.getContentView().findViewById(R.id.main_share);
        assertEquals("立即分享", shareButton.getText().toString());
        shareButton.performClick();
        // The share board replaces the coupon popup as the latest popup; it is awaited so the
        // channel tap reaches the board.
        await(() -> shadowOf(app()).getLatestPopupWindow() != share);
        tapShareChannel(0);
        assertEquals("送你50元代金券", last(ShareAction.SHARED).media.title);
        // The shared link carries the coupon id 501 and the logged-in user's id 1.
        assertEquals(server.baseUrl() + "h5/coupon.html?id=501&customerId=1", last(ShareAction.SHARED).media.url);
    }

    /**
     * Each wallet row of the voucher dialog needs a login: logged out, the row opens login, names
     * the target and closes the dialog; logged in, each row opens its wallet.
     */
    @Test
    public void tradeInVoucherPopupOpensBothWalletsOrLogin() {
        FragmentActivity mine = host();
        ChangeTicketDialog dialog = new ChangeTicketDialog(mine);
        dialog.show();
        dialog.findViewById(R.id.rl_zq).performClick();
        assertEquals(FastLoginActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("置换礼券", FastLoginActivity.jumpName);
        assertFalse(dialog.isShowing());
        logIn(1, "13800000001");
        // A new dialog is shown for each tap, since a tap closes the one it was made on.
        dialog = new ChangeTicketDialog(mine);
        dialog.show();
        dialog.findViewById(R.id.rl_zq).performClick();
        assertEquals(MyExchangeTicketListActivity.class.getName(), next().getComponent().getClassName());
        dialog = new ChangeTicketDialog(mine);
        dialog.show();
        dialog.findViewById(R.id.rl_sq).performClick();
        assertEquals(MySQTicketActivity.class.getName(), next().getComponent().getClassName());
    }

    /**
     * The call button dials the truck's contact number when the server has the truck, the web
     * page's service call dials the number handed out for it, and an unknown truck falls back to
     * the app's service number resource.
     */
    @Test
    public void callsGoToTheNumberTheCallServiceHandsOut() throws Exception {
        // Truck 9007 is added with its own contact number; 9008 below is not added.
        server.table("trucks").add(new JSONObject().put("id", 9007).put("contacttel", "13912345678"));
        CarDetailsActivity truck = Robolectric.buildActivity(CarDetailsActivity.class,
                new Intent(app(), CarDetailsActivity.class).putExtra("id", 9007)).setup().get();
        truck.findViewById(R.id.bt_service).performClick();
        assertEquals("tel:13912345678", confirmCall().getDataString());

        ChangeWebViewActivity page = Robolectric.buildActivity(ChangeWebViewActivity.class,
                new Intent(app(), ChangeWebViewActivity.class).putExtra("Url", server.baseUrl() + "h5/sub.html")).setup().get();
        js(page.findViewById(R.id.setting_webview), "UseOldCarToNew", "service_phone");
        assertEquals("tel:4008009000", confirmCall().getDataString());

        CarDetailsActivity unknown = Robolectric.buildActivity(CarDetailsActivity.class,
                new Intent(app(), CarDetailsActivity.class).putExtra("id", 9008)).setup().get();
        unknown.findViewById(R.id.bt_service).performClick();
        // With no truck record the number comes from the service_tell string resource.
        assertEquals("tel:" + app().getString(R.string.service_tell), confirmCall().getDataString());
    }

    /**
     * Navigation falls back to a geo URI when no map app is installed and opens the installed map
     * app with a direction URI otherwise; POI markers carry zero-based indexes and show one-based
     * numbers.
     */
    @Test
    public void navigationOpensTheMapAppOrWebNavigationAndPoiMarkersAreNumbered() throws Exception {
        // The detail JSON names the field and its coordinates and lists no app items.
        Intent field = new Intent(app(), SensingFieldDetailsActivity.class).putExtra("jsonO",
                "{\"name\":\"历城检测场\",\"latitude\":36.68,\"longitude\":117.06,\"appItems\":[]}");
        SensingFieldDetailsActivity noApp = Robolectric.buildActivity(SensingFieldDetailsActivity.class, field).setup().get();
        noApp.findViewById(R.id.location).performClick();
        tapInDialog("继续导航");
        // With no map app, the dialog's continue button starts a geo Intent at the field's
        // coordinates.
        assertEquals("geo:36.68,117.06", next().getDataString());

        // The app is added to Robolectric's package manager so the screen's dialog lists it as a
        // navigation choice.
        installApp("com.baidu.BaiduMap", "百度地图");
        SensingFieldDetailsActivity withApp = Robolectric.buildActivity(SensingFieldDetailsActivity.class, field).setup().get();
        withApp.findViewById(R.id.location).performClick();
        tapInDialog("百度地图");
        Intent map = next();
        assertEquals("com.baidu.BaiduMap", map.getPackage());
        // The direction URI starts at the stored latitude and longitude and ends at the field's
        // coordinates.
        assertTrue(map.getDataString().startsWith("baidumap://map/direction?origin=" + sharedUtils.getLatitude() + "," + sharedUtils.getLongitude()
                + "&destination=36.68,117.06&"));

        // A one-element array lets the listener below store the result in a local the lambda can
        // also read.
        PoiResult[] found = new PoiResult[1];
        PoiSearch search = PoiSearch.newInstance();
        search.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                found[0] = result;
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult result) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult result) {
            }
        });
        // A nearby search within 50000 around a point, ten results a page; its reply comes back
        // through the listener.
        search.searchNearby(new PoiNearbySearchOption().location(new LatLng(36.67, 117.03)).keyword("加油站").radius(50000).pageCapacity(10));
        await(() -> found[0] != null);
        BaiduMap baiduMap = new BaiduMap();
        CustomPoiOverlay overlay = new CustomPoiOverlay(baiduMap, withApp);
        overlay.setData(found[0]);
        overlay.addToMap();
        // More than one marker is required, so the per-marker numbering check below covers
        // several.
        assertTrue(baiduMap.overlays.size() > 1);
        assertEquals(found[0].getAllPoi().size(), baiduMap.overlays.size());
        for (int i = 0; i < baiduMap.overlays.size(); i++) {
            Marker marker = (Marker) baiduMap.overlays.get(i);
            assertEquals(i, marker.getExtraInfo().getInt("index"));
            // Each marker's extra info holds its index i and its icon's label reads i + 1: the
            // first marker is index 0 with label "1".
            assertEquals(String.valueOf(i + 1), ((TextView) marker.getIcon().view.findViewById(R.id.tv_index)).getText().toString());
        }
    }

    /**
     * A WeChat pay result reaches the app: success from the cashier screen opens the order list
     * marked successful, and with a code listener registered each result code is handed to it in
     * order.
     */
    @Test
    public void weChatPayResultReachesTheWaitingScreenWithItsCode() {
        MyNewOrderEntity order = new MyNewOrderEntity();
        order.id = "88";
        order.amount = "120.00";
        order.type = "0";
        // The cashier is set up first with an order of type "0", so a screen is waiting when the
        // result arrives.
        Robolectric.buildActivity(SelectorPayActivity.class, new Intent(app(), SelectorPayActivity.class).putExtra("entity", order)).setup();
        payResultFromWeChat(0);
        Intent paid = next();
        assertEquals(MyNewOrderActivity.class.getName(), paid.getComponent().getClassName());
        assertTrue(paid.getBooleanExtra("isSuccess", false));

        List<Integer> codes = new ArrayList<>();
        // The registered listener receives each pay response; the codes are collected in the order
        // the results arrive.
        WXPayEntryActivity.isCode(resp -> codes.add(resp.errCode));
        payResultFromWeChat(-1);
        payResultFromWeChat(-2);
        // Both failure codes arrive, in the order they were sent.
        assertEquals(Arrays.asList(-1, -2), codes);
    }
}
