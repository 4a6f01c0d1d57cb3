/*
 * Builds a read-only view of one purchase request from a JSON string in the constructor. After
 * construction, every field except willDel can only be read. willDel is the one mutable flag: it
 * is not taken from the JSON, starts false, and changes only through setWillDel.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 求购信息实体，由一条求购的JSON字符串解析
 */
public class AskBuyEntity extends BaseEntity {
    private String id;
    private String purTitle;
    private String descp;
    private String power;
    private String createtime;
    private String contacttel;
    private String contactname;
    private String addressDetail;
    private String startyear;
    private String endyear;
    private String expirydate;
    private boolean willDel;

    /**
     * Malformed JSON doesn't throw. The JSONException is caught and an empty object is used
     * instead, so every field falls back to optString's default and none is ever null.
     */
    public AskBuyEntity(String json) {
        JSONObject o;
        try {
            o = new JSONObject(json);
        } catch (JSONException e) {
            o = new JSONObject();
        }
        id = o.optString("id");
        purTitle = o.optString("purTitle");
        descp = o.optString("descp");
        power = o.optString("power");
        createtime = o.optString("createtime");
        contacttel = o.optString("contacttel");
        contactname = o.optString("contactname");
        // The JSON key is address, not addressDetail. Renaming either side breaks the mapping
        // silently, because optString just returns its default for a missing key.
        addressDetail = o.optString("address");
        startyear = o.optString("startyear");
        endyear = o.optString("endyear");
        expirydate = o.optString("expirydate");
    }

    public String getId() {
        return id;
    }

    public String getPurTitle() {
        return purTitle;
    }

    public String getDescp() {
        return descp;
    }

    public String getPower() {
        return power;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getContacttel() {
        return contacttel;
    }

    public String getContactname() {
        return contactname;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getStartyear() {
        return startyear;
    }

    public String getEndyear() {
        return endyear;
    }

    public String getExpirydate() {
        return expirydate;
    }

    public boolean isWillDel() {
        return willDel;
    }

    public void setWillDel(boolean willDel) {
        this.willDel = willDel;
    }
}
