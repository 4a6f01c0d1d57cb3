/*
 * Holds one report section: its name, its child items, a number label that starts as 未保存, and two
 * count strings. NewOutFromAdapter compares and combines those two counts to show its badges; both
 * start empty rather than null.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

import java.util.ArrayList;

public class DetailsOutfromsEntity extends BaseEntity {
    public String name;
    public ArrayList<OutfromChildEntity> entitys;
    public String names;
    public String children;
    public String mPass = "";
    public String mPass_no = "";
    public String number = "未保存";

    public DetailsOutfromsEntity() {
    }

    /**
     * setChildren and getChildren read and write the entitys list, not the children string field.
     * That field is reachable only by direct access.
     */
    public void setChildren(ArrayList<OutfromChildEntity> entitys) {
        this.entitys = entitys;
    }

    public ArrayList<OutfromChildEntity> getChildren() {
        return entitys;
    }
}
