/*
 * Bean for an auction listing. Prices and times are kept as strings, the countdown as a long, and
 * the trucks as a list of nested TruckBean entries. Every field is private and reached only
 * through plain getters and setters, so callers or a parser fill it field by field; nothing is
 * checked or derived.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

import java.util.ArrayList;

public class AcutionEntity extends BaseEntity {

    private String id;
    /**
     * The count is held on its own; nothing ties it to the size of the truck list.
     */
    private int truckNum;
    private String title;
    /**
     * Status is a raw int; this class defines no codes for it.
     */
    private int status;
    /**
     * Start and deal prices are strings, so any arithmetic needs parsing by the caller.
     */
    private String startPrice;
    private int numOfPartake;
    private int numOfAttention;
    private String dealPrice;
    private String startTime;
    private String endTime;
    private String img;
    /**
     * The countdown is kept as a long, apart from the string start and end times; nothing here
     * keeps them in step.
     */
    private long countDownTime;
    /**
     * Starts at 0, so an entity that never had this set reads as 0.
     */
    private int attentionStatus = 0;
    /**
     * Null until setTruck is called; no empty list is created here.
     */
    private ArrayList<TruckBean> truck;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTruckNum() {
        return truckNum;
    }

    public void setTruckNum(int truckNum) {
        this.truckNum = truckNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public int getNumOfPartake() {
        return numOfPartake;
    }

    public void setNumOfPartake(int numOfPartake) {
        this.numOfPartake = numOfPartake;
    }

    public int getNumOfAttention() {
        return numOfAttention;
    }

    public void setNumOfAttention(int numOfAttention) {
        this.numOfAttention = numOfAttention;
    }

    public String getDealPrice() {
        return dealPrice;
    }

    public void setDealPrice(String dealPrice) {
        this.dealPrice = dealPrice;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public long getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(long countDownTime) {
        this.countDownTime = countDownTime;
    }

    public int getAttentionStatus() {
        return attentionStatus;
    }

    public void setAttentionStatus(int attentionStatus) {
        this.attentionStatus = attentionStatus;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this entity.
     */
    public ArrayList<TruckBean> getTruck() {
        return truck;
    }

    public void setTruck(ArrayList<TruckBean> truck) {
        this.truck = truck;
    }

    /**
     * One truck inside an auction. It is static, so it can be created without an outer
     * AcutionEntity, and it also extends BaseEntity.
     */
    public static class TruckBean extends BaseEntity {

        private String infoid;
        private String seeCity;
        private String title;
        private String truckId;
        private String showImg;

        public String getInfoid() {
            return infoid;
        }

        public void setInfoid(String infoid) {
            this.infoid = infoid;
        }

        public String getSeeCity() {
            return seeCity;
        }

        public void setSeeCity(String seeCity) {
            this.seeCity = seeCity;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTruckId() {
            return truckId;
        }

        public void setTruckId(String truckId) {
            this.truckId = truckId;
        }

        public String getShowImg() {
            return showImg;
        }

        public void setShowImg(String showImg) {
            this.showImg = showImg;
        }
    }
}
