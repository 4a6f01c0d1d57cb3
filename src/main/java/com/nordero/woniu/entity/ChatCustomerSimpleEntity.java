/*
 * Identifies a post or comment author by a string id and a mobile number. Both are simple settable
 * fields that stay null until assigned.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

/**
 * 说说及评论的发布用户
 */
public class ChatCustomerSimpleEntity extends BaseEntity {
    private String id;
    private String mobile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
