/*
 * Robolectric tests that drive the app's start path against the test server from ServerTest: the
 * splash, the one-time guide, the bottom-tab host, privacy consent, update checks and start-up
 * caching. The tests act through the real screens, and StartApp helpers launch them, tap views by
 * their visible text and return the next started intent. The private helpers find dialogs through
 * ShadowDialog, skip any that are no longer showing, and compare intents by their target class.
 * The tests share static state: MainPageActivity.mViewPager and mGroup, sharedUtils preferences
 * and the server tables. Each test that adds a row to a server table removes it in finally, so
 * later tests do not see a newer version.
 */
package com.nordero.woniu.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.nordero.woniu.R;
import com.nordero.woniu.ServerTest;
import com.nordero.woniu.StartApp;
import com.nordero.woniu.adapter.MyFragmentAdapter;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.mainaskbuycar.MainAskBuyCarsFragment;
import com.nordero.woniu.mainbuycars.MainBuyCarsFragment;
import com.nordero.woniu.mainbuycars.SelectCarTypeFragment;
import com.nordero.woniu.mainhome.MainHomeNewFragment;
import com.nordero.woniu.mainhome.auction.AuctionListActivity;
import com.nordero.woniu.mainmy.MainMyCenterFragment;
import com.nordero.woniu.mainmy.SettingActivity;
import com.nordero.woniu.mainmy.myreleasecar.MyReleaseActivity;
import com.nordero.woniu.utils.ACache;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.PrivacyPolicyDialog;
import com.nordero.woniu.views.UpdateVersionDialog;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import truckserver.TruckServer;

/** C1 launch, C2 guide, C3 tab host, C14 privacy consent, C24 update check, H26 start-up housekeeping. */
public class StartJobsTest extends ServerTest {

    /**
     * Builds the intent without starting it; callers pass it to StartApp.open or
     * Robolectric.buildActivity.
     */
    private static Intent main() {
        return new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class);
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // Compares class names only; an intent without a component, such as a null from
        // StartApp.next(), fails here instead of comparing equal.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The dialog of this kind shown last and still showing, or null. */
    private static <T extends Dialog> T shown(Class<T> kind) {
        // Each still-showing match overwrites the last one, so the dialog listed last by
        // ShadowDialog wins; dismissed dialogs are never returned.
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            found = kind.isInstance(dialog) && dialog.isShowing() ? kind.cast(dialog) : found;
        }
        return found;
    }

    /** The dialog still showing that shows this text, or null. */
    private static Dialog showing(String text) {
        // Unlike shown, this returns the first showing dialog whose texts include the given text.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && StartApp.texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    private static void tapIn(Dialog dialog, String text) {
        // Searches only the dialog's own view tree, so the same text on the activity behind it is
        // not tapped.
        StartApp.tap(dialog.getWindow().getDecorView(), text);
    }

    @Test
    public void launchStoresTheServersConditionDataAndTheFixThenOpensTheGuideAfterTheSplash() throws Exception {
        // MAIN with LAUNCHER is the intent a home screen sends; setClass then points it at
        // WelcomeActivity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(WelcomeActivity.class, launcher.setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class)).setup();
        // Right after setup the splash has started nothing yet.
        assertNull(StartApp.next());
        // Waits until the condition data is cached, recognised by its first cityKey entry.
        await(() -> sharedUtils.getCache().contains("\"cityKey\":[{\"id\":140,"));
        // After 2400 ms of idling the splash still holds; after another 100 ms, 2500 in all, the
        // guide must have opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertNull(StartApp.next());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertOpens(GuiDeUitwoActivity.class, StartApp.next());

        JSONObject condition = new JSONObject(sharedUtils.getCache());
        // The cached cityKey array has one entry per row of the server's cities table.
        assertEquals(server.table("cities").size(), condition.getJSONArray("cityKey").length());
        assertEquals("济南", condition.getJSONArray("provinceKey").getJSONObject(0).getJSONArray("shtCityList").getJSONObject(0).getString("name"));
        // Start-up also stores the location city and province shown here.
        assertEquals("济南市", sharedUtils.getLocationCity());
        assertEquals("山东省", sharedUtils.getLocationProvince());
    }

    @Test
    public void launchKeepsTheAssetsConditionDataWhenTheRequestFails() {
        // HttpUrls.CONDITION is a static field, so the broken path is put back in finally even if
        // launch throws, and no later test sees it.
        String condition = HttpUrls.CONDITION;
        HttpUrls.CONDITION = condition + "-gone";
        try {
            StartApp.launch(null);
        } finally {
            HttpUrls.CONDITION = condition;
        }
        // With the request failing, the cache holds exactly the text of the bundled assets file.
        assertEquals(SystemUtils.readAssetsTxt(RuntimeEnvironment.getApplication()), sharedUtils.getCache());
    }

    @Test
    public void guideShowsOnceAndEndsInTheMainScreen() {
        // The first launch goes to the guide.
        Intent opened = StartApp.launch(null);
        assertOpens(GuiDeUitwoActivity.class, opened);
        Activity guide = StartApp.open(opened);
        ViewPager pages = guide.findViewById(R.id.view_pager);
        // Moves to the third page, index 2, where the button that ends the guide is.
        pages.setCurrentItem(2);
        StartApp.tap(guide.getWindow().getDecorView(), "立即体验");
        assertOpens(MainPageActivity.class, StartApp.next());
        assertTrue(guide.isFinishing());

        // A second launch skips the guide and goes straight to the main screen.
        assertOpens(MainPageActivity.class, StartApp.launch(null));
    }

    /** The page in sight is the one of this tab. */
    private static void assertShows(Class<? extends Fragment> page) {
        // The child whose left edge equals the pager's scroll offset is the page actually in view;
        // the last such child is kept.
        View shown = null;
        for (int i = 0; i < MainPageActivity.mViewPager.getChildCount(); i++) {
            View child = MainPageActivity.mViewPager.getChildAt(i);
            shown = child.getLeft() == MainPageActivity.mViewPager.getScrollX() ? child : shown;
        }
        // The adapter's fragment at the current item must have the expected class and be the view
        // in sight, so the selected index and the scroll position have to agree.
        Fragment fragment = ((MyFragmentAdapter) MainPageActivity.mViewPager.getAdapter()).getItem(MainPageActivity.mViewPager.getCurrentItem());
        assertEquals(page, fragment.getClass());
        assertEquals(fragment.getView(), shown);
    }

    @Test
    public void eachBottomButtonShowsItsOwnPage() {
        MainPageActivity screen = (MainPageActivity) StartApp.open(main());
        assertShows(MainHomeNewFragment.class);
        // Buttons and pages pair by index; the buttons are clicked from the last tab to the first,
        // so the loop ends back on the home page.
        int[] buttons = {R.id.radio_four, R.id.radio_askbuy, R.id.radio_three, R.id.radio_two, R.id.radio_one};
        Class<?>[] pages = {MainMyCenterFragment.class, MainAskBuyCarsFragment.class, SelectCarTypeFragment.class,
                MainBuyCarsFragment.class, MainHomeNewFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            assertShows((Class<? extends Fragment>) pages[i]);
        }
        // the home page shows what the stand-in sent (its brands)
        await(() -> StartApp.texts(MainPageActivity.mViewPager).toString().contains("解放, 东风, 中国重汽, 陕汽"));
    }

    @Test
    public void callersPickATabAndBackTwiceLeaves() {
        // Opening the main screen again with CURRENTITEM, given as a string, selects that tab
        // index.
        MainPageActivity screen = (MainPageActivity) StartApp.open(main());
        StartApp.open(main().putExtra(MainPageActivity.CURRENTITEM, "1"));
        assertEquals(1, MainPageActivity.mViewPager.getCurrentItem());
        StartApp.open(main().putExtra(MainPageActivity.CURRENTITEM, "2"));
        assertEquals(2, MainPageActivity.mViewPager.getCurrentItem());

        // Back with the sell button checked and the pager moved to ask-to-buy: the buttons follow the page.
        MainPageActivity.mViewPager.setCurrentItem(3, false);
        // Pausing and resuming stands for coming back; the checked button must follow the pager's
        // page 3, not stay on the sell button.
        screen.onPause();
        screen.onResume();
        assertEquals(R.id.radio_askbuy, MainPageActivity.mGroup.getCheckedRadioButtonId());
        assertEquals(3, MainPageActivity.mViewPager.getCurrentItem());

        // Back from the listings just published (as the sell form opens them) shows the My tab.
        logIn(1, "13800000001");
        // The My tab is selected before the listings screen opens, as the back check below
        // expects.
        screen.findViewById(R.id.radio_four).performClick();
        Activity listings = StartApp.open(new Intent(screen, MyReleaseActivity.class).putExtra("into", "待审核"));
        // Sends the back key straight to the listings screen's onKeyDown.
        listings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(R.id.radio_four, MainPageActivity.mGroup.getCheckedRadioButtonId());
        // The My tab is pager index 4.
        assertEquals(4, MainPageActivity.mViewPager.getCurrentItem());

        // The first back only shows a toast and starts nothing; the second starts an intent with
        // the HOME category, which leaves the app.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次就退出了", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(screen).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void agreeingToThePrivacyPolicyStoresItAndStartsTheSdks() {
        // These static flags are reset so the checks below reflect only this test's start-up.
        JPushInterface.initialized = false;
        UMConfigure.initialized = false;
        StartApp.open(main());
        // With consent not yet given, opening the main screen shows the privacy dialog.
        assertTrue(shown(PrivacyPolicyDialog.class) != null);
        tapIn(shown(PrivacyPolicyDialog.class), "同意");
        // Agreeing clears the show-privacy flag, starts both SDKs and dismisses the dialog.
        assertFalse(sharedUtils.getIsShowPrivacy());
        assertTrue(JPushInterface.initialized);
        assertTrue(UMConfigure.initialized);
        assertNull(shown(PrivacyPolicyDialog.class));
    }

    @Test
    public void closingThePrivacyPolicyLeavesItUnsetAndAsksAgainNextTime() {
        JPushInterface.initialized = false;
        UMConfigure.initialized = false;
        StartApp.open(main());
        // Closing with the close icon leaves the flag set and starts neither SDK.
        shown(PrivacyPolicyDialog.class).findViewById(R.id.im_close).performClick();
        assertNull(shown(PrivacyPolicyDialog.class));
        assertTrue(sharedUtils.getIsShowPrivacy());
        assertFalse(JPushInterface.initialized);
        assertFalse(UMConfigure.initialized);

        // After a new launch the main screen asks again.
        StartApp.launch(null);
        StartApp.open(main());
        assertTrue(shown(PrivacyPolicyDialog.class) != null);
    }

    private static JSONObject newVersion(String updateflag) throws Exception {
        // The row carries versioncode 2 and a description whose %% separator the dialog shows as a
        // line break; file is the path the server serves the apk from.
        JSONObject version = new JSONObject().put("platform", "2").put("versioncode", 2).put("name", "版本2.0")
                .put("updateflag", updateflag).put("description", "新增求购%%修复问题").put("file", "files/woniuhuoche.apk");
        // The row is added to the shared table, so every caller removes it in finally.
        server.table("versions").add(version);
        return version;
    }

    /** The file downloaded is the stand-in's, in the app's own cache (no other app can swap it), handed to the installer. */
    private static void assertInstalled() throws Exception {
        // A one-element array lets the lambda keep the intent it polls.
        Intent[] install = {null};
        await(() -> (install[0] = StartApp.next()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "woniuhuoche.apk");
        // The apk in the app's cache directory must match the served resource byte for byte.
        assertArrayEquals(TruckServer.class.getResourceAsStream("files/woniuhuoche.apk").readAllBytes(), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedForTheInstaller() throws Exception {
        JSONObject version = newVersion("0");
        try {
            // Install permission is refused at first, so the first tap must ask for it.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
            // Marks privacy as already handled, so only the update dialog appears.
            sharedUtils.setIsShowPrivacy(false);
            MainPageActivity screen = (MainPageActivity) StartApp.open(main());
            await(() -> shown(UpdateVersionDialog.class) != null);
            List<String> texts = StartApp.texts(shown(UpdateVersionDialog.class).getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains("2.0") && texts.contains("新增求购\n修复问题"));
            // With updateflag "0" the close icon stays visible and the user may skip the update.
            assertEquals(View.VISIBLE, shown(UpdateVersionDialog.class).findViewById(R.id.im_close).getVisibility());

            // The first tap asks for the right to install; given it, the check runs again.
            tapIn(shown(UpdateVersionDialog.class), "立即更新");
            Intent unknownSources = StartApp.next();
            // Without the install right, the tap opens the settings screen for unknown app
            // sources.
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, unknownSources.getAction());
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
            // Returning RESULT_OK to the main screen makes it check again and show the dialog
            // anew.
            shadowOf(screen).receiveResult(unknownSources, Activity.RESULT_OK, null);
            await(() -> shown(UpdateVersionDialog.class) != null);
            tapIn(shown(UpdateVersionDialog.class), "立即更新");
            assertInstalled();
        } finally {
            server.table("versions").remove(version);
        }
    }

    @Test
    public void theSameVersionOffersNothingAndAForcedUpdateCannotBeClosed() throws Exception {
        sharedUtils.setIsShowPrivacy(false);
        Robolectric.buildActivity(MainPageActivity.class, main()).setup();
        // With no newer row, nothing is offered once the looper settles.
        StartApp.settle();
        assertNull(shown(UpdateVersionDialog.class));

        JSONObject version = newVersion("1");
        try {
            Robolectric.buildActivity(MainPageActivity.class, main()).setup();
            await(() -> shown(UpdateVersionDialog.class) != null);
            // With updateflag "1" the close icon is GONE and a back press leaves the dialog
            // showing.
            assertEquals(View.GONE, shown(UpdateVersionDialog.class).findViewById(R.id.im_close).getVisibility());
            shown(UpdateVersionDialog.class).onBackPressed();
            assertTrue(shown(UpdateVersionDialog.class) != null);
        } finally {
            server.table("versions").remove(version);
        }
    }

    @Test
    public void settingsChecksForUpdates() throws Exception {
        // Opens the settings screen through the ServerTest helper.
        SettingActivity settings = open(SettingActivity.class);
        settings.findViewById(R.id.rl_setting_check_update).performClick();
        // With no newer version, the check ends in this toast.
        await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject version = newVersion("1");
        try {
            // Install permission is granted up front, so the tap goes straight to the download.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
            settings.findViewById(R.id.rl_setting_check_update).performClick();
            // This dialog is found by its button text instead of its class.
            await(() -> showing("马上更新") != null);
            tapIn(showing("马上更新"), "马上更新");
            assertInstalled();
        } finally {
            server.table("versions").remove(version);
        }
    }

    @Test
    public void startUpKeepsTheSellDescriptionAndLaunchImageAndSetsThePushAlias() throws Exception {
        JSONObject welcome = server.table("welcomes").get(0);
        // jumptype "2" with a class name makes a tap on the launch image open that activity.
        welcome.put("jumptype", "2").put("andriodUrl", AuctionListActivity.class.getName());
        try {
            logIn(1, "13800000001");
            // start runs the housekeeping checked below, with the user logged in.
            StartApp.start(null);
            // The sell description is kept in ACache under sell_car_desc, with plan1 and plan2
            // lists.
            JSONObject sellDesc = ACache.get(RuntimeEnvironment.getApplication()).getAsJSONObject("sell_car_desc");
            assertEquals("卖车要多久？", sellDesc.getJSONArray("plan1").getJSONObject(0).getString("title"));
            assertEquals(2, sellDesc.getJSONArray("plan2").length());
            // The launch image is stored as its full server URL.
            assertEquals(server.baseUrl() + "files/welcome.png", sharedUtils.getBitmapId());
            // The push alias is the one expected for the user logged in above, with the OnlineUser
            // tag.
            assertEquals("0000001", JPushInterface.alias);
            assertTrue(JPushInterface.TAGS.contains("OnlineUser"));

            // The next start shows the kept image; a tap on it follows its link.
            StartApp.splash(null).findViewById(R.id.welcome_bg).performClick();
            // The tap first starts an activity, and opening it starts AuctionListActivity next.
            StartApp.open(StartApp.next());
            assertOpens(AuctionListActivity.class, StartApp.next());
        } finally {
            // Puts the shared welcome row back and resets WelcomeActivity's static isClick, so
            // later tests start from the same state.
            welcome.put("jumptype", "0").put("andriodUrl", "");
            ReflectionHelpers.setStaticField(WelcomeActivity.class, "isClick", true);
        }
    }
}
