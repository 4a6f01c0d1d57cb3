/*
 * Covers logging in by SMS code and by password, and confirming a login that another installed app
 * asks for. Each test drives the real screens and checks sharedUtils, the push alias and tags, and
 * the screen opened next. askCode and logInWithCode are public so other test classes can get
 * through the SMS login screen the way a user does; both need the screen open and rely on
 * server.smsCodes filling in once a code is sent. FastLoginActivity's static jumpName and mark
 * decide where a finished login leads, so tests set them before the screen opens.
 */
package com.nordero.woniu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.nordero.woniu.R;
import com.nordero.woniu.ServerTest;
import com.nordero.woniu.StartApp;
import com.nordero.woniu.mainmy.MyCollectActivity;
import com.nordero.woniu.mainmy.SettingActivity;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.LoginAgreeDialog;
import com.nordero.woniu.views.LoginDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** C6 log in with an SMS code, C7 log in with a password, C11 confirm a login for another app. */
public class LoginJobsTest extends ServerTest {

    /** Asks for a code for the phone and waits for the one the stand-in sent (the phone's inbox). */
    public static String askCode(FastLoginActivity screen, String phone) {
        // Drops any code already held for this phone, so the value returned below is the one sent
        // for this request.
        server.smsCodes.remove(phone);
        type(screen, R.id.et_phone_number_fastlogin, phone);
        screen.findViewById(R.id.time_fast_login).performClick();
        return smsCode(phone);
    }

    /** Logs in on the SMS login screen as a user does: code, agreement ticked, login. */
    public static void logInWithCode(FastLoginActivity screen, String phone) {
        type(screen, R.id.et_pass_code_fast_login, askCode(screen, phone));
        ((CheckBox) screen.findViewById(R.id.iscb)).setChecked(true);
        screen.findViewById(R.id.affirm_fast_login).performClick();
        // Returns only once the stored login flag is set.
        await(sharedUtils::getIsLogin);
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void smsLoginFromTheMyTabChecksTheCodeCreatesTheAccountAndOpensTheRow() {
        // Opens the main screen as an Intent would, then taps tab four and its collect row while
        // logged out, which leads to the SMS login screen.
        Activity main = StartApp.open(new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class));
        main.findViewById(R.id.radio_four).performClick();
        main.findViewById(R.id.ll_mycenter_collect).performClick();
        FastLoginActivity screen = (FastLoginActivity) StartApp.open(StartApp.next());
        String phone = "13900000061";
        String code = askCode(screen, phone);
        // The invite-code row is shown for this phone, which has no account yet.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_invidate_code).getVisibility());

        // Same first-digit change as elsewhere: 123456 becomes 923456, 934567 becomes 034567.
        type(screen, R.id.et_pass_code_fast_login, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        screen.findViewById(R.id.affirm_fast_login).performClick();
        // Idles the main looper so the dialog fragment shown by the click is committed before it
        // is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("SELIMAGEDIALOG") instanceof LoginAgreeDialog);
        // The unticked attempt never used the code, so it is still held for the phone.
        assertTrue(server.smsCodes.containsKey(phone));
        ((CheckBox) screen.findViewById(R.id.iscb)).setChecked(true);
        screen.findViewById(R.id.affirm_fast_login).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sharedUtils.getIsLogin());

        type(screen, R.id.et_pass_code_fast_login, code);
        // The invite code typed here ends up on the created user on the server.
        type(screen, R.id.et_invite_code_fast_login, "WN2024");
        screen.findViewById(R.id.affirm_fast_login).performClick();
        await(sharedUtils::getIsLogin);
        JSONObject user = server.users.get(sharedUtils.getUserId());
        assertEquals(phone, user.optString("tel"));
        assertEquals("WN2024", user.optString("inviteCode"));
        assertEquals(phone, sharedUtils.getUserTell());
        // The stored nickname is the phone with digits four to seven masked, 13900000061 giving
        // 139****0061.
        assertEquals("139****0061", sharedUtils.getNickName());
        // The push alias is six zeros followed by the user id, so id 3 gives 0000003, as the
        // password test below checks.
        assertEquals("000000" + user.optInt("id"), JPushInterface.alias);
        assertTrue(JPushInterface.TAGS.contains("OnlineUser"));
        // After login the user reaches the row they tapped, and the login screen closes.
        assertOpens(MyCollectActivity.class, StartApp.next());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void smsLoginForThePersonalCentreShowsTheMyTab() {
        StartApp.open(new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class));
        // Statics, set directly before opening the screen; this pair sends a finished login to the
        // main screen's fourth tab.
        FastLoginActivity.jumpName = "个人中心";
        FastLoginActivity.mark = 0;
        logInWithCode(open(FastLoginActivity.class), "13900000062");
        assertEquals("13900000062", sharedUtils.getUserTell());
        assertEquals(R.id.radio_four, MainPageActivity.mGroup.getCheckedRadioButtonId());
        // The fourth radio button maps to page 4 of the main pager.
        assertEquals(4, MainPageActivity.mViewPager.getCurrentItem());
    }

    @Test
    public void passwordLoginRefusesAWrongPasswordThenStoresTheLoginAndFollowsItsRoute() {
        SettingActivity settings = open(SettingActivity.class);
        // The dialog is shown by a private settings method, reached here through reflection.
        ReflectionHelpers.callInstanceMethod(settings, "setLoginDialog");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginDialog);
        ((EditText) dialog.findViewById(R.id.editTxt_loginDialog_tell)).setText("13800000003");
        dialog.findViewById(R.id.btn_loginDialog_affirm).performClick();
        // An empty password is refused during the click, before any request, so no await is
        // needed.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.editTxt_loginDialog_pwd)).setText("secret99");
        dialog.findViewById(R.id.btn_loginDialog_affirm).performClick();
        await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sharedUtils.getIsLogin());
        // A wrong password keeps the dialog open and the user logged out.
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.editTxt_loginDialog_pwd)).setText("secret03");
        dialog.findViewById(R.id.btn_loginDialog_affirm).performClick();
        await(sharedUtils::getIsLogin);
        assertEquals(3, sharedUtils.getUserId());
        // The stored login name is the phone exactly as typed.
        assertEquals("13800000003", sharedUtils.getloginName());
        assertEquals("0000003", JPushInterface.alias);
        assertFalse(dialog.isShowing());
        // This login path ends on the change-password screen.
        assertOpens(UpdatePwdActivity.class, StartApp.next());
    }

    /**
     * Registers a package with a label so the confirm screen can show that app's name, then builds
     * the Intent that names it in the fromApp extra.
     */
    private static Intent fromOtherApp() {
        installApp("com.example.fleet", "车队管家");
        return new Intent(RuntimeEnvironment.getApplication(), LoginFromOtherAppActivity.class).putExtra("fromApp", "com.example.fleet");
    }

    @Test
    public void anotherAppsLoginIsConfirmedOrCancelledByTheLoggedInUser() {
        logIn(1, "13800000001");
        // The cancel path below builds a second screen; each build takes its own Intent from
        // fromApp.
        Activity confirm = Robolectric.buildActivity(LoginFromOtherAppActivity.class, fromOtherApp()).setup().get();
        assertEquals("车队管家", ((TextView) confirm.findViewById(R.id.tv_other_app_name)).getText().toString());
        // The logged-in user's phone is shown with its middle four digits masked.
        assertEquals("138****0001", ((TextView) confirm.findViewById(R.id.tv_loginname)).getText().toString());
        confirm.findViewById(R.id.btn_login).performClick();
        // Confirming returns RESULT_OK to the calling app and closes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertTrue(confirm.isFinishing());

        Activity cancel = Robolectric.buildActivity(LoginFromOtherAppActivity.class, fromOtherApp()).setup().get();
        cancel.findViewById(R.id.title_back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel).getResultCode());
        assertTrue(cancel.isFinishing());
    }

    @Test
    public void anotherAppsLoginGoesThroughTheSmsLoginWhenLoggedOut() {
        // Clears any route another test left in the static, so the login below ends by returning a
        // result.
        FastLoginActivity.jumpName = "";
        Activity confirm = Robolectric.buildActivity(LoginFromOtherAppActivity.class, fromOtherApp()).setup().get();
        // Logged out, the confirm screen asks for a login through startActivityForResult and
        // passes the fromApp package on.
        Intent login = shadowOf(confirm).getNextStartedActivityForResult().intent;
        assertOpens(FastLoginActivity.class, login);
        assertEquals("com.example.fleet", login.getStringExtra("fromApp"));

        FastLoginActivity screen = Robolectric.buildActivity(FastLoginActivity.class, login).setup().get();
        logInWithCode(screen, "13800000001");
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Hands the login screen's OK result back to the confirm screen, which then returns OK
        // itself and closes.
        shadowOf(confirm).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertTrue(confirm.isFinishing());
    }
}
