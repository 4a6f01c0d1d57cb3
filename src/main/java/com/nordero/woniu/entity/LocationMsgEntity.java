/*
 * Holds one position report for a vehicle: coordinates, speed, heading and timestamps as primitive
 * fields with plain accessors, plus several text fields that have setters only. Every field is
 * independent of the others. Nothing here converts units or validates ranges.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

/**
 * 车辆定位点（gpsTime单位秒）
 */
public class LocationMsgEntity extends BaseEntity {
    /**
     * Latitude and longitude are primitive doubles, so an unset point reads as 0.0, 0.0. That
     * cannot be told apart from a real coordinate at those values.
     */
    private double latitude;
    private double longitude;
    /**
     * gpsTime is a long count of seconds, while Java time APIs work in milliseconds. Multiply by
     * 1000L before converting; for example, 90 becomes 90000.
     */
    private long gpsTime;
    private double speed;
    /**
     * direction is an int with no range check; any value stored is returned unchanged.
     */
    private int direction;
    private String mileage;
    private String alram;
    private String altitude;
    private String machineNo;
    private String status;
    private int saveTime;
    private long validDay;
    private long currentTime;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(long gpsTime) {
        this.gpsTime = gpsTime;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setAlram(String alram) {
        this.alram = alram;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public void setMachineNo(String machineNo) {
        this.machineNo = machineNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(int saveTime) {
        this.saveTime = saveTime;
    }

    public long getValidDay() {
        return validDay;
    }

    public void setValidDay(long validDay) {
        this.validDay = validDay;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
}
