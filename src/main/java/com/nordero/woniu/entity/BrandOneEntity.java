/*
 * Brand entry whose arrays field keeps a raw org.json JSONArray for callers to read.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

import org.json.JSONArray;

public class BrandOneEntity extends BaseEntity {

    public int id;
    public String name;
    public String iconurl;
    public JSONArray arrays;
    public String jumpUrl;

}
