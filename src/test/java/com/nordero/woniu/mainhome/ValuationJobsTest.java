/*
 * Drives the valuation, its result and history, the older valuation form, the auction list and the
 * companion-app screens under Robolectric, checking views, launched intents and rows the shared
 * server stores. pickFrom handles pickers launched for a result: it builds the picker from the
 * caller's request, taps rows and delivers the result back. pick fills the wheels of the latest
 * popup picker and confirms it. awaitIdle waits on the latest dialog only, and pullUp sends the
 * touch events that load a further history page. The text helper is shared with the service tests
 * through a static import.
 */
package com.nordero.woniu.mainhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.OtherWebViewActivity;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.mainhome.auction.AuctionImageActivity;
import com.nordero.woniu.mainhome.auction.AuctionListActivity;
import com.nordero.woniu.mainmy.mycampaign.MyCampaignActivity;
import com.nordero.woniu.ServerTest;
import com.nordero.woniu.mainbuycars.EvaluationBrandSortCityListActivity;
import com.nordero.woniu.mainsellingcars.OwnSellCarActivity;
import com.nordero.woniu.mainbuycars.CarDetailsActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.nordero.woniu.mainhome.mainevaluation.CarnewnessRateActivity;
import com.nordero.woniu.mainhome.mainevaluation.EvaluactionResultActivity;
import com.nordero.woniu.mainhome.mainevaluation.EvaluactionOptinsActivity;
import com.nordero.woniu.mainhome.mainevaluation.MainEvaluationActivity;
import com.nordero.woniu.mainhome.mainevaluation.EvaluationHistoryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordero.woniu.mainhome.mainevaluation.MainNewEvaluationActivity;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.sharedUtils;

import org.json.JSONObject;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import sortlistview.SortCityListActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** H13-H18: valuation, its result and history, the older form, auctions, the companion app. */
public class ValuationJobsTest extends ServerTest {

    /** Waits for the loading dialog a request shows to close. */
    static void awaitIdle() {
        // Only the latest dialog is checked: null means none was shown, and a closed one means its
        // request has finished.
        await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Sets the wheels of the pop-up picker shown last and confirms. */
    static void pick(int... values) {
        // The application shadow tracks popups, so this is whichever one the last row tap opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup root = (ViewGroup) popup.getContentView();
        // Child 1 holds the wheels in order and values map by position, so pick(2019, 5) sets
        // year, then month.
        ViewGroup wheels = (ViewGroup) root.getChildAt(1);
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
        }
        // Child 0 of the popup's root is its confirm control.
        root.getChildAt(0).performClick();
    }

    /** Opens the screen the caller started for a result, taps the rows, and hands its result back. */
    static void pickFrom(Activity caller, Class<? extends Activity> picker, int list, int... rows) {
        // Takes the caller's pending launch, which must be the expected picker.
        Intent request = shadowOf(caller).getNextStartedActivity();
        assertEquals(picker.getName(), request.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(picker, request).setup().get();
        for (int row : rows) {
            // The list is looked up for each tap, so taps can drill down within one picker; three
            // taps at 0 on the brand picker give the brand 东风, series 天龙 and power 420 stored
            // later.
            ListView listView = screen.findViewById(list);
            shadowOf(listView).performItemClick(row);
        }
        // Passes the picker's code and data to the caller's onActivityResult.
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void valuationSendsTheTruckAndOpensTheComputedResult() {
        logIn(1, "13800000001");
        // Fills the shared cache from the app's asset text before the screen opens.
        sharedUtils.setCache(SystemUtils.readAssetsTxt(RuntimeEnvironment.getApplication()));
        MainNewEvaluationActivity screen = open(MainNewEvaluationActivity.class);
        awaitIdle();
        screen.findViewById(R.id.rl_main_evaluation_cartype).performClick();
        pick(0);
        screen.findViewById(R.id.rl_main_evaluation_brand).performClick();
        pickFrom(screen, EvaluationBrandSortCityListActivity.class, R.id.listview_province, 0, 0, 0);
        screen.findViewById(R.id.rl_main_evaluation_carYear).performClick();
        // Year 2019 and month 5 become regDate "2019-05" and the label 2019年05月.
        pick(2019, 5);
        screen.findViewById(R.id.rl_main_evaluation_carcity).performClick();
        // Positions 4 then 0 give cityId 140, shown as 济南.
        pickFrom(screen, SortCityListActivity.class, R.id.listview_province, 4, 0);
        // Start stays disabled until the newness rate is chosen as well.
        assertFalse(screen.findViewById(R.id.btn_start_assess).isEnabled());
        screen.findViewById(R.id.rl_main_evaluation_carrate).performClick();
        pickFrom(screen, CarnewnessRateActivity.class, R.id.lv_nessrate, 1);
        // Row 1 of the rate list is stored as rateId 2.
        assertTrue(screen.findViewById(R.id.btn_start_assess).isEnabled());
        assertEquals("东风天龙", ((TextView) screen.findViewById(R.id.tv_main_evaluation_carbrand)).getText().toString());

        int count = server.table("valuations").size();
        screen.findViewById(R.id.btn_start_assess).performClick();
        // The request is asynchronous, so this polls until the valuations table grows.
        await(() -> server.table("valuations").size() > count);
        awaitIdle();
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(EvaluactionResultActivity.class.getName(), result.getComponent().getClassName());
        // The row just added is the last in the table.
        JSONObject stored = server.table("valuations").get(server.table("valuations").size() - 1);
        assertEquals("2019-05 140 2 东风 天龙 420", stored.optString("regDate") + " " + stored.optString("cityId") + " "
                + stored.optString("rateId") + " " + stored.optString("brand") + " " + stored.optString("series") + " " + stored.optString("power"));
        // Built from the same launch intent, the result screen shows what was sent.
        EvaluactionResultActivity shown = Robolectric.buildActivity(EvaluactionResultActivity.class, result).setup().get();
        assertEquals("东风天龙 牵引车 420匹 国五 6×4 柴油", text(shown, R.id.tv_title));
        assertEquals("2019年05月上牌 | 济南", text(shown, R.id.tv_date_location));
    }

    @Test
    public void resultShowsBandsTrendAndTrucksOfEachSellerAndSellsTheTruck() {
        logIn(1, "13800000001");
        EvaluactionResultActivity screen = Robolectric.buildActivity(EvaluactionResultActivity.class,
                new Intent().putExtra("id", "801")).setup().get();
        awaitIdle();
        assertEquals("东风天龙 牵引车 420匹 国五 6×4 柴油", text(screen, R.id.tv_title));
        assertEquals("新车价格：59", text(screen, R.id.tv_new_car_price));
        assertEquals("2019年05月上牌 | 济南", text(screen, R.id.tv_date_location));
        ViewPager pages = screen.findViewById(R.id.viewpager_table);
        // The pager opens on page 1, whose fragment's first child shows the price band 26.19万 to
        // 27.2万.
        assertEquals(1, pages.getCurrentItem());
        assertEquals("车况优秀\n26.19万--27.2万", ((TextView) ((ViewGroup) screen.getSupportFragmentManager().getFragments().get(1).getView()).getChildAt(0)).getText().toString());
        assertEquals("距新车价已贬值33.57万，预计明年再降价3.81万", text(screen, R.id.tv_sell_trend));
        ListView rows = screen.findViewById(R.id.listview);
        assertEquals(2, rows.getCount());
        shadowOf(rows).performItemClick(1);
        // Row 1 on page 1 carries id 2 as an int extra.
        assertEquals(2, shadowOf(screen).getNextStartedActivity().getIntExtra("id", 0));

        screen.findViewById(R.id.radioButton_one).performClick();
        assertEquals(0, pages.getCurrentItem());
        // Page 0 also shows 2 rows, but its row 1 opens car details for id 11, so the list follows
        // the chosen tab.
        assertEquals(2, rows.getCount());
        shadowOf(rows).performItemClick(1);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(CarDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(11, details.getIntExtra("id", 0));

        screen.findViewById(R.id.tv_fast_sellingCar).performClick();
        Intent sell = shadowOf(screen).getNextStartedActivity();
        assertEquals(OwnSellCarActivity.class.getName(), sell.getComponent().getClassName());
        // Quick-sell passes the truck as JSON text in "carinfo", brand and series included.
        assertTrue(sell.getStringExtra("carinfo").contains("\"brandName\":\"东风\",\"seriesName\":\"天龙\""));
    }

    @Test
    public void historyListsMyValuationsNewestFirstByPagesAndOpensOne() throws Exception {
        logIn(2, "13800000002");
        for (int i = 1; i <= 10; i++) {
            // Copies valuation 803 with its date swapped: i below 10 gets a leading zero, so i = 9
            // gives "2021-09" and i = 10 gives "2021-10".
            JSONObject v = new JSONObject(server.find("valuations", 803).toString().replace("2018-08", "2021-" + (i < 10 ? "0" : "") + i));
            // createTime grows with i, so the copy with i = 10 is the newest.
            v.put("id", 810 + i).put("createTime", 1717200000000L + i * 1000).put("cityId", i == 9 ? "130" : "1"); // 南昌: no city rule
            server.table("valuations").add(v);
        }
        EvaluationHistoryActivity screen = open(EvaluationHistoryActivity.class);
        awaitIdle();
        PullToRefreshListView list = screen.findViewById(R.id.pulltorefreshview);
        ListView rows = list.getRefreshableView();
        // The first page shows 11 rows, all before the pull.
        assertEquals(11, rows.getCount());
        // Newest first: position 1 is i = 10, and position 2 is i = 9, the copy with city 130.
        assertEquals("2021年10月上牌 | 北京", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("2021年09月上牌 | 南昌", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_content)).getText().toString());
        // Scrolls to the last row and runs the looper, so the list sits at its bottom before the
        // drag.
        rows.setSelection(rows.getCount() - 1);
        ShadowLooper.idleMainLooper();
        pullUp(list);
        awaitIdle();
        // The pull loads one more row, the original 803, which is older than every copy.
        assertEquals(12, rows.getCount());
        shadowOf(rows).performItemClick(11);
        // The history passes the id as a string extra.
        assertEquals("803", shadowOf(screen).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void olderFormTakesPriceYearAndTheUseAndConditionItsRowsOpen() {
        // The older form is opened without logging in.
        MainEvaluationActivity screen = open(MainEvaluationActivity.class);
        type(screen, R.id.et_evaluction_carprice, "30");
        screen.findViewById(R.id.rl_main_evaluation_carYear).performClick();
        pick(2020, 3);
        assertEquals("2020年03月", text(screen, R.id.tv_evaluation_year));
        // Price and year alone leave start disabled.
        assertFalse(screen.findViewById(R.id.btn_start_assess).isEnabled());

        // the use and condition rows each open the options screen, whose last row is taken
        for (int row : new int[]{R.id.rl_main_evaluation_carUse, R.id.rl_main_evaluation_carStatus}) {
            screen.findViewById(row).performClick();
            Intent request = shadowOf(screen).getNextStartedActivity();
            EvaluactionOptinsActivity options = Robolectric.buildActivity(EvaluactionOptinsActivity.class, request).setup().get();
            awaitIdle();
            ListView rows = options.findViewById(R.id.listview_evaluaction_options);
            // The use list has 3 options and the condition list 5, and the last of each is taken.
            assertEquals(row == R.id.rl_main_evaluation_carUse ? 3 : 5, rows.getCount());
            shadowOf(rows).performItemClick(rows.getCount() - 1);
            shadowOf(screen).receiveResult(request, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
        }
        assertEquals("工地用车（如矿区用车）", text(screen, R.id.id_my_evaluation_tv_carUse));
        assertEquals("差（事故车）", text(screen, R.id.tv_evaluation_carStatus));
        // Once use and condition are set, start becomes enabled.
        assertTrue(screen.findViewById(R.id.btn_start_assess).isEnabled());
    }

    @Test
    public void auctionTabsListTheirAuctionsWithCountdownsAndOpenRulesAndMyBids() throws Exception {
        // Starts one hour (3600_000 ms) ahead, formatted in the device's default zone, so it falls
        // under 即将开始 and its countdown reads 00:59 and some seconds.
        String soon = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() + 3600_000));
        server.table("auctions").add(new JSONObject().put("id", 709).put("title", "今晚专场").put("startPrice", "8")
                .put("startTime", soon).put("endTime", "2099-01-01 00:00:00").put("truck", new JSONArray()));
        AuctionListActivity screen = open(AuctionListActivity.class);
        // Each tab's status label, and the title expected at position 1 of that tab.
        String[][] tabs = {{"竞拍中", "载货车专场"}, {"即将开始", "今晚专场"}, {"已结束", "挂车专场"}};
        int[] buttons = {R.id.radioBtn_one, R.id.radioBtn_two, R.id.radioBtn_three};
        for (int tab = 0; tab < 3; tab++) {
            screen.findViewById(buttons[tab]).performClick();
            View page = ((FragmentPagerAdapter) screen.viewPager.getAdapter()).getItem(tab).getView();
            ListView rows = ((PullToRefreshListView) page.findViewById(R.id.ptr_list_myrelease)).getRefreshableView();
            // Polls until the tab's request has filled the list beyond two rows.
            await(() -> rows.getCount() > 2);
            // Checks from position 1 that every row's status matches the tab.
            for (int i = 1; i < rows.getCount(); i++) {
                assertEquals(tabs[tab][0], ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_status)).getText().toString());
            }
            assertEquals(tabs[tab][1], ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_car_info)).getText().toString());
        }
        // Page 1 is the upcoming tab, where the auction added above sits at position 1.
        View first = ((PullToRefreshListView) ((FragmentPagerAdapter) screen.viewPager.getAdapter()).getItem(1).getView()
                .findViewById(R.id.ptr_list_myrelease)).getRefreshableView();
        assertTrue(((TextView) ((ListView) first).getAdapter().getView(1, null, (ListView) first).findViewById(R.id.view_item_countdown))
                .getText().toString().matches("00:59:\\d\\d"));

        screen.findViewById(R.id.tv_rule).performClick();
        Intent rules = shadowOf(screen).getNextStartedActivity();
        assertEquals(OtherWebViewActivity.class.getName(), rules.getComponent().getClassName());
        // The rules page opens in the web view with the AuctionRule URL.
        assertEquals(HttpUrls.AuctionRule, rules.getStringExtra("Url"));
        screen.findViewById(R.id.btn_myauction).performClick();
        assertEquals(MyCampaignActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void companionAppScreenDownloadsItOrOpensItsLoginWithTheUser() {
        AuctionImageActivity screen = open(AuctionImageActivity.class);
        assertEquals("下载蜗收车App", text(screen, R.id.btn_wp));
        // Without the companion package installed, the button offers a download and opens a web
        // link.
        screen.findViewById(R.id.btn_wp).performClick();
        assertEquals("http://t.cn/RnvuQLx", shadowOf(screen).getNextStartedActivity().getDataString());

        logIn(1, "13800000001");
        PackageInfo app = new PackageInfo();
        app.packageName = AuctionImageActivity.PACKAGENAME_WPC;
        app.versionCode = 200;
        // Installs a package under PACKAGENAME_WPC in the shadow package manager; the screen is
        // opened again so it reads this.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        screen = open(AuctionImageActivity.class);
        assertEquals("打开蜗收车App", text(screen, R.id.btn_wp));
        screen.findViewById(R.id.btn_wp).performClick();
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(AuctionImageActivity.WPC_LOGIN_AC, login.getComponent().getClassName());
        assertEquals("com.nordero.woniu", login.getStringExtra("fromApp"));
        // The login intent carries this app's package name and the logged-in phone number.
        assertEquals("13800000001", login.getStringExtra("loginName"));
    }

    /** Drags the list upwards from its bottom, as a user loading more does. */
    static void pullUp(View list) {
        // Every event shares down time t; at x 100 the finger goes 400, 370, 20 and lifts at 20,
        // an upward drag of 380 px. The list must already sit at its last row.
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 370}, {MotionEvent.ACTION_MOVE, 20}, {MotionEvent.ACTION_UP, 20}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
        }
    }

    static String text(Activity screen, int id) {
        // Reads a TextView's text as a plain string; the service tests use it too.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
