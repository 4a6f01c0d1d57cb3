/*
 * Exercises the truck-registration screens against the server's authCars table, which stored()
 * scans by plate. Before every test, logInTheOwner signs in user 1 with phone 13800000001. fill
 * then drives either add form the way a user would: name, province keyboard, plate, VIN and the
 * first colour. Each test then checks what the user sees (toasts, list rows, result codes) and the
 * row the server kept. The first test follows list, form and result back to the list. The second
 * feeds four picked images and runs the upload service itself. The third opens a truck's details
 * from the list and deletes it.
 */
package com.nordero.woniu.mainmy.authcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.UpImageAuthcarService;
import com.nordero.woniu.mainmy.MyAuthCarListActivity;
import com.nordero.woniu.mainmy.MyCenterTest;
import com.nordero.woniu.mainmy.chat.imageselector.MultiImageSelectorActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** F12 adding a truck for the location service, F13 with photos, F14 its details and deletion. */
public class AuthCarJobsTest extends MyCenterTest {

    @Before
    public void logInTheOwner() {
        logIn(1, "13800000001");
    }

    /**
     * Scans the table in order and returns the first row whose license matches exactly, or null
     * when none does, so a chained optString on a truck that was never stored fails with a
     * NullPointerException.
     */
    private static JSONObject stored(String license) {
        for (JSONObject car : server.table("authCars")) {
            if (car.optString("license").equals(license)) {
                return car;
            }
        }
        return null;
    }

    /** Fills the form as the user does: province from its keyboard, plate, VIN, the first colour. */
    private static void fill(Activity form, String province, String plate, int vin) {
        type(form, R.id.ed_name, "李明");
        form.findViewById(R.id.tv_capital).performClick();
        // The province keys are found by their tag inside the keyboard layout, not by an id.
        GridView keys = ((android.view.ViewGroup) form.findViewById(R.id.position_province_keyboard_layout)).findViewWithTag("province_keys");
        for (int i = 0; i < keys.getCount(); i++) {
            // Compares the province with each adapter item through String.equals, so only items
            // that are equal strings match, and every match is clicked.
            if (province.equals(keys.getItemAtPosition(i))) {
                keys.performItemClick(null, i, i);
            }
        }
        type(form, R.id.ed_carnum, plate);
        // The VIN field's id is passed in because the two add screens use different ids for it
        // (ed_vin and et_vincode); both get the same lower-case VIN.
        type(form, vin, "lfwsr123");
        form.findViewById(R.id.tv_carcolor).performClick();
        pick(0);
    }

    @Test
    public void aTruckAddedFromTheListIsStoredAndListed() {
        MyAuthCarListActivity cars = open(MyAuthCarListActivity.class);
        ListView list = list(cars, R.id.my_order_listview);
        await(() -> rows(list) >= 1);
        cars.findViewById(R.id.btn_addcar).performClick();
        ShadowActivity.IntentForResult started = shadowOf(cars).peekNextStartedActivityForResult();
        AddAuthCarActivity form = next(cars, AddAuthCarActivity.class);
        assertEquals("13800000001", text(form, R.id.ed_phone));
        // A five-character plate is refused with the plate-number toast. Retyping it with six
        // characters passes, and the stored license shows the province prefixed and the letters
        // upper-cased: 鲁 + b12345 → 鲁B12345, lfwsr123 → LFWSR123.
        fill(form, "鲁", "b1234", R.id.ed_vin);
        form.findViewById(R.id.btn_addcar).performClick();
        assertEquals("请输入正确的车牌号码", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        type(form, R.id.ed_carnum, "b12345");
        form.findViewById(R.id.btn_addcar).performClick();
        await(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        JSONObject car = stored("鲁B12345");
        assertEquals("黄", car.optString("color"));
        assertEquals("LFWSR123", car.optString("vin"));
        assertEquals("李明", car.optString("ownerName"));
        assertEquals("13800000001", car.optString("ownerTel"));

        // The list only reloads once it receives the form's RESULT_OK. The await that follows
        // scans every row for the new plate instead of assuming its position.
        shadowOf(cars).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        await(() -> {
            for (int row = 0; row < rows(list); row++) {
                if (rowText(list, row, R.id.tv_carnum).equals("鲁B12345")) {
                    return true;
                }
            }
            return false;
        });

        // Opened directly instead of for a result. On success this form starts
        // MyAuthCarListActivity with isSuccess set to true, which is checked in place of a result
        // code.
        AddAuthCarActivity fromGps = open(AddAuthCarActivity.class);
        fill(fromGps, "豫", "a88888", R.id.ed_vin);
        fromGps.findViewById(R.id.btn_addcar).performClick();
        assertTrue(next(fromGps, MyAuthCarListActivity.class).getIntent().getBooleanExtra("isSuccess", false));
        assertEquals("豫A88888", stored("豫A88888").optString("license"));
    }

    @Test
    public void aTruckAddedWithPhotosUploadsAllFour() throws Exception {
        AddAuthCarNewActivity form = Robolectric.buildActivity(AddAuthCarNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddAuthCarNewActivity.class).putExtra("tag", 1)).setup().get();
        fill(form, "冀", "c66666", R.id.et_vincode);
        // The storage permission is granted up front, so choosing 从相册中选择 goes straight to the
        // image picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        shadowOf(form).setCurrentFocus(form.findViewById(R.id.ed_name));
        int[] slots = {R.id.iv_idcard1, R.id.iv_idcard2, R.id.iv_drivecard1, R.id.iv_drivecard2};
        for (int i = 0; i < slots.length; i++) {
            Thread.sleep(2000); // the screen takes one pick in 2 s (DoubleClickUtil, by the wall clock)
            form.findViewById(slots[i]).performClick();
            tapInDialog("从相册中选择");
            Intent picker = shadowOf(form).getNextStartedActivity();
            assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
            // A real 2×2 PNG is written for each slot (card0 to card3), so the upload has a file
            // to read and the stored names can be traced back to their slot.
            File photo = new File(Environment.getExternalStorageDirectory(), "card" + i + ".png");
            ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", photo);
            shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("cropImagePath", photo.getPath()));
        }
        // Slots 2 and 3 are the two driving-licence sides, so after all four picks the counter
        // reads 2/2.
        assertEquals("行驶证  2/2", text(form, R.id.tv_drivecard));
        form.findViewById(R.id.btn_addcar).performClick();

        // Submitting starts the upload service instead of finishing at once. The test builds that
        // service from its start intent and runs one command itself before waiting for the form to
        // finish.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpImageAuthcarService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(UpImageAuthcarService.class, upload).create().startCommand(0, 1);
        await(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        JSONObject car = stored("冀C66666");
        assertEquals("LFWSR123", car.optString("vin"));
        // images holds the two ID-card photos joined by "|", each named with its slot index and
        // file name, e.g. 1_card1.png for slot 1; images1 holds the licence photos and ends with
        // slot 3's 3_card3.png.
        assertEquals(2, car.optString("images").split("\\|").length);
        assertTrue(car.optString("images"), car.optString("images").endsWith("1_card1.png")); // no "|" after the last
        assertTrue(car.optString("images1").endsWith("3_card3.png"));
    }

    @Test
    public void aTrucksDetailsShowAndDeletingRemovesIt() {
        MyAuthCarListActivity cars = open(MyAuthCarListActivity.class);
        ListView list = list(cars, R.id.my_order_listview);
        await(() -> rows(list) >= 1);
        // Seeded data: the first listed truck for user 1 is 鲁A8G271.
        assertEquals("鲁A8G271", rowText(list, 0, R.id.tv_carnum));
        // getView is asked for adapter position 1, one more than the row index rowText uses for
        // the same list.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_car_info).performClick();
        // Details are opened for a result with request code 102, so the list can learn of a
        // deletion.
        assertEquals(102, shadowOf(cars).peekNextStartedActivityForResult().requestCode);
        CarInfoActivity car = next(cars, CarInfoActivity.class);
        awaitText(car, R.id.tv_name, "张伟");
        assertEquals("13800000001", text(car, R.id.tv_phone));
        assertEquals("6.8米", text(car, R.id.tv_car_length));
        assertEquals("18吨", text(car, R.id.tv_car_load));

        // Deleting asks for confirmation first. Only after 确定 does the screen finish with
        // RESULT_OK and the server drop row 31.
        car.findViewById(R.id.btn_del).performClick();
        tapInDialog("确定");
        await(car::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(car).getResultCode());
        assertNull(server.find("authCars", 31));
    }
}
