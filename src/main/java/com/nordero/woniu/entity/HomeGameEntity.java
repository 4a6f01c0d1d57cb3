/*
 * Describes one home-page entry: a status, a title, two URLs and a jump address, all kept as
 * unparsed strings.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

public class HomeGameEntity extends BaseEntity {
	public String status;
	public String title;
	public String url;
	public String andriodUrl;
	public String jumpurl; // 跳转地址
}
