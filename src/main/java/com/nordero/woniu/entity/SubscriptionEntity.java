/*
 * Holds one subscription entry with price, mileage, year and series fields as strings. carType
 * holds the code 1 or 2, and isCheck starts false.
 */
package com.nordero.woniu.entity;

public class SubscriptionEntity {
    public String id;
    public String carPrice;
    public String kilometre;
    public String yearNum;
    public String carType;//1：新卡车  2：二手车
    public String carName;
    public boolean isCheck = false;// 是否是选中状态
    public String name;//车系名称
    public String status;
    public String truckSeriesStr;
}
