/*
 * Runs the My tab and its profile, verification, auction agreement, bidding, settings and
 * phone-change screens under Robolectric against users and rows placed in the server's maps and
 * tables. user() and loggedIn() are package helpers that MessageJobsTest also uses: each test
 * makes its own user from id 1300 up, with a phone number derived from the id, so tests share no
 * account. A test taps views, builds the next activity from the started intent, waits for replies
 * with await, then checks server records, sharedUtils values and screen text. Static state such as
 * FastLoginActivity's fields and JPushInterface outlives a screen, so the first test resets what
 * it reads.
 */
package com.nordero.woniu.mainmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.StartApp;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.activity.MainPageActivity;
import com.nordero.woniu.activity.PermissionActivity;
import com.nordero.woniu.activity.PrivacyPolicyActivity;
import com.nordero.woniu.activity.UserTreatyActivity;
import com.nordero.woniu.activity.BaseUpImageService;
import com.nordero.woniu.adapter.MyFragmentAdapter;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.mainmy.addsubscribe.MySubscribeActivity;
import com.nordero.woniu.mainmy.chat.imageselector.MultiImageSelectorActivity;
import com.nordero.woniu.mainmy.earnestmoney.EarnestMoneyPayActivity;
import com.nordero.woniu.mainmy.message.messagecenter.NewMessageCenterActivity;
import com.nordero.woniu.mainmy.mycampaign.MyCampaignActivity;
import com.nordero.woniu.mainmy.personal.EditNickActivity;
import com.nordero.woniu.mainmy.personal.MyAddressInfoActivity;
import com.nordero.woniu.mainmy.personal.MyPersonalInfoActivity;
import com.nordero.woniu.mainmy.setting.AboutUsActivity;
import com.nordero.woniu.mainmy.setting.ChangeTelResultActivity;
import com.nordero.woniu.mainmy.setting.InputNewCodeActivity;
import com.nordero.woniu.mainmy.setting.InputNewTelActivity;
import com.nordero.woniu.mainmy.setting.ZhiZhaoActivity;
import com.nordero.woniu.utils.sharedUtils;

import java.io.File;
import java.nio.file.Files;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sortlistview.SortCityListActivity;

/** M1 the My tab, M2 the profile, M3 real-name verification, M4 the auction agreement, M5 bids. */
public class MyCenterJobsTest extends MyCenterTest {

    /** A user of the stand-in made for one test (ids from 1300 on), with these fields. */
    static JSONObject user(int id, String tel, Object... fields) {
        // Starts from defaults: the nickname equals the phone and allow is "1". fields are
        // alternating key–value pairs that may overwrite a default, e.g. "nickName", "车老板"
        // replaces the phone. An odd count or a non-String key throws inside the try and is
        // rethrown as IllegalStateException.
        JSONObject user = new JSONObject();
        try {
            user.put("id", id).put("tel", tel).put("nickName", tel).put("allow", "1");
            for (int i = 0; i < fields.length; i += 2) {
                user.put((String) fields[i], fields[i + 1]);
            }
        } catch (Exception e) {
            // Wrapping the checked JSON exception lets callers skip a throws clause.
            throw new IllegalStateException(e);
        }
        // A user with the same id is replaced, so a rerun starts from these fields.
        server.users.put(id, user);
        return user;
    }

    /** A user made for one test, logged in (phone 1390000 and the id). */
    static JSONObject loggedIn(int id, Object... fields) {
        // E.g. id 1302 gets phone 13900001302, the number the profile test expects on screen.
        JSONObject user = user(id, "1390000" + id, fields);
        logIn(id, "1390000" + id);
        return user;
    }

    /** The My tab of a new main screen (page 4). */
    private static View myTab() {
        // mViewPager is static, so it belongs to the main screen just built here.
        Robolectric.buildActivity(MainPageActivity.class).setup().get().findViewById(R.id.radio_four).performClick();
        return ((MyFragmentAdapter) MainPageActivity.mViewPager.getAdapter()).getItem(4).getView();
    }

    /** Taps the row and returns the screen it asked for. */
    private static Intent tap(View tab, int row) {
        tab.findViewById(row).performClick();
        return StartApp.next();
    }

    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void theMyTabSendsRowsToLoginOrTheirScreensAndShowsTheUsersCountsPointsLevelAndAvatar() throws Exception {
        // No one is logged in yet, so guarded rows must go to login.
        View main = myTab();
        int[] rows = {R.id.ll_mycenter_collect, R.id.rl_mycenter_browse, R.id.rl_mycenter_subscribeCar, R.id.iv_message, R.id.rl_mycenter_auction};
        String[] names = {"我的收藏", "浏览足迹", "我的订阅", "我的消息", "我的竞拍"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(FastLoginActivity.class.getName(), tap(main, rows[i]).getComponent().getClassName());
            // Login remembers which row sent the user there, by that row's title.
            assertEquals(names[i], FastLoginActivity.jumpName);
        }
        // The gift row sets mark to 1 instead of a jump name.
        tap(main, R.id.tv_mycenter_gift);
        assertEquals(1, FastLoginActivity.mark);
        // These fields are static, so they are cleared for later tests.
        FastLoginActivity.mark = 0;
        FastLoginActivity.jumpName = "";

        user(1301, "13900001301", "nickName", "车老板", "photo", "http://cdn.truckapp.example/u/1301.jpg", "integration", 120);
        // Grade 2 drives the VIP level, and one unread message of each status tests that the badge
        // counts both.
        server.table("memberships").add(new JSONObject().put("userId", 1301).put("grade", 2));
        server.table("messages").add(new JSONObject().put("id", 130101).put("userId", 1301).put("status", "1").put("isRead", "0"));
        server.table("messages").add(new JSONObject().put("id", 130102).put("userId", 1301).put("status", "2").put("isRead", "0"));
        logIn(1301, "13900001301");
        main = myTab();
        // main is reassigned above, so the lambda needs this effectively final copy.
        View tab = main;
        await(() -> "积分: 120".equals(text(tab, R.id.tv_jifen)));
        assertEquals("2", text(main, R.id.tv_mycenter_message_num));
        assertEquals("车老板", text(main, R.id.tv_mycenter_login_regisiter_warn));
        assertEquals("http://cdn.truckapp.example/u/1301.jpg", sharedUtils.getPhoto());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_vip).getVisibility());
        // The membership grade becomes the level of the level drawable.
        assertEquals(2, ((ImageView) main.findViewById(R.id.iv_image_level)).getDrawable().getLevel());
        assertEquals("未实名认证", text(main, R.id.tv_certification));

        int[] opened = {R.id.ll_mycenter_collect, R.id.rl_mycenter_browse, R.id.rl_mycenter_subscribeCar, R.id.iv_message, R.id.logo, R.id.iv_setting, R.id.tv_myappointment};
        Class<?>[] screens = {MyCollectActivity.class, UserBrowseRecordActivity.class, MySubscribeActivity.class, NewMessageCenterActivity.class,
                MyPersonalInfoActivity.class, SettingActivity.class, MyAppointmentSellCarListActivity.class};
        for (int i = 0; i < opened.length; i++) {
            assertEquals(screens[i].getName(), tap(main, opened[i]).getComponent().getClassName());
        }
        Intent certification = tap(main, R.id.tv_certification);
        assertEquals(CertificationActivity.class.getName(), certification.getComponent().getClassName());
        // A user without a real name opens verification with state false.
        assertTrue(!certification.getBooleanExtra("state", true));
    }

    @Test
    public void theProfileStoresANewAvatarNicknameAndAddress() throws Exception {
        loggedIn(1302, "nickName", "老司机");
        MyPersonalInfoActivity profile = open(MyPersonalInfoActivity.class);
        awaitText(profile, R.id.tv_nick_name, "老司机");
        assertEquals("13900001302", text(profile, R.id.tv_mobile));

        profile.findViewById(R.id.rl_nick).performClick();
        // The editor is built from the for-result intent, so its result can be handed back to the
        // profile.
        ShadowActivity.IntentForResult nick = shadowOf(profile).getNextStartedActivityForResult();
        EditNickActivity edit = Robolectric.buildActivity(EditNickActivity.class, nick.intent).setup().get();
        assertEquals("老司机", text(edit, R.id.et_nick));
        type(edit, R.id.et_nick, "");
        edit.findViewById(R.id.btn_ok).performClick();
        // An empty nickname is refused with a toast, and the editor stays open.
        assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_nick, "跑长途的");
        edit.findViewById(R.id.btn_ok).performClick();
        await(edit::isFinishing);
        assertEquals("跑长途的", server.users.get(1302).optString("nickName"));
        // Robolectric does not route results between built activities, so the editor's result is
        // delivered by hand.
        shadowOf(profile).receiveResult(nick.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("跑长途的", text(profile, R.id.tv_nick_name));

        // the album picker hands back the clipped photo; it is uploaded and becomes the avatar
        profile.findViewById(R.id.rl_header).performClick();
        tapInDialog("从相册选择");
        StartApp.next();
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        File photo = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "avatar1302.jpg");
        // A three-byte file is written so that the path handed back exists.
        Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff});
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("cropImagePath", photo.getPath()));
        // The upload runs in a started service, which the test builds from the queued intent and
        // runs itself.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Robolectric.buildService(BaseUpImageService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        // The uploaded avatar's address starts with HttpUrls.QINIU, and sharedUtils then picks up
        // the same value.
        await(() -> server.users.get(1302).optString("photo").startsWith(HttpUrls.QINIU));
        await(() -> server.users.get(1302).optString("photo").equals(sharedUtils.getPhoto()));

        // no address yet: the form opens for editing; the region comes from the picker
        profile.findViewById(R.id.rl_address).performClick();
        MyAddressInfoActivity address = Robolectric.buildActivity(MyAddressInfoActivity.class,
                shadowOf(profile).getNextStartedActivityForResult().intent).setup().get();
        // The button reads 保存地址 both before and after the reply, so awaitText could not tell when
        // loading ended.
        awaitReplies(); // the button shows 保存地址 before the reply too
        assertEquals("保存地址", text(address, R.id.btn_ok));
        type(address, R.id.et_name, "王师傅");
        type(address, R.id.et_phone, "13900001302");
        type(address, R.id.et_address_detail, "天桥区物流园8号");
        address.findViewById(R.id.rl_city).performClick();
        ShadowActivity.IntentForResult region = shadowOf(address).getNextStartedActivityForResult();
        assertEquals(SortCityListActivity.class.getName(), region.intent.getComponent().getClassName());
        shadowOf(address).receiveResult(region.intent, Activity.RESULT_OK, new Intent().putExtra("provinceCity", "山东省 济南")
                .putExtra("provinceId", 15).putExtra("cityId", 140).putExtra("countryId", 0));
        address.findViewById(R.id.btn_ok).performClick();
        // After a save the button switches to 修改地址.
        awaitText(address, R.id.btn_ok, "修改地址");
        JSONObject stored = server.users.get(1302).getJSONObject("address");
        assertEquals("山东省/济南//天桥区物流园8号", stored.getString("province") + "/" + stored.getString("city") + "/"
                + stored.getString("district") + "/" + stored.getString("address"));
        MyAddressInfoActivity again = open(MyAddressInfoActivity.class);
        // A fresh form loads the stored address and shows province and city with no space between
        // them.
        awaitText(again, R.id.tv_city, "山东省济南");
        assertEquals("王师傅", text(again, R.id.et_name));
    }

    @Test
    public void realNameVerificationRefusesABadIdNumberAndFromAnAuctionGoesOnToTheRules() {
        loggedIn(1303);
        // Opened from an auction detail, the screen carries the auction id, the deposit needed and
        // the pay status along.
        CertificationActivity screen = open(CertificationActivity.class, "from", "竞价详情", "id", "13050", "other", "",
                "needMoney", "5000", "payStatus", "0");
        assertEquals("13900001303", text(screen, R.id.et_phone));
        type(screen, R.id.et_user_name, "张伟");
        // This number differs from the accepted one below only in its last digit; it is refused
        // and nothing is saved.
        type(screen, R.id.et_id_card_no, "370102199003071239");
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("请填写正确的身份证号码", text(screen, R.id.tv_error));

        type(screen, R.id.et_id_card_no, "370102199003071238");
        screen.findViewById(R.id.btn_save).performClick();
        await(screen::isFinishing);
        JSONObject stored = server.users.get(1303);
        assertEquals("张伟 370102199003071238", stored.optString("realName") + " " + stored.optString("idCard"));
        assertEquals("1", sharedUtils.getString("isRealName"));
        // The agreement number is copied from the server's user into sharedUtils.
        assertEquals(stored.optString("agreementNo"), sharedUtils.getString("agreementNo"));
        Intent rules = StartApp.next();
        assertEquals(BiddingRuleActivity.class.getName(), rules.getComponent().getClassName());
        // Coming from an auction, verification goes on to the bidding rules with the same extras
        // as strings.
        assertEquals("13050 5000 0", rules.getStringExtra("id") + " " + rules.getStringExtra("needMoney") + " " + rules.getStringExtra("payStatus"));
    }

    @Test
    public void theAgreementPageShowsTheUsersDataAndSigningLeadsToTheDeposit() {
        loggedIn(1304, "realName", "李强", "idCard", "11010519491231002X", "agreementNo", "WNJP2024050101304");
        // The agreement values go into sharedUtils as well as the server, as though an earlier
        // login had stored them.
        sharedUtils.putString("realName", "李强");
        sharedUtils.putString("idCard", "11010519491231002X");
        sharedUtils.putString("agreementNo", "WNJP2024050101304");
        sharedUtils.putString("isSignAgreement", "0");
        BiddingRuleActivity rules = open(BiddingRuleActivity.class, "from", "竞价详情", "id", "13050", "other", "",
                "needMoney", "5000", "payStatus", "0");
        WebView page = rules.findViewById(R.id.webview);
        assertEquals("file:///android_asset/bidding_rule.html", shadowOf(page).getLastLoadedUrl());
        // The shadow WebView does not call onPageFinished itself. Calling it makes the activity
        // load a javascript: URL that puts the agreement number into the page.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals("javascript:setAgreementNumber(\"WNJP2024050101304\")", shadowOf(page).getLastLoadedUrl());

        rules.findViewById(R.id.btn_ok).performClick();
        await(rules::isFinishing);
        assertEquals("1", server.users.get(1304).optString("isSignAgreement"));
        // Signing sets isSignAgreement to "1" on the server and in sharedUtils before the deposit
        // screen opens.
        assertEquals("1", sharedUtils.getString("isSignAgreement"));
        Intent deposit = StartApp.next();
        assertEquals(EarnestMoneyPayActivity.class.getName(), deposit.getComponent().getClassName());
        assertEquals("13050 5000", deposit.getStringExtra("id") + " " + deposit.getStringExtra("needMoney"));
    }

    @Test
    public void aBidNotAboveTheHighestIsRefusedAndAHigherOneIsStored() throws Exception {
        // an auction of this test alone, taken away at its end (the auction lists read the same table)
        JSONObject auction = new JSONObject().put("id", 13050).put("title", "测试专场").put("startPrice", "18").put("deposit", 5000)
                .put("startTime", "2020-01-01 09:00:00").put("endTime", "2099-12-31 18:00:00").put("truck", new JSONArray());
        // The auction lists read this table, so the row is removed in finally even if an assertion
        // fails.
        server.table("auctions").add(auction);
        try {
            loggedIn(1305, "realName", "赵六", "isSignAgreement", "1", "deposit", 5000);
            WillOfferActivity offer = open(WillOfferActivity.class, "id", "13050", "currentMaxPrice", "18", "needMoney", "5000", "paystatus", "1");
            awaitText(offer, R.id.tv_max_money, "18万");
            type(offer, R.id.et_carPrice, "18");
            offer.findViewById(R.id.btn_offer).performClick();
            // A bid equal to the current highest, 18, is refused.
            awaitText(offer, R.id.tv_error, "出价须高于当前最高价");

            GridView steps = offer.findViewById(R.id.gv_select_offer);
            // Tapping the grid item at position 2 sets the price field to 18.5.
            steps.performItemClick(steps.getAdapter().getView(2, null, steps), 2, 2);
            assertEquals("18.5", text(offer, R.id.et_carPrice));
            offer.findViewById(R.id.btn_offer).performClick();
            WillOfferSuccessActivity done = next(offer, WillOfferSuccessActivity.class);
            // After a stored bid, the offer screen shows the new highest price.
            assertEquals("18.5万", text(offer, R.id.tv_max_money));
            // The last row of the bids table is the newest bid.
            JSONObject bid = server.table("bids").get(server.table("bids").size() - 1);
            assertEquals("13050 1305 18.5", bid.optString("auctionId") + " " + bid.optInt("userId") + " " + bid.optString("price"));
            done.findViewById(R.id.btn_offer).performClick();
            next(done, MyCampaignActivity.class);
        } finally {
            server.table("auctions").remove(auction);
        }
    }

    @Test
    public void settingsClearTheCacheKeepTheSoundSwitchOpenTheLinksAndLogOut() throws Exception {
        loggedIn(1306);
        // A 4096-byte file makes the cache size read 4K.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pages.bin").toPath(), new byte[4096]);
        SettingActivity settings = open(SettingActivity.class);
        // The phone is shown with its middle four digits masked.
        assertEquals("139****1306", text(settings, R.id.tv_tell));
        assertEquals("4K", text(settings, R.id.tv_setting_cache));
        settings.findViewById(R.id.rl_setting_clear_cache).performClick();
        StartApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        awaitText(settings, R.id.tv_setting_cache, "0K");

        Switch sound = settings.findViewById(R.id.setting_swbtn_voice);
        assertTrue(sound.isChecked());
        sound.setChecked(false);
        // Turning the sound off leaves only lights in JPush's notification defaults. The choice
        // persists, so a new settings screen shows the switch off.
        assertEquals(Notification.DEFAULT_LIGHTS, JPushInterface.notificationBuilder.notificationDefaults);
        assertTrue(!((Switch) open(SettingActivity.class).findViewById(R.id.setting_swbtn_voice)).isChecked());

        int[] links = {R.id.rl_setting_privacy_policy, R.id.rl_setting_fuwuxiyi, R.id.rl_setting_sys_set, R.id.rl_setting_about_us};
        Class<?>[] screens = {PrivacyPolicyActivity.class, UserTreatyActivity.class, PermissionActivity.class, AboutUsActivity.class};
        for (int i = 0; i < links.length; i++) {
            settings.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        AboutUsActivity about = open(AboutUsActivity.class);
        about.findViewById(R.id.tv_aboutus_zhizhao).performClick();
        // The licence screen is built from the intent the about page started.
        ZhiZhaoActivity licence = (ZhiZhaoActivity) StartApp.open(StartApp.next());
        assertEquals("营业执照", text(licence, R.id.title_lable));

        settings.findViewById(R.id.btn_quit_login).performClick();
        tapInDialog("确定");
        await(settings::isFinishing);
        assertTrue(!sharedUtils.getIsLogin());
        assertEquals("", JPushInterface.alias);
        // Logging out clears the login flag, empties the JPush alias and adds the OfflineUser tag.
        assertTrue(JPushInterface.TAGS.contains("OfflineUser"));
    }

    @Test
    public void theBoundPhoneChangesWithTheCodeSentToTheNewNumber() {
        loggedIn(1307);
        SettingActivity settings = open(SettingActivity.class);
        settings.findViewById(R.id.rl_setting_change_tel).performClick();
        InputNewTelActivity tel = next(settings, InputNewTelActivity.class);
        type(tel, R.id.et_tel, "13900011307");
        tel.findViewById(R.id.btn_next).performClick();
        InputNewCodeActivity code = next(tel, InputNewCodeActivity.class);
        assertEquals("13900011307", text(code, R.id.tv_mobile));
        String sent = server.smsCodes.get("13900011307");
        // The wrong code changes only the first digit, to 0 if it was 9 and to 9 otherwise, so it
        // always differs from the sent code. Typing alone triggers the check.
        type(code, R.id.et_code, (sent.charAt(0) == '9' ? "0" : "9") + sent.substring(1));
        awaitToast("验证码错误");
        // The refused code leaves the bound phone unchanged.
        assertEquals("13900001307", server.users.get(1307).optString("tel"));

        type(code, R.id.et_code, sent);
        ChangeTelResultActivity result = next(code, ChangeTelResultActivity.class);
        assertEquals("13900011307", text(result, R.id.tv_tel));
        assertEquals("13900011307", server.users.get(1307).optString("tel"));
        // The new number is stored on the server and in sharedUtils before the result screen
        // returns to settings.
        assertEquals("13900011307", sharedUtils.getUserTell());
        result.findViewById(R.id.btn_ok).performClick();
        next(result, SettingActivity.class);
    }
}
