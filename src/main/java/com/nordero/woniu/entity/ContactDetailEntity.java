/*
 * Exposes four strings as public fields, with getters for no, virtualNumber and createTimeStr. The
 * time is kept as a string, not as a numeric timestamp.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

/**
 * 一条通话记录中的单次沟通
 */
public class ContactDetailEntity extends BaseEntity {
    public String id;
    public String no;
    public String virtualNumber;
    public String createTimeStr;

    public String getNo() {
        return no;
    }

    public String getVirtualNumber() {
        return virtualNumber;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }
}
