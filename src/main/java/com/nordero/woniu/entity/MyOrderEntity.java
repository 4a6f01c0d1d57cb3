/*
 * Read-only order record with getters and no setters. getCarGpsServiceEntity returns null unless
 * the field was filled from outside these methods, so callers must check it.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

/**
 * 车载定位服务订单
 */
public class MyOrderEntity extends BaseEntity {
    private long createTime;
    private String orderId;
    private String state;
    private CarGpsServiceEntity carGpsServiceEntity;

    public long getCreateTime() {
        return createTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getState() {
        return state;
    }

    public CarGpsServiceEntity getCarGpsServiceEntity() {
        return carGpsServiceEntity;
    }
}
