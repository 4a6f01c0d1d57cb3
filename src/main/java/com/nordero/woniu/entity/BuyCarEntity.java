/*
 * Bean with a title and a selection value that defaults to "不限" (no limit).
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

public class BuyCarEntity extends BaseEntity {

    public String title;
    public String isSelector = "不限";

}
