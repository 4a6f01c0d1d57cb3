/*
 * Wraps one private SharedPreferences file with typed getters and setters for login data,
 * location, cached server data and switches. Every accessor goes through sp(), and writes use
 * apply(), so the in-memory value changes at once and the disk write follows in the background. A
 * key must always be read with the type it was written with, since SharedPreferences throws
 * ClassCastException on a mismatch. Logout and expiry both end in clearUserInfo, which removes
 * only the login keys and keeps location, caches and switches.
 */
package com.nordero.woniu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordero.woniu.base.MyApplication;

/**
 * 本地存储（SharedPreferences）：登录信息、定位、缓存数据与各种开关
 */
public class sharedUtils {

    /**
     * Name of the preferences file that holds every key in this class, separate from the file
     * SpLoginUtils writes.
     */
    private static final String NAME = "woniu_config";
    /**
     * 与登录用户相关的键，退出登录或登录过期时清除
     */
    private static final String[] USER_KEYS = {"isLogin", "userId", "userTell", "loginName", "nickName", "photo",
            "allowState", "shopId", "shopState", "isClerk", "refundName", "refundIdNo",
            "isRealName", "realName", "idCard", "mobile", "agreementNo", "isSignAgreement"};

    /**
     * Looks the file up on every call instead of keeping a field; the platform returns the same
     * instance for the same name within a process, so this stays cheap.
     */
    private static SharedPreferences sp() {
        return MyApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as the empty string, so callers test isEmpty() rather than null; storing
     * null through putString removes the key, which then also reads back as "".
     */
    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * Returns 0 when the key was never written.
     */
    public static long getLong(String key) {
        return sp().getLong(key, 0);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    /**
     * Private so that each switch below fixes its own default: isUpdata, isShowPop and
     * isShowPrivacy read true on a fresh install, and the rest read false.
     */
    private static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    private static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    // ---------- 登录信息 ----------

    public static boolean getIsLogin() {
        // False until setIsLogin(true) runs, and false again after clearUserInfo removes the key.
        return getBoolean("isLogin", false);
    }

    public static void setIsLogin(boolean isLogin) {
        putBoolean("isLogin", isLogin);
    }

    /**
     * 未登录时为 0
     */
    public static int getUserId() {
        // Stored as an int, so "userId" must never be written as a string into this file, or this
        // read throws ClassCastException.
        return sp().getInt("userId", 0);
    }

    public static void setUserId(int userId) {
        sp().edit().putInt("userId", userId).apply();
    }

    public static String getUserTell() {
        return getString("userTell");
    }

    public static void setUserTell(String tell) {
        putString("userTell", tell);
    }

    public static String getloginName() {
        return getString("loginName");
    }

    public static void setloginName(String loginName) {
        putString("loginName", loginName);
    }

    public static String getNickName() {
        return getString("nickName");
    }

    public static void setNickName(String nickName) {
        putString("nickName", nickName);
    }

    public static String getPhoto() {
        return getString("photo");
    }

    public static void setPhoto(String photo) {
        putString("photo", photo);
    }

    /**
     * 个人信息共享状态 "1" 已开启 "0" 未开启
     */
    public static String getmAllowState() {
        return getString("allowState");
    }

    public static void setAllowState(String allowState) {
        putString("allowState", allowState);
    }

    public static String getShopId() {
        return getString("shopId");
    }

    public static void setShopId(String shopId) {
        putString("shopId", shopId);
    }

    public static void setShopState(String shopState) {
        putString("shopState", shopState);
    }

    public static String getIsClerk() {
        return getString("isClerk");
    }

    public static void setIsClerk(String isClerk) {
        putString("isClerk", isClerk);
    }

    public static String getSzImei() {
        return getString("szImei");
    }

    public static void setSzImei(String szImei) {
        putString("szImei", szImei);
    }

    /**
     * 分期还款认证的姓名、身份证号
     */
    public static void setRefundInfo(String name, String idNo) {
        // Both values go through one editor, so they are applied together and a reader never sees
        // a new name paired with an old id number.
        sp().edit().putString("refundName", name).putString("refundIdNo", idNo).apply();
    }

    public static String[] getRefundInfo() {
        // Index 0 is the name and index 1 the id number; each is "" when not saved.
        return new String[]{getString("refundName"), getString("refundIdNo")};
    }

    /**
     * 退出登录：清除用户信息
     */
    public static void clearUserInfo() {
        // One editor collects every removal so the logout lands as a single apply; keys not in
        // USER_KEYS, such as szImei, the location keys and the switches, survive it.
        SharedPreferences.Editor editor = sp().edit();
        for (String key : USER_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * 登录过期（resCode -2）：清除用户信息
     */
    public static void clearData(Context context) {
        // Expiry and logout run the same removal, so both leave identical state behind; the
        // context argument plays no part in it.
        clearUserInfo();
    }

    // ---------- 定位 ----------

    public static String getLocation() {
        // Location keys are not in USER_KEYS, so the last known place stays after logout.
        return getString("location");
    }

    public static void setLocation(String location) {
        putString("location", location);
    }

    public static String getLocationCity() {
        return getString("locationCity");
    }

    public static void setLocationCity(String city) {
        putString("locationCity", city);
    }

    public static String getLocationProvince() {
        return getString("locationProvince");
    }

    public static void setLocationProvince(String province) {
        putString("locationProvince", province);
    }

    public static String getLocationDistrict() {
        return getString("locationDistrict");
    }

    public static void setLocationDistrict(String district) {
        putString("locationDistrict", district);
    }

    public static String getLocationAddress() {
        return getString("locationAddress");
    }

    public static void setLocationAddress(String address) {
        putString("locationAddress", address);
    }

    public static float getLatitude() {
        // Read with getFloat to match setLatitude; 0 comes back both when nothing was saved and
        // when 0 was stored.
        return sp().getFloat("latitude", 0);
    }

    public static void setLatitude(float latitude) {
        sp().edit().putFloat("latitude", latitude).apply();
    }

    public static float getLongitude() {
        return sp().getFloat("longitude", 0);
    }

    public static void setLongitude(float longitude) {
        sp().edit().putFloat("longitude", longitude).apply();
    }

    /**
     * 首页、买车页手动选择的城市
     */
    public static String getLocationClickCity() {
        // A separate key from locationCity, so a manual pick never overwrites the located city;
        // the ask-to-buy page keeps its own pick under yet another key.
        return getString("locationClickCity");
    }

    public static void setLocationClickCity(String city) {
        putString("locationClickCity", city);
    }

    /**
     * 求购页手动选择的城市
     */
    public static String getLocationClickCity_Askbuy() {
        return getString("locationClickCity_Askbuy");
    }

    public static void setLocationClickCity_Askbuy(String city) {
        putString("locationClickCity_Askbuy", city);
    }

    public static void setLocationNoCheckCity_Askbuy(String city) {
        putString("locationNoCheckCity_Askbuy", city);
    }

    // ---------- 缓存数据 ----------

    /**
     * 筛选条件数据（CONDITION 接口返回的 JSON）
     */
    public static String getCache() {
        // Raw JSON text; parsing is left to the caller, and "" means nothing has been cached yet.
        return getString("cache");
    }

    public static void setCache(String cache) {
        putString("cache", cache);
    }

    public static String getOwnBannerImage() {
        return getString("ownBannerImage");
    }

    public static void setOwnBannerImage(String url) {
        putString("ownBannerImage", url);
    }

    /**
     * 启动页背景图地址
     */
    public static String getBitmapId() {
        return getString("bitmapId");
    }

    public static void setBitmapId(String url) {
        putString("bitmapId", url);
    }

    /**
     * 搜索历史，以 "," 分隔
     */
    public static String getHistData() {
        // Held as one comma-separated string, so an entry that itself contains a comma reads back
        // as two entries.
        return getString("histData");
    }

    public static void setHistData(String histData) {
        putString("histData", histData);
    }

    public static String getBuyCarSort() {
        return getString("buyCarSort");
    }

    public static void setBuyCarSort(String sort) {
        putString("buyCarSort", sort);
    }

    /**
     * 年检车辆的 "车牌号,手机号"
     */
    public static String getCarNumDetect() {
        // An empty string means no vehicle was saved; otherwise the value splits on its comma into
        // plate and phone.
        return getString("carNumDetect");
    }

    public static void setCarNumDetect(String carNum) {
        putString("carNumDetect", carNum);
    }

    public static void setCacheCarLineTime(String date) {
        putString("cacheCarLineTime", date);
    }

    public static String getForwardUrl() {
        return getString("forwardUrl");
    }

    public static void setForwardUrl(String url) {
        putString("forwardUrl", url);
    }

    /**
     * 活动分享信息 "图片*链接*标题*内容"
     */
    public static String getShareInfo() {
        // The four fields share one string with "*" between them, so no field may contain "*"
        // itself.
        return getString("shareInfo");
    }

    public static void setShareInfo(String shareInfo) {
        putString("shareInfo", shareInfo);
    }

    public static String getTruckCount() {
        return getString("truckCount");
    }

    public static void setTruckCount(String count) {
        putString("truckCount", count);
    }

    public static String getTruckUserCount() {
        return getString("truckUserCount");
    }

    public static void setTruckUserCount(String count) {
        putString("truckUserCount", count);
    }

    // ---------- 开关 ----------

    /**
     * 是否由 H5 链接（garouter）唤起
     */
    public static boolean getIsFromH5() {
        // Defaults to false; once set to true the flag persists across launches until
        // setIsFromH5(false) clears it.
        return getBoolean("isFromH5", false);
    }

    public static void setIsFromH5(boolean isFromH5) {
        putBoolean("isFromH5", isFromH5);
    }

    public static String getJumpUrl() {
        return getString("jumpUrl");
    }

    public static void setJumpUrl(String jumpUrl) {
        putString("jumpUrl", jumpUrl);
    }

    public static String getJumpData() {
        return getString("jumpData");
    }

    public static void setJumpData(String jumpData) {
        putString("jumpData", jumpData);
    }

    /**
     * 本次启动是否检查更新（选择暂不更新后为 false）
     */
    public static boolean getIsUpdata() {
        // Defaults to true so a fresh install checks; the value is persisted, so a false written
        // here stays false on later launches until something sets it back.
        return getBoolean("isUpdata", true);
    }

    public static void setIsUpdata(boolean isUpdata) {
        putBoolean("isUpdata", isUpdata);
    }

    public static boolean getIsShowPop() {
        return getBoolean("isShowPop", true);
    }

    public static void setIsShowPop(boolean isShowPop) {
        putBoolean("isShowPop", isShowPop);
    }

    /**
     * 是否还需弹出隐私政策：首次安装为 true，同意后为 false
     */
    public static boolean getIsShowPrivacy() {
        // A missing key falls back to true, so the policy shows until setIsShowPrivacy(false) is
        // stored.
        return getBoolean("isShowPrivacy", true);
    }

    public static void setIsShowPrivacy(boolean isShowPrivacy) {
        putBoolean("isShowPrivacy", isShowPrivacy);
    }

    public static boolean getIsActivityTime() {
        return getBoolean("isActivityTime", false);
    }

    public static void setIsActivityTime(boolean isActivityTime) {
        putBoolean("isActivityTime", isActivityTime);
    }

    public static void setIsActivityStart(boolean isActivityStart) {
        putBoolean("isActivityStart", isActivityStart);
    }

    public static boolean getFastActivityTime() {
        return getBoolean("fastActivityTime", false);
    }

    public static void setFaseActivityTime(boolean fastActivityTime) {
        putBoolean("fastActivityTime", fastActivityTime);
    }

    public static boolean getIsFirstStartVip() {
        return getBoolean("isFirstStartVip", false);
    }

    public static void setIsFirstStartVip(boolean isFirstStartVip) {
        putBoolean("isFirstStartVip", isFirstStartVip);
    }

    /**
     * 是否已查询过限行
     */
    public static boolean getIsQueryLimitMove() {
        // False until set, and not in USER_KEYS, so it survives logout.
        return getBoolean("isQueryLimitMove", false);
    }

    public static void setIsQueryLimitMove(boolean isQueryLimitMove) {
        putBoolean("isQueryLimitMove", isQueryLimitMove);
    }
}
