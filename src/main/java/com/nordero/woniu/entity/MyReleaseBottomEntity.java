/*
 * Holds one record's contact details and order details as plain strings.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

public class MyReleaseBottomEntity extends BaseEntity{
    public String telNum;//联系人电话
    public String address;//联系人地址
    public String time;//联系人时间
    public String money;//订单金额
    public String infoId;//订单号
    public String status;//订单状态

    /**
     * Takes the six values in field order: telNum, address, time, money, infoId, status. All of
     * them are strings, so swapping two arguments still compiles.
     */
    public MyReleaseBottomEntity(String telNum, String address,
                                 String time, String money, String infoId, String status) {
        this.telNum = telNum;
        this.address = address;
        this.time = time;
        this.money = money;
        this.infoId = infoId;
        this.status = status;
    }

    /**
     * For callers that assign the fields one by one; until then every field is null.
     */
    public MyReleaseBottomEntity() {

    }
}
