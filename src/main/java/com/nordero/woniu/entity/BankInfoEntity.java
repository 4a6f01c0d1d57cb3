/*
 * Carries a bank card binding and its payout details as plain mutable strings, filled through the
 * setters and read back through the getters. Nothing is parsed, validated or formatted here. The
 * card number, ID number, amount and timestamps come back exactly as they were stored, and any
 * field not yet set is null.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

/**
 * 兑换券绑定的银行卡及打款信息
 */
public class BankInfoEntity extends BaseEntity {
    private String name;
    private String bankCard;
    private String idCard;
    private String mobile;
    private String bankName;
    private String bankLogo;
    private String checkNote;
    /**
     * The amount is text rather than a number, so this class does no rounding or currency
     * arithmetic. Callers that need a numeric value must parse it themselves and handle a null or
     * non-numeric string.
     */
    private String amount;
    private String createTime;
    private String transNo;
    private String cardType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public String getCheckNote() {
        return checkNote;
    }

    public void setCheckNote(String checkNote) {
        this.checkNote = checkNote;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
