/*
 * Tests the my-centre list screens against the test server. Each test seeds server tables for its
 * own user id, opens the screen, waits for the rows, and checks their text and the screens they
 * open. It then deletes rows in tick mode and checks the server table afterwards. The helpers seed
 * timed records, read a truck's list title and collect a user's truck ids from a table, so the
 * assertions compare against the seeded data. A separate user id for each test keeps one test's
 * records out of another's lists.
 */
package com.nordero.woniu.mainmy;

import static com.nordero.woniu.mainmy.MyCenterJobsTest.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordero.woniu.R;
import com.nordero.woniu.StartApp;
import com.nordero.woniu.mainbuycars.CarDetailsActivity;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** M8 favourites, M9 browsing history, M10 contact records, M11 my ask-to-buy posts, M12 sell appointments, M13 complaints and feedback. */
public class MyListsJobsTest extends MyCenterTest {

    /** A record of the user's look at or contact about a truck, the given days ago. */
    private static void record(String kind, int userId, int truckId, int daysAgo) throws Exception {
        // The time is now minus the given days, without nanoseconds, in ISO form. daysAgo 1 gives
        // yesterday at the current hour, which the history screens label by day.
        server.table(kind).add(new JSONObject().put("userId", userId).put("truckId", truckId)
                .put("time", LocalDateTime.now().minusDays(daysAgo).withNano(0).toString()));
    }

    /** The truck's first title line, as the list shows it. */
    private static String title(int truckId) {
        // Splits on the literal "$$" (escaped for the regex) and keeps only the first part; a
        // title without it comes back whole.
        return server.find("trucks", truckId).optString("title").split("\\$\\$")[0];
    }

    private static List<Integer> trucksOf(String kind, int userId) {
        List<Integer> trucks = new ArrayList<>();
        // Keeps table order, so the expected lists below follow the order in which records were
        // added.
        for (JSONObject record : server.table(kind)) {
            if (record.optInt("userId") == userId) {
                trucks.add(record.optInt("truckId"));
            }
        }
        return trucks;
    }

    @Test
    public void favouritesAreListedOpenTheirTruckAndTheTickedOnesAreDeleted() throws Exception {
        loggedIn(1308);
        for (int truck = 1; truck <= 3; truck++) {
            server.table("favourites").add(new JSONObject().put("userId", 1308).put("truckId", truck));
        }
        MyCollectActivity screen = open(MyCollectActivity.class);
        ListView list = list(screen, R.id.ptr_base_list);
        // Three favourites were seeded, for trucks 1 to 3.
        await(() -> rows(list) == 3);
        // Row 0 shows truck 3 and row 2 shows truck 1, so the list runs in reverse of the order
        // the favourites were added.
        assertEquals(title(3) + " " + title(1), rowText(list, 0, R.id.tv_mycollect_car_title) + " " + rowText(list, 2, R.id.tv_mycollect_car_title));
        tapRow(list, 1);
        // Outside tick mode, tapping row 1 (truck 2) starts a screen with id 2.
        assertEquals(2, shadowOf(screen).getNextStartedActivity().getIntExtra("id", 0));

        ((CheckBox) screen.findViewById(R.id.titile_right_checkBox)).setChecked(true);
        // With the title check box ticked, taps select rows instead of opening them; rows 0 and 2
        // are trucks 3 and 1.
        tapRow(list, 0);
        tapRow(list, 2);
        screen.findViewById(R.id.tv_mycollect_delect).performClick();
        awaitToast("删除成功");
        await(() -> rows(list) == 1);
        assertEquals(title(2), rowText(list, 0, R.id.tv_mycollect_car_title));
        // Only truck 2 is left on the server for this user.
        assertEquals(List.of(2), trucksOf("favourites", 1308));
    }

    @Test
    public void browsingHistoryIsGroupedByDayAndClearedAtTheStandIn() throws Exception {
        loggedIn(1309);
        // The records are 12, 2, 1 and 0 days old. The list puts the newest first, so rows 0 to 3
        // show trucks 1 to 4, and each row gets the label in days for its age.
        record("scans", 1309, 4, 12);
        record("scans", 1309, 3, 2);
        record("scans", 1309, 2, 1);
        record("scans", 1309, 1, 0);
        UserBrowseRecordActivity screen = open(UserBrowseRecordActivity.class);
        ListView list = list(screen, R.id.ptr_base_list);
        await(() -> rows(list) == 4);
        String[] days = {"今天", "昨天", "前天", "历史"};
        for (int i = 0; i < 4; i++) {
            // Truck i + 1 sits at row i, so title(i + 1) pairs with days[i].
            assertEquals(title(i + 1) + " " + days[i], rowText(list, i, R.id.tv_mycollect_car_title) + " " + rowText(list, i, R.id.tv_data));
        }
        ((CheckBox) screen.findViewById(R.id.titile_right_checkBox)).setChecked(true);
        // On this screen, ticking the title box opens a dialog for clearing the whole history
        // instead of entering tick mode. Confirming it empties both the list and this user's
        // scans.
        StartApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        await(() -> rows(list) == 0);
        assertTrue(trucksOf("scans", 1309).isEmpty());
    }

    @Test
    public void contactRecordsAreGroupedByDayOpenTheirTruckAndOneIsDeleted() throws Exception {
        loggedIn(1310);
        // Added in mixed order, 9, 0 and 1 days old; the list sorts by time, newest first.
        record("contacts", 1310, 3, 9);
        record("contacts", 1310, 1, 0);
        record("contacts", 1310, 2, 1);
        ContactRecordActivity screen = open(ContactRecordActivity.class);
        ListView list = list(screen, R.id.ptr_base_list);
        await(() -> rows(list) == 3);
        assertEquals(title(1) + " 今天", rowText(list, 0, R.id.tv_mycollect_car_title) + " " + rowText(list, 0, R.id.tv_data));
        assertEquals(title(2) + " 昨天", rowText(list, 1, R.id.tv_mycollect_car_title) + " " + rowText(list, 1, R.id.tv_data));
        assertEquals(title(3) + " 历史", rowText(list, 2, R.id.tv_mycollect_car_title) + " " + rowText(list, 2, R.id.tv_data));
        tapRow(list, 1);
        Intent truck = shadowOf(screen).getNextStartedActivity();
        assertEquals(CarDetailsActivity.class.getName(), truck.getComponent().getClassName());
        assertEquals(2, truck.getIntExtra("id", 0));

        ((CheckBox) screen.findViewById(R.id.titile_right_checkBox)).setChecked(true);
        // In tick mode, row 1 (truck 2) is selected. The delete leaves trucks 3 and 1 in their
        // table order.
        tapRow(list, 1);
        screen.findViewById(R.id.tv_contact_record_delect).performClick();
        awaitToast("删除成功");
        await(() -> rows(list) == 2);
        assertEquals(List.of(3, 1), trucksOf("contacts", 1310));
    }

    @Test
    public void myAskToBuyPostsAreListedAndDeletedOneAndSeveralAtATime() throws Exception {
        loggedIn(1311);
        JSONObject truck = server.find("trucks", 1);
        for (int i = 1; i <= 3; i++) {
            // Three posts with ids 13111 to 13113 made on successive days. They share truck 1's
            // model and brand, which the match count at the end relies on.
            server.table("purchases").add(new JSONObject().put("id", 13110 + i).put("userId", 1311).put("purTitle", "求购牵引车" + i)
                    .put("model", truck.optString("modelId")).put("brandids", truck.optString("brandId")).put("power", "400-unlimit")
                    .put("startyear", "2018").put("endyear", "2021").put("contactname", "孙师傅").put("contacttel", "13900001311")
                    .put("createtime", "2024-06-0" + i).put("expirydate", "2030-01-01").put("descp", ""));
        }
        MyAskBuyListActivity screen = open(MyAskBuyListActivity.class);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pulltorefreshview)).getRefreshableView();
        await(() -> rows(list) == 3);
        // Row 0 is post 3, the latest createtime. The power and year texts are built from the
        // seeded power range and start and end years.
        assertEquals("求购牵引车3 400匹以上 2018-2021年", rowText(list, 0, R.id.tv_carinfo) + " " + rowText(list, 0, R.id.tv_power)
                + " " + rowText(list, 0, R.id.tv_years));

        ((CheckBox) screen.findViewById(R.id.titile_right_checkBox)).setChecked(true);
        ((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.checkbox_askbuy_del)).setChecked(true);
        // The post the server loses is 13113, the newest, so the ticked adapter position 1 is the
        // first data row here.
        screen.findViewById(R.id.tv_askbuy_delete).performClick();
        awaitToast("求购信息已删除");
        assertEquals(2, rows(list));
        assertTrue(server.find("purchases", 13113) == null && server.find("purchases", 13112) != null);

        // The select-all control ticks the two posts that remain.
        screen.findViewById(R.id.tv_askbuy_all).performClick();
        // Clears the old toast first; otherwise the same text would already be the latest toast,
        // and awaitToast would pass before this delete has finished.
        ShadowToast.reset();
        screen.findViewById(R.id.tv_askbuy_delete).performClick();
        awaitToast("求购信息已删除");
        assertEquals(0, rows(list));
        assertTrue(server.find("purchases", 13111) == null && server.find("purchases", 13112) == null);

        // Counts the trucks with carstatus 1 that share truck 1's model and brand. The existing
        // comment names which trucks this leaves out.
        long onSale = server.table("trucks").stream().filter(t -> "1".equals(t.optString("carstatus"))
                && t.optString("modelId").equals(truck.optString("modelId")) && t.optString("brandId").equals(truck.optString("brandId"))).count();
        // Reopening the list raises a toast with that count of trucks matching the deleted posts.
        open(MyAskBuyListActivity.class);
        awaitToast("您删除的求购有" + onSale + "辆匹配车源"); // not those under review (1601) or sold
    }

    @Test
    public void mySellAppointmentsAreListedNewestFirst() throws Exception {
        loggedIn(1312);
        server.table("appointments").add(new JSONObject().put("id", 13121).put("userId", 1312).put("tel", "13900001312")
                .put("address", "山东省济南").put("createdTime", "2024-05-02 10:00").put("status", "1"));
        server.table("appointments").add(new JSONObject().put("id", 13122).put("userId", 1312).put("tel", "13900001312")
                .put("address", "河北省石家庄").put("createdTime", "2024-06-01 09:30").put("status", "0"));
        MyAppointmentSellCarListActivity screen = open(MyAppointmentSellCarListActivity.class);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pulltorefreshview)).getRefreshableView();
        await(() -> rows(list) == 2);
        assertEquals("河北省石家庄 2024-06-01 09:30", rowText(list, 0, R.id.tv_address) + " " + rowText(list, 0, R.id.tv_time));
        assertEquals("山东省济南 13900001312", rowText(list, 1, R.id.tv_address) + " " + rowText(list, 1, R.id.tv_tell));
    }

    @Test
    public void aComplaintOnAnOrderAndAFeedbackAreStoredAnEmptyTextIsRefused() throws Exception {
        logIn(1, "13800000001");
        // Opened with an order id and the complaint flag, so the submission goes to
        // orderComplaints tagged with that order.
        SuggestFeedActivity complaint = Robolectric.buildActivity(SuggestFeedActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SuggestFeedActivity.class).putExtra("id", "6001").putExtra("isComplaint", true)).setup().get();
        // The phone field starts filled with the logged-in user's number.
        assertEquals("13800000001", text(complaint, R.id.et_feedback_phone_number));
        complaint.findViewById(R.id.btn_feedback_submit).performClick();
        // Submitting with empty content shows this toast at once, without a server call or a wait.
        assertEquals("请您输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(complaint, R.id.et_feedback_content, "车况与描述不符");
        complaint.findViewById(R.id.btn_feedback_submit).performClick();
        // The screen finishes after the submission, so once it is finishing the record is in the
        // table.
        await(complaint::isFinishing);
        // The newest complaint is the last row of the table.
        JSONObject stored = server.table("orderComplaints").get(server.table("orderComplaints").size() - 1);
        assertEquals("6001 车况与描述不符 13800000001", stored.optString("orderId") + " " + stored.optString("content") + " " + stored.optString("phone"));

        // Without the extras, the same screen sends general feedback to the feedbacks table, tied
        // to user id 1.
        SuggestFeedActivity feedback = open(SuggestFeedActivity.class);
        type(feedback, R.id.et_feedback_content, "希望增加挂车分类");
        feedback.findViewById(R.id.btn_feedback_submit).performClick();
        await(feedback::isFinishing);
        JSONObject sent = server.table("feedbacks").get(server.table("feedbacks").size() - 1);
        assertEquals("1 希望增加挂车分类 13800000001", sent.optInt("userId") + " " + sent.optString("content") + " " + sent.optString("phone"));
    }
}
