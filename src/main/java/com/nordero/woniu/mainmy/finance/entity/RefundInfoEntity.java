/*
 * Repayment home data parsed by Gson: the contract, the amount due this period, the lessee id and
 * the scheduled payments. Gson leaves paymentPlanList null when its key is absent, so check it
 * before iterating.
 */
package com.nordero.woniu.mainmy.finance.entity;

import com.nordero.woniu.base.BaseEntity;

import java.util.List;

/**
 * 还款首页信息：合同、本期应还金额与还款计划（Gson）
 */
public class RefundInfoEntity extends BaseEntity {
    private RefundContractEntity contractInfo;
    private String repayAmount;
    private String lesseeId;
    private List<PaymentPlanListBean> paymentPlanList;

    public RefundContractEntity getContractInfo() {
        return contractInfo;
    }

    public String getRepayAmount() {
        return repayAmount;
    }

    public String getLesseeId() {
        return lesseeId;
    }

    public List<PaymentPlanListBean> getPaymentPlanList() {
        return paymentPlanList;
    }

    /**
     * One schedule row: repayment date and amount, both kept as server strings.
     */
    public static class PaymentPlanListBean extends BaseEntity {
        private String repayDate;
        private String amount;

        public String getRepayDate() {
            return repayDate;
        }

        public String getAmount() {
            return amount;
        }
    }
}
