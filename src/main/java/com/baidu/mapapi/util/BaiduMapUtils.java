/*
 * Static, stateless helpers around the Baidu map SDK. They turn a Location into a LatLng, shift a
 * raw GPS position into the map's coordinate system with a closed-form formula, format metres as
 * kilometre text and animate the camera. Every method works only on its arguments.
 */
package com.baidu.mapapi.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.Location;

/**
 * Map helpers: coordinate conversion, distance text and moving the camera.
 */
public class BaiduMapUtils {
    /**
     * A and EE are read only in getBaiduPosition, where they turn the offset polynomials into
     * latitude-dependent degree offsets; X_PI sets the period of the small sine and cosine nudges
     * in the second step.
     */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * Copies latitude and longitude unchanged, with no coordinate conversion, and drops the name.
     */
    public static LatLng entity2Baidu(Location location) {
        return new LatLng(location.latitude, location.longitude);
    }

    /**
     * Converts a GPS (WGS-84) position to the map's BD-09 coordinates: first to the national
     * GCJ-02 offset, then to BD-09.
     */
    public static LatLng getBaiduPosition(LatLng gps) {
        // Both offset polynomials are evaluated relative to 105 degrees east, 35 degrees north, so
        // x and y are degrees east and north of that point.
        double x = gps.longitude - 105.0, y = gps.latitude - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = gps.latitude / 180.0 * Math.PI;
        // magic shrinks as latitude grows; the latitude offset divides by magic times its square
        // root and the longitude offset divides by cos(latitude), so the same polynomial value
        // gives a larger longitude shift farther from the equator.
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        // gcjLat and gcjLng are the intermediate position; the second step rewrites it in polar
        // form before shifting it again.
        double gcjLat = gps.latitude + dLat, gcjLng = gps.longitude + dLng;

        // Radius and angle each get a small periodic nudge, and the return adds the fixed shift of
        // 0.006 to latitude and 0.0065 to longitude.
        double z = Math.sqrt(gcjLng * gcjLng + gcjLat * gcjLat) + 0.00002 * Math.sin(gcjLat * X_PI);
        double theta = Math.atan2(gcjLat, gcjLng) + 0.000003 * Math.cos(gcjLng * X_PI);
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    /**
     * Metres as kilometres with one decimal, e.g. 1234 gives "1.2".
     */
    public static String getDistanceByKM(double meters) {
        // String.format rounds half up and uses the default locale, so 1250 gives 1.3 and the
        // decimal separator follows the device.
        return String.format("%.1f", meters / 1000);
    }

    /**
     * Moves the camera to latLng; a zoom of 0 or less keeps the current zoom.
     */
    public static void goToCurLocation(BaiduMap baiduMap, LatLng latLng, float zoom) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng);
        // With zoom 0 or below the builder gets no zoom value, so the new status carries only the
        // target.
        if (zoom > 0) {
            builder.zoom(zoom);
        }
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }
}
