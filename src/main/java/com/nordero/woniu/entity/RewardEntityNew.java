/*
 * Read-only pair of an int price, which is 0 when unset, and a createTime string.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

/**
 * 抽中的代金券记录（Gson）
 */
public class RewardEntityNew extends BaseEntity {
    private int price;
    private String createTime;

    public int getPrice() {
        return price;
    }

    public String getCreateTime() {
        return createTime;
    }
}
