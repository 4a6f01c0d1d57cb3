/*
 * Covers the older points screens: daily sign-in, points history, daily tasks, invites, the
 * lottery page and its wins. Each test opens a screen on the shared fake server and checks the
 * intent it starts through started, which pops and verifies the next intent. Paged lists are
 * loaded through pagedPastTen before the full count is awaited. Rows a test adds to shared server
 * tables are removed in finally blocks, so later tests see the original data. The same applies to
 * the phone-permission change on the shadow telephony manager.
 */
package com.nordero.woniu.mainmy;

import static com.nordero.woniu.activity.SharedScreensJobsTest.js;
import static com.nordero.woniu.activity.SharedScreensJobsTest.tapShareChannel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordero.woniu.R;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.activity.WebViewActivity;
import com.nordero.woniu.integral.IntegraActionActivity;
import com.nordero.woniu.mainmy.integral.DayTaskActivity;
import com.nordero.woniu.mainmy.integral.GetIntegralActivity;
import com.nordero.woniu.mainmy.integral.IntegalHistoryActivity;
import com.nordero.woniu.mainmy.integral.IntegralHomeActivity;
import com.nordero.woniu.mainmy.integral.InviteFriendsActivity;
import com.nordero.woniu.mainmy.integral.LuckDrawWebViewActivity;
import com.nordero.woniu.mainmy.integral.RewardHistoryActivity;
import com.nordero.woniu.mainmy.integral.SignDialog;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.umeng.socialize.ShareAction;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

/** F24-F28: the older points home with its sign-in and history, daily tasks, invites, the lottery page and its wins. */
public class TaskJobsTest extends MyCenterTest {

    /**
     * Each call consumes the next started intent, so consecutive calls check the screens in the
     * order they were started.
     */
    private static Intent started(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The list of a paged screen, pulled up past its first page of ten. */
    private static ListView pagedPastTen(Activity screen) {
        // The pull-up happens only after the first page of ten has arrived. Callers then wait for
        // the total row count.
        PullToRefreshListView pull = screen.findViewById(R.id.pulltorefreshview);
        ListView rows = pull.getRefreshableView();
        await(() -> rows(rows) == 10);
        pullUp(pull);
        return rows;
    }

    @Test
    public void pointsHomeSignsInOnceADayAndOpensItsPagesOrLogin() throws Exception {
        IntegralHomeActivity loggedOut = open(IntegralHomeActivity.class);
        // When logged out, the sign button goes to login and records which page asked, through
        // jumpName.
        loggedOut.findViewById(R.id.bt_sign).performClick();
        started(loggedOut, FastLoginActivity.class);
        assertEquals("我的积分", FastLoginActivity.jumpName);

        logIn(16, "13800000016");
        // A sign-in dated yesterday makes the 15-day grid show day 1 done and leaves today's
        // sign-in open.
        server.table("signins").add(new JSONObject().put("id", 1659).put("userId", 16).put("date", LocalDate.now().minusDays(1).toString()));
        // The balance is read before signing, so the +5 can be checked exactly.
        int points = server.users.get(16).optInt("integration");
        IntegralHomeActivity home = open(IntegralHomeActivity.class);
        awaitText(home, R.id.tv_my_integral, String.valueOf(points));
        home.findViewById(R.id.bt_sign).performClick();
        // Several dialogs may have been shown, so the last SignDialog among them is the one just
        // opened.
        SignDialog sign = (SignDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SignDialog).reduce((a, b) -> b).get();
        GridView days = sign.findViewById(R.id.gv_sign);
        await(() -> days.getAdapter().getCount() == 15);
        assertEquals("第1天", ((TextView) days.getAdapter().getView(0, null, days).findViewById(R.id.tv_day)).getText().toString());
        // Only day 1 is marked before signing. After the toast, day 2 is marked and today's row is
        // on the server.
        assertEquals(View.VISIBLE, days.getAdapter().getView(0, null, days).findViewById(R.id.iv_sign_over).getVisibility());
        assertEquals(View.GONE, days.getAdapter().getView(1, null, days).findViewById(R.id.iv_sign_over).getVisibility());
        sign.findViewById(R.id.iv_sign).performClick();
        awaitToast("签到成功，获得5积分");
        awaitText(home, R.id.tv_my_integral, String.valueOf(points + 5));
        assertEquals(View.VISIBLE, days.getAdapter().getView(1, null, days).findViewById(R.id.iv_sign_over).getVisibility());
        assertTrue(server.table("signins").stream().anyMatch(s -> s.optInt("userId") == 16 && s.optString("date").equals(LocalDate.now().toString())));

        home.findViewById(R.id.bt_sign).performClick(); // a second time today: the button stays off
        Dialog again = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SignDialog).reduce((a, b) -> b).get();
        await(() -> ((GridView) again.findViewById(R.id.gv_sign)).getAdapter().getCount() == 15);
        // A second open on the same day turns off the sign icon's clicks.
        assertFalse(again.findViewById(R.id.iv_sign).isClickable());

        home.findViewById(R.id.bt_luck_draw).performClick();
        // The lottery link carries the logged-in uid 16.
        assertEquals(server.baseUrl() + "app/integralLuckDraw/index.html?uid=16", started(home, LuckDrawWebViewActivity.class).getStringExtra("Url"));
        home.findViewById(R.id.bt_task).performClick();
        started(home, DayTaskActivity.class);
        home.findViewById(R.id.tv_get_intergal).performClick();
        started(home, GetIntegralActivity.class);
        home.findViewById(R.id.tv_integral_history).performClick();
        started(home, IntegalHistoryActivity.class);
    }

    @Test
    public void pointsHistoryPagesItsRecords() {
        logIn(16, "13800000016");
        IntegalHistoryActivity history = open(IntegalHistoryActivity.class);
        // The expected count is every record for user 16, which is more than one page. The row at
        // total - 7 is an invite record.
        long total = server.table("integrationRecords").stream().filter(r -> r.optInt("userId") == 16).count();
        ListView rows = pagedPastTen(history);
        await(() -> rows(rows) == total);
        assertEquals("邀请好友", rowText(rows, (int) total - 7, R.id.intergal_history_title));
    }

    @Test
    public void dailyTasksCountTodaysAndEachButtonOpensItsScreenOrLogin() throws Exception {
        logIn(16, "13800000016");
        // Today's share and a sold-truck record (operatetype "4", worth 10 points) are seeded and
        // removed in finally.
        JSONObject share = new JSONObject().put("userId", 16).put("date", LocalDate.now().toString());
        JSONObject sold = new JSONObject().put("userId", 16).put("status", 0).put("operatetype", "4").put("createtime", LocalDate.now() + " 08:00:00").put("score", 10);
        server.table("shares").add(share);
        server.table("integrationRecords").add(sold);
        try {
            DayTaskActivity tasks = open(DayTaskActivity.class);
            await(() -> !text(tasks, R.id.tv_share_number).isEmpty());
            long shares = server.table("shares").stream() // the share boards of other tests report theirs too
                    .filter(r -> r.optInt("userId") == 16 && r.optString("date").equals(LocalDate.now().toString())).count();
            // Points are 10 for the sale plus 8 per share, with shares capped at 5, out of 180.
            // For example, 2 shares give 26/180 and 7 give 50/180.
            assertEquals((10 + 8 * Math.min(shares, 5)) + "/180", text(tasks, R.id.tv_my_integral));
            assertEquals("0/3 1/3 0/2 " + Math.min(shares, 5) + "/5", text(tasks, R.id.tv_invitation_number) + " "
                    + text(tasks, R.id.tv_sell_car_number) + " " + text(tasks, R.id.tv_authentication_number) + " " + text(tasks, R.id.tv_share_number));
            tasks.findViewById(R.id.bt_invitation).performClick();
            started(tasks, InviteFriendsActivity.class);
            tasks.findViewById(R.id.bt_authentication).performClick();
            started(tasks, MyAuthCarListActivity.class);
            // The sell-car button closes the screen and sends the BROADCAST_SELLCAR broadcast
            // instead of starting a screen.
            tasks.findViewById(R.id.bt_sell_car).performClick();
            assertTrue(tasks.isFinishing());
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .anyMatch(sent -> BroadcastUtils.BROADCAST_SELLCAR.equals(sent.getAction())));
        } finally {
            server.table("shares").remove(share);
            server.table("integrationRecords").remove(sold);
        }
        sharedUtils.clearUserInfo(); // logged out, certifying a truck asks for login first
        // Android 10 and later refuse an ordinary app the phone's device id (the host grants it unless told not to).
        ShadowTelephonyManager phone = shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class));
        phone.setReadPhoneStatePermission(false);
        try {
            DayTaskActivity tasks = open(DayTaskActivity.class);
            tasks.findViewById(R.id.bt_authentication).performClick();
            started(tasks, FastLoginActivity.class);
            assertEquals("车辆认证", FastLoginActivity.jumpName);
        } finally {
            // The permission is restored even if an assertion fails, so later tests keep the
            // default.
            phone.setReadPhoneStatePermission(true);
        }
    }

    @Test
    public void inviteShowsMyCodeAndSharesTheLinkWithIt() {
        logIn(16, "13800000016");
        InviteFriendsActivity invite = open(InviteFriendsActivity.class);
        // The invite code shown here is the one the shared link must carry.
        awaitText(invite, R.id.my_code_tv, "我的邀请码：WN8016");
        invite.findViewById(R.id.invite_image).performClick();
        // Sharing through the first channel records a ShareAction. The last one holds the link
        // with the code.
        tapShareChannel(0);
        ShareAction shared = ShareAction.SHARED.get(ShareAction.SHARED.size() - 1);
        assertEquals(server.baseUrl() + "activity/winBill/?invitecode=WN8016", shared.media.url);
    }

    @Test
    public void lotteryPageLoadsItsUrlAndItsScriptOpensThePointsPageAndTheWins() throws Exception {
        String url = server.baseUrl() + "app/integralLuckDraw/index.html?uid=16";
        LuckDrawWebViewActivity page = open(LuckDrawWebViewActivity.class, "Url", url);
        WebView web = page.findViewById(R.id.fl_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Each script call names a function. JumpMakeIntegral opens a bundled asset page, and
        // JumpHistory opens the actions screen with "Winnings".
        js(web, "CallAppFunction", "JumpMakeIntegral");
        assertEquals("file:///android_asset/refund/getpoint.html", started(page, WebViewActivity.class).getStringExtra("Url"));
        js(web, "CallAppFunction", "JumpHistory");
        assertEquals("Winnings", started(page, IntegraActionActivity.class).getStringExtra("action"));
    }

    @Test
    public void prizeHistoryPagesTheWins() {
        logIn(16, "13800000016");
        RewardHistoryActivity history = open(RewardHistoryActivity.class);
        ListView rows = pagedPastTen(history);
        // Twelve wins fill two pages. Row 0 also shows its time, and row 10 is on the second page.
        await(() -> rows(rows) == 12);
        assertEquals("恭喜您抽中1元代金券 2024-04-12 20:44:00", rowText(rows, 0, R.id.voucher_history_title) + " " + rowText(rows, 0, R.id.voucher_history_time));
        assertEquals("恭喜您抽中3元代金券", rowText(rows, 10, R.id.voucher_history_title));
    }
}
