/*
 * Drives the account screens through their real views under Robolectric: each test types into
 * fields, clicks buttons, then checks toasts, the login stored in sharedUtils and the server's
 * users map. Replies arrive asynchronously, so any check that depends on one polls with await.
 * Form validation is checked straight after the click. Tests that need a signed-in user call logIn
 * before opening a screen.
 */
package com.nordero.woniu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.nordero.woniu.R;
import com.nordero.woniu.ServerTest;
import com.nordero.woniu.utils.sharedUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** C8 register, C10 change password, C12 sharing switch and account deletion, C13 agreement page. */
public class AccountJobsTest extends ServerTest {

    /**
     * Polls until the latest toast has exactly this text; an earlier toast with other text never
     * satisfies it.
     */
    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerChecksTheSmsCodeThenCreatesAndStoresTheUser() {
        RegisterUserActivity screen = open(RegisterUserActivity.class);
        String phone = "13900000002";
        type(screen, R.id.et_phone_number, phone);
        screen.findViewById(R.id.time).performClick();
        String code = smsCode(phone);
        type(screen, R.id.et_password, "abc12345");
        type(screen, R.id.et_again_password, "abc12345");

        // Types a code that differs from the real one only in its first digit, 9 becoming 0 and
        // anything else becoming 9, so 482913 is typed as 982913 and 912345 as 012345; the refused
        // attempt must leave the user logged out.
        type(screen, R.id.et_pass_code, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        screen.findViewById(R.id.affirm).performClick();
        awaitToast("验证码错误");
        assertFalse(sharedUtils.getIsLogin());

        // The same form is sent again with the real code; the phone and both passwords typed above
        // are reused as they are.
        type(screen, R.id.et_pass_code, code);
        screen.findViewById(R.id.affirm).performClick();
        await(sharedUtils::getIsLogin);
        assertEquals(phone, sharedUtils.getUserTell());
        // Ids of 0 and 1 fail this check, so neither an unset id nor user 1, whom other tests log
        // in as, can pass for the new account.
        assertTrue(sharedUtils.getUserId() > 1);
        assertEquals(MainPageActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerFormRefusesBadInputBeforeSendingAnything() {
        RegisterUserActivity screen = open(RegisterUserActivity.class);
        // Counts users before any click; an unchanged count at the end shows that no row led to an
        // account being created.
        int users = server.users.size();
        // Each row breaks one rule: a seven-digit phone, an empty code, a five- and a
        // sixteen-character password (both outside 6 to 15), and a repeat that differs in its last
        // character.
        String[][] cases = {
                // phone, code, password, again, the toast
                {"1390000", "123456", "abc12345", "abc12345", "请输入正确的手机号"},
                {"13900000003", "", "abc12345", "abc12345", "验证码不能为空"},
                {"13900000003", "123456", "abc12", "abc12", "密码长度需为6-15位"},
                {"13900000003", "123456", "abcdefgh12345678", "abcdefgh12345678", "密码长度需为6-15位"},
                {"13900000003", "123456", "abc12345", "abc12346", "两次密码不一致"}};
        for (String[] c : cases) {
            type(screen, R.id.et_phone_number, c[0]);
            type(screen, R.id.et_pass_code, c[1]);
            type(screen, R.id.et_password, c[2]);
            type(screen, R.id.et_again_password, c[3]);
            screen.findViewById(R.id.affirm).performClick();
            // Read without waiting, so each refusal must be shown during the click itself, before
            // any reply could arrive.
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(users, server.users.size());
    }

    @Test
    public void changePasswordRefusesAWrongOldOneAndThenTheReplacedOne() {
        // User 1's current password is the one typed below as the correct old one.
        logIn(1, "13800000001");
        UpdatePwdActivity screen = open(UpdatePwdActivity.class);
        type(screen, R.id.et_old_pwd, "wrong999");
        type(screen, R.id.et_new_pwd, "newpass7");
        type(screen, R.id.et_again_new_pwd, "newpass7");
        screen.findViewById(R.id.btn_affirm_update).performClick();
        awaitToast("原密码错误");
        // A refused change keeps the screen open for another try.
        assertFalse(screen.isFinishing());

        type(screen, R.id.et_old_pwd, "secret01");
        screen.findViewById(R.id.btn_affirm_update).performClick();
        // Closing the screen is the sign of success here.
        await(screen::isFinishing);

        // A fresh screen given the old password must now be refused, which shows the server
        // replaced the password rather than keeping both.
        UpdatePwdActivity again = open(UpdatePwdActivity.class);
        type(again, R.id.et_old_pwd, "secret01");
        type(again, R.id.et_new_pwd, "other123");
        type(again, R.id.et_again_new_pwd, "other123");
        again.findViewById(R.id.btn_affirm_update).performClick();
        awaitToast("原密码错误");
    }

    @Test
    public void permissionsScreenStoresTheSharingSwitchAndDeletesTheAccount() {
        logIn(2, "13800000002");
        // The stored sharing state is set to on before the screen opens, so its label starts as
        // the on text.
        sharedUtils.setAllowState("1");
        PermissionActivity screen = open(PermissionActivity.class);
        TextView sharing = screen.findViewById(R.id.tv_personmsg_state);
        assertEquals("已开启", sharing.getText().toString());
        sharing.performClick();
        // Turning sharing off needs the dialog confirmed; afterwards the stored flag and the
        // user's allow field on the server are both 0.
        tapInDialog("确定");
        await(() -> "0".equals(sharedUtils.getmAllowState()));
        assertEquals("去开启", sharing.getText().toString());
        assertEquals("0", server.users.get(2).optString("allow"));

        screen.findViewById(R.id.tv_del_state).performClick();
        // Confirming deletion clears the login, resets the user id to 0, empties the push alias
        // and removes user 2 from the server's users.
        tapInDialog("确定注销");
        await(screen::isFinishing);
        assertFalse(sharedUtils.getIsLogin());
        assertEquals(0, sharedUtils.getUserId());
        assertEquals("", JPushInterface.alias);
        assertNull(server.users.get(2));
    }

    @Test
    public void userAgreementScreenLoadsTheAgreementPage() {
        UserTreatyActivity screen = open(UserTreatyActivity.class);
        WebView page = screen.findViewById(R.id.webview);
        // The agreement screen needs no login and loads a fixed page into its WebView.
        assertEquals("https://static.example/usertreaty.html", shadowOf(page).getLastLoadedUrl());
    }
}
