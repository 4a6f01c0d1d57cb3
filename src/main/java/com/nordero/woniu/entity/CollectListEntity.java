/*
 * Carries one vehicle listing row as shown in a list: descriptive strings such as price, mileage
 * and location, auction fields, and view-state flags set while rendering. Every field is public,
 * so callers may use it directly or through the getters and setters, which add no checks or
 * conversion. Most values stay raw strings holding codes such as the Y/N flags and status numbers
 * noted beside them, and nothing here parses or validates them. The day flags and dataIsVis hold
 * presentation state rather than listing data.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

public class CollectListEntity extends BaseEntity {
    public String title;
    public String provinceName;
    public String price;
    public String showmileage;
    public String source;
    public String updatetime;
    public String icon;
    public String carstatus;
    public String isplatformsecurity;
    public int id;
    public int isenableloanstr;
    public String needcheckstr;
    /**
     * Stays null until set, and getmCheck returns it boxed, so unboxing it before any assignment
     * throws a NullPointerException.
     */
    public Boolean mCheck;
    public  String curprice;//当前价格
    public  String newTruckPrice;//车市新车指导价
    public  String grounding;//0新车(未过户)；1二手车(已过户)
    public  String detect;   //null,未检测；Y,已检测
    public  String endtime;  //竞拍时间
    public  String ableloan;  //Y 可贷款，N不可贷款
    public String transactionTime;

    public String tagName;
    public String tags;
    public String descDate;
    public String downPayment;

    /**
     * This field is separate from the primitive history field further down. isHistory() and
     * setHistory() reach only that one, so this Boolean is read and written only by direct field
     * access.
     */
    public Boolean isHistory = false;

    public String guarantee;    //保证，有多种（保证回租、保证回购等 ） 无：无保证性质；车易网:车易网店铺；专家质保:专家质保店铺；车立方托管:能提供车立方托管；

    /**
     * Stored as the raw code string; no code in this class maps it to the states listed.
     */
    public String acutionStatus;//100001代表预显，100002代表报名，100003代表竞价（竞拍中），100004代表中拍，100005代表未拍，100006代表报名失败，100007代表支付成功，100008违约，100009成交，100010替补车，100011删除车辆,200012流拍,200013报名中 ,200014即将开始，200015出售,200017中拍,200018未拍，200019 撤回报名，200020 报名审核失败（被驳回），200021预显审核失败（被驳回），200022 等待合同返还，200023 等待保证金返还，200024 合同已返还，200025 保证金已返还

    public String authentication; //Y 裸车已认证 ； N 店铺裸车
    public String pricesmyb;     //新车无此字段，有值即为买一保一
    public String areaname;  //车辆所在省+市
    public String firsthand; //Y,N首次出售，true 非首次出售
    public String userTypeStr; //N置换(过户)卖家，Y普通卖家
    public String acutionCarNum; //竞拍车编号
    public String acutionId;// 竞拍id

    /**
     * Leaves every field at its default: null, 0 or false, or the initial value declared with it.
     * Callers then fill it field by field.
     */
    public CollectListEntity() {
    }

    /**
     * Fills only the thirteen basic listing fields. The auction, price-detail and flag fields keep
     * their defaults.
     */
    public CollectListEntity(String title, String provinceName, String price, String showmileage, String source, String updatetime, String icon, String carstatus,
                             String isplatformsecurity, int id, int isenableloanstr, String needcheckstr, Boolean mCheck) {
        this.title = title;
        this.provinceName = provinceName;
        this.price = price;
        this.showmileage = showmileage;
        this.source = source;
        this.updatetime = updatetime;
        this.icon = icon;
        this.carstatus = carstatus;
        this.isplatformsecurity = isplatformsecurity;
        this.id = id;
        this.isenableloanstr = isenableloanstr;
        this.needcheckstr = needcheckstr;
        this.mCheck = mCheck;
    }

    public String getAcutionId() {
        return acutionId;
    }

    public void setAcutionId(String acutionId) {
        this.acutionId = acutionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShowmileage() {
        return showmileage;
    }

    public void setShowmileage(String showmileage) {
        this.showmileage = showmileage;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCarstatus() {
        return carstatus;
    }

    public void setCarstatus(String carstatus) {
        this.carstatus = carstatus;
    }

    public String getIsplatformsecurity() {
        return isplatformsecurity;
    }

    public void setIsplatformsecurity(String isplatformsecurity) {
        this.isplatformsecurity = isplatformsecurity;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsenableloanstr() {
        return isenableloanstr;
    }

    public void setIsenableloanstr(int isenableloanstr) {
        this.isenableloanstr = isenableloanstr;
    }

    public String getNeedcheckstr() {
        return needcheckstr;
    }

    public void setNeedcheckstr(String needcheckstr) {
        this.needcheckstr = needcheckstr;
    }

    public Boolean getmCheck() {
        return mCheck;
    }

    public void setmCheck(Boolean mCheck) {
        this.mCheck = mCheck;
    }

    /**
     * Starts false, so a new row keeps this off until a caller sets it.
     */
    public boolean dataIsVis=false;//改变View的可见

    /**
     * These four day flags all start false and are independent. Setting one through its setter
     * leaves the others as they were, so nothing here keeps them mutually exclusive.
     */
    public boolean today=false;
    public boolean yesterday=false;
    public boolean before_yesterday=false;
    public boolean history=false;

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public boolean isYesterday() {
        return yesterday;
    }

    public void setYesterday(boolean yesterday) {
        this.yesterday = yesterday;
    }

    public boolean isBefore_yesterday() {
        return before_yesterday;
    }

    public void setBefore_yesterday(boolean before_yesterday) {
        this.before_yesterday = before_yesterday;
    }

    public boolean isHistory() {
        return history;
    }

    public void setHistory(boolean history) {
        this.history = history;
    }

    /**
     * Starts as an empty string rather than null, so it can be compared or appended without a null
     * check.
     */
    public String noneDownpay="";

}
