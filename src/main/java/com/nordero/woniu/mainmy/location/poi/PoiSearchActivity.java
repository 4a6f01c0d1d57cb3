/*
 * Finds nearby places of a chosen category around the device's first location fix, draws them as
 * map markers and shows one place at a time in a detail card. onResume starts the location client.
 * MyLocationListenner's first fix stores mCurrentLatLng and runs a search for the first category.
 * onGetPoiResult then fills mPoiInfoList, the overlay and the card. Tapping a category tab repeats
 * the search with that keyword. Tapping a marker moves the card to that result. The title button
 * forwards mPoiInfoList, the selected category and mCurrentLatLng to PoiListActivity.
 */
package com.nordero.woniu.mainmy.location.poi;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.CustomPoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.util.BaiduMapUtils;
import com.baidu.mapapi.util.NativeDialogUtils;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.utils.LbsUtils;
import com.nordero.woniu.utils.MobclickAgentUtil;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;

import java.util.ArrayList;

public class PoiSearchActivity extends BaseActivity implements OnGetPoiSearchResultListener, OnGetSuggestionResultListener, View.OnClickListener {

    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch = null;
    private BaiduMap mBaiduMap = null;
    private LocationClient mLocClient = null;
    /**
     * Receives every fix from mLocClient. It is registered in onCreate, and the client is started
     * in onResume.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    private TextView mTvPoiName, mTvPoiDistance, mTvPoiDetail, mTvPoiTell;
    private LinearLayout mLayoutPoiNav, mLayoutPoiDetail, mLayoutType, mLayoutPoiCall;
    private TextureMapView mMapView;
    private SupportMapFragment mFragment;
    private ImageView mImgPoiCall, mImgLct;

    /**
     * Only the first accepted fix sets mCurrentLatLng and triggers the initial search. Later fixes
     * only move the location dot.
     */
    boolean isFirstLoc = true;// 是否首次定位

    private LatLng mCurrentLatLng;
    private String mCurAddress;

    /**
     * Page number for nearby searches. Nothing shown here changes it, so every search asks for
     * page 0.
     */
    private int load_Index = 0;
    /**
     * Index into mPioTypes and mTvTypes of the highlighted category tab, 0 to 4.
     */
    private int mPoiTypeSelIndex = 0;
    private ArrayList<String> mPioTypes;
    private TextView[] mTvTypes;
    private TextView mTvType0, mTvType1, mTvType2, mTvType3, mTvType4;
    private BaiduMapOptions mBaiduMapOptions;
    /**
     * Filled on each search result and passed whole to PoiListActivity by the title button, so it
     * must hold the current result set.
     */
    private ArrayList<PoiInfo> mPoiInfoList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_poisearch);
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        initView();
        // The my-location layer is enabled and configured before any fix arrives, so the first
        // setMyLocationData call can draw the dot. NORMAL mode does not move the map, direction
        // display is on, and null keeps the SDK's default marker.
        mBaiduMap.setMyLocationEnabled(true);
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
        mBaiduMap.setMyLocationConfigeration(config);
        //定位初始化
        mLocClient = new LocationClient(this);
        //配置定位选项
        LbsUtils.initLocation(mLocClient,0);
        //注册定位监听
        mLocClient.registerLocationListener(myListener);
    }

    private void initView() {
        initImageTitle();
        titleTextV.setText("我的周边");
        setPageName();
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleImage.setImageResource(R.drawable.more_icon);
        titleImage.setOnClickListener(this);
        // The list button stays hidden until onGetPoiResult gets a successful result. This keeps
        // it from opening the list screen with nothing in it.
        titleImage.setVisibility(View.GONE);
        mImgLct = findViewById(R.id.img_location);
        mImgLct.setOnClickListener(this);
        mLayoutType = findViewById(R.id.layout_type);

        mLayoutPoiDetail = findViewById(R.id.layout_poi_detail);
        mLayoutPoiNav = findViewById(R.id.layout_poi_navigation);
        mLayoutPoiNav.setOnClickListener(this);
        mTvPoiName = findViewById(R.id.tv_poi_name);
        mTvPoiDistance = findViewById(R.id.tv_poi_distance);
        mTvPoiDetail = findViewById(R.id.tv_poi_detail);
        mTvPoiTell = findViewById(R.id.tv_poi_tel);
        mImgPoiCall = findViewById(R.id.img_poi_call);
        mLayoutPoiCall = findViewById(R.id.layout_poi_call);
        mTvType0 = findViewById(R.id.tv_poi_type0);
        mTvType1 = findViewById(R.id.tv_poi_type1);
        mTvType2 = findViewById(R.id.tv_poi_type2);
        mTvType3 = findViewById(R.id.tv_poi_type3);
        mTvType4 = findViewById(R.id.tv_poi_type4);

        // The Baidu map and its view come from the fragment declared in the layout. mBaiduMap must
        // be set here before onCreate enables the location layer.
        mFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mBaiduMap = mFragment.getBaiduMap();
        mMapView = mFragment.getMapView();
        mMapView.showScaleControl(false);
        mMapView.setLogoPosition(LogoPosition.logoPostionRightBottom);

        mPioTypes = new ArrayList<>();
        mPioTypes.add("加油站");
        mPioTypes.add("维修站");
        mPioTypes.add("停车场");
        mPioTypes.add("餐馆");
        mPioTypes.add("住宿");
        // The array size comes from the label list, but the five slots are filled by hand. The
        // five labels, the five views and the five tv_poi_type ids in onClick must stay in step.
        mTvTypes = new TextView[mPioTypes.size()];
        mTvTypes[0] = mTvType0;
        mTvTypes[1] = mTvType1;
        mTvTypes[2] = mTvType2;
        mTvTypes[3] = mTvType3;
        mTvTypes[4] = mTvType4;
        for (int i = 0; i < mPioTypes.size(); i++) {
            mTvTypes[i].setText(mPioTypes.get(i));
            // The tag stores the tab's position, which onClick reads back to know which category
            // was tapped.
            mTvTypes[i].setTag(i);
            mTvTypes[i].setOnClickListener(this);
        }
    }

    private void setPoiData(PoiInfo poiInfo, int index) {
        // Results are numbered from 1 for display. The first result, index 0, is labelled
        // "1.name".
        index = index + 1;
        mLayoutPoiDetail.setVisibility(View.VISIBLE);
        if (poiInfo != null) {
            mTvPoiName.setText(index + "." + poiInfo.name);
            mTvPoiDetail.setText(poiInfo.address);
            double temp = DistanceUtil.getDistance(mCurrentLatLng, poiInfo.location);
            // Distances of 999.5 m and above go to the kilometre branch. Shorter ones are
            // truncated to whole metres, so 999.4 shows as "999m" and 999.7 takes the km branch.
            if (temp >= 999.5) {
                mTvPoiDistance.setText("距您 " + BaiduMapUtils.getDistanceByKM(temp) + "km");
            } else {
                mTvPoiDistance.setText("距您 " + (int) temp + "m");
            }
            // The navigation row carries the shown place as its tag, and onClick reads it back to
            // build the navigation dialog.
            mLayoutPoiNav.setTag(poiInfo);

            if (TextUtils.isEmpty(poiInfo.phoneNum)) {
                mTvPoiTell.setText("（暂无商家电话）");
                mImgPoiCall.setImageResource(R.drawable.gao_poi_tel_no);
                // With no phone number, the call row's listener and tag are both cleared so
                // tapping it does nothing.
                mLayoutPoiCall.setOnClickListener(null);
                mLayoutPoiCall.setTag(null);
            } else {
                // Only the first comma-separated number is shown and dialled. For example,
                // "123,456" shows and dials "123".
                String[] tels = poiInfo.phoneNum.split(",");
                mTvPoiTell.setText(tels[0]);
                mImgPoiCall.setImageResource(R.drawable.gao_poi_tel);
                mLayoutPoiCall.setOnClickListener(this);
                mLayoutPoiCall.setTag(tels[0]);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The location client restarts only while no address has been received. Once a fix with an
        // address arrives, returning to the screen does not relocate. Stopping a running client
        // first makes the start call begin a fresh request.
        if (TextUtils.isEmpty(mCurAddress)) {
            if (mLocClient.isStarted()) mLocClient.stop();
            mLocClient.start();
        }

    }

    @Override
    protected void onDestroy() {
        mPoiSearch.destroy();
        mSuggestionSearch.destroy();
        // Search objects are released and location updates are stopped before the activity goes
        // away, so no callbacks reach a destroyed screen.
        mLocClient.stop();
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
    public void onGetPoiResult(PoiResult result) {
        // The list is emptied before the result is checked. After a failed search, the list screen
        // receives an empty list even though the old markers stay on the map.
        mPoiInfoList.clear();
        if (result == null
                || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            ToastUtils.showShort("没有找到检索结果");
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            ToastUtils.showShort("检索地址有岐义");
        } else if (result.error == SearchResult.ERRORNO.NETWORK_ERROR) {
            ToastUtils.showShort("网络连接错误");
        } else if (result.error == SearchResult.ERRORNO.NETWORK_TIME_OUT) {
            ToastUtils.showShort("网络连接超时");
        }
        // Only a successful result redraws the map. The error branches above show a toast and
        // leave the previous overlay in place.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Clearing the map drops the previous category's markers before the new overlay is
            // added.
            mBaiduMap.clear();
            mPoiInfoList.addAll(result.getAllPoi());
            // 1.初始化图层
            MyPoiOverlay overlay = new MyPoiOverlay(mBaiduMap, PoiSearchActivity.this);
            // 2.设置地图监听
            mBaiduMap.setOnMarkerClickListener(overlay);
            // 3.设置数据
            overlay.setData(result);
            // 4.添加图层到地图
            overlay.addToMap();
            // The first result is the nearest one, because the search is sorted near to far. The
            // map centres on it and its details fill the card.
            BaiduMapUtils.goToCurLocation(mBaiduMap, result.getAllPoi().get(0).location, 18);
            setPoiData(result.getAllPoi().get(0), 0);
            titleImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showShort("抱歉，未找到结果");
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult indoorResult) {
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        if (res == null || res.getAllSuggestions() == null) {
            return;
        }
    }

    private void searchPoiList(String key) {
        // The repair-station tab label is replaced by a broader keyword before searching. All
        // other labels are sent as they are.
        if (key.equals("维修站")) {
            key = "汽车维修";
        }
        // Before the first fix, mCurrentLatLng is null and the search is skipped. A tab tapped
        // this early still changes the highlight but loads nothing.
        if (mCurrentLatLng != null) {
            PoiNearbySearchOption
                    option = new PoiNearbySearchOption().location(mCurrentLatLng).radius(50000);
            // Asks for up to 30 places per page within a radius of 50000 around the first fix.
            option.pageNum(load_Index).pageCapacity(30);
            option.sortType(PoiSortType.distance_from_near_to_far);
            option.keyword(key);
            mPoiSearch.searchNearby(option);
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mBaiduMap == null)
                return;
            if(location != null){
                // With no network, the fix is ignored entirely, so neither the dot nor the first
                // search is updated.
                if (!SystemUtils.isNetworkAvailable(PoiSearchActivity.this)) {
                    ToastUtils.showShort("暂时无法获取最新位置，请检查网络后重试");
                    return;
                }
                // A fix whose address string is empty is treated as a location-permission problem.
                // A dialog is shown instead of using the fix.
                if(!TextUtils.isEmpty(location.getAddrStr())){
                    mCurAddress = location.getAddrStr();
                }else{
                    String message = "“" + getString(R.string.app_name) +"”需要使用您的位置权限，您是否同意？";

                    String[] stringItems = {"去设置"};
                    AlertView alertView = new AlertView("", message,"不同意", stringItems, null,PoiSearchActivity.this, AlertView.Style.Alert, new OnAlertItemClickListener() {
                        @Override
                        public void onAlertItemClick(Object o,int position){
                            // Position 0 is the single "go to settings" item, which opens this
                            // app's system settings page. Any other position closes the screen.
                            if (position == 0){
                                Uri packageURI = Uri.parse("package:" + "com.nordero.woniu");
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                startActivity(intent);
                            }else{
                                finish();
                            }
                        }
                    });
                    alertView.setCancelable(true).show();
                    return;
                }
            }
            // The fix radius becomes the accuracy circle. The heading is always the constant 100
            // rather than a sensor value.
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                mCurrentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                // The first tab gets the main_yellow highlight here. Taps in onClick use new_red
                // for the selected tab and text_gray to reset the old one.
                mTvTypes[0].setTextColor(ContextCompat.getColor(PoiSearchActivity.this, R.color.main_yellow));
                mPoiTypeSelIndex = 0;
                searchPoiList(mPioTypes.get(0));
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_location:
                // Recentering works only after the first fix has set mCurrentLatLng.
                if (mCurrentLatLng != null) {
                    BaiduMapUtils.goToCurLocation(mBaiduMap, mCurrentLatLng, 0);
                }
                break;
            case R.id.layout_poi_navigation:
                if (v.getTag() != null) {
                    PoiInfo info = (PoiInfo) v.getTag();
                    NativeDialogUtils dialog = new NativeDialogUtils(PoiSearchActivity.this, mCurrentLatLng, info);
                    dialog.show();
                }
                break;
            case R.id.layout_poi_call:
                // The tag is the first phone number stored by setPoiData. Dialling is also
                // reported to analytics under the label for this screen.
                if(!TextUtils.isEmpty(v.getTag().toString())) {
                    SystemUtils.dialPhoneNumber(this,v.getTag().toString());
                    MobclickAgentUtil.clickCallphoneInfo(this,"周边服务",v.getTag().toString());
                }
                break;
            // This is the title image button, shown only after a successful search. The extras it
            // puts must match the keys PoiListActivity reads.
            case R.id.title_right_image:
                Intent intent = new Intent(this, PoiListActivity.class);
                intent.putExtra("poiType",mPioTypes.get(mPoiTypeSelIndex));
                intent.putParcelableArrayListExtra("poiList",mPoiInfoList);
                intent.putExtra("location",mCurrentLatLng);
                startActivity(intent);
                break;
            case R.id.tv_poi_type0:
            case R.id.tv_poi_type1:
            case R.id.tv_poi_type2:
            case R.id.tv_poi_type3:
            case R.id.tv_poi_type4:
                // The tag set in initView maps the tapped view to its position in mPioTypes and
                // mTvTypes.
                int index = (int) v.getTag();
                // Tapping the already selected tab does nothing, so the same search is not
                // repeated.
                if (index != mPoiTypeSelIndex) {
                    mTvTypes[index].setTextColor(getResources().getColor(R.color.new_red));
                    mTvTypes[mPoiTypeSelIndex].setTextColor(getResources().getColor(R.color.text_gray));
                    mPoiTypeSelIndex = index;
                    searchPoiList(mPioTypes.get(mPoiTypeSelIndex));
                    MobclickAgentUtil.sendToUMeng(this,"click_poi_type_" + mPoiTypeSelIndex);
                }
                break;
        }
    }
    /**
     * Ties marker clicks back to this screen. The tapped marker's index selects the same entry in
     * the overlay's result, which then fills the detail card.
     */
    private class MyPoiOverlay extends CustomPoiOverlay{

        public MyPoiOverlay(BaiduMap mBaiduMap, Context context) {
            super(mBaiduMap,context);
        }

        @Override
        public boolean onPoiClick(int index) {
            super.onPoiClick(index);
            PoiInfo info = getPoiResult().getAllPoi().get(index);
            setPoiData(info,index);
            // The map pans to the tapped place at the current zoom, unlike the zoomed jump to the
            // first result in onGetPoiResult.
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(info.location));
            return true;
        }
    }
}
