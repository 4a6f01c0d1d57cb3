/*
 * Bean for one auction-history entry. Every field is a public String, including imageList, which
 * holds a single string rather than a list.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

/**
 * 竞拍历史entity
 */
public class AuctionEntity extends BaseEntity {

    public String title;
    public String bidPrice;
    public String number;
    public String count;
    public String bidTime;
    public String imgThumbnail;
    public String price;
    public String beizhu;

    public String imageList;

    public String licheng;//里程
    public String mali;//马力
    public String qudong;//驱动
    public String paifang;//排放
    public String qipai;//起拍
}
