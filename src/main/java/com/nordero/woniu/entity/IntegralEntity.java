/*
 * Read-only record of one points entry. There are no setters, so fields are only filled from
 * outside these methods. An unset status or score reads as 0, and an unset string reads as null.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

/**
 * 积分明细（Gson）
 */
public class IntegralEntity extends BaseEntity {
    private int status;
    private String operatetype;
    private String createtime;
    private int score;
    private String sign_status;

    public int getStatus() {
        return status;
    }

    public String getOperatetype() {
        return operatetype;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getScore() {
        return score;
    }

    public String getSign_status() {
        return sign_status;
    }
}
