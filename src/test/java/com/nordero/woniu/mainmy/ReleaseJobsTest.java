/*
 * Tests the listings of user 16. It covers the release screen's three state tabs and the screen
 * each row opens, the consignment detail and its call, editing a consigned listing back into
 * review, refreshing with a free or bought credit, promoting, marking as sold, and the bought and
 * sold trade tabs. Tab lists are reached through the pager's adapter item for each index. Tests
 * that add or change server data restore it in finally, so the four seeded listings and the
 * refresh counts stay as the other tests expect.
 */
package com.nordero.woniu.mainmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nordero.woniu.R;
import com.nordero.woniu.StartApp;
import com.nordero.woniu.entity.CarListEntity;
import com.nordero.woniu.mainbuycars.CarDetailsActivity;
import com.nordero.woniu.mainbuycars.MyPublishCarDetailsActivity;
import com.nordero.woniu.mainmy.myreleasecar.DaimaiDetailsActivity;
import com.nordero.woniu.mainmy.myreleasecar.MyReleaseActivity;
import com.nordero.woniu.mainmy.mytransaction.MyTransactionActivity;
import com.nordero.woniu.mainsellingcars.UpdateSellingcarsActivity;
import com.nordero.woniu.shop.CarGeneralizeActivity;
import com.nordero.woniu.shop.PayRefreshCountActivity;
import com.nordero.woniu.utils.DoubleClickUtil;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** F21-F23, F32: my listed trucks by state, refresh, promote and sold, the consignment detail, traded trucks. */
public class ReleaseJobsTest extends MyCenterTest {

    /** The list of the pager's tab (MyReleaseActivity and MyTransactionActivity keep their pager in a static field). */
    private static ListView tab(androidx.viewpager.widget.ViewPager pager, int index, int list) {
        // Takes the adapter's item at the index and the list inside its view; if that page has no
        // view yet, this throws.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        return ((PullToRefreshListView) page.findViewById(list)).getRefreshableView();
    }

    private static View rowView(ListView list, int row, int id) {
        // A fresh row view at the header-shifted position, used to check one view's visibility or
        // to click it.
        return list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).findViewById(id);
    }

    @Test
    public void myListingsShowByStateAndEachOpensAsItsStateAsks() {
        logIn(16, "13800000016");
        MyReleaseActivity screen = open(MyReleaseActivity.class);
        // The pager comes from the screen's static field, not from a view lookup.
        ListView all = tab(MyReleaseActivity.viewPager, 0, R.id.ptr_list_myrelease);
        await(() -> rows(all) == 4);
        assertEquals("中国重汽 豪沃 自卸车 380马力 陕汽 德龙X3000 载货车 336马力 东风 天龙 牵引车 420马力 解放 J6P 牵引车 430马力",
                rowText(all, 0, R.id.car_title_myRelease) + " " + rowText(all, 1, R.id.car_title_myRelease) + " "
                        + rowText(all, 2, R.id.car_title_myRelease) + " " + rowText(all, 3, R.id.car_title_myRelease));
        // Row 2 carries the sold stamp and its inspection date.
        assertEquals(View.VISIBLE, rowView(all, 2, R.id.iv_icon_yishou_myRelease).getVisibility()); // sold
        assertEquals("检测:2024-03-05", rowText(all, 2, R.id.car_check_time_myRelease));
        // A row on the all tab opens the management screen for listing 1604 and hands on its
        // entity.
        tapRow(all, 0);
        Intent manage = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyPublishCarDetailsActivity.class.getName() + " 1604", manage.getComponent().getClassName() + " " + manage.getIntExtra("id", 0));

        // The consignment detail (unreached) shows the entity the listing hands on.
        DaimaiDetailsActivity detail = Robolectric.buildActivity(DaimaiDetailsActivity.class,
                new Intent(screen, DaimaiDetailsActivity.class).putExtra("entity", manage.getSerializableExtra("entity"))).setup().get();
        // The texts come from the handed-on entity's contact and shop fields.
        assertEquals("自卸车 赵大海 13800000016 蜗牛认证店 刘经理 0531-88990011 济南市天桥区二手车市场8号 联系店铺",
                text(detail, R.id.tv_daimai_details_cartype) + " " + text(detail, R.id.tv_daimai_details_contact_person) + " "
                        + text(detail, R.id.tv_daimai_details_shop) + " " + text(detail, R.id.tv_daimai_details_contact_shop) + " "
                        + text(detail, R.id.tv_daimai_details_contact_shopAddress) + " " + text(detail, R.id.tv_daimai_call));
        // The call permission is granted first, so confirming the call dialog leads to a dial
        // Intent with the shop's number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.rl_daimai_call).performClick();
        tapInDialog("确定");
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals("tel:0531-88990011", shadowOf(detail).getNextStartedActivity().getDataString());

        screen.findViewById(R.id.radioBtn_two_myrelease).performClick(); // awaiting review
        ListView waiting = tab(MyReleaseActivity.viewPager, 1, R.id.ptr_list_myrelease);
        await(() -> rows(waiting) == 2);
        // On the review tab, the second row is 1601, which opens the public detail screen with
        // ispublish set.
        tapRow(waiting, 1);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(CarDetailsActivity.class.getName() + " 1601 true", details.getComponent().getClassName() + " "
                + details.getIntExtra("id", 0) + " " + details.getBooleanExtra("ispublish", false));
        screen.findViewById(R.id.radioBtn_three_myrelease).performClick(); // given to a shop to sell
        ListView consigned = tab(MyReleaseActivity.viewPager, 2, R.id.ptr_list_myrelease);
        await(() -> rows(consigned) == 1);
        tapRow(consigned, 0);
        Intent edit = shadowOf(screen).getNextStartedActivity();
        // A consigned row opens the edit form with the listing id under entityId.
        assertEquals(UpdateSellingcarsActivity.class.getName() + " 1604", edit.getComponent().getClassName() + " " + edit.getIntExtra("entityId", 0));
        UpdateSellingcarsActivity form = Robolectric.buildActivity(UpdateSellingcarsActivity.class, edit).setup().get(); // a listing without photos
        awaitReplies();
        // The form did not close itself while loading.
        assertFalse(form.isFinishing());
        assertEquals("江西省 九江 ", text(form, R.id.tv_update_sellingcars_see_car_place));
        // Long.MIN_VALUE / 2 leaves room for the current time minus it to stay within a long;
        // Long.MIN_VALUE itself would not.
        ReflectionHelpers.setStaticField(DoubleClickUtil.class, "lastClickTime", Long.MIN_VALUE / 2); // seconds after the row's tap
        form.findViewById(R.id.up_update_image).performClick();
        // The picker result is a list of 21 entries with only the first filled.
        ArrayList<String> photos = new ArrayList<>(Collections.nCopies(21, ""));
        photos.set(0, "0_hw1.jpg");
        // Hands the photo result to the form under the request code that StartApp.next gives.
        shadowOf(form).receiveResult(StartApp.next(), Activity.RESULT_OK, new Intent().putExtra("images", photos));
        form.findViewById(R.id.btn_update_sellingcars_submit).performClick(); // the place as it was
        await(form::isFinishing);
        // The resubmitted listing now heads the review tab; both title lines are compared as one
        // string.
        await(() -> "中国重汽 豪沃 自卸车 336马力 4 × 2 国四".equals(rowText(waiting, 0, R.id.car_title_myRelease) + " "
                + rowText(waiting, 0, R.id.car_titletwo_myRelease))); // back to review, in two lines

        touch(screen, "全部"); // back to a page the pager had let go
        awaitReplies(); // its reload after the edit has come back
        // The all tab's reload shows the edited title, and tapping it opens the management screen
        // again.
        touch(screen, "中国重汽 豪沃 自卸车 336马力");
        assertEquals(MyPublishCarDetailsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aListingIsRefreshedForACreditOffersToBuyMoreIsPromotedAndSold() throws Exception {
        logIn(16, "13800000016");
        JSONObject user = server.users.get(16);
        // A copy of 1601 under id 1607 with carstatus 1, so it heads the all tab as a fifth row.
        JSONObject listing = new JSONObject(server.find("trucks", 1601).toString()).put("id", 1607).put("carstatus", "1");
        server.table("trucks").add(listing);
        try {
            // One free refresh and no bought ones, so the first refresh uses the free one and the
            // second finds none.
            user.put("freeCount", 1).put("rechargeCount", 0);
            MyReleaseActivity screen = open(MyReleaseActivity.class);
            ListView all = tab(MyReleaseActivity.viewPager, 0, R.id.ptr_list_myrelease);
            await(() -> rows(all) == 5);
            assertEquals("推广", rowText(all, 0, R.id.tv_gener));
            rowView(all, 0, R.id.tv_refresh).performClick();
            awaitDialog("本次刷新将消耗1次免费刷新次数");
            tapInDialog("确定");
            awaitToast("刷新成功");
            assertEquals(0, user.optInt("freeCount"));
            // The refresh stamps today's date on updatetime.
            assertTrue(listing.optString("updatetime").startsWith(LocalDate.now().toString()));

            rowView(all, 0, R.id.tv_refresh).performClick(); // none left
            awaitDialog("是否购买刷新次数？");
            tapInDialog("确定");
            // With no credits left, confirming opens the purchase screen for listing 1607.
            Intent buy = shadowOf(screen).getNextStartedActivity();
            assertEquals(PayRefreshCountActivity.class.getName() + " 1607", buy.getComponent().getClassName() + " "
                    + ((CarListEntity) buy.getSerializableExtra("entity")).id);
            rowView(all, 0, R.id.tv_gener).performClick();
            Intent promote = shadowOf(screen).getNextStartedActivity();
            assertEquals(CarGeneralizeActivity.class.getName() + " 1607", promote.getComponent().getClassName() + " "
                    + ((CarListEntity) promote.getSerializableExtra("entity")).id);

            rowView(all, 0, R.id.tv_sold).performClick();
            Dialog price = ShadowDialog.getLatestDialog();
            touch(price.getWindow().getDecorView(), "确定"); // no price yet
            awaitReplies();
            // Confirming without a price changes nothing, and carstatus stays 1.
            assertEquals("1", listing.optString("carstatus"));
            EditText field = price.findViewById(R.id.et_sell_car_price);
            field.setText("12345");
            // The field keeps at most four characters, so 12345 becomes 1234 and a toast appears.
            assertEquals("1234 只能输入四位数", field.getText() + " " + ShadowToast.getTextOfLatestToast());
            field.setText("23.8");
            touch(price.getWindow().getDecorView(), "确定");
            awaitToast("已标记为售出");
            // A valid price marks the listing sold as carstatus 3 and stores the price.
            assertEquals("3 23.8", listing.optString("carstatus") + " " + listing.optString("soldPrice"));
            await(() -> rowView(all, 0, R.id.iv_icon_yishou_myRelease).getVisibility() == View.VISIBLE); // the tab reloads it as sold
        } finally {
            // Removes the copy and restores the free count for the other tests.
            server.table("trucks").remove(listing);
            user.put("freeCount", 1);
        }
    }

    @Test
    public void tradedTrucksListBoughtAndSoldAndOpenTheTruck() {
        logIn(16, "13800000016");
        MyTransactionActivity screen = open(MyTransactionActivity.class);
        androidx.viewpager.widget.ViewPager pager = screen.findViewById(R.id.viewpager_mytransaction);
        ListView bought = tab(pager, 0, R.id.ptr_list_mytransaction);
        await(() -> rows(bought) == 2);
        assertEquals("东风 天锦 载货车 210马力 2024-03-08 10:20", rowText(bought, 0, R.id.tv_mycollect_car_title) + " "
                + rowText(bought, 0, R.id.tv_mycollect_transaction_timeC));
        // The pull-to-refresh view is two parents up from its list. Pulling up past the end asks
        // for another page, and the server has none.
        pullUp((PullToRefreshListView) bought.getParent().getParent());
        awaitToast("无更多数据");
        tapRow(bought, 1);
        Intent truck = shadowOf(screen).getNextStartedActivity();
        // Row 1 is 1605, which opens the public detail screen with the transaction flag.
        assertEquals(CarDetailsActivity.class.getName() + " 1605 true", truck.getComponent().getClassName() + " "
                + truck.getIntExtra("id", 0) + " " + truck.getBooleanExtra("transaction", false));
        // The second radio button switches to the sold tab.
        screen.findViewById(R.id.radio_two_trans).performClick();
        ListView sold = tab(pager, 1, R.id.ptr_list_mytransaction);
        await(() -> rows(sold) == 1);
        assertEquals("东风 天龙 牵引车 420马力", rowText(sold, 0, R.id.tv_mycollect_car_title));
    }
}
