/*
 * Holds one child item of a report section: title, id and name, a checked flag that starts false,
 * and numberLin, which starts as an empty string.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

public class OutfromChildEntity extends BaseEntity {
    public String title;
    public String id;
    public String name;
    public boolean isCheck = false;
    public String numberLin="";
}
