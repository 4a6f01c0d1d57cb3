/*
 * Offers navigation from the user's position to a destination. When any installed map apps are
 * found, it shows an action sheet listing them; when none are, it prompts to open web navigation
 * through the Baidu navigation SDK. The constructors fix the start and end points and load the app
 * list. If a constructor receives missing coordinates, it shows an error toast, sets isNoLoction
 * and skips loading apps, and show() then treats this as "no apps" without offering the web
 * prompt. Each dialog is built on its first show() and reused afterwards.
 */
package com.baidu.mapapi.util;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.overlayutil.Location;
import com.baidu.mapapi.search.core.PoiInfo;
import com.nordero.woniu.entity.AppInfo;
import com.nordero.woniu.utils.NavUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;

import java.util.List;

/**
 * 展示导航相关的弹框
 */
public class NativeDialogUtils {

    private Context context;
    private AlertView mAlertView;
    private AlertView mNoAppView;
    private List<AppInfo> apps;
    /**
     * Route start and end; both stay null when a constructor received missing coordinates.
     */
    private Location loc_now,loc_end;

    private String msg = "选择您需要打开的应用";
    private String msg_default = "您的手机没有安装地图导航工具，我们将打开浏览器进行web导航";
    private String positiveStr = "继续导航";
    private String negativeStr = "取消";

    /**
     * Lets show() fall back to the web-navigation prompt when no app is found; only the LatLng
     * constructor can turn it off.
     */
    private boolean isAllowWeb = true;
    /**
     * Set when coordinates are missing; it suppresses both the web prompt and the "no map" toast
     * in show().
     */
    private boolean isNoLoction = false;

    public NativeDialogUtils(Context context, double locatedLat, double locatedLng, String title) {
        this.context = context;
        // The start point comes from the position stored in sharedUtils rather than from a
        // parameter.
        loc_now = new Location(sharedUtils.getLatitude(), sharedUtils.getLongitude(), "当前位置");
        loc_end = new Location(locatedLat, locatedLng, title);
        initApps();
    }

    public NativeDialogUtils(Context context, LatLng loc_now, LatLng loc_end, String title, boolean isAllowWeb) {
        this.context = context;
        this.isAllowWeb = isAllowWeb;
        if (loc_now != null && loc_end != null) {
            this.loc_now = new Location(loc_now.latitude, loc_now.longitude, "当前位置");
            this.loc_end = new Location(loc_end.latitude, loc_end.longitude, title);
            initApps();
        } else {
            isNoLoction = true;

            ToastUtils.showShort("获取位置信息失败");
        }
    }


    public NativeDialogUtils(Context context, LatLng loc_now, PoiInfo info) {
        this.context = context;

        if (loc_now != null && info != null && info.location != null) {
            this.loc_now = new Location(loc_now.latitude, loc_now.longitude, "当前位置");
            this.loc_end = new Location(info.location.latitude, info.location.longitude, info.name);
            initApps();
        } else {
            isNoLoction = true;

            ToastUtils.showShort("获取位置信息失败");
        }
    }

    private void initApps(){
        this.apps = NavUtils.getMapApps(context);
        // At most five apps are listed; e.g. if seven are found, the first five are kept, as a
        // subList view of the returned list.
        if (null != apps && apps.size()>5){
            this.apps = apps.subList(0,5);
        }
    }

    public void show() {
        // A null list covers both an empty lookup result and a constructor that never called
        // initApps.
        if (null == apps || apps.size() == 0) {

            if (isAllowWeb && !isNoLoction){
                if (null == mNoAppView) {
                    // Position 0 is treated as the single continue button; any other position does
                    // nothing.
                    mNoAppView = new AlertView("", msg_default, negativeStr, null, new String[]{positiveStr}, context, AlertView.Style.Alert, new OnAlertItemClickListener() {
                        @Override
                        public void onAlertItemClick(Object o, int position) {
                            switch (position) {
                                case 0:
                                    NaviParaOption option = new NaviParaOption()
                                            .startPoint(BaiduMapUtils.entity2Baidu(loc_now))
                                            .endPoint(BaiduMapUtils.entity2Baidu(loc_end));
                                    // Enables the SDK's web-navigation support so the route can
                                    // open without the map app installed.
                                    BaiduMapNavigation.setSupportWebNavi(true);
                                    BaiduMapNavigation.openBaiduMapNavi(option, context);
                                    break;
                            }
                        }
                    });
                    mNoAppView.show();
                } else {
                    mNoAppView.show();
                }
            }else {
                if (!isNoLoction){
                    //只有不是因为坐标错误时，才给出提示
                    ToastUtils.showShort("未检测到地图");
                }
            }

        } else {
            // Names are kept in the same order as apps, so an item's position indexes straight
            // back into apps.
            String[] appsName = new String[apps.size()];
            for (int i = 0; i < apps.size(); i++) {
                appsName[i] = apps.get(i).getAppName();
            }
            // The sheet is built once with the names present at that moment; later calls just show
            // it again.
            if (null == mAlertView)
                mAlertView = new AlertView("选择导航应用", null, "取消", null, appsName, context,
                        AlertView.Style.ActionSheet, new OnAlertItemClickListener() {
                    @Override
                    public void onAlertItemClick(Object o, int position) {

                        // Positions outside the list, including negative ones, are ignored.
                        if (position < apps.size() && position >= 0) {
                            // Dispatches by package name; Baidu receives both ends, Gaode only the
                            // destination, and any other package does nothing.
                            switch (apps.get(position).getPackageName()) {
                                case "com.baidu.BaiduMap":
                                    NavUtils.startNative_Baidu(context, loc_now, loc_end);
                                    break;
                                case "com.autonavi.minimap":
                                    NavUtils.startNative_Gaode(context, loc_end);
                                    break;
                            }


                        }
                    }
                }).show();
            else {
                mAlertView.show();
            }
        }
    }

}
