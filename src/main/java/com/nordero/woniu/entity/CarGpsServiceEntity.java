/*
 * Serializable bean for a vehicle GPS service record: contacts, VIN, plate, agent and saler
 * details, service start and end values, and two prices. Numbers use boxed Long and Double, so
 * every numeric getter can return null until its setter runs. beidouPrice is the only public field
 * and has no accessors.
 */
package com.nordero.woniu.entity;

import java.io.Serializable;

public class CarGpsServiceEntity implements Serializable {

    /**
     * The boxed Long id is null until setId runs, where a primitive would read 0.
     */
    private Long id;
    private String distributionMgrName;
    private String contactName;
    private String contactMobile;
    private String vinCode;
    private String plateNum;
    /**
     * Start and end are held as Long values; this class does not fix their unit.
     */
    private Long newServiceStartDate;
    private Long newServiceEndDate;
    /**
     * Boxed Double, so assigning a null result to a primitive double throws NullPointerException.
     */
    private Double price;
    private String agentName;
    private String salerName;
    private String agentTelNum;
    /**
     * mealPrice and price are separate fields; neither is computed from the other.
     */
    private Double mealPrice;
    /**
     * Defaults to an empty string rather than null, unlike the private fields.
     */
    public String beidouPrice = "";


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getVinCode() {
        return vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public Long getNewServiceStartDate() {
        return newServiceStartDate;
    }

    public void setNewServiceStartDate(Long newServiceStartDate) {
        this.newServiceStartDate = newServiceStartDate;
    }

    public Long getNewServiceEndDate() {
        return newServiceEndDate;
    }

    public void setNewServiceEndDate(Long newServiceEndDate) {
        this.newServiceEndDate = newServiceEndDate;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getDistributionMgrName() {
        return distributionMgrName;
    }

    public void setDistributionMgrName(String distributionMgrName) {
        this.distributionMgrName = distributionMgrName;
    }

    public String getSalerName() {
        return salerName;
    }

    public void setSalerName(String salerName) {
        this.salerName = salerName;
    }

    public Double getMealPrice() {
        return mealPrice;
    }

    public void setMealPrice(Double mealPrice) {
        this.mealPrice = mealPrice;
    }

    public String getAgentTelNum() {
        return agentTelNum;
    }

    public void setAgentTelNum(String agentTelNum) {
        this.agentTelNum = agentTelNum;
    }

}
