/*
 * Exercises the buy tab and the screens it leads to under Robolectric against the server tables
 * from ServerTest. It covers the truck list and its filters; the city, brand, region and valuation
 * pickers; truck details with favourites, alerts, sharing and loans; comparison; the seller's own
 * listing; and auction trucks. Each test builds a screen from the Intent a previous screen
 * started, acts on its views, and then compares the shown text, the result Intent or the server
 * rows with expected values. Replies arrive asynchronously, so most checks first wait with await
 * or awaitIds. Tests that change seeded trucks or users copy them first and put the copy back in a
 * finally block.
 */
package com.nordero.woniu.mainbuycars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordero.woniu.R;
import com.nordero.woniu.ServerTest;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.activity.MainPageActivity;
import com.nordero.woniu.mainmy.BiddingRuleActivity;
import com.nordero.woniu.mainmy.CertificationActivity;
import com.nordero.woniu.mainmy.WillOfferActivity;
import com.nordero.woniu.mainmy.earnestmoney.EarnestMoneyPayActivity;
import com.nordero.woniu.entity.CarCacheEntity;
import com.nordero.woniu.entity.CarInfoEntity;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.http.WoniuHttpRequestDataUtils;
import com.nordero.woniu.entity.CarListEntity;
import com.nordero.woniu.entity.CollectListEntity;
import com.nordero.woniu.mainmy.chat.PicPreviewActivity;
import com.nordero.woniu.shop.ShopDetailsActivity;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.sharedUtils;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMMin;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import sortlistview.BuyCarsSortCityListActivity;
import sortlistview.LimitMoveSortCityListActivity;
import sortlistview.SelectMoreCityListActivity;
import sortlistview.SelectMoreProvinceCityListActivity;
import sortlistview.SortCityListActivity;
import sortlistview.SortModel;

/** B1-B17: the buy tab, its pickers, truck details, favourites, compare, loans and auction trucks. */
public class BuyJobsTest extends ServerTest {

    private static PopupWindow popup() {
        // The shadow application records the last pop-up shown, from whichever screen showed it,
        // so this is null until one has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps row `position` of the list in the pop-up shown last. */
    private static void pick(int position) {
        // The pop-ups these tests pick from keep their choices in a ListView with id grid. The row
        // view passed is null and the id is 0, which is enough for the click listener to receive
        // the position.
        ListView grid = popup().getContentView().findViewById(R.id.grid);
        grid.performItemClick(null, position, 0);
    }

    /** The ids of the trucks the list shows, in order. */
    private static List<Integer> ids(ListView list) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Only CarListEntity items count, so adapter items of other kinds do not enter the
            // list of ids.
            if (list.getAdapter().getItem(i) instanceof CarListEntity) {
                ids.add(((CarListEntity) list.getAdapter().getItem(i)).id);
            }
        }
        return ids;
    }

    private static void awaitIds(ListView list, Integer... expected) {
        awaitReplies(); // the list may already show them before its reply: a tap meanwhile cancels the request
        // Compares the whole ordered list, so an extra, missing or reordered truck keeps the wait
        // going.
        await(() -> ids(list).equals(Arrays.asList(expected)));
    }

    private static void tapTag(View tab, String title) {
        ArrayList<View> found = new ArrayList<>();
        // fl_keyword holds a tag for each active condition. The first view whose text matches is
        // tapped, and with no match get(0) throws IndexOutOfBoundsException.
        tab.findViewById(R.id.fl_keyword).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * main, tab and list are set by openBuyTab and read by the later steps of the same test.
     */
    private MainPageActivity main;
    private MainBuyCarsFragment tab;
    private ListView list;

    /** Opens the buy tab with the condition cache start-up leaves (seeded from the assets); it lists the located city, 济南. */
    private void openBuyTab() {
        // readAssetsTxt loads the bundled condition data, which the pickers and kind lists later
        // read from the cache.
        sharedUtils.setCache(SystemUtils.readAssetsTxt(RuntimeEnvironment.getApplication()));
        main = open(MainPageActivity.class);
        main.findViewById(R.id.radio_two).performClick();
        // Once radio_two has been tapped, fragment index 1 is the buy tab; the cast fails if the
        // order differs.
        tab = (MainBuyCarsFragment) main.getSupportFragmentManager().getFragments().get(1);
        list = ((PullToRefreshListView) tab.getView().findViewById(R.id.ptr_base_list)).getRefreshableView();
        // The list is limited to the located city, so it starts with trucks 1 and 6 only.
        awaitIds(list, 1, 6);
    }

    @Test
    public void theKindListsTheFilterAndFormsAskForStayTheirOwn() {
        sharedUtils.setCache(SystemUtils.readAssetsTxt(RuntimeEnvironment.getApplication()));
        // Each init method reads its list from the cache set above, so these calls must come after
        // setCache.
        List<CarCacheEntity> trailers = WoniuHttpRequestDataUtils.initGCData();
        List<String> transfers = WoniuHttpRequestDataUtils.initGU();
        WoniuHttpRequestDataUtils.initZHCData();
        WoniuHttpRequestDataUtils.initColorData();
        assertEquals("半挂车", trailers.get(0).title);
        assertEquals(Arrays.asList("可过户", "不可过户"), transfers);

        // With an empty object in the cache, every kind list comes back empty instead of failing.
        sharedUtils.setCache("{}"); // kept from a reply that held no kind lists
        assertTrue(WoniuHttpRequestDataUtils.initGCData().isEmpty());
        assertTrue(WoniuHttpRequestDataUtils.initZHCData().isEmpty());
        assertTrue(WoniuHttpRequestDataUtils.initMotTorBrand().isEmpty());
        assertTrue(WoniuHttpRequestDataUtils.initMotTorBrandEntity().isEmpty());
        assertTrue(WoniuHttpRequestDataUtils.initColorData().isEmpty());
    }

    @Test
    public void buyTabListsTrucksPagesFiltersAndOpensOne() throws Exception {
        // Lets the buy tab show its pop-up of today's updates.
        sharedUtils.setIsShowPop(true);
        JSONObject published = server.find("trucks", 7);
        String updated = published.getString("updatetime");
        // Dating truck 7 today makes it the one truck the pop-up counts; the old value was read
        // first so it can be put back.
        published.put("updatetime", LocalDate.now() + " 08:00");
        try {
            openBuyTab();
            await(() -> popup() != null && "今日更新1条车源".equals(
                    ((TextView) popup().getContentView().findViewById(R.id.tv_updata_truck)).getText().toString()));
        } finally {
            published.put("updatetime", updated);
        }
        assertEquals("济南", ((TextView) tab.getView().findViewById(R.id.city_title)).getText().toString());

        ArrayList<SortModel> nationwide = new ArrayList<>(Arrays.asList(new SortModel(-1, "全国")));
        // A single SortModel with id -1 for the whole country, sent as the multi-city picker would
        // send it, widens the list to a first page of ten trucks.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(BroadcastUtils.BROADCASTMORECITYLIST).putExtra("entitys", nationwide));
        awaitIds(list, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        // The arguments are the first visible row, the visible count and the total: 7 + 3 = 10
        // reaches the last of the 10 rows, which asks for the next page and brings trucks 11 and
        // 12.
        tab.onScroll(list, 7, 3, 10); // scrolled near the end: the next page
        awaitIds(list, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);

        tab.getView().findViewById(R.id.tv_guid1).performClick();
        pick(1); // 价格最低
        awaitIds(list, 7, 8, 10, 4, 3, 11, 2, 9, 1, 12);
        // Header views come first in the adapter, so the header count plus 2 is the third truck of
        // the sorted list: id 10 in 7, 8, 10.
        list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(CarDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(10, details.getIntExtra("id", 0));

        tab.getView().findViewById(R.id.tv_guid4).performClick();
        pick(0); // 牵引车
        // The truck kind narrows the 12 trucks to these seven.
        awaitIds(list, 8, 11, 2, 9, 1, 12, 5);
        tab.getView().findViewById(R.id.tv_guid5).performClick();
        // Kept because the next pick opens a second pop-up and popup() then returns that one,
        // while the confirm button lives on this first one.
        PopupWindow more = popup();
        pick(4); // 排放标准
        ((NumberPicker) ((ViewGroup) ((ViewGroup) popup().getContentView()).getChildAt(1)).getChildAt(0)).setValue(2);
        tapText(popup().getContentView(), "确定"); // 国五
        more.getContentView().findViewById(R.id.confirm).performClick();
        awaitIds(list, 11, 2, 9, 1);
        tab.getView().findViewById(R.id.tv_guid3).performClick();
        pick(2); // 20-30万元
        awaitIds(list, 11, 2, 9);
        tab.getView().findViewById(R.id.tv_guid2).performClick();
        // The brand picker is started for result, so the test answers it itself with
        // receiveResult. carTypeId 4 is the truck kind picked above.
        Intent brands = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("4", brands.getStringExtra("carTypeId"));
        // The brand comes back as one comma-separated string, and its second and third fields make
        // the tag text 东风全系 that is tapped later.
        shadowOf(main).receiveResult(brands, Activity.RESULT_OK, new Intent().putExtra("brand", "2,东风,全系,0")); // all its series
        awaitIds(list, 11, 2);
        // Tapping a tag drops that one condition. Dropping the price and emission tags leaves 11
        // and 2, because the brand still narrows the list to them; dropping the brand brings back
        // all seven trucks of the kind.
        tapTag(tab.getView(), "20-30万元");
        awaitIds(list, 11, 2);
        tapTag(tab.getView(), "国五");
        awaitIds(list, 11, 2);
        tapTag(tab.getView(), "东风全系");
        awaitIds(list, 8, 11, 2, 9, 1, 12, 5);
        tab.getView().findViewById(R.id.tv_guid3).performClick();
        pick(0); // 50万元以上
        // No truck matches the top price band, so the empty view takes the list's place.
        await(() -> tab.getView().findViewById(R.id.ll_base_no_data).getVisibility() == View.VISIBLE);
        assertEquals("没有满足查询条件的车", ((TextView) tab.getView().findViewById(R.id.tv_base_no_data)).getText().toString());
    }

    @Test
    public void cityPickerHandsSeveralCitiesOrProvincesToTheBuyList() {
        openBuyTab();
        tab.getView().findViewById(R.id.ll_city_title).performClick();
        SelectMoreProvinceCityListActivity picker = Robolectric.buildActivity(SelectMoreProvinceCityListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View cities = picker.getSupportFragmentManager().getFragments().get(0).getView();
        tapRow(cities.findViewById(R.id.gv_sortview), "石家庄");
        cities.findViewById(R.id.btn_city_selected).performClick();
        // 石家庄 joins the located 济南 and adds truck 3. The title shows the first place followed by
        // 等.
        awaitIds(list, 1, 3, 6);
        assertEquals("济南等", ((TextView) tab.getView().findViewById(R.id.city_title)).getText().toString());

        tab.getView().findViewById(R.id.ll_city_title).performClick();
        picker = Robolectric.buildActivity(SelectMoreProvinceCityListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        picker.findViewById(R.id.rb_province).performClick();
        // After rb_province is tapped, fragment 1 is the provinces page.
        View provinces = picker.getSupportFragmentManager().getFragments().get(1).getView();
        tapRow(provinces.findViewById(R.id.gv_sortview), "河南省"); // beside the located 山东省
        provinces.findViewById(R.id.btn_city_selected).performClick();
        awaitIds(list, 1, 2, 6, 7, 11);
        assertEquals("山东省等", ((TextView) tab.getView().findViewById(R.id.city_title)).getText().toString());

        tab.getView().findViewById(R.id.ll_city_title).performClick();
        picker = Robolectric.buildActivity(SelectMoreProvinceCityListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        picker.findViewById(R.id.rb_province).performClick();
        // Finds the provinces page by its status argument "1" instead of by index, so the fragment
        // order does not matter here.
        View country = picker.getSupportFragmentManager().getFragments().stream()
                .filter(page -> "1".equals(page.getArguments().getString("status"))).findFirst().get().getView(); // the provinces page
        tapRow(country.findViewById(R.id.gv_sortview), "全国");
        country.findViewById(R.id.btn_city_selected).performClick();
        // 全国 lifts the place condition, giving the first page of ten trucks.
        awaitIds(list, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
    }

    @Test
    public void cityPickerOpenedBeforeTheCityListIsKeptStillHandsAHotCityOn() {
        openBuyTab();
        tab.getView().findViewById(R.id.ll_city_title).performClick();
        // The intent is taken before the cache is cleared, so the picker starts as it would before
        // the city list has been stored.
        Intent start = shadowOf(main).getNextStartedActivity();
        sharedUtils.setCache(""); // as on a first start whose conditions have not come yet
        SelectMoreProvinceCityListActivity picker = Robolectric.buildActivity(SelectMoreProvinceCityListActivity.class, start).setup().get();
        View cities = picker.getSupportFragmentManager().getFragments().get(0).getView();
        tapRow(cities.findViewById(R.id.gv_sortview), "石家庄");
        cities.findViewById(R.id.btn_city_selected).performClick();
        // Gives the same three trucks as with a full cache, so handing on a hot city does not
        // depend on the cache.
        awaitIds(list, 1, 3, 6);
    }

    @Test
    public void oneCityPickersListTheCoveredCitiesFromTheStandInOrTheCachedOnesAndReturnTheChoice() {
        sharedUtils.setCache(SystemUtils.readAssetsTxt(RuntimeEnvironment.getApplication()));
        // as the free-inspection form starts it
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BuyCarsSortCityListActivity.class).putExtra("key", "coveredCity");
        BuyCarsSortCityListActivity covered = Robolectric.buildActivity(BuyCarsSortCityListActivity.class, start).setup().get();
        ListView rows = covered.findViewById(R.id.listview_province);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4); // 济南, 济宁, 石家庄, 郑州
        rows.performItemClick(null, 3, 0);
        // The picker hands its choice back in the result intent as a SortModel under entity.
        SortModel chosen = (SortModel) shadowOf(covered).getResultIntent().getSerializableExtra("entity");
        assertEquals("郑州", chosen.getName());
        // 152 is also the id 郑州 comes back with in the region picker test.
        assertEquals(152, chosen.getId());

        // as the home tab starts it: the cached cities
        SelectMoreCityListActivity home = Robolectric.buildActivity(SelectMoreCityListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectMoreCityListActivity.class).putExtra("isHome", true).putExtra("key", "cityKey")).setup().get();
        tapRow(home.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.gv_sortview), "沧州");
        chosen = (SortModel) shadowOf(home).getResultIntent().getSerializableExtra("entity");
        assertEquals(11, chosen.getId());
        // A single tap on a city is enough to finish the picker.
        assertTrue(home.isFinishing());
    }

    @Test
    public void brandPickerListsTheTypesBrandsAndReturnsABrandSeriesOrATypedBrand() {
        // as the purchase-intention form starts it once 自卸车 is chosen
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BrandSortCityListActivity.class)
                .putExtra("selling", true).putExtra("carTypeId", "13");
        BrandSortCityListActivity picker = Robolectric.buildActivity(BrandSortCityListActivity.class, start).setup().get();
        ListView brands = picker.findViewById(R.id.listview_province);
        await(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 3); // the hot header, 中国重汽, #其他品牌
        assertEquals("中国重汽", ((SortModel) brands.getAdapter().getItem(1)).getName());
        // Row 1 is the brand. Its series fill listview_city, and series row 1 is chosen.
        brands.performItemClick(null, 1, 0);
        ListView series = picker.findViewById(R.id.listview_city);
        series.performItemClick(null, 1, 0);
        Intent chosen = shadowOf(picker).getResultIntent();
        // The result joins four fields with commas, and brandid repeats the last one, 302.
        assertEquals("3,中国重汽,汕德卡,302", chosen.getStringExtra("brand"));
        assertEquals("302", chosen.getStringExtra("brandid"));

        // Builds a fresh picker from the same intent.
        picker = Robolectric.buildActivity(BrandSortCityListActivity.class, start).setup().get();
        ListView again = picker.findViewById(R.id.listview_province);
        await(() -> again.getAdapter() != null && again.getAdapter().getCount() == 3);
        // Row 2 is the other-brands row, which asks for a name in an AlertDialog.
        again.performItemClick(null, 2, 0);
        AlertDialog other = (AlertDialog) ShadowDialog.getLatestDialog();
        first(other.getWindow().getDecorView(), EditText.class).setText("华菱");
        other.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A separate variable for the lambda, since picker is reassigned and so cannot be
        // captured.
        BrandSortCityListActivity typed = picker;
        await(() -> shadowOf(typed).getResultIntent() != null);
        chosen = shadowOf(picker).getResultIntent();
        assertEquals("其他品牌 华菱", chosen.getStringExtra("brandName"));
        // The typed brand comes back with id 99 and otherBrand set.
        assertEquals(99, chosen.getIntExtra("brandid", 0));
        assertTrue(chosen.getBooleanExtra("otherBrand", false));
    }

    @Test
    public void regionPickerReturnsProvinceCityAndTheDistrictWhereTheCallerAsks() {
        sharedUtils.setCache(SystemUtils.readAssetsTxt(RuntimeEnvironment.getApplication()));
        // as the prize form asks for it, with districts
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SortCityListActivity.class).putExtra("IsShowCountryHeadView", "1");
        SortCityListActivity picker = Robolectric.buildActivity(SortCityListActivity.class, start).setup().get();
        ListView rows = picker.findViewById(R.id.listview_province);
        // Positions count from the top of whichever list the picker shows at that moment: province
        // row 4, then city row 0.
        rows.performItemClick(null, 4, 0); // 山东省
        rows.performItemClick(null, 0, 0); // 济南
        // The same ListView now holds the city's three districts.
        await(() -> rows.getAdapter().getCount() == 3); // its districts from the stand-in
        rows.performItemClick(null, 1, 0);
        Intent chosen = shadowOf(picker).getResultIntent();
        assertEquals("山东省 济南 市中区", chosen.getStringExtra("provinceCity"));
        // Province, city and district ids come back as separate int extras.
        assertEquals(15, chosen.getIntExtra("provinceId", 0));
        assertEquals(140, chosen.getIntExtra("cityId", 0));
        assertEquals(1402, chosen.getIntExtra("countryId", 0));
        SortCityListActivity noDistricts = Robolectric.buildActivity(SortCityListActivity.class, start).setup().get();
        ListView places = noDistricts.findViewById(R.id.listview_province);
        places.performItemClick(null, 3, 0); // 江西省
        places.performItemClick(null, 0, 0); // 南昌, no districts on the stand-in
        // A city with no districts ends the picker at once, with the province and city text and
        // the city id.
        await(noDistricts::isFinishing);
        assertEquals("江西省 南昌 130", shadowOf(noDistricts).getResultIntent().getStringExtra("provinceCity") + " "
                + shadowOf(noDistricts).getResultIntent().getIntExtra("cityId", 0));

        // as the ask-to-buy form starts it: province and city
        picker = Robolectric.buildActivity(SortCityListActivity.class).setup().get();
        ListView two = picker.findViewById(R.id.listview_province);
        two.performItemClick(null, 5, 0); // 河南省
        two.performItemClick(null, 0, 0); // 郑州
        chosen = shadowOf(picker).getResultIntent();
        assertEquals("河南省 郑州", chosen.getStringExtra("provinceCity"));
        assertEquals(152, chosen.getIntExtra("cityId", 0));
        // Reading with a default of -1 still gives 0, so the extra is present and set to 0 when no
        // district was chosen.
        assertEquals(0, chosen.getIntExtra("countryId", -1));
    }

    @Test
    public void valuationPickerReturnsBrandSeriesAndTheChosenConfiguration() throws Exception {
        // the valuation form hands over the brands of the chosen type as the valuation data lists them
        JSONObject config = new JSONObject().put("driveName", "6 × 4").put("price", "38").put("emissionName", "国五")
                .put("oilTypeName", "柴油").put("power", "460").put("boxLen", "").put("volume", "");
        // Two brands are handed over: 东风 with no series, and 解放 with series J6P. J6P has two
        // configurations that differ only in power, 420 first and 460 second.
        String brands = new JSONArray().put(new JSONObject().put("name", "东风").put("seriesList", new JSONArray()))
                .put(new JSONObject().put("name", "解放").put("seriesList", new JSONArray().put(new JSONObject().put("name", "J6P")
                        .put("details", new JSONArray().put(new JSONObject(config.toString()).put("power", "420")).put(config))))).toString();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EvaluationBrandSortCityListActivity.class)
                .putExtra("carTypeId", "4").putExtra("brands", brands);
        EvaluationBrandSortCityListActivity picker = Robolectric.buildActivity(EvaluationBrandSortCityListActivity.class, start).setup().get();
        ListView rows = picker.findViewById(R.id.listview_province);
        // The same ListView steps through brand, series and configuration: brand row 1 is 解放, then
        // series row 0 is J6P.
        rows.performItemClick(null, 1, 0);
        rows.performItemClick(null, 0, 0);
        // The row label is made from the power with 马力, then the drive, emission and oil type.
        assertEquals("460马力 6 × 4 国五 柴油", rows.getAdapter().getItem(1));
        rows.performItemClick(null, 1, 0);
        Intent chosen = shadowOf(picker).getResultIntent();
        assertEquals("解放", chosen.getStringExtra("brand"));
        assertEquals("J6P", chosen.getStringExtra("series"));
        // The chosen configuration comes back as its JSON text, so it must equal config's text
        // exactly, key order included.
        assertEquals(config.toString(), chosen.getStringExtra("details"));
    }

    private static CarDetailsActivity openDetails(int id) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CarDetailsActivity.class).putExtra("id", id);
        CarDetailsActivity details = Robolectric.buildActivity(CarDetailsActivity.class, start).setup().get();
        // det_title stays empty until the truck's reply fills it.
        await(() -> !text(details, R.id.det_title).isEmpty());
        return details;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowPhotosParametersReportAndShopAndStoreTheLook() {
        logIn(1, "13800000001");
        // Read before opening, so the count after the visit can be compared with it plus one.
        int views = server.find("trucks", 3).optInt("viewcount");
        CarDetailsActivity details = openDetails(3);
        assertEquals("中国重汽 豪沃 自卸车 380马力 8×4 国六", text(details, R.id.det_title));
        assertEquals("18.5万", text(details, R.id.tv_money));
        assertEquals("（3张）", text(details, R.id.tv_piclist_count));
        assertEquals("信息编号：WN000003", text(details, R.id.tv_det_mak));
        Adapter params = ((AdapterView<?>) details.findViewById(R.id.details_info_list)).getAdapter();
        // There are eleven parameter rows, and row 6 holds the power in 匹.
        assertEquals(11, params.getCount());
        assertEquals("380匹", ((CarInfoEntity) params.getItem(6)).value);
        assertEquals("蜗牛认证店", text(details, R.id.tv_shopname));
        details.findViewById(R.id.tv_shopname).performClick();
        Intent shop = shadowOf(details).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
        // The shop id travels as a String extra.
        assertEquals("101", shop.getStringExtra("id"));
        details.findViewById(R.id.lin_rz_show).performClick();
        // The report preview starts only after a reply, so the test waits for it.
        await(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent report = shadowOf(details).getNextStartedActivity();
        assertEquals(PicPreviewActivity.class.getName(), report.getComponent().getClassName());
        // The preview receives the truck's reportImgs array; entry 1 is compared.
        assertEquals(server.find("trucks", 3).optJSONArray("reportImgs").optString(1), report.getStringArrayListExtra("image").get(1));
        await(() -> server.find("trucks", 3).optInt("viewcount") == views + 1);
        // Exactly one scans row exists for this user and truck, so the visit is stored once.
        assertEquals(1, server.table("scans").stream().filter(v -> v.optInt("userId") == 1 && v.optInt("truckId") == 3).count());

        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), CarDetailsActivity.class).putExtra("id", 404);
        Robolectric.buildActivity(CarDetailsActivity.class, unknown).setup();
        // The unknown id 404 shows this toast instead of details.
        await(() -> "该车辆不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static int icon(Activity screen, int id) {
        // Compares drawables by the resource id they were created from, which the shadow records.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static boolean favourite(int userId, int truckId) {
        // True when the server holds a favourites row for this user and truck; removing the
        // favourite must delete it.
        return server.table("favourites").stream().anyMatch(f -> f.optInt("userId") == userId && f.optInt("truckId") == truckId);
    }

    @Test
    public void favouriteIsSavedAndRemovedAfterLogin() {
        CarDetailsActivity details = openDetails(2);
        touch(details, "收藏");
        // No one is logged in yet, so the tap leads to the login screen.
        assertEquals(FastLoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        logIn(1, "13800000001");
        // A new screen is opened after logging in, because the first one still holds the guest
        // state.
        CarDetailsActivity saving = openDetails(2);
        touch(saving, "收藏");
        await(() -> icon(saving, R.id.iv_collect) == R.drawable.details_collect_yes);
        assertTrue(favourite(1, 2));
        CarDetailsActivity removing = openDetails(2);
        // On reopening, the icon already shows the saved favourite.
        assertEquals(R.drawable.details_collect_yes, icon(removing, R.id.iv_collect));
        touch(removing, "收藏");
        await(() -> icon(removing, R.id.iv_collect) == R.drawable.details_collect_no);
        assertFalse(favourite(1, 2));
    }

    @Test
    public void callTheSellerAndSendHelpToCertifyWithTheConfirmedNumber() {
        logIn(1, "13800000001");
        CarDetailsActivity details = openDetails(4);
        details.findViewById(R.id.bt_service).performClick();
        // The call button asks for confirmation before dialling.
        awaitDialog("确定");
        tapInDialog("确定");
        Intent dial = shadowOf(details).getNextStartedActivity();
        // The dial intent's data is tel: followed by the truck's contacttel.
        assertEquals("tel:" + server.find("trucks", 4).optString("contacttel"), dial.getDataString());
        details.findViewById(R.id.bt_help).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof HelpAttestationDialog);
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText tel = first(help.getWindow().getDecorView(), EditText.class);
        assertEquals("13800000001", tel.getText().toString());
        tel.setText("1390000");
        help.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The short number is refused as soon as the main looper idles, without waiting for any
        // reply.
        ShadowLooper.idleMainLooper();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        tel.setText("13900000009");
        help.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "提交成功，我们会尽快与您联系".equals(ShadowToast.getTextOfLatestToast()));
        // The newest helpRequests row is the last one in the table.
        JSONObject request = server.table("helpRequests").get(server.table("helpRequests").size() - 1);
        assertEquals(4, request.optInt("truckId"));
        assertEquals("13900000009", request.optString("tel"));
    }

    @Test
    public void shareSendsTheTrucksPageOrTheMiniProgramPath() {
        logIn(1, "13800000001");
        CarDetailsActivity details = openDetails(5);
        details.findViewById(R.id.iv_share).performClick();
        ((AdapterView<?>) popup().getContentView().findViewById(R.id.popupwindow_share_gridView)).performItemClick(null, 1, 0);
        ShareAction moments = ShareAction.SHARED.get(ShareAction.SHARED.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, moments.platform);
        // The page URL carries the truck id and the sharing user's id.
        assertEquals(HttpUrls.DetailShare + "?id=5&customerId=1", moments.media.url);
        details.findViewById(R.id.iv_share).performClick();
        ((AdapterView<?>) popup().getContentView().findViewById(R.id.popupwindow_share_gridView)).performItemClick(null, 0, 0);
        UMMin mini = (UMMin) ShareAction.SHARED.get(ShareAction.SHARED.size() - 1).media;
        assertEquals("/pages/truckDetail/truckDetail?id=5", mini.path);
    }

    @Test
    public void priceDropAlertRefusesPricesNotBelowTheCurrentOneThenIsSetAndCancelled() {
        logIn(1, "13800000001");
        CarDetailsActivity details = openDetails(1);
        assertEquals("降价提醒", text(details, R.id.tv_reduce_remind));
        details.findViewById(R.id.tv_reduce_remind).performClick();
        Intent start = shadowOf(details).getNextStartedActivityForResult().intent;
        CarDetailsReduceRemindActivity alert = Robolectric.buildActivity(CarDetailsReduceRemindActivity.class, start).setup().get();
        // Each pair is a typed price and the toast it must produce.
        String[][] cases = {{"35", "您输入的价格需小于当前价格"}, {"120", "请输入期望价格"}}; // 120 is past the field's 99.99
        for (String[] c : cases) {
            type(alert, R.id.et_expected_price, c[0]);
            alert.findViewById(R.id.btn_commit).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // 35 was refused and 30 passes, so truck 1's current price is above 30 and at most 35.
        type(alert, R.id.et_expected_price, "30");
        alert.findViewById(R.id.btn_commit).performClick();
        await(alert::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(alert).getResultCode());
        assertEquals("30", server.table("priceAlerts").get(server.table("priceAlerts").size() - 1).optString("price"));
        // Robolectric does not link the two activities, so the alert's OK is handed back by hand;
        // the label then changes.
        shadowOf(details).receiveResult(start, Activity.RESULT_OK, null);
        assertEquals("已设置", text(details, R.id.tv_reduce_remind));

        CarDetailsActivity again = openDetails(1);
        assertEquals("已设置", text(again, R.id.tv_reduce_remind));
        again.findViewById(R.id.tv_reduce_remind).performClick();
        // Tapping an alert that is already set asks whether to cancel it, and confirming deletes
        // it on the server.
        tapInDialog("确定");
        await(() -> "降价提醒".equals(text(again, R.id.tv_reduce_remind)));
        assertFalse(server.table("priceAlerts").stream().anyMatch(a -> a.optInt("userId") == 1 && a.optInt("truckId") == 1));
    }

    @Test
    public void downPaymentPlanLeadsToALoanApplicationThatIsCheckedAndStored() {
        logIn(1, "13800000001");
        CarDetailsActivity details = openDetails(1);
        details.findViewById(R.id.iv_down_payment).performClick();
        DownPaymentActivity plan = Robolectric.buildActivity(DownPaymentActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        assertEquals("首付9.8万", text(plan, R.id.tv_pay_price));
        assertEquals("月供6306元", text(plan, R.id.tv_apr));
        assertEquals("32.5万", text(plan, R.id.tv_total_price));
        plan.findViewById(R.id.btn_commit).performClick();
        ApplyLoanActivity loan = Robolectric.buildActivity(ApplyLoanActivity.class, shadowOf(plan).getNextStartedActivity()).setup().get();
        String phone = "13900000011";
        type(loan, R.id.et_name, "王五");
        type(loan, R.id.et_mobile, phone);
        loan.findViewById(R.id.tv_captcha).performClick();
        // smsCode gives the code that the captcha tap sent to this phone.
        String code = smsCode(phone);
        type(loan, R.id.et_id_card_no, "110105194912310021");
        type(loan, R.id.et_captcha, code);
        loan.findViewById(R.id.bt_commit).performClick();
        // This ID number differs from the later one only in its last character. The refusal shows
        // without waiting for a reply.
        assertEquals("您的身份证信息输入错误，请重新输入！", ShadowToast.getTextOfLatestToast());
        type(loan, R.id.et_id_card_no, "11010519491231002X");
        // Changes only the first digit, to 0 if it was 9 and to 9 otherwise, so the code is wrong
        // but the same length: 4821 becomes 9821 and 9301 becomes 0301.
        type(loan, R.id.et_captcha, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        loan.findViewById(R.id.bt_commit).performClick();
        // The wrong code is reported only after a reply, so the test waits.
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(loan, R.id.et_captcha, code);
        loan.findViewById(R.id.bt_commit).performClick();
        await(() -> server.table("loans").stream().anyMatch(l -> l.optString("mobile").equals(phone)));
        JSONObject stored = server.table("loans").get(server.table("loans").size() - 1);
        // infoId is the truck's information number, WN000001 for truck 1.
        assertEquals("WN000001", stored.optString("infoId"));
        assertEquals("11010519491231002X", stored.optString("idCard"));
    }

    @Test
    public void emissionRowLeadsToTheChosenCitysRelocationRules() {
        CarDetailsActivity details = openDetails(1);
        ((AdapterView<?>) details.findViewById(R.id.details_info_list)).performItemClick(null, 7, 0); // 排放标准
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_query).performClick();
        LimitMoveQueryActivity query = Robolectric.buildActivity(LimitMoveQueryActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        // A one-element array, so the lambda can store what it finds.
        Intent[] started = new Intent[1]; // the picker's, whatever else was started before it
        await(() -> {
            query.findViewById(R.id.rl_city).performClick();
            // Takes recorded for-result starts until the city picker's appears, dropping any other
            // intents. An empty queue ends the loop, so the next poll taps rl_city again.
            for (ShadowActivity.IntentForResult next; started[0] == null && (next = shadowOf(query).getNextStartedActivityForResult()) != null; ) {
                started[0] = new ComponentName(query, LimitMoveSortCityListActivity.class).equals(next.intent.getComponent()) ? next.intent : null;
            }
            return started[0] != null;
        });
        Intent pick = started[0];
        LimitMoveSortCityListActivity cities = Robolectric.buildActivity(LimitMoveSortCityListActivity.class, pick).setup().get();
        ((AdapterView<?>) cities.findViewById(R.id.listview_province)).performItemClick(null, 1, 0); // 北京, 济南, 郑州
        // The picker's result intent is delivered to the query screen by hand.
        shadowOf(query).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertEquals("济南", text(query, R.id.tv_city));
        query.findViewById(R.id.btn_query).performClick();
        // 140 is 济南's city id, the key of the moveRules row whose text must be shown.
        assertEquals(server.find("moveRules", 140).optString("emssiondetail"), text(query, R.id.tv_result));
    }

    @Test
    public void purchaseIntentionNeedsTypeAndPhoneThenIsStored() {
        sharedUtils.setCache(SystemUtils.readAssetsTxt(RuntimeEnvironment.getApplication()));
        AddIntentCarActivity form = open(AddIntentCarActivity.class);
        // The first check: no truck type has been chosen yet.
        form.findViewById(R.id.btn_commit).performClick();
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.rl_cartype).performClick();
        // The type result comes back with code 400 rather than RESULT_OK.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, 400,
                new Intent().putExtra("carTypeId", "4").putExtra("carTypeName", "牵引车"));
        ListView brands = form.findViewById(R.id.lv_brand);
        // The add-brand button lives in the brand list's first row, which is built here from the
        // adapter.
        brands.getAdapter().getView(0, null, brands).findViewById(R.id.tv_addbrand).performClick();
        Intent brand = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals("4", brand.getStringExtra("carTypeId"));
        // The brand string's first and last fields become the stored brandIds, 1 and 101 joined as
        // 1|101.
        shadowOf(form).receiveResult(brand, Activity.RESULT_OK, new Intent().putExtra("brand", "1,解放,J6P,101").putExtra("tag", 1));
        type(form, R.id.et_carbudget, "30");
        type(form, R.id.et_contact, "王先生");
        form.findViewById(R.id.btn_commit).performClick();
        // Budget and contact are filled in, so the missing phone is what gets refused.
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_contacttel, "13900000012");
        form.findViewById(R.id.btn_commit).performClick();
        await(() -> server.table("intentions").stream().anyMatch(n -> n.optString("contactTel").equals("13900000012")));
        JSONObject stored = server.table("intentions").get(server.table("intentions").size() - 1);
        assertEquals("4", stored.optString("typeId"));
        assertEquals("1|101", stored.optString("brandIds"));
        assertEquals("30", stored.optString("budget"));
    }

    /** The trucks a tab of the compare screen lists; the tick of row i toggles truck i in the comparison. */
    private static ListView compareTab(CompareCarActivity compare, int tab) {
        // The fragment index is the tab: 0 for history and 1 for favourites, as the compare test
        // uses them.
        View page = compare.getSupportFragmentManager().getFragments().get(tab).getView();
        return ((PullToRefreshListView) page.findViewById(R.id.ptr_list_myrelease)).getRefreshableView();
    }

    private static void tick(ListView rows, int id) {
        // Builds the matching row's view from the adapter and taps its check box; if no row has
        // the id, AssertionError is thrown.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            if (row instanceof CollectListEntity && ((CollectListEntity) row).getId() == id) {
                rows.getAdapter().getView(i, null, rows).findViewById(R.id.checkBox_mycollect_delete).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + id);
    }

    private static List<Integer> rowIds(ListView rows) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) instanceof CollectListEntity) {
                ids.add(((CollectListEntity) rows.getAdapter().getItem(i)).getId());
            }
        }
        return ids;
    }

    @Test
    public void compareTwoTrucksFromHistoryOrFavouritesShowsEveryGroupAndTheDifferences() {
        // User 3's history lists trucks 1, 5 and 4, and the favourites list 11 and 9.
        logIn(3, "13800000003");
        CarDetailsActivity details = openDetails(1);
        // Truck 1 enters the comparison from its details page.
        details.findViewById(R.id.iv_add_compare).performClick();
        CompareCarActivity compare = Robolectric.buildActivity(CompareCarActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        ListView history = compareTab(compare, 0), favourites = compareTab(compare, 1);
        await(() -> rowIds(history).equals(Arrays.asList(1, 5, 4)) && rowIds(favourites).equals(Arrays.asList(11, 9)));
        // Ticking truck 5 fills the second slot.
        tick(history, 5);
        compare.findViewById(R.id.btn_compare).performClick();
        await(() -> shadowOf(compare).peekNextStartedActivity() != null);
        CompareCarDetailsActivity result = Robolectric.buildActivity(CompareCarDetailsActivity.class, shadowOf(compare).getNextStartedActivity()).setup().get();
        assertEquals("欧曼 EST 牵引车 560马力 6×4 国六", text(result, R.id.tv_title_right));
        RecyclerView rows = result.findViewById(R.id.rl_bottom);
        // Before bt_open, all rows of three groups show; after it, only the 7 rows that differ
        // remain.
        assertEquals(11, rows.getAdapter().getItemCount()); // three groups
        result.findViewById(R.id.bt_open).performClick();
        assertEquals(7, rows.getAdapter().getItemCount()); // only the rows that differ

        // Removes the second truck, so favourite 9 can take its slot.
        compare.findViewById(R.id.iv_delcar2).performClick();
        tick(favourites, 9);
        compare.findViewById(R.id.btn_compare).performClick();
        await(() -> shadowOf(compare).peekNextStartedActivity() != null);
        result = Robolectric.buildActivity(CompareCarDetailsActivity.class, shadowOf(compare).getNextStartedActivity()).setup().get();
        assertEquals("陕汽 德龙F3000 牵引车 430马力 6×4 国五", text(result, R.id.tv_title_right));
    }

    @Test
    public void myPublishedTruckShowsItsAppraiserTakesANewPriceAndIsMarkedSold() throws Exception {
        logIn(3, "13800000003");
        // Keeps the index and a JSON copy, so the finally can put truck 6 back as it was.
        int at = server.table("trucks").indexOf(server.find("trucks", 6));
        JSONObject saved = new JSONObject(server.find("trucks", 6).toString());
        try {
            // as my listings open it
            Intent start = new Intent(RuntimeEnvironment.getApplication(), MyPublishCarDetailsActivity.class).putExtra("id", 6);
            MyPublishCarDetailsActivity mine = Robolectric.buildActivity(MyPublishCarDetailsActivity.class, start).setup().get();
            await(() -> !text(mine, R.id.det_title).isEmpty());
            assertEquals("解放 J7 冷藏车 500马力 4×2 国六", text(mine, R.id.det_title));
            assertEquals("52.0万", text(mine, R.id.tv_money));
            mine.findViewById(R.id.pginfo).performClick();
            AppraiserInfoActivity appraiser = Robolectric.buildActivity(AppraiserInfoActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
            assertEquals("张师傅", text(appraiser, R.id.name));
            assertEquals("326辆", text(appraiser, R.id.count));

            mine.findViewById(R.id.tv_updata_price).performClick();
            Dialog price = ShadowDialog.getLatestDialog();
            // Idles so the dialog gets laid out and its width is known.
            ShadowLooper.idleMainLooper();
            assertTrue(price.findViewById(R.id.price).getWidth() > 0); // wide enough for a finger
            ((EditText) price.findViewById(R.id.price)).setText("50.5");
            // 52.0 − 50.5 = 1.5 万, shown as 15000 元 and stored as -15000.
            assertEquals("降价15000元", ((TextView) price.findViewById(R.id.upmoney)).getText().toString());
            touch(price.getWindow().getDecorView(), "确定");
            await(() -> "50.5万".equals(text(mine, R.id.tv_money)));
            assertEquals("-15000", server.find("trucks", 6).optString("pricesmyb"));

            mine.findViewById(R.id.ll_sold).performClick();
            Dialog sold = ShadowDialog.getLatestDialog();
            ((EditText) sold.findViewById(R.id.et_sell_car_price)).setText("50");
            touch(sold.getWindow().getDecorView(), "确定");
            await(() -> "已售".equals(text(mine, R.id.tv_sale)));
            assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_sale).getVisibility());
            // carstatus 3 is stored for a sold truck.
            assertEquals("3", server.find("trucks", 6).optString("carstatus"));

            mine.findViewById(R.id.bt_help).performClick(); // 我要认证
            await(() -> ShadowDialog.getLatestDialog() instanceof HelpAttestationDialog);
            AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("13800000003", first(help.getWindow().getDecorView(), EditText.class).getText().toString());
            help.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            await(() -> "提交成功，我们会尽快与您联系".equals(ShadowToast.getTextOfLatestToast()));
            JSONObject request = server.table("helpRequests").get(server.table("helpRequests").size() - 1);
            assertEquals(6, request.optInt("truckId"));
            assertEquals("13800000003", request.optString("tel"));
        } finally {
            server.table("trucks").set(at, saved);
        }
    }

    @Test
    public void auctionTruckFromALinkShowsItsAuctionAndBidGoesThroughTheMissingStepsToTheOffer() throws Exception {
        logIn(1, "13800000001");
        JSONObject user = server.users.get(1);
        // The copy is taken through JSON text, so the puts below change only user.
        JSONObject saved = new JSONObject(user.toString());
        try {
            // as a link (GarouterUtils) or the login screen starts it: the truck and auction ids only
            Intent start = new Intent(RuntimeEnvironment.getApplication(), BiddingCarDetailsActivity.class).putExtra("id", "101").putExtra("bid", "711");
            BiddingCarDetailsActivity bidding = Robolectric.buildActivity(BiddingCarDetailsActivity.class, start).setup().get();
            await(() -> !text(bidding, R.id.det_title).isEmpty());
            assertEquals("解放 J6P 牵引车 550马力 6×4 国六", text(bidding, R.id.det_title));
            assertEquals("开始时间：2020-01-01 09:00:00", text(bidding, R.id.tv_start_time));
            assertEquals(View.VISIBLE, bidding.findViewById(R.id.ll_left).getVisibility());
            // Each row holds a user field to set, its value, and the screen the bid button must
            // open while that field is missing. The last row has nothing missing and reaches the
            // offer screen.
            Object[][] steps = {{"realName", "王大力", CertificationActivity.class}, {"isSignAgreement", "1", BiddingRuleActivity.class},
                    {"deposit", 5000, EarnestMoneyPayActivity.class}, {null, null, WillOfferActivity.class}};
            for (Object[] step : steps) {
                bidding.findViewById(R.id.ll_left).performClick();
                await(() -> shadowOf(bidding).peekNextStartedActivity() != null);
                Intent next = shadowOf(bidding).getNextStartedActivity();
                assertEquals(((Class<?>) step[2]).getName(), next.getComponent().getClassName());
                assertEquals("711", next.getStringExtra("id"));
                if (step[0] != null) {
                    // Filling the field sends the next tap on to the following step.
                    user.put((String) step[0], step[1]); // as that screen would store it
                } else {
                    // The offer screen receives 20 as the current highest price.
                    assertEquals("20", next.getStringExtra("currentMaxPrice"));
                }
            }

            // an auction still to come: follow it
            start = new Intent(RuntimeEnvironment.getApplication(), BiddingCarDetailsActivity.class).putExtra("id", "103").putExtra("bid", "712");
            BiddingCarDetailsActivity coming = Robolectric.buildActivity(BiddingCarDetailsActivity.class, start).setup().get();
            // An auction still to come offers following instead of bidding.
            await(() -> "关注".equals(text(coming, R.id.tv_right)));
            coming.findViewById(R.id.ll_right).performClick();
            tapInDialog("OK");
            await(() -> "已关注".equals(text(coming, R.id.tv_right)));
            assertTrue(server.table("auctionAttentions").stream().anyMatch(a -> a.optInt("userId") == 1 && a.optString("auctionId").equals("712")));
        } finally {
            // Puts the saved user back even if a step fails.
            server.users.put(1, saved);
        }
    }

    /** The first view of this type under root. */
    private static <T extends View> T first(View root, Class<T> type) {
        // Depth-first, parent before children: root itself is returned if it matches, then each
        // child subtree in order, and null when nothing matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // The instanceof check in the loop condition stops at once for views that are not groups.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row of the list or grid that shows this text, as a finger on the shown row would. */
    private static void tapRow(AdapterView<?> rows, String text) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Builds each row with no convertView, so rows that are off screen or not yet laid out
            // are searched too.
            View row = rows.getAdapter().getView(i, null, rows);
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText matches text that contains the string, ignoring case, so a longer
            // label holding it also counts.
            row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                found.get(0).performClick();
                return;
            }
        }
        // No row with the text fails the test.
        throw new AssertionError("no row " + text);
    }

    private static void tapText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // With no match, get(0) throws IndexOutOfBoundsException.
        found.get(0).performClick();
    }
}
