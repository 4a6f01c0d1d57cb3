/*
 * Carries one repayment history record as public String fields that all start as "", so a field
 * nobody set reads as empty rather than null.
 */
package com.nordero.woniu.mainmy.finance.entity;

import com.nordero.woniu.base.BaseEntity;

public class RefundPayHistoryEntity extends BaseEntity {
	/**期数*/
	public String time = "";
	
	public String id = "";
	public String price = "";
	public String number = "";
	
	/**费用年月*/
	public String yearMonth = "";

	public String repayId = "";

	/**审核状态，代表正在审核状态。*/
	public String auditStatus = "";

	
	
}
