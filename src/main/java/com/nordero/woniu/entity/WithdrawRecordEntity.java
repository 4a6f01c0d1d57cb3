/*
 * Holds one withdrawal record plus the list of vehicles it covers, each described by the nested
 * CarInfoBean. All values are plain fields set and read through accessors, with no parsing. The
 * summary fields and the vehicle list are stored separately, so nothing here keeps them consistent
 * with each other.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

import java.util.List;

/**
 * 提现记录，含参与提现的车辆
 */
public class WithdrawRecordEntity extends BaseEntity {
    private String realName;
    private String createTime;
    /**
     * price is an int with no unit conversion here; it is returned exactly as set.
     */
    private int price;
    private String mobile;
    /**
     * carNum is kept separately from carInfo, so it need not equal carInfo.size(). Updating one
     * does not change the other.
     */
    private int carNum;
    private String status;
    /**
     * getCarInfo returns the stored list itself, so changes a caller makes to it affect this
     * record. The list is null until setCarInfo is called.
     */
    private List<CarInfoBean> carInfo;
    private String id;
    private String type;
    private String cardNo;
    private String extractNo;

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCarNum(int carNum) {
        this.carNum = carNum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<CarInfoBean> getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(List<CarInfoBean> carInfo) {
        this.carInfo = carInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getExtractNo() {
        return extractNo;
    }

    public void setExtractNo(String extractNo) {
        this.extractNo = extractNo;
    }

    /**
     * Static nested, so an instance needs no enclosing WithdrawRecordEntity and can be built on
     * its own. It holds one vehicle's brand, infoId, model, power, series and cardTime as strings.
     */
    public static class CarInfoBean extends BaseEntity {
        private String brandName;
        private String infoId;
        private String model;
        private String power;
        private String series;
        private String cardTime;

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getInfoId() {
            return infoId;
        }

        public void setInfoId(String infoId) {
            this.infoId = infoId;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getPower() {
            return power;
        }

        public void setPower(String power) {
            this.power = power;
        }

        public String getSeries() {
            return series;
        }

        public void setSeries(String series) {
            this.series = series;
        }

        public String getCardTime() {
            return cardTime;
        }

        public void setCardTime(String cardTime) {
            this.cardTime = cardTime;
        }
    }
}
