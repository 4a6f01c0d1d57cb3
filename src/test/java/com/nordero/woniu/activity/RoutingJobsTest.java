/*
 * Checks where the app sends the user from three entry points: garouter deep links passed to
 * StartApp.start, JPush notification-opened broadcasts, and taps on home-page banners. Each path
 * is followed through the Intents StartApp.next returns, and the target screen is either asserted
 * by class or opened to check what it shows. Logged-out paths go through FastLoginActivity by way
 * of LoginJobsTest.logInWithCode and must land where a logged-in tap would. Checks read started
 * Intents one after another, so each step takes the one its own action started.
 */
package com.nordero.woniu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.ServerTest;
import com.nordero.woniu.StartApp;
import com.nordero.woniu.adapter.MainBannerPagerAdapter;
import com.nordero.woniu.entity.MainBannerEntity;
import com.nordero.woniu.mainaskbuycar.AskBuyRecommendActivity;
import com.nordero.woniu.mainbuycars.CarDetailsActivity;
import com.nordero.woniu.mainhome.auction.AuctionListActivity;
import com.nordero.woniu.mainhome.mainevaluation.MainNewEvaluationActivity;
import com.nordero.woniu.mainmy.integral.LuckDrawWebViewActivity;
import com.nordero.woniu.mainmy.message.MessageDetailsActivity;
import com.nordero.woniu.mainmy.message.NotifictionDetailsActivity;
import com.nordero.woniu.mainmy.myorders.MyNewOrderActivity;
import com.nordero.woniu.shop.ShopActivity;
import com.nordero.woniu.shop.ShopDetailsActivity;
import com.nordero.woniu.utils.sharedUtils;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** C4 deep links, C5 push notifications, C25 banners. */
public class RoutingJobsTest extends ServerTest {

    /**
     * Asserts the Intent targets the class and returns it, so a call can read extras straight off
     * it.
     */
    private static Intent assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the details screen the Intent starts and waits for it to show this truck's title. */
    private static void assertShowsTruck(String title, Intent details) {
        // Opens the details screen with the Intent as started, so its extras decide which truck
        // loads.
        Activity truck = StartApp.open(assertOpens(CarDetailsActivity.class, details));
        // The title arrives after a server reply, so it is polled instead of read once.
        await(() -> title.equals(((TextView) truck.findViewById(R.id.det_title)).getText().toString()));
    }

    private static Uri link(String host, String json) {
        // The JSON payload travels Base64-encoded in the data query parameter, for example {} as
        // e30=; NO_WRAP keeps line breaks out of the URI.
        return Uri.parse("garouter://" + host + "?data=" + Base64.encodeToString(json.getBytes(), Base64.NO_WRAP));
    }

    @Test
    public void aTruckLinkAtLaunchOpensTheTruckOnceTheMainScreenIsUp() {
        // Launching from a link first brings up the main screen; the truck opens next, once that
        // screen is up.
        assertTrue(StartApp.start(link("CarInfoDetail", "{\"id\":\"2\"}")) instanceof MainPageActivity);
        assertShowsTruck("东风 天龙 牵引车 420马力 6×4 国五", StartApp.next());
        // The same link type also works when logged in, here with a different truck.
        logIn(1, "13800000001"); // and when logged in
        StartApp.start(link("CarInfoDetail", "{\"id\":\"3\"}"));
        assertShowsTruck("中国重汽 豪沃 自卸车 380马力 8×4 国六", StartApp.next());
    }

    @Test
    public void anOrdersLinkGoesThroughLoginFirst() {
        StartApp.start(link("myOrder", "{}"));
        // The orders link stores its destination as the login screen's jumpName, and the login
        // then goes there.
        assertEquals("我的订单", FastLoginActivity.jumpName);
        LoginJobsTest.logInWithCode((FastLoginActivity) StartApp.open(StartApp.next()), "13900000063");
        assertOpens(MyNewOrderActivity.class, StartApp.next());
    }

    /** The next screen the app opens, once it has its server's answer. */
    private static Intent awaitNext() {
        Intent[] next = {null};
        // A lambda cannot assign a local, so a one-element array carries out the non-null Intent
        // the poll finally saw.
        await(() -> (next[0] = StartApp.next()) != null);
        return next[0];
    }

    @Test
    public void aShopLinkOpensTheShopScreenForItsState() {
        logIn(1, "13800000001");
        StartApp.start(link("openShop", "{}"));
        // For user 1 the link opens the shop details with isPass set and stores shop id 1.
        assertTrue(assertOpens(ShopDetailsActivity.class, awaitNext()).getBooleanExtra("isPass", false));
        assertEquals("1", sharedUtils.getShopId());

        // User 17 gets the shop screen instead, the other branch of the same link.
        logIn(17, "13800000017");
        StartApp.start(link("openShop", "{}"));
        assertOpens(ShopActivity.class, awaitNext());
    }

    /** The JPush SDK's "notification opened" broadcast with this payload, as the app is not running. */
    private static Intent push(String payload) {
        // The action and category match what JPush sends for an opened notification in this
        // package, and the payload rides in the SDK's extra.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory("com.nordero.woniu")
                .putExtra("cn.jpush.android.EXTRA", payload);
        RuntimeEnvironment.getApplication().sendBroadcast(opened);
        // Idles the looper so the receiver runs and starts the main screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = assertOpens(MainPageActivity.class, StartApp.next());
        // The main screen is flagged as opened from a push.
        assertTrue(main.getBooleanExtra("isJpush", false));
        // Creating that main screen is what starts the push's target, which is returned next.
        Robolectric.buildActivity(MainPageActivity.class, main).setup();
        return StartApp.next();
    }

    @Test
    public void aPushOpensTheScreenOfItsType() {
        logIn(1, "13800000001");
        assertShowsTruck("东风 天龙 牵引车 420马力 6×4 国五", push("{\"type\":\"车辆详情\",\"id\":2}"));
        // Ask-buy pushes pass their id on as the purchaseid string extra.
        assertEquals("1", assertOpens(AskBuyRecommendActivity.class, push("{\"type\":\"求购\",\"id\":1}")).getStringExtra("purchaseid"));
        // Type 50 with a truckId opens the notification details and without one the message
        // details; both carry msgId as the id extra.
        assertEquals("7", assertOpens(NotifictionDetailsActivity.class, push("{\"type\":\"50\",\"msgId\":7,\"truckId\":2}")).getStringExtra("id"));
        assertEquals("8", assertOpens(MessageDetailsActivity.class, push("{\"type\":\"50\",\"msgId\":8}")).getStringExtra("id"));
        // An activity push ends on the main screen itself.
        assertOpens(MainPageActivity.class, push("{\"type\":\"活动\"}"));
    }

    private static MainBannerEntity banner(String jumpType, String jumpUrl, String jumpActivity, String isNeedLogin) {
        MainBannerEntity banner = new MainBannerEntity();
        banner.jumpType = jumpType;
        banner.jumpUrl = jumpUrl;
        banner.jumpActivity = jumpActivity;
        banner.isNeedLogin = isNeedLogin;
        banner.title = "活动";
        banner.imgurl = "";
        return banner;
    }

    /** Taps the banner on the home page's banner pager. */
    private static void tap(Activity home, MainBannerEntity banner) {
        ArrayList<MainBannerEntity> banners = new ArrayList<>();
        banners.add(banner);
        // A one-item adapter over the home screen; instantiating item 0 into a spare FrameLayout
        // yields the banner view whose click runs the routing.
        MainBannerPagerAdapter pager = new MainBannerPagerAdapter(banners, home, true);
        ((View) pager.instantiateItem(new FrameLayout(home), 0)).performClick();
    }

    @Test
    public void aBannerOpensTheScreenOfItsJumpType() {
        logIn(1, "13800000001");
        Activity home = StartApp.open(new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class));
        // Jump type 1 opens a web page with the logged-in user's platform, id and login name
        // appended, starting with a question mark because this URL has no query yet.
        tap(home, banner("1", "https://m.truckapp.example/cn/activity.html", "", "0"));
        assertEquals("https://m.truckapp.example/cn/activity.html?platform=2&userId=1&loginName=13800000001",
                assertOpens(OtherWebViewActivity.class, StartApp.next()).getStringExtra("Url"));
        // With isNeedLogin 1 and a URL that already has a query, the page opens in
        // ChangeWebViewActivity and the user id and platform follow an ampersand.
        tap(home, banner("1", "https://m.truckapp.example/subActivity/activity?id=3", "", "1"));
        assertEquals("https://m.truckapp.example/subActivity/activity?id=3&userId=1&platform=2",
                assertOpens(ChangeWebViewActivity.class, StartApp.next()).getStringExtra("Url"));
        // Jump type 2 starts the activity named in jumpActivity, whatever its login flag.
        tap(home, banner("2", "", AuctionListActivity.class.getName(), "0"));
        assertOpens(AuctionListActivity.class, StartApp.next());
        tap(home, banner("2", "", MainNewEvaluationActivity.class.getName(), "1"));
        assertOpens(MainNewEvaluationActivity.class, StartApp.next());
        // These two names are not activities; they switch the main pager instead, buycar to page 1
        // and selltruck to page 2 with the third radio button checked.
        tap(home, banner("2", "", "com.nordero.woniu.mainhome.buycar", "0"));
        assertEquals(1, MainPageActivity.mViewPager.getCurrentItem());
        tap(home, banner("2", "", "com.nordero.woniu.mainhome.selltruck", "0"));
        assertEquals(2, MainPageActivity.mViewPager.getCurrentItem());
        assertEquals(R.id.radio_three, MainPageActivity.mGroup.getCheckedRadioButtonId());
    }

    /** Taps the banner logged out and logs in on the screen it opens. */
    private Intent throughLogin(Activity home, MainBannerEntity banner, String phone) {
        // Logs out first so that the tap must go through the login screen.
        loggedOut();
        tap(home, banner);
        LoginJobsTest.logInWithCode((FastLoginActivity) StartApp.open(StartApp.next()), phone);
        // The screen opened once the login finished, which is where the banner was meant to go.
        return StartApp.next();
    }

    @Test
    public void aBannerLoggedOutGoesThroughLoginToTheSamePlace() {
        Activity home = StartApp.open(new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class));
        // A URL ending in uid= gets the new user's id appended directly, 1 here.
        assertEquals("https://m.truckapp.example/Coupon?uid=1", assertOpens(WebViewActivity.class,
                throughLogin(home, banner("1", "https://m.truckapp.example/Coupon?uid=", "", "0"), "13800000001")).getStringExtra("Url"));
        // The luck-draw page gets uid and platform added; logging in with 13800000003 makes the
        // uid 3.
        assertEquals("https://m.truckapp.example/integralLuckDraw.html?uid=3&platform=2", assertOpens(LuckDrawWebViewActivity.class,
                throughLogin(home, banner("1", "https://m.truckapp.example/integralLuckDraw.html", "", "0"), "13800000003")).getStringExtra("Url"));
        // Activity banners go on to the named activity after login, whatever their isNeedLogin
        // value.
        assertOpens(AuctionListActivity.class, throughLogin(home, banner("2", "", AuctionListActivity.class.getName(), "0"), "13800000001"));
        assertOpens(MainNewEvaluationActivity.class, throughLogin(home, banner("2", "", MainNewEvaluationActivity.class.getName(), "1"), "13800000003"));
    }
}
