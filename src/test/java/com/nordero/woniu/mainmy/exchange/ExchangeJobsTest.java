/*
 * Drives the trade-in screens as user 1: the application list and its two detail screens,
 * redeeming a trade-in voucher to a bank card, the voucher page and Shaanxi Auto coupons. Each
 * list test waits until the exact expected row count has loaded before reading rows. Screens
 * started from a tap are picked up with next() or from the started-activity intent and checked
 * through their extras. Dialogs are inspected through ShadowDialog.getLatestDialog, so each check
 * applies to the dialog shown most recently. Two tests destroy a page before its reply arrives and
 * pass as long as delivering that reply throws nothing.
 */
package com.nordero.woniu.mainmy.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.nordero.woniu.R;
import com.nordero.woniu.mainmy.MyCenterTest;
import com.nordero.woniu.mainmy.RewardDialog;
import com.nordero.woniu.mainmy.chat.PicPreviewActivity;
import com.nordero.woniu.mainmy.exchange.shanqi.MySQTicketActivity;
import com.nordero.woniu.mainmy.mymoneyticket.MyZhongqiTicketFragment;
import com.nordero.woniu.utils.sharedUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** F7 my trade-in applications, F8 one application, F9 redeeming a trade-in voucher, F11 Shaanxi Auto coupons. */
public class ExchangeJobsTest extends MyCenterTest {

    @Before
    public void logInTheLessee() {
        logIn(1, "13800000001");
    }

    /**
     * Reads from whichever dialog was shown last, so it is only meaningful while the expected
     * dialog is the latest one.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void myApplicationsShowTheirPlatformAndOpenTheirDetail() {
        MyExchangeListActivity screen = open(MyExchangeListActivity.class);
        ListView list = list(screen, R.id.ptr_base_list);
        // Exactly three applications are expected, one per platform; a fourth or a missing one
        // keeps the await from ending.
        await(() -> rows(list) == 3);
        assertEquals("新车信息 欧曼EST 6×4 牵引车", rowText(list, 0, R.id.tv_exchange_newinfo));
        assertEquals("置换编号 ZH240315002", rowText(list, 1, R.id.tv_exchange_infoid));
        assertEquals("陕汽", rowText(list, 2, R.id.tv_brandname));
        assertEquals("审核中", rowText(list, 0, R.id.tv_exchange_status));
        assertEquals("已置换", rowText(list, 1, R.id.tv_exchange_status));
        assertEquals("已受理", rowText(list, 2, R.id.tv_exchange_status));
        // The expected icons in row order are Auman, Zhongqi and Shanqi. The icon follows each
        // application's platform, checked by the drawable resource it was created from.
        int[] icons = {R.drawable.exchange_ouman, R.drawable.exchange_zhongqi, R.drawable.exchange_shanqi};
        for (int row = 0; row < 3; row++) {
            // Adapter positions run one ahead of rowText's row indices here, hence row + 1.
            ImageView icon = list.getAdapter().getView(row + 1, null, list).findViewById(R.id.iv_exchange_list_icon);
            assertEquals(icons[row], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        // Row 2, the Shaanxi application, opens the Shanqi-specific detail screen tagged platform
        // shanqi. Row 0 opens the generic detail screen with its truck id 3101.
        tapRow(list, 2);
        ExchangeApplyDetailShanqiActivity shanqi = next(screen, ExchangeApplyDetailShanqiActivity.class);
        assertEquals("shanqi", shanqi.getIntent().getStringExtra("platform"));
        tapRow(list, 0);
        ExchangeApplyDetailActivity detail = next(screen, ExchangeApplyDetailActivity.class);
        assertEquals("3101", detail.getIntent().getStringExtra("truckid"));
    }

    @Test
    public void anApplicationShowsItsTrucksImagesAndCallsTheDealer() {
        ExchangeApplyDetailActivity detail = open(ExchangeApplyDetailActivity.class, "truckid", "3101", "platform", "auman");
        awaitText(detail, R.id.tv_exchange_status, "审核中");
        assertEquals("福田欧曼", text(detail, R.id.tv_exchange_intent_carbrand));
        assertEquals("解放", text(detail, R.id.tv_exchange_carbrand));
        assertEquals("16.5万元", text(detail, R.id.tv_exchange_price));
        ListView images = detail.findViewById(R.id.lv_oldcar_img);
        assertEquals(2, images.getAdapter().getCount());
        // Tapping image 1 sends the whole URL list under image and the tapped index under
        // imageposi, so the preview can open on the second picture.
        images.performItemClick(null, 1, 1);
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(PicPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("http://img.cdn.example/ex3101b.jpg", preview.getStringArrayListExtra("image").get(1));
        assertEquals(1, preview.getIntExtra("imageposi", 0));
        // Builds the preview from that intent to check that it starts with those extras.
        Robolectric.buildActivity(PicPreviewActivity.class, preview).setup();

        ExchangeApplyDetailShanqiActivity shanqi = open(ExchangeApplyDetailShanqiActivity.class, "truckid", "3103", "platform", "shanqi");
        awaitText(shanqi, R.id.tv_brand, "陕汽德龙");
        assertEquals("X3000 潍柴550马力 6×4", text(shanqi, R.id.tv_info));
        assertEquals("济南陕汽重卡4S店", text(shanqi, R.id.tv_store));
        assertEquals("20000元", text(shanqi, R.id.tv_exchange_coupon));
        ListView oldTruck = shanqi.findViewById(R.id.lv_oldcar);
        assertEquals(2, oldTruck.getAdapter().getCount());
        assertEquals("里程(万公里)", rowText(oldTruck, 1, R.id.item_title));
        assertEquals(2, ((ListView) shanqi.findViewById(R.id.lv_oldcar_img)).getAdapter().getCount());
        // Calling needs confirmation. After 确定, the started intent's data is the store's tel: URI.
        shanqi.findViewById(R.id.ll_call).performClick();
        tapInDialog("确定");
        assertEquals("tel:0531-88886666", shadowOf(shanqi).getNextStartedActivity().getData().toString());
    }

    @Test
    public void aVoucherIsRedeemedToTheBankCardTheServerConfirms() {
        MyExchangeTicketListActivity tickets = open(MyExchangeTicketListActivity.class);
        ListView list = list(tickets, R.id.ptr_exchange_list);
        // Four vouchers are expected, with states including 待兑换, 已兑换 and 已过期 at rows 0, 2 and 3.
        await(() -> rows(list) == 4);
        assertEquals("待兑换", rowText(list, 0, R.id.tv_change_ticket_state));
        assertEquals("已兑换", rowText(list, 2, R.id.tv_change_ticket_state));
        assertEquals("已过期", rowText(list, 3, R.id.tv_change_ticket_state));
        assertEquals("编码:ZQ2024000101", rowText(list, 0, R.id.tv_change_ticket_num));

        // Tapping redeem at adapter position 2 brings up an ExchangePromptDialog instead of a new
        // screen. Position 1 opens ExchangeCouponActivity for voucher id 21.
        list.getAdapter().getView(2, null, list).findViewById(R.id.tv_change_ticket_dh).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ExchangePromptDialog);
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_change_ticket_dh).performClick();
        ExchangeCouponActivity redeem = next(tickets, ExchangeCouponActivity.class);
        assertEquals("21", redeem.getIntent().getStringExtra("id"));

        type(redeem, R.id.et_user_name, "张伟");
        type(redeem, R.id.et_id_card_no, "370102198503121233");
        type(redeem, R.id.et_bank_phone, "13800000001");
        type(redeem, R.id.et_bank_number, "6222021001123456780");
        // With the first card number the server's check fails, and the screen shows its toast and
        // stays open. Only the corrected number leads to the ExchangeInfoDialog that echoes the
        // bank name and holder.
        redeem.findViewById(R.id.bt_ok).performClick();
        awaitToast("你的银行卡有误或卡已失效");
        type(redeem, R.id.et_bank_number, "6222021001123456789");
        redeem.findViewById(R.id.bt_ok).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ExchangeInfoDialog);
        assertEquals("中国工商银行", dialogText(R.id.tv_bank_name));
        assertEquals("张伟", dialogText(R.id.tv_user_name));
        // Confirming in the info dialog submits the redemption. Success shows a prompt dialog, and
        // the stored voucher then has state 2 and the accepted card number.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ExchangePromptDialog && ShadowDialog.getLatestDialog().isShowing());
        JSONObject ticket = server.find("exchangeTickets", 21);
        assertEquals(2, ticket.optInt("state"));
        assertEquals("6222021001123456789", ticket.optJSONObject("bankCardInfo").optString("bankCard"));
    }

    @Test
    public void theVoucherPageLeftBeforeItsListArrivesLetsItPass() {
        // A bare FragmentActivity hosts the fragment, so the test can drive its lifecycle
        // directly.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        MyZhongqiTicketFragment vouchers = MyZhongqiTicketFragment.getInstance("置换礼券", "");
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, vouchers).commitNow();
        vouchers.setUserVisibleHint(true); // the page shown, its list asked for
        host.pause().stop().destroy(); // and left at once
        // There are no assertions: the test passes if delivering the pending list reply to the
        // destroyed page throws nothing.
        awaitReplies();
    }

    @Test
    public void shaanxiCouponsShowTheRewardOnceAndKeepTheForwardUrl() {
        MySQTicketActivity screen = open(MySQTicketActivity.class);
        ListView list = list(screen, R.id.ptr_list_myMoneyTicket);
        await(() -> rows(list) == 3);
        assertEquals("编码:  SQ0002", rowText(list, 1, R.id.tv_money_ticket_No));
        // Loading the coupon list also saves the reply's forward URL in sharedUtils.
        assertEquals("http://www.truckapp.example/app/shanqi/index.html", sharedUtils.getForwardUrl());
        // The first visit shows a RewardDialog with the count and amount from the reply (x2,
        // 5000), dismissed here with its look-reward button.
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof RewardDialog);
        assertEquals("x2", ((TextView) reward.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("5000", ((TextView) reward.findViewById(R.id.tv_price)).getText().toString());
        reward.findViewById(R.id.bt_look_reward).performClick();

        // On a second visit the list loads again but no reward dialog is showing, so the reward
        // appears only once.
        MySQTicketActivity again = open(MySQTicketActivity.class);
        await(() -> rows(list(again, R.id.ptr_list_myMoneyTicket)) == 3);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
