/*
 * Bean for a vehicle exchange listing in which every field, price included, is a String. Its only
 * logic is in setImglist: storing the comma-separated image string also rebuilds imgUrls, while
 * setImgUrls replaces only the list. So imglist and imgUrls agree only when the list was last set
 * through setImglist.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

import java.util.ArrayList;

public class CarExchangeEntity  extends BaseEntity {

    /**
     * Price stays as text; callers parse it if they need a number.
     */
    private String price;
    private String status;
    private String intmodel;
    private String boxsize;
    private String modelname;
    private String brandname;
    private String firsthand;
    private String tankvolume;
    private String emission;
    private String oiltype;
    private String intaddress;
    private String statusStr;
    private String driveform;
    private String truckid;
    private String content;
    private String createtime;
    private String contacttel;
    private String intbrand;
    private String color;
    private String contactname;
    private String power;
    private String cardtime;
    private String showmileage;
    private String seecarplace;
    private String description;
    /**
     * Platform, status and statusStr are independent strings; no setter derives one from another.
     */
    private String platform;
    private String submodeltype;
    private String motortype;

    /**
     * Null until setImglist gets a non-null string or setImgUrls is called.
     */
    private ArrayList<String> imgUrls;

    public String getIntmodel() {
        return intmodel;
    }

    public void setIntmodel(String intmodel) {
        this.intmodel = intmodel;
    }

    public String getModelname() {
        return modelname;
    }

    public void setModelname(String modelname) {
        this.modelname = modelname;
    }

    public String getFirsthand() {
        return firsthand;
    }

    public void setFirsthand(String firsthand) {
        this.firsthand = firsthand;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public String getEmission() {
        return emission;
    }

    public void setEmission(String emission) {
        this.emission = emission;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getIntaddress() {
        return intaddress;
    }

    public void setIntaddress(String intaddress) {
        this.intaddress = intaddress;
    }

    public String getTruckid() {
        return truckid;
    }

    public void setTruckid(String truckid) {
        this.truckid = truckid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getContacttel() {
        return contacttel;
    }

    public void setContacttel(String contacttel) {
        this.contacttel = contacttel;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIntbrand() {
        return intbrand;
    }

    public void setIntbrand(String intbrand) {
        this.intbrand = intbrand;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getContactname() {
        return contactname;
    }

    public void setContactname(String contactname) {
        this.contactname = contactname;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getCardtime() {
        return cardtime;
    }

    public void setCardtime(String cardtime) {
        this.cardtime = cardtime;
    }

    public String getShowmileage() {
        return showmileage;
    }

    public void setShowmileage(String showmileage) {
        this.showmileage = showmileage;
    }

    /**
     * Returns the raw comma-separated text as last given; it is not rebuilt from imgUrls.
     */
    public String getImglist() {
        return imglist;
    }

    /**
     * Splits on commas into a fresh list on each call, so old URLs are dropped rather than
     * appended to. Example: "a.jpg,b.jpg" gives [a.jpg, b.jpg], and "a,,b," gives [a, "", b],
     * because String.split drops trailing empty strings but keeps inner ones. An empty string
     * gives a one-element list holding "", and any spaces after commas stay in the entries.
     */
    public void setImglist(String imglist) {
        this.imglist = imglist;
        // A null argument sets imglist to null but leaves any earlier imgUrls in place.
        if (imglist != null) {
            imgUrls = new ArrayList<>();
            // split takes a regular expression, but a comma has no special meaning there, so it
            // splits on each literal comma.
            String[] imgData = imglist.split(",");
            // Copies each piece in order, so list index i matches the i-th comma-separated entry.
            for (int i = 0; i < imgData.length; i++) {
                imgUrls.add(imgData[i]);
            }
        }
    }

    public String getSeecarplace() {
        return seecarplace;
    }

    public void setSeecarplace(String seecarplace) {
        this.seecarplace = seecarplace;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this entity.
     */
    public ArrayList<String> getImgUrls() {
        return imgUrls;
    }

    /**
     * Replaces only the list; imglist keeps its old value, so getImglist can then disagree with
     * getImgUrls.
     */
    public void setImgUrls(ArrayList<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Backing field for getImglist and setImglist, declared here among the accessors.
     */
    private String imglist;
    public String getMotortype() {
        return motortype;
    }

    public void setMotortype(String motortype) {
        this.motortype = motortype;
    }

    public String getBoxsize() {
        return boxsize;
    }

    public void setBoxsize(String boxsize) {
        this.boxsize = boxsize;
    }

    public String getTankvolume() {
        return tankvolume;
    }

    public void setTankvolume(String tankvolume) {
        this.tankvolume = tankvolume;
    }

    public String getSubmodeltype() {
        return submodeltype;
    }

    public void setSubmodeltype(String submodeltype) {
        this.submodeltype = submodeltype;
    }

    public String getOiltype() {
        return oiltype;
    }

    public void setOiltype(String oiltype) {
        this.oiltype = oiltype;
    }

    public String getDriveform() {
        return driveform;
    }

    public void setDriveform(String driveform) {
        this.driveform = driveform;
    }

}
