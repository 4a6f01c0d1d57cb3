/*
 * Read-only campaign data with getters only. isShow is an int, not a boolean, and count and price
 * are strings, so callers must parse or compare them themselves.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

/**
 * 代金券活动信息（Gson）
 */
public class VoucherEntity extends BaseEntity {
    private String forwardUrl;
    private int isShow;
    private String count;
    private String price;
    private String desc;

    public String getForwardUrl() {
        return forwardUrl;
    }

    public int getIsShow() {
        return isShow;
    }

    public String getCount() {
        return count;
    }

    public String getPrice() {
        return price;
    }

    public String getDesc() {
        return desc;
    }
}
