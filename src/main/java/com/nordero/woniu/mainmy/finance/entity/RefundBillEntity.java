/*
 * Holds one monthly bill detail parsed by Gson. The actual, expected, overdue and delay amounts,
 * the payment time, the bill period and the contract identifiers are all kept as server strings.
 * Amounts must be parsed before any arithmetic. Gson matches fields by name by default, so
 * renaming a field such as billPeroid stops it from being filled.
 */
package com.nordero.woniu.mainmy.finance.entity;

import com.nordero.woniu.base.BaseEntity;

/**
 * 月账单详情（Gson）
 */
public class RefundBillEntity extends BaseEntity {
    private String actualAmount;
    private String payTime;
    private String expectAmount;
    private String overdueAmount;
    private String delayAmount;
    private String name;
    private String billPeroid;
    private String contractNo;
    private String contractId;

    public String getActualAmount() {
        return actualAmount;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getExpectAmount() {
        return expectAmount;
    }

    public String getOverdueAmount() {
        return overdueAmount;
    }

    public String getDelayAmount() {
        return delayAmount;
    }

    public String getName() {
        return name;
    }

    public String getBillPeroid() {
        return billPeroid;
    }

    public String getContractNo() {
        return contractNo;
    }

    public String getContractId() {
        return contractId;
    }
}
