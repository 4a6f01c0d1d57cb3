/*
 * Drives the member reward screens under Robolectric against the shared fake server from
 * MyCenterTest. Every test starts logged in as member 1, opens a screen, waits for the server's
 * reply to fill it, then taps through the flow. Each test checks both what the screen shows and
 * the row the server stored. The two helpers add a main-looper drain before a click and read the
 * newest row of a server table. The last test logs in as member 3 over the starting login, so
 * refusals are checked against another member's data.
 */
package com.nordero.woniu.mainmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.ListView;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.OtherWebViewActivity;
import com.nordero.woniu.activity.WebViewActivity;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.mainmy.earnestmoney.EarnestMoneyPayActivity;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.sharedUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import sortlistview.SortCityListActivity;

/** M33 membership and prize pages, M34 membership tiers, M35 claiming a prize, M36 the referral reward, M37 machinery and parts pages. */
public class RewardJobsTest extends MyCenterTest {

    /**
     * Member 1 and this phone are what the prize link, the decrypted phone and the prefilled claim
     * field are compared against below.
     */
    @Before
    public void logInTheMember() {
        logIn(1, "13800000001");
    }

    /** A tap as the user makes it, after the frame the last one was in (the screen's bindings drop taps within one). */
    private static void tap(Activity screen, int id) {
        // Draining queued main-thread work first moves past the frame of any earlier tap. Without
        // it, the second press of the claim button in one test would be ignored.
        ShadowLooper.idleMainLooper();
        screen.findViewById(id).performClick();
    }

    /**
     * Assumes the table already holds at least one row, since the index would otherwise be -1.
     * Rows are appended, so the last one is the record the flow under test just sent.
     */
    private static JSONObject lastStored(String kind) {
        return server.table(kind).get(server.table(kind).size() - 1);
    }

    @Test
    public void membershipAndPrizePagesOpenWithTheShopAndTheUser() {
        // The shop id has to be stored before the tap, because the membership link reads it when
        // the intent is built and carries it as shopId=8.
        sharedUtils.setShopId("8");
        Intent vip = shadowOf(myTab(R.id.ll_vip)).getNextStartedActivity();
        assertEquals("http://m.truckmarket.example/cn/carmember.html?shopId=8&platform=" + HttpUrls.PLATFORM, vip.getStringExtra("Url"));
        // Building the web screen from that same intent proves the Url extra reaches the WebView
        // unchanged.
        OtherWebViewActivity page = Robolectric.buildActivity(OtherWebViewActivity.class, vip).setup().get();
        assertEquals(vip.getStringExtra("Url"), shadowOf((WebView) page.findViewById(R.id.setting_webview)).getLastLoadedUrl());

        // The prize link takes the phone and user id from the login rather than the shop. Its
        // platform value is checked as the literal 2.
        Intent prizes = shadowOf(myTab(R.id.tv_mycenter_gift)).getNextStartedActivity();
        assertEquals(OtherWebViewActivity.class.getName(), prizes.getComponent().getClassName());
        assertEquals("http://m.truckmarket.example/cn/myPrize.html?user_iphone=13800000001&user_id=1&platform=2", prizes.getStringExtra("Url"));
    }

    @Test
    public void machineryAndPartsPagesCarryThePhoneEncrypted() throws Exception {
        // Both entries go through identical checks. Only the expected URL prefix is chosen by
        // which id was tapped.
        for (int id : new int[]{R.id.ll_mycenter_carFamily, R.id.ll_mycenter_pjfw}) {
            Intent page = shadowOf(myTab(id)).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            String url = page.getStringExtra("Url");
            assertTrue(url.startsWith(id == R.id.ll_mycenter_pjfw ? HttpUrls.urlPJFW : HttpUrls.carFamily));
            assertEquals("169", Uri.parse(url).getQueryParameter("fromtype"));
            // The test repeats the decryption the link must allow: DES in CBC mode with PKCS5
            // padding, the key's UTF-8 bytes and a fixed 8-byte IV. Any mismatch with the screen's
            // encryption makes doFinal throw or return other bytes.
            Cipher des = Cipher.getInstance("DES/CBC/PKCS5Padding");
            des.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_KEY".getBytes(StandardCharsets.UTF_8), "DES"),
                    new IvParameterSpec(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}));
            // The raw text is cut from just after the 7 characters of "mobile=" up to "&fromtype".
            // This relies on mobile sitting immediately before fromtype in the query.
            String mobile = url.substring(url.indexOf("mobile=") + 7, url.indexOf("&fromtype"));
            // Base64-decoding and then decrypting must give back exactly the logged-in phone.
            assertEquals("13800000001", new String(des.doFinal(Base64.decode(mobile, Base64.DEFAULT)), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void membershipShowsTheExpiryAndATierOpensItsPayment() {
        CarmemberActivity member = open(CarmemberActivity.class);
        // Waiting on the expiry text means the membership reply has arrived. The grade and shop
        // asserted next come from that same reply.
        awaitText(member, R.id.expireTime, "会员到期时间: 2025-12-31");
        assertEquals("金牌会员", text(member, R.id.gradeName));
        assertEquals("济南老王二手货车行", text(member, R.id.shopName));
        // bt_vip opens the tier dialog. Choosing the tv_bj_vip tier starts payment with tier id
        // "2".
        member.findViewById(R.id.bt_vip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bj_vip).performClick();
        Intent pay = shadowOf(member).getNextStartedActivity();
        assertEquals(EarnestMoneyPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2", pay.getStringExtra("id"));

        // title_right2 starts the rules screen, which is built from that intent to check its
        // title.
        member.findViewById(R.id.title_right2).performClick();
        MemberdetailActivity rules = Robolectric.buildActivity(MemberdetailActivity.class, shadowOf(member).getNextStartedActivity()).setup().get();
        assertEquals("会员说明", text(rules, R.id.title_lable));
    }

    @Test
    public void aPrizeIsClaimedWithTheRealNameDataAndAddress() {
        GiftActivity gifts = open(GiftActivity.class);
        ListView list = list(gifts, R.id.ptr_base_list);
        // Member 1 has three prizes. The first is unclaimed and the third has expired.
        await(() -> rows(list) == 3);
        assertEquals("未领奖", rowText(list, 0, R.id.tv_status));
        assertEquals("已过期", rowText(list, 2, R.id.tv_status));
        // Tapping row 0 opens the details with prize id 71. The same intent is reused further down
        // to reopen it.
        tapRow(list, 0);
        Intent opened = shadowOf(gifts).getNextStartedActivity();
        assertEquals("71", opened.getStringExtra("id"));
        GiftDetailsActivity claim = Robolectric.buildActivity(GiftDetailsActivity.class, opened).setup().get();
        // The mobile field is prefilled from the login, so the test only types the name and ID
        // number.
        awaitText(claim, R.id.et_real_mobile, "13800000001");
        type(claim, R.id.et_real_name, "王建国");
        type(claim, R.id.et_real_idcard, "370102198503121233");
        // Name and ID are filled but no region is picked yet, so submitting stops at the address
        // toast.
        tap(claim, R.id.btn_start_assess);
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        tap(claim, R.id.tv_sel_address);
        Intent region = shadowOf(claim).getNextStartedActivity();
        // The region text read from the app's assets is put in the cache before the picker is
        // built, so it has provinces to list.
        sharedUtils.setCache(SystemUtils.readAssetsTxt(RuntimeEnvironment.getApplication()));
        SortCityListActivity picker = Robolectric.buildActivity(SortCityListActivity.class, region).setup().get();
        ListView regions = picker.findViewById(R.id.listview_province);
        // Three clicks walk province, city and district. The positions follow the order of the
        // asset list. The district level is only clicked once its three entries have loaded.
        regions.performItemClick(null, 4, 0); // 山东省
        regions.performItemClick(null, 0, 0); // 济南
        await(() -> regions.getAdapter().getCount() == 3);
        regions.performItemClick(null, 0, 0); // 历下区
        // The picker's result is handed back to the claim screen by hand, because separately built
        // activities do not pass results to each other here.
        shadowOf(claim).receiveResult(region, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The three picked levels come back joined by spaces.
        assertEquals("山东省 济南 历下区", text(claim, R.id.tv_sel_address));
        type(claim, R.id.et_real_address, "经十路1000号");
        tap(claim, R.id.btn_start_assess);
        // Waiting until the server marks prize 71 as received (1) ensures the real-name row is
        // already stored. Its district is the last part of the picked text.
        await(() -> server.find("prizes", 71).optInt("isReceiveAward") == 1);
        JSONObject stored = lastStored("prizeRealNames");
        assertEquals("王建国", stored.optString("realName"));
        assertEquals("历下区", stored.optString("district"));
        assertEquals("经十路1000号", stored.optString("address"));
        // Confirming the success dialog finishes the claim screen.
        awaitDialog("领取成功，请耐心等待客服联系您~");
        tapInDialog("确定");
        assertTrue(claim.isFinishing());

        // Reopening the same prize shows the stored name in a disabled field, so a claimed prize
        // can no longer be edited.
        GiftDetailsActivity again = Robolectric.buildActivity(GiftDetailsActivity.class, opened).setup().get();
        awaitText(again, R.id.et_real_name, "王建国");
        assertFalse(again.findViewById(R.id.et_real_name).isEnabled());
    }

    @Test
    public void theReferralRewardIsWithdrawnAtTwentyYuanATruckAndListed() {
        // The number extra is the count of trucks sold: 3 × 20 gives the 60 shown in both the text
        // and the amount.
        WithdrawalsActivity withdraw = open(WithdrawalsActivity.class, "number", "3");
        assertEquals("您已成功卖出3辆车，每辆奖励20元，共可提现60元", text(withdraw, R.id.tv_title_desc));
        assertEquals("60", text(withdraw, R.id.tv_tx_money));
        // title_right2 lists the trucks counted toward the reward. Row 1 shows its vehicle number.
        withdraw.findViewById(R.id.title_right2).performClick();
        WithdrawCarsActivity trucks = next(withdraw, WithdrawCarsActivity.class);
        ListView truckList = trucks.findViewById(R.id.lv);
        await(() -> truckList.getAdapter().getCount() == 3);
        assertEquals("车辆编号：WN20240315", rowText(truckList, 1, R.id.tv_car_infoid));

        // No payout channel is picked, so WeChat is assumed and an empty WeChat id is refused
        // before the confirm dialog.
        type(withdraw, R.id.et_one, "老王");
        type(withdraw, R.id.et_three, "13800000001");
        withdraw.findViewById(R.id.tv_tx_ok).performClick();
        assertEquals("请填写微信号", ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.et_two, "wx_laowang");
        withdraw.findViewById(R.id.tv_tx_ok).performClick();
        // Sending only happens after the confirm dialog is accepted.
        tapInDialog("确定");
        await(withdraw::isFinishing);
        // The stored request is 60, with type "0" for WeChat and the typed WeChat id as extractNo.
        JSONObject stored = lastStored("withdrawals");
        assertEquals(60, stored.optInt("price"));
        assertEquals("0", stored.optString("type"));
        assertEquals("wx_laowang", stored.optString("extractNo"));

        MyWithdrawRecordActivity records = open(MyWithdrawRecordActivity.class);
        ListView list = list(records, R.id.ptr_base_list);
        // The new withdrawal is listed first. The second row is an older Alipay record already on
        // the server.
        await(() -> rows(list) == 2);
        assertEquals("提现金额60元", rowText(list, 0, R.id.tv_title));
        assertEquals("提款到微信账号wx_laowang", rowText(list, 0, R.id.tv_content));
        assertEquals("提款到支付宝账号wangjianguo@alipay.example", rowText(list, 1, R.id.tv_content));
    }

    @Test
    public void anExpiredPrizeAndAWithdrawalWithNoTrucksAreRefusedWithTheServersReason() {
        // This test runs as member 3. Prize 74 is opened directly with receive state 2.
        logIn(3, "13800000003");
        GiftDetailsActivity claim = open(GiftDetailsActivity.class, "id", "74", "isReceiveAward", "2");
        // The submit button becomes enabled only after the details load, so the test waits before
        // typing.
        await(() -> claim.findViewById(R.id.btn_start_assess).isEnabled());
        type(claim, R.id.et_real_name, "李强");
        type(claim, R.id.et_real_idcard, "370102198503121233");
        tap(claim, R.id.tv_sel_address);
        // A region result is injected without building the picker.
        shadowOf(claim).receiveResult(shadowOf(claim).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("provinceCity", "山东省 济南市 历下区"));
        type(claim, R.id.et_real_address, "经十路1000号");
        tap(claim, R.id.btn_start_assess);
        // The server's refusal reason is shown as a toast, and the prize keeps state 2.
        awaitToast("奖品已过期");
        assertEquals(2, server.find("prizes", 74).optInt("isReceiveAward"));

        // With zero trucks, the server refuses the Alipay withdrawal with its reason and the
        // screen stays open.
        WithdrawalsActivity withdraw = open(WithdrawalsActivity.class, "number", "0");
        withdraw.findViewById(R.id.rb_alipay).performClick();
        type(withdraw, R.id.et_one, "李强");
        type(withdraw, R.id.et_two, "liqiang@alipay.example");
        type(withdraw, R.id.et_three, "13800000003");
        withdraw.findViewById(R.id.tv_tx_ok).performClick();
        tapInDialog("确定");
        awaitToast("暂无可提现的车辆");
        assertFalse(withdraw.isFinishing());
    }
}
