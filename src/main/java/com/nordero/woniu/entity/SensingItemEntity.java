/*
 * Holds one priced item with its single and market prices as strings. type, typeName, carName and
 * isMeal start empty rather than null.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

public class SensingItemEntity extends BaseEntity {
	public String id;
	public String singlePrice;// 单品价格
	public String marketPrice; // 市场价格
    public String type = "";
    public String typeName = "";
	public String carName = "";
	public String isMeal = "";
}
