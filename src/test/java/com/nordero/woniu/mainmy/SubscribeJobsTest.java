/*
 * Robolectric tests for the subscription screens: the preferences form with its summary and edit
 * round trip, the older add, list and delete flow, the older form filled from buy filters, and the
 * half-finished form. Each test logs in with its own user id and reads the last record of the
 * subscriptions table, so it checks the record its own submission added. Grid choices are tapped
 * only after the RecyclerView has laid out the item, and the power range is set by synthetic drags
 * on the double seek bar. Picker screens are not run; their results are injected with
 * receiveResult.
 */
package com.nordero.woniu.mainmy;

import static com.nordero.woniu.mainmy.MyCenterJobsTest.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nordero.woniu.R;
import com.nordero.woniu.mainmy.addsubscribe.AddNewSubscribeActivity;
import com.nordero.woniu.mainmy.addsubscribe.AddSubscribeActivity;
import com.nordero.woniu.mainmy.addsubscribe.MySubscribeActivity;
import com.nordero.woniu.mainmy.addsubscribe.SubScribeChildListActivity;
import com.nordero.woniu.mainmy.addsubscribe.SubscribeListActivity;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.sharedUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import sortlistview.SelectMoreBrandListActivity;

/** M14 subscription preferences, M15 the older subscription list, M16 the older half-finished form. */
public class SubscribeJobsTest extends MyCenterTest {

    /** The choice at this place of a grid, once the grid has laid it out. */
    private static TextView choice(Activity screen, int grid, int position) {
        RecyclerView list = screen.findViewById(grid);
        // findViewByPosition returns null for items not yet laid out, so this waits for no pending
        // layout and a view at that position before the lookup below.
        await(() -> !list.isLayoutRequested() && list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position).findViewById(R.id.title);
    }

    private static void choose(Activity screen, int grid, int position) {
        choice(screen, grid, position).performClick();
    }

    /**
     * Sends down, move and up events at the bar's vertical middle, 50 ms apart, moving a thumb
     * from x=from to x=to; to may lie past the bar's end, as the second drag in the test does to
     * reach the maximum.
     */
    private static void drag(View bar, float from, float to) {
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, to, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, to, bar.getHeight() / 2f, 0));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void preferencesAreEditedStoredAndShownAsTheSummaryOnTheNextVisit() {
        loggedIn(1314);
        MySubscribeActivity form = open(MySubscribeActivity.class);
        awaitText(form, R.id.title_right2, "完成");
        assertEquals("订阅关注", text(form, R.id.title_lable));
        choose(form, R.id.rc_brand, 0);
        form.findViewById(R.id.tv_brand_more).performClick();
        ShadowActivity.IntentForResult more = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(SelectMoreBrandListActivity.class.getName(), more.intent.getComponent().getClassName());
        // The brand picker is told the ids chosen so far, only 1 from the first cell; its result
        // 1,4, with a trailing comma is stored as 1,4.
        assertEquals("1", more.intent.getStringExtra("mBrandIds"));
        shadowOf(form).receiveResult(more.intent, Activity.RESULT_OK, new Intent().putExtra("ids", "1,4,"));
        choose(form, R.id.rc_model, 0);
        // Position 2 in the price, mileage and age grids is stored as id 3 in each, as the
        // expected string shows.
        choose(form, R.id.rc_price, 2);
        choose(form, R.id.rc_mileage, 2);
        choose(form, R.id.rc_carage, 2);
        View power = form.findViewById(R.id.doubleseek_box);
        // The left thumb moves from 80 px to the middle, and the right one from 80 px short of the
        // end to 200 px past it. This gives the open-ended top shown as 300匹以上 and stored as 300
        // to 600.
        drag(power, 80, power.getWidth() / 2f);
        drag(power, power.getWidth() - 80, power.getWidth() + 200);
        assertEquals("300匹以上", text(form, R.id.tv_power_more));
        form.findViewById(R.id.title_right2).performClick();
        await(form::isFinishing);
        JSONObject stored = server.table("subscriptions").get(server.table("subscriptions").size() - 1);
        // One space-joined string checks every stored field at once: user, brands, model, price,
        // mileage, age and the power range.
        assertEquals("1314 1,4 4 3 3 3 300 600", stored.optInt("userId") + " " + stored.optString("brandIds") + " " + stored.optString("modelIds")
                + " " + stored.optString("priceIds") + " " + stored.optString("mileageIds") + " " + stored.optString("ages")
                + " " + stored.optInt("minPower") + " " + stored.optInt("maxPower"));

        // With preferences stored, the next visit opens as the summary, with a different title and
        // an edit button instead of 完成.
        MySubscribeActivity summary = open(MySubscribeActivity.class);
        awaitText(summary, R.id.title_lable, "我的订阅");
        assertEquals("编辑", text(summary, R.id.title_right2));
        assertEquals("300匹以上", text(summary, R.id.tv_power_more));
        assertEquals("解放 陕汽 牵引车", choice(summary, R.id.rc_brand, 0).getText() + " " + choice(summary, R.id.rc_brand, 1).getText() + " "
                + choice(summary, R.id.rc_model, 0).getText());

        // Editing opens the form for a result. Choosing the selected model again deselects it, so
        // once the result arrives the summary's model grid is empty.
        summary.findViewById(R.id.title_right2).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(summary).getNextStartedActivityForResult();
        MySubscribeActivity again = Robolectric.buildActivity(MySubscribeActivity.class, edit.intent).setup().get();
        awaitText(again, R.id.tv_power_more, "300匹以上");
        choose(again, R.id.rc_model, 0);
        again.findViewById(R.id.title_right2).performClick();
        await(again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        shadowOf(summary).receiveResult(edit.intent, Activity.RESULT_OK, null);
        await(() -> ((RecyclerView) summary.findViewById(R.id.rc_model)).getAdapter().getItemCount() == 0);
    }

    @Test
    public void theOlderListAddsListsOpensAndDeletesSubscriptions() {
        loggedIn(1315);
        // The older screens read cached data taken from the app's assets, so the cache is set
        // before they open.
        sharedUtils.setCache(SystemUtils.readAssetsTxt(RuntimeEnvironment.getApplication()));
        SubscribeListActivity list = open(SubscribeListActivity.class);
        list.findViewById(R.id.iv_add_subscribe).performClick();
        AddSubscribeActivity add = next(list, AddSubscribeActivity.class);
        add.findViewById(R.id.btn_add_subscribe).performClick();
        awaitToast("请选择品牌车系");
        add.findViewById(R.id.rl_add_subscribe_carBrand).performClick();
        ShadowActivity.IntentForResult brand = shadowOf(add).getNextStartedActivityForResult();
        // The brand picker's result is a comma list with tag 1; the type picker's uses result code
        // 400 with the id and name extras the form reads.
        shadowOf(add).receiveResult(brand.intent, Activity.RESULT_OK, new Intent().putExtra("tag", 1).putExtra("brand", "1,解放,J6P,101"));
        add.findViewById(R.id.rl_add_subscribe_carType).performClick();
        ShadowActivity.IntentForResult type = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).receiveResult(type.intent, 400, new Intent().putExtra("carTypeId", "4").putExtra("carTypeName", "牵引车"));
        add.findViewById(R.id.rl_add_subscribe_carPrice).performClick();
        pick(1);
        add.findViewById(R.id.rl_add_subscribe_carMileage).performClick();
        pick(3);
        add.findViewById(R.id.rl_add_subscribe_carSpai_time).performClick();
        pick(4);
        add.findViewById(R.id.btn_add_subscribe).performClick();
        await(add::isFinishing);

        // Reopening the list shows the new subscription, titled by brand and series.
        list = open(SubscribeListActivity.class);
        ListView rows = list(list, R.id.ptr_base_list);
        await(() -> rows(rows) == 1);
        assertEquals("解放,J6P", rowText(rows, 0, R.id.title));
        tapRow(rows, 0);
        SubScribeChildListActivity trucks = next(list, SubScribeChildListActivity.class);
        ListView found = list(trucks, R.id.ptr_base_list);
        await(() -> rows(found) == 1);
        // The matched truck row shows the truck title up to the first $$ separator.
        assertEquals(server.find("trucks", 1).optString("title").split("\\$\\$")[0], rowText(found, 0, R.id.car_title));
        // The id of the newest subscription is read before deletion, so the test can later check
        // that the record is gone.
        String id = server.table("subscriptions").get(server.table("subscriptions").size() - 1).optString("id");

        ((CheckBox) list.findViewById(R.id.titile_right_checkBox)).setChecked(true);
        // With the title check box on, tapping the row selects it; the delete button then removes
        // it from the server and from the list.
        tapRow(rows, 0);
        list.findViewById(R.id.tv_mycollect_delect).performClick();
        await(() -> server.find("subscriptions", id) == null);
        await(() -> rows(rows) == 0);
    }

    @Test
    public void theFormFilledFromTheBuyFiltersSubmitsTheirSeries() {
        loggedIn(1317);
        sharedUtils.setCache(SystemUtils.readAssetsTxt(RuntimeEnvironment.getApplication()));
        // The brand extra here is ordered name, brand id, series id, unlike the picker result; the
        // stored record takes brand 1, series 101 and model 4 from these extras.
        Intent filters = new Intent(RuntimeEnvironment.getApplication(), AddSubscribeActivity.class).putExtra("brand", "解放J6P,1,101")
                .putExtra("cartype", "4").putExtra("price", "2").putExtra("mileage", "3").putExtra("time", 4);
        AddSubscribeActivity add = Robolectric.buildActivity(AddSubscribeActivity.class, filters).setup().get();
        assertEquals("解放J6P", text(add, R.id.tv_add_subscribe_carBrand));
        add.findViewById(R.id.btn_add_subscribe).performClick();
        await(add::isFinishing);
        JSONObject stored = server.table("subscriptions").get(server.table("subscriptions").size() - 1);
        // userId, brandIds, seriesId and modelIds are joined with spaces and compared in one
        // assertion.
        assertEquals("1317 1 101 4", stored.optInt("userId") + " " + stored.optString("brandIds") + " " + stored.optString("seriesId")
                + " " + stored.optString("modelIds"));
    }

    @Test
    public void theHalfFinishedFormOpensTheBrandPickerAndCloses() {
        loggedIn(1316);
        AddNewSubscribeActivity form = open(AddNewSubscribeActivity.class);
        assertEquals("订阅关注", text(form, R.id.title_lable));
        form.findViewById(R.id.tv_brand_more).performClick();
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(SelectMoreBrandListActivity.class.getName(), picker.getComponent().getClassName());
        // The picker is opened with a plain start, not for a result, and receives the key
        // brandkey.
        assertEquals("brandkey", picker.getStringExtra("key"));
        // Clicking the title check box closes the form.
        form.findViewById(R.id.titile_right_checkBox).performClick();
        assertTrue(form.isFinishing());
    }
}
