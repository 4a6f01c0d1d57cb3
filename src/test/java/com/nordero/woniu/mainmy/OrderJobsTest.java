/*
 * Tests the service-order screens of user 16 against that user's seeded orders and vouchers. It
 * covers the order list split into four state tabs with counts in their titles, and the row
 * buttons that pay or request or cancel a refund. It also covers the type filter pop-up, the
 * voucher pop-up after a paid order, and the voucher wallet with sharing. Tests that change a
 * server record restore it in a finally block, since other tests read the same seeded records. The
 * helpers find a tab's list through the fragment manager and locate a row by its order code, not
 * by a fixed position.
 */
package com.nordero.woniu.mainmy;

import static com.nordero.woniu.activity.SharedScreensJobsTest.tapShareChannel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.nordero.woniu.R;
import com.nordero.woniu.entity.MyNewOrderEntity;
import com.nordero.woniu.mainhome.cardetection.OrderActivity;
import com.nordero.woniu.mainhome.cardetection.SelectorPayActivity;
import com.nordero.woniu.mainmy.mymoneyticket.MoneyTicketUseRxplainActivity;
import com.nordero.woniu.mainmy.mymoneyticket.MyTicketActivity;
import com.nordero.woniu.mainmy.myorders.MyNewOrderActivity;
import com.nordero.woniu.mainmy.myorders.OrderReimburseActivity;
import com.umeng.socialize.ShareAction;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** F29-F31: my service orders by state and type, a refund request, my voucher wallet. */
public class OrderJobsTest extends MyCenterTest {

    /** The list of the order tab (0 all, 1 awaiting payment, 2 paid, 3 done). */
    private static ListView tab(MyNewOrderActivity orders, int index) {
        // Index i takes the i-th fragment the manager holds and the list in its view, so the index
        // follows the order the tab fragments were added.
        return orders.getSupportFragmentManager().getFragments().get(index).getView()
                .<com.handmark.pulltorefresh.library.PullToRefreshListView>findViewById(R.id.ptr_base_list).getRefreshableView();
    }

    /** The data row showing this text in the view of this id, or -1. */
    private static int row(ListView list, int id, String text) {
        // Reads each data row through rowText, so rows off screen are searched too; the first
        // match wins.
        for (int i = 0; i < rows(list); i++) {
            if (rowText(list, i, id).equals(text)) {
                return i;
            }
        }
        return -1;
    }

    private static String tabs(MyNewOrderActivity orders) {
        TabLayout tabs = orders.findViewById(R.id.id_tablayout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Joins the tab titles with single spaces and no leading space, so the whole bar can
            // be compared with one expected string.
            titles.append(i == 0 ? "" : " ").append(tabs.getTabAt(i).getText());
        }
        return titles.toString();
    }

    private static void tapButton(ListView list, String order) {
        // Turns the found data row into an adapter position and clicks that row's tv_type button,
        // whose text and action depend on the order's state.
        int position = row(list, R.id.order_code, order) + list.getHeaderViewsCount();
        list.getAdapter().getView(position, null, list).findViewById(R.id.tv_type).performClick();
    }

    @Test
    public void myOrdersSplitByStateFilterByTypeAndTheirButtonsPayOrCancelARefund() throws Exception {
        logIn(16, "13800000016");
        MyNewOrderActivity orders = open(MyNewOrderActivity.class);
        // The titles carry the per-state counts, five orders in all; once they match, all four
        // lists have loaded.
        await(() -> tabs(orders).equals("全部订单(5) 等待付款(1) 付款完成(2) 交易完成(2)"));
        ListView all = tab(orders, 0);
        assertEquals(5, rows(all));
        // Order 6165 heads the all-orders list and is shown as cancelled.
        assertEquals("6165 已取消", rowText(all, 0, R.id.order_code) + " " + rowText(all, 0, R.id.play_type));
        all.setSelection(row(all, R.id.order_code, "6163") + all.getHeaderViewsCount()); // scrolled to it
        // touch acts on text that is on screen, which is why the list is moved first. The order
        // screen receives the row's entity.
        touch(orders, "6163");
        Intent open = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName() + " 6163", open.getComponent().getClassName() + " "
                + ((MyNewOrderEntity) open.getSerializableExtra("entity")).id);

        ListView unpaid = tab(orders, 1);
        assertEquals("立即支付", rowText(unpaid, 0, R.id.tv_type));
        // On the unpaid tab the button leads to payment; the entity carries order 6161's amount,
        // 340.
        tapButton(unpaid, "6161");
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(SelectorPayActivity.class.getName() + " 340", pay.getComponent().getClassName() + " "
                + ((MyNewOrderEntity) pay.getSerializableExtra("entity")).amount);

        // Held so that state 5 can be put back afterwards, whatever the outcome.
        JSONObject refunding = server.find("orders", 6164);
        try {
            ListView paid = tab(orders, 2);
            assertEquals("取消退款", rowText(paid, row(paid, R.id.order_code, "6164"), R.id.tv_type));
            tapButton(paid, "6164");
            // Cancelling a refund asks for confirmation first. Confirming sets the order's state
            // to 2 on the server, and the row's button changes to the refund-request text.
            awaitDialog("是否确认取消退款？");
            tapInDialog("确认");
            await(() -> "2".equals(refunding.optString("state")));
            await(() -> "申请退款".equals(rowText(paid, row(paid, R.id.order_code, "6164"), R.id.tv_type)));
        } finally {
            // Puts 6164 back into state 5, which the other tests expect.
            refunding.put("state", "5");
        }

        orders.findViewById(R.id.title_right2).performClick(); // the type filter
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = filter.getContentView().findViewById(R.id.city_list);
        shadowOf(types).performItemClick(2); // 年检预约
        // After item 2 of the filter is chosen, the all count drops to two, orders 6162 and 6164.
        await(() -> tabs(orders).startsWith("全部订单(2)"));
        assertEquals("年检预约", text(orders, R.id.title_right2));
        assertTrue(row(all, R.id.order_code, "6162") >= 0 && row(all, R.id.order_code, "6164") >= 0);
    }

    @Test
    public void afterAnOrderAVoucherAboutToRunOutIsShown() throws Exception {
        logIn(16, "13800000016");
        // A usable voucher that expires three days from today.
        JSONObject soon = new JSONObject().put("id", 4169).put("userId", 16).put("price", "15").put("state", 1)
                .put("expireTime", LocalDate.now().plusDays(3).toString());
        server.table("vouchers").add(soon);
        try {
            // isSuccess marks arrival after a completed order, and that is what brings up the
            // voucher pop-up.
            Robolectric.buildActivity(MyNewOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyNewOrderActivity.class)
                    .putExtra("isSuccess", true)).setup();
            await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            // The price is filled in only after the server reply, so it is awaited.
            await(() -> "15".equals(((TextView) popup.findViewById(R.id.tv_money_ticket_price)).getText().toString()));
            assertEquals("有效期至" + soon.getString("expireTime"), ((TextView) popup.findViewById(R.id.tv_money_ticket_validity_date)).getText().toString());
        } finally {
            // Removed again so that the wallet test still sees exactly four vouchers.
            server.table("vouchers").remove(soon);
        }
    }

    @Test
    public void refundNeedsAReasonOf200AtMostAndLeavesTheOrderWaitingAsState5() throws Exception {
        logIn(16, "13800000016");
        MyNewOrderActivity orders = open(MyNewOrderActivity.class);
        // Waits for the paid tab to hold its two orders before tapping one.
        await(() -> rows(tab(orders, 2)) == 2);
        JSONObject order = server.find("orders", 6162);
        try {
            tapButton(tab(orders, 2), "6162");
            OrderReimburseActivity refund = next(orders, OrderReimburseActivity.class);
            // The refund screen shows order 6162's amount with the currency suffix.
            assertEquals("180元", text(refund, R.id.money));
            refund.findViewById(R.id.btn_feedback_submit).performClick();
            assertEquals("请填写退款原因", ShadowToast.getTextOfLatestToast());
            // Typing 250 characters leaves 200 in the field. The counter then reads 200 of 200,
            // and a toast warns of the limit.
            type(refund, R.id.et_feedback_content, "长".repeat(250));
            assertEquals("200 200/200字数 意见为200字以内", text(refund, R.id.et_feedback_content).length() + " "
                    + text(refund, R.id.tv_sugggest_num) + " " + ShadowToast.getTextOfLatestToast());
            type(refund, R.id.et_feedback_content, "车辆已转卖，不再需要年检");
            refund.findViewById(R.id.btn_feedback_submit).performClick();
            awaitToast("退款申请已提交");
            // Submitting sets the order to state 5 and stores the reason on the server record.
            assertEquals("5 车辆已转卖，不再需要年检", order.optString("state") + " " + order.optString("refundReason"));
            assertEquals(Activity.RESULT_OK, shadowOf(refund).getResultCode());
            // The screen's result Intent carries the entity already set to state 5.
            assertEquals("5", ((MyNewOrderEntity) shadowOf(refund).getResultIntent().getSerializableExtra("entity")).state);
        } finally {
            // Back to paid, state 2, for the other tests.
            order.put("state", "2");
        }
    }

    @Test
    public void walletListsVouchersUsableFirstThenUsedOrRunOutAndSharesOne() {
        logIn(16, "13800000016");
        MyTicketActivity wallet = open(MyTicketActivity.class);
        ListView vouchers = list(wallet, R.id.ptr_base_list);
        await(() -> rows(vouchers) == 4);
        // Expected per row: the usable vouchers first with no stamp, then the used or expired ones
        // with the stamp showing. Only row 1 offers sharing.
        int[] stamp = {View.GONE, View.GONE, View.VISIBLE, View.VISIBLE};
        String[] until = {"2099-03-31", "2099-10-31", "2023-12-31", "2099-06-30"};
        for (int i = 0; i < 4; i++) {
            View row = vouchers.getAdapter().getView(i + vouchers.getHeaderViewsCount(), null, vouchers);
            assertEquals("截止：" + until[i], ((TextView) row.findViewById(R.id.tv_money_ticket_validity_date)).getText().toString());
            assertEquals(stamp[i], row.findViewById(R.id.iv_money_ticket_state).getVisibility());
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, row.findViewById(R.id.tv_money_ticket_share).getVisibility());
        }
        vouchers.getAdapter().getView(1 + vouchers.getHeaderViewsCount(), null, vouchers).findViewById(R.id.tv_money_ticket_share).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        tapShareChannel(0);
        ShareAction shared = ShareAction.SHARED.get(ShareAction.SHARED.size() - 1);
        // The shared link appends voucher id 4161 and customer id 16 to the server's base URL.
        assertEquals("送你50元代金券 " + server.baseUrl() + "h5/coupon.html?id=4161&customerId=16", shared.media.title + " " + shared.media.url);
        wallet.findViewById(R.id.title_right2).performClick();
        // The title's right button opens the usage explanation screen.
        assertEquals(MoneyTicketUseRxplainActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }
}
