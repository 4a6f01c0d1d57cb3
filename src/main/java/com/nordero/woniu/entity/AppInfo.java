/*
 * Holds an installed app's display name and package name as plain strings. Both start null and
 * change only through the setters, with no checks.
 */
package com.nordero.woniu.entity;

/**
 * 手机上已安装的地图导航应用
 */
public class AppInfo {
    private String appName;
    private String packageName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
