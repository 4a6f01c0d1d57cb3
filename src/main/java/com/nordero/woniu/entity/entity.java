/*
 * Holds a name and an age as strings, each with a fixed initial value.
 */
package com.nordero.woniu.entity;

import com.nordero.woniu.base.BaseEntity;

public class entity extends BaseEntity {
    public String name = "你好";
    public String age = "20";

}
