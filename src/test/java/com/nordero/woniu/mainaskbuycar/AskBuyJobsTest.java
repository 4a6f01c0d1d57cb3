/*
 * Covers the truck-type picker, the ask-to-buy list, form and matching screens, and the other
 * buy-side pickers and screens, mostly by opening an activity, acting on its views and reading the
 * intents or results it produces. Helpers open activities with full lifecycle, build and tap
 * adapter rows without layout, and count server rows, so assertions can be checked against the
 * seeded tables. Screens that read cached condition data need condition() to run first, and tab()
 * relies on the static pager of MainPageActivity.
 */
package com.nordero.woniu.mainaskbuycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordero.woniu.R;
import com.nordero.woniu.StartApp;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.activity.MainPageActivity;
import com.nordero.woniu.adapter.MyFragmentAdapter;
import com.nordero.woniu.entity.AppRaiserEntity;
import com.nordero.woniu.entity.CarListEntity;
import com.nordero.woniu.mainbuycars.AppRaiserListActivity;
import com.nordero.woniu.mainbuycars.BrandSortListMultiSelectActivity;
import com.nordero.woniu.mainbuycars.CarDetailsActivity;
import com.nordero.woniu.mainbuycars.CarDetailsRuleActivity;
import com.nordero.woniu.mainbuycars.OutFromsChildActivity;
import com.nordero.woniu.mainbuycars.ReportListActivity;
import com.nordero.woniu.mainbuycars.SelectCarTypeActivity;
import com.nordero.woniu.mainbuycars.UserComplaintActivity;
import com.nordero.woniu.mainmy.MyCenterTest;
import com.nordero.woniu.mainsellingcars.OwnSellCarActivity;
import com.nordero.woniu.shop.CarGeneralizeActivity;
import com.nordero.woniu.shop.SelectorRefreshEntity;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.ConditionUtils;
import com.nordero.woniu.utils.EventMsgUtils;
import com.nordero.woniu.utils.VerifyCode;
import com.nordero.woniu.utils.sharedUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import quavevio.CropImageUIActy;
import quavevio.ImageActy;
import sortlistview.AskBuyCarsSortCityListActivity;
import sortlistview.SelectMoreBrandActivity;
import sortlistview.SelectMoreBrandListActivity;
import sortlistview.SelectMoreCityListActivity;
import sortlistview.SelectShopCityListActivity;
import sortlistview.SortCityListActivity;
import sortlistview.SortModel;

/** B18-B33: truck types, ask-to-buy, the buy side's pickers and its other screens. */
public class AskBuyJobsTest extends MyCenterTest {

    /** The condition data start-up caches (cities, brands, types), fetched as the app does. */
    private static void condition() {
        // Fetches the condition data (cities, brands, types) the way start-up does and waits until
        // the cache is non-empty; tests whose forms read that cache call it first.
        ConditionUtils.getConditionData(null);
        await(() -> !sharedUtils.getCache().isEmpty());
    }

    /** The main screen on the page of this bottom button. */
    private static Fragment tab(int button) {
        // Opens the main screen, taps the bottom button and settles, then returns the adapter's
        // fragment for the pager's current index; this relies on MainPageActivity's static
        // mViewPager.
        MainPageActivity main = (MainPageActivity) StartApp.open(new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class));
        main.findViewById(button).performClick();
        StartApp.settle();
        return ((MyFragmentAdapter) MainPageActivity.mViewPager.getAdapter()).getItem(MainPageActivity.mViewPager.getCurrentItem());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Sets the class on the given intent itself, so extras the caller added are kept, and runs
        // the full lifecycle through setup.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static void tapPosition(AdapterView<?> list, int position) {
        // Builds the row view from the adapter with no convertView and fires the item click with
        // the adapter's id, so item listeners run without layout; position is the adapter
        // position, headers included.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** Taps the row of a city or brand list that shows this name. */
    private static void tapName(ListView list, String name) {
        // Only SortModel items can match, so letter rows and other items are skipped; if no row
        // has the name, an AssertionError carrying the name fails the test.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SortModel && name.equals(((SortModel) item).getName())) {
                tapPosition(list, i);
                return;
            }
        }
        throw new AssertionError(name);
    }

    /** Taps the cell showing this name in a letter-grouped list whose groups each hold one grid or list of cells. */
    private static void tapCell(ExpandableListView list, String name) {
        // Each group is expected to hold its cells in child 0 under gv_sortview; the title view of
        // a freshly built cell is clicked, because the tap handling is on the title.
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        for (int g = 0; g < groups.getGroupCount(); g++) {
            AdapterView<?> cells = groups.getChildView(g, 0, true, null, list).findViewById(R.id.gv_sortview);
            for (int i = 0; i < cells.getAdapter().getCount(); i++) {
                if (name.equals(((SortModel) cells.getAdapter().getItem(i)).getName())) {
                    cells.getAdapter().getView(i, null, cells).findViewById(R.id.title).performClick();
                    return;
                }
            }
        }
        throw new AssertionError(name);
    }

    /** A cell of a recycler view, bound as the view binds it. */
    @SuppressWarnings("unchecked")
    private static View cell(RecyclerView list, int position) {
        // Creates and binds a holder outside layout, so cells beyond the visible area can be read;
        // each call builds a new view bound to that position.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder cell = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(cell, position);
        return cell.itemView;
    }

    /** The texts of the view with this id in each cell of a recycler view. */
    private static List<String> cells(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) cell(list, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static int purchases(String cityId) {
        int n = 0;
        for (JSONObject post : server.table("purchases")) {
            // An empty cityId counts every row; otherwise optString turns the numeric seecityid
            // into text, so 152 matches "152".
            n += cityId.isEmpty() || cityId.equals(post.optString("seecityid")) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aTruckTypeOpensTheSellFormOrGoesBackToTheForm() {
        // With sellingcarsTag 1 and position 0, tapping next without choosing goes straight to the
        // sell form with type "4" (牵引车), so that position is preselected.
        SelectCarTypeActivity sell = open(SelectCarTypeActivity.class, new Intent().putExtra("sellingcarsTag", 1).putExtra("position", 0));
        sell.findViewById(R.id.btn_select_cartype).performClick();
        Intent form = shadowOf(sell).getNextStartedActivity();
        assertEquals(OwnSellCarActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("4", form.getStringExtra("carTypeId"));
        assertEquals("牵引车", form.getStringExtra("carTypeName"));

        condition();
        logIn(1, "13800000001");
        ReleaseAskBuyActivity post = open(ReleaseAskBuyActivity.class);
        post.findViewById(R.id.rl_release_prayShopping_carType).performClick();
        SelectCarTypeActivity types = next(post, SelectCarTypeActivity.class);
        AdapterView<?> grid = types.findViewById(R.id.gv_select_cartype);
        // Position 0 alone is refused with the choose-a-type toast, while position 3 finishes the
        // picker with result code 400.
        tapPosition(grid, 0);
        types.findViewById(R.id.btn_select_cartype).performClick();
        assertEquals("请选择一个车型", ShadowToast.getTextOfLatestToast());
        tapPosition(grid, 3);
        types.findViewById(R.id.btn_select_cartype).performClick();
        assertTrue(types.isFinishing());
        assertEquals(400, shadowOf(types).getResultCode());
        // receiveResult finds the pending request by an equal intent, so a new intent naming the
        // same component is enough; the form then shows 自卸车.
        shadowOf(post).receiveResult(new Intent(post, SelectCarTypeActivity.class), 400, shadowOf(types).getResultIntent());
        assertEquals("自卸车", text(post, R.id.tv_release_prayShopping_carType));
    }

    @Test
    public void theSellTabOpensTheFormForTheTypeOrLoginOrIsBlocked() {
        Fragment page = tab(R.id.radio_three);
        View next = page.getView().findViewById(R.id.btn_select_cartype);
        // Position 1 is type "6" (载货车); while logged out, next opens FastLoginActivity with
        // jumpName set and the type id passed on.
        tapPosition(page.getView().findViewById(R.id.gv_select_cartype), 1);
        next.performClick();
        Intent login = StartApp.next();
        assertEquals(FastLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("卖车填写信息", FastLoginActivity.jumpName);
        assertEquals("6", login.getStringExtra("carTypeId"));

        logIn(1, "13800000001");
        // Allow state "0" blocks the form: nothing starts and the permission dialog appears; "1"
        // lets the form open.
        sharedUtils.setAllowState("0");
        next.performClick();
        assertNull(StartApp.next());
        awaitDialog("允许蜗牛二手货车共享个人信息权限");

        sharedUtils.setAllowState("1");
        next.performClick();
        Intent form = StartApp.next();
        assertEquals(OwnSellCarActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("6", form.getStringExtra("carTypeId"));
        assertEquals("载货车", form.getStringExtra("carTypeName"));
        assertFalse(StartApp.open(form).isFinishing());
    }

    @Test
    public void theAskToBuyTabListsTheChosenCityPageByPage() throws Exception {
        // Adds eleven posts for city 152 with ids 5001 to 5011, so that city has more rows than
        // one page.
        for (int i = 1; i <= 11; i++) {
            server.table("purchases").add(new JSONObject().put("id", 5000 + i).put("purTitle", "求购牵引车" + i).put("seecityid", 152).put("createtime", "2024-06-01")
                    .put("startyear", "").put("endyear", "").put("descp", "").put("contacttel", "13800000002"));
        }
        Fragment page = tab(R.id.radio_askbuy);
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.pulltorefreshview)).getRefreshableView();
        // The first page is capped at 10 rows, or fewer if the table holds less.
        await(() -> rows(list) == Math.min(10, purchases("")));
        assertEquals("全国", ((TextView) page.getView().findViewById(R.id.city_title)).getText().toString());

        page.getView().findViewById(R.id.city_title).performClick();
        Intent pick = StartApp.next();
        assertEquals("求购信息", pick.getStringExtra("from"));
        AskBuyCarsSortCityListActivity cities = (AskBuyCarsSortCityListActivity) StartApp.open(pick);
        tapName(cities.findViewById(R.id.listview_province), "郑州");
        assertTrue(cities.isFinishing());
        // the country's first page shows until 郑州's comes
        await(() -> "郑州".equals(((TextView) page.getView().findViewById(R.id.city_title)).getText().toString())
                && rows(list) == 10 && "求购牵引车11".equals(rowText(list, 0, R.id.tv_carinfo)));
        assertEquals("郑州", sharedUtils.getLocationClickCity_Askbuy());
        pullUp((PullToRefreshListView) page.getView().findViewById(R.id.pulltorefreshview));
        // After pulling up, every post of city 152 is listed, with the post that was already
        // seeded last.
        await(() -> rows(list) == purchases("152"));
        assertEquals("求购东风牵引车", rowText(list, purchases("152") - 1, R.id.tv_carinfo));
    }

    @Test
    public void myTabAskToBuyListShowsTheSavedCityAndItsRowsCallAndMatch() {
        // The saved ask-to-buy city decides what the list from the My tab shows, here two rows.
        sharedUtils.setLocationClickCity_Askbuy("济南");
        Fragment my = tab(R.id.radio_four);
        my.getView().findViewById(R.id.tv_mycenter_askbuyCars).performClick();
        MainAskBuyCarsActivity screen = (MainAskBuyCarsActivity) StartApp.open(StartApp.next());
        ListView list = list(screen, R.id.pulltorefreshview);
        await(() -> rows(list) == 2);
        assertEquals("济南", text(screen, R.id.city_title));
        assertEquals("求购东风/解放载货车", rowText(list, 0, R.id.tv_carinfo));
        assertEquals("2018-2021年", rowText(list, 1, R.id.tv_years));
        assertEquals("400-500匹", rowText(list, 1, R.id.tv_power));

        // The header count is added to reach the second data row as an adapter position.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        row.findViewById(R.id.img_call).performClick();
        assertEquals(FastLoginActivity.class.getName(), StartApp.next().getComponent().getClassName());
        // Logged out, the call button opens login; logged in as user 3, it asks for confirmation
        // and then starts ACTION_DIAL for the poster's number.
        logIn(3, "13800000003");
        row.findViewById(R.id.img_call).performClick();
        awaitDialog("拨打电话");
        tapInDialog("确定");
        Intent dial = StartApp.next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());

        row.findViewById(R.id.tv_matchcar).performClick();
        Intent match = StartApp.next();
        assertEquals(AskBuyRecommendActivity.class.getName(), match.getComponent().getClassName());
        // The match button passes the purchase id as a string extra.
        assertEquals("2", match.getStringExtra("purchaseid"));
    }

    @Test
    public void aPostIsCheckedStoredListedAndMatched() {
        condition();
        logIn(1, "13800000001");
        int before = server.table("purchases").size();
        touch(tab(R.id.radio_askbuy).getActivity(), "发布求购");
        ReleaseAskBuyActivity form = (ReleaseAskBuyActivity) StartApp.open(StartApp.next());
        form.findViewById(R.id.btn_release_prayShopping_submit).performClick();
        // An empty submit reports the number of unfilled fields and keeps the form open.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("您还有\\d项未填"));
        assertFalse(form.isFinishing());

        form.findViewById(R.id.rl_release_prayShopping_carBrand).performClick();
        BrandSortListMultiSelectActivity brands = next(form, BrandSortListMultiSelectActivity.class);
        ListView brandList = brands.findViewById(R.id.listview_province);
        for (String name : new String[]{"东风", "解放", "中国重汽", "陕汽"}) {
            tapName(brandList, name);
        }
        // The fourth brand is refused, leaving three; title_right2 confirms and returns them.
        assertEquals("最多选择3个", ShadowToast.getTextOfLatestToast());
        brands.findViewById(R.id.title_right2).performClick();
        shadowOf(form).receiveResult(new Intent(form, BrandSortListMultiSelectActivity.class), Activity.RESULT_OK, shadowOf(brands).getResultIntent());
        assertEquals("东风,解放,中国重汽", text(form, R.id.tv_release_prayShopping_carBrand));
        form.findViewById(R.id.rl_release_prayShopping_carType).performClick();
        // Feeds the type picker's result directly with the code 400 the picker uses.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), 400,
                new Intent().putExtra("carTypeId", "4").putExtra("carTypeName", "牵引车"));
        form.findViewById(R.id.rl_release_prayShopping_year).performClick();
        // The wheel picks at 17 and 19 produce the range text asserted next.
        pick(17, 19);
        assertEquals("2017~2019", text(form, R.id.tv_release_prayShopping_year));
        form.findViewById(R.id.ll_release_prayShopping_city).performClick();
        next(form, SortCityListActivity.class);
        shadowOf(form).receiveResult(new Intent(form, SortCityListActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("provinceCity", "河北省 唐山").putExtra("provinceId", 3).putExtra("cityId", 4));
        type(form, R.id.etTxt_release_prayShopping_contacts_person, "王先生");
        type(form, R.id.etTxt_release_prayShopping_contacts_telnum, "13912340000");
        // The code row is shown for the phone that was typed, so a code must be requested and
        // entered.
        assertEquals(View.VISIBLE, form.findViewById(R.id.rl_release_prayShopping_msgCode).getVisibility());
        form.findViewById(R.id.tv_release_prayShopping_getMsgCode).performClick();
        // Types a code that cannot be the real one: "1111" if the real code is "0000", otherwise
        // "0000".
        type(form, R.id.etTxt_release_prayShopping_msgCode, "0000".equals(smsCode("13912340000")) ? "1111" : "0000");
        form.findViewById(R.id.btn_release_prayShopping_submit).performClick();
        awaitToast("验证码错误");
        // A rejected code adds no row.
        assertEquals(before, server.table("purchases").size());

        type(form, R.id.etTxt_release_prayShopping_msgCode, server.smsCodes.get("13912340000"));
        form.findViewById(R.id.btn_release_prayShopping_submit).performClick();
        AskBuyRecommendActivity matched = next(form, AskBuyRecommendActivity.class);
        // The new post is appended at index before. The brand ids follow the pick order, 东风, 解放,
        // 中国重汽, giving "2,1,3".
        JSONObject stored = server.table("purchases").get(before);
        assertEquals(stored.optString("id"), matched.getIntent().getStringExtra("purchaseid"));
        assertEquals("2,1,3", stored.optString("brandids"));
        assertEquals("13912340000", stored.optString("contacttel"));
        assertEquals(1, stored.optInt("userId"));
        awaitText(matched, R.id.tv_askbuy_carinfo, "求购东风/解放/中国重汽牵引车");
        assertEquals("河北省唐山", text(matched, R.id.tv_askbuy_address));
        assertEquals("2017-2019年", text(matched, R.id.tv_askbuy_price));

        // Saving the post's city makes the list open on that city, where the new post is first.
        sharedUtils.setLocationClickCity_Askbuy("唐山");
        MainAskBuyCarsActivity listed = open(MainAskBuyCarsActivity.class);
        ListView list = list(listed, R.id.pulltorefreshview);
        await(() -> rows(list) > 0);
        assertEquals("求购东风/解放/中国重汽牵引车", rowText(list, 0, R.id.tv_carinfo));
        assertEquals("王先生", rowText(list, 0, R.id.tv_contact));
    }

    @Test
    public void matchedTrucksOfTypeBrandAndRegionFirstThenTheOthersOfTheType() {
        // Counts trucks of type "4" with carstatus "1"; the lower list holds those minus the
        // single exact match, ofType - 1.
        int ofType = 0;
        for (JSONObject truck : server.table("trucks")) {
            ofType += "4".equals(truck.optString("modelId")) && "1".equals(truck.optString("carstatus")) ? 1 : 0;
        }
        AskBuyRecommendActivity screen = open(AskBuyRecommendActivity.class, "purchaseid", "2");
        ListView exact = screen.findViewById(R.id.askbuy_header_list);
        ListView others = screen.findViewById(R.id.listview_askbuy);
        await(() -> exact.getAdapter() != null && others.getAdapter() != null);
        assertEquals(1, rows(exact));
        assertEquals("解放 J6P 牵引车 460马力", rowText(exact, 0, R.id.tv_mycollect_car_title));
        assertEquals(ofType - 1, rows(others));
        assertEquals("400-500匹", text(screen, R.id.tv_askbuy_power));
        assertEquals("山东省济南天桥区北园大街", text(screen, R.id.tv_askbuy_address));
        tapRow(exact, 0);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(CarDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getIntExtra("id", 0));

        // An unknown purchase id shows a toast and the no-network layout.
        AskBuyRecommendActivity unknown = open(AskBuyRecommendActivity.class, "purchaseid", "999");
        awaitToast("该求购信息不存在");
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.ll_base_no_network).getVisibility());
    }

    @Test
    public void aShopCityComesBackOrAllCities() {
        SelectShopCityListActivity picker = open(SelectShopCityListActivity.class);
        ExpandableListView list = picker.findViewById(R.id.listview_province);
        await(() -> list.getExpandableListAdapter() != null);
        // The shop city picker has three letter groups; picking 郑州 returns a SortModel with id
        // 152.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        tapCell(list, "郑州");
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(152, ((SortModel) shadowOf(picker).getResultIntent().getSerializableExtra("entity")).getId());

        SelectShopCityListActivity all = open(SelectShopCityListActivity.class);
        // The location header returns an entity with id -100 instead of a city.
        all.findViewById(R.id.location_header).performClick();
        assertEquals(-100, ((SortModel) shadowOf(all).getResultIntent().getSerializableExtra("entity")).getId());
    }

    @Test
    public void promotionCitiesReachThePromotionScreenFiveAtMost() {
        CarListEntity truck = new CarListEntity();
        truck.title = "解放J6P 460马力$$6X4牵引车";
        truck.provinceName = "山东省";
        truck.price = "18.50";
        CarGeneralizeActivity promotion = open(CarGeneralizeActivity.class, new Intent().putExtra("entity", truck));
        SelectorRefreshEntity slot = new SelectorRefreshEntity();
        slot.setId("1");
        slot.setTitle("首页推荐位");
        slot.setPrice("10");
        EventBus.getDefault().post(new EventMsgUtils("generalizelocationevent", slot));
        RecyclerView chosen = promotion.findViewById(R.id.rl_citys);
        String[] names = {"济南", "济宁", "石家庄", "唐山", "郑州"};
        for (int i = 0; i < names.length; i++) {
            // Before pick i the list holds i + 1 cells, one per chosen city plus one to add; after
            // five picks it holds exactly the five names, so no sixth cell appears.
            assertEquals(i + 1, chosen.getAdapter().getItemCount());
            cell(chosen, i).findViewById(R.id.title).performClick();
            SelectMoreCityListActivity picker = next(promotion, SelectMoreCityListActivity.class);
            // The picker is opened with the chosen slot's id ("1") as its location extra.
            assertEquals("1", picker.getIntent().getStringExtra("location"));
            ExpandableListView list = picker.findViewById(R.id.listview_province);
            await(() -> list.getExpandableListAdapter() != null);
            tapCell(list, names[i]);
            assertTrue(picker.isFinishing());
        }
        assertEquals(Arrays.asList(names), cells(chosen, R.id.title));

        Intent other = new Intent().putExtra("location", "2");
        SelectMoreCityListActivity full = open(SelectMoreCityListActivity.class, other);
        ExpandableListView list = full.findViewById(R.id.listview_province);
        await(() -> list.getExpandableListAdapter() != null);
        tapCell(list, "济南");
        // With location "2", choosing a city and then the all-city button does not finish the
        // picker.
        full.findViewById(R.id.location_allcity).performClick();
        assertFalse(full.isFinishing());
    }

    @Test
    public void subscriptionBrandsComeBackTicked() throws Exception {
        JSONArray brands = new JSONArray();
        // Copies only id and name of each brand row into the list the picker receives.
        for (JSONObject brand : server.table("brands")) {
            brands.put(new JSONObject().put("id", brand.opt("id")).put("name", brand.opt("name")));
        }
        SelectMoreBrandListActivity picker = open(SelectMoreBrandListActivity.class, "allBrandKey", brands.toString(), "mBrandIds", "2,");
        tapCell(picker.findViewById(R.id.listview_province), "解放");
        picker.findViewById(R.id.btn_city_selected).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // "2," is preselected, and tapping 解放 appends its id with a trailing comma, giving "2,1,".
        assertEquals("2,1,", shadowOf(picker).getResultIntent().getStringExtra("ids"));

        SelectMoreBrandListActivity fromNewForm = open(SelectMoreBrandListActivity.class, "key", "brandkey");
        fromNewForm.findViewById(R.id.btn_city_selected).performClick();
        // Opened with key brandkey and nothing chosen, confirming shows a toast and stays open.
        assertEquals("请选择品牌", ShadowToast.getTextOfLatestToast());
        assertFalse(fromNewForm.isFinishing());
    }

    @Test
    public void theBrandGridShowsItsLettersAndBrands() {
        SelectMoreBrandActivity grid = open(SelectMoreBrandActivity.class);
        assertEquals("全部品牌", text(grid, R.id.title_lable));
        RecyclerView.Adapter<?> cells = ((RecyclerView) grid.findViewById(R.id.recyclerView)).getAdapter();
        assertEquals(17, cells.getItemCount());
        // The grid holds 17 items, and its first two items use different view types.
        assertFalse(cells.getItemViewType(0) == cells.getItemViewType(1));
    }

    @Test
    public void aComplaintNeedsAReasonTheLettersAndAText() {
        logIn(1, "13800000001");
        UserComplaintActivity form = open(UserComplaintActivity.class, new Intent().putExtra("id", 3));
        form.findViewById(R.id.btn_complaint_submit).performClick();
        // Submitting without a reason is refused first; boxes 2 and 4 later become the stored
        // types "2,4".
        assertEquals("请选择投诉原因", ShadowToast.getTextOfLatestToast());
        ((CheckBox) form.findViewById(R.id.checkBox2)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.checkBox4)).setChecked(true);
        form.findViewById(R.id.btn_verify_Letter).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.img_verify_Letter).getVisibility());
        String letters = VerifyCode.getInstance().getCode();
        // Types the code in the opposite case: for "aB3x" it types "ab3x", which is refused, so
        // the check is case-sensitive.
        type(form, R.id.et_verify_Letter, letters.toLowerCase().equals(letters) ? letters.toUpperCase() : letters.toLowerCase());
        form.findViewById(R.id.btn_complaint_submit).performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_verify_Letter, letters);
        form.findViewById(R.id.btn_complaint_submit).performClick();
        // With the right code but no text, the refusal comes as a toast that is awaited.
        awaitToast("请填写投诉说明");
        assertFalse(form.isFinishing());

        int before = server.table("complaints").size();
        type(form, R.id.et_complaint_content, "车况与描述不符");
        form.findViewById(R.id.btn_complaint_submit).performClick();
        await(form::isFinishing);
        // The complaint row stores the chosen types, the truck id as a string and the user's
        // phone.
        JSONObject stored = server.table("complaints").get(before);
        assertEquals("2,4", stored.optString("types"));
        assertEquals("3", stored.optString("truckId"));
        assertEquals("13800000001", stored.optString("phone"));
    }

    @Test
    public void anAppraiserIsPickedFromThePagedList() {
        logIn(1, "13800000001");
        AppRaiserListActivity screen = open(AppRaiserListActivity.class);
        ListView list = list(screen, R.id.ptr_list);
        // Three appraisers fill the list; pulling up reports no more data and leaves three rows,
        // and tapping row 2 returns its entity.
        await(() -> rows(list) == 3);
        assertEquals("检 测 师 :\t\t刘师傅", rowText(list, 1, R.id.name));
        pullUp(screen.findViewById(R.id.ptr_list));
        awaitToast("无更多数据");
        assertEquals(3, rows(list));
        tapRow(list, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("陈师傅", ((AppRaiserEntity) shadowOf(screen).getResultIntent().getSerializableExtra("entity")).name);
    }

    @Test
    public void reportItemsAndTheChildrenOfOne() {
        // 外观 has one failing grandchild (大灯), so its row reads 1条不通过, while 发动机 passes in full.
        String report = "{\"data\":[{\"name\":\"外观\",\"children\":[{\"id\":\"1\",\"name\":\"车身\",\"ispass\":true,\"children\":[]},"
                + "{\"id\":\"2\",\"name\":\"灯光\",\"children\":[{\"id\":\"21\",\"name\":\"大灯\",\"ispass\":false},{\"id\":\"22\",\"name\":\"尾灯\",\"ispass\":true}]}]},"
                + "{\"name\":\"发动机\",\"children\":[{\"id\":\"3\",\"name\":\"启动\",\"ispass\":true,\"children\":[]}]}]}";
        ReportListActivity items = open(ReportListActivity.class, "jsonobject", report);
        ListView list = items.findViewById(R.id.report_list);
        assertEquals(2, rows(list));
        assertEquals("1条不通过", rowText(list, 0, R.id.issave));
        assertEquals("全部通过", rowText(list, 1, R.id.issave));
        tapRow(list, 0);
        OutFromsChildActivity children = next(items, OutFromsChildActivity.class);
        assertEquals(0, children.getIntent().getIntExtra("position", -1));
        assertEquals("外观", text(children, R.id.title_lable));
        ListView rows = children.findViewById(R.id.child_lv);
        // The children screen for position 0 lists 3 rows, and 灯光 is shown as failing because one
        // of its children has ispass false.
        assertEquals(3, rows(rows));
        assertEquals("2.灯光", rowText(rows, 1, R.id.title_tv));
        assertEquals("不通过", rowText(rows, 1, R.id.cb));
    }

    @Test
    public void theOlderCropWritesTheJpegAndHandsItsPathBack() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "truck.jpg");
        // Writes a 40x30 JPEG at quality 80 into the external cache for the crop screen to load.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        ImageActy host = open(ImageActy.class);
        host.findViewById(R.id.am_btn_crop).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        // Replays the intent the host started for a result, adding the photo path, so the crop
        // screen runs as the host launched it.
        CropImageUIActy screen = open(CropImageUIActy.class, new Intent(crop.intent).putExtra("path", photo.getPath()));
        screen.findViewById(R.id.xuanzhuan).performClick();
        screen.findViewById(R.id.save).performClick();
        assertTrue(screen.isFinishing());
        String path = shadowOf(screen).getResultIntent().getStringExtra("cropImagePath");
        assertTrue(BitmapFactory.decodeFile(path).getWidth() > 0);
        Intent sent = null;
        // Keeps the last CLOSEPHOTO broadcast, whose path must equal the one in the result intent.
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            sent = BroadcastUtils.BROADCAST_CLOSEPHOTO.equals(broadcast.getAction()) ? broadcast : sent;
        }
        assertEquals(path, sent.getStringExtra("cropImagePath"));
        // Feeding the crop result back makes the host set the cropped image on its ImageView.
        shadowOf(host).receiveResult(crop.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(((ImageView) host.findViewById(R.id.am_img_crop)).getDrawable() != null);
    }

    @Test
    public void theGuaranteeRulesShowTheProcessWhenAsked() {
        CarDetailsRuleActivity rules = open(CarDetailsRuleActivity.class, new Intent().putExtra("isShow", true));
        assertEquals("服务保障", text(rules, R.id.title_lable));
        // With isShow true the process image is visible and tv_toogle hides it; without the extra
        // it starts hidden.
        assertEquals(View.VISIBLE, rules.findViewById(R.id.iv_15_process).getVisibility());
        rules.findViewById(R.id.tv_toogle).performClick();
        assertEquals(View.GONE, rules.findViewById(R.id.iv_15_process).getVisibility());
        CarDetailsRuleActivity plain = open(CarDetailsRuleActivity.class);
        assertEquals(View.GONE, plain.findViewById(R.id.iv_15_process).getVisibility());
    }
}
