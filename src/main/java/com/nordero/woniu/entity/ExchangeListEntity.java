/*
 * Holds one trade-in application row as plain strings, set and read through accessors with no
 * parsing or checks. The brand, title and status text come back exactly as stored.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

/**
 * 我的置换申请
 */
public class ExchangeListEntity extends BaseEntity {
    private String brandIcon;
    private String brandName;
    private String createtime;
    private String title;
    /**
     * truckid and platform hold the two values that doHttpMyExchangeDetail takes as truckId and
     * platform. A row can therefore be used for a detail request by passing them unchanged.
     */
    private String truckid;
    private String platform;
    private String infoid;
    /**
     * statusStr is text, not a status code, so this class cannot compare or sort records by
     * status.
     */
    private String statusStr;

    public void setBrandIcon(String brandIcon) {
        this.brandIcon = brandIcon;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTruckid() {
        return truckid;
    }

    public void setTruckid(String truckid) {
        this.truckid = truckid;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }
}
