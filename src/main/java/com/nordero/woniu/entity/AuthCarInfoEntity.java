/*
 * Bean for one vehicle in certification: plate, color, an int state, a contact number, a string
 * level and four status flags, plus a clickable flag. It can be filled through the no-argument
 * constructor and setters, or all at once through the eleven-argument constructor. vinCode and
 * hasDetail can be set only through their setters.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

/**
 * 认证车辆信息
 */

public class AuthCarInfoEntity extends BaseEntity {
    private String id;
    private String license;//-------车牌号
    private String color;//--------车辆颜色
    /**
     * State is a raw int; the class defines no constants for it.
     */
    private int state;//-----------认证状态
    private String tel;//----------企业联系方式
    /**
     * Held as a String, even though lbsStatus below is a boolean.
     */
    private String isLbs;//--------等级

    /**
     * The four status flags start false unless they are passed to the full constructor or set one
     * by one.
     */
    private boolean lbsStatus;
    private boolean detectSatus;
    private boolean carGpsStatus; //Gps位置
    private boolean combinationStatus; //综合

    /**
     * Defaults to true, so a bean made with the no-argument constructor starts out clickable.
     */
    private boolean clickable = true; //是否可点击

    public AuthCarInfoEntity() {

    }

    /**
     * The arguments are positional and several share a type, so swapping two strings or two
     * booleans still compiles; vinCode and hasDetail stay null and false.
     */
    public AuthCarInfoEntity(String id, String license, String color, int state, String tel, String isLbs, boolean lbsStatus, boolean detectSatus, boolean carGpsStatus, boolean combinationStatus, boolean clickable) {
        this.id = id;
        this.license = license;
        this.color = color;
        this.state = state;
        this.tel = tel;
        this.isLbs = isLbs;
        this.lbsStatus = lbsStatus;
        this.detectSatus = detectSatus;
        this.carGpsStatus = carGpsStatus;
        this.combinationStatus = combinationStatus;
        this.clickable = clickable;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getIsLbs() {
        return isLbs;
    }

    public void setIsLbs(String isLbs) {
        this.isLbs = isLbs;
    }


    public boolean isLbsStatus() {
        return lbsStatus;
    }

    public void setLbsStatus(boolean lbsStatus) {
        this.lbsStatus = lbsStatus;
    }

    public boolean isDetectSatus() {
        return detectSatus;
    }

    public void setDetectSatus(boolean detectSatus) {
        this.detectSatus = detectSatus;
    }

    public boolean isCarGpsStatus() {
        return carGpsStatus;
    }

    public void setCarGpsStatus(boolean carGpsStatus) {
        this.carGpsStatus = carGpsStatus;
    }

    public boolean isCombinationStatus() {
        return combinationStatus;
    }

    public void setCombinationStatus(boolean combinationStatus) {
        this.combinationStatus = combinationStatus;
    }


    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Declared after the accessors; neither constructor sets it.
     */
    private String vinCode;//VIN码


    public String getVinCode() {
        return vinCode;
    }

    public void setVinCode(String vinCode) {
        this.vinCode = vinCode;
    }

    /**
     * The output leaves out vinCode and hasDetail, so logs show only the eleven constructor
     * fields.
     */
    @Override
    public String toString() {
        return "AuthCarInfoEntity{" +
                "id='" + id + '\'' +
                ", license='" + license + '\'' +
                ", color='" + color + '\'' +
                ", state=" + state +
                ", tel='" + tel + '\'' +
                ", isLbs='" + isLbs + '\'' +
                ", lbsStatus=" + lbsStatus +
                ", detectSatus=" + detectSatus +
                ", carGpsStatus=" + carGpsStatus +
                ", combinationStatus=" + combinationStatus +
                ", clickable=" + clickable +
                '}';
    }

    /**
     * Defaults to false; no constructor sets it.
     */
    private boolean hasDetail;

    public boolean isHasDetail() {
        return hasDetail;
    }

    public void setHasDetail(boolean hasDetail) {
        this.hasDetail = hasDetail;
    }
}
