/*
 * Public fields for one unpaid contract: its id, its number and the remaining amount as a string.
 */
package com.nordero.woniu.mainmy.finance.entity;

import com.nordero.woniu.base.BaseEntity;

/**
 * 待还款合同
 */
public class RepayContractListEntity extends BaseEntity {
	public String contractId;
	public String contractNo;
	public String leftAmount;
}
