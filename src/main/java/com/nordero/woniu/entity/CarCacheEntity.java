/*
 * Serializable tree node holding a title, an id and a level tag, with its children kept in
 * childEntitys.
 */
package com.nordero.woniu.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CarCacheEntity implements Serializable {

    public String mKey = "";
    public boolean isCheck;
    public String id;

    public boolean isChecked = false;
    public String deltag;
    public String orderno;
    public String create_date;
    public String title;
    public String imgUrl;
    //--------级别----------
    public int tag = -1;
    public int imagesrc;

    /**
     * Starts as an empty list, so children can be added without a null check.
     */
    public ArrayList<CarCacheEntity> childEntitys = new ArrayList<>();

    public CarCacheEntity() {
    }

    public CarCacheEntity(String title, String id, int tag) {
        this.title = title;
        this.id = id;
        this.tag = tag;
    }
}
