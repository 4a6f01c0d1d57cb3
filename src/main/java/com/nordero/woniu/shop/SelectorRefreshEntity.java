/*
 * Holds one choice row for either a promotion slot or a refresh-count package. Every value,
 * including price, count and disCount, is stored as a String, so numbers must be parsed before any
 * arithmetic; unset fields are null.
 */
package com.nordero.woniu.shop;

import com.nordero.woniu.base.BaseEntity;

/**
 * 推广位置或刷新次数套餐
 */
public class SelectorRefreshEntity extends BaseEntity {
    private String id;
    private String title;
    private String otherTitle;
    private String price;
    private String count;
    private String disCount;
    private String priceCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOtherTitle() {
        return otherTitle;
    }

    public void setOtherTitle(String otherTitle) {
        this.otherTitle = otherTitle;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getDisCount() {
        return disCount;
    }

    public void setDisCount(String disCount) {
        this.disCount = disCount;
    }

    public String getPriceCount() {
        return priceCount;
    }

    public void setPriceCount(String priceCount) {
        this.priceCount = priceCount;
    }
}
