package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

/**
 * 套餐和单品消费实体
 */
public class ServiceCostEntity extends BaseEntity {
    public String orderState; // 订单状态
    public String id; // 消费订单的id
    /**
     * Text rather than a number, so it cannot be compared or sorted numerically as it is.
     */
    public String createTime; // 创建时间
    public String imgThumbnail; // 消费的车辆的图片
    public String title; // 标题
    public String truckPrice; // 服务的车辆的价格
    public String servicePrice; // 服务价格
    public String truckInfoId; // 服务车辆的id
    public String truckId; // 服务的车辆的编号
}
