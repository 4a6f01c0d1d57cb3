/*
 * Exercises the bids, deposit account, cashier and paid-page screens against the server tables,
 * using helpers inherited from MyCenterTest to open screens, read rows and wait for text, dialogs
 * and toasts. Screens gated on certification first send an uncertified user to
 * CertificationActivity; the test then stores isRealName "1" and repeats the tap. Payment outcomes
 * come from the static setPaid flag on PayTask and APPayAssistEx, which each test turns on and
 * always turns off again in a finally block.
 */
package com.nordero.woniu.mainmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentPagerAdapter;

import com.allinpay.appayassistex.APPayAssistEx;
import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordero.woniu.R;
import com.nordero.woniu.mainmy.earnestmoney.EarnestMoneyPayActivity;
import com.nordero.woniu.mainmy.earnestmoney.PayResultActivity;
import com.nordero.woniu.mainmy.mycampaign.AssureMoneyRecordActivity;
import com.nordero.woniu.mainmy.mycampaign.MyAssureMoneyActivity;
import com.nordero.woniu.mainmy.mycampaign.MyCampaignActivity;
import com.nordero.woniu.mainmy.mycampaign.MyCampaignDetailsActivity;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.sharedUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** F17-F20: my auction bids, the deposit account, its cashier and the paid page. */
public class BidJobsTest extends MyCenterTest {

    @Test
    public void myBidsListTheirAuctionsAndADetailShowsMyBids() {
        // User 16's data gives three bids in a fixed order.
        logIn(16, "13800000016");
        MyCampaignActivity bids = open(MyCampaignActivity.class);
        ListView list = list(bids, R.id.ptr_mycampaign_list);
        await(() -> rows(list) == 3);
        // Expected title and status for rows 0 to 2.
        String[][] shown = {{"载货车专场", "竞拍中"}, {"挂车专场", "未中标"}, {"牵引车清仓专场", "中标"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(shown[i][0] + " " + shown[i][1], rowText(list, i, R.id.tv_mycampaign_car_title) + " " + rowText(list, i, R.id.tv_campaign_status));
        }
        // Row 0 is a running auction: highest bid 7.5万元, start price 6.5万元, records listed 7.5
        // before 7, countdown visible.
        tapRow(list, 0);
        MyCampaignDetailsActivity running = next(bids, MyCampaignDetailsActivity.class);
        awaitText(running, R.id.title_lable, "载货车专场");
        assertEquals("您已出价 7.5万元 6.5万元", text(running, R.id.tv_campaign_details_status) + " "
                + text(running, R.id.tv_campaign_details_endMoney) + " " + text(running, R.id.tv_campaign_details_startMoney));
        ListView records = running.findViewById(R.id.listview_mycampaign_record);
        assertEquals("您出价7.5万元 您出价7万元", rowText(records, 0, R.id.tv_offer_price) + " " + rowText(records, 1, R.id.tv_offer_price));
        assertEquals(View.VISIBLE, running.findViewById(R.id.view_countdown).getVisibility());

        // Row 2 is the won auction, showing the winning price and its start time.
        tapRow(list, 2);
        MyCampaignDetailsActivity won = next(bids, MyCampaignDetailsActivity.class);
        awaitText(won, R.id.tv_campaign_details_status, "恭喜您中标");
        assertEquals("中标价 13.2万元 开始时间：2023-01-10 09:00:00", text(won, R.id.tv_campaign_details_endMoneyTitle) + " "
                + text(won, R.id.tv_campaign_details_endMoney) + " " + text(won, R.id.tv_campaign_details_startTime));

        bids.findViewById(R.id.titile_right_checkBox).performClick(); // 我的协议, not yet certified
        // While uncertified, the agreement button asks first; its 立即前往 action opens certification
        // with from 我的竞拍.
        awaitDialog("立即前往");
        tapInDialog("立即前往");
        Intent certify = shadowOf(bids).getNextStartedActivity();
        assertEquals(CertificationActivity.class.getName() + " 我的竞拍", certify.getComponent().getClassName() + " " + certify.getStringExtra("from"));
        // Once isRealName is "1" the same button opens the bidding rules directly.
        sharedUtils.putString("isRealName", "1");
        bids.findViewById(R.id.titile_right_checkBox).performClick();
        assertEquals(BiddingRuleActivity.class.getName(), shadowOf(bids).getNextStartedActivity().getComponent().getClassName());
        bids.findViewById(R.id.rl_myassure_money).performClick();
        assertEquals(MyAssureMoneyActivity.class.getName(), shadowOf(bids).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void depositAccountShowsItsSumsPagesItsRecordsTopsUpAndRefunds() {
        logIn(16, "13800000016");
        MyAssureMoneyActivity account = open(MyAssureMoneyActivity.class);
        // Balance 8000; 11000 used and 16500 paid in.
        awaitText(account, R.id.tv_account_money, "8000");
        assertEquals("11000元 16500元", text(account, R.id.tv_account_usedMoney) + " " + text(account, R.id.tv_account_inMoney));

        account.findViewById(R.id.titile_right_checkBox).performClick();
        AssureMoneyRecordActivity records = next(account, AssureMoneyRecordActivity.class);
        // viewPager is read from the class, not the instance, because it is a static field.
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) AssureMoneyRecordActivity.viewPager.getAdapter();
        PullToRefreshListView all = tabs.getItem(0).getView().findViewById(R.id.ptr_list_assureMoney);
        ListView rows = all.getRefreshableView();
        // First page holds ten records; pulling up adds two more, so row 11 is the last.
        await(() -> rows(rows) == 10);
        assertEquals("支付成功 1500元 微信", rowText(rows, 0, R.id.tv_assureMoney_status) + " "
                + rowText(rows, 0, R.id.tv_assureMoney_payMoney) + " " + rowText(rows, 0, R.id.tv_assureMoney_payWay));
        pullUp(all);
        await(() -> rows(rows) == 12);
        assertEquals("支付成功 2024-03-01 10:00:00", rowText(rows, 11, R.id.tv_assureMoney_status) + " " + rowText(rows, 11, R.id.tv_assureMoney_payTime));
        // Third tab lists seven records, with 拍卖占用 at row 0 and 竞拍违约金 at row 3.
        records.findViewById(R.id.radioBtn_three_moneyRecord).performClick();
        ListView out = ((PullToRefreshListView) tabs.getItem(2).getView().findViewById(R.id.ptr_list_assureMoney)).getRefreshableView();
        await(() -> rows(out) == 7);
        assertEquals("拍卖占用 竞拍违约金", rowText(out, 0, R.id.tv_assureMoney_status) + " " + rowText(out, 3, R.id.tv_assureMoney_status));

        account.findViewById(R.id.btn_addMoney_assureMoney).performClick(); // not certified yet
        // The certification launch carries from 我的保证金.
        assertEquals("我的保证金", shadowOf(account).getNextStartedActivity().getStringExtra("from"));
        sharedUtils.putString("isRealName", "1");
        account.findViewById(R.id.btn_addMoney_assureMoney).performClick();
        EarnestMoneyPayActivity topUp = next(account, EarnestMoneyPayActivity.class);
        awaitText(topUp, R.id.et_order_money, "5000"); // the largest deposit of an auction not yet over

        // A refund zeroes the user's deposit and adds a depositRecords row with userId 16, money
        // 8000 and status 2; after the dialog the balance reads 0 and the refund link turns
        // INVISIBLE.
        account.findViewById(R.id.tv_recede_assureMoney).performClick();
        awaitDialog("将在3个工作日内退还给您");
        assertEquals("0", server.users.get(16).optString("deposit"));
        JSONObject refund = server.table("depositRecords").get(server.table("depositRecords").size() - 1);
        assertEquals("16 8000 2", refund.optString("userId") + " " + refund.optString("money") + " " + refund.optString("status"));
        tapInDialog("我知道了");
        awaitText(account, R.id.tv_account_money, "0");
        assertEquals(View.INVISIBLE, account.findViewById(R.id.tv_recede_assureMoney).getVisibility());
    }

    @Test
    public void cashierTakesTheServersPriceAndAPaidOneRefreshesTheWebPage() {
        logIn(16, "13800000016");
        EarnestMoneyPayActivity pay = open(EarnestMoneyPayActivity.class, "id", "4"); // the diamond membership
        // Price 6980 comes from the server; opening the screen also creates the payOrders row
        // checked next.
        awaitText(pay, R.id.et_order_money, "6980");
        JSONObject order = server.table("payOrders").get(server.table("payOrders").size() - 1);
        assertEquals("4 钻石会员 16", order.optString("itemId") + " " + order.optString("name") + " " + order.optString("userId"));
        // With no payment way chosen, paying only shows a toast.
        pay.findViewById(R.id.bt_gopay).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        ((RadioGroup) pay.findViewById(R.id.view_selectorpay)).check(2);
        pay.findViewById(R.id.bt_gopay).performClick(); // the billing stand-in answers cancelled
        // Running the looper handles the cancelled answer before checking that the screen stays
        // open.
        ShadowLooper.idleMainLooper();
        assertFalse(pay.isFinishing());
        // The finally block resets the flag even if the wait fails, so later tests do not start
        // out paid.
        PayTask.setPaid(true);
        try {
            pay.findViewById(R.id.bt_gopay).performClick();
            await(pay::isFinishing);
        } finally {
            PayTask.setPaid(false);
        }
        // Reads state from the row object fetched before paying, together with the grade now
        // recorded for user 16.
        assertEquals("2 4", order.optString("state") + " " + server.table("memberships").stream()
                .filter(member -> member.optInt("userId") == 16).findFirst().get().optInt("grade"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> BroadcastUtils.BROADCAST_REFRESH_WEBVIEW.equals(sent.getAction())));

        // A second, new user pays the same item; RadioGroup.check takes a view id, so buttons with
        // ids 2 and 3 select the two payment ways.
        logInNew(2403, "13900002403"); // the same membership paid by Allinpay
        EarnestMoneyPayActivity allinpay = open(EarnestMoneyPayActivity.class, "id", "4");
        awaitText(allinpay, R.id.et_order_money, "6980");
        ((RadioGroup) allinpay.findViewById(R.id.view_selectorpay)).check(3);
        APPayAssistEx.setPaid(true);
        try {
            allinpay.findViewById(R.id.bt_gopay).performClick();
            await(allinpay::isFinishing);
        } finally {
            APPayAssistEx.setPaid(false);
        }
        assertTrue(server.table("memberships").stream().anyMatch(member -> member.optInt("userId") == 2403 && member.optInt("grade") == 4));

        // An unknown item id produces the 订单不存在 toast and no order.
        open(EarnestMoneyPayActivity.class, "id", "55");
        awaitToast("订单不存在");
    }

    @Test
    public void paidPageBidsNowOnTheAuctionUnlessItWasATopUp() {
        // No login; price and auction id come in as extras, and the button starts
        // WillOfferActivity with that id.
        PayResultActivity paid = open(PayResultActivity.class, "price", "5000", "id", "711");
        assertEquals("您已经支付5000元保证金", text(paid, R.id.tv_pay_price));
        paid.findViewById(R.id.bt_click).performClick();
        Intent offer = shadowOf(paid).getNextStartedActivity();
        assertEquals(WillOfferActivity.class.getName() + " 711", offer.getComponent().getClassName() + " " + offer.getStringExtra("id"));
        // With isTopUpPay true the bid button is GONE, so a top-up leads to no bid.
        PayResultActivity topUp = Robolectric.buildActivity(PayResultActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PayResultActivity.class).putExtra("price", "5000").putExtra("isTopUpPay", true)).setup().get();
        assertEquals(View.GONE, topUp.findViewById(R.id.bt_click).getVisibility());
    }
}
