/*
 * Holds one call record row parsed by Gson. Its pass number, vehicle title, formatted update time,
 * display image and vehicle id are read-only strings.
 */
package com.nordero.woniu.mainmy.message;

import com.nordero.woniu.base.BaseEntity;

/**
 * 通话记录（Gson）
 */
public class CallRecordEntity extends BaseEntity {
    private String id;
    private String passNo;
    private String truckTitle;
    private String updateTimeStr;
    private String showImage;
    private String truckId;

    public String getId() {
        return id;
    }

    public String getPassNo() {
        return passNo;
    }

    public String getTruckTitle() {
        return truckTitle;
    }

    public String getUpdateTimeStr() {
        return updateTimeStr;
    }

    public String getShowImage() {
        return showImage;
    }

    public String getTruckId() {
        return truckId;
    }
}
