/*
 * Describes one home-page entry with an image, title, date and jump address. iconType is a string
 * code, so compare it as text ("1"), not as a number.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

public class MainHomeEntity extends BaseEntity {
	public String id;
	public String imageUrl;
	public String jumpUrl;
	public String title;
	public String date;
	public String url; // 跳转地址
	public String iconType; // 图标类型， 1跳转到拍卖车，2跳转到新车出售，3跳转到二手车出售模块
}
