/*
 * Runs the message screens under Robolectric against rows seeded into the server's tables: the new
 * message centre with its pushed, price-drop and subscription-feedback tabs, the notice and
 * message detail screens, call records and the older paged list. Each test logs in its own user
 * id, seeds rows, builds the activity and polls with await until the asynchronous replies have
 * filled the views. It then checks tab text, list rows, toasts and the server rows the app
 * changed. Fragments are reached through the centre's private fields by name with
 * ReflectionHelpers, so renaming those fields breaks these tests.
 */
package com.nordero.woniu.mainmy;

import static com.nordero.woniu.mainmy.MyCenterJobsTest.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordero.woniu.R;
import com.nordero.woniu.StartApp;
import com.nordero.woniu.entity.MessageEntity;
import com.nordero.woniu.mainbuycars.CarDetailsActivity;
import com.nordero.woniu.mainmy.message.CallRecordFragment;
import com.nordero.woniu.mainmy.message.ContactDetailActivity;
import com.nordero.woniu.mainmy.message.ContactDetailsDialog;
import com.nordero.woniu.mainmy.message.MessageCenterActivity;
import com.nordero.woniu.mainmy.message.MessageDetailsActivity;
import com.nordero.woniu.mainmy.message.NotifictionDetailsActivity;
import com.nordero.woniu.mainmy.message.messagecenter.NewMessageCenterActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** M17 the message centre, M18 subscription feedback, M19 a message's detail, M20 call records, M21 the older message list. */
public class MessageJobsTest extends MyCenterTest {

    /**
     * Adds one message row for the user. The status decides the tab: "1" rows land in the pushed
     * list and "2" rows in the price-drop list. isRead "0" counts as unread, and an empty truckId
     * means no truck card. The content is the title plus a fixed suffix. showDate ends in the id's
     * last digit, e.g. id 131703 ends in 3.
     */
    private static void message(int id, int userId, String status, String title, String read, String truckId) throws Exception {
        server.table("messages").add(new JSONObject().put("id", id).put("userId", userId).put("status", status).put("title", title)
                .put("content", title + "的内容").put("showDate", "2024-06-0" + id % 10).put("isRead", read).put("truckId", truckId).put("order", "2"));
    }

    /**
     * Only valid once the fragment has a view; before that getView() is null and this throws,
     * which is why some waits test the view first.
     */
    private static ListView list(Fragment page) {
        return ((PullToRefreshListView) page.getView().findViewById(R.id.ptr_base_list)).getRefreshableView();
    }

    /**
     * The centre rewrites tab text with the unread count in brackets once counts arrive, and drops
     * the brackets when nothing is unread.
     */
    private static String tab(NewMessageCenterActivity centre, int index) {
        return ((TabLayout) centre.findViewById(R.id.id_tablayout)).getTabAt(index).getText().toString();
    }

    @Test
    public void theMessageCentreCountsAndListsEachTypeReadsAllAndDeletes() throws Exception {
        loggedIn(1317);
        message(131701, 1317, "1", "审核通知", "0", "");
        message(131702, 1317, "1", "活动通知", "1", "");
        message(131703, 1317, "1", "好车推荐", "0", "2");
        message(131704, 1317, "2", "降价啦", "0", "1");
        NewMessageCenterActivity centre = Robolectric.buildActivity(NewMessageCenterActivity.class).setup().get();
        // Only unread status-1 rows count on tab 0: 131701 and 131703, not the read 131702, giving
        // (2). The one unread status-2 row gives (1). Feedback shows no count because this user
        // has no subscriptions.
        await(() -> "推送消息(2)".equals(tab(centre, 0)));
        assertEquals("降价通知(1)", tab(centre, 1));
        assertEquals("订阅反馈", tab(centre, 2));
        ListView pushed = list(ReflectionHelpers.getField(centre, "messageFragment"));
        ListView drops = list(ReflectionHelpers.getField(centre, "notifictionCenterFragment"));
        await(() -> rows(pushed) == 3 && rows(drops) == 1);
        // Rows come back newest id first: 131703 heads the pushed list and 131701 ends it.
        assertEquals("好车推荐 审核通知 降价啦", rowText(pushed, 0, R.id.tv_mymessage_tag) + " " + rowText(pushed, 2, R.id.tv_mymessage_tag)
                + " " + rowText(drops, 0, R.id.tv_mymessage_tag));

        View page = ((Fragment) ReflectionHelpers.getField(centre, "messageFragment")).getView();
        // Marking all read touches only the pushed tab's rows, so the price-drop row 131704 stays
        // unread and tab 0 loses its count.
        page.findViewById(R.id.tv_all).performClick();
        await(() -> "推送消息".equals(tab(centre, 0)));
        assertEquals("1", server.find("messages", 131701).optString("isRead"));
        assertEquals("0", server.find("messages", 131704).optString("isRead"));

        // The adapter counts a header before the rows, so position 2 is the second message,
        // 131702, which the checks below expect to be deleted.
        pushed.getOnItemLongClickListener().onItemLongClick(pushed, null, 2, 2);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> titled = new ArrayList<>();
        dialog.findViewsWithText(titled, "拨打电话", View.FIND_VIEWS_WITH_TEXT);
        // A message with no call has no dial option in its long-press dialog.
        assertTrue(titled.isEmpty());
        StartApp.tap(dialog, "确认");
        await(() -> rows(pushed) == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.find("messages", 131702) == null && server.find("messages", 131701) != null);

        // Clears the earlier delete toast, so the wait below must see a new one.
        ShadowToast.reset();
        page.findViewById(R.id.tv_delete_all).performClick();
        awaitToast("删除成功");
        await(() -> rows(pushed) == 0);
        // Deleting all clears only the pushed tab: the price-drop row 131704 survives.
        assertTrue(server.find("messages", 131701) == null && server.find("messages", 131704) != null);
    }

    /**
     * Returns the state of the first mark matching the user and truck, or null when the user has
     * no mark for that truck.
     */
    private static String mark(int userId, int truckId) {
        for (JSONObject mark : server.table("subTruckMarks")) {
            if (mark.optInt("userId") == userId && mark.optInt("truckId") == truckId) {
                return mark.optString("state");
            }
        }
        return null;
    }

    @Test
    public void subscriptionFeedbackListsTheMatchingTrucksMarksThemReadAndDeletes() throws Exception {
        loggedIn(1318);
        // Brand 1, model 4 and power 0–600 match two trucks, 1 and 12, as the marks checked below
        // show.
        server.table("subscriptions").add(new JSONObject().put("id", 13180).put("userId", 1318).put("brandIds", "1").put("modelIds", "4")
                .put("minPower", 0).put("maxPower", 600));
        NewMessageCenterActivity centre = Robolectric.buildActivity(NewMessageCenterActivity.class).setup().get();
        await(() -> "订阅反馈(2)".equals(tab(centre, 2)));
        // The feedback fragment gets its view only after its page is selected, so the wait below
        // checks for a view before counting rows.
        centre.viewPager.setCurrentItem(2);
        Fragment feedback = ReflectionHelpers.getField(centre, "subscribeTruckListFragment");
        await(() -> feedback.getView() != null && rows(list(feedback)) == 2);
        ListView trucks = list(feedback);
        assertEquals("解放 J6P 牵引车 460马力 6×4 国五 | 解放 J6P 牵引车 550马力 6×4 国六",
                rowText(trucks, 0, R.id.tv_mymessage_tag) + " | " + rowText(trucks, 1, R.id.tv_mymessage_tag));

        tapRow(trucks, 0);
        NotifictionDetailsActivity detail = Robolectric.buildActivity(NotifictionDetailsActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        assertEquals(server.find("trucks", 1).optString("price") + "万", text(detail, R.id.tv_price));
        // Opening a truck's detail marks that truck read for this user, with mark state "1".
        await(() -> "1".equals(mark(1318, 1)));
        detail.findViewById(R.id.ll_bottom).performClick();
        assertEquals(1, shadowOf(detail).getNextStartedActivity().getIntExtra("id", 0));
        feedback.getView().findViewById(R.id.tv_all).performClick();
        // Row position 2 is the second truck because of the header. Its isRead must be "1", which
        // proves the list was fetched again and not merely repainted.
        await(() -> "1".equals(mark(1318, 12)) && "1".equals(((MessageEntity) trucks.getItemAtPosition(2)).isRead)); // and reloaded

        trucks.getOnItemLongClickListener().onItemLongClick(trucks, null, 2, 2);
        StartApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        await(() -> rows(trucks) == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Deleting feedback sets the mark's state to "0" instead of removing the mark row.
        assertEquals("0", mark(1318, 12));

        feedback.getView().findViewById(R.id.tv_delete_all).performClick();
        await(() -> rows(trucks) == 0);
        assertEquals("0", mark(1318, 1));
    }

    @Test
    public void aMessageIsReadAtTheStandInItsTruckCardOpensTheTruckAndAPlainOneIsDeleted() throws Exception {
        loggedIn(1319);
        message(131901, 1319, "2", "降价啦", "0", "2");
        message(131902, 1319, "1", "审核通知", "0", "");
        NewMessageCenterActivity centre = Robolectric.buildActivity(NewMessageCenterActivity.class).setup().get();
        Fragment drops = ReflectionHelpers.getField(centre, "notifictionCenterFragment");
        await(() -> rows(list(drops)) == 1);
        // Notices open their detail for a result, so the intent comes from the for-result queue.
        tapRow(list(drops), 0);
        Intent opened = shadowOf(centre).getNextStartedActivityForResult().intent;
        NotifictionDetailsActivity detail = Robolectric.buildActivity(NotifictionDetailsActivity.class, opened).setup().get();
        JSONObject truck = server.find("trucks", 2);
        // The price arrives asynchronously. The title is built from truck 2's fields, and the text
        // is the message content.
        awaitText(detail, R.id.tv_price, truck.optString("price") + "万");
        assertEquals("东风 天龙 牵引车 420马力 6×4 国五", text(detail, R.id.tv_title));
        assertEquals("降价啦的内容", text(detail, R.id.tv_text));
        // Opening the detail marks the message read on the server.
        assertEquals("1", server.find("messages", 131901).optString("isRead"));
        detail.findViewById(R.id.ll_top).performClick();
        Intent shown = shadowOf(detail).getNextStartedActivity();
        assertEquals(CarDetailsActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(2, shown.getIntExtra("id", 0));

        Fragment pushed = ReflectionHelpers.getField(centre, "messageFragment");
        await(() -> rows(list(pushed)) == 1);
        // A message without a truck opens the plain message detail, not the notice detail.
        tapRow(list(pushed), 0);
        Intent plain = shadowOf(centre).getNextStartedActivityForResult().intent;
        assertEquals(MessageDetailsActivity.class.getName(), plain.getComponent().getClassName());
        MessageDetailsActivity message = Robolectric.buildActivity(MessageDetailsActivity.class, plain).setup().get();
        awaitText(message, R.id.tv_message_details_content, "审核通知的内容");
        assertEquals("审核通知", text(message, R.id.tv_message_details_tag));
        message.findViewById(R.id.iv_msg_details_del).performClick();
        await(message::isFinishing);
        // Finishing with RESULT_OK after the delete lets the centre know it should reload.
        assertEquals(Activity.RESULT_OK, shadowOf(message).getResultCode());
        assertTrue(server.find("messages", 131902) == null);
    }

    @Test
    public void callRecordsShowTheirDetailAndCallBackDialsTheVirtualNumber() throws Exception {
        loggedIn(1320);
        for (int i = 1; i <= 2; i++) {
            // Each record points at truck i, and both the record and its single call detail carry
            // a virtual number ending in i.
            server.table("callRecords").add(new JSONObject().put("id", 13200 + i).put("userId", 1320).put("truckId", String.valueOf(i))
                    .put("passNo", "B" + i).put("virtualNumber", "1700132000" + i).put("updateTimeStr", "2024-06-0" + i + " 10:00")
                    .put("details", new JSONArray().put(new JSONObject().put("id", 1).put("no", "1").put("virtualNumber", "1700132000" + i)
                            .put("createTimeStr", "2024-06-0" + i + " 09:58"))));
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CallRecordFragment records = CallRecordFragment.getInstance();
        // commitNow makes the fragment's view exist before list() reads it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, records).commitNow();
        ListView list = list(records);
        await(() -> rows(list) == 2);
        // Records are listed in id order: row 0 is truck 1's record and row 1 is record 13202 with
        // pass number B2.
        assertEquals("通道号：B2", rowText(list, 1, R.id.tv_number));
        assertEquals("解放 J6P 牵引车 460马力 6×4 国五", rowText(list, 0, R.id.tv_title));

        // Position 2 of the adapter is the second record because the header takes position 0; its
        // details button opens a dialog with one call row.
        list.getAdapter().getView(2, null, list).findViewById(R.id.bt_details).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ContactDetailsDialog);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals(1, ((ListView) details.findViewById(R.id.list)).getAdapter().getCount());

        list.getAdapter().getView(2, null, list).findViewById(R.id.bt_call).performClick();
        ArrayList<View> number = new ArrayList<>();
        await(() -> {
            // findViewsWithText appends to the list, so any match on any poll ends the wait.
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(number, "17001320002", View.FIND_VIEWS_WITH_TEXT);
            return !number.isEmpty();
        });
        tapInDialog("确定");
        Intent dial = StartApp.next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Confirming dials the record's virtual number, not a user's phone.
        assertEquals("tel:17001320002", dial.getDataString());

        // The contact detail screen loads the calls of one record by its id.
        ContactDetailActivity detail = open(ContactDetailActivity.class, "recordId", "13201");
        ListView calls = list(detail, R.id.ptr_base_list);
        await(() -> rows(calls) == 1);
    }

    @Test
    public void theOlderMessageListShowsThePagedMessages() throws Exception {
        loggedIn(1321);
        for (int i = 1; i <= 12; i++) {
            // The statuses alternate, so the older list shows both kinds together.
            message(132100 + i, 1321, i % 2 == 0 ? "2" : "1", "通知" + i, "0", "");
        }
        MessageCenterActivity older = open(MessageCenterActivity.class);
        ListView list = list(older, R.id.ptr_base_list);
        // The first page holds 10 rows, newest first, so message 12 heads it.
        await(() -> rows(list) == 10);
        assertEquals("通知12 通知12的内容", rowText(list, 0, R.id.tv_mymessage_tag) + " " + rowText(list, 0, R.id.tv_mymessage_content));
        PullToRefreshListView pull = older.findViewById(R.id.ptr_base_list);
        // The listener is taken from the private field so pull-up can be fired without a gesture.
        PullToRefreshBase.OnRefreshListener2<ListView> refresh = ReflectionHelpers.getField(pull, "mListener2");
        refresh.onPullUpToRefresh(pull);
        // The second page adds the remaining two, ending with message 1.
        await(() -> rows(list) == 12);
        assertEquals("通知1", rowText(list, 11, R.id.tv_mymessage_tag));
        refresh.onPullUpToRefresh(pull);
        // A third pull finds nothing and only shows a toast.
        awaitToast("无更多数据");
    }
}
