/*
 * Drives the GPS screens under Robolectric: the list of a customer's authorized trucks, a truck's
 * last position and day track on the map, the date picker, the track replay, the older GPS home,
 * nearby service search and road rescue. Every test starts logged in as customer 3. Map checks
 * read the markers and polylines from the map's overlays field and compare their positions with
 * the server's GPS points after the same BaiduMapUtils conversion to the map's coordinates. A day
 * is picked by laying the picker's calendar out at a fixed width and sending a touch to the centre
 * of that day's cell. The screens' results are handed back with receiveResult, as the platform
 * would.
 */
package com.nordero.woniu.mainmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.util.BaiduMapUtils;
import com.nordero.woniu.R;
import com.nordero.woniu.activity.MainPageActivity;
import com.nordero.woniu.entity.AuthCarInfoEntity;
import com.nordero.woniu.mainhome.gpspay.PayServiceActivity;
import com.nordero.woniu.mainmy.authcar.CarInfoActivity;
import com.nordero.woniu.mainmy.location.history.CarcorderActivity;
import com.nordero.woniu.mainmy.location.history.GpsIndexActivity;
import com.nordero.woniu.mainmy.location.history.PickDateActivity;
import com.nordero.woniu.mainmy.location.history.TruckShowActivity;
import com.nordero.woniu.mainmy.location.poi.PoiListActivity;
import com.nordero.woniu.mainmy.location.poi.PoiSearchActivity;
import com.nordero.woniu.utils.sharedUtils;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** M28 the GPS vehicle list, M29 a vehicle's position and day track, M30 the older GPS home. */
public class GpsJobsTest extends MyCenterTest {

    @Before
    public void logInTheOwner() {
        // Customer 3 owns the trucks the tests expect; one test later switches to a new customer
        // for a truck with no position.
        logIn(3, "13800000003");
    }

    private static View row(ListView list, int row) {
        // Skips the header views in the adapter's positions, so row 0 is the first truck, and asks
        // for a fresh row view every time.
        int position = row + list.getHeaderViewsCount();
        return list.getAdapter().getView(position, null, list);
    }

    private static BaiduMap map(Activity screen) {
        return ((MapView) screen.findViewById(R.id.bmapView)).getMap();
    }

    private static <T extends Overlay> List<T> overlays(BaiduMap map, Class<T> kind) {
        List<T> found = new ArrayList<>();
        // Keeps only the overlays of the given class, in the order the map holds them, so index 0
        // is the first marker or line drawn.
        for (Overlay overlay : map.overlays) {
            if (kind.isInstance(overlay)) {
                found.add(kind.cast(overlay));
            }
        }
        return found;
    }

    /** Where the map shows a GPS point the stand-in sent. */
    private static void assertShownAt(double latitude, double longitude, LatLng shown) {
        // The map shows converted coordinates, so the raw point is run through the same conversion
        // and matched to within 1e-9 degrees.
        LatLng expected = BaiduMapUtils.getBaiduPosition(new LatLng(latitude, longitude));
        assertEquals(expected.latitude, shown.latitude, 1e-9);
        assertEquals(expected.longitude, shown.longitude, 1e-9);
    }

    /** Taps the day on the picker's calendar of its month, as the user does; returns what the picker hands back. */
    private static Intent pickDay(PickDateActivity picker, int year, int month, int day) {
        ListView months = picker.findViewById(R.id.lv_calendar);
        int row = 0;
        // Finds the month's row by year and 1-based month; the loop has no bound, so that month
        // must be listed.
        while (!(((PickDateActivity.DateEntity) months.getAdapter().getItem(row)).getYear() == year
                && ((PickDateActivity.DateEntity) months.getAdapter().getItem(row)).getMonth() == month)) {
            row++;
        }
        View calendar = months.getAdapter().getView(row, null, months).findViewById(R.id.dp);
        // Exactly 700 pixels wide with free height, then laid out, gives the calendar seven
        // columns of 100 pixels to hit.
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        calendar.layout(0, 0, 700, calendar.getMeasuredHeight());
        int cell = 100;
        // Cell index is the weekday of the month's first day, Sunday being 0, plus day minus 1.
        // For 10 May 2024 the first is a Wednesday (DAY_OF_WEEK 4), so index is 3 + 9 = 12, which
        // is column 5, row 1.
        int index = new GregorianCalendar(year, month - 1, 1).get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        long t = SystemClock.uptimeMillis();
        // The row gets one extra cell height for the band above the dates, so 10 May 2024 is
        // touched at x 550, y 250, the centre of its cell.
        calendar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, index % 7 * cell + cell / 2f, (index / 7 + 1) * cell + cell / 2f, 0));
        assertTrue(picker.isFinishing());
        // Tapping a day finishes the picker with result code 100 and the chosen day in its result
        // Intent.
        assertEquals(100, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void myTrucksAreListedAndEachRowsButtonsOpenTheirScreens() {
        MyAuthCarListActivity cars = open(MyAuthCarListActivity.class);
        ListView list = list(cars, R.id.my_order_listview);
        // Customer 3 has three trucks; the third has no GPS button.
        await(() -> rows(list) == 3);
        assertEquals("鲁A6T812", rowText(list, 0, R.id.tv_carnum));
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.tv_authcar_gps).getVisibility());

        row(list, 0).findViewById(R.id.tv_authcar_pay).performClick();
        Intent pay = shadowOf(cars).getNextStartedActivity();
        assertEquals(PayServiceActivity.class.getName(), pay.getComponent().getClassName());
        // Paying for the first truck opens the pay screen with isFromList set and saves its plate
        // and the owner's phone, comma-joined, for that screen.
        assertTrue(pay.getBooleanExtra("isFromList", false));
        assertEquals("鲁A6T812,13800000003", sharedUtils.getCarNumDetect());
        row(list, 1).findViewById(R.id.tv_authcar_pay).performClick();
        // For the second truck a dialog shows instead, and closing it starts nothing.
        tapInDialog("关闭");
        assertEquals(null, shadowOf(cars).getNextStartedActivity());

        row(list, 0).findViewById(R.id.tv_authcar_sell).performClick();
        Intent sell = shadowOf(cars).getNextStartedActivity();
        assertEquals(MainPageActivity.class.getName(), sell.getComponent().getClassName());
        // Selling switches the main page to item "2".
        assertEquals("2", sell.getStringExtra("currentitem"));

        row(list, 1).findViewById(R.id.tv_authcar_gps).performClick();
        ShadowActivity.IntentForResult locate = shadowOf(cars).getNextStartedActivityForResult();
        assertEquals(CarcorderActivity.class.getName(), locate.intent.getComponent().getClassName());
        assertEquals(100, locate.requestCode);
        // The GPS screen is opened with request code 100, the whole list of trucks, and the index
        // of the tapped one, so it can show the second truck.
        assertEquals(1, locate.intent.getIntExtra("index", -1));
        assertEquals("鲁B9M307", ((ArrayList<AuthCarInfoEntity>) locate.intent.getSerializableExtra("authcars")).get(1).getLicense());

        row(list, 2).findViewById(R.id.tv_car_info).performClick();
        ShadowActivity.IntentForResult details = shadowOf(cars).getNextStartedActivityForResult();
        // Details open with request code 102; deleting truck 143 there and returning its result
        // reloads the list to two rows.
        assertEquals(102, details.requestCode);
        CarInfoActivity car = Robolectric.buildActivity(CarInfoActivity.class, details.intent).setup().get();
        assertEquals("143", car.getIntent().getStringExtra("id"));
        car.findViewById(R.id.btn_del).performClick();
        tapInDialog("确定");
        await(car::isFinishing);
        shadowOf(cars).receiveResult(details.intent, Activity.RESULT_OK, shadowOf(car).getResultIntent());
        await(() -> rows(list) == 2);
        assertEquals(null, server.find("authCars", 143));
    }

    @Test
    public void aTrucksPositionAndTheTrackOfAPickedDayShowOnTheMapAndAnotherDayReloads() throws Exception {
        MyAuthCarListActivity cars = open(MyAuthCarListActivity.class);
        ListView list = list(cars, R.id.my_order_listview);
        await(() -> rows(list) >= 2);
        row(list, 0).findViewById(R.id.tv_authcar_gps).performClick();
        CarcorderActivity screen = Robolectric.buildActivity(CarcorderActivity.class,
                shadowOf(cars).getNextStartedActivityForResult().intent).setup().get();
        awaitText(screen, R.id.tv_report_time, "最后上报时间：2024-05-11 09:20:00");
        assertEquals("鲁A6T812", text(screen, R.id.title_lable));
        // The first marker is the truck's last reported point.
        assertShownAt(36.6520, 117.0650, overlays(map(screen), Marker.class).get(0).getPosition());
        assertTrue(text(screen, R.id.tv_address).startsWith("山东省济南市"));

        screen.findViewById(R.id.layout_getcorder).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        long firstDayEnd = LocalDate.of(2024, 5, 11).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // The picker is handed a start date before midnight opening 11 May in the local zone, the
        // day of the last report.
        assertTrue(pick.intent.getLongExtra("startDate", 0) < firstDayEnd);
        PickDateActivity picker = Robolectric.buildActivity(PickDateActivity.class, pick.intent).setup().get();
        // The picked day goes back as result code 100, as the picker sets it; the screen then
        // loads that day's track.
        shadowOf(screen).receiveResult(pick.intent, 100, pickDay(picker, 2024, 5, 10));
        awaitText(screen, R.id.tv_loading, "轨迹日期：2024年05月10日");
        List<LatLng> track = overlays(map(screen), Polyline.class).get(0).points;
        // 10 May has four points; the polyline keeps them in order, and a second marker is placed
        // at 36.6648, 117.0301.
        assertEquals(4, track.size());
        assertShownAt(36.6512, 116.9502, track.get(0));
        assertShownAt(36.6631, 117.0288, track.get(2));
        assertShownAt(36.6648, 117.0301, overlays(map(screen), Marker.class).get(1).getPosition());

        screen.findViewById(R.id.title_right2).performClick();
        TruckShowActivity replay = next(screen, TruckShowActivity.class);
        assertEquals("鲁A6T812", text(replay, R.id.title_lable));
        // Advancing the main looper by four steps of 300 ms lets the replay run through the track,
        // after which its button reads "重新回放".
        ShadowLooper.idleMainLooper(4 * 300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(text(replay, R.id.tv_track_info).startsWith("时间：2024-05-10 08:30:00"));
        assertEquals("重新回放", text(replay, R.id.title_right2));

        screen.findViewById(R.id.layout_getcorder).performClick();
        pick = shadowOf(screen).getNextStartedActivityForResult();
        picker = Robolectric.buildActivity(PickDateActivity.class, pick.intent).setup().get();
        shadowOf(screen).receiveResult(pick.intent, 100, pickDay(picker, 2024, 5, 11));
        awaitText(screen, R.id.tv_loading, "轨迹日期：2024年05月11日");
        // Picking 11 May replaces the line with that day's three points.
        assertEquals(3, overlays(map(screen), Polyline.class).get(0).points.size());

        logInNew(2401, "13900002401"); // a located truck that has sent no position yet
        // Adds a truck marked authorized and located but with no position stored, so its screen
        // reports that no location was found.
        server.table("authCars").add(new JSONObject().put("id", 2401).put("userId", 2401).put("license", "鲁A2401Q").put("color", "黄")
                .put("state", 3).put("lbsStatus", true).put("carGpsStatus", true).put("hasDetail", true));
        MyAuthCarListActivity mine = open(MyAuthCarListActivity.class);
        ListView one = list(mine, R.id.my_order_listview);
        await(() -> rows(one) == 1);
        row(one, 0).findViewById(R.id.tv_authcar_gps).performClick();
        CarcorderActivity unlocated = Robolectric.buildActivity(CarcorderActivity.class,
                shadowOf(mine).getNextStartedActivityForResult().intent).setup().get();
        awaitText(unlocated, R.id.tv_report_time, "未获取到车辆定位信息");
    }

    @Test
    public void olderGpsHomeListsTheLocatedTrucksAndOpensTheOnesWithAPosition() {
        GpsIndexActivity home = open(GpsIndexActivity.class);
        ListView list = home.findViewById(R.id.lv);
        // The older home lists only the two located trucks.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("鲁B9M307", rowText(list, 1, R.id.tv_carnum));
        row(list, 1).findViewById(R.id.tv_car_info).performClick();
        // The screen is started once the tapped truck's data has loaded, so the test waits for it
        // before taking the Intent.
        await(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        Intent opened = shadowOf(home).getNextStartedActivityForResult().intent;
        // Index 1 makes the screen show the second truck, reported at 10:00 and drawn at 36.6700,
        // 117.0200.
        assertEquals(1, opened.getIntExtra("index", -1));
        CarcorderActivity screen = Robolectric.buildActivity(CarcorderActivity.class, opened).setup().get();
        awaitText(screen, R.id.tv_report_time, "最后上报时间：2024-05-11 10:00:00");
        assertShownAt(36.6700, 117.0200, overlays(map(screen), Marker.class).get(0).getPosition());
    }

    @Test
    public void nearbyServicesSearchEachTabAroundTheFixAndListCallAndNavigate() {
        PoiSearchActivity nearby = next(myTab(R.id.tv_mycenter_lookNearby), PoiSearchActivity.class);
        // The first tab lists fuel stations around the current fix; the first result's name and
        // phone are shown, with four markers on the fragment's map.
        awaitText(nearby, R.id.tv_poi_name, "1.泉城路加油站");
        assertEquals("0531-12340001", text(nearby, R.id.tv_poi_tel));
        assertEquals(4, overlays(((SupportMapFragment) nearby.getSupportFragmentManager().findFragmentById(R.id.map)).getBaiduMap(), Marker.class).size());
        nearby.findViewById(R.id.layout_poi_call).performClick();
        // Calling dials the shown number through a tel: URI.
        assertEquals("tel:0531-12340001", shadowOf(nearby).getNextStartedActivity().getDataString());
        nearby.findViewById(R.id.layout_poi_navigation).performClick();
        tapInDialog("继续导航");
        // After confirming, navigation starts a geo: view of the place's coordinates; it is taken
        // from the application, which records that start.
        assertEquals("geo:36.6648,117.0301", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // The next tab searches repair stations, and the list button shows them in order, with a
        // placeholder where a station has no phone.
        nearby.findViewById(R.id.tv_poi_type1).performClick();
        awaitText(nearby, R.id.tv_poi_name, "1.历山路汽车维修中心");
        assertEquals("0531-12340004", text(nearby, R.id.tv_poi_tel));
        nearby.findViewById(R.id.title_right_image).performClick();
        PoiListActivity found = next(nearby, PoiListActivity.class);
        assertEquals("您周边的维修站", text(found, R.id.title_lable));
        ListView list = list(found, R.id.poi_listview);
        assertEquals(3, rows(list));
        assertEquals("天桥货车修理厂", rowText(list, 1, R.id.tv_poi_name));
        assertEquals("(暂无商家电话)", rowText(list, 1, R.id.tv_poi_tel));
    }

    @Test
    public void roadRescueOpensFromTheMyTabAndTheRoadsideMapShowsTheGivenPlaceWithNavigation() {
        // The My tab's road-rescue entry opens the road help screen.
        next(myTab(R.id.tv_mycenter_roadRescue), RoadHelpActivity.class);

        // The city and address extras are geocoded to one marker, compared as given without the
        // map conversion.
        RoadSideMapActivity roadside = open(RoadSideMapActivity.class, "city", "济南市", "address", "经十路1000号");
        await(() -> !overlays(map(roadside), Marker.class).isEmpty());
        LatLng place = overlays(map(roadside), Marker.class).get(0).getPosition();
        assertEquals(36.6520, place.latitude, 1e-9);
        assertEquals(117.0650, place.longitude, 1e-9);
        roadside.findViewById(R.id.btn_nav).performClick();
        // With no map app installed, navigation only shows a toast.
        assertEquals("未检测到地图", ShadowToast.getTextOfLatestToast());

        // Once the map app is installed, the chooser lists it, and picking it starts an Intent for
        // its package with the place's coordinates as the destination.
        installApp("com.baidu.BaiduMap", "百度地图");
        roadside.findViewById(R.id.btn_nav).performClick();
        tapInDialog("百度地图");
        Intent navigate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", navigate.getPackage());
        assertTrue(navigate.getDataString().contains("&destination=36.652,117.065&"));
    }
}
