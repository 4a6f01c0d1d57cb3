package com.nordero.woniu.mainaskbuycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordero.woniu.R;
import com.nordero.woniu.StartApp;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.activity.MainPageActivity;
import com.nordero.woniu.adapter.MyFragmentAdapter;
import com.nordero.woniu.mainbuycars.BrandSortListMultiSelectActivity;
import com.nordero.woniu.mainbuycars.CarDetailsActivity;
import com.nordero.woniu.mainbuycars.SelectCarTypeActivity;
import com.nordero.woniu.mainmy.MyCenterTest;
import com.nordero.woniu.mainsellingcars.OwnSellCarActivity;
import com.nordero.woniu.utils.ConditionUtils;
import com.nordero.woniu.utils.sharedUtils;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sortlistview.AskBuyCarsSortCityListActivity;
import sortlistview.SortCityListActivity;
import sortlistview.SortModel;

/** B18-B33: truck types, ask-to-buy, the buy side's pickers and its other screens. */
public class AskBuyJobsTest extends MyCenterTest {

    /** The condition data start-up caches (cities, brands, types), fetched as the app does. */
    private static void condition() {
        ConditionUtils.getConditionData(null);
        await(() -> !sharedUtils.getCache().isEmpty());
    }

    /** The main screen on the page of this bottom button. */
    private static Fragment tab(int button) {
        MainPageActivity main = (MainPageActivity) StartApp.open(new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class));
        main.findViewById(button).performClick();
        StartApp.settle();
        return ((MyFragmentAdapter) MainPageActivity.mViewPager.getAdapter()).getItem(MainPageActivity.mViewPager.getCurrentItem());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static void tapPosition(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** Taps the row of a city or brand list that shows this name. */
    private static void tapName(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SortModel && name.equals(((SortModel) item).getName())) {
                tapPosition(list, i);
                return;
            }
        }
        throw new AssertionError(name);
    }

    /** Scrolls the list to its end and drags it further up, as a user loading more does. */
    private static void pullUp(PullToRefreshListView list) {
        ListView rows = list.getRefreshableView();
        for (int i = 0; i < 100 && rows.canScrollVertically(1); i++) {
            rows.scrollListBy(rows.getHeight() / 2);
        }
        long t = SystemClock.uptimeMillis();
        int bottom = rows.getHeight() - 5;
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, bottom}, {MotionEvent.ACTION_MOVE, bottom - 30}, {MotionEvent.ACTION_MOVE, -300}, {MotionEvent.ACTION_UP, -300}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
        }
    }

    /** Whether the dialog shown last is showing and shows this text. */
    private static boolean dialogShows(String text) {
        ArrayList<View> found = new ArrayList<>();
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return !found.isEmpty();
    }

    private static int purchases(String cityId) {
        int n = 0;
        for (JSONObject post : server.table("purchases")) {
            n += cityId.isEmpty() || cityId.equals(post.optString("seecityid")) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aTruckTypeOpensTheSellFormOrGoesBackToTheForm() {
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
        tapPosition(grid, 0);
        types.findViewById(R.id.btn_select_cartype).performClick();
        assertEquals("请选择一个车型", ShadowToast.getTextOfLatestToast());
        tapPosition(grid, 3);
        types.findViewById(R.id.btn_select_cartype).performClick();
        assertTrue(types.isFinishing());
        assertEquals(400, shadowOf(types).getResultCode());
        shadowOf(post).receiveResult(new Intent(post, SelectCarTypeActivity.class), 400, shadowOf(types).getResultIntent());
        assertEquals("自卸车", text(post, R.id.tv_release_prayShopping_carType));
    }

    @Test
    public void theSellTabOpensTheFormForTheTypeOrLoginOrIsBlocked() {
        Fragment page = tab(R.id.radio_three);
        View next = page.getView().findViewById(R.id.btn_select_cartype);
        tapPosition(page.getView().findViewById(R.id.gv_select_cartype), 1);
        next.performClick();
        Intent login = StartApp.next();
        assertEquals(FastLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("卖车填写信息", FastLoginActivity.jumpName);
        assertEquals("6", login.getStringExtra("carTypeId"));

        logIn(1, "13800000001");
        sharedUtils.setAllowState("0");
        next.performClick();
        assertNull(StartApp.next());
        assertTrue(dialogShows("允许蜗牛二手货车共享个人信息权限"));

        sharedUtils.setAllowState("1");
        next.performClick();
        Intent form = StartApp.next();
        assertEquals(OwnSellCarActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("6", form.getStringExtra("carTypeId"));
        assertEquals("载货车", form.getStringExtra("carTypeName"));
    }

    @Test
    public void theAskToBuyTabListsTheChosenCityPageByPage() throws Exception {
        for (int i = 1; i <= 11; i++) {
            server.table("purchases").add(new JSONObject().put("id", 5000 + i).put("purTitle", "求购牵引车" + i).put("seecityid", 152).put("createtime", "2024-06-01")
                    .put("startyear", "").put("endyear", "").put("descp", "").put("contacttel", "13800000002"));
        }
        Fragment page = tab(R.id.radio_askbuy);
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.pulltorefreshview)).getRefreshableView();
        await(() -> rows(list) == Math.min(10, purchases("")));
        assertEquals("全国", ((TextView) page.getView().findViewById(R.id.city_title)).getText().toString());

        page.getView().findViewById(R.id.city_title).performClick();
        Intent pick = StartApp.next();
        assertEquals("求购信息", pick.getStringExtra("from"));
        AskBuyCarsSortCityListActivity cities = (AskBuyCarsSortCityListActivity) StartApp.open(pick);
        tapName(cities.findViewById(R.id.listview_province), "郑州");
        assertTrue(cities.isFinishing());
        await(() -> "郑州".equals(((TextView) page.getView().findViewById(R.id.city_title)).getText().toString()) && rows(list) == 10);
        assertEquals("求购牵引车11", rowText(list, 0, R.id.tv_carinfo));
        assertEquals("郑州", sharedUtils.getLocationClickCity_Askbuy());
        pullUp((PullToRefreshListView) page.getView().findViewById(R.id.pulltorefreshview));
        await(() -> rows(list) == purchases("152"));
        assertEquals("求购东风牵引车", rowText(list, purchases("152") - 1, R.id.tv_carinfo));
    }

    @Test
    public void myTabAskToBuyListShowsTheSavedCityAndItsRowsCallAndMatch() {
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

        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        row.findViewById(R.id.img_call).performClick();
        assertEquals(FastLoginActivity.class.getName(), StartApp.next().getComponent().getClassName());
        logIn(3, "13800000003");
        row.findViewById(R.id.img_call).performClick();
        await(() -> dialogShows("拨打电话"));
        tapInDialog("确定");
        Intent dial = StartApp.next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());

        row.findViewById(R.id.tv_matchcar).performClick();
        Intent match = StartApp.next();
        assertEquals(AskBuyRecommendActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("2", match.getStringExtra("purchaseid"));
    }

    @Test
    public void aPostIsCheckedStoredListedAndMatched() {
        condition();
        logIn(1, "13800000001");
        int before = server.table("purchases").size();
        ReleaseAskBuyActivity form = open(ReleaseAskBuyActivity.class);
        form.findViewById(R.id.btn_release_prayShopping_submit).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().matches("您还有\\d项未填"));
        assertFalse(form.isFinishing());

        form.findViewById(R.id.rl_release_prayShopping_carBrand).performClick();
        BrandSortListMultiSelectActivity brands = next(form, BrandSortListMultiSelectActivity.class);
        ListView brandList = brands.findViewById(R.id.listview_province);
        for (String name : new String[]{"东风", "解放", "重汽", "陕汽"}) {
            tapName(brandList, name);
        }
        assertEquals("最多选择3个", ShadowToast.getTextOfLatestToast());
        brands.findViewById(R.id.title_right2).performClick();
        shadowOf(form).receiveResult(new Intent(form, BrandSortListMultiSelectActivity.class), Activity.RESULT_OK, shadowOf(brands).getResultIntent());
        assertEquals("东风,解放,重汽", text(form, R.id.tv_release_prayShopping_carBrand));
        form.findViewById(R.id.rl_release_prayShopping_carType).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), 400,
                new Intent().putExtra("carTypeId", "4").putExtra("carTypeName", "牵引车"));
        form.findViewById(R.id.rl_release_prayShopping_year).performClick();
        pick(17, 2);
        assertEquals("2017~2019", text(form, R.id.tv_release_prayShopping_year));
        form.findViewById(R.id.ll_release_prayShopping_city).performClick();
        next(form, SortCityListActivity.class);
        shadowOf(form).receiveResult(new Intent(form, SortCityListActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("provinceCity", "河北省 唐山").putExtra("provinceId", 3).putExtra("cityId", 4));
        type(form, R.id.etTxt_release_prayShopping_contacts_person, "王先生");
        type(form, R.id.etTxt_release_prayShopping_contacts_telnum, "13912340000");
        assertEquals(View.VISIBLE, form.findViewById(R.id.rl_release_prayShopping_msgCode).getVisibility());
        form.findViewById(R.id.tv_release_prayShopping_getMsgCode).performClick();
        await(() -> server.smsCodes.containsKey("13912340000"));
        type(form, R.id.etTxt_release_prayShopping_msgCode, "000000".equals(server.smsCodes.get("13912340000")) ? "111111" : "000000");
        form.findViewById(R.id.btn_release_prayShopping_submit).performClick();
        awaitToast("验证码错误");
        assertEquals(before, server.table("purchases").size());

        type(form, R.id.etTxt_release_prayShopping_msgCode, server.smsCodes.get("13912340000"));
        form.findViewById(R.id.btn_release_prayShopping_submit).performClick();
        AskBuyRecommendActivity matched = next(form, AskBuyRecommendActivity.class);
        JSONObject stored = server.table("purchases").get(before);
        assertEquals(stored.optString("id"), matched.getIntent().getStringExtra("purchaseid"));
        assertEquals("2,1,3", stored.optString("brandids"));
        assertEquals("13912340000", stored.optString("contacttel"));
        assertEquals(1, stored.optInt("userId"));
        awaitText(matched, R.id.tv_askbuy_carinfo, "求购东风/解放/重汽牵引车");
        assertEquals("河北省唐山", text(matched, R.id.tv_askbuy_address));
        assertEquals("2017-2019年", text(matched, R.id.tv_askbuy_price));

        sharedUtils.setLocationClickCity_Askbuy("唐山");
        MainAskBuyCarsActivity listed = open(MainAskBuyCarsActivity.class);
        ListView list = list(listed, R.id.pulltorefreshview);
        await(() -> rows(list) > 0);
        assertEquals("求购东风/解放/重汽牵引车", rowText(list, 0, R.id.tv_carinfo));
        assertEquals("王先生", rowText(list, 0, R.id.tv_contact));
    }

    @Test
    public void matchedTrucksOfTypeBrandAndRegionFirstThenTheOthersOfTheType() {
        AskBuyRecommendActivity screen = open(AskBuyRecommendActivity.class, "purchaseid", "2");
        ListView exact = screen.findViewById(R.id.askbuy_header_list);
        ListView others = screen.findViewById(R.id.listview_askbuy);
        await(() -> exact.getAdapter() != null && others.getAdapter() != null);
        assertEquals(1, rows(exact));
        assertEquals("解放J6P 460马力 6X4牵引车", rowText(exact, 0, R.id.tv_mycollect_car_title));
        assertEquals(1, rows(others));
        assertEquals("400-500匹", text(screen, R.id.tv_askbuy_power));
        assertEquals("山东省济南天桥区北园大街", text(screen, R.id.tv_askbuy_address));
        tapRow(others, 0);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(CarDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2, details.getIntExtra("id", 0));

        AskBuyRecommendActivity unknown = open(AskBuyRecommendActivity.class, "purchaseid", "999");
        awaitToast("该求购信息不存在");
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.ll_base_no_network).getVisibility());
    }
}
