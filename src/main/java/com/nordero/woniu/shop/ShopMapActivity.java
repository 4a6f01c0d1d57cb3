/*
 * Lets the user pick an address on a Baidu map and sends it back over EventBus. The start point is
 * either the "latlng" extra or a single device location fix. Each new centre is reverse geocoded
 * by mSearch to fill a list of nearby POIs, with the one whose address equals the "address" extra
 * preselected. A typed search is geocoded, then reverse geocoded the same way, and finished map
 * drags re-query too. Confirming reverse geocodes the checked POI with the second geocoder,
 * mSearchPoi, whose listener posts province, city, district, POI address and coordinates, then
 * finishes the activity.
 */
package com.nordero.woniu.shop;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.utils.EventMsgUtils;
import com.nordero.woniu.utils.LbsUtils;
import com.nordero.woniu.utils.StringUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShopMapActivity extends BaseActivity implements OnGetGeoCoderResultListener, TextView.OnEditorActionListener, View.OnClickListener {
    @BindView(R.id.et_search)
    EditText etSearch;
    private BaiduMap mBaiduMap;
    /**
     * mSearch answers to this activity's own callbacks and drives the POI list; mSearchPoi has a
     * separate listener used only by the confirm button.
     */
    private GeoCoder mSearch = null;
    private GeoCoder mSearchPoi = null;
    @BindView(R.id.mapview)
    MapView mMapView;
    private LatLng mLocation;
    private Marker mMarker;
    /**
     * Scratch holder reused while building mPoiEntitys; each list entry is a new instance.
     */
    private PoiInfoEntity mPoiInfo;
    private ArrayList<PoiInfoEntity> mPoiEntitys; // 地址位置信息
    private ImageView ivCenter;
    /**
     * Address of the POI checked at confirm time; the event carries it in place of the reverse
     * geocode's own address.
     */
    private String poiAddres;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopmap_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTitle();
        // Previously saved address used to preselect the matching POI in the list.
        mAddress = getIntent().getStringExtra("address");
        String latlng = getIntent().getStringExtra("latlng");
        titleTextV.setText("选择地址");
        titleRightBtn2.setText("确定");
        titleRightBtn2.setOnClickListener(this);
        ivCenter = (ImageView) findViewById(R.id.iv_center);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mList = (ListView) findViewById(R.id.lv_pop);
        mAdapter = new MapPopAdapter(this);
        mList.setAdapter(mAdapter);
        mImmersionBar.keyboardEnable(false).init();
        // 初始化地图设置
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMyLocationEnabled(true);
        // 初始化搜索组件
        mSearch = GeoCoder.newInstance();
        mSearchPoi = GeoCoder.newInstance();
        // Compass sits 120 px from the left at half the screen height, for example y = 960 on a
        // 1920 px tall screen.
        mBaiduMap.setCompassPosition(new Point(120, SystemUtils.getScreenHeight(this) / 2));
        // 设置 mSearch 监听，创建 mLocationClient
        mSearch.setOnGetGeoCodeResultListener(this);
        // The location client is set up here but only started when no usable "latlng" extra was
        // passed.
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(myListener);
        LbsUtils.initLocation(mLocationClient);
        etSearch.setOnEditorActionListener(this);
        // 获得地址位置
        mSearchPoi.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtils.showShort("抱歉，未能找到结果");
                    return;
                }
                mLocation = reverseGeoCodeResult.getLocation();
                double latitude1 = mLocation.latitude;
                double longitude1 = mLocation.longitude;
                ReverseGeoCodeResult.AddressComponent addressDetail = reverseGeoCodeResult.getAddressDetail();
                String provice = addressDetail.province;
                String city = addressDetail.city;
                String district = addressDetail.district;
                // Province, city and district come from the geocoder, while the street address is
                // the checked POI's own.
                String address = poiAddres;
                // Receivers of "shopmapevent" must read this fixed order: province, city,
                // district, address, latitude, longitude, all as strings.
                String[] repairAddres = new String[]{provice, city, district, address, latitude1 + "", longitude1 + ""};
                EventBus.getDefault().post(new EventMsgUtils("shopmapevent", repairAddres));
                finish();
            }
        });
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                Log.e("mapStatus", "onMapStatusChangeStart");
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                Log.e("mapStatus", "onMapStatusChange");
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Each finished drag reverse-geocodes the new centre and rebuilds the POI
                // list.
                if (!mGestureMove) {
                    return;
                }
                LatLng target = mapStatus.target;
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(target));
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
                mGestureMove = i == BaiduMap.OnMapStatusChangeListener.REASON_GESTURE;
            }
        });
        // The extra must look like "latitude,longitude", for example "31.2,121.4"; a non-numeric
        // part makes parseDouble throw.
        if (!StringUtils.isEmpty(latlng) && latlng.contains(",")) {
            String[] latlngs = latlng.split(",");
            LatLng latLng = new LatLng(Double.parseDouble(latlngs[0]), Double.parseDouble(latlngs[1]));
            setMapCenter(latLng);
            // Given coordinates skip the location client and go straight to the POI lookup.
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        } else {
            mLocationClient.start();
        }
    }

    private MapPopAdapter mAdapter;
    /**
     * Index of the POI to preselect; reset to 0 for each new result.
     */
    private int mPosition = 0;
    private String mAddress;
    private boolean mGestureMove;

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showShort("抱歉，未能找到结果");
            return;
        }
        // A found address is turned into a reverse geocode so the list shows POIs around it;
        // mGestureMove is false after a search, so the map then recentres on the first POI.
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(geoCodeResult.getLocation()));

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showShort("抱歉，未能找到结果");
            return;
        }
        List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
        mPoiEntitys = new ArrayList<>();
        mPosition = 0;
        for (int i = 0; i < poiList.size(); i++) {
            PoiInfo poiInfo = poiList.get(i);
            mPoiInfo = new PoiInfoEntity();
            mPoiInfo.setPoiName(poiInfo.name);
            String address = poiInfo.address;
            // Exact string match with the saved address; if several POIs match, the last one wins,
            // and with no match the first POI stays preselected.
            if (!StringUtils.isEmpty(mAddress) && address.equals(mAddress)) {
                mPosition = i;
            }
            mPoiInfo.setPoiAddres(address);
            mPoiInfo.setmLatLag(poiInfo.location);
            mPoiEntitys.add(mPoiInfo);
        }
        mList.setVisibility(View.VISIBLE);
        mAdapter.onBaindData(mPoiEntitys);
        if (mPoiEntitys.size() != 0) {
            mList.setVisibility(View.VISIBLE);
            // Scrolls to and checks the same index, so confirming without a tap returns the
            // preselected POI.
            mList.setSelection(mPosition);
            mAdapter.setCheckPosition(mPosition);
            // Unless the user dragged, the map moves to the first POI, while the list selects mPosition.
            if (!mGestureMove) {
                setMapCenter(mPoiEntitys.get(0).getmLatLag());
            }
        } else {
            mList.setVisibility(View.GONE);
        }
        // Replaced on every result. A tap checks the row and recentres the map, and because that
        // move is not a gesture it does not trigger a new lookup.
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.setCheckPosition(position);
                setMapCenter(mPoiEntitys.get(position).getmLatLag());
            }
        });

    }

    /**
     * Empty text only shows a toast. Otherwise the keyboard is closed, the gesture flag is cleared
     * so the result recentres the map, and the text is geocoded with an empty city. Returns true
     * to consume the action.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (TextUtils.isEmpty(etSearch.getText().toString())) {
            ToastUtils.showShort("请输入您要搜索的地址");
        } else {
            SystemUtils.closeSoftMode(etSearch);
            mGestureMove = false;
            mSearch.geocode(new GeoCodeOption().city("").address(etSearch.getText().toString()));
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right2:
                // Confirming before any POI list exists does nothing.
                if (mPoiEntitys == null || mPoiEntitys.size() == 0) {
                    return;
                }
                // The adapter's checked index picks the POI, so the list and the confirmed address
                // stay in step.
                int checkPosition = mAdapter.getCheckPosition();
                PoiInfoEntity poiInfoEntity = mPoiEntitys.get(checkPosition);
                poiAddres = poiInfoEntity.getPoiAddres();
                LatLng mLatLag = poiInfoEntity.getmLatLag();
                mSearchPoi.reverseGeoCode(new ReverseGeoCodeOption().location(mLatLag));
                break;
        }
    }

    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    private ListView mList;

    class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // 167: location failed on the server side
            if (location == null || location.getLocType() == 167 || StringUtils.isEmpty(location.getCity())) {
                // Unusable fixes return early and keep the client running, so a later fix can
                // still be used.
                return;
            }
            LatLng mlookDlatLng = new LatLng(location.getLatitude(), location.getLongitude());
            setMapCenter(mlookDlatLng);
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mlookDlatLng));
            // Only the first usable fix is used; the client is stopped once the map and POI lookup
            // are set off.
            mLocationClient.stop();
            mList.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Always uses zoom 15 and shows the centre pin, which stays hidden until the map is first
     * centred.
     */
    private void setMapCenter(LatLng ll) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(15.0f);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        ivCenter.setVisibility(View.VISIBLE);
    }

    /**
     * 销毁搜索服务
     */
    @Override
    protected void onDestroy() {
        // Stops the location client, releases both geocoders and destroys the map view.
        super.onDestroy();
        MapView.setMapCustomEnable(false);
        mLocationClient.stop();
        mSearch.destroy();
        mSearchPoi.destroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view follows the activity's resume and pause.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

}
