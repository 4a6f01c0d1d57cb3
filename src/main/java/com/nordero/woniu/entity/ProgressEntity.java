/*
 * Read-only holder of four strings (key, value, value0 and value1) with getters only. Each one is
 * null if never assigned.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

/**
 * 发布卖车的信息完整度权重（Gson）
 */
public class ProgressEntity extends BaseEntity {
    private String key;
    private String value;
    private String value0;
    private String value1;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getValue0() {
        return value0;
    }

    public String getValue1() {
        return value1;
    }
}
