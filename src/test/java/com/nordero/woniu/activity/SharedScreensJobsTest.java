package com.nordero.woniu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.nordero.woniu.R;
import com.nordero.woniu.ServerTest;
import com.nordero.woniu.mainmy.SettingActivity;
import com.nordero.woniu.views.LoginDialog;

import com.nordero.woniu.entity.MainBannerEntity;
import com.nordero.woniu.entity.MyNewOrderEntity;
import com.nordero.woniu.mainhome.cardetection.SelectorPayActivity;
import com.nordero.woniu.mainmy.earnestmoney.EarnestMoneyPayActivity;
import com.nordero.woniu.mainmy.exchange.shanqi.MySQTicketActivity;
import com.nordero.woniu.mainmy.integral.DayTaskActivity;
import com.nordero.woniu.mainmy.integral.RewardHistoryActivity;

import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.mainmy.chat.imageselector.MultiImageSelectorActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** C9 password recovery, C13 privacy policy and the other shared screens of issue 7. */
public class SharedScreensJobsTest extends ServerTest {

    private static FragmentActivity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Starts the screen the activity asked for last, with the Intent it built. */
    private static <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Calls a method the page's script can reach (annotated @JavascriptInterface) on the named bridge. */
    private static void js(WebView web, String bridge, String method, Object... args) throws Exception {
        Object target = shadowOf(web).getJavascriptInterface(bridge);
        for (Method m : target.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(JavascriptInterface.class)) {
                m.setAccessible(true);
                m.invoke(target, args);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError(bridge + "." + method);
    }

    /** A small picture as the camera or the gallery would leave it. */
    private static File photo(String name) throws Exception {
        File file = new File(app().getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }

    /** The file the Qiniu stand-in stored under this key. */
    private static File stored(String key) {
        return new File(System.getProperty("woniu.qiniu.dir", System.getProperty("java.io.tmpdir") + "/qiniu"), key);
    }

    /** Runs the service the app started last, as the system would. */
    private static void runService(Class<? extends Service> type) {
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(type.getName(), started.getComponent().getClassName());
        Robolectric.buildService(type, started).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    /** Taps a channel (0 WeChat, 1 Moments, 2 QQ, 3 Qzone, 4 SMS) on the share board shown last. */
    private static void tapShareChannel(int position) {
        GridView channels = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.popupwindow_share_gridView);
        channels.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void forgottenPasswordIsReplacedAfterTheSmsCode() {
        FragmentActivity host = host();
        LoginDialog login = new LoginDialog(host, false);
        login.show();
        login.findViewById(R.id.tv_loginDialog_forgetPwd).performClick();
        ForgetPwdActivity screen = follow(host, ForgetPwdActivity.class);
        String phone = "13800000001";
        type(screen, R.id.et_phone_number, phone);
        screen.findViewById(R.id.time).performClick();
        await(() -> server.smsCodes.containsKey(phone));
        String code = server.smsCodes.get(phone);
        type(screen, R.id.et_password, "fresh777");
        type(screen, R.id.et_again_password, "fresh777");

        type(screen, R.id.et_pass_code, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        screen.findViewById(R.id.affirm).performClick();
        awaitToast("验证码错误");
        assertEquals("secret01", server.users.get(1).optString("pwd"));

        type(screen, R.id.et_pass_code, code);
        screen.findViewById(R.id.affirm).performClick();
        await(screen::isFinishing);
        assertEquals("fresh777", server.users.get(1).optString("pwd"));
    }

    @Test
    public void privacyPolicyOpensFromSettingsWithItsPage() {
        SettingActivity settings = open(SettingActivity.class);
        settings.findViewById(R.id.rl_setting_privacy_policy).performClick();
        PrivacyPolicyActivity screen = follow(settings, PrivacyPolicyActivity.class);
        assertEquals("隐私政策", ((TextView) screen.findViewById(R.id.title_lable)).getText().toString());
        assertEquals("https://static.example/privacy.html",
                shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void webPageLoadsItsUrlAndItsScriptsOpenTheirScreens() throws Exception {
        String url = server.baseUrl() + "h5/task.html";
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent(app(), WebViewActivity.class)
                .putExtra("Url", url).putExtra("title", "做任务")).setup().get();
        WebView web = page.findViewById(R.id.setting_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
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
        assertEquals(1, FastLoginActivity.mark);
        js(web, "imageListener", "startShowImageActivity", "http://cdn.example/a.jpg");
        Intent photos = next();
        assertEquals(PhotoViewActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals("1", photos.getStringExtra("imageposi"));
        assertEquals("http://cdn.example/a.jpg", ((MainBannerEntity) ((ArrayList<?>) photos.getSerializableExtra("image")).get(0)).imgurl);

        js(web, "UseOldCarToNew", "return_app");
        assertTrue(page.isFinishing());
    }

    @Test
    public void operationalPageSetsItsTitleBarAndReachesLoginAndPay() throws Exception {
        ChangeWebViewActivity page = Robolectric.buildActivity(ChangeWebViewActivity.class, new Intent(app(), ChangeWebViewActivity.class)
                .putExtra("Url", server.baseUrl() + "h5/sub.html").putExtra("titleInvisiable", false)).setup().get();
        WebView web = page.findViewById(R.id.setting_webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals("AppViewConfigure()", shadowOf(web).getLastEvaluatedJavascript());
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(
                "{\"navigationBar\":{\"titleText\":\"以旧换新\",\"rightButton\":{\"titleText\":\"规则\",\"actionName\":\"showRule\"}}}");
        await(() -> "以旧换新".equals(((TextView) page.findViewById(R.id.title_lable)).getText().toString()));
        TextView right = page.findViewById(R.id.titile_right_checkBox);
        assertEquals("规则", right.getText().toString());
        right.performClick();
        assertEquals("javascript:showRule()", shadowOf(web).getLastLoadedUrl());

        js(web, "CallAppFunction", "loginFromH5");
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(FastLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        logIn(1, "13800000001");
        shadowOf(page).receiveResult(login.intent, android.app.Activity.RESULT_OK, null);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("?platform=2&userId=1&loginName=13800000001"));

        js(web, "CallAppFunction", "startPay", "55");
        Intent earnest = next();
        assertEquals(EarnestMoneyPayActivity.class.getName(), earnest.getComponent().getClassName());
        assertEquals("55", earnest.getStringExtra("id"));

        js(web, "CallAppFunction", "payFromH5", "{\"orderID\":\"88\",\"price\":\"120.00\",\"orderName\":\"检测费\"}");
        ShadowActivity.IntentForResult pay = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(SelectorPayActivity.class.getName(), pay.intent.getComponent().getClassName());
        MyNewOrderEntity order = (MyNewOrderEntity) pay.intent.getSerializableExtra("entity");
        assertEquals("88", order.id);
        assertEquals("120.00", order.amount);
        assertTrue(pay.intent.getBooleanExtra("isFromHTML", false));
        SelectorPayActivity cashier = Robolectric.buildActivity(SelectorPayActivity.class, pay.intent).setup().get();
        cashier.onPayCompleted();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(cashier).getResultCode());
        shadowOf(page).receiveResult(pay.intent, android.app.Activity.RESULT_OK, null);
        assertEquals("javascript:didPayFromApp()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void externalPageShowsItsTitleAndTakesThePagesTitleBar() throws Exception {
        String url = "http://m.truckmarket.example/cn/carmember.html?shopId=&platform=2";
        OtherWebViewActivity page = Robolectric.buildActivity(OtherWebViewActivity.class, new Intent(app(), OtherWebViewActivity.class)
                .putExtra("Url", url).putExtra("title", "会员")).setup().get();
        WebView web = page.findViewById(R.id.setting_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        TextView title = page.findViewById(R.id.title_lable);
        assertEquals("会员", title.getText().toString());
        js(web, "CallAppFunction", "onReceiveTitleInfo", "{\"navigationBar\":{\"titleText\":\"会员权益\",\"rightButton\":{}}}");
        await(() -> "会员权益".equals(title.getText().toString()));
    }

    @Test
    public void operationalPageUploadsThePickedPhotoAndSharesThePage() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String url = server.baseUrl() + "h5/sub.html?platform=2";
        ChangeWebViewActivity page = Robolectric.buildActivity(ChangeWebViewActivity.class, new Intent(app(), ChangeWebViewActivity.class)
                .putExtra("Url", url)).setup().get();
        WebView web = page.findViewById(R.id.setting_webview);
        js(web, "changetruck", "onclickItem", 2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        File photo = photo("licence.jpg");
        shadowOf(page).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("cropImagePath", photo.getPath()));
        await(() -> shadowOf(app()).peekNextStartedService() != null);
        runService(UpXingShiZhengService.class);
        await(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:showFromHtml"));
        String call = shadowOf(web).getLastLoadedUrl();
        JSONObject shown = new JSONObject(call.substring(call.indexOf('(') + 1, call.lastIndexOf(')')));
        assertEquals(2, shown.getInt("imgPosition"));
        assertEquals(HttpUrls.QINIU + "2_licence.jpg", shown.getString("imgName"));
        assertTrue(stored("2_licence.jpg").isFile());

        js(web, "CallAppFunction", "shareFromH5",
                "{\"title\":\"以旧换新\",\"content\":\"参与就送\",\"shareImageURL\":\"http://cdn.example/s.png\",\"shareURL\":\"" + url + "\"}");
        tapShareChannel(1);
        ShareAction shared = ShareAction.SHARED.get(ShareAction.SHARED.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, shared.platform);
        assertEquals(url, shared.media.url);
        assertEquals("以旧换新", shared.media.title);
        await(() -> "javascript:didShareFromApp(1)".equals(shadowOf(web).getLastLoadedUrl()));
    }
}
