/*
 * Holds one reward row: the time and status as strings and the amount as an int.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

/**
 * 我的奖励界面数据实体
 */
public class RewardEntity extends BaseEntity {
    public String time;
    public String status;
    public int money;
}
