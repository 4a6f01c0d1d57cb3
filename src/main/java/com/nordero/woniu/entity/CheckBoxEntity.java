/*
 * Pairs a label with a checked flag; the constructor unboxes its Boolean argument, so passing null
 * throws a NullPointerException.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

public class CheckBoxEntity extends BaseEntity {
    public String name;
    public boolean isCheck;

    public CheckBoxEntity(String name, Boolean check) {
        this.name = name;
        this.isCheck = check;
    }
}
