/*
 * Receives Baidu location results, stores the coordinates, province, district, street and city
 * through sharedUtils, and stops the client after the first result that carries a city. When
 * setisReceiver has enabled it with a context, the city is also sent as a local broadcast.
 */
package com.nordero.woniu.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 实现定位回调监听
 */
public class MyLocationListener implements BDLocationListener {

    private boolean isReceiver = false;
    private Context mContext;

    public LocationClient mLocationClient = null;

    public MyLocationListener(LocationClient Location){
        mLocationClient = Location;
        // The client is handed to LbsUtils.initLocation as soon as the listener is built.
        LbsUtils.initLocation(mLocationClient);
    }

    public void  setisReceiver(boolean receiver,Context context){
        isReceiver = receiver;
        mContext = context;
    }

    @Override
    public void onReceiveLocation(BDLocation location ) {
        try {
            if(location == null){
                return ;
            }
            // A result with no city is dropped before anything is saved, and the client is not
            // stopped, so it keeps reporting until a result has a city.
            if (TextUtils.isEmpty(location.getCity())) {
                return;
            }

            // Coordinates are narrowed from double to float before being stored.
            float longitude = (float) location.getLongitude();
            float latitude = (float) location.getLatitude();
            sharedUtils.setLongitude(longitude);
            sharedUtils.setLatitude(latitude);
            String  city = location.getCity();
            LogUtil.d("之前 的 cityText = " + city);

            sharedUtils.setLocationProvince(location.getProvince());
            sharedUtils.setLocationDistrict(location.getDistrict());
            sharedUtils.setLocationAddress(location.getStreet());

            if (!TextUtils.isEmpty(city)) {
                LogUtil.d("保存cityText = " + city);
                sharedUtils.setLocationCity(city);
                sharedUtils.setLocation(city);
                // The broadcast goes out only after setisReceiver(true, context) has been called,
                // and it carries the city in the "cityname" extra.
                if(isReceiver && mContext != null){
                    Intent intent = new Intent();
                    intent.putExtra("cityname",city);
                    intent.setAction(BroadcastUtils.BROADCAST_HOMELOCATIONCITY);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
            }

            if (mLocationClient != null) {
                mLocationClient.stop(); //获取到定位后停止定位

            }
        }catch (Exception e){e.printStackTrace();}

    }


}
