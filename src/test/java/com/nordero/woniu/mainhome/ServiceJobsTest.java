/*
 * Drives the app's service-ordering screens under Robolectric: GPS fee, inspection, the combined
 * package, vouchers and points, order actions, the cashier and ETC. Most tests log in first, tap
 * through a flow, and check both the views and the rows the shared server records. next builds
 * whatever screen the last one launched. choose runs a picker launched for a result and delivers
 * its answer back. tapRow clicks a list row found by its text, and order waits for the "orders"
 * table to grow and returns the new row. awaitIdle follows each build or request, because most
 * assertions read views that fill only once the loading dialog closes.
 */
package com.nordero.woniu.mainhome;

import static com.nordero.woniu.mainhome.ValuationJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alipay.sdk.app.PayTask;
import com.allinpay.appayassistex.APPayAssistEx;
import com.nordero.woniu.R;
import com.nordero.woniu.ServerTest;
import com.nordero.woniu.entity.AuthCarInfoEntity;
import com.nordero.woniu.entity.MyNewOrderEntity;
import com.nordero.woniu.mainhome.cardetection.CarDetectionSelectorActivity;
import com.nordero.woniu.mainhome.cardetection.CarDetectionSelectorTwoActivity;
import com.nordero.woniu.mainhome.cardetection.CarDetectorFileInActivity;
import com.nordero.woniu.mainhome.combine.CombineActivity;
import com.nordero.woniu.mainhome.combine.CombineSubmitOrderActivity;
import com.nordero.woniu.mainhome.cardetection.OrderActivity;
import com.nordero.woniu.mainhome.cardetection.OrderPointActivity;
import com.nordero.woniu.mainhome.cardetection.SelectorSensingFieldActivity;
import com.nordero.woniu.mainhome.cardetection.SensingFieldDetailsActivity;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.mainhome.cardetection.SelectorMoneyTicketActivity;
import com.nordero.woniu.mainhome.cardetection.SelectorPayActivity;
import com.nordero.woniu.mainhome.gpspay.CarLocationServiceSelectorActivity;
import com.nordero.woniu.mainhome.gpspay.ConfirmCarinfoActivity;
import com.nordero.woniu.mainhome.gpspay.PayServiceActivity;
import com.nordero.woniu.mainhome.gpspay.SelectRZcarsActivity;
import com.nordero.woniu.mainmy.MainMyCenterFragment;
import com.nordero.woniu.mainmy.SuggestFeedActivity;
import com.nordero.woniu.mainmy.myorders.MyNewOrderActivity;
import com.nordero.woniu.mainmy.myorders.OrderReimburseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** H19-H25: GPS fee, inspection, combo, vouchers and points, one order, the cashier, ETC. */
public class ServiceJobsTest extends ServerTest {

    /** Waits until no loading dialog (LoadingFragment) shows. */
    static void awaitIdle() {
        // A dialog holds up the wait only while it is showing and contains the loadingTxt view, so
        // other dialogs left open on screen never block it.
        await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.loadingTxt) != null));
    }

    /** The screen the activity started last, created from its Intent. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each launch is
        // seen once; where a launch must stay queued, tests use peekNextStartedActivity instead.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails on the class name before anything is built, so a tap that opened the wrong screen
        // reports that directly.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the launched intent carries its extras over, and setup runs create, start
        // and resume so the screen's first requests go out before the idle wait.
        T started = Robolectric.buildActivity(screen, intent).setup().get();
        awaitIdle();
        return started;
    }

    /** The position of the first row of the list that shows this text, or -1. */
    static int row(ListView rows, String text) {
        // Each position's view is built fresh from the adapter with no recycled view, so rows off
        // screen are searched too; the first match wins, so two rows with the same plate give the
        // lower position.
        for (int i = 0; i < rows.getCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText matches views whose text contains the given text, so
            // "有效期至2099-12-31" finds a row whose label holds more than that phrase.
            rows.getAdapter().getView(i, null, rows).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the row of the picker's pull-to-refresh list that shows this text and returns what the picker hands back. */
    static Intent tapRow(Activity picker, int list, String text) {
        // The pull-to-refresh widget wraps a ListView; positions and clicks go to that inner view.
        ListView rows = picker.<PullToRefreshListView>findViewById(list).getRefreshableView();
        // performItemClick fires the list's item listener as a real tap does, and the picker sets
        // its result there, which the next line reads back.
        shadowOf(rows).performItemClick(row(rows, text));
        return shadowOf(picker).getResultIntent();
    }

    /** Taps the caller's button, lets the picker it starts for a result choose, and hands the choice back. */
    static void choose(Activity caller, int button, Class<? extends Activity> picker, Consumer<Activity> tap) {
        // The caller launches the picker itself; the idle wait lets any request the tap fires
        // finish first.
        caller.findViewById(button).performClick();
        awaitIdle();
        // The launched intent is the request; reusing it for the build and for receiveResult ties
        // the answer to the caller's pending request.
        Intent request = shadowOf(caller).getNextStartedActivity();
        // Built from the request, so extras the caller put in, such as a preselected item, reach
        // the picker.
        Activity screen = Robolectric.buildActivity(picker, request).setup().get();
        awaitIdle();
        tap.accept(screen);
        // Delivers the picker's code and data to the caller's onActivityResult as a real return
        // would; the caller updates from it, as when the GPS fee drops from 360 to 340 after a
        // voucher.
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Runs the tap that submits an order and returns the order the stand-in stored. */
    static JSONObject order(Runnable submit) {
        // The table size before the tap marks where the new row lands, given the server appends.
        int count = server.table("orders").size();
        submit.run();
        // The tap returns before the request reaches the server, so this polls until the table has
        // grown; awaitIdle then lets the screen react to the reply.
        await(() -> server.table("orders").size() > count);
        awaitIdle();
        // With 5 orders before the tap, the new one is at index 5.
        return server.table("orders").get(count);
    }

    @Test
    public void gpsFeeForAPickedTruckWithAVoucherIsOrderedAndListed() {
        logIn(1, "13800000001");
        // Enters through the service selector so the title and the route to the fee screen are
        // covered too.
        CarLocationServiceSelectorActivity selector = open(CarLocationServiceSelectorActivity.class);
        selector.findViewById(R.id.iv_gpsPay).performClick();
        PayServiceActivity pay = next(selector, PayServiceActivity.class);
        assertEquals("定位服务", text(selector, R.id.title_lable));
        // Picks the truck by its plate rather than its position, so the order of the cars list
        // doesn't matter.
        choose(pay, R.id.ll_select_car, SelectRZcarsActivity.class, cars -> tapRow(cars, R.id.refresh_selectcar_listview, "鲁A6K318"));
        pay.findViewById(R.id.btn_commit_carnum).performClick();
        ConfirmCarinfoActivity confirm = next(pay, ConfirmCarinfoActivity.class);
        assertEquals("服务期：2099-08-01 至 2100-08-01", text(confirm, R.id.tv_gps_service));
        // The full fee, 360, before any voucher.
        assertEquals("服务费：360元", text(confirm, R.id.tv_gps_total));
        choose(confirm, R.id.tv_discount_ticket, SelectorMoneyTicketActivity.class, tickets -> tapRow(tickets, R.id.ptr_base_list, "有效期至2099-12-31"));
        // The chosen voucher takes 20 off, 360 to 340, and that lowered amount is what the order
        // must carry.
        assertEquals("服务费：340元", text(confirm, R.id.tv_gps_total));

        JSONObject order = order(() -> confirm.findViewById(R.id.btn_confirm_info).performClick());
        // Joining the fields gives one assertion that shows every mismatch: type 1, the picked
        // plate, the discounted 340 and voucher 4101.
        assertEquals("1 鲁A6K318 340 4101", order.optString("type") + " " + order.optString("license") + " "
                + order.optString("amount") + " " + order.optString("couponSendId"));
        // Using the voucher in an order moves it to state 2 on the server.
        assertEquals(2, server.find("vouchers", 4101).optInt("state"));
        MyNewOrderActivity orders = next(confirm, MyNewOrderActivity.class);
        // The orders screen itself launches OrderActivity on opening; this check also consumes
        // that launch.
        assertEquals(OrderActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
        // Fragment 0 of the orders screen holds the first, all-orders tab.
        View all = orders.getSupportFragmentManager().getFragments().get(0).getView();
        // Polls, because the list fills from a request made after the screen opens.
        await(() -> row(all.<PullToRefreshListView>findViewById(R.id.ptr_base_list).getRefreshableView(), "鲁A6K318") > 0);
    }

    @Test
    public void gpsFeeRefusesAPlateWithoutServiceAndABadPhone() {
        logIn(1, "13800000001");
        PayServiceActivity pay = open(PayServiceActivity.class);
        awaitIdle();
        // A plate the server has no location service for.
        type(pay, R.id.ed_carnum, "鲁A00000");
        pay.findViewById(R.id.btn_commit_carnum).performClick();
        // The confirm screen still opens, but it reports that no service was found instead of a
        // period and fee.
        ConfirmCarinfoActivity confirm = next(pay, ConfirmCarinfoActivity.class);
        assertEquals("未查询到该车辆的定位服务", text(confirm, R.id.tv_gps_service));
        int count = server.table("orders").size();
        // With no service, confirming only repeats the message as a toast and posts nothing.
        confirm.findViewById(R.id.btn_confirm_info).performClick();
        assertEquals("未查询到该车辆的定位服务", ShadowToast.getTextOfLatestToast());

        confirm.findViewById(R.id.carInfo_modify_img).performClick();
        // The modify icon opens an edit dialog, which is the latest one shown.
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.ed_dialog)).setText("1380000");
        // Seven digits are too short for a phone number, so saving is refused and the field keeps
        // the logged-in number.
        edit.findViewById(R.id.dialog_rightbtn).performClick();
        assertEquals("请输入正确的联系电话", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000001", text(confirm, R.id.carInfo_phoneNum_et));
        // Neither the refused confirm nor the refused edit added an order.
        assertEquals(count, server.table("orders").size());
    }

    @Test
    public void inspectionAtAStationNearTheFixIsBooked() {
        logIn(1, "13800000001");
        // With the saved city set to 郑州市, the station list is expected to put that city's station
        // at position 0, while the Jinan station is looked up wherever it lands.
        sharedUtils.setLocationCity("郑州市");
        CarDetectionSelectorActivity selector = open(CarDetectionSelectorActivity.class);
        awaitIdle();
        // The selector's banner text comes from the server once loading ends.
        assertEquals("年检预约 安检低至180元", text(selector, R.id.tv_detection));
        selector.findViewById(R.id.iv_carDetection).performClick();
        SelectorSensingFieldActivity stations = next(selector, SelectorSensingFieldActivity.class);
        ListView rows = stations.findViewById(R.id.select_listview);
        assertEquals(0, row(rows, "郑州市金水机动车检测中心"));
        int jinan = row(rows, "济南市历城机动车检测站");
        // Clicks the details button of a freshly built Jinan row, which opens the station page
        // instead of picking the row.
        rows.getAdapter().getView(jinan, null, rows).findViewById(R.id.details).performClick();
        SensingFieldDetailsActivity station = next(stations, SensingFieldDetailsActivity.class);
        assertEquals("检测场地址：济南市历城区工业北路88号", text(station, R.id.address));
        assertEquals("联 系 方 式 ：刘站长\t0531-88120001", text(station, R.id.tell));
        // Confirming on the station page opens the order form for that station.
        station.findViewById(R.id.affirm).performClick();
        CarDetectorFileInActivity form = next(station, CarDetectorFileInActivity.class);
        ((CheckBox) ((ViewGroup) form.findViewById(R.id.ll_detection_items)).getChildAt(0)).setChecked(true);
        // Checking the first item at this station gives a total of 200.
        assertEquals("合计：200元", text(form, R.id.tv_detection_total));

        // 鲁2B9071 has a digit where the city letter belongs, so the form refuses it with a toast
        // and sends nothing.
        type(form, R.id.selector_car, "鲁2B9071");
        form.findViewById(R.id.affirm).performClick();
        assertEquals("请输入正确的车牌号码", ShadowToast.getTextOfLatestToast());
        type(form, R.id.selector_car, "鲁A2B907");
        JSONObject order = order(() -> form.findViewById(R.id.affirm).performClick());
        // Type 2 marks an inspection order, stored with the station's name and the checked item's
        // name.
        assertEquals("2 鲁A2B907 200 济南市历城机动车检测站 安检", order.optString("type") + " " + order.optString("license") + " "
                + order.optString("amount") + " " + order.optString("factoryName") + " " + order.optString("detectTypeStr"));
        // The form opens the next screen with the order as a serialized entity whose id matches
        // the stored row.
        MyNewOrderEntity shown = (MyNewOrderEntity) shadowOf(form).getNextStartedActivity().getSerializableExtra("entity");
        assertEquals(order.optString("id"), shown.id);
    }

    @Test
    public void comboOfGpsFeeAndInspectionIsPricedTogetherAndOrdered() {
        logIn(1, "13800000001");
        CarDetectionSelectorTwoActivity selector = open(CarDetectionSelectorTwoActivity.class);
        awaitIdle();
        // The combo selector advertises a saving of 50 yuan.
        assertEquals("定位+年检套餐 合计立省50元", text(selector, R.id.tv_detection2_gpsPay));
        selector.findViewById(R.id.iv2_gpsPay).performClick();
        CombineActivity combine = next(selector, CombineActivity.class);
        choose(combine, R.id.combine_select_carNum_ll, SelectRZcarsActivity.class, cars -> tapRow(cars, R.id.refresh_selectcar_listview, "鲁A6K318"));
        combine.findViewById(R.id.combine_next_btn).performClick();
        CombineSubmitOrderActivity submit = next(combine, CombineSubmitOrderActivity.class);
        // The combo fee is 330, against 360 for the fee alone in the GPS test.
        assertEquals("服务费：330元", text(submit, R.id.tv_gps_total));

        // Here the station is taken with a plain row click, not through its details page.
        choose(submit, R.id.tv_detection_field, SelectorSensingFieldActivity.class, stations -> {
            ListView rows = stations.findViewById(R.id.select_listview);
            shadowOf(rows).performItemClick(row(rows, "济南市历城机动车检测站"));
        });
        ((CheckBox) ((ViewGroup) submit.findViewById(R.id.ll_detection_items)).getChildAt(0)).setChecked(true);
        // 330 fee plus 180 inspection gives 510; against the single prices of 360 and 200, that is
        // 30 plus 20 off, the 50 the selector advertises.
        assertEquals("合计：510元", text(submit, R.id.tv_detection_total));
        JSONObject order = order(() -> submit.findViewById(R.id.combine_submit_btn).performClick());
        // Type 3 marks the combo, which keeps the total and both part amounts.
        assertEquals("3 鲁A6K318 510 330 180", order.optString("type") + " " + order.optString("license") + " "
                + order.optString("amount") + " " + order.optString("gpsServiceAmount") + " " + order.optString("detectAmount"));
        // After submitting, the combo flow lands on the orders list.
        assertEquals(MyNewOrderActivity.class.getName(), shadowOf(submit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void voucherListHandsBackPriceAndIdAndPointsPayAYuanPer300UpTo30() throws Exception {
        logIn(1, "13800000001");
        // The "isCheck" extra names voucher 4102 as already chosen.
        SelectorMoneyTicketActivity tickets = Robolectric.buildActivity(SelectorMoneyTicketActivity.class,
                new Intent().putExtra("isCheck", "4102")).setup().get();
        awaitIdle();
        ListView rows = tickets.<PullToRefreshListView>findViewById(R.id.ptr_base_list).getRefreshableView();
        // A voucher that expired in 2023 is not listed at all.
        assertEquals(-1, row(rows, "有效期至2023-01-31"));
        // The preselected voucher's row shows its check image.
        assertEquals(View.VISIBLE, rows.getAdapter().getView(row(rows, "有效期至2099-06-30"), null, rows).findViewById(R.id.ischeck_image).getVisibility());
        // The "ticket" result joins price and id with a comma: 50 and 4102.
        assertEquals("50,4102", tapRow(tickets, R.id.ptr_base_list, "有效期至2099-06-30").getStringExtra("ticket"));

        // 12000 points at 300 per yuan would cover 40 yuan, so the 30-yuan cap decides the shown
        // maximum.
        OrderPointActivity points = Robolectric.buildActivity(OrderPointActivity.class, new Intent().putExtra("points", 12000)).setup().get();
        assertEquals("最高可抵用30元", text(points, R.id.tv_max));

        // With 1000 points, 1000 / 300 rounds down to 3 yuan, which is under the cap.
        server.users.get(1).put("integration", 1000);
        // The form gets station 3003 as JSON text in the "jsonO" extra.
        CarDetectorFileInActivity form = Robolectric.buildActivity(CarDetectorFileInActivity.class,
                new Intent().putExtra("jsonO", server.find("stations", 3003).toString())).setup().get();
        awaitIdle();
        ((CheckBox) ((ViewGroup) form.findViewById(R.id.ll_detection_items)).getChildAt(0)).setChecked(true);
        choose(form, R.id.tv_discount_points, OrderPointActivity.class, screen -> {
            assertEquals("最高可抵用3元", text(screen, R.id.tv_max));
            // 31 is above the 30 cap; 4 is within it but needs 1200 points against the 1000 held,
            // so each gets its own toast.
            for (String[] c : new String[][]{{"31", "抵扣金额不得高于30元"}, {"4", "积分不足"}}) {
                type(screen, R.id.ed_money, c[0]);
                screen.findViewById(R.id.btn_commit_carnum).performClick();
                assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            }
            type(screen, R.id.ed_money, "3");
            // 3 yuan at 300 points each costs 900 points.
            assertEquals("消耗 900 积分", text(screen, R.id.tv_consume));
            screen.findViewById(R.id.btn_commit_carnum).performClick();
        });
        // The total shown after the 3-yuan deduction.
        assertEquals("合计：207元", text(form, R.id.tv_detection_total));
        type(form, R.id.selector_car, "鲁A9X001");
        JSONObject order = order(() -> form.findViewById(R.id.affirm).performClick());
        // The order keeps the reduced amount and the 3 yuan paid in points.
        assertEquals("207 3", order.optString("amount") + " " + order.optString("pointsPrice"));
        // The 900 points spent leave 1000 - 900 = 100.
        assertEquals(100, server.users.get(1).optInt("integration"));
    }

    /** Taps the order's row on the first tab of my orders and opens what it starts. */
    static OrderActivity openOrder(MyNewOrderActivity orders, String id) {
        // Fragment 0 is the first tab of my orders.
        ListView rows = orders.getSupportFragmentManager().getFragments().get(0).getView()
                .<PullToRefreshListView>findViewById(R.id.ptr_base_list).getRefreshableView();
        // row searches by shown text, so the order id must appear in its row; polling covers the
        // list loading after the screen opens.
        await(() -> row(rows, id) >= 0);
        shadowOf(rows).performItemClick(row(rows, id));
        return next(orders, OrderActivity.class);
    }

    @Test
    public void orderIsCancelledRefundedOrComplainedAboutAndCallsOrGuidesToItsStation() {
        logIn(1, "13800000001");
        MyNewOrderActivity orders = open(MyNewOrderActivity.class);
        awaitIdle();
        OrderActivity unpaid = openOrder(orders, "6001");
        assertEquals("等待付款", text(unpaid, R.id.order_state));
        // Cancelling the unpaid order sets its state to "4" on the server.
        unpaid.findViewById(R.id.cancel_order).performClick();
        awaitIdle();
        assertEquals("4", server.find("orders", 6001).optString("state"));
        // After cancelling, the screen launches the next one with isSuccess set.
        assertTrue(shadowOf(unpaid).getNextStartedActivity().getBooleanExtra("isSuccess", false));

        OrderActivity paid = openOrder(orders, "6002");
        assertEquals("验  证  码：836215", text(paid, R.id.authcode_tv));
        // On a paid order the reimburse button opens the refund screen with that order's entity.
        paid.findViewById(R.id.reimburse_tv).performClick();
        Intent refund = shadowOf(paid).getNextStartedActivity();
        assertEquals(OrderReimburseActivity.class.getName(), refund.getComponent().getClassName());
        assertEquals("6002", ((MyNewOrderEntity) refund.getSerializableExtra("entity")).id);

        OrderActivity done = openOrder(orders, "6003");
        // On a finished order the same button reads 投诉 instead.
        assertEquals("交易完成 投诉", text(done, R.id.order_state) + " " + text(done, R.id.reimburse_tv));
        done.findViewById(R.id.reimburse_tv).performClick();
        Intent complaint = shadowOf(done).getNextStartedActivity();
        assertEquals(SuggestFeedActivity.class.getName(), complaint.getComponent().getClassName());
        // The feedback screen gets the order id and the complaint flag.
        assertEquals("6003 true", complaint.getStringExtra("id") + " " + complaint.getBooleanExtra("isComplaint", false));
        done.findViewById(R.id.jc_tell).performClick();
        // Calling needs confirmation in a dialog before the dial intent goes out.
        tapInDialog("确定");
        assertEquals("tel:0531-87230003", shadowOf(done).getNextStartedActivity().getDataString());
        done.findViewById(R.id.jc_location).performClick();
        tapInDialog("继续导航");
        // Matched by pattern, so any further digits of the station's coordinates are accepted.
        assertTrue(shadowOf(done).getNextStartedActivity().getDataString().matches("geo:36\\.55\\d*,116\\.75\\d*"));
    }

    @Test
    public void cashierChecksTheServersPriceAndPaysThroughTheBillingStandIns() {
        logIn(1, "13800000001");
        MyNewOrderActivity orders = open(MyNewOrderActivity.class);
        awaitIdle();
        OrderActivity order = openOrder(orders, "6004");
        // Confirming unpaid order 6004 opens the cashier.
        order.findViewById(R.id.affirm).performClick();
        SelectorPayActivity pay = next(order, SelectorPayActivity.class);
        // The cashier shows the amount the server holds for the order.
        assertEquals("360元", text(pay, R.id.order_money));
        pay.findViewById(R.id.bt_gopay).performClick();
        // Paying with no method chosen only shows a toast.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        RadioGroup methods = pay.findViewById(R.id.view_selectorpay);
        // RadioGroup.check takes a view id, so 1, 2 and 3 are the ids of the method buttons in
        // this layout.
        methods.check(1);
        pay.findViewById(R.id.bt_gopay).performClick();
        assertEquals("您的手机没有安装微信", ShadowToast.getTextOfLatestToast());

        methods.check(3);
        pay.findViewById(R.id.bt_gopay).performClick();
        // Runs work posted to the main looper. With the flag unset, method 3 opens nothing and the
        // order stays in state 1.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("1", server.find("orders", 6004).optString("state"));
        methods.check(2);
        // setPaid(true) makes PayTask report payment; the finally resets this static flag even if
        // the wait times out, so it can't leak into later tests.
        PayTask.setPaid(true);
        try {
            pay.findViewById(R.id.bt_gopay).performClick();
            // Peeks rather than takes, so the launch stays queued for the check below.
            await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        } finally {
            PayTask.setPaid(false);
        }
        // A paid order moves to state 2.
        assertEquals("2", server.find("orders", 6004).optString("state"));
        Intent paid = shadowOf(pay).getNextStartedActivity();
        assertEquals(MyNewOrderActivity.class.getName(), paid.getComponent().getClassName());
        assertTrue(paid.getBooleanExtra("isSuccess", false));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void cashierOpenedByAWebPageReturnsOkToIt() throws Exception {
        logInNew(2402, "13900002402");
        // A fresh user with their own order in state 1, added straight to the server's table.
        server.table("orders").add(new JSONObject().put("id", 2402).put("userId", 2402).put("type", "1").put("state", "1").put("amount", "360"));
        MyNewOrderEntity entity = new MyNewOrderEntity();
        entity.id = "2402";
        entity.amount = "360";
        entity.type = "0";
        entity.typeStr = "北斗定位续费";
        // isFromHTML marks the cashier as opened from a web page.
        SelectorPayActivity pay = Robolectric.buildActivity(SelectorPayActivity.class,
                new Intent().putExtra("entity", entity).putExtra("isFromHTML", true)).setup().get();
        awaitIdle();
        ((RadioGroup) pay.findViewById(R.id.view_selectorpay)).check(3);
        // The same kind of static flag, here for the method-3 payment, is reset in finally.
        APPayAssistEx.setPaid(true);
        try {
            pay.findViewById(R.id.bt_gopay).performClick();
            ShadowLooper.idleMainLooper();
        } finally {
            APPayAssistEx.setPaid(false);
        }
        // In this mode the cashier returns RESULT_OK and finishes instead of opening the orders
        // list.
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertTrue(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("2", server.find("orders", 2402).optString("state")); // Allinpay's notice reached the stand-in
    }

    @Test
    public void etcOpensFromTheMyTabAsItIs() {
        logIn(1, "13800000001");
        // A bare FragmentActivity hosts the fragment alone, without the app's main screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainMyCenterFragment my = new MainMyCenterFragment();
        // commitNow runs the transaction at once, so the fragment's view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, my).commitNow();
        my.getView().findViewById(R.id.tv_mycenter_etc).performClick();
        MainEtcActivity etc = next(host, MainEtcActivity.class);
        // The ETC screen opens and does not finish itself straight away.
        assertTrue(!etc.isFinishing());
    }
}
