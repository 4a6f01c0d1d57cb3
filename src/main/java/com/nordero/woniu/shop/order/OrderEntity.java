/*
 * Gson target for one shop order: id, int type and state, title, creation time and amount, read
 * through getters only. The amount is kept as a String, so parse it before doing any arithmetic.
 */
package com.nordero.woniu.shop.order;

import com.nordero.woniu.base.BaseEntity;

/**
 * 店铺订单（Gson）
 */
public class OrderEntity extends BaseEntity {
    private String orderId;
    private int orderType;
    private int orderState;
    private String title;
    private String createdTime;
    private String amount;

    public String getOrderId() {
        return orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getOrderState() {
        return orderState;
    }

    public String getTitle() {
        return title;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getAmount() {
        return amount;
    }
}
