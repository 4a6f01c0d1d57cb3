/*
 * Covers selling a truck: booking a free inspection from the landing fragment or
 * AppointmentSellActivity, the booking confirmation, publishing with OwnSellCarActivity, editing
 * with UpdateSellingcarsActivity, and two photo screens. Child screens are rarely built; the test
 * usually feeds their answer back to the waiting activity as an activity result (pickCity,
 * answer). Photo tests write real JPEGs, start the upload service by hand and wait for the photo
 * screen to finish. Its images result is a 21-slot list where a filled slot reads index_filename
 * and an empty one "". Server rows are read from the appointments and trucks tables and filtered
 * by user.
 */
package com.nordero.woniu.mainsellingcars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.nordero.woniu.R;
import com.nordero.woniu.StartApp;
import com.nordero.woniu.activity.BaseUpImageService;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.activity.LoginJobsTest;
import com.nordero.woniu.mainmy.MyCenterTest;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.mainbuycars.CarDetailsActivity;
import com.nordero.woniu.mainmy.myreleasecar.MyReleaseActivity;
import com.nordero.woniu.mainsellingcars.entity.CarImage;
import com.nordero.woniu.mainsellingcars.view.AlbumFragmnet;
import com.nordero.woniu.mainsellingcars.view.SelectCarImageActivity;
import com.nordero.woniu.utils.ACache;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.DoubleClickUtil;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.CustomShareBoard;
import com.nordero.woniu.views.clipPhoto.PhotoClipActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import sortlistview.SortModel;

/** S1-S7: booking a free inspection, its confirmation, publishing and editing a truck, its photos. */
public class SellJobsTest extends MyCenterTest {

    /**
     * Returns this user's appointments in table order, or an empty list when there are none.
     */
    private static List<JSONObject> appointments(int userId) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject a : server.table("appointments")) {
            if (a.optInt("userId") == userId) {
                mine.add(a);
            }
        }
        return mine;
    }

    /**
     * The city picker itself is never built. Its answer, a SortModel with the city id and name,
     * goes straight back to the screen as the result for the activity it just started.
     */
    private static void pickCity(Activity screen, int id, String name) {
        screen.findViewById(R.id.tv_address).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("entity", new SortModel(id, name)));
    }

    /** A picture the camera app saved to the album (the media store). */
    private static void saveToAlbum(String name) throws Exception {
        // Inserting through the content resolver puts the picture where the album panel's
        // media-store query finds it; each one is a 20×14 JPEG at quality 80.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (OutputStream out = resolver.openOutputStream(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values))) {
            Bitmap.createBitmap(20, 14, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
    }

    /** Taps a picture of the album panel and crops it as the user would; the crop goes back to the photo screen. */
    private static void pickFromAlbum(SelectCarImageActivity photos, int picture) {
        Fragment album = photos.getSupportFragmentManager().findFragmentByTag(AlbumFragmnet.TAG);
        // The grid is taken as the second child of the fragment's root view, so a change to that
        // layout's child order breaks this lookup.
        GridView grid = (GridView) ((ViewGroup) album.getView()).getChildAt(1);
        grid.performItemClick(null, picture, picture);
        // The album tap starts PhotoClipActivity for a result. The test builds it from that
        // intent, presses OK and hands the crop's result back under the same request intent.
        ShadowActivity.IntentForResult crop = shadowOf(photos).getNextStartedActivityForResult();
        PhotoClipActivity clip = Robolectric.buildActivity(PhotoClipActivity.class, crop.intent).setup().get();
        clip.findViewById(R.id.bt_photo_ok).performClick();
        shadowOf(photos).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
    }

    /** The file the Qiniu stand-in stored under this key. */
    private static File stored(String key) {
        // The directory comes from the woniu.qiniu.dir property, falling back to tmpdir/qiniu; the
        // upload key is the file name.
        return new File(System.getProperty("woniu.qiniu.dir", System.getProperty("java.io.tmpdir") + "/qiniu"), key);
    }

    private static String url(GridView grid, int cell) {
        return ((CarImage) grid.getAdapter().getItem(cell)).getImageUrl();
    }

    /** The sell form as the sell tab opens it once a type is chosen. */
    private static ActivityController<OwnSellCarActivity> sellForm() {
        return Robolectric.buildActivity(OwnSellCarActivity.class, new Intent(RuntimeEnvironment.getApplication(), OwnSellCarActivity.class)
                .putExtra("carTypeId", "4").putExtra("carTypeName", "牵引车")).setup();
    }

    @Test
    public void photosArePickedCroppedArrangedDeletedUploadedAndHandedToTheForm() throws Exception {
        logIn(3, "13800000003");
        // Four album pictures: the first three fill the required grid's three cells, the fourth
        // the first optional cell.
        for (int i = 1; i <= 4; i++) {
            saveToAlbum("album" + i + ".jpg");
        }
        ActivityController<OwnSellCarActivity> opened = sellForm();
        OwnSellCarActivity form = opened.get();
        touch(form, "车辆照片");
        opened.pause();
        Intent start = StartApp.next();
        SelectCarImageActivity photos = (SelectCarImageActivity) StartApp.open(start);
        GridView must = photos.findViewById(R.id.must_gridView), optional = photos.findViewById(R.id.def_gridView);
        // 3 required plus 18 optional cells give the 21 slots the result list carries.
        await(() -> must.getAdapter().getCount() == 3 && optional.getAdapter().getCount() == 18);

        touch(photos, ((TextView) must.getChildAt(0).findViewById(R.id.car_image_name)).getText().toString()); // an empty cell: from the album or the camera
        DialogFragment from = (DialogFragment) photos.getSupportFragmentManager().findFragmentByTag("SELIMAGEDIALOG");
        ListView sources = ((AlertDialog) from.getDialog()).getListView();
        // Long.MIN_VALUE / 2 makes now − lastClickTime huge but still positive, so the
        // double-click guard passes. Long.MIN_VALUE itself would overflow the subtraction to a
        // negative value.
        ReflectionHelpers.setStaticField(DoubleClickUtil.class, "lastClickTime", Long.MIN_VALUE / 2); // seconds after the tap on 车辆照片
        sources.performItemClick(sources.getChildAt(0), 0, 0);
        StartApp.next(); // storage allowed: the album panel opens
        for (int i = 0; i < 4; i++) {
            pickFromAlbum(photos, i); // each crop fills the selected cell and selects the next empty one
        }
        // Both URLs are taken before the drag, so the swap can be checked afterwards.
        String first = url(must, 0), third = url(must, 2);
        assertTrue(first.contains("/woniu/crop/az"));
        assertTrue(url(optional, 0).contains("/woniu/crop/az"));

        // the first photo dragged onto the third cell: the two change places
        must.getOnItemLongClickListener().onItemLongClick(must, must.getChildAt(0), 0, 0);
        View decor = photos.getWindow().getDecorView();
        int[] at = new int[2];
        // The drop point is one pixel inside the third cell's top-left corner in window
        // coordinates.
        must.getChildAt(2).getLocationInWindow(at);
        ClipData dragged = ClipData.newPlainText("url", first);
        // DRAG_STARTED goes first so views can accept the drag; the DROP then carries the first
        // photo's URL as clip data.
        decor.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).setClipDescription(dragged.getDescription()).build());
        decor.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setX(at[0] + 1).setY(at[1] + 1).setClipData(dragged).build());
        assertEquals(third, url(must, 0));
        assertEquals(first, url(must, 2));

        optional.performItemClick(null, 0, 0); // a filled cell: its preview, then delete
        photos.findViewById(R.id.title_right2_image).performClick();
        // After delete in the preview, the optional cell's URL is empty.
        assertTrue(TextUtils.isEmpty(url(optional, 0)));

        photos.findViewById(R.id.upload_image).performClick();
        // Upload starts the service asynchronously, so the test waits for its start intent before
        // running one command itself.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(BaseUpImageService.class, upload).create().startCommand(0, 1);
        await(photos::isFinishing);
        ArrayList<String> names = shadowOf(photos).getResultIntent().getStringArrayListExtra("images");
        // Slot 0 now names the third file because of the swap, slot 2 the first, and slot 3 is
        // empty after the delete. The stored copy under slot 2's key has the same length as the
        // local crop.
        assertEquals(21, names.size());
        assertEquals("0_" + new File(third).getName(), names.get(0));
        assertEquals("2_" + new File(first).getName(), names.get(2));
        assertEquals("", names.get(3));
        assertEquals(new File(first).length(), stored(names.get(2)).length());

        // The result goes back under the form's original start intent; with three photos the
        // counter reads 3/21.
        shadowOf(form).receiveResult(start, Activity.RESULT_OK, shadowOf(photos).getResultIntent());
        opened.resume();
        assertEquals("3/21", ((TextView) form.findViewById(R.id.tv_image_num)).getText().toString());
    }

    /** Hands the screen the form started last the answer it would give. */
    private static void answer(Activity form, Intent answer) {
        // The request intent is the activity the form started last, taken from StartApp.next().
        shadowOf(form).receiveResult(StartApp.next(), Activity.RESULT_OK, answer);
    }

    /**
     * Keeps overwriting found, so it returns the last matching row in table order (the newest), or
     * null when the user has none.
     */
    private static JSONObject newest(int userId) {
        JSONObject found = null;
        for (JSONObject truck : server.table("trucks")) {
            found = truck.optInt("userId") == userId ? truck : found;
        }
        return found;
    }

    @Test
    public void publishedTruckIsRefusedWithAFieldMissingThenStoredAwaitingReview() throws Exception {
        logInNew(1211, "13900001211");
        sharedUtils.setCache(SystemUtils.readAssetsTxt(RuntimeEnvironment.getApplication()));
        OwnSellCarActivity form = sellForm().get();
        TextView phone = form.findViewById(R.id.etTxt_sellingcars_person_telnum);
        await(() -> "13900001211".equals(phone.getText().toString())); // the weights arrived
        form.findViewById(R.id.up_image).performClick();
        // A 21-slot result as the photo screen would return it, with only the three required slots
        // filled.
        ArrayList<String> photos = new ArrayList<>(Collections.nCopies(21, ""));
        photos.set(0, "0_az1.jpg");
        photos.set(1, "1_az2.jpg");
        photos.set(2, "2_az3.jpg");
        answer(form, new Intent().putExtra("images", photos));
        form.findViewById(R.id.rl_sellingcars_select_carbrand).performClick();
        answer(form, new Intent().putExtra("tag", 1).putExtra("brand", "1,解放,J6P,101"));
        form.findViewById(R.id.rl_sellingcars_see_car_place).performClick();
        answer(form, new Intent().putExtra("provinceCity", "山东省 济南 历下区").putExtra("provinceId", 15).putExtra("cityId", 140).putExtra("countryId", 1401));
        form.findViewById(R.id.rl_sellingcars_select_carYear).performClick();
        pick(0);
        form.findViewById(R.id.rl_sellingcars_paiFang_bz).performClick();
        pick(2); // 国五
        form.findViewById(R.id.rl_sellingcars_drive_form).performClick();
        pick(2); // 6 × 4
        form.findViewById(R.id.rl_sellingcars_motor_brand).performClick();
        pick(0); // 潍柴
        type(form, R.id.etTxt_sellingcars_contacts_person, "王师傅");
        type(form, R.id.edTxt_sellingcars_Mileage, "30");
        type(form, R.id.edTxt_sellingcars_horsepower, "460");

        // Without a price nothing is sent: the price title turns red and no truck row exists for
        // the user.
        form.findViewById(R.id.btn_sellingcars_submit).performClick(); // no price
        ShadowLooper.idleMainLooper();
        assertEquals(form.getResources().getColor(R.color.red), ((TextView) form.findViewById(R.id.tv_sellingcars_carPrice_title)).getCurrentTextColor());
        assertEquals(null, newest(1211));

        type(form, R.id.etTxt_sellingcars_carPrice, "28.5");
        form.findViewById(R.id.btn_sellingcars_submit).performClick();
        // A successful publish offers 我发布的车辆, which opens MyReleaseActivity on its 待审核 tab.
        awaitDialog("我发布的车辆");
        tapInDialog("我发布的车辆");
        Intent listings = shadowOf(form).getNextStartedActivity();
        assertEquals(MyReleaseActivity.class.getName(), listings.getComponent().getClassName());
        assertEquals("待审核", listings.getStringExtra("into"));
        JSONObject truck = newest(1211);
        assertEquals("0", truck.getString("carstatus")); // awaiting review
        assertEquals("解放 J6P 牵引车 460马力$$ 6 × 4 国五", truck.getString("title"));
        assertEquals("28.5", truck.getString("price"));
        assertEquals("国五", truck.getString("emissionName"));
        assertEquals("6 × 4", truck.getString("driveName"));
        assertEquals("山东省", truck.getString("seecName"));
        assertEquals("济南", truck.getString("areaname"));
        // The thumbnail is HttpUrls.QINIU plus the first slot's name; imgList carries the three
        // filled slots separated by commas.
        assertEquals(HttpUrls.QINIU + "0_az1.jpg", truck.getString("imgThumbnail"));
        assertEquals(3, truck.getString("imgList").split(",").length);

        MyReleaseActivity mine = Robolectric.buildActivity(MyReleaseActivity.class, listings).setup().get();
        awaitReplies();
        ShadowLooper.idleMainLooper();
        assertTrue(StartApp.texts(mine.getWindow().getDecorView()).contains("6 × 4 国五")); // the row's second line
        touch(mine, "解放 J6P 牵引车 460马力");
        CarDetailsActivity details = next(mine, CarDetailsActivity.class);
        awaitText(details, R.id.det_title, "解放 J6P 牵引车 460马力 6 × 4 国五");
    }

    @Test
    public void formOpensWithoutATypeAndWithAValuationsTruck() {
        logInNew(1212, "13900001212");
        // Without carTypeId or carinfo extras, the form opens titled 填写信息.
        OwnSellCarActivity plain = open(OwnSellCarActivity.class); // as the password login's 卖车 opens it
        assertEquals("填写信息", ((TextView) plain.findViewById(R.id.title_lable)).getText().toString());

        // A valuation result passed as carinfo: brand and series are shown joined by a space, and
        // cardtime 2020-05 is shown as 2020年05月.
        String valued = "{\"modelName\": \"牵引车\", \"modelkey\": \"4\", \"brandName\": \"解放\", \"brandkey\": \"1\","
                + " \"seriesName\": \"J6P\", \"serieskey\": \"101\", \"cardtime\": \"2020-05\", \"power\": \"460\"}";
        OwnSellCarActivity form = Robolectric.buildActivity(OwnSellCarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OwnSellCarActivity.class).putExtra("carinfo", valued)).setup().get();
        TextView brand = form.findViewById(R.id.tv_sellingcar_carBrand);
        await(() -> "解放 J6P".equals(brand.getText().toString()));
        assertEquals("牵引车", ((TextView) form.findViewById(R.id.tv_sellingcar_carType)).getText().toString());
        assertEquals("2020年05月", ((TextView) form.findViewById(R.id.tv_sellingcar_carYear)).getText().toString());
    }

    @Test
    public void editedListingIsLoadedStoredReadBackAndTheListingsRefreshed() throws Exception {
        logInNew(1221, "13900001221");
        // Copied through toString and re-parsed, so the seeded truck 1 stays unchanged while the
        // copy gets id 1221 and this user.
        JSONObject mine = new JSONObject(server.find("trucks", 1).toString()).put("id", 1221).put("userId", 1221)
                .put("contactname", "王师傅").put("emissionName", "国五").put("driveName", "6 × 4").put("motorName", "锡柴")
                .put("newImgList", new JSONArray().put(new JSONObject().put("position", "truckNameplatePic").put("imageUrl", HttpUrls.QINIU + "0_az1.jpg")));
        server.table("trucks").add(mine);
        open(MyReleaseActivity.class); // the listings, whose sold tab opens the edit
        UpdateSellingcarsActivity edit = Robolectric.buildActivity(UpdateSellingcarsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UpdateSellingcarsActivity.class).putExtra("entityId", 1221).putExtra("modelName", 1221)).setup().get();
        TextView price = edit.findViewById(R.id.etTxt_update_sellingcars_carPrice);
        // The edit screen loads its fields from the server, here the copied price 32.5.
        await(() -> "32.5".equals(price.getText().toString()));
        assertEquals("解放 J6P", ((TextView) edit.findViewById(R.id.tv_update_sellingcar_carBrand)).getText().toString());

        type(edit, R.id.etTxt_update_sellingcars_carPrice, "30.8");
        edit.findViewById(R.id.btn_update_sellingcars_submit).performClick();
        await(edit::isFinishing);
        // mine is the very object placed in the table, so these assertions see the server's update
        // in place; an edit sends the truck back to review (carstatus 0).
        assertEquals("30.8", mine.getString("price"));
        assertEquals("0", mine.getString("carstatus")); // back to review
        Intent refresh = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            refresh = BroadcastUtils.BROADCAST_REFRESH_RELEASE_DATA.equals(sent.getAction()) ? sent : refresh;
        }
        assertTrue(refresh.getBooleanExtra("fromUpdateSellCar", false));
        // A fresh edit screen with the same intent reads the stored price back as 30.8.
        UpdateSellingcarsActivity again = Robolectric.buildActivity(UpdateSellingcarsActivity.class, edit.getIntent()).setup().get();
        TextView stored = again.findViewById(R.id.etTxt_update_sellingcars_carPrice);
        await(() -> "30.8".equals(stored.getText().toString()));
    }

    @Test
    public void olderPhotoScreenNeedsTheRequiredPhotosAndUploadsThem() throws Exception {
        // 21 empty slots for both images and imagePosition, as a form with no photos would pass
        // them.
        ArrayList<String> empty = new ArrayList<>(Collections.nCopies(21, ""));
        UpcarLoadingPhotoActivity photos = Robolectric.buildActivity(UpcarLoadingPhotoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UpcarLoadingPhotoActivity.class).putExtra("images", empty).putExtra("imagePosition", empty).putExtra("carTypeName", "牵引车")).setup().get();
        GridView required = photos.findViewById(R.id.gv_header_upload_photo);
        File[] taken = new File[3];
        for (int i = 0; i < 3; i++) {
            taken[i] = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "old" + i + ".jpg");
            try (OutputStream out = new FileOutputStream(taken[i])) {
                Bitmap.createBitmap(20, 14, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            required.performItemClick(null, i, i);
            tapInDialog("从相册中选择");
            answer(photos, new Intent().putExtra("cropImagePath", taken[i].getPath()));
            // With only two of the three required photos set, confirming is refused with the
            // 请上传所有必填项照片 toast.
            if (i == 1) {
                photos.findViewById(R.id.btn_affirm_uploading).performClick();
                await(() -> "请上传所有必填项照片".equals(ShadowToast.getTextOfLatestToast()));
            }
        }
        photos.findViewById(R.id.btn_affirm_uploading).performClick();
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(BaseUpImageService.class, upload).create().startCommand(0, 1);
        await(photos::isFinishing);
        ArrayList<String> names = shadowOf(photos).getResultIntent().getStringArrayListExtra("images");
        // Slot 1 holds index 1 plus the file name; slot 3, an optional one, stays empty.
        assertEquals("1_old1.jpg", names.get(1));
        assertEquals("", names.get(3));
        assertTrue(stored("1_old1.jpg").isFile());
    }

    @Test
    public void bookingAfterTheLinksLoginNeedsAGoodPhoneAndACoveredCityIsStoredAndConfirmed() {
        // The location is set to Tangshan, a city the server does not cover.
        sharedUtils.setLocationProvince("河北省");
        sharedUtils.setLocationCity("唐山");
        // a logged-out appointmentSellTruck link leaves this jumpName to the login screen
        FastLoginActivity.jumpName = "预约卖车";
        // Together with jumpName above, this decides which screen the fast login opens after
        // success: here AppointmentSellActivity.
        FastLoginActivity.mark = 0;
        LoginJobsTest.logInWithCode(open(FastLoginActivity.class), "13900001201");
        AppointmentSellActivity sell = (AppointmentSellActivity) StartApp.open(StartApp.next());
        int user = sharedUtils.getUserId();

        // Ten digits are refused locally with a toast before any request.
        type(sell, R.id.et_phone_number, "1390000120");
        sell.findViewById(R.id.bt_yyzx_top).performClick();
        assertEquals("请输入有效的联系方式", ShadowToast.getTextOfLatestToast());
        type(sell, R.id.et_phone_number, "13900001299");
        sell.findViewById(R.id.bt_yyzx_top).performClick(); // located in 唐山, not covered
        await(() -> "您所在的城市暂未开通预约卖车服务".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(appointments(user).isEmpty());

        // Choosing Jining (id 142) replaces the located city, and the appointment is stored with
        // provinceId 15 and cityId 142.
        pickCity(sell, 142, "济宁");
        sell.findViewById(R.id.bt_yyzx_top).performClick();
        await(() -> shadowOf(sell).peekNextStartedActivity() != null);
        BookingSellCarActivity booked = (BookingSellCarActivity) StartApp.open(StartApp.next());
        assertEquals("济宁", ((TextView) booked.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("13900001299", booked.getIntent().getStringExtra("tel"));
        JSONObject stored = appointments(user).get(0);
        assertEquals("13900001299", stored.optString("tel"));
        assertEquals(142, stored.optInt("cityId"));
        assertEquals(15, stored.optInt("provinceId"));
    }

    @Test
    public void olderSellLandingShowsTheCoveredStateAndBooks() throws Exception {
        logIn(1, "13800000001");
        sharedUtils.setLocationCity("济南");
        // the answers kept at start came from a reply that held none
        ACache.get(RuntimeEnvironment.getApplication()).put("sell_car_desc", new JSONObject().put("resCode", "0"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SellingCarFragment landing = new SellingCarFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, landing).commitNow();
        View page = landing.getView();
        TextView title = page.findViewById(R.id.title_right2);
        await(() -> "我的预约".equals(title.getText().toString()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_sellingcar).getVisibility());
        // Removed so later tests do not read this kept reply.
        ACache.get(RuntimeEnvironment.getApplication()).remove("sell_car_desc");

        ((TextView) page.findViewById(R.id.et_phone_number)).setText("13800000001");
        page.findViewById(R.id.bt_yyzx_top).performClick();
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent booked = shadowOf(host).getNextStartedActivity();
        assertEquals(BookingSellCarActivity.class.getName(), booked.getComponent().getClassName());
        assertTrue(booked.getStringExtra("address").contains("济南"));
    }

    /** A kept plan of these questions, each answered "答". */
    private static JSONArray plan(String... titles) throws Exception {
        // Each question gets the same answer 答; only the titles matter to the test.
        JSONArray plan = new JSONArray();
        for (String title : titles) {
            plan.put(new JSONObject().put("title", title).put("desc", "答"));
        }
        return plan;
    }

    @Test
    public void theCoveredCitysLandingListsItsOwnPlansQuestionsAlone() throws Exception {
        sharedUtils.setLocationCity("济南");
        // plan1 holds two questions and plan2 three; the page lists only plan1's two titles, in
        // their order.
        ACache.get(RuntimeEnvironment.getApplication()).put("sell_car_desc", new JSONObject()
                .put("plan1", plan("上门检测吗", "多久到账")).put("plan2", plan("怎么发布", "要收费吗", "多久审核")));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SellingCarFragment landing = new SellingCarFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, landing).commitNow();
        View page = landing.getView();
        await(() -> "我的预约".equals(((TextView) page.findViewById(R.id.title_right2)).getText().toString()));
        ACache.get(RuntimeEnvironment.getApplication()).remove("sell_car_desc");
        ExpandableListAdapter questions = ((ExpandableListView) page.findViewById(R.id.expandable_listview)).getExpandableListAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < questions.getGroupCount(); i++) {
            // Builds each group view with a null convertView, so every title is read from a
            // freshly inflated row.
            titles.add(((TextView) questions.getGroupView(i, false, null, null).findViewById(R.id.tv_parent)).getText().toString());
        }
        assertEquals(List.of("上门检测吗", "多久到账"), titles);
    }

    @Test
    public void aLandingLeftBeforeTheCoverageAnswerArrivesLetsItPass() {
        sharedUtils.setLocationCity("济南");
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SellingCarFragment()).commitNow();
        host.pause().stop().destroy(); // the app closed while the city is being checked
        // No assertions: the test passes if the late coverage reply reaches the destroyed fragment
        // without throwing.
        awaitReplies();
    }

    @Test
    public void confirmationShowsTheAddressWritesTheScreenshotAndInACampaignOpensMyListings() {
        File shot = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/scrollview.jpg");
        // Deleted first, so the length check at the end proves this run wrote the screenshot.
        shot.delete();
        // During a campaign, the confirmation opens with a dialog. 确定 opens the listings on 待审核
        // and finishes this screen; 分享 shows the CustomShareBoard popup.
        sharedUtils.setIsActivityTime(true);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BookingSellCarActivity.class)
                .putExtra("address", "山东省 济南").putExtra("tel", "13800000001");
        BookingSellCarActivity booked = Robolectric.buildActivity(BookingSellCarActivity.class, start).setup().get();
        assertEquals("山东省 济南", ((TextView) booked.findViewById(R.id.tv_address)).getText().toString());

        tapInDialog("确定");
        Intent listings = shadowOf(booked).getNextStartedActivity();
        assertEquals(MyReleaseActivity.class.getName(), listings.getComponent().getClassName());
        assertEquals("待审核", listings.getStringExtra("into"));
        assertTrue(booked.isFinishing());

        booked = Robolectric.buildActivity(BookingSellCarActivity.class, start).setup().get();
        tapInDialog("分享");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof CustomShareBoard);

        // Outside a campaign no dialog appears. The test waits for the scroll view to be laid out,
        // since the screenshot needs its measured size.
        sharedUtils.setIsActivityTime(false);
        booked = Robolectric.buildActivity(BookingSellCarActivity.class, start).setup().get();
        View page = booked.findViewById(R.id.scrollview_booking);
        await(() -> page.getWidth() > 0);
        booked.findViewById(R.id.bt_clip_pic).performClick();
        // The screenshot is saved to DCIM/Camera/scrollview.jpg under external storage.
        assertEquals("截取成功,保存到相册", ShadowToast.getTextOfLatestToast());
        assertTrue(shot.length() > 0);
    }
}
