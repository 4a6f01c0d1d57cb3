/*
 * Two public fields with no accessors: an int type and a desc text.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

/**
 * 服务优惠活动说明
 */
public class PrivilegeResultEntity extends BaseEntity {
    public int type;
    public String desc;
}
