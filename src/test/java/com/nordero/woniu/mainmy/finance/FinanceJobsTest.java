/*
 * Exercises the lease-repayment screens through Robolectric against MyCenterTest's in-process
 * server. It covers the My-tab entry and its login gate, the lessee identity check, the contract
 * list and repayment home, month records and bills, a bank-card payment with an SMS code, an
 * uploaded offline-payment proof, and the older Alipay path. Screens are chained with next, and
 * their asynchronous loads are awaited before any text is read. The server's repayRecords,
 * bankCards and smsCodes tables show what each step stored. The lessee's name and ID number travel
 * between screens through sharedUtils' refund info, so tests that open the contract list directly
 * set it first.
 */
package com.nordero.woniu.mainmy.finance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.widget.ListView;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.BaseUpImageService;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.mainmy.MyCenterTest;
import com.nordero.woniu.mainmy.chat.imageselector.MultiImageSelectorActivity;
import com.nordero.woniu.utils.sharedUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** F1-F6: lease repayment, from the lessee check to paying by bank card and proving an offline payment. */
public class FinanceJobsTest extends MyCenterTest {

    private static JSONObject record(String repayId) {
        // Scans repayRecords for the first row with this repayId and returns null when none
        // matches. A null makes later optString calls throw a NullPointerException.
        for (JSONObject record : server.table("repayRecords")) {
            if (record.optString("repayId").equals(repayId)) {
                return record;
            }
        }
        return null;
    }

    private static RepaymentAuthenticationActivity verify(String name, String idNo) {
        // Opens a fresh check screen on each call, fills it and taps save, then returns the
        // screen. Its result arrives asynchronously, which is why callers follow it with
        // awaitToast or next.
        RepaymentAuthenticationActivity screen = open(RepaymentAuthenticationActivity.class);
        type(screen, R.id.et_user_name, name);
        type(screen, R.id.et_id_card_no, idNo);
        screen.findViewById(R.id.btn_save).performClick();
        return screen;
    }

    @Test
    public void theMyTabsRepaymentRowOpensTheLesseeCheckOrTheLogin() {
        // Before login, the repayment row starts the login screen and leaves the row's title in
        // FastLoginActivity.jumpName. After login, the same row opens the lessee check.
        Intent login = shadowOf(myTab(R.id.tv_mycente_repayment)).getNextStartedActivity();
        assertEquals(FastLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("我要还款", FastLoginActivity.jumpName);
        logIn(1, "13800000001");
        next(myTab(R.id.tv_mycente_repayment), RepaymentAuthenticationActivity.class);
    }

    @Test
    public void lesseeCheckFindsTheContractsAndRefusesAnUnknownLessee() {
        // Cleared first so the failed checks can be shown to store nothing.
        sharedUtils.setRefundInfo("", "");
        // An ID number differing from the valid one only in its last character is refused with the
        // ID-error toast.
        verify("张伟", "37010219850312123X");
        awaitToast("您的身份证信息输入错误，请重新输入！");

        // A well-formed ID with no contract on the server gets the no-contract toast, and the
        // refund info stays empty.
        verify("李四", "610103198201157894");
        awaitToast("未查询到您的融资租赁合同");
        assertArrayEquals(new String[]{"", ""}, sharedUtils.getRefundInfo());

        // A lessee with more than one contract lands on the contract list. Only a successful check
        // saves the name and ID number.
        next(verify("张伟", "370102198503121233"), RepayContractListActivity.class);
        assertArrayEquals(new String[]{"张伟", "370102198503121233"}, sharedUtils.getRefundInfo());

        // A lessee with a single contract skips the list and lands straight on that contract's
        // repayment home, with contract 201 passed along.
        RepaymentIndexActivity single = next(verify("王芳", "370203197908214566"), RepaymentIndexActivity.class);
        assertEquals("201", single.getIntent().getStringExtra("contractId"));
    }

    @Test
    public void contractListOpensTheRepaymentHomeAndTheContractTerms() {
        // Set as a successful check would have left it, because this test opens the contract list
        // directly.
        sharedUtils.setRefundInfo("张伟", "370102198503121233");
        RepayContractListActivity contracts = open(RepayContractListActivity.class);
        ListView list = list(contracts, R.id.ptr_base_list);
        await(() -> rows(list) == 2);
        assertEquals("合同编号：WNZL-2023-0101", rowText(list, 0, R.id.tv_time));
        // The contract total is shown with a ¥ prefix and two decimals.
        assertEquals("¥ 19150.00", rowText(list, 0, R.id.tv_price));
        assertEquals("合同编号：WNZL-2024-0102", rowText(list, 1, R.id.tv_time));

        tapRow(list, 0);
        RepaymentIndexActivity home = next(contracts, RepaymentIndexActivity.class);
        // The home loads asynchronously, so the amount due is awaited before the header and the
        // four-month plan are read.
        awaitText(home, R.id.tv_money, "9650.00");
        assertEquals("WNZL-2023-0101", text(home, R.id.tv_contract_code));
        assertEquals("每月10日", text(home, R.id.tv_repayment_time));
        ListView plan = home.findViewById(R.id.lv_record);
        assertEquals(4, plan.getAdapter().getCount());
        assertEquals("2024-03", rowText(plan, 2, R.id.tv_month));
        assertEquals("9500.00", rowText(plan, 2, R.id.tv_price));

        home.findViewById(R.id.rl_contract).performClick();
        RepaymentContractDetailActivity terms = next(home, RepaymentContractDetailActivity.class);
        awaitText(terms, R.id.tv_times, "36期");
        assertEquals("解放J6P 牵引车", text(terms, R.id.tv_name));
        assertEquals("320000元", text(terms, R.id.tv_price));
        assertEquals("8.5%", text(terms, R.id.tv_apr));
        assertEquals("等额本息", text(terms, R.id.tv_refund_type));
        assertEquals("2023-12-10", text(terms, R.id.tv_start_interest_date));
    }

    @Test
    public void monthRecordsReloadForAnotherMonthAndOpenABill() {
        RepaymentIndexActivity home = open(RepaymentIndexActivity.class, "contractId", "101");
        ListView plan = home.findViewById(R.id.lv_record);
        // The plan must hold its four months before a row can be tapped.
        await(() -> plan.getAdapter().getCount() == 4);
        // Tapping a month opens that month's payment history, headed by its year and month.
        tapRow(plan, 1);
        RefundPayHistoryActivity history = next(home, RefundPayHistoryActivity.class);
        ListView records = list(history, R.id.ptr_base_list);
        await(() -> rows(records) == 2);
        assertEquals("2024年02月", text(history, R.id.tv_yearandmonth));
        assertEquals("¥ 5000.00", rowText(records, 0, R.id.tv_price));
        assertEquals("还款日期：2024-02-10 16:20:00", rowText(records, 1, R.id.tv_time));

        history.findViewById(R.id.ll_time).performClick();
        // Choosing another year and month in the picker reloads the list, leaving that month's
        // single record, and updates the heading.
        pick(2024, 1);
        await(() -> rows(records) == 1);
        assertEquals("2024年01月", text(history, R.id.tv_yearandmonth));
        assertEquals("¥ 9500.00", rowText(records, 0, R.id.tv_price));

        tapRow(records, 0);
        // The record opens its bill, where both the arrears and the balance show the paid amount.
        RepaymentBillDetailActivity bill = next(history, RepaymentBillDetailActivity.class);
        awaitText(bill, R.id.tv_arrears_money, "9500.00元");
        assertEquals("2024-01-10 09:30:00", text(bill, R.id.tv_refund_date));
        assertEquals("9500.00元", text(bill, R.id.tv_current_balance));
        assertEquals("张伟", text(bill, R.id.tv_tenant));
        assertEquals("2024-01", text(bill, R.id.tv_billing_cycle));
    }

    @Test
    public void anInstalmentIsPaidByBankCardWithTheSmsCodeTheServerSent() {
        RepaymentIndexActivity home = open(RepaymentIndexActivity.class, "contractId", "102");
        // Contract 102 has an instalment due, and the refund screen prefills the amount field with
        // it.
        awaitText(home, R.id.tv_money, "6200.00");
        home.findViewById(R.id.tv_refund).performClick();
        RefundActivity refund = next(home, RefundActivity.class);
        awaitText(refund, R.id.tv_price, "6200.00元");
        assertEquals("6200.00", text(refund, R.id.et_price));
        type(refund, R.id.et_price, "."); // no number: the format is explained
        refund.findViewById(R.id.bt_next).performClick();
        // A bare point fails the amount-format check. The toast explains the limit: up to six
        // digits before the point and two after.
        awaitToast("支持小数点后2位，小数点前6位");
        type(refund, R.id.et_price, "6200.00");
        refund.findViewById(R.id.bt_next).performClick();

        RefundPayTongLianActivity order = next(refund, RefundPayTongLianActivity.class);
        assertEquals("03月账单1", text(order, R.id.tv_bill_date));
        // The order screen creates a repayment record for plan 1021 on the server. Waiting for it
        // ensures the order exists before paying.
        await(() -> server.table("repayRecords").stream().anyMatch(r -> r.optString("planId").equals("1021")));
        awaitReplies(); // the pay button ignores a tap until the order's reply has come
        order.findViewById(R.id.bt_pay).performClick();
        InputBankInfoActivity card = next(order, InputBankInfoActivity.class);
        // The repayId passed to the card form is the server record's key, which record uses to
        // confirm the amount.
        String repayId = card.getIntent().getStringExtra("repayId");
        assertEquals("6200.00", record(repayId).optString("repayAmount"));
        awaitReplies(); // the banks, then the card on file (none yet: the form stays empty)
        assertEquals(3, card.options1ItemsValue.size());

        // The user is in the card number field (Robolectric gives the screen no focus of its own).
        shadowOf(card).setCurrentFocus(card.findViewById(R.id.et_bankcard_number));
        // Card type, bank (a two-level picker, first option at both levels) and ID type each take
        // their first option.
        card.findViewById(R.id.ll_bankcard_type).performClick();
        pick(0);
        card.findViewById(R.id.ll_bank_name).performClick();
        pick(0, 0);
        assertEquals("中国工商银行", text(card, R.id.tv_bank_name));
        card.findViewById(R.id.ll_id_type).performClick();
        pick(0);
        type(card, R.id.et_bankcard_belonger_name, "张伟");
        type(card, R.id.et_id_number, "370102198503121233");
        type(card, R.id.et_phone_number, "13800000001");
        card.findViewById(R.id.bt_next).performClick();
        // With every other field filled, the empty card number is the only error left, so its
        // toast is the one that appears.
        awaitToast("银行卡号不能为空");
        type(card, R.id.et_bankcard_number, "6222021001123456789");
        // The field groups the digits in fours as they are typed, so 19 digits show as 4+4+4+4+3
        // separated by spaces.
        assertEquals("6222 0210 0112 3456 789", text(card, R.id.et_bankcard_number));
        card.findViewById(R.id.bt_next).performClick();

        TongLianPaySettingActivity pay = next(card, TongLianPaySettingActivity.class);
        // The server keeps the code it sent for each phone number. A different code is typed
        // first, 111111 if the real one is 000000 and 000000 otherwise, so the wrong-code path
        // runs whatever code was issued.
        String code = server.smsCodes.get("13800000001");
        type(pay, R.id.et_verify_number, code.equals("000000") ? "111111" : "000000");
        type(pay, R.id.et_pay_password, "246810");
        type(pay, R.id.et_sure_pay_password, "246810");
        pay.findViewById(R.id.bt_sure).performClick();
        awaitToast("短信验证码错误");
        type(pay, R.id.et_verify_number, code);
        pay.findViewById(R.id.bt_sure).performClick();
        // Only the right code leads to the success toast and on to the bill.
        awaitToast("支付成功");

        RepaymentBillDetailActivity bill = next(pay, RepaymentBillDetailActivity.class);
        awaitText(bill, R.id.tv_arrears_money, "6200.00元");
        // The payment date is whatever the server stamped at payment time, so only its leading
        // digits are checked.
        assertTrue(text(bill, R.id.tv_refund_date).startsWith("20"));
        assertEquals("1", record(repayId).optString("state"));
        // The record turns to state 1, and the card just entered becomes the first stored bank
        // card.
        assertEquals("6222021001123456789", server.table("bankCards").get(0).optString("accountNo"));
    }

    @Test
    public void offlineRepaymentProofIsUploadedAndShownUnderReview() throws Exception {
        // As Android 14 does for an app targeting it: a receiver for the app's own broadcasts needs an export flag.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        // Opened straight on bill 504, whose detail offers a way to commit proof again.
        RepaymentBillDetailActivity bill = open(RepaymentBillDetailActivity.class, "payid", "504");
        awaitText(bill, R.id.tv_current_balance, "9500.00元");
        bill.findViewById(R.id.btn_commit_again).performClick();
        RepaymentCommitActivity commit = next(bill, RepaymentCommitActivity.class);
        // The export-flag check is wanted only while the commit screen is created. Clearing it
        // here keeps it from reaching later tests.
        System.clearProperty("robolectric.validateReceiverExportFlags");
        commit.findViewById(R.id.iv_screenshot).performClick();
        Intent picker = shadowOf(commit).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        File shot = File.createTempFile("alipay", ".png");
        // The file only needs to exist and begin with the PNG signature. It comes back as the
        // single select_result entry, as the selector returns its picks.
        Files.write(shot.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(shot.getPath());
        shadowOf(commit).receiveResult(picker, RepaymentCommitActivity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        type(commit, R.id.et_ali_orderno, "2024031022001400001234");
        // The save button is enabled once both the screenshot and the order number are in.
        assertTrue(commit.findViewById(R.id.btn_save).isEnabled());
        commit.findViewById(R.id.btn_save).performClick();

        // The upload service is started asynchronously, so the test waits until Robolectric
        // records the start, then builds and runs the service by hand.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(BaseUpImageService.class, upload).create().startCommand(0, 1);
        RepaymentBillCheckActivity check = next(commit, RepaymentBillCheckActivity.class);
        awaitText(check, R.id.et_ali_orderno, "2024031022001400001234");
        assertEquals("400-600-1010", text(check, R.id.tv_tel));
        assertEquals("您的还款信息正在审核中请耐心等待", text(check, R.id.tv_explain));
        assertEquals("1", record("504").optString("auditStatus"));
        // The stored image URL is the QINIU base followed by the upload's index prefix 0_, as with
        // the truck photos.
        assertTrue(record("504").optString("image").startsWith(HttpUrls.QINIU + "0_"));
    }

    @Test
    public void olderAlipayRepaymentCopiesTheOrderIdAndOpensAlipay() throws Exception {
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.eg.android.AlipayGphone.AlipayLogin");
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Registering the Alipay login activity with a launcher filter gives the package manager
        // an app to resolve. The screen can then start it.
        apps.addActivityIfNotPresent(alipay);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        apps.addIntentFilterForActivity(alipay, launcher);

        RefundPayActivity screen = open(RefundPayActivity.class, RefundPayActivity.REPAYID, "04月账单2",
                RefundPayActivity.PERIODS, "4800.00", RefundPayActivity.PLANID, "2012");
        screen.findViewById(R.id.bt_pay).performClick();
        // Paying creates a repayment record and copies its repayId to the clipboard. Looking that
        // id up shows 4800.00 was stored as the amount.
        awaitToast("已复制到剪切板");
        String copied = ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals("4800.00", record(copied).optString("repayAmount"));
        // The Alipay activity registered above is the one started next.
        assertEquals(alipay, shadowOf(screen).getNextStartedActivity().getComponent());
    }
}
