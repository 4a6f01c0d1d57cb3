/*
 * Pure public-field holder with no accessors or logic. isCheck starts false, and bankInfoEntity
 * stays null until a caller attaches the card details.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

/**
 * 优惠券/兑换券
 */
public class MoneyTicketEntity extends BaseEntity {
    public String id;
    public String price;
    public String expireTime;
    public String code;
    public String backUp;
    public String status;
    public String remark;
    public String typeName;
    public String isShare;
    public int state;
    public int type;
    public int priceType;
    public boolean isCheck;
    public BankInfoEntity bankInfoEntity;
}
