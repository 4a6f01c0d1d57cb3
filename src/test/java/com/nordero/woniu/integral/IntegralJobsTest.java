/*
 * Drives the points screens end to end under Robolectric against the server tables the base class
 * exposes. Each test seeds a user's points and sign-ins, builds an activity from an explicit
 * Intent, taps its views, and then asserts on the shown text and on the server rows the taps
 * changed. Shared helpers build the mall and the gift or record pages, read a TextView's text,
 * fetch a tagged dialog's view after flushing the main looper, and collect the source names of
 * history rows. Screens load asynchronously, so each check that depends on a reply waits with
 * await before asserting.
 */
package com.nordero.woniu.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordero.woniu.R;
import com.nordero.woniu.mainmy.MyCenterTest;
import com.nordero.woniu.activity.WebViewActivity;
import com.nordero.woniu.integral.entity.IntegralRecordEntity;
import com.nordero.woniu.mainmy.personal.MyAddressInfoActivity;
import com.nordero.woniu.views.SignView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** S18-S23: the points mall, sign-in, gifts and their exchange, points history, exchange and lucky-draw records. */
public class IntegralJobsTest extends MyCenterTest {

    /**
     * Casts without checking, so an id that is not a TextView fails with ClassCastException and a
     * missing id fails with NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A user with these points, signed in on the days given (days ago). */
    private static JSONObject pointsUser(int id, int points, int... signedDaysAgo) throws Exception {
        // The second argument is "139000" followed by the id, so id 1271 gives 1390001271 and each
        // test user gets its own number.
        logInNew(id, "139000" + id);
        for (int ago : signedDaysAgo) {
            // Each value becomes a signIns row dated today minus that many days in ISO form, so
            // pointsUser(1271, 600, 1, 2) seeds yesterday and the day before.
            server.table("signIns").add(new JSONObject().put("userId", id).put("date", LocalDate.now().minusDays(ago).toString()));
        }
        // JSONObject.put returns the object it was called on, so the caller holds the server's own
        // user record and later reads of integration see what the screens changed.
        return server.users.get(id).put("integration", points);
    }

    private static IntegralActivity mall() {
        // setup() takes the activity through create, start and resume, which is where it sends its
        // first requests.
        IntegralActivity mall = Robolectric.buildActivity(IntegralActivity.class, new Intent(RuntimeEnvironment.getApplication(), IntegralActivity.class)).setup().get();
        // The sign button's text stays empty until the sign-in state has arrived, so callers can
        // assert on loaded values once this returns.
        await(() -> !text(mall.getWindow().getDecorView(), R.id.tv_sign).isEmpty());
        return mall;
    }

    /**
     * These tests use three values of action: shop_details, EXCHANGE_RECORD and Winnings; shopId
     * is only meaningful for the first.
     */
    private static IntegraActionActivity action(String action, int giftId, boolean readOnly) {
        return Robolectric.buildActivity(IntegraActionActivity.class, new Intent(RuntimeEnvironment.getApplication(), IntegraActionActivity.class)
                .putExtra("action", action).putExtra("shopId", giftId).putExtra("is_exchange", readOnly)).setup().get();
    }

    /** The view of the dialog the screen shows under this tag. */
    private static View dialog(FragmentActivity screen, String tag) {
        // A shown DialogFragment is added by a pending transaction, and idling the main looper
        // commits it so findFragmentByTag can see it. If no fragment has the tag, getView is
        // called on null and throws.
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    @Test
    public void mallShowsPointsDaysAndGiftsAndASignInAddsTheDaysPointsOnceADay() throws Exception {
        // The user signed in one and two days ago, so today's tap is the third day in a row. The
        // third SignView shows the 10 points that day earns, and 600 + 10 gives the 610 asserted
        // after the tap.
        JSONObject user = pointsUser(1271, 600, 1, 2);
        IntegralActivity mall = mall(); // from the My tab's points
        // This page is opened before the sign-in, so it still offers the button; it is used below
        // to show that a second sign-in on the same day is refused.
        IntegralActivity other = mall(); // the same page open a second time
        View top = mall.getWindow().getDecorView();
        assertEquals("600积分", text(top, R.id.tv_integral_record));
        assertEquals("签到", text(top, R.id.tv_sign));
        SignView thirdDay = (SignView) ((ViewGroup) top.findViewById(R.id.ll_sign)).getChildAt(2);
        assertEquals("10", thirdDay.getTopStr());
        assertEquals("加油卡50元", text(top, R.id.hot_shop_name));
        assertEquals("行车记录仪", text(top, R.id.hot_shop_name_tow));
        assertEquals(2, ((ListView) mall.findViewById(R.id.refresh)).getAdapter().getCount() - 1); // 4 gifts, two a row

        top.findViewById(R.id.tv_sign).performClick(); // the third day in a row
        await(() -> "已签到".equals(text(top, R.id.tv_sign)));
        assertEquals("+10积分", text(dialog(mall, "SignDialog"), R.id.tv_integral));
        assertEquals("610积分", text(top, R.id.tv_integral_record));
        assertFalse(top.findViewById(R.id.tv_sign).isEnabled());
        // user is the server's own record, so this reads the points that the sign-in request
        // stored.
        assertEquals(610, user.getInt("integration"));

        View second = other.getWindow().getDecorView();
        second.findViewById(R.id.tv_sign).performClick(); // refused: the page shows the day signed
        await(() -> "已签到".equals(text(second, R.id.tv_sign)));
        // Still 610: the second page's tap moved its label to the signed state but added no
        // points.
        assertEquals(610, user.getInt("integration"));
    }

    @Test
    public void exchangeNeedsAnAddressAndEnoughPointsThenTakesThemAndRecordsIt() throws Exception {
        // 150 points and no address: enough for the 100-point gift with id 3, but not for the
        // 500-point one.
        JSONObject user = pointsUser(1272, 150);
        IntegraActionActivity gift = action("shop_details", 3, false); // a gift tapped in the mall
        View page = gift.getWindow().getDecorView();
        await(() -> "车载充电器".equals(text(page, R.id.shop_name)));
        assertEquals("100积分", text(page, R.id.shop_integral));

        page.findViewById(R.id.exchange).performClick();
        // The dialog is not there right after the tap, so the test waits for its tag.
        await(() -> gift.getSupportFragmentManager().findFragmentByTag("ExchangeDialog") != null);
        View noAddress = dialog(gift, "ExchangeDialog");
        assertEquals("请先填写收货地址", text(noAddress, R.id.tv_content));
        noAddress.findViewById(R.id.determine).performClick(); // 完善信息
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes the intent from the recorded queue, so later reads see
        // only newer starts.
        Intent address = shadowOf(gift).getNextStartedActivity();
        assertEquals(MyAddressInfoActivity.class.getName(), address.getComponent().getClassName());
        assertTrue(address.getBooleanExtra("isFinishAfterSave", false));
        // Puts the address straight into the server's user record, as saving the address screen
        // would, so the second tap finds one.
        user.put("address", new JSONObject().put("name", "张三").put("telephone", "13900001272").put("address", "经十路1号"));

        page.findViewById(R.id.exchange).performClick();
        await(() -> gift.getSupportFragmentManager().findFragmentByTag("ExchangeDialog") != null);
        View confirm = dialog(gift, "ExchangeDialog");
        assertEquals("确定使用100积分兑换该商品吗？", text(confirm, R.id.tv_content));
        confirm.findViewById(R.id.determine).performClick(); // 立即兑换
        // peek leaves the intent queued so that the next line can take it.
        await(() -> shadowOf(gift).peekNextStartedActivity() != null);
        Intent done = shadowOf(gift).getNextStartedActivity();
        assertEquals(ConvertibilityResultsActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(3, done.getIntExtra("gifId", 0));
        // 150 - 100 leaves 50 points.
        assertEquals(50, user.getInt("integration"));
        // The newest exchanges row is the last one in the table.
        JSONObject exchanged = server.table("exchanges").get(server.table("exchanges").size() - 1);
        assertEquals(1272, exchanged.getInt("userId"));
        assertEquals("车载充电器", exchanged.getString("giftName"));

        IntegraActionActivity dear = action("shop_details", 1, false); // 500 points
        View dearPage = dear.getWindow().getDecorView();
        await(() -> "加油卡50元".equals(text(dearPage, R.id.shop_name)));
        dearPage.findViewById(R.id.exchange).performClick();
        await(() -> dear.getSupportFragmentManager().findFragmentByTag("ExchangeDialog") != null);
        View tooFew = dialog(dear, "ExchangeDialog");
        // The 500-point gift against the 50 points left gives 500 - 50 = 450 short.
        assertEquals("积分不足，还差450积分", text(tooFew, R.id.tv_content));
        tooFew.findViewById(R.id.determine).performClick(); // 赚取积分
        Intent earn = shadowOf(dear).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), earn.getComponent().getClassName());
        assertEquals("file:///android_asset/refund/getpoint.html", earn.getStringExtra("Url"));
    }

    /**
     * Only RecordListBean items are kept; items of any other type are skipped, and the names stay
     * in the list's order.
     */
    private static List<String> records(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof IntegralRecordEntity.DataBean.RecordListBean) {
                rows.add(((IntegralRecordEntity.DataBean.RecordListBean) row).getSourceName());
            }
        }
        return rows;
    }

    @Test
    public void aGiftWhoseDetailsFailToComeEndsItsLoading() throws Exception {
        pointsUser(1273, 150);
        // the network lost while the gift's details are on their way: the call fails, the device reports no network
        CountDownLatch lost = new CountDownLatch(1);
        // There is only one thread, and the first task below holds it until lost is counted down,
        // so any later work given to calls waits behind it.
        ThreadPoolExecutor calls = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        calls.execute(() -> {
            try {
                lost.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        try {
            unanswered(calls, () -> {
                action("shop_details", 3, false); // a gift tapped in the mall
                // The loading dialog is up while the details request is still outstanding.
                assertTrue(ShadowDialog.getLatestDialog().isShowing());
                networkLost();
                // The latch is released only after networkLost, so the blocked work runs with the
                // device already offline.
                lost.countDown();
            });
        } finally {
            // Runs even when an assertion inside fails, so the pool's thread does not outlive the
            // test.
            calls.shutdown();
        }
        // Once the failed call ends, the loading dialog must be dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pointsHistoryListsTheSignInAndOlderRecordsPageByPage() throws Exception {
        pointsUser(1273, 200);
        // Seeds ten older records of 20 points each. The day expression i % 9 + 1 stays within
        // 1..9, so the fixed zero in front keeps a two-digit day: i = 9 gives day 1 and i = 10
        // gives day 2.
        for (int i = 1; i <= 10; i++) {
            server.table("scoreRecords").add(new JSONObject().put("userId", 1273).put("sourceName", "分享车源" + i)
                    .put("createTime", "2024-05-0" + (i % 9 + 1) + " 10:00:00").put("score", 20));
        }
        IntegralActivity mall = mall();
        mall.getWindow().getDecorView().findViewById(R.id.tv_sign).performClick();
        // There are no earlier sign-ins, so this first-day sign-in adds 5: 200 + 5 = 205.
        await(() -> "205积分".equals(text(mall.getWindow().getDecorView(), R.id.tv_integral_record)));
        mall.getWindow().getDecorView().findViewById(R.id.tv_integral_record).performClick();
        Intent start = shadowOf(mall).getNextStartedActivity();
        // Robolectric only records the started intent, so the history screen is built from it
        // directly.
        IntegraActionActivity history = Robolectric.buildActivity(IntegraActionActivity.class, start).setup().get();
        PullToRefreshListView pull = history.findViewById(R.id.refresh);
        // The first page holds 10 rows: the new sign-in on top and nine of the seeded records.
        await(() -> records(pull.getRefreshableView()).size() == 10);
        assertEquals("每日签到", records(pull.getRefreshableView()).get(0));
        assertEquals("205", text(history.getWindow().getDecorView(), R.id.tv_user_integral));
        pullUp(pull);
        // After the pull-up there are 11 rows: the sign-in plus all ten seeded records.
        await(() -> records(pull.getRefreshableView()).size() == 11);
        assertEquals("分享车源1", records(pull.getRefreshableView()).get(10));
    }

    @Test
    public void exchangeRecordsShowTheirDelivery() {
        logIn(1, "13800000001");
        IntegraActionActivity records = action("EXCHANGE_RECORD", 0, false);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        // Waits for both the adapter count and the laid-out children, because getChildAt below
        // needs the row views to exist.
        await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("加油卡50元", text(list.getChildAt(0), R.id.tv_shop_name)); // newest first
        list.getChildAt(0).performClick();
        assertEquals("商品尚未发货，请耐心等待", text(dialog(records, "ShopDeliveryStatusDialog"), R.id.tv_content));
        dialog(records, "ShopDeliveryStatusDialog").findViewById(R.id.tv_close).performClick();
        // Flushes the close, so the next tap opens a new dialog under the same tag.
        ShadowLooper.idleMainLooper();

        list.getChildAt(1).performClick();
        View shipped = dialog(records, "ShopDeliveryStatusDialog");
        // The shipped record shows its status, courier and tracking number on three lines; tv_copy
        // puts only the number on the clipboard.
        assertEquals("已发货\n快递公司：顺丰速运\n快递单号：SF1234567890", text(shipped, R.id.tv_content));
        shipped.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF1234567890", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void exchangeResultGivesTheHotlineAndTheGiftReadOnly() {
        ConvertibilityResultsActivity result = Robolectric.buildActivity(ConvertibilityResultsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConvertibilityResultsActivity.class).putExtra("gifId", 3)).setup().get();
        assertEquals("客服热线：400-000-0000", text(result.getWindow().getDecorView(), R.id.service_hotline));
        result.findViewById(R.id.service_hotline).performClick();
        // Tapping the hotline brings up a dialog showing the number.
        awaitDialog("400-000-0000");
        result.findViewById(R.id.look_prize).performClick();
        Intent prize = shadowOf(result).getNextStartedActivity();
        IntegraActionActivity gift = Robolectric.buildActivity(IntegraActionActivity.class, prize).setup().get();
        View page = gift.getWindow().getDecorView();
        await(() -> "车载充电器".equals(text(page, R.id.shop_name)));
        // gifId 3 is the gift exchanged in the exchange test; opened from the result screen, its
        // page hides the exchange button.
        assertEquals(View.GONE, page.findViewById(R.id.exchange).getVisibility());
    }

    @Test
    public void luckyDrawWinsAreListed() {
        logIn(1, "13800000001");
        IntegraActionActivity wins = action("Winnings", 0, false); // the lottery page's JumpHistory
        RecyclerView list = wins.findViewById(R.id.recyclerView);
        // The child count is the only thing awaited, because the rows are read straight from the
        // laid-out views.
        await(() -> list.getChildCount() == 3);
        assertEquals("抽中5积分", text(list.getChildAt(0), R.id.winning_details));
        assertEquals("抽中20积分", text(list.getChildAt(2), R.id.winning_details));
    }
}
