/*
 * Shows a vehicle's latest reported position and, once a date is picked, that day's driving track
 * on a Baidu map. onCreate reads the car list and selected index from the intent, and
 * searchPosition fetches the latest fix; initLocation then converts it, places a marker and starts
 * a reverse geocode. A date returned from PickDateActivity drives getTruckLbsPath, whose parser
 * loadData fills mLocationMsgEntityList and draws markers and a polyline. Marker taps and location
 * loads share one geocoder: isShowBottom decides whether its result fills the bottom panel or
 * opens an info window, and isGetResult blocks taps while a lookup is pending.
 */
package com.nordero.woniu.mainmy.location.history;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.util.BaiduMapUtils;
import com.bigkoo.pickerview.OptionsPopupWindow;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.AuthCarInfoEntity;
import com.nordero.woniu.entity.LocationMsgEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.LoadingFragment;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.TimeDataUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.poi.CarcorderInfoWindowView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位服务
 */
public class CarcorderActivity extends BaseActivity implements
		BaiduMap.OnMarkerClickListener, OnGetGeoCoderResultListener,
		View.OnClickListener, BaiduMap.OnMapClickListener {

	/**
	 * Every 15th track point gets a marker, and a track longer than this is fitted to its bounds
	 * instead of centred on its last point.
	 */
	private static final int OFFSET_POINT_COUNT = 15;
	/**
	 * Sent as the interval argument of each track request.
	 */
	private static final int TIMEINTERVAL = 300;
	/**
	 * Released in onDestroy.
	 */
	private BitmapDescriptor mRedTexture = BitmapDescriptorFactory
			.fromResource(R.drawable.gao_road_blue_arrow);
	private BitmapDescriptor mOverlayBmp = BitmapDescriptorFactory
			.fromResource(R.drawable.gao_carcorder_point);
	private BitmapDescriptor mOverlaySelBmp = BitmapDescriptorFactory
			.fromResource(R.drawable.gao_carcorder_point_selected);
	private BitmapDescriptor mEndBmp = BitmapDescriptorFactory
			.fromResource(R.drawable.gao_carcorder_end);
	/**
	 * Latest-position icon; its marker uses zIndex 99999, which onMarkerClick uses to ignore it.
	 */
	private BitmapDescriptor mNewsEndBmp = BitmapDescriptorFactory
			.fromResource(R.drawable.location_image_red);
	private BitmapDescriptor mStartBmp = BitmapDescriptorFactory
			.fromResource(R.drawable.gao_carcorder_start);
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private LinearLayout mLayoutTitle, mLayoutCorderDetail, mLayoutGetcorder,
			mLayoutCall;
	private TextView mTvAddress, mTvReportTime;
	private ImageView mImgRefresh, mImgCarExpand;
	private CarcorderInfoWindowView mInfoWindowView;
	private InfoWindow mInfoWindow;
	private LatLng mCurrentLatLng;
	private TextView mTvLoad;
	private LocationMsgEntity mLocationMsgEntity;
	/**
	 * Last intermediate marker shown as selected; it gets the normal icon back when another point
	 * is tapped.
	 */
	private Marker mPreviousMarker;
	/** 定位数据集合 */
	private List<LocationMsgEntity> mLocationMsgEntityList;
	/**
	 * Each extreme holds the whole point (latitude and longitude) of the track point that set it;
	 * loadData resets all four to (0, 0) before each parse. Being static, they are shared by every
	 * instance.
	 */
	public static LatLng mMinLat = new LatLng(0, 0), mMinLon = new LatLng(0, 0),
			mMaxLat = new LatLng(0, 0), mMaxLon = new LatLng(0, 0);
	private int mMinLatIndex, mMinLonIndex, mMaxLatIndex, mMaxLonIndex;
	/** 反地址解析 */
	private GeoCoder mSearch = null;
	/** 是否显示底部 */
	private boolean isShowBottom = false;
	/** 是否处理中 */
	private boolean isGetResult = false;
	private LocationMsgEntity mSeletedEntity;
	/**
	 * Stays empty until a date comes back from PickDateActivity; searchPosition uses that
	 * emptiness to decide whether to reload a track.
	 */
	private String mPreviousCHNDate, mSelectedDate = "";
	private ArrayList<AuthCarInfoEntity> mAuthCarEntities;
	/**
	 * Indexes both mAuthCarEntities and mCarNums, which onCreate builds in the same order.
	 */
	private int mSelCarIndex = 0;
	private OptionsPopupWindow pwOptions;
	private ArrayList<String> mCarNums = new ArrayList<String>();
	
	/**
	 * Set to 0 when a location load fails, so the refresh button works again at once.
	 */
	private long mLastClickTime = 0;
	/**
	 * 刷新时间间隔
	 */
	private int mRefreshDelay = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setPageName("定位服务轨迹查询");
		setContentView(R.layout.gao_activity_carcorder);
		// Without an "index" extra, the first car is shown.
		mSelCarIndex = getIntent().getIntExtra("index", 0);
		mAuthCarEntities = (ArrayList<AuthCarInfoEntity>) getIntent()
				.getSerializableExtra("authcars");
		// Picker positions map straight to entities because both lists share this order.
		for (int i = 0; i < mAuthCarEntities.size(); i++) {
			mCarNums.add(mAuthCarEntities.get(i).getLicense());
		}
		initView();
		// The first character of the car's colour is sent as the category code. Because isRefresh
		// is false, the map recentres on the result.
		searchPosition(false,mAuthCarEntities.get(mSelCarIndex)
				.getColor().substring(0,1), mAuthCarEntities.get(mSelCarIndex).getLicense());
	}

	/**
	 * 初始化地图定位参数
	 */
	private void initLocation(boolean isAddMarker,boolean isRefresh) {
		// Requires mLocationMsgEntity to be set. Raw coordinates are converted with
		// getBaiduPosition before display or geocoding.
		mCurrentLatLng = BaiduMapUtils.getBaiduPosition(new LatLng(
            mLocationMsgEntity.getLatitude(), mLocationMsgEntity.getLongitude()));
		// The answer arrives in onGetReverseGeoCodeResult. Callers clear isShowBottom first, so it
		// fills the bottom panel.
		mSearch.reverseGeoCode(new ReverseGeoCodeOption()
		    .location(mCurrentLatLng));
		// A refresh keeps the user's current camera.
		if (!isRefresh) {
		  goToCurLocation(mCurrentLatLng, 0);
		}
		if (isAddMarker) {
		  // zIndex 99999 marks this as the latest-position marker, so taps on it are skipped.
		  MarkerOptions newsOption = new MarkerOptions().position(mCurrentLatLng)
              .icon(mNewsEndBmp).zIndex(99999);
      mBaiduMap.addOverlay(newsOption);
		}
	}

	/**
	 * 初始化界面元素
	 */
	private void initView() {
		initTitle();
		this.titleTextV.setText(mCarNums.get(mSelCarIndex));
		this.titleRightBtn.setVisibility(View.GONE);
		titleRightBtn2.setText("轨迹回放");
		// Stays hidden until loadData finds more than two track points.
		titleRightBtn2.setVisibility(View.GONE);
		titleRightBtn2.setOnClickListener(this);
		mLayoutTitle = (LinearLayout) findViewById(R.id.layout_title);
		mLayoutCorderDetail = (LinearLayout) findViewById(R.id.layout_corder_detail);
		mLayoutGetcorder = (LinearLayout) findViewById(R.id.layout_getcorder);
		mLayoutGetcorder.setOnClickListener(this);
		mLayoutCall = (LinearLayout) findViewById(R.id.layout_call);
		mTvAddress = (TextView) findViewById(R.id.tv_address);
		mTvReportTime = (TextView) findViewById(R.id.tv_report_time);
		mTvLoad = (TextView) findViewById(R.id.tv_loading);
		mImgRefresh = (ImageView) findViewById(R.id.img_refresh);
		mImgCarExpand = (ImageView) findViewById(R.id.img_car_expand);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mLayoutCall.setOnClickListener(this);
		mImgRefresh.setOnClickListener(this);
		goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBack();
			}
		});
		// The title only opens a car picker when there is more than one car.
		if (mAuthCarEntities.size() > 1) {
			mImgCarExpand.setVisibility(View.VISIBLE);
			mLayoutTitle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A second tap on the title closes the open picker instead of building a new
					// one.
					if (pwOptions != null && pwOptions.isShowing()) {
						pwOptions.dismiss();
						return;
					} else {
						mImgCarExpand
								.setImageResource(R.drawable.gao_gps_selectcar_expand);
						showSelCarPop();
					}
				}
			});
		}
		mBaiduMap.setOnMapClickListener(this);
		mBaiduMap.setMyLocationEnabled(true);
		MyLocationConfiguration config = new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, null);
		mBaiduMap.setMyLocationConfigeration(config);
		mBaiduMap.setOnMarkerClickListener(this);
		mInfoWindowView = new CarcorderInfoWindowView(this);
		// This activity receives every geocode result, whether it comes from a location load or a
		// marker tap.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
	}

	/**
	 * 获取车辆定位历史数据
	 */
	private void getTruckLbsPath(final String date, final boolean isChangeCar) {
		MobclickAgent.onEvent(this, "click_location_service");
		mTvLoad.setVisibility(View.VISIBLE);
		// Removes every overlay, the latest-position marker included, before the track arrives.
		mBaiduMap.clear();
		// Converts the yyyy-MM-dd request date into year/month/day characters for display.
		final String chnDate = TimeDataUtils.longToTime(
				TimeDataUtils.timeToLong(date, "yyyy-MM-dd"), "yyyy年MM月dd日");
		mTvLoad.setText("正在获取" + chnDate + "的行驶轨迹");
		LoadingFragment.showLodingDialog(CarcorderActivity.this);
		HttpRequestUtils.getTruckLbsPath(
		    mAuthCarEntities.get(mSelCarIndex).getLicense(),
		    mAuthCarEntities.get(mSelCarIndex).getColor().substring(0, 1), TIMEINTERVAL,
		    date, new AsyncHttpResponseHandler() {
          @Override
          public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
            // The response bytes are decoded with the platform default charset.
            String json = new String(arg2);
            loadData(json, chnDate, isChangeCar);
          }

          @Override
          public void onFailure(int arg0, Header[] arg1, byte[] arg2,
              Throwable arg3) {
            mTvLoad.setVisibility(View.VISIBLE);
            titleRightBtn2.setVisibility(View.GONE);
            mTvLoad.setText("未查询到"
                + date + "当天的车辆轨迹");
          }

          @Override
          public void onFinish() {
            super.onFinish();
            // Runs after both success and failure, so the loading dialog always closes.
            LoadingFragment.dismiss();
          }
        });
	}

	/**
	 * 解析JSON 画车辆假想路线
	 */
	private void loadData(String json, String chnDate, boolean isChangeCar) {
		try {
			/** 用于计算车辆行驶假想路线 */
			List<LatLng> pointList;
			JSONObject obj = new JSONObject(json);
			JSONObject result = obj.optJSONObject("result");
			// resultCode "0" means a track was returned, "20203" is shown as no track, and any
			// other code shows resultDesc.
			if ("0".equals(result.optString("resultCode"))) {
				// trackList is read from the top-level object, not from "result".
				JSONArray jsonArray = obj.optJSONArray("trackList");
				JSONObject json_oo;
				mLocationMsgEntityList = new ArrayList<LocationMsgEntity>();
				if (jsonArray == null || jsonArray.length() == 0) {
					titleRightBtn2.setVisibility(View.GONE);
					mTvLoad.setVisibility(View.VISIBLE);
					mTvLoad.setText("未查询到" + chnDate + "当天的车辆轨迹");
					return;
				} else if (jsonArray.length() > 2) {
					titleRightBtn2.setVisibility(View.VISIBLE);
				} else {
					titleRightBtn2.setVisibility(View.GONE);
				}
				pointList = new ArrayList<LatLng>();
				// Zero acts as the "not set yet" value for each extreme, so the first point always
				// replaces it.
				mMinLat = mMinLon = mMaxLat = mMaxLon = new LatLng(0, 0);
				int length = jsonArray.length();
				mBaiduMap.clear();
				for (int i = 0; i < length; i++) {
					json_oo = jsonArray.optJSONObject(i);
					LatLng point = new LatLng(
							json_oo.optDouble("latitude"),
							json_oo.optDouble("longitude"));
					// The converted coordinates go into the entity, so the list and the replay
					// screen hold Baidu coordinates.
					point = BaiduMapUtils.getBaiduPosition(point);
					LocationMsgEntity entity = new LocationMsgEntity();
					entity.setLatitude(point.latitude);
					entity.setLongitude(point.longitude);
					entity.setGpsTime(json_oo.optLong("gpsTime"));
					entity.setSpeed(json_oo.optDouble("speed"));
					entity.setDirection(json_oo.optInt("direction"));
					entity.setMileage(json_oo.optString("mileage"));

					mLocationMsgEntityList.add(entity);
					// Any point with latitude exactly 0 counts as unset, so the next point
					// overwrites it.
					if (mMinLat.latitude == 0) {
						mMinLat = getLatLngByLocEntity(mMinLat, entity);
					} else if (mMinLat.latitude > entity.getLatitude()) {
						mMinLat = getLatLngByLocEntity(mMinLat, entity);
					}
					if (mMaxLat.latitude == 0) {
						mMaxLat = getLatLngByLocEntity(mMaxLat, entity);
					} else if (mMaxLat.latitude < entity.getLatitude()) {
						mMaxLat = getLatLngByLocEntity(mMaxLat, entity);
					}
					if (mMinLon.longitude == 0) {
						mMinLon = getLatLngByLocEntity(mMinLon, entity);
					} else if (mMinLon.longitude > entity.getLongitude()) {
						mMinLon = getLatLngByLocEntity(mMinLon, entity);
					}
					if (mMaxLon.longitude == 0) {
						mMaxLon = getLatLngByLocEntity(mMaxLon, entity);
					} else if (mMaxLon.longitude < entity.getLongitude()) {
						mMaxLon = getLatLngByLocEntity(mMaxLon, entity);
					}

					// Branch order decides the icon. With 31 points, i=0 gets the start icon, i=15
					// a track point and i=30 the end icon, even though 30 is a multiple of 15. A
					// single point skips the start branch and becomes the end marker.
					if (length > 1 && i == 0) {
						/** 画  起点*/
						setMarkerOptionsList(point, i, mStartBmp);
					} else if (i == length - 1) {
						/** 画  终点*/
						setMarkerOptionsList(point, i, mEndBmp);
						// The last point becomes the camera target and geocode position.
						mCurrentLatLng = point;
					} else if (i % OFFSET_POINT_COUNT == 0) {
						/** 画 轨迹点*/
						setMarkerOptionsList(point, i, mOverlayBmp);
					}
					pointList.add(point);
				}
				// Stores the selected date in shared preferences.
				sharedUtils.setCacheCarLineTime(mSelectedDate);
				// More than 15 points: the view is fitted to the four extreme points. Otherwise
				// the map centres on the last point and keeps its zoom.
				if (mLocationMsgEntityList.size() > OFFSET_POINT_COUNT) {
					MapStatusUpdate msu = MapStatusUpdateFactory
							.newLatLngBounds(new LatLngBounds.Builder()
									.include(mMinLat)
									.include(mMaxLat)
									.include(mMinLon)
									.include(mMaxLon).build());
					if (mBaiduMap != null) {
						mBaiduMap.setMapStatus(msu);
					}
				} else {
					goToCurLocation(mCurrentLatLng, 0);
				}

				// After a car change, clearing isShowBottom makes this geocode refill the bottom
				// panel for the new track's last point.
				if (isChangeCar) {
					isShowBottom = false;
					mSearch.reverseGeoCode(new ReverseGeoCodeOption()
							.location(mCurrentLatLng));
				}
				mTvLoad.setText("轨迹日期：" + chnDate);
				mPreviousCHNDate = chnDate;
				// A polyline needs at least two points.
				if (length > 1) {
					OverlayOptions ooPolyline = new PolylineOptions().width(10)
							.points(pointList).dottedLine(false)
							.color(Color.argb(144, 0, 0, 255));
					if (mBaiduMap != null) {
						mBaiduMap.addOverlay(ooPolyline);
					}
				}
			} else if ("20203".equals(result.optString("resultCode"))){
				titleRightBtn2.setVisibility(View.GONE);
				mTvLoad.setVisibility(View.VISIBLE);
				mTvLoad.setText("未查询到" + chnDate + "当天的车辆轨迹");
			} else {
				titleRightBtn2.setVisibility(View.GONE);
				ToastUtils.showShort(result.optString("resultDesc"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// On a parse error, both the loading text and the replay button are hidden.
			mTvLoad.setVisibility(View.GONE);
			titleRightBtn2.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Location display is turned off before the map view is destroyed and released.
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		mRedTexture.recycle();
		super.onDestroy();
	}

	/**
	 * 添加图标
	 */
	private void setMarkerOptionsList(LatLng point, int position,
			BitmapDescriptor bitmap) {
		// The zIndex carries the point's index in mLocationMsgEntityList; onMarkerClick turns it
		// back into the entity.
		OverlayOptions options = new MarkerOptions().position(point)
				.icon(bitmap).zIndex(position);
		mBaiduMap.addOverlay(options);
	}

	/**
	 * 显示窗口
	 */
	@Override
	public boolean onMarkerClick(Marker paramMarker) {
		// While a geocode is pending, taps are consumed and ignored.
		if (isGetResult) {
			return true;
		}
		// The 99999 check runs first, so the latest-position marker never reaches the list. The
		// size bound skips markers whose index is past the current list, for example after the
		// list was cleared for a new date.
		if (paramMarker.getZIndex() != 99999 && paramMarker.getZIndex() < mLocationMsgEntityList.size()) {
			isGetResult = true;
			mSeletedEntity = mLocationMsgEntityList.get(paramMarker
					.getZIndex());
			// Start and end markers keep their own icons; only intermediate points switch to the
			// selected icon.
			if (paramMarker.getZIndex() != 0
					&& paramMarker.getZIndex() != mLocationMsgEntityList.size() - 1) {
				if (mPreviousMarker != null) {
					mPreviousMarker.setIcon(mOverlayBmp);
				}
				paramMarker.setIcon(mOverlaySelBmp);
				mPreviousMarker = paramMarker;
			}
			// The old window closes now; a new one opens when the geocode result arrives with
			// isShowBottom true.
			mBaiduMap.hideInfoWindow();
			paramMarker.setToTop();

			goToCurLocation(paramMarker.getPosition(), 0);
			mSearch.reverseGeoCode(new ReverseGeoCodeOption()
					.location(paramMarker.getPosition()));
		}
		// Always returns true, so the map takes no default action for the tap.
		return true;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	/**
	 * 反地址解析回调函数
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
		// Clears isGetResult on failure so later marker taps are not blocked.
		if (arg0 == null || arg0.error != SearchResult.ERRORNO.NO_ERROR) {
			ToastUtils.showShort("抱歉，未能找到结果");
			isGetResult = false;
			return;
		}
		// isShowBottom is false only for the first result after a location or car load. Setting it
		// true makes later results open info windows instead.
		if (isShowBottom) {
			if (mSeletedEntity != null) {
				mInfoWindowView.setVelue(mSeletedEntity, arg0.getAddress());
				mInfoWindow = new InfoWindow(mInfoWindowView,
						arg0.getLocation(), -80);
				mBaiduMap.showInfoWindow(mInfoWindow);
			}
		} else {
			isShowBottom = true;
			mLayoutCorderDetail.setVisibility(View.VISIBLE);
			if (mLocationMsgEntity.getGpsTime() > 0) {
				// gpsTime is multiplied by 1000 before formatting as milliseconds.
				mTvReportTime.setText("最后上报时间："
						+ TimeDataUtils.longToTime(
								mLocationMsgEntity.getGpsTime() * 1000,
								"yyyy-MM-dd HH:mm:ss"));
			} else {
				mTvReportTime.setText("未获取到车辆定位信息");
			}
			if (TextUtils.isEmpty(arg0.getAddress())) {
				mTvAddress.setVisibility(View.GONE);
			} else {
				mTvAddress.setVisibility(View.VISIBLE);
				mTvAddress.setText(arg0.getAddress());
			}
		}
		isGetResult = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_refresh:
			long now = System.currentTimeMillis(); 
			// Cooldown check. With mRefreshDelay 1 and 20 000 ms since the last refresh, the toast
			// shows 60 - 20 = 40 seconds.
			if (now - mLastClickTime < mRefreshDelay * 60 * 1000) {
			  ToastUtils.showShort((mRefreshDelay * 60 - (now - mLastClickTime) / 1000) + "秒后可再次刷新");
	     return;
			} else {
			  mLastClickTime = now;
			}
			// isRefresh true keeps the camera still and does not reload the track.
			searchPosition(true,mAuthCarEntities.get(mSelCarIndex)
	                .getColor().substring(0,1), mAuthCarEntities.get(mSelCarIndex).getLicense());
			break;
		case R.id.layout_call:
			SystemUtils.phoneNumberAlertBD(this, getSupportFragmentManager());
			break;
		case R.id.title_right2:
			if (mLocationMsgEntityList.size() < 2) {
				ToastUtils.showShort("不好意思，轨迹点太少，再等等吧。");
				return;
			}
			Intent i2 = new Intent(this, TruckShowActivity.class);
			// Passes the parsed list (an ArrayList) as the replay points.
			i2.putExtra("lists", (Serializable) mLocationMsgEntityList);
			i2.putExtra("title", mAuthCarEntities.get(mSelCarIndex)
							.getLicense());
			startActivity(i2);
			break;
		case R.id.layout_getcorder:
			if (mLocationMsgEntity == null) {
				ToastUtils.showShort("无法查询此车辆轨迹");
				return;
			}
			Intent i = new Intent(this, PickDateActivity.class);
			if (!TextUtils.isEmpty(mSelectedDate)) {
				i.putExtra("date", mSelectedDate);
			}
			long nowDate = System.currentTimeMillis();
			// validDay is in days; 24L makes the product a long. With validDay -30, startDate is
			// now minus 30 days. A positive value puts startDate after now.
			long cha = mLocationMsgEntity.getValidDay() * 24L * 60 * 60 * 1000;
			if (cha < 0) {
				i.putExtra("startDate", nowDate - Math.abs(cha));
			} else {
				i.putExtra("startDate", nowDate + cha);
			}
			i.putExtra("endDate", nowDate);
			// The result is accepted in onActivityResult by result code 100, not request code.
			startActivityForResult(i, 100);
			break;
		}

	}

	/**
	 * 移动到当前位置
	 */
	private void goToCurLocation(LatLng mLl, float zoom) {
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(mLl);
		// A zoom of 0 or less keeps the current zoom; every caller here passes 0.
		if(zoom>0){
			builder.zoom(zoom);
		}
		if (mBaiduMap != null) {
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
		}
	}

	@Override
	public void onMapClick(LatLng arg0) {
		mBaiduMap.hideInfoWindow();
	}

	@Override
	public void onMapPoiClick(MapPoi arg0) {}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 100 is handled, so PickDateActivity must set that code with a "date"
		// extra.
		if (resultCode == 100) {
			String date = data.getStringExtra("date");
			// Choosing the date already shown, with points loaded, skips the request.
			if (!TextUtils.isEmpty(mSelectedDate) && mSelectedDate.equals(date)
					&& mLocationMsgEntityList != null
					&& !mLocationMsgEntityList.isEmpty()) {
				ToastUtils.showShort("已显示当天轨迹信息");
				return;
			}
			if (mLocationMsgEntityList != null
					&& !mLocationMsgEntityList.isEmpty()) {
				// The list is cleared before the fetch, so taps on old markers fail the size check
				// in onMarkerClick.
				mLocationMsgEntityList.clear();
			}
			mSelectedDate = date;
			getTruckLbsPath(mSelectedDate, false);
		}
	}

	private void showSelCarPop() {
		pwOptions = new OptionsPopupWindow(this);
		pwOptions.setPicker(mCarNums);
		// The picker always opens on the first car, not the current one.
		pwOptions.setSelectOptions(0, 0, 0);
		pwOptions.showAtLocation(findViewById(R.id.base_layout), Gravity.BOTTOM, 0, 0);
		// Alpha 1.0 leaves the background undimmed.
		backgroundAlpha(1.0f);
		pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				String tx = mCarNums.get(options1);
				titleTextV.setText(tx);
				// Only a different car triggers a reload. isRefresh false recentres the map and,
				// if a date is selected, refetches that date's track for the new car.
				if (mSelCarIndex != options1) {
					mSelCarIndex = options1;
					mBaiduMap.clear();
					searchPosition(false, mAuthCarEntities
									.get(mSelCarIndex).getColor().substring(0, 1),
							mAuthCarEntities.get(mSelCarIndex).getLicense());
				}
			}
		});
		pwOptions.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
				mImgCarExpand
						.setImageResource(R.drawable.gao_gps_selectcar_default);
			}
		});
	}

	/**
	 * 设置添加屏幕的背景透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Window alpha runs from 0 (transparent) to 1 (opaque).
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	private void searchPosition(final boolean isRefresh, String categoryCode, final String number) {
	  MobclickAgent.onEvent(this, "click_location_info");
		HttpRequestUtils.doHttpSerachPosition(String.valueOf(sharedUtils
				.getUserId()), categoryCode, number,
				new LodingAsyncHttpResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						try {
							JSONObject obj = new JSONObject(
									new String(responseBody));
							// "result" and "locationMessage" hold JSON strings, so each is parsed
							// a second time. resCode "1" means success.
							String result = obj.optString("result");
							JSONObject json_object = new JSONObject(result);
							if ("1".equals(json_object.optString("resCode"))) {
								String locationMessage = obj
										.optString("locationMessage");
								JSONObject json = new JSONObject(
										locationMessage);
								double latitude = json.optDouble("latitude");
								double longitude = json.optDouble("longitude");
								// optDouble returns NaN when a key is missing or not numeric.
								if (Double.isNaN(latitude)
										|| Double.isNaN(longitude)) {
									mLayoutCorderDetail
											.setVisibility(View.VISIBLE);
									mTvAddress.setVisibility(View.GONE);
									mTvReportTime.setText("未获取到车辆定位信息");
									// Resetting the last click time lets the user refresh again at
									// once.
									mLastClickTime = 0;
									return;
								}
								LocationMsgEntity entity = new LocationMsgEntity();
								entity.setAlram(json.optString("alarm"));
								entity.setAltitude(json.optString("altitude"));
								entity.setDirection(json.optInt("direction"));
								entity.setGpsTime(json.optLong("gpsTime"));
								entity.setLatitude(json.optDouble("latitude"));
								entity.setLongitude(json.optDouble("longitude"));
								entity.setMachineNo(json.optString("machineNo"));
								entity.setMileage(json.optString("mileage"));
								entity.setSpeed(json.optDouble("speed"));
								entity.setStatus(json.optString("status"));
								entity.setSaveTime(obj.optInt("saveTime"));
								// The server's saveTime becomes the refresh cooldown in minutes.
								mRefreshDelay = entity.getSaveTime();
								entity.setValidDay(obj.optLong("validDay"));
								entity.setCurrentTime(System.currentTimeMillis());
								// The first load always adds the latest-position marker. Later
								// loads add it only when no date is selected. Otherwise a
								// non-refresh load refetches the selected date's track with
								// isChangeCar true, and getTruckLbsPath clears the map anyway.
								if(mLocationMsgEntity == null){
									mLocationMsgEntity = entity;
									isShowBottom = false;
									initLocation(true,isRefresh);
								} else {
								  mLocationMsgEntity = entity;
    							isShowBottom = false;
									if (TextUtils.isEmpty(mSelectedDate)) {
		                initLocation(true,isRefresh);
									} else {
										initLocation(false,isRefresh);
										if (!isRefresh) getTruckLbsPath(mSelectedDate, true);
									}
								}
							} else {
								ToastUtils.showShort(json_object.optString("resMsg"));
							}
						} catch (Exception e) {
							// Any parse or access error shows the "no location" panel and
							// re-enables refresh.
							e.printStackTrace();
							mLayoutCorderDetail.setVisibility(View.VISIBLE);
							mTvAddress.setVisibility(View.GONE);
							mTvReportTime.setText("未获取到车辆定位信息");
							mLastClickTime = 0;
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						// A failed request shows the same "no location" panel but leaves the
						// refresh cooldown in place.
						mLayoutCorderDetail.setVisibility(View.VISIBLE);
						mTvAddress.setVisibility(View.GONE);
						mTvReportTime.setText("未获取到车辆定位信息");
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through onBack so the caller receives the selected car index.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private LatLng getLatLngByLocEntity(LatLng latLng,
			LocationMsgEntity locationMsgEntity) {
		// The incoming latLng value is not used; a new point is built from the entity.
		latLng = new LatLng(locationMsgEntity.getLatitude(),
				locationMsgEntity.getLongitude());
		return latLng;
	}

	private void onBack() {
		Intent i = new Intent();
		// Returns the current car index so the calling screen can keep the same selection.
		i.putExtra("index", mSelCarIndex);
		setResult(Activity.RESULT_OK, i);
		finish();
	}
}
