/*
 * Configures a Baidu LocationClient for high-accuracy, GPS-enabled fixes in bd09ll coordinates
 * with address details; the one-argument form uses a 1000 ms interval.
 */
package com.nordero.woniu.utils;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位参数
 */
public class LbsUtils {

    /**
     * 每秒定位一次，直到调用方 stop
     */
    public static void initLocation(LocationClient client) {
        initLocation(client, 1000);
    }

    /**
     * 高精度、bd09ll 坐标并返回地址；scanSpan 小于 1000 时只定位一次
     */
    public static void initLocation(LocationClient client, int scanSpan) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // scanSpan is in milliseconds, as the default of 1000 for once per second shows.
        option.setScanSpan(scanSpan);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        client.setLocOption(option);
    }
}
