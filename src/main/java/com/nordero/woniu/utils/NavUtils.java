/*
 * Finds which of two map apps are installed and launches them with a view intent pinned to the
 * app's package. Baidu gets a driving route between two points, while Gaode gets a destination
 * whose Baidu coordinates are converted first. getMapApps lets callers offer only the apps that
 * are installed.
 */
package com.nordero.woniu.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.mapapi.overlayutil.Location;
import com.nordero.woniu.entity.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 调起手机上的地图应用导航（百度地图、高德地图）
 */
public class NavUtils {

    private static final String BAIDU = "com.baidu.BaiduMap";
    private static final String GAODE = "com.autonavi.minimap";

    /**
     * 已安装的地图应用
     */
    public static List<AppInfo> getMapApps(Context context) {
        List<AppInfo> apps = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        for (String packageName : new String[]{BAIDU, GAODE}) {
            try {
                // NameNotFoundException means the app is not installed, so it is left out; the
                // results keep Baidu-then-Gaode order.
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                AppInfo app = new AppInfo();
                app.setAppName(pm.getApplicationLabel(info).toString());
                app.setPackageName(packageName);
                apps.add(app);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return apps;
    }

    private static void start(Context context, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setPackage stops other apps from handling the URI, and NEW_TASK lets a non-Activity
        // context start it. If the app is missing, startActivity throws ActivityNotFoundException.
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 百度地图驾车路线（bd09ll 坐标）
     */
    public static void startNative_Baidu(Context context, Location start, Location end) {
        // Each point is written latitude first, then longitude; src carries this app's package
        // name.
        start(context, "baidumap://map/direction?origin=" + start.latitude + "," + start.longitude
                + "&destination=" + end.latitude + "," + end.longitude
                + "&coord_type=bd09ll&mode=driving&src=" + context.getPackageName(), BAIDU);
    }

    /**
     * 高德地图导航到终点（百度坐标转为高德使用的 gcj02）
     */
    public static void startNative_Gaode(Context context, Location end) {
        // Shifts the point by fixed offsets, corrects its radius and angle with small sine and
        // cosine terms, then rebuilds latitude as z·sin(theta) and longitude as z·cos(theta).
        double x = end.longitude - 0.0065, y = end.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000 / 180);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000 / 180);
        start(context, "androidamap://navi?sourceApplication=" + context.getPackageName()
                + "&lat=" + z * Math.sin(theta) + "&lon=" + z * Math.cos(theta) + "&dev=0&style=2", GAODE);
    }
}
