/*
 * Drives the shop screens end to end under Robolectric against the test server inherited from
 * MyCenterTest. Each test logs a user in, opens a screen, types and taps through it, then checks
 * both what the views show and what rows the server's tables hold. Screens started by another
 * screen are taken with StartApp.next and opened with StartApp.open, or read from the shadow's
 * started intents. Picker results come back through receiveResult or as EventBus messages.
 * PayTask.setPaid(true) is switched on only inside try blocks and switched back in finally, so
 * every other payment gets the default, cancelled answer.
 */
package com.nordero.woniu.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordero.woniu.R;
import com.nordero.woniu.StartApp;
import com.nordero.woniu.activity.BaseUpImageService;
import com.nordero.woniu.entity.CarListEntity;
import com.nordero.woniu.mainmy.MyCenterTest;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.mainbuycars.MyPublishCarDetailsActivity;
import com.nordero.woniu.shop.order.MyOrderActivity;
import com.nordero.woniu.shop.order.MyOrderDetailsActivity;
import com.nordero.woniu.shop.order.OrderEntity;
import com.nordero.woniu.shop.order.OrderPayResultActivity;
import com.nordero.woniu.utils.EventMsgUtils;
import com.nordero.woniu.utils.sharedUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import sortlistview.SortModel;

/** S8-S17: the shop, its map place, page and list, promotion, refresh packages and shop orders. */
public class ShopJobsTest extends MyCenterTest {

    /** Taps a view of the screen; ButterKnife's views take the next tap once the main looper ran. */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Without this, toasts, started activities and view changes that the click handler posts
        // would not yet be visible to the assertions that follow.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void openingAShopNeedsItsFieldsStoresItWithItsPhotoAndShowsItsReviewWhenReopened() throws Exception {
        logInNew(1231, "13900001231");
        ShopActivity form = open(ShopActivity.class); // the My tab's 我的店铺 without a shop
        // The phone field starts filled with the logged-in user's number.
        assertEquals("13900001231", text(form, R.id.et_tell));
        // An empty form fails on its first check, the shop name, and the form stays open.
        tap(form, R.id.bt_commit);
        assertEquals("请输入商户名称", ShadowToast.getTextOfLatestToast());
        type(form, R.id.tv_name, "泉城二手车行");
        type(form, R.id.et_user_name, "孙经理");
        type(form, R.id.et_range, "牵引车");
        // the place picked on the map
        EventBus.getDefault().post(new EventMsgUtils("shopmapevent", new String[]{"山东省", "济南市", "历下区", "泉城路20号", "36.6648", "117.0301"}));
        assertEquals("山东省济南市历下区", text(form, R.id.tv_city));

        RecyclerView photos = form.findViewById(R.id.rl_images);
        // Index 3 of the image grid is the shop photo; after the upload, the stored image carries
        // type 4.
        photos.getChildAt(3).findViewById(R.id.iv_photo).performClick(); // 店铺照片
        tapInDialog("从相册选择");
        Intent picker = StartApp.next(); // storage allowed: the album picker
        // A real 30x20 JPEG is written so the path handed back points at a readable image file.
        File picked = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "shopfront.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picked file comes back under the extra cropImagePath, as a finished crop would
        // return it.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("cropImagePath", picked.getPath()));

        tap(form, R.id.bt_commit);
        // Commit starts an upload service. Robolectric never runs started services by itself, so
        // the test builds BaseUpImageService from that intent and runs one command.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Robolectric.buildService(BaseUpImageService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        // The stored shop is read only after the form has closed.
        await(form::isFinishing);
        JSONObject shop = server.find("shops", sharedUtils.getShopId());
        assertEquals("泉城二手车行", shop.getString("name"));
        assertEquals("0", shop.getString("state")); // waiting for review
        // 140 is the city id that the list test pairs with 济南市 in its SortModel.
        assertEquals(140, shop.getInt("cityId"));
        JSONObject image = shop.getJSONArray("imageList").getJSONObject(0);
        assertEquals(4, image.getInt("type"));
        assertTrue(image.getString("url").startsWith(HttpUrls.QINIU + "3_"));

        // The shop id is now saved, so reopening shows the stored shop and its review state
        // instead of an empty form.
        ShopActivity again = open(ShopActivity.class);
        awaitText(again, R.id.tv_state, "店铺正在审核中～");
        assertEquals("泉城二手车行", text(again, R.id.tv_name));
        assertEquals("泉城路20号", text(again, R.id.et_address));
    }

    @Test
    public void placePickedOnTheMapReachesTheShopForm() {
        logInNew(1232, "13900001232");
        ShopActivity form = open(ShopActivity.class);
        tap(form, R.id.tv_city);
        // The city field starts the map screen, which is opened from its intent so the test holds
        // it.
        ShopMapActivity map = (ShopMapActivity) StartApp.open(StartApp.next());
        ListView places = map.findViewById(R.id.lv_pop);
        await(() -> places.getAdapter().getCount() > 1); // the places around the located fix
        // The keyboard's search action on et_search runs the address search; the first row then
        // shows the searched address.
        type(map, R.id.et_search, "齐州路2号");
        ((EditText) map.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> "齐州路2号".equals(((TextView) places.getAdapter().getView(0, null, places).findViewById(R.id.tv_address)).getText().toString()));
        // title_right2 confirms the place, which closes the map and fills the form with its
        // district and street.
        map.findViewById(R.id.title_right2).performClick();
        await(map::isFinishing);
        assertEquals("山东省济南市槐荫区", text(form, R.id.tv_city));
        assertEquals("齐州路2号", text(form, R.id.et_address));
    }

    /** The shop names the list shows, in order. */
    private static List<String> shops(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Positions that the pull-to-refresh list adds around its rows give no MyShopEntity
            // and are skipped.
            if (list.getAdapter().getItem(i) instanceof MyShopEntity) {
                names.add(((MyShopEntity) list.getAdapter().getItem(i)).getTitle());
            }
        }
        return names;
    }

    @Test
    public void shopsAreListedPageByPageByCityAndTextAndARowOpensItsPage() {
        ShopListActivity screen = open(ShopListActivity.class);
        PullToRefreshListView pull = screen.findViewById(R.id.ptr_base_list);
        ListView list = pull.getRefreshableView();
        // The first page holds two shops. Pulling up appends the next two and keeps the first two
        // in place.
        await(() -> shops(list).equals(Arrays.asList("老王二手车行", "蜗牛认证店")));
        pullUp(pull);
        await(() -> shops(list).equals(Arrays.asList("老王二手车行", "蜗牛认证店", "泉城货车之家", "小李货车之家")));

        tap(screen, R.id.tv_city);
        // The city picker is answered through the shadow with SortModel 140 (济南市), which leaves
        // only that city's two shops.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("entity", new SortModel(140, "济南市")));
        await(() -> shops(list).equals(Arrays.asList("老王二手车行", "泉城货车之家")));
        // The text search narrows within the chosen city: 老王二手车行 drops out and the city filter
        // still holds.
        type(screen, R.id.et_shop, "泉城");
        ((EditText) screen.findViewById(R.id.et_shop)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> shops(list).equals(Arrays.asList("泉城货车之家")));

        // Position 0 is the list's header, so position 1 is the only shop left, 泉城货车之家, and the
        // page opens for id 102.
        list.performItemClick(null, 1, 1);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("102", page.getStringExtra("id"));
    }

    @Test
    public void shopPageShowsTheShopAndItsTrucksOnSaleAndMyPassedShopOpensItsEdit() {
        // The page is opened with a shop id and no isPass flag, so it shows someone else's shop
        // and keeps title_right2 hidden.
        ShopDetailsActivity page = Robolectric.buildActivity(ShopDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class).putExtra("id", "101")).setup().get();
        awaitText(page, R.id.tv_shop_name, "蜗牛认证店");
        assertEquals("联系电话：13800000002", text(page, R.id.tv_shop_tel));
        assertEquals("地址：河南省郑州市金水区花园路8号", text(page, R.id.tv_shop_address));
        ListView trucks = page.findViewById(R.id.lv_shop_trucks);
        await(() -> trucks.getAdapter().getCount() == 3); // its trucks 3, 5 and 11
        // This list has no header offset: row 0 is the first truck, id 3.
        trucks.performItemClick(null, 0, 0);
        assertEquals(3, shadowOf(page).getNextStartedActivity().getIntExtra("id", 0));
        assertEquals(View.GONE, page.findViewById(R.id.title_right2).getVisibility());

        logIn(1, "13800000001");
        sharedUtils.setShopId("1");
        // Logged in as user 1 with shop id 1 saved, isPass true loads the user's own shop with no
        // id extra.
        ShopDetailsActivity mine = Robolectric.buildActivity(ShopDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class).putExtra("isPass", true)).setup().get();
        awaitText(mine, R.id.tv_shop_name, "老王二手车行");
        mine.findViewById(R.id.title_right2).performClick();
        Intent edit = shadowOf(mine).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("isEdit", false));
    }

    /** The caller's own truck on sale, as its listing's details hand it on. */
    private static CarListEntity myTruckOnSale(int userId) throws Exception {
        // Copies truck 2 through a JSON string so the new row is a separate object. It then gives
        // the copy the caller's id as both truck id and owner, and carstatus 1.
        JSONObject truck = new JSONObject(server.find("trucks", 2).toString()).put("id", userId).put("userId", userId).put("carstatus", "1");
        // Later screens load this server row, so the truck id equals the user id, for example
        // 1241.
        server.table("trucks").add(truck);
        CarListEntity entity = new CarListEntity();
        entity.id = userId;
        entity.title = truck.getString("title");
        // The stored seecName goes into provinceName; title and price are copied as they are.
        entity.provinceName = truck.getString("seecName");
        entity.price = truck.getString("price");
        entity.icon = "";
        return entity;
    }

    private static List<JSONObject> orders(int userId) {
        List<JSONObject> mine = new ArrayList<>();
        // Rows stay in table order, so index 0 is the user's first order and index 1 the next.
        for (JSONObject order : server.table("shopOrders")) {
            // optInt gives 0 for a row without userId, so such rows match only user 0.
            if (order.optInt("userId") == userId) {
                mine.add(order);
            }
        }
        return mine;
    }

    @Test
    public void promotionIsPricedByTheStandInPaidThroughAlipayAndItsResultShown() throws Exception {
        logInNew(1241, "13900001241");
        CarListEntity truck = myTruckOnSale(1241);
        // A plainly built Activity acts as the caller, and the intent it starts is taken from
        // StartApp.next.
        CarGeneralizeActivity.startNewActivity(Robolectric.buildActivity(Activity.class).setup().get(), truck); // from my listing's 推广
        CarGeneralizeActivity promote = (CarGeneralizeActivity) StartApp.open(StartApp.next());
        assertEquals("26.8万", text(promote, R.id.tv_price));
        tap(promote, R.id.tv_pay);
        // Paying before a slot is picked is refused with a toast.
        assertEquals("请选择推广位", ShadowToast.getTextOfLatestToast());

        tap(promote, R.id.tv_select);
        SelectorGeneralizeLocationActivity slots = (SelectorGeneralizeLocationActivity) StartApp.open(StartApp.next());
        ListView rows = slots.findViewById(R.id.lv_selector);
        // Two slots are offered; row 0 is 首页推荐位.
        await(() -> rows.getAdapter().getCount() == 2);
        rows.performItemClick(null, 0, 0);
        tap(slots, R.id.bt_confirm);
        assertEquals("首页推荐位", text(promote, R.id.tv_select));
        // Each city posted on generalizecityevent is added to the picked set, so the result later
        // lists 济南、郑州.
        for (SortModel city : new SortModel[]{new SortModel(140, "济南"), new SortModel(152, "郑州")}) {
            EventBus.getDefault().post(new EventMsgUtils("generalizecityevent", city)); // picked on the city list
        }
        // Three taps on iv_add make three days: 3 days × 2 cities × 10 is 60, and times 0.8 that
        // is 48.0.
        for (int day = 0; day < 3; day++) {
            promote.findViewById(R.id.iv_add).performClick();
        }
        assertEquals("48.0", text(promote, R.id.tv_money)); // 3 days at 0.8, 2 cities, 10 a day
        ((RadioButton) promote.findViewById(R.id.rb_alipay)).setChecked(true);

        // The count of payment answers before the tap; once it grows, the cancelled answer has
        // come back.
        int trades = PayTask.answered();
        tap(promote, R.id.tv_pay); // Alipay answers: cancelled
        await(() -> PayTask.answered() > trades);
        // The main looper then runs so the screen handles that answer before the checks.
        ShadowLooper.idleMainLooper();
        assertFalse(promote.isFinishing());
        // A cancelled payment still leaves an order, stored unpaid (orderState 0) for 48, and the
        // screen stays open.
        assertEquals(0, orders(1241).get(0).getInt("orderState"));
        assertEquals("48", orders(1241).get(0).getString("amount"));

        // Paid answers apply only to this tap and are reset in finally, so a failed wait cannot
        // pass them on to later tests.
        PayTask.setPaid(true);
        try {
            tap(promote, R.id.tv_pay);
            await(promote::isFinishing);
        } finally {
            PayTask.setPaid(false);
        }
        // Paying again makes a second order at index 1; the cancelled one stays at index 0.
        JSONObject paid = orders(1241).get(1);
        assertEquals(1, paid.getInt("orderState"));
        // The paid order marks the user's truck as promoted.
        assertEquals("1", server.find("trucks", 1241).getString("promote"));
        Intent result = StartApp.next();
        assertEquals("2", result.getStringExtra("type"));
        OrderPayResultActivity shown = (OrderPayResultActivity) StartApp.open(result);
        awaitText(shown, R.id.tv_money, "48元");
        assertEquals("3天", text(shown, R.id.tv_order_time));
        assertEquals("济南、郑州", text(shown, R.id.tv_order_city));
        assertEquals("支付宝", text(shown, R.id.tv_pay_state));
        // The open-order button leads to the paid order's details, by its id.
        tap(shown, R.id.bt_openorder);
        Intent details = StartApp.next();
        assertEquals(MyOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(paid.getString("id"), details.getStringExtra("id"));
    }

    @Test
    public void refreshCreditsAreBoughtAndAPaidPurchaseRaisesThem() throws Exception {
        logInNew(1251, "13900001251");
        CarListEntity truck = myTruckOnSale(1251);
        // The same intent is kept so the screen can be reopened later to read the new count.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PayRefreshCountActivity.class).putExtra("entity", truck);
        PayRefreshCountActivity buy = Robolectric.buildActivity(PayRefreshCountActivity.class, start).setup().get();
        awaitText(buy, R.id.tv_count, "剩余刷新次数：0次");
        ListView packages = buy.findViewById(R.id.lv_selector);
        // Three packages are offered; row 1 is the 30-time package.
        assertEquals(3, packages.getAdapter().getCount());
        packages.performItemClick(null, 1, 1); // 30 times for 24
        tap(buy, R.id.bt_pay);
        // Paying with no pay method chosen is refused with a toast.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        ((RadioButton) buy.findViewById(R.id.rb_alipay)).setChecked(true);
        PayTask.setPaid(true);
        try {
            tap(buy, R.id.bt_pay);
            await(buy::isFinishing);
        } finally {
            PayTask.setPaid(false);
        }
        // The purchase credits the user, not the truck: rechargeCount goes from 0 to 30.
        assertEquals(30, server.users.get(1251).getInt("rechargeCount"));
        OrderPayResultActivity shown = (OrderPayResultActivity) StartApp.open(StartApp.next());
        assertEquals("购买成功，30次刷新已到账", text(shown, R.id.tv_other_title));
        // The result screen's car button opens the listing the purchase was for, id 1251.
        tap(shown, R.id.bt_gocardetails);
        Intent listing = StartApp.next();
        assertEquals(MyPublishCarDetailsActivity.class.getName(), listing.getComponent().getClassName());
        assertEquals(1251, listing.getIntExtra("id", 0));
        PayRefreshCountActivity again = Robolectric.buildActivity(PayRefreshCountActivity.class, start).setup().get();
        awaitText(again, R.id.tv_count, "剩余刷新次数：30次");
    }

    /** The order rows the list shows: title and pay state. */
    private static List<String> orderRows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof OrderEntity) {
                // Each row is built by getView with no recycled view, so the two texts are exactly
                // what the adapter binds for that order.
                View row = list.getAdapter().getView(i, null, list);
                rows.add(((TextView) row.findViewById(R.id.tv_state)).getText() + " " + ((TextView) row.findViewById(R.id.tv_pay_state)).getText());
            }
        }
        return rows;
    }

    @Test
    public void myShopOrdersAreListedNewestFirstPageByPageWithTheirStates() {
        logIn(1, "13800000001");
        MyOrderActivity screen = open(MyOrderActivity.class);
        PullToRefreshListView pull = screen.findViewById(R.id.ptr_base_list);
        ListView list = pull.getRefreshableView();
        // The first page shows five of user 1's orders, newest first as listed below.
        await(() -> orderRows(list).size() == 5);
        assertEquals(Arrays.asList("购买刷新次数（10次） 已支付", "购买刷新次数（100次） 已关闭", "购买刷新次数（30次） 已支付",
                "车辆推广-列表置顶位 已关闭", "车辆推广-首页推荐位 已支付"), orderRows(list));
        // Pulling up adds one more order, six in all.
        pullUp(pull);
        await(() -> orderRows(list).size() == 6);
        // As in the shop list, position 0 is the header, so position 2 is the second order, id
        // 205.
        list.performItemClick(null, 2, 2);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("205", details.getStringExtra("id"));
    }

    private static MyOrderDetailsActivity orderDetails(String id) {
        // Opens the details screen for an order id without going through the list.
        return Robolectric.buildActivity(MyOrderDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrderDetailsActivity.class).putExtra("id", id)).setup().get();
    }

    @Test
    public void anOrderCountsDownWhileUnpaidIsPaidAgainAndShowsPaidOrClosed() throws Exception {
        logInNew(1261, "13900001261");
        // Adds an unpaid refresh order created ten minutes ago, with the time written as
        // yyyy-MM-dd HH:mm:ss, so the screen counts down the time that remains.
        server.table("shopOrders").add(new JSONObject().put("id", 1261).put("userId", 1261).put("orderType", 2).put("orderState", 0)
                .put("title", "购买刷新次数（10次）").put("amount", "10").put("times", 10)
                .put("createdTime", LocalDateTime.now().minusMinutes(10).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
        MyOrderDetailsActivity unpaid = orderDetails("1261");
        awaitText(unpaid, R.id.tv_status, "未支付");
        String left = text(unpaid, R.id.tv_status_content); // about 20 minutes to pay
        // About 20 minutes are left 10 minutes after creation. The text starts at 20分0, or at 19分5
        // if a second has already passed.
        assertTrue(left, left.startsWith("订单已经提交，请在19分5") || left.startsWith("订单已经提交，请在20分0"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // After two seconds the countdown has ticked, and the text compares lower: "20分0x" drops
        // to "19分5x", and '1' sorts before '2'.
        assertTrue(text(unpaid, R.id.tv_status_content).compareTo(left) < 0);

        // tv_pay opens a choice dialog; 支付宝支付 is picked while paid answers are on.
        tap(unpaid, R.id.tv_pay);
        PayTask.setPaid(true);
        try {
            tapInDialog("支付宝支付");
            await(() -> "已支付".equals(text(unpaid, R.id.tv_status)));
        } finally {
            PayTask.setPaid(false);
        }
        assertEquals("支付宝", text(unpaid, R.id.tv_order_pay));
        // Paying the refresh order credits its 10 times to the user.
        assertEquals(10, server.users.get(1261).getInt("rechargeCount"));

        logIn(1, "13800000001");
        // User 1's order 203 shows the closed state and the timeout text, and order 202 shows paid
        // by WeChat.
        MyOrderDetailsActivity closed = orderDetails("203");
        awaitText(closed, R.id.tv_status, "已关闭");
        assertEquals("订单已超时自动取消", text(closed, R.id.tv_status_content));
        MyOrderDetailsActivity paid = orderDetails("202");
        awaitText(paid, R.id.tv_status, "已支付");
        assertEquals("微信", text(paid, R.id.tv_order_pay));
    }
}
