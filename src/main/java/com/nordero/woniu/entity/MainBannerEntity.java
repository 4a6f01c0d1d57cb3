/*
 * Describes one banner slide: image URL, title, jump target and type, and a login flag, all kept
 * as unparsed strings.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

public class MainBannerEntity extends BaseEntity {
    public String id;
    public String jumpUrl;
    public String isNeedLogin;
    public String imgurl;
    public String title;
    public String jumpType;
    public String jumpActivity;
}
