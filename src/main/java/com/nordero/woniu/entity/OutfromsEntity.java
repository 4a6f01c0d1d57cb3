/*
 * Same shape as DetailsOutfromsEntity minus the two count strings: a section name, its child list,
 * and a number label that starts as 未保存.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

import java.util.ArrayList;

public class OutfromsEntity extends BaseEntity {
    public String name;
    public ArrayList<OutfromChildEntity> entitys;
    public String names;
    public String children;
    public String number="未保存";


    public OutfromsEntity() {
    }

    /**
     * This accessor pair uses the entitys list, not the children string field.
     */
    public void setChildren(ArrayList<OutfromChildEntity> entitys) {
        this.entitys = entitys;
    }

    public ArrayList<OutfromChildEntity> getChildren() {
        return entitys;
    }
}
