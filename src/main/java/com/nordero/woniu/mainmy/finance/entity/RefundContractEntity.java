/*
 * Holds one refund contract's terms as plain text fields, with one getter and one setter per field
 * and no checks or conversions. It has no logic of its own beyond what it inherits from
 * BaseEntity. Amounts, rates, dates and term counts are all kept as Strings, so any caller that
 * needs arithmetic must parse them itself and must handle null or unparsable text.
 */
package com.nordero.woniu.mainmy.finance.entity;

import com.nordero.woniu.base.BaseEntity;

public class RefundContractEntity extends BaseEntity {
	private String contractId;
	private String contractNo;
	/**
	 * Stored as text like every other numeric field here; the setter accepts any String, including
	 * null or an empty value.
	 */
	private String financingAmount;
	private String name;
	private String payMethod;
	/**剩余还款期数*/
	private String payoffTerm;
	/**放款日*/
	private String payoutDate;
	/**
	 * The daily penalty rate and the yearly rate are both raw Strings with no range or format
	 * check.
	 */
	private String penaltyDayRate;
	/**每月还款日*/
	private String repayDay;
	private String term;
	private String yearRate;
	
	public String getContractId() {
		return contractId;
	}
	public void setContractId(String contractId) {
		this.contractId = contractId;
	}
	public String getContractNo() {
		return contractNo;
	}
	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
	}
	public String getFinancingAmount() {
		return financingAmount;
	}
	public void setFinancingAmount(String financingAmount) {
		this.financingAmount = financingAmount;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPayMethod() {
		return payMethod;
	}
	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}
	public String getPayoffTerm() {
		return payoffTerm;
	}
	public void setPayoffTerm(String payoffTerm) {
		this.payoffTerm = payoffTerm;
	}
	public String getPayoutDate() {
		return payoutDate;
	}
	public void setPayoutDate(String payoutDate) {
		this.payoutDate = payoutDate;
	}
	public String getPenaltyDayRate() {
		return penaltyDayRate;
	}
	public void setPenaltyDayRate(String penaltyDayRate) {
		this.penaltyDayRate = penaltyDayRate;
	}
	public String getRepayDay() {
		return repayDay;
	}
	public void setRepayDay(String repayDay) {
		this.repayDay = repayDay;
	}
	public String getTerm() {
		return term;
	}
	public void setTerm(String term) {
		this.term = term;
	}
	public String getYearRate() {
		return yearRate;
	}
	public void setYearRate(String yearRate) {
		this.yearRate = yearRate;
	}
	
	
	
	
}
