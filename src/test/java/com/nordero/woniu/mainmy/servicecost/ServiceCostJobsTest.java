/*
 * Checks the service-fee order screens through Robolectric against MyCenterTest's server. It
 * covers the order list split into unpaid and paid pages, an order's detail with its coupon and
 * truck link, and paying through Alipay's PayTask, whose answer the test switches with setPaid.
 * Every test logs in user 1 first. The payment test changes order 42 and restores it in a finally
 * block, because the list test expects to find it unpaid.
 */
package com.nordero.woniu.mainmy.servicecost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.alipay.sdk.app.PayTask;
import com.nordero.woniu.R;
import com.nordero.woniu.mainbuycars.CarDetailsActivity;
import com.nordero.woniu.mainmy.MyCenterTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** F15 my service-fee orders by state, F16 a half-price coupon and paying the fee. */
public class ServiceCostJobsTest extends MyCenterTest {

    @Before
    public void logInTheBuyer() {
        logIn(1, "13800000001");
    }

    private static ListView tab(MyServiceCostListActivity screen, int index) {
        // Each state is a fragment in the screen's fragment manager: index 0 is the unpaid page
        // and index 1 the paid one. The pull-to-refresh wrapper is unwrapped to the ListView that
        // rows and rowText work on.
        Fragment page = screen.getSupportFragmentManager().getFragments().get(index);
        return ((com.handmark.pulltorefresh.library.PullToRefreshListView) page.getView().findViewById(R.id.ptr_list_myrelease))
                .getRefreshableView();
    }

    @Test
    public void ordersAreListedByStateAndADetailOpensItsTruck() {
        MyServiceCostListActivity screen = open(MyServiceCostListActivity.class);
        ListView unpaid = tab(screen, 0);
        await(() -> rows(unpaid) == 2);
        assertEquals("解放J6P 牵引车 2019年", rowText(unpaid, 0, R.id.car_title));
        assertEquals("800元", rowText(unpaid, 1, R.id.tv_service_price));
        screen.findViewById(R.id.radioBtn_two_myrelease).performClick();
        // The paid page is looked up only after its tab has been tapped.
        ListView paid = tab(screen, 1);
        await(() -> rows(paid) == 1);
        assertEquals("豪沃 牵引车 2018年", rowText(paid, 0, R.id.car_title));

        tapRow(unpaid, 0);
        MyServiceCostDetailActivity detail = next(screen, MyServiceCostDetailActivity.class);
        awaitText(detail, R.id.tv_order_no, "FW202404010001");
        assertEquals("1200元", text(detail, R.id.tv_total_price));
        assertEquals("待支付", text(detail, R.id.tv_order_status));
        // An unpaid order with a usable coupon invites the user to look at it.
        assertEquals("有可用礼券，点击查看", text(detail, R.id.tv_coupon));
        detail.findViewById(R.id.tv_car_detail).performClick();
        Intent truck = shadowOf(detail).getNextStartedActivity();
        assertEquals(CarDetailsActivity.class.getName(), truck.getComponent().getClassName());
        // The truck link starts the car detail with the truck's numeric id, 901.
        assertEquals(901, truck.getIntExtra("id", 0));
    }

    @Test
    public void aHalfPriceCouponHalvesTheFeeAndAlipayAnswersUnpaid() throws Exception {
        MyServiceCostDetailActivity detail = open(MyServiceCostDetailActivity.class, "orderId", "42");
        awaitText(detail, R.id.tv_total_price, "800元");
        detail.findViewById(R.id.rl_coupon).performClick();
        EnableCommissionCouponActivity coupons = next(detail, EnableCommissionCouponActivity.class);
        ListView list = list(coupons, R.id.ptr_base_list);
        await(() -> rows(list) == 2);
        tapRow(list, 1);
        // Tapping the second coupon puts couponId 52 in the result intent. The test then delivers
        // that intent to the detail by hand, since Robolectric does not.
        assertEquals("52", shadowOf(coupons).getResultIntent().getStringExtra("couponId"));
        shadowOf(detail).receiveResult(new Intent(detail, EnableCommissionCouponActivity.class), Activity.RESULT_OK,
                shadowOf(coupons).getResultIntent());
        // Worked example: a half-price coupon on the 800-yuan fee leaves 400.00, and the coupon
        // row reports the 400.00 taken off.
        awaitText(detail, R.id.tv_total_price, "400.00元");
        assertEquals("已减免400.00元服务费", text(detail, R.id.tv_coupon));

        detail.findViewById(R.id.btn_pay).performClick();
        ServiceSelectorPayActivity pay = next(detail, ServiceSelectorPayActivity.class);
        awaitText(pay, R.id.order_money, "400.00元");
        ((RadioButton) pay.findViewById(R.id.view_selectorpay).findViewById(2)).setChecked(true);
        // The radio button with view id 2 inside the pay selector is checked before paying.
        pay.findViewById(R.id.bt_gopay).performClick();
        long answered = System.currentTimeMillis() + 500;
        // An unpaid answer produces no event to wait on, so half a second is let pass. The test
        // then checks the screen stayed open and showed no amount-error toast.
        await(() -> System.currentTimeMillis() > answered);
        assertFalse(pay.isFinishing());
        assertFalse("订单金额有误，请联系客服".equals(ShadowToast.getTextOfLatestToast()));
        // The order is still unpaid (state 1) but already carries the chosen coupon 52.
        assertEquals("1", server.find("serviceFees", 42).optString("orderState"));
        assertEquals("52", server.find("serviceFees", 42).optString("couponId"));

        // From here PayTask reports a paid result; the finally block switches it back for the
        // other tests.
        PayTask.setPaid(true);
        try {
            pay.findViewById(R.id.bt_gopay).performClick();
            await(pay::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
            assertEquals("2", server.find("serviceFees", 42).optString("orderState")); // Alipay's notice reached the stand-in
        } finally {
            PayTask.setPaid(false);
            server.find("serviceFees", 42).put("orderState", "1"); // unpaid again, as the list test finds it
        }
    }
}
