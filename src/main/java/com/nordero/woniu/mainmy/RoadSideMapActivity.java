/*
 * Puts one address, given by the launching intent's city and address extras, on a map as a marker
 * and offers navigation to it from the user's position. onCreate sets up the geocoder and location
 * client and geocodes the address at once. onGetGeoCodeResult moves the map to the hit and,
 * through setPoiData, adds a marker and stores the point as the navigation button's tag. The
 * location listener, started in onResume while no address has been received, sets the map's
 * my-location data and keeps the first accepted fix in mCurrentLatLng. onClick passes that fix and
 * the tagged point to NativeDialogUtils.
 */
package com.nordero.woniu.mainmy;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.util.BaiduMapUtils;
import com.baidu.mapapi.util.NativeDialogUtils;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.utils.LbsUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;

import java.util.List;

public class RoadSideMapActivity extends BaseActivity implements OnGetGeoCoderResultListener, OnGetSuggestionResultListener, View.OnClickListener {
    private TextureMapView mMapView;
    private BaiduMapOptions mBaiduMapOptions;
    private BaiduMap mBaiduMap;
    private GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用
    private Button btnNav;
    private LocationClient mLocClient = null;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Cleared on the first fix that passes the network and address checks, so mCurrentLatLng keeps
     * that first position and later fixes only update the displayed location.
     */
    boolean isFirstLoc = true; // 是否首次定位

    /**
     * Null until the first accepted fix; it is the start point passed to NativeDialogUtils.
     */
    private LatLng mCurrentLatLng;
    /**
     * Set from a fix's address string; while it stays empty, each onResume restarts location
     * updates.
     */
    private String mCurAddress;
    private ImageView mImgBack;
    private int load_Index = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_roadside_map);

        // The geocoder is created and given its listener before the geocode request at the end of
        // onCreate, so the asynchronous result has a receiver.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        initView();

        // This must follow initView, which assigns mBaiduMap.
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
        mBaiduMap.setMyLocationConfigeration(config);
        // 定位初始化
        mLocClient = new LocationClient(this);
        LbsUtils.initLocation(mLocClient, 0);//定位方式
        // The client is only registered here, not started; onResume, which runs after onCreate,
        // starts it.
        mLocClient.registerLocationListener(myListener);
        mSearch.geocode(new GeoCodeOption().city(getIntent().getStringExtra("city")).address(getIntent().getStringExtra("address")));
    }

    private void initView()
    {
        btnNav = (Button) findViewById(R.id.btn_nav);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mMapView = (TextureMapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mMapView.showScaleControl(false);
        mMapView.setLogoPosition(LogoPosition.logoPostionRightBottom);

        btnNav.setOnClickListener(this);
        mImgBack.setOnClickListener(this);

    }

    /**
     * The point is stored as the navigation button's tag so onClick can read it back, and a marker
     * is added at the point. A null point leaves the button untagged, so tapping it does nothing.
     */
    private void setPoiData(LatLng poiInfo) {
        if (poiInfo != null) {
            btnNav.setTag(poiInfo);
            DistanceUtil.getDistance(mCurrentLatLng, poiInfo);
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.road_company);
            MarkerOptions options = new MarkerOptions()
                    .position(poiInfo)  // 必传参数
                    .icon(bitmap); //必传参数，图标可以自定义
            mBaiduMap.addOverlay(options);
        }
    }


    /**
     * Receives fixes from mLocClient. A fix is dropped with a toast when there is no network, and
     * a fix without an address string brings up a location-permission prompt and is not shown on
     * the map.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mBaiduMap == null)
                return;
            if (location != null) {
                if (!SystemUtils.isNetworkAvailable(RoadSideMapActivity.this)) {
                    ToastUtils.showShort("暂时无法获取最新位置，请检查网络后重试");
                    return;
                }
                // An empty address string is taken to mean the location permission is missing. The
                // alert's first item opens this app's system settings page, and any other position
                // closes the activity.
                if (TextUtils.isEmpty(location.getAddrStr())) {
                    StringBuilder alertMsg = new StringBuilder();
                    alertMsg.append("“");
                    alertMsg.append(getString(R.string.app_name));
                    alertMsg.append("”").append("需要使用您的位置权限，您是否同意？");
                    String[] caozuo = {"去设置"};
                    AlertView alertView =
                            new AlertView("", alertMsg.toString(), "不同意", caozuo, null,
                                    RoadSideMapActivity.this, AlertView.Style.Alert, new OnAlertItemClickListener() {
                                @Override
                                public void onAlertItemClick(Object o, int position) {
                                    if (position == 0) {
                                        final Intent intent = new Intent();
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // API 9 and above use the application-details settings
                                        // action with a package URI; older levels open the
                                        // settings app's installed-app-details screen by class
                                        // name. Between them the two conditions cover every SDK
                                        // level.
                                        if (Build.VERSION.SDK_INT >= 9) {
                                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        } else if (Build.VERSION.SDK_INT <= 8) {
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                                        }
                                        RoadSideMapActivity.this.startActivity(intent);
                                    } else {
                                        finish();
                                    }
                                }
                            });
                    // Returning here skips the location data update, so a fix without an address
                    // never reaches the map.
                    alertView.setCancelable(true).show();
                    return;
                } else {
                    mCurAddress = location.getAddrStr();
                }
            }

            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);
            // Only the first accepted fix becomes mCurrentLatLng; later fixes update only the
            // displayed location.
            if (isFirstLoc) {
                isFirstLoc = false;
                mCurrentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Location updates restart on every resume until an address has been received. The client
        // is stopped first if it is running and then started again.
        if (TextUtils.isEmpty(mCurAddress)) {
            if (mLocClient.isStarted()) mLocClient.stop();
            mLocClient.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the geocoder, stops location updates and destroys the map view before the activity is torn down.
        mSearch.destroy();
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        // With mBaiduMap set to null, the location listener's null check drops any fix delivered
        // after this point.
        mBaiduMap = null;
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        if (res != null) {
            List<SuggestionResult.SuggestionInfo> result = res.getAllSuggestions();
            if (result != null) {
             return;
            }
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A null result or any error code shows a toast and leaves the map as it is. On success
        // the map is cleared, moved to the geocoded point through goToCurLocation, and given the
        // marker.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showShort("没有找到检索结果");
        } else {
            // Clearing first removes the earlier marker, because setPoiData is the only place that
            // adds overlays, so each successful geocode leaves exactly one marker.
            mBaiduMap.clear();
            BaiduMapUtils.goToCurLocation(mBaiduMap,result.getLocation(),12);
            setPoiData(result.getLocation());
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result != null && (result.error == SearchResult.ERRORNO.NO_ERROR)) {

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_nav:
                // With no tag, geocoding has not succeeded yet and the tap is ignored. The start
                // point is mCurrentLatLng, which is still null until a fix has been accepted, and
                // the address extra is passed along as the destination label.
                if (view.getTag() != null) {
                    LatLng latlnt = ((LatLng) view.getTag());
                    NativeDialogUtils nativeDialogUtils = new NativeDialogUtils(RoadSideMapActivity.this,mCurrentLatLng,latlnt,getIntent().getStringExtra("address"),false);
                    nativeDialogUtils.show();
                }
                break;
            case R.id.img_back:
                finish();
                break;
        }

    }
}
