/*
 * Holds one prize-record row filled by Gson and exposed through read-only getters. isReceiveAward
 * is a plain int flag whose values nothing in this class interprets.
 */
package com.nordero.woniu.mainmy.bean;

import com.nordero.woniu.base.BaseEntity;

/**
 * 我的礼品（中奖记录，Gson）
 */
public class GiftEntity extends BaseEntity {
    private String id;
    private String img;
    private String prize;
    private String phone;
    private String prizeTime;
    private int isReceiveAward;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getPrize() {
        return prize;
    }

    public String getPhone() {
        return phone;
    }

    public String getPrizeTime() {
        return prizeTime;
    }

    public int getIsReceiveAward() {
        return isReceiveAward;
    }
}
