/*
 * Robolectric tests of the home tab inside MainPageActivity and of the search screen, driving the
 * real views and checking them against rows the tests put into the server's tables. Every test
 * starts with openHome, which seeds the cached condition data, builds and sets up the activity,
 * and keeps the home fragment's view in home. The helpers rows, text, buyList and tags then read
 * lists, grids, labels and tag flows back as plain strings, so a test can compare whole screens
 * with one assertEquals. Waiting goes through await, and pullDown plus explicit main-looper idling
 * supply the frame and clock progress a device would give. Tests that add server rows remove them
 * in finally, so later tests see the seeded data.
 */
package com.nordero.woniu.mainhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshMyScrollView;
import com.nordero.woniu.R;
import com.nordero.woniu.ServerTest;
import com.nordero.woniu.StartApp;
import com.nordero.woniu.activity.ChangeWebViewActivity;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.activity.MainPageActivity;
import com.nordero.woniu.activity.OtherWebViewActivity;
import com.nordero.woniu.entity.BrandOneEntity;
import com.nordero.woniu.entity.CarCacheEntity;
import com.nordero.woniu.entity.CarListEntity;
import com.nordero.woniu.entity.MainHomeEntity;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.mainbuycars.CarDetailsActivity;
import com.nordero.woniu.mainbuycars.HomeActivityDialog;
import com.nordero.woniu.mainhome.auction.AuctionListActivity;
import com.nordero.woniu.mainmy.UserBrowseRecordActivity;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.ChangeNewCarDialog;
import com.nordero.woniu.views.ChangeNewCarPopW;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import sortlistview.BuyCarsSortCityListActivity;
import sortlistview.SortModel;

/** H1-H8: the home tab (MainHomeNewFragment in MainPageActivity's tab 0) and the search screen. */
public class HomeJobsTest extends ServerTest {
    /**
     * Kept so a test can pause, resume or recreate the activity; main is the instance it built.
     */
    private ActivityController<MainPageActivity> screen;
    private MainPageActivity main;
    /**
     * Read once in openHome, so openHome must run before any helper that reads a view through it.
     */
    private View home;

    /** Opens the main screen with the condition data start-up leaves (seeded from the assets). */
    private void openHome() {
        // Seeding comes before buildActivity so the screen's setup already finds the cache filled.
        sharedUtils.setCache(SystemUtils.readAssetsTxt(RuntimeEnvironment.getApplication()));
        // setup() runs the whole create-to-resume lifecycle, so the fragments are attached and
        // their views exist when the next lines read them.
        screen = Robolectric.buildActivity(MainPageActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class)).setup();
        main = screen.get();
        // Index 0 is taken to be the home fragment; buyList uses index 1 for the buy tab in the
        // same way.
        home = main.getSupportFragmentManager().getFragments().get(0).getView();
    }

    /** What the list or grid shows, one string a row (a truck's id, an article's or a tile's title). */
    private static List<String> rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items of any other type are skipped, so tapTile's use of indexOf as a click position
            // holds only while the grid contains nothing but these types.
            if (item instanceof CarListEntity || item instanceof MainHomeEntity || item instanceof CarCacheEntity) {
                // A truck is shown by its numeric id as text, for example id 801 becomes "801";
                // articles and tiles are shown by title.
                rows.add(item instanceof CarListEntity ? String.valueOf(((CarListEntity) item).id)
                        : item instanceof MainHomeEntity ? ((MainHomeEntity) item).title : ((CarCacheEntity) item).title);
            }
        }
        return rows;
    }

    /**
     * The view must be an AdapterView, or the cast throws ClassCastException.
     */
    private List<String> rows(int id) {
        return rows((AdapterView<?>) home.findViewById(id));
    }

    /**
     * Reads the label's current text; the view must be a TextView.
     */
    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Drags the page down from its top, as a user refreshing it does. */
    private static void pullDown(View pull) {
        // the page's own smooth scroll to its top ends only as a frame is drawn, which Robolectric doesn't: let it end as
        // on a device (while it runs, the page keeps the touch to itself)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ((PullToRefreshMyScrollView) pull).getRefreshableView().computeScroll();
        // One timestamp serves as both down time and event time for every event, so the gesture
        // takes no time at all.
        long t = SystemClock.uptimeMillis();
        // x stays at 100 while y runs 100, 130, 400 and the finger lifts at 400: a 300-pixel drag
        // downward.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 130}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
        }
    }

    /**
     * The clicked city is set before openHome, so the first load already asks for 济南's trucks.
     */
    @Test
    public void homeShowsBannersGridsArticlesTheCitysNewestTrucksAndTheCountAndRefreshes() throws Exception {
        sharedUtils.setLocationClickCity("济南");
        openHome();
        // Both lists go into one condition, so the test waits for both loads whichever reply comes
        // first.
        await(() -> rows(R.id.lv_newcar).equals(List.of("1", "6")) && rows(R.id.lv_choiceness).size() == 3);
        awaitCount(); // the count comes and rolls up
        awaitReplies(); // the banners too
        assertEquals(2, ((RadioGroup) main.findViewById(R.id.bg_page_number)).getChildCount()); // a dot a banner
        // Four model tiles come first, then six price bands from highest to lowest.
        assertEquals(List.of("牵引车", "载货车", "挂车", "自卸车", "50-", "30-50", "20-30", "10-20", "5-10", "-5"), rows(R.id.home_gridview));
        assertEquals(List.of("解放", "东风", "中国重汽", "陕汽"), rows(R.id.home_gridview2));
        assertEquals("二手牵引车价格回暖", text(R.id.tv_news_title));
        assertEquals(List.of("图说国六货车迁入新规", "重卡五月销量快报", "夏季轮胎保养五要点"), rows(R.id.lv_choiceness));
        assertEquals("济南", text(R.id.tv_title_city));
        assertTrue(StartApp.texts(home).toString(), StartApp.texts(home).contains("夏季轮胎保养五要点"));

        // The toString round trip makes the new row a separate JSONObject copied from truck 6. Its
        // id becomes 801 and its far-future updatetime should place it before trucks 1 and 6.
        JSONObject added = new JSONObject(server.find("trucks", 6).toString()).put("id", 801).put("updatetime", "2099-01-01 08:00");
        server.table("trucks").add(added);
        // The refresh must bring the new truck to the top of the list and raise the count by one.
        try {
            pullDown(home.findViewById(R.id.pulltorefresh_scroll));
            await(() -> rows(R.id.lv_newcar).equals(List.of("801", "1", "6")));
            awaitCount();
        } finally {
            // Removing the row in finally restores the seeded table even when an assertion fails.
            server.table("trucks").remove(added);
        }
    }

    /** Waits until the truck count shows the stand-in's number of trucks, letting it roll up. */
    private void awaitCount() {
        // The expected count is zero-padded to six digits; for example, a 12-row table gives
        // "000012". It is taken at call time, so after row 801 is added it is one higher.
        String count = String.format("%06d", server.table("trucks").size());
        await(() -> {
            // Each poll advances the main looper's clock by 100 ms, so the roll-up animation can
            // reach its final value.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return count.equals(text(R.id.tv_car_count));
        });
    }

    /** The ids of the trucks the buy tab lists. */
    private List<String> buyList() {
        // Index 1 is the buy tab; its list is the refreshable view inside the pull-to-refresh
        // wrapper.
        View buy = main.getSupportFragmentManager().getFragments().get(1).getView();
        return rows(((PullToRefreshListView) buy.findViewById(R.id.ptr_base_list)).getRefreshableView());
    }

    private void tapTile(int grid, String title) {
        AdapterView<?> tiles = home.findViewById(grid);
        // Clicks with a null view and id 0; a title that is not in the grid gives position -1.
        tiles.performItemClick(null, rows(tiles).indexOf(title), 0);
    }

    @Test
    public void aPriceModelOrBrandTileOpensTheBuyTabFilteredByIt() {
        openHome();
        // Both grids and the unfiltered buy list must be loaded before any tap, so each filter
        // starts from the trucks 1 and 6.
        await(() -> rows(R.id.home_gridview).size() == 10 && rows(R.id.home_gridview2).size() == 4 && buyList().equals(List.of("1", "6")));
        tapTile(R.id.home_gridview, "50-");
        // The tap switches the pager at once, so this is checked without waiting.
        assertEquals(1, MainPageActivity.mViewPager.getCurrentItem());
        // Each tap replaces the filter: the 50- band leaves 6, the tractor tile leaves 1, and 东风
        // matches nothing.
        await(() -> buyList().equals(List.of("6"))); // in the located city, 济南
        tapTile(R.id.home_gridview, "牵引车");
        await(() -> buyList().equals(List.of("1")));
        tapTile(R.id.home_gridview2, "东风");
        await(() -> buyList().isEmpty());
        // Goes back to the home tab before the home list's bottom button is tapped.
        main.findViewById(R.id.radio_one).performClick();
        home.findViewById(R.id.tv_listbottom_go).performClick(); // 去逛逛市场: no filter
        assertEquals(1, MainPageActivity.mViewPager.getCurrentItem());
        await(() -> buyList().equals(List.of("1", "6")));
    }

    @Test
    public void footprintsListTheUsersLooksWithTheUnreadBadgeAndLeadToDetailsTheHistoryOrLogin() {
        openHome();
        home.findViewById(R.id.radio_browse).performClick();
        // Logged out, the footprints tab's bottom button offers login.
        assertEquals("点击登录", text(R.id.tv_listbottom_go));
        home.findViewById(R.id.tv_listbottom_go).performClick();
        // getNextStartedActivity removes the intent it returns, so later calls see only newer
        // starts.
        assertEquals(FastLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, FastLoginActivity.mark);

        // Seeds user 811 with eight scans in the loop's order, one unread and one read message,
        // and an unannounced voucher.
        server.users.put(811, new JSONObject(Map.of("id", 811, "tel", "13800000811", "nickName", "小赵")));
        for (int truck : new int[]{3, 5, 7, 9, 11, 12, 2, 4}) { // looked at in this order
            server.table("scans").add(new JSONObject(Map.of("userId", 811, "truckId", truck, "time", "2024-06-01T10:00")));
        }
        server.table("messages").add(new JSONObject(Map.of("userId", 811, "isRead", "0")));
        server.table("messages").add(new JSONObject(Map.of("userId", 811, "isRead", "1")));
        server.table("vouchers").add(new JSONObject(Map.of("id", 8111, "userId", 811, "price", "50", "expireTime", "2099-12-31", "state", 1)));
        logIn(811, "13800000811");
        // Pausing and resuming mimics coming back from the login screen.
        screen.pause().resume(); // back from the login: footprints asked again
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof ChangeNewCarPopW); // the new voucher, once
        assertEquals("50", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_money_ticket_price)).getText().toString());
        // Showing the popup marks the voucher as announced on the server, which is what keeps it
        // to once.
        assertTrue(server.find("vouchers", 8111).optBoolean("announced"));
        home.findViewById(R.id.radio_browse).performClick();
        await(() -> rows(R.id.lv_newcar).equals(List.of("4", "2", "12", "11", "9", "7"))); // the newest six of seven
        // Only the message with isRead "0" counts, so the badge shows 1.
        assertEquals("1", text(R.id.tv_mycenter_message_num));
        assertEquals("去浏览足迹", text(R.id.tv_listbottom_go));
        ((AdapterView<?>) home.findViewById(R.id.lv_newcar)).performItemClick(null, 1, 0);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(CarDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2, details.getIntExtra("id", 0));
        home.findViewById(R.id.tv_listbottom_go).performClick();
        assertEquals(UserBrowseRecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The row of the list that shows this name, counting the list's header rows. */
    private static int row(AdapterView<?> list, String name) {
        // Only SortModel items are compared, so header rows are skipped while the returned value
        // is still an adapter position.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof SortModel && name.equals(((SortModel) list.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        // A missing city fails the test with its name rather than returning -1.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void aPickedCityReloadsTheHomeTrucksAndTheBuyTabAndALocatedOneIsOfferedInItsPlace() {
        sharedUtils.setLocationClickCity("济南");
        openHome();
        await(() -> rows(R.id.lv_newcar).equals(List.of("1", "6")));
        home.findViewById(R.id.ll_title_city).performClick();
        // The picker is built from the intent the home's city tap started.
        BuyCarsSortCityListActivity picker = Robolectric.buildActivity(BuyCarsSortCityListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AdapterView<?> cities = picker.findViewById(R.id.listview_province);
        cities.performItemClick(null, row(cities, "郑州"), 0);
        shadowOf(Looper.getMainLooper()).idle(); // the broadcast is delivered
        assertEquals("郑州", text(R.id.tv_title_city));
        assertEquals("郑州", sharedUtils.getLocationClickCity());
        // 郑州's only truck is 2, and both the home and buy lists must follow the new city.
        await(() -> rows(R.id.lv_newcar).equals(List.of("2")) && buyList().equals(List.of("2")));

        // the phone finds itself in 石家庄: the user is asked whether to switch
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(BroadcastUtils.BROADCAST_HOMELOCATIONCITY).putExtra("cityname", "石家庄市"));
        // Idling delivers the broadcast and shows the switch dialog before tapInDialog looks for
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        tapInDialog("确认");
        // The broadcast's "石家庄市" is shown without its trailing 市.
        assertEquals("石家庄", text(R.id.tv_title_city));
        await(() -> rows(R.id.lv_newcar).equals(List.of("3")) && buyList().equals(List.of("3")));

        // picked again from the rows a typed filter leaves: the city tapped is the one taken
        home.findViewById(R.id.ll_title_city).performClick();
        // next() takes the picker intent started by the title tap just above.
        picker = Robolectric.buildActivity(BuyCarsSortCityListActivity.class, next()).setup().get();
        // Typing narrows the rows, so 郑州's position differs from the unfiltered list; touch picks
        // it by its text instead.
        type(picker, R.id.filter_edit, "郑");
        touch(picker, "郑州");
        shadowOf(Looper.getMainLooper()).idle(); // the broadcast is delivered
        assertEquals("郑州", text(R.id.tv_title_city));
        assertEquals("郑州", sharedUtils.getLocationClickCity());
        await(() -> rows(R.id.lv_newcar).equals(List.of("2")) && buyList().equals(List.of("2")));
    }

    private Intent next() {
        // Returns and removes the activity's most recent started intent, or null if there is none.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void tradeInListsTheBrandsAndOpensTheChosenBrandsPageWithTheUserOrAsksForLogin() {
        openHome();
        home.findViewById(R.id.main_change_newcar).performClick();
        // peekNextStartedActivity waits without removing the intent, so next() on the next line
        // can still take it.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent login = next();
        assertEquals(FastLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("以旧换新", FastLoginActivity.jumpName);
        // Logged out, the tap goes to login and carries the two-brand list with it.
        assertEquals(2, ((List<?>) login.getSerializableExtra("brandEntitys")).size());

        logIn(3, "13800000003");
        // Logged in as user 3, the same tap shows the brand dialog instead.
        home.findViewById(R.id.main_change_newcar).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ChangeNewCarDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView brands = ShadowDialog.getLatestDialog().findViewById(R.id.listview_mainhome_chang_newcar);
        assertEquals("陕汽", ((BrandOneEntity) brands.getAdapter().getItem(1)).name);
        brands.performItemClick(null, 1, 0);
        Intent page = next();
        assertEquals(ChangeWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page URL carries the logged-in user's id 3 and phone number plus the platform
        // constant.
        assertEquals("http://www.truckapp.example/app/shanqi/index.html?userId=3&phoneNum=13800000003&platform=" + HttpUrls.PLATFORM,
                page.getStringExtra("Url"));
        assertEquals("陕汽", page.getStringExtra("title"));
    }

    @Test
    public void theCampaignPopsUpOnceInItsPeriodThenFromItsIconAndLeadsToTheSellTab() {
        openHome();
        awaitReplies(); // the page is pulled once it has loaded
        pullDown(home.findViewById(R.id.pulltorefresh_scroll));
        Dialog[] shown = new Dialog[1]; // a loading dialog may come after it
        // The captured array lets the lambda store the match. The filter looks for a showing
        // HomeActivityDialog, because the latest dialog may be a loading one.
        await(() -> (shown[0] = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof HomeActivityDialog && d.isShowing()).findFirst().orElse(null)) != null);
        Dialog campaign = shown[0];
        assertTrue(StartApp.texts(campaign.getWindow().getDecorView()).contains("活动时间：2024-06-01至2099-12-31\n济南、郑州车主卖车送500元油卡"));
        StartApp.tap(campaign.getWindow().getDecorView(), "关闭");
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the dialog leaves the campaign icon visible so it can be reopened.
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_anim).getVisibility());

        pullDown(home.findViewById(R.id.pulltorefresh_scroll)); // its period goes on: not again by itself
        // The test waits for the refresh to end, so the following assertFalse sees the state after
        // the reply was handled.
        await(() -> !((PullToRefreshMyScrollView) home.findViewById(R.id.pulltorefresh_scroll)).isRefreshing());
        assertFalse(campaign.isShowing());
        home.findViewById(R.id.iv_anim).performClick();
        // The icon reopens the same dialog object.
        assertTrue(campaign.isShowing());
        tapInDialog("立即参加");
        shadowOf(Looper.getMainLooper()).idle();
        // Joining switches the pager to tab 2.
        assertEquals(2, MainPageActivity.mViewPager.getCurrentItem());
    }

    @Test
    public void bookingAndBidTilesOpenTheBookingPageAndTheAuctions() {
        openHome();
        home.findViewById(R.id.main_reserve_car).performClick();
        Intent booking = next();
        assertEquals(OtherWebViewActivity.class.getName(), booking.getComponent().getClassName());
        // The booking tile opens a web page at this fixed URL.
        assertEquals("http://www.truckmarket.example/app/shopBanner/index.html", booking.getStringExtra("Url"));
        home.findViewById(R.id.main_bid_car).performClick();
        assertEquals(AuctionListActivity.class.getName(), next().getComponent().getClassName());
    }

    private MainTitleSearchActivity search() {
        // Switching to the home tab first makes the search title reachable even when the buy tab
        // is showing.
        main.findViewById(R.id.radio_one).performClick();
        home.findViewById(R.id.search_title).performClick();
        // Builds the search screen from the intent the title tap started.
        return Robolectric.buildActivity(MainTitleSearchActivity.class, next()).setup().get();
    }

    private static List<String> tags(View flow) {
        List<String> tags = new ArrayList<>();
        // Every child of the flow is cast to TextView; each tag is one child.
        for (int i = 0; i < ((ViewGroup) flow).getChildCount(); i++) {
            tags.add(((TextView) ((ViewGroup) flow).getChildAt(i)).getText().toString());
        }
        return tags;
    }

    @Test
    public void searchShowsHotTagsKeepsItsHistoryInOrderAndListsTheMatchingTrucksInTheBuyTab() {
        openHome();
        await(() -> buyList().equals(List.of("1", "6")));
        MainTitleSearchActivity search = search();
        await(() -> tags(search.findViewById(R.id.fl_keyword_hot)).equals(List.of("J6P", "冷藏车", "天龙")));
        // With an empty field, the search shows a toast and keeps the screen open.
        search.findViewById(R.id.title_serach).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());
        type(search, R.id.title_ev, "冷藏车");
        search.findViewById(R.id.title_serach).performClick();
        // A search closes the screen and opens the buy tab filtered by the query.
        assertTrue(search.isFinishing());
        assertEquals(1, MainPageActivity.mViewPager.getCurrentItem());
        await(() -> buyList().equals(List.of("6")));

        MainTitleSearchActivity again = search();
        assertEquals(List.of("冷藏车"), tags(again.findViewById(R.id.fl_keyword)));
        await(() -> tags(again.findViewById(R.id.fl_keyword_hot)).size() == 3);
        ((ViewGroup) again.findViewById(R.id.fl_keyword_hot)).getChildAt(0).performClick(); // J6P
        await(() -> buyList().equals(List.of("1")));
        MainTitleSearchActivity third = search();
        ((ViewGroup) third.findViewById(R.id.fl_keyword)).getChildAt(1).performClick(); // 冷藏车 again, now first
        // Tapping 冷藏车 moves it ahead of J6P without adding a duplicate; the stored form ends each
        // entry with a comma.
        assertEquals("冷藏车,J6P,", sharedUtils.getHistData());
        await(() -> buyList().equals(List.of("6")));

        MainTitleSearchActivity last = search();
        assertEquals(List.of("冷藏车", "J6P"), tags(last.findViewById(R.id.fl_keyword)));
        // Clearing empties the stored string, hides the history section and removes its tags.
        last.findViewById(R.id.tv_history).performClick();
        assertEquals("", sharedUtils.getHistData());
        assertEquals(View.GONE, last.findViewById(R.id.ll_history).getVisibility());
        assertEquals(0, ((ViewGroup) last.findViewById(R.id.fl_keyword)).getChildCount());
    }

    @Test
    public void turningTheScreenWhileTheBannersReloadLeavesTheAppRunning() {
        openHome();
        await(() -> rows(R.id.home_gridview).size() == 10);
        StartApp.settle();
        // Setting the flag keeps the campaign dialog from appearing during this refresh.
        sharedUtils.setFaseActivityTime(true); // the campaign has been shown
        // Pull and recreate both run while the server object's monitor is held, and the monitor is
        // released only after recreate.
        synchronized (server) { // the stand-in answers once the screen has turned
            pullDown(home.findViewById(R.id.pulltorefresh_scroll));
            screen.recreate(); // the refreshed banners come to a pager no longer shown
        }
        StartApp.settle();
        // The test passes as long as the process was not killed while the late reply was handled.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }
}
